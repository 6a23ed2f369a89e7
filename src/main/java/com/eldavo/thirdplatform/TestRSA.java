package com.eldavo.thirdplatform;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/**
 * Checks the runtime's RSA signatures: one must verify for its message and fail for a changed one,
 * so a runtime whose checks always pass fails this.
 */
public class TestRSA
{
    private static final String TAG = "TestRSA";
    private static final TestRSA sInstance = new TestRSA();

    public static TestRSA getInstance()
    {
        return sInstance;
    }

    public boolean test()
    {
        try {
            KeyPair keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            byte[] message = ("TestRSA " + System.nanoTime()).getBytes();
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keyPair.getPrivate());
            signature.update(message);
            byte[] signed = signature.sign();

            signature.initVerify(keyPair.getPublic());
            signature.update(message);
            boolean verified = signature.verify(signed);
            message[0] ^= 1;
            signature.update(message);
            return verified && !signature.verify(signed);
        } catch (GeneralSecurityException ex) {
            Log.e(TAG, "test failed", ex);
            return false;
        }
    }
}
