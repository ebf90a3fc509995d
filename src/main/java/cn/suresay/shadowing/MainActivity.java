/*
 * onCreate builds one Messenger and then attaches everything else to it in order: engine bridges
 * of several kinds, a keyboard channel, and two plugins with their own channels. The
 * KeyEmbedderResponder created there is shared. The same instance goes into the ValueHolder given
 * to the keyboard channel's handler, and dispatchKeyEvent feeds it every key event. onDestroy
 * detaches the number-auth plugin from the activity and then from the engine, the reverse of the
 * attach order.
 */
package cn.suresay.shadowing;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import app.bridge.EngineBridge;

import channel.MethodChannel;
import channel.StandardMethodCodec;

import keyboard.KeyEmbedderResponder;
import keyboard.KeyResponder;

import messenger.Messenger;

import plugin.ActivityPluginBinding;
import plugin.FlutterPluginBinding;
import plugin.NumberAuthPlugin;
import plugin.PushPlugin;

import support.ChannelHandler;
import support.ValueHolder;

// The start: joins the engine's system channels and the plugins to the messenger that carries
// the Dart side's messages.
public class MainActivity extends Activity {
    public Messenger messenger;
    public NumberAuthPlugin numberAuth;
    public PushPlugin push;
    private KeyResponder keyResponder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first, because every bridge, channel and plugin below is given this instance.
        messenger = new Messenger();
        new EngineBridge(messenger, 11).holder = this;
        for (int kind : new int[] {12, 13, 16, 10}) {
            new EngineBridge(messenger, kind);
        }
        new EngineBridge(messenger, getPackageManager());
        keyResponder = new KeyEmbedderResponder();
        ChannelHandler keyboardChannel = new ChannelHandler(9, null);
        keyboardChannel.target = new ValueHolder(new KeyResponder[] {keyResponder});
        new MethodChannel(messenger, "flutter/keyboard", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(new EngineBridge(keyboardChannel));
        numberAuth = new NumberAuthPlugin();
        numberAuth.onAttachedToEngine(new FlutterPluginBinding(this, messenger));
        numberAuth.onAttachedToActivity(new ActivityPluginBinding(this));
        push = new PushPlugin(this, 0);
        // The push plugin itself is the call handler, on the default standard codec.
        new MethodChannel(messenger, "com.suresay.shadowing/push").setMethodCallHandler(push);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Records the event in the shared responder before normal dispatch; the return value comes
        // from super, so the responder never consumes the event.
        keyResponder.handleEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        numberAuth.onDetachedFromActivity();
        numberAuth.onDetachedFromEngine(new FlutterPluginBinding(this, messenger));
        super.onDestroy();
    }
}
