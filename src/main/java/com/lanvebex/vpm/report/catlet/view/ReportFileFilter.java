/*
 * Base for report format filters in a file chooser: subclasses name their extension, and
 * getFileExtension extracts a file's extension for comparison.
 */
package com.lanvebex.vpm.report.catlet.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter of the report formats; it gives the extension that a file saved through it
 * receives.
 */
public abstract class ReportFileFilter extends FileFilter {

   /**
    * Returns the extension of the format filtered, without the dot.
    */
   public abstract String getFilterExtension();

   /**
    * Returns the lower case extension of a file name (after the last dot), or null when the name
    * has none.
    */
   protected String getFileExtension(File f) {
      if (f == null)
         return null;
      String name = f.getName();
      int i = name.lastIndexOf('.');
      // A leading or trailing dot gives no extension: ".profile" and "report." return null, while
      // "Report.PDF" gives "pdf".
      if (i > 0 && i < name.length() - 1)
         return name.substring(i + 1).toLowerCase();
      return null;
   }
}
