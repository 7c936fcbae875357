/*
 * Provides a dialog that shows and edits the 3D camera of a view: eye and rotation point fields,
 * toggles for look-at-pick and reframe-on-edge, and a list of preset orientations. The constructor
 * builds the widgets and an inactive ReframeOnEdge interactor. setRotatePolar must be called next,
 * because both apply handlers, the checkbox handler and dispose reach the view through that
 * RotatePolar. Edits are written into the view's Viewpoint3D and announced with a
 * ViewpointChangedEvent. viewpointChanged copies every viewpoint change back into the fields,
 * which keeps the dialog in step with the view.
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
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Checkbox;
import java.awt.Choice;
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
 * <b>Role:</b>
 * Dialog box to edit the camera of a view.
 * <br><b>Input:</b> Needs a connection to a View !
 *
 * @see com.lanvebex.catweb.base.awt.CATletDialog
 */

public class CameraEditor extends CATletDialog implements ActionListener,ItemListener,ViewpointChangedEventListener {

	private CameraEditorWindowAdapter windowAdapter = null;
	private RotatePolar rotatePolar =  null;
	FloatField          ffXEye;
	FloatField          ffYEye;
	FloatField          ffZEye;
	FloatField          ffXLookAt;
	FloatField          ffYLookAt;
	FloatField          ffZLookAt;
	Checkbox            cbLookAtPick;
	Checkbox            cbReframeOnEdge;
	Checkbox            cbReframeOnEdgeKeepHPR;
	CATOvalButton           bApply;
	/**
	 * Set to false by the first constructor call, so the localized strings below are fetched once
	 * and shared by every later instance.
	 */
	private static boolean _init_static_strings = true;
	private static String  lEyeStr;
	private static String  lLookAtStr;
	private static String  lLookAtPickStr;
	private static String  bApplyStr;
	private static String  lReframeOnEdge;
	private static String  lReframeOnEdgeKeepHPR;
	/**
	 * Unit text passed to each of the six FloatFields.
	 */
	private static String tunit = "mm" ;

	private static String lPreDefinedViews;
	private static String lIsometric;
	private static String lTop;
	private static String lBottom;
	private static String lFront;
	private static String lBack;
	private static String lLeft;
	private static String lRight;

	/**
	 * Created inactive in the constructor; the reframe checkboxes switch it on and off and choose
	 * its keep-attitude mode, and dispose removes it from the view.
	 */
	private ReframeOnEdge reframeOnEdgeInteractor = null ;

	protected BorderPanel   eyeAndLookAtPanel; 
	protected BorderPanel   checkBoxPanel; 

	private BorderPanel     preDefinedViewsPanel;
	private CATOvalButton       applyPreDefinedViews;
	private Choice          choice;

	private boolean local;

	/**
	 * Constructor.
	 * @param frame The parent frame that owns this dialog.
	 * @param title The dialog title.
	 */            
	public CameraEditor(Frame frame,String title,View view, boolean local) {
		super(frame,title);
		setButtonsCombination(3);
		// Dialog button events go to actionPerformed, where the CLOSE command closes the dialog.
		addButtonActionListener(this);
		this.local = local;		

		if (_init_static_strings) {
			_init_static_strings = false;
			lEyeStr        = ViewerLanguage.getWidgetsString("CAMERA_Eye");
			lLookAtStr     = ViewerLanguage.getWidgetsString("CAMERA_LookAt");
			lLookAtPickStr = ViewerLanguage.getWidgetsString("CAMERA_LookAtPick");
			bApplyStr      = ViewerLanguage.getWidgetsString("Button_APPLY");
			lReframeOnEdge = ViewerLanguage.getWidgetsString("CAMERA_ReframeOnEdge");
			lReframeOnEdgeKeepHPR = ViewerLanguage.getWidgetsString("CAMERA_ReframeOnEdgeKeepHPR");
			lPreDefinedViews = ViewerLanguage.getWidgetsString("CAMERA_PreDefinedViews");
			lIsometric = ViewerLanguage.getWidgetsString("CAMERA_Isometric");
			lTop = ViewerLanguage.getWidgetsString("CAMERA_Top");
			lBottom = ViewerLanguage.getWidgetsString("CAMERA_Bottom");
			lFront = ViewerLanguage.getWidgetsString("CAMERA_Front");
			lBack = ViewerLanguage.getWidgetsString("CAMERA_Back");
			lLeft = ViewerLanguage.getWidgetsString("CAMERA_Left");
			lRight = ViewerLanguage.getWidgetsString("CAMERA_Right");
		}

		InputChar reframeOnEdgeEvent = new InputChar(501,0,1,1,false);
		reframeOnEdgeInteractor=new ReframeOnEdge(reframeOnEdgeEvent,view);
		// Because it starts inactive, the interactor does nothing until a reframe-on-edge checkbox
		// is ticked.
		reframeOnEdgeInteractor.setActive(false);
		reframeOnEdgeInteractor.setPriority(100);

		// initialize builds the panels, so the fields and checkboxes exist only after this call;
		// setRotatePolar relies on them.
		initialize();
	}

