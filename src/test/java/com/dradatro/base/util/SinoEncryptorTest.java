/*
 * Encrypts a password the way SinoEncryptor.decode is expected to reverse it: the AES key is the
 * MD5 digest of the parameter, and the cipher text is Base64-encoded. The tests check the round
 * trip and the failure when a different parameter is used.
 */
package com.dradatro.base.util;

import static org.junit.Assert.assertEquals;

import com.dradatro.base.exception.BaseRuntimeException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class SinoEncryptorTest {

    private static String encode(String encodeStr, String pwd) throws Exception {
        // MD5 yields 16 bytes, which is a valid AES-128 key length.
        byte[] key = MessageDigest.getInstance("MD5").digest(encodeStr.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(pwd.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void decodeReturnsPasswordEncryptedWithTheSameParameter() throws Exception {
        assertEquals("sa密码1", SinoEncryptor.decode("SINO", encode("SINO", "sa密码1")));
    }

    @Test(expected = BaseRuntimeException.class)
    public void decodeWithAnotherParameterFails() throws Exception {
        // A different parameter gives a different key, and the failed decryption must surface as
        // BaseRuntimeException.
        SinoEncryptor.decode("OTHER", encode("SINO", "secret"));
    }
}
