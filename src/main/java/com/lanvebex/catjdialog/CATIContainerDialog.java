/*
 * Exposes the single content dialog that a container dialog shows.
 */
package com.lanvebex.catjdialog;

/**
 * A dialog showing one content dialog.
 */
public interface CATIContainerDialog {

    public CATDialog getContent();

}
