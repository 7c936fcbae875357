/*
 * Builds and draws a 3D axis gizmo made of an origin point, three axis end points, three edges
 * from the origin and, optionally, three quarter-disk plane markers, and lets a picking pass
 * report which part is under the cursor. draw either forwards a PickingVRD to pick or forces a
 * fresh validate, which places the handles in world space by one of three modes (zoomable, fixed
 * with a window-anchored origin, fixed with a world origin) and sorts the planes into order. pick
 * reuses the positions, plane vertices and order left by the last ordinary draw, so a normal draw
 * must come before picking. Both passes save the VRD projection and model matrix and restore them
 * before returning.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.HighlightFactor;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.awt.Dimension;

public class AxisHandle {

  /**
   * Indexed by the *_HANDLE constants: 0 origin point, 1 to 3 axis end points, 4 to 6 edges from
   * the origin, 7 to 9 plane disks; the last three slots exist only when display_planes is set.
   */
  protected Node [] handles = null;
  public static final int O_HANDLE = 0;
  public static final int X_HANDLE = 1, Y_HANDLE = 2, Z_HANDLE = 3;
  public static final int OX_HANDLE = 4, OY_HANDLE = 5, OZ_HANDLE = 6;
  public static final int XY_HANDLE = 7, YZ_HANDLE = 8, ZX_HANDLE = 9;
  /**
   * Index into handles of the part hit by the last pick, or -1 for none; getColor highlights a
   * colour only when this equals the matching plane index.
   */
  public int selectedHandle = -1; //selectedhandle
  
  /**
   * World position where the origin handle is drawn; setTranslation sets it directly, the
   * fixed-origin path recomputes it as the world point under the window anchor plus origin.
   */
  protected Vector3 trans = new Vector3();
  protected  Point3 origin = new Point3(0.0f, 0.0f, 0.0f);
  
  /**
   * When both are negative, validation places the origin automatically relative to the canvas
   * size.
   */
  protected float xPos, yPos; //x et y sont en coordonnees fenetres.
  /**
   * Working window coordinates of the origin, rewritten on each validation.
   */
  protected float x, y, z;
  protected float size;
  /**
   * Unit directions of the three axes, normalized by the constructor and by setXYZ.
   */
  protected Vector3 xv = new Vector3(1.0f, 0.0f, 0.0f);
  protected Vector3 yv = new Vector3(0.0f, 1.0f, 0.0f);
  protected Vector3 zv = new Vector3(0.0f, 0.0f, 1.0f);
  /**
   * Segments per quarter-circle arc; each plane array holds the corner vertex plus nseg+1 arc
   * vertices as x,y pairs, so 2*(10+2) = 24 floats.
   */
  protected int nseg = 10;
  protected float [] xy_vertices = new float[2*(nseg + 2)]; //seules les coordonnees 2D x et y sont retenues
  protected float [] yz_vertices = new float[2*(nseg + 2)];
  protected float [] zx_vertices = new float[2*(nseg + 2)];
  /**
   * Plane indices in drawing and picking order; every assignment keeps it a permutation of the
   * three plane constants, which pick's switch relies on even when no planes exist.
   */
  protected int [] order = {XY_HANDLE, YZ_HANDLE, ZX_HANDLE};
  protected Color xColorInit = new Color(0.9f, 0.1f, 0.1f);
  protected Color yColorInit = new Color(0.1f, 0.9f, 0.1f);
  protected Color zColorInit = new Color(0.1f, 0.1f, 0.9f);
  /**
   * Current colours, recomputed by getColor on every draw from the *ColorInit values.
   */
  protected Color xColor = xColorInit;
  protected Color yColor = yColorInit;
  protected Color zColor = zColorInit;
  protected HighlightFactor highlightFactor = null;
  /**
   * False makes validate recompute positions; draw clears it before each validation, so positions
   * are rebuilt every frame.
   */
  public boolean valid;
  
  private boolean display_planes = true; 
  private boolean visible = true;
  private boolean zoomable = false;
  private boolean fixed_origin = true;  
  /**
   * Used by draw instead of the identity when not null; pick always uses the identity.
   */
  private Matrix4 modelMatrix = null;
  

  /** Creates a fixed but zoomable axis.
   * @param size The axis size in pixels
   */
  public AxisHandle(float size){
    // Negative window position selects automatic placement; in this zoomable mode _validate uses
    // size directly as the world length.
    xPos = -1f;
    yPos = -1f;
    zoomable = true;
    fixed_origin = false;
    display_planes = false;
    this.size = size;
    _init();
  }

  /** Creates a vrdable axis.
   * @param size The axis size in world coordinates
   * @param v1 The vector towards OX
   * @param v2 The vector towards OY
   * @param v3 The vector towards OZ
   */  
  public AxisHandle(float size, final Vector3 v1, final Vector3 v2, final Vector3 v3){
    // The vectors are copied and normalized before _init because _init places the end points from
    // them.
    xPos = -1f;
    yPos = -1f;
    zoomable = true;
    fixed_origin = false;
    display_planes = false;
    this.size = size;
    xv.set(v1);
    yv.set(v2);
    zv.set(v3);
    xv.normalize();
    yv.normalize();
    zv.normalize();
    _init();
  }

  /**
   * AxisHandle constructor
   * 
   * @param xPos The x position in fenetre coordinates
   * @param yPos The y position in fenetre coordinates
   * @param size The axis size in pixels
   * @param display_planes True if the planes should be displayed, false otherwise.
   */
  public AxisHandle(int xPos, int yPos, int size, boolean display_planes){
    // With a non-negative position the origin is pinned there; with both negative
    // validate_fixed_with_fixed_origin places it at (width - 2.5*size, 2.5*size), e.g. (700, 100)
    // for an 800-wide canvas and size 40.
    this.xPos = (float) xPos;
    this.yPos = (float) yPos;
    zoomable = false;
    fixed_origin = true;
    this.display_planes = display_planes;
    this.size = (float) size;
    _init();
  }

  /**
   * Ignored while zoomable, since zoomable mode keeps fixed_origin false.
   */
  public void setFixedOrigin(boolean b){
    if (!zoomable) {
      fixed_origin = b;
    }
  }

  public void setZoomable(boolean value){
    // Only the four point handles are told of the change; edges and plane disks are not.
    if (zoomable != value) {
      ((PointHandle)handles[O_HANDLE]).setZoomable(value);
      ((PointHandle)handles[X_HANDLE]).setZoomable(value);
      ((PointHandle)handles[Y_HANDLE]).setZoomable(value);
      ((PointHandle)handles[Z_HANDLE]).setZoomable(value);
    }
    zoomable = value;
    // Enabling zoom clears fixed_origin, matching setFixedOrigin's refusal to set it while
    // zoomable.
    if (zoomable) {
      fixed_origin = false;
    }
  }

  /**
   * Must run after size, the axis vectors, zoomable and display_planes are set, since it sizes the
   * array and places the end points from them.
   */
  private void _init(){
    x = xPos; // necessaire si zoomanle
    y = yPos;

    if (display_planes) {
      // Plane slots are allocated only with display_planes, so every access to handles[7..9] must
      // be guarded by that flag.
      handles = new Node[10];
    } else {
      handles = new Node[7];
    }
    // End points start at origin + size*axis; validation moves all four points again.
    PointHandle p0 = new PointHandle(origin.x, origin.y, origin.z, zoomable);
    PointHandle px = new PointHandle(origin.x+size*xv.x, origin.y+size*xv.y, origin.z+size*xv.z, zoomable);
    PointHandle py = new PointHandle(origin.x+size*yv.x, origin.y+size*yv.y, origin.z+size*yv.z, zoomable);
    PointHandle pz = new PointHandle(origin.x+size*zv.x, origin.y+size*zv.y, origin.z+size*zv.z, zoomable);

    // Only the origin shows its point marker; the end points still serve as edge ends.
    px.display_handle = false;
    py.display_handle = false;
    pz.display_handle = false;

    handles[O_HANDLE] = p0;
    handles[X_HANDLE] = px;
    handles[Y_HANDLE] = py;
    handles[Z_HANDLE] = pz;
    // Edges share the point objects, so later setPoint calls on the points move the edge ends;
    // validate revalidates the edges after the points are placed.
    handles[OX_HANDLE] = new EdgeHandle(p0, px, 2);
    handles[OY_HANDLE] = new EdgeHandle(p0, py, 2);
    handles[OZ_HANDLE] = new EdgeHandle(p0, pz, 2);

    if (display_planes) {
      // These disks carry no geometry; they only give each plane fan a pickable identity through
      // pushName.
      handles[XY_HANDLE] = new DiskHandle();
      handles[YZ_HANDLE] = new DiskHandle();
      handles[ZX_HANDLE] = new DiskHandle();
    }

    p0.setColor(Color.white);
    px.setColor(xColor);
    py.setColor(yColor);
    pz.setColor(zColor);    

    p0.setString("o");
    px.setString("x");
    py.setString("y");
    pz.setString("z");

    ((EdgeHandle) handles[OX_HANDLE]).setColor(xColor);
    ((EdgeHandle) handles[OY_HANDLE]).setColor(yColor);
    ((EdgeHandle) handles[OZ_HANDLE]).setColor(zColor);
    // Forces the first validate to place everything.
    valid = false;
  } //_init 

  /**
   * End points are placed at size*axis from the world origin, not from trans; the next draw
   * revalidates them anyway because draw always clears valid.
   */
  public void setXYZ(final Vector3 vx, final Vector3 vy, final Vector3 vz) {
    xv.set(vx);
    yv.set(vy);
    zv.set(vz);
    xv.normalize();
    yv.normalize();
    zv.normalize();
    ((PointHandle)handles[X_HANDLE]).setPoint(size*xv.x, size*xv.y, size*xv.z);
    ((PointHandle)handles[Y_HANDLE]).setPoint(size*yv.x, size*yv.y, size*yv.z);      
    ((PointHandle)handles[Z_HANDLE]).setPoint(size*zv.x, size*zv.y, size*zv.z);      
  }  

  public void setHighlightFactor(final HighlightFactor highlightFactor) {
    this.highlightFactor = highlightFactor;
  }

  public void setVisible(boolean b) {
    visible = b;
  }

  public void setTranslation(float sx, float sy, float sz){
    // The offset is stored both as origin, added to the window-anchored point in fixed-origin
    // mode, and as trans, used as is in zoomable mode.
    origin.x = sx;
    origin.y = sy;
    origin.z = sz;
    this.trans.x = sx; 
    this.trans.y = sy; 
    this.trans.z = sz; 
    valid = false;
  }

  public void setSize(float value){
    // Invalidates so the next validate rebuilds lengths and plane fans.
    size = value;
    valid = false;
  }

  public void setModelMatrix(final Matrix4 modelMatrix) {
    this.modelMatrix=modelMatrix;
  }

  /**
   * Validate handles
   * 
   * @param vrd the vrd
   */
  public void validate(VRD vrd){
    // Skips all work until a setter or draw clears valid.
    if (valid) {
      return;
    }
    // Nothing is placed for a 2D viewpoint and valid stays false, so a later 3D viewpoint triggers
    // the work.
    if (vrd.getViewpoint() instanceof Viewpoint2D ) {
      return;
    }
    // Zoomable wins over fixed_origin; setZoomable keeps the two from both being true.
    if(zoomable){ 
      validate_zoomable(vrd);
    } else if(fixed_origin) {
      validate_fixed_with_fixed_origin(vrd);
    } else {
      validate_fixed(vrd);
    }
    ((EdgeHandle) handles[OX_HANDLE]).validate(vrd);
    ((EdgeHandle) handles[OY_HANDLE]).validate(vrd);
    ((EdgeHandle) handles[OZ_HANDLE]).validate(vrd);
    // Edges are validated last, after the points they share have been moved.
    valid = true;
  } //validate

  private void validate_zoomable(VRD vrd){
    _validate(vrd);
  }  

