/*
 * A scrollable panel that draws a graph through a pluggable GraphUI, by default a DefaultGraphUI.
 * The UI is installed in init and handles hit-testing, sizing, arc type, the node renderer,
 * listeners and painting. The panel holds the GraphModel and its own GraphSelectionModel. Painting
 * is double-buffered: every repaint request marks the cached offscreen image stale, and the next
 * paintComponent redraws it through ui.paint before copying it to the screen. Call cleanup to
 * uninstall the UI.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.enovia.WorkItems.catlet.model.DefaultGraphModel;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphSelectionModel;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * JComponent representation of Graph which extends JPanel
 *
 */
public class Graph extends JPanel implements Scrollable {
    
    /**
     * Cleared by each repaint request and set again once paintImage has redrawn the cache.
     * Together with imgWidth and imgHeight, it decides whether the cached image can be reused.
     */
    private boolean imageValid; 
    private Image offscreenImage;
    private int imgWidth;
    private int imgHeight;
    /**
     * Never reassigned here, so it stays 1 and unit scrolling moves one pixel.
     */
    private int maxUnitIncrement = 1;
    private GraphSelectionModel selectionModel;
    private GraphModel model;
    private boolean editable = false;
    
    private GraphUI ui;
    
    public Graph() {
        this(new DefaultGraphModel());
    }
    
    public Graph(GraphModel gm) {
        selectionModel = new GraphSelectionModel();
        model = gm;
        // Runs after the model and selection model are assigned, so both exist when the UI is
        // installed.
        init();
    }
    
    protected void init() {
        ui = createUI();
        ui.installUI(this);
        
        setForeground(Color.magenta);
        // Enabling focus events makes processFocusEvent run even when no FocusListener is
        // registered.
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
    }

    protected GraphUI createUI() {
        return new DefaultGraphUI();
    }

    public void cleanup() {
        ui.uninstallUI();
    }
    
    public GraphModel getModel() {
        return model;
    }

    public boolean isEditable() {
        return editable;
    }

    public GraphNode getNodeAt(int x, int y) {
        return ui.getNodeAt(x, y);
    }

    public int getArcType() {
        return ui.getArcType();
    }

    public void setArcType(int type) {
        ui.setArcType(type);
    }
    public void setRenderer(Class c) {
        ui.setRenderer(c);
        repaint();
    }
    
    /**
     * Focus is tracked from the focus events this panel receives rather than queried from the
     * focus manager.
     */
    private boolean hasFocus = false;
    public boolean hasFocus() {
        return hasFocus;
    }
    
    protected void processFocusEvent(FocusEvent e) {
        boolean focused = e.getID() == FocusEvent.FOCUS_GAINED;
        super.processFocusEvent(e);
        
        // A repaint happens only when the focus state actually changes. For example, a FOCUS_LOST
        // event while hasFocus is already false returns here.
        if (focused == hasFocus)
            return;
        hasFocus = focused;
        repaint();
    }

    public Dimension getPreferredSize() {
        return ui.getPreferredSize();
    }
    
