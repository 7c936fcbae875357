/*
 * Declares a user-check flag, a dialog display, and an array of displayable information strings.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface SecurityIF
{
    public abstract boolean isUserChecked();
    public abstract void showDialog();
    public abstract String[] getDisplayableInformation();
}
