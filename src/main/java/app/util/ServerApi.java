/*
 * Sends form-encoded POST requests to one service endpoint and fetches a remote config document,
 * building every address through hostUrl so that a system property can point them all at another
 * server. Each request to the service endpoint holds serverLock for its whole exchange, so within
 * the process only one runs at a time; fetchRemoteConfig uses configLock instead. Request bodies
 * carry an "mn" field that picks the operation, plus optional "ak" and "ac" fields built with
 * appendParam, and readResponse reads each reply whole. Some methods return a parsed reply, null
 * or "" on failure, while others throw IOException to their caller.
 */
package app.util;

import android.content.Context;

import app.json.wrap.JsonObjectWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.simple.parser.ParseException;

public class ServerApi
{
	/**
	 * A fair lock, so waiting threads acquire it in arrival order; it guards only
	 * fetchRemoteConfig.
	 */
	public static ReentrantLock configLock = new ReentrantLock(true);
	/**
	 * Guards every request to the service endpoint, so each exchange finishes before the next
	 * starts.
	 */
	public static ReentrantLock serverLock = new ReentrantLock(true);

	/**
	 * The setting that points every address this code calls (the service and config server here,
	 * the country lookup in CountryDetector) at one server: a system property such as
	 * "http://127.0.0.1:8080". When set, it replaces the scheme, host and port of each address and
	 * keeps its path and query; when unset, the addresses stay as written.
	 */
	public static final String SERVER_PROPERTY = "app.server";

