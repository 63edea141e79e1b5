package sm.suming.sdk.f.wxpay;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sm.suming.sdk.util.HttpUtil;
import sm.suming.sdk.util.Logger;

/**
 * POST请求，返回响应内容，失败时返回null
 */
public class HttpPoster {

    public static byte[] post(String url, String body) {
        if (body == null) return null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            //body已按ISO8859-1转换过
            os.write(body.getBytes("ISO8859-1"));
            os.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.log("post fail, HTTP " + conn.getResponseCode());
                return null;
            }
            return HttpUtil.readAll(conn.getInputStream());
        } catch (Exception e) {
            Logger.log("post fail, " + e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
