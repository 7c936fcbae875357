/*
 * Sizes a show/hide bitmap panel exactly to its background image, for both preferred and minimum
 * size.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import java.awt.Dimension;
import java.awt.Image;

final class ApplicationView$1 extends ApplicationView.ShowHideBitmapPanel
{
	ApplicationView$1(ApplicationView view, Image image)
		//-----------------------------------------------------------------------
	{
		// The inner superclass needs an enclosing view instance, supplied here.
		view.super(image);
	}
	
	
    public Dimension getPreferredSize()
    {
	    return new Dimension(backImg.getWidth(this), backImg.getHeight(this));
    }
    
    
    public Dimension getMinimumSize()
    {
	    return getPreferredSize();
	}

}
