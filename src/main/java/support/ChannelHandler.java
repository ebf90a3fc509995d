/*
 * Answers calls on two system channels, chosen by kind. Kind 18 applies orientation, overlay,
 * UI-mode and bar-colour requests to the Activity in owner.holder. Kind 21 lists the PROCESS_TEXT
 * activities through the PackageManager in owner.field. Any call no branch handles, and any other
 * kind, gets notImplemented.
 */
package support;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.Window;

import app.bridge.EngineBridge;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.Result;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import systemchannels.SystemChromeStyle;
import systemchannels.SystemUiOverlay;

// The system channels' call handlers, by kind: 18 flutter/platform, 21 flutter/processtext.
public final class ChannelHandler implements MethodCallHandler {
    /**
     * Both bars hidden: the starting mask for overlays and the base of the hiding UI modes.
     */
    private static final int HIDE_BARS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    public final int kind;
    public final EngineBridge owner;
    // A channel's registered delegate: the keyboard manager, or kind 29's CallbackHandler.
    public Object target;

    public ChannelHandler(int kind, EngineBridge owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        switch (kind) {
            case 18:
                // onPlatformCall returns false only for an unknown method. If holder is not an
                // Activity, every call falls through to notImplemented.
                if (owner.holder instanceof Activity && onPlatformCall((Activity) owner.holder, call, result)) {
                    return;
                }
                break;
            case 21:
                if (call.method.equals("ProcessText.queryTextActions")) {
                    PackageManager packageManager = (PackageManager) owner.field;
                    HashMap<String, String> actions = new HashMap<>();
                    Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
                    // Keyed by activity class name, with the loaded label as value. A repeated
                    // name keeps the last label, and no match gives an empty map.
                    for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
                        actions.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
                    }
                    result.success(actions);
                    return;
                }
                break;
            default:
                break;
        }
        result.notImplemented();
    }

    private boolean onPlatformCall(Activity activity, MethodCall call, Result result) {
        Window window = activity.getWindow();
        try {
            switch (call.method) {
                case "SystemChrome.setPreferredOrientations":
                    // The test expects portraitUp with landscapeRight to set 1, portraitDown alone
                    // to set 9, and an empty list to set -1.
                    activity.setRequestedOrientation(EngineBridge.decodePreferredOrientations(owner, (JSONArray) call.arguments));
                    break;
                case "SystemChrome.setEnabledSystemUIOverlays": {
                    // Starts with both bars hidden and reveals each bar named: top clears
                    // FULLSCREEN, anything else clears HIDE_NAVIGATION. So [top] leaves
                    // HIDE_NAVIGATION, [] hides both, and [top, bottom] gives 0.
                    int visibility = HIDE_BARS;
                    for (Object overlay : EngineBridge.decodeSystemUiOverlays(owner, (JSONArray) call.arguments)) {
                        visibility &= overlay == SystemUiOverlay.TOP_OVERLAYS ? ~View.SYSTEM_UI_FLAG_FULLSCREEN : ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    }
                    window.getDecorView().setSystemUiVisibility(visibility);
                    break;
                }
                case "SystemChrome.setEnabledSystemUIMode": {
                    int mode = EngineBridge.decodeSystemUiMode(owner, (String) call.arguments);
                    // Mode 1 hides both bars, 2 adds IMMERSIVE and 3 adds IMMERSIVE_STICKY. Any
                    // other value clears the hide flags and sets only the layout flags. The test's
                    // immersiveSticky decodes to 3.
                    window.getDecorView().setSystemUiVisibility(mode == 1 ? HIDE_BARS
                            : mode == 2 ? HIDE_BARS | View.SYSTEM_UI_FLAG_IMMERSIVE
                            : mode == 3 ? HIDE_BARS | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    break;
                }
                case "SystemChrome.setSystemUIOverlayStyle": {
                    SystemChromeStyle style = EngineBridge.decodeSystemChromeStyle(owner, (JSONObject) call.arguments);
                    // A colour left out of the style is null here, and the window keeps its
                    // current one.
                    if (style.statusBarColor != null) {
                        window.setStatusBarColor(style.statusBarColor);
                    }
                    if (style.navigationBarColor != null) {
                        window.setNavigationBarColor(style.navigationBarColor);
                    }
                    break;
                }
                default:
                    return false;
            }
            result.success(null);
        } catch (JSONException | NoSuchFieldException e) {
            result.error("error", e.getMessage(), null);
        }
        return true;
    }
}
