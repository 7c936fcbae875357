/*
 * Lets the user move and rotate either one selected 3D element or whole selected documents, by
 * dragging an axis handle or by fixed steps from a non-modal editor dialog. The host sets the
 * view, then calls initialize to build the editor, then start and stop to attach and detach the
 * command. Two pairs of interactors, translate and rotate, share one axis handle, and the
 * selection mode decides which pair is active. Selection events place the handle on the picked
 * group or element and record it in selectedGroup or selectedElement, which the step methods then
 * transform.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.interactor.RotateModel;
import com.lanvebex.catweb.visu.interactor.RotateNode;
import com.lanvebex.catweb.visu.interactor.RotateObject;
import com.lanvebex.catweb.visu.interactor.TranslateModel;
import com.lanvebex.catweb.visu.interactor.TranslateNode;
import com.lanvebex.catweb.visu.interactor.TranslateObject;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.AxisHandle;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectableModel3DGroup;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.scene.SelectionListener;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Bounds3D;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

public class XFormCommand extends DataCommand implements SelectionListener
{
	/**
	 * Interactors for the object and document modes; they are created in setView, so start, stop
	 * and the step methods need setView to have run first.
	 */
	private TranslateObject  translateObject;
	private TranslateModel   translateModel;
	private RotateObject     rotateObject;
	private RotateModel      rotateModel;
	private SelectionBag     selectionBag;
	private XFormEditor      editor = null;
	private Vector           nodes;
	private XFormAxisHandle  axis;
	
	// unit used for distance and angle values
	String                   angleUnit = null;
	String                   distUnit = null;
	
	public static int OBJECT_SELECTION = 0;
	public static int MODEL_SELECTION  = 1;
	/**
	 * Survives stop, so start restores the mode the user last chose.
	 */
	private int selectionMode = OBJECT_SELECTION;
	/**
	 * Targets of the last selection: a whole document group in model mode, a single element in
	 * object mode.
	 */
	private Model3DGroup selectedGroup = null;
	private Model3DElement selectedElement = null;


	private ModellerCATlet catlet = null;


	public XFormCommand()
	{
		super();

		// One-slot arrays that setModel and setView fill.
		views  = new ViewInterface[1];
		models = new Model[1];
		setStartingLabel(
			ViewerLanguage.getWidgetsString("XFORM_Label")
		);
		
		editor = null;
		nodes  = new Vector();
		// Built once and reused across every start and stop cycle.
		axis   = new XFormAxisHandle(this);
	}


	public void start()
	{
		View view3D = ((CommonView)views[0]).getView3D();
		
		// start listening to selection events
		selectionBag = view3D.getScene().getSelectionBag();
		// Registers for selection events, which arrive in processSelectionEvent.
		selectionBag.addSelectionListener(this, 3);
		
		// activate the axis handle
		view3D.getInteractorsNode().addChild(axis);
		
		translateObject.setRunAlso(false);
		translateModel.setRunAlso(false);
		rotateObject.setRunAlso(false);
		rotateModel.setRunAlso(false);

		// connect to the axis handle
		translateObject.setAxisHandle(axis.handle);
		translateModel.setAxisHandle(axis.handle);
		rotateObject.setAxisHandle(axis.handle);
		rotateModel.setAxisHandle(axis.handle);

		// restore the last selection mode
		setSelection(selectionMode);
		
		// show the editor
		if (null != editor)
		{
			// link the editor to the CATlet that contains the command
			if (null != catlet)
			{
				editor.linkToComponent(catlet);
			}
			
			editor.setVisible(true);
			
			// be sure the distance and angle units are the ones previously used
			if (null != angleUnit)
			{
				editor.setAngleUnit(angleUnit);
			}
			
			if (null != distUnit)
			{
				editor.setDistUnit(distUnit);
			}
			
		}
		
		// pick the values of the interactors
		float stepX = translateModel.getStepX();
		float stepR = rotateModel.getStepX();

		// set the step value
		setTranslationStep(stepX);
		setRotationStep(stepR);

		// initialize Translation constraints
		int tcons = translateModel.getConstraints();

		// Translation constraints are bit flags; the editor's box for an axis is set when that
		// axis bit is clear.
		if ((tcons & TranslateNode.CONSTRAINT_X) == 0)
		{
			editor.setEditorTConstraintX(true);
		}
		if ((tcons & TranslateNode.CONSTRAINT_Y) == 0)
		{
			editor.setEditorTConstraintY(true);
		}
		if ((tcons & TranslateNode.CONSTRAINT_Z) == 0)
		{
			editor.setEditorTConstraintZ(true);
		}
		
		// Rotation boxes are cleared first because at most one is set below.
		editor.setEditorRConstraintX(false);
		editor.setEditorRConstraintY(false);
		editor.setEditorRConstraintZ(false);
		
		// initialize Rotation Constraints
		int rcons = rotateModel.getConstraints();

		if (rcons == RotateNode.CONSTRAINT_X)
		{
			editor.setEditorRConstraintX(true);
		}
		else if (rcons == RotateNode.CONSTRAINT_Y)
		{
			editor.setEditorRConstraintY(true);
		}
		else if (rcons == RotateNode.CONSTRAINT_Z)
		{
			editor.setEditorRConstraintZ(true);
		}

		editor.setEditorTConstraintA(translateModel.isAlignedToGrid());
		editor.setEditorRConstraintA(rotateModel.isAlignedToGrid());
		
		editor.setEditorTranslationFloatValue(stepX);
		editor.setEditorRotationFloatValue(stepR);
		editor.setEditorSelection(selectionMode);
	}


	public void setModel(Model model)
	{
		models[0] = model;
	}


	public void setView(ViewInterface view)
	{
		views[0] = view;

		View view3D = ((CommonView)view).getView3D();
		CommonView commonView = (CommonView) view;
		// Both translate interactors share this input description; the rotate pair shares its own
		// below.
		InputChar translateAnimenter  = new InputChar(
			501,
			0,
			1,
			1, false
		);
		translateObject = new TranslateObject(translateAnimenter, view3D);
		translateModel  = new TranslateModel(translateAnimenter, view3D);

		InputChar rotateAnimenter  = new InputChar(
			501,
			0,
			65,
			1, false
		);
		rotateObject = new RotateObject(rotateAnimenter, view3D);
		rotateModel = new RotateModel(rotateAnimenter, view3D);

		// They stay inactive until setSelection switches on the pair for the current mode.
		translateObject.setActive(false);
		translateModel.setActive(false);
		rotateObject.setActive(false);
		rotateModel.setActive(false);
	}


	public void stop()
	{
		View view3D = ((CommonView)views[0]).getView3D();

		// remove axis from the scene
		view3D.getInteractorsNode().removeChild(axis);
		
		translateObject.setActive(false);
		translateModel.setActive(false);
		rotateObject.setActive(false);
		rotateModel.setActive(false);
		
		// detach the axis handle from the interactors
		rotateObject.setAxisHandle(null);
		rotateModel.setAxisHandle(null);
		translateObject.setAxisHandle(null);
		translateModel.setAxisHandle(null);
		
		translateObject.reset();
		translateModel.reset();
		rotateObject.reset();
		rotateModel.reset();

		// remove selection, if any
		SelectionBag selectionBag = view3D.getScene().getSelectionBag();
		// Dropping the selection and the listener ends this command's reaction to picks in the
		// scene.
		selectionBag.clear();
		selectionBag.removeSelectionListener(this);

		if (null != editor)
		{
			if (null != catlet)
			{
				// unlink the editor from the CATlet that contains the command
				editor.unlinkToComponent(catlet);
			}

			editor.setVisible(false);
		}
		
		view3D.getSceneViewer().refreshAll();
	}


	/**
	 * Creates the editor on first call and hides it.
	 */
	public void initialize() {
		if (null == editor) {
			View view3D = ((CommonView)views[0]).getView3D();

			// walk up to the enclosing ModellerCATlet
			Component component = view3D;
			// Walks up the AWT parent chain to the enclosing ModellerCATlet, which start and stop
			// link to the editor.
			while (component != null && !(component instanceof ModellerCATlet)) {
				component = component.getParent();
			}

			if (null == component) {
				// can not find root.
				return;
			} else {
				catlet = (ModellerCATlet) component;
			}

			// Keeps climbing from the CATlet to the owning Frame, which becomes the parent of the
			// dialog.
			while (component != null && !(component instanceof Frame)) {
				component = component.getParent();
			}

			if (null == component) {
				// can not find root.
				return;
			}

			CommonView commonView = (CommonView)views[0];


			String titleString = ViewerLanguage.getWidgetsString("XFORM_Title");
			editor = new XFormEditor((Frame)component, titleString, false, this);

			// nothing selected yet, so nothing to copy
			editor.getm_CopyButton_().setEnabled(false);
		}

		// Caches the editor's current units so getDistUnit and getAngleUnit can answer while it is
		// hidden.
		distUnit  = editor.getDistUnit();
		angleUnit = editor.getAngleUnit();

		if (null != editor) {
			editor.setVisible(false);
		}
	}


	public void cleanup() {
		if (null != editor) {
			editor.dispose();
		}
		// Cleared so that a later initialize builds a fresh editor.
		editor = null;
	}


	public void runCommand()
	{
		// Tells command listeners this command is now selected as a permanent command; stopCommand
		// sends the matching unselected event.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.PERMANENT));
	}


	public void stopCommand()
	{
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT));
	}


	/**
	 * Hides the editor; the editor window adapter calls this when its window is closing.
	 */
	public void close()
	{
		editor.setVisible(false);
	}
	

	/**
	 * Directions 0, 1 and 2 step along plus x, y and z; 3, 4 and 5 step along minus x, y and z;
	 * any other value leaves dir as zero. For example, 4 with a y step of 2.5 gives dir (0, -2.5,
	 * 0).
	 */
	public void translate(int direction)
	{
		Vector3 dir = new Vector3();
		
		switch (direction)
		{
			case 0 :
			{
				// Steps are read from translateObject even in model mode; setTranslationStep keeps
				// both interactors equal.
				dir.x = translateObject.getStepX();
				break;
			}
			case 1 :
			{
				dir.y = translateObject.getStepY();
				break;
			}
			case 2 :
			{
				dir.z = translateObject.getStepZ();
				break;
			}
			case 3 :
			{
				dir.x = -translateObject.getStepX();
				break;
			}
			case 4 :
			{
				dir.y = -translateObject.getStepY();
				break;
			}
			case 5 :
			{
				dir.z = -translateObject.getStepZ();
				break;
			}
		}
		
		if (translateObject.getActive()) {
			// Object mode moves only the element picked last.
			translateObject.translate(dir, selectedElement);
		}
		else if (translateModel.getActive()) {
			// process on selected documents
			DocumentNode listofselectednode[] = ((CommonModel)getMasterCATlet().getModel()).getDocumentManager().getListOfSelectedDocumentsNode();
			// Model mode moves every selected document whose scene node is a group, and
			// selectedGroup is left pointing at the last one moved.
			for (int i = 0, length = listofselectednode.length; i < length; i++) {
				if (null != listofselectednode[i]) {
					Node node = listofselectednode[i].getSceneNode();
					if (node instanceof Model3DGroup) {
						selectedGroup = (Model3DGroup)node;
						translateModel.translate(dir, selectedGroup);
					}
				}
			}
		}
	}

	public void rotate(int direction)
	{
		// Unit axis plus a signed angle, using the same direction codes as translate; for example,
		// 3 with a step of 15 rotates by -15 about x.
		Vector3 axis = new Vector3();
		float angle = 0.0f;
		
		switch (direction)
		{
			case 0 :
			{
				angle = rotateObject.getStepX();
				axis.x = 1.0f;
				axis.y = 0.0f;
				axis.z = 0.0f;
				break;
			}
			case 1 :
			{
				angle = rotateObject.getStepY();
				axis.x = 0.0f;
				axis.y = 1.0f;
				axis.z = 0.0f;
				break;
			}
			case 2 :
			{
				angle = rotateObject.getStepZ();
				axis.x = 0.0f;
				axis.y = 0.0f;
				axis.z = 1.0f;
				break;
			}
			case 3 :
			{
				angle = -rotateObject.getStepX();
				axis.x = 1.0f;
				axis.y = 0.0f;
				axis.z = 0.0f;
				break;
			}
			case 4 :
			{
				angle = -rotateObject.getStepY();
				axis.x = 0.0f;
				axis.y = 1.0f;
				axis.z = 0.0f;
				break;
			}
			case 5 :
			{
				angle = -rotateObject.getStepZ();
				axis.x = 0.0f;
				axis.y = 0.0f;
				axis.z = 1.0f;
				break;
			}
		}

		if (rotateObject.getActive()) {
			rotateObject.rotate(axis, angle, selectedElement);
		}
		else if (rotateModel.getActive()) {
			// process on selected documents
			DocumentNode listofselectednode[] = ((CommonModel)getMasterCATlet().getModel()).getDocumentManager().getListOfSelectedDocumentsNode();
			for (int i = 0, length = listofselectednode.length; i < length; i++) {
				if (null != listofselectednode[i]) {
					Node node = listofselectednode[i].getSceneNode();
					if (node instanceof Model3DGroup) {
						selectedGroup = (Model3DGroup)node;
						rotateModel.rotate(axis, angle, selectedGroup);
					}
				}
			}
		}
	}

	/**
	 * Replaces the whole rotation constraint, so checking y after x leaves only y, and unchecking
	 * any axis sets CONSTRAINT_NO even if another axis was the active one.
	 */
	public void constraintRX(boolean doit)
	{
		int constraints;

		if (doit)
		{
			constraints = RotateNode.CONSTRAINT_X;
		}
		else
		{
			constraints = RotateNode.CONSTRAINT_NO;
		}

		rotateObject.setConstraints(constraints);
		rotateModel.setConstraints(constraints);
	}


	public void constraintRY(boolean doit)
	{
		int constraints;

		if (doit)
		{
			constraints = RotateNode.CONSTRAINT_Y;
		}
		else
		{
			constraints = RotateNode.CONSTRAINT_NO;
		}

		rotateObject.setConstraints(constraints);
		rotateModel.setConstraints(constraints);
	}


	public void constraintRZ(boolean doit)
	{
		int constraints;

		if (doit)
		{
			constraints = RotateNode.CONSTRAINT_Z;
		}
		else
		{
			constraints = RotateNode.CONSTRAINT_NO;
		}

		rotateObject.setConstraints(constraints);
		rotateModel.setConstraints(constraints);
	}


	public void constraintRA(boolean doit)
	{
		rotateObject.alignToGrid(doit);
		rotateModel.alignToGrid(doit);
	}


	/**
	 * Toggles only the x bit and keeps the other axes. With only Y set, true gives X|Y and false
	 * leaves Y. The flags are read from translateObject and written to both interactors, so the
	 * document interactor follows them.
	 */
	public void constraintTX(boolean doit)
	{
		int axisConstraints = translateObject.getConstraints();
		int constraints;

		if (doit)
		{
			constraints = axisConstraints | TranslateNode.CONSTRAINT_X;
		}
		else
		{
			constraints = axisConstraints & ~TranslateNode.CONSTRAINT_X;
		}

		translateObject.setConstraints(constraints);
		translateModel.setConstraints(constraints);
	}


	public void constraintTY(boolean doit)
	{
		int axisConstraints = translateObject.getConstraints();
		int constraints;

		if (doit)
		{
			constraints = axisConstraints | TranslateNode.CONSTRAINT_Y;
		}
		else
		{
			constraints = axisConstraints & ~TranslateNode.CONSTRAINT_Y;
		}

		translateObject.setConstraints(constraints);
		translateModel.setConstraints(constraints);
	}


	public void constraintTZ(boolean doit)
	{
		int axisConstraints = translateObject.getConstraints();
		int constraints;

		if (doit)
		{
			constraints = axisConstraints | TranslateNode.CONSTRAINT_Z;
		}
		else
		{
			constraints = axisConstraints & ~TranslateNode.CONSTRAINT_Z;
		}

		translateObject.setConstraints(constraints);
		translateModel.setConstraints(constraints);
	}


	public void constraintTA(boolean doit)
	{
		translateObject.alignToGrid(doit);
		translateModel.alignToGrid(doit);
	}


	/**
	 * A real mode change hides the handle and clears the selection, because the old pick belongs
	 * to the other mode.
	 */
	public void setSelection(int selection)
	{
		if (selection != selectionMode)
		{
			// disable axis handle
			axis.handle.setVisible(false);
			
			// clear selection
			View view3D = ((CommonView)views[0]).getView3D();
			Scene scene = view3D.getScene();
			scene.getSelectionBag().clear();
			view3D.getSceneViewer().refreshAll();
		}
		
		// Exactly one pair of interactors is active, so translate and rotate act on either the
		// element or the documents.
		selectionMode = selection;
		translateObject.setActive(selectionMode == OBJECT_SELECTION);
		translateModel.setActive(selectionMode == MODEL_SELECTION);
		rotateObject.setActive(selectionMode == OBJECT_SELECTION);
		rotateModel.setActive(selectionMode == MODEL_SELECTION);
	}


	public void reset()
	{
		View view3D = ((CommonView)views[0]).getView3D();
		Scene scene = view3D.getScene();
		
		// restore selected objects or group to their original transformation matrix
		scene.restore3DOrigXForm();
		
		// clear selection and axis handle
		scene.getSelectionBag().clear();
		axis.handle.setVisible(false);

		translateObject.reset();
		translateModel.reset();
		rotateObject.reset();
		rotateModel.reset();
		
		selectedElement = null;
		selectedGroup = null;
		
		
		view3D.getSceneViewer().refreshAll();
	}


	/**
	 * Applies one step to all three axes of both rotate interactors, so the two modes step alike.
	 */
	public void setRotationStep(float f)
	{
		rotateObject.setStepX(f);
		rotateObject.setStepY(f);
		rotateObject.setStepZ(f);
		rotateModel.setStepX(f);
		rotateModel.setStepY(f);
		rotateModel.setStepZ(f);
	}


	public void setTranslationStep(float f)
	{
		translateObject.setStepX(f);
		translateObject.setStepY(f);
		translateObject.setStepZ(f);
		translateModel.setStepX(f);
		translateModel.setStepY(f);
		translateModel.setStepZ(f);
	}

	
	/**
	 * While the editor is visible its own value is current; otherwise the cached value is
	 * returned.
	 */
	public String getDistUnit()
	{
		if (editor.isVisible())
		{
			return editor.getDistUnit();
		}
		else
		{
			return distUnit;
		}
	}
	

	public String getAngleUnit()
	{
		if (editor.isVisible())
		{
			return editor.getAngleUnit();
		}
		else
		{
			return angleUnit;
		}
	}


	public void setDistUnit(String distUnit)
	{
		// A null unit is ignored and the cached value is kept.
		if (null == distUnit) {
			return;
		}

		this.distUnit = distUnit;
		// A hidden editor is not updated here; start pushes the cached unit when it shows the
		// editor.
		if (editor.isVisible())
		{
			editor.setDistUnit(distUnit);
		}
	}

	
	public void setAngleUnit(String angleUnit)
	{
		if (null == angleUnit) {
			return;
		}

		this.angleUnit = angleUnit;
		if (editor.isVisible())
		{
			editor.setAngleUnit(angleUnit);
		}
	}


	/**
	 * A selectionState of 1 is a selection; any other value is treated as a deselection. Every
	 * element in the batch is handled in order, so the handle ends up on the last newly picked
	 * node.
	 */
	public void processSelectionEvent(Selectable[] elements, int selectionState)
	{
		// we wait for a selection action
		if (axis.handle == null)
		{
			return;
		}
		
		// first look at the kind of node we select
		for (int i = 0; i < elements.length; i++)
		{
			if (elements[i] instanceof SelectableModel3DGroup)
			{
				// it is a group
				Model3DGroup g = ((SelectableModel3DGroup)elements[i]).getModel3DGroup();

				// select or unselect the node
				if (selectionState == 1)
				{
					// compute the bounds of the selection
					if (g != selectedGroup && !checkForSelectedElementInSelectedGroup(g))
					{
						// to be sure final bounds are ok get them now from children
						g.computeBoundsFromChildren();
						Bounds b = g.getBounds();

						// put the axis handle at the center of the new group
						Point3 center = ((Bounds3D)b).getCenter();
						float size = ((Bounds3D)b).getSize();
						// A group without a center puts the handle at the origin.
						if (center == null) {
							axis.handle.setTranslation(0, 0, 0);
						}
						else {
							axis.handle.setTranslation(center.x, center.y, center.z);
						}
						// The handle spans 60 percent of the bounds size; for example, a size of
						// 10 gives a handle of 6.
						axis.handle.setSize(size * 0.6f);
						// Aligns the handle with the group's world transform, so its axes follow
						// the group's orientation.
						axis.handle.setModelMatrix(g.getGlobalXForm());
					}
					
					// store it as the handled document
					selectedGroup = g;

					// show its bounding box
					Scene.setBoundingBoxVisible(g, true);
				}
				else
				{
					Scene.setBoundingBoxVisible(g, false);
					if (g == selectedGroup)
					{
						selectedGroup = null;
					}
				}
			}
			else if (elements[i] instanceof SelectableModel3DElement)
			{
				// it is an element
				Model3DElement e = ((SelectableModel3DElement)elements[i]).getModel3DElement();

				// select or unselect the node
				if (selectionState == 1)
				{
					// compute the bounds of the selection
					if (e != selectedElement)
					{
						// to be sure final bounds are ok get them now from children
						e.computeBoundsFromChildren();
						Bounds b = e.getBounds();

						// put the axis handle at the center of the new element
						Point3 center = ((Bounds3D)b).getCenter();
						float size = ((Bounds3D)b).getSize();
						axis.handle.setTranslation(center.x, center.y, center.z);
						axis.handle.setSize(size * 0.6f);
						axis.handle.setModelMatrix(e.getGlobalXForm());
					}

					selectedElement = e;

					// show its bounding box
					Scene.setBoundingBoxVisible(selectedElement, true);
				}
				else
				{
					Scene.setBoundingBoxVisible(e, false);
					if (e == selectedElement)
					{
						selectedElement = null;
					}
				}
			}
		}

		// refresh the widget
		if (null != editor) {
			// Copying works on documents, so the button is enabled only while a group is selected.
			editor.getm_CopyButton_().setEnabled(null != selectedGroup);
		}
	}


	public void copySelectedModel()
	{
		// Copies each non-null selected document node, then notifies the manager's listeners once
		// after all copies.
		DocumentManager manager = ((CommonModel)getMasterCATlet().getModel()).getDocumentManager();
		DocumentNode listofselectednode[] = manager.getListOfSelectedDocumentsNode();
		for (int i = 0, length = listofselectednode.length; i < length; i++) {
			if (null != listofselectednode[i]) {
				manager.copyNode(listofselectednode[i]);
			}
		}
		
		manager.refreshListeners(false);
	}


	/**
	 * A scene node that the command puts under the view's interactors node; it has no bounds of
	 * its own and draws by delegating to the wrapped AxisHandle, which starts with a size of 100.
	 */
	static class XFormAxisHandle extends Node
	{
		AxisHandle handle;
		private final XFormCommand command;

		public XFormAxisHandle(XFormCommand command)
		{
			super();
			this.command = command;
			handle = null;
			setName("XFormAxisHandle");
			handle = new AxisHandle(100.0f);
		}

		public int getNodeType()
		{
			return 0;
		}

		public synchronized Bounds getBounds()
		{
			// a handle has no bounds of its own
			return null;
		}

		public void setGlobalXForm(Matrix4 xform)
		{
			handle.setModelMatrix(xform);
		}

		public void setCenter(Point3 center, float size)
		{
			handle.setTranslation(center.x, center.y, center.z);
			handle.setSize(size);
		}

		public void draw(VRD vrd, int glView)
		{
			handle.draw(vrd);
		}
	}


	/**
	 * Returns false when no element is selected; otherwise it searches the group's tree for that
	 * element.
	 */
	private boolean checkForSelectedElementInSelectedGroup(Model3DGroup group)
	{
		if (null == selectedElement)
		{
			return false;
		}
		
		return check(group);
	}
	

	/**
	 * Depth-first search that stops at the first match. A Model3DElement child is only compared
	 * and never searched further; other Group children are searched recursively.
	 */
	private boolean check(Group g)
	{
		boolean result = false;
		for (int i = 0, n = g.numChildren(); i < n; i++)
		{
			Node child = g.getChild(i);
			if (child instanceof Model3DElement) {
				if (child.equals(selectedElement)) {
					return true;
				}
			} else if (child instanceof Group) {
				result = check((Group) child);
				if (result) {
					return result;
				}
			}
		}
		
		return result;
	}
}
