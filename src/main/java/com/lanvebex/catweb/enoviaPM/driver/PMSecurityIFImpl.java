package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.SecurityIF;

/**
 * Implementation of SecurityIF interface
 */
public class PMSecurityIFImpl implements SecurityIF {

    /**
     * False until a logon dialog has been closed without being canceled.
     */
    private boolean isChecked = false;

    /**
     * allows user to validate before opening a session
     */
    public void showDialog() {
        LogonDialog logonDialog = new LogonDialog(PMDriver.getFrame());
        logonDialog.show();
        // Cancel sets the flag back to false, so only the latest dialog outcome counts.
        isChecked = !logonDialog.canceled;

    }

    /**
     * asks if user is OK to open a session
     * (returns true if user is ok to go ahead)
     */
    public boolean isUserChecked() {
        return isChecked;
    }

    /**
     * asks for displayable information for the user
     * (returns a String[] with msgs to show to the user)
     * (can return null)
     */
    public String[] getDisplayableInformation() {
        // Always returns a single fixed message and never null.
        String[] list = {"Display Info from SecurityIF"};
        return list;
    }
}
