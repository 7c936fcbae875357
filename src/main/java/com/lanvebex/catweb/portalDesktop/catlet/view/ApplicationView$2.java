/*
 * Makes a bitmap component collapse to zero size while the info center is visible, otherwise
 * keeping its current size.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import java.awt.Dimension;
import java.awt.Image;

final class ApplicationView$2 extends BitmapComponent
{
	ApplicationView$2(ApplicationView view, Image image)
		//-----------------------------------------------------------------------
	{
		super(image);
	}
	
	
    public Dimension getMinimumSize()
    {
	    if (!ApplicationView.infoCenterVisible())
	    {
	        return getSize();
	    }
	    else
	    {
	        return new Dimension(0, 0);
	    }
	}
    

    public Dimension getPreferredSize()
    {
	    // Preferred tracks minimum, so layouts free this component's space whenever it collapses.
	    return getMinimumSize();
	}

}
