/*
 * Picks one of two Base64-encoded messages by the default locale's country, decodes it and shows
 * it as a long toast, with two boolean flags in the private "check" preferences gating when it
 * appears.
 */
package com.selnedor;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import java.util.Locale;

public class NoticeUtils {
    public static String decodeBase64(String s) {
        // Both getBytes and new String use the platform default charset, so the decoded bytes are
        // read back in that charset.
        return new String(Base64.decode(s.getBytes(), Base64.DEFAULT));
    }

    // The first two calls only set flags; the notice is shown from the third call on.
    public static void showNoticeOnLaunch(Context context) {
        final String RUSSIA_MESSAGE = "0KHQumHRh9Cw0L3QviDRgSDQsG5kctC+0LXQtWQucnUu";
        final String DEFAULT_MESSAGE = "RG93bmxvYWRlZCBmcm9tINCwbmRy0L7QtdC1ZC5zdG9yZQ";

        // The second flag is checked only once the first is set, so the flags are always set in
        // order.
        if(context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checke_PItWHPnBSYHVEl1", false)) {
            if(context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checke_PItWHPnBSYHVEl2", false)) {
                String message = isRussiaOrUkraine() ? RUSSIA_MESSAGE : DEFAULT_MESSAGE;
                Toast.makeText(context, decodeBase64(message), Toast.LENGTH_LONG).show();
            } else {
                // apply() writes in the background, so the next call may still see the old value
                // if it comes very soon.
                context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checke_PItWHPnBSYHVEl2", true).apply();
            }
        } else {
            context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checke_PItWHPnBSYHVEl1", true).apply();
        }
    }

    private static boolean isRussiaOrUkraine() {
        // An empty country code matches neither check, so the default message is chosen; "RU" or
        // "ua" match because case is ignored.
        String country = Locale.getDefault().getCountry();
        return "ru".equalsIgnoreCase(country) || "ua".equalsIgnoreCase(country);
    }
}
