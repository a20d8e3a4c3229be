package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for mediarouter-v7's MediaRouter (not served here). It knows one route, the cast device
 * stand-in, whose extras carry its CastDevice; selecting and unselecting it (the
 * MediaRouteActionProvider's button does) calls the callbacks of the matching selectors.
 */
public final class MediaRouter {

    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;

    private static final Map<Context, MediaRouter> routers = new WeakHashMap<Context, MediaRouter>();

    private final Map<Callback, MediaRouteSelector> callbacks = new WeakHashMap<Callback, MediaRouteSelector>();
    private final RouteInfo castRoute;
    private RouteInfo selectedRoute;

    private MediaRouter() {
        Bundle extras = new Bundle();
        new CastDevice().putInBundle(extras);
        castRoute = new RouteInfo(extras, "com.google.android.gms.cast.CATEGORY_CAST");
    }

    /**
     * One router for each application.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        Context application = context.getApplicationContext();
        MediaRouter router = routers.get(application);
        if (router == null) {
            router = new MediaRouter();
            routers.put(application, router);
        }
        return router;
    }

    /**
     * Returns null when nothing is selected, unlike the library, where the default route stays
     * selected in that case.
     */
    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    /**
     * Only the cast route is listed, without the library's default route, so index 0 is always the
     * cast route.
     */
    public List<RouteInfo> getRoutes() {
        List<RouteInfo> routes = new ArrayList<RouteInfo>();
        routes.add(castRoute);
        return routes;
    }

    /**
     * The flags are ignored, and no scan takes place.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        callbacks.put(callback, selector);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void selectRoute(RouteInfo route) {
        if (selectedRoute != route) {
            unselect();
            selectedRoute = route;
            for (Callback callback : matching(route)) {
                callback.onRouteSelected(this, route);
            }
        }
    }

    public void unselect() {
        RouteInfo route = selectedRoute;
        if (route != null) {
            selectedRoute = null;
            for (Callback callback : matching(route)) {
                callback.onRouteUnselected(this, route);
            }
        }
    }

    private List<Callback> matching(RouteInfo route) {
        List<Callback> matching = new ArrayList<Callback>();
        for (Map.Entry<Callback, MediaRouteSelector> entry : callbacks.entrySet()) {
            if (route.matches(entry.getValue())) {
                matching.add(entry.getKey());
            }
        }
        return matching;
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }

    public static final class RouteInfo {
        private final Bundle extras;
        private final String controlCategory;

        RouteInfo(Bundle extras, String controlCategory) {
            this.extras = extras;
            this.controlCategory = controlCategory;
        }

        public Bundle getExtras() {
            return extras;
        }

        /**
         * A cast device runs any receiver application: its category matches the category with or
         * without an application id after it.
         */
        boolean matches(MediaRouteSelector selector) {
            for (String category : selector.controlCategories) {
                if (category.equals(controlCategory) || category.startsWith(controlCategory + "/")) {
                    return true;
                }
            }
            return false;
        }
    }
}
