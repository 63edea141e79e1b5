package sm.suming.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * GET请求
 */
public class HttpUtil {

    public interface HttpCallback {
        void onSuccess(String data);

        void onFailure(String reason);
    }

    /**
     * 在子线程中请求，回调也在该子线程
     */
    public static void get(final String url, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data;
                try {
                    data = request(url);
                } catch (Exception e) {
                    Logger.log("请求失败 " + url + " " + e);
                    callback.onFailure(String.valueOf(e));
                    return;
                }
                callback.onSuccess(data);
            }
        }).start();
    }

    /**
     * 同步请求，失败时返回null
     */
    public static String get(String url) {
        try {
            return request(url);
        } catch (Exception e) {
            Logger.log("请求失败 " + url + " " + e);
            return null;
        }
    }

    private static String request(String address) throws IOException, URISyntaxException {
        HttpURLConnection conn = (HttpURLConnection) toUrl(address).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 读完并关闭输入流
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    //参数中含有URL不允许的字符（如JSON）时逐个转义
    private static URL toUrl(String address) throws IOException, URISyntaxException {
        try {
            return new URI(address).toURL();
        } catch (URISyntaxException e) {
            URL url = new URL(address);
            return new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(),
                    url.getPath(), url.getQuery(), url.getRef()).toURL();
        }
    }
}
