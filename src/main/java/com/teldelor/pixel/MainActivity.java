/*
 * Main screen of the gallery. It starts three cursor loaders for photos, year stitches and month
 * stitches, and keeps their rows as lists that other code reads through getters. After each load
 * it posts a bus event so subscribers can reread the lists. On a fresh start it starts and binds
 * the image processor service and shows the small grid; on the first launch it also shows a
 * progress dialog fed by the service's status. It tracks fullscreen state across recreation and
 * sends the chosen photo's server URI to a cast device.
 */
package com.teldelor.pixel;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.teldelor.pixel.cast.CastManager;
import com.teldelor.pixel.event.CastConnectedEvent;
import com.teldelor.pixel.event.ClearEvent;
import com.teldelor.pixel.event.IdEvent;
import com.teldelor.pixel.event.RefreshEvent;
import com.teldelor.pixel.event.ResetEvent;
import com.teldelor.pixel.fragment.FullscreenPhotoFragment;
import com.teldelor.pixel.fragment.LargeGridFragment;
import com.teldelor.pixel.fragment.ProgressDialogFragment;
import com.teldelor.pixel.fragment.SmallGridFragment;
import com.teldelor.pixel.model.Album;
import com.teldelor.pixel.model.Photo;
import com.teldelor.pixel.server.ImageServer;
import com.teldelor.pixel.provider.ImageContentProvider;
import com.teldelor.pixel.provider.ImageDao;
import com.teldelor.pixel.provider.StitchDao;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader ids are 1 for photos, 2 for year stitches and 3 for month stitches, and onCreateLoader
 * and onLoadFinished must agree on them.
 */
