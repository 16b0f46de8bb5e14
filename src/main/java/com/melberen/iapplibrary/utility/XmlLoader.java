package com.melberen.iapplibrary.utility;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melberen.iapplibrary.managers.CredentialsProviderManager;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * this class aims to asynchronously download and interpret an XML looking at an URL
 */
public class XmlLoader extends Thread {
    /**
     * Caps how many authenticated retries one loader makes before it reports a null document.
     */
    private static final int MAX_RETRY_COUNT = 5;
    private String url, data;
    private XmlCallback callback;
    private StringRequest request;
    private Context context;

    /**
     * @param url      the url of the xml source
     * @param data     the data to post to the XML source
     * @param callback the callback to give the downloaded xml to
     * @param context  the context to use to handle the request
     */
    public XmlLoader(String url, String data, XmlCallback callback, Context context) {
        this.url = url;
        this.callback = callback;
        this.data = data;
        this.context = context;
    }

    /**
     * set the data to upload to an XML source
     *
     * @param data the data to upload
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Abort xml downloading and interpretation
     */
    public void abort() {
        if (request != null) request.cancel();
    }

    /**
     * run() only builds and enqueues the request and returns at once; the callback fires later on
     * whichever thread Volley delivers responses on.
     */
    @Override
    public void run() {

        try {
            //We handle the session expiration
            CredentialsProviderManager.getInstance(context).handleAuthenticator();

            /* The callback to notify the user of the presence of a new Xml object*/
            Response.Listener<String> success = new Response.Listener<String>() {

                @Override
                public void onResponse(String xml) {

                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        try {
                            // Rejecting DOCTYPE declarations keeps server XML from pulling in
                            // external entities; parsers that do not know the feature go on
                            // without it.
                            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException ignored) {
                            //feature not supported by this parser
                        }
                        DocumentBuilder builder = dbf.newDocumentBuilder();
                        InputSource is = new InputSource(new StringReader(xml));
                        // On a parse failure the callback gets a null document, as on a failed
                        // request.
                        callback.onXmlReceived(url, builder.parse(is));
                    } catch (ParserConfigurationException | IOException | SAXException e) {
                        e.printStackTrace();
                        callback.onXmlReceived(url, null);
                    }
                }
            };

            /* The callback to handle errors */
            Response.ErrorListener failure = new Response.ErrorListener() {
                // The counter belongs to this listener instance, which is reused for each retry
                // request, so the limit holds across the whole retry chain.
                int retryCount = 0;

                @Override
                public void onErrorResponse(VolleyError error) {

                    try {
                        if (retryCount >= MAX_RETRY_COUNT) {
                            callback.onXmlReceived(url, null);
                        } else {
                            retryCount++;
                            // A failure with no network response, such as a timeout, gives a null
                            // networkResponse; the resulting exception is caught below and
                            // reported as a null document.
                            String wwwAuthenticate = error.networkResponse.headers.get("WWW-Authenticate");

                            //we create the digest header
                            final String digestHeader = CredentialsProviderManager.getInstance(context).createDigestHeader(request.getMethod(), request.getUrl(), wwwAuthenticate , false).toString();

                            //we send the new request
                            request = new StringRequest(Request.Method.POST, url, success, this) {
                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Authorization", digestHeader);
                                    headers.put("Content-Type", "application/xml");
                                    return headers;
                                }

                                @Override
                                public byte[] getBody() throws AuthFailureError {
                                    try {
                                        return data.getBytes("UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                }
                            };

                            CredentialsProviderManager.getInstance(context).enqueueRequest(request);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onXmlReceived(url, null);
                    }
                }
            };

            // The first attempt carries no Authorization header; the server's challenge in the
            // failure response supplies what the digest needs.
            request = new StringRequest(Request.Method.POST, url, success, failure) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    return data.getBytes();
                }
            };

            CredentialsProviderManager.getInstance(context).enqueueRequest(request);

        } catch (Exception ex) {
            callback.onXmlReceived(url, null);
        }
    }

    /**
     * Interface to be implemented to manage downloaded XMLs
     */
    public interface XmlCallback {
        /**
         * expose the downloaded XML document to this class
         * NB: XmlLoader creates a thread. Therefore, if you want to use the downloaded xml inside
         * the given callback -> use runOnUI(). It only performs assignments, no thread is created inside.
         *
         * @param url the url of the XML source
         * @param xml the xml document
         */
        void onXmlReceived(String url, final Document xml);
    }
}
