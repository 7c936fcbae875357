/*
 * Rotates a picked 3D node by mouse drag or by a direct call. start picks the node under the
 * press, selects it, shows its bounding box and saves its transform. Each interim call rebuilds
 * the node's transform from that saved one plus a rotation about its bounds center, with the angle
 * derived from the drag. stop rebuilds the clipping section that interim cleared, and the optional
 * axis handle follows the node throughout. rotate applies one rotation given in degrees, and reset
 * deselects the node and drops the saved transform.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.BoundedGroup3D;
import com.lanvebex.catweb.visu.nodes.BoundedLeaf3D;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.SelectableNode;
import com.lanvebex.catweb.visu.scene.AxisHandle;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectableModel3DGroup;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.util.Bounds3D;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickRecord;

/**
   Interactor users can use to rotate
   3D models and objects.
   This interactor can:<ol>
   <li> be activated and deactivated,
   <li> be set the way it behaves when rotating,
   <li> rotate or reset the current rotated node.
   </ol>
*/
public class RotateNode extends BasicInteractor {

    private int org_x, org_y; // Start coordinates;
    /**
     * View size captured at start; interim divides the drag by it, so the angle scales with the
     * view rather than with raw pixels.
     */
    private int width, height;
    /**
     * Transform at the press, the base for every interim step of this drag.
     */
    private Matrix4 origXForm = null;
    private Matrix4 globalXForm = null;
    /**
     * Node being rotated; null after a press that hit nothing, and then interim does nothing and
     * stop only restores the cursor and mode.
     */
    private Node rotatedNode = null;

    private AxisHandle myNode = null;

    /**
     * True makes start wrap picks as SelectableModel3DGroup, false as SelectableModel3DElement.
     */
    private boolean only_Model3DGroup = false;

    public static int CONSTRAINT_NO = 0;
    public static int CONSTRAINT_X = 1;
    public static int CONSTRAINT_Y = 2;
    public static int CONSTRAINT_Z = 3;

    private int constraint = 0; // no constraint
    private boolean align = false; // not aligned to grid
    /**
     * Steps are kept in radians: PI/12 is 15 degrees per step. The get and set methods take and
     * return degrees.
     */
    private float stepX = ( (float) Math.PI/12.0f);
    private float stepY = ( (float) Math.PI/12.0f);
    private float stepZ = ( (float) Math.PI/12.0f);


    /**
     * Fixed once the drag passes 10 pixels. normal_axis is the unit world direction of that first
     * drag, and axis is the sight direction crossed with it; axis serves as the unconstrained
     * rotation axis for the rest of the drag.
     */
    private Vector3 axis = new Vector3();
    private Vector3 normal_axis = new Vector3();
    private boolean valid_axis = false;

    /**
       Creates an interactor object.
       @param ic1 the first input character for this interactor.
       @param v the associated view.
    */
    public RotateNode (InputChar ic1,
		       View v,
		       boolean only_Model3DGroupArg) {
	super (ic1, v);
	only_Model3DGroup = only_Model3DGroupArg;
	cursor = new java.awt.Cursor (java.awt.Cursor.HAND_CURSOR);
    }

    /**
       Creates an interactor object.
       @param ic1 the first input character for this interactor.
       @param ic2 the second input character for this interactor.
       @param v the associated view.
    */
    public RotateNode (InputChar ic1, InputChar ic2, View v,
		       boolean only_Model3DGroupArg) {
	super (ic1, ic2, v);
	only_Model3DGroup = only_Model3DGroupArg;
	cursor = new java.awt.Cursor (java.awt.Cursor.HAND_CURSOR);
    }

    /**
       Aligns the rotation of the node to the grid. In this case,
       the rotation angle of a constrained rotation is a multiple of the step.<br>
       The default step is set to PI/12.0f and can be modified using setStepX, setStepY and setStepZ.
    */
    public void alignToGrid (boolean b) {
	align = b;
    }
    public boolean isAlignedToGrid() {
	return align;
    }
    public void setConstraints (int i) {
	constraint = i;
    }
    public int getConstraints  () {
	return constraint;
    }
    
