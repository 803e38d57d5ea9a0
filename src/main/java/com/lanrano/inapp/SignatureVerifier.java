package com.lanrano.inapp;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature against the app's RSA public key.
 */
public class SignatureVerifier
{
    /**
     * A key that doesn't decode throws IOException; a signature that doesn't match, or doesn't
     * decode, gives false.
     */
    public static boolean verify(String base64Key, String data, String signature) throws IOException
    {
        PublicKey key;
        try
        {
            byte[] encoded = Base64.decode(base64Key, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        }
        catch (IllegalArgumentException | GeneralSecurityException e)
        { throw new IOException("Invalid public key", e); }

        try
        {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        }
        catch (IllegalArgumentException | GeneralSecurityException e)
        { return false; }
    }
}
