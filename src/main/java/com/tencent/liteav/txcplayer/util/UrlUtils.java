/*
 * Static helpers that turn media URLs into derived strings: file extensions, paths with an
 * inserted suffix, URLs with appended query parameters, escaped URLs and cache file names.
 * buildCacheFileName combines the others: it hashes the URL with hashHex, takes the extension from
 * getExtension, and for one kind of extension hashes the cleanUrl form instead, so URLs that
 * differ only in the removed parts get the same name. escapeUrl asks isUrlEncoded first and
 * returns already encoded input unchanged. The class keeps no state.
 */
package com.tencent.liteav.txcplayer.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.liteav.base.util.LiteavLog;

import java.net.URLDecoder;
import java.security.MessageDigest;

import obfuse.NPStringFog;

/**
 * URL 解析相关的 Util 函数工具类
 */
public final class UrlUtils {

    /**
     * 获取 URL 地址的扩展名
     */
    public static String getExtension(String fileName) {
        String defaultExtension = NPStringFog.decode("");
        String extension = defaultExtension;
        if (!TextUtils.isEmpty(fileName)) {

            // 检查'?'号位置，截取文件名
            int index = fileName.indexOf('?');
            // Requiring index > 0 keeps a name that starts with '?' whole; "a.mp4?x=1" becomes
            // "a.mp4".
            if (index > 0) {
                fileName = fileName.substring(0, index);
            }

            // 自最后一个'.'号开始截取扩展名部分
            index = fileName.lastIndexOf('.');
            // A trailing dot gives no extension: for "a." the index equals length - 1, so the
            // default stays, while "a.mp4" yields "mp4".
            if (index >= 0 && index < (fileName.length() - 1)) {
                extension = fileName.substring(index + 1);
            }
        }
        // A candidate containing the decoded marker is rejected in favour of the default.
        return extension.contains(NPStringFog.decode("")) ? defaultExtension : extension;
    }

