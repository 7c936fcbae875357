/*
 * Abstract dialog widget whose subclasses supply writeHTML; the one-argument constructor passes a
 * null name to the two-argument one.
 */
package com.lanvebex.PPRNBJdialog.component;

import com.lanvebex.catjdialog.CATDialog;

import java.io.Writer;

/**
 * A widget that writes its own HTML in the page (such as an iframe showing a document): its
 * HTML renderer puts what writeHTML writes in the place of the widget.
 */
public abstract class HTMLWriter extends CATDialog
{
   public HTMLWriter(CATDialog iParent)
   {
      this(iParent, null);
   }

   public HTMLWriter(CATDialog iParent, String iName)
   {
      super(iParent, iName);
   }

   /**
    * Writes the HTML of the widget.
    */
   public abstract void writeHTML(Writer iWriter);
}