	public static URL hostUrl(String address) throws MalformedURLException
	{
		URL url = new URL(address);
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0)
			return url;
		URL base = new URL(server);
		// getFile keeps the path and query. If the property has no port, getPort is -1 and the URL
		// uses the protocol's default port.
		return new URL(base.getProtocol(), base.getHost(), base.getPort(), url.getFile());
	}
	
	/**
	 * Example: appending "mn"="62" and then "ak"="a b" to an empty builder gives "mn=62&ak=a+b",
	 * because URLEncoder writes a space as "+". A null value is sent as an empty one.
	 */
	public static void appendParam(StringBuilder sb, String key, String value) throws UnsupportedEncodingException
	{
		if (value == null)
			value = "";
		
		if (sb.length() > 0)
			sb.append("&");
		sb.append(URLEncoder.encode(key, "UTF-8"));
		sb.append("=");
		sb.append(URLEncoder.encode(value, "UTF-8"));
	}
	
	/**
	 * Lines are joined without separators, so line breaks in the reply are dropped before callers
	 * check prefixes or parse JSON.
	 */
	public static String readResponse(URLConnection conn) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
				sb.append(line);
		}
		finally
		{
			reader.close();
		}
		return sb.toString();
	}
	
	/**
	 * Sends mn=75 with 5 s timeouts. Returns the JSON after the "success" prefix, or null on I/O
	 * failure, a reply without that prefix, or a parse error.
	 */
	public static JsonObjectWrapper fetchServerRecord(Context context)
	{
		JsonObjectWrapper entry = null;
		serverLock.lock();
		try
		{
			URL urx = hostUrl("https://api.appservice.example:8080/serveremailclient");
			URLConnection connx = AppUtils.openConnection(context, urx);
			connx.setConnectTimeout(5000);
			connx.setReadTimeout(5000);
			connx.setDoOutput(true);
			String data = URLEncoder.encode("mn", "UTF-8") + "=" + URLEncoder.encode("75", "UTF-8");
			writeRequestBody(connx, data);
			String res = readResponse(connx);
			if (res.startsWith("success"))
			{
				try
				{
					// Skips "success" plus one separator character; for example, "success {...}"
					// leaves "{...}".
					res = res.substring("success".length() + 1);
					entry = new JsonObjectWrapper(res);
				}
				catch (ParseException cjee)
				{
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			serverLock.unlock();
		}
		return entry;
	}
	
	/**
	 * Sends mn=62 and discards the reply. No timeouts are set, so the connection's defaults apply,
	 * and IOException reaches the caller after the lock is released.
	 */
	public static void sendCode62(Context context) throws IOException
	{
		serverLock.lock();
		try
		{
			URL url = hostUrl("https://api.appservice.example:8080/serveremailclient");
			StringBuilder data = new StringBuilder();
			ServerApi.appendParam(data, "mn", String.valueOf(62));
			URLConnection conn = AppUtils.openConnection(context, url);
			conn.setDoOutput(true);
			// The body is URL-encoded, so it is plain ASCII whichever charset this writer uses.
			OutputStreamWriter server = new OutputStreamWriter(conn.getOutputStream());
			try
			{
				server.write(data.toString());
				server.flush();
			}
			finally
			{
				server.close();
			}
			// Reading the reply completes the exchange; its content is not used.
			ServerApi.readResponse(conn);
		}
		finally
		{
			serverLock.unlock();
		}
	}
	
	/**
	 * Same exchange as sendCode62 with mn=63.
	 */
	public static void sendCode63(Context context) throws IOException
	{
		serverLock.lock();
		try
		{
			URL url = hostUrl("https://api.appservice.example:8080/serveremailclient");
			StringBuilder data = new StringBuilder();
			ServerApi.appendParam(data, "mn", String.valueOf(63));
			URLConnection conn = AppUtils.openConnection(context, url);
			conn.setDoOutput(true);
			OutputStreamWriter server = new OutputStreamWriter(conn.getOutputStream());
			try
			{
				server.write(data.toString());
				server.flush();
			}
			finally
			{
				server.close();
			}
			ServerApi.readResponse(conn);
		}
		finally
		{
			serverLock.unlock();
		}
	}
	
	/**
	 * Same exchange as sendCode62 with mn=64.
	 */
	public static void sendCode64(Context context) throws IOException
	{
		serverLock.lock();
		try
		{
			URL url = hostUrl("https://api.appservice.example:8080/serveremailclient");
			StringBuilder data = new StringBuilder();
			ServerApi.appendParam(data, "mn", String.valueOf(64));
			URLConnection conn = AppUtils.openConnection(context, url);
			conn.setDoOutput(true);
			OutputStreamWriter server = new OutputStreamWriter(conn.getOutputStream());
			try
			{
				server.write(data.toString());
				server.flush();
			}
			finally
			{
				server.close();
			}
			ServerApi.readResponse(conn);
		}
		finally
		{
			serverLock.unlock();
		}
	}
	
	/**
	 * Sends mn=66 with the two keys as "ak" and "ac"; the reply is read and discarded.
	 */
	public static void sendKeyedReport(Context context, String apiKey, String reportKey) throws IOException
	{
		serverLock.lock();
		try
		{
			URL url = hostUrl("https://api.appservice.example:8080/serveremailclient");
			StringBuilder data = new StringBuilder();
			ServerApi.appendParam(data, "mn", String.valueOf(66));
			ServerApi.appendParam(data, "ak", apiKey);
			ServerApi.appendParam(data, "ac", reportKey);
			URLConnection conn = AppUtils.openConnection(context, url);
			conn.setDoOutput(true);
			OutputStreamWriter server = new OutputStreamWriter(conn.getOutputStream());
			try
			{
				server.write(data.toString());
				server.flush();
			}
			finally
			{
				server.close();
			}
			ServerApi.readResponse(conn);
		}
		finally
		{
			serverLock.unlock();
		}
	}
	
	/**
	 * Sends mn=65 with apiKey as "ak" and the data string as "ac"; the reply is read and
	 * discarded.
	 */
	public static void sendKeyedEvent(Context context, String apiKey, String data) throws IOException
	{
		serverLock.lock();
		try
		{
			URL url = hostUrl("https://api.appservice.example:8080/serveremailclient");
			StringBuilder send = new StringBuilder();
			ServerApi.appendParam(send, "mn", String.valueOf(65));
			ServerApi.appendParam(send, "ak", apiKey);
			ServerApi.appendParam(send, "ac", data);
			URLConnection conn = AppUtils.openConnection(context, url);
			conn.setDoOutput(true);
			OutputStreamWriter server = new OutputStreamWriter(conn.getOutputStream());
			try
			{
				server.write(send.toString());
				server.flush();
			}
			finally
			{
				server.close();
			}
			ServerApi.readResponse(conn);
		}
		finally
		{
			serverLock.unlock();
		}
	}
	
	/**
	 * Sends mn=67 and returns true only when the reply starts with "success " and the JSON after
	 * it has an "s" field that is true or the text "true".
	 */
	public static boolean verifyKey(Context context, String developerKey, String packageName) throws IOException, ParseException
	{
		boolean result = false;
		
		serverLock.lock();
		try
		{
			URL url = hostUrl("https://api.appservice.example:8080/serveremailclient");
			StringBuilder data = new StringBuilder();
			ServerApi.appendParam(data, "mn", String.valueOf(67));
			ServerApi.appendParam(data, "ak", developerKey);
			ServerApi.appendParam(data, "ac", packageName);
			URLConnection conn = AppUtils.openConnection(context, url);
			conn.setDoOutput(true);
			OutputStreamWriter server = new OutputStreamWriter(conn.getOutputStream());
			try
			{
				server.write(data.toString());
				server.flush();
			}
			finally
			{
				server.close();
			}
			
			String r = ServerApi.readResponse(conn);
			// This prefix includes the space, unlike the check in fetchServerRecord.
			if ((r != null) && r.startsWith("success "))
			{
				r = r.substring("success ".length());
				
				HashMap message = null;
		        org.json.simple.parser.JSONParser parser = new org.json.simple.parser.JSONParser();
		        message = (org.json.simple.JSONObject)parser.parse(r);
			    if (message == null)
			    	message = new org.json.simple.JSONObject();
			   
			    Object sv = message.get("s");
			    // Boolean.valueOf(String) is true only for "true", ignoring case; any other text
			    // gives false.
			    if (sv instanceof Boolean)
			    	result = (Boolean)sv;
			    else
			    	result = Boolean.valueOf(sv.toString());
			}
		}
		finally
		{
			serverLock.unlock();
		}

		return result;
	}
	
	/**
	 * Sends mn=73 with 5 s timeouts and returns the raw reply, or "" on I/O failure; the finally
	 * block releases the lock on both paths.
	 */
	public static String requestStatus(Context context)
	{
		serverLock.lock();
		try
		{
			URL urx = hostUrl("https://api.appservice.example:8080/serveremailclient");
			URLConnection connx = AppUtils.openConnection(context, urx);
			connx.setConnectTimeout(5000);
			connx.setReadTimeout(5000);
			connx.setDoOutput(true);
			String data = URLEncoder.encode("mn", "UTF-8") + "=" + URLEncoder.encode("73", "UTF-8");
			writeRequestBody(connx, data);
			return readResponse(connx);
		}
		catch (IOException t)
		{
			t.printStackTrace();
		}
		finally
		{
			serverLock.unlock();
		}
		return "";
	}

	/**
	 * Must run before readResponse, because the body can only be written before the reply is read;
	 * closing the writer also closes the connection's output stream.
	 */
	public static void writeRequestBody(URLConnection connx, String data) throws IOException
	{
		OutputStreamWriter serverx = new OutputStreamWriter(connx.getOutputStream(), "UTF-8");
		try
		{
			serverx.write(data);
			serverx.flush();
		}
		finally
		{
			serverx.close();
		}
	}
	
	/**
	 * userCountry is appended directly to the path. A foreground call waits for configLock, while
	 * a background call returns null at once if another thread holds it.
	 */
	public static JsonData fetchRemoteConfig(Context context, String userCountry, boolean backgroundUpdate)
	{
		JsonData config = null;
		try
		{
			if (!backgroundUpdate)
				configLock.lock();
			else if (!configLock.tryLock())
				return config;

			String url = "https://www.appservice.example/config" + userCountry;
			URL urx = hostUrl(url);
			// Foreground calls allow 40 s (40,000 ms, which fits in int) for connecting and for
			// reading; background calls allow 3 s.
			long alternateTimeout = TimeUnit.SECONDS.toMillis(40L);
			if (backgroundUpdate)
				alternateTimeout = 3000l;
			int timeout = (int)(alternateTimeout);
			URLConnection connx = AppUtils.openConnection(context, urx);
			connx.setConnectTimeout(timeout);
			connx.setReadTimeout(timeout);
			String result = readResponse(connx);
			if (result.length() > 0)
			{
				try
				{
					// A reply that fails to parse is logged and the method returns null.
					config = new JsonData(result);
				}
				catch (Throwable t)
				{
					LogManager.logThrowable(t, true);
				}
			}
		}
		catch (IOException t)
		{
			// I/O failures are logged without rethrowing, and the method returns null.
			LogManager.logThrowable(t, false);
		}
		finally
		{
			// the lock is not held when tryLock failed above
			if (configLock.isHeldByCurrentThread())
				configLock.unlock();
		}
		
		return config;
	}
}
