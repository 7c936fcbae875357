/*
 * Exposes the title of a dialog that has one.
 */
package com.lanvebex.catjdialog;

/**
 * A dialog having a title.
 */
public interface CATITitleDialog {

    public String getTitle();

}
