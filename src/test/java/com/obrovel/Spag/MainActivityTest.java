/*
 * Checks, across three launches in one test, that the banner appears only on the first launch and
 * the toast only on the third. Application state and the toast count carry over between launches.
 */
package com.obrovel.Spag;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each call creates a new activity and advances the looper 1001 ms, just past the banner's
     * one-second delay.
     */
    private ViewGroup launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The asserted application id differs from the Java package name.
        assertEquals("com.devstudio.Spag", activity.getPackageName());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1001));
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void firstLaunchShowsBannerThirdShowsNotice() {
        ViewGroup content = launch();
        assertEquals(1, content.getChildCount());
        assertEquals(ImageView.class, content.getChildAt(0).getClass());
        assertEquals(0, ShadowToast.shownToastCount());

        // The second launch shows neither the banner nor a toast.
        assertEquals(0, launch().getChildCount());
        assertEquals(0, ShadowToast.shownToastCount());

        assertEquals(0, launch().getChildCount());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
