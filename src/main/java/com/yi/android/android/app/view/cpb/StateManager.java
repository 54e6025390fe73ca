/*
 * Keeps a snapshot of a CircularProgressButton's enabled flag and progress, taken when it is
 * constructed. saveProgress refreshes only the progress, and checkState compares the button's live
 * values against the snapshot.
 */
package com.yi.android.android.app.view.cpb;

class StateManager {

    private boolean mIsEnabled;
    private int mProgress;
    
    
    public StateManager(CircularProgressButton button) {
        mIsEnabled = button.isEnabled();
        mProgress = button.getProgress();
    }
    
    public void saveProgress(CircularProgressButton button) {
        mProgress = button.getProgress();
    }
    
    
    public boolean isEnabled() {
        return mIsEnabled;
    }


    public int getProgress() {
        return mProgress;
    }
    
    /**
     * Progress is checked first, and the enabled flag is re-applied only when progress still
     * matches the snapshot.
     */
    public void checkState(CircularProgressButton button) {
        if ((button.getProgress() != getProgress())) {
            button.setProgress(button.getProgress());
        } else if (button.isEnabled() != isEnabled()) {
            button.setEnabled(button.isEnabled());
        }
    }
    
}
