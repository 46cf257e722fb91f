// Stand-in for the app's backend: the DES-CBC encoding its login protocol uses for user info
// (same scheme as the app's util/DesUtil: key = first 8 chars of the key string, fixed IV, Base64).
package server;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class Des {
    private static final byte[] IV = {(byte) 0x12, (byte) 0x34, (byte) 0x56, (byte) 0x78,
            (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};

    private Des() {}

    static String encrypt(String value, String key) throws Exception {
        String k = key;
        if (k.length() < 9) {
            int len = k.length();
            for (int i = 0; i < 9 - len; i++) k += k;
        }
        DESKeySpec spec = new DESKeySpec(k.substring(0, 8).getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec), new IvParameterSpec(IV));
        return Base64.getEncoder().encodeToString(c.doFinal(value.getBytes(StandardCharsets.UTF_8)));
    }
}
