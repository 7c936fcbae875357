package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * <pre>
 * overview:
 * This class helps to define the clipping plane position when
 * the scene does contain a "CameraNode".
 * ----------------------------------------
 * The viewport does't need to be a 3D viewport.
 * Pre-conditions: the view has to be renderer
 * ----------------------------------------
 * behaviour:
 * At the first use, you click on the node, you want to see
 * the section with this model around...  :-)
 * </pre>
 */

public class DefineClippingPlane extends BasicInteractor {

  // the first mouse coordinates
  private int prevx, prevy;

  // this point has to be on the selected node
  private Point3 point = null;

  // this the interface to set up/read the clipping
  private ClippingPlaneInterface interfaze = null;

  // is the section cut enabled?
  private boolean enableSection = true;

  // by default we want define the plane
  public DefineClippingPlane(View view) {
    // Default trigger for defining the plane. Priority 1.0 is below the 48/50 given by the base
    // constructor.
    super(new InputChar(501, 0, 16, 1, false),
	  view);
    setPriority(1.0);
    setRunAlso(false);
  }

  // by default we want define the plane
  public DefineClippingPlane(InputChar start_char, View view) {
    super(start_char, view);
  }

  // by default we want define the plane
  public DefineClippingPlane(InputChar start_char, InputChar immediate_char,
			     View view) {
    super(start_char, immediate_char, view);
  }

  // we wants only use this class to set it up
  public void setClippingPlaneInterface(ClippingPlaneInterface interfaze) {
    this.interfaze = interfaze;
    // The interface is told which definer it belongs to, so a null argument throws.
    this.interfaze.setDefine(this);
  }

  // can create a section cut?
  public boolean sectionCutEnabled() {
    return (enableSection);
  }

  // can stop the creation of the sectioncut that take time?
  // the default value is TRUE
  public void enableSectionCut(boolean toBeEnable) {
    enableSection = toBeEnable;
  }

  /**
   * reset flags & Filters
   * -------------------------------------------------------------
   * some pre/post conditions where set during the event
   * this method reset the default values
   */
  public void start(AWTEvent event) {

    // reset the selection point
    point = null;

    // stop auto viewpoint animation
    theView.stopViewpointAnimation();

    // be sure this is a camera node
    Viewpoint viewpoint = theView.getViewpoint();
    // Without a 3D viewpoint, point stays null, so later drag events are ignored.
    if (!(viewpoint instanceof Viewpoint3D))
      return;
    Viewpoint3D viewpoint3d = (Viewpoint3D)(viewpoint);

    prevx = getFirstX(); // thanks to "coord" real rect is in [0 0 width
    prevy = getFirstY(); // height height]

    // only VISU_PICK_NODE & VISU_PICK_GEOM can be filtered
    PickPathList picked_path = theView.pick(prevx, prevy, View.PICK_OBJECTS_3D);

    // get the first point (useful for the rotation)
    point = null;
    if (picked_path.size() > 0) {
      picked_path.sort();

      // Don't take the first picked (should be the cursor)
      int index = 0;
      // When several records are hit, the second after sorting is used, skipping the first.
      if (picked_path.size() > 1)
	index = 1;
      PickRecord picked = picked_path.elementAt(index);
      if (picked.hit_point != null)
	point = new Point3(picked.hit_point);
    }

    // no intersection found: currently we diable the clipping and reset
    // the clipping plane
    if (point == null) {
      theView.getScene().setClipping(false);
      
      if (interfaze != null) {
        interfaze.setClipping(false);
      }
      
      theView.getSceneViewer().repaintAll();
      return;
    }
  }

  /**
   * handle mouse move and mouse drag events
   */
  public void interim(AWTEvent event) {

    // extract event attributes
    if (!(event instanceof MouseEvent))
      return;
    MouseEvent mouseEvent = (MouseEvent)(event);

    // don't move anymore when nothing is pick up
    if (point == null)
      return;

    // be sure this is a camera node
    if (!(theView.getViewpoint() instanceof Viewpoint3D))
      return;
    Viewpoint3D viewpoint3d = (Viewpoint3D)(theView.getViewpoint());

    // Get the mouse position
    int x = mouseEvent.getX();
    int y = mouseEvent.getY();

    // the mouse has not moved; resets to a DEFAULT value to force the
    // rotation.
    int dx = x - prevx;
    int dy = (prevy - y); // must reverse y because the screen is
    // upside down for Visu
    if (dx == 0 && dy == 0) {
      dx = 0;
      dy = -1;
    }

    Vector3 axe = viewpoint3d.getWorldVector(dx, dy, 1.0f, ((Component) theView)
	.getSize().width, ((Component) theView).getSize().height);

    Vector3 side = Vector3.cross(axe, new Vector3(point, viewpoint3d
	.getEyePosition()));
    // If the axis is parallel to the eye direction, the normal degenerates, so the previous plane
    // is kept.
    if (side.norm2() < 1e-06F) return;

    Scene scene = theView.getScene();
    scene.setClippingPlane(point, side);
    
    // The scene plane is set first because setEquation reads it back from the scene.
    if (interfaze != null) {
      interfaze.setClippingPlane(point, side);
      interfaze.setEquation(scene.getClippingPlane().get());
      interfaze.setClipping(true);
    }
    
    scene.setClipping(true);
    theView.getSceneViewer().repaintAll();
  }

  /**
   * Ends the drag and returns to shortcut mode. When sections are enabled, the section geometry is
   * recomputed from the final plane.
   */
  public void stop(AWTEvent event) {

    point = null;

    setShortcutMode();

    // enable the section
    Scene scene = theView.getScene();
    if (enableSection) {
      // section drawables must be in the model graph: so don't
      // need any setSection().  The following method resets
      // the geometry
      scene.computeSection();
      // ==============================================
      // the interaction is eventually stopped later...
      // ==============================================

      theView.getSceneViewer().repaintAll();
    }

  }
}
