/*
 * Media router callback added in startDiscovery(). Selecting a route reads a cast device from the
 * route extras and connects; unselecting resets the manager.
 */
package com.teldelor.pixel.cast;

import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaRouter.RouteInfo;

import com.google.android.gms.cast.CastDevice;

final class RouterCallback extends MediaRouter.Callback {
    final CastManager manager;
    
    RouterCallback(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onRouteSelected(MediaRouter router, RouteInfo info) {
        manager.castDevice = CastDevice.getFromBundle(info.getExtras());
        manager.connectClient();
    }

    @Override
    public final void onRouteUnselected(MediaRouter router, RouteInfo info) {
        manager.disconnect();
        manager.castDevice = null;
    }
}
