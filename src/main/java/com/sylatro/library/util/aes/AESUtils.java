/*
 * Decrypts and encrypts data with symmetric and public-key ciphers whose algorithm, transformation
 * and key material come from decoded strings. The symmetric paths (aesCrypt, aesDecrypt,
 * decryptWithDefaultKey) build a SecretKeySpec and an IvParameterSpec and run a single doFinal.
 * The public-key paths build a PublicKey from X.509 bytes, taken from raw bytes, a string or a PEM
 * stream, and use it to decrypt or encrypt. Most string entry points catch failures, print them
 * and return null; newEncode returns a fixed decoded string instead.
 */
package com.sylatro.library.util.aes;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import obfuse.NPStringFog;

/**
 * RSA 加密解密
 *
 */
public class AESUtils {

    public static final String RSA = "RSA";

    public static final String ECB_PKCS1_PADDING = "";

    public static final int DEFAULT_KEY_SIZE = 2048;

    public static final String MD5KEY = "";

    /**
     * Separator between encrypted segments, used by decryptByPublicKeyForSpilt. If it has no
     * bytes, that method decrypts the whole buffer in one piece.
     */
    public static final byte[] DEFAULT_SPLIT = NPStringFog.decode("").getBytes();

    public static final int DEFAULT_BUFFERSIZE = 245;


    /**
     * Key and IV for aesDecrypt, built once at class load. The key uses UTF-8, while the IV uses
     * the platform default charset.
     */
    private static final byte[] aesKey = NPStringFog.decode("").getBytes(StandardCharsets.UTF_8);
    private static final byte[] aesIv = NPStringFog.decode("").getBytes();


