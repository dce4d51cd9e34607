/*
 * Encrypts and decrypts strings with AES, using the key string's bytes directly as the key and
 * Base64 text as the ciphertext form. decrypt reverses encrypt only when both use the same key
 * string.
 */
package com.app.spinnr.util

import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * This class has all necessary methods to encrypt
 * and decrypt message.
 */
class EncryptionHelper(private val key: String) {

    private val transformation = "AES/ECB/PKCS5Padding"

    private fun generateKey(): Key {
        // The UTF-8 byte length must be 16, 24 or 32, or cipher init throws.
        val keyBytes = key.toByteArray()
        return SecretKeySpec(keyBytes, "AES")
    }

    @Throws(Exception::class)
    fun encrypt(message: String): String {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, generateKey())
        val encryptedValue = cipher.doFinal(message.toByteArray())
        // DEFAULT inserts line breaks in long output; decode accepts them.
        return android.util.Base64.encodeToString(encryptedValue, android.util.Base64.DEFAULT)
    }

    @Throws(Exception::class)
    fun decrypt(encryptedMessage: String):String {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.DECRYPT_MODE, generateKey())
        val decodedValue = android.util.Base64.decode(encryptedMessage, android.util.Base64.DEFAULT)
        return String(cipher.doFinal(decodedValue))
    }
}