/**
 * Anchors the axis to a window position: the anchor and the point size pixels to its right are
 * unprojected at depth 0.9, and their world distance becomes the axis length, so the axis keeps a
 * constant on-screen size whatever the zoom.
 */
private void validate_fixed_with_fixed_origin(VRD vrd) {
    Dimension dim = vrd.getCanvasSize();
    float vps = 1.0f/vrd.getViewportSize();
    float width = (float) dim.width;
    float height = (float) dim.height;
    float wsize;
    if (xPos < 0 && yPos <0) {
      x = width-size*2.5f;
      y = size*2.5f;
    } else {
      x = xPos;
      y = yPos;
    }
    float [] world_xyz = new float[3];
    // Fixed depth for unprojection; the same value is used for both points so their distance
    // matches size pixels at that depth.
    float screen_z = 0.9f;
    vrd.windowToWorld(x, y, screen_z, world_xyz);
    float ox = world_xyz[0];
    float oy = world_xyz[1]; 
    float oz = world_xyz[2]; 
    vrd.windowToWorld(x+size, y, screen_z, world_xyz);
    float dx = world_xyz[0]-ox;
    float dy = world_xyz[1]-oy;
    float dz = world_xyz[2]-oz;     
    // World length of size pixels at the anchor, used for every end point and the plane fans.
    wsize = (float) Math.sqrt(dx*dx+dy*dy+dz*dz);
    //translations by origin
    trans.x = ox+origin.x;
    // The window-anchored point plus the user offset gives the drawn origin.
    trans.y = oy+origin.y;
    trans.z = oz+origin.z;

    if (display_planes) {
      // Planes are built around the same trans and wsize as the end points so they sit between the
      // axes.
      setPlanes(vrd, new Point3(trans.x, trans.y, trans.z), wsize);
    }
    ((PointHandle)handles[O_HANDLE]).setPoint(trans.x, trans.y, trans.z);      
    ((PointHandle)handles[X_HANDLE]).setPoint(trans.x+wsize*xv.x, trans.y+wsize*xv.y, trans.z+wsize*xv.z);      
    ((PointHandle)handles[Y_HANDLE]).setPoint(trans.x+wsize*yv.x, trans.y+wsize*yv.y, trans.z+wsize*yv.z);      
    ((PointHandle)handles[Z_HANDLE]).setPoint(trans.x+wsize*zv.x, trans.y+wsize*zv.y, trans.z+wsize*zv.z);      
    // Assumes a 3D viewpoint; validate returned earlier for Viewpoint2D.
    final Vector3 vNormal = ((Viewpoint3D)vrd.getViewpoint()).getSightDirection();
    float dot_o = trans.x*vNormal.x + trans.y*vNormal.y + trans.z*vNormal.z;
    // Depth of each end point as if the axes ran along world X, Y and Z: the origin depth plus
    // wsize times one component of the sight direction.
    float dot_px = dot_o + wsize*vNormal.x;     
    float dot_py = dot_o + wsize*vNormal.y;     
    float dot_pz = dot_o + wsize*vNormal.z; 
    // planes sorted by depth along the sight direction
    if (dot_px < dot_py) { //X,Y
      if (dot_pz<dot_px) { //Z,X
        order[2] = XY_HANDLE;
        order[1] = YZ_HANDLE;
        order[0] = ZX_HANDLE;
      } else { //X,Z
        if (dot_py<dot_pz) { //Y,Z
          order[2] = YZ_HANDLE;
          order[1] = ZX_HANDLE;
          order[0] = XY_HANDLE;
        } else { //Z,Y
          order[2] = YZ_HANDLE;
          order[1] = XY_HANDLE;
          order[0] = ZX_HANDLE;
        }
      }
    } else { //Y,X
      if (dot_pz<dot_py) { //Z,Y
        order[2] = XY_HANDLE;
        order[1] = ZX_HANDLE;
        order[0] = YZ_HANDLE;
      } else { //Y,Z
        if (dot_px<dot_pz) { //X,Z
          order[2] = ZX_HANDLE;
          order[1] = YZ_HANDLE;
          order[0] = XY_HANDLE;
        } else { //Z,X
          order[2] = ZX_HANDLE;
          order[1] = XY_HANDLE;
          order[0] = YZ_HANDLE;
        }
      }
    }
  } 

  /**
   * Keeps the origin at its world position: the origin is projected to the window, the window
   * point size pixels to its right at the same depth is unprojected, and its distance from origin
   * gives a constant-screen-size wsize. Plane vertices are not rebuilt here and order is reset to
   * the default.
   */
  private void validate_fixed(VRD vrd){
    Dimension dim = vrd.getCanvasSize();
    float vps = 1.0f/vrd.getViewportSize();
    float width = (float) dim.width;
    float height = (float) dim.height;
    float wsize;
    float [] world_xyz = new float[3];
    // on calcule la position de l'origine (gestion du zoom)
    ((PointHandle)handles[O_HANDLE]).setPoint(origin.x, origin.y, origin.z);
    ((PointHandle)handles[O_HANDLE]).validate(vrd);
    // Window coordinates of the origin, meaningful only after the point's validate call just
    // above.
    x = ((PointHandle)handles[O_HANDLE]).getWX();
    y = ((PointHandle)handles[O_HANDLE]).getWY();
    z = ((PointHandle)handles[O_HANDLE]).getWZ();
    //on en deduit la position des extremites
    vrd.windowToWorld(x+size, y, z, world_xyz);
    // Distance is measured from origin, not trans, because this mode draws the axis at origin.
    float dx = world_xyz[0]-origin.x;
    float dy = world_xyz[1]-origin.y;
    float dz = world_xyz[2]-origin.z;     
    wsize = (float) Math.sqrt(dx*dx+dy*dy+dz*dz);
    ((PointHandle)handles[X_HANDLE]).setPoint(origin.x+wsize*xv.x, origin.y+wsize*xv.y, origin.z+wsize*xv.z);
    ((PointHandle)handles[Y_HANDLE]).setPoint(origin.x+wsize*yv.x, origin.y+wsize*yv.y, origin.z+wsize*yv.z);
    ((PointHandle)handles[Z_HANDLE]).setPoint(origin.x+wsize*zv.x, origin.y+wsize*zv.y, origin.z+wsize*zv.z);
    // Fixed default order, since no depth sort is done in this mode.
    order[0] = XY_HANDLE;
    order[1] = YZ_HANDLE;
    order[2] = ZX_HANDLE;
  }  

  /**
   * Places handles for zoomable mode, where the length stays size in world units and the origin
   * sits at trans, then builds the plane fans, sorts the planes, validates the edges and sets
   * valid itself.
   */
  private void _validate(VRD vrd){    
    Dimension dim = vrd.getCanvasSize();
    float vps = 1.0f/vrd.getViewportSize();
    float width = (float) dim.width;
    float height = (float) dim.height;
    // Same automatic-placement rule as the fixed-origin path but with factors 2.0 and 1.5 from the
    // canvas width and height.
    if (xPos < 0 && yPos <0) {
      x = width-size*2.0f;
      y = height-size*1.5f;
    } else {
      x = xPos;
      y = yPos;
    }

    // en "origine non fixe, non zoomable" - on calcule la position de l'origine
    if (!fixed_origin && !zoomable) {
      ((PointHandle)handles[O_HANDLE]).setPoint(origin.x, origin.y, origin.z);
      ((PointHandle)handles[O_HANDLE]).validate(vrd);
      x = ((PointHandle)handles[O_HANDLE]).getWX();
      y = ((PointHandle)handles[O_HANDLE]).getWY();
    }

    float [] screen_xyz = new float[3];
    float [] world_xyz = new float[3];
    float screen_z = 0.0f;
    // In zoomable mode this stays size, so the axis scales with the scene.
    float wsize = size; //size in world coordinates
    // calcul de la longueur en coordonnees d'univers
    // si au moins une origine fixe 
    if (!zoomable) {
      // Same depth-0.9 unprojection as in validate_fixed_with_fixed_origin.
      float screen_z2 = 0.9f;
      vrd.windowToWorld(x, y, screen_z2, world_xyz);
      float ox = world_xyz[0];
      float oy = world_xyz[1]; 
      float oz = world_xyz[2]; 
      vrd.windowToWorld(x+size, y, screen_z2, world_xyz);
      float dx = world_xyz[0]-ox;
      float dy = world_xyz[1]-oy;
      float dz = world_xyz[2]-oz;     
      wsize = (float) Math.sqrt(dx*dx+dy*dy+dz*dz);
      if (!fixed_origin) {
        System.out.println("wsize="+wsize);
      }
      if (fixed_origin) {
        //translations by origin
        trans.x = ox+origin.x;
        trans.y = oy+origin.y;
        trans.z = oz+origin.z;
      }
    }
    // Gap between the origin and each plane corner, 15% of the axis length (6 for wsize 40); the
    // arcs themselves have radius 0.8*wsize.
    float off =0.15f*wsize;

    if (display_planes) {
      Point3 point = new Point3(trans.x, trans.y, trans.z);
      screen_xyz[2] = 0.0f;
      vrd.worldToWindow(point.x+off, point.y+off, point.z, screen_xyz);
      // Maps window coordinates to a range centred on the canvas and scaled by the viewport size:
      // width 800, viewport size 800 and x 600 give (1200-800)/800 = 0.5.
      xy_vertices[0] = (2.0f*screen_xyz[0]-width)*vps; 
      xy_vertices[1] = (2.0f*screen_xyz[1]-height)*vps;
      vrd.worldToWindow(point.x, point.y+off, point.z+off, screen_xyz);
      yz_vertices[0] = (2.0f*screen_xyz[0]-width)*vps;
      yz_vertices[1] = (2.0f*screen_xyz[1]-height)*vps;
      vrd.worldToWindow(point.x+off, point.y, point.z+off, screen_xyz);
      zx_vertices[0] = (2.0f*screen_xyz[0]-width)*vps;
      zx_vertices[1] = (2.0f*screen_xyz[1]-height)*vps;

      // i runs 1 to nseg+1 so the angle goes from pi/2 (i=1: 10*pi/20) down to 0 (i=11), a quarter
      // circle; slot 0 stays the corner and acts as the fan centre for drawTriangleFanV2.
      for (int i=1; i<=nseg+1; i++) {
        float angle = (nseg-(i-1))*(float)Math.PI/(2f*(float)nseg);
        float dxx = 0.8f*wsize*(float) Math.cos(angle);
        float dyy = 0.8f*wsize*(float) Math.sin(angle);
        vrd.worldToWindow(point.x+off+dxx, point.y+off+dyy, point.z, screen_xyz);
        xy_vertices[2*i] = (2.0f*screen_xyz[0]-width)*vps;
        xy_vertices[2*i+1] = (2.0f*screen_xyz[1]-height)*vps;
        // The offsets are laid out so each arc runs from the second axis of its plane name to the
        // first: XY from Y to X, ZX from X to Z, YZ from Z to Y.
        vrd.worldToWindow(point.x+off+dyy, point.y, point.z+off+dxx, screen_xyz);
        zx_vertices[2*i] = (2.0f*screen_xyz[0]-width)*vps;
        zx_vertices[2*i+1] = (2.0f*screen_xyz[1]-height)*vps;
        vrd.worldToWindow(point.x, point.y+off+dxx, point.z+off+dyy, screen_xyz);
        yz_vertices[2*i] = (2.0f*screen_xyz[0]-width)*vps;
        yz_vertices[2*i+1] = (2.0f*screen_xyz[1]-height)*vps;
      }
    }
    ((PointHandle)handles[O_HANDLE]).setPoint(trans.x, trans.y, trans.z);      
    ((PointHandle)handles[X_HANDLE]).setPoint(trans.x+wsize*xv.x, trans.y+wsize*xv.y, trans.z+wsize*xv.z);      
    ((PointHandle)handles[Y_HANDLE]).setPoint(trans.x+wsize*yv.x, trans.y+wsize*yv.y, trans.z+wsize*yv.z);      
    ((PointHandle)handles[Z_HANDLE]).setPoint(trans.x+wsize*zv.x, trans.y+wsize*zv.y, trans.z+wsize*zv.z);      
    // Same depth sort as in validate_fixed_with_fixed_origin, with the same pairing of planes and
    // axes.
    final Vector3 vNormal = ((Viewpoint3D)vrd.getViewpoint()).getSightDirection();
    float dot_o = trans.x*vNormal.x + trans.y*vNormal.y + trans.z*vNormal.z;
    float dot_px = dot_o + wsize*vNormal.x;     
    float dot_py = dot_o + wsize*vNormal.y;     
    float dot_pz = dot_o + wsize*vNormal.z; 
    // planes sorted by depth along the sight direction
    if (dot_px < dot_py) { //X,Y
      if (dot_pz<dot_px) { //Z,X
        order[2] = XY_HANDLE;
        order[1] = YZ_HANDLE;
        order[0] = ZX_HANDLE;
      } else { //X,Z
        if (dot_py<dot_pz) { //Y,Z
          order[2] = YZ_HANDLE;
          order[1] = ZX_HANDLE;
          order[0] = XY_HANDLE;
        } else { //Z,Y
          order[2] = YZ_HANDLE;
          order[1] = XY_HANDLE;
          order[0] = ZX_HANDLE;
        }
      }
    } else { //Y,X
      if (dot_pz<dot_py) { //Z,Y
        order[2] = XY_HANDLE;
        order[1] = ZX_HANDLE;
        order[0] = YZ_HANDLE;
      } else { //Y,Z
        if (dot_px<dot_pz) { //X,Z
          order[2] = ZX_HANDLE;
          order[1] = YZ_HANDLE;
          order[0] = XY_HANDLE;
        } else { //Z,X
          order[2] = ZX_HANDLE;
          order[1] = XY_HANDLE;
          order[0] = YZ_HANDLE;
        }
      }
    }
    ((EdgeHandle) handles[OX_HANDLE]).validate(vrd);
    ((EdgeHandle) handles[OY_HANDLE]).validate(vrd);
    ((EdgeHandle) handles[OZ_HANDLE]).validate(vrd);
    // Set here too, since validate sets it again after its own edge validation.
    valid = true;
  }  

  /**
   * Draws each pickable part where the last draw put it, under an identity model matrix and
   * orthographic projection, and compares it with the last picked object right after drawing it;
   * the first hit sets selectedHandle and stops. Nothing is revalidated, so stale positions remain
   * until an ordinary draw.
   */
  public void pick(PickingVRD vrd){
    Trace.println("PICKAXIS");
    // Cleared first so a miss leaves no selection.
    selectedHandle = -1;
    int rang=-1;
    int edge_handle=-1;

    float [] vertexArray=null;

    // identite
    Matrix4 savedProjAndModelMatrix =  new Matrix4(vrd.getProjectionMatrix());
    // Model matrix is pushed so the matching pop at the end, or in the early return, restores it.
    vrd.pushModelMatrix();
    vrd.setModelMatrix(Matrix4.getIdentity());

    // oselection
    vrd.setProjection(vrd.getOrthoProjectionMatrix());
    ((PointHandle)handles[O_HANDLE]).drawFixed(vrd);
    // The origin is tested first, so it wins over any edge or plane; state is restored before the
    // early return so the VRD is left as it was found.
    if (handles[O_HANDLE] == vrd.getLastPickedObject()){
      // restaure nv
      vrd.setProjection(savedProjAndModelMatrix);     
      vrd.popModelMatrix();
        // fin restaure nv
      selectedHandle = O_HANDLE;
      return; 
      }

    // Walks planes in the same order as draw, testing each axis edge before its paired plane.
    for(int i=0; i<3; i++){

      // order[] holds plane indices from construction on, so one case matches on every pass.
      switch(order[i]){

      case YZ_HANDLE:
        edge_handle=OX_HANDLE;
        vertexArray=yz_vertices;rang=i;
        break;

      case ZX_HANDLE:
        edge_handle=OY_HANDLE;
        vertexArray=zx_vertices;rang=i;
        break;

      case XY_HANDLE:
        edge_handle=OZ_HANDLE;
        vertexArray=xy_vertices;rang=i;
        break;
        }
        
      //edge
      EdgeHandle eh = (EdgeHandle)handles[edge_handle];
      // drawFixed is used even in zoomable mode, matching the orthographic projection set above.
      eh.drawFixed(vrd);
      if(eh == vrd.getLastPickedObject()){ 
        selectedHandle = edge_handle;
        break;
        }

      //plan
      if(display_planes){
        // Guarded by display_planes because handles has slots 7 to 9 only then; rang equals i here
        // since each case sets it.
        vrd.pushName(handles[order[rang]]); 
        vrd.drawTriangleFanV2(vertexArray);
        vrd.popName();
        if (handles[order[rang]] == vrd.getLastPickedObject()){
          selectedHandle = order[rang];
          break;
          }
        }
    }

    // restaure
    vrd.setProjection(savedProjAndModelMatrix);     
    // Pairs with pushModelMatrix above.
    vrd.popModelMatrix();
    // fin restaure
  }

  /**
   * Set the axis planes
   * @param vrd the vrd used
   * @param o the origin point
   * @param wsize the axis size in world coordinates
   */
  private void setPlanes(VRD vrd, Point3 o, float wsize) {
    // Same fan construction as the plane block of _validate, around the given point o; callers
    // pass the wsize used for the end points so planes and axes line up.
    float [] screen_xyz = new float[3];
    float off =0.15f*wsize;
    Dimension dim = vrd.getCanvasSize();
    float vps = 1.0f/vrd.getViewportSize();
    float width = (float) dim.width;
    float height = (float) dim.height;
    //axis plans
    vrd.worldToWindow(o.x+off, o.y+off, o.z, screen_xyz);
    xy_vertices[0] = (2.0f*screen_xyz[0]-width)*vps; 
    xy_vertices[1] = (2.0f*screen_xyz[1]-height)*vps;
    vrd.worldToWindow(o.x, o.y+off, o.z+off, screen_xyz);
    yz_vertices[0] = (2.0f*screen_xyz[0]-width)*vps;
    yz_vertices[1] = (2.0f*screen_xyz[1]-height)*vps;
    vrd.worldToWindow(o.x+off, o.y, o.z+off, screen_xyz);
    zx_vertices[0] = (2.0f*screen_xyz[0]-width)*vps;
    zx_vertices[1] = (2.0f*screen_xyz[1]-height)*vps;

    // Angles run from pi/2 at i=1 to 0 at i=nseg+1, filling slots 1 to 11 after the corner in slot
    // 0.
    for (int i=1; i<=nseg+1; i++) {
      float angle = (nseg-(i-1))*(float) Math.PI/(2.0f*(float)nseg);
      float dxx = 0.8f*wsize*(float) Math.cos(angle);
      float dyy = 0.8f*wsize*(float) Math.sin(angle);
      vrd.worldToWindow(o.x+off+dxx, o.y+off+dyy, o.z, screen_xyz);
      xy_vertices[2*i] = (2.0f*screen_xyz[0]-width)*vps;
      xy_vertices[2*i+1] = (2.0f*screen_xyz[1]-height)*vps;
      vrd.worldToWindow(o.x+off+dyy, o.y, o.z+off+dxx, screen_xyz);
      zx_vertices[2*i] = (2.0f*screen_xyz[0]-width)*vps;
      zx_vertices[2*i+1] = (2.0f*screen_xyz[1]-height)*vps;
      vrd.worldToWindow(o.x, o.y+off+dxx, o.z+off+dyy, screen_xyz);
      yz_vertices[2*i] = (2.0f*screen_xyz[0]-width)*vps;
      yz_vertices[2*i+1] = (2.0f*screen_xyz[1]-height)*vps;
    }
    //end axis plans
  }

  /**
   * Draw the axis
   * @param vrd the vrd used
   */
  public void draw(VRD vrd){
    // Invisible axes are neither drawn nor picked.
    if (!visible) {
      return;
    }
    if (vrd.getViewpoint() instanceof Viewpoint2D) {
      return;
    }
    // A picking VRD gets only pick, with no revalidation or colour update.
    if (vrd instanceof PickingVRD) {
      pick((PickingVRD) vrd); 
      return;
    }
    // Forced invalidation makes every frame recompute positions, since the view may have changed
    // since the last draw.
    valid = false;
    validate(vrd);
    // Each axis colour is tied to the plane perpendicular to it (x to YZ), so only selecting a
    // plane highlights a colour, not selecting an edge or point.
    xColor = getColor(YZ_HANDLE, xColorInit);
    yColor = getColor(ZX_HANDLE, yColorInit);
    zColor = getColor(XY_HANDLE, zColorInit);
    
    // Save state
    boolean saveLigthing = vrd.getLightingBit();
    // Saved so the end of draw can restore them after transparency is forced for the plane fills.
    boolean saveTransparency = vrd.getTransparencyBit();
    byte saveTransparencyAlpha = vrd.getTransparencyAlpha();
    
    vrd.enableLighting(false);
    // Line smoothing is switched off unconditionally at the end rather than restored.
    vrd.enableLineSmooth(true);
    // sauve nv
    Matrix4 savedProjAndModelMatrix =  new Matrix4(vrd.getProjectionMatrix());
    vrd.pushModelMatrix();
    // A caller-set model matrix replaces the identity; pick does not apply it.
    if (modelMatrix != null) {
      vrd.setModelMatrix(modelMatrix);
    } else {
      vrd.setModelMatrix(Matrix4.getIdentity());
    }
    // fin sauve nv
    
    if (!zoomable){
      // Orthographic projection for the pixel-sized modes, since their positions were derived from
      // window coordinates.
      vrd.setProjection(vrd.getOrthoProjectionMatrix());
    }
    
    if (!zoomable) {
      ((PointHandle)handles[O_HANDLE]).drawFixed(vrd);
    } else {
      ((PointHandle)handles[O_HANDLE]).drawZoomable(vrd);
    }

    // Each pass draws one edge, then, with display_planes, the outline of its paired plane in the
    // axis colour.
    for(int i=0; i<3; i++) {

      float[] vertex_array=null;

      if (order[i] == YZ_HANDLE) {
        if (!zoomable) {
          ((EdgeHandle) handles[OX_HANDLE]).drawFixed(vrd);
        } else {
          ((EdgeHandle) handles[OX_HANDLE]).drawZoomable(vrd);
        }
        vrd.setColor(xColor);
        vertex_array = yz_vertices;
      } else if (order[i] == ZX_HANDLE) {
        if (!zoomable) {
          ((EdgeHandle) handles[OY_HANDLE]).drawFixed(vrd);
        } else {
          ((EdgeHandle) handles[OY_HANDLE]).drawZoomable(vrd);
        }
        vrd.setColor(yColor);
        vertex_array = zx_vertices;
      } else if (order[i] == XY_HANDLE) {
        if (!zoomable) {
          ((EdgeHandle) handles[OZ_HANDLE]).drawFixed(vrd);
        } else {
          ((EdgeHandle) handles[OZ_HANDLE]).drawZoomable(vrd);
        }
        vrd.setColor(zColor);
        vertex_array = xy_vertices;
      }
      if (display_planes) {
        vrd.setLineWidth(2f);
        // The strip runs corner, then arc points 1 to 11; the following line from the last arc
        // point (slots 22, 23) back to the corner closes the shape.
        vrd.drawLineStrip2(vertex_array);

        //aretes petit triangle

        vrd.drawLine2(vertex_array[2*nseg+2], vertex_array[2*nseg+3],
        vertex_array[0], vertex_array[1]);  //lignes fermant le petit triangle
      }
    }  

    // Resets the width raised for the outlines before the fills.
    vrd.setLineWidth(1f);
    if (display_planes) {
      // Fills are half transparent (alpha 128) and drawn in the sorted order after all outlines.
      vrd.enableTransparency(true, (byte)128);
      for(int i=0; i<3; i++) {
        float [] vertexArray=null;
        if(order[i]==YZ_HANDLE){vertexArray=yz_vertices;vrd.setColor(xColor);}
        else if(order[i]==ZX_HANDLE){vertexArray=zx_vertices;vrd.setColor(yColor);}
        else if(order[i]==XY_HANDLE){vertexArray=xy_vertices;vrd.setColor(zColor);}
        // Each fan is drawn under its DiskHandle name so a picking pass can identify it.
        vrd.pushName(handles[order[i]]);
        vrd.drawTriangleFanV2(vertexArray);
        vrd.popName();
      }
    }

    // restaure nv
    vrd.setProjection(savedProjAndModelMatrix);
    // Pairs with pushModelMatrix above.
    vrd.popModelMatrix();
    // fin restaure nv
    
    // Restore state
    vrd.enableTransparency(saveTransparency, saveTransparencyAlpha);
    // Lighting is restored to its saved value, unlike line smoothing.
    vrd.enableLineSmooth(false);
    vrd.enableLighting(saveLigthing);
    
  } //draw


  /**
   * Returns initColor unless stateHandle is the selected handle and the highlight factor is on, in
   * which case it blends white with initColor.
   */
  private Color getColor(int stateHandle, final Color initColor) {
    Color resultColor;
    boolean control = false;

    // Unselected parts return their initial colour without consulting the highlight factor.
    if (selectedHandle != stateHandle) {
      resultColor = initColor;
      return resultColor;
    }

    /** Retrieves the highlight factor (if not null) and the condition value to highlight */
    if (highlightFactor != null && selectedHandle != -1) {
      control = highlightFactor.on();
    }

    if (!control) {
      resultColor = initColor;
    }
    else {
      // ratio 1 gives initColor and 0 gives white; with ratio 0.5 and red 230, r = (int)(0.5 +
      // 127.5 + 115) = 243. A ratio outside 0 to 1 can push a channel past 0 to 255, which Color's
      // constructor rejects with IllegalArgumentException.
      float ratio = highlightFactor.get();
      float f = 1-ratio;
      Color alphaColor=Color.white;
      int r = (int)(0.5+alphaColor.getRed()*f+initColor.getRed()*ratio);
      int g = (int)(0.5+alphaColor.getGreen()*f+initColor.getGreen()*ratio);
      int b = (int)(0.5+alphaColor.getBlue()*f+initColor.getBlue()*ratio);
      resultColor = new Color(r, g, b);
    }
    return resultColor;
  }

  /**
   * Node to handle edition of circle
   */
  /*package*/ class DiskHandle extends Node {
    /**
     * DiskHandle constructor.
     */
    public DiskHandle() {
      // Inner, non-static node whose only role is to be pushed as a name when a plane fan is
      // drawn.
      setName("DiskHandle");
    }
    
    /**
     * Returns the node type
     * 
     * @return node type
     */
    public int getNodeType()
    {
      // Fixed node type 0.
      return 0;
    }
    
    /**
     * Returns the bounding box 
     * 
     * @return the bounding box
     */
    public synchronized Bounds getBounds()
    {
      // No bounds, since the disk has no geometry of its own; its fan comes from the plane vertex
      // arrays.
      return null;
    }
  } //class DiskHandle
}
