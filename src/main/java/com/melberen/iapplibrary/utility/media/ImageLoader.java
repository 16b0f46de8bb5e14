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
 * ImageLoader: a wrapper for an HTTP GET image request (with authentication), operated synchronously.
 * NB: it is intended to be run in a separated thread or in an asynchronous task context.
 */
public class ImageLoader {
    /**
     * Caps how many authenticated retries one load makes before it gives up with a null bitmap.
     */
    private static final int MAX_RETRY_COUNT = 5;
    private Bitmap bitmap;
    private String url;
    private boolean scale;
    private int scaledXSize, scaledYSize;
    private ImageRequest request;
    private volatile boolean completed = false;
    private Context context;
    private int customParam;

    /**
     * @param url         URL of the desired image
     * @param customParam custom parameter (can be used later from the instance owner of this object)
     * @param context     the context to use to handle the correct session management
     */
    public ImageLoader(String url, int customParam, Context context) {
        this.url = url;
        this.customParam = customParam;
        this.scaledXSize = scaledYSize = 40;
        this.scale = true;
        this.context = context;
    }

    /**
     * @param customParam custom parameter (can be used later from the instance owner of this object)
     * @param context     the context to use to handle the correct session management
     */
    public ImageLoader(int customParam, Context context) {
        // Leaves url null; there is no setter for url, so load() on such an instance makes its
        // request with a null URL.
        this(null, customParam, context);
    }

    /**
     * Gets the bitmap downloaded by this object
     *
     * @return the downloaded image, null if an error occurred or the image is not yet available
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Gets the custom param for this instance, specified at construction time
     *
     * @return the custom param for this instance, specified at construction time
     */
    public int getCustomParam() {
        return customParam;
    }

    /**
     * Starts image download and blocks until downloading completes
     */
    public void load() {
        // Blocks the calling thread until a response arrives, so it must not be called on the
        // thread Volley delivers results on, or it never returns.
        completed = false;
        try {
            //We handle the session expiration
            CredentialsProviderManager.getInstance(context).handleAuthenticator();

            //the answer callback
            Response.Listener<Bitmap> success = new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    ImageLoader.this.bitmap = bitmap;
                    completed = true;
                }
            };

            //the error callback
            Response.ErrorListener failure = new Response.ErrorListener() {
                int retryCount = 0;

                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (retryCount >= MAX_RETRY_COUNT) {
                            bitmap = null;
                            completed = true;
                        } else {
                            retryCount++;
                            String wwwAuthenticate = error.networkResponse.headers.get("WWW-Authenticate");

                            //we create the digest header
                            final String digestHeader = CredentialsProviderManager.getInstance(context).createDigestHeader(request.getMethod(), request.getUrl(), wwwAuthenticate, true).toString();

                            //we send the new request
                            final int xSize, ySize;
                            // With scaling off, 4096x4096 bounds still apply, so larger images are
                            // scaled down to fit.
                            xSize = scale ? scaledXSize : 4096;
                            ySize = scale ? scaledYSize : 4096;
                            request = new ImageRequest(url, success, xSize, ySize, null, this) {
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
                        bitmap = null;
                        completed = true;
                    }
                }
            };

            //we create the request and enqueue it
            final int xSize, ySize;
            xSize = scale ? scaledXSize : 4096;
            ySize = scale ? scaledYSize : 4096;
            request = new ImageRequest(url, success, xSize, ySize, null, failure);
            CredentialsProviderManager.getInstance(context).enqueueRequest(request);

            while (!completed) Thread.sleep(10);

        } catch (Exception ex) {
            // An interruption or a setup failure lands here; a later load() on the same instance
            // starts again.
            bitmap = null;
        }
    }

    /**
     * Sets the preferred image width used when scaling is enabled.
     */
    public void setScaledXSize(int scaledXSize) {
        this.scaledXSize = scaledXSize;
    }

    /**
     * Sets the preferred image height used when scaling is enabled.
     */
    public void setScaledYSize(int scaledYSize) {
        this.scaledYSize = scaledYSize;
    }

    /**
     * It toggles the scale flag.
     *
     * @param scale if false, size is set to 4096 x 4096 before sending the request. scale is true by default.
     */
    public void setScale(boolean scale) {
        this.scale = scale;
    }
}