    /**
     * Runs one single-shot cipher pass in the mode given by type (Cipher.ENCRYPT_MODE or
     * DECRYPT_MODE). Checked crypto failures, such as a bad key length or bad padding, are
     * rethrown as unchecked RuntimeException.
     */
    private static byte[] aesCrypt(byte[] plainText, byte[] aesKey, byte[] aesIv, int type) {
        try {
            SecretKeySpec key = new SecretKeySpec(aesKey, NPStringFog.decode(""));
            IvParameterSpec iv = new IvParameterSpec(aesIv);
            Cipher cipher = Cipher.getInstance(NPStringFog.decode(""));
            cipher.init(type, key, iv);
            return cipher.doFinal(plainText);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Decodes URL-safe Base64 with no padding or wrapping, decrypts it with the class key and IV,
     * and builds text in the platform charset. Any Exception, including malformed input, is
     * printed and turned into null, so callers get null rather than the declared exception.
     */
    public static String aesDecrypt(String encryptedText) throws Exception {
        try{
            SecretKeySpec key = new SecretKeySpec(aesKey, NPStringFog.decode(""));
            Cipher cipher = Cipher.getInstance(NPStringFog.decode(""));
            cipher.init(Cipher.DECRYPT_MODE,key,new IvParameterSpec(aesIv));
            byte[] plainBytes = cipher.doFinal(Base64.decode(encryptedText, Base64.URL_SAFE|Base64.NO_PADDING|Base64.NO_WRAP));
            String result = new String(plainBytes);
            return result;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same cipher setup as aesDecrypt, but with its own key and IV, decoded on every call. It is
     * used by decryptVersion, and its exceptions go to the caller.
     */
    private static byte[] decryptWithDefaultKey(byte[] encryptedData) throws Exception {
        byte[] keyStr = NPStringFog.decode("").getBytes(StandardCharsets.UTF_8);

        SecretKeySpec key = new SecretKeySpec(keyStr, NPStringFog.decode(""));
        Cipher cipher = Cipher.getInstance(NPStringFog.decode(""));
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(NPStringFog.decode("").getBytes()));
        return cipher.doFinal(encryptedData);
    }

    /**
     * Keeps only the body of a PEM stream. Lines starting with '-', such as the BEGIN and END
     * markers, are skipped, and the remaining lines are joined with '\r' before loadPublicKey
     * Base64-decodes them.
     */
    private static String readPemBody(final InputStream inputStream) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();

        String line;
        while ((line = br.readLine()) != null) {
            if (line.charAt(0) == '-') {
                continue;
            }

            builder.append(line);
            builder.append('\r');
        }

        return builder.toString();
    }

    /**
     * Wraps the char[] overload and turns its checked Exception into a RuntimeException.
     */
    public static byte[] decodeHex(String source) {
        try {
            return decodeHex(source.toCharArray());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Turns hex text into bytes, two characters per byte with the high nibble first. An odd length
     * is rejected up front because the loop always reads characters in pairs.
     */
    public static byte[] decodeHex(char[] data) throws Exception {
        int len = data.length;
        if ((len & 0x01) != 0) {
            throw new Exception(NPStringFog.decode(""));
        }
        byte[] out = new byte[len >> 1];

        // two characters from the hex value.
        for (int i = 0, j = 0; j < len; i++) {
            // For example, "0aFF" yields 0<<4|10 = 0x0A, then 15<<4|15 = 0xFF, which is stored as
            // byte -1.
            int f = toDigit(data[j], j) << 4;
            j++;
            f = f | toDigit(data[j], j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }

        return out;
    }

    /**
     * Character.digit with radix 16 accepts 0-9, a-f and A-F. Any other character raises an
     * exception naming the character and its index.
     */
    public static int toDigit(char c, int index) throws Exception {
        int digit = Character.digit(c, 16);
        if (digit == -1) {
            throw new Exception(NPStringFog.decode("") + c + NPStringFog.decode("") + index);
        }
        return digit;
    }

    /**
     * Provider subclass at version 1.0 that registers two property entries when it is constructed.
     */
    public static class CryptoProvider extends Provider {
        public CryptoProvider() {
            super("", 1.0, NPStringFog.decode(""));
            put(NPStringFog.decode(""),
                    "");
            put(NPStringFog.decode(""),
                    "");
        }
    }

    /**
     * Builds a public key with getPublicKey, decrypts the URL-safe Base64 input with it, and reads
     * the bytes in the platform charset. Any failure is printed and returns null.
     */
    public static String decrypt(String str) {
        try {
            Cipher cipher1 = Cipher.getInstance(NPStringFog.decode(""));
            PublicKey key = getPublicKey(NPStringFog.decode(""));
            cipher1.init(Cipher.DECRYPT_MODE, key);
            byte[] buffer = cipher1.doFinal(UrlSafeBase64.decode(str));
            return new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypts with a caller-supplied key and IV through aesCrypt, so crypto errors arrive as
     * RuntimeException.
     */
    public static byte[] decrypt(byte[] data, byte[] aesKey, byte[] aesIv) {
        return aesCrypt(data,aesKey ,aesIv , Cipher.DECRYPT_MODE);
    }

    /**
     * * 解密,可以用公钥
     */
    public static byte[] decryptByPublicKey(byte[] data, byte[] key)
            throws Exception {
        // Parses key as X.509-encoded bytes and decrypts data in a single doFinal call; all
        // failures propagate to the caller.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(key);
        PublicKey publicKey = KeyFactory.getInstance(NPStringFog.decode("")).generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance(NPStringFog.decode(""));
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }


    /**
     * Treats data as encrypted segments joined by DEFAULT_SPLIT, decrypts each segment with
     * decryptByPublicKey and concatenates the results in order. With a one-byte separator S and
     * data A A S B B, index 2 matches S: bytes [0,2) are decrypted, latestStartIndex becomes 3 and
     * the scan resumes at 3. Index 4, the last one, then decrypts bytes [3,5).
     */
    public static byte[] decryptByPublicKeyForSpilt(byte[] data, byte[] key)
            throws Exception {

        int splitLen = DEFAULT_SPLIT.length;
        if (splitLen <= 0) {
            return decryptByPublicKey(data, key);
        }
        int dataLen = data.length;
        final List<Byte> allBytes = new ArrayList<Byte>(1024);
        int latestStartIndex = 0;
        for (int i = 0; i < dataLen; i++) {
            byte bt = data[i];
            boolean isMatchSplit = false;
            // The final index always closes the last segment, and that segment includes the final
            // byte.
            if (i == dataLen - 1) {
                // 到data的最后了
                byte[] part = new byte[dataLen - latestStartIndex];
                System.arraycopy(data, latestStartIndex, part, 0, part.length);
                byte[] decryptPart = decryptByPublicKey(part, key);
                for (byte b : decryptPart) {
                    allBytes.add(b);
                }
                // This moves i to dataLen or beyond, so the loop ends after the last segment.
                latestStartIndex = i + splitLen;
                i = latestStartIndex - 1;
            } else if (bt == DEFAULT_SPLIT[0]) {
                if (splitLen > 1) {
                    // A multi-byte separator only counts when i+splitLen < dataLen and every one
                    // of its bytes matches data from i onward; the first mismatch breaks out.
                    if (i + splitLen < dataLen) {// 没有超出data的范围
                        for (int j = 1; j < splitLen; j++) {
                            if (DEFAULT_SPLIT[j] != data[i + j]) {
                                break;
                            }
                            if (j == splitLen - 1) {
                                // 验证到split的最后一位，都没有break，则表明已经确认是split段
                                isMatchSplit = true;
                            }
                        }
                    }
                } else {
                    // split只有一位，则已经匹配了
                    isMatchSplit = true;
                }
            }
            if (isMatchSplit) {
                byte[] part = new byte[i - latestStartIndex];
                System.arraycopy(data, latestStartIndex, part, 0, part.length);
                byte[] decryptPart = decryptByPublicKey(part, key);
                for (byte b : decryptPart) {
                    allBytes.add(b);
                }
                // The next segment starts just after the separator. i is set one position before
                // it because the for loop increments i next.
                latestStartIndex = i + splitLen;
                i = latestStartIndex - 1;
            }
        }
        // Unboxes the collected List<Byte> into the primitive array that is returned.
        byte[] bytes = new byte[allBytes.size()];
        {
            int i = 0;
            for (byte b : allBytes) {
                bytes[i++] = b;
            }
        }
        return bytes;
    }

    /**
     * Null or empty input is returned as it is. Otherwise the text is Base64-decoded, decrypted
     * with decryptWithDefaultKey and read in the platform charset, and any failure returns null.
     */
    public static String decryptVersion(String str) {
        if (TextUtils.isEmpty(str)){
            return str;
        }
        try {
            byte[] bytes = Base64Decoder.decodeToBytes(str);
            bytes = decryptWithDefaultKey(bytes);
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * * 加密,使用公钥
     */
    public static byte[] encrypt(byte[] data, PublicKey key) throws Exception {
        // Uses a transformation taken from a decoded string; the three-argument overload lets
        // callers choose their own.
        return encrypt(data, key, NPStringFog.decode(""));
    }

    public static byte[] encrypt(byte[] data, PublicKey key, String cipherALg) throws Exception {
        Cipher cipher = Cipher.getInstance(cipherALg);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * Uses the string's UTF-8 bytes directly as the X.509 encoding, with no Base64 step, unlike
     * loadPublicKey and newEncode.
     */
    public static PublicKey getPublicKey(String publication) throws Exception {
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publication.getBytes(StandardCharsets.UTF_8));
        KeyFactory keyFactory = KeyFactory.getInstance(NPStringFog.decode(""));
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        return publicKey;
    }

    /**
     * Load a public key from the specified input stream.
     */
    public static PublicKey loadPublicKey(final InputStream publicKeyInputStream) throws Exception {
        PublicKey publicKey = null;
        try {
            // I/O, null-pointer, algorithm and key-spec failures are each rethrown as a plain
            // Exception with its own decoded message and no cause. Any other exception propagates
            // unchanged.
            final String key = readPemBody(publicKeyInputStream);

            byte[] byteKey = Base64Util.decode(key);

            KeyFactory kf = KeyFactory.getInstance(NPStringFog.decode(""));
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(byteKey);
            publicKey = kf.generatePublic(pubKeySpec);
        } catch (final IOException e) {
            throw new Exception(NPStringFog.decode(""));
        } catch (final NullPointerException e) {
            throw new Exception(NPStringFog.decode(""));
        } catch (final NoSuchAlgorithmException e) {
            throw new Exception(NPStringFog.decode(""));
        } catch (final InvalidKeySpecException e) {
            throw new Exception(NPStringFog.decode(""));
        }

        return publicKey;
    }

    /**
     * 加密
     */
    public static String newEncode(String passwd) {
        // Encrypts the UTF-8 bytes of passwd with a public key decoded from Base64, using
        // RSACrypt.encryptByPublicKey, and returns URL-safe Base64 text. On any failure it returns
        // a fixed decoded string rather than null.
        String result;
        try {
            byte[] keyBytes = Base64Util.decode(NPStringFog.decode(""));
            PublicKey key = KeyFactory.getInstance(NPStringFog.decode(""))
                    .generatePublic(new X509EncodedKeySpec(keyBytes));
            byte[] data = passwd.getBytes(StandardCharsets.UTF_8);
            byte[] encryptedData = RSACrypt.encryptByPublicKey(data, key);
            String safeEncodeStr = UrlSafeBase64.encodeToString(encryptedData);
            result = safeEncodeStr;
        } catch (Exception e) {
            e.printStackTrace();
            result = NPStringFog.decode("");
        }
        return result;
    }

}
