// Stand-in for Google Play's licensing client library and its licence server, which can't be
// had here: it always refuses, so the app runs unlicensed.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    /** The reason given with every refusal: no licence for this app. */
    public static final int NOT_LICENSED = 1;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(NOT_LICENSED);
    }
}
