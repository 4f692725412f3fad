/*
 * Sends GET or POST calls described by an ApiRequest and writes the status code, reason phrase and
 * body back into it. sendRequest assembles the URL, query or form body and headers; executeRequest
 * first probes serviceUrl for a response code and, on 0 or -1, posts an alert to the UI thread and
 * stops. In productionMode both the probe and the real request trust only the production.cer asset
 * certificate, SessionCookies is sent and then replaced, and the reply's SID goes to TokenHasher,
 * whose token later requests append. The request's context must be an Activity.
 */
package com.zaltefen.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.zaltefen.model.ApiRequest;
import com.zaltefen.controller.utils.XmlHelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Client for the backend service API
 */

public class ServiceClient {

	/**
	 * Global switch read on every call: enables certificate pinning, cookie reuse, token query
	 * parameters and XML parsing of replies.
	 */
	public static boolean productionMode = false;
	private final String serviceUrl;
	public ServiceClient() {
		serviceUrl = "https://service.example/apps/esr4/index.aspx";
	}

	/**
	 * Runs one prepared request and fills apiRequest; every Exception is caught here and reported
	 * only through logs and UI-thread alerts, never thrown to sendRequest.
	 */
	private void executeRequest(HttpUriRequest request, ApiRequest apiRequest) {

		HttpClient client = null;
		KeyStore keyStore = null;

		int responseCode = 0;
		HttpParams params = new BasicHttpParams();
		// 30000 ms sets the probe's connect and read timeouts but only the connect timeout of the
		// HttpClient.
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);

		try {
			final URL url = new URL(serviceUrl);
			// Pinning applies only when productionMode is on and the service URL is https;
			// otherwise the probe uses the platform's default trust.
			if (productionMode && serviceUrl.contains("https://")) {
				HttpsURLConnection urlConnection = (HttpsURLConnection) url
						.openConnection();
				urlConnection.setUseCaches(false);
				urlConnection.setConnectTimeout(timeoutConnection);
				urlConnection.setReadTimeout(timeoutConnection);

				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				// The Activity cast is needed to reach assets; any other context type fails with
				// ClassCastException, caught by the generic handler below.
				InputStream caInput = new BufferedInputStream(((Activity) apiRequest.getContext()).getAssets().open("production.cer"));
				Certificate ca = cf.generateCertificate(caInput);
				Log.d("", "test ca=" + ((X509Certificate) ca).getSubjectDN());

				// Create a KeyStore containing our trusted CAs
				String keyStoreType = KeyStore.getDefaultType();
				keyStore = KeyStore.getInstance(keyStoreType);
				// load(null, null) initialises an empty keystore so the single certificate can be
				// added; using an unloaded KeyStore throws.
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca", ca);

				// Create a TrustManager that trusts the CAs in our KeyStore
				String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
				tmf.init(keyStore);

				// Create an SSLContext that uses our TrustManager
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, tmf.getTrustManagers(), null);
				urlConnection.setSSLSocketFactory( context.getSocketFactory() );
				int code =0;
				try{
					// Any failure here, including a certificate mismatch or timeout, is swallowed
					// and leaves code at 0.
					code = urlConnection.getResponseCode();
				}catch (Exception e) {
				}
				responseCode = code;
			} else {
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setUseCaches(false);
				urlConnection.setConnectTimeout(timeoutConnection);
				urlConnection.setReadTimeout(timeoutConnection);
				int code =0;
				try{
					code = urlConnection.getResponseCode();
				}catch (Exception e) {
				}
				responseCode = code;
			}
			// 0 means the probe got no status line; notifiers go through runOnUiThread because
			// dialogs must be shown on the UI thread.
			if (responseCode == 0 ) {
				Log.e("", "contetnLenght = " +responseCode );
				((Activity) apiRequest.getContext()).runOnUiThread(new NoNetworkNotifier(this, apiRequest));
				return;

			}else if (responseCode == -1) {
				// -1 is what getResponseCode returns when the reply is not valid HTTP; this path
				// shows the same not-connected text via InvalidResponseNotifier.
				Log.e("", "contetnLenght = " +responseCode );
				((Activity) apiRequest.getContext()).runOnUiThread(new InvalidResponseNotifier(this, apiRequest));
				return;
			}

			client = new DefaultHttpClient(params);
			if (keyStore != null) {
				// The request itself trusts only the same pinned certificate as the probe above.
				client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", new SSLSocketFactory(keyStore), 443));
			}

