/*
 * Connects annotation commands, contextual menus and viewpoint changes to the annotation scene
 * graph of one 3D view. Commands arrive in propertyChange as named property events. They build,
 * show, hide, delete or relabel workspace and annotation groups under the view's annotation layer,
 * tracking the group in progress in currentWorkNode, currentAnnotNode and annotationId. Feature
 * interactors registered through fillInteractorsTable are kept in a table keyed by command name,
 * and the matching one is made exclusively active when its command arrives. A right click on a
 * picked feature produces a list of menu labels, and the chosen label opens the graphical or text
 * dialog, toggles visibility or deletes features, reporting to FeatureListeners. cleanup detaches
 * every listener and clears all references, so it is called last.
 */
package com.lanvebex.catweb.annot.interactor;

import com.lanvebex.catweb.annot.command.AnnotationCommand;
import com.lanvebex.catweb.annot.event.AnnotationEvent;
import com.lanvebex.catweb.annot.event.AnnotationListener;
import com.lanvebex.catweb.annot.event.FeatureEvent;
import com.lanvebex.catweb.annot.event.FeatureListener;
import com.lanvebex.catweb.base.annot.event.InteractorEvent;
import com.lanvebex.catweb.base.annot.event.InteractorListener;
import com.lanvebex.catweb.base.annot.event.InteractorManager;
import com.lanvebex.catweb.base.annot.interactor.AnnotationInteractor;
import com.lanvebex.catweb.base.annot.interactor.FeatureText;
import com.lanvebex.catweb.base.annot.interactor.MoveAnnotations;
import com.lanvebex.catweb.base.annot.interactor.SelectAnnotationManager;
import com.lanvebex.catweb.base.annot.util.GraphicalPanel;
import com.lanvebex.catweb.base.annot.util.SettingsDispatcher;
import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.annot.util.TextPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.catlet.view.CatletInteractorManager;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.visu.annot.AnnotEllipseNode;
import com.lanvebex.catweb.visu.annot.AnnotRectangleNode;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.AnnotationGroupOfLeaf;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.annot.AnnotationsLayer;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.event.ViewpointChangedEventListener;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementation of a graphic manager in order the InteractionManager could
 * manage annotation features.
 */

