/*
 * Declares the extra columns shown for local files and tells the generic layer that no drive
 * display and no connection step are needed.
 */
package com.lanvebex.catweb.localfileDriver;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.fileDriver.FileMetadata;

class LocalFileMetadata extends FileMetadata {
    /**
     * Key and localized label pairs, size first and rights second; the labels are looked up once,
     * when the class loads.
     */
    private static final String[]
        FILE_OTHER_ATTRIBUTES =
            new String[] {
                "C_SIZE",
                BaseLanguage.getWidgetsString("Size"),
                "C_RIGHTS",
                BaseLanguage.getWidgetsString("Rights_Label")};

    LocalFileMetadata(String name) {
        super(name);
    }

    protected boolean showDrive() {
        return false;
    }

    /**
      * @see FileMetadata#getFileOtherAttributes
      */
    protected String[] getFileOtherAttributes() {
        return FILE_OTHER_ATTRIBUTES;
    }

    /**
     * @see FileMetadata#hasToConnect
     */
    protected boolean hasToConnect() {
        return false;
    }
}
