/*
 * Builds signed XML request bodies and parses flat XML replies. genProductArgs fills an ordered
 * parameter list with app id, merchant id, a fresh nonce and the order id. sign hashes that list,
 * the signature is appended as the last parameter, and toXml wraps each pair in an element inside
 * a root xml tag. parseXml turns a reply back into a name-to-text map.
 */
package sm.suming.sdk.f.wxpay;

import android.util.Xml;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

import sm.suming.sdk.config.AppConfig;
import sm.suming.sdk.util.Logger;
import sm.suming.sdk.util.Md5Util;
import sm.suming.sdk.util.NonceUtil;

public class PayRequestUtil {

	/**
	 * 微信支付sign签名
	 */
	public static String sign(List<NameValuePair> paramList) {
		// Pairs are joined in list order, not sorted, and the app key is appended last. For
		// example, [a=1, b=2] becomes "a=1&b=2&key=<appKey>". The result is then MD5-hashed and
		// upper-cased.
		StringBuilder sb = new StringBuilder(512);
		for (int i = 0; i < paramList.size(); i++) {
			sb.append(paramList.get(i).getName());
			sb.append('=');
			sb.append(paramList.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(AppConfig.appKey);
		String signature = Md5Util.md5(sb.toString().getBytes()).toUpperCase();
		Logger.log("包的签名" + signature);
		return signature;
	}

	/**
	 * Same signing rule as sign, but the exact string fed to the hash is also appended to buffer
	 * so it can be inspected.
	 */
	public static String signAndLog(List<? extends NameValuePair> paramList, StringBuffer buffer) {
		StringBuilder sb = new StringBuilder(512);
		for (int i = 0; i < paramList.size(); i++) {
			sb.append(paramList.get(i).getName());
			sb.append('=');
			sb.append(paramList.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(AppConfig.appKey);
		buffer.append("sign str\n" + sb.toString() + "\n\n");
		String signature = Md5Util.md5(sb.toString().getBytes()).toUpperCase();
		Logger.log("app签名" + signature);
		return signature;
	}

	/**
	 * 解析Xml
	 */
	public static Map<String, String> parseXml(String xml) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(new StringReader(xml)); // 设置输入流

			int eventType = parser.getEventType();

			// Each start tag other than the root "xml" becomes a map entry holding its text.
			// nextText moves the parser onto the matching end tag. A repeated tag name keeps its
			// last value. Nested child elements make nextText throw, and any exception returns
			// null rather than a partial map.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (eventType) {
				// 文档开始事件
				case XmlPullParser.START_DOCUMENT:
					break;
				// 开始元素事件
				case XmlPullParser.START_TAG:
					if (!"xml".equals(nodeName)) {
						map.put(nodeName, parser.nextText());
					}
					break;
				// 结束元素事件
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}

			return map;
		} catch (Exception e) {
			Logger.log(e.toString());
		}
		return null;

	}

	/**
	 * 生成带签名的请求Xml
	 */
	public static String genProductArgs(String orderId) {
		StringBuffer buffer = new StringBuffer();
		try {
			// A new nonce is drawn for every request, so two calls with the same orderId produce
			// different signatures.
			final String nonceStr = NonceUtil.generate();

			buffer.append("</xml>");

			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", AppConfig.appId));
			packageParams.add(new BasicNameValuePair("mch_id", AppConfig.mchId));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("out_trade_no", orderId));

			// The signature is computed before the "sign" pair is added, so it covers only the
			// four preceding parameters.
			String sign = sign(packageParams);
			packageParams.add(new BasicNameValuePair("sign", sign));

			String xmlstring = toXml(packageParams);

			// The default-charset bytes are read back as ISO8859-1. ASCII text is unchanged, but
			// each byte of a multi-byte character becomes a separate char.
			xmlstring = new String(xmlstring.getBytes(), "ISO8859-1");
			return xmlstring;

		} catch (Exception e) {
			Logger.log("genProductArgs fail, ex = " + e.getMessage());
			return null;
		}

	}

	/**
	 * Names and values are inserted verbatim with no escaping, so they must not contain XML markup
	 * characters. For example, [appid=x] yields "<xml><appid>x</appid></xml>".
	 */
	public static String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");
			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");
		Logger.log("请求参数" + sb.toString());
		return sb.toString();
	}

}
