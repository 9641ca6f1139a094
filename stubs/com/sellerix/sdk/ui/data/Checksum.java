// Stand-in for the wallet SDK's request checksum (com.sellerix.sdk.ui.data, not in this build):
// SHA-256 over the user's cell and email, in hex.
package com.sellerix.sdk.ui.data;

import android.content.Context;

import com.sellerix.sdk.lib.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Checksum {

    public static String calculateChecksum(Context context, User user) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((user.getCell() + "|" + user.getEmail()).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
