/*
 * Routes each login outcome to fetchProfile. Success passes the LoginResult's token, while error
 * and cancel fall back to the SDK's current access token, and only the error case also passes the
 * exception.
 */
package game.social;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import sdk.AccessToken;
import sdk.ResultCallback;

public class LoginCallback implements ResultCallback {
    public final GamingController controller;

    @Override
    public void onError(FacebookException facebookException) {
        this.controller.fetchProfile(AccessToken.getCurrentAccessToken(), facebookException);
    }

    @Override
    public void onSuccess(Object obj) {
        // obj must be a LoginResult; any other type throws ClassCastException.
        this.controller.fetchProfile(((LoginResult) obj).accessToken, null);
    }

    @Override
    public void onCancel() {
        this.controller.fetchProfile(AccessToken.getCurrentAccessToken(), null);
    }

    public LoginCallback(GamingController gamingController) {
        this.controller = gamingController;
    }
}