	/**
	 * Connects this editor to a RotatePolar interactor.
	 */
	public void setRotatePolar(RotatePolar i) {
		rotatePolar = i;
		// Syncs the checkbox with the interactor's current look-at-pick mode. If the viewpoint is
		// 3D it then fills the six fields from the eye and rotation point; other viewpoint kinds
		// leave the fields as they are.
		cbLookAtPick.setState(rotatePolar.lookAtPickEnabled());
		View view = rotatePolar.getView();
		Viewpoint vp = view.getViewpoint();
		if (vp instanceof com.lanvebex.catweb.visu.util.Viewpoint3D) {
			com.lanvebex.catweb.visu.util.Viewpoint3D vp3d = (com.lanvebex.catweb.visu.util.Viewpoint3D) vp;
			Point3 eye = vp3d.getEyePosition();
			Point3 pp  = vp3d.getRotationPoint();
			ffXEye.setFloatValue(eye.x);
			ffYEye.setFloatValue(eye.y);
			ffZEye.setFloatValue(eye.z);
			ffXLookAt.setFloatValue(pp.x);
			ffYLookAt.setFloatValue(pp.y);
			ffZLookAt.setFloatValue(pp.z);
		}
		// From here on, every viewpoint change in the view, including those this dialog fires,
		// rewrites the fields through viewpointChanged.
		view.addViewpointChangedEventListener(this);
	}

