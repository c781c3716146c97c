/*
 * A one-method contract for passing behaviour that takes three ints in one call.
 */
package unnamed;

/**
 * 功能：带三个整数参数的回调接口。
 */
public interface Callback3 {
    void accept(int i, int j, int k);
}
