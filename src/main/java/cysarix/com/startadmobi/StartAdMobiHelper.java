/*
 * Unity calls into this class. SetAppIDandLanguage stores the app id and language in static fields
 * that BannerFragment reads, ShowAdvert adds a new BannerFragment to the current Unity activity,
 * and HideAdvert removes the most recent one. SetAppIDandLanguage has to run first, because with
 * an empty app id the fragment reports FAIL APP_ID.
 */
package cysarix.com.startadmobi;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Entry point called from Unity: configures the app id and language and shows or hides the banner.
 */
public class StartAdMobiHelper {
    public final String TAG = "StartAdMobi";
    private final int CONTAINER_VIEW_ID = android.R.id.content;
    /**
     * Holds only the most recently shown fragment, and that is the one HideAdvert removes.
     */
    private BannerFragment _fragment;
    /**
     * Shared with BannerFragment; it stays empty until SetAppIDandLanguage is called.
     */
    protected static String appId = "";
    /**
     * ru is used when no language has been set.
     */
    protected static String lang = BannerFragment.LANGUAGE_RU;

    public void SetAppIDandLanguage(String appId, String lang) {
        StartAdMobiHelper.appId = appId;
        StartAdMobiHelper.lang = lang;
        Log.d(TAG, "SetAppIDandLanguage:: set app_id = " + appId);
        Log.d(TAG, "SetAppIDandLanguage :: setLANG = " + lang);
    }

    protected void ShowAdvert(int align, String placeId) {
        Activity activity = UnityPlayer.currentActivity;
        FragmentManager fm = activity.getFragmentManager();

        _fragment = BannerFragment.newInstance(align, placeId);
        FragmentTransaction transaction = fm.beginTransaction();
        // The fragment is attached to android.R.id.content, the activity's root content container.
        transaction.add(CONTAINER_VIEW_ID, _fragment).commit();
    }

    public void HideAdvert() {
        // Does nothing before the first ShowAdvert. The reference is kept after removal.
        if (_fragment != null) {
            Activity activity = UnityPlayer.currentActivity;
            FragmentManager fm = activity.getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(_fragment).commit();

        }
    }

}
