/*
 * Bitmap helpers: measures and caches the default display size, tiles images into a mosaic,
 * decodes files as RGB_565, and decodes a file downscaled to fit a 1280 by 720 box with its aspect
 * kept. decodeScaledFile first reads only the bounds, picks a power-of-two sample size through
 * calculateInSampleSize to cut decode memory, then resizes exactly with createScaledBitmap.
 * saveJpeg writes a quality 80 JPEG and reports no errors to the caller.
 */
package com.teldelor.pixel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageUtils {

    private static final String TAG = ImageUtils.class.getCanonicalName();
    /**
     * Filled on the first getDisplaySize call and then returned as is to every caller, whatever
     * context they pass; the same Point instance is shared by all of them.
     */
    private static Point cachedDisplaySize;

    public static Point getDisplaySize(Context context) {
        if (cachedDisplaySize != null) {
            return cachedDisplaySize;
        }

        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        cachedDisplaySize = new Point();

        // API 13 and later fill the Point through getSize; older versions read the width and
        // height getters instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(cachedDisplaySize);
        } else {
            cachedDisplaySize.x = display.getWidth();
            cachedDisplaySize.y = display.getHeight();
        }

        return cachedDisplaySize;
    }

    /**
     * Tiles the images row by row, sizing cells from the first readable image's bounds and leaving
     * the cells of unreadable ones black; paths must be non-empty and columns positive.
     */
    public static Bitmap createMosaic(List<String> paths, int columns) {
        BitmapFactory.Options bo = new BitmapFactory.Options();
        bo.inJustDecodeBounds = true;
        // Probes bounds only, stopping at the first file that yields a positive width; that width
        // sizes each cell.
        for (int i = 0; i < paths.size() && bo.outWidth <= 0; i++) {
            BitmapFactory.decodeFile(paths.get(i), bo);
        }

        // Rows round up, so 7 paths in 3 columns need ceil(2.33) = 3 rows.
        int rows = (int) Math.ceil((float) paths.size() / (float) columns);
        // Width is cell width times columns, e.g. 300 px cells in 3 columns give 900 px; RGB_565
        // uses two bytes a pixel and no alpha.
        Bitmap mosaic = Bitmap.createBitmap(
                bo.outWidth * columns, bo.outWidth * rows, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(mosaic);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint();
        for (int i=0; i < paths.size(); i++) {
            Bitmap bitmap = ImageUtils.decodeFileRgb565(paths.get(i));
            if (bitmap == null) {
                continue;
            }
            // The list index maps to a cell column and row, e.g. i = 4 with 3 columns lands at
            // column 1, row 1.
            int x = i % columns;
            int y = i / columns;
            canvas.drawBitmap(bitmap, x * bitmap.getWidth(), y * bitmap.getHeight(), paint);
            // The tile's pixels are already drawn into the mosaic, so the decoded bitmap is freed
            // at once to keep memory low.
            bitmap.recycle();
        }

        return mosaic;
    }

    public static Bitmap decodeFileRgb565(String filePath) {
        BitmapFactory.Options bo = new BitmapFactory.Options();
        bo.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(filePath, bo);
    }

    public static Bitmap decodeScaledFile(String filePath) {
        BitmapFactory.Options bo = new BitmapFactory.Options();

        // Determine image size.
        bo.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bo);

        int inWidth = bo.outWidth;
        int inHeight = bo.outHeight;

        // Determine scale preserving aspect.
        float targetAspect = (float) 16 / (float) 9; // Aspect ratio.
        float inAspect = (float) inWidth / (float) inHeight;
        float scale;

        // Images wider than 16:9 are fitted to 1280 width and the rest to 720 height, so the
        // result fits 1280 by 720: 4000x3000 scales by 0.24 to 960x720, and 4000x2000 by 0.32 to
        // 1280x640.
        if (targetAspect > inAspect) {
            // We're going to scale based on height.
            scale = (float) 720 / (float) inHeight;
        } else {
            // We're going to scale based on width.
            scale = (float) 1280 / (float) inWidth;
        }

        int scaleWidth = (int) (inWidth * scale);
        int scaleHeight = (int) (inHeight * scale);

        // Determine sample size.
        calculateInSampleSize(bo, scaleWidth, scaleHeight);
        bo.inJustDecodeBounds = false;

        // Load and scale.
        bo.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap temp = BitmapFactory.decodeFile(filePath, bo);

        if (temp == null) {
            return null;
        }

        Bitmap result = Bitmap.createScaledBitmap(temp, scaleWidth, scaleHeight, false);

        // createScaledBitmap can hand back the source itself when no resize is needed, so only a
        // distinct temp is recycled.
        if (result != temp) {
            temp.recycle();
        }

        return result;
    }

    public static void saveJpeg(Bitmap bitmap, File path) {
        FileOutputStream out = null;
        try {
            // Compresses at quality 80; if the file can't be opened the method returns without
            // writing and without telling the caller.
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (FileNotFoundException ex) {
            // The file could not be opened; nothing is written.
        } finally {
            // Closing runs whether or not compression succeeded, and a failure to close is
            // ignored.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    private static void calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Nonpositive targets leave inSampleSize untouched.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return;
        }

        // Raw height and width of image.
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        // Halves only while both halved sides still exceed the targets, so the tracked size stays
        // above the request and the sample size stays a power of two.
        while ((width >> 1) > reqWidth && (height >> 1) > reqHeight) {
            width >>= 1;
            height >>= 1;
            inSampleSize <<= 1;
        }

        options.inSampleSize = inSampleSize;
    }

}
