/*
 * Lays out a tree viewer and a remote 3D pixel image viewer side by side in a horizontal split
 * pane inside one panel, and acts as a single view over both. The hookup, view initialization and
 * cleanup are each forwarded to both viewers, and getViewers exposes them with the tree first.
 * cleanup drops the references to the viewers, the panel and the hookup, so it must be the last
 * call on an instance.
 */
package com.lanvebex.catweb.basecx.catlet.view;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.event.LocalHookup;
import com.lanvebex.catweb.base2.event.ViewInitEvent;
import com.lanvebex.catweb.base2.event.ViewInitListener;

import java.awt.Component;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * A view showing a tree viewer and a 3D pixel image viewer in a split pane.
 */
public class TreePixelImageView
    implements ViewCx, ViewInitListener
{
    /**
     * Set by setHookup and cleared by cleanup; returned as is by getHookup.
     */
    private LocalHookup localHookup;
    private Remote3DPixelImageViewer imageViewer;
    private TreeViewer treeViewer;
    private JPanel masterPanel;
    private JSplitPane splitPane;
    protected Trace viewTrace = Trace.getInstance( "TreePixelViewTrace" );

    public TreePixelImageView()
    {
       masterPanel = new JPanel();
       // A 1 x 1 grid makes the single split pane fill the whole panel.
       masterPanel.setLayout( new GridLayout( 1, 1 ) );
       masterPanel.setBackground( PortalColors.getBackground() );
       // Create viewers
       imageViewer = new Remote3DPixelImageViewer();
       treeViewer = new TreeViewer();
       // Create split pane
       splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, treeViewer.getGUI(), imageViewer.getGUI() );
       splitPane.invalidate();
       splitPane.validate();
       splitPane.setContinuousLayout( true );
       splitPane.setOneTouchExpandable( true );
       // Places the divider at 30 percent of the width, with the tree on the left side.
       splitPane.setDividerLocation( 0.3 );
       splitPane.invalidate();
       splitPane.validate();
       splitPane.setDividerSize( 5 );
       // Add split pane to master pane
       masterPanel.add( splitPane );
    }

//---------------------------------------
// METHODS DEFINED BY THE GUI INTERFACE
//---------------------------------------

    public Component getGUI()
    {
        return masterPanel;
    }

//------------------------------------
// METHODS DEFINED BY THE VIEW INTERFACE
//------------------------------------

    public ViewInterface[] getViewers()
    {
        // Index 0 is the tree and index 1 is the image viewer; after cleanup, both entries are
        // null.
        ViewInterface[] viewers = new ViewInterface[2];
        viewers[0] = treeViewer;
        viewers[1] = imageViewer;
        return viewers;
    }

    public void setHookup( LocalHookup hookup )
    {
        localHookup = hookup;
        imageViewer.setHookup( hookup );
        treeViewer.setHookup( hookup );
    }

    public LocalHookup getHookup()
    {
    	return localHookup;
    }

    /**
     * Listener
     */
    public void propertyChange(PropertyChangeEvent e) {

    }

    public void cleanup()
    {
        // Once the viewers are nulled, setHookup, cleanup and viewInitialized would throw
        // NullPointerException, so nothing may be called afterwards.
        localHookup = null;
        imageViewer.cleanup();
        imageViewer = null;
        treeViewer.cleanup();
        treeViewer = null;
        masterPanel = null;
    }

//------------------------------------------
// METHODS DEFINED BY THE VIEW LISTENERS
//------------------------------------------

    public void viewInitialized( ViewInitEvent event )
    {
        // Keep the divider location while initializing the viewers
        viewTrace.println( "TreePixelImageView.viewInitialized ()" );
        // The divider position in pixels is saved before the viewers load their data, tree first,
        // and put back afterwards, so initialization keeps the current split.
        int dividerLoc = splitPane.getDividerLocation();
        viewTrace.println( "... initialized treeViewer" );
        treeViewer.viewInitialized( event );
        viewTrace.println( "... initialized imageViewer" );
        imageViewer.viewInitialized( event );
        splitPane.invalidate();
        splitPane.validate();
        splitPane.setDividerLocation( dividerLoc );
        splitPane.invalidate();
        splitPane.validate();
        // The pane takes the panel's current size directly instead of waiting for the next layout
        // pass.
        splitPane.setSize( masterPanel.getSize() );
        viewTrace.println( "... TreePixelImageView.viewInitialized END" );

    }

}
