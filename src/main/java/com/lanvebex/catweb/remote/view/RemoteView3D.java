package com.lanvebex.catweb.remote.view;

import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.interactor.PickLookAtInteractor;
import com.lanvebex.catweb.visu.interactor.ViewpointEditor;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.PolarViewpointParameters;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Dimension;

/**
 * RemoteView3D is the implementation of a CATLET and Catlet Viewer remote 3D
 * view window.<br>
 * It contains:
 * <ul>
 * <LI> the 3D element to view
 * </ul>
 * The main interest of this class is to handle remote view resizing.
 *
 * @see CommonView
 */
public
class RemoteView3D
extends   CommonView {


//******************************************************************************
//        C O N S T R U C T O R   A N D   I N I T I A L I Z A T I O N
//******************************************************************************

private Dimension
  remoteSize = new Dimension(-1, -1);

/** Constructs a new RemoteView3D instance. Used when a remote
 * 3D window is needed. */
public RemoteView3D(
  String compressReferenceName ) {
  // The base constructor must run first, since the 3D view obtained next belongs to it.
  super(compressReferenceName);
  View view3d = getView3D();

  // Repaints the view.
  view3d.repaint();

  // Sets up a default conic viewpoint.
  Viewpoint3D viewpoint = new Viewpoint3D();
  PolarViewpointParameters polar=new PolarViewpointParameters();
  polar.center=new Point3(0.0f, 0.0f, 0.0f);
  polar.distance=6.0f;
  viewpoint.setPolar(polar);
  // The far plane is set to 1e6 so that, in practice, only the near plane at 0.5 clips by default.
  viewpoint.setFarPlaneDistance(1e6f);
  viewpoint.setNearPlaneDistance(0.5f);
  viewpoint.setAngle(15.0f);
  viewpoint.setConicFlag(true);
  view3d.setViewpoint(viewpoint);

  // Middle button : pan/zoom                                  Middle key = 4.
  InputChar inputChar = new InputChar(501,0,4,     1,false);
  ViewpointEditor editor = new ViewpointEditor(inputChar,view3d);

  // Middle button + SHIFT : zoom
  inputChar = new InputChar(501,0,132,     1,false);
  // This reassignment drops the reference to the first editor. The priority below is taken from
  // this shift-zoom editor.
  editor = new ViewpointEditor(inputChar,view3d);
  
  // Middle button : pick/lookAt                                 Middle key = 4.
  inputChar = new InputChar(500,0,4,     1,false);
  PickLookAtInteractor lookAtInteractor =
    new PickLookAtInteractor(inputChar,view3d);
  // Doubling the editor's priority makes the pick/lookAt interactor outrank the viewpoint editor
  // on the same button.
  lookAtInteractor.setPriority(2.0*editor.getPriority());
 
} // RemoteView3D


//******************************************************************************
//                          V I E W   M E T H O D S
//******************************************************************************

/** Sets the view name */
public void setViewName() {
  viewName = CATLET_REMOTE_VIEWER_3D;
}

/** Sets the view code */
public void setViewCode(){
  viewCode = 1;
}

/**
 * Resizes the remote view only when the requested size differs from the
 * current one.
 */
public void setSize(Dimension size)
{
  // Checks whether the new remote size is really different from the current one.
  if (size.width == remoteSize.width && size.height == remoteSize.height)
    return;

  // Resets the view component background before refreshing.
  View view3d = getView3D();
  // The background is cleared before resizing, so the refresh repaints without the old background.
  view3d.getRemoteView().setBackground(null);

  // Refreshes the view 
  remoteSize = size;
  super.setSize(size);
  view3d.refresh();
} // setSize

/** Disconnects the hierarchy trees and removes other set objects. */
public void cleanup()
{
  // After cleanup, setSize would throw NullPointerException, so it must not be called again.
  remoteSize = null;
  super.cleanup();
}
} // RemoteView3D
