/*
 * Starts and stops a stream of events sent through an EventSink.
 */
package channel;

public interface StreamHandler {
    void onListen(EventSink eventSink);

    void onCancel();
}
