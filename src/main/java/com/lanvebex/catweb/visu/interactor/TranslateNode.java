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
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.HighlightFactor;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * <B>TranslateNode</B> Interactor that enable manipulating 3D graphical
 * objects (node picked)<BR>
 *
 */
public class TranslateNode extends BasicInteractor {

  // Mouse position
  private int prevx;
  private int prevy;
  private Point3 pickedPoint;
  private Node node;
  private boolean only_Model3DGroup;
  private Matrix4 global_xform, inv_global_xform, local_xform, pickPoint;
  HighlightFactor hf;
  private AxisHandle myNode;
  private float step_x, step_y, step_z;
  /**
   * Bit flags that may be combined; a set bit zeroes that axis of the drag vector.
   */
  public static int CONSTRAINT_X = 1, CONSTRAINT_Y = 2, CONSTRAINT_Z = 4,CONSTRAINT_NO=0;
  private int constraint;
  private boolean align;

  /**
   * Constructor specifying the InputChar event attached to that
   * action and the View where to
   * apply the translation.
   *
   * @param interactorChar the event attached to that interactor
   * @param panel the View where translation is to be performed
   */
  public TranslateNode(InputChar interactorChar, View panel, boolean only_Model3DGroup) {
    // The picked node and its transforms stay null until start picks something; interim and stop
    // return early while node is null.
    super(interactorChar, panel);
    this.node = null;
    this.pickedPoint = null;
    this.local_xform = null;
    this.global_xform = null;
    this.inv_global_xform = null;
    this.pickPoint = null;
    this.only_Model3DGroup = only_Model3DGroup;
    this.hf = null;
    this.myNode = null;
    // Grid steps default to 100 world units per axis and only matter when align is set.
    step_x = 100.0f;
    step_y = 100.0f;
    step_z = 100.0f;
    constraint = CONSTRAINT_NO;
    align=false;
    cursor = new Cursor(Cursor.MOVE_CURSOR);
  }

  /**
   * Constructor specifying the InputChar event attached to that
   * action, the InputChar
   * event attached to the "end interim" of that action and the View where to
   * apply the translation.
   *
   * @param startAction the event starting an interim action
   * @param interimAction the event ending an interim action
   * @param panel the View where translation is to be performed
   */
  public TranslateNode(InputChar startAction, InputChar interimAction, View panel, boolean only_Model3DGroup) {
    super(startAction, interimAction, panel);
    this.node = null;
    this.pickedPoint = null;
    this.local_xform = null;
    this.global_xform = null;
    this.inv_global_xform = null;
    this.pickPoint = null;
    this.only_Model3DGroup = only_Model3DGroup;
    this.hf = null;
    this.myNode = null;
    step_x = 100.0f;
    step_y = 100.0f;
    step_z = 100.0f;
    constraint = CONSTRAINT_NO;
    align=false;
    cursor = new Cursor(Cursor.MOVE_CURSOR);
  }

  public void alignToGrid(boolean a){align=a;}
  public boolean isAlignedToGrid(){return align;}

  public void setStepX(float v){step_x=v;}
  public void setStepY(float v){step_y=v;}
  public void setStepZ(float v){step_z=v;}

  public float getStepX(){return step_x;}
  public float getStepY(){return step_y;}
  public float getStepZ(){return step_z;}

  public void setConstraints(int c){constraint=c;}
  public int getConstraints(){return constraint;}

  public void setAxisHandle(AxisHandle obj) {
    this.myNode = obj;
  }

  /*
   * Pick node
   */
  public void start(AWTEvent evt) {

    setCursor();
    Trace.println("Start TranslateNode.");

    SelectionBag bag = theView.getScene().getSelectionBag();
    // Each drag starts from an empty selection, so only the newly picked node is selected.
    bag.clear();
    theView.stopViewpointAnimation();

    Viewpoint vp = theView.getViewpoint();
    // Picking needs a 3D viewpoint; otherwise node keeps its previous value.
    if (!(vp instanceof Viewpoint3D))
      return;
    Viewpoint3D vp3 = (Viewpoint3D) vp;
    prevx = getFirstX();
    prevy = getFirstY();
    PickRecord r = theView.pick3DNode(prevx, prevy);

    SelectableNode selectedNode = null;

    if (only_Model3DGroup)
      selectedNode = new SelectableModel3DGroup(r);
    else
      selectedNode = new SelectableModel3DElement(r);

    if (bag.add(selectedNode))
      Trace.println("Translate Node: ADDED OK");

    theView.getSceneViewer();

    if(myNode!=null) {
      // Set the visibility to true
      myNode.setVisible(true);
    }

    // Picking nothing drops the previous node, its bounding box mark, highlight and handle.
    if (selectedNode.isEmpty()) {

      if (node!=null&&node instanceof Group)
          Scene.setBoundingBoxVisible(node, false);
      node = null;
        // We have picked nothing
      if(hf!=null) hf.on(false);
      if(myNode!=null) myNode.setVisible(false);
      theView.repaint(21);
    }
    else {
        Node picked = selectedNode.getNode();
        // The previous node's box and highlight are cleared only when a different node is picked.
        if(this.node!=picked) {
            // We clear the mark of the node on the edge of a grid (bounding box)
            if (this.node!=null&&this.node instanceof Group)
                Scene.setBoundingBoxVisible(this.node, false);
            // Switch off the highlight factor
            if(hf!=null) hf.on(false);
        }
        node = picked;
        pickedPoint = r.hit_point;
        // Both transforms are captured once at start, so interim moves always start from the
        // pre-drag state rather than accumulating.
        global_xform = node.getGlobalXForm();
        inv_global_xform = node.getGlobalXForm().getInvert();
        if (node.getXForm() == null) {
          local_xform = Matrix4.getIdentity();
        }
        else {
          local_xform = new Matrix4(node.getXForm());
        }
        // We mark the node on the edge of a grid (bounding box)
        Scene.setBoundingBoxVisible(node, true);
    }
  }

