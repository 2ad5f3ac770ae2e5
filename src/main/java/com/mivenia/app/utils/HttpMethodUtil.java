/*
 * Wraps HttpURLConnection for simple exchanges that return the whole response body as one String.
 * doGet reads a 200 response line by line. doGetCheck does the same, but on a 301, 302 or 303
 * status it passes the value of a response header to doGet and returns that result instead. doPost
 * writes the given body as UTF-8 and reads back the reply. Failures are caught inside each method
 * rather than rethrown: the GET methods put the status code or the exception text into the
 * returned string, and doPost returns whatever it read before the error.
 */
package com.mivenia.app.utils;

import com.sylatro.library.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import obfuse.NPStringFog;

public class HttpMethodUtil {
    public static String doGet(String httpurl) throws Exception {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        String result = NPStringFog.decode("");
        StringBuffer sbf = new StringBuffer();
        try {
            URL url = new URL(httpurl);
            connection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 30000 ms, that is 30 seconds for connecting and 30 seconds for
            // each read.
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            // 设置请求头
            connection.setRequestProperty(NPStringFog.decode(""), "");
            connection.setRequestProperty(NPStringFog.decode(""), "");
            // getResponseCode sends the request, and the body is opened only for a 200 status.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                String strRead = null;
                // readLine drops line terminators, so a multi-line body comes back joined with no
                // newlines between lines.
                while ((strRead = reader.readLine()) != null) {
                    sbf.append(strRead);
                }
            } else {
                // For a non-200 status the caller gets result followed by the number, for example
                // result then "404", instead of a body.
                sbf.append(result);
                sbf.append(connection.getResponseCode());
            }
        } catch (Exception e) {
            // The exception's toString text is returned in place of a body, so callers must
            // inspect the content to tell an error from a reply.
            sbf.append(result);
            sbf.append(e);
            e.printStackTrace();
            LogUtil.d(NPStringFog.decode(""), e.getLocalizedMessage());
        } finally {
            // reader is still null when no 200 body was opened, so only a stream that was actually
            // opened gets closed before disconnect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioE) {
                    ioE.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        result = sbf.toString();
        return result;
    }

    public static String doGetCheck(String httpurl) throws Exception {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        String result = NPStringFog.decode("");
        StringBuffer sbf = new StringBuffer();
        try {
            URL url = new URL(httpurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            // 设置请求头
            connection.setRequestProperty(NPStringFog.decode(""), "");
            connection.setRequestProperty(NPStringFog.decode(""), "");

            // With redirects followed by the connection itself, the 3xx branch below is reached
            // only for redirects it does not follow, such as a switch between http and https.
            connection.setInstanceFollowRedirects(true);
            // Only the first getResponseCode call waits for the server, and the later calls return
            // the cached status.
            if (connection.getResponseCode() == 302 || connection.getResponseCode() == 301 || connection.getResponseCode() == 303) {
                // 重定向时请求跳转后的地址并直接返回其结果
                result = doGet(connection.getHeaderField(NPStringFog.decode("")));
                // The finally block still runs on this early return and disconnects, while doGet
                // treats any further 3xx status like other non-200 codes.
                return result;
            } else {
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                    String strRead = null;
                    while ((strRead = reader.readLine()) != null) {
                        sbf.append(strRead);
                    }
                } else {
                    sbf.append(result);
                    sbf.append(connection.getResponseCode());
                }
            }
        } catch (Exception e) {
            sbf.append(result);
            sbf.append(e);
            e.printStackTrace();
            LogUtil.d(NPStringFog.decode(""), e.getLocalizedMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioE) {
                    ioE.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        result = sbf.toString();
        return result;
    }

    /**
     * 向服务器提交数据并读取响应
     *
     * @param reqUrl   请求的URL地址
     * @param postData 提交的数据
     * @return 响应内容
     */
    public static String doPost(String reqUrl, String postData) {
        StringBuffer response = new StringBuffer();
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        PrintWriter writer = null;
        try {
            URL url = new URL(reqUrl);

            conn = (HttpURLConnection) url.openConnection();

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod(NPStringFog.decode(""));
            // The read timeout is 50 s and the connect timeout is 60 s.
            conn.setReadTimeout(50 * 1000);
            conn.setConnectTimeout(60 * 1000);
            //设置请求头
            conn.setRequestProperty(NPStringFog.decode(""), "");
            conn.setRequestProperty(NPStringFog.decode(""), "");
            conn.setRequestProperty(NPStringFog.decode(""), "");

            // Opening the output stream sends the request body, so all request properties must be
            // set before this line.
            writer = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8));


            // 写入请求数据
            writer.print(postData);
            writer.flush();
            // For an error status getInputStream throws, and the catch below leaves response with
            // whatever was appended so far, usually nothing.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String lines;
            while ((lines = reader.readLine()) != null) {
                response.append(lines);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The writer is closed first, then the reader, then the connection is dropped, and
            // each step is skipped if that object was never created.
            if (writer != null) {
                writer.close();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response.toString();
    }


}
