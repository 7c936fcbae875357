package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts directories, so the user can browse into them, and files whose
 * lower-cased name ends with the given extension.
 */
public class FilterStep extends FileFilter {

   private String _ext;
   private String _desc;

/**
 * Creates a new instance of <code>FilterStep</code> whose file type
 * will be the specified one and whose description will be a named one.
 *
 * @param desc the description associated
 * @param ext  the file extension type
 */
   public FilterStep(String desc, String ext) {
   
   if(desc == null || ext == null) {
      throw new NullPointerException("Null description file");
      }
      _desc = desc;
      // Matching lower-cases only the file name, so the extension should be given in lower case or
      // mixed-case names will never match.
      _ext  = ext;
   }
/**
 * Tests whether or not the specified abstract pathname should be
 * included in a pathname list.
 *
 * @param   pathname   The abstract pathname to be tested
 * @return  <code>true</code> if and only if <code>pathname</code>
 *          should be included
 */
   public boolean accept(File pathname) {
      if (pathname.isDirectory()) {
         return true;
      }
      return pathname.getName().toLowerCase().endsWith(_ext);
   }
/**
 * Returns the description of this filter.
 *
 * @return  the description of this filter.
 */
   public String getDescription() {
      return _desc;
   }
}
