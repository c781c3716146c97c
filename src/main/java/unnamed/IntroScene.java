/*
 * Shows a full-screen story text chosen by a negative phase code, scrolled by the shared
 * TextPager. When the text finishes or the skip key is pressed, it sends the game on to a map or
 * menu load. setPhase must be called first: it stores the phase, loads the background picture for
 * phases -12 and -3, and hands the matching text and text box to TextPager. paint then draws the
 * picture if there is one, the scroll and a skip label each frame, and polls isScrollDone, while
 * handleKey offers the same exit early. Every exit sets GameCanvas2.subState to 3, asks
 * LoadTask.INSTANCE to load a target code and drops the background.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScene {

    /**
     * Current phase code; only -12, -11, -10, -9, -8, -7, -6, -4 and -3 have behaviour in
     * setPhase, paint and handleKey, and any other value is stored but draws nothing and ignores
     * keys.
     */
    private byte phase;
    /**
     * Picture shown above the text in phases -12 and -3 only; it is loaded lazily in setPhase and
     * set to null by each leave method.
     */
    private Image background;
    /**
     * Story texts are built once in the constructor, one per phase, and passed to TextPager by
     * setPhase.
     */
    private String introText;
    private String discoveryText;
    private String boatText;
    private String battleText;
    private String islandText;
    private String caveText;
    private String defeatText;
    private String legacyText;
    private String epilogueText;

    public IntroScene() {
        this.phase = 0;
        this.introText = "       几百年前,在地中海一带," + "活跃着一支带有传奇色彩的海盗队伍-伽罗海盗." + "他们神出鬼没,战无不胜,一时间统治了整个地中海的区域." + "并在很短的时间里就聚敛了大量的财富." + "他们锄强扶弱,劫富济贫." + "正当人们奔走相告,竞相传说之时," + "这支令地中海海域的权贵们闻风丧胆的海盗," + "却在一夜之间不见踪影,销声匿迹." + "究竟他们为何在鼎盛时期突然消失," + "成为了当时一个不解的谜题." + "\n        多年后的一天," + "地中海某镇的酒馆里," + "一位水手在醉酒后说自己曾经见过伽罗海盗." + "并且知道他们的的藏身之所." + "这一消息立刻在热爱探险与寻宝的人和伽罗海盗的追寻者中不胫而走." + "人们组织起一支又一支的探险队," + "向那酒醉的水手所说的地方寻去." + "并都幻想着自己能找到那传说中的巨额的宝藏." + "\n        斐瑞克,一直以来都是伽罗海盗忠实的追随者." + "成为伽罗海盗的一员是他最大的心愿." + "在得知伽罗海盗的消息后,他独自一人离开故乡," + "开始自己的艰辛的寻梦之旅." + "这一天,他终于来到伽罗海盗曾经活跃一时的玛琪莉亚海镇......";
        this.discoveryText = "       许多年后,一支船队神奇的发现了一块新的大陆." + "因这片新大陆环境优美,景色秀丽,他们便称之-美洲大陆-." + "当这只船队带着发现新大陆的消息回到他们国家时,受到了举国上下的热烈欢迎." + "从王室到平民,人人竞相传颂着这支船队和他们船长的故事......直至今日......\n       故事纯属娱乐 如有雷同 实乃巧合";
        this.boatText = "       登上船后,斐瑞克的心情久久不能平静." + "他隐约感到,这一次的旅行不管结局如何,都将会使自己的人生发生一次重大变革." + "这变革是好是坏,现在的自己,也不得而知.";
        this.battleText = "       经过一番激战,终于坐船驶离了玛琪莉亚海滩." + "随着船的摇摆,奔波劳累许久的斐瑞克也不禁沉沉的睡去...\n       也不知过了多少个昼夜,斐瑞克所乘坐的船终于停靠在了一座不知名的岛屿的附近...";
        this.islandText = "       远离了岛屿土著的栖息地,斐瑞克总是隐隐约约的感觉到总有双眼睛在那神秘的丛林深处盯着自己." + "一种莫名的感觉犹然而生,恐惧,亦或是兴奋?\n       终于...";
        this.caveText = "       神秘人很快的消失了,斐瑞克追着他的影子来到了一座硕大的山洞口.'看来刚才那人是想将我引到这里了." + "这里应该就是传言中的伽罗洞穴了'.想到这里,斐瑞克一头扎进山洞...";
        this.defeatText = "       虽然赢得了战斗的胜利,斐瑞克却不知为何高兴不想起来." + "一种被排斥,被拒绝的担心和挫败感慢慢地在心底滋生." + "但仍凭借着那心里点点希望和梦想,继续向洞穴深处走去...";
        this.legacyText = "       许多年后,一支船队神奇的发现了一块新的大陆." + "因这片新大陆环境优美,景色秀丽,他们便称之-美洲大陆-." + "当这只船队带着发现新大陆的消息回到他们国家时,受到了举国上下的热烈欢迎." + "从王室到平民,人人竞相传颂着这支船队和他们船长的故事......直至今日......\n       故事纯属娱乐 如有雷同 实乃巧合";
        this.epilogueText = "       许多年后,一支船队神奇的发现了一块新的大陆." + "因这片新大陆环境优美,景色秀丽,他们便称之-美洲大陆-." + "当这只船队带着发现新大陆的消息回到他们国家时,受到了举国上下的热烈欢迎." + "从王室到平民,人人竞相传颂着这支船队和他们船长的故事......直至今日......\n       故事纯属娱乐 如有雷同 实乃巧合";
    }

    /**
     * Must run before paint for a new phase, since paint reads the background and the scroll state
     * that this method sets up. Phases with a picture use a lower, shorter text box (y offset 180,
     * height 100), and the rest use y offset 70 and height 160. All of them use x offset 32 and
     * width 176 from the screen origin in GameConfig.
     */
    public final void setPhase(byte phase) {
        this.phase = phase;
        switch (phase) {
            case -12:
                // Loads only when no image is held, so calling setPhase again does not reload; the
                // leave methods clear the field, so the next pictured phase loads its image again.
                if (this.background == null) {
                    this.background = ImageLoader.loadImage("/image/cg_0.png");
                }
                TextPager.instance.setScrollText(this.boatText,
                        GameConfig.screenX + 32, GameConfig.screenY + 180,
                        176, 100);
                break;
            case -11:
                TextPager.instance.setScrollText(this.epilogueText,
                        GameConfig.screenX + 32, GameConfig.screenY + 70,
                        176, 160);
                break;
            case -10:
                TextPager.instance.setScrollText(this.legacyText,
                        GameConfig.screenX + 32, GameConfig.screenY + 70,
                        176, 160);
                break;
            case -9:
                TextPager.instance.setScrollText(this.defeatText,
                        GameConfig.screenX + 32, GameConfig.screenY + 70,
                        176, 160);
                break;
            case -8:
                TextPager.instance.setScrollText(this.caveText,
                        GameConfig.screenX + 32, GameConfig.screenY + 70,
                        176, 160);
                break;
            case -7:
                TextPager.instance.setScrollText(this.battleText,
                        GameConfig.screenX + 32, GameConfig.screenY + 70,
                        176, 160);
                break;
            case -6:
                TextPager.instance.setScrollText(this.islandText,
                        GameConfig.screenX + 32, GameConfig.screenY + 70,
                        176, 160);
                break;
            case -4:
                TextPager.instance.setScrollText(this.discoveryText,
                        GameConfig.screenX + 32, GameConfig.screenY + 70,
                        176, 160);
                break;
            case -3:
                if (this.background == null) {
                    this.background = ImageLoader.loadImage("/image/cg_start.png");
                }
                TextPager.instance.setScrollText(this.introText,
                        GameConfig.screenX + 32, GameConfig.screenY + 180,
                        176, 100);
                break;
        }
    }

    /**
     * Called each frame; offsetX and offsetY shift only the skip label, while the background is
     * drawn at GameConfig.centerX and y 10 without them, and the scroll uses the box given in
     * setPhase. After drawing, each phase except -10 checks isScrollDone and leaves in the first
     * paint call where the text has finished.
     */
    public final void paint(Graphics g, int offsetX, int offsetY) {
        switch (phase) {
            case -12:
                // Centred horizontally by the HCENTER anchor, with its top edge at y 10.
                g.drawImage(this.background, GameConfig.centerX, 10, Graphics.HCENTER | Graphics.TOP);
                TextPager.instance.drawScroll(g);

                g.setColor(0xFFFFFF);
                // The skip label is anchored by its right end and baseline, 10 pixels in from the
                // bottom-right corner; with offsets 0 and a 240 by 320 screen it ends at x 230 on
                // baseline 320 - 10 = 310.
                g.drawString("跳过", offsetX + GameConfig.screenWidth - 10, offsetY + GameConfig.screenHeight - 10, Graphics.RIGHT | Graphics.BASELINE);
                if (TextPager.instance.isScrollDone()) {
                    leaveToMap1();
                }
                break;
            case -11:
                TextPager.instance.drawScroll(g);

                g.setColor(0xFFFFFF);
                g.drawString("跳过", offsetX + GameConfig.screenWidth - 10, offsetY + GameConfig.screenHeight - 10, Graphics.RIGHT | Graphics.BASELINE);
                // Phases -11 and -4 both go to the menu load code -1, while the other story phases
                // go to a map.
                if (TextPager.instance.isScrollDone()) {
                    leaveToMenu();
                }
                break;
            case -10:
                // final text: stays on screen, no transition
                TextPager.instance.drawScroll(g);

                g.setColor(0xFFFFFF);
                g.drawString("跳过", offsetX + GameConfig.screenWidth - 10, offsetY + GameConfig.screenHeight - 10, Graphics.RIGHT | Graphics.BASELINE);

                break;
            case -9:
                TextPager.instance.drawScroll(g);

                g.setColor(0xFFFFFF);
                g.drawString("跳过", offsetX + GameConfig.screenWidth - 10, offsetY + GameConfig.screenHeight - 10, Graphics.RIGHT | Graphics.BASELINE);
                if (TextPager.instance.isScrollDone()) {
                    leaveToMap40();
                }
                break;
            case -8:
                TextPager.instance.drawScroll(g);

                g.setColor(0xFFFFFF);
                g.drawString("跳过", offsetX + GameConfig.screenWidth - 10, offsetY + GameConfig.screenHeight - 10, Graphics.RIGHT | Graphics.BASELINE);
                if (TextPager.instance.isScrollDone()) {
                    leaveToMap30();
                }
                break;
            case -7:
                TextPager.instance.drawScroll(g);

                g.setColor(0xFFFFFF);
                g.drawString("跳过", offsetX + GameConfig.screenWidth - 10, offsetY + GameConfig.screenHeight - 10, Graphics.RIGHT | Graphics.BASELINE);
                if (TextPager.instance.isScrollDone()) {
                    leaveToMap10();
                }
                break;
            case -6:
                TextPager.instance.drawScroll(g);

                g.setColor(0xFFFFFF);
                g.drawString("跳过", offsetX + GameConfig.screenWidth - 10, offsetY + GameConfig.screenHeight - 10, Graphics.RIGHT | Graphics.BASELINE);
                if (TextPager.instance.isScrollDone()) {
                    leaveToMap23();
                }
                break;
            case -4:
                TextPager.instance.drawScroll(g);

                g.setColor(0xFFFFFF);
                g.drawString("跳过", offsetX + GameConfig.screenWidth - 10, offsetY + GameConfig.screenHeight - 10, Graphics.RIGHT | Graphics.BASELINE);
                if (TextPager.instance.isScrollDone()) {
                    leaveToMenu();
                }
                break;
            case -3:
                g.drawImage(this.background, GameConfig.centerX, 10, Graphics.HCENTER | Graphics.TOP);
                TextPager.instance.drawScroll(g);

                g.setColor(0xFFFFFF);
                g.drawString("跳过", offsetX + GameConfig.screenWidth - 10, offsetY + GameConfig.screenHeight - 10, Graphics.RIGHT | Graphics.BASELINE);
                if (TextPager.instance.isScrollDone()) {
                    leaveToMap0();
                }
                break;
        }
    }

    // key -7 (right soft key) skips the current text
    public final void handleKey(int key) {
        // Mirrors the exits in paint: a phase leaves to the same target whether its scroll ends or
        // the key is pressed, and any other key is ignored.
        switch (phase) {
            case -12:
                switch (key) {
                    case -7:
                        leaveToMap1();
                        break;
                }
                break;
            case -11:
                switch (key) {
                    case -7:
                        leaveToMenu();
                        break;
                }
                break;
            // Phase -10 has no exit here either, so neither input nor the end of the scroll leaves
            // it; only a later setPhase call can.
            case -10:
                break;
            case -9:
                switch (key) {
                    case -7:
                        leaveToMap40();
                        break;
                }
                break;
            case -8:
                switch (key) {
                    case -7:
                        leaveToMap30();
                        break;
                }
                break;
            case -7:
                switch (key) {
                    case -7:
                        leaveToMap10();
                        break;
                }
                break;
            case -6:
                switch (key) {
                    case -7:
                        leaveToMap23();
                        break;
                }
                break;
            case -4:
                switch (key) {
                    case -7:
                        leaveToMenu();
                        break;
                }
                break;
            case -3:
                switch (key) {
                    case -7:
                        leaveToMap0();
                        break;
                }
                break;
        }

    }

    /**
     * All leave methods follow the same three steps and differ only in the code passed to
     * LoadTask.load: 0 here, -1 for the menu, and 1, 10, 23, 30 or 40 for the others. Setting
     * background to null lets the picture be reclaimed and makes the next setPhase for -12 or -3
     * load its image again.
     */
    private void leaveToMap0() {
        GameCanvas2.subState = 3;
        LoadTask.INSTANCE.load((byte) 0);
        this.background = null;

    }

    /**
     * Passes -1 rather than a map number, and is reached from phases -11 and -4 in both paint and
     * handleKey.
     */
    private void leaveToMenu() {
        GameCanvas2.subState = 3;
        LoadTask.INSTANCE.load((byte) -1);
        this.background = null;

    }

    /**
     * Exit target of phase -12, the pictured phase that uses the lower text box.
     */
    private void leaveToMap1() {
        GameCanvas2.subState = 3;
        LoadTask.INSTANCE.load((byte) 1);
        this.background = null;
    }

    /**
     * Exit target of phase -7.
     */
    private void leaveToMap10() {
        GameCanvas2.subState = 3;
        LoadTask.INSTANCE.load((byte) 10);
        this.background = null;
    }

    /**
     * Exit target of phase -6.
     */
    private void leaveToMap23() {
        GameCanvas2.subState = 3;
        LoadTask.INSTANCE.load((byte) 23);
        this.background = null;
    }

    /**
     * Exit target of phase -8.
     */
    private void leaveToMap30() {
        GameCanvas2.subState = 3;
        LoadTask.INSTANCE.load((byte) 30);
        this.background = null;
    }

    /**
     * Exit target of phase -9.
     */
    private void leaveToMap40() {
        GameCanvas2.subState = 3;
        LoadTask.INSTANCE.load((byte) 40);
        this.background = null;
    }
}
