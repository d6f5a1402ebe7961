/*
 * Builds and sends signed HTTP requests through xUtils, and builds the service base URLs. The GET
 * and POST helpers each follow the same order: tag the request with platform_type, set a token
 * header from the logged-in user (or an empty one), add device_id and timestamp headers, then
 * compute a sign header from the request's string parameters. getSign sorts those parameters with
 * the timestamp, joins them, adds a salt and takes an uppercase MD5. The Zdh variants take the
 * token from a second user record. PUT, DELETE, download and upload pass the params through
 * unchanged.
 */
package com.belnedex.mobile.utils;

import com.belnedex.mobile.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.MD5;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WebUtils {
	
	public static final String HOST_TEST = "http://192.168.0.113";

	/**
	 * The default base ends in a slash, so url is appended as a relative path. When the system
	 * property is set, it replaces the whole base.
	 */
	public static String getRequestUrl(String url) {
		return System.getProperty("app.api.base", "https://203.0.113.10" + ":9080/zt-api/") + url;
	}

	public static String getPhpUrl(String url) {
		return System.getProperty("app.php.base", "https://203.0.113.11:9077/") + url;
	}

	public static String getShoppingUrl() {
		// The {0} slot is left for the caller to fill with a token.
		return "http://mall.example/b2b2c/public/index.php/wap/channel_login.html?channel_code=zt&type=zt_app&token={0}";
	}

	/**
	 * platform_type must be added before getSign runs, so it is covered by the signature.
	 */
	public static void doGet(RequestParams params, Callback.CacheCallback callback) {
		params.addQueryStringParameter("platform_type", "android");
		if (App.getInstance().getUserInfo() == null) {
			// With no logged-in user, the header is still sent, as an empty string.
			params.setHeader("token", "");
		} else {
			params.setHeader("token", App.getInstance().getUserInfo().getToken());
		}
		params.setHeader("device_id", CommonUtils.getDeviceId());
		// The same timestamp string is sent as a header and mixed into the sign, so both agree.
		String timestamp = CommonUtils.getDateStr(Constants.SIGN_DATE_FORMAT);
		params.addHeader("timestamp", timestamp);
		params.addHeader("sign", getSign(params, timestamp));
		x.http().get(params, callback);
	}

	public static void doGetNoCache(RequestParams params, Callback.CommonCallback callback) {
		params.addQueryStringParameter("platform_type", "android");
		if (App.getInstance().getUserInfo() == null) {
			params.setHeader("token", "");
		} else {
			params.setHeader("token", App.getInstance().getUserInfo().getToken());
		}
		params.setHeader("device_id", CommonUtils.getDeviceId());
		String timestamp = CommonUtils.getDateStr(Constants.SIGN_DATE_FORMAT);
		params.addHeader("timestamp", timestamp);
		params.addHeader("sign", getSign(params, timestamp));
		x.http().get(params, callback);
	}

	/**
	 * Same steps as doGetNoCache, but the token comes from getZdhUserInfo.
	 */
	public static void doGetNoCacheZdh(RequestParams params, Callback.CommonCallback callback) {
		params.addQueryStringParameter("platform_type", "android");
		if (App.getInstance().getZdhUserInfo() == null) {
			params.setHeader("token", "");
		} else {
			params.setHeader("token", App.getInstance().getZdhUserInfo().getToken());
		}
		params.setHeader("device_id", CommonUtils.getDeviceId());
		String timestamp = CommonUtils.getDateStr(Constants.SIGN_DATE_FORMAT);
		params.addHeader("timestamp", timestamp);
		params.addHeader("sign", getSign(params, timestamp));
		x.http().get(params, callback);
	}

	public static void doPost(RequestParams params, Callback.CommonCallback callback) {
		// POST puts platform_type in the body rather than the query, and it is still signed.
		params.addBodyParameter("platform_type", "android");
		if (App.getInstance().getUserInfo() == null) {
			params.setHeader("token", "");
		} else {
			params.setHeader("token", App.getInstance().getUserInfo().getToken());
		}
		params.setHeader("device_id", CommonUtils.getDeviceId());
		String timestamp = CommonUtils.getDateStr(Constants.SIGN_DATE_FORMAT);
		params.addHeader("timestamp", timestamp);
		params.addHeader("sign", getSign(params, timestamp));
		x.http().request(HttpMethod.POST, params, callback);
	}

	public static void doPostZdh(RequestParams params, Callback.CommonCallback callback) {
		params.addBodyParameter("platform_type", "android");
		if (App.getInstance().getZdhUserInfo() == null) {
			params.setHeader("token", "");
		} else {
			params.setHeader("token", App.getInstance().getZdhUserInfo().getToken());
		}
		params.setHeader("device_id", CommonUtils.getDeviceId());
		String timestamp = CommonUtils.getDateStr(Constants.SIGN_DATE_FORMAT);
		params.addHeader("timestamp", timestamp);
		params.addHeader("sign", getSign(params, timestamp));
		x.http().request(HttpMethod.POST, params, callback);
	}

	/**
	 * Unlike the GET and POST helpers, this adds no token, device, timestamp or sign headers.
	 */
	public static void doPut(RequestParams params, Callback.CommonCallback callback) {
		x.http().request(HttpMethod.PUT, params, callback);
	}

	public static void doDelete(RequestParams params, Callback.CommonCallback callback) {
		x.http().request(HttpMethod.DELETE, params, callback);
	}

	public static void doDownFile(RequestParams params, Callback.ProgressCallback callback) {
		x.http().get(params, callback);
	}

	public static void doUploadFile(RequestParams params, Callback.ProgressCallback callback) {
		x.http().request(HttpMethod.POST, params, callback);
	}

	/**
	 * 获取签名
	 * 算法：公共接口参数和“签名盐” key的信息按照参数名升序排列，字符串连接，再转md5
	 */
	public static String getSign(RequestParams params, String timestamp) {
		// Headers are not read here; timestamp is passed in separately.
		List<KeyValue> requestBodyParams = params.getStringParams();

		StringBuilder stringBuffer = new StringBuilder();
		List<String> sortStr = new ArrayList<>();
		HashMap<String, String> parMaps = new HashMap<>();
		//时间
		sortStr.add("timestamp");
		// timestamp is always in the signed set, even when params has no string parameters.
		parMaps.put("timestamp", timestamp);
		//提交参数
		for (int i = 0; i < requestBodyParams.size(); i++) {
			KeyValue keyValue = requestBodyParams.get(i);
			sortStr.add(keyValue.key);
			// For a duplicate key, the map keeps the last value while the key is listed twice, so
			// that last value is appended twice.
			parMaps.put(keyValue.key, keyValue.getValueStr());
		}
		//参数排序
		Collections.sort(sortStr);

		// Example: with platform_type=android and timestamp T, sorting gives
		// "platform_type=androidtimestamp=T". The pairs have no separator between them.
		for (int i = 0; i < sortStr.size(); i++) {
			String tempStr = parMaps.get(sortStr.get(i));
			stringBuffer.append(sortStr.get(i) + "=" + tempStr);
		}
		//拼接密钥
		stringBuffer.append("SIGN_SALT_PLACEHOLDER");

		// The MD5 hex digest is uppercased, so the sign header is always in capitals.
		return MD5.md5(stringBuffer.toString()).toUpperCase();
	}

	public static String getSign(List<KeyValue> bodyParams, List<KeyValue> queryParams) {
		return "";
	}

}
