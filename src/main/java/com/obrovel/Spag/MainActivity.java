/*
 * Launch screen that, when created, shows the launch notice first and then the first-run promo
 * banner.
 */
package com.obrovel.Spag;

import android.app.Activity;
import android.os.Bundle;

import com.selnedor.NoticeUtils;

import app.promo.PromoBanner;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoticeUtils.showNoticeOnLaunch(this);
        PromoBanner.showFirstRunBanner(this);
    }
}
