/*
 * Tracks swipe state for a list whose rows hold a SwipeLayout, so that open rows are remembered by
 * position across view recycling. getView asks the subclass for a row, binds its SwipeLayout to
 * the position through a RowListener stored as a view tag, then lets the subclass fill it. The
 * listeners update openPositions as rows open and close. shownLayouts keeps every layout bound so
 * far, so item-level calls can find or close rows by position. In Single mode, a row that starts
 * to open closes all the other shown layouts.
 */
package com.yi.android.android.app.view.swipeLayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yi.android.android.app.view.SwipeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List adapter whose rows are SwipeLayouts. Subclasses build or rebind a row in generateView
 * (given the recycled view, if any) and may fill it further in fillValues; this class keeps track
 * of the open rows. In Single mode (the default) opening a row closes every other one.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {

    /**
     * Single is the default; setMode also clears the record of open positions.
     */
    private Attributes.Mode mode = Attributes.Mode.Single;
    /**
     * Positions whose row has finished opening. onOpen adds to it; onClose, closeItem,
     * closeAllItems, setMode and rebinding remove from it.
     */
    private final Set<Integer> openPositions = new HashSet<>();
    /**
     * Every SwipeLayout bound so far, used to search by position and to close rows; entries leave
     * only through removeShownLayouts.
     */
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();

    public abstract View generateView(int position, View convertView, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = generateView(position, convertView, parent);
        // Looked up by the id the subclass gives for this position; a row without one is still
        // filled but gets no swipe tracking.
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        if (swipeLayout != null) {
            bind(swipeLayout, position);
        }
        // Runs after bind, so a recycled row has already been closed before the subclass fills it.
        fillValues(position, v);
        return v;
    }

    /**
     * Tells this adapter which position the row now shows; the row's listener is added only the
     * first time the layout is seen.
     */
    private void bind(SwipeLayout swipeLayout, int position) {
        // The listener is tagged under the same resource id used to find the layout.
        int key = getSwipeLayoutResourceId(position);
        Object tag = swipeLayout.getTag(key);
        RowListener listener;
        if (tag instanceof RowListener) {
            listener = (RowListener) tag;
            // Example: a layout last shown at position 3 and now shown at position 7 drops 3 from
            // openPositions and shuts without animation.
            if (listener.position != position) {
                // A recycled row starts closed, and its old position is no longer open.
                openPositions.remove(listener.position);
                swipeLayout.close(false);
            }
        } else {
            listener = new RowListener();
            // Added only when no listener is tagged yet, so a recycled row does not collect
            // duplicate listeners.
            swipeLayout.addSwipeListener(listener);
            swipeLayout.setTag(key, listener);
            shownLayouts.add(swipeLayout);
        }
        // Set after the branch so later open and close callbacks report the row's new position.
        listener.position = position;
    }

    /**
     * Swipe callbacks for one layout; position is the row the layout currently shows and is
     * updated by bind.
     */
    private class RowListener implements SwipeLayout.SwipeListener {
        int position;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                closeAllExcept(layout);
                // Cleared before the add below, so in Single mode the set holds only this row
                // afterward.
                openPositions.clear();
            }
            openPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
        }
    }

    /**
     * Linear scan that returns null when no bound layout currently carries this position.
     */
    private SwipeLayout findShownLayout(int position) {
        for (SwipeLayout layout : shownLayouts) {
            Object tag = layout.getTag(getSwipeLayoutResourceId(position));
            if (tag instanceof RowListener && ((RowListener) tag).position == position) {
                return layout;
            }
        }
        return null;
    }

    @Override
    public void openItem(int position) {
        // Only a bound row can be opened; otherwise nothing happens and openPositions is
        // unchanged.
        SwipeLayout layout = findShownLayout(position);
        if (layout != null) {
            layout.open();
        }
    }

    @Override
    public void closeItem(int position) {
        SwipeLayout layout = findShownLayout(position);
        if (layout != null) {
            layout.close();
        }
        // Removed even when no layout is found, so an off-screen open position is forgotten as
        // well.
        openPositions.remove(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : shownLayouts) {
            if (s != layout) {
                s.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout s : shownLayouts) {
            s.close();
        }
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    @Override
    public List<Integer> getOpenItems() {
        // A copy with no set order, since it comes from a HashSet.
        return new ArrayList<>(openPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> layouts = new ArrayList<>();
        for (SwipeLayout s : shownLayouts) {
            // Reads each layout's own state rather than openPositions, so the result can differ
            // from getOpenItems.
            if (s.isOpen()) {
                layouts.add(s);
            }
        }
        return layouts;
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        openPositions.clear();
    }

    @Override
    public void notifyDatasetChanged() {
        // Forwards to BaseAdapter's notifyDataSetChanged under the interface's spelling.
        notifyDataSetChanged();
    }
}
