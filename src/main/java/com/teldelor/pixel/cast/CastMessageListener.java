/*
 * Channel listener passed with its namespace to the client; a(String) discards what it receives,
 * and getNamespace() reads the namespace from string resources.
 */
package com.teldelor.pixel.cast;

import com.teldelor.pixel.R;
import com.google.android.gms.cast.l;

final class CastMessageListener implements l {
    final CastManager manager;

    CastMessageListener(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a(String message) {
        // incoming messages are ignored
    }

    public final String getNamespace() {
        // namespace of the message channel
        return manager.context.getString(R.string.chromecast_namespace);
    }
}
