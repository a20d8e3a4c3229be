/*
 * Debounces media store changes. Each change drops any pending message 1 on the owner's handler
 * and queues a new one two seconds later, so a burst of changes starts the processor service once.
 */
package com.teldelor.pixel;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class MediaContentObserver extends ContentObserver {

    final MediaStoreObserver owner;

    MediaContentObserver(final MediaStoreObserver owner, final Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        // Forwards with a null URI so both callback forms take the same path.
        onChange(selfChange, null);
    }

    @Override
    public final void onChange(final boolean selfChange, final Uri uri) {
        // Removing first restarts the delay; for example, changes at 0 s and 1.5 s produce a
        // single message at 3.5 s.
        owner.handler.removeMessages(1);
        owner.handler.sendMessageDelayed(
                owner.handler.obtainMessage(1),
                2000L);
    }
}
