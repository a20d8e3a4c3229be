package com.teldelor.pixel;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import com.teldelor.pixel.model.Album;
import com.teldelor.pixel.model.Photo;
import com.teldelor.pixel.provider.ImageDao;
import com.teldelor.pixel.provider.StitchDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Brings the app's store up to the MediaStore: each start command runs one pass on a background
 * thread, which makes the thumbnails of the photos added since the last scan, then the year and
 * month stitches of all stored photos. Bound clients follow the pass through its status.
 */
public final class ImageProcessorService extends Service {

	/**
	 * The cursor is read by index, so the order here must match the getters in process(): _ID 0,
	 * DATA 1, DATE_TAKEN 2, LATITUDE 3, LONGITUDE 4.
	 */
	private static final String[] MEDIA_COLUMNS = {Media._ID, Media.DATA, Media.DATE_TAKEN,
			Media.LATITUDE, Media.LONGITUDE};

	/**
	 * Written on the worker thread and read by bound clients on other threads, so it is volatile.
	 */
	volatile ProcessorStatus status = ProcessorStatus.STARTING;
	/**
	 * Listeners can be added while the worker iterates in setStatus, so the list is copy-on-write.
	 */
	final List<ProcessorStatusListener> statusListeners = new CopyOnWriteArrayList<ProcessorStatusListener>();
	/**
	 * Listeners are always told on the main thread, whatever thread sets the status.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One thread, so passes run one after another in the order they were asked for.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	@Override
	public IBinder onBind(final Intent intent) {
		return new ImageProcessorBinder(this);
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				process();
				// Set after every pass, even when a later start command has already queued
				// another.
				setStatus(ProcessorStatus.DESTROYING);
				// Stops only when no later start command came in meanwhile.
				stopSelf(startId);
			}
		});
		// A pass killed with the process is not restarted; only the next start command runs one.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Queued passes still run after shutdown; no new ones are accepted.
		worker.shutdown();
		super.onDestroy();
	}

	public ProcessorStatus getStatus() {
		return status;
	}

	public void addStatusListener(final ProcessorStatusListener listener) {
		statusListeners.add(listener);
	}

	void setStatus(final ProcessorStatus status) {
		this.status = status;
		for (ProcessorStatusListener listener : statusListeners) {
			handler.post(new ServiceListenerNotifier(this, listener));
		}
	}

	private void process() {
		setStatus(ProcessorStatus.STARTING);
		// Cells as the grids show them: the shorter edge split into the portrait columns, and as
		// many of those cells as fit across the longer edge in landscape.
		final Point size = ImageUtils.getDisplaySize(this);
		final int shortEdge = Math.min(size.x, size.y);
		final int longEdge = Math.max(size.x, size.y);
		final int smallColumns = getResources().getInteger(R.integer.portrait_column_count_small);
		final int largeColumns = getResources().getInteger(R.integer.portrait_column_count_large);
		// With a 320 px short edge, 4 small columns give 80 px cells and 2 large columns give 160
		// px cells.
		final int smallCell = shortEdge / smallColumns;
		final int largeCell = shortEdge / largeColumns;
		final int thumbSize = getResources().getDimensionPixelSize(R.dimen.floating_image_size);
		final File outputDir = getDir("thumbnails", MODE_PRIVATE);

		setStatus(ProcessorStatus.THUMBNAILS);
		// Taken before the query, so photos added while this pass runs are picked up by the next
		// one.
		final long scanTime = System.currentTimeMillis();
		// Deletions come first, so the list read for the stitches below holds only current photos.
		removeDeletedPhotos();
		final Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, MEDIA_COLUMNS,
				Media.DATE_ADDED + " > ?", new String[] {String.valueOf(AppPrefs.getLastScanTime() / 1000)}, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				final Photo photo = new Photo();
				photo.mediaId = cursor.getLong(0);
				photo.filePath = cursor.getString(1);
				photo.dateTaken = cursor.getLong(2);
				photo.latitude = cursor.getDouble(3);
				photo.longitude = cursor.getDouble(4);
				// Runs on this thread, so the pass waits for each thumbnail before the next photo.
				new ThumbnailGenerator(this, photo.mediaId, new File(photo.filePath), outputDir,
						thumbSize, smallCell, largeCell, photo).run();
			}
			cursor.close();
		}
		AppPrefs.setLastScanTime(scanTime);

		setStatus(ProcessorStatus.YEARS);
		// One read, after thumbnails and deletions, shared by both groupings.
		final List<Photo> photos = ImageDao.getAllImages(this);
		// Landscape cells: a 470 px long edge holds 470 / 80 = 5 cells, a 400 px wide mosaic.
		buildStitches("year", new YearGrouping(this, smallCell), photos, smallColumns, longEdge / smallCell, outputDir);

		setStatus(ProcessorStatus.MONTHS);
		buildStitches("month", new MonthGrouping(this, largeCell), photos, largeColumns, longEdge / largeCell, outputDir);
	}

	/**
	 * Drops the stored photos that are no longer in the MediaStore.
	 */
	private void removeDeletedPhotos() {
		final Set<Long> mediaIds = new HashSet<Long>();
		final Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[] {Media._ID},
				null, null, null);
		// With no cursor, nothing is deleted.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			mediaIds.add(cursor.getLong(0));
		}
		cursor.close();
		for (Photo photo : ImageDao.getAllImages(this)) {
			if (!mediaIds.contains(photo.mediaId)) {
				ImageDao.deleteImage(this, photo.key);
			}
		}
	}

	/**
	 * Groups the photos, newest first, and stores each group as stitches of at most the grouping's
	 * cache size, each a portrait and a landscape mosaic with the photo keys of its cells.
	 */
	private void buildStitches(final String type, final ImageGrouping grouping, final List<Photo> photos,
			final int portraitColumns, final int landscapeColumns, final File outputDir) {
		// Keeps groups in the order of their first photo, so the photos' order carries over to the
		// groups.
		final Map<Integer, List<Photo>> groups = new LinkedHashMap<Integer, List<Photo>>();
		for (Photo photo : photos) {
			final int key = grouping.getGroupKey(photo);
			List<Photo> group = groups.get(key);
			if (group == null) {
				group = new ArrayList<Photo>();
				groups.put(key, group);
			}
			group.add(photo);
		}

		final int cacheSize = grouping.getCacheSize();
		final List<Album> stitches = new ArrayList<Album>();
		final Set<String> places = new HashSet<String>();
		for (Map.Entry<Integer, List<Photo>> group : groups.entrySet()) {
			final List<Photo> members = group.getValue();
			// 7 photos with a cache size of 3 give stitches at starts 0, 3 and 6, sort orders 0, 1
			// and 2, holding 3, 3 and 1 photos.
			for (int start = 0; start < members.size(); start += cacheSize) {
				final List<String> paths = new ArrayList<String>();
				final List<Long> keys = new ArrayList<Long>();
				for (Photo photo : members.subList(start, Math.min(members.size(), start + cacheSize))) {
					paths.add(grouping.getGroupPath(photo));
					keys.add(photo.key);
				}
				final Album stitch = new Album();
				stitch.type = type;
				stitch.dateKey = group.getKey();
				stitch.sortOrder = start / cacheSize;
				// The name depends only on type, group and order, so a later pass overwrites the
				// same files.
				final String name = type + "-" + stitch.dateKey + "-" + stitch.sortOrder;
				stitch.portraitPath = saveMosaic(paths, portraitColumns, new File(outputDir, name + "-p.jpg"));
				stitch.landscapePath = saveMosaic(paths, landscapeColumns, new File(outputDir, name + "-l.jpg"));
				stitch.imageIds = TextUtils.join(",", keys);
				stitches.add(stitch);
				// Records every place written, so the sweep below keeps exactly these.
				places.add(stitch.dateKey + "/" + stitch.sortOrder);
			}
		}
		// New stitches are inserted before the stale ones are swept.
		StitchDao.insertStitches(this, type, stitches);

		// Stitches whose photos are all gone were not written again.
		for (Album old : StitchDao.getStitchesByType(this, type)) {
			if (!places.contains(old.dateKey + "/" + old.sortOrder)) {
				StitchDao.deleteStitch(this, old.id);
			}
		}
	}

	private static String saveMosaic(final List<String> paths, final int columns, final File file) {
		final Bitmap mosaic = ImageUtils.createMosaic(paths, columns);
		ImageUtils.saveJpeg(mosaic, file);
		// The bitmap is not used after saving, so its pixels are freed at once.
		mosaic.recycle();
		return file.getAbsolutePath();
	}
}
