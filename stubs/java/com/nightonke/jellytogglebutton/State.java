// Stand-in for the JellyToggleButton library (com.nightonke.jellytogglebutton.State): where the toggle's thumb is.
package com.nightonke.jellytogglebutton;

public enum State {
    LEFT,
    RIGHT
}
