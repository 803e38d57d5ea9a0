package com.nosixfive.anative;

import android.content.Intent;
import android.util.SparseArray;

import app.bridge.AdsPresenter;
import app.bridge.BaseNativeModule;
import app.bridge.GamesMessageHandler;
import app.bridge.NativeCommandHandler;
import app.bridge.NsdController;
import app.bridge.ShareModule;
import app.host.HostActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge object the game talks to. Each module answers on its own channel, which is also the
 * "co" of its replies: 1 Play Games, 2 NSD, 3 share, 4 commands, 5 ads.
 */
public class ANative {
    public final HostActivity activity;
    public GamesMessageHandler service;
    public boolean mobileAdsStarted;
    private final SparseArray<BaseNativeModule> channels = new SparseArray<>();

    public ANative(HostActivity activity) {
        this.activity = activity;
        AdConfig config = activity.getAdConfig();
        service = new GamesMessageHandler(1, this, config);
        channels.put(1, service);
        channels.put(2, new NsdController(2, this, config));
        channels.put(3, new ShareModule(3, this, config));
        channels.put(4, new NativeCommandHandler(4, this, config));
        channels.put(5, new AdsPresenter(5, this, config));
    }

    public BaseNativeModule getChannel(int channel) {
        return channels.get(channel);
    }

    /**
     * The game's one entry. json is the message's payload as text, null or empty for none. The
     * module runs on the main thread, as its dialogs, views and listeners need.
     */
    public void handleMessage(final int channel, final int type, final int requestId, final int arg1, final int arg2, String json) {
        final BaseNativeModule module = getChannel(channel);
        if (module == null) {
            return;
        }
        JSONObject payload = null;
        if (json != null && !json.isEmpty()) {
            try {
                payload = new JSONObject(json);
            } catch (JSONException e) {
                return;
            }
        }
        final JSONObject message = payload;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                module.handleMessage(type, requestId, arg1, arg2, message);
            }
        });
    }

    public void onResume() {
        for (int i = 0; i < channels.size(); i++) {
            channels.valueAt(i).onResume();
        }
    }

    public void onPause() {
        for (int i = 0; i < channels.size(); i++) {
            channels.valueAt(i).onPause();
        }
    }

    public void onDestroy() {
        for (int i = 0; i < channels.size(); i++) {
            channels.valueAt(i).onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (int i = 0; i < channels.size(); i++) {
            channels.valueAt(i).onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < channels.size(); i++) {
            channels.valueAt(i).onActivityResult(requestCode, resultCode, data);
        }
    }
}