public class MainActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * Set only on a first launch; StatusUpdateHandler updates and dismisses it through this
     * package-visible field.
     */
    ProgressDialogFragment processingDialog;

    /**
     * Written by SystemUiVisibilityListener from the system UI flags, and saved under
     * FULLSCREEN_KEY so a recreated activity can hide the bars again.
     */
    boolean fullscreen;
    private EventBus eventBus;
    private FragmentNavigator fragmentNavigator;
    private ImageProcessorConnection serviceConnection;
    private static final String FULLSCREEN_KEY = FullscreenPhotoFragment.class.getCanonicalName() + ".fullscren";
    private static final String TAG = MainActivity.class.getSimpleName();
    
    
	/**
	 * Each load rebuilds its list from scratch by walking the cursor from the first row to past
	 * the last. An empty cursor gives an empty list, not null.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            // The event type tells subscribers which list changed: ClearEvent follows a year load,
            // ResetEvent a month load and RefreshEvent a photo load.
            case 2:
                years = new ArrayList<Album>();
                if (cursor.moveToFirst()) {
                    // Read the entries from the Cursor
                    while (!cursor.isAfterLast()) {
                        final Album img = StitchDao.readStitch(cursor);
                        years.add(img);
                        cursor.moveToNext();
                    }
                }
                eventBus.post(new ClearEvent());
                break;
            case 3:
                months = new ArrayList<Album>();
                if (cursor.moveToFirst()) {
                    // Read the entries from the Cursor
                    while (!cursor.isAfterLast()) {
                        final Album img = StitchDao.readStitch(cursor);
                        months.add(img);
                        cursor.moveToNext();
                    }
                }
                eventBus.post(new ResetEvent());
                break;
            case 1:
            	images = new ArrayList<Photo>();
            	if (cursor.moveToFirst()) {
                    // Read the entries from the Cursor
                    while (!cursor.isAfterLast()) {
                        final Photo img = ImageDao.readImage(cursor);
                        images.add(img);
                        cursor.moveToNext();
                    }
                }
            	imageServer.setPhotos(images);
            	eventBus.post(new RefreshEvent());
            	break;
        }
	}

	/**
	 * The order of steps matters. The bus is registered before the loaders and the cast manager
	 * use it. Service start, binding and the first fragment happen only without saved state, so a
	 * recreated activity does not add a second small grid.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // A private bus rather than a shared default one; other code reaches it through
        // getEventBus.
        eventBus = new EventBus();
		eventBus.register(this);
		
		fragmentNavigator = new FragmentNavigator(getFragmentManager());

        LoaderManager loaderManager = getLoaderManager();
        loaderManager.initLoader(1, null, this);
        loaderManager.initLoader(2, null, this);
        loaderManager.initLoader(3, null, this);

        if (savedInstanceState == null) {
            startService(new Intent(this, ImageProcessorService.class));
            
            SmallGridFragment smallGridFragment = SmallGridFragment.newInstance();
            // No animation and no back stack entry, so pressing back on this first screen falls
            // through to leaving the activity.
            fragmentNavigator.performTransaction(smallGridFragment, SmallGridFragment.class.getCanonicalName(), false, false);
            
            serviceConnection = new ImageProcessorConnection(this);
            serviceConnection.bindService();
            
            if (AppPrefs.isFirstLaunch()) {
            	// The flag is marked before the dialog is shown, so the dialog appears on one
            	// launch only, even if processing is cut short.
            	AppPrefs.markFirstLaunchDone();
            	
            	
            	
            	processingDialog = ProgressDialogFragment.newInstance();
            	processingDialog.show(fragmentNavigator.fragmentManager, processingDialog.getClass().getCanonicalName());
            	
            	// Run now if the service is bound, otherwise once it connects
            	ServiceConnectedCallback callback = new ServiceConnectedCallback(this);
            	if (serviceConnection.service != null) {
            		serviceConnection.runWhenConnected(callback);
            	} else {
            		serviceConnection.pendingCallbacks.offer(callback);
            	}
            }
        } else {
            // Restores the flag saved in onSaveInstanceState and, if it was set, hides the bars on
            // the new window.
            fullscreen = savedInstanceState.getBoolean(FULLSCREEN_KEY);
            if (fullscreen) {
            	hideSystemUi();
            }
        }
        
        systemUi.setStatusBarTintEnabled(true);
        systemUi.setStatusBarTintResource(R.color.system_bar);
       
        // Up is shown from the start; onOptionsItemSelected hides it once the back stack is empty.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
        		new SystemUiVisibilityListener(this)
        );
        
        // imageServer is assigned only here, after the loaders start; it is used in onLoadFinished
        // for images, so a load finishing before this line would see it unset.
        imageServer = MainApplication.getImageServer();
        
        // Given the activity's bus so cast events such as CastConnectedEvent reach onEvent here.
        castManager = new CastManager(this, eventBus);
        castManager.init();
    }
	
	@Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        } // otherwise, some other back stack fragment has taken the event, so do nothing.
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        castManager.startDiscovery();
    }
	
	@Override
    protected void onPause() {
		// isFinishing tells the cast manager whether the activity is going away for good or only
		// pausing.
		castManager.stopDiscovery(isFinishing());
        super.onPause();
    }
	
    @Override
    protected void onDestroy() {
    	// Unregisters first so no bus event reaches an activity that is being destroyed.
    	eventBus.unregister(this);
    	
    	// Unbinds the instance that bound, also when it is recreated; serviceConnection is null
    	// after recreation because it is set only on a fresh start.
    	if (serviceConnection != null) {
    		serviceConnection.context.unbindService(serviceConnection.connection);
    	}
    	
        super.onDestroy();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(FULLSCREEN_KEY, fullscreen);
	}
	
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		castManager.setupMenu(menu, getMenuInflater());
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                FragmentManager fm = getFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStackImmediate();
                }
                boolean hasBackStack = fm.getBackStackEntryCount() > 0;
                getSupportActionBar().setDisplayHomeAsUpEnabled(hasBackStack);
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }


	/**
	 * Reuses a large grid fragment already held under its tag; otherwise it builds a new one for
	 * the given photo. Either way the fragment replaces the container with a back stack entry.
	 */
	public final void showMonths(final Photo image) {
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    String tag = LargeGridFragment.class.getCanonicalName();
	    Fragment fragment = getFragmentManager().findFragmentByTag(tag);
	    if (fragment == null) {
	        fragment = LargeGridFragment.newInstance(image);
	    }
	    fragmentNavigator.show(fragment, tag);
	}
	
	/**
	 * Moves an existing fullscreen fragment to the new photo or creates one for it. It then posts
	 * a sticky IdEvent: onEvent(IdEvent) turns this into a cast message, and the event stays on
	 * the bus so a later cast connection can resend it.
	 */
	public final void showPhoto(final long photoId) {
	    String tag = FullscreenPhotoFragment.class.getCanonicalName();
	    FullscreenPhotoFragment fragment = (FullscreenPhotoFragment)getFragmentManager().findFragmentByTag(tag);
	    if (fragment == null) {
	    	fragment = FullscreenPhotoFragment.newInstance(photoId);
	        
	    } else {
	    	fragment.selectPhoto(photoId);
	    }
	    fragmentNavigator.show(fragment, tag);
	    eventBus.postSticky(new IdEvent(photoId));
	}
	
	/**
	 * IMMERSIVE keeps the bars hidden while the user interacts with the screen; without it, a
	 * touch brings the navigation bar back.
	 */
	private void hideSystemUi() {
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
				| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
		);
	}

	/**
	 * Toggles from the current flag: if fullscreen is set the bars are shown, otherwise they are
	 * hidden. The flag itself changes only when SystemUiVisibilityListener sees the new flags.
	 */
	public final void updateSystemUi() {
		if (fullscreen) {
			// Show
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_VISIBLE
			);
		} else {
			// Hide
			hideSystemUi();
		}
	}

	public void onEvent(IdEvent event) {
		openImage(event.getId());
	}

	/**
	 * A newly connected cast device receives the last chosen photo, taken from the sticky IdEvent.
	 * Nothing is sent if no photo has been chosen yet.
	 */
	public void onEvent(CastConnectedEvent event) {
		IdEvent idEvent = eventBus.getStickyEvent(IdEvent.class);
		if (idEvent != null) {
			openImage(idEvent.getId());
		}
	}
	
	/**
	 * The receiver gets the photo's URI on the app's image server as a string, not the image data.
	 */
	private void openImage(final long imageId) {
		Uri uri = imageServer.getImageUri(imageId);
		castManager.sendMessage(uri.toString());
	}

	private ImageServer imageServer;
    private CastManager castManager;

	public final EventBus getEventBus() {
		return eventBus;
	}
	
	private List<Photo> images;

	/**
	 * Null until the first photo load finishes.
	 */
	public final List<Photo> getImages() {
		return images;
	}
	
	private List<Album> years;

	/**
	 * Null until the first year stitch load finishes.
	 */
	public final List<Album> getYears() {
		return years;
	}
	
	private List<Album> months;

	/**
	 * Null until the first month stitch load finishes.
	 */
	public final List<Album> getMonths() {
		return months;
	}

	/**
	 * The year and month loaders read the same stitch columns, newest date_key first and then by
	 * order_key. The photo loader reads the images URI, newest date_taken first. An unknown id
	 * returns null.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		switch (id) {
            case 2:
                final String[] stitchProjection = {"_id",
                    "type_key",
                    "date_key",
                    "order_key",
                    "file_path_portrait",
                    "file_path_landscape",
                    "image_ids"};
                // Only this appended path segment, year or month, differs between the two stitch
                // queries.
                final Uri stitchUri = Uri.withAppendedPath(ImageContentProvider.stitchesUri, "year");
                loader = new CursorLoader(this, stitchUri, stitchProjection, null, null,
                        "date_key DESC, order_key ASC");
                break;
            case 3:
                final String[] monthProjection = {"_id",
                    "type_key",
                    "date_key",
                    "order_key",
                    "file_path_portrait",
                    "file_path_landscape",
                    "image_ids"};
                final Uri monthUri = Uri.withAppendedPath(ImageContentProvider.stitchesUri, "month");
                loader = new CursorLoader(this, monthUri, monthProjection, null, null,
                        "date_key DESC, order_key ASC");
                break;
            case 1: 
                final String[] projection = {"_id",
                        "external_id",
                        "file_path",
                        "thumb_file_path",
                        "stitch_small_file_path",
                        "stitch_large_file_path",
                        "date_taken",
                        "latitude",
                        "longitude"};
                loader = new CursorLoader(this, ImageContentProvider.imagesUri,
                    projection, null, null, "date_taken DESC");
                break;
        }
        return loader;
	}

	/**
	 * Left empty because the lists hold objects already copied out of the cursor, so nothing here
	 * still refers to the old cursor.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
