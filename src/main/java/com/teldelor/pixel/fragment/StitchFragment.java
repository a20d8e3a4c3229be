/*
 * Shows Album rows in a sticky-header list, each row a grid of photo keys stored comma-separated
 * in imageIds, and maps touch points back to single photos by cell arithmetic. onCreate() sizes
 * the grid and builds a key-to-Photo map from the activity's images, and setRows() fills the
 * shared row list. A tap is recorded by TouchListener and resolved in handleClick(). A long press
 * drags a floating thumbnail via updateFloatingImage() and opens the photo under the finger on
 * release. Subclasses supply the adapter, the cell count and the reaction to a selected photo.
 */
package com.teldelor.pixel.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldelor.pixel.ImageUtils;
import com.teldelor.pixel.MainActivity;
import com.teldelor.pixel.R;
import com.teldelor.pixel.adapter.PhotoAdapterBase;
import com.teldelor.pixel.event.RefreshEvent;
import com.teldelor.pixel.model.Album;
import com.teldelor.pixel.model.Photo;
import com.teldelor.pixel.view.LongPressFrameLayout;
import com.teldelor.pixel.view.LongPressMovementListener;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * <p>Abstract base for fragments that contain a list of stitches.</p>
 *
 */
public abstract class StitchFragment extends Fragment implements LongPressMovementListener {
    private static final String TAG = StitchFragment.class.getCanonicalName();
    
    /**
     * Argument key for a photo key to scroll to once rows arrive; -1 or absent means none.
     */
    protected static final String ARG_ID = new StringBuilder(TAG).append(".id").toString();
    
    private Resources resources;
    
    /**
     * Null until the activity returns an image list; clicks made meanwhile are parked in
     * pendingClick for the next RefreshEvent.
     */
    private Map<Long, Photo> photosById;
    /**
     * The adapter holds this same list, so setRows() edits it in place rather than replacing it.
     */
    private List<Album> rows;
    private StickyListHeadersListView list;
    View container;
    private ImageView floatingImage;
    private Photo selected;
    private PhotoAdapterBase adapter;
    
    private int screenWidth;
    private int cellSize;
    private int columns;
    private int floatingOffset;
    
    private long initialId = -1;
    int touchX = -1;
    int touchY = -1;
    private int pendingClick = -1;
    
    protected abstract PhotoAdapterBase createAdapter(Context context, List<Album> rows);
    protected abstract void onPhotoSelected(Photo photo);
    protected abstract int getCellCount();
    
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        rows = new ArrayList<Album>();
        adapter = createAdapter(getActivity(), rows);
        adapter.setTouchListener(new TouchListener(this));

        Point size = ImageUtils.getDisplaySize(getActivity());
        int width = Math.min(size.x, size.y);
        int height = Math.max(size.x, size.y);
        int cellCount = getCellCount();
        int cell = width / cellCount;
        