    /**
     * Converts back to degrees: setStepX(15) stores PI/12, and getStepX then returns 15.
     */
    public float getStepX () {
	return 180.0f*stepX/(float)Math.PI;
    }
    public float getStepY () {
	return 180.0f*stepY/(float)Math.PI;
    }
    public float getStepZ () {
	return 180.0f*stepZ/(float)Math.PI;
    }
    public void setStepX (float i) {
	stepX = i*(float)Math.PI/180.0f;
    }
    public void setStepY (float i) {
	stepY = i*(float)Math.PI/180.0f;
    }
    public void setStepZ (float i) {
	stepZ = i*(float)Math.PI/180.0f;
    }


    /***
	Axis handle shown around the rotated node.
    */
   
    public void setAxisHandle (AxisHandle a) {
        myNode = a;
    }

    public void start (java.awt.AWTEvent e) {

        this.setCursor();

	// Unlocks the axis so that each drag chooses a new one.
	valid_axis = false;
	Trace.println ("Start RotateNode.");
	SelectionBag selectionBag = theView.getScene().getSelectionBag();
	// Clearing the bag first leaves only the node picked now selected.
	selectionBag.clear();
	org_x = ( (java.awt.event.MouseEvent) e).getX();
	org_y = ( (java.awt.event.MouseEvent) e).getY();
	theView.stopViewpointAnimation();
	
	java.awt.Dimension vSize = theView.getSize();
	width = vSize.width;
	height = vSize.height;
	
	PickRecord pick = theView.pick3DNode (org_x, org_y);
	SelectableNode sN = null;
	if (only_Model3DGroup)
	    sN = new SelectableModel3DGroup (pick);
	else
	    sN = new SelectableModel3DElement (pick);
	
	if (selectionBag.add (sN)) Trace.println ("Rotate Node: ADDED OK");
		
	if (null != myNode)
	    myNode.setVisible (true);

	// A miss deselects the previous group, hides its box and the handle, and leaves no node to
	// rotate.
	if (sN.isEmpty()) {
	    if (null != rotatedNode && rotatedNode instanceof Group) {
		((Group)rotatedNode).setSelectedWithChildren (false);
		Scene.setBoundingBoxVisible (rotatedNode, false);
	    }            
	    if (null != myNode)
		myNode.setVisible (false);
	    rotatedNode = null;

	} else {
	    Node new3dNode = sN.getNode();

	    // The old group is deselected only when a different node is picked; pressing the same node
	    // again keeps it selected.
	    if (null != rotatedNode && rotatedNode != new3dNode && rotatedNode instanceof Group) {
		((Group)rotatedNode).setSelectedWithChildren (false);
		Scene.setBoundingBoxVisible (rotatedNode, false);
	    }

	    rotatedNode = new3dNode;
	    Scene.setBoundingBoxVisible (rotatedNode, true);

	    origXForm = new Matrix4 (rotatedNode.getXForm());
	}
    }
   
