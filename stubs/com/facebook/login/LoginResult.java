// Stand-in for the Facebook SDK's login result: the token signed in with.
package com.facebook.login;

import sdk.AccessToken;

public class LoginResult {
    public final AccessToken accessToken;

    public LoginResult(AccessToken token) {
        this.accessToken = token;
    }
}
