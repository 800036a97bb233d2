package com.rendara.utils;

import com.rendara.data.Dev;
import com.rendara.data.UsrInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signing. A signature is the MD5 (32 lower-case hex digits) of app id + method + time
 * (seconds) + key: the app key for API methods, the VOD key for VOD methods.
 */
public final class CYUtil {
    /**
     * Static helpers only, so the class is never built.
     */
    private CYUtil() {
    }

    /** {sign, time} of an API method. */
    public static String[] genS(String method) {
        return sign(method, Dev.Ins().getAppKey());
    }

    /** {sign, time} of a VOD method. */
    public static String[] genVS(String method) {
        return sign(method, Dev.Ins().getVodKey());
    }

    /** Sets the account's x-api-key: the MD5 of user id + token + time + app key, then ":" + time. */
    public static void genXak(UsrInfo usrInfo) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        usrInfo.setXak(md5(usrInfo.getUsrID() + usrInfo.getUsrTOKEN() + time + Dev.Ins().getAppKey()) + ":" + time);
    }

    private static String[] sign(String method, String key) {
        // The time goes into the hash and is also returned, so a request can send the very second
        // the signature was made with.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return new String[]{md5(Dev.Ins().getAppID() + method + time + key), time};
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as positive, and %032x keeps leading zeros, so
            // the result always has 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
