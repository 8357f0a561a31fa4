package com.midanix.bandung.icm.network;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Works out the app hash that an SMS Retriever message must end with for the OTP to be read
 * automatically, and logs it so it can be given to the SMS sender.
 */
public class AppSignatureHelper extends ContextWrapper {
    private static final String TAG = AppSignatureHelper.class.getSimpleName();

    public AppSignatureHelper(Context context) {
        super(context);
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return;
            }
            for (Signature signature : signatures) {
                // The hash is the first 11 Base64 characters of SHA-256("<package> <signature>").
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] hash = digest.digest((packageName + " " + signature.toCharsString()).getBytes(StandardCharsets.UTF_8));
                String base64 = Base64.encodeToString(hash, Base64.NO_PADDING | Base64.NO_WRAP);
                Log.d(TAG, "app hash: " + base64.substring(0, 11));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.e(TAG, "app hash not found", e);
        }
    }
}
