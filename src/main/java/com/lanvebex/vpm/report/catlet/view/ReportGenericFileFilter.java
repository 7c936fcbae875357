/*
 * Accepts directories, plus files whose extension matches, ignoring case, the extension given at
 * construction. It describes itself as that extension in capitals followed by "files".
 */
package com.lanvebex.vpm.report.catlet.view;

import java.io.File;

/**
 * A generic filter which filter according to a constructor extension
 */
public class ReportGenericFileFilter extends ReportFileFilter {
   String _extension;

   public ReportGenericFileFilter(String ext) {
      // Stored lower-cased, so getFilterExtension returns it lower-cased; a null argument throws
      // here.
      _extension = ext.toLowerCase();
   }

   public String getFilterExtension()
   {
      return _extension;
   }

   public boolean accept(File f) {
      if(f.isDirectory()) {
         return true;
      }

      // getFileExtension comes from the parent class; a null result, meaning no extension, rejects
      // the file.
      String extension = getFileExtension(f);
      if(extension != null) {
         if (extension.equalsIgnoreCase(_extension)) {
            return true;
         } else {
            return false;
         }
      }

      return false;
   }

   //The description of this filter

   public String getDescription() {
      return _extension.toUpperCase()+" files";
   }
}
