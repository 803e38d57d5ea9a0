/*
 * Runs on play's handler and reports setup to the SetupListener, counting it a success only when
 * the result's field a is 0.
 */
package com.lanrano.inapp;

public class ConnectRunnable implements Runnable
{
    public final ConnectCallback callback;

    public final k1.d_2 result;

    public ConnectRunnable(ConnectCallback callback, k1.d_2 result)
    {
        this.callback = callback;
        this.result = result;
    }
    
    @Override
    public void run()
    { this.callback.listener.onSetupFinished(this.result.a == 0); }
}