        this.resources = getResources();
        Configuration config = resources.getConfiguration();
        // Portrait uses getCellCount() columns. Landscape fits whole cells of the short-side size
        // along the long side, then widens them, e.g. 1080 x 1920 with 4 cells gives cell 270 and,
        // in landscape, 1920 / 270 = 7 columns of 274 px. getCellCount() must be between 1 and the
        // short side or a division by zero follows.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            columns = cellCount;
            cellSize = cell;
            screenWidth = size.x;
        } else {
            columns = height / cell;
            cellSize = height / columns;
            screenWidth = size.y;
        }
        
        floatingOffset = resources.getDimensionPixelSize(R.dimen.floating_image_offset);

        if (getArguments() != null) {
            initialId = getArguments().getLong(ARG_ID, -1);
        }
        
        // With no images yet, the map stays null until a RefreshEvent reloads it.
        loadPhotos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_stitch, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        
        LongPressFrameLayout content = (LongPressFrameLayout) view.findViewById(R.id.content);
        content.setLongPressMovementListener(this);

        list = (StickyListHeadersListView) view.findViewById(R.id.content_list);
        list.setDrawingListUnderStickyHeader(true);
        list.setAdapter(adapter);
        list.setClipToPadding(false);
        list.setAreHeadersSticky(false);
        
        // From KitKat on, the list is padded by the system bar insets, counting the action bar
        // only while it shows; with clipToPadding off, rows still draw under the bars but the ends
        // can scroll clear of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager.SystemBarConfig insets = new SystemBarTintManager(getActivity()).getConfig();
            boolean hasActionBar = ((ActionBarActivity) getActivity()).getSupportActionBar().isShowing();
            int paddingTop = insets.getPixelInsetTop(hasActionBar);
            int paddingBottom = insets.getPixelInsetBottom();
            list.setPadding(
                    list.getPaddingLeft(), 
                    paddingTop, 
                    list.getPaddingRight(), 
                    paddingBottom);
        }
        
        list.setOnItemClickListener(new ItemClickListener(this));
        
        container = view.findViewById(R.id.floating_image_container);
        floatingImage = (ImageView) container.findViewById(R.id.floating_image);

        if (photosById != null && photosById.size() > 0) {
            // photosById is keyed by photo key, so this finds the photo whose key is 0, not the
            // first photo.
            showFloatingImage(photosById.get(0));
        }
    }
    
    /**
     * The column is touchX / cellSize, the grid row is touchY / cellSize, and the index is row *
     * columns + column; e.g. 270 px cells, 4 columns and a touch at (600, 300) give index 6, the
     * seventh key of that row. Positions past the rows, indices past the keys and unknown keys are
     * ignored.
     */
    void handleClick(int position) {
        if (photosById == null) {
            pendingClick = position;
        } else {
            int x = touchX / cellSize;
            int y = touchY / cellSize;
            if (position < rows.size()) {
                Album row = rows.get(position);
                String[] photos = row.imageIds.split(",");
                int index = y * columns + x;
                if (index < photos.length) {
                    // Every entry in imageIds must parse as a long, or this throws
                    // NumberFormatException.
                    long id = Long.valueOf(photos[index]);
                    Photo photo = photosById.get(id);
                    if (photo != null) {
                        onPhotoSelected(photo);
                    }
                }
            }
        }
    }

    @Override
    public final void onLongPressStart(int x, int y) {
        updateFloatingImage(x, y);
    }

    @Override
    public final void onLongPressMove(int x, int y) {
        updateFloatingImage(x, y);
    }

    @Override
    public final void onLongPressEnd() {
        // A press whose preview was hidden by updateFloatingImage(), because the finger left the
        // grid, opens nothing; otherwise the last photo hit is shown through MainActivity.
        if (container.getVisibility() != View.INVISIBLE) {
            container.setVisibility(View.INVISIBLE);
            if (selected != null) {
                ((MainActivity) getActivity()).showPhoto(selected.key);
            }
        }
    }
    
    /**
     * Finds the list item under y, then the cell under (x, y) in that item's grid, and moves the
     * preview above the finger; any miss hides it.
     */
    private void updateFloatingImage(int x, int y) {
        if (photosById != null) {
            int position = -1;
            int childCount = list.getListChildCount();
            // position becomes the adapter position of the first visible child whose bottom is at
            // or below y, or of the last visible child when y is lower still; with no children it
            // stays -1.
            if (childCount > 0) {
                position = list.getFirstVisiblePosition();
                for (int i = 0 ; i < childCount; i++) {
                    View child = list.getListChildAt(i);
                    if (y <= child.getBottom()) {
                        position += i;
                        break;
                    } else if (i == childCount - 1) {
                        position += i;
                    }
                }
            }
            if (position == -1) {
                container.setVisibility(View.INVISIBLE);
            } else {
                childCount = list.getListChildCount();
                View child = null;
                if (childCount > 0) {
                    for (int i = 0; i < childCount; i++) {
                        child = list.getListChildAt(i);
                        if (y <= child.getBottom()) {
                            break;
                        } else if (i == childCount - 1) {
                            child = list.getListChildAt(i);
                        }
                    }
                }
                ViewGroup viewGroup = (ViewGroup) child;
                if (viewGroup == null) {
                    container.setVisibility(View.INVISIBLE);
                } else {
                    View view = viewGroup.getChildAt(0);
                    // The item's first child is taken as the grid; a y above its top hides the
                    // preview.
                    if (y < viewGroup.getTop() + view.getTop()) {
                        container.setVisibility(View.INVISIBLE);
                    } else {
                        Album row = rows.get(position);
                        String[] photos = row.imageIds.split(",");
                        // Only y is made relative to the grid, so the grid is taken to start at x
                        // 0; e.g. grid top 400 and y 950 give yOffset 550, which is grid row 2
                        // with 270 px cells.
                        int yOffset = y - viewGroup.getTop() - view.getTop();
                        int xIndex = x / cellSize;
                        int yIndex = yOffset / cellSize;
                        int index = yIndex * columns + xIndex;
                        if (index >= 0 && index < photos.length) {
                            long id = Long.valueOf(photos[index]);
                            selected = photosById.get(id);
                            if (selected != null) {
                                Bitmap bitmap = ImageUtils.decodeFileRgb565(selected.thumbPath);
                                floatingImage.setImageBitmap(bitmap);
                                int width = container.getWidth();
                                int height = container.getHeight();
                                // Centres the preview on the finger, floatingOffset above it,
                                // clamps left and top at 0 and then the right edge to screenWidth;
                                // e.g. width 200, x 1000 and screenWidth 1080 give 900, clamped to
                                // 880.
                                x = Math.max(0, x - width / 2);
                                y = Math.max(0, y - height - floatingOffset);
                                x = Math.min(x, screenWidth - width);
                                container.setX(x);
                                container.setY(y);
                                if (container.getVisibility() != View.VISIBLE) {
                                    container.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            container.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the preview bitmap without moving or showing the container; skipped for a null photo or
     * before onViewCreated() has found the view.
     */
    private void showFloatingImage(Photo photo) {
        if ((photo != null) && (floatingImage != null)) {
            Bitmap bitmap = ImageUtils.decodeFileRgb565(photo.thumbPath);
            floatingImage.setImageBitmap(bitmap);
        }
    }
    
    public void onEventMainThread(RefreshEvent event) {
        // The photos are loaded first, so a click deferred until now finds its photo.
        loadPhotos();
        if (pendingClick != -1) {
            handleClick(pendingClick);
            pendingClick = -1;
        }
        // Preloads the preview with the activity's first photo while the container stays hidden.
        List<Photo> photos = ((MainActivity) getActivity()).getImages();
        if ((photos != null) && (photos.size() > 0)) {
            showFloatingImage(photos.get(0));
        }
    }
    
    /**
     * After refilling the rows, scrolls to the first row whose keys contain initialId, e.g. 42 in
     * rows "7,9" and "12,42" selects position 1; with no match, -1 is passed. initialId is kept,
     * so each call scrolls again, and list must exist by then.
     */
    protected final void setRows(List<Album> rows) {
        this.rows.clear();
        this.rows.addAll(rows);
        adapter.notifyDataSetChanged();
        if (initialId != -1) {
            int selection = -1;
            outer:
            for (int i = 0; i < this.rows.size(); i++) {
                Album row = this.rows.get(i);
                String[] photos = row.imageIds.split(",");
                for (int j = 0; j < photos.length; j++) {
                    long id = Long.valueOf(photos[j]);
                    if (initialId == id) {
                        selection = i;
                        break outer;
                    }
                }
            }
            list.setSelection(selection);
        }
    }
    
    /**
     * A null image list keeps the previous map; with duplicate keys, the later photo wins.
     */
    private void loadPhotos() {
        List<Photo> photos = ((MainActivity) getActivity()).getImages();
        if (photos != null) {
            photosById = new HashMap<Long, Photo>();
            for (Photo photo : photos) {
                photosById.put(photo.key, photo);
            }
        }
    }
}
