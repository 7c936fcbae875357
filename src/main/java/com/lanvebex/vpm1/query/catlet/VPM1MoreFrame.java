/*
 * Opens a window that runs a "more" query on one object and shows the results in a single view
 * bound to a single model, then acts as the hub for windows opened from it. The setters for driver
 * id, object store key and UUID must run before start(). start() builds the model and view, runs
 * the query, and registers the frame with the focus manager, the updates handler, Hookup and the
 * shared frame list. stop() undoes those registrations and closes the linked browser and navigator
 * windows. Update callbacks add, refresh or remove rows only for leaves that isViewablePELeaf
 * accepts. portalURLSelected groups incoming portal URLs by handler key and creates or reuses
 * frames, which are tracked in _Browsers and _Navigators.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.base.awt.ToolTipFrame;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.browser.EBrowserContainer;
import com.lanvebex.catweb.browser.EBrowserContainerListener;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPCallable;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPRPC;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPServices;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1MoreResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFrameServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.CustomToolBar.VPM1CustomButtonInfo;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarEvent;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarListener;
import com.lanvebex.vpm1.frame.VPM1URLFrameServices;
import com.lanvebex.vpm1.frame.event.VPM1FrameListener;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1MoreJView;
import com.lanvebex.vpm1.query.catlet.model.VPM1MoreModel;
import com.lanvebex.vpm1.query.catlet.view.VPM1ProjectSelector;
import com.lanvebex.vpm1.query.event.VPM1MoreListener;
import com.lanvebex.vpm1.query.event.VPM1MoreViewITF;
import com.lanvebex.vpm1.query.event.VPM1QueryFrameListener;
import com.lanvebex.vpm1.treehandler.VPM1URLFrameHandler;
import com.lanvebex.vpm1.updateshandler.VPM1UpdatesHandler;
import com.lanvebex.vpm1.updateshandler.event.VPM1UpdatesListener;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Class to handle a Query for VPM1 More PF request
 */