    public void interim (java.awt.AWTEvent e) {
	
	// Only mouse events carry coordinates.
	if (!(e instanceof java.awt.event.MouseEvent)) return;
	if (null == rotatedNode)  return;
	Scene scene = theView.getScene();
	// The section is cleared while dragging and rebuilt by stop when clipping is on.
	scene.clearSection();
	java.awt.event.MouseEvent me = (java.awt.event.MouseEvent) e;
	int x = me.getX();
	int y = me.getY();

	int delta_x = x-org_x;
	// Reversed so that dragging up gives a positive delta_y.
	int delta_y = org_y-y;

	Viewpoint3D vp = (Viewpoint3D)theView.getViewpoint();
	    
	float distance = (float) Math.sqrt (delta_x*delta_x + delta_y*delta_y);
	// Locking waits until the pointer has moved more than 10 pixels; a delta of (6, 8) gives
	// exactly 10 and does not lock yet.
	if (distance > 10 && valid_axis == false) {
	    Vector3 vector = vp.getWorldVector (delta_x, delta_y, 1, width, height);
	    normal_axis = new Vector3 (vector);
	    normal_axis.normalize();
	    axis = Vector3.cross (vp.getSightDirection(), vector);

	    valid_axis = true;
	}

	Vector3 vector = vp.getWorldVector (delta_x, delta_y, 1, width, height);
	float scaleFactor = (float)delta_x/(float)width;
	float scaleFactor_y;
				
	scaleFactor_y = (float)delta_y/(float)height;
	// Only the size of the vertical drag is kept; the constrained branches restore the sign from
	// delta_y.
	if (scaleFactor_y < 0) scaleFactor_y = -scaleFactor_y;
    
	float angle = 0;		
	// Once the axis is locked, the angle is 2*PI times the projection of the current world drag
	// onto the first drag direction, so dragging back reverses the turn. Before locking, it is
	// 2*PI times abs(delta_y)/height.
	if (constraint == CONSTRAINT_NO) { // UNCONSTRAINT --> NORMAL_CONSTRAINT
	    if (valid_axis == true) {
		scaleFactor_y = Vector3.dot (normal_axis, vector);
		angle = (float) (Math.PI*scaleFactor_y*(2));
	    } else {
		angle = (float) (Math.PI*scaleFactor_y*(2));
	    }
		    
	} else if (constraint == CONSTRAINT_X) {
	    // Angle is 96*step*abs(delta_y)/height. With step PI/12 and height 400, delta_y -30 gives
	    // 0.6*PI. Aligned, that is 7.2 steps truncated to 7 (7*PI/12), then negated to -7*PI/12.
	    angle = (8*stepX)*scaleFactor_y*12;
	    if (align == true) {
		int multiple = (int) (angle/stepX);
		angle = multiple*stepX;
	    }
	    if (delta_y < 0) angle = -angle;
	} else if (constraint == CONSTRAINT_Y) {
	    angle = (8*stepY)*scaleFactor_y*12;
	    if (align == true) {
		int multiple = (int) (angle/stepY);
		angle = multiple*stepY;
	    }
	    if (delta_y < 0) angle = -angle;
	} else if (constraint == CONSTRAINT_Z) {
	    angle = (8.f*stepZ)*scaleFactor_y*12.f;
	    if (align == true) {
		int multiple = (int) (angle/stepZ);
		angle = multiple*stepZ;
	    }
	    if (delta_y < 0) angle = -angle;
	}

	Point3 model_rotation_center = null;
	float model_rotation_radius = 0.0f;

	// The center of the node's bounds in its own frame is the pivot; nodes with neither bounds
	// type pivot on the origin.
	if ( rotatedNode instanceof BoundedGroup3D )
	{
	    BoundedGroup3D boundedNode = (BoundedGroup3D)rotatedNode;
	    boundedNode.updateBounds();

	    Bounds3D bound3D = (Bounds3D)boundedNode.getBounds();
	    model_rotation_center = bound3D.getCenter();
	    model_rotation_radius = bound3D.getSize();
	}

	if ( rotatedNode instanceof BoundedLeaf3D )
	{
	    Bounds3D bound3D = (Bounds3D)((BoundedLeaf3D)rotatedNode).getBounds();
	    model_rotation_center = bound3D.getCenter();
	    model_rotation_radius = bound3D.getSize();
	}

	if ( model_rotation_center == null )
		model_rotation_center = new Point3 (0.0f, 0.0f, 0.0f);

	if (null != myNode) {
	    myNode.setTranslation (model_rotation_center.x, 
								model_rotation_center.y,
								model_rotation_center.z);
	    // The handle sits on the pivot and is sized to 60% of the bounds size.
	    myNode.setSize (model_rotation_radius * 0.6f);
	}
			    
	// The pivot is mapped by the saved transform into the space where the rotation is built.
	Point3 model_rotation_center_W = origXForm.mult(model_rotation_center);
	Matrix4 newOne = null;
		    
	if (valid_axis == true) 
	    vector = new Vector3 (axis);
	else 
	    vector = Vector3.cross (vp.getSightDirection(), vector);


	newOne = new Matrix4();
	// A constraint replaces the drag axis with the node's own X, Y or Z axis mapped by the saved
	// transform.
	if (constraint == CONSTRAINT_X)
	    vector = origXForm.mult(new Vector3(1.0f, 0, 0));
	else if (constraint == CONSTRAINT_Y)
	    vector = origXForm.mult(new Vector3(0, 1.0f, 0));
	else if (constraint == CONSTRAINT_Z)
	    vector = origXForm.mult(new Vector3(0, 0, 1.0f));

	newOne.setRotation (model_rotation_center_W, 
			    vector, 
			    angle);

	// Combined with the saved transform, not the current one, so each event sets the total
	// rotation since the press instead of adding to the last.
	newOne.post_mult (origXForm);
		    
	rotatedNode.setXForm (newOne);
    
	if (null != myNode) {
	    // The handle takes the node's global transform so it turns with the node.
	    myNode.setModelMatrix (rotatedNode.getGlobalXForm());
	}

	scene.updateWireGrid3D();

	theView.repaint (41);
    }
     
