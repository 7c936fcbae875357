/*
 * Label that shows an icon for a SearchFilterCATlet and stops image updates while it is hidden.
 */
package com.lanvebex.vpm.Search.catlet;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.JLabel;

class SearchFilterCATletClosure extends JLabel
{
	SearchFilterCATletClosure(SearchFilterCATlet tlet, Icon ico, int hpos)
	{
		super(ico, hpos);
		owner = tlet;
	}

  public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h)
  {
  	// Returning false tells the image producer that this observer wants no further updates for the
  	// image.
  	if(!this.isVisible())
  		return false;
  		
    return super.imageUpdate(img, infoflags, x, y, w, h);
  }

	private final SearchFilterCATlet owner;
}
