/*
 * Decrypts and encrypts text with AES, using one lazily built key shared by both methods, and
 * carries ciphertext as Base64 text. decrypt turns any failure into an empty string, while encrypt
 * lets exceptions propagate.
 */
package com.valletro.mania.wrapper

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesCipherHelper {

    private const val ALGORITHM = "AES"
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    // Key bytes are truncated or zero-padded to 16 bytes
    private val secretKey: SecretKeySpec by lazy {
        val keyBytes = "PLACEHOLDER_SECRET_KEY".toByteArray(Charsets.UTF_8)
        val paddedKey = ByteArray(16)
        System.arraycopy(keyBytes, 0, paddedKey, 0, minOf(keyBytes.size, 16))
        if (keyBytes.size < 16) {
            for (i in keyBytes.size until 16) {
                paddedKey[i] = 0
            }
        }
        SecretKeySpec(paddedKey, ALGORITHM)
    }

    fun decrypt(encryptedBase64: String): String {
        return try {
            // DEFAULT decoding skips line breaks, so it accepts the wrapped output that encrypt
            // produces with DEFAULT encoding.
            val encryptedBytes = Base64.decode(encryptedBase64, Base64.DEFAULT)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            val decryptedBytes = cipher.doFinal(encryptedBytes)
            String(decryptedBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Visible only within this module; its Base64 output can be fed straight back into decrypt.
     */
    internal fun encrypt(plainText: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        val encryptedBytes = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
    }
}
