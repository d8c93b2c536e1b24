package com.example.applibrary.dialog.interfac;

/**
 * Runs when a dialog's confirm button is pressed.
 */
public interface DialogOnClick {
    /**
     * Called on the main thread from a click, before the dialog closes.
     */
    void operate();
}
