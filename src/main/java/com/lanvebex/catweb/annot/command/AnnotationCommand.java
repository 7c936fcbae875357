/*
 * Drives the annotation tool of a CATlet. It listens on the Hookup bus for registration, logon,
 * snapshot, CWA-file and viewpoint events. On first need it builds a WorkspaceManager and a
 * GraphicManager and wires them to the 3D view, the AnnotationPanel and its explore tree. setView
 * and setModel must run before any initialization, since initializeCommand builds nothing while
 * modellerPanel is null. start shows the panel and switches both select interactors to a
 * saved-then-overridden mode, stop puts those modes back, and cleanup undoes the wiring and the
 * bus subscriptions. Restoring a CWA file waits until a viewpoint is known, keeping the file name
 * in CWAFile meanwhile.
 */
package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.annot.interactor.GraphicManager;
import com.lanvebex.catweb.base.annot.interactor.FeatureArrow2;
import com.lanvebex.catweb.base.annot.interactor.FeatureEllipse;
import com.lanvebex.catweb.base.annot.interactor.FeatureLine2;
import com.lanvebex.catweb.base.annot.interactor.FeatureRectangle;
import com.lanvebex.catweb.base.annot.interactor.FeatureText;
import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.CreateCWAEvent;
import com.lanvebex.catweb.base.event.CreateCWAListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.event.ViewpointEvent;
import com.lanvebex.catweb.base.event.ViewpointListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.annot.AnnotToSnapshotEvent;
import com.lanvebex.catweb.catlet.annot.AnnotToSnapshotListener;
import com.lanvebex.catweb.catlet.annot.RegisteringEvent;
import com.lanvebex.catweb.catlet.annot.RegisteringListener;
import com.lanvebex.catweb.catlet.annot.SnapshotToAnnotEvent;
import com.lanvebex.catweb.catlet.annot.SnapshotToAnnotListener;
import com.lanvebex.catweb.catlet.annot.TransferableDataOfCommand;
import com.lanvebex.catweb.catlet.command.CATWEBLoadCommand;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

