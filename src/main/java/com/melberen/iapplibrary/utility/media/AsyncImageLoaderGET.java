package com.melberen.iapplibrary.utility.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.melberen.iapplibrary.managers.CredentialsProviderManager;

import java.util.HashMap;
import java.util.Map;

/**
 * AsyncImageLoaderGET : a wrapper for an HTTP GET image request, operated asynchronously.
 */
public class AsyncImageLoaderGET extends Thread {
    /**
     * Caps how many authenticated retries one loader makes before it reports a null bitmap.
     */
    private static final int MAX_RETRY_COUNT = 5;
    private ImageCallback callback;
    private String url;
    private int dim, customParam;
    private ImageRequest request;
    private Context context;


    /**
     * @param url         URL of the desired image
     * @param callback    the image callback to be notified when the image is downloaded. The image is accessed by callback.onImageReceived(customParam, bitmap)
     * @param customParam a custom parameter to be tagged to the request
     * @param context     context to be used by the object
     */
    public AsyncImageLoaderGET(String url, ImageCallback callback, int customParam, Context context) {
        this.customParam = customParam;
        this.callback = callback;
        this.url = url;
        this.context = context;
        // Default requested size of 30x30 pixels; Volley's ImageRequest only scales larger images
        // down to fit these bounds.
        this.dim = 30;
    }

    /**
     * set the preferred image's size (dimX=dim,dimY=dim) -> only scaling down is allowed
     *
     * @param dim a dimension in pixel
     */
    public void setDim(int dim) {
        this.dim = dim;
    }

    /**
     * run() only enqueues the request and returns; the callback runs later on Volley's delivery
     * thread, not on this thread.
     */
    @Override
    public void run() {
        try {
            //We handle the session expiration
            CredentialsProviderManager.getInstance(context).handleAuthenticator();

            //the answer callback
            Response.Listener<Bitmap> success = new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    callback.onImageReceived(customParam, bitmap);
                }
            };

            //the error callback
            Response.ErrorListener failure = new Response.ErrorListener() {
                // The retry counter lives in this listener, which is passed again to each retry
                // request, so the limit applies to the whole chain.
                int retryCount = 0;

                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (retryCount >= MAX_RETRY_COUNT) {
                            callback.onImageReceived(customParam, null);
                        } else {
                            retryCount++;
                            // A failure without a network response throws here, and the catch
                            // below reports a null bitmap.
                            String wwwAuthenticate = error.networkResponse.headers.get("WWW-Authenticate");

                            //we create the digest header
                            final String digestHeader = CredentialsProviderManager.getInstance(context).createDigestHeader(request.getMethod(), request.getUrl(), wwwAuthenticate, true).toString();

                            //we send the new request
                            request = new ImageRequest(url, success, dim, dim, null, this) {
                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Authorization", digestHeader);
                                    return headers;
                                }
                            };
                            CredentialsProviderManager.getInstance(context).enqueueRequest(request);
                        }
                    } catch (Exception e) {
                        callback.onImageReceived(customParam, null);
                    }
                }
            };

            //we create the request and enqueue it
            request = new ImageRequest(url, success, dim, dim, null, failure);
            CredentialsProviderManager.getInstance(context).enqueueRequest(request);

        } catch (Exception ex) {
            callback.onImageReceived(customParam, null);
        }
    }

    /**
     * Receiving an image requires access to resources, which is performed in an asynchronous way. Therefore,
     * its delivery is accomplished through callbacks. Since there can be more than one listener of these image receptions, the
     * callbacks are represented by this interface.
     */
    public interface ImageCallback {
        /**
         * expose the downloaded image to this class
         * NB: AsyncImageLoaderGET creates a thread. Therefore, if you want to use the downloaded bitmap inside
         * the given callback -> use runOnUI(). It only performs assignments, no thread is created inside.
         *
         * @param image       the downloaded image. It is null, if a loading error occured
         * @param customParam the loading parameter as set when the AsyncImageLoaderGET class was created
         */
        void onImageReceived(int customParam, Bitmap image);
    }

}
