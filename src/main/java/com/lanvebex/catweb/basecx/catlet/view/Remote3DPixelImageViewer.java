package com.lanvebex.catweb.basecx.catlet.view;

import com.lanvebex.catweb.base.catlet.model.CATIAViewer3DORB;
import com.lanvebex.catweb.base.catlet.model.CATIAViewpoint3DORB;
import com.lanvebex.catweb.base.catlet.model.CATIAViewpoint3DORBHolder;
import com.lanvebex.catweb.base.catlet.model.CATVector3DORBHolder;
import com.lanvebex.catweb.base.catlet.model.CatLightingModeORB;
import com.lanvebex.catweb.base.catlet.model.CatLightingModeORBHolder;
import com.lanvebex.catweb.base.catlet.model.CatRenderingModeORB;
import com.lanvebex.catweb.base.catlet.model.CatRenderingModeORBHolder;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.GuiPaintedEvent;
import com.lanvebex.catweb.base.event.GuiPaintedListener;
import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.scene.TreeRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.event.LocalHookup;
import com.lanvebex.catweb.base2.event.ViewInitEvent;
import com.lanvebex.catweb.basecx.catlet.model.Converter;
import com.lanvebex.catweb.basecx.catlet.model.ViewpointHelper;
import com.lanvebex.catweb.basecx.datatransfer.BaseV5DataFlavor;
import com.lanvebex.catweb.basecx.util.BaseV5Language;
import com.lanvebex.catweb.basev4.math.Matrix4x4;
import com.lanvebex.catweb.basev4.scene.Render3D;
import com.lanvebex.catweb.basev4.scene.Viewpoint;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;

import org.omg.CORBA.SystemException;

