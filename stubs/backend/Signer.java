package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The app's request signature, checked by the server: the parameters sorted by key (characters
 * compared up to the shorter key's length, so a key that is a prefix of another keeps its place
 * in the order the app added it), each value followed by ":", then the secret; MD5 in lower-case
 * hex.
 */
public class Signer {

    private static final Comparator<String[]> KEY_ORDER = new Comparator<String[]>() {
        @Override
        public int compare(String[] a, String[] b) {
            int n = Math.min(a[0].length(), b[0].length());
            for (int i = 0; i < n; i++) {
                if (a[0].charAt(i) != b[0].charAt(i)) {
                    return a[0].charAt(i) - b[0].charAt(i);
                }
            }
            return 0;
        }
    };

    /** params in the order the app added them (key, value); the sort is stable like the app's. */
    public static String sign(List<String[]> params, String secret) {
        List<String[]> sorted = new ArrayList<>(params);
        Collections.sort(sorted, KEY_ORDER);
        StringBuilder sb = new StringBuilder();
        for (String[] p : sorted) {
            sb.append(p[1]).append(":");
        }
        sb.append(secret);
        return md5Hex(sb.toString());
    }

    public static List<String[]> pairs(Map<String, String> map) {
        List<String[]> list = new ArrayList<>();
        for (Map.Entry<String, String> e : map.entrySet()) {
            list.add(new String[]{e.getKey(), e.getValue()});
        }
        return list;
    }

    public static String md5Hex(String src) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