    public void stop (java.awt.AWTEvent e) {

        this.unsetCursor();
        this.setShortcutMode();

	// Cursor and shortcut mode are restored even after a miss; only a picked node triggers the
	// section rebuild.
	if (null == rotatedNode)  return;

	Scene scene = theView.getScene();
	if( scene.getClipping())
	    scene.computeSection();

	theView.repaint (21);
    }

    /** Reset the state of the interactor. */
    public void reset() {
	Scene scene = theView.getScene();
	scene.clearSection();
			
	if (null != rotatedNode) {
	    if (rotatedNode instanceof Group) {

		((Group)rotatedNode).setSelectedWithChildren (false);
		Scene.setBoundingBoxVisible(rotatedNode, false);
	    }
	    rotatedNode = null;
	}
	// Clearing and then recomputing the section when clipping is on makes it match the current
	// transforms.
	origXForm = null;
	if( scene.getClipping())
	    scene.computeSection();
    }

    /**
       Rotates the specified node around the center of its bounds.
       @param vector_axis the rotation axis, restricted by the current constraint.
       @param angle the rotation angle in degrees.
       @param the_rotatedNode the node to be rotated.
    */

    public void rotate ( Vector3 vector_axis, float angle, Node the_rotatedNode) {

	// Degrees to radians: 90 becomes PI/2.
	angle = angle*((float)Math.PI)/(180.f);
		
	Scene scene = theView.getScene();
	scene.clearSection();

	// The given node replaces rotatedNode; a null node returns with the section cleared and
	// rotatedNode null.
	rotatedNode = the_rotatedNode;
	if (null == rotatedNode) return;
	// The constraint zeroes the other components of the caller's vector in place: with
	// CONSTRAINT_Z, (1, 2, 3) becomes (0, 0, 3). Unlike interim, this axis is not mapped by the
	// node's transform.
	if (constraint == CONSTRAINT_Z) { //zaxis
	    vector_axis.x = 0;
	    vector_axis.y = 0;
	}
	if (constraint == CONSTRAINT_Y) { //yaxis
	    vector_axis.x = 0;
	    vector_axis.z = 0;
	}
	if (constraint == CONSTRAINT_X) { //Xaxis
	    vector_axis.y = 0;
	    vector_axis.z = 0;
	}
	// Held only for this single rotation and set back to null at the end.
	origXForm = new Matrix4 (rotatedNode.getXForm());
		    
	Point3 model_rotation_center = null;
	float model_rotation_radius = 0.0f;
		    
	if ( rotatedNode instanceof BoundedGroup3D ) {
			
	    BoundedGroup3D boundedNode = (BoundedGroup3D)rotatedNode;
	    boundedNode.updateBounds();
			
	    Bounds3D bound3D = (Bounds3D)boundedNode.getBounds();
	    model_rotation_center = bound3D.getCenter();
	    model_rotation_radius = bound3D.getSize();
	}
		    
	if ( rotatedNode instanceof BoundedLeaf3D ) {
			
	    Bounds3D bound3D = (Bounds3D)((BoundedLeaf3D)rotatedNode).getBounds();
	    model_rotation_center = bound3D.getCenter();
	    model_rotation_radius = bound3D.getSize();
	}
		    
	if ( model_rotation_center == null )
	    model_rotation_center = new Point3 (0.0f, 0.0f, 0.0f);
		    
	if (null != myNode) {
	    myNode.setTranslation (model_rotation_center.x, 
				   model_rotation_center.y,
				   model_rotation_center.z);
	    myNode.setSize (model_rotation_radius * 0.6f);
	}

	Point3 model_rotation_center_W = origXForm.mult(model_rotation_center);
	Matrix4 newOne = null;

	newOne = new Matrix4();
	newOne.setRotation (model_rotation_center_W, 
			    vector_axis, 
			    angle);

	// As in interim, the rotation about the mapped pivot is combined with the transform the node
	// had on entry.
	newOne.post_mult (origXForm);

	rotatedNode.setXForm (newOne);
        
	if (null != myNode) {
	    myNode.setModelMatrix (rotatedNode.getGlobalXForm());
	}
                
	scene.updateWireGrid3D();
	origXForm = null;
	if( scene.getClipping())
	    scene.computeSection();

	theView.repaint (21);
    }
}
