/*
 * A Frame whose two constructors set its background and text colours from the dialog entries of
 * the shared PortalColors table.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Frame;

public class BitmapFrame extends Frame
{
  public BitmapFrame()
  {
	  setBackground(PortalColors.getColor("Dialog.Background"));
	  setForeground(PortalColors.getColor("Dialog.Text"));
  }

  public BitmapFrame(String sTitle)
  {
	  super(sTitle);
	  setBackground(PortalColors.getColor("Dialog.Background"));
	  setForeground(PortalColors.getColor("Dialog.Text"));
  }
}
