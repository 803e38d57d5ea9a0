/*
 * Receives the client's connection result on whatever thread delivers it and reposts it to play's
 * handler, where ConnectRunnable tells the listener.
 */
package com.lanrano.inapp;

public class ConnectCallback implements k1.c_2
{
    public final InAppPlay play;
    public final InAppPlay.SetupListener listener;

    public ConnectCallback(InAppPlay play, InAppPlay.SetupListener listener)
    {
        this.play = play;
        this.listener = listener;
    }

    public void a(k1.d_2 result)
    {
        this.play.handler.post(new ConnectRunnable(this, result));
    }
}
