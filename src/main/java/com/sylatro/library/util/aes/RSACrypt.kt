/*
 * Splits byte arrays into fixed-size chunks, runs each chunk through a JCE Cipher and joins the
 * results in order, so that payloads longer than one block can be encrypted with a public key and
 * decrypted with either key. Keys are passed either as PublicKey objects or as Base64 strings; the
 * strings are parsed by a KeyFactory as X.509 public or PKCS#8 private specs. genKeyPair writes
 * exactly such strings from a new 2048-bit pair, so its output feeds the String overloads. Each
 * method creates its own Cipher, so calls share no state.
 */
package com.sylatro.library.util.aes

import android.util.Base64

import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.HashMap

import javax.crypto.Cipher

import kotlin.jvm.JvmStatic

import obfuse.NPStringFog

object RSACrypt {
    const val KEY_ALGORITHM = ""//非对称加密密钥算法
    const val SIGNATURE_ALGORITHM = ""//数字签名签名/验证算法
    const val PUBLIC_KEY = ""//公钥
    const val PRIVATE_KEY = ""//私钥

    /**
     * 公钥解密
     *
     * @param encrypteddata 待解密数据
     * @param publicKey         密钥
     * @return byte[] 解密数据
     */
    @JvmStatic
    @Throws(Exception::class)
    fun decryptByPublicKey(encrypteddata: ByteArray, publicKey: PublicKey): ByteArray {
        val cipher = Cipher.getInstance(/* transformation = */ NPStringFog.decode(""))
        cipher.init(Cipher.DECRYPT_MODE, publicKey)

        //所有加密数据
        val datas = encrypteddata

        //解密块大小
        val block_size = 256

        //解密后所有数组数据
        val raw: ByteArray

        //输出流，存放解密分段数据
        val bos = ByteArrayOutputStream()
        //对数据分段解密
        var i = 0
        var j = 0
        // Each pass decrypts one 256-byte chunk, the 2048/8 byte length of a block from
        // genKeyPair's keys. doFinal resets the cipher after each chunk, so the same instance
        // serves the next one. Example: 512 bytes gives chunks at offsets 0 and 256; empty input
        // skips the loop and returns an empty array.
        while (datas.size - i > 0) {
            val data: ByteArray
            data = if (datas.size - i > block_size) {
                cipher.doFinal(datas, i, block_size)
            } else {
                // Since i equals j * block_size, this length is just the bytes left, e.g. 300
                // bytes leaves 44 at offset 256.
                cipher.doFinal(datas, i, datas.size - j * block_size)
            }
            // 写入块解密数据, 并累加总解密数据
            bos.write(data, 0, data.size)
            // j counts finished chunks and i is rebuilt from it, so offsets stay on multiples of
            // block_size.
            j++
            i = j * block_size
        }

        //获取所有解密数据
        raw = bos.toByteArray()
        bos.close()

        return raw
    }

    /**
     * 公钥加密
     *
     * @param data 待加密数据
     * @param publicKey   密钥
     * @return byte[] 加密数据
     */
    @JvmStatic
    @Throws(Exception::class)
    fun encryptByPublicKey(data: ByteArray, publicKey: PublicKey): ByteArray {
        val cipher = Cipher.getInstance(/* transformation = */ NPStringFog.decode(""))
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)

        //所有待加密数据
        val datas = data

        //加密块大小
        val block_size = 245

        //加密后所有数据
        val raw: ByteArray

        //输出流，存放加密分段数据
        val bos = ByteArrayOutputStream()
        //对数据分段加密
        var i = 0
        var j = 0
        // Plaintext is read in 245-byte chunks, e.g. 500 bytes becomes 245, 245 and 10. Each
        // chunk's output is appended in order, so the decrypt methods can only split it again if
        // every output block is 256 bytes long.
        while (datas.size - i > 0) {
            val datadadas: ByteArray
            datadadas = if (datas.size - i > block_size) {
                cipher.doFinal(datas, i, block_size)
            } else {
                cipher.doFinal(datas, i, datas.size - j * block_size)
            }
            // 写入块加密数据, 并累加总加密数据
            bos.write(datadadas, 0, datadadas.size)
            j++
            i = j * block_size
        }

        //获取所有加密数据
        raw = bos.toByteArray()
        bos.close()

