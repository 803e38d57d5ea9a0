// Stand-in for the Facebook SDK's app link data: the link's target URI.
package com.facebook.applinks;

import android.net.Uri;

public class AppLinkData {
    public Uri targetUri;
}