    /**
     * Calls paintComponent directly, so the cached image is drawn without clearing through the
     * usual update path.
     */
    public void update(Graphics g) {
        paintComponent(g);
    }
    
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The UI repaints into the buffer only when the cache is stale or the panel size has
        // changed.
        if(!isImageValid()) {
            paintImage();
        }
        g.drawImage(offscreenImage, 0, 0, this);
    }
    
    /**
     * The no-argument repaint calls in this class reach this overload. Even a request for a small
     * region therefore invalidates the whole cached image.
     */
    public void repaint(long tm, int x, int y, int w, int h) {
        imageValid = false;
        super.repaint(tm, x, y, w, h);
    }
    
    private boolean isImageValid() {
        // Resizing from 400x300 to 500x300, for example, fails the width check and forces a
        // rebuild.
        if ((offscreenImage != null) && (imageValid) && (imgWidth == getSize().width) && (imgHeight == getSize().height))  {   
            return true;
        }
        else {
            return false;
        }
    }   
    
    private synchronized void paintImage() {
        // A new image is allocated only when none exists or the size differs. Otherwise ui.paint
        // draws over the existing image.
        if ((offscreenImage == null) || (imgWidth != getSize().width) || (imgHeight != getSize().height)) {   
            imgWidth = getSize().width;
            imgHeight = getSize().height;
            offscreenImage = createImage(imgWidth, imgHeight);
        }

        Graphics gc = offscreenImage.getGraphics();
        ui.paint(gc);
        imageValid = true;
    }

    // Selection Model Methods
    public GraphSelectionModel getSelectionModel() {
        return selectionModel;
    }
    
    public void removeSelectedNode(GraphNode aNode) {
        getSelectionModel().removeSelection(aNode);
    }
    
    public void addSelectedNode(GraphNode aNode) {
        getSelectionModel().addSelection(aNode);
    }
    
    public void setSelectedNode(GraphNode aNode) {
        getSelectionModel().setSelection(aNode);
    }
    
    public boolean isNodeSelected(GraphNode aNode) {
        return getSelectionModel().isSelected(aNode);
    }
    
    /**
     * Returns null when the lead selection is absent or is not a GraphNode.
     */
    public GraphNode getLeadSelection() {
        Object selectedObj = getSelectionModel().getLeadSelection();
        if (selectedObj instanceof GraphNode) 
            return (GraphNode) selectedObj;
        else
            return null;
    }
       
    protected void firePropertyChange(String s, Object obj, Object obj1) {  
        super.firePropertyChange(s, obj, obj1);
    }
    
    /**
     * Scrolling back returns the distance to the previous multiple of maxUnitIncrement, or a full
     * unit if already aligned. Scrolling forward returns the distance to the next multiple. With a
     * unit of 10 at position 37, back gives 7 and forward gives 3. With the unit of 1 used here,
     * both give 1.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        int currentPos = (orientation == SwingConstants.HORIZONTAL) ? visibleRect.x : visibleRect.y;
        
        if (direction < 0) {
            int newPos = currentPos - (currentPos / maxUnitIncrement)
                    * maxUnitIncrement;
            return (newPos == 0) ? maxUnitIncrement : newPos;
        }
        else {
            return ((currentPos / maxUnitIncrement) + 1) * maxUnitIncrement
                    - currentPos;
        }
    }

    /**
     * Returns the distance to page up or page down
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        if (orientation == SwingConstants.HORIZONTAL) {
            // A page is the visible extent minus one unit. For example, a 300-pixel-wide view
            // scrolls 299 pixels, leaving one unit of overlap.
            return visibleRect.width - maxUnitIncrement;
        }
        else {
            return visibleRect.height - maxUnitIncrement;
        }
    }

    /**
     * The graph never tracks the viewport height.
     */
    public boolean getScrollableTracksViewportHeight() {
        // Returning false for both axes makes the scroll pane size the view from the UI's
        // preferred size and show scrollbars when it is larger than the viewport.
        return false;
    }

    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    /* Adds an <code> ContextualMenuListener</code> to the listener list
     * 
     * @parameter l The ContextualMenuListener
     */    
    public void addContextMenuListener(ContextualMenuListener l) {
    	// The panel keeps no listener lists of its own; all contextual menu and double-click
    	// registration goes to the UI.
    	ui.addContextualMenuListener(l);
    }
    /* Removes the <code> ContextualMenuListener</code> from the listener list
     * 
     * @parameter l The ContextualMenuListener
     */    
    public void removeContextMenuListener(ContextualMenuListener l) {
    	ui.removeContextualMenuListener(l);
    }
    /**
     * Register the DblClickListener with the ui.
     * 
     * @param d The listener to add.
     */
    public void addDblClickListener(DblClickListener d){
		 ui.addDblClickListener(d);
    }
    /**
     * Remove a DoubleClickListener
     * 
     * @param d The listener to remove.
     */
    public void removeDblClickListener(DblClickListener d){
		 ui.removeDblClickListener(d);
    }
    
}
