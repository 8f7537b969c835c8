/*
 * Robolectric tests for PromoBanner's corner rounding, its delayed first-run banner and the
 * fallback when the banner asset cannot be decoded. The banner test advances the main looper to
 * find the one-second delay, then inspects the added ImageView's bitmap, padding and visibility.
 * Finally it clicks the view under several default locales to check which address is opened. A
 * nested activity swaps in an asset package whose banner file is JSON, to show that nothing gets
 * added.
 */
package app.promo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoBannerTest {
    @Test
    public void roundCornersKeepsSizeAndCentreAndClearsCorners() {
        Bitmap source = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap rounded = PromoBanner.roundCorners(source, 20);
        assertEquals(100, rounded.getWidth());
        assertEquals(60, rounded.getHeight());
        // With a 20-pixel radius the pixel at (0, 0) lies outside the corner arc, so it is
        // cleared, while the centre (50, 30) stays red.
        assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
        assertEquals(Color.RED, rounded.getPixel(50, 30));
    }

    @Test
    public void bannerShowsAfterOneSecondAndOpensTheLanguagesAddress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        PromoBanner.showFirstRunBanner(activity);
        // After 999 ms nothing has been added yet, and the single extra millisecond that follows
        // reaches exactly one second.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, content.getChildCount());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, content.getChildCount());
        ImageView banner = (ImageView) content.getChildAt(0);
        Bitmap shown = ((BitmapDrawable) banner.getDrawable()).getBitmap();
        // The shown bitmap is 320 by 160 with a transparent corner, so what is displayed is the
        // rounded image.
        assertEquals(320, shown.getWidth());
        assertEquals(160, shown.getHeight());
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
        Display display = activity.getDisplay();
        // Padding is one twentieth of the display on each axis, with integer division; for
        // example, a display 480 wide gives 24 pixels left and right.
        assertEquals(display.getWidth() / 20, banner.getPaddingLeft());
        assertEquals(display.getWidth() / 20, banner.getPaddingRight());
        assertEquals(display.getHeight() / 20, banner.getPaddingTop());
        assertEquals(display.getHeight() / 20, banner.getPaddingBottom());
        // The banner is added but stays GONE, and performClick still runs its click handling.
        assertEquals(View.GONE, banner.getVisibility());

        // Ukrainian maps to the -ru address and Chinese to -cn, while other languages such as
        // French get the plain address. Because the locale changes after the banner is built, the
        // address is chosen at click time.
        String[][] cases = {{"uk", "https://promo-ru.example/"}, {"zh", "https://promo-cn.example/"},
                {"fr", "https://promo.example/"}};
        for (String[] c : cases) {
            // Locale.setDefault changes the JVM-wide default and is not restored here.
            Locale.setDefault(new Locale(c[0]));
            banner.performClick();
            // getNextStartedActivity consumes the recorded intent, so each iteration sees only its
            // own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(c[1], intent.getDataString());
        }
    }

    /** Its application context reads assets from a package whose banner file is JSON. */
    public static class JsonAssetActivity extends Activity {
        @Override
        public Context getApplicationContext() {
            // Only the application context is replaced, and the test relies on the banner reading
            // its asset through it.
            return new ContextWrapper(super.getApplicationContext()) {
                @Override
                public AssetManager getAssets() {
                    // Every getAssets call builds a fresh AssetManager and writes a new temporary
                    // package.
                    AssetManager assets = new AssetManager();
                    try {
                        File apk = File.createTempFile("json", ".apk");
                        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                            // The package's only entry is the banner's asset path, with "{}" as
                            // its content, so it cannot decode as an image.
                            zip.putNextEntry(new ZipEntry("assets/aconnect-config.json"));
                            zip.write("{}".getBytes());
                        }
                        assets.addAssetPath(apk.getPath());
                    } catch (java.io.IOException e) {
                        // An I/O failure fails the test instead of leaving an AssetManager with no
                        // assets.
                        throw new AssertionError(e);
                    }
                    return assets;
                }
            };
        }
    }

    @Test
    public void bannerWhoseAssetIsNoImageAddsNothing() {
        Activity activity = Robolectric.buildActivity(JsonAssetActivity.class).setup().get();
        PromoBanner.showFirstRunBanner(activity);
        // Even a full second later the content has no child, so an undecodable asset adds no view
        // and throws nothing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
