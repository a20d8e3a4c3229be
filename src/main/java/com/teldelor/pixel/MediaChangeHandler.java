package com.teldelor.pixel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MediaChangeHandler extends Handler {
    private final Context context;
    final MediaStoreObserver owner;

        MediaChangeHandler(final MediaStoreObserver owner, final Looper looper, final Context context) {
        super(looper);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Only what 1 is handled; other codes are ignored.
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // There is something new in the Media Store.
                // Wakeup (and if not running, launch) the processor
                // service so it can do some processing.
                Intent launch = new Intent(context, ImageProcessorService.class);
                // startService also reaches a service that is already running, which then gets a
                // new start command.
                context.startService(launch);
                break;
        }
    }
}
