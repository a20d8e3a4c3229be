/*
 * Sets up observation of external images. A dedicated handler thread runs MediaChangeHandler, and
 * MediaContentObserver posts delayed messages to that handler when the media store reports a
 * change.
 */
package com.teldelor.pixel;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

public final class MediaStoreObserver {

    private static final Uri EXTERNAL_IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private ContentObserver observer;
    private HandlerThread observerThread;
    /**
     * Package-visible so MediaContentObserver can post to it; null until register runs.
     */
    Handler handler;

    public final void register(final Context ctx) {
        observerThread = new HandlerThread("MediaStoreObserverWorker");
        observerThread.start();
        handler = new MediaChangeHandler(this, observerThread.getLooper(), ctx);
        observer = new MediaContentObserver(this, handler);
        
        ContentResolver cr = ctx.getContentResolver();
        // true also reports changes to URIs below the collection, such as single image rows.
        cr.registerContentObserver(EXTERNAL_IMAGES_URI, true, observer);
    }
}
