/*
 * Builds the signed header set for requests. buildHeaders gathers API version, app version, access
 * key, timestamp, package name, device id and an MD5 of the body. signHeaders copies the Sdk-
 * headers, sorts them by name, joins them as URL-encoded key=value& pairs followed by a secret,
 * and stores the MD5 of that string as Sdk-signature. The device id is cached in a static field
 * after the first non-empty lookup.
 */
package app.scan;

import android.content.Context;
import android.text.TextUtils;

import com.mob.expedite.jni.JNISecretApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RequestSigner {

	private static String deviceId = "";

	public static String getDeviceId() {
		// An empty result is not cached, so the next call asks DeviceIdProvider again.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = DeviceIdProvider.getInstance().getDeviceId();
		}
		return deviceId;
	}

	public static Map<String, String> buildHeaders(Context ctx, String body, String sk, boolean hehcked) {
		Map<String, String> map = new HashMap<>();
		map.put("Sdk-apiver", "3.3");
		map.put("Sdk-appver", String.valueOf(AppInfo2.getInstance(ctx).getVersion()));
		map.put("Sdk-accesskey", "YOUR_ACCESS_KEY");
		map.put("Sdk-time", String.valueOf(System.currentTimeMillis()));

		// The literal parses to 3.3, which is at least 0.3, so the package header is added
		// whenever the package name is non-empty.
		double api_version = Double.parseDouble("3.3");
		if (api_version >= 0.3) {
			 String packageName = AppInfo2.getInstance(ctx).getPackageName();
			 if (!TextUtils.isEmpty(packageName)) {
			 map.put("Sdk-packagename", packageName);
			 }
		}

		String uid = getDeviceId();
		map.put("Sdk-deviceid", TextUtils.isEmpty(uid) ? "" : uid);
		// A null body is hashed as the empty string, so the content MD5 header is still added when
		// KeyUtils returns a non-empty hash.
		String md5 = KeyUtils.md5(body == null ? "" : body);
		if (md5 != null && md5.length() > 0) {
			map.put("Sdk-contentmd5", md5);
		}
		return signHeaders(map, sk);
	}

	private static Map<String, String> signHeaders(Map<String, String> headers, String sk) {
		Map<String, String> sdkHeaders = new HashMap<>();
		for (String key : headers.keySet()) {
			if (key.startsWith("Sdk-")) {
				sdkHeaders.put(key, headers.get(key));
			}
		}

		String sign = KeyUtils.md5(buildSignString(sdkHeaders, sk));
		// Added after the signature is computed, so the signature is not part of its own input.
		headers.put("Sdk-signature", sign);
		return headers;
	}

	private static String buildSignString(Map<String, String> sdkHeaders, String sk) {

		// A TreeMap sorts by String order, so the result does not depend on HashMap iteration
		// order: "Sdk-accesskey" comes before "Sdk-apiver" because 'c' sorts before 'p', giving
		// "Sdk-accesskey=...&Sdk-apiver=3.3&...&" followed by the secret.
		Map<String, String> sorted = new TreeMap<>(sdkHeaders);
		StringBuilder buffer = new StringBuilder();

		try {
			for (Map.Entry<String, String> entry : sorted.entrySet()) {
				buffer.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				buffer.append('=');
				buffer.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				buffer.append('&');
			}
			// A caller-supplied sk takes precedence; otherwise the APPACESS secret from
			// JNISecretApi closes the string.
			if (!TextUtils.isEmpty(sk)) {
				buffer.append(sk);
			} else {
				buffer.append(JNISecretApi.getInstance().getSecret(JNISecretApi.SecretType.APPACESS));
			}
			return buffer.toString();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Encoding not supported: UTF-8", e);
		}
	}
}
