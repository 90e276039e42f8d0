/*
 * Performs a single HTTP GET against a stored URL and returns the response body as a string. fetch
 * builds a fresh client through createClient on each call and executes the request. It reads the
 * entity only on status 200 and then shuts down that client's connection manager.
 */
package com.mobile.trsh.power.boost.adtfs.internal.http;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import com.mobile.trsh.power.boost.common.StringDecryptor;

public class HttpFetcher {

	private Context context;
	private String url;
	private byte[] body = null;

	public HttpFetcher(Context context, String url, byte[] body) {
		this.context = context;
		this.url = url;
		this.body = body;
	}

	/**
	 * Builds a client that uses HTTP/1.1 without Expect-continue. It sets 45-second timeouts for
	 * waiting on the pool, for connecting and for socket reads. The pool holds at most two
	 * connections, and one scheme is registered on port 80 with plain sockets. The method is
	 * synchronized on the class, so concurrent callers build clients one at a time.
	 */
	public static synchronized HttpClient createClient(Context context) {

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "");
		HttpProtocolParams.setUseExpectContinue(params, false);

		ConnManagerParams.setTimeout(params, 45 * 1000);

		ConnManagerParams.setMaxTotalConnections(params, 2);

		HttpConnectionParams.setConnectionTimeout(params, 45 * 1000);
		HttpConnectionParams.setSoTimeout(params, 45 * 1000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme(StringDecryptor.decode(
				""), PlainSocketFactory.getSocketFactory(), 80));

		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		return new DefaultHttpClient(manager, params);
	}

	/**
	 * Returns null for any non-200 status, a missing entity or an exception. The entity is
	 * buffered before it is converted to a string with the decoded charset name. On an exception
	 * the request is aborted, and the shutdown call is not reached.
	 */
	public String fetch() {
		String result = null;

		HttpUriRequest request = new HttpGet(url);

		try {
			HttpClient httpClient = createClient(context);
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					result = EntityUtils.toString(new BufferedHttpEntity(
							entity), StringDecryptor.decode(""));
				}
			}
			httpClient.getConnectionManager().shutdown();
		} catch (final Exception e) {
			e.printStackTrace();
			request.abort();
		}
		return result;
	}

}
