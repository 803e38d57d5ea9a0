// Stand-in for the Play Billing library's internal logger.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zzb
{
    public static void zzm(String tag, String message)
    { Log.v(tag, message); }

    public static void zzn(String tag, String message)
    { Log.w(tag, message); }

    public static void zzo(String tag, String message, Throwable error)
    { Log.w(tag, message, error); }
}
