/*
 * Tracks which keys are held by recording each key-down and removing it on key-up.
 */
package keyboard;

import android.view.KeyEvent;

import java.util.HashMap;

public final class KeyEmbedderResponder implements KeyResponder {
    // Scan code to key code of each key held down.
    public final HashMap<Long, Long> pressedKeys = new HashMap<>();

    @Override
    public void handleEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A repeated key-down overwrites the same entry, so a held key keeps one entry.
            pressedKeys.put((long) event.getScanCode(), (long) event.getKeyCode());
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // Removes by scan code, so the up event clears the entry whatever its key code; all
            // other actions are ignored.
            pressedKeys.remove((long) event.getScanCode());
        }
    }
}