  public void interim(AWTEvent evt) {

    if (!(evt instanceof MouseEvent))
      return;
    if (node == null)
      return;
    int x = ((MouseEvent) evt).getX();
    int y = ((MouseEvent) evt).getY();
    // An unchanged mouse position gives no movement, so the work is skipped.
    if (prevx == x && prevy == y)
      return;

    // Intersect in world coordinates the mouse ray with the plane through pickedPoint
    Scene s = theView.getScene();
    // The old section is cleared during the drag; stop recomputes it.
    s.clearSection();
    Viewpoint3D vp3 = (Viewpoint3D) theView.getViewpoint();

    // Implementation for AxisHandle
    Point3 pt = null;
    float size=0;
    if (node instanceof BoundedGroup3D) {
        BoundedGroup3D gr = (BoundedGroup3D) node;
        gr.updateBounds();
        Bounds3D b=(Bounds3D)gr.getBounds();
        pt = b.getCenter();
        size = b.getSize();
    }
    // A node that is both kinds takes its handle center and size from the leaf bounds.
    if (node instanceof BoundedLeaf3D) {
        BoundedLeaf3D gr = (BoundedLeaf3D) node;
        Bounds3D b=(Bounds3D)gr.getBounds();
        pt = b.getCenter();
        size = b.getSize();
    }
    if (pt == null)
        pt = new Point3(0, 0, 0);    
    if(myNode!=null) {
        myNode.setTranslation(pt.x, pt.y, pt.z);
        myNode.setSize(size*0.6f);
    } 
  
  // to enable translations along X and Y when using an orthogonal projection
    local_xform.mult(pt);
    Point3 A = null;
    Direction3 dir = null;
    float[] pointwindow = new float[3];
    float[] parray = new float[]{(float) x, (float) y, 0.0f};
    theView.windowToWorld(parray, pointwindow);

    // With a perspective view the ray starts at the eye through the window point; with an
    // orthographic view it starts at the window point along the sight direction.
    if (vp3.getConicFlag()) {
      A = vp3.getEyePosition();
      dir = new Direction3(pointwindow[0] - A.x, pointwindow[1] - A.y, pointwindow[2] - A.z);
    }
    else {
      A=new Point3(pointwindow[0],pointwindow[1],pointwindow[2]);      
      dir = vp3.getSightDirection();
    }
    // The drag plane is normal to the sight line when unconstrained, otherwise normal to the
    // highest set axis flag, Z first.
    Direction3 con = null;
    if (constraint == CONSTRAINT_NO)
        con = vp3.getSightDirection();
    else
    if ((constraint & CONSTRAINT_Z) != 0)
        con = new Direction3(0, 0, 1);
    else
    if ((constraint & CONSTRAINT_Y) != 0)
        con = new Direction3(0, 1, 0);
    else
    if ((constraint & CONSTRAINT_X) != 0)
        con = new Direction3(1, 0, 0);    
    
    // If the ray is parallel to the plane the divisor in intersection is zero and the plane
    // point itself is returned, so the node does not move.
    Point3 tmp = intersection(A, dir, pickedPoint,con);
    Vector3 vtr = new Vector3(pickedPoint, tmp);
    // Snapping truncates toward zero per axis: with step 100, x = 250 gives 200 and x = -250 gives
    // -200.
    if (align) {
       float tmpf = vtr.x / step_x;
       int tmpi = (int) (Math.abs(tmpf));
       vtr.x = step_x * tmpi;
       if (tmpf < 0)
           vtr.x = -step_x * tmpi;
       tmpf = vtr.y / step_y;
       tmpi = (int) (Math.abs(tmpf));
       vtr.y = step_y * tmpi;
       if (tmpf < 0)
           vtr.y = -step_y * tmpi;
       tmpf = vtr.z / step_z;
       tmpi = (int) (Math.abs(tmpf));
       vtr.z = step_z * tmpi;
       if (tmpf < 0)
           vtr.z = -step_z * tmpi;
    }
    if ((constraint & CONSTRAINT_Z) != 0)
        vtr.z = 0;
    if ((constraint & CONSTRAINT_Y) != 0)
        vtr.y = 0;
    if ((constraint & CONSTRAINT_X) != 0)
        vtr.x = 0;
    // The world offset is brought into the node's frame and appended to the local transform
    // captured at start.
    Vector3 modifl = inv_global_xform.mult(vtr);
    Matrix4 mat = new Matrix4(modifl);
    Matrix4 newXform = Matrix4.mult(local_xform, mat);
    node.setXForm(newXform);
    // Parent bounds are invalidated so bounding boxes and the wire grid follow the move.
    node.invalidateParentsBounds();

    // Set the translation to the new Node
    if(myNode!=null)
        myNode.setModelMatrix(node.getGlobalXForm());
    s.updateWireGrid3D();
    theView.repaint(41);

  }

