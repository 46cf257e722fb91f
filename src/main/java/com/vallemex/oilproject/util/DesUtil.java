/*
 * Encrypts and decrypts UTF-8 strings with DES in CBC mode with PKCS5 padding, carrying the
 * ciphertext as Base64. Both methods derive the key the same way, from the first eight characters
 * of a repeated passphrase, and both use the same fixed IV. Text from encrypt_CBC therefore
 * decrypts only through decrypt_CBC with the same passphrase.
 */
package com.vallemex.oilproject.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import android.util.Base64;

public class DesUtil {
    /**
     * IV shared by both methods; changing it makes existing ciphertext undecryptable.
     */
    private static final byte[] DESIV = { (byte) 0x12, (byte) 0x34,
            (byte) 0x56, (byte) 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD,
            (byte) 0xEF };//指定点加密偏移量
    /**
     * 加密
     *
     * @param dvalue
     *            预加密字符串
     * @param dkey
     *            加密秘钥
     * @throws Exception
     */
    public static String encrypt_CBC(String dvalue, String dkey) throws Exception
    {
        // 秘钥不足9位时重复拼接
        if (dkey.length() < 9)
        {
            // Doubles the key 9-len times: "abc" runs six rounds and grows to 192 characters, of
            // which only the first eight, "abcabcab", are used. An empty key stays empty, and
            // substring then throws.
            int len = dkey.length();
            for (int i = 0; i < (9 - len); i++)
            {
                dkey += dkey;
            }
        }
        // DESKeySpec reads the first eight bytes of this array, so multi-byte UTF-8 characters
        // reduce how many of the eight characters count.
        byte[] strkey = dkey.substring(0, 8).getBytes("UTF-8");
        DESKeySpec desKeySpec = new DESKeySpec(strkey);
        // 设置密钥偏移量
        IvParameterSpec iv = new IvParameterSpec(DESIV);
        SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(
                desKeySpec);
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // 初始化Cipher对象,设置为加密模式
        cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
        // 正式执行加密操作
        byte[] data = dvalue.getBytes("utf-8");
        // PKCS5 padding rounds the output up to a multiple of eight bytes, giving at least one
        // block; Base64.DEFAULT wraps lines and ends with a newline, which decode accepts.
        byte[] results = cipher.doFinal(data);
        // 使用BASE64对加密后的数据进行编码
        return Base64.encodeToString(results, Base64.DEFAULT);
    }

    /**
     * 解密
     *
     * @param oneValue
     *            预解密密字符串
     * @param key
     *            解密口令
     * @throws Exception
     */
    public static String decrypt_CBC(String oneValue, String key) throws Exception
    {
        // 秘钥不足9位时重复拼接
        if (key.length() < 9)
        {
            // Same key stretching as encrypt_CBC; it must match exactly for decryption to succeed.
            int len = key.length();
            for (int i = 0; i < (9 - len); i++)
            {
                key += key;
            }
        }
        byte[] strkey = key.substring(0, 8).getBytes("UTF-8");
        DESKeySpec desKeySpec = new DESKeySpec(strkey);
        // 设置密钥偏移量
        IvParameterSpec iv = new IvParameterSpec(DESIV);

        SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(
                desKeySpec);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        // 初始化Cipher对象,设置为解密模式
        cipher.init(Cipher.DECRYPT_MODE, securekey, iv);

        // 执行解密操作
        byte[] resultStr = cipher.doFinal(Base64
                .decode(oneValue, Base64.DEFAULT));
        // A wrong key usually surfaces as a BadPaddingException from doFinal rather than as
        // garbled text.
        return new String(resultStr, "UTF-8");
    }


}
