/*
 * Shows one SADView banner inside a fragment and forwards its ad events to the Unity game object
 * StartAdMobi through UnitySendMessage. newInstance stores the alignment rule and place id in the
 * arguments bundle. onCreateView reads the app id and language that StartAdMobiHelper keeps in
 * static fields, builds the banner and calls reloadSAD, which checks the place id and language
 * before loading. The banner is destroyed whenever the view is rebuilt and in onDestroy.
 */
package cysarix.com.startadmobi;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.startad.lib.SADView;
import com.unity3d.player.UnityPlayer;

/**
 * Fragment hosting a SADView banner; ad events are forwarded to the Unity game object.
 */
public class BannerFragment extends Fragment {
    /**
     * Receiver for every UnitySendMessage call here, so it must match the game object's name on
     * the Unity side.
     */
    private final String NAME_GAMEOBJECT = "StartAdMobi";
    public final String TAG = "StartAdMobi";

    /**
     * Bundle keys written in newInstance and read back in onCreateView and reloadSAD.
     */
    private static final String KEY_ALIGN = "ALIGN";
    private static final String KEY_AD_PLACED = "PLACED";
    /**
     * These are the only place ids reloadSAD accepts; any other value falls back to default.
     */
    public static final String ADPLACEID_DEFAULT = "default";
    public static final String ADPLACEID_WITHADTEXT = "default_ad";
    public static final String ADPLACEID_CUSTOM = "custom";

    /**
     * The only languages reloadSAD accepts; any other becomes en.
     */
    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_RU = "ru";

    /**
     * Null until onCreateView succeeds, and replaced each time the view is rebuilt.
     */
    private SADView sadView;

    public BannerFragment() {
    }

    /**
     * @param placeId permitted values: default, default_ad, custom
     * @return instance this fragment
     */
    public static BannerFragment newInstance(int align, String placeId) {
        // Values go in the arguments bundle, not in fields, so they survive when the system
        // recreates the fragment.
        Bundle args = new Bundle();
        args.putInt(KEY_ALIGN, align);
        args.putString(KEY_AD_PLACED, placeId);

        BannerFragment fragment = new BannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creating the view again destroys the previous SADView and builds a new one; the banner
        // always goes into the layout child with id content, which must be a RelativeLayout.
        View view = inflater.inflate(R.layout.start_ad_mobi_layout_unity, container, false);
        // With an empty app id the fragment reports FAIL APP_ID and shows no view, so
        // SetAppIDandLanguage must run before the banner is requested.
        if (StartAdMobiHelper.appId.equals("")) {
            UnityPlayer.UnitySendMessage(NAME_GAMEOBJECT, "onError", "FAIL APP_ID");
            return null;
        } else {
            if (sadView != null)
                sadView.destroy();
            sadView = new SADView(getActivity(), StartAdMobiHelper.appId);

            RelativeLayout root = (RelativeLayout) view.findViewById(R.id.content);
            // align goes straight to addRule, so it must be a RelativeLayout rule verb; it
            // positions root inside its parent.
            int align = getArguments().getInt(KEY_ALIGN);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
            params.addRule(align);
            // Each callback forwards its event under the same method name. Only onError sends a
            // payload, which is the error code as a string.
            sadView.setAdListener(new SADView.SADListener() {
                @Override
                public void onReceiveAd() {
                    UnityPlayer.UnitySendMessage(NAME_GAMEOBJECT, "onReceiveAd", "");
                }

                @Override
                public void onShowedAd() {
                    UnityPlayer.UnitySendMessage(NAME_GAMEOBJECT, "onShowedAd", "");
                }

                @Override
                public void onError(SADView.ErrorCode error) {
                    UnityPlayer.UnitySendMessage(NAME_GAMEOBJECT, "onError", error.toString());
                }

                @Override
                public void onAdClicked() {
                    UnityPlayer.UnitySendMessage(NAME_GAMEOBJECT, "onAdClicked", "");
                }

                @Override
                public void noAdFound() {
                    UnityPlayer.UnitySendMessage(NAME_GAMEOBJECT, "noAdFound", "");
                }
            });
            root.addView(sadView);


            reloadSAD();

            return view;
        }
    }


    @Override
    public void onDestroy() {
        // sadView is null here if onCreateView returned early or never ran.
        if (sadView != null)
            sadView.destroy();
        super.onDestroy();
    }

    /**
     * Uses sadView, so it works only after onCreateView has created the banner.
     */
    protected void reloadSAD() {
        String placeId = getArguments().getString(KEY_AD_PLACED);
        // For example, placeId "banner" matches none of the three and becomes default.
        if (!placeId.equals(ADPLACEID_DEFAULT) && !placeId.equals(ADPLACEID_CUSTOM) && !placeId.equals(ADPLACEID_WITHADTEXT)) {
            placeId = ADPLACEID_DEFAULT;
            Log.d(TAG, "reloadSAD -> set Place Id" + placeId);
        }

        // The fallback writes the shared static field, so later banners also use it; for example,
        // lang "de" becomes en.
        if (!StartAdMobiHelper.lang.equals(BannerFragment.LANGUAGE_EN) && !StartAdMobiHelper.lang.equals(BannerFragment.LANGUAGE_RU)) {
            StartAdMobiHelper.lang = BannerFragment.LANGUAGE_EN;
            Log.d(TAG, " reloadSAD -> setLANG to EN");
        }

        sadView.loadAd(placeId, StartAdMobiHelper.lang);
    }
}
