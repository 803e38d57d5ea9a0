/*
 * Handles the activity result of a share dialog by first claiming the pending AppCall whose call
 * id and request code both match the incoming intent. It then reads an error, a cancel or a
 * success result from the intent and routes it to the callbacks held by the ResultProcessor. It
 * returns false only when no matching pending call is found, and true once the call has been
 * claimed. Error and result bundles are read through NativeProtocol inside CrashShield guards. A
 * Throwable there goes to CrashShield.handleThrowable and the step continues as if no data were
 * present. Success is delivered to the ShareCallbackHolder's callback field, while cancel and
 * error go to appCallback.
 */
package app.share.callback;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.AppCall;
import com.facebook.internal.NativeProtocol;
import com.facebook.share.internal.ResultProcessor;

import app.settings.Validators;

import crashshield.CrashShield;

import java.util.UUID;

import sdk.ResultCallback;

public class ShareResultHandler implements CallbackManagerImpl.Callback {
    /**
     * Supplies the request code that a pending call must carry to be claimed by this handler.
     */
    public final ShareRequest request;
    public final ResultProcessor shareCallback;

    @Override
    public boolean onActivityResult(int resultCode, Intent intent) {
        Bundle resultArgs;

        int requestCode = request.requestCode;
        UUID callId = NativeProtocol.getCallIdFromIntent(intent);
        AppCall pendingCall = null;
        if (callId != null) {
            AppCall.Companion store = AppCall.Companion;
            // Locking the AppCall companion makes the match and the clear a single step, so two
            // handlers cannot both claim the same pending call.
            synchronized (store) {
                AppCall lastPendingCall = store.getCurrentPendingCall();
                // Both the call id and the request code must match; an intent without a call id
                // never gets this far.
                boolean matches = lastPendingCall != null && Validators.isEqual(lastPendingCall.getCallId(), callId) && lastPendingCall.getRequestCode() == requestCode;
                if (matches) {
                    // Clearing the pending call means a second delivery of the same result finds
                    // nothing to match and returns false.
                    store.setCurrentPendingCall(null);
                    pendingCall = lastPendingCall;
                }
            }
        }
        // No matching call, so the result is left unclaimed for whoever else handles activity
        // results.
        if (pendingCall == null) {
            return false;
        }
        Validators.requireNotNull(pendingCall.getCallId(), "callId");
        // With no callback to notify, the pending call is still consumed and the result counts as
        // handled.
        if (shareCallback == null) {
            return true;
        }
        FacebookException exception = null;
        if (intent != null) {
            // error data comes from the bridge arguments, or from the extras when there are none
            Bundle errorData = null;
            if (!CrashShield.isDisabled(NativeProtocol.class)) {
                try {
                    boolean isError = false;
                    if (!CrashShield.isDisabled(NativeProtocol.class)) {
                        try {
                            Bundle bridgeArgs = NativeProtocol.getBridgeArgumentsFromIntent(intent);
                            // hasError is null only when the intent has no bridge arguments, so
                            // the decision then falls back to the ERROR_TYPE extra.
                            Boolean hasError = bridgeArgs == null ? null : bridgeArgs.containsKey("error");
                            if (hasError == null) {
                                isError = intent.hasExtra("com.facebook.platform.status.ERROR_TYPE");
                            } else {
                                isError = hasError;
                            }
                        } catch (Throwable th) {
                            CrashShield.handleThrowable(th, NativeProtocol.class);
                        }
                    }
                    // errorData stays null when no error is flagged, or when a Throwable is caught
                    // in either guarded block.
                    if (isError) {
                        Bundle bridgeArgs = NativeProtocol.getBridgeArgumentsFromIntent(intent);
                        errorData = bridgeArgs != null ? bridgeArgs.getBundle("error") : intent.getExtras();
                    }
                } catch (Throwable th) {
                    CrashShield.handleThrowable(th, NativeProtocol.class);
                }
            }
            exception = NativeProtocol.getExceptionFromErrorData(errorData);
        }
        if (exception != null) {
            // A cancellation is reported through onCancel, and every other exception goes to
            // onError, in both cases only when appCallback is set.
            if (exception instanceof FacebookOperationCanceledException) {
                ResultCallback resultCallback = shareCallback.appCallback;
                if (resultCallback != null) {
                    resultCallback.onCancel();
                }
            } else {
                ResultCallback resultCallback = shareCallback.appCallback;
                if (resultCallback != null) {
                    resultCallback.onError(exception);
                }
            }
            // An error or cancel ends handling here, so no success or cancel callback follows it.
            return true;
        }
        if (intent != null) {
            resultArgs = null;
            if (!CrashShield.isDisabled(NativeProtocol.class)) {
                try {
                    // Result arguments are read from RESULT_ARGS only when NativeProtocol.isVersionCompatibleWithBucketedIntent accepts the code;
                    // otherwise the whole extras bundle is used.
                    int errorCode = NativeProtocol.getProtocolVersionFromIntent(intent);
                    // When the intent has no extras, resultArgs stays null and the flow below
                    // reports a cancel.
                    resultArgs = intent.getExtras();
                    if (NativeProtocol.isVersionCompatibleWithBucketedIntent(errorCode) && resultArgs != null) {
                        resultArgs = resultArgs.getBundle("com.facebook.platform.protocol.RESULT_ARGS");
                    }
                } catch (Throwable th) {
                    CrashShield.handleThrowable(th, NativeProtocol.class);
                    resultArgs = null;
                }
            }
        } else {
            resultArgs = null;
        }
        // shareCallback must be a ShareCallbackHolder here, because success is delivered to its
        // separate callback field rather than to appCallback.
        ShareCallbackHolder holder = (ShareCallbackHolder) shareCallback;
        if (resultArgs != null) {
            holder.callback.onSuccess(new ShareRequest.Result(resultArgs, null));
        } else {
            ResultCallback resultCallback = holder.appCallback;
            if (resultCallback != null) {
                resultCallback.onCancel();
            }
        }
        return true;
    }

    public ShareResultHandler(ShareRequest request, ResultProcessor shareCallback) {
        this.request = request;
        this.shareCallback = shareCallback;
    }
}
