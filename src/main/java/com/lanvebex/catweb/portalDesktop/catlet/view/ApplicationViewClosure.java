/*
 * Show/hide bitmap panel of an ApplicationView whose preferred and minimum sizes are the
 * dimensions of its background image.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import java.awt.Dimension;
import java.awt.Image;

/**
 * Show/hide bitmap panel sized to its background image.
 */
class ApplicationViewClosure extends ApplicationView.ShowHideBitmapPanel {

private final ApplicationView applicationView;

ApplicationViewClosure(ApplicationView applicationView, Image img) {
    // ShowHideBitmapPanel is an inner class of ApplicationView, so the superclass constructor
    // needs an enclosing instance.
    applicationView.super(img);
    this.applicationView = applicationView;
    
}

@Override
public Dimension getPreferredSize ()
{
	return new Dimension (this.backImg.getWidth(ApplicationViewClosure.this), this.backImg.getHeight(ApplicationViewClosure.this));	
}
@Override
public Dimension getMinimumSize()
{
	return this.getPreferredSize();
}
}
