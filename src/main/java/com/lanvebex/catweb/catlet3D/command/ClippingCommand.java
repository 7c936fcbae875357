package com.lanvebex.catweb.catlet3D.command;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.event.ViewpointChangedEventListener;
import com.lanvebex.catweb.visu.nodes.BoundedGroup3D;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Bounds3D;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This Agent handles Clipping command.
 */
public class ClippingCommand 
extends DataCommand
implements PropertyChangeListener, ActionListener,  ViewpointChangedEventListener{
  /** Initial viewpoint */
  private Viewpoint3D      initialViewpoint;
  /** The value of Far distance of viewpoint before entering in this command  */
  private float            savedFarDistance;
  /** The value of near distance of viewpoint before entering in this command  */
  private float            savedNearDistance;
  /** The value of adaptive planes of viewpoint before entering in this command */
  private boolean          savedAdaptivePlanes;
  /** Editor of clipping planes of viewpoint */
  private ClippingEditor    editor;
  /** Dialog box associated with this command */
  private CommandDialog    dialog;
  /** Boolean indicating whether the user select this command for the first time or not */
  private boolean          firstTime;
  /** Catlet in which this command is running */
  private ModellerCATlet   catlet;
  /**
   * Constructor.
   */
  public ClippingCommand() {
    super();
    views = new ViewInterface[1];
    models = new Model[1];
    firstTime = true;
    catlet = null;
  }

  /**
   * Initializes the command.
   */
  public void initialize() {
    // Nothing to do
  }

  /************************************************************************************
   * Command life cycle (start/stop, action events) 
   ***********************************************************************************/
  /**
   * Starts this commmand.
   */
  public void start() {
    // isModified is true only when a previous run left the viewpoint with a different clipped
    // state than the one now shown, so the view is refreshed at the end of start.
    boolean isModified = false;
    View view3D = ((CommonView) views[0]).getView3D();
    
    view3D.addViewpointChangedEventListener(this);
    // This check must run before initialViewpoint is replaced below, because it compares the
    // viewpoint of the previous run with the current one.
    if(initialViewpoint!=null && initialViewpoint.isClipped()!=((Viewpoint3D)view3D.getViewpoint()).isClipped())
    	isModified = true;
    initialViewpoint = (Viewpoint3D)view3D.getViewpoint();
    // Without a viewpoint there is nothing to clip, so the command asks to be stopped and returns
    // before any listener other than the viewpoint one is added.
    if(initialViewpoint == null) {
      _stopCommand();
      return;
    }
    Scene scene = view3D.getScene();
    BoundingSphere rootBBox = ((BoundedGroup3D)scene.get3DLayer()).getBoundingSphere();
    // The root bounding sphere may not have been computed yet, so it is rebuilt from the children
    // before the center is read.
    if((rootBBox == null) || (!rootBBox.isValid())) {
      ((BoundedGroup3D)scene.get3DLayer()).computeBoundsFromChildren();
      rootBBox = ((BoundedGroup3D)scene.get3DLayer()).getBoundingSphere();
    }
    Point3 eye = initialViewpoint.getEyePosition();
    Point3 center = ((Bounds3D) rootBBox).getCenter();
    // A missing eye or center would make the distance below meaningless, so the command stops
    // instead of opening the dialog.
    if ( (center == null) || (eye == null) ) {
      Trace.print("null eye or null center");
      _stopCommand();
      return;
    }
    Vector3 ctr_eye = 
    new Vector3(center.x - eye.x, center.y - eye.y, center.z - eye.z);
    // This is the signed distance from the eye to the sphere center, measured along the sight
    // direction. For example, eye (0,0,0), center (0,0,10) and sight (0,0,1) give 10; a center
    // behind the eye gives a negative value.
    float centerDistance = 
    ((Vector3)initialViewpoint.getSightDirection()).getScalarProduct(ctr_eye);

    // Create and initialize dialog boxes if first time command is executed,
    // or just display them if already created previously.
    if (firstTime) {
      // The saved near, far and adaptive values are captured only on the first run. RESET_CMD
      // always restores these first values, not the values from later runs.
      firstTime = false;
      // Clipping is forced on as soon as the command is first entered.
      initialViewpoint.setClipped(true);
      savedAdaptivePlanes = initialViewpoint.getAdaptivePlanes();
      savedNearDistance = initialViewpoint.getNearPlaneDistance();
      savedFarDistance = initialViewpoint.getFarPlaneDistance();

      editor = new ClippingEditor(view3D,rootBBox,centerDistance);
      String panelTitle = BaseLanguage.getWidgetsString("Clipping_Panel_Title");
      Component parentFrame = views[0].getGUI().getParent();
      // This climbs to the enclosing Frame because CommandDialog needs a Frame owner. A view that
      // is not inside a Frame would reach a null parent and throw.
      while (!(parentFrame instanceof Frame))
        parentFrame = parentFrame.getParent();
      dialog = new CommandDialog((Frame)parentFrame,panelTitle);
      dialog.setName("ClippingDialog");
      dialog.stopCommandOnClose(this);
      Component crt = ((CommonView) views[0]).getView3D();
      // The catlet may stay null if no ModellerCATlet encloses the view; stop() checks for that
      // before unlinking.
      while ((crt != null) && (!(crt instanceof ModellerCATlet)) )
        crt = crt.getParent();
      catlet = (ModellerCATlet) crt;
      
      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      dialog.setLayout(gbl);
      BorderPanel mainPanel;
      GridBagLayout gbl_;
      GridBagConstraints gbc_;
      gbc.insets = new java.awt.Insets (1, 1, 1, 1);
      gbc.fill =  GridBagConstraints.BOTH;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      mainPanel = new BorderPanel();
      mainPanel.setDALBorder();
      gbl_ = new GridBagLayout();
      gbc_ = new GridBagConstraints();
      mainPanel.setLayout(gbl_);
      gbc_.fill =  GridBagConstraints.BOTH;
      gbc_.weightx = 1.0;
      gbc_.weighty = 1.0;
      gbc_.gridx = 0;
      gbc_.gridy = 0;
      gbc_.gridwidth = 1;
      gbl_.setConstraints(editor,gbc_);
      mainPanel.add(editor);
      gbl.setConstraints(mainPanel, gbc);
      dialog.add(mainPanel);

      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weighty = 0;
      gbc.gridwidth = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      dialog.addCATButtonIF(ViewerLanguage.getWidgetsString("Button_CLOSE"), "CLOSE");
      dialog.addCATButtonIF(ViewerLanguage.getWidgetsString("Button_RESET"), "RESET_CMD");
     
    }
    // Listeners are added again on every start because stop() removes them. The editor and model
    // listeners are removed in stop(); no removeButtonActionListener call appears here, so the
    // button listener is added again on each run.
    dialog.addButtonActionListener(this);
    dialog.linkToComponent(catlet);
    dialog.pack();
    dialog.setResizable(false);
    dialog.setVisible(true);

    // The editor is refreshed on every run with the current viewpoint and the bounds, since both
    // may have changed since the dialog was created.
    editor.setValue(initialViewpoint);
    editor.setBoundingSphere(rootBBox);
    editor.addPropertyChangeListener(this);
    ((ModelAbstract) models[0]).addPropertyChangeListener(this);
    if(isModified)
    	view3D.refresh();
  }

  /* Stops this command. */
  public void stop() {
    // Each release is guarded because stop can follow an early return from start, before the
    // editor or dialog exist.
    if (editor!=null) editor.removePropertyChangeListener(this);
    if (models[0]!=null)
      ((ModelAbstract) models[0]).removePropertyChangeListener(this);
    if (dialog!=null) {
      if (catlet!=null)
        dialog.unlinkToComponent(catlet);
      if (dialog.isVisible())
        dialog.setVisible(false);
    }
    View view3D = ((CommonView) views[0]).getView3D();
    view3D.removeViewpointChangedEventListener(this);
    Trace.println("ClippingCommand stopped");
  }

  /** Releases the temporary model and disposes the dialog. */
  public void cleanup() {
    // The dialog is disposed only here, not in stop(), so a later start can show it again.
    temporaryModel = null;
    if (dialog!=null)
      dialog.dispose();
    Trace.println("ClippingCommand cleanup");
  }

  /************************************************************************************
   * Property change events on the editors.
   ***********************************************************************************/

  /**
   * Invoked when the editor fires a property change event.
   * @param event The <CODE>PropertyChangeEvent</CODE> object.
   */
  public void propertyChange(PropertyChangeEvent event) {
    // Only editor events are applied; model property changes reach this listener but are ignored.
    if (event.getSource()==editor) {
      Viewpoint3D newValue = (Viewpoint3D) editor.getValue();
      View view3D = ((CommonView) views[0]).getView3D();
      // A copy of the displayed viewpoint receives only the four clipping fields from the editor,
      // so the camera placement of the view is kept.
      Viewpoint3D displayedViewpoint = 
        new Viewpoint3D((Viewpoint3D)view3D.getViewpoint());
      displayedViewpoint.setClipped(newValue.isClipped());
      displayedViewpoint.setNearPlaneDistance(newValue.getNearPlaneDistance());
      displayedViewpoint.setFarPlaneDistance(newValue.getFarPlaneDistance());
      displayedViewpoint.setAdaptivePlanes(newValue.getAdaptivePlanes());
      view3D.setViewpoint(displayedViewpoint);
      view3D.refresh();
    }
  }

  /************************************************************************************
   * User input events.
   ***********************************************************************************/

  /**
   * Handles the Close and Reset buttons of the dialog.
   * @param event The <code>ActionEvent</code>
   */
  public void actionPerformed(ActionEvent event) {
    View view3D = ((CommonView) views[0]).getView3D();

    // Closing goes through the dialog so that stopCommandOnClose stops the command, the same as
    // the window close box.
    if (event.getActionCommand().equals("CLOSE")) {
      //!! The windows "x" button is trapped in the dialog class through a windows
      //!! listener added on the dialog by the command
      dialog.closeDialog();
    } else if (event.getActionCommand().equals("RESET_CMD")) {
      Viewpoint3D  displayedViewpoint =
      new Viewpoint3D((Viewpoint3D)view3D.getViewpoint());
      displayedViewpoint.setAdaptivePlanes(savedAdaptivePlanes);
      // With adaptive planes, the planes are recomputed from the current bounds and view size
      // rather than taken from the saved distances.
      if(savedAdaptivePlanes) {
        displayedViewpoint.adaptPlanesToBounds(((BoundedGroup3D) view3D.getScene().get3DLayer()).getBoundingSphere(),
        ((Component) view3D).getSize().width,
        ((Component) view3D).getSize().height);
      }
      else {
        displayedViewpoint.setFarPlaneDistance(savedFarDistance);
        displayedViewpoint.setNearPlaneDistance(savedNearDistance);
      }
      view3D.setViewpoint(displayedViewpoint);
      view3D.refresh();
      // The event makes listeners, including this command's viewpointChanged, push the restored
      // values back into the editor.
      view3D.fireViewpointChangedEvent(
        new ViewpointChangedEvent(this, view3D.getViewpoint()) );
    }
  }

  /******************************************************************
   *                     ViewInterface Accessors                       *
   ******************************************************************/

  /**
   * Associates this agent to a view.
   * @param v The view
   */
  public void setView(ViewInterface v) {
    // Only a CommonView is accepted because the other methods cast views[0] to CommonView.
    if (v instanceof CommonView) views[0] = v;
  }

  /*****************************************************************
   *                     Model Accessors                       *
   *****************************************************************/

  /**
   * Associates this agent to a model.
   * @param m The model
   */
  public void setModel(Model m) {
    // Only a CommonModel is accepted; any other model leaves models[0] unchanged.
    if (m instanceof CommonModel) models[0] = m;
  }

  /*****************************************************************
   *                     Command Accessors                         *
   *****************************************************************/

  /* Runs the command. */
  public void runCommand() {
    // The third argument is 0 here and 1 in _stopCommand; these two values separate the run
    // request from the stop request.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.PERMANENT));
  }

  /* Stops the command. */
  private void _stopCommand() {
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT));
  }

  //**********************************************************************
  //      ViewpointChangedEventListener
  //**********************************************************************
  /**
   * Implementation of ViewpointChangedEvent listener.
   * @param event The <code>ViewpointChangedEvent</code> object
   */
  public void viewpointChanged(ViewpointChangedEvent event) {
    // This keeps the editor fields in line with viewpoint changes made from outside the dialog.
    editor.setValue(event.getViewpoint());
  }
}
