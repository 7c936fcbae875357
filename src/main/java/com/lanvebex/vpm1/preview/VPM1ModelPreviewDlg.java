/*
 * Shows one shared AWT dialog with the 2D preview image of a product node. Callers get the
 * instance through GetInstance and call ShowPreview. That method first reads a cached preview
 * path; on a miss it retrieves the jpg representation, caches it and reads the cache again. When
 * no path comes back, element 1 of the result is used as a message key: it gives both an image
 * path and a translated label, and the dialog stays non-resizable. The canvas paints the current
 * image stretched to its own size, and componentResized keeps it filling the panel.
 */
package com.lanvebex.vpm1.preview;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1DriverLanguage;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Dialog;
import java.awt.event.ComponentListener;

import javax.swing.JLabel;

/**
 * Singleton dialog displaying the 2D preview image of a VPM node
 */


public class VPM1ModelPreviewDlg extends Dialog implements ComponentListener {
    /**
     * Created on the first GetInstance call and reused for every later preview.
     */
    private static VPM1ModelPreviewDlg dlgInstance = null;

    /**
     * Resolved once, when the class is initialised.
     */
    private static String msgDlgTitle = VPM1DriverLanguage.getWidgetsString( "titleModelPreviewWindow" );
    private java.awt.Panel pnlMain = new java.awt.Panel();
    private java.awt.Canvas canPreview = null;

    private JLabel lblMessage = new JLabel();

    /**
     * Read by the canvas's paint method; while it is null nothing is painted and setVisible has no
     * effect.
     */
    java.awt.Image imgPreview = null;
    /**
     * Set when the image came from the error path; it then keeps the window from being sized to
     * the image and from being resized.
     */
    private boolean isErrorInPreview = false;

    /**
     * Private, so the only instance comes from GetInstance; the main frame is the owner.
     */
    private VPM1ModelPreviewDlg() {
        super( CommonSupport.getMainFrame(), msgDlgTitle );
        java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
        setLayout( layout );

        // Add a listener to be able to react to the user clicks on the close widget
        addWindowListener( new java.awt.event.WindowAdapter() {
            // Only hides and disposes the window; dlgInstance still holds it, so a later
            // ShowPreview can show it again.
            public void windowClosing( java.awt.event.WindowEvent e ) {
                setVisible( false );
                dispose();
            }
        } );

        canPreview = new java.awt.Canvas() {
            // The image is scaled to the canvas's current size, so it stretches along with the
            // canvas.
            public void paint( java.awt.Graphics g ) {
                if ( imgPreview != null ) {
                    g.drawImage( imgPreview, 0, 0, getWidth(), getHeight(), null );
                }
            }
        };

        // The dialog listens to its own resize events and adjusts the canvas in componentResized.
        this.addComponentListener( this );
        pnlMain.add( canPreview );
        //add the panel to the dialogue
        buildConstraints( constraints, 0, 0, 1, 1, 1, 1 );
        constraints.fill = java.awt.GridBagConstraints.BOTH;
        layout.setConstraints( pnlMain, constraints );
        add( pnlMain );
        pnlMain.add( lblMessage );
    }

    /**
     * Set the model image to draw
     *
     * @param aProduct - product
     */
    public void ShowPreview( PELeaf aProduct ) {
        // Only node types 2 and 3 have a preview; for null or any other type the dialog is left
        // unchanged.
        if ( aProduct == null || ( ( vpmTypeServices.GetVpmNodeType( aProduct ) != 2 ) && ( vpmTypeServices.GetVpmNodeType( aProduct ) != 3 ) ) ) {
            return;
        }

        //retrieve preview from cache
        setResizable( true );
        // Element 0 is the image path and element 1 is the key used for the error message below.
        String[] retrievedURLs = vpmTypeServices.get2DPreviewHTTPPath( aProduct );

        //nothing cached yet: retrieve the jpg representation and cache its path
        if ( ( retrievedURLs[0] == null ) || ( retrievedURLs[0].trim().length() <= 0 ) ) {
            retrievedURLs = vpmTypeServices.retrieveRepHTTPPath( aProduct, "jpg", false, false );
            vpmTypeServices.set2DPreviewHTTPPath( aProduct, retrievedURLs[0], retrievedURLs[1] );
            retrievedURLs = vpmTypeServices.get2DPreviewHTTPPath( aProduct );
        }

        if ( retrievedURLs == null )
            return;
        // Still no path, so element 1 is treated as a message key that gives both the image path
        // and the label text.
        if ( ( retrievedURLs[0] == null ) || ( retrievedURLs[0].trim().length() <= 0 ) ) {
            retrievedURLs[0] = vpmTypeServices.Get2DPreviewPathFromError( retrievedURLs[1] );
            lblMessage.setText( VPM1DriverLanguage.getMessagesString( retrievedURLs[1] ) );
            isErrorInPreview = true;
        } else {
            lblMessage.setText( "" );
            isErrorInPreview = false;
        }
        // The image is waited for before its width and height are read below, because AWT reports
        // -1 for an image that has not finished loading.
        imgPreview = ImageLoader.loadImagefromClassRoot( ( retrievedURLs[0] ) );
        ImageLoader.waitForImage( imgPreview );

        if ( imgPreview == null )
            return;

        //resize the window
        if ( !isErrorInPreview ) {
            // In the error case the current window size is kept.
            setSize( imgPreview.getWidth( null ), imgPreview.getHeight( null ) );
        }

        // imgPreview is non-null here, so the overridden setVisible takes effect.
        if ( !isVisible() )
            setVisible( true );
        canPreview.setSize( imgPreview.getWidth( null ), imgPreview.getHeight( null ) );
        canPreview.repaint();

        // pack runs last and sets the final window size from the components' preferred sizes.
        pack();
        setResizable( !isErrorInPreview );
    }

    /**
     * Shows or hides the dialog; ignored until a preview image is loaded
     *
     * @param ss
     */
    public void setVisible( boolean ss ) {
        // Show and hide requests are ignored until the first image has loaded.
        if ( imgPreview != null )
            super.setVisible( ss );
    }

    public static VPM1ModelPreviewDlg GetInstance() {
        if ( dlgInstance == null )
            dlgInstance = new VPM1ModelPreviewDlg();

        return dlgInstance;
    }

    public void componentResized( java.awt.event.ComponentEvent e ) {
        // For a real image the canvas follows the panel size; in the error case it keeps the image
        // size set in ShowPreview.
        if ( ( !isErrorInPreview ) )
            canPreview.setSize( pnlMain.getSize() );

        canPreview.setLocation( 0, 0 );
        canPreview.repaint();
    }

    public void componentHidden( java.awt.event.ComponentEvent e ) {
    }

    public void componentMoved( java.awt.event.ComponentEvent e ) {
    }

    public void componentShown( java.awt.event.ComponentEvent e ) {
    }

    /**
     * Sets grid position, span and weights and zeroes internal padding; fill and anchor are left
     * alone, so callers set them separately.
     */
    public static void buildConstraints( java.awt.GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx,
                                         int wy ) {
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.gridheight = gh;
        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.ipadx = 0;
        gbc.ipady = 0;
    }


}
