/*
 * Tests drive StartAdMobiHelper the way a Unity game would. Before each test, a fresh Robolectric
 * activity is put in UnityPlayer.currentActivity. Each test sets the app ID and language, shows a
 * banner, and idles the main looper. It then checks the layout with id content and the log lines
 * under two tags: "Unity" for messages to the game object and "SADView" for load requests.
 * SADView.loadAd answers at once with a received and a shown event, and a click reports a click
 * only while a listener is still set.
 */
package cysarix.com.startadmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.startad.lib.SADView;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Drives the plug-in as a Unity game does and checks what reaches the game and the screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAdMobiHelperTest {
    private Activity activity;
    private StartAdMobiHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The field is static and shared, so each test replaces it before the helper is built and
        // runs against its own activity.
        UnityPlayer.currentActivity = activity;
        helper = new StartAdMobiHelper();
    }

    private void show(int align, String placeId) {
        helper.ShowAdvert(align, placeId);
        // Idling runs whatever ShowAdvert posted to the main looper, so the layout and logs exist
        // before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the message texts logged under the tag, in logging order.
     */
    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void showAdvertAddsAlignedBannerThatLoadsThePlaceAndLanguage() {
        helper.SetAppIDandLanguage("app", "ru");
        show(RelativeLayout.ALIGN_PARENT_TOP, "default_ad");

        RelativeLayout content = activity.findViewById(R.id.content);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // The align argument is a RelativeLayout rule verb, and the container's params must have
        // that rule switched on.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertTrue(content.getChildAt(0) instanceof SADView);
        assertEquals(List.of("loadAd(default_ad, ru)"), messages("SADView"));
    }

    @Test
    public void showAdvertWithoutAppIdReportsErrorAndShowsNothing() {
        helper.SetAppIDandLanguage("", "en");
        show(RelativeLayout.ALIGN_PARENT_BOTTOM, "default");

        // An empty app ID gives exactly one onError message and adds no container.
        assertEquals(List.of("StartAdMobi.onError(FAIL APP_ID)"), messages("Unity"));
        assertNull(activity.findViewById(R.id.content));
    }

    @Test
    public void adEventsReachTheGameObject() {
        helper.SetAppIDandLanguage("app", "en");
        show(RelativeLayout.ALIGN_PARENT_BOTTOM, "default");
        RelativeLayout content = activity.findViewById(R.id.content);
        // The click must arrive after the received and shown events that loadAd reported when the
        // banner was added.
        content.getChildAt(0).performClick();

        assertEquals(List.of("StartAdMobi.onReceiveAd()", "StartAdMobi.onShowedAd()", "StartAdMobi.onAdClicked()"),
                messages("Unity"));
    }

    @Test
    public void hideAdvertRemovesTheLastBannerAndDestroysItsView() {
        // Hiding before anything is shown must not fail.
        helper.HideAdvert();
        helper.SetAppIDandLanguage("app", "en");
        show(RelativeLayout.ALIGN_PARENT_BOTTOM, "default");
        RelativeLayout content = activity.findViewById(R.id.content);

        helper.HideAdvert();
        shadowOf(Looper.getMainLooper()).idle();
        // A click on the removed view logs nothing, because destroy cleared its listener.
        content.getChildAt(0).performClick();

        assertNull(activity.findViewById(R.id.content));
        assertEquals(List.of("StartAdMobi.onReceiveAd()", "StartAdMobi.onShowedAd()"), messages("Unity"));
    }

    @Test
    public void recreatedBannerViewDestroysThePreviousSADView() {
        helper.SetAppIDandLanguage("app", "en");
        show(RelativeLayout.ALIGN_PARENT_BOTTOM, "default");
        SADView first = (SADView) ((RelativeLayout) activity.findViewById(R.id.content)).getChildAt(0);
        FragmentManager fm = activity.getFragmentManager();
        Fragment fragment = fm.findFragmentById(android.R.id.content);

        // Detaching and attaching rebuild the fragment's view, which loads a second ad. The later
        // click on the first view adds nothing.
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        first.performClick();

        assertEquals(List.of("StartAdMobi.onReceiveAd()", "StartAdMobi.onShowedAd()",
                "StartAdMobi.onReceiveAd()", "StartAdMobi.onShowedAd()"), messages("Unity"));
    }

    @Test
    public void unknownPlaceIdLoadsDefaultAndUnknownLanguageFallsBackToEnglishForLaterBanners() {
        helper.SetAppIDandLanguage("app", "de");
        show(RelativeLayout.ALIGN_PARENT_BOTTOM, "banner");
        show(RelativeLayout.ALIGN_PARENT_BOTTOM, "custom");

        // "banner" is loaded as "default" and "de" as "en". The second banner keeps "en" but
        // passes "custom" through.
        assertEquals(List.of("loadAd(default, en)", "loadAd(custom, en)"), messages("SADView"));
    }
}
