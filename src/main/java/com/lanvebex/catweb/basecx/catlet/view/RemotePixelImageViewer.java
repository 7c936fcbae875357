/*
 * Shows a 3D view rendered on a remote host through a CORBA viewer stub as a local image. The stub
 * comes from a converter taken from the model when the view is initialized. Each change of that
 * converter, each CSO change and each successful host-side edit (background, size, reframe) calls
 * update(), which fetches a compressed image from the host and decodes it into the panel. Mouse
 * clicks become viewer events, and decode turns a clicked point into a path element by asking the
 * host to pick. Each host call is preceded by a null stub check, and CORBA failures are traced
 * rather than thrown.
 */
package com.lanvebex.catweb.basecx.catlet.view;

import com.lanvebex.catweb.base.catlet.model.CATIAPathElementORB;
import com.lanvebex.catweb.base.catlet.model.CATIAPathElementORBHolder;
import com.lanvebex.catweb.base.catlet.model.CATIAViewerORB;
import com.lanvebex.catweb.base.event.CSOEvent;
import com.lanvebex.catweb.base.event.CSOListener;
import com.lanvebex.catweb.base.util.PixelImageDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.catlet.view.ImageViewer;
import com.lanvebex.catweb.base2.event.LocalHookup;
import com.lanvebex.catweb.base2.event.ViewInitEvent;
import com.lanvebex.catweb.base2.event.ViewerEvent;
import com.lanvebex.catweb.basecx.catlet.model.Converter;
import com.lanvebex.catweb.basecx.catlet.model.ModelCx;
import com.lanvebex.catweb.basecx.catlet.model.PathElement;
import com.lanvebex.catweb.basecx.datatransfer.BaseV5DataFlavor;
import com.lanvebex.catweb.basecx.util.BaseV5Language;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import org.omg.CORBA.FloatHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.SystemException;

/**
 * A viewer 3D in CATIA.
 */
