package android.support.v7.app;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for mediarouter-v7's MediaRouteActionProvider (not served here): a "Cast" button that
 * selects the router's cast device route, and unselects it when it is selected.
 */
public class MediaRouteActionProvider extends ActionProvider {

    private final MediaRouter router;
    private MediaRouteSelector selector;

    public MediaRouteActionProvider(Context context) {
        super(context);
        router = MediaRouter.getInstance(context);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
    }

    @Override
    public View onCreateActionView() {
        final Button button = new Button(getContext());
        showState(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click selects the first route at once, or unselects the selected one. The
                // library's button instead opens a route chooser or controller dialog.
                if (router.getSelectedRoute() != null) {
                    router.unselect();
                } else if (selector != null) {
                    router.selectRoute(router.getRoutes().get(0));
                }
                showState(button);
            }
        });
        return button;
    }

    private void showState(Button button) {
        boolean casting = router.getSelectedRoute() != null;
        button.setText(casting ? "Casting" : "Cast");
        button.setTextColor(casting ? Color.rgb(0x40, 0xC0, 0xFF) : Color.WHITE);
    }
}
