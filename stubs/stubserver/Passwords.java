/*
 * Part of the stand-in for the app's REST server (see StubServer): the password digest and the
 * phone form the app sends. The digest is the app's own: LoginBusiness sends
 * CryptoUtil.md5Hex(password + AppConfig.ENCRYPT_KEY) with ENCRYPT_KEY = CryptoUtil.md5Hex("KEY_PLACEHOLDER");
 * the seed's plain passwords are turned into that digest on load.
 */
package stubserver;

import java.lang.reflect.Method;

final class Passwords {

    private Passwords() {
    }

    /** The digest the app sends for a plain password. */
    static String digest(String password) {
        String key = crypto("md5Hex", "KEY_PLACEHOLDER");
        return crypto("md5Hex", password + key);
    }

    // CryptoUtil is the app's class; it is called by name as it is compiled beside this one
    private static String crypto(String method, String value) {
        try {
            Method m = Class.forName("com.gartemex.jingle.common.util.CryptoUtil").getMethod(method, String.class);
            return (String) m.invoke(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("CryptoUtil." + method + " is missing", e);
        }
    }

    /** A phone as LoginBusiness.convertPhoneNum sends it: no "+", "-", spaces or leading 86. */
    static String phone(String phone) {
        if (phone == null) {
            return null;
        }
        String p = phone.replaceAll("[+\\- ]", "");
        return p.startsWith("86") && p.length() > 11 ? p.substring(2) : p;
    }
}