/** Concrete View for showing a remotely rendered 3D model. */
public class Remote3DPixelImageViewer
	extends RemotePixelImageViewer
	implements
		GuiPaintedListener,
		Viewer3DInterface,
		ViewpointBrowser
{
	private static Trace		trace			= Trace.getInstance("RemotePixelImageViewer");
	// Rendering tool.
	private Render3D			render			= new Render3D();
	// Local tree rep.
	private TreeRep				localTreeRep;
	// Global TreeRep, global TreeRep of mechanical object.
	private TreeRep				globalTreeRep;
	// 4*4 matrix local 2 global referencial		
	private Matrix4x4			localToGlobal;
	// Inverse of localToGlobal.
	private Matrix4x4			globalToLocal;
	// Viewpoint in local coordinates.
	private Viewpoint3D			localViewpoint;
	// Viewpoint in global coordinates.
	private Viewpoint3D			globalViewpoint;
	// Remote viewer interface to server-side viewer.
	private CATIAViewer3DORB	viewer3DStub;
	// Remote viewer interface to server-side viewpoint.
	private CATIAViewpoint3DORB	viewpoint3DStub;
	// Viewpoint management manager.
	private ViewpointBrowserSupport	viewpointBrowser;

	/** Creates the RemotePixelImageViewer. */
	public Remote3DPixelImageViewer()
	{
		// Listen to the repaints of the gui.
		addGuiPaintedListener(this);
		// Initialize remote stubs, they are set on update.
		viewer3DStub = null;
		viewpoint3DStub = null;
		// Viewpoint historic
		viewpointBrowser = new ViewpointBrowserSupport(this, 5);
	}

	/**
	 * Returns the type of transferable flavor supported.
	 *
	 * Description of this flavor format should be stated in derived class definition.
	 * Parent class unique constraint is that transferable is a CATIAViewer3DORB.
	 *
	 * @return Flavor of the graphical data, null if flavor format is not supported.
	 */
	public DataFlavor getSupportedFlavor()
	{
		return BaseV5DataFlavor.viewer3DStubFlavor;
	}

	/**
	 * Returns the viewer workshop file name.
	 *
	 * For viewers that can be instantiated through workshop file loading.<br>
	 * @return Name of workshop file (Path is implementation detail).
	 */
	public String getWorkshopFilename()
	{
		return new String("Remote3DPixelImageViewer.workshop");
	}

	/** Returns viewer name. */
	public String getViewerName()
	{
		return BaseV5Language.getWidgetsString("Remote3D_Pixel_Image_Viewer_Title");
	}

    /**
		Sets the localHookup.
		Change its Publishers.

		@param hookup The new localHookup.
	*/
	public void setHookup (LocalHookup hookup)
	{
		trace.println ("Remote3DPixelImageViewer setHookup");
		if (getHookup () != null)
		{
			// The browser is detached from the previous hookup first, so it is never published on
			// two hookups at once.
			getHookup ().removePublisher (viewpointBrowser);
		}
		if (hookup != null)
		{
			hookup.addPublisher (viewpointBrowser);
		}
		// The parent hookup is replaced last because the removal above reads the old hookup
		// through getHookup.
		super.setHookup (hookup);
	}

	/**
	 * Initialization post server-side creation.
	 */
	public void viewInitialized (ViewInitEvent event)
	{
		// The parent initializes first; the browser then records whatever global viewpoint the
		// last update computed, which may be null before any update.
		super.viewInitialized (event);
		// Propagate the first viewpoint in the global referencial.
		viewpointBrowser.addViewpoint (globalViewpoint);
	}

	/**
	 * External trigger of a update.
	 *
	 * As far as bean implementation, data update has to be done by implementing
	 * flavor (customize trigger).
	 */
	public void update
		(
			Transferable transferable	// (Transferable) Data to update from.
		)
	{
		trace.println("RemotePixelImageViewer3D update");
		try
		{
			// A transferable that fails to yield the stub clears the stub and skips the rest of
			// the update, leaving the viewpoints as they were.
			viewer3DStub = (CATIAViewer3DORB)transferable.getTransferData(BaseV5DataFlavor.viewer3DStubFlavor);
		}
		catch (Exception e)
		{
			viewer3DStub = null;
			trace.println("	... EXCEPTION: can't get the 3D viewer stub");
			return;
		}
		// Order matters: the viewpoint stub comes from the new viewer stub, the viewpoints are
		// read from that stub, and the renderer gets the fresh global viewpoint before the parent
		// redraws.
		viewpoint3DStub = getViewpoint3DStub();
		computeViewpoints();
		render.setViewpoint(globalViewpoint);
		super.update (transferable);
	}

	/**
	 * Called when a property of an object it listens to changes.
	 *
	 * @param event the PropertyChangeEvent object
	 */
	public void propertyChange
		(
			PropertyChangeEvent event
		)
	{
		String propertyName = event.getPropertyName();
		Object source = event.getSource();
		Object newValue = event.getNewValue();
		Object oldValue = event.getOldValue();

		trace.println("Remote3DPixelImageViewer.propertyChange (" + propertyName + ")");
		// Model changes from the converter are handled by the parent viewer.
		if (source instanceof Converter && propertyName.compareTo("modelChanged") == 0)
		{
			super.propertyChange(event);
		}
		// Model related properties only.
		else if (!(source instanceof Model))
		{
			trace.println("	... WARNING: source is not a Model");
			return;
		}
		else if (propertyName.compareTo("viewpoint") == 0 && newValue instanceof Viewpoint3D)
		{
			Viewpoint3D vp = (Viewpoint3D)newValue;
			render.setViewpoint(vp);
		}
		else if(propertyName.compareTo ("representation") == 0)
		{
			// OldValue is null or is a TreeRep, newValue is a TreeRep
			if ((oldValue == null || oldValue instanceof TreeRep) && newValue instanceof TreeRep)
			{
				repChanged ((TreeRep)oldValue, (TreeRep)newValue);
			}
			// OldValue is a TreeRep, newValue is NULL
			else if (oldValue != null && newValue == null)
			{
				// Only the non-null check is made here; an old value that is not a TreeRep makes
				// this cast throw.
				repChanged ((TreeRep)oldValue, null);
			}
			// Other cases are ignored.
		}
	}

	/**
	 * Invoked after an internal repaint on the gui.
	 *
	 * @param event The GuiPaintedEvent object.
	 */
	public void guiPainted
		(
			GuiPaintedEvent event
		)
	{
		Dimension l_size = getViewportComponent().getSize();
		Graphics	drawGraphics ;
		drawGraphics = event.getGraphics();
		// Painting waits until a global rep exists; local reps are drawn only by repChanged and
		// are lost on a full repaint.
		if (drawGraphics != null && globalTreeRep != null)
		{
			// Initial draw.
			render.drawTreeRep(globalTreeRep, drawGraphics, l_size.width, l_size.height);
		}
	}

	/**
	 * Internal trigger of a update.
	 */
	protected void repChanged
		(
			TreeRep oldTreeRep,	// Old tree rep to draw.
			TreeRep newTreeRep	// New tree rep to draw.
		)
	{
		trace.println("Remote3DPixelImageViewer.repChanged ()");

		Component viewport = getViewportComponent();
		Dimension l_size = viewport.getSize();
		Graphics	drawGraphics ;
		drawGraphics = viewport.getGraphics();
		// Viewport graphics are null while the component is not displayable, so nothing can be
		// drawn yet.
		if (drawGraphics == null)
		{
			trace.println("	... ERROR: null graphics");
			return;
		}
		// Clip the graphics to the visible area.
		if (viewport instanceof JComponent)
		{
			Rectangle visiblerect = ((JComponent)viewport).getVisibleRect();
			drawGraphics.setClip(visiblerect.x, visiblerect.y, visiblerect.width, visiblerect.height);
		}
		// Old local rep.
		if (oldTreeRep != null && oldTreeRep.isLocal())
		{
			// Remove old mechanical prop rep.
			render.drawTreeRep(oldTreeRep, drawGraphics, l_size.width, l_size.height);				
		}
		// Old global rep.
		else if (oldTreeRep != null && !oldTreeRep.isLocal())
		{
			// A global rep is not redrawn in place; the whole view is repainted instead.
			repaint();
		}
		if (newTreeRep == null)
		{
			trace.println("	... WARNING new tree rep is null");
			drawGraphics.dispose();
			// Reached only with a non-null old rep from propertyChange; a direct call with both
			// reps null throws here.
			if (oldTreeRep.isLocal())
			{
				localTreeRep = null;
			}
			else
			{
				globalTreeRep = null;
			}
		}
		else
		{
			render.drawTreeRep(newTreeRep, drawGraphics, l_size.width, l_size.height);
			drawGraphics.dispose();
			// The new rep replaces whichever slot, local or global, matches its own kind.
			if (newTreeRep.isLocal())
			{
				// Update local tree rep.
				localTreeRep = newTreeRep;
			}
			else
			{
				// Update global tree rep.
				globalTreeRep = newTreeRep;
			}
		}
	}

	/**
	 * Returns the 3D point corresponding to the picking point in the view.
	 * 
	 * Performs intersection picking on server-side model.
	 * 
	 * @param screenX Pick point x component in client pixel coordinates.
	 * @param screenY Pick point y component in client pixel coordinates.
	 *
	 * @return Intersected point, null if no input 3D point.
	 */
	public Point3D pickPoint
		(
			int screenX,
			int screenY
		)
	{
		trace.println("Remote3DPixelImageViewer.intersect ()");
		// Perform picking on server-side model.
		if (viewer3DStub == null)
		{
			trace.println("	... ERROR: null viewer3DStub");
			return null;
		}
		double[] buffer;
		CATVector3DORBHolder vector = new CATVector3DORBHolder();
		try
		{
			// The server fills the holder; a null or non three-element result means no point was
			// hit.
			viewer3DStub.intersect(screenX, screenY, vector);
		}
		catch (SystemException e)
		{
			trace.println("	... EXCEPTION: pick point failed");
			return null;
		}
		if ((buffer = vector.value) == null)
		{
			return null;
		}
		if (buffer.length != 3)
		{
			trace.println("	... ERROR: vector orb's buffer: <" + buffer.length + ">");
			return null;
		}
		Point3D point3D = new Point3D();
		// Components are narrowed from double to float, so precision beyond float is lost.
		point3D.x = (float)buffer[0];
		point3D.y = (float)buffer[1];
		point3D.z = (float)buffer[2];
		return point3D;
	}

	/**
	 * Sets the current global viewpoint on server-side model.
	 * 
	 * Viewpoint is global viewpoint defined in mechanical model referentiel.
	 *
	 * @param viewpoint3D The Viewpoint3D object
	 */
	public void setGlobalViewpoint3D
		(
			Viewpoint3D viewpoint3D
		)
	{
		trace.println("Remote3DPixelImageViewer.setGlobalViewpoint3D ()");
		globalViewpoint = viewpoint3D;
		// The remote viewpoint is set before the history records it and before the redraw.
		setRemoteViewpoint();
		viewpointBrowser.addViewpoint(globalViewpoint);
		update();
	}

	/**
	 * Returns the current global viewpoint as defined in mechanical model referentiel.
	 *
	 * @return Global viewpoint on server-side model.
	 */
	public Viewpoint3D getGlobalViewpoint3D ()
	{
		// The getter always refetches from the server, overwriting any locally set value.
		computeViewpoints ();
		return globalViewpoint;
	}

	/**
	 * Sets the current local viewpoint on server-side model.
	 * The localViewpoint is local to the currently selected tree rep.
	 * 
	 * @param viewpoint3D The Viewpoint3D object
	 */
	public void setLocalViewpoint3D
		(
			Viewpoint3D viewpoint3D
		)
	{
		localViewpoint = viewpoint3D;
		// The local viewpoint is turned into global coordinates with the last computed matrix; it
		// throws if no viewpoint was computed yet.
		globalViewpoint = viewpoint3D.getTransformed(localToGlobal);
		setRemoteViewpoint();
		viewpointBrowser.addViewpoint(globalViewpoint);
		update();
	}

	/**
	 * Returns the current local viewpoint on server-side model.
	 * The localViewpoint is local to the currently selected tree rep.
	 *
	 * @return Local viewpoint.
	 */
	public Viewpoint3D getLocalViewpoint3D ()
	{
		// Refetching also recomputes the local viewpoint from the server's global one.
		computeViewpoints ();
		return localViewpoint;
	}

	/**
	 * Performs align selected face normal to screen normal.
	 * Proxy on server-side CATIAViewer3DORB.
	 *
	 * @param screenX Pick point x component in client pixel coordinates.
	 * @param screenY Pick point y component in client pixel coordinates.
	 */
	public void activeNormalView
		(
			int screenX,
			int screenY
		)
	{
		trace.println("Remote3DPixelImageViewer.activeNormalView ()");
		if (viewer3DStub != null)
		{
			try
			{
				if (viewer3DStub.activeNormalView(screenX, screenY) == true)
				{
					update();
				}
			}
			catch (SystemException e)
			{
				trace.println("	... EXCEPTION: activeNormalView failed");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the rendering mode.
	 * Proxy on server-side CATIAViewer3DORB.
	 * 
	 * @param renderingMode The Integer object
	 */
	public void setRenderingMode
		(
			Integer renderingMode
		)
	{
		trace.println("Remote3DPixelImageViewer.setRenderingMode ()");
		if (viewer3DStub != null)
		{
			try
			{
				// An unknown integer makes from_int throw, and that exception is not caught here.
				viewer3DStub.setRenderingMode(CatRenderingModeORB.from_int(renderingMode.intValue()));
				update();
			}
			catch (SystemException e)
			{
				trace.println("	... EXCEPTION: setRenderingMode failed");
			}
		}
	}

	/**
	 * Returns the current rendering mode.
	 * Proxy on server-side CATIAViewer3DORB.
	 *
	 * @return Current rendering mode.
	 */
	public Integer getRenderingMode ()
	{
		trace.println("Remote3DPixelImageViewer.getRenderingMode ()");
		CatRenderingModeORBHolder renderingModeOrbHolder = new CatRenderingModeORBHolder();
		if (viewer3DStub != null)
		{
			try
			{
				viewer3DStub.getRenderingMode(renderingModeOrbHolder);
			}
			catch (SystemException e)
			{
				trace.println("	... EXCEPTION: getRenderingMode failed");
				// Zero is returned both on failure and when no stub exists yet.
				return new Integer(0);
			}
		}
		// No mode retrieved (no stub yet).
		if (renderingModeOrbHolder.value == null)
		{
			return new Integer(0);
		}
		return new Integer(renderingModeOrbHolder.value.value());
	}

	/**
	 * Sets the lighting mode.
	 * Proxy on server-side CATIAViewer3DORB.
	 * 
	 * @param lightingMode The Integer object
	 */
	public void setLightingMode
		(
			Integer lightingMode
		)
	{
		trace.println("Remote3DPixelImageViewer.setLightingMode ()");
		if (viewer3DStub != null)
		{
			try
			{
				viewer3DStub.setLightingMode(CatLightingModeORB.from_int(lightingMode.intValue()));
				update();
			}
			catch (SystemException e)
			{
				trace.println("	.. EXCEPTION: can't getLightingMode");
			}
		}
	}

	/**
	 * Returns the current lighting mode.
	 * Proxy on server-side CATIAViewer3DORB.
	 *
	 * @return Current lighting mode.
	 */
	public Integer getLightingMode ()
	{
		trace.println("Remote3DPixelImageViewer.getLightingMode ()");
		CatLightingModeORBHolder lightingModeOrbHolder = new CatLightingModeORBHolder();
		if (viewer3DStub != null)
		{
			try
			{
				viewer3DStub.getLightingMode(lightingModeOrbHolder);
			}
			catch (SystemException e)
			{
				trace.println("	... EXCEPTION: can't cetLightingMode");
				return new Integer(0);
			}
		}
		// No mode retrieved (no stub yet).
		if (lightingModeOrbHolder.value == null)
		{
			return new Integer(0);
		}
		return new Integer(lightingModeOrbHolder.value.value());
	}

	/**
	 * Returns the current viewpoint.
	 * 
	 * @return Current viewpoint.
	 */
	public Viewpoint getCurrentViewpoint ()
	{
		return viewpointBrowser.getCurrentViewpoint ();
	}

	/**
	 * Sets the ith current viewpoint.
	 * 
	 * @param ith Ith viewpoint to move to.
	 *
	 * @return True if the goto is successfull.
	 */
	public boolean gotoViewpoint
		(
			int ith
		)
	{
		return viewpointBrowser.gotoViewpoint (ith);
	}

	/**
	 * Test if a viewpoint exists.
	 * 
	 * @param ith Ith viewpoint to look at.
	 *
	 * @return True if the ith viewpoint exist.
	 */
	public boolean canGotoViewpoint
		(
			int ith
		)
	{
		return viewpointBrowser.canGotoViewpoint (ith);
	}

	/**
	 * Sets the remote viewpoint.
	 * Transfer the global viewpoint in the remote referentiel.
	 */
	protected void setRemoteViewpoint ()
	{
		trace.println("Remote3DPixelImageViewer.setRemoteViewpoint ()");
		// Without a viewpoint or viewer stub the call is a no-op, so the server view stays unchanged.
		if (viewpoint3DStub == null || viewer3DStub == null)
		{
			trace.println("	... ERROR: null viewpoint or viewer stub");
			return;
		}
		// The stub is filled with the global viewpoint, then handed to the viewer.
		ViewpointHelper.setRemoteViewpoint(globalViewpoint, viewpoint3DStub);
		try
		{
			viewer3DStub.setViewpoint3D(viewpoint3DStub);
		}
		catch (SystemException e)
		{
			trace.println("	... EXCEPTION in viewer3DStub.setViewpoint3D ()\n" + e);
		}
	}

	/**
	 * Initialization of the localViewpoint and localToGlobal matrix.
	 * Gets the remote viewpoint, compute associated matrixes.
	 */
	protected void computeViewpoints ()
	{
		trace.println("Remote3DPixelImageViewer.computeViewpoints ()");
		// Get the server-side viewpoint.
		globalViewpoint = ViewpointHelper.getRemoteViewpoint(viewpoint3DStub);
		if (globalViewpoint == null)
		{
			trace.println("	... ERROR: viewpoint retrieval from stub failed");
			return;
		}
		// Affect localToGlobal and globalToLocal.
		localToGlobal = globalViewpoint.getLocalToGlobalMatrix();
		// globalToLocal is the inverse of localToGlobal and is used to derive the local viewpoint.
		globalToLocal = localToGlobal.getInvertedMatrix();
		// Compute the local viewpoint to access local screen services (scaling, zomming).
		// Local here means the local currently selected TreeRep.
		localViewpoint = globalViewpoint.getTransformed(globalToLocal);
		// The print calls are costly, so they run only when tracing is active.
		if (trace.getActive())
		{
			trace.println("	... INFO global viewpoint");
			globalViewpoint.print();
			trace.println("\n	... INFO local viewpoint");
			localViewpoint.print();
		}
	}

	/**
	 * Returns the remote current viewpoint3D.
	 * Gets the pointer on the server-side viewpoint3D from viewer3DStub.
	 * Proxy on server-side viewer3DStub.
	 * 
	 * @return Remote current viewpoint.
	 */
	protected CATIAViewpoint3DORB getViewpoint3DStub ()
	{
		trace.println("Remote3DPixelImageViewer.getViewpoint3DStub ()");
		CATIAViewpoint3DORB remote = null;
		if (viewer3DStub == null)
		{
			trace.println("	... ERROR: null viewer3D stub");
			return remote;
		}
		CATIAViewpoint3DORBHolder remoteHolder = new CATIAViewpoint3DORBHolder();
		try
		{
			viewer3DStub.getViewpoint3D(remoteHolder);
		}
		catch (SystemException e)
		{
			trace.println("	... EXCEPTION: can't get viewpoint3D");
			return remote;
		}
		// A null value in the holder is returned as is; callers must handle a null stub.
		if ((remote = remoteHolder.value) == null)
		{
			trace.println("	... ERROR: null viewpoint");
			return remote;
		}
		return remote;
	}
   
   /**
	   Sets the cylindricalProjection property of the renderer.
	
	   @param cylindricalProjection true for cylindrical, false for planar.
	*/
	public void setCylindricalProjection (boolean cylindricalProjection)
	{
		render.setCylindricalProjection (cylindricalProjection);
	}
}
