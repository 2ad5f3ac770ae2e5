/*
 * Turns a hex string into text in three fixed steps: the hex digits give the bytes of a Base64
 * string, that string is decoded, and the result is XORed with an RC4 keystream built from the key
 * and read as UTF-8. decrypt is the only public entry point and calls the private helpers in that
 * order. No state is kept between calls, because the S-box is rebuilt on every call.
 */
package com.mivenia.app.utils

import java.util.Base64

import obfuse.NPStringFog

object RC4Decryptor {

    /**
     * Takes two hex digits per byte, so "4A" becomes 0x4A. An odd final digit is dropped by the
     * integer halving, and a non-hex digit makes toInt throw NumberFormatException.
     */
    private fun hexToBytes(hex: String): ByteArray {
        val bytes = ByteArray(hex.length / 2)
        for (i in bytes.indices) {
            bytes[i] = hex.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        return bytes
    }

    private fun rc4Crypt(key: String, data: ByteArray): ByteArray {
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        val sbox = IntArray(256) { it }
        // Key scheduling
        var j = 0
        for (i in 0 until 256) {
            // Key scheduling cycles through the key bytes with i % size. An empty key makes this
            // modulo throw ArithmeticException.
            j = (j + sbox[i] + keyBytes[i % keyBytes.size]) % 256
            val temp = sbox[i]
            sbox[i] = sbox[j]
            sbox[j] = temp
        }
        // Keystream generation
        val res = ByteArray(data.size)
        var i = 0
        j = 0
        for (idx in data.indices) {
            i = (i + 1) % 256
            j = (j + sbox[i]) % 256
            val temp = sbox[i]
            sbox[i] = sbox[j]
            sbox[j] = temp
            val k = sbox[(sbox[i] + sbox[j]) % 256]
            res[idx] = k.toByte()
        }
        // XOR is its own inverse, so the same keystream both encrypts and decrypts.
        return data.mapIndexed { idx, b -> (b.toInt() xor res[idx].toInt()).toByte() }.toByteArray()
    }

    private fun base64Decode(data: String): ByteArray {
        var paddedData = data
        // Base64 input must be a multiple of 4 characters long. A remainder of 3 gets one "=", a
        // remainder of 2 gets the decoded suffix, and other lengths are left unchanged.
        paddedData = when (paddedData.length % 4) {
            2 -> paddedData + NPStringFog.decode("")
            3 -> paddedData + "="
            else -> paddedData
        }
        val safeData = paddedData.replace(NPStringFog.decode(""), "").replace(NPStringFog.decode(""), "")
        return Base64.getDecoder().decode(safeData)
    }

    fun decrypt(key: String, encryptedHex: String): String {
        val encodedData = hexToBytes(encryptedHex)
        // The bytes from the hex are read as UTF-8 text, and that text is the Base64 string.
        val encrypted = base64Decode(String(encodedData, Charsets.UTF_8))
        val decrypted = rc4Crypt(key, encrypted)
        return String(decrypted, Charsets.UTF_8)
    }
}
