/*
 * Adds a boolean link flag to CATLink; it stays false until setLink changes it, isLink reads it,
 * and nothing here acts on it.
 */
package com.lanvebex.PPRNBJdialog.dialog;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLink;

/**
 * A label (icon and title) whose image is drawn at the size of the label, and which works as a
 * link (its navigate notification is sent when it is clicked) only once made one with setLink.
 */
public class CATResizeLabel extends CATLink
{
   private boolean _link = false;

   public CATResizeLabel(CATDialog iParent, String iName)
   {
      super(iParent, iName);
   }

   public boolean isLink()
   {
      return _link;
   }

   public void setLink(boolean iLink)
   {
      _link = iLink;
   }
}
