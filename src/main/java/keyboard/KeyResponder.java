/*
 * Handles one Android key event passed on by the activity.
 */
package keyboard;

import android.view.KeyEvent;

public interface KeyResponder {
    void handleEvent(KeyEvent event);
}
