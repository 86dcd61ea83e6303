/*
 * Builds the signed parameter map that every ApiCallback request sends as its JSON body, and
 * separately builds a session or uuid signature. Parameters are collected as key-value pairs and
 * sorted by key using SignParam's character comparison. Their values, in that order, are joined
 * with ':' and followed by a secret, then hashed to lowercase MD5 hex. Key names never enter the
 * signature; only the sorted order of the values does.
 */
package com.veltetro.flashchat.components.rpc.http;

import android.text.TextUtils;

import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.base.model.ClientInfo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生成http请求携带参数
 */
public class CommonParameters {

    /**
     * A key-value pair ordered by its key, so the order of the values is fixed before signing.
     */
    public static class SignParam implements Comparable {
        String key;
        Object value;

        @Override
        public int compareTo(Object o) {
            return compareKeys((SignParam) o);
        }

        SignParam(String k, Object v) {
            key = k;
            value = v;
        }

        /**
         * Compares character codes up to the shorter key's length. For example, 'page' against
         * 'p_ver' differs at index 1, where 'a' (97) minus '_' (95) is 2, so p_ver sorts first.
         * Uppercase sorts before lowercase. A key that is a prefix of another compares equal to
         * it, so the two keep their insertion order, since Collections.sort is stable.
         */
        public int compareKeys(SignParam other) {
            char[] skeys = key.toCharArray();
            char[] ssKeys = other.key.toCharArray();
            int k = skeys.length < ssKeys.length ? skeys.length : ssKeys.length;
            for (int x = 0; x < k; x++) {
                if (skeys[x] != ssKeys[x]) {
                    return skeys[x] - ssKeys[x]; // 按字母顺序
                }
            }
            return 0;
        }

    }

    public static Map<String, Object> buildParams(Map<String, Object> params, boolean skipSession) {
        List<SignParam> pl = new ArrayList();

        pl.add(new SignParam("apikey", "YOUR_API_KEY"));
        // Milliseconds since the epoch, as a string.
        pl.add(new SignParam("timestamp", String.valueOf(System.currentTimeMillis())));
        pl.add(new SignParam("cinfo", ClientInfo.getClientInfo().toJson()));

        String sessionID = AppPreferences.getSession();
        // The session is added only when one is stored and the caller did not ask to skip it.
        if (!TextUtils.isEmpty(sessionID) && !skipSession)
            pl.add(new SignParam("session", sessionID));

        if (params != null && !params.isEmpty())
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values and values whose toString is empty are dropped from both the
                // signature and the body.
                if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().toString()))
                    pl.add(new SignParam(entry.getKey(), entry.getValue()));
            }

        // Sorting must come before signing, because the signature depends on the order of the
        // values.
        Collections.sort(pl);

        String sig = computeSignature(pl, skipSession);
        // Added after signing, so sig never signs itself.
        pl.add(new SignParam("sig", sig));
        // A HashMap does not keep the sorted order. If a caller key repeats a built-in key, both
        // values are signed, but here the later one in sorted order overwrites the earlier.
        Map<String, Object> req = new HashMap();
        for (SignParam param : pl) {
            req.put(param.key, param.value);
        }

        return req;
    }

    /**
     * For example, with keys apikey, cinfo, page=1 and timestamp sorted in that order, the hashed
     * text is '<apikey>:<cinfo>:1:<timestamp>:<secret>'. The secret is the fixed built-in one when
     * skipSession is true, otherwise the stored secret key.
     */
    private static String computeSignature(List<SignParam> pl, boolean skipSession) {
        StringBuffer sig = new StringBuffer();
        for (SignParam param : pl) {
            sig.append(param.value).append(":");
        }
        if (skipSession)
            sig.append("YOUR_SIGN_SECRET");
        else
            sig.append(AppPreferences.getSecretKey());
        return md5Hex(sig.toString());
    }


    /**
     * 建立一个基于session的签名
     */
    public static String buildSignature(String sessionID, ClientInfo clientInfo, String timestamp, int p_ver) {
        return buildSignature(sessionID, clientInfo, timestamp, p_ver, false);
    }

    /**
     * 建立一个基于session或者uuid的签名
     */
    public static String buildSignature(String sessionID, ClientInfo clientInfo, String timestamp, int p_ver, boolean usePwdAsSecretKey) {
        // Both overloads sign with the stored secret key. The flag only decides whether sessionID
        // is filed under 'session' or 'uuid', which moves its value in the sorted order. The order
        // is device_id, model, os, p_ver, then either session, timestamp, version or timestamp,
        // uuid, version.
        List<SignParam> pl = new ArrayList();

        if (usePwdAsSecretKey)
            pl.add(new SignParam("uuid", sessionID));
        else
            pl.add(new SignParam("session", sessionID));

        pl.add(new SignParam("version", clientInfo.getVersion()));
        pl.add(new SignParam("device_id", clientInfo.getDevice_id()));
        pl.add(new SignParam("model", clientInfo.getModel()));
        pl.add(new SignParam("os", clientInfo.getOs()));
        pl.add(new SignParam("timestamp", timestamp));
        // p_ver is an int and is appended through its string form.
        pl.add(new SignParam("p_ver", p_ver));
        Collections.sort(pl);
        StringBuffer stringBuffer = new StringBuffer();
        for (SignParam signParam : pl) {
            stringBuffer.append(signParam.value).append(":");
        }
        return md5Hex(stringBuffer.append(AppPreferences.getSecretKey()).toString());
    }

    /**
     * Returns 32 lowercase hex characters for the 16-byte digest, or null if MD5 or UTF-8 is
     * unavailable.
     */
    public static String md5Hex(String src) {
        String str = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bt = md.digest(src.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bt.length * 2);
            for (int i = 0; i < bt.length; i++) {
                // Masking turns the signed byte into 0..255; for example, byte -1 becomes 255 and
                // prints as 'ff'.
                int v = bt[i] & 0xFF;
                // toHexString drops leading zeros, so 10 would print as 'a'; the padding makes it
                // '0a' and keeps every byte at two characters.
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            str = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }
}
