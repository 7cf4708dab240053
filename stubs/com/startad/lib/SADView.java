package com.startad.lib;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view; the ad service cannot be had here. There is no ad
 * server: loadAd logs under the tag "SADView" what it was asked for and answers at once with a
 * received and shown ad; a click on the view reports a click. Kept out of the plug-in's jar.
 */
public class SADView extends View {
    private SADListener listener;

    public SADView(Activity activity, String appId) {
        super(activity);
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
    }

    public void setAdListener(SADListener listener) {
        this.listener = listener;
    }

    public void loadAd(String placeId, String lang) {
        Log.i("SADView", "loadAd(" + placeId + ", " + lang + ")");
        if (listener != null) {
            listener.onReceiveAd();
            listener.onShowedAd();
        }
    }

    public void destroy() {
        listener = null;
    }

    public interface SADListener {
        void onReceiveAd();

        void onShowedAd();

        void onError(ErrorCode error);

        void onAdClicked();

        void noAdFound();
    }

    /** The stand-in raises no error. */
    public enum ErrorCode {
    }
}
