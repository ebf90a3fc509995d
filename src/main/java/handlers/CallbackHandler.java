/*
 * Stores an int kind and an owner object, both final.
 */
package handlers;

public final class CallbackHandler {
    public final int kind;
    public final Object owner;

    public CallbackHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
