/*
 * Masks a bitmap into rounded corners and, on an app's first launch, lays a fading full-screen
 * image over an activity that opens a language-dependent web page when tapped. showFirstRunBanner
 * posts its work to the main looper one second later. That work checks and clears a first-run
 * flag, decodes an asset, rounds it with roundCorners and adds it as a content view. An animator
 * set then fades it in, holds, fades it out and hides it.
 */
package app.promo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class PromoBanner {
    /**
     * Draws an opaque rounded rectangle the size of the source into a new transparent ARGB_8888
     * bitmap, then draws the source with SRC_IN so only pixels inside that shape survive and the
     * corners stay transparent. SRC_IN keeps the source colour and uses only the alpha of what is
     * beneath, so the grey paint colour matters just for its full alpha. The result has the
     * source's size.
     */
    public static Bitmap roundCorners(Bitmap source, int cornerRadius) {
        // Создаем пустое изображение, в которое
        // будет вписано исходное изображение с закругленными краями
        Bitmap target = Bitmap.createBitmap(
                source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);

        // Создаем холст для рисования в bitmap
        Canvas canvas = new Canvas(target);
        // Создаем перо
        Paint paint = new Paint();
        // The same rect serves as source and destination, so drawBitmap copies pixels one to one
        // without scaling.
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);

        // Задаем перу, что необходимо использовать сглаживание
        paint.setAntiAlias(true);

        // Делаем холст прозрачным
        canvas.drawARGB(0, 0, 0, 0);

        // Задаем цвет пера
        paint.setColor(0xff424242);

        // Рисуем прямоугольник
        // The radius is in bitmap pixels and is used for both axes. A value of 50 gives 50 px
        // corners whatever the screen density.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // Устанавливаем режим отрисовки "Общая часть"
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Рисуем изначальное изображение, попутно накладывая маску
        canvas.drawBitmap(source, rect, rect, paint);

        // возвращаем получившееся изображение
        return target;
    }

    /**
     * The caller's thread doesn't matter: the runnable runs on the main thread, where views may be
     * added, and uses the captured activity one second later.
     */
    public static void showFirstRunBanner(final Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The application context serves preferences, assets and the ImageView. The
                // activity itself is still needed for display size, adding the view and starting
                // the browser.
                Context context = activity.getApplicationContext();

                // The flag defaults to true, so a fresh install shows the banner. It is cleared
                // before the asset is read, so a failed load is not retried on later launches.
                if (context.getSharedPreferences("test_key", Context.MODE_PRIVATE).getBoolean("first", true)) {
                    context.getSharedPreferences("test_key", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();

                    ImageView iv = new ImageView(context);
                    try {
                        //open stream to asset
                        InputStream inputstream = context.getAssets().open("aconnect-config.json");

                        //create a bitmap from stream
                        Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
                        inputstream.close();
                        // A file that is not an image decodes to null: nothing is added then either.
                        if (bitmap == null) {
                            return;
                        }

                        //set the bitmap to imageView
                        iv.setImageBitmap(roundCorners(bitmap, 50));

                    } catch (IOException e) {
                        e.printStackTrace();
                        // If the asset can't be opened or read, nothing is added to the activity.
                        return;
                    }

                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    int width;
                    int height;

                    // API 30 and up reads the size through the activity's display, older versions
                    // through the window manager's default display.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        width = activity.getDisplay().getWidth();
                        height = activity.getDisplay().getHeight();
                    } else {
                        width = activity.getWindowManager().getDefaultDisplay().getWidth();
                        height = activity.getWindowManager().getDefaultDisplay().getHeight();
                    }
                    // A twentieth of each dimension on each side. A 1080x2400 display gives 54 px
                    // left and right and 120 px top and bottom. The view still fills the parent,
                    // so taps on the padding also reach the click listener.
                    iv.setPadding(width / 20, height / 20, width / 20, height / 20);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        // A Z of 1 px draws the view above siblings that have zero elevation.
                        iv.setTranslationZ(1);
                    }

                    // The generated id lets the fade-out listener find this view again through the
                    // activity.
                    int idImageView = View.generateViewId();
                    iv.setId(idImageView);
                    // Starting at zero alpha keeps the image from showing before the fade-in
                    // begins.
                    iv.setAlpha(0f);

                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String uri;
                            // The language code picks the page. Russian, Ukrainian and Belarusian
                            // share one, Chinese gets another, and every other language gets the
                            // default. For example "uk" takes the first branch.
                            switch (Locale.getDefault().getLanguage()) {
                                case "ru":
                                case "uk":
                                case "be":
                                    uri = "https://promo-ru.example/";
                                    break;
                                case "zh":
                                    uri = "https://promo-cn.example/";
                                    break;
                                default:
                                    uri = "https://promo.example/";
                                    break;
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            activity.startActivity(browserIntent);
                        }
                    });

                    activity.addContentView(iv, layoutParams);

                    Animator fadeIn = ObjectAnimator.ofFloat(iv, View.ALPHA, 0, 1).setDuration(1000);
                    Animator fadeOut = ObjectAnimator.ofFloat(iv, View.ALPHA, 1, 0).setDuration(1000);
                    // Timeline from start(): fade-in runs from 0 to 1000 ms, fade-out waits a
                    // further 2500 ms and runs from 3500 to 4500 ms.
                    fadeOut.setStartDelay(2500);
                    fadeOut.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            /* do nothing */
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            try {
                                // GONE leaves the view in the hierarchy but stops drawing it and
                                // routing taps to it. If the lookup yields nothing, the resulting
                                // exception is dropped.
                                activity.findViewById(idImageView).setVisibility(View.GONE);
                            } catch (NullPointerException e) {
                            }
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            /* do nothing */
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            /* do nothing */
                        }
                    });

                    AnimatorSet animatorSet = new AnimatorSet();
                    // The fade-out is scheduled only after the fade-in ends, and its own start
                    // delay counts from that point.
                    animatorSet.play(fadeIn).before(fadeOut);
                    animatorSet.start();
                }
            }
        }, 1000);
    }
}