public class VPM1MoreFrame extends ToolTipFrame/* Frame */
implements VPM1MoreListener,EBrowserContainerListener,VPM1FrameListener,
		   VPM1CustomToolbarListener, IDPCallable,VPM1UpdatesListener,
		   KeyEventPostProcessor,WindowListener,PortalURLListener {

	///////////////////////////////////////////////////////////////////////
	// TRACE
	///////////////////////////////////////////////////////////////////////

	private static Trace queryTrace = Trace.getInstance("Frame-Query");
	

	// Variable Static
	
	private static String optionSection = "?";
	/**
	 * optionSection and optionSepar build the query string that newVPM1Query appends to basic_url:
	 * "?" goes before the first parameter and "&" between the others.
	 */
	private static String optionSepar    = "&";
	
	/**
	 * Bean URL that newVPM1Query fires to open another frame of this class, with the driverID,
	 * objectStoreKey and ObjectUUID parameters appended.
	 */
	private static String basic_url = "bean://com.lanvebex.vpm1.query.catlet.VPM1MoreFrame";

	// Les param·tres

	private String _param_driver_id = null;
	/**
	 * Set through setObjectStoreKey before start(); that setter also loads _MoreLeaf from
	 * dataObjectStore under this key.
	 */
	private String _param_objectStoreKey = null;
	/**
	 * Full UUID string of the queried object; start() fills it from _MoreLeaf when it was not set,
	 * and ObjectDeleted compares it with the deleted leaf to decide whether to close the frame.
	 */
	private String _param_objectUUID = null;
	/**
	 * Object the more query runs on, taken from setObjectStoreKey or else queried by UUID in
	 * start(); its UUID gives the environment and its type gives the table name.
	 */
	private PELeaf _MoreLeaf = null;

	/**
	 * Both are computed in start() from _MoreLeaf; _tabName must be set before setCurrentObject,
	 * which passes it to the model.
	 */
	private String _envName = null;
	private String _tabName = null;
	
	/**
	 * Built in start() for the driver; once the environment is set, it supplies the project shown
	 * in the view.
	 */
	private VPM1ProjectSelector projectSelector = null;
	
  /**
   * Shared helper through which CustomButtonClicked fires the portal URLs of custom toolbar
   * buttons.
   */
  private ApplicationPortalURLHelper pHelper = new ApplicationPortalURLHelper();
	// Les models et vues 

	private ViewInterface[] views=null;
	/**
	 * After start() each array holds exactly one element and every method reads index 0, so the
	 * accessors and listener callbacks require start() to have run first.
	 */
	private Model[] models=null;
	/**
	 * Optional monitor that is told about linked, active and closed frames; most uses check it for
	 * null first.
	 */
	private VPM1QueryFrameListener _frameListener = null;

	// les Listes de fenÍtres

	private Vector _Browsers = null;
	/**
	 * _Browsers holds the browser-container frames created here and _Navigators holds navigator
	 * frames; a closed entry is set to null rather than removed, so the frames after it keep their
	 * positions.
	 */
	private Vector _Navigators = null;

	// Les donnÈes basiques
  private String basicPattern = VPM1QueryLanguage.getWidgetsString("t_Frame");	
  
  /**
   * Number from vpmFrameServices that appears after "#" in this frame's title and in navigator
   * titles; it is also this frame's slot in the services' frame list.
   */
  private int _indexFrame = 0;


	/*-----------------------------------------------------------------------------*
	 * MÈthodes publiques                                                           
	 *-----------------------------------------------------------------------------*/

	/**
	 * Constructor for VPM1MoreFrame.
	 */
	public VPM1MoreFrame() {
		super();
		queryTrace.println("VPM1MoreFrame::VPM1MoreFrame");
		// The driver defaults to the classic one; setDriverID can replace it before start().
		_param_driver_id = vpmPAMServices.CLASSIC_VPM1;
		// Both lists exist from construction, so stop() and portalURLSelected can iterate them
		// even if no window was ever opened.
		_Browsers   = new Vector();
		_Navigators = new Vector();
	}

	/**
	 * MÈthode de dÈmarrage de la fenÍtre Query
	 */
	public void start() {
		queryTrace.println("VPM1MoreFrame::start");
		queryTrace.println("_param_driver_id = "+_param_driver_id);
		queryTrace.println("_param_objectStoreKey = "+_param_objectStoreKey);
		queryTrace.println("_param_objectUUID = "+_param_objectUUID);


    //To start, let's set up the frame size
		int componentWidth = getToolkit().getScreenSize().width*66/100;
		// The frame gets a 16:9 ratio, with a width of 66% of the screen. For example, on a
		// 1920-pixel-wide screen the width is 1920*66/100 = 1267 after integer division, and the
		// height is 1267*9/16 = 712.
		int componentHeight = componentWidth*9/16;
		setResizable(true);
		setSize(componentWidth, componentHeight);
		// The bounds are read back after setSize, so the location service works with the size
		// actually applied.
		Rectangle rec = getBounds();
		queryTrace.println(" largeur composant = "+rec.width);
		queryTrace.println(" hauteur composant= "+rec.height);
    Point location = vpmFrameServices.getQueryFrameLocation(rec.width, rec.height);
    setLocation(location);

		// Build models:
		models = new Model[1];
		// There is only one model. Its driver must start before initializeModel further down; a
		// failure to start is only traced and hides the waiting message, and the method carries
		// on.
		models[0] = new VPM1MoreModel();
		try {
			((VPM1MoreModel)models[0]).startDriver(_param_driver_id);
		} catch(Throwable e) {
			queryTrace.println("Error while starting the driver :"+_param_driver_id);
			CommonSupport.hideWaitingMessage();
		}

		if (_param_objectStoreKey==null && _param_objectUUID==null) {

		}

		if (_MoreLeaf==null) {
			// Without a store key, the leaf is looked up by UUID, which then needs
			// _param_objectUUID to have been set.
			_MoreLeaf = vpmQueryServices.queryFromUUID(_param_objectUUID);
		}

		if (_param_objectUUID == null) {
			// When only the store key was given, the UUID comes from the leaf, so the update and
			// delete callbacks have a value to compare against.
			_param_objectUUID = _MoreLeaf.getUuid().toFullString();
		}

		//build views:
		views = new ViewInterface[1];
		// There is only one view; it receives the model's property changes and reports user
		// actions back to this frame through VPM1MoreListener.
		views[0] = new VPM1MoreJView();

		// On active le tri sur les colonnes
		((VPM1MoreViewITF)views[0]).SetInternalSortQuerySheet(true);


		//we bind the views to models
		models[0].addPropertyChangeListener(views[0]);
		((VPM1MoreViewITF)views[0]).addVPM1MoreListener(this);

		//we initialize the model for the driver
		((VPM1MoreModel)models[0]).initializeModel(_param_driver_id);

		//grid bag layout for any VPM1MoreFrame:
		JPanel panel = (JPanel)views[0].getGUI();
		// The view panel fills the whole frame: a single GridBag cell at 0,0 with fill 1 (BOTH)
		// and weights of 1 in both directions, so it grows with the window.
		panel.validate();
		GridBagLayout localGridBagLayout = new GridBagLayout();
		GridBagConstraints localGridBagConstraints = new GridBagConstraints();
		localGridBagConstraints.fill = 1;
		localGridBagConstraints.gridx = 0;
		localGridBagConstraints.gridy = 0;

		localGridBagConstraints.gridwidth = 1;
		localGridBagConstraints.gridheight = 1;
		localGridBagConstraints.weightx = 1.0D;
		localGridBagConstraints.weighty = 1.0D;
		localGridBagConstraints.ipadx = 0;
		localGridBagConstraints.ipady = 0;
		this.setLayout(localGridBagLayout);

		localGridBagLayout.setConstraints(panel, localGridBagConstraints);
		this.add(panel);
		
    // On recupere le numero de la frame

    _indexFrame = vpmFrameServices.getNextFrameNumberFree();
    
    // On set Visible

    String title = basicPattern + " - " + VPM1QueryLanguage.getWidgetsString("t_TagMore");
    // The title is basicPattern, then " - ", the tag and "#" plus the frame number; getSubTitle
    // strips basicPattern plus three characters from it. If basicPattern were "Q" and the tag
    // "More", the title would be "Q - More#3" and its subtitle "More#3".
    setTitle(title+"#"+String.valueOf(_indexFrame));
		setVisible(true);
		
		// Created after the frame is shown; it resolves the current project once the environment
		// is set a few lines below.
		projectSelector = new VPM1ProjectSelector(_param_driver_id);
    
		
		// On determine le env et le tab
		
		_envName = ((CDMAUuid)_MoreLeaf.getUuid()).getEnv();
		queryTrace.println("_envName = "+_envName);
		
		_tabName = _MoreLeaf.getType().getName();
		queryTrace.println("_tabName = "+_tabName);
		// The object name comes from the type registered for _tabName under this driver, resolved
		// for the environment; it becomes the model's and the view's current object and the target
		// of the more query.
		String objName = vpmTypeServices.getVPMV4ObjectName(vpmTypeServices.get(_param_driver_id).getType(_tabName), _envName);
		queryTrace.println("objName = "+objName);
		
		// On positionne l'objet courant

		projectSelector.setCurrentEnv(_envName);
		((VPM1MoreViewITF)views[0]).setProject(projectSelector.getCurrentProject());
		// This must run after _tabName is assigned, because setCurrentObject passes _tabName to
		// the model.
		setCurrentObject(_envName, objName);


		// Comme le point de d√©part est une instance de query, si celleci
		// posse un uuid, On a deja present la requÍte 
		((VPM1MoreModel)models[0]).setUuidForMoreQuery(_param_objectUUID);
		
		// On va definir la liste des tables pour les requÍtes more
		
		VPM1MoreResult result = null;

		// The model runs the query for objName in _envName using the UUID set just before. A null
		// result leaves the view unchanged but is still handed to setQueriableObjectList, and
		// isViewablePELeaf later reads that list.
		result = ((VPM1MoreModel)models[0]).executeMoreQuery(objName,_envName );

		if (result != null)
			((VPM1MoreViewITF)views[0]).setResult(result);
		((VPM1MoreModel)models[0]).setQueriableObjectList(result);
		
    // Registers this frame as a result view with IDP, keyed by its hashCode; cleanup() sends the
    // close event with the same key, and IDP calls arrive through execute().
    IDPServices.queryResultViewNewEvent(hashCode(), this, getDriverID());

    KeyboardFocusManager fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    // The post processor sees key events from the whole application; postProcessKeyEvent acts only
    // while this frame is the current frame.
    fm.addKeyEventPostProcessor(this);
    
    // On ajoute l'icone
    setIconImage(ImageLoader.loadImagefromClassRoot("Resources/i_portal.gif"));
    
    // windowClosing calls stop(), so closing the window tears everything down.
    addWindowListener(this);
    
    // From here on the frame receives the ObjectCreated, ObjectUpdated and ObjectDeleted callbacks
    // until cleanup() removes it.
    VPM1UpdatesHandler.GetInstance().AddListener(this);

  	// Hookup the class
		Hookup.subscribe(this,"com.lanvebex.catweb.base.net.url.event.PortalURLListener");

		// The frame takes the slot reserved by getNextFrameNumberFree; stop() removes it from the
		// list again.
		vpmFrameServices.setFrameInListAtIndex(this,_indexFrame);

	}


	/**
	 * MÈthode d'arrÍt de la fenetre
	 * 
	 */
	 
	public void stop() {
		queryTrace.println("VPM1MoreFrame::stop");


		Object obj = null;
		
		EBrowserContainer ebc = null;

		// Each live browser container is unlinked from the monitor, loses its listener and is
		// stopped; null slots left by removeBrowser are skipped.
		queryTrace.println(" how many browsers ? "+_Browsers.size());
		for (int i = 0;i<_Browsers.size();i++) {

			obj = null;
			ebc = null;
			
			ebc = (EBrowserContainer) _Browsers.elementAt(i);

			if (ebc != null) {

				if (_frameListener != null)
					_frameListener.removeLinkedFrame(this,ebc);

				// On vire le listener

				ebc.resetBrowserListener();

				// On supprime le container
      			ebc.stop();

			}


		}
		// The list is cleared only after the loop, so the indexes stay valid during iteration.
		_Browsers.removeAllElements();
		
		// Navigator frames are closed through VPM1URLFrameHandler. Entries that are VPM1MoreFrame
		// instances are left open, and null slots are skipped.
		queryTrace.println(" how many navigators ? "+_Navigators.size());
		for (int i=0;i<_Navigators.size();i++) {
			
			obj = null;
			obj = _Navigators.elementAt(i);

			if (obj != null) {

				if (obj instanceof VPM1MoreFrame) {
				} 
  			else
				{

					if (_frameListener != null)
						_frameListener.removeLinkedFrame(this,(Frame) _Navigators.elementAt(i));

					// On ferme les fenetres de navigation
					
					VPM1URLFrameHandler.GetInstance().FireCloseEvent(obj);


				}
			}
		}
		_Navigators.removeAllElements();


		if (_frameListener != null) {
			// The monitor is told about the shutdown after all linked frames have been removed
			// from it.
			_frameListener.shutdown(this);
		}

		vpmFrameServices.removeFrameFromList(this);

    KeyboardFocusManager fm;
    fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    fm.removeKeyEventPostProcessor(this);

		// cleanup() closes the IDP view, clears the model and detaches the view and updates
		// listeners, so it relies on start() having built models and views.
		cleanup();
		removeWindowListener(this);
		// Undoes the subscription made at the end of start().
		Hookup.unsubscribe(this,"com.lanvebex.catweb.base.net.url.event.PortalURLListener");
    dispose();
		setVisible(false);

	}

	/**
	 * MÈthode de nettoyage de la fenetre
	 */
	public void cleanup() {
		queryTrace.println("VPM1MoreFrame::cleanup");
		// Uses the same hashCode key as queryResultViewNewEvent in start(), so IDP can match the
		// close to the open.
		IDPServices.queryResultViewCloseEvent(hashCode(), getDriverID());
		((VPM1MoreModel)models[0]).clearModel();
		((VPM1MoreViewITF)views[0]).removeVPM1MoreListener(this);
		VPM1UpdatesHandler.GetInstance().RemoveListener(this);
	}

	/**
	 * MÈthode d'activation de la fenetre
	 */
	public void activate() {
		queryTrace.println("VPM1MoreFrame::activate");
		// postProcessKeyEvent and portalURLSelected compare against this current frame to decide
		// whether to act.
		CommonSupport.setCurrentFrame(this);
	}

	/**
	 * MÈthode de dÈsactivation de la fenetre
	 */
	public void deactivate() {
		queryTrace.println("VPM1MoreFrame::deactivate");
	}



	/**
	 * MÈthode de mise en place du moniteur de fenÍtre
	 * @param frameListener VPM1QueryFrameListener(input)
	 */
	public void setFrameListener(VPM1QueryFrameListener frameListener) {
		// May stay null; callers that use it check for null.
		_frameListener = frameListener;
	}

	/**
	 * MÈthode dd'ajout d'une fenÍtre navigateur
	 * @param onFrame Frame(input)
	 */
	public void addFrame(Frame onFrame) {
		queryTrace.println("VPM1MoreFrame::addFrame");

		// The frame is only reported to the monitor, not stored in _Navigators.
		if (_frameListener != null)
			_frameListener.addLinkedFrame(this,onFrame);

	}

	/**
	 * MÈthode de retrait d'un moniteur de fenÍtre
	 * @param frame Frame(input)
	 */
	public void removeFrame(Frame frame) {

		queryTrace.println("VPM1MoreFrame::removeFrame");

		if (_frameListener != null) 
			_frameListener.removeLinkedFrame(this,frame);

		// The slot is set to null instead of removed, so the other navigators keep the positions
		// shown in their titles; setNavigatorContainerInstance fills the first null slot next
		// time. A frame not in the list gives -1 and changes nothing.
		int index = 0;
		if (_Navigators != null) {
			index = _Navigators.indexOf(frame);
			if (index != -1) {
				_Navigators.setElementAt(null,index);
				queryTrace.println(" @@setElementAT index = "+index);
			}
		}

	}

	/**
	 * MÈthode d'activation d'une fenÍtre navigateur
	 * @param fromFrame Frame(input)
	 */
	public void activateFrame(Frame fromFrame) {
		queryTrace.println("VPM1MoreFrame::activateFrame");

		if (_frameListener != null)
			_frameListener.setActiveFrame(fromFrame);

	}

	/**
	 * MÈthode d'activation de la fenetre
	 * @param e WindowEvent(input)
	 */
	public void windowActivated(WindowEvent e) {
		queryTrace.println("VPM1MoreFrame::windowActivated");
		// The monitor learns this frame is active before activate() makes it the current frame.
		if (_frameListener != null)
			_frameListener.setActiveFrame(this);
		activate();
	}

	/**
	 * MÈthode de suppression de la fenetre
	 * @param e WindowEvent(input)
	 */
	public void windowClosed(WindowEvent e) {
		queryTrace.println("VPM1MoreFrame::windowClosed");
	}

	/**
	 * MÈthode pour gÈrer la fermeture d'une fenÍtre
	 * @param e WindowEvent(input)
	 */
	public void windowClosing(WindowEvent e) {
		queryTrace.println("VPM1MoreFrame::windowClosing");
		// Closing the window runs the full stop(), which also disposes the frame.
		stop();
	}

	/**
	 * MÈthode de dÈsactivation d'une fenÍtre
	 * @param e WindowEvent(input)
	 */
	public void windowDeactivated(WindowEvent e) {
		queryTrace.println("VPM1MoreFrame::windowDeactivated");
		deactivate();
	}

	/**
	 * MÈthode de rÈinitialisation de la fenetre
	 * @param e WindowEvent(input)
	 */
	public void windowDeiconified(WindowEvent e) {
	}

	/**
	 * MÈthode de gestion de l'Ètat Iconifiee d'une fenÍtre
	 * @param e WindowEvent(input)
	 */
	public void windowIconified(WindowEvent e) {
	}

	/**
	 * MÈthode d'ouverture de la fenetre
	 * @param e WindowEvent(input)
	 */
	public void windowOpened(WindowEvent e) {
		queryTrace.println("VPM1MoreFrame::windowOpened");
	}

	/**
	 * MÈthode de gestion de la dÈcrementation du compteur de fenÍtre Navigateur
	 * @param container EBrowserContainer(input)
	 */
	public void removeBrowser(EBrowserContainer container) {

		if (_frameListener != null)
			_frameListener.removeLinkedFrame(this,container);

		// Same scheme as removeFrame: the browser's slot becomes null, stop() and
		// getContainerByInstanceName skip null entries, and an unknown container changes nothing.
		int index = 0;
		if (_Browsers != null) {
			index = _Browsers.indexOf(container);
			if (index != -1) {
				Object obj = null;
				queryTrace.println(" removeBrowser at index="+index);
				_Browsers.set(index, obj);
			}
		}

	}

	/**
	 * MÈthode d'activation des Frames browsers
	 * @param container EBrowserContainer(input)
	 */
	public void activateBrowser(EBrowserContainer container) {

		if (_frameListener != null)
			_frameListener.setActiveFrame(container);

	}

	/**
	 * Create a new VPM1 query sheet UI Event : File/New/Query Sheet
	 */
	public void newVPM1Query() {
		queryTrace.println("VPM1MoreFrame::newVPM1Query");

		// Open a new VPM1MoreFrame
	    ApplicationPortalURLHelper pHelper = new ApplicationPortalURLHelper();

		// Each value is URL-encoded so that characters such as "&" or "=" inside a key or UUID do
		// not break the query string.
		String encodedDriverID = URLStringServices.encode(getDriverID());
		String driverId = new StringBuffer("driverID=").append(encodedDriverID).toString();

		String encodedObjectStoreKey = URLStringServices.encode(getObjectStoreKey());
		String objectStoreKey = new StringBuffer("objectStoreKey=").append(encodedObjectStoreKey).toString();

		String encodedObjectUUID = URLStringServices.encode(getObjectUUID());
		String objectUUID = new StringBuffer("ObjectUUID=").append(encodedObjectUUID).toString();

		// Produces basic_url?driverID=<id>&objectStoreKey=<key>&ObjectUUID=<uuid>, which opens a
		// new frame of this class for the same driver, store key and object.
		String tmpURLString = new StringBuffer(basic_url).append(optionSection).append(driverId).append(optionSepar).append(objectStoreKey).append(optionSepar).append(objectUUID).toString();
		String URLString = new String(tmpURLString);

		pHelper.firePortalURLEvent(URLString);

	}


	/**
	 * Close this VPM1 query sheet UI Event : File/Close
	 */
	public void closeVPM1Query() {
		queryTrace.println("VPM1MoreFrame::closeVPM1Query");

		// Same teardown as closing the window.
		stop();
	}


	/**
	 * Displays the who-am-i message given by the model
	 */
	public void whoami() {
		queryTrace.println("VPM1MoreFrame::whoami");
		// The model builds the message and the view displays it.
		String mess = ((VPM1MoreModel)models[0]).getWhoAmIMessage();
		((VPM1MoreViewITF)views[0]).displayMessage(mess);
	}

	/**
	* Create a query shortcut in User desktop UI Event : Edit/Create a Query Shortcut
	*
	*/

	public void createQueryShortcut() {
	}

	/**
	* Toolbar button clicked - Custom Button
	*
	* 
	* @param event : L'evenement qui contient l'info concernant le bouton.
	*		
	*/
	public void CustomButtonClicked(VPM1CustomToolbarEvent event) {

		queryTrace.println("VPM1MoreFrame::ToolbarButtonClicked");


		// The selection is read before the URLs are built, because the button info turns the
		// selected leaves into one URL each.
		PELeaf selection[] = ((VPM1MoreViewITF)views[0]).GetSelection();

		VPM1CustomButtonInfo bInfo = event.GetButtonInfo();

		String protocol = "";
		String url = bInfo.GetURL();
		// URLs without a bean, http or https scheme get the "protocol" setting from
		// DataSettingManager prepended; otherwise the prefix stays empty.
		if (!(url.startsWith("bean://") || url.startsWith("http://") || url.startsWith("https://"))) {
			DataSettingManager dataSetting = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
			protocol = dataSetting.get("protocol");
		}

		// A null list fires nothing; otherwise each URL is fired separately with the same suffix.
		String[] urlList = bInfo.GetURLs(selection);

		String sEnv = ((VPM1MoreViewITF)getView()).getCurrentEnv();
		String sAlias = ((VPM1MoreViewITF)getView()).getCurrentObject();
		// The view holds the alias; the model maps it back to the object name for the current
		// environment.
		String sObj = ((VPM1MoreModel)getModel()).getNameFromAlias(sAlias, sEnv);

		queryTrace.println("sEnv: <"+sEnv+">");
		queryTrace.println("sAlias: <"+sAlias+">");
		queryTrace.println("sObj: <"+sObj+">");

		// The environment and the object are appended to every URL, e.g.
		// "<protocol><url>&envName=E&objName=O".
		String buttonParam = "&envName="+sEnv+"&objName="+sObj;
		String urlStr = "";

		if (urlList != null) {
            for (int i =0; i < urlList.length ;i++) {
                urlStr = protocol + urlList[i] + buttonParam;
                pHelper.firePortalURLEvent(urlStr);
            }
		}


	}

	/**
	 * IDPCallable implementation
	 * uses IDPRPC class to retrieve and set information for ModelView
	 * the guidelines of an IDP based application
	 * @param rpc IDPRPC the IDPRPC object used to a set an RSP answer
	 * @param obj IDPObjectWithEvent the Selection context, giving the source
	 * of the menuItem upon which the RPC has been called
	 */

	public void execute(IDPRPC rpc,IDPObjectWithEvent obj) {

		// Answers IDP calls by method id: 100 returns 0; 102 returns 0 plus the encoded view
		// selection; 105 returns 5; 106 hands a decoded menu to the view with the selection
		// context and returns 0; any other id returns 3.
		VPM1MoreViewITF queryView = (VPM1MoreViewITF) views[0];

		switch (rpc.getMethodID()) {
    		case 100 :
    			rpc.encodeRSP(0);
    			break;
    		case 102 :
    			rpc.encodeRSP (0) ;
    			rpc.encodeObjects(queryView.GetSelection());
    			break;
    		case 105 :
    			rpc.encodeRSP (5) ;
    			break;
    		case 106 :
    		    // The decoded string is not kept; only the menu decoded after it is used.
    		    rpc.decodeCString();
    		    queryView.setIDPMenu(rpc.decodeMenu(), obj);
    		    rpc.encodeRSP(0);
    		    break;
    		default :
    			rpc.encodeRSP (3) ;
		}
	}


	/*  VPM1UpdatesHandler listener implementation    */

	/**
	 * Callback raised when an object has been created
   	   * @param pConcernedObject : The impacted object.
	   */
	public void ObjectCreated(Object pConcernedObject) {

		queryTrace.println("VPM1MoreFrame::ObjectCreated");

    PELeaf objLeaf;
    String tableName;
    String alias;

    // Null or non-PELeaf objects are ignored.
    if ((pConcernedObject == null) || !(pConcernedObject instanceof PELeaf)) {

      	// On a pas une objet connu, on s'en va

    } else {



    	objLeaf = (PELeaf) pConcernedObject;

    	// Only leaves matching this frame's environment, queriable tables and queried object get a
    	// row.
    	if (!isViewablePELeaf(objLeaf)) {
    		return;
    	}


    	tableName = vpmDataServices.GetTable(objLeaf);

      	// Leaves from the PART_LIST table are never added as rows.
      	if (tableName.equals("PART_LIST")) { 
      		return;
      	}

    	//
      	// On traite les autres cas
		queryTrace.println(" Add the row");
    	// The view labels the row with the table's alias for the current environment.
    	alias = ((VPM1MoreModel)getModel()).getAliasFromName(tableName, ((VPM1MoreViewITF)getView()).getCurrentEnv());
    	((VPM1MoreViewITF)getView()).AddRowInSheet(objLeaf, tableName, alias);

    }

	}


	/**
	 * Refreshes the row of an updated leaf if isViewablePELeaf accepts it; null, non-PELeaf and
	 * unrelated objects are ignored.
	 */
	public void ObjectUpdated(Object pConcernedObject) {

		queryTrace.println("VPM1MoreFrame::ObjectUpdated");

    PELeaf objLeaf;

    if ((pConcernedObject == null) || !(pConcernedObject instanceof PELeaf)) {

      	// On a pas une objet connu, on s'en va

    } else {



    	objLeaf = (PELeaf) pConcernedObject;

    	// Same filter as ObjectCreated, so only rows this frame could show are refreshed.
    	if (!isViewablePELeaf(objLeaf)) {
    		return;
    	}

    	//
      	// On traite les autres cas
		queryTrace.println(" Update the row");
    	((VPM1MoreViewITF)getView()).UpdateRow(objLeaf);

    }


	}


	/**
	 * Removes the row of a deleted leaf that passes isViewablePELeaf; if that leaf is the queried
	 * object itself, the whole frame closes.
	 */
	public void ObjectDeleted(Object pConcernedObject) {

		queryTrace.println("VPM1MoreFrame::ObjectDeleted");

    PELeaf objLeaf;

    if ((pConcernedObject == null) || !(pConcernedObject instanceof PELeaf)) {

      	// On a pas une objet connu, on s'en va

    } else {

    	objLeaf = (PELeaf) pConcernedObject;



    	if (!isViewablePELeaf(objLeaf)) {

      		return;

    	}

    	//
      	// On traite les autres cas
		queryTrace.println(" Remove the row");

    	((VPM1MoreViewITF)getView()).RemoveRow(objLeaf);

    	// The full UUID string is compared with the one start() guaranteed to be set.
    	String strID = objLeaf.getUuid().toFullString();

    	// compareTo returns 0 only for identical strings; closeVPM1Query then runs stop(), which
    	// unregisters this listener.
    	if(_param_objectUUID.compareTo(strID) == 0)
    	{
    		queryTrace.println(" REMOVE THE OBJECT ");
    		closeVPM1Query();
    	}

    }

  }

	/**
	 * Accepts a leaf only if all four checks pass in order: same environment as the view, a table
	 * in the model's queriable list, a stored more-query UUID, and a CO id equal to part of that
	 * UUID.
	 */
	private boolean isViewablePELeaf(PELeaf pleaf) {

		String env;
		String table;
		String idCI;

		env = vpmDataServices.GetEnv(pleaf);

		if (!env.equals(((VPM1MoreViewITF)getView()).getCurrentEnv()))
			return false;

		// The list was set from the query result in start().
		Vector queriableList = ((VPM1MoreModel)getModel()).getQueriableObjectList();

		table = vpmDataServices.GetTable(pleaf);

		if (!queriableList.contains(table))
			return false;


		// The UUID was stored in the model by setUuidForMoreQuery in start().
		String uuid = ((VPM1MoreModel)getModel()).getUuidForMoreQuery();

		if (uuid == null)
			return false;

		idCI = vpmDataServices.GetCoId(pleaf);

		// substring(34,50) takes the 16 characters at indexes 34 through 49, so the stored UUID
		// must be at least 50 characters long.
		String compIdCI = uuid.substring(34,50);
		if (!idCI.equals(compIdCI))
			return false;
		return true;


	}

  /**
   * Manage the shortcuts 
   * @param e java.awt.event.KeyEvent
   */
  public boolean postProcessKeyEvent(KeyEvent e) {
    queryTrace.println("VPM1MoreFrame::postProcessKeyEvent(KeyEvent e)");
    // Returns true only when Ctrl+C copied a non-empty selection, which marks the event as
    // consumed; Ctrl+V and other keys return false.
    boolean res = false;
    // The post processor is registered by every open frame, so all of them see the same key event;
    // only the current frame acts on it.
    if (CommonSupport.getCurrentFrame() == this) {
      if (e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()) {
        PELeaf[] objects = ((VPM1MoreViewITF)getView()).GetSelection();
        if (objects != null && objects.length > 0) {
          // The selected leaves go to the application-wide data clipboard.
          DataClipboardManager dataClip = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");
          dataClip.put(objects);
          queryTrace.println("VPM1MoreFrame::postProcessKeyEvent(KeyEvent e) => Selection is added to clipboard");
          res = true;
        } else {
          queryTrace.println("VPM1MoreFrame::postProcessKeyEvent(KeyEvent e) => Selection is null or zero");
        }        
      } else if (e.getKeyCode() == KeyEvent.VK_V && e.isControlDown()) {
        queryTrace.println("VPM1MoreFrame::postProcessKeyEvent(KeyEvent e) => CTRL-V");
        PELeaf[] objects = ((VPM1MoreViewITF)getView()).GetSelection();
        if (objects != null && objects.length > 0) {
          // Put data to current HashMap
          InformationObject informationObject = (InformationObject)DataGlobalDirectoryServer.get("InformationObject");
          VPMItemManager itemManager = VPMItemManager.getInstance(informationObject);
          // The selection is stored in dataObjectStore under a key built from "temp" and the
          // current time in milliseconds; the paste command URL refers to that key.
          String session = new String("temp"+String.valueOf(System.currentTimeMillis()));
          dataObjectStore.put(session, objects);
          // PasteRelation
          boolean[]status = itemManager.getStatus("PasteRelation_Str",objects);
          // The paste command fires only when both flags returned by getStatus are true; its URL
          // is built from the session key and the first selected leaf.
          if (status[0] && status[1]) {
            String cmd = (itemManager.get("PasteRelation_Str")).getURL(session,objects[0]);                  
            new ApplicationPortalURLHelper().firePortalURLEvent(cmd);
          }
        }
      }
    }        
    return res;
  }

	/**
	 * To get the Model
	 */
	public Model getModel() {
		queryTrace.println("VPM1MoreFrame::getModel");
		return models[0];
	}

	/**
	 * To get the View
	 */
	public ViewInterface getView() {
		queryTrace.println("VPM1MoreFrame::getView");
		return views[0];
	}

	/**
	 * To set the current environment and object on the model and the view
	 */
	public void setCurrentObject(String env,String objectName) {
		// The environment is set before the object on both the model and the view; the model also
		// receives _tabName, so _tabName must already be assigned.
		queryTrace.println("VPM1MoreFrame::setCurrentObject");
		((VPM1MoreModel)models[0]).setCurrentEnv(env);
		((VPM1MoreModel)models[0]).setCurrentObject(objectName, _tabName);
		((VPM1MoreViewITF)views[0]).setCurrentEnv(env);
		((VPM1MoreViewITF)views[0]).setCurrentObject(objectName);
	}

	/**
	 * To get the the ObjectUUID
	 */
	public String getObjectUUID() {
		queryTrace.println("VPM1MoreFrame::getObjectUUID");
		return _param_objectUUID;
	}

	/**
	 * To set the the ObjectUUID
	 * @param uuid : the UUID.
	 */
	public void setObjectUUID(String uuid) {
		queryTrace.println("VPM1MoreFrame::setObjectUUID"+uuid);
		_param_objectUUID = uuid;
	}

	/**
	 * To get the the ObjectStoreKey
	 */
	public String getObjectStoreKey() {
		queryTrace.println("VPM1MoreFrame::getObjectStoreKey");
		return _param_objectStoreKey;
	}

	/**
	 * To set the the ObjectStoreKey
	 * @param key : objectstorekey
	 */
	public void setObjectStoreKey(String key) {
		queryTrace.println("VPM1MoreFrame::setObjectStoreKey");
		_param_objectStoreKey = key;
		// The leaf is loaded at once, so start() uses it and skips the UUID lookup; to take
		// effect, this must be called before start().
		_MoreLeaf = (PELeaf) dataObjectStore.get(_param_objectStoreKey);
	}

	/**
	 * To get the the DriverID
	 */
	public String getDriverID() {
		queryTrace.println("VPM1MoreFrame::getDriverID");
		return _param_driver_id;
	}

	/**
	 * To set the the DriverID
	 * @param driverId : the driver id
	 */
	public void setDriverID(String driverId) {
		queryTrace.println("VPM1MoreFrame::getDriverID");
		// Must be called before start(), which starts the driver and initializes the model with
		// this id.
		_param_driver_id = driverId;
	}


/**
  * File de PortalURLEvent 
  * @param e PortalURLEvent
  */
  public void portalURLSelected(PortalURLEvent e) {

		queryTrace.println(" VPM1MoreFrame::portalURLSelected");
    queryTrace.println(" ==== POUR FRAME : "+this.getTitle());

		// Each URL is mapped to a handler key, URLs sharing a key are grouped in handlersTable,
		// and each group is then dispatched once.
		PortalURL portalURL[] = e.getPortalURLList();

		Hashtable handlersTable = new Hashtable(portalURL.length);
    // The event is handled only when the current frame is this frame or one of its navigators;
    // with no current frame, or another window current, nothing happens.
    Frame testFrame = CommonSupport.getCurrentFrame();
    if (testFrame != null) {
      if (testFrame != this) {
        boolean findIt  = false;
      	for (int i=0;i<_Navigators.size();i++) {
          if ((Frame)_Navigators.elementAt(i) == testFrame) {
            queryTrace.println(" @@find element at "+i);
            findIt = true;
            break;
          }
        }
        if (!findIt) {
          return;
        }
      }
      queryTrace.println(" ========== GO AHEAD !!! OK ========== ");
                    
		for(int i=0;i<portalURL.length;i++) {
			Object handler = null;

			queryTrace.println(" ## portalURL["+i+"] = "+portalURL[i].toString());

			// A bean URL is its own key; its group stays empty, and the container is created from
			// the key URL itself.
			if ( portalURL[i].getProtocol().equals("bean")) {
				// On va creer un classe directement !
				queryTrace.println(" ## bean protocol !");
				handler = portalURL[i];
			} else {
				queryTrace.println(" ## protocol = "+portalURL[i].getProtocol());

				// On va prendre la commande pour le type de la cible

				queryTrace.println(" ## MIMETYPE management START ");
				// For other protocols a command is looked up by MIME type and command name.
				// Failing that, the MIME types for the file extension are searched for a command
				// whose description equals the command name, or "default" when the URL names no
				// command.
				PortalMIMECommand mimeCmd = PortalRegistry.getMIMECommandForType(portalURL[i].getMIMEType(),portalURL[i].getCommandName());
				String mimetype = portalURL[i].getMIMEType();
				// pas de commande pour le type : on essaie avec l'extension du fichier
				if (mimeCmd == null) {
					queryTrace.println("    ... MIMECommand is null, try to use the extension file");
					PortalMIMETypes types = PortalRegistry.getMIMETypesForExtension(portalURL[i].getDataExtension());
					if (types != null) {
						queryTrace.println("    ... MIMEType found with the extension file");
						queryTrace.println("    ... MIMEType = "+types.getType());
						// On recherche la commande dans la liste
						String cmdName = portalURL[i].getCommandName();

             // si l'url ne contient pas de nom de commande, on prend la
             // commande par defaut

          if (cmdName == null) cmdName = "default";
						PortalMIMECommand[] cmdList = types.getCommandsList();
						for (int j=0;j<cmdList.length;j++) {
							if ((cmdList[j].getCommandDescription()).equals(cmdName)) {
								mimeCmd = cmdList[j];
								queryTrace.println("    ... mimeCmd = "+mimeCmd.getCommandName());
								break;
							}
						}
						// The type found by extension replaces the URL's MIME type for the
						// instance lookup in the NEVER branch.
						mimetype = types.getType();
					}
				}

				// URLs for which no command was found are dropped.
				if (mimeCmd == null) {
					queryTrace.println("    ... NO MIMEType for the url: "+portalURL[i]);
					queryTrace.println("    ... ==> do nothing with this url");
				} else {
					queryTrace.println("    ... MIMECommand -> description = "+mimeCmd.getCommandDescription());
					queryTrace.println("    ... -> name -> "+mimeCmd.getCommandName());
					queryTrace.println("    ... -> url -> "+mimeCmd.getCommandUrl());
					queryTrace.println("    ... -> creation status -> "+mimeCmd.getNewInstanceFlag());

					// The command URL, or else the command name, becomes the string key that
					// creates a new container.
					String mimeCmdStr = mimeCmd.getCommandUrl();

					if (mimeCmdStr == null || mimeCmdStr.equals("")) mimeCmdStr = mimeCmd.getCommandName();

					queryTrace.println("    ... -> mimeCmdStr -> "+mimeCmdStr);

					// TOUJOURS
					if (mimeCmd.getNewInstanceFlag().equals("ALWAYS")) {
						// With ALWAYS, the command string is the key, so a new container is
						// created for this group.
						handler = mimeCmdStr;
						queryTrace.println("    ...... ALWAYS: key=["+handler+"]");
					} else  // JAMAIS
					if (mimeCmd.getNewInstanceFlag().equals("NEVER")) {
						// With NEVER, the browser titled after the last registered instance name
						// is reused; if no browser carries that title, handler stays null and the
						// URL is skipped below.
						String[] instanceNames = PortalRegistry.getInstancesNameForType(mimetype, portalURL[i].getCommandName());
						if (instanceNames != null && instanceNames.length > 0) {
							// On prend la derniere
							handler = getContainerByInstanceName(instanceNames[instanceNames.length-1]);
						} else {
							handler = mimeCmdStr;
						}
						queryTrace.println("    ...... NEVER: key=["+handler+"]");
					} else { // SI NECESSAIRE
						// With any other flag, the URL's instance name picks an existing browser
						// by title; "NewInstance" forces the command string.
						String instanceName = portalURL[i].getCommandInstanceName();
						if ("NewInstance".equals(instanceName)) {
							handler = mimeCmdStr;
            } else {
							handler = getContainerByInstanceName(instanceName);
						}
						queryTrace.println("    ...... DEFAULT: key=["+handler+"]");

						// When no instance matched, an existing group key equal to the command
						// string is reused. For example, two URLs resolving to command C in one
						// event: the first starts key "C", the second finds it, so one container
						// receives both URLs.
						if (handler == null) { // pas d'instance pour le type
							queryTrace.println("    ... MIMEType = "+mimetype);
							Enumeration keys = handlersTable.keys();
							while (keys.hasMoreElements()) {
								Object elt = keys.nextElement();
								queryTrace.println("    ... elt = "+elt);
								if ((elt instanceof PortalURL && ((PortalURL) elt).toString().equals(mimeCmdStr)) ||
									(elt instanceof EBrowserContainer && elt.getClass().getName().equals(mimeCmdStr)) ||
									(elt.equals(mimeCmdStr))) {
									queryTrace.println("    ... add to the list = "+elt);								
									handler = elt;
									break;
								}
							}
							if (handler == null) {
								handler = mimeCmdStr;
							}
						}
					}
				}

				queryTrace.println(" ## MIMETYPE management END ");
			}

			// URLs with a null handler never reach the table.
			if (handler != null) {
				Vector portalURLVector = (Vector)handlersTable.get(handler);
				if (portalURLVector == null) {
					portalURLVector = new Vector(1);
				}
        // A bean URL is the key of its own group, so it is not added to that group again.
        if (handler != portalURL[i]) portalURLVector.addElement(portalURL[i]);
				handlersTable.put(handler, portalURLVector);
			}
		}

		queryTrace.println(" ## create and set the URL-Frames");
		queryTrace.println(" ## handlersTable = "+handlersTable);
		// Groups are dispatched in Hashtable enumeration order, not in the order the URLs arrived.
		Enumeration keys = handlersTable.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			queryTrace.println(" ## set PortalURLs to the Frame "+key);
			Vector portalURLVector = (Vector)handlersTable.get(key);
			queryTrace.println(" ## PortalURLs = "+portalURLVector);
			PortalURL[] portalURLArray = new PortalURL[portalURLVector.size()];
			portalURLVector.copyInto(portalURLArray);


			queryTrace.println(" class string = "+key.toString());
			queryTrace.println(" class simple name = "+key.getClass().getSimpleName());
			queryTrace.println(" class canonical name = "+key.getClass().getCanonicalName());
			queryTrace.println(" class name = "+key.getClass().getName());
			Class[] classes = key.getClass().getClasses();
			for (int i=0;i<classes.length;i++) {
				queryTrace.println("  - class["+i+"] name = "+classes[i].getName());
			}


			// on traite les differents cas de figure
			if (key instanceof String) {
				queryTrace.println(" ......... YOUPI STRING ");

				// A string containing ":/" after its first character is parsed as a PortalURL, and
				// a container is created only if its data origin class is an AWT Component; if
				// parsing or loading throws, the string is used as a class name instead.
				if (((String) key).indexOf(":/") > 0 ) {
					PortalURL tmp = null;
					try {
						tmp = new PortalURL((String) key);
						Class c = ClassFactory.createClassForName(tmp.getDataOrigin());
						Class theCl = ClassFactory.createClassForName("java.awt.Component");
						if (c != null && theCl.isAssignableFrom(c)) {
							createContainer(tmp, portalURLArray);
						}
					} catch (Exception ex) {
						if (queryTrace.getActive()) {
							ex.printStackTrace();
						}
						createContainer((String)key, portalURLArray);
					}
				} else {
					queryTrace.println(" ......... YOUPI WHAT ELSE ");
					// Any other string is a class name, and a container is created only if that
					// class is an AWT Component.
					Class c = ClassFactory.createClassForName((String)key);
					Class theCl = ClassFactory.createClassForName("java.awt.Component");
					if (c != null && theCl.isAssignableFrom(c)) {
						queryTrace.println(" ......... Factory pour createContainer");
						createContainer((String)key, portalURLArray);
					}
				}
			} else if (key instanceof PortalURL) {
				queryTrace.println(" ......... YOUPI PORTALURL ");

				// A bean key is created through the PortalURL overload, which can start query or
				// more frames.
				Class c = ClassFactory.createClassForName(((PortalURL) key).getDataOrigin());
				Class theCl = ClassFactory.createClassForName("java.awt.Component");
				// As in the String branch, a data origin that cannot be loaded is skipped.
				if (c == null) continue;
				queryTrace.println("           => handlerClass = "+c.getName());
				queryTrace.println("           => componentClass = "+theCl.getName());
				if (theCl.isAssignableFrom(c)) {
					createContainer((PortalURL) key, portalURLArray);
				}
			} else if (key instanceof EBrowserContainer && key instanceof PortalURLHandler) {
				queryTrace.println(" ......... YOUPI EBrowserContainer && PORTALURLH ");

				// An existing browser is made visible unless some URL in its group has
				// NoActivation set to "true" in any case; the whole group is then handed to it.
				boolean activation = true;
				for (int i=0;i<portalURLArray.length;i++) {
					String isFirstArg = portalURLArray[i].getValueOfArgument("NoActivation");
					if (isFirstArg != null && isFirstArg.toLowerCase().equals("true")) {
						activation = false;
						break;
					}
				}
				queryTrace.println(" .. activate ? "+activation);
          
              if (activation) ((ToolTipFrame)key).setVisible(activation);
				((PortalURLHandler)key).handlePortalURL(portalURLArray);
			}
		}
    }
  }


	/**
	 * Method createContainer.
	 * @param portalURL
	 * @param portalURLArray
	 */
	protected void createContainer(PortalURL portalURL, PortalURL[] portalURLArray) {
		queryTrace.println(" %%% createContainer 2");
		// Passed as false to createBeanInstanceFrame.
		boolean newInstanceFlag = false;
		queryTrace.println(" %%% creation BeanFrame");
		ToolTipFrame containerFrame = VPM1URLFrameServices.createBeanInstanceFrame(portalURL, newInstanceFlag);
		if (containerFrame != null) {
			// ajoute le listener
			queryTrace.println(" %%% Instance of ???");
			// Query and more frames are started, given the same monitor and registered as main
			// frames, so they are not kept in this frame's lists. Any other frame is started
			// through the URL frame handler, titled and stored as a navigator, linked to this
			// frame, then given the URL group.
			if (containerFrame instanceof VPM1QueryFrame) {
				queryTrace.println(" %%% new Query Frame instance");
				((VPM1QueryFrame)containerFrame).start();
				((VPM1QueryFrame)containerFrame).setFrameListener(_frameListener);
				_frameListener.addMainFrame(containerFrame);
			} else if (containerFrame instanceof VPM1MoreFrame) {
				queryTrace.println(" %%% new More Frame instance");
				((VPM1MoreFrame)containerFrame).start();
				((VPM1MoreFrame)containerFrame).setFrameListener(_frameListener);
				_frameListener.addMainFrame(containerFrame);
			} else {
				queryTrace.println(" %%% Demarrage du machin !!!");
				VPM1URLFrameHandler.GetInstance().FireStartEvent(containerFrame);
				queryTrace.println(" %%% setNavigatorContainerInstance");
				setNavigatorContainerInstance(containerFrame,portalURL);
				queryTrace.println(" %%% Link object");
				VPM1URLFrameHandler.GetInstance().LinkObject(containerFrame,this);
				queryTrace.println(" %%% handlePortalURL ?");
				// If the new frame throws while handling the URLs, the error is caught, its stack
				// trace is printed, and the URLs are listed when tracing is active.
				if (portalURLArray != null && containerFrame instanceof PortalURLHandler) {
					try {
						((PortalURLHandler)containerFrame).handlePortalURL(portalURLArray);
						queryTrace.println(" %%% YESSSS handlePortalURL YESSSS ");
					} catch (Throwable t) {
						// on va afficher les url qu'il ne gere pas
						queryTrace.println("New created Frame couldn't handle the urls");
						t.printStackTrace();
						if (queryTrace.getActive()) {
							for (int i=0;i<portalURLArray.length;i++) {
								queryTrace.println("URL["+i+"]: "+portalURLArray[i].toString());
							}
						}
					}
				}
			}
		}
	}
  
  
  /*
   * Titre la fenetre de navigation et la range dans la premiere place libre
   * de la liste des navigateurs
   */
  private void setNavigatorContainerInstance(ToolTipFrame frame,PortalURL url) {

	// The frame is titled and stored only when the URL carries an instance name, taken from the
	// command instance name or else the _InstanceName argument, other than "NewInstance";
	// otherwise it is not put in _Navigators, and stop() does not close it.
	if (url != null) {
	  String tmpNameInstance = url.getCommandInstanceName();
	  if (tmpNameInstance == null) {
		tmpNameInstance = url.getValueOfArgument("_InstanceName");
	  }
	  if (tmpNameInstance != null && tmpNameInstance.compareTo("NewInstance") != 0) {
		try {
		  String instanceName = tmpNameInstance;
	     
          // detects nls key automatically:
		  if (instanceName != null && instanceName.startsWith("NLSKEY_")) {
			// Names starting with NLSKEY_ are replaced by their translated widget string.
			instanceName = VPM1QueryFrameLanguage.getWidgetsString(instanceName);
			queryTrace.println("VPM1QueryFrameLanguage=>InstanceName = "+instanceName);
		  }
			
		  queryTrace.println("setBrowserContainerInstance : InstanceName = "+instanceName);
		  queryTrace.println("current title = "+getTitle());

		  int separatorIndex = 0;
          int index = 0;
          
          // Finds the first null slot, or the end of the list when there is none.
          while (index < _Navigators.size() && _Navigators.elementAt(index) != null)
           index++; 
          
          // Positions are shown one-based. With [A, null, C], index is 1, the title carries "2",
          // and the frame takes slot 1; with [A, C], index is 2 and the frame is appended.
          separatorIndex = index+1;
          queryTrace.println(" @@index to display = "+separatorIndex);
          
          frame.setTitle(vpmFrameServices.DieseFrame + String.valueOf(_indexFrame) + vpmFrameServices.PointFrame + String.valueOf(separatorIndex)+ vpmFrameServices.SepFrame + instanceName);
          
          // Adding to an empty list and inserting at index == size both append.
          if (_Navigators.isEmpty())
          	_Navigators.add(frame);
          else
          {
	          if (index == _Navigators.size())
	          _Navigators.add(index,frame);
	          else
	          _Navigators.setElementAt(frame,index);
          }
          
		} catch (Exception e) {
			 queryTrace.println("Can't set the Frame name : "+url.getCommandInstanceName());
		}
	  }
	}
  }


  
  /**
	 * 
	 * @param className
	 * @param portalURLArray
	 */
	protected void createContainer(final String className, final PortalURL[] portalURLArray) {
		queryTrace.println(" %%% createContainer 1");
		// The frame is created, initialized and given its URLs on a new thread named CreateFrame,
		// so this method returns before the frame exists, and setBrowserContainerInstance updates
		// _Browsers from that thread.
		Runnable worker = new Runnable() {
		public void run() {
			queryTrace.println(" %%% creation Frame");
			ToolTipFrame ef = VPM1URLFrameServices.createFrame(className);
			queryTrace.println(" %%% Frame creee");
			if (ef != null) {
				queryTrace.println(" %%% initializeBean");
				BeanInitServices.initializeBean(ef);
				queryTrace.println(" %%% setBrowserContainerInstance");
				setBrowserContainerInstance(ef,portalURLArray);
				queryTrace.println(" %%% handlePortalURL ?");
				if (ef instanceof PortalURLHandler && portalURLArray != null) {
					queryTrace.println(" %%% YESSSS handlePortalURL YESSSS ");
					((PortalURLHandler)ef).handlePortalURL(portalURLArray);
				}
			}
		}
		};
		new Thread(worker,"CreateFrame").start();
	}


	/**
	 * The frame must be an EBrowserContainer; this frame becomes its listener and adds it to
	 * _Browsers whether or not a title is set.
	 */
	private void setBrowserContainerInstance (ToolTipFrame frame, PortalURL[] portalURLArray) {

		((EBrowserContainer)(Object)frame).setBrowserListener(this);
		_Browsers.addElement(frame);

		// Creation du titre
		if (portalURLArray != null) {
			// Only the first URL whose instance name is not "NewInstance" sets the title, size and
			// location; the loop stops there even if that step throws.
			for (int i=0;i<portalURLArray.length;i++) {
				if (portalURLArray[i].getCommandInstanceName() != null && portalURLArray[i].getCommandInstanceName().compareTo("NewInstance") != 0) {
					try {
						String instanceName = portalURLArray[i].getCommandInstanceName();
						// detects nls key automatically:
						if (instanceName != null && instanceName.startsWith("NLSKEY_")) {
							instanceName = VPM1QueryFrameLanguage.getWidgetsString(instanceName);
							queryTrace.println("VPM1QueryFrameLanguage=>InstanceName = "+instanceName);
						}
						queryTrace.println("setBrowserContainerInstance : InstanceName = "+instanceName);
						queryTrace.println("current title = "+getTitle());
						// Description de la fenetre
						String subTitle = getSubTitle();
						queryTrace.println("sub title     = "+subTitle);

            			frame.setTitle(subTitle + vpmFrameServices.SepFrame+instanceName);
						// The browser window is square at two thirds of the screen height, e.g.
						// 720 by 720 on a 1080-pixel-high screen.
						int h = (getToolkit().getScreenSize().height*2)/3;
						int w = h;
						// On va resizer la fenetre
						frame.setResizable(true);
						frame.setSize(w,h);
						Rectangle rec = frame.getBounds();
                        
                        Point location = vpmFrameServices.getBrowserFrameLocation(rec.width, rec.height);

						frame.setLocation(location);

						frame.validate();
						break;
					} catch (Exception e) {
						queryTrace.println("Can't set the Frame name : "+portalURLArray[i].getCommandInstanceName());
						break;
					}
				}
			}
		}
		if (_frameListener != null) {
			_frameListener.addLinkedFrame(this,frame);
		}
	}

	/**
	 * Looks for an open browser whose title equals subtitle, separator and instance name, the same
	 * form setBrowserContainerInstance gives; navigators are not searched, and a null name or no
	 * match returns null.
	 */
	private ToolTipFrame getContainerByInstanceName(String instanceName) {

		queryTrace.println("getContainerByInstanceName "+instanceName);

		ToolTipFrame container = null;

		if (instanceName != null) {
			String instance = instanceName;
			if (instance.startsWith("NLSKEY_")) {
				instance = VPM1QueryFrameLanguage.getWidgetsString(instance);
			}
			// The NLSKEY_ translation above matches the one applied when the title was set, so the
			// two strings can compare equal.
			String name = getSubTitle()+vpmFrameServices.SepFrame+instance;
			queryTrace.println("name to query = "+name);

			for (int i = 0;i<_Browsers.size();i++) {

				ToolTipFrame browser = (ToolTipFrame) _Browsers.elementAt(i);

				if (browser != null && browser.getTitle().equals(name)) {
					return browser;
				}
			}
		}
		return container;
	}

	/**
	 * Removes basicPattern and the three characters " - " that start() put after it, leaving the
	 * tag, "#" and the frame number.
	 */
	private String getSubTitle() {
		
		String subTitle = null;
		
		int iSize = 0;
		
		String title = getTitle();
		
		if (basicPattern != null)
		{
		  iSize = basicPattern.length();
		}
		
		try
		{
		  // If basicPattern is null, iSize stays 0 and only three characters are cut; a title
		  // shorter than the cut makes substring throw, and null is returned.
		  subTitle = title.substring(iSize + 3);
		}
		catch (Exception e)
		{
			queryTrace.println(" No subtitle ");
		}

		return subTitle;
		
	}

}