    /**
     * 插入 URL 文件后缀名
     */
    public static String insertPathSuffix(String filePath, String suffix) {
        // A null or empty path gives null, while an empty suffix returns the path unchanged.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        if (!TextUtils.isEmpty(suffix)) {
            // 获取文件路径
            String path = Uri.parse(filePath).getPath();
            if (path != null) {
                // 根据文件路径获取不包含参数的文件名称或目录名称
                String[] fragments = path.split(NPStringFog.decode(""));
                if (fragments.length > 0) {
                    String filename = fragments[fragments.length - 1];

                    // 将文件名称插入到字符串中，并将字符串前半部分与参数拼接
                    int index = filePath.lastIndexOf(filename);
                    // The name is found in the full string by lastIndexOf; at index 0 nothing
                    // precedes it and no insertion is made, otherwise the suffix, wrapped by two
                    // decoded separators, goes right before the name.
                    if (index > 0) {
                        filePath = filePath.substring(0, index) + NPStringFog.decode("") + suffix
                                + NPStringFog.decode("") + filePath.substring(index);
                    }
                }
            }
        }
        return filePath;
    }

    /**
     * 追加 URL 请求参数
     */
    public static String appendQueryParams(String filePath, String cosKey, String cos, int extraParam) {
        // 解析字符串为 Uri 对象
        Uri uri = Uri.parse(filePath);

        // 判断 Uri 对象是否包含请求参数，包含则拼接分隔符
        String queryParams = uri.getQuery();
        // With no existing query the new parameters start from the decoded initial value;
        // otherwise a decoded separator is appended before them.
        if (TextUtils.isEmpty(queryParams)) {
            queryParams = NPStringFog.decode("");
        } else {
            queryParams += NPStringFog.decode("");
        }

        // A missing cos value is replaced by a decoded default, so the parameter always carries a
        // value.
        if (TextUtils.isEmpty(cos)) {
            cos = NPStringFog.decode("");
        }
        queryParams += (NPStringFog.decode("") + cosKey + NPStringFog.decode("") + cos
                + NPStringFog.decode("") + extraParam);

        // 设置 query 参数
        Uri.Builder builder = uri.buildUpon().query(queryParams);

        // Uri.decode undoes the percent-encoding that the builder applies, so the query comes back
        // with its raw characters.
        return Uri.decode(builder.build().toString());
    }

    /**
     * 计算摘要并转为十六进制字符串，失败时返回原字符串
     */
    public static String hashHex(String inStr) {
        // On any failure, such as an unavailable algorithm, the input itself is returned.
        String retVal = inStr;
        try {
            // 生成摘要对象
            MessageDigest md = MessageDigest.getInstance(NPStringFog.decode(""));
            md.update(inStr.getBytes());
            byte[] digest = md.digest();
            // 转换为指定格式的字符串
            StringBuffer sb = new StringBuffer(NPStringFog.decode(""));
            for (int i = 0; i < digest.length; i++) {
                int v = digest[i];
                // Bytes are signed, so -1 becomes 255; a value below 16 gets a decoded padding
                // string before Integer.toHexString, which alone would turn 10 into the single
                // digit "a".
                if (v < 0) {
                    v += 256;
                }
                if (v < 16) {
                    sb.append(NPStringFog.decode(""));
                }
                sb.append(Integer.toHexString(v));
            }
            retVal = sb.toString();
        } catch (Exception e) {
        }
        return retVal;
    }

    /**
     * 转义 URL 字符串
     */
    public static String escapeUrl(String raw) {
        String tag = NPStringFog.decode("");
        String escaped = raw;
        try {
            // Input judged already encoded is only logged and returned as is, so it is not encoded
            // twice.
            if (isUrlEncoded(escaped)) {
                LiteavLog.w(tag, NPStringFog.decode(""));
            } else {
                byte[] rawBytes = raw.getBytes(NPStringFog.decode(""));
                StringBuilder buffer = new StringBuilder(rawBytes.length);
                for (byte byteValue : rawBytes) {
                    int c = byteValue;
                    // Bytes are shifted into 0..255; control characters, space, non-ASCII bytes
                    // and the quote, percent, angle bracket, square bracket, backslash, caret,
                    // backtick, brace and pipe characters are written through the decoded format
                    // pattern, all others are copied as single characters.
                    if (c < 0) {
                        c += 0x100;
                    }
                    if (c <= 0x20 || c >= 0x7f || c == 0x22 || c == 0x25 || c == 0x3c || c == 0x3e || c == 0x5b || c == 0x5c
                            || c == 0x5d || c == 0x5e || c == 0x60 || c == 0x7b || c == 0x7c || c == 0x7d) {
                        buffer.append(String.format(NPStringFog.decode(""), c));
                    } else {
                        buffer.append((char) c);
                    }
                }
                escaped = buffer.toString();
            }
        } catch (Exception e) {
            // Any failure, such as an unsupported charset name, leaves the input unchanged.
            LiteavLog.e(tag, NPStringFog.decode(""), e);
        }
        return escaped;
    }

    /**
     * 生成 URL 属性构建缓存文件名称
     */
    public static String buildCacheFileName(String url) {
        String retFileName;
        String baseFileName = UrlUtils.hashHex(url);
        String extName = UrlUtils.getExtension(url);
        if (!TextUtils.isEmpty(extName)) {
            // An extension ending in the first decoded marker replaces the extension with a fixed
            // decoded suffix; one ending in the second marker keeps its extension but hashes the
            // cleaned URL.
            if (!extName.toLowerCase().endsWith(NPStringFog.decode(""))) {
                String filename = baseFileName;
                if (extName.toLowerCase().endsWith(NPStringFog.decode(""))) {
                    // 对清理后的 URL 取哈希
                    filename = UrlUtils.hashHex(cleanUrl(url));
                }
                retFileName = filename + NPStringFog.decode("") + extName;
            } else {
                retFileName = baseFileName + NPStringFog.decode("");
            }
        } else {
            // With no extension the hash gets a decoded default suffix.
            retFileName = baseFileName + NPStringFog.decode("");
        }
        return retFileName;
    }

    /**
     * Base64 解码
     *
     * @param in 传入经过 base64 编码的字符串
     * @return 返回解码之后的字符串
     */
    public static String base64Decode(String in) {
        // The bytes are turned into text with the platform default charset.
        byte[] bytes = Base64.decode(in, Base64.DEFAULT);
        return new String(bytes);
    }

    /**
     * 判断 URL 字符串是否已经进行过编码
     *
     * @return true 表示该 URL 字符串已经经过编码，false 表示该 URL 字符串没有经过编码。
     */
    private static boolean isUrlEncoded(String url) {
        String replacement = NPStringFog.decode("");
        boolean isEncoded = true;
        // Null counts as encoded, so escapeUrl returns it without touching it.
        if (null == url) {
            return isEncoded;
        }
        try {
            String decodeUrl = URLDecoder.decode(url, NPStringFog.decode(""));
            // Both the decoded and the raw form get the same replacement before comparing; any
            // difference means the input held escape sequences, and a decoding failure counts as
            // not encoded.
            String strB = decodeUrl.replace("", replacement);
            String strA = url.replace("", replacement);
            isEncoded = !strA.equals(strB);
        } catch (Exception e) {
            LiteavLog.e(NPStringFog.decode(""), "", e);
            isEncoded = false;
        }
        return isEncoded;
    }

    /**
     * 移除 URL 中两个标记之间的片段，并截去指定标记之后的部分
     */
    private static String cleanUrl(String url) {
        // A section from the first marker up to and including an end marker searched from 13
        // characters past its start is removed, but only when that end marker is not the last
        // character.
        int beg = url.indexOf(NPStringFog.decode(""));
        if (beg >= 0) {
            int end = url.indexOf(NPStringFog.decode(""), beg + 13);
            if (end >= 0 && end < url.length() - 1) {
                url = url.substring(0, beg) + url.substring(end + 1);
            }
        }

        // Everything from the first occurrence of this further marker onward is then cut off.
        int pos = url.indexOf(NPStringFog.decode(""));
        if (pos >= 0) {
            url = url.substring(0, pos);
        }

        return url;
    }
}
