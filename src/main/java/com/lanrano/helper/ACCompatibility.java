/*
 * Shows the text as a short Toast, but only when the system AccessibilityManager reports
 * accessibility as enabled; otherwise the call does nothing.
 */
package com.lanrano.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

@SuppressLint("NewApi")
class ACCompatibility
{
    public static void announceForAccessibility(final Context context, final CharSequence text)
    {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (!accessibilityManager.isEnabled())
            return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
