/*
 * Holds one shared Volley request queue and a configured user name and password, and builds HTTP
 * Digest authorization values from a server's challenge. The first getInstance call builds the
 * queue from its Context, and enqueueRequest then hands requests to it. handleAuthenticator
 * installs a process-wide java.net.Authenticator that answers with the same credentials.
 * createDigestHeader parses the challenge with splitAuthFields, chains MD5 hashes, and hex-encodes
 * each digest with bytesToHexString.
 */
package com.melberen.iapplibrary.managers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.common.base.CharMatcher;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class CredentialsProviderManager {
	// lowercase hex lookup table
	private static final String HEX_LOOKUP = "0123456789abcdef";
	/**
	 * Both credentials feed the Authenticator and the first MD5 hash. The anonymous Authenticator
	 * reads these fields each time it is asked, so changing them later still affects later
	 * prompts.
	 */
	private String AUTH_USERNAME = "YOUR_AUTH_USERNAME";
	private String AUTH_PWD = "YOUR_AUTH_PASSWORD";
	/**
	 * Guards handleAuthenticator so this instance installs the default Authenticator only once.
	 */
	private boolean authenticationSet = false;
	/**
	 * Null until the first getInstance call; enqueueRequest needs it set.
	 */
	private RequestQueue queue;

	/**
	 * The JVM initializes this holder class on first use, so the single instance is created lazily
	 * without explicit locking.
	 */
	private static class CredentialsProviderManagerHolder {
		private final static CredentialsProviderManager INSTANCE = new CredentialsProviderManager();
	}

	public static CredentialsProviderManager getInstance(Context context) {
		CredentialsProviderManager crm = CredentialsProviderManagerHolder.INSTANCE;
		// Every call passes a Context, but only the first one builds the queue; later Contexts are
		// ignored.
		crm.setupRequestQueue(context);
		return crm;
	}

	private void setupRequestQueue(Context context){
		if(queue != null)
			return;

		queue = Volley.newRequestQueue(context);
		queue.start();
	}

	public void enqueueRequest(Request<?> request){
		queue.add(request);
	}

	public void handleAuthenticator(){
		if(authenticationSet)
			return;

		Authenticator.setDefault(new Authenticator(){
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(AUTH_USERNAME, AUTH_PWD.toCharArray());
			}
		});

		authenticationSet = true;
	}

	public StringBuilder createDigestHeader(int method, String url, String authHeader, boolean passParamsOnBase) throws URISyntaxException{
		String methodName = "";

		switch (method){
			case Request.Method.GET:
				methodName = "GET";
				break;
			case Request.Method.POST:
				methodName = "POST";
				break;
		}

		// A malformed url throws URISyntaxException before any hashing.
		URI uri = new URI(url);
		String path = uri.getPath();

		if(passParamsOnBase && uri.getQuery() != null){
			path += "?" + uri.getQuery();
		}

		if(authHeader != null && authHeader.startsWith("Digest ")){
			//extract the parameters from the "WWW-Authenticate" header
			HashMap<String, String> header = splitAuthFields(authHeader.substring(7));

			MessageDigest md;
			try {
				md = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException ex) {
				return null;
			}

			Joiner colonJoiner = Joiner.on(':');

			// HA1 = MD5(username:realm:password). If the challenge has no realm, Joiner throws on
			// the null, and the catch returns null.
			String ha1;
			try {
				md.reset();
			    String userpass = colonJoiner.join(AUTH_USERNAME, header.get("realm"), AUTH_PWD);
			    md.update(userpass.getBytes("iso-8859-1"));
			    byte[] ha1bytes = md.digest();
			    ha1 = bytesToHexString(ha1bytes);
		    } catch (Exception ex) {
		    	return null;
		    }
			
			String ha2;
			try {
				md.reset();
			    // HA2 = MD5(method:path), where path includes the query only when passParamsOnBase
			    // is true.
			    String bothmd = colonJoiner.join(methodName, path);
			    md.update(bothmd.getBytes("iso-8859-1"));
			    byte[] ha2bytes = md.digest();
			    ha2 = bytesToHexString(ha2bytes);
		    } catch (Exception ex) {
		    	return null;
		    }
			
			String responseStr;
			try {
				md.reset();
			    // response = MD5(HA1:nonce:HA2), the form without qop or cnonce. A missing nonce
			    // makes Joiner throw, and the method returns null.
			    String bothmd5 = colonJoiner.join(ha1, header.get("nonce"), ha2);
			    md.update(bothmd5.getBytes("iso-8859-1"));
			    byte[] responseStrbytes = md.digest();
			    responseStr = bytesToHexString(responseStrbytes);
		    } catch (Exception ex) {
		    	return null;
		    }
			
			String responseOpaque;
			try {
				md.reset();
			    // Hex MD5 of the host name. getHost is null for a URI without an authority, and
			    // the catch turns that into a null return.
			    md.update(uri.getHost().getBytes("iso-8859-1"));
			    byte[] responseOpaquebytes = md.digest();
			    responseOpaque = bytesToHexString(responseOpaquebytes);
		    } catch (Exception ex) {
		    	return null;
		    }
			
			//disegna digest
			return new StringBuilder(256)
			.append("Digest ")
			.append("username").append("=\"").append(AUTH_USERNAME).append("\",")
			.append("realm").append("=\"").append(header.get("realm")).append("\",")
			.append("nonce").append("=\"").append(header.get("nonce")).append("\",")
			.append("uri").append("=\"").append(uri.getPath()).append(uri.getQuery() == null ? "" : "?" + uri.getQuery()).append("\",")
			.append("response").append("=\"").append(responseStr).append("\",");
		
		}

		// Reached when authHeader is null or uses another scheme.
		return null;
	}
	/**
	 * Splits comma-separated key=value pairs into a map and trims quotes, tabs and spaces from
	 * both sides. Example: realm="r", nonce="n" gives {realm=r, nonce=n}. limit(2) keeps any later
	 * '=' inside the value, a repeated key keeps its last value, and a pair with no '=' makes
	 * kv[1] throw ArrayIndexOutOfBoundsException.
	 */
	private static HashMap<String, String> splitAuthFields(String text) {
		HashMap<String, String> m = Maps.newHashMap();
		CharMatcher junk = CharMatcher.anyOf("\"\t ");
		Splitter splitter = Splitter.on(',').trimResults().omitEmptyStrings();
		Splitter eqSplitter = Splitter.on('=').trimResults(junk).limit(2);
		for (String s: splitter.split(text)) {
			String[] kv = Iterables.toArray(eqSplitter.split(s), String.class);
			m.put(kv[0], kv[1]);
		}
		return m;
	}

	/**
	 * Each byte becomes two lowercase hex digits, high nibble first. Masking before shifting keeps
	 * negative bytes in 0..15. Example: (byte)0xA3 gives "a3".
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			sb.append(HEX_LOOKUP.charAt(( bytes[i] & 0xF0 ) >> 4));
			sb.append(HEX_LOOKUP.charAt(( bytes[i] & 0x0F ) >> 0));
		}
		return sb.toString();
	}
}
