package com.lanterel.disdukcapil.utils;

import android.app.Application;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The Application. It holds the one Volley queue every home.php request goes through. When the
 * JVM system property "server" is set (a base URL such as http://127.0.0.1:8080/), every request
 * is sent to that base plus the last path segment of its URL; unset, URLs stay as written.
 */
public class AppController extends Application {
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            final String server = System.getProperty("server");
            HurlStack stack = server == null ? new HurlStack()
                    : new HurlStack(url -> server + Uri.parse(url).getLastPathSegment());
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), stack);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
