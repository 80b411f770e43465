// Stand-in for Google Play's licensing client library (not served by any registry here):
// the answer that LicenseChecker gives.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

    public void allow(int reason);

    public void dontAllow(int reason);

    public void applicationError(int errorCode);
}
