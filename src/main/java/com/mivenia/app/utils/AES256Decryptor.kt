/*
 * Decodes a Base64 payload whose first 16 bytes are an IV, decrypts the remaining bytes with a key
 * made from the UTF-8 bytes of a string, and returns the plaintext as UTF-8 text. decodeBase64
 * normalises the input's length and characters first, and decryptData then splits the bytes and
 * runs them through a Cipher.
 */
package com.mivenia.app.utils

import java.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import obfuse.NPStringFog

object AES256Decryptor {
    private fun decodeBase64(data: String): ByteArray {
        var processed = data
        // Length mod 4 decides the padding: a remainder of 3 gets one '=', so length 11 becomes
        // 12, while remainders 0 and 1 are left unchanged.
        when (processed.length % 4) {
            2 -> processed += NPStringFog.decode("")
            3 -> processed += '='
        }

        val sanitized = processed
            .replace(NPStringFog.decode(""), "")
            .replace(NPStringFog.decode(""), "")

        return Base64.getDecoder().decode(sanitized)
    }

    fun decryptData(encryptedData: String, key: String): String {
        val encryptedBytes = decodeBase64(encryptedData)

        // Fewer than 16 bytes cannot hold the IV. The call then fails with an
        // IllegalArgumentException whose message ends with the actual byte count.
        if (encryptedBytes.size < 16) {
            throw IllegalArgumentException(NPStringFog.decode("") + encryptedBytes.size)
        }

        // The first 16 bytes are the IV, the rest is the ciphertext
        val iv = encryptedBytes.sliceArray(0 until 16)
        val ciphertext = encryptedBytes.sliceArray(16 until encryptedBytes.size)

        // The key bytes are used exactly as given, so a key length the algorithm rejects makes
        // cipher.init throw.
        val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), NPStringFog.decode(""))
        val cipher = Cipher.getInstance(NPStringFog.decode(""))
        cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))

        // doFinal throws if the ciphertext does not decrypt cleanly under this key and IV.
        val decryptedData = cipher.doFinal(ciphertext)

        return String(decryptedData, Charsets.UTF_8)
    }
}
