/*
 * Makes three center-cropped square JPEG copies of one source image, at thumbnail, small stitch
 * and large stitch sizes, named from the image id in the output directory. Each path is set on the
 * photo right after its file is saved. The photo is inserted through ImageDao only after all three
 * succeed. A null bitmap or an IOException stops the run with no insert and leaves any files
 * already written.
 */
package com.teldelor.pixel;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;
import com.teldelor.pixel.model.Photo;
import com.teldelor.pixel.provider.ImageDao;

import java.io.File;
import java.io.IOException;

final class ThumbnailGenerator implements Runnable {

	private Context context;
	private long imageId;
	private File sourceFile;
	private File outputDir;
	private int thumbSize;
	private int smallSize;
	private int largeSize;
	private Photo image;

	public ThumbnailGenerator(final Context ctx, final long imageId, final File sourceFile, final File outputDir,
			final int thumbSize, final int smallSize, final int largeSize, final Photo image) {
		this.context = ctx;
		this.imageId = imageId;
		this.sourceFile = sourceFile;
		this.outputDir = outputDir;
		this.thumbSize = thumbSize;
		this.smallSize = smallSize;
		this.largeSize = largeSize;
		this.image = image;
	}

	@Override
	public final void run() {
		// For example, id 42 gives 42-t.jpg, 42-ss.jpg and 42-sl.jpg.
		final File thumbFile = new File(outputDir, imageId + "-t.jpg");
		final File smallFile = new File(outputDir, imageId + "-ss.jpg");
		final File largeFile = new File(outputDir, imageId + "-sl.jpg");

		// Picasso's get decodes synchronously and is not allowed on the main thread, so this
		// runnable must run on a worker thread.
		try {
			// Generate a normal thumbnail
			Bitmap thumbBitmap = Picasso.with(context)
					.load(sourceFile).resize(thumbSize, thumbSize).centerCrop()
					.get();
			if (thumbBitmap != null) {
				ImageUtils.saveJpeg(thumbBitmap, thumbFile);
				// Recycled right after saving, so only one decoded bitmap is held at a time.
				thumbBitmap.recycle();
			} else {
				return;
			}
			image.thumbPath = thumbFile.getAbsolutePath();

			// Generate a small stitch source thumbnail
			thumbBitmap = Picasso.with(context)
					.load(sourceFile).resize(smallSize, smallSize).centerCrop()
					.get();
			if (thumbBitmap != null) {
				ImageUtils.saveJpeg(thumbBitmap, smallFile);
				thumbBitmap.recycle();
			} else {
				return;
			}
			image.smallStitchPath = smallFile.getAbsolutePath();

			// Generate a large stitch source thumbnail
			thumbBitmap = Picasso.with(context)
					.load(sourceFile).resize(largeSize, largeSize).centerCrop()
					.get();
			if (thumbBitmap != null) {
				ImageUtils.saveJpeg(thumbBitmap, largeFile);
				thumbBitmap.recycle();
			} else {
				return;
			}
			image.largeStitchPath = largeFile.getAbsolutePath();

			// Reached only when all three paths are set on the photo.
			ImageDao.insertImage(context, image);
		} catch (final IOException e) {
			// The image is not stored
		}
	}
}
