/*
 * A dialog for viewing and editing a 3D camera: it shows the eye and look-at (rotation point)
 * positions of a view's Viewpoint3D, writes edited values back, switches between look-at picking
 * and two reframe-on-edge modes, and applies predefined orientations. The constructor loads
 * localized labels once into static fields, creates an inactive reframe interactor for the given
 * view, and builds three stacked panels. setRotatePolar must be called before any Apply, checkbox
 * change or dispose, since those reach the view through rotatePolar. After that call, viewpoint
 * change events keep the six fields in step with the camera, and Apply pushes the fields back,
 * fires a change event and refreshes the view.
 */
package com.lanvebex.catweb.catlet3D.util;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.event.ViewpointChangedEventListener;
import com.lanvebex.catweb.visu.interactor.ReframeOnEdge;
import com.lanvebex.catweb.visu.interactor.RotatePolar;
import com.lanvebex.catweb.visu.nodes.BoundedGroup3D;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Layer3D;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class represents the camera editor, that
 * allows an user to set manually a camera eye and
 * look at position.
 */
public class CameraEditor extends CATletDialog 
implements ActionListener, ItemListener, ViewpointChangedEventListener {
  /**
   * Created in initialize and registered as this dialog's window listener; closing the window only
   * hides the dialog.
   */
  private CameraEditorWindowAdapter windowAdapter = null;

  /**
   * Null until setRotatePolar; supplies the View that every handler and dispose use, and holds the
   * look-at-pick flag that the first checkbox mirrors.
   */
  private RotatePolar rotatePolar = null;

  /**
   * Written from the viewpoint in setRotatePolar and viewpointChanged, and read back only when
   * Apply is pressed; each shows two decimals with the tunit suffix.
   */
  FloatField ffXEye, ffYEye, ffZEye;
  FloatField ffXLookAt, ffYLookAt, ffZLookAt;
  /**
   * itemStateChanged keeps this box and the two reframe boxes mutually exclusive.
   */
  Checkbox cbLookAtPick;
  Checkbox cbReframeOnEdge;
  Checkbox cbReframeOnEdgeKeepHPR;
  /**
   * Commits the six fields to the viewpoint; it is handled in actionPerformed.
   */
  CATOvalButton bApply;
  
  // Local Strings
  static private boolean _init_static_strings = true;
  /**
   * Static, so every CameraEditor shares them; the first constructor fills them and later
   * instances reuse the same strings.
   */
  static private String lEyeStr;
  static private String lLookAtStr;
  static private String lLookAtPickStr;
  static private String bApplyStr;
  static private String lReframeOnEdge;
  static private String lReframeOnEdgeKeepHPR;
  /**
   * Unit suffix passed to all six FloatFields.
   */
  static private String tunit = "mm";

  static private String lPreDefinedViews;
  static private String lIsometric;
  static private String lTop,lBottom;
  static private String lFront,lBack;
  static private String lLeft,lRight;

  /**
   * Built per dialog for the constructor's view; inactive until a reframe checkbox is ticked, and
   * nulled by dispose.
   */
  private ReframeOnEdge reframeOnEdgeInteractor = null;

  /** 
   * Instantiates the CameraEditor object.
   * @param parent       the Frame parent.
   * @param title        the title of the CameraEditor.
   * @param local        true if the edition is local to a view
   */
  public CameraEditor(Frame parent, String title, View viewer, boolean local) {
    super(parent, title);
    setButtonsCombination(3);
    addButtonActionListener(this);
    this.local = local;
    
    // get language strings
    if (_init_static_strings) {
      // The flag is cleared before loading, so only the first instance reads from ViewerLanguage.
      _init_static_strings = false;
      lEyeStr = ViewerLanguage.getWidgetsString("CAMERA_Eye");
      lLookAtStr = ViewerLanguage.getWidgetsString("CAMERA_LookAt");
      lLookAtPickStr = ViewerLanguage.getWidgetsString("CAMERA_LookAtPick");
      bApplyStr = ViewerLanguage.getWidgetsString("Button_APPLY");
      lReframeOnEdge = ViewerLanguage.getWidgetsString("CAMERA_ReframeOnEdge");
      lReframeOnEdgeKeepHPR = ViewerLanguage.getWidgetsString("CAMERA_ReframeOnEdgeKeepHPR");

      lPreDefinedViews=ViewerLanguage.getWidgetsString("CAMERA_PreDefinedViews");
      lIsometric = ViewerLanguage.getWidgetsString("CAMERA_Isometric");
      lTop = ViewerLanguage.getWidgetsString("CAMERA_Top");
      lBottom = ViewerLanguage.getWidgetsString("CAMERA_Bottom");
      lFront = ViewerLanguage.getWidgetsString("CAMERA_Front");
      lBack = ViewerLanguage.getWidgetsString("CAMERA_Back");
      lLeft = ViewerLanguage.getWidgetsString("CAMERA_Left");
      lRight = ViewerLanguage.getWidgetsString("CAMERA_Right");
    }

    // create reframe on edge inteactor
    InputChar ic = new InputChar(Event.MOUSE_DOWN,0,1,1,false);
    // The interactor reacts to the mouse-down InputChar built just above, starts inactive, and
    // gets priority 100.
    reframeOnEdgeInteractor = new ReframeOnEdge(ic,viewer);
    reframeOnEdgeInteractor.setActive(false);
    reframeOnEdgeInteractor.setPriority(100);

    // init local variables
    initialize();
  }


  /** 
   * Sets the rotate polar that is controled by this editor.
   */
  public void setRotatePolar(RotatePolar rp) {
    // Must run before actionPerformed, itemStateChanged or dispose, which all dereference
    // rotatePolar.
    rotatePolar = rp;
    // Starts the checkbox from the interactor's current pick state rather than from a default.
    cbLookAtPick.setState(rotatePolar.lookAtPickEnabled());
    
    View viewer = rotatePolar.getView();
    Viewpoint viewPoint = viewer.getViewpoint();
    // Only a Viewpoint3D has an eye and rotation point; for any other viewpoint the fields keep
    // their values, but the listener below is still added.
    if (viewPoint instanceof Viewpoint3D) {
      Viewpoint3D viewpoint = (Viewpoint3D)viewPoint;

      Point3 eye = viewpoint.getEyePosition();
      Point3 lookAtPos = viewpoint.getRotationPoint();

      ffXEye.setFloatValue(eye.x);
      ffYEye.setFloatValue(eye.y);
      ffZEye.setFloatValue(eye.z);

      ffXLookAt.setFloatValue(lookAtPos.x);
      ffYLookAt.setFloatValue(lookAtPos.y);
      ffZLookAt.setFloatValue(lookAtPos.z);
    }

    // From now on viewpointChanged keeps the fields in sync; dispose removes the listener from the
    // same view, reached again through rotatePolar.
    viewer.addViewpointChangedEventListener(this);
  }

  /**
  * Builds the Eye & LookAt Panel.
  */
  protected void makeEyeAndLookAtPanel() {
    // Lays out two rows of a label and three fields, followed by a right-aligned Apply button on a
    // row of its own.
    eyeAndLookAtPanel = new BorderPanel();
    eyeAndLookAtPanel.setDALBorder();

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c  = new GridBagConstraints();
    eyeAndLookAtPanel.setLayout(gridbag);

    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;

    Insets marge = new Insets(5, 5, 5, 5);
    Insets noInset = new Insets(0, 0, 0, 0);

    Label lEye = new Label(lEyeStr);
    ffXEye = new FloatField(8, "%.2f", tunit);
    ffXEye.setName("ffXEye");
    ffYEye = new FloatField(8, "%.2f", tunit);
    ffYEye.setName("ffYEye");
    ffZEye = new FloatField(8, "%.2f", tunit);
    ffZEye.setName("ffZEye");

    // Labels get no inset, while the fields below get a 5-pixel margin on every side.
    c.insets = noInset;
    c.gridwidth = 1;
    gridbag.setConstraints(lEye, c);
    eyeAndLookAtPanel.add(lEye);    

    c.insets = marge;
    gridbag.setConstraints(ffXEye, c);
    eyeAndLookAtPanel.add(ffXEye);    
    gridbag.setConstraints(ffYEye, c);
    eyeAndLookAtPanel.add(ffYEye);    
    // REMAINDER closes the eye row, so the look-at label starts a new row; gridwidth is reset to 1
    // before that label.
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ffZEye, c);
    eyeAndLookAtPanel.add(ffZEye);    

    Label lLookAt = new Label(lLookAtStr);
    ffXLookAt = new FloatField(8, "%.2f", tunit);
    ffXLookAt.setName("ffXLookAt");
    ffYLookAt = new FloatField(8, "%.2f", tunit);
    ffYLookAt.setName("ffYLookAt");
    ffZLookAt = new FloatField(8, "%.2f", tunit);
    ffZLookAt.setName("ffZLookAt");

    c.insets = noInset;
    c.gridwidth = 1;
    gridbag.setConstraints(lLookAt, c);
    eyeAndLookAtPanel.add(lLookAt);    
    
    c.insets = marge;
    gridbag.setConstraints(ffXLookAt, c);
    eyeAndLookAtPanel.add(ffXLookAt);    
    gridbag.setConstraints(ffYLookAt, c);
    eyeAndLookAtPanel.add(ffYLookAt);    
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ffZLookAt, c);
    eyeAndLookAtPanel.add(ffZLookAt);    

    // Enter in a field reaches actionPerformed, but its source is neither button, so only the
    // CLOSE command check applies to it.
    ffXEye.addActionListener(this);
    ffYEye.addActionListener(this);
    ffZEye.addActionListener(this);    
    ffXLookAt.addActionListener(this);
    ffYLookAt.addActionListener(this);
    ffZLookAt.addActionListener(this);    

    // The button is not stretched: it sits alone on the last row, anchored bottom-right.
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.anchor = GridBagConstraints.SOUTHEAST;

    bApply = new CATOvalButton(bApplyStr,false);
    bApply.setName("CameraEditorbApply");
    bApply.addActionListener(this);
    gridbag.setConstraints(bApply, c);
    eyeAndLookAtPanel.add(bApply);
  }

  /**
  * Builds the Check Box Panel.
  */
  protected void makeCheckBoxPanel() {
    // Each checkbox gets a full row and is aligned to the left.
    checkBoxPanel = new BorderPanel();
    checkBoxPanel.setDALBorder();

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c  = new GridBagConstraints();
    checkBoxPanel.setLayout(gridbag);

    Insets noInset = new Insets(0, 0, 0, 0);

    c.weightx = 1.0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.insets = noInset;

    cbLookAtPick = new Checkbox(lLookAtPickStr);
    cbLookAtPick.setName("cbLookAtPick");
    gridbag.setConstraints(cbLookAtPick, c);
    checkBoxPanel.add(cbLookAtPick);

    cbReframeOnEdge = new Checkbox(lReframeOnEdge);
    cbReframeOnEdge.setName("cbReframeOnEdge");
    gridbag.setConstraints(cbReframeOnEdge, c);
    checkBoxPanel.add(cbReframeOnEdge);

    cbReframeOnEdgeKeepHPR = new Checkbox(lReframeOnEdgeKeepHPR);
    cbReframeOnEdgeKeepHPR.setName("cbReframeOnEdgeKeepHPR");
    gridbag.setConstraints(cbReframeOnEdgeKeepHPR, c);
    checkBoxPanel.add(cbReframeOnEdgeKeepHPR);

    // All three boxes go to itemStateChanged, which tells them apart by event source.
    cbLookAtPick.addItemListener(this);
    cbReframeOnEdge.addItemListener(this);
    cbReframeOnEdgeKeepHPR.addItemListener(this);
  }

  /**
   * Builds the label, the view choice and its own Apply button; that button is told apart from
   * bApply by reference in actionPerformed.
   */
  private void buildPreDefinedViews() {
    preDefinedViewsPanel = new BorderPanel();
    preDefinedViewsPanel.setDALBorder();

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c  = new GridBagConstraints();
    preDefinedViewsPanel.setLayout(gridbag);

    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    Label preDefineText = new Label("Pre defined views : ");
    gridbag.setConstraints(preDefineText, c);
    preDefinedViewsPanel.add(preDefineText);

    choice=new Choice();
    choice.setName("CameraEditorEditor");

    // The order of these entries fixes the indices 0 to 6 that the switch in actionPerformed maps
    // to orientations, so reordering them changes which view each case produces.
    choice.add(lIsometric);
    choice.add(lFront);
    choice.add(lBack);
    choice.add(lLeft);
    choice.add(lRight);
    choice.add(lTop);
    choice.add(lBottom);
    gridbag.setConstraints(choice,c);
    preDefinedViewsPanel.add(choice);
    
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.anchor = GridBagConstraints.SOUTHEAST;
    
    applyPreDefinedViews = new CATOvalButton(bApplyStr,false);
    applyPreDefinedViews.setName("applyPreDefinedViews");
    applyPreDefinedViews.addActionListener(this);
    gridbag.setConstraints(applyPreDefinedViews, c);
    preDefinedViewsPanel.add(applyPreDefinedViews);

  }

  /**
   * Detaches every listener this dialog added, then deactivates the reframe interactor, removes it
   * from the view's interactor list and drops it; rotatePolar must already be set.
   */
  public void dispose() {
    super.dispose();

    ffXEye.removeActionListener(this);
    ffYEye.removeActionListener(this);    
    ffZEye.removeActionListener(this);    
    ffXLookAt.removeActionListener(this);
    ffYLookAt.removeActionListener(this);
    ffZLookAt.removeActionListener(this);    
    applyPreDefinedViews.removeActionListener(this);
    
    cbLookAtPick.removeItemListener(this);
    cbReframeOnEdge.removeItemListener(this);
    cbReframeOnEdgeKeepHPR.removeItemListener(this);

    View viewer = rotatePolar.getView();

    viewer.removeViewpointChangedEventListener(this);

    // The null check skips the interactor cleanup when the reference has already been dropped.
    if (null != reframeOnEdgeInteractor) {
      reframeOnEdgeInteractor.setActive(false);
      viewer.removeFromInteractorList(reframeOnEdgeInteractor);
      reframeOnEdgeInteractor = null;
    }
  }
  
  /**
   * Called once from the constructor; the widgets exist only after this, so setRotatePolar cannot
   * come earlier.
   */
  public void initialize () {
    
    // Add window listener
    windowAdapter = new CameraEditorWindowAdapter(this);
    this.addWindowListener(windowAdapter);
    
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c  = new GridBagConstraints();
    setLayout(gridbag);	

    c.fill = GridBagConstraints.BOTH;
    // REMAINDER gives each panel a full row, which stacks the three panels vertically, each
    // stretched to the dialog width.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1.0;
    c.insets=new Insets(3,3,3,3);

    makeEyeAndLookAtPanel();
    gridbag.setConstraints(eyeAndLookAtPanel, c);
    this.add(eyeAndLookAtPanel);

    makeCheckBoxPanel();
    gridbag.setConstraints(checkBoxPanel, c);
    this.add(checkBoxPanel);

    buildPreDefinedViews();
    gridbag.setConstraints(preDefinedViewsPanel, c);
    this.add(preDefinedViewsPanel);

    // pack lays out the children, and the dialog is then sized to its preferred size.
    pack();
    setSize(this.getPreferredSize());
  }

  // callback for App UI
  
  public void actionPerformed(ActionEvent e) {

    // Both branches read the view through rotatePolar and quietly do nothing, with no event or
    // refresh, when the viewpoint is not a Viewpoint3D.
    if (e.getSource()==bApply) {

      View viewer = rotatePolar.getView();
      Viewpoint viewPoint = viewer.getViewpoint();
      if (!(viewPoint instanceof Viewpoint3D))
        return;
      Viewpoint3D viewpoint = (Viewpoint3D)viewPoint;

      // updateValue is called on each field before its value is read, so the Point3s below are
      // built from the committed field values.
      ffXLookAt.updateValue();
      ffYLookAt.updateValue();
      ffZLookAt.updateValue();

      ffXEye.updateValue();
      ffYEye.updateValue();
      ffZEye.updateValue();


      Point3 newLookAtPos = new Point3(ffXLookAt.value,ffYLookAt.value,ffZLookAt.value);
      Point3 newEyePos = new Point3(ffXEye.value,ffYEye.value,ffZEye.value);

      // The eye is set before the rotation point, and both come from the fields in a single Apply.
      viewpoint.setEyePosition(newEyePos);
      viewpoint.setRotationPoint(newLookAtPos);
      
      // Apply also pushes the current checkbox state into the interactor, even when only the
      // fields were edited.
      rotatePolar.enableLookAtPick(cbLookAtPick.getState());

      // The event names this dialog as its source and carries the edited viewpoint; refresh is
      // then asked for with the argument 21.
      viewer.fireViewpointChangedEvent(new ViewpointChangedEvent(this,viewPoint));
      viewer.refresh(21);        
    }
    else if(e.getSource()==applyPreDefinedViews) {
      View viewer = rotatePolar.getView();
      Viewpoint viewPoint = viewer.getViewpoint();
      if (!(viewPoint instanceof Viewpoint3D))
        return;
      Viewpoint3D viewpoint = (Viewpoint3D)viewPoint;
      // The selected index follows the add order in buildPreDefinedViews.
      switch (choice.getSelectedIndex()) {
          // Sets the directions, orthogonalizes them, then places the eye opposite the sight
          // direction at the current rotation-point distance; with sight (0,0,-1) and distance
          // 100, mult(-100) gives an eye at (0,0,100).
          case 0 : { //IsoMetric
            viewpoint.setVerticalDirection(new Direction3(0,0,1));
            viewpoint.setRightDirection(new Direction3());
            viewpoint.setUpDirection(new Direction3(0,0,1));
            viewpoint.setSightDirection(new Direction3(-1,-1,-1));
            viewpoint.orthogonalize();
            viewpoint.setEyePosition(new Point3(((Vector3)viewpoint.getSightDirection()).mult(-viewpoint.getRotationPointDistance())));
            // Bounds are updated first, and the sphere is cloned before being moved into global
            // coordinates so the scene's own sphere stays unchanged.
            Layer3D scene = viewer.getScene().get3DLayer();
            ((Group)scene).updateBounds();
            BoundingSphere bs = (BoundingSphere)((BoundedGroup3D)scene).getBoundingSphere().clone();
            bs.transform(((Node)scene).getGlobalXForm());
            // The aspect ratio is computed in float: an 800 by 600 view gives 1.333, and a height
            // of 0 yields infinity instead of an exception.
            viewpoint.reframe(bs,(float)viewer.getSize().width/viewer.getSize().height);
            break;
          }
          // Front, Back, Left, Right and Bottom all reset the vertical, right and up directions,
          // then pass reframing to the viewpoint: X with +1 or -1 for Front or Back, Y with -1 or
          // +1 for Left or Right, and Z with -1 for Bottom.
          case 1 : { //Front
            viewpoint.setVerticalDirection(new Direction3(0,0,1));
            viewpoint.setRightDirection(new Direction3());
            viewpoint.setUpDirection(new Direction3(0,0,1));
            viewpoint.reframeOnX(null,1,0);
            break;
          }
          case 2 : { //Back
            viewpoint.setVerticalDirection(new Direction3(0,0,1));
            viewpoint.setRightDirection(new Direction3());
            viewpoint.setUpDirection(new Direction3(0,0,1));
            viewpoint.reframeOnX(null,-1,0);
            break;
          }
          case 3 : { //Left
            viewpoint.setVerticalDirection(new Direction3(0,0,1));
            viewpoint.setRightDirection(new Direction3());
            viewpoint.setUpDirection(new Direction3(0,0,1));
            viewpoint.reframeOnY(null,-1,0);
            break;
          }
          case 4 : { //Right
            viewpoint.setVerticalDirection(new Direction3(0,0,1));
            viewpoint.setRightDirection(new Direction3());
            viewpoint.setUpDirection(new Direction3(0,0,1));
            viewpoint.reframeOnY(null,1,0);
            break;
          }
          case 5 : { //Top
            // Top follows the isometric path but looks straight down -Z with up along -X; for
            // example, a distance of 50 puts the eye at (0,0,50).
            viewpoint.setVerticalDirection(new Direction3(0,0,1));
            viewpoint.setRightDirection(new Direction3(0,1,0));
            viewpoint.setUpDirection(new Direction3(-1,0,0));
            viewpoint.setSightDirection(new Direction3(0,0,-1));
            viewpoint.orthogonalize();
            viewpoint.setEyePosition(new Point3(((Vector3)viewpoint.getSightDirection()).mult(-viewpoint.getRotationPointDistance())));
            Layer3D scene = viewer.getScene().get3DLayer();
            ((Group)scene).updateBounds();
            BoundingSphere bs = (BoundingSphere)((BoundedGroup3D)scene).getBoundingSphere().clone();
            bs.transform(((Node)scene).getGlobalXForm());
            viewpoint.reframe(bs,(float)viewer.getSize().width/viewer.getSize().height);

            break;
          }
          case 6 : { //Bottom
            viewpoint.setVerticalDirection(new Direction3(0,0,1));
            viewpoint.setRightDirection(new Direction3());
            viewpoint.setUpDirection(new Direction3(0,0,1));
            viewpoint.reframeOnZ(null,-1,0);
            break;
          }
      }
    // Runs once after every orientation case, so listeners, including this dialog, learn of the
    // change.
    viewer.fireViewpointChangedEvent(new ViewpointChangedEvent(this,viewPoint));
    viewer.refresh(21);        
    }
    // Checked for every action event, including the Apply buttons and the fields, after any branch
    // above has run.
    if (e.getActionCommand().equals("CLOSE"))	{
      this.closeDialog();
    } 
  }
  
  /**
   * Makes the three checkboxes act like radio options, but any option can also be unticked, which
   * leaves none active.
   */
  public void itemStateChanged(ItemEvent e) {

    Object src = e.getSource();

    // Plain reframe clears look-at picking and the keep-attitude box, then switches the interactor
    // on or off to match this box; unticking it deactivates the interactor.
    if (src == cbReframeOnEdge) {
      if (cbLookAtPick.getState()) {
        rotatePolar.enableLookAtPick(false);    
        cbLookAtPick.setState(false);
      }
      if (cbReframeOnEdgeKeepHPR.getState()) {
        cbReframeOnEdgeKeepHPR.setState(false);
      }

      reframeOnEdgeInteractor.KeepAttitude(false);
      reframeOnEdgeInteractor.setActive(cbReframeOnEdge.getState());      
    }
    else if (src == cbReframeOnEdgeKeepHPR) {
      // The keep-attitude variant uses the same interactor, with KeepAttitude(true) set before
      // activation.
      if (cbReframeOnEdge.getState()) {
        cbReframeOnEdge.setState(false);
      }
      if (cbLookAtPick.getState()) {
        rotatePolar.enableLookAtPick(false);    
        cbLookAtPick.setState(false);
      }

      reframeOnEdgeInteractor.KeepAttitude(true);
      reframeOnEdgeInteractor.setActive(cbReframeOnEdgeKeepHPR.getState());      
    }
    else {
      // Any other source is the look-at-pick box: ticking or unticking it clears both reframe
      // boxes, stops the interactor, and copies its own state into rotatePolar.
      cbReframeOnEdgeKeepHPR.setState(false);
      cbReframeOnEdge.setState(false);
      reframeOnEdgeInteractor.setActive(false);
      rotatePolar.enableLookAtPick(cbLookAtPick.getState());    
    }
  }
  
  /**
  * This class manages a viewpointChanged event send by
  * the viewer. The viewpoint values are updated.
  */
  public void viewpointChanged(ViewpointChangedEvent event) {
    // Uses the viewpoint carried by the event rather than the view's, and ignores any viewpoint
    // that is not 3D.
    Viewpoint viewPoint = event.getViewpoint();
    if (!(viewPoint instanceof Viewpoint3D))
      return;
    Viewpoint3D viewpoint = (Viewpoint3D)viewPoint;

    Point3 eye = viewpoint.getEyePosition();
    Point3 lookAtPos = viewpoint.getRotationPoint();

    ffXEye.setFloatValue(eye.x);
    ffYEye.setFloatValue(eye.y);
    ffZEye.setFloatValue(eye.z);

    ffXLookAt.setFloatValue(lookAtPos.x);
    ffYLookAt.setFloatValue(lookAtPos.y);
    ffZLookAt.setFloatValue(lookAtPos.z);

  }

  /**
   * Built by initialize through the make methods; these fields are protected.
   */
  protected BorderPanel eyeAndLookAtPanel, checkBoxPanel;
  private BorderPanel preDefinedViewsPanel;

  /**
   * Apply button for the predefined view chosen in choice.
   */
  private CATOvalButton applyPreDefinedViews;
  private Choice choice;

  private boolean local;
}