        return raw
    }

    /**
     * 私钥解密
     *
     * @param encrypteddata 已加密数据
     * @param privateKey        私钥(BASE64编码)
     * @return byte[] 解密后数据
     */
    @Throws(Exception::class)
    fun decryptByPrivateKey(encrypteddata: ByteArray, privateKey: String?): ByteArray {
        val privateKey2 = privateKey
        // DEFAULT decoding accepts the line breaks that genKeyPair's DEFAULT encoding inserts. The
        // bytes must form a PKCS#8 key, or generatePrivate throws.
        val keyBytes = Base64.decode(privateKey2, Base64.DEFAULT)
        val pkcs8KeySpec = PKCS8EncodedKeySpec(keyBytes)
        val keyFactory =
            KeyFactory.getInstance(NPStringFog.decode(""))
        val privateK = keyFactory.generatePrivate(pkcs8KeySpec)
        // The key factory's algorithm name alone is the transformation, so the provider's default
        // mode and padding apply. The encrypting side must use matching padding.
        val cipher = Cipher.getInstance(
            /* transformation = */ keyFactory.algorithm
        )
        cipher.init(Cipher.DECRYPT_MODE, privateK)

        //所有加密数据
        val datas = encrypteddata

        //解密块大小
        val block_size = 256

        //解密后所有数据
        val raw: ByteArray

        //输出流，存放解密分段数据
        val bos = ByteArrayOutputStream()
        //对数据分段解密
        var i = 0
        var j = 0
        // Same chunk walk as decryptByPublicKey, here with the private key.
        while (datas.size - i > 0) {
            val datadadas: ByteArray
            datadadas = if (datas.size - i > block_size) {
                cipher.doFinal(datas, i, block_size)
            } else {
                cipher.doFinal(datas, i, datas.size - j * block_size)
            }
            // 写入块解密数据, 并累加总解密数据
            bos.write(datadadas, 0, datadadas.size)
            j++
            i = j * block_size
        }

        //获取所有解密数据
        raw = bos.toByteArray()
        bos.close()

        return raw
    }

    /**
     * 公钥加密
     *
     * @param data 待加密数据
     * @param publicKey   公钥(BASE64编码)
     * @return byte[]
     */
    @Throws(Exception::class)
    fun encryptByPublicKey(data: ByteArray, publicKey: String?): ByteArray {
        val publicKey2 = publicKey
        // Expects the X.509 encoding that genKeyPair stores for the public key.
        val keyBytes = Base64.decode(publicKey2, Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(keyBytes)
        val keyFactory =
            KeyFactory.getInstance(NPStringFog.decode(""))
        val publicK = keyFactory.generatePublic(keySpec)
        // 对数据加密
        val cipher = Cipher.getInstance(keyFactory.algorithm)
        cipher.init(Cipher.ENCRYPT_MODE, publicK)

        //所有待加密数据
        val datas = data

        //加密块大小
        val block_size = 245

        //加密后所有数据
        val raw: ByteArray

        //输出流，存放加密分段数据
        val bos = ByteArrayOutputStream()
        //对数据分段加密
        var i = 0
        var j = 0
        // Same 245-byte chunking as the PublicKey overload; only key parsing differs.
        while (datas.size - i > 0) {
            val datadadas: ByteArray
            datadadas = if (datas.size - i > block_size) {
                cipher.doFinal(datas, i, block_size)
            } else {
                cipher.doFinal(datas, i, datas.size - j * block_size)
            }
            // 写入块加密数据, 并累加总加密数据
            bos.write(datadadas, 0, datadadas.size)
            j++
            i = j * block_size
        }

        //获取所有加密数据
        raw = bos.toByteArray()
        bos.close()

        return raw
    }

    /**
     * 生成密钥对(公钥和私钥)
     *
     * @return Map
     * @throws NoSuchAlgorithmException
     */
    @Throws(Exception::class)
    fun genKeyPair(): Map<String, String> {
        val keyPairGen = KeyPairGenerator.getInstance(
            /* algorithm = */ NPStringFog.decode("")
        )
        // A 2048-bit modulus gives the 256-byte blocks that the decrypt methods assume.
        keyPairGen.initialize(2048)
        val keyPair = keyPairGen.generateKeyPair()
        // These casts throw ClassCastException if the generator does not yield RSA keys.
        val publicKey = keyPair.public as RSAPublicKey
        val privateKey = keyPair.private as RSAPrivateKey
        val keyPairMap: MutableMap<String, String> = HashMap<String, String>(2)
        // Stores the public key's encoded form, then the private key's, as Base64 with DEFAULT
        // flags, which the String overloads decode back.
        keyPairMap[NPStringFog.decode("")] = Base64.encodeToString(publicKey.encoded, Base64.DEFAULT)
        keyPairMap[NPStringFog.decode("")] =
            Base64.encodeToString(privateKey.encoded, Base64.DEFAULT)
        return keyPairMap
    }
}
