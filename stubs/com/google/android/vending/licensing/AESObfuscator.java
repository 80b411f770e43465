// Stand-in for Google Play's licensing client library: the obfuscator that would hide the
// policy's stored answers. The stand-in policy stores none.
package com.google.android.vending.licensing;

public class AESObfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