public class GraphicManager implements ViewInterface, 
									   ContextualMenuListener,
									   ViewpointChangedEventListener,
									   ActionListener,
									   AnnotationListener,
									   InteractorListener {

	/**
	 * Maps a command name such as "text" to its AnnotationInteractor; filled by
	 * fillInteractorsTable and looked up by propertyChange whenever the property name is one of
	 * its keys.
	 */
	private Hashtable featureInteractors;
	/**
	 * Identifier of the annotation whose group is currentAnnotNode; propertyChange compares its
	 * work and annotation numbers with incoming identifiers to decide whether to reuse the
	 * workspace group, add an annotation group, or create both. Null means no annotation is in
	 * progress.
	 */
	private IdentifierOfAnnotation annotationId;
	/**
	 * Annotation layer of the scene; reread from the scene on open and on the Restore command
	 * because the scene can be replaced.
	 */
	private AnnotationsLayer rootNodeOfAnnotations = null;
	//	- currentWorkNode : The root annotative node of the current workspace
	//	- currentAnnotNode : The root annotative node of the current annotation
	private AnnotationGroup currentAnnotNode = null;
	/**
	 * Set to null after a Delete or after a viewpoint change that leaves the workspace;
	 * createResult and showFeature change it temporarily and restore it before returning.
	 */
	private AnnotationGroup currentWorkNode = null;
	/**
	 * Receivers of the menu label lists built here; copied under the object lock before each
	 * dispatch.
	 */
	private Vector contextualMenuListeners;
	/**
	 * Receivers of Delete, Add_URL and forwarded interactor events, all delivered as
	 * FeatureEvents.
	 */
	private Vector featuresListeners = null;

	//	- view : The current view
	private View view = null;
	//	- panel : Handle the dialog box for the graphical attribute of
	//            annotation features
	private GraphicalPanel panel = null;
	//	- textPanel : Handle the dialog box for the text of annotation features
	private TextPanel textPanel = null;
	//	- parseAnnotTree : parse the scene graph in order node of annotation
	//                      tree, looking for meaningfull data.
	private ParseAnnotationTree parseAnnotTree = null;
	/**
	 * Nearest enclosing Frame of the view's GUI, found in the constructor; owner of the graphical
	 * and text dialogs.
	 */
	Container parentToCreateDlg = null;
	/**
	 * Nearest enclosing CATlet of the view, passed to dialog creation and cleanup.
	 */
	Component catlet = null;
	/**
	 * GUI of the view, used only to clear its status bar when an AnnotationEvent arrives.
	 */
	ModellerPanel modellerPanel = null;
	/**
	 * Holds the picked leaves and the tree selection; the menus, deletion and the graphical panel
	 * all read from it.
	 */
	private SelectAnnotationManager selectManager = null;
	/**
	 * Viewpoint saved when a workspace group is created; viewpointChanged does not leave the
	 * workspace when the view returns to it.
	 */
	private Viewpoint currentVpt = null;
	
	/**
	 * Constructor
	 *
	 * @param	ViewInterface viewInterface
     * @exception 	None
	 */
	public GraphicManager(ViewInterface viewInterface) {
		// The view interface must be a CommonView; these casts throw ClassCastException otherwise.
		view = ((CommonView)viewInterface).getView3D();
		((CommonView)viewInterface).addContextualMenuListener(this);
		// Walks up the AWT parents to the enclosing CATlet, so the view must sit inside one.
		catlet = view.getParent();
		while(!(catlet instanceof CATlet))
			catlet = catlet.getParent();	
		// Likewise climbs to the enclosing Frame that will own the dialogs.
		parentToCreateDlg = viewInterface.getGUI().getParent();
		while(!(parentToCreateDlg instanceof Frame)) {
			parentToCreateDlg =	parentToCreateDlg.getParent();
		}
		featureInteractors = new Hashtable();
		rootNodeOfAnnotations = view.getScene().getAnnotations();
		contextualMenuListeners = new Vector(0);
		featuresListeners = new Vector(0);
		// The view listens to the menus built here while this object listens to the view's menu
		// requests, so a right click goes from the view to contextualMenuCreationAsked and back to
		// the view through fireContextualMenuEvent.
		addContextualMenuListener((ContextualMenuListener)viewInterface);
		parseAnnotTree = new ParseAnnotationTree(view);
		selectManager = new SelectAnnotationManager(view,this);
		modellerPanel = (ModellerPanel)((CommonView)viewInterface).getGUI();
	}

	/**
	 * Get 2D or 3D annotation layer considering the current viewpoint
	 *
	 * @param None
	 * @return 	Group
	 * @exception 	None
	 */
	private Group getAnnotLayer() {
		if (view.getViewpoint() instanceof Viewpoint3D) {
			return rootNodeOfAnnotations.getAnnot2D();
		} else
			return rootNodeOfAnnotations.getAnnot3D();
	}
		
	/**
	 * Inherited from AnnotationListener
	 *
	 * @param PropertyChangeEvent event
	 * @return 	None
	 * @exception 	None
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Retrieve type of command
		if (event.getSource() instanceof AnnotationListener) {
			view.repaint();
			// The property name is the command. The new value carries either one
			// IdentifierOfAnnotation or a Vector of them, and the old value carries
			// command-specific data: a Viewpoint, a result group name or a URL.
			String str = event.getPropertyName();
			// SelectRoundButton returns before unableFeatures, so a running interactor stays
			// active.
			if (str.equals("SelectRoundButton")) {
				return;
			} else {
                // Every other command first deactivates all feature interactors and unfreezes the
                // view's interactors, so a feature interactor is active afterwards only if this
                // command reactivates one.
                unableFeatures();
				Object newValue = event.getNewValue();
				IdentifierOfAnnotation currentIOA = null;
				Vector vectIOA = null;
				// Only one of currentIOA and vectIOA gets set: commands handling a single
				// identifier expect currentIOA, those handling several expect vectIOA.
				if (newValue instanceof IdentifierOfAnnotation)
					currentIOA = (IdentifierOfAnnotation)newValue;
				else if (newValue instanceof Vector)
					vectIOA = (Vector)newValue;
				// New_Annot command
				if (str.equals("New_Annot")) {
					// The previous workspace is hidden before a new annotation starts.
					if (currentWorkNode != null)
						parseAnnotTree.setShow(currentWorkNode, false); 
					// Same workspace as the annotation in progress: an annotation group is added
					// only if the annotation number differs. For example, annotationId with work
					// 3, annotation 1 and an incoming work 3, annotation 2 add "annot2" under the
					// existing "workspace3". A different workspace, or none in progress, creates a
					// new workspace group with its first annotation group.
					if (annotationId != null && annotationId.getWork() == currentIOA.getWork()) {
						if (annotationId.getAnnotation() != currentIOA.getAnnotation()) {
							createNodeForAnnotation(currentIOA);
						}
					} else{
						AnnotationGroup workNode = createNodeForWorkspace(currentIOA, getAnnotLayer());
						Object oldValue = event.getOldValue();
						// When the old value is a Viewpoint, it is the view at creation time; it
						// is stored encoded on the workspace node and kept in currentVpt.
						if (oldValue instanceof Viewpoint) {
							currentVpt = (Viewpoint)oldValue;
							workNode.setEncodedViewpoint(Viewpoint.encode(currentVpt));
						}
					}
					// A New_Annot cancels any pending text entry dialog.
					removeTextToAddDialogBox();
				} else if (str.equals("Delete")) {
					Group currentAnnotGroup = null;
					Node tempoAnnotNode = null;
					// Each identifier is located from the annotation root. Nodes that are found
					// are detached from their parents; identifiers with no node are skipped.
					for (int i = 0; i < vectIOA.size();i++) {	
						tempoAnnotNode =
							parseAnnotTree.parseTree(rootNodeOfAnnotations,(IdentifierOfAnnotation)vectIOA.elementAt(i));
						if (tempoAnnotNode != null)
							currentAnnotGroup = tempoAnnotNode.getParent();
						if (currentAnnotGroup != null) {
							currentAnnotGroup.removeChild(tempoAnnotNode);
							currentAnnotGroup = null;
						}
					}
					// The workspace in progress is forgotten after a delete, so the next feature
					// command builds a new workspace group.
					currentWorkNode = null;
					annotationId = null;
					view.repaint();	
				} else if (featureInteractors.containsKey(str)) {
					AnnotationInteractor ainter =(AnnotationInteractor)featureInteractors.get(str);
					if (annotationId != null && annotationId.getWork() == currentIOA.getWork()) {
						if (annotationId.getAnnotation() != currentIOA.getAnnotation()) {
							createNodeForAnnotation(currentIOA);
						}
					} else{
						AnnotationGroup workNode = createNodeForWorkspace(currentIOA, getAnnotLayer());
						Object oldValue = event.getOldValue();
						if (oldValue instanceof Viewpoint) {
							currentVpt = (Viewpoint)oldValue;
							workNode.setEncodedViewpoint(Viewpoint.encode(currentVpt));
						}
					}	
					// Any exception while showing the workspace is printed and dispatch continues.
					try {
						currentWorkNode.setVisible(true);
					} catch (Exception e) {
						System.out.println("Caught Exception in GraphicManager.propertyChange()"+e);
					}
									
					// text command
					if (str.equals("text"))	{
						((FeatureText)ainter).showDialog();
					} else if (featureInteractors.containsKey("text")) {
						// For every feature other than text, a pending text dialog is closed.
						FeatureText tempoFeature = (FeatureText)featureInteractors.get("text");
						if (tempoFeature != null)
							tempoFeature.hidePanel();
					}
					
					// The interactor draws into the current annotation group; priority 100 lifts
					// it above the 45 given by unableFeatures.
					ainter.setCurrentNode(currentAnnotNode);
					ainter.setPriority(100);
					selectManager.unSelectLeafAndBag();
					view.repaint();
					// Freezing the view's interactors and then making this one exclusively active
					// gives it the mouse until the next command calls unableFeatures.
					view.freezeInteractors();
					CatletInteractorManager.setExclusiveActive((BasicInteractor)ainter);
				} else if (str.equals("BackToAnnot")) {
					// The old value must be the Viewpoint to restore.
					backOnAnnotation(currentIOA,(Viewpoint)event.getOldValue());
												
					//Results command
				} else if (str.equals("Results")) {
					String rgName = (String)event.getOldValue(); // will
																 // go
																 // to
																 // root
																 // annot
					createResult(vectIOA, rgName);	
					// After createResult, the workspace in progress is shown again and only
					// visible content of the current annotation is displayed.
					if (currentWorkNode != null)
						currentWorkNode.setVisible(true);
					parseAnnotTree.setShowOnlyVisible(currentAnnotNode,true);
					view.repaint();
					
					// Graphical command
				} else if (str.equals("Graphical")) {
					Node tempoAnnotNode = null;
					// The tree selection is rebuilt from the identifiers: leaf features are added
					// directly and groups contribute their children, before the graphical panel
					// opens on that selection.
					selectManager.razTreeSelection();
					for (int i = 0; i < vectIOA.size();i++) {
						tempoAnnotNode =
							parseAnnotTree.parseTree(rootNodeOfAnnotations,(IdentifierOfAnnotation)vectIOA.elementAt(i));
						if (tempoAnnotNode instanceof AnnotationInterface)
							selectManager.addElementInTreeSelection(tempoAnnotNode);
						else
							selectManager.findChildrenInSelection((Group)tempoAnnotNode);
						tempoAnnotNode = null;	
					}
					// State 0 is the same value the contextual menu uses; AnnotationEvent passes 1
					// for Color and 2 for Font.
					displayGraphicalProperties(0);
				} else if (str.equals("show")) {
					showFeature(vectIOA);
				} else if (str.equals("Restore")) { 
					// Restore rereads the annotation root from the scene. The identifier then
					// names the workspace group to resume, or is null for none, and becomes
					// annotationId as given.
					rootNodeOfAnnotations = view.getScene().getAnnotations();
					Node node = null;
					if (currentIOA != null) {
						node =
							parseAnnotTree.parseTree(rootNodeOfAnnotations,currentIOA);
						currentWorkNode = (AnnotationGroup)node;
					} else {
						currentWorkNode = null;
					}
					annotationId = currentIOA;
				} else if (str.equals("url")) {
					Node node = null;
					// The old value is the URL. It is set on every found node that is a feature or
					// an annotation group, and other nodes are skipped.
					String tempoUrl = (String)event.getOldValue();
					for (int i = 0; i < vectIOA.size();i++) {    
						node =
							parseAnnotTree.parseTree(rootNodeOfAnnotations,(IdentifierOfAnnotation)vectIOA.elementAt(i));
						if (node instanceof AnnotationInterface ||
							node	instanceof AnnotationGroup)    
							node.setUrl(tempoUrl);
						node = null;
					}
				}
			}
		}
	}
	/**
	 * remove text interactor anti dialog box to add a text.
	 *
	 * @param	none
     * @return	void
	 * @exception none
	 */
	private void removeTextToAddDialogBox() {
		// if a tex dialog box is askin we going to annulate it !!
		FeatureText tempoFeature = null;
		// The text interactor's panel and this object's text dialog are both closed, but only when
		// a text interactor is registered.
		if (featureInteractors.containsKey("text")) {
			tempoFeature = (FeatureText)featureInteractors.get("text");
			if (tempoFeature != null)
				tempoFeature.hidePanel();
			if (null != textPanel) textPanel.showDlg(false);
		}
	}
	/**
	 * unable feature
	 * @param	none
     * @return	void
	 * @exception 	none
	 */
	private void unableFeatures() {
		Enumeration interactors = featureInteractors.elements();
		BasicInteractor currentInteractor = null;
		// Unfreezing undoes the freezeInteractors call made when a feature interactor was last
		// activated.
		view.unfreezeInteractors();
		while(interactors.hasMoreElements()) {
			currentInteractor = (BasicInteractor)interactors.nextElement();
			currentInteractor.setActive(false);
			// 45 is the idle priority; activation in propertyChange raises it to 100.
			currentInteractor.setPriority(45);
		}
	}
	/**
	 * Create a new node for a workspace
	 *
	 * @param	IdentifierOfAnnotation id
	 * @param	Group tempoViewpoint
     * @return	AnnotationGroup
	 * @exception 	None
	 */
	private AnnotationGroup createNodeForWorkspace(IdentifierOfAnnotation id, Group tempoViewpoint) {
		// Builds a group named "workspace" plus the work number (work 7 gives "workspace7") and
		// attaches it under the given layer. Its first annotation group is added before the
		// workspace tag is set, and createNodeForAnnotation relies on currentWorkNode already
		// being the new group.
		currentWorkNode = new AnnotationGroup();
		Long l = new Long(id.getWork());
		currentWorkNode.setName("workspace"+l.toString());
		tempoViewpoint.addChild(currentWorkNode);
		createNodeForAnnotation(id);
		// Tags the workspace with its work number and 0.
		currentWorkNode.setIOAValues(id.getWork(), 0);
		return currentWorkNode;
	}

	/**
	 * Create a new node annotation
	 *
	 * @param	IdentifierOfAnnotation id
	 * @return	AnnotationGroup
     * @exception  None
	 */
	private AnnotationGroup createNodeForAnnotation(IdentifierOfAnnotation id) {
		// Names the group "annot" plus the annotation number, for example "annot2", and adds it
		// under currentWorkNode, which must already be set.
		currentAnnotNode = new AnnotationGroup();
		Long l = new Long(id.getAnnotation());
		currentAnnotNode.setName("annot"+l.toString());
		currentWorkNode.addChild(currentAnnotNode);
		// A copy with node 0 serves as the identifier of the annotation as a whole and becomes
		// annotationId.
		annotationId = (IdentifierOfAnnotation)id.clone();
		annotationId.setNode(0);
		currentAnnotNode.setIOA(annotationId);
		return currentAnnotNode;
	}
	
	/**
	 * Backtrack coming from annotation editor
	 *
	 * @param	IdentifierOfAnnotation id
	 * @param	Viewpoint vpt
	 * @return	 none
     * @exception  None
	 */
	private void backOnAnnotation(IdentifierOfAnnotation id, Viewpoint vpt) {
		// Hides the workspace being edited before switching to another one.
		if (currentWorkNode != null)
			parseAnnotTree.setShow(currentWorkNode, false);
		// this case we have a feature. so we build a temporary identifier
		// with node equal 0
		IdentifierOfAnnotation currentIOA = null;
		// A feature identifier becomes its annotation's identifier by setting node 0, so parseTree
		// returns the annotation group; workspace and annotation identifiers are searched as
		// given.
		if (id.isaFeature()) {
			currentIOA = (IdentifierOfAnnotation)id.clone();
			currentIOA.setNode(0);
		} // this has to be an annotation
		else {
			currentIOA = id;
		}
		Node node =
			parseAnnotTree.parseTree(rootNodeOfAnnotations,currentIOA);
		// A workspace shows its whole group. Otherwise the found annotation group's parent is its
		// workspace, which is made visible while only that annotation's content is shown.
		if (id.isaWorkspace()) {
			currentWorkNode = (AnnotationGroup)node;
			currentAnnotNode = null;
			parseAnnotTree.setShow(currentWorkNode, true);
		} else { // this has to be an annotation feature selected
			currentWorkNode = (AnnotationGroup)node.getParent();
			currentAnnotNode = (AnnotationGroup)node;
			currentWorkNode.setVisible(true);
			parseAnnotTree.setShow(currentAnnotNode, true);
		}
		// annotationId keeps the original identifier, feature number included.
		annotationId = id;
		// Restores a clone of the saved viewpoint and fires the change with this object as source,
		// which viewpointChanged then ignores.
		view.setViewpoint((Viewpoint)vpt.clone());
		view.refresh();
		view.fireViewpointChangedEvent(new ViewpointChangedEvent(this, view.getViewpoint()));		
	}
	
	/**
	 * Create results
	 *
	 * @param	Vector cloneVectOfIOA
	 * @param	String rgName
	 * @return	void
     * @exception  None
	 */
	private void createResult(Vector cloneVectOfIOA, String rgName) {
		//		- currentWorkNode : The root annotative node of the current workspace
		//	- currentAnnotNode : The root annotative node of the current
		//                           annotation
		AnnotationGroup tempoWorkNode = currentWorkNode;
		// The current workspace and annotation are saved here and restored at the end, so the
		// method relabels nodes without changing what is in progress.
		AnnotationGroup tempoAnnotNode = currentAnnotNode;
		// find the root group among the 3D root node children
		Enumeration children = rootNodeOfAnnotations.getAnnot3D().getAllChildren();
		// Searches the top-level 3D annotation groups for the one named rgName.
		AnnotationGroup currentTempoNode = null;
		boolean flag = true;
		currentWorkNode = null;
		while(flag && children.hasMoreElements()) {
			currentTempoNode = (AnnotationGroup)children.nextElement();
			if (currentTempoNode.getName().equals(rgName)) {
				flag = false;
				currentWorkNode = currentTempoNode;
			}
		}
		// A result group without an identifier gets a copy of the first identifier with node and
		// annotation set to 0, which makes it workspace-level.
		if (currentWorkNode.getIOA() == null) {
			IdentifierOfAnnotation tempoIOA =
				(IdentifierOfAnnotation)cloneVectOfIOA.elementAt(0);
			IdentifierOfAnnotation tempoIOA2 = (IdentifierOfAnnotation)tempoIOA.clone();
			tempoIOA2.setNode(0);
			tempoIOA2.setAnnotation(0);
			currentWorkNode.setIOA(tempoIOA2);
		}
		children = currentWorkNode.getAllChildren();
		currentTempoNode = null;
		currentAnnotNode = null;
		// Within that group, the first child named "tempoNode" is taken as the fresh result
		// annotation.
		while(children.hasMoreElements() && currentAnnotNode == null) {
			currentTempoNode = (AnnotationGroup)children.nextElement();
			AnnotationCommand.trace.println("Faut que je trouve tempoNode "+currentTempoNode.getName());			
			if (currentTempoNode.getName().equals("tempoNode"))
				currentAnnotNode = currentTempoNode;
		}
		if (currentAnnotNode != null) {
			
			// The result annotation is renamed "result" and tagged with the first identifier at
			// node 0. Its children are then matched to the identifiers by position: the i-th child
			// takes the i-th identifier and rgName as its name, so the vector needs at least as
			// many entries as there are children.
			IdentifierOfAnnotation tempoIOA = 
				(IdentifierOfAnnotation)cloneVectOfIOA.elementAt(0);
			IdentifierOfAnnotation tempoIOA2 = (IdentifierOfAnnotation)tempoIOA.clone();
			tempoIOA2.setNode(0);
			currentAnnotNode.setIOA(tempoIOA2);
			currentAnnotNode.setName("result");
			children = currentAnnotNode.getAllChildren();
			int i = 0;
			Object obj = null;
			while (children.hasMoreElements()) {
				obj = children.nextElement();
				tempoIOA = (IdentifierOfAnnotation)cloneVectOfIOA.elementAt(i);
				((AnnotationInterface)obj).setIOA(tempoIOA);
				((Node)obj).setName(rgName);
				i ++;
			}
		} else {
			AnnotationCommand.trace.println("currentAnnotNode null");
		}
		currentWorkNode = tempoWorkNode;
		currentAnnotNode = tempoAnnotNode;
	}
	
	/**
	 * Display panel for graphical properties
	 *
     * @param	int state : axe which one we want graphical properties.
     * @return	void
	 * @exception  None.
	 */
	private void displayGraphicalProperties(int state) {
		// Does nothing until fillInteractorsTable has created the panel.
		if (panel != null) {
			// The tree selection takes precedence; when it is null or empty, the picked leaves are
			// used instead.
			List vectOfNode = selectManager.getTreeSelection();
			if (vectOfNode == null || vectOfNode.size() == 0) 
				vectOfNode = selectManager.getSelectionOfLeaf();
			AnnotationCommand.trace.println("displayGraphicalProperties "+vectOfNode);
			if (vectOfNode != null)
				panel.setAnnotationInterface((List)vectOfNode.clone());
			else
				panel.setAnnotationInterface(null);
			selectManager.razTreeSelection();
			// The dialog opens only when the panel accepts the requested state.
			if (panel.setState(state))
				panel.showDlg(true);
		}
	}

	/**
	 * show or not features
	 *
	 * @param	Vector vectIOA : represent a vector of features identifiers.
	 * @return	void
	 * @exception  None.
	 */
	private void showFeature(Vector vectIOA) {
		Node tempoNode = null;
		IdentifierOfAnnotation tempoIOA = null;
		IdentifierOfAnnotation currentIOA = null;
		// Toggles visibility for each identifier. The current workspace and annotation fields
		// serve as scratch here and are restored after the loop.
		AnnotationGroup tempoWorkNode = currentWorkNode; 
		AnnotationGroup tempoAnnotNode = currentAnnotNode;
		for (int i = 0; i < vectIOA.size(); i++) {
			currentIOA = (IdentifierOfAnnotation)vectIOA.elementAt(i);
			// Features are looked up through their annotation group by setting node 0 on a clone.
			if (currentIOA.isaFeature()) {
				tempoIOA = (IdentifierOfAnnotation)currentIOA.clone();
				tempoIOA.setNode(0);
			} else
				tempoIOA = currentIOA;
			tempoNode = parseAnnotTree.parseTree(rootNodeOfAnnotations, tempoIOA);
			
			// workspace case
			if (currentIOA.isaWorkspace()) {
				// A workspace identifier shows the workspace with all its content.
				currentWorkNode = (AnnotationGroup)tempoNode;
				currentAnnotNode = null;
				parseAnnotTree.setShow(currentWorkNode, true);
			} // annotation case looks if one annotation containing this context appears
			else if (currentIOA.isaAnnotation()) {
				IdentifierOfAnnotation tempoIOA2 = (IdentifierOfAnnotation)currentIOA.clone();
				// If the enclosing workspace is also in the request, this identifier is skipped
				// and the loop goes on with the next one.
				tempoIOA2.setAnnotation(0);
				if (vectIOA.contains(tempoIOA2))
					continue;
				// An annotation group's parent is its workspace, which is made visible.
				currentWorkNode = (AnnotationGroup)tempoNode.getParent();
				currentAnnotNode = (AnnotationGroup)tempoNode;
				currentWorkNode.setVisible(true);
				Enumeration enum2 = currentAnnotNode.getAllChildren();
				boolean isVisible = false;
				boolean isDefined = true;
				// aio marks the first child, whose visibility serves as the reference value for
				// the comparison.
				int aio = 0;
				// if the visible annotation is the workspace context 
				// we just have to invert currentAnnotNode visibility value
				if (!currentWorkNode.getName().startsWith("workspace")) {
					Node tempoFeature = null;
					while(enum2.hasMoreElements()) {
						tempoFeature = (Node)enum2.nextElement();
						if (aio == 0) {
							aio ++;
							isVisible = tempoFeature.isVisible();
							continue;
						} else {
							if (isVisible == tempoFeature.isVisible())
								isDefined = true;
							else
								isDefined = false;
						}
					}
					// When isDefined holds, the reference visibility is inverted for the whole
					// annotation; otherwise the annotation is shown.
					if (isDefined) {
						parseAnnotTree.setShow(currentAnnotNode, !isVisible);
					} else {
						parseAnnotTree.setShow(currentAnnotNode, true);
					}
				} else {
					// Inside a "workspace" group, the annotation group's own visibility flag is
					// inverted.
					if (currentAnnotNode.isVisible())
						parseAnnotTree.setShow(currentAnnotNode, false);
					else
						parseAnnotTree.setShow(currentAnnotNode, true);
				}
			} // feature case
			else if (currentIOA.isaFeature()) {
				// A feature whose annotation or workspace is also requested is skipped. The
				// setAnnotation call changes tempoIOA between the two checks.
				if (vectIOA.contains(tempoIOA))
					continue;
				tempoIOA.setAnnotation(0);
				if (vectIOA.contains(tempoIOA))
					continue;
				// The annotation group and its workspace are made visible so that the toggled
				// feature can appear.
				currentWorkNode = (AnnotationGroup)tempoNode.getParent();
				currentAnnotNode = (AnnotationGroup)tempoNode;
				currentWorkNode.setVisible(true);
				currentAnnotNode.setVisible(true);
				Enumeration children = currentAnnotNode.getAllChildren();
				Node tempoFeature = null;
				while(children.hasMoreElements()) {
					tempoFeature = (Node)children.nextElement();
					AnnotationInterface currentFeat = (AnnotationInterface)tempoFeature;
					// Only the child whose identifier equals the requested feature is toggled.
					// Before that, the first MoveAnnotations interactor found in the view drops
					// its selection.
					if (currentIOA.equals(currentFeat.getIOA())) {
						Enumeration enum2 = view.getInteractorList().elements();
						BasicInteractor currentInteractor = null;
						while(enum2.hasMoreElements()) {
							currentInteractor = (BasicInteractor)enum2.nextElement();
							if (currentInteractor instanceof MoveAnnotations) {
								((MoveAnnotations)currentInteractor).deleteSelection();
								break;
							}
						}
						if (tempoFeature.isVisible())
							tempoFeature.setVisible(false);
						else
							tempoFeature.setVisible(true);
					}
				}
			}
		}
		currentWorkNode = tempoWorkNode;
		currentAnnotNode = tempoAnnotNode;
		view.repaint();
	}
	
	/**
	 * Fire a ContextualMenuEvent to the registered listeners
	 *
	 * @param	ContextualMenuEvent event
	 * @return	None.
	 * @exception  None.
	 */
	public void fireContextualMenuEvent(ContextualMenuEvent event) {
		// Listeners are copied under the lock and called outside it, so a listener can add or
		// remove listeners without affecting the current pass.
		Vector listeners = new Vector();
		synchronized(this) {
			listeners = (Vector)contextualMenuListeners.clone();
		}
		
		for(int i=0 ; i < listeners.size() ; i++) {
			// Redirect the ContextualMenuEvent to the right action
			// method: 0 creation, 1 display, 2 selection.
			if (event.getType() == ContextualMenuEvent.ASK_CREATION)
				((ContextualMenuListener)listeners.elementAt(i)).
					contextualMenuCreationAsked(event);
			else if (event.getType() == ContextualMenuEvent.ASK_DISPLAY)
				((ContextualMenuListener)listeners.elementAt(i)).
					contextualMenuDisplayAsked(event);
			else if (event.getType() == ContextualMenuEvent.SELECTED)
				((ContextualMenuListener)listeners.elementAt(i)).
					contextualMenuSelected(event);
		}
	}
	
	
	
	/**
	 * Register or unregister a contextual menu listener.
	 *
	 * @param	ContextualMenuListener listener
	 * @return	None.
	 * @exception  None.
	 */
	public synchronized void addContextualMenuListener(ContextualMenuListener listener) {
		// Duplicates are kept, and each registration receives every event.
		contextualMenuListeners.addElement(listener);
	}
	/**
	 * Removes only the first matching registration.
	 */
	public synchronized void removeContextualMenuListener(ContextualMenuListener listener) {
		contextualMenuListeners.removeElement(listener);
	}
	
	/**
	 * Inherited from ContextualMenuListener to choose appropriate contextual menu
	 *
	 * @param	ContextualMenuEvent event
	 * @return	None.
	 * @exception  None.
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent event) {
		// Only requests coming from a CommonView are answered.
		if (!(event.getSource() instanceof CommonView)) return;
		// contextualAsked stays true until contextualMenuSelected resets it.
		selectManager.contextualAsked = true;
		Object menuObject = event.getContextualObject();
		String [] tempoVector = null;
		// With no point, or no annotation picked near it, the answer is an empty label list.
		if (menuObject == null) {
			fireContextualMenuEvent(new ContextualMenuEvent(this, new String[0]));
			return;
		}
		// test if a feature is near the mouse
		boolean annotationFound = false;
		// The contextual object must be a Point; its x and y are passed to the pick test.
		if (selectManager.isAnnotPicked(((Point)menuObject).x,((Point)menuObject).y) ) {
			annotationFound = true;
		}
		if (!annotationFound) {
			fireContextualMenuEvent(new ContextualMenuEvent(this, new String[0]));
			return;
		}
		List listOfSelection = selectManager.getSelectionOfLeaf();
		AnnotationCommand.trace.println("Selection : "+listOfSelection.toString());
		// Explore all selected elements to find what to display     
		parseAnnotTree.setCurrentNode((Node)listOfSelection.elementAt(0));
		Node node = parseAnnotTree.getCurrentNode();

		// Label choice, tested in this order: a single ellipse or rectangle offers adding text; a
		// selection lying only in 3D gets the four common labels; a single feature with text
		// offers modifying it; anything else gets the four common labels. A single ellipse or
		// rectangle matches the first test before any text check.
		if (listOfSelection.size() == 1 && 
			((node instanceof AnnotEllipseNode) ||
			 (node instanceof AnnotRectangleNode))) {
			tempoVector = new String[5];
			tempoVector[0] = StaticData.ADD_TEXT;
			tempoVector[1] = StaticData.DELETE_FEAT;
			tempoVector[2] = StaticData.GRAPHICAL_PROP;
			tempoVector[3] = StaticData.HYPERLINK;
			tempoVector[4] = StaticData.NOSHOW;		
		} 
		else if (selectManager.isSelectionOn3DOnly() == true) {
			tempoVector = new String[4];			
			tempoVector[0] = StaticData.DELETE_FEAT;
			tempoVector[1] = StaticData.GRAPHICAL_PROP;
			tempoVector[2] = StaticData.HYPERLINK;
			tempoVector[3] = StaticData.NOSHOW;
		}
		else if (listOfSelection.size() == 1 && node instanceof AnnotationInterface &&
				 ((AnnotationInterface)node).getText() != null) {
			tempoVector = new String[5];						
			tempoVector[0] = StaticData.MODIFY_TEXT;
			tempoVector[1] = StaticData.DELETE_FEAT;
			tempoVector[2] = StaticData.GRAPHICAL_PROP;
			tempoVector[3] = StaticData.HYPERLINK;
			tempoVector[4] = StaticData.NOSHOW;
		}
		
		else {
			tempoVector = new String[4];			
			tempoVector[0] = StaticData.DELETE_FEAT;
			tempoVector[1] = StaticData.GRAPHICAL_PROP;
			tempoVector[2] = StaticData.HYPERLINK;
			tempoVector[3] = StaticData.NOSHOW;
		}
		fireContextualMenuEvent(new ContextualMenuEvent(this,tempoVector));
	}
	
	
	/**
	 * Implementation of ContextualMenuListener for displaying asked contextual menu
	 *
	 * @param	ContextualMenuEvent
	 * @return	None.
	 * @exception  None.
	 */
	public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
	}
	
	/**
	 * Inherited from ContextualMenuListener to do the appropriate action
	 * selected in the graphical contextual menu
	 *
	 * @param	ContextualMenuEvent event
	 * @return	None
	 * @exception  None.
	 */
	
	public void contextualMenuSelected(ContextualMenuEvent event) {
		view.repaint();
		// The chosen label is matched against the StaticData labels. HYPERLINK reports Add_URL
		// with the selected identifiers, and NOSHOW toggles the selected features.
		String action = event.getSelectedLabel();
		
		if (action.compareTo(StaticData.HYPERLINK) == 0) {
			fireFeatureEvent(new FeatureEvent(this,new String("Add_URL"),selectManager.findIdentifierInSelection()));
		} else if (action.compareTo(StaticData.GRAPHICAL_PROP) == 0){
			displayGraphicalProperties(0);
		} else if (action.compareTo(StaticData.DELETE_FEAT) == 0)  {
			deleteFeature();
		} else if (action.compareTo(StaticData.ADD_TEXT) == 0)  {
			displayTextPanel("",TextPanel.ADD);
		} else if (action.compareTo(StaticData.MODIFY_TEXT) == 0)  {
			// MODIFY_TEXT reads the text of the node stored by contextualMenuCreationAsked.
			displayTextPanel(((AnnotationInterface)parseAnnotTree.getCurrentNode()).getText(),TextPanel.MODIFY);
		} else if (action.compareTo(StaticData.NOSHOW) == 0)  {
			showFeature(selectManager.findIdentifierInSelection());
		}
		// Ends the contextual phase opened in contextualMenuCreationAsked.
		selectManager.contextualAsked = false;
	}
	
	/**
	 * Create the Modal Dialog
	 *
	 * @param	String text, int state
	 * @return	void
	 * @exception  None.
	 */
	private void displayTextPanel(String text, int state) {
		// The text dialog is built once, on first use, with this object listening to its OK and
		// Cancel buttons; later calls only reset its text and state.
		if (textPanel == null) {
			textPanel = new TextPanel(false);
			((CATOvalButton)textPanel.getOKIF()).addActionListener(this);
			((CATOvalButton)textPanel.getCancelIF()).addActionListener(this);
			textPanel.createDlg((Frame)parentToCreateDlg,catlet);
			textPanel.setText(text);
		} else {
			textPanel.setText(text);
		}
		// The state, ADD or MODIFY, decides what actionPerformed does when OK is pressed.
		textPanel.setState(state);
		textPanel.showDlg(true);
	}
	
	/**
	 * Delete the selected feature
	 *
	 * @param 	None
	 * @return	void
	 * @exception  None.
	 */
	private void deleteFeature() {
		Node newNode = null;
		
		// Each picked feature is detached from its parent, and its identifier is collected once
		// even when several picked nodes share it.
		List selection = selectManager.getSelectionOfLeaf();
		
		Vector vectOfIOA = new Vector (selection.size());
		for (int i =0; i < selection.size(); i++) {
			newNode = (Node) selection.elementAt(i);
			if (newNode instanceof AnnotationInterface) {
				if (! vectOfIOA.contains(((AnnotationInterface)newNode).getIOA())) {
					vectOfIOA.addElement(((AnnotationInterface)newNode).getIOA());
				}
				Group tempoGroup = newNode.getParent();
				// A parentless node ends the method before listeners are told or the selection bag
				// is cleared.
				if (tempoGroup == null)
					return;
				tempoGroup.removeChild(newNode);
				// test if node has no child. 
				// In that case it will be deleted if it not a workspace
				Enumeration myEnum = tempoGroup.getAllChildren();
				if (currentWorkNode == null) {
					AnnotationCommand.trace.println("currentWorkNode null");
				} else {
					// An emptied parent group is removed from its own parent too, unless
					// currentWorkNode's name starts with "workspace".
					if (!myEnum.hasMoreElements() && ! currentWorkNode.getName().startsWith("workspace")) {
						Group tempoGroup2 = tempoGroup;
						tempoGroup2.getParent().removeChild(tempoGroup2);
					}
				}
				// An open text dialog is closed because its target may have been removed.
				if (textPanel != null && (textPanel.getState() == TextPanel.MODIFY || textPanel.getState() == TextPanel.ADD)) {
					textPanel.showDlg(false);
				}
			}
		}
		selectManager.razSelectionBag();
		// Listeners receive one Delete event holding all collected identifiers.
		fireFeatureEvent(new FeatureEvent(this,new String("Delete"),vectOfIOA));		
		view.repaint();
	}
	
	
	/**
	 * Register a feature listener
	 *
	 * @param	FeatureListener listener
	 * @return	void
	 * @exception  None.
	 */
	public synchronized void addFeatureListener(FeatureListener listener) {
		featuresListeners.addElement(listener);		
	}
	
	/** 
	 * Unregister a feature listener
	 *
	 * @param	FeatureListener listener
	 * @return	void
	 * @exception  None.
	 */
	public synchronized void removeFeatureListener(FeatureListener listener) {
		featuresListeners.removeElement(listener);		
	}
	
	/**
	 * Transmission to the FeatureListeners
	 *
	 * @param	FeatureEvent event
	 * @return	void
	 * @exception  None.
	 */
	public void fireFeatureEvent(FeatureEvent event) {
		Vector listeners = new Vector();
		synchronized(this) {
			listeners = (Vector)featuresListeners.clone();
		}
		for(int i=0 ; i < listeners.size(); i++) {
			((FeatureListener)listeners.elementAt(i)).featurePerformed(event);
		}
	}	
	
	/**
	 * Fill the interactors table
	 *
	 * @param	AnnotationInteractor interactor, String key
	 * @return	void
	 * @exception  None.
	 */
	public void fillInteractorsTable(AnnotationInteractor interactor, String key) {
		// A key that is already registered has its table entry replaced.
		featureInteractors.put(key, interactor);
		// Interactors start inactive; propertyChange activates them by key.
		interactor.setActive(false);
		view.addToInteractorList(interactor);
		if (interactor instanceof InteractorManager)
			((InteractorManager)interactor).addInteractorListener(this);
		// The interactor runs from a mouse-down to the following mouse-up.
		interactor.setStartWhen(new InputChar(Event.MOUSE_DOWN, 0, 1, 1, false));
		interactor.setStopWhen(new InputChar(Event.MOUSE_UP, 0, 0, 1, true));
		interactor.setView(view);
		// The graphical panel is shared by all interactors and created with the first one; each
		// interactor then listens to the panel's settings.
		if (panel == null) {
			panel = new GraphicalPanel(view);
			panel.createDlg((Frame)parentToCreateDlg,catlet);
		}
		panel.getSettingsDispatcher().addSettingListener(interactor);
	}
	
	/**
	 * To get the GUI
	 *
     * @param	None
     * @return	Component
     * @exception  None.
	 */
	public Component getGUI() {
		// This manager has no component of its own.
		return null;
	}
	
	/**
	 * Treat a ViewpointChanged Event
	 *  
	 * @param	ViewpointChangedEvent event
     * @return	void
     * @exception  None.
	 */
	public void viewpointChanged(ViewpointChangedEvent event) {
		// Test if user asked a new viewpoint otherwise just return
		if (! (view.getViewpoint() instanceof Viewpoint3D) || event.getSource() == this ||
			currentWorkNode == null || !(currentWorkNode.getName().startsWith("workspace")) || 
			(currentVpt != null && currentVpt.equals(event.getViewpoint()) )
			&& !(event.getSource() instanceof View && !((View)event.getSource()).spinStopped()) )
			return;
		else {
			
			// Reached when the workspace is left: the workspace is hidden, the text dialog closed,
			// the selection dropped and the current work and annotation forgotten. The return
			// above keeps the workspace when the view is not 3D, the event comes from this object,
			// no group is current, or its name does not start with "workspace". It also returns
			// when the new viewpoint equals currentVpt and the source is not a still-spinning
			// View. Since && binds tighter than ||, the spin test qualifies only the
			// saved-viewpoint test.
			parseAnnotTree.setShow(currentWorkNode, false); 
			removeTextToAddDialogBox();
			currentWorkNode = null;
			currentAnnotNode = null;
			annotationId = null;
			deleteSelection();
			view.repaint();
		}
	}
	/**
	 * Message coming when user open a new document
	 *
     * @param	None
     * @return	Void
     * @exception  None.
	 */
	public void open() {
		// A new document brings a new scene, so the annotation root is reread after the selection
		// is dropped.
		deleteSelection();
		rootNodeOfAnnotations = view.getScene().getAnnotations();
		selectManager.open();
	}
	
	/**
	 * Message coming when user exit document
	 *
     * @param	None
     * @return	Void
     * @exception  None.
	 */
	public void exitCommand() {
		// Closes the graphical and text dialogs and the text interactor's panel.
		selectManager.exitCommand();
		if (panel != null)
			panel.showDlg(false);
		if (textPanel != null)
			textPanel.showDlg(false);
		FeatureText tempoFeature = null;
		if (featureInteractors.containsKey("text")) {
			tempoFeature = (FeatureText)featureInteractors.get("text");
			if (tempoFeature != null)
				tempoFeature.hidePanel();
		}
	}
	
	/**
	 * Get the visible annotation
	 *
     * @param	
     * @return	Vector 
     * @exception  None.
	 */
	public Vector getVisibleAnnotation() {
		// Collects visible annotations, first from the current workspace and then from other
		// top-level 3D groups; returns null when nothing is found.
		Vector tempoVector = null;
		if (currentWorkNode != null)
			tempoVector = parseAnnotTree.getVisibleAnnotation(currentWorkNode);

		Enumeration children = rootNodeOfAnnotations.getAnnot3D().getAllChildren();
		AnnotationGroup group = null;
		Vector tempoPrint = null;
		IdentifierOfAnnotation tempoIOA = null;
		if (currentWorkNode != null)
			tempoIOA = currentWorkNode.getIOA();
		while (children.hasMoreElements()) {
			group = (AnnotationGroup)children.nextElement();
			// With a current workspace, a group is included only if it and the workspace both have
			// identifiers and they differ, so the workspace is not counted twice; without a
			// current workspace, every group is included.
			if (currentWorkNode == null || (group.getIOA() != null && tempoIOA != null && !group.getIOA().equals(tempoIOA))) {
				tempoPrint = parseAnnotTree.getVisibleAnnotation(group);
				if (tempoPrint != null) {
					if (tempoVector == null)
						tempoVector = new Vector(0);
					for (int i = 0; i < tempoPrint.size(); i++)
						tempoVector.addElement(tempoPrint.elementAt(i));
				}
			}
		}
		return tempoVector;
	}

	/**
	 * Get the all the annotations
	 *
     * @param	
     * @return	Vector 
     * @exception  None.
	 */
	public Vector getAllAnnotations() {
		// Returns a vector, empty when no top-level 3D group yields annotations.
		Vector tempoVector =  new Vector(0);
		Enumeration children = rootNodeOfAnnotations.getAnnot3D().getAllChildren();
		AnnotationGroup group = null;
		Vector tempoPrint = null;
		while (children.hasMoreElements()) {
			group = (AnnotationGroup)children.nextElement();
			tempoPrint = parseAnnotTree.getAllAnnotations(group);
			if (tempoPrint != null) {
				for (int i = 0; i < tempoPrint.size(); i++)
					tempoVector.addElement(tempoPrint.elementAt(i));
			}
		}
		return tempoVector;
	}

	/**
	 * Inherited from ActionListener
	 *
	 * @param	ActionEvent ae
	 * @return	void
	 * @exception  None.
	 */
    public void actionPerformed(ActionEvent ae) {
		// Only the text dialog's OK and Cancel buttons are handled.
		if (textPanel != null) {
			if (ae.getSource().equals((CATOvalButton)textPanel.getOKIF())) {
				textPanel.showDlg(false);
				
				// Looks for the FeatureText interactor among the registered ones.
				Enumeration interactors = featureInteractors.elements();
				boolean searchFinish = false;
				BasicInteractor interactor = null;
				AnnotationGroupOfLeaf tempoGroup = null;
				while (interactors.hasMoreElements() && !searchFinish) {
					interactor = (BasicInteractor)interactors.nextElement();
					if (interactor instanceof FeatureText)
						searchFinish = true;
				}
				// MODIFY on a group of leaves writes the text through its first rectangle or
				// ellipse child. MODIFY on a single feature sets its text directly. ADD attaches
				// new text to the current node.
				if (textPanel.getState() == TextPanel.MODIFY) {
					if (parseAnnotTree.getCurrentNode() instanceof AnnotationGroupOfLeaf) {
						Enumeration enum2 = ((AnnotationGroupOfLeaf)parseAnnotTree.getCurrentNode()).getAllChildren();
						Node currentNode = null;
						boolean isTrying = false;
						while (enum2.hasMoreElements() && !isTrying) {
							currentNode = (Node)enum2.nextElement();
							if (currentNode instanceof AnnotRectangleNode ||
								currentNode instanceof AnnotEllipseNode) {
								isTrying = true;
								tempoGroup = ((FeatureText)interactor).addTextInSelection(textPanel.getTextToWrite(),currentNode);
							}
						}
					}
					else
						((AnnotationInterface)parseAnnotTree.getCurrentNode()).setText(textPanel.getTextToWrite());
				}	
				else {
					((FeatureText)interactor).setView(view);
					tempoGroup = ((FeatureText)interactor).addTextInSelection(textPanel.getTextToWrite(),parseAnnotTree.getCurrentNode());
				}
				// A new text group replaces the current node in its parent annotation group, takes
				// over the node's identifier, and clears the selection bag.
				if (tempoGroup != null) {
					tempoGroup.setIOA(((AnnotationInterface)parseAnnotTree.getCurrentNode()).getIOA());
					currentAnnotNode = (AnnotationGroup)parseAnnotTree.getCurrentNode().getParent();
					currentAnnotNode.removeChild(parseAnnotTree.getCurrentNode());
					currentAnnotNode.addChild(tempoGroup);
					selectManager.razSelectionBag();
				}
				view.repaint();
			} else if (ae.getSource().equals((CATOvalButton)textPanel.getCancelIF())) {
				textPanel.showDlg(false);
				view.repaint();
			}
		}
	}

	public void deleteSelection() {
		selectManager.deleteSelection();
	}

	/**
	 * Replaces the picked leaves that the menus and deletion read.
	 */
	public void setSelection(List selection) {
		selectManager.setSelectionOfLeaf(selection);
	}

	/**
	 * Inherited from AnnotationListener
	 *
	 * @param	AnnotationEvent event
	 * @return	void
	 * @exception  None.
	 */
	
	public void actionPerformed(AnnotationEvent event) {
		modellerPanel.clearStatusBar();
		String action = event.getAction();
		// Color and Font open the graphical panel at states 1 and 2; other actions only clear the
		// status bar.
		if (action.equals("Color")) 
			displayGraphicalProperties(1);
		if (action.equals("Font")) 
			displayGraphicalProperties(2);
	}
	
	public SettingsDispatcher getSetDispatcher() {
		// Works only after fillInteractorsTable has created the panel.
		return panel.getSettingsDispatcher();
	}
	
	/**
	 * cleanup
	 *
	 * @param viewInterface
	 * @return void
	 * @exception None
	 */
	public void cleanup(ViewInterface viewInterface) {
		((CommonView)viewInterface).removeContextualMenuListener(this);
		// Undoes the two listener links made in the constructor.
		removeContextualMenuListener((ContextualMenuListener)viewInterface);
		selectManager.cleanup();
		selectManager = null;
		AnnotationInteractor tempoInteractor = null;
		// Each interactor is detached from the panel's dispatcher and from this object before the
		// table is dropped, and a FeatureText interactor also releases its own resources.
		Enumeration interactors = featureInteractors.elements();
		while(interactors.hasMoreElements()) {
			tempoInteractor = (AnnotationInteractor)interactors.nextElement();
			if (tempoInteractor instanceof FeatureText)
				((FeatureText)tempoInteractor).cleanup(catlet);
			panel.getSettingsDispatcher().removeSettingListener(tempoInteractor);
			if (tempoInteractor instanceof InteractorManager)
				((InteractorManager)tempoInteractor).removeInteractorListener(this);
		}
		featureInteractors.clear();
		featureInteractors = null;
		// The panel must exist here, which holds once fillInteractorsTable has been called.
		panel.cleanup(catlet);
		panel = null;
		if (textPanel != null) {
			((CATOvalButton)textPanel.getOKIF()).removeActionListener(this);
			((CATOvalButton)textPanel.getCancelIF()).removeActionListener(this);
			textPanel.cleanup(catlet);
			textPanel = null;
		}
		
		contextualMenuListeners.removeAllElements();
		contextualMenuListeners = null;
		
		featuresListeners.removeAllElements();
		featuresListeners = null;
		
		
		// All references are cleared, so methods that reach view or selectManager cannot be used
		// after cleanup; cleanSelectionBag checks selectManager for this reason.
		annotationId = null;
		rootNodeOfAnnotations = null;
		currentAnnotNode = null;
		currentWorkNode = null;
		view = null;
		parseAnnotTree = null;
		parentToCreateDlg = null;
		catlet = null;
		modellerPanel = null;
		
		currentVpt = null;
	}
	
	/**
	 * Interactor manager send an validate Event after an interactor has
	 * validate his settings.
	 *
	 * @param 	InteractorEvent event
	 * @return 	void
	 * @exception 	None
	 */
	public void processInteractorEvent(InteractorEvent event) {		
		// Any exception while forwarding or checking is printed and not rethrown.
		try {
			// Each interactor event is forwarded to FeatureListeners as a FeatureEvent with the
			// same action and identifiers.
			if (event != null)
				fireFeatureEvent(new FeatureEvent(this,event.getAction(),event.getIOA()));
			// When the text interactor deletes features that include the current node's
			// identifier, the text dialog for that node is closed.
			if (event.getSource() instanceof FeatureText && event.getAction().equals("Delete")) {
				IdentifierOfAnnotation currentIOA = ((AnnotationInterface)parseAnnotTree.getCurrentNode()).getIOA();
				Vector tempoVector = event.getIOA();
				for (int i = 0; i < tempoVector.size(); i++) {
					if (currentIOA.equals(tempoVector.elementAt(i))) {
						if (textPanel != null && textPanel.isVisible())
							textPanel.showDlg(false);
						return;
					}
				}
				return;
			}
		} catch (Exception e) {
			System.out.println("Caught an Exception within GraphicManager.processInteractorEvent()");
		}
	}
	
	/**
	 * Clean the selection bag
	 *
	 * @param 	None
	 * @return 	void
	 * @exception 	None
	 */
	public void cleanSelectionBag() {
		// Guarded because cleanup sets selectManager to null.
		if (null != selectManager) {
			selectManager.deleteSelection();
			selectManager.unSelectLeafAndBag();
		}
	}
}
