package com.lanvebex.catweb.catlet.view;

import java.awt.Graphics;
import java.awt.Panel;

/**
 * Panel whose update skips the default background clear, painting straight over the old contents.
 */
final class ModellerViewerPanelClosure extends Panel
{
    private final ModellerViewerPanel viewer;

    ModellerViewerPanelClosure(ModellerViewerPanel panel)
    {
        this.viewer=panel;
    }
    
    // Paint directly, skipping the background clear to avoid flicker.
    public void update(Graphics graphics)
    {
        paint(graphics);
    }
}
