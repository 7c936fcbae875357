package com.lanvebex.catweb.portalDesktop.catlet.view;

import java.awt.Dimension;
import java.awt.Image;

/**
 * This class extends ShowHideBitmapPanel, which extends
 * BitmapPanel to set a background on a component. Its size is the size
 * of its background image.
 */
class ApplicationViewBitmapPanel extends ApplicationView.ShowHideBitmapPanel
{

    /**
     * ShowHideBitmapPanel is an inner class of ApplicationView, so the enclosing instance must be
     * supplied through av.super.
     */
    ApplicationViewBitmapPanel(ApplicationView av, Image image)
    {
    	av.super(image);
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
