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
import com.lanvebex.catweb.tree.model.TreeModel;
import com.lanvebex.catweb.tree.view.TreeBeanView;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * Annotation command of a CATlet. It subscribes to register, logon, snapshot, CWA and viewpoint
 * events when it is built, and it builds its managers and panels lazily on the first call that
 * needs them. Once initializeCommand succeeds, isAlready stays true and the managers are never
 * rebuilt.
 */
public class AnnotationCommand extends DataCommand implements
															RegisteringListener,
															LogonListener,
															SnapshotToAnnotListener,
															WindowListener,
															CreateCWAListener,
															ViewpointListener
{
	private AnnotationPanel annotPanel;
	private WorkspaceManager workManager;
	private GraphicManager graphManager;
	/**
	 * Set to true only at the end of a successful initializeCommand. cleanup uses it to decide
	 * whether listeners were ever attached and so need detaching.
	 */
	private	boolean isAlready;
	private	Vector snapshotListeners;
	private String user;
	private Viewpoint currentViewpoint;
	/**
	 * Holds a CWA file name that arrived before any viewpoint was known. viewpointChanged restores
	 * it later and then clears it.
	 */
	private String CWAFile;
	/**
	 * These hold the selection masks saved in start, so that stop can put them back.
	 */
	private int oldMaskSelect;
	private int oldMaskMSelect;	
	private Select selectInteractor;		
	private Select mSelectInteractor;	
	private ModellerPanel modellerPanel = null;
	private View view 					= null;
	public static final Trace trace = Trace.getInstance ("Annotations");
	/**
	 * Set to false once initialization or a registered data transfer fails, and never set back to
	 * true.
	 */
	private boolean isValid = true;
	/**
	 * Create a new annotation command (Annot TransObj)
	 */
	public AnnotationCommand()
	{
		super ();
		mSelectInteractor 			= null;
		selectInteractor 			= null;
		oldMaskMSelect 				= 0;			
		oldMaskSelect 				= 0;
		CWAFile 					= null;			
		currentViewpoint 			= null;			
		user 						= null;
		snapshotListeners 			= new Vector(0);
		isAlready 					= false;
		
		graphManager 				= null;
		workManager 				= null;
		annotPanel 					= null;
		// There is one model slot and one view slot. Index 0 is the only one used.
		models						= new Model[1];
		views						= new ViewInterface[1];
		setStartingLabel(AnnotationLanguage.getMessagesString("AnnotationCommandLabel"));
		//Subscription to various events
		Hookup.subscribe(this, "com.lanvebex.catweb.catlet.annot.RegisteringListener");
		Hookup.subscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
		Hookup.subscribe(this, "com.lanvebex.catweb.catlet.annot.SnapshotToAnnotListener");
		Hookup.subscribe(this, "com.lanvebex.catweb.base.event.CreateCWAListener");
		Hookup.subscribe(this, "com.lanvebex.catweb.base.event.ViewpointListener");
		// The command also publishes, so listeners that subscribe through Hookup can receive its
		// events.
		Hookup.addPublisher(this);
		IdentifierFactory.createInstance();
		StaticData.loadData();
		
		trace.println("CONS ANNOT COMMAND");
	}

	/**
	 * Stops the command's activity.
	 */
	public void stop()
	{
			// Nothing has been shown if the panel was never built, so this step is skipped.
			if(annotPanel !=null)
			{
			annotPanel.setVisible(false);
				if(annotPanel.getExplorePanel() != null)
					annotPanel.getExplorePanel().setVisible(false);
				// The loop walks up to the enclosing CATlet. It must be the same component that
				// initialize registered the listeners on.
				Component parent = view.getParent();
				
				while (!(parent instanceof CATlet))
				{
					parent = parent.getParent();
				}
				parent.removeComponentListener(annotPanel);
				parent.removeComponentListener(annotPanel.getExplorePanel());
			}
			
			// A non-null workManager means start has already saved the masks and interactors. This
			// step restores the selection mode that was there before the command ran.
			if(workManager != null)
			{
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
	
	public void initialize ()
	{
		trace.println("INIT annotation command"); 
		// This does nothing until initializeCommand has built the managers.
		if (workManager != null)
		{
			workManager.closeTree();
			graphManager.open();
			Component parent = view.getParent();
			
			while (!(parent instanceof CATlet))
			{
				parent = parent.getParent();
			}
			parent.addComponentListener(annotPanel);
			parent.addComponentListener(annotPanel.getExplorePanel());
			
			// The component listeners keep the panel and the explore panel following moves and
			// resizes of the CATlet.
			workManager.addCATlet(parent);
		}
	}
	
	/**
	 * Perform any clean up necessary for this CatTalk object.
	 */
	public void cleanup()
	{
		try{
			trace.println("clean");
					
			// Listeners are detached only if initializeCommand has attached them. The cleanup
			// helpers dereference the managers without checking for null.
			if (isAlready)
			{
				
				cleanupCommand();
				cleanupTreeExplore();
				workManager.cleanup();
				graphManager.cleanup (views[0]);
				annotPanel.cleanup();
			}
			if (view != null)
			{
				
				
				selectInteractor = null;
				mSelectInteractor = null;
				modellerPanel = null;
				view = null;
								
			}
			currentViewpoint = null;
			
		}
		finally
		{
			// The finally block makes sure the command stops receiving bus events, even if
			// detaching the listeners throws.
			Hookup.removePublisher(this);
			Hookup.unsubscribe (this, "com.lanvebex.catweb.catlet.annot.RegisteringListener");
			Hookup.unsubscribe (this, "com.lanvebex.catweb.base.event.LogonListener");
			Hookup.unsubscribe (this, "com.lanvebex.catweb.catlet.annot.SnapshotToAnnotListener");
			Hookup.unsubscribe (this, "com.lanvebex.catweb.base.event.CreateCWAListener");
			Hookup.unsubscribe (this, "com.lanvebex.catweb.base.event.ViewpointListener");
			if (annotPanel != null)
			{
				// After cleanup, snapshotListeners is null, so addSnapshotListener and
				// fireSnapshotEvent would throw. Only removeSnapshotListener checks for null.
				snapshotListeners 			= null;
				annotPanel 					= null;
			
			}
		}
	}	
	
	/**
	 * Annuler les listeners de la fenetre TreeExplore
	 *
	 **/
	private void cleanupTreeExplore()
	{
		
		AnnotModel model                = workManager.getModel();
		AnnotView treeView             

		= annotPanel.getExplorePanel().getTreeView();
		
		((TreeBeanView) treeView).removeLeafListener(workManager);
		treeView.removeContextualMenuListener(workManager);
		
		((TreeModel) model).removeItemListener(treeView);
		((TreeModel) model).removeContextualMenuListener(treeView);
		model.removePropertyChangeListener(treeView);	
	}
	
	/**
	 * Annuler les listeners de la commande
	 *
	 **/
	private void cleanupCommand()
	{
		// Each removal here mirrors an add in initializeCommand. Keep the two lists in step.
		workManager.removePropertyChangeListener(graphManager);
		graphManager.removeFeatureListener(workManager);
		
		view.removeViewpointChangedEventListener(workManager);
		view.removeViewpointChangedEventListener(graphManager);
			
		HorizontalBar barOfCommands = (HorizontalBar)(annotPanel.getBarOfCommands());
		HorizontalBar topBand = annotPanel.getExplorePanel().getTopBand();

		barOfCommands.cleanup();
		topBand.cleanup();
		
		barOfCommands.removeAnnotationListener(workManager);
		barOfCommands.removeAnnotationListener(graphManager);

		annotPanel.getExplorePanel().removeAnnotationListener(workManager);
		annotPanel.getExplorePanel().removeAnnotationListener(graphManager);
		
		workManager.removePropertyChangeListener(topBand);
		workManager.removePropertyChangeListener(barOfCommands);

		//Fenetre Annotations
		annotPanel.removeWindowListener(annotPanel);
		annotPanel.removeWindowListener(this);
		
		//Fenetre Explore
		annotPanel.getExplorePanel().removeWindowListener(this);
		annotPanel.getExplorePanel().removeWindowListener(annotPanel.getExplorePanel());
	}
	
	/** 
	 * Start running the command.
	 */
	public void runCommand()
	{
		// Fires a command event with arguments 0 and 1. windowClosing fires the same event with 1
		// and 1.
		fireCommandEvent(
				new CommandEvent(this, this, 0, 1));
	}

	/**
	 * Sets the view of the object.
	 *
	 * @param vi view of the object
	 */
	public void setView(ViewInterface vi)
	{
		// setView must be called before start. initializeCommand returns at once while
		// modellerPanel is null, and it needs view to build the managers.
		views[0] = vi;
		//Le select de pickage
		selectInteractor = ((CommonView) vi).getSelectInteractor(true);
		mSelectInteractor = ((CommonView) vi).getSelectInteractor(false);
		//annotpanel = l'interface
		modellerPanel = (ModellerPanel) ((CommonView) views[0]).getGUI();
		//view 
		view = ((CommonView) views[0]).getView3D();
		
			
	}

	/**
	 * Sets the model of the object.
	 *
	 * @param model model of the object
	 */
	public void setModel(Model model)
	{
		models[0] = model;
	}

	/** 
	 * Start up the annotation command.
	 */
	public void start()
	{
	
		trace.println("############## Demarrage de la commande des annotations ######################");

		// The managers are built on the first start. Later starts reuse them.
		if (workManager == null)
		{
			
			initializeCommand();
		}
		else{
				
				trace.println("Workspace existe deja");
				if(workManager.manipulation)
					 trace.println("manipulation on");
				else
					 trace.println("Manipulation off");
			}
		
		// start dereferences annotPanel here, so it throws if initializeCommand returned early
		// without building the panel.
		if(annotPanel.isNotAlreadyVisible())
		{
			initialize();
			//Specification du Mask pour 1 selection
			//Save old mask
			oldMaskSelect = selectInteractor.getSelectionMode();
			oldMaskMSelect = mSelectInteractor.getSelectionMode();
			// Both interactors are put in mask 0x400 while the command runs. stop restores the
			// saved masks.
			selectInteractor.setSelectionMode(0x400);
			mSelectInteractor.setSelectionMode(0x400);
			selectInteractor.setActive(true);
			mSelectInteractor.setActive(true);
			selectInteractor.setRunAlso(true);
			mSelectInteractor.setRunAlso(true);
			// This local shadows the currentViewpoint field. It is the workspace's viewpoint, not
			// the one from the viewpoint event.
			Viewpoint currentViewpoint = workManager.getCurrentViewpoint();
			// Manipulation is turned on when no viewpoint is stored yet, or when the 3D view has
			// moved away from the stored one.
			if((currentViewpoint == null) || (! ((Object) view.getViewpoint()).equals(currentViewpoint)))
			{ 
					workManager.setManipulation(true);
			} else {
					workManager.setManipulation(false);
			}
				annotPanel.show();
		}	
		if(workManager.manipulation)
					 trace.println("manipulation on");
					else
						 trace.println("Manipulation off");
		
		
	}
	
	
	public boolean isValid () 
	{
		return isValid;
	}
	
	/**
	 * Initialise l'arbre de la fenêtre TreeExplore
	 *
	 **/
	private void initializeTreeExplore()
	{
				
		AnnotModel model                = workManager.getModel();
		AnnotView treeView              = annotPanel.getExplorePanel().getTreeView();

		//Ajout des leaf Listener a la fenetre d'explore
		((TreeBeanView) treeView).addLeafListener(workManager);
		treeView.addContextualMenuListener(workManager);
		
		((TreeModel) model).addItemListener(treeView);
		((TreeModel) model).addContextualMenuListener(treeView);
		model.addPropertyChangeListener(treeView);
		model.openNode(model.getRootNode());
	}
	
	/**
	 * Initialise l'ensemble des elements necessaire au lancement de la commande
	 *
	 **/
	private void initializeCommand()
	{
		// This guard makes initialization happen only once. Callers test workManager instead, and
		// it stays null if an earlier attempt failed.
		if (isAlready) return;
		setWaitingCursor();
		
		StaticData.loadData();
		
		try{
			// Without a modeller panel nothing can be built. Callers that go on to use
			// graphManager or workManager would then throw.
			if (modellerPanel == null) return;
	
			//ANNOT PANEL
			Container container = null;
			if (annotPanel == null)
			{
				container = modellerPanel.getParent();
				// Climbs to the enclosing Frame, which becomes the owner of the annotation dialog.
				// It would fail with a null if no Frame ancestor exists.
				while (!(container instanceof Frame))
				{
					container = container.getParent();
					trace.println("parent null ?"+container);
				}
				annotPanel = new AnnotationPanel( (Frame) container );
			} 
			if(views[0] == null)
			trace.println("99999999999999999999999999999999 NULL VIEWS[0] 9999999999999999999999999999");
			workManager = new WorkspaceManager (user, models[0].getServerHost(), view, modellerPanel);
				graphManager = new GraphicManager( views[0]);
			
			workManager.addPropertyChangeListener(graphManager);
			graphManager.addFeatureListener(workManager);
			view.addViewpointChangedEventListener(workManager);
			view.addViewpointChangedEventListener(graphManager);
			
			//PANEL DE DROITE
			annotPanel.createExplore((java.awt.Frame) container);
		
			//Ecoute de la fenetre des Annotations
			annotPanel.addWindowListener(annotPanel);
			
			//Evennement sur Windows des 2 fenetres
			annotPanel.addWindowListener(this);
			annotPanel.getExplorePanel().addWindowListener(this);
			annotPanel.getExplorePanel().addWindowListener(annotPanel.getExplorePanel());
		
			HorizontalBar barOfCommands = (HorizontalBar)(annotPanel.getBarOfCommands());
			HorizontalBar topBand = annotPanel.getExplorePanel().getTopBand();

			//Ecoute sur les 2 panel
			barOfCommands.addAnnotationListener(workManager);
			barOfCommands.addAnnotationListener(graphManager);

			annotPanel.getExplorePanel().addAnnotationListener(workManager);
			annotPanel.getExplorePanel().addAnnotationListener(graphManager);
			
			workManager.addPropertyChangeListener(topBand);
			workManager.addPropertyChangeListener(barOfCommands);
								
					
			//Interacteurs
			graphManager.fillInteractorsTable(new FeatureLine2(), "line2");
			graphManager.fillInteractorsTable(new FeatureArrow2(), "arrow_2D");
			graphManager.fillInteractorsTable(new FeatureRectangle(), "rectangle");
			graphManager.fillInteractorsTable(new FeatureEllipse(), "ellipse");
			graphManager.fillInteractorsTable(new FeatureText(), "text");				
			
			initializeTreeExplore();
			// This line is reached only when every step above succeeded.
			isAlready = true;
		}
		catch  (Exception E){
			// On failure, the managers may be only partly wired, and workManager may be set while
			// isAlready stays false.
			E.printStackTrace();
			isValid = false;
			if ((modellerPanel != null) && (StaticData.ERROR_INIT_COMMAND != null))
				modellerPanel.setStatusErrorLabel(StaticData.ERROR_INIT_COMMAND);
			
			trace.println("Ca se passe dans StaticData ? "+StaticData.ERROR_INIT_COMMAND);			
		}
		
		// The waiting cursor is cleared on the success and exception paths. The early return for a
		// null modellerPanel skips this, so the cursor stays shown.
		unSetWaitingCursor();
	}

	/**
	 * The <code>registerPerformed</code> method is called by the register
	 * CATlet when buffer is filled with data coming from another CATlet.
	 * Here, checks if such data are AnnotCatalog file(s) and call the
	 * appropriate method of workspace manager method if OK.
	 * <p>
	 * @param event the event that is sent
	 */
	public void registerPerformed(RegisteringEvent event)
	{	
		// Events from commands of other master CATlets are ignored.
		if (getMasterCATletName().equals(((Command)event.getSource()).getMasterCATletName())) {
			if (workManager == null)
			{
				initializeCommand();
			}
			try{
				if (workManager != null)
					workManager.addCommandResult((TransferableDataOfCommand) event.getData());
			}
			catch(Exception e){
				isValid = false;
				e.printStackTrace();
				if (modellerPanel != null)
					modellerPanel.setStatusErrorLabel(StaticData.ERROR_COPY_IN_ANNOTATION);
					
				return;
			}
			if (modellerPanel != null)
				modellerPanel.setStatusFlashLabel(StaticData.REGISTER_MANAGED);
		}
	}
	
	/**
	 * Registers a <code>SnapshotListener</code> to be notified of snapshot event.
	 *
	 * @param listener the listener that will listen to snapshot event
	 */
	public void addSnapshotListener( AnnotToSnapshotListener listener )
	{
		snapshotListeners.addElement (listener);
	}

	/**
	 * Removes a <code>SnapshotListener</code>.
	 *
	 * @param listener the listener that will no listen to snapshot event
	 */
	public void removeSnapshotListener( AnnotToSnapshotListener listener )
	{
		if (snapshotListeners != null)
		{	
			snapshotListeners.removeElement (listener);
		}
	}
	
	/**
	 * When a custom CATTalk snapshot event occures, notifies all <code>snapshotListeners</code>.
	 *
	 * @param event the event that is sent
	 */
	public void fireSnapshotEvent(AnnotToSnapshotEvent event)
	{
		// Iterates over a copy, so listeners can add or remove themselves during the notification.
		Vector listeners = (Vector) snapshotListeners.clone();
		for (int i = 0; i < listeners.size(); i++)
			((AnnotToSnapshotListener) listeners.elementAt(i)).
				snapshotPerformed(event);
	}
	
	/**
	 * The <code>annotPerformed</code> method is called when a snapshot
	 * requests the visible annotations.
	 * Hit the <code>fireSnapshotEvent</code>.
	 * <p>
	 * @param event the event that is sent
	 */
	public void annotPerformed(SnapshotToAnnotEvent event) {
	
		if (getMasterCATletName().equals(((Command)event.getSource()).getMasterCATletName()))
		{
			if (workManager == null)
			{
				initializeCommand();
			}
			// This throws if initialization failed, because graphManager would still be null.
			// Without visible annotations, the snapshot event carries null props.
			Vector visibleAnnotation = graphManager.getVisibleAnnotation();
			Vector props = null;
			if (visibleAnnotation != null)
			{
				props = workManager.getContextProperties(visibleAnnotation);
			}
			fireSnapshotEvent(new AnnotToSnapshotEvent(this,props));
		}
	}
		
	/**
	 * Restore all the lines, text, arrows within the CWA file.
	 * 
	 * @param event the <code>CreateCWAEvent</code> that is sent.
	 */
	public void restoreAnnotations (CreateCWAEvent event) { 
	
		Object src = event.getSource();
		// Loads coming from another master CATlet are ignored. Sources of other types are always
		// accepted.
		if (src instanceof CATWEBLoadCommand) {
			if (((CATWEBLoadCommand) src).getMasterCATlet() != getMasterCATlet())
			{
				return;
			}
		}		
		// Annotations can be restored only once a viewpoint is known. Otherwise the file name is
		// kept until viewpointChanged arrives.
		if  (currentViewpoint != null) {
			// on a deja le viewpoint offline
			if (workManager == null)
			{
				initializeCommand();
			}
			workManager.restoreAnnotations (event.getCWAFileName(),currentViewpoint);
			CWAFile = null;
		} else {
			CWAFile = event.getCWAFileName();
		}
	}
	
	
	/**
	 * Put the username in a variable.
	 * 
	 * @param event the <code>LogonEvent</code> that is sent.
	 */
	public void logonPerformed(LogonEvent event)
	{
		user = event.getUserName();
	}
	
	/**
	 * Restore the viewpoint.
	 * 
	 * @param event the <code>ViewpointEvent</code> that is sent.
	 */
	public void viewpointChanged(ViewpointEvent event)
	{
		// Every viewpoint event replaces the stored viewpoint, and it also triggers any pending
		// CWA restore.
		currentViewpoint = Viewpoint.decode(event.getViewpoint());
		if (CWAFile != null)
		{
			if (workManager == null)
			{
				initializeCommand();
			}
			workManager.restoreAnnotations (CWAFile, currentViewpoint);
			CWAFile = null;
		}
	}

	public void windowActivated(WindowEvent e) {}

	public void windowClosed(WindowEvent e) {}

	/**
	 * The <code>windowClosing</code> method is called when annot panel is
	 * closed by clicking on the cross.
	 * <p>
	 * A command event is fired.
	 * @param e the event that is sent.
	 */
	public void windowClosing(WindowEvent e) {
		fireCommandEvent(new CommandEvent(this,this,1,1));
	}

	public void windowDeactivated(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}

	public void windowIconified(WindowEvent e) {}

	public void windowOpened(WindowEvent e) {}

	/**
	 * Allow to get the current color.
	 * 
	 * @return The current color.
	 */
	public Color getDefaultColor() {
		// The getters initialize on demand. The setters below do not, and they throw if called
		// first.
		if (workManager == null)
			initializeCommand();
		return graphManager.getSetDispatcher().getDefaultColor( );
	}

	/**
	 * Allow to modify the current color.
	 * 
	 * @param color the color to be setted.
	 */
	public void setDefaultColor(Color color) {
		graphManager.getSetDispatcher().setDefaultColor(color);
	}

	/**
	 * Allow to get the current font.
	 * 
	 * @return The current font.
	 */
	public Font getDefaultFont() {
		if (workManager == null)
			initializeCommand();
		return graphManager.getSetDispatcher().getDefaultFont();
	}

	/**
	 * Allow to modify the current font.
	 * 
	 * @param font the font to be setted.
	 */
	public void setDefaultFont(Font font) {
			graphManager.getSetDispatcher().setDefaultFont(font);
			modellerPanel.setStatusLabel("");
	}
	private void setWaitingCursor()
	{
			CommonSupport.showWaitingCursor();
	}
	private void unSetWaitingCursor()
	{
			CommonSupport.hideWaitingCursor();
	}
}
