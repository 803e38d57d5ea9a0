/*
 * Base for modules that receive numbered messages through handleMessage and reply to the Unity
 * side. Every reply goes through sendNativeMessage, which packs the module's sessionId with a
 * type, a request id, two integers and optional data into one JSON string. That string is sent to
 * onNativeMessage on a fixed Unity object, and sendStatus and sendData are shorthands that zero
 * the unused fields. The default lifecycle hooks only track resumed.
 */
package app.bridge;

import android.content.Intent;

import com.nosixfive.anative.ANative;
import com.nosixfive.anative.AdConfig;
import com.unity3d.player.UnityPlayer;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNativeModule {
    public final int sessionId;
    public final ANative nativeBridge;
    public final AdConfig config;
    /**
     * Set by onResume and cleared by onPause. Subclasses that override these methods must keep it
     * up to date themselves.
     */
    public boolean resumed;

    public abstract void handleMessage(int messageType, int requestId, int arg1, int arg2, JSONObject payload);

    public BaseNativeModule(int sessionId, ANative nativeBridge, AdConfig config) {
        this.sessionId = sessionId;
        this.nativeBridge = nativeBridge;
        this.config = config;
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /**
     * JSON keys: co is sessionId, c the type, r the request id, a1 the status, a2 the argument and
     * d the data or JSON null. If any put fails, nothing is sent.
     */
    public void sendNativeMessage(int messageType, int requestId, int status, int argument, JSONObject data) {
        Objects.requireNonNull(nativeBridge);
        JSONObject message = new JSONObject();
        try {
            message.put("co", sessionId);
            message.put("c", messageType);
            message.put("r", requestId);
            message.put("a1", status);
            message.put("a2", argument);
            message.put("d", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            return;
        }
        UnityPlayer.UnitySendMessage("[libCoreNativeBehaviour]", "onNativeMessage", message.toString());
    }

    public void sendStatus(int messageType, int requestId, int status) {
        sendNativeMessage(messageType, requestId, status, 0, null);
    }

    public void sendData(int messageType, int requestId, JSONObject data) {
        sendNativeMessage(messageType, requestId, 0, 0, data);
    }

    public void onDestroy() {
    }
}
