/*
 * Answers one method call with a value, an error, or not-implemented.
 */
package channel;

public interface Result {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
