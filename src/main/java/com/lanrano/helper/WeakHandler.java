/*
 * Handler that passes each delivered Message, together with the public arg field, to a
 * MessageCallback. The callback is held only through a WeakReference, so once it has been
 * collected, later messages are dropped silently.
 */
package com.lanrano.helper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler
{
    public WeakHandler(final MessageCallback listener)
    { this.listener = new WeakReference<MessageCallback>(listener); }

    public interface MessageCallback
    { void onMessage(Message msg, int autoTag); }

    @Override
    public void handleMessage(Message msg)
    {
        MessageCallback callback = this.listener.get();
        if (callback == null)
            return;
        callback.onMessage(msg, this.arg);
    }

    public WeakReference<MessageCallback> listener;
    public int arg = 0;
}