public class AnnotationCommand extends DataCommand implements RegisteringListener, 
											LogonListener, SnapshotToAnnotListener, 
											WindowListener, CreateCWAListener, ViewpointListener {

	private ModellerPanel							modellerPanel = null;
	private View									view = null;
	private WorkspaceManager						workManager;
	private GraphicManager							graphManager;	
	/**
	 * Set only after initializeCommand finishes every wiring step; it stops a second build and
	 * tells cleanup whether there is wiring to undo.
	 */
	private boolean									isAlready;
	/**
	 * Cleared when initialization or storing a registered command result throws; reported by
	 * isValid().
	 */
	private boolean									isValid = true;
	/**
	 * Receivers of AnnotToSnapshotEvent; nulled by cleanup when a panel existed, which is why
	 * removeSnapshotListener checks for null.
	 */
	private Vector									snapshotListeners;
	private String									user;
	/**
	 * Last viewpoint decoded from a ViewpointEvent; a CWA file is restored only once this is
	 * non-null.
	 */
	private Viewpoint								currentViewpoint;
	/**
	 * Name of a CWA file whose restore waits for the next viewpoint change; null when nothing is
	 * pending, and a later file replaces an earlier pending one.
	 */
	private String									CWAFile;
	/**
	 * Selection modes the two select interactors had before start overrode them; stop puts them
	 * back.
	 */
	private int										oldMaskSelect, oldMaskMSelect;
	/**
	 * Both come from the CommonView in setView: selectInteractor from getSelectInteractor(true),
	 * mSelectInteractor from getSelectInteractor(false).
	 */
	private Select									mSelectInteractor, selectInteractor;
	private AnnotationPanel							annotPanel;

	public AnnotationCommand() {
		super();
		selectInteractor = null;
		mSelectInteractor = null;
		oldMaskMSelect = 0;
		oldMaskSelect = 0;
		CWAFile = null;
		currentViewpoint = null;
		user = null;
		snapshotListeners = new Vector(0);
		isAlready = false;
		graphManager = null;
		workManager = null;
		annotPanel =  null;
		// One-slot arrays; setModel and setView fill index 0, and initializeCommand reads both.
		models = new Model[1]; 
		views = new ViewInterface[1]; 
		setStartingLabel(AnnotationLanguage.getMessagesString("AnnotationCommandLabel"));

		// cleanup removes these five subscriptions and the publisher registration in its finally
		// block.
		Hookup.subscribe(this, "com.lanvebex.catweb.catlet.annot.RegisteringListener");
		Hookup.subscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
		Hookup.subscribe(this, "com.lanvebex.catweb.catlet.annot.SnapshotToAnnotListener");
		Hookup.subscribe(this, "com.lanvebex.catweb.base.event.CreateCWAListener");
	    Hookup.subscribe(this, "com.lanvebex.catweb.base.event.ViewpointListener");
		Hookup.addPublisher(this);		    
		IdentifierFactory.createInstance();
		StaticData.loadData();
	 	trace.println("CONS ANNOT COMMAND");
	}
	public void stop() {
		if (annotPanel != null) {
			annotPanel.setVisible(false);
			if (annotPanel.getExplorePanel() != null)
				annotPanel.getExplorePanel().setVisible(false);
			// Walks up from the 3D view to the enclosing CATlet, so a CATlet must enclose the
			// view.
			Component c = ((Component)view).getParent();
			while ( !(c instanceof CATlet) )
				c = c.getParent();
			c.removeComponentListener(annotPanel);		  
			c.removeComponentListener(annotPanel.getExplorePanel());		  
		}
		// Runs only once the managers exist; the modes restored are those saved by the last start
		// that showed the panel.
		if (workManager != null) {	
			selectInteractor.setSelectionMode(oldMaskSelect);
			selectInteractor.setActive(false);
			mSelectInteractor.setSelectionMode(oldMaskMSelect);
			mSelectInteractor.setActive(false);
			selectInteractor.setRunAlso(false);
			mSelectInteractor.setRunAlso(false);
			graphManager.exitCommand();
			workManager.exitCommand();
		}
	}
	/**
	 * Called by start only when the panel is not yet visible. It hooks the panel and explore panel
	 * onto the enclosing CATlet's component events, which stop removes again.
	 */
	public void initialize() {
		trace.println("INIT annotation command");
		if (workManager != null) {	
			workManager.closeTree();	
			graphManager.open();
			Component c = ((Component)view).getParent();
			while ( !(c instanceof CATlet) )
				c = c.getParent();
			c.addComponentListener(annotPanel);		  
			c.addComponentListener(annotPanel.getExplorePanel());		  
			workManager.addCATlet(c);
		}
	}

	public void cleanup() {
		try { 
			trace.println("clean");
			// Teardown of the wiring runs only if initialization completed, since half-built state
			// has no matching adds.
			if (isAlready) {
				cleanupCommand();
				cleanupTreeExplore(); 
				workManager.cleanup();
				graphManager.cleanup(views[0]);
				annotPanel.cleanup();
			}		
			if (view != null)
				{
				selectInteractor=null;
				mSelectInteractor=null;
				modellerPanel = null;
				view = null;
				}
			currentViewpoint = null;
		} finally {
			// In finally so the command leaves the bus even if a teardown step throws.
			Hookup.removePublisher(this);
			Hookup.unsubscribe(this, "com.lanvebex.catweb.catlet.annot.RegisteringListener");
			Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
			Hookup.unsubscribe(this, "com.lanvebex.catweb.catlet.annot.SnapshotToAnnotListener");
			Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CreateCWAListener");
			Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.ViewpointListener");
			if (annotPanel != null)
				{
				snapshotListeners = null;
				annotPanel = null;			  	
				}
		}
	}		
	/**
	 * Reverses each listener link made by initializeTreeExplore between the tree view, the
	 * workspace manager and the model.
	 */
	private void cleanupTreeExplore() {
		AnnotModel m = workManager.getModel();
		AnnotView v = annotPanel.getExplorePanel().getTreeView();
		v.removeLeafListener(workManager);
		v.removeContextualMenuListener(workManager);
		m.removeItemListener(v);
		m.removeContextualMenuListener(v);
		m.removePropertyChangeListener(v);		
	}
	/**
	 * Removes every listener that initializeCommand added and also calls cleanup() on both
	 * horizontal bars.
	 */
	private void cleanupCommand() {
		workManager.removePropertyChangeListener(graphManager);
		graphManager.removeFeatureListener(workManager);	
		view.removeViewpointChangedEventListener(workManager);		
		view.removeViewpointChangedEventListener(graphManager);		
		HorizontalBar h1 = (HorizontalBar) annotPanel.getBarOfCommands();
		HorizontalBar h2 = annotPanel.getExplorePanel().getTopBand();
		h1.cleanup();
		h2.cleanup();
		h1.removeAnnotationListener(workManager);		
		h1.removeAnnotationListener(graphManager);		
		annotPanel.getExplorePanel().removeAnnotationListener(workManager);		
		annotPanel.getExplorePanel().removeAnnotationListener(graphManager);		
		workManager.removePropertyChangeListener(h2);			  
		workManager.removePropertyChangeListener(h1);			  
		annotPanel.removeWindowListener(annotPanel);
		annotPanel.removeWindowListener(this);
		annotPanel.getExplorePanel().removeWindowListener(this);		
		annotPanel.getExplorePanel().removeWindowListener(annotPanel.getExplorePanel());		
	}

	public void runCommand() {
		// Announces the command as selected and permanent; windowClosing sends the matching
		// UNSELECTED event.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.SELECTED,CommandEvent.PERMANENT));
	}

	/**
	 * Caches the interactors, the ModellerPanel GUI and the 3D view; initializeCommand cannot
	 * build anything before this has run.
	 */
	public void setView(ViewInterface v) {
		views[0] = v;
		selectInteractor  = ((CommonView)v).getSelectInteractor(true);
		mSelectInteractor = ((CommonView)v).getSelectInteractor(false);
		modellerPanel = (ModellerPanel) ((CommonView)views[0]).getGUI();				
		view = ((CommonView)views[0]).getView3D();
	}
	public void setModel(Model m) {
		models[0] = m;
	}
	public void start() {
		trace.println("############## Demarrage de la commande des annotations ######################");
		// Builds the managers on first start only; later starts reuse them.
		if (workManager == null)
			initializeCommand();
		else {
			trace.println("Workspace existe deja");
			if (workManager.manipulation)
				trace.println("manipulation on");
			else
				trace.println("Manipulation off");
			}		
		// annotPanel is created by initializeCommand, so this needs setView to have been called
		// first.
		if (annotPanel.isNotAlreadyVisible()) {
			initialize();
			oldMaskSelect = selectInteractor.getSelectionMode();
			oldMaskMSelect = mSelectInteractor.getSelectionMode();
			// Both interactors use mode 1024 while annotating; the old modes were saved just above
			// for stop.
			selectInteractor.setSelectionMode(1024);
			mSelectInteractor.setSelectionMode(1024);
			selectInteractor.setActive(true);
			mSelectInteractor.setActive(true);
			selectInteractor.setRunAlso(true);
			mSelectInteractor.setRunAlso(true);		
			Viewpoint v = workManager.getCurrentViewpoint();
			// Manipulation is turned off only when the view still shows the viewpoint the
			// workspace recorded; a null or different viewpoint turns it on.
			if (v!= null && view.getViewpoint().equals(v))
				workManager.setManipulation(false);
			else
				workManager.setManipulation(true);
			((DialogBox)annotPanel).show();
		}
		if (workManager.manipulation)
			trace.println("manipulation on");
		else
			trace.println("Manipulation off");
	}
	public boolean isValid() {
		return isValid;
	}

	/**
	 * Connects tree view events to the workspace manager and model changes to the tree view. It
	 * opens the root node only after the view listens to the model.
	 */
	private void initializeTreeExplore () {
		AnnotModel m = workManager.getModel();
		AnnotView v = annotPanel.getExplorePanel().getTreeView();
		v.addLeafListener(workManager);
		v.addContextualMenuListener(workManager);
		m.addItemListener(v);
		m.addContextualMenuListener(v);
		m.addPropertyChangeListener(v);		
		m.openNode(m.getRootNode());
	}
	/**
	 * Builds everything in one pass: panel, managers, listener links, feature interactors and
	 * explore tree. On any exception isAlready stays false and isValid becomes false.
	 */
	private void initializeCommand() {
		if (!isAlready) {
			setWaitingCursor();
			Component c = null;
			StaticData.loadData();
			try {	
				// Without a ModellerPanel nothing is built and workManager stays null.
				if (modellerPanel == null)
					return;
				// The panel's owner is the nearest enclosing Frame; an existing panel is kept and
				// reused.
				if (annotPanel == null) {
					c = ((Component) modellerPanel).getParent();
					while (!(c instanceof Frame)) {
						c = c.getParent();
						trace.println("parent null ?"+c);
						}
					annotPanel = new AnnotationPanel((Frame) c);
					}
				if (views[0] == null)
					trace.println("99999999999999999999999999999999 NULL VIEWS[0] 9999999999999999999999999999");
				// The server host is read from the model in slot 0, so setModel must have run.
				workManager = new WorkspaceManager(user, models[0].getServerHost(), view, modellerPanel);
				graphManager = new GraphicManager(views[0]);	
				workManager.addPropertyChangeListener(graphManager);
				graphManager.addFeatureListener(workManager);
				view.addViewpointChangedEventListener(workManager);
				view.addViewpointChangedEventListener(graphManager);
				annotPanel.createExplore((Frame)c);
				annotPanel.addWindowListener(annotPanel);
				annotPanel.addWindowListener(this);
				annotPanel.getExplorePanel().addWindowListener(this);
				annotPanel.getExplorePanel().addWindowListener(annotPanel.getExplorePanel());
				HorizontalBar h1 = (HorizontalBar) annotPanel.getBarOfCommands();
				HorizontalBar h2 = annotPanel.getExplorePanel().getTopBand();
				h1.addAnnotationListener(workManager);		
				h1.addAnnotationListener(graphManager);		
				annotPanel.getExplorePanel().addAnnotationListener(workManager);		
				annotPanel.getExplorePanel().addAnnotationListener(graphManager);		
				workManager.addPropertyChangeListener(h2);			  
				workManager.addPropertyChangeListener(h1);	
				// Registers the five drawing interactors under the keys line2, arrow_2D,
				// rectangle, ellipse and text.
				graphManager.fillInteractorsTable(	new FeatureLine2(), "line2");
				graphManager.fillInteractorsTable(	new FeatureArrow2(), "arrow_2D");
				graphManager.fillInteractorsTable(	new FeatureRectangle(), "rectangle");
				graphManager.fillInteractorsTable(	new FeatureEllipse(), "ellipse");
				graphManager.fillInteractorsTable(	new FeatureText(), "text");
				initializeTreeExplore();
				isAlready = true;
			} 
			catch (Exception e) {
				e.printStackTrace();
				isValid = false;				
				// The init error is shown in the status bar only when both the panel and the
				// message exist.
				if (modellerPanel != null && StaticData.ERROR_INIT_COMMAND != null) 
					modellerPanel.setStatusErrorLabel(StaticData.ERROR_INIT_COMMAND);
				trace.println("Ca se passe dans StaticData ? "+StaticData.ERROR_INIT_COMMAND);
				}
			unSetWaitingCursor();
		}
	}

	/**
	 * Reacts only to commands under the same master CATlet. It builds the managers if needed and
	 * stores the transferred result. A failure marks the command invalid and shows the copy error
	 * instead of the success flash.
	 */
	public void registerPerformed(RegisteringEvent event) {
		if (getMasterCATletName().equals(((Command)event.getSource()).getMasterCATletName())) {
			if (workManager == null)
				initializeCommand();
			try {
				if (workManager != null)
					workManager.addCommandResult((TransferableDataOfCommand)event.getData());
				}
			catch (Exception edb) {
				isValid = false;
				edb.printStackTrace();	
				if (modellerPanel != null) 
					modellerPanel.setStatusErrorLabel(StaticData.ERROR_COPY_IN_ANNOTATION);
				return;
				}
			if (modellerPanel != null)
				modellerPanel.setStatusFlashLabel(StaticData.REGISTER_MANAGED);
			}
	}

	public void addSnapshotListener(AnnotToSnapshotListener listener) {
		snapshotListeners.addElement(listener);
	}
	public void removeSnapshotListener(AnnotToSnapshotListener listener) {
		if (snapshotListeners != null)
			snapshotListeners.removeElement(listener);
	}

	/**
	 * Fire an AnnotToSnapshotEvent to the registered snapshot listeners.
	 *
	 * @param event The AnnotToSnapshotEvent ->  event to fire.
	 */
	 public void fireSnapshotEvent(AnnotToSnapshotEvent event) {
		Vector l;
		// Iterates over a copy so a listener that adds or removes listeners during dispatch cannot
		// disturb the loop.
		l = (Vector)snapshotListeners.clone();
		for (int i=0; i<l.size(); i++) {
			((AnnotToSnapshotListener)l.elementAt(i)).snapshotPerformed(event);
			}
	}


	/**
	 * Answers a snapshot request from the same master CATlet with the context properties of the
	 * visible annotations; with no visible set the event carries null.
	 */
	public void annotPerformed(SnapshotToAnnotEvent e) {
		if (getMasterCATletName().equals(((Command)e.getSource()).getMasterCATletName())) {
			if (workManager == null)
				initializeCommand();
			Vector set = graphManager.getVisibleAnnotation();
			Vector p = null;
			if (set != null)
				p = workManager.getContextProperties(set);
			fireSnapshotEvent(new AnnotToSnapshotEvent(this, p));
		}
	}
	
	public void restoreAnnotations(CreateCWAEvent e) {		
		Object obj = e.getSource();
		// A CWA event from a load command of another CATlet is ignored; sources of any other type
		// are accepted.
		if ( obj instanceof CATWEBLoadCommand ) {			
			com.lanvebex.catweb.base.catlet.ICATlet catlet = ((CATWEBLoadCommand)obj).getMasterCATlet();
			com.lanvebex.catweb.base.catlet.ICATlet currentCATlet = ((Command)this).getMasterCATlet();
			if( catlet!=currentCATlet ) return;
		}
		// Example: a file arriving before any ViewpointEvent is stored in CWAFile, then
		// viewpointChanged restores it and clears the name.
		if (currentViewpoint != null) {
			if (workManager == null)
				initializeCommand();
			workManager.restoreAnnotations(e.getCWAFileName(), currentViewpoint);
			CWAFile = null;
			}
		else {
			CWAFile = e.getCWAFileName();
			}

	}
	public void logonPerformed(LogonEvent e) {
		user = e.getUserName();
	}
  	public void viewpointChanged(ViewpointEvent e) {
		// Records the viewpoint first so a pending file is restored against it.
		currentViewpoint = Viewpoint.decode(e.getViewpoint());
		if (CWAFile != null) {
			if (workManager == null)
				initializeCommand();
			workManager.restoreAnnotations(CWAFile, currentViewpoint);
			CWAFile = null;
			}
	}
	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	/**
	 * Closing the panel or the explore window unselects the command.
	 */
	public void windowClosing(WindowEvent e) {
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED,CommandEvent.PERMANENT));
	}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	
	public Color getDefaultColor()
		{
		// Builds the managers so the bean property can be read before the command has started; the
		// setters have no such step and need graphManager to exist.
		if (workManager == null)
			initializeCommand();
		return graphManager.getSetDispatcher().getDefaultColor();
		}	
	public void setDefaultColor(Color c)
		{
		graphManager.getSetDispatcher().setDefaultColor(c);
		}
	public Font getDefaultFont()
		{
		if (workManager == null) 
			initializeCommand();
		return graphManager.getSetDispatcher().getDefaultFont();
		}
	public void setDefaultFont(Font f)
		{
		graphManager.getSetDispatcher().setDefaultFont(f);
		// Changing the font also clears the status label.
		modellerPanel.setStatusLabel("");
		}
	private void setWaitingCursor(){
		CommonSupport.showWaitingCursor();
		}			
	private void unSetWaitingCursor(){
		CommonSupport.hideWaitingCursor();
		}
	public static final Trace trace = Trace.getInstance("Annotations");

}
