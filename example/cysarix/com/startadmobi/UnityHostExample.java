package cysarix.com.startadmobi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity game's part under Robolectric: the game's activity, then the calls its scripts
 * make. The messages the game object "StartAdMobi" receives are printed. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void playTheGame() {
        // Prints the stubs' logs, so each message to the game object shows on standard output.
        ShadowLog.stream = System.out;
        // Set before any helper call; the stub player has no activity of its own.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        StartAdMobiHelper helper = new StartAdMobiHelper();
        helper.SetAppIDandLanguage("example-app", "ru");
        helper.ShowAdvert(RelativeLayout.ALIGN_PARENT_BOTTOM, BannerFragment.ADPLACEID_DEFAULT);
        // Runs queued main-looper work so the banner exists before the tap.
        shadowOf(Looper.getMainLooper()).idle();

        // A player taps the banner.
        RelativeLayout content = UnityPlayer.currentActivity.findViewById(R.id.content);
        content.getChildAt(0).performClick();

        helper.HideAdvert();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
