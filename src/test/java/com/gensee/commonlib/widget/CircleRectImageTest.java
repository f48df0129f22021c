package com.gensee.commonlib.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rounded picture view: its size from the ratio it is given, and the picture it draws. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleRectImageTest {

    /** A 300 px wide view on a screen, showing a square picture of that colour, laid out. */
    private static CircleRectImage shown(int colour) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleRectImage image = new CircleRectImage(activity);
        image.setImageBitmap(picture(colour));
        activity.setContentView(image, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        return image;
    }

    private static Bitmap picture(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    @Test
    public void aRatioGivenAfterLayoutResizesTheView() {
        CircleRectImage image = shown(0xffff0000);
        assertEquals(300, image.getHeight());

        image.setAspectRatio(5, 3);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(180, image.getHeight());
    }

    @Test
    public void aNewPictureOfTheSameSizeIsTheOneDrawn() {
        CircleRectImage image = shown(0xffff0000);

        image.setImageBitmap(picture(0xff0000ff));// a list row reused for another item
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap screen = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(screen));

        assertEquals(0xff0000ff, screen.getPixel(150, 150));
    }
}
