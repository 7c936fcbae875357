package com.lanvebex.vpm.Search.command;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

/**
 * Restricts a file chooser to directories and to files whose canonical path ends with the given
 * suffix, and supplies the filter's description.
 */
class ExportColumnSettingsFileFilter extends FileFilter {

    String sfileType  = null;
    String sDescription = null;


     /**
     * Constructor.
     */
    public ExportColumnSettingsFileFilter(String fileType,String Description)
    {
        sfileType = fileType;
        sDescription = Description;
    }


    public boolean accept(File f) {

        if (f.isDirectory()) {

            return true;

        }

        try {
            // The canonical path is lowercased but sfileType is not, so the suffix must be given
            // in lowercase: "xml" matches "A.XML". Because no dot is required, "fooxml" matches as
            // well.
            String filename = f.getCanonicalPath();

            filename = filename.toLowerCase();

            if(!filename.endsWith(sfileType))
                return false;

        } catch (IOException ioe) {

            // A path that cannot be resolved is rejected rather than shown.
            ioe.printStackTrace();

            return false;

        }

        return true;

    }

    public String getDescription() {

        return sDescription;

    }


}