			if (productionMode) {
				CookieStore cookieStore = new BasicCookieStore();
				for (int i = 0; i < SessionCookies.sessionCookies.size(); i++) {
					cookieStore.addCookie((Cookie) SessionCookies.sessionCookies.get(i));
				}
				((AbstractHttpClient)  client).setCookieStore(cookieStore);
			}

			/************************************************Set user Agent**********************************************************************************************************************************************************************************/
			Log.d("CoreProtocolPNames", "CoreProtocolPNames:"+CoreProtocolPNames.USER_AGENT );
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));

			// Only this call contacts the URL chosen in sendRequest; the probe above always
			// targets serviceUrl.
			HttpResponse response = client.execute(request);
			apiRequest.setStatusCode(response.getStatusLine().getStatusCode());
			apiRequest.setErrorMessage(response.getStatusLine().getReasonPhrase());
			Log.d("", "aaa responseCode :"+ apiRequest.getStatusCode());
			Log.d("", "aaa ErrorMessage :"+ apiRequest.getErrorMessage());
			HttpEntity httpEntity = response.getEntity();
			if (httpEntity != null) {
				apiRequest.setResponseBody(EntityUtils.toString(httpEntity));
			}

			Log.e("", "contetnLenght = " +responseCode );
			String responseBody = apiRequest.getResponseBody();
			Log.d("response", "aaa response = "+ responseBody.toString());
			
			
			// Production replies are read as XML whose first AIS element carries SID and STATUS
			// children.
			if (productionMode) {
				/**************************************Parse*********************************************************************************************************************************************************************************************************************************/
				Document docXml= parseXml(responseBody);
				// Unparseable XML returns early, skipping the cookie save and the ClearAll reset,
				// so params stay on the request.
				if (docXml == null)
					return;
				// If no AIS element exists, e is null and getElementText throws
				// NullPointerException, handled by the generic catch.
				Element e = (Element)docXml.getElementsByTagName("AIS").item(0);
				Map<String, Object> serviceParams = new HashMap<String, Object>();
				String sid = getElementText(e, "SID");
				Log.d("", "aaa SID received");
				// The SID goes to TokenHasher, whose roamingToken sendRequest appends to later
				// production calls; a missing SID passes an empty string.
				TokenHasher.buildRoamingToken(sid);

				String statusResponse = getElementText(e, "STATUS");
				Log.d("", "aaa statusResponse:" + statusResponse);
				// Status 049 removes the stored login keys from MyPref; commit writes them
				// synchronously.
				if ("049".equals(statusResponse)) {
					SharedPreferences pref = ((Activity) apiRequest.getContext()).getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					Editor edt = pref.edit();
					edt.remove("status_login");
					edt.remove("mobileUser");
					edt.remove("emailUser");
					edt.remove("nwtype");
					edt.commit();

				}

				/**********************keep Cookies to store when is productionMode ************************************************************************************************************************************************************************************************/
				SessionCookies.sessionCookies = ((AbstractHttpClient) client).getCookieStore().getCookies();
				// The shared list was just replaced with this client's cookies, so the next
				// production call resends them.
				if (SessionCookies.sessionCookies.isEmpty()) {
				    Log.d("", "None");
				}else {
					for (int i = 0; i < SessionCookies.sessionCookies.size(); i++) {
						Log.d("" , "aaa - cookies"+ ((Cookie) SessionCookies.sessionCookies.get(i)).getName());
					}
				}
			}

			// ClearAll empties the request's params after success so a reused ApiRequest starts
			// with none.
			apiRequest.addParam("ClearAll","");
			return;

		} catch (ClientProtocolException e) {
			Log.e("", "error : ClientProtocolException");
			if (client != null) client.getConnectionManager().shutdown();
			e.printStackTrace();
		} catch (IOException e) {
			String error = null;
			try{
				// A null body makes equals throw; the inner catch absorbs that and error stays
				// null.
				String responseBody = apiRequest.getResponseBody();
				if (!responseBody.equals("")) {
					Document docXml= XmlHelper.parseXml(responseBody);
					Element e1 = (Element)docXml.getElementsByTagName("AIS").item(0);
					error = XmlHelper.getElementText(e1, "STATUS");
				}
			}catch (Exception e2) {
				e2.printStackTrace();
			}
			// Only status 021 suppresses the timeout alert; any other or missing status shows
			// TimeoutNotifier.
			String timeoutStatus = "021";
			if (!timeoutStatus.equals(error)) {
				((Activity) apiRequest.getContext()).runOnUiThread(new TimeoutNotifier(this, apiRequest));
			}
			Log.e("", "error : IOException " + e.getMessage());

			if (client != null) client.getConnectionManager().shutdown();
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("", "error : Exception " + e.getMessage());
			if (client != null) client.getConnectionManager().shutdown();
			e.printStackTrace();
		}

	}
	/**
	 * Returns the text of the first descendant named tagName, or an empty string when none exists;
	 * e must be non-null.
	 */
	public String getElementText(Element e, String tagName) {
		Node node = e.getElementsByTagName(tagName).item(0);
		return getNodeText(node);
	}

	/**
	 * Scans the node's direct children and returns the first TEXT_NODE's value, so CDATA and
	 * nested-element text are skipped; null or childless nodes give an empty string.
	 */
	public final String getNodeText(Node node)
	{
		if (node != null && node.hasChildNodes()) {
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();
				}
			}
		}
		return "";
	}
	/**
	 * Parses a string into a DOM document, returning null on any parse or configuration failure,
	 * including a null input.
	 */
	public Document parseXml (String in) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		Document doc = null;
		try{
			db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(in));
			doc = db.parse(is); 
		} catch (ParserConfigurationException e) {
			Log.e("Error: ", e.getMessage());
			return null;
		} catch (SAXException e) {
			Log.e("Error: ", e.getMessage());
			return null;
		} catch (IOException e) {
			Log.e("Error: ", e.getMessage());
			return null;
		}
		catch (Exception e) {
			return null;
		}
		return doc;
	}
	/**
	 * Builds the HTTP request from apiRequest and runs it synchronously; any Throwable is rethrown
	 * unchecked, so checked exceptions such as UnsupportedEncodingException escape undeclared.
	 */
	public void sendRequest(HttpMethod method, ApiRequest apiRequest) {

		try {

			switch (method) {
			case GET:
				// Query string comes only from params; e.g. a=1 and b=x y give ?a=1&b=x+y, and
				// names are not encoded.
				String requestUrl = "";
				if (!apiRequest.getParams().isEmpty()) {
					requestUrl += "?";
					for (NameValuePair param : (ArrayList<NameValuePair>) apiRequest.getParams()) {
						String query = param.getName() + "=" + URLEncoder.encode(param.getValue(), "UTF-8");				
						// Length 1 means only the ? is present, so the first pair gets no & before
						// it.
						if (requestUrl.length() > 1) {
							requestUrl = requestUrl + "&" + query;
						} else {
							requestUrl = requestUrl + query;
						}
					}
					// The token is appended only when params exist, since this sits inside the
					// non-empty branch; a parameterless GET in production carries no token.
					if (productionMode) {
						requestUrl = requestUrl + "&token=" +TokenHasher.roamingToken + "&app=RoamingAPI";
					}
				}
				HttpGet get;
				if (apiRequest.getUrl().equals("")) {
					get = new HttpGet(serviceUrl + requestUrl);
				}else {
					get = new HttpGet(apiRequest.getUrl() + requestUrl);
				}
				// add headers to the Get request
				for(NameValuePair h : (ArrayList<NameValuePair>) apiRequest.getHeaders()){
					get.addHeader(h.getName(), h.getValue());
				}
				executeRequest(get, apiRequest);
				break;
			case POST:
				String commandStr = "";
				if (productionMode) {
					commandStr = commandStr + "?token=" +TokenHasher.roamingToken + "&app=RoamingAPI";
				}
				HttpPost post;
				if (apiRequest.getUrl().equals("")) {
					post= new HttpPost(serviceUrl + commandStr);
				}else {
					post = new HttpPost(apiRequest.getUrl()+ commandStr);
				}
				// add headers to the post request
				for (NameValuePair h : (ArrayList<NameValuePair>) apiRequest.getHeaders()) {
					post.addHeader(h.getName(), h.getValue());
				}

				if (!apiRequest.getParams().isEmpty()) {
					post.setEntity(new UrlEncodedFormEntity(apiRequest.getParams(), HTTP.UTF_8));
						Log.d("", "aaa getParam"+ apiRequest.getParams().toString());
				}
				executeRequest(post, apiRequest);

				break;
			default:
				break;
			}

		} catch (Throwable e) {
			throw ServiceClient.<RuntimeException>rethrow(e);
		}
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original throwable is thrown as is; the
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
