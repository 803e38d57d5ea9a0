// Stand-in for the Facebook SDK's result callback of sign-in and dialogs.
package sdk;

import com.facebook.FacebookException;

public interface ResultCallback {
    void onSuccess(Object result);

    void onCancel();

    void onError(FacebookException error);
}
