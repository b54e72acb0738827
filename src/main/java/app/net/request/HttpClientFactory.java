/*
 * Builds a new Apache HttpClient for each request and runs the request on it. An execute method
 * calls a getInstance overload, which under the class lock rebuilds HTTP/1.1 params with three
 * timeouts, an http and https scheme registry, a thread-safe connection pool, the client, and
 * finally a proxy chosen from the active network, storing each in a static field. Proxy choice
 * runs through setupProxy, currentNetworkType, getNetworkType and, for mobile networks,
 * isCtwapProxy, all of which read the static context that getInstance sets.
 */
package app.net.request;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory {

	// 网络类型: 0 无网络, 1 wifi, 2 cmwap, 3 uniwap/3gwap, 4 ctwap, 5 其他
	private static int currentNetworkType() {
		// Errors, including those thrown out of isCtwapProxy, give 5, which leaves the client
		// without a proxy.
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (isNetworkUnavailable(info)) {
				return 0;
			} else {
				return getNetworkType(info);
			}
		} catch (Exception e) {
			return 5;
		}

	}

	/**
	 * RequestTask takes this overload only when all three limits are nonzero; they are
	 * milliseconds for pool wait, connect and read.
	 */
	public static HttpResponse execute(Context context, int connectionLimit, int connectLimit, int transmitLimit,
			HttpUriRequest request) throws IOException {
		return HttpClientFactory.getInstance(context, connectionLimit, connectLimit, transmitLimit).execute(request);
	}

	/**
	 * Uses 10-second pool-wait, connect and read timeouts.
	 */
	public static HttpResponse execute(Context context, HttpUriRequest request) throws IOException {
		return HttpClientFactory.getInstance(context).execute(request);
	}

	/**
	 * 并发线程安全的连接池
	 */
	private static ClientConnectionManager createConnectionManager(HttpParams httpParams, SchemeRegistry registry) {
		return new ThreadSafeClientConnManager(httpParams, registry);
	}

	/**
	 * 拥有精细化控制的客户端
	 */
	private static DefaultHttpClient createClient(ClientConnectionManager connectionManager, HttpParams httpParams) {
		return new DefaultHttpClient(connectionManager, httpParams);
	}

	/**
	 * Replaced on every getInstance call; callers use the returned client.
	 */
	private static DefaultHttpClient client;

	private static ClientConnectionManager connectionManager;

	private static Context context;

	private static HttpParams params;

	private static SchemeRegistry registry;

	private static boolean isNetworkUnavailable(NetworkInfo info) {
		return info == null || !info.isAvailable();
	}

	/**
	 * True only when the preferred APN's user column starts with "ctwap". The cursor is closed on
	 * every path, a failed read included.
	 */
	private static boolean isCtwapProxy() {
		// Exceptions from this query or the read are not caught here.
		Cursor c = context.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"), null, null,
				null, null);
		if (c != null) {
			try {
				c.moveToFirst();
				final String user = c.getString(c.getColumnIndex("user"));
				if (!TextUtils.isEmpty(user)) {
					if (user.startsWith("ctwap")) {
						return true;
					}
				}
			} finally {
				c.close();
			}
		}
		return false;
	}

	/**
	 * Every call rebuilds params, schemes, pool and client and overwrites the static fields, one
	 * thread at a time.
	 * Context is stored first because setupProxy reads the network type through it. setupProxy
	 * must run after createClient since it writes into that client's params.
	 */
	public static synchronized HttpClient getInstance(Context context) {
		HttpClientFactory.context = context;
		HttpClientFactory.params = setupProtocolParams(params);
		HttpClientFactory.registry = setupScheme(registry);
		HttpClientFactory.connectionManager = createConnectionManager(params, registry);
		HttpClientFactory.client = createClient(connectionManager, params);
		HttpClientFactory.client = setupProxy(client);
		return HttpClientFactory.client;
	}

	public static synchronized HttpClient getInstance(Context context, int connectionLimit, int connectLimit, int transmitLimit) {
		HttpClientFactory.context = context;
		HttpClientFactory.params = setupProtocolParams(params, connectionLimit, connectLimit, transmitLimit);
		HttpClientFactory.registry = setupScheme(registry);
		HttpClientFactory.connectionManager = createConnectionManager(params, registry);
		HttpClientFactory.client = createClient(connectionManager, params);
		HttpClientFactory.client = setupProxy(client);
		return HttpClientFactory.client;
	}

	/**
	 * Wifi gives 1; mobile gives 4 when the APN user starts with ctwap, otherwise the extra info
	 * decides by exact, case-sensitive match, so cmwap gives 2, uniwap or 3gwap give 3, and
	 * anything else gives 5. Null extra info keeps the starting 5, as do all other connection
	 * types.
	 */
	private static int getNetworkType(NetworkInfo info) {
		int type = 5;
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI: // wifi
			type = 1;
			break;
		case ConnectivityManager.TYPE_MOBILE: // mobile
			if (HttpClientFactory.isCtwapProxy()) {
				type = 4;
				break;
			}
			String extraName = info.getExtraInfo();
			if (extraName != null) {
				if (extraName.equals("cmwap")) {
					type = 2;
				} else if (extraName.equals("uniwap") || extraName.equals("3gwap")) {
					type = 3;
				} else {
					type = 5;
				}
			}
			break;
		default:
			type = 5;
			break;
		}
		return type;
	}

	private static HttpParams setupProtocolParams(HttpParams httpParams) {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// ISO-8859-1 is the fallback charset for entities that state none; the form entity in
		// RequestTask sets utf-8 itself.
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		// Sends Expect: 100-continue so the client waits for the server's interim reply before
		// sending the body.
		HttpProtocolParams.setUseExpectContinue(params, true);
		// 从连接池获取连接超时
		ConnManagerParams.setTimeout(params, 10000L);
		// 连接超时
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		// 读取超时
		HttpConnectionParams.setSoTimeout(params, 10000);
		return params;
	}

	private static HttpParams setupProtocolParams(HttpParams httpParams, int connectionLimit, int connectLimit,
			int transmitLimit) {
		// Caller-supplied timeouts, otherwise as the overload above; HttpClient treats 0 as no
		// limit.
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		HttpProtocolParams.setUseExpectContinue(params, true);
		// 从连接池获取连接超时
		ConnManagerParams.setTimeout(params, connectionLimit);
		// 连接超时
		HttpConnectionParams.setConnectionTimeout(params, connectLimit);
		// 读取超时
		HttpConnectionParams.setSoTimeout(params, transmitLimit);
		return params;
	}

	/**
	 * Codes 2 and 3 share one gateway host and code 4 uses another, all as http proxies on port
	 * 80; codes 0, 1 and 5 leave the client direct. For example, mobile extra info uniwap gives 3
	 * and so the first gateway.
	 */
	private static DefaultHttpClient setupProxy(final DefaultHttpClient client) {
		HttpHost proxy = null;
		switch (currentNetworkType()) {
		case 2:
			proxy = new HttpHost("10.0.0.172", 80, "http");
			client.getParams().setParameter(org.apache.http.conn.params.ConnRoutePNames.DEFAULT_PROXY, proxy);
			break;
		case 3:
			proxy = new HttpHost("10.0.0.172", 80, "http");
			client.getParams().setParameter(org.apache.http.conn.params.ConnRoutePNames.DEFAULT_PROXY, proxy);
			break;
		case 4:
			proxy = new HttpHost("10.0.0.200", 80, "http");
			client.getParams().setParameter(org.apache.http.conn.params.ConnRoutePNames.DEFAULT_PROXY, proxy);
			break;
		default:
			break;
		}
		return client;
	}

	/**
	 * A fresh registry on each call, with plain sockets on 80 for http and the library's default
	 * SSL socket factory on 443 for https; no other scheme is registered, so URLs using one fail
	 * at execute.
	 */
	private static SchemeRegistry setupScheme(SchemeRegistry registry) {
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return supportedSchemes;
	}

}
