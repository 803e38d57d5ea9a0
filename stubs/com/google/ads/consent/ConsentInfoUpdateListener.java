// Stand-in for the Google consent SDK's update listener: a(status) on an answer, b(reason) on an
// error.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void a(ConsentStatus status);

    void b(String reason);
}
