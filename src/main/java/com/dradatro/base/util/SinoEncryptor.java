/*
 * Decrypts passwords stored in encrypted form in configuration files. The configured parameter is
 * hashed into a key, and the stored Base64 text is decoded and decrypted. The resulting bytes are
 * read back as UTF-8, and any failure is rethrown as a runtime exception.
 */
package com.dradatro.base.util;

import com.dradatro.base.exception.BaseRuntimeException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Title:加密工具
 * Description:解密配置文件中加密存放的密码（如连接池的dbPwd）。
 * 算法为AES/ECB/PKCS5Padding，密钥为加密参数的MD5摘要，密文以Base64文本存放。
 */
public class SinoEncryptor {

    private SinoEncryptor() {}

    /**
     * 功能：用加密参数解密密码
     * @param encodeStr String 加密参数（配置中的encodeStr）
     * @param pwd String 加密后的密码（Base64文本）
     * @return String 解密后的密码
     */
    public static String decode(String encodeStr, String pwd) {
        try {
            // An MD5 digest is 16 bytes, so the key is always a 128-bit AES key, whatever the
            // length of the parameter.
            byte[] key = MessageDigest.getInstance("MD5").digest(encodeStr.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            // The text is trimmed first, so spaces or line breaks around the value in the
            // configuration do not break Base64 decoding.
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(pwd.trim()));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException ex) {
            throw new BaseRuntimeException("密码解密失败，请检查加密参数与密文：" + ex.getMessage(), ex);
        } catch (IllegalArgumentException ex) {
            throw new BaseRuntimeException("密码解密失败，密文不是有效的Base64文本：" + ex.getMessage(), ex);
        }
    }
}
