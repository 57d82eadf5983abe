/*
 * Part of the stand-in for the app's REST server (see StubServer): the password digest and the
 * phone form the app sends. The digest is the app's own: LoginBusiness sends
 * CryptoUtil.md5Hex(password + AppConfig.ENCRYPT_KEY) with ENCRYPT_KEY = CryptoUtil.md5Hex("KEY_PLACEHOLDER");
 * the seed's plain passwords are turned into that digest on load.
 */
package stubserver;

import com.gartemex.jingle.common.util.CryptoUtil;

final class Passwords {

    private Passwords() {
    }

    /** The digest the app sends for a plain password. */
    static String digest(String password) {
        String key = CryptoUtil.md5Hex("KEY_PLACEHOLDER");
        return CryptoUtil.md5Hex(password + key);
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
