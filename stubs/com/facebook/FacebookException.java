// Stand-in for the Facebook SDK's error type: any failure of sign-in, Graph or dialogs.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
