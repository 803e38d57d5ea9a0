// Stand-in for the Google consent SDK's form listener: a(status, adFree) closed with a choice,
// b(reason) closed without one or failed, c() loaded, d() opened.
package com.google.ads.consent;

public interface ConsentFormListener {
    void a(ConsentStatus status, Boolean userPrefersAdFree);

    void b(String reason);

    void c();

    void d();
}
