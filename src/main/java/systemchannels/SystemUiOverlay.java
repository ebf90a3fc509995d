/*
 * encodedName is the Dart-side wire string. ChannelHandler treats any entry other than
 * TOP_OVERLAYS as the bottom bar.
 */
package systemchannels;

public enum SystemUiOverlay {
    TOP_OVERLAYS("SystemUiOverlay.top"),
    BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

    public final String encodedName;

    SystemUiOverlay(String encodedName) {
        this.encodedName = encodedName;
    }
}
