// Stand-in for Google Play's licensing client library: the policy that would keep the
// licence server's answers. The stand-in server always refuses, so there is nothing to keep.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
