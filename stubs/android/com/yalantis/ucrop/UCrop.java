package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for uCrop (not served): crops the source image for real with Bitmap APIs (the centre
 * part with the options' aspect ratio), with no editor UI, writes it to the destination and hands
 * the fragment the result as the editor would.
 */
public final class UCrop {
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    private final Uri source;
    private final Uri destination;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public UCrop setImageEngine(UCropImageEngine engine) {
        return this;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        Intent result = new Intent();
        int code = Activity.RESULT_CANCELED;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            if (options.ratioX > 0 && options.ratioY > 0) {
                // The crop is always the centred largest box of the ratio, e.g. 4000x3000 at 1:1
                // gives 3000x3000 from x 500, where uCrop lets the user place it.
                if (w * options.ratioY > h * options.ratioX) w = (int) (h * options.ratioX / options.ratioY);
                else h = (int) (w * options.ratioY / options.ratioX);
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
            try (OutputStream out = context.getContentResolver().openOutputStream(destination)) {
                cropped.compress(options.format, options.quality, out);
            }
            result.putExtra(EXTRA_OUTPUT_URI, destination).putExtra("imageWidth", w).putExtra("imageHeight", h);
            code = Activity.RESULT_OK;
        } catch (Exception e) {
            result.putExtra("com.yalantis.ucrop.Error", e);
        }
        // The result reaches the fragment before start returns, not later from uCrop's editing
        // activity.
        fragment.onActivityResult(requestCode, code, result);
    }

    /** The crop settings; only the output format, quality and aspect ratio change the result here. */
    public static final class Options {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 90;
        float ratioX, ratioY;

        public void setCompressionQuality(int quality) {
            this.quality = quality;
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            this.format = format;
        }

        public void withAspectRatio(float x, float y) {
            ratioX = x;
            ratioY = y;
        }

        /**
         * Ignored here, as are the setters below, since no editor is shown.
         */
        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        public void setHideBottomControls(boolean hide) {
        }

        public void setCircleDimmedLayer(boolean circle) {
        }

        public void setShowCropGrid(boolean show) {
        }

        public void setToolbarWidgetColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setToolbarColor(int color) {
        }

        public void setMaxScaleMultiplier(float scale) {
        }
    }
}