	/**
	 * Inits eye and lookAt panel.
	 */
	protected void makeEyeAndLookAtPanel() {

		eyeAndLookAtPanel = new BorderPanel();
		eyeAndLookAtPanel.setDALBorder();

		GridBagLayout      gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		eyeAndLookAtPanel.setLayout(gbl);
		// One GridBagConstraints is reused for every cell, so each property set for one cell
		// carries over until it is reset.
		gbc.fill = GridBagConstraints.BOTH;         
		gbc.weightx = 1.0;
		Insets sides = new Insets(5,5,5,5);
		Insets none  = new Insets(0,0,0,0);

		Label lEye = new Label(lEyeStr);
		ffXEye = new FloatField(8,"%.2f",tunit);
		ffXEye.setName("ffXEye");
		ffYEye = new FloatField(8,"%.2f",tunit);
		ffYEye.setName("ffYEye");
		ffZEye = new FloatField(8,"%.2f",tunit);
		ffZEye.setName("ffZEye");
		// Each row is a label without insets, then X and Y with 5-pixel insets; Z takes REMAINDER
		// to end the row.
		gbc.insets=none;
		gbc.gridwidth=1;
		gbl.setConstraints(lEye,gbc);
		eyeAndLookAtPanel.add(lEye);
		gbc.insets=sides;
		gbl.setConstraints(ffXEye,gbc);
		eyeAndLookAtPanel.add(ffXEye);
		gbl.setConstraints(ffYEye,gbc);
		eyeAndLookAtPanel.add(ffYEye);
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbl.setConstraints(ffZEye,gbc);
		eyeAndLookAtPanel.add(ffZEye);

		Label lLookAt = new Label(lLookAtStr);
		ffXLookAt = new FloatField(8,"%.2f",tunit);
		ffXLookAt.setName("ffXLookAt");
		ffYLookAt = new FloatField(8,"%.2f",tunit);
		ffYLookAt.setName("ffYLookAt");
		ffZLookAt = new FloatField(8,"%.2f",tunit);
		ffZLookAt.setName("ffZLookAt");
		gbc.insets=none;
		// gridwidth goes back to 1 here; otherwise the label would inherit REMAINDER from the Z
		// field above and take a whole row.
		gbc.gridwidth=1;
		gbl.setConstraints(lLookAt,gbc);
		eyeAndLookAtPanel.add(lLookAt);
		gbc.insets = sides;
		gbl.setConstraints(ffXLookAt,gbc);
		eyeAndLookAtPanel.add(ffXLookAt);
		gbl.setConstraints(ffYLookAt,gbc);
		eyeAndLookAtPanel.add(ffYLookAt);
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbl.setConstraints(ffZLookAt,gbc);
		eyeAndLookAtPanel.add(ffZLookAt);

		// Field actions reach actionPerformed, but they match neither apply branch there.
		ffXEye.addActionListener(this);
		ffYEye.addActionListener(this);
		ffZEye.addActionListener(this);
		ffXLookAt.addActionListener(this);
		ffYLookAt.addActionListener(this);
		ffZLookAt.addActionListener(this);

		// The apply button sits alone on the last row, right-aligned at its natural size.
		gbc.fill       = GridBagConstraints.NONE;
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.anchor     = GridBagConstraints.EAST;
		bApply         = new CATOvalButton(bApplyStr,false);
		bApply.setName("CameraEditorbApply");
		bApply.addActionListener(this);
		gbl.setConstraints(bApply,gbc);
		eyeAndLookAtPanel.add(bApply);
}

/**
 * Inits the LookAtPick and ReframeOnEdge interactivity toggles panel.
 */
protected void makeCheckBoxPanel() {
	checkBoxPanel = new BorderPanel();
	checkBoxPanel.setDALBorder();
	GridBagLayout      gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	checkBoxPanel.setLayout(gbl);
	Insets none=new Insets(0,0,0,0);
	gbc.weightx=1.0;
	// REMAINDER gives each checkbox its own left-aligned row.
	gbc.fill=GridBagConstraints.NONE;
	gbc.anchor=GridBagConstraints.WEST;
	gbc.gridwidth=GridBagConstraints.REMAINDER;
	gbc.insets=none;

	cbLookAtPick = new Checkbox(lLookAtPickStr);
	cbLookAtPick.setName("cbLookAtPick");
	gbl.setConstraints(cbLookAtPick,gbc);
	checkBoxPanel.add(cbLookAtPick);

	cbReframeOnEdge = new Checkbox(lReframeOnEdge);
	cbReframeOnEdge.setName("cbReframeOnEdge");
	gbl.setConstraints(cbReframeOnEdge,gbc);
	checkBoxPanel.add(cbReframeOnEdge);

	cbReframeOnEdgeKeepHPR = new Checkbox(lReframeOnEdgeKeepHPR);
	cbReframeOnEdgeKeepHPR.setName("cbReframeOnEdgeKeepHPR");
	gbl.setConstraints(cbReframeOnEdgeKeepHPR,gbc);
	checkBoxPanel.add(cbReframeOnEdgeKeepHPR);


	// All three boxes share itemStateChanged, which keeps them mutually exclusive.
	cbLookAtPick.addItemListener(this);
	cbReframeOnEdge.addItemListener(this);
	cbReframeOnEdgeKeepHPR.addItemListener(this);
}

private void buildPreDefinedViews() {

	preDefinedViewsPanel = new BorderPanel();
	preDefinedViewsPanel.setDALBorder();

	GridBagLayout      gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	preDefinedViewsPanel.setLayout(gbl);
	gbc.fill = GridBagConstraints.BOTH;         
	gbc.weightx = 1.0;

	Label lPreDefView = new Label("Pre defined views : ");
	gbl.setConstraints(lPreDefView,gbc);
	preDefinedViewsPanel.add(lPreDefView);

	// The item order must match the case indices in actionPerformed: 0 isometric, 1 front, 2 back,
	// 3 left, 4 right, 5 top, 6 bottom.
	choice = new Choice();
	choice.setName("CameraEditorEditor");
	choice.add(lIsometric);
	choice.add(lFront);
	choice.add(lBack);
	choice.add(lLeft);
	choice.add(lRight);
	choice.add(lTop);
	choice.add(lBottom);

	gbl.setConstraints(choice,gbc);
	preDefinedViewsPanel.add(choice);

	gbc.fill       = GridBagConstraints.NONE;
	gbc.gridwidth  = GridBagConstraints.REMAINDER;
	gbc.anchor     = GridBagConstraints.EAST;
	applyPreDefinedViews         = new CATOvalButton(bApplyStr,false);
	applyPreDefinedViews.setName("applyPreDefinedViews");
	applyPreDefinedViews.addActionListener(this);
	gbl.setConstraints(applyPreDefinedViews,gbc);
	preDefinedViewsPanel.add(applyPreDefinedViews);
}

/**
 * Disposer.
 */
public  void dispose() {
	// Unregisters from the fields, checkboxes and view; rotatePolar must already be set, because
	// its view is looked up here.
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
	View view = rotatePolar.getView();
	view.removeViewpointChangedEventListener(this);

	// The interactor is deactivated before removal and then dropped, so a second dispose skips
	// this block.
	if(null != reframeOnEdgeInteractor) {
		reframeOnEdgeInteractor.setActive(false);
		view.removeFromInteractorList(reframeOnEdgeInteractor);
		reframeOnEdgeInteractor=null;
	}
}

/**
 * Initializes the panel. Also builds the listeners used to detect
 * user interaction.
 */
public void initialize() {

	// The adapter's windowClosing only hides the dialog, so a window close request keeps the
	// dialog's state.
	windowAdapter = new CameraEditorWindowAdapter(this);
	addWindowListener(windowAdapter);

	GridBagLayout      gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	setLayout(gbl);
	// Each panel fills its own full-width row with 3-pixel insets, stacked in the order built
	// below.
	gbc.fill=GridBagConstraints.BOTH;
	gbc.gridwidth=GridBagConstraints.REMAINDER;
	gbc.weightx=1.0;
	gbc.insets=new Insets(3,3,3,3);

	makeEyeAndLookAtPanel();
	gbl.setConstraints(eyeAndLookAtPanel,gbc);
	add(eyeAndLookAtPanel);
	
	makeCheckBoxPanel();
	gbl.setConstraints(checkBoxPanel,gbc);
	add(checkBoxPanel);

	buildPreDefinedViews();
	gbl.setConstraints(preDefinedViewsPanel,gbc);
	add(preDefinedViewsPanel);


	// pack lays out the children first, so getPreferredSize reflects all three panels.
	pack(); 
	setSize(getPreferredSize());
}

/**
 * Action handling.
 * Invoked when an apply button or a dialog button is clicked.
 */
public void actionPerformed(ActionEvent actionEvent) {
	// Any viewpoint that is not a Viewpoint3D ends the whole handler at the return below, which
	// also skips the CLOSE check.
	if (actionEvent.getSource() == bApply) {
		View view = rotatePolar.getView();
		Viewpoint vp = view.getViewpoint();
		if (!(vp instanceof com.lanvebex.catweb.visu.util.Viewpoint3D)) return;
		com.lanvebex.catweb.visu.util.Viewpoint3D vp3d = 
						(com.lanvebex.catweb.visu.util.Viewpoint3D) vp;
		// updateValue is called on every field before its value is read, so the points built below
		// use the refreshed values.
		ffXLookAt.updateValue();
		ffYLookAt.updateValue();
		ffZLookAt.updateValue();
		ffXEye.updateValue();
		ffYEye.updateValue();
		ffZEye.updateValue();
		Point3 xpp  = new Point3(ffXLookAt.value,ffYLookAt.value,ffZLookAt.value);
		vp3d.setEyePosition(new Point3(ffXEye.value,ffYEye.value,ffZEye.value));
		vp3d.setRotationPoint(xpp);

		// Applying also pushes the look-at-pick checkbox state to the interactor.
		rotatePolar.enableLookAtPick(cbLookAtPick.getState());
		// This editor receives the event too, and its viewpointChanged rewrites the fields from
		// the viewpoint just set.
		view.fireViewpointChangedEvent(new ViewpointChangedEvent(this, vp));
		view.refresh(21);
	} else if (actionEvent.getSource() == applyPreDefinedViews) {
		View view = rotatePolar.getView();
		Viewpoint vp = view.getViewpoint();
		if (!(vp instanceof Viewpoint3D)) return;
		Viewpoint3D vp3d = (Viewpoint3D) vp;


		// Every preset sets the vertical direction to (0,0,1). Front, back, left, right and bottom
		// then hand the framing to reframeOnX, reframeOnY or reframeOnZ, differing only in axis
		// and sign. Isometric and top set the sight direction themselves and reframe on the scene
		// bounds.
		switch(choice.getSelectedIndex()) {

		case 0 : // ISOMETRIE
			vp3d.setVerticalDirection(new Direction3(0,0,1));
			vp3d.setRightDirection(new Direction3());
			vp3d.setUpDirection(new Direction3(0,0,1));
			vp3d.setSightDirection(new Direction3(-1,-1,-1));
			vp3d.orthogonalize();
			// After orthogonalize, the eye is placed at the sight direction scaled by the negated
			// rotation-point distance, which puts it opposite the sight from the origin. Looking
			// along (-1,-1,-1), for example, puts the eye toward (+,+,+).
			vp3d.setEyePosition(new Point3(vp3d.getSightDirection().mult(-vp3d.getRotationPointDistance())));

			BoundedGroup3D root = view.getScene().get3DLayer();
			root.updateBounds();
			// The bounds are refreshed, then a clone of the bounding sphere is moved into world
			// coordinates with the layer's global transform; the sphere the layer holds is not
			// transformed.
			BoundingSphere es = (BoundingSphere)root.getBoundingSphere().clone();
			es.transform(root.getGlobalXForm());
			// The float casts keep the aspect ratio fractional: an 800 by 600 view gives 1.333
			// instead of the integer result 1, and a zero height gives Infinity rather than an
			// exception.
			vp3d.reframe(es,
					     ((float)view.getSize().width)/
					     ((float)view.getSize().height));
			break;
		case 1 : // FRONT
			vp3d.setVerticalDirection(new Direction3(0,0,1));
			vp3d.setRightDirection(new Direction3());
			vp3d.setUpDirection(new Direction3(0,0,1));
			vp3d.reframeOnX(null, 1,0);
			break;
		case 2 : // BACK
			vp3d.setVerticalDirection(new Direction3(0,0,1));
			vp3d.setRightDirection(new Direction3());
			vp3d.setUpDirection(new Direction3(0,0,1));
			vp3d.reframeOnX(null,-1,0);
			break;
		case 3 : // LEFT
			vp3d.setVerticalDirection(new Direction3(0,0,1));
			vp3d.setRightDirection(new Direction3());
			vp3d.setUpDirection(new Direction3(0,0,1));
			vp3d.reframeOnY(null, -1,0);
			break;
		case 4 : // RIGHT
			vp3d.setVerticalDirection(new Direction3(0,0,1));
			vp3d.setRightDirection(new Direction3());
			vp3d.setUpDirection(new Direction3(0,0,1));
			vp3d.reframeOnY(null,1,0);
			break;
		case 5 : // TOP
			vp3d.setVerticalDirection(new Direction3(0,0,1));
			vp3d.setRightDirection(new Direction3(0,1,0));
			vp3d.setUpDirection(new Direction3(-1,0,0));
			// Top looks straight down -Z, with up along -X and right along +Y, then places the eye
			// and reframes as isometric does.
			vp3d.setSightDirection(new Direction3(0,0,-1));
			vp3d.orthogonalize();
			vp3d.setEyePosition(new Point3(vp3d.getSightDirection().mult(-vp3d.getRotationPointDistance())));
			
			root = view.getScene().get3DLayer();
			root.updateBounds();
			es = (BoundingSphere)root.getBoundingSphere().clone();
			es.transform(root.getGlobalXForm());
			vp3d.reframe(es,
					     ((float)view.getSize().width)/
					     ((float)view.getSize().height));
			break;
		case 6 : // BOTTOM
			vp3d.setVerticalDirection(new Direction3(0,0,1));
			vp3d.setRightDirection(new Direction3());
			vp3d.setUpDirection(new Direction3(0,0,1));
			vp3d.reframeOnZ(null,-1,0);
			break;
		}
		// Fired after any index, so every listener, this editor included, sees the new camera.
		view.fireViewpointChangedEvent(new ViewpointChangedEvent(this, vp));
		view.refresh(21);
	}

	// Dialog button events land here, and the apply sources reach this check as well.
	if (actionEvent.getActionCommand().equals("CLOSE")) {
		closeDialog();					
	} 
}

/**
 * Item state changed handling.
 */ 
public void itemStateChanged(ItemEvent itemEvent) {
	Object source = itemEvent.getSource();
	// Setting a Checkbox state from code fires no ItemEvent in AWT, so the setState calls below do
	// not re-enter this method.
	if (source == cbReframeOnEdge) {
		// Reframe-on-edge and look-at-pick exclude each other: ticking either reframe box clears
		// look-at-pick and the other reframe box.
		if(cbLookAtPick.getState()) {
			rotatePolar.enableLookAtPick(false);
			cbLookAtPick.setState(false);
		}
		if(cbReframeOnEdgeKeepHPR.getState()) cbReframeOnEdgeKeepHPR.setState(false);
		reframeOnEdgeInteractor.KeepAttitude(false);
		// The interactor follows the box just toggled, here in plain mode, so unticking the box
		// switches the interactor off.
		reframeOnEdgeInteractor.setActive(cbReframeOnEdge.getState());
	} else 	if (source == cbReframeOnEdgeKeepHPR) {
		if(cbReframeOnEdge.getState()) cbReframeOnEdge.setState(false);
		if(cbLookAtPick.getState()) {
			rotatePolar.enableLookAtPick(false);
			cbLookAtPick.setState(false);
		}
		// This works as above but in keep-attitude mode. For example, with reframe-on-edge ticked,
		// ticking this box unticks it and leaves the interactor active with KeepAttitude(true).
		reframeOnEdgeInteractor.KeepAttitude(true);
		reframeOnEdgeInteractor.setActive(cbReframeOnEdgeKeepHPR.getState());
	} else {
		// Only cbLookAtPick is left as a source. Both reframe boxes are cleared and the interactor
		// switched off whichever way the box went, and then the box's state goes to rotatePolar.
		cbReframeOnEdgeKeepHPR.setState(false);
		cbReframeOnEdge.setState(false);
		reframeOnEdgeInteractor.setActive(false);
		rotatePolar.enableLookAtPick(cbLookAtPick.getState());
	}
}

/**
 * ViewpointChangedEvent handling.
 */ 
public void viewpointChanged(ViewpointChangedEvent vpce) {
	// Repeats setRotatePolar's field fill on every change; viewpoints that are not 3D leave the
	// fields untouched.
	Viewpoint vp = vpce.getViewpoint();
	if (!(vp instanceof com.lanvebex.catweb.visu.util.Viewpoint3D)) return;
	com.lanvebex.catweb.visu.util.Viewpoint3D vp3d = (com.lanvebex.catweb.visu.util.Viewpoint3D) vp;
	Point3 eye = vp3d.getEyePosition();
	Point3 pp  = vp3d.getRotationPoint();
	ffXEye.setFloatValue(eye.x);
	ffYEye.setFloatValue(eye.y);
	ffZEye.setFloatValue(eye.z);
	ffXLookAt.setFloatValue(pp.x);
	ffYLookAt.setFloatValue(pp.y);
	ffZLookAt.setFloatValue(pp.z);
}
}
