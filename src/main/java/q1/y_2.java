/*
 * Wraps one int, fixed at construction, in field a.
 */
package q1;

public final class y_2 {
    public final int a;

    public y_2(int a) {
        this.a = a;
    }
}
