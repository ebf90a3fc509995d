/*
 * Gets either the loaded Typeface or an int failure reason.
 */
package replies;

import android.graphics.Typeface;

public interface FontRequestCallback {
    void onTypefaceRetrieved(Typeface typeface);

    void onTypefaceRequestFailed(int reason);
}