  /**
   * Programmatic translation of a node by a world vector; the vector's constrained components are
   * zeroed in the caller's object.
   */
  public void translate(Vector3 v, Node picked) {
    Scene s = theView.getScene();
    s.clearSection();
    node = picked;
    if (node == null) {
      return;
    }
    // Constraints
    if ((constraint & CONSTRAINT_Z) != 0)
        v.z = 0;
    if ((constraint & CONSTRAINT_Y) != 0)
        v.y = 0;
    if ((constraint & CONSTRAINT_X) != 0)
        v.x = 0;
    // Implementation for AxisHandle
    Point3 pt = null;
    float size=0;
    if (node instanceof BoundedGroup3D) {
        BoundedGroup3D gr = (BoundedGroup3D) node;
        gr.updateBounds();
        Bounds3D b=(Bounds3D)gr.getBounds();
        pt = b.getCenter();
        size = b.getSize();
    }
    if (node instanceof BoundedLeaf3D) {
        BoundedLeaf3D gr = (BoundedLeaf3D) node;
        Bounds3D b=(Bounds3D)gr.getBounds();
        pt = b.getCenter();
        size = b.getSize();
    }
    if (pt == null)
        pt = new Point3(0, 0, 0);
    if(myNode!=null) {
        myNode.setTranslation(pt.x, pt.y, pt.z);
        myNode.setSize(size*0.6f);
    } 

    // Transforms are read fresh here and cleared at the end, so this call never reuses state from
    // a mouse drag.
    inv_global_xform = node.getGlobalXForm().getInvert();
    if (node.getXForm() == null) {
        local_xform = Matrix4.getIdentity();
    }
    else {
      local_xform = new Matrix4(node.getXForm());
    }

    Vector3 modifl = inv_global_xform.mult(v);
    Matrix4 mat = new Matrix4(modifl);
    Matrix4 newXform = Matrix4.mult(local_xform, mat);
    node.setXForm(newXform);
    // Set the translation to the new Node
    if(myNode!=null)
        myNode.setModelMatrix(node.getGlobalXForm());
    s.updateWireGrid3D();
    if (s.getClipping())
        s.computeSection(); // Section to compute
    theView.repaint(21);
    // Clearing these leaves interim using null transforms if it runs afterwards without a new
    // start.
    inv_global_xform = null;
    local_xform = null;
  }

  /**
   * The cursor is restored even when nothing was picked.
   */
  public void stop(AWTEvent evt) {
    unsetCursor();
    if (node == null) {
      return;
    }

    Scene s = theView.getScene();
    // The node stays selected after release; only reset clears it.
    global_xform = null;
    inv_global_xform = null;
    local_xform = null;
    if (s.getClipping()) {
      // Calcul de la section
      s.computeSection();
    }
    theView.repaint(21);

  }

  /**
   * Drops the current node, its box mark and highlight, and recomputes the section if clipping is
   * on.
   */
  public void reset() {
      Scene s = theView.getScene();
      s.clearSection();
      if (node != null) {
          if (node instanceof Group)
              Scene.setBoundingBoxVisible(node, false);
          node=null;
      }

      if(hf!=null) hf.on(false);

      global_xform = null;
      inv_global_xform = null;
      local_xform = null;
      if (s.getClipping()) {
        // Calcul de la section
        s.computeSection();
      }
  }

  /**
   * Intersects the line pt + k*u with the plane through plane having the given normal; k = ((plane
   * - pt)·normal) / (u·normal).
   */
  public Point3 intersection(Point3 pt, Direction3 u,Point3 plane,Direction3 normal) {
    float k;
    float d = Vector3.dot(u, normal);
    if (d == 0)
      return new Point3(plane);
    k = Vector3.dot(new Vector3(pt, plane), normal) / d;
    Vector3 v = new Vector3(u);
    v = v.mult(k);
    Point3 tmp = new Point3(pt);
    tmp = tmp.add(v);
    Vector3 m = new Vector3(plane, tmp);
    // Prints the distance of the result from the plane, which is 0 up to rounding.
    System.out.println(Vector3.dot(m, normal));
    return tmp;
  }
}
