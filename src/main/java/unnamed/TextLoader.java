/*
 * Holds one shared TextLoader, created when the class initialises. Its readUtf8Text pulls a whole
 * bundled resource into memory and decodes it as UTF-8, and the static splitText cuts a string on
 * a literal separator.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * 读取文本资源并拆分文本<br>
 * 单例模式
 */
public final class TextLoader {
    public static TextLoader instance;

    static {
        instance = new TextLoader();
    }

    /**
     * 读取文本,文本必须是UTF－8编码的文本
     *
     * @return 读取的文本内容.读取失败或异常则返回NULL
     */
    public final String readUtf8Text(String path) {
        String text = null;
        try {
            // A missing resource gives a null stream, so the read below throws, and the catch logs
            // the path and returns null.
            InputStream stream = this.getClass().getResourceAsStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] tempByte = new byte[1024];
            // All bytes are collected before decoding, so a multi-byte character split across two
            // 1024-byte reads is still decoded whole.
            for (int n; (n = stream.read(tempByte)) != -1; ) {
                bytes.write(tempByte, 0, n);
            }
            stream.close();
            text = new String(bytes.toByteArray(), "UTF-8");
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("读取本地UTF－8编码的文本出错:").append(e.toString()).toString());
            System.out.println(new StringBuffer().append("读取路径:").append(path).toString());
        }
        return text;
    }

    /**
     * 把文本按照指定分隔符拆分成多个段落<br>
     * 可以模拟并替代StringTokenizer的功能。<br>
     *
     * @param text      要拆分的文本,不可为Null
     * @param separator 分隔符,不可为Null
     * @return 把文本按照指定分隔符拆分成多个段落,不包含分隔符.若查找不到分隔符,则返回原串
     */
    public static String[] splitText(String text, String separator) {
        Vector v = new Vector();
        int s = 0;
        int e = text.indexOf(separator);
        // Walks each match: "a,,b" split on "," adds "a" and then the empty string, leaving s at 3
        // for the tail "b".
        while (e < text.length() && e != -1) {
            v.addElement(text.substring(s, e));
            s = e + separator.length();
            e = text.indexOf(separator, s);
        }
        // s stays 0 only when no separator was found, so the text comes back alone in a
        // one-element array.
        if (s == 0) {
            String[] str = new String[1];
            str[0] = text;
            return str;
        } else {
            v.addElement(text.substring(s));
            String[] result = new String[v.size()];
            for (int a = 0; a < v.size(); a++) {
                result[a] = (String) v.elementAt(a);
            }
            return result;
        }
    }

}
