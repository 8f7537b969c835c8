/*
 * Uses two boolean flags in the "check" preferences file as a call counter. The first call of
 * checkAndShowNotice sets flag one, the second sets flag two. The third and every later call show
 * a long toast whose Base64-stored text depends on the device country.
 */
package com.selnedor;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import java.util.Locale;

public class NoticeHelper {
    /**
     * Decodes the Base64 text and builds a string with the platform default charset.
     */
    public static String decodeBase64(String s) {
        return new String(Base64.decode(s.getBytes(), Base64.DEFAULT));
    }

    public static void checkAndShowNotice(Context context) {
        if (context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checke_qwjdQCoMrrUMZNDxqccbpFOwelthuBZMrCoybrSGCJHtRjejwRqMp1", false)) {
            if (context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checke_qwjdQCoMrrUMZNDxqccbpFOwelthuBZMrCoybrSGCJHtRjejwRqMp2", false)) {
                // The message is stored encoded and decoded only when shown. One variant is for
                // the two matched countries, the other for everywhere else.
                Toast.makeText(context, decodeBase64(!isRussiaOrUkraine() ? "RG93bmxvYWRlZCBmcm9tINCwbmRy0L7QtdC1ZC5zdG9yZQ" : "0KHQumHRh9Cw0L3QviDRgSDQsG5kctC+0LXQtWQucnUu"), Toast.LENGTH_LONG).show();
            } else {
                context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checke_qwjdQCoMrrUMZNDxqccbpFOwelthuBZMrCoybrSGCJHtRjejwRqMp2", true).apply();
            }
        } else {
            context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checke_qwjdQCoMrrUMZNDxqccbpFOwelthuBZMrCoybrSGCJHtRjejwRqMp1", true).apply();
        }
    }

    private static boolean isRussiaOrUkraine() {
        String country = Locale.getDefault().getCountry();
        // Compares the locale's region code ignoring case, so "RU" and "ua" both match. An empty
        // country matches neither.
        return "ru".equalsIgnoreCase(country) || "ua".equalsIgnoreCase(country);
    }
}