public class RemotePixelImageViewer
    extends ImageViewer
    implements CSOListener
{
    private static Trace trace = Trace.getInstance("RemotePixelImageViewer");

    /**
     * Null until update(Transferable) obtains a stub, and null again after that fails; while it is
     * null, every host-facing method returns early or returns null instead of calling the host.
     */
    protected CATIAViewerORB viewerStub;              // host reference

    public RemotePixelImageViewer()
    {
        trace.println( "RemotePixelImageViewer constructor" );
        viewerStub = null;
    }

    public DataFlavor getSupportedFlavor()
    {
        return BaseV5DataFlavor.viewerStubFlavor;
    }

    public void update( Transferable data )
    {
        trace.println( "RemotePixelImageViewer update" );
        try
        {
            // The data must carry viewerStubFlavor; any failure, including a cast to the wrong
            // type, clears the stub so later calls become no-ops, and no image refresh is
            // attempted.
            viewerStub = (CATIAViewerORB)
                data.getTransferData( BaseV5DataFlavor.viewerStubFlavor );
        }
        catch( Exception ex )
        {
            viewerStub = null;
            trace.println( "EXCEPTION: can't get the viewer stub" );
            return;
        }
        update();
    }

    /**
     * Only a Point is decoded; any other argument, a missing stub or an empty pick result gives
     * null.
     */
    public Object decode( Object arg )
    {
        trace.println( "PixelImageConverter decode" );
        // Check arg type
        if ( arg instanceof Point )
        {
            Point point = (Point)arg;
            // Check stub
            if ( viewerStub == null )
                return null; // we can't decode ...
            trace.println( "INFO: argument and stub OK" );
            // Request host for the picking
            CATIAPathElementORBHolder outPath = new CATIAPathElementORBHolder();
            try
            {
                // The host fills outPath with the path of the element under the point; if the call
                // throws, the exception is only traced, and the null check below then decides the
                // result.
                viewerStub.pick( point.x, point.y, outPath );
            }
            catch( SystemException e )
            {
                trace.println( "\t... EXCEPTION: pick failed" );
            }
            if ( outPath.value == null )
            {
                trace.println( "\t... WARNING: pick path is null" );
                return null;
            }
            // Convert to a local path element
            PathElement pathElement = new PathElement( outPath.value );
            pathElement.trace( trace );
            return pathElement;
        }
        return null;
    }

    public String getWorkshopFilename()
    {
        return new String( "RemotePixelImageViewer.workshop" );
    }

    public String getViewerName()
    {
        return BaseV5Language.getWidgetsString( "Remote_Pixel_Image_Viewer_Title" );
    }

    /**
     * The CSO subscription follows the hookup: the old hookup is read from getHookup and
     * unsubscribed before super.setHookup receives the new one, and passing null only
     * unsubscribes.
     */
    public void setHookup( LocalHookup hookup )
    {
        trace.println( "RemotePixelImageViewer setHookup" );
        // Unsubscribe previous hookup
        if ( getHookup() != null )
        {
            trace.println( "INFO: unsubscribing previous hookup" );
            ( getHookup() ).unsubscribe( this,
                "com.lanvebex.catweb.base.event.CSOListener" );
        }
        // Subscribe new hookup
        if ( hookup != null )
        {
            trace.println( "INFO: subscribing new hookup" );
            hookup.subscribe( this,
                "com.lanvebex.catweb.base.event.CSOListener" );
        }
        super.setHookup( hookup );
    }

    public void cleanup()
    {
        // Unsubscribe previous hookup
        if ( getHookup() != null )
        {
            ( getHookup() ).unsubscribe( this,
                "com.lanvebex.catweb.base.event.CSOListener" );
        }
        super.cleanup();
    }

    /**
     *
     * @param color java.awt.Color
     */
    public void setBackground( Color color )
    {
        // Converts each 0..255 channel to a 0..1 float for the host, e.g. 255 gives 1.0 and 0
        // gives 0.0; the image is refreshed only when the host call succeeds.
        trace.println( "RemotePixelImageViewer setBackground" );
        // Check stub
        if ( viewerStub == null )
            return;
        // Conversion
        float red = color.getRed() / 255.0F;
        float green = color.getGreen() / 255.0F;
        float blue = color.getBlue() / 255.0F;
        trace.println( "Color = " + red + " " + green + " " + blue );
        // Interaction with the host
        try
        {
            viewerStub.setBackgroundColor( red, green, blue );
        }
        catch( SystemException e )
        {
            trace.println( "\t... EXCEPTION: during setBackground" );
            return;
        }
        update();
    }

    /**
     *
     * @return java.awt.Color
     */
    public Color getBackground()
    {
        // Returns null without a stub. The host's 0..1 channels are scaled by 255 and truncated,
        // so 0.5 becomes 127, not 128. If the host call throws, the holders keep their initial
        // 0.0, and black is returned.
        trace.println( "RemotePixelImageViewer getBackground" );

        // Check stub
        if ( viewerStub == null )
            return null;

        // Request host for getting components
        FloatHolder outRedBackground = new FloatHolder( (float)0.0 );
        FloatHolder outGreenBackground = new FloatHolder( (float)0.0 );
        FloatHolder outBlueBackground = new FloatHolder( (float)0.0 );
        try
        {
            viewerStub.getBackgroundColor( outRedBackground,
                                       outGreenBackground,
                                       outBlueBackground );
        }
        catch( SystemException e )
        {
            trace.println( "\t... EXCEPTION: during setBackground" );
        }

        // Conversion
        int red = (int)( outRedBackground.value * 255 );
        int green = (int)( outGreenBackground.value * 255 );
        int blue = (int)( outBlueBackground.value * 255 );

        // The Color constructor throws IllegalArgumentException for channels outside 0..255, so
        // host values must stay within 0..1.
        return new Color( red, green, blue );
    }

    /**
     *
     * @param size
     */
    public void setImageSize( Dimension size )
    {
        // Nothing is sent when there is no stub or the request already equals the viewport
        // component's size; this comparison uses the request as given, before -1 x -1 is replaced.
        trace.println( "RemotePixelImageViewer setImageSize " + size.width + " , " + size.height );
        Dimension currentDim = getViewportComponent().getSize();
        if ( viewerStub == null || currentDim.equals( size ) )
        {
            return;
        }
        // -1 x -1 means: use the viewer size
        Dimension screenSize;
        // For example, a request of -1 x -1 on a viewer whose getSize is 640 x 480 sends 640 x 480
        // to the host; any other pair, including one with a single -1, is sent unchanged.
        if ( size.width == -1 && size.height == -1 )
            screenSize = getSize();
        else
            screenSize = size;
        try
        {
            // Any exception, not only a CORBA one, aborts without refreshing the image.
            viewerStub.setSize( screenSize.width, screenSize.height );
        }
        catch ( Exception e )
        {
            trace.println( "Troubles in set screen size: call the firemen" );
            return;
        }
        update();
    }

    /**
     *
     * @return java.awt.Dimension
     */
    public Dimension getImageSize()
    {
        // Width and height come from two separate host calls; if either throws, null is returned
        // rather than a partial size.
        trace.println( "RemotePixelImageViewer getImageSize" );
        // Check stub
        if ( viewerStub == null )
            return null;

        // Request host for getting size
        IntHolder outWidth = new IntHolder( 0 );
        IntHolder outHeight = new IntHolder( 0 );
        try
        {
             viewerStub.getWidth( outWidth );
             viewerStub.getHeight( outHeight );
        }
        catch( Exception e )
        {
             trace.println( "\t... ERROR: troubles in get screen size: call the firemen" );
             return null;
        }
        return new Dimension( outWidth.value, outHeight.value );
    }

    /**
     * Asks the host to reframe its view, then fetches the new image; on failure the old image
     * stays.
     */
    public void reframe()
    {
        trace.println( "RemotePixelImageViewer reframe" );
        // Check stub
        if ( viewerStub == null )
            return;

        try
        {
            viewerStub.reframe();
        }
        catch( SystemException e )
        {
            trace.println( "\t... EXCEPTION: during viewer.update" );
            return;
        }
        update();
    }

    public void printViewer( int displayMode )
    {
        trace.println( "RemotePixelImageViewer printViewer" );
        // Check stub
        if ( viewerStub == null )
            return;

        // Request host for printing viewer
        try
        {
            viewerStub.printViewer( displayMode );
        }
        catch( SystemException e )
        {
            trace.println( "\t... EXCEPTION: during viewer.printViewer" );
            return;
        }

    }

    /**
     * Pulls the current rendering from the host as compressed bytes and replaces the displayed
     * image with the decoded result. A null stub, a null byte array or a CORBA failure leaves the
     * previous image in place.
     */
    public void update()
    {
        trace.println( "RemotePixelImageViewer update" );
        // Check stub
        if ( viewerStub == null )
        {
            trace.println( "\t... ERROR: null viewer stub" );
            return;
        }


        try
        {
            byte[] compressed = viewerStub.getCompressedImage();
            if ( compressed == null )
            {
                trace.println( "\t... ERROR: null compressed value" );
                return;
            }
            setImage( PixelImageDecoder.decodePixelImage( compressed ) );
        }
        catch( SystemException e )
        {
            trace.println( "\t... EXCEPTION: can't get compressed image" );
            return;
        }
    }

    /**
     * Takes the converter registered for viewerStubFlavor from a ModelCx; with another model type
     * or no such converter, the viewer stays without a stub. The converter is wired both ways: its
     * property changes come back here to re-read the stub, and it receives this viewer's events
     * such as clicks. It is then passed as the Transferable that supplies the first stub.
     */
    public void viewInitialized( ViewInitEvent event )
    {
        trace.println( "RemotePixelImageViewer viewInitialized" );
        // Get the pixelImage converter
        Converter pixelConverter = null;
        if ( event.getModel2() instanceof ModelCx )
            pixelConverter = ( (ModelCx)event.getModel2() ).getConverter( getSupportedFlavor() );
        if ( pixelConverter == null )
        {
            trace.println( "\t... ERROR: couldn't get an image3DFlavor converter" );
            return;
        }
        pixelConverter.addPropertyChangeListener( this );
        addViewerListener( pixelConverter );
        update( pixelConverter );
    }

    /**
     * When the image changes, update the panel
     */
    public void propertyChange( PropertyChangeEvent event ) {
        // Only Transferable sources, such as the converter wired in viewInitialized, re-read the
        // stub; other events are ignored.
        if( event.getSource() instanceof Transferable ) {
            update( (Transferable)event.getSource() );
        }
    }

    public void mouseClicked( MouseEvent event )
    {
        trace.println( "RemotePixelImageViewer.mouseClicked" );
        // Super call
        super.mouseClicked( event );
        int eventId;
        int control = 0;
        // Only single and double clicks produce an event, with id 1 or 2; any other count returns
        // after the base class has already handled the click.
        switch ( event.getClickCount() )
        {
            case 1:
                eventId = 1; // single click
                break;
            case 2:
                eventId = 2; // double click
                break;
            default:
                return;
        }
        // Control is 0 for none, 1 for shift and 2 for ctrl; shift takes precedence, so shift+ctrl
        // gives 1.
        if ( event.isShiftDown() )
            control = 1; // shift
        else
        if ( event.isControlDown() )
            control = 2; // ctrl
        // The event carries the click point, the same Point form that decode accepts.
        fireViewerEvent( new ViewerEvent( this, eventId, control, event.getPoint() ) );
    }


    /**
     * When a CSO is selected
     */
    public void csoChanged( CSOEvent event )
    {
        // Any CSO change, whatever its type or elements, re-fetches the whole image from the host.
        update();
    }

}
