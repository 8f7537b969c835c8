/*
 * Checks that the launch notice's text depends on the default locale's country.
 */
package com.selnedor;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NoticeUtilsTest {
    @Test
    public void noticeTextFollowsTheCountry() {
        // The expected texts come from the same decodeBase64 used by the code under test.
        String russia = NoticeUtils.decodeBase64("0KHQumHRh9Cw0L3QviDRgSDQsG5kctC+0LXQtWQucnUu");
        String other = NoticeUtils.decodeBase64("RG93bmxvYWRlZCBmcm9tINCwbmRy0L7QtdC1ZC5zdG9yZQ");
        Context context = RuntimeEnvironment.getApplication();
        // The two calls before the loop make its first call the third, and every later call also
        // shows a toast.
        NoticeUtils.showNoticeOnLaunch(context);
        NoticeUtils.showNoticeOnLaunch(context);

        // RU and UA share one text, while any other country, including an empty one, gets the
        // other text.
        String[][] cases = {{"RU", russia}, {"UA", russia}, {"DE", other}, {"", other}};
        for (String[] c : cases) {
            Locale.setDefault(new Locale("en", c[0]));
            NoticeUtils.showNoticeOnLaunch(context);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
