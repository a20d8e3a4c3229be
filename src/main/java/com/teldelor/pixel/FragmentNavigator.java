/*
 * Wraps a FragmentManager to put fragments into the content_container view with fade animations.
 * show uses animation and adds a back stack entry. performTransaction lets callers skip the
 * animation or add a fragment with no back stack entry, as MainActivity does for its first screen.
 */
package com.teldelor.pixel;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public final class FragmentNavigator {
    
    private final int enterAnim = R.animator.fade_in;
    private final int exitAnim = R.animator.fade_out;
    private final int popEnterAnim = R.animator.fade_in;
    private final int popExitAnim = R.animator.fade_out;

    private int containerId;

    FragmentManager fragmentManager;

    public FragmentNavigator(final FragmentManager manager) {
        this.fragmentManager = manager;
        containerId = R.id.content_container;
    }
    
    public final void show(final Fragment fragment, final String tag) {
        performTransaction(fragment, tag, true, true);
    }
    
    /**
     * With backstack set, the fragment replaces whatever is in the container and the step can be
     * undone by a pop. Without it, the fragment is added on top and no pop can remove it.
     */
    final void performTransaction(final Fragment fragment, final String tag, final boolean transition, final boolean backstack) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transition) {
            transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        }
        if (backstack) {
            transaction.replace(containerId, fragment, tag);
            // The back stack entry is named after the fragment's class name, not after the tag.
            transaction.addToBackStack(fragment.getClass().getName());
        } else {
            transaction.add(containerId, fragment, tag);
        }
        // commit schedules the transaction rather than running it at once.
        transaction.commit();
    }
}
