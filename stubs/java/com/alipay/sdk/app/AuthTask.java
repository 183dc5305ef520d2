// Stand-in for the Alipay SDK: a local sign-in that answers auth() in the old SDK's result format.
package com.alipay.sdk.app;

import android.app.Activity;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocking; returns resultStatus={9000};memo={};result={success=true&auth_code=...&...}. */
    public String auth(String authInfo, boolean showLoading) {
        // Unlike the Alipay SDK, which signs the user in through Alipay, this stub derives every
        // value from a SHA-1 of authInfo and ignores the activity and showLoading.
        String code = sha1Hex("code|" + authInfo).substring(0, 16);
        String openId = sha1Hex("open|" + authInfo).substring(0, 32);
        String userId = "2088" + Long.toString(Long.parseLong(sha1Hex("user|" + authInfo).substring(0, 12), 16)
                % 1000000000000L + 1000000000000L).substring(1);
        return "resultStatus={9000};memo={};result={success=true&auth_code=" + code + "&result_code=200"
                + "&alipay_open_id=" + openId + "&user_id=" + userId + "}";
    }

    private static String sha1Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
