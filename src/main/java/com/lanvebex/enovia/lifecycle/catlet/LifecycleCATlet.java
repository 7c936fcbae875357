/*
 * A lifecycle editor panel that hosts six sub-panels (tree, graph, graphical, gate, state and
 * object) inside one split decomposition view and routes events between them. The constructor
 * builds the main view, has each factory create its panel and submodel, and stores them in
 * parallel vectors. It then connects through a starting model and, when connected, creates the
 * lifecycle model, which reports tree events back to this class. Lifecycle names arrive from
 * business-object events or portal URLs and are turned into a tree; later callbacks look up
 * submodels and views by exact class, push graphs, gates or states into them, and choose which of
 * the gate, state and object panels is visible. Bookmarks turn the current lifecycle selection
 * back into portal URLs, quitting asks to save when the model reports unsaved graphs, and cleanup
 * nulls the shared arrays, so it must be the last call.
 */
package com.lanvebex.enovia.lifecycle.catlet;

import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.enovigator.view.EnovigatorView;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleGateActionListener;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleObjectActionListener;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleStateActionListener;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener;
import com.lanvebex.enovia.lifecycle.catlet.factory.LifecycleGateSubPanelFactory;
import com.lanvebex.enovia.lifecycle.catlet.factory.LifecycleGraphSubPanelFactory;
import com.lanvebex.enovia.lifecycle.catlet.factory.LifecycleGraphicalSubPanelFactory;
import com.lanvebex.enovia.lifecycle.catlet.factory.LifecycleObjectSubPanelFactory;
import com.lanvebex.enovia.lifecycle.catlet.factory.LifecycleStateSubPanelFactory;
import com.lanvebex.enovia.lifecycle.catlet.factory.LifecycleSubPanelFactory;
import com.lanvebex.enovia.lifecycle.catlet.factory.LifecycleTreeSubPanelFactory;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleObjectSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleStateSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGateView;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleObjectView;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleStateView;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCommand;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCondition;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGate;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleOperation;
import com.lanvebex.enovia.lifecycle.graph.LifecycleState;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.ContextEvent;
import com.lanvebex.vpm.event.ContextEventListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.AppliOctetSeq;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class LifecycleCATlet extends EnovJCATlet implements ContextualMenuListener,ContextEventListener,PersistentCATlet, LifecycleTreeEventListener ,LifecycleGateActionListener, LifecycleStateActionListener, LifecycleObjectActionListener,LifecycleComponentSelectionEventListener, BOListener, BookmarkableViewer, PortalURLHandler
{
    //XPG:EXC-NLS
    private final String DOC_INIT = EnoviaLanguage.LifecycleRB.getString("initLabel");

    //XPG:EXC-NLS
    private final String str_no = BaseLanguage.getWidgetsString("Button_No");
    //XPG:EXC-NLS
    private final String str_yes = BaseLanguage.getWidgetsString("Button_Yes");
    //XPG:EXC-NLS
    private final String str_cancel = BaseLanguage.getWidgetsString("Button_Cancel");
    //XPG:EXC-IGN-Start
    private final String msg_exit_current_lifecycle_unsaved = EnoviaLanguage.LifecycleRB.getString("msg_exit_current_lifecycle_unsaved");
    /**
     * Animated clock label shown on the right of the status bar from construction until the
     * tree-modified event arrives and hides it again.
     */
    private JLabel waitSymbol;
     /**
     * Vector of subpanel factory
     */
    private Vector subViewFactoryVector = new Vector(0);
    /**
     * Vector of subpanel view
     */
    private Vector subViewVector = new Vector(0);
    /**
     * Vector of subpanel model
     */
    private Vector subModelVector = new Vector(0);
    /**
     * Vector of layout  to be displayed for the sub view
     */
    private Vector layoutsVector = new Vector(3);
    private String lastLayoutSelected ="";
	/**
	 * The constructor passes this to LifecycleModel while it still holds false.
	 * contextSelectedPerformed sets it to true only afterwards and does not touch the model that
	 * was already built.
	 */
	private boolean isStartedFromAContext = false;
	
	// To determine if local data have been modified and not saved.
    private boolean isDirty_ = false;

	   // listenerList contains ChangeListeners interested in being notified
    // of change events.
    EventListenerList listenerList = new EventListenerList();
    // Change listener removed from listenerList on cleanup.
    ChangeListener l;
        /**
         * These four references are only cleared in cleanup. The callbacks fetch their submodels
         * and views again through getSubModel and getSubView rather than reading these fields.
         */
        LifecycleGraphSubModel graphSubmodel;

        LifecycleGraphicalSubModel graphicalSubmodel;
        LifecycleGateSubModel gateSubmodel;
        LifecycleGateView gateView;

        /**
         * Trace channel named "LifecycleCommand", set in the constructor before any trace call;
         * every trace line in this class goes through it.
         */
        private Trace LifecycleCATletTrace;

	/**
	 * Set by each lifecycle-selected tree event and read by getBookmark. It stays null until the
	 * first such event and is not cleared on deletion or deselection.
	 */
	private LifecycleNode selectedNodes[];

    // Cached ChangeListener class used as the listener type key.
    static Class changeListenerClass;

    /**
     * Construction order matters: the main view must exist before the factories add their panels
     * to it, the panels must exist before the lifecycle model can make them react, and sub view
     * subscription runs last, once the model may exist.
     */
    public LifecycleCATlet() {
        super();
        // One model slot and one view slot. models[0] stays null unless the server is connected,
        // and views[0] is the EnovigatorView that receives every sub view.
        models = new Model[1];
        views = new ViewInterface[1];
        LifecycleCATletTrace = Trace.getInstance("LifecycleCommand");
        // Create Lifecycle decomposition View.
        views[0] = new EnovigatorView(false, true, true, true);
        ((EnovigatorView)views[0]).setPreferredSize(new Dimension(350, 350));
        add(views[0].getGUI());

        // Create the sub views.
        createSubView(new LifecycleTreeSubPanelFactory(this));
        // The order of these calls is the order of subViewFactoryVector and subViewVector, which
        // getSubViewsNames and getSubViews reproduce. Each factory places its panel at its own
        // position in the main view.
        createSubView(new LifecycleGraphSubPanelFactory(this));
        createSubView(new LifecycleGraphicalSubPanelFactory(this));
        createSubView(new LifecycleGateSubPanelFactory(this));
        createSubView(new LifecycleStateSubPanelFactory(this));
        createSubView(new LifecycleObjectSubPanelFactory(this));
        // Set the application's name.
        //XPG:EXC-NLS
        setName(EnoviaLanguage.LifecycleRB.getString("catletName"));

        // The clock image is loaded from the class root and waited for before it is wrapped in the
        // label that the status bar shows during start-up.
        Image waitImage = ImageLoader.loadImagefromClassRoot("Resources/AnimClock.gif");
        ImageLoader.waitForImage(waitImage);
        waitSymbol = new JLabel(new ImageIcon(waitImage));

        // Update status bar message.
        CommonSupport.showWaitingCursor();
        // The start-up message stays until a callback calls hideStatusBarMessage(DOC_INIT). The
        // clock and the waiting cursor stay until the tree-modified event.
        displayStatusBarMessage(DOC_INIT);
        displayRightStatusBarComponent(waitSymbol);

        // Publish and subscribe now:
        Hookup.getGlobalHookup();
	        // Subscribes to BO events so that BOInitialized can receive the objects to open. The
	        // tree-modified case drops this subscription, and cleanup drops it as well.
	        Hookup.subscribe(this, "com.lanvebex.vpm.event.BOListener");
        // Create the starting Model which deals with starting scenario.
        StartingModel startingModel = new StartingModel(this.getClientID(),this.getServerHost());

        // Set the Lifecycle Model which deals with the application logic if the server is connected.
        if (startingModel.isConnected()){
            // The model is created and this class registered as its tree listener only when the
            // starting model reports a connection. That registration is what delivers
            // lifecycleTreeActionPerformed calls, including the tree-modified event that ends the
            // waiting state.
            models[0] = new LifecycleModel(this.getClientID(),this.getServerHost(),
                    startingModel.getMarkerServer(), isStartedFromAContext);
        	((LifecycleModel)models[0]).addLifecycleTreeEventListener(this);
    	}
       
        LifecycleCATletTrace.println("[LifecycleCATlet]  SUBSCRIBING VIEWS");
        // Runs after every factory has created its panel, so each factory can subscribe a view
        // that already exists.
        subscribeSubViews();

        // Display menu bar and status bar.
        setMenubarVisible(true);
        setStatusBarVisible(true);
        JPopupMenu.getDefaultLightWeightPopupEnabled();
        // Lays out the components added above, including the main view and the status bar
        // component.
        validate();
    }
 //XPG:EXC-IGN-End


       /**
     * Called when a BO event initializes this CATlet.
     */
    public void BOInitialized(BOEvent newEvent) {
		//Process only if the event is not empty or NULL
		Object object = null;
		LifecycleTreeSubModel lifecycleTreeSubModel;

		// Only a non-null event with a non-null BO array is processed. An empty array still
		// passes, and the tree is then built from zero names.
		if(newEvent!= null && newEvent.getBOs() != null)
		{
			try {
			// The tree submodel is looked up by its exact class. If that class cannot be loaded,
			// the exception is logged and nothing is opened.
			lifecycleTreeSubModel =
					(LifecycleTreeSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel"));
			}
			catch (Exception e) {
				EnovLogger.exception(this, e, "Exception while intializing LifecycleCATlet");
				return;
			}
			String ROName = null;//final object's name
			String ROType = null;//final object's type

			//
			// Parse the received nodes to get the final object's catalog
			//
			XNode RONodes[] = newEvent.getBOs();

			// One slot per received node. A slot stays null when its node is not a graph instance
			// or has no graph_name attribute, and null slots are passed to constructTree along
			// with the rest.
			String Names[] = new String[RONodes.length];

			for(int i=0; i< RONodes.length; i++){
				ROType = RONodes[i].Type;
				ROName = RONodes[i].Name;

				LifecycleCATletTrace.println("LifecycleCATlet BO Initialized-> Type " + ROType);
				LifecycleCATletTrace.println("LifecycleCATlet BO Initialized-> Name " + ROName);
				LifecycleCATletTrace.println("LifecycleCATlet BO Initialized-> Number of nodes " + RONodes.length);

				// For a graph instance, only its first child node is inspected for the lifecycle's
				// name.
				if (ROType.equals("ENOVIA_graph_instance"))
				{
                	System.out.println("[CATlet] The name of node "+ i +" is "+RONodes[i].Nodes[0].Name );
                	System.out.println("[CATlet] The type of node "+ i +" is "+RONodes[i].Nodes[0].Type );
                	int numAttr = RONodes[i].Nodes[0].AttributeList.length;
                	System.out.println(" The number of atributes of node " + i + " is "+numAttr);
                	for(int j=0; j<numAttr; j++)
                	{
                		String attName = RONodes[i].Nodes[0].AttributeList[j].Name;
                		LifecycleCATletTrace.println("[CATlet]The name of the attribute is " + attName);
                   		// The value of the graph_name attribute, converted to text, becomes the
                   		// lifecycle's name. The attribute loop stops at the first match.
                   		if (attName.equals("graph_name"))//gets the real name of the lifecycle
                   		{
                    			String s =  VpmUtilities.convertAnyToString(RONodes[i].Nodes[0].AttributeList[j].Value);
                    			Names[i] = s;
                    			LifecycleCATletTrace.println("[CATlet]Graph name is " + s);
                    			break;
                    		}
                	}

            	}
            	else
            	{
                	LifecycleCATletTrace.println("[CATlet]Object with the type " + ROType + " cannot be displayed in lifecycl editor");
				}
			}
			// Names is always non-null here, so the tree is rebuilt from every collected name,
			// fully expanded, and its first lifecycle selected.
			if(Names!=null)
			{
				getLifecycleModel().setTree(getLifecycleModel().constructTree(Names));
				lifecycleTreeSubModel.expandList();
				//Make first node selected
				lifecycleTreeSubModel.selectFirstLifecycle();
			}
		}
		else
		{
				LifecycleCATletTrace.println("[CATlet]Lifecycle catlet is initilaized with empty data");
		}
    }

    /**
     * Works like BOInitialized, but each lifecycle name comes from a URL's data origin instead of
     * a graph_name attribute.
     */
    public void handlePortalURL(PortalURL[] newEvent) {
        System.out.println("handlePortalURL in LifeCycleCATlet");
		//Process only if the event is not empty
		Object object = null;
		LifecycleTreeSubModel lifecycleTreeSubModel;
		// An empty array or a null first URL only writes a trace message.
		if(!(newEvent.length == 0) && newEvent[0] != null)
		{
			try {
			lifecycleTreeSubModel =
					(LifecycleTreeSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel"));
			}
			catch (Exception ex) {
				EnovLogger.exception(this, ex, "Exception while intializing LifecycleCATlet");
				return;
			}
			String ROType = null;//final object's type
			String Origine;

			//
			// Parse the received nodes to get the final object's catalog
			//
			String Names[] = new String[newEvent.length];

			for(int i=0; i< newEvent.length; i++){
				// Example: "/MyLifecycle/ENOVIA_graph_instance" loses its leading slash and
				// becomes "MyLifecycle/ENOVIA_graph_instance", giving Names[i] = "MyLifecycle" and
				// ROType = "ENOVIA_graph_instance".
				Origine = newEvent[i].getDataOrigin(); // <name>/<type>
                System.out.println("****[CATlet]***** Origine is " + Origine);
				if(Origine.charAt(0) == '/')
				{
					Origine = Origine.substring(1);
				}
				// The name ends at the first slash and the type is everything after it. An origin
				// with no slash makes indexOf return -1, and substring then throws
				// StringIndexOutOfBoundsException, which this method does not catch.
				Names[i] = Origine.substring(0,Origine.indexOf("/"));
				ROType = Origine.substring(Origine.indexOf("/")+1,Origine.length());

                System.out.println("****[CATlet]***** Name is " + Names[i]);
                System.out.println("****[CATlet]***** Type is " + ROType);
            }

            if(Names != null)
			{
				// ROType holds only the last URL's type. If that type is a graph instance, the
				// tree is built from all collected names.
				if(ROType.equals("ENOVIA_graph_instance"))
				{
                	getLifecycleModel().setTree(getLifecycleModel().constructTree(Names));
                	lifecycleTreeSubModel.expandList();
                	//Make first node selected
                	lifecycleTreeSubModel.selectFirstLifecycle();
				}
			}
		}
		else
		{
				LifecycleCATletTrace.println("[CATlet]Lifecycle catlet is initialized with empty data");
		}
    }


    /**
     * Builds the bookmark URL for one lifecycle node with protocol "enovia", host "localhost",
     * port -1, a Command argument of "LIFECYCLE" and a matching MIME type argument. Its data
     * origin has the name/type form that handlePortalURL parses back.
     */
    public static PortalURL createUrl(LifecycleNode catia) {
        PortalURL url = null;
        String protocol = "enovia";
        String host = "localhost";
        int port = -1;
        // The loaded graph's name is used when there is one. A node whose graph has not been
        // fetched yet falls back to its tree node name, so both cases produce the same origin for
        // a given lifecycle.
        String dataOrigin = (catia.getGraph() != null ? catia.getGraph().getName() : catia.getNode().Name) + "/" +"ENOVIA_graph_instance";
        String function = null;
        String query = null;
        String anchor = null;

        Hashtable arguments = new Hashtable(2);
        arguments.put("MIMEType", "application/ENOVIA_graph_instance");
       	// The URL identifies the graph by its name only.
        String cmd = "LIFECYCLE";
        arguments.put("Command", cmd);

        // A MalformedURLException is only printed, and the method then returns null.
        try {
            url = new PortalURL(protocol, host, port, dataOrigin, function,
                    query, anchor, arguments);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
        return url;
    }

    /**
     * Gets the UUID of this injected component from the <code>PortalURL</code>
     * object.
     */
    protected byte[] getUUID(PortalURL url) {
        // Prefers the "UUID" URL argument. Without it, the data origin, with one leading slash
        // removed, is read as the hex string.
        byte[] uuid = null;
        String uuid_hex_str = url.getValueOfArgument("UUID");
        System.out.println("uuid hex str from arg = " + uuid_hex_str);

        if (uuid_hex_str != null) {
            // hexToBytes turns the hex text into bytes. The result is printed back in hex so the
            // two forms can be compared.
            uuid = AppliOctetSeq.hexToBytes(uuid_hex_str);
        } else {
            String origin = url.getDataOrigin();
            if (origin.charAt(0) == '/') {
                origin = origin.substring(1);
            }
            uuid = AppliOctetSeq.hexToBytes(origin);
        }
        System.out.println("- uuid = " + AppliOctetSeq.toHexString(uuid));

        return uuid;
    }

    /**
     * Builds one URL per selected lifecycle node, in selection order, from the array stored by the
     * last lifecycle-selected event.
     */
    public PortalURL[] getBookmark() {
        // selectedNodes is only set by a lifecycle selection event (type 2). Before such an
        // event, an empty array is returned.
        if (selectedNodes == null) {
            return new PortalURL[0];
        }
        Vector urls = new Vector(selectedNodes.length);

        // Every non-null element of a LifecycleNode[] passes this instanceof test, so only null
        // entries are skipped.
        for (int i=0; i<selectedNodes.length; i++) {
            if (!(selectedNodes[i] instanceof LifecycleNode)) {
                continue;
            }
            urls.addElement(createUrl(selectedNodes[i]));
        }
        // The returned array is sized to the URLs actually kept. A null that createUrl returned is
        // still included.
        PortalURL returnValue[] = new PortalURL[urls.size()];
        urls.copyInto(returnValue);
        return returnValue;
    }

    /**
     * Lets the viewer know whether it can return a bookmark for its current
     * state.
     */
    public boolean hasBookmark() {
        // Reports true in every state, including before any selection, when getBookmark returns an
        // empty array.
        return true;
    }


    public void addNotify() {
        // The superclass first gives the component its native peer, and then the CATlet is laid
        // out again.
        super.addNotify();
        validate();
    }

    /**
     * Adds child to parent and sets its GridBag constraints. The parent must already use
     * GridBagLayout, or the cast throws ClassCastException.
     */
    public static void makeComponent(Container parent, Component child,
            int gridx, int gridy, int gridwidth, int gridheight,
            double weightx, double weighty, Insets insets) {

        GridBagLayout gb = (GridBagLayout)parent.getLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // Always stretch to heavyside, do not use NONE, HORIZONTAL or
        // VERTICAL here!
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        
        // A null insets keeps GridBagConstraints' default of zero insets on every side.
        if (insets != null) {
            gbc.insets = insets;
        }
        // Constraints are set after adding. GridBagLayout looks them up per component when it lays
        // out, so this order still applies them.
        parent.add(child);
        gb.setConstraints(child, gbc);
    }

    /**
     * Sets the Dirty Flag of this CATlet.
     * @param dirty of type boolean: the new value of the field dirty
     */
    public void setDirty(boolean dirty) {
        // Only stores the flag. isDirty, the persistence method, still returns false, and quit
        // asks the model instead.
        isDirty_ = dirty;
    }

    /**
     * Gets the Dirty Flag of this CATlet.
     * @return the value of the field dirty
     */
    public boolean getDirty(boolean b) {
        // The argument is ignored and the stored flag is returned as is.
        return isDirty_;
    }

    public void activate() {
	}

    public void deactivate() {
	}

    public void contextSelectedPerformed(ContextEvent e){
    	// Only records the flag. The lifecycle model built in the constructor is not rebuilt or
    	// told.
    	isStartedFromAContext = true;
    }


    //
    // PersistentCATlet Method
    //
    public boolean isDirty(){
        // Always false. The check for unsaved lifecycles on quit goes through
        // getLifecycleModel().hasDirtyGraph() instead.
        return false;
    }

    //
    // PersistentCATlet Method
    //
    public void save(){

    }

    //
    // PersistentCATlet Method
    //
    public void quit(){
        // close this CATlet, asking to save unsaved lifecycles first
    	new SaveAndQuit().start(getLifecycleModel().hasDirtyGraph());
    }

    /**
     *  Returns this CATLet.
     *
     *  @return the CATlet of this instance.
     */
    public EnovJCATlet getLifecycleCATlet(){
        // Gives the inner SaveAndQuit class a way to pass the enclosing CATlet to
        // CommonSupport.closeCATlet.
        return(this);
    }

    /**
    * Accessor to the CATView's separator size.
    *
    * <STRONG>Note:</STRONG>   The returned value represents the pixel size of
    * the divider separating the CATView's sub views.
    *
    * @return   The CATView's Separator size.
    */
    public int getSeparatorSize() {
        // Reads the divider size from the main EnovigatorView, so views[0] must still be set.
        return ((EnovigatorView)views[0]).getDividerSize() ;
    }

   /**
    * Sets the CATView's separator size.
    */
    public void setSeparatorSize(int dividerSize) {
    	((EnovigatorView)views[0]).setDividerSize(dividerSize) ;
    }
   /*
    * Do not call this to method to often on the dialog, it takes time.
    */
    public void setFont(Font font) {
      // The superclass setter runs first, and then every descendant gets the same font through a
      // depth-first walk. The cost grows with the number of nested components.
      super.setFont(font);
      recursivlySetFont(this, font);
    }
    /**
     * Visits each direct child and recurses into children that are Containers. Every Swing
     * JComponent is a Container, so the walk reaches every nested Swing component.
     */
    private void recursivlySetFont(Container container, Font font) {
      Component[] components = container.getComponents();
      for (int i = 0; i < components.length; i = i + 1) {
        components[i].setFont(font);
        if (components[i] instanceof Container) {
          recursivlySetFont((Container) (components[i]), font);
        }
      }
    }

    /*
     * Do not call this to method to often on the dialog, it takes time.
     */
     public void setForeground(Color color) {
       // Same pattern as setFont: this component first, then the recursive walk over all
       // descendants.
       super.setForeground(color);
       recursivlySetForeground(this, color);
     }
    /**
     * Depth-first walk identical to recursivlySetFont, applying the foreground color to each
     * component it reaches.
     */
    private void recursivlySetForeground(Container container, Color color) {
       Component[] components = container.getComponents();
       for (int i = 0; i < components.length; i = i + 1) {
         components[i].setForeground(color);
         if (components[i] instanceof Container) {
           recursivlySetForeground((Container) (components[i]), color);
         }
       }
     }

     /*
      * Do not call this to method to often on the dialog, it takes time.
      */
      public void setBackground(Color color) {
       // Same pattern as setFont, applied to the background color.
       super.setBackground(color);
       recursivlySetBackground(this, color);
      }
    /**
     * Depth-first walk identical to recursivlySetFont, applying the background color to each
     * component it reaches.
     */
    private void recursivlySetBackground(Container container, Color color) {
       Component[] components = container.getComponents();
       for (int i = 0; i < components.length; i = i + 1) {
        components[i].setBackground(color);
          if (components[i] instanceof Container) {
         recursivlySetBackground((Container) (components[i]), color);
      }
    }
    }

    /**
     * Cleanup should call to preventing memory leaks
     */
    public void cleanup() {
    	
    	//unsubscrib to event
    	if (models[0] != null) {
    		((LifecycleModel)models[0]).removeLifecycleTreeEventListener(this);
    	}
    	
      	// Removes all the object listeners to avoid memory leaks.
      	listenerList.remove(changeListenerClass != null ? changeListenerClass : (changeListenerClass = classForName("javax.swing.event.ChangeListener")), l);
    	// The listener list is nulled right after l is removed. fireChangeEvent, addChangeListener
    	// and removeChangeListener throw NullPointerException if called after cleanup.
    	listenerList = null;
    	
    	Hookup.getGlobalHookup();
    	// Drops the BO subscription made in the constructor; the tree-modified case may already
    	// have dropped it.
    	Hookup.unsubscribe(this,"com.lanvebex.vpm.event.BOListener");
     	// Unsubscribe views and unregister views.
     	for(int i = 0; i < subViewFactoryVector.size(); i++) {
     		((LifecycleSubPanelFactory)subViewFactoryVector.elementAt(i)).unsubscribeSubView();
     		((LifecycleSubPanelFactory)subViewFactoryVector.elementAt(i)).disposeSubView();
     	}
    	((Container)views[0].getGUI()).removeAll();
    	// Each factory has already unsubscribed and disposed its panel. Only then are the main
    	// view's children removed and the main view detached from this CATlet.
    	this.remove(views[0].getGUI());

        // These references are released so that the submodels and the gate view are no longer held
        // through this CATlet.
        graphSubmodel = null;
        graphicalSubmodel = null;
        gateSubmodel = null;
        gateView = null;
    	
    	 Hookup.getGlobalHookup();
        // Removes this CATlet as a publisher from the global hookup, after the subscriber removal
        // above.
        Hookup.removePublisher(this);

      	// Clear vectors.
     	subViewFactoryVector.removeAllElements();
     	// The vectors are emptied and then nulled below. After this, getSubModel, getSubView,
     	// getSubViewsNames, getSubViews and setSubViewVisible throw NullPointerException.
     	subViewVector.removeAllElements();
     	subModelVector.removeAllElements();
     	layoutsVector.removeAllElements();

    	// Nullify vectors.
        subViewFactoryVector = null;
        // Nulling the vector fields lets the emptied vectors themselves be collected.
        subViewVector = null;
        subModelVector = null;
        layoutsVector = null;

     	// Nullify models and views arrays.
        workshopCache = null;
     	// models and views become null, so getLifecycleModel, quit and the separator accessors
     	// fail after cleanup. No other method may follow it.
     	models = null;
     	views = null;
    }

    /**
     * Method invoked from the vue in order to provide access to the CATViewsModel
     * @return  : This CATView's CATViewsModel.
     */
    public LifecycleModel getLifecycleModel() {
        // Returns null when the server was not connected at construction, since models[0] is set
        // only in that case.
        return (LifecycleModel)models[0];
    }

    /**
     * get an instance of a specified SubModel
     * @param classSubModel : Class attendue
     * @return : SubModel instance ou null si indisponible
     */
    public vpmApplicationSubModel getSubModel(Class classSubModel) {
        // Linear search by exact class equality, so an instance of a subclass does not match. The
        // first registered match wins, and only the non-null submodels returned by factories are
        // in this vector.
        for(int idx=0; idx < subModelVector.size(); idx++) {
            if (classSubModel.equals(subModelVector.elementAt(idx).getClass()))
                return (vpmApplicationSubModel)subModelVector.elementAt(idx);
        }
        // Returned for an unregistered class. Callers that cast and use the result without a check
        // then throw NullPointerException, which their catch blocks handle.
        return null;
    }

    /**
      * Accesseur des noms des sous vues
     * @return  : un tableau de String, chaque String étant le nom d'une sous vue
     */
    public String[] getSubViewsNames() {
        int subViewNb ;

        // One title per factory, in registration order, each read from the factory's current GUI.
        subViewNb= subViewFactoryVector.size() ;
        String [] Names = new String[subViewNb] ;
        for(int idx=0; idx < subViewNb; idx++)
       	   Names[idx]=
              ((LifecycleSubPanelFactory)subViewFactoryVector.elementAt(idx)).getGUI().getTitle() ;

        return Names ;
     }

	/**
	  * Accesseur des sous vues
      * @return  : un tableau des sous vues
      */
    public vpmApplicationSubView[] getSubViews() {
        int subViewNb ;


        subViewNb= subViewFactoryVector.size() ;
        // Same order as the factories, so element i here matches getSubViewsNames()[i].
        vpmApplicationSubView [] Views= new vpmApplicationSubView[subViewNb] ;
        for(int idx=0; idx < subViewNb; idx++)
            Views[idx]= ((LifecycleSubPanelFactory)subViewFactoryVector.elementAt(idx)).getGUI() ;
        return Views ;
    }



    /**
      * Set SubView visible
      */
    public void setSubViewVisible(String subViewName, boolean visible ) {
        int subViewNb ;

        subViewNb= subViewFactoryVector.size() ;
        // Every factory whose view title equals subViewName is changed, and the main view updates
        // its layout after each one. A name that matches nothing changes nothing.
        for(int idx=0; idx < subViewNb; idx++)
               if( ((LifecycleSubPanelFactory)subViewFactoryVector.elementAt(idx)).getGUI().getTitle().equals(subViewName) ) {
                   ((LifecycleSubPanelFactory)subViewFactoryVector.elementAt(idx)).getGUI().setVisible(visible) ;
                   ((VpmApplicationView)views[0]).updateLayout() ;
               }
    }
    /**
     * get an instance of a specified SubVue
     * @param classSubVue : Class attendue
     * @return : SubVue instance ou null si indisponible
     */
    public vpmApplicationSubView getSubView(Class classSubVue) {
        // The same exact-class search as getSubModel, but over the panels collected in
        // createSubView.
        for(int idx=0; idx < subViewVector.size(); idx++) {
            if (classSubVue.equals(subViewVector.elementAt(idx).getClass()))
                return (vpmApplicationSubView)subViewVector.elementAt(idx);
        }
        return null;
    }

    /**
     * Creates a new view and and its correspondant model and assigns it to the model
     * @param sp the subview factory that creates the view and model
     */
    private void createSubView(LifecycleSubPanelFactory sp) {

        // The factory is recorded first, so the factory vector keeps construction order even if a
        // later step throws.
        subViewFactoryVector.addElement(sp) ;
        // The factory builds its panel and submodel here; getGUI and getSubModel are read only
        // after this call.
        sp.createSubView() ;
        ((EnovigatorView)views[0]).addSubView(sp.getViewPosition(), sp.getGUI()) ;
        // subViewVector receives every panel, but subModelVector receives only non-null submodels,
        // so indexes in the two vectors need not line up.
        subViewVector.addElement(sp.getGUI());
        
        // A factory without a submodel is simply not found by getSubModel.
        if(sp.getSubModel() != null)
           subModelVector.addElement(sp.getSubModel());

    }

    /**
     * Subsciribe all subviews of this app.
     */
    private void subscribeSubViews() {
        int idx;

        // Runs once from the constructor, after the lifecycle model exists. Each factory
        // subscribes its own panel, in registration order.
        for (idx=0; idx<subViewFactoryVector.size(); idx++) {
            ((LifecycleSubPanelFactory)subViewFactoryVector.elementAt(idx)).subscribeSubView();
        }
    }

     // Define a fireChangeEvent method
       protected void fireChangeEvent(ChangeEvent e) {
       // EventListenerList holds pairs of listener class and listener. The loop walks from the
       // last pair to the first in steps of two: with A then B added, the array is [CL, A, CL, B],
       // and i takes the values 2 (B) and then 0 (A), so the latest listener is told first.
       Object[] listeners = listenerList.getListenerList();
       for (int i = listeners.length-2; i >= 0; i -= 2) {
           // The ChangeListener class is loaded on first use and cached in the static field. The
           // add, remove and cleanup calls use the same caching expression, so every call compares
           // the same Class object.
           if (listeners[i] == (changeListenerClass != null ? changeListenerClass : (changeListenerClass = classForName("javax.swing.event.ChangeListener")))) {
               ((ChangeListener)listeners[i+1]).stateChanged(e);
               }
       }
    }
       //      add an event listener
       public void addChangeListener(ChangeListener l) {
           // Registers l under the ChangeListener class, which is the key fireChangeEvent filters
           // on.
           listenerList.add(changeListenerClass != null ? changeListenerClass : (changeListenerClass = classForName("javax.swing.event.ChangeListener")), l);
    }

       //      remove an event listener
       public void removeChangeListener(ChangeListener l) {
           // Removes l from the ChangeListener entries. Removing a listener that was never added
           // leaves the list unchanged.
           listenerList.remove(changeListenerClass != null ? changeListenerClass : (changeListenerClass = classForName("javax.swing.event.ChangeListener")), l);
    }

    /**
      * Callback of an Lifecycle TreeEvent
      */
    public void lifecycleTreeActionPerformed(LifecycleTreeEvent e) {
        LifecycleCATletTrace.println("[LifecycleCATlet] CATlet trapped LifecycleTreeEvent");
		// Any tree event ends the start-up status message.
		hideStatusBarMessage(DOC_INIT);
        System.out.println(" #############  The event type is: " +e.getType());
        // Any exception in the cases below, including a class that fails to load or a null lookup
        // result, is printed and the rest of the event is dropped.
        try {
               switch (e.getType()){
                case LifecycleTreeEvent.LCYCLE_SELECTED: // lifecycle selection changed

                    // set the graph of the lifecycle node to the graph submodel.
                    LifecycleStateView lifecycleStateView =
                    (LifecycleStateView)getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleStateView"));
					LifecycleObjectView lifecycleObjectView =
                    (LifecycleObjectView)getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleObjectView"));
					LifecycleGateView lifecycleGateView =
                    (LifecycleGateView)getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGateView"));
                    LifecycleGateSubModel gateSubModelAction =
                        (LifecycleGateSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel"));
                    LifecycleObjectSubModel objectSubModelAction = (LifecycleObjectSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleObjectSubModel"));
                    LifecycleGraphSubModel graphSubModelAction = (LifecycleGraphSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel"));
                    LifecycleGraphicalSubModel graphicalSubModelAction = (LifecycleGraphicalSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel"));
                    // Only the first selected node drives the panels. The whole selection is kept
                    // in selectedNodes for getBookmark.
                    LifecycleNode curNode =(LifecycleNode) e.getSelections()[0];
                    selectedNodes = (LifecycleNode[])e.getSelections();
                    LifecycleGraph graph = null;
                    if(curNode != null)
                    {
                        graph = curNode.getGraph();
                    }
                    // A node whose graph is not loaded yet has it fetched from the server by its
                    // tree name and cached on the node with setLifecycle. Selecting the same node
                    // again then skips the server.
                    if(graph ==null )
                    {
                        CommonSupport.showWaitingCursor();
                        //get a graph node from the Server and assign it to the catlet
                        graph = ((LifecycleModel)models[0]).getLifecycleByNameFromServer(curNode.getNode().Name);
                        if(graph != null)
                        {
                            System.out.println("In CATlet: Get lists from Model and set to Submodel.");
                            curNode.setLifecycle(graph);
                        }
                        else
                        {
                            // On failure, the status bar shows the lifecycle's name, and the
                            // submodels below still receive a null graph.
                            displayStatusBarMessage(EnoviaLanguage.LifecycleRB.getString("getGraphFailed")+ curNode.getNode().Name);
                        }
                        CommonSupport.hideWaitingCursor();
                    }
		            // The object and gate submodels get setData first. Then the object, graph and
		            // graphical submodels all receive the same graph, which may be null.
		            objectSubModelAction.setData();
					gateSubModelAction.setData();
                    objectSubModelAction.setLifecycle(graph);
                    graphSubModelAction.setLifecycle(graph);
                    graphicalSubModelAction.setLifecycle(graph);
                    LifecycleCATletTrace.println("[LifecycleCATlet] set lifecycle in the submodel of the graph");
					// Only the object panel is left visible. The main panel is revalidated and
					// repainted so the change shows at once.
					lifecycleGateView.setVisible(false);
                    lifecycleStateView.setVisible(false);
					lifecycleObjectView.setVisible(true);
					((JPanel)views[0].getGUI()).revalidate();
					((JPanel)views[0].getGUI()).repaint();

                    break;

                // Clears the gate with a non-creation flag, empties the graph and graphical
                // submodels, and hides the object panel. selectedNodes is left as it was, so
                // getBookmark still returns the previous selection.
                case LifecycleTreeEvent.LCYCLE_DELETED: // selection changed
					((LifecycleGateSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel")) ).setGate(null,false);
					LifecycleCATletTrace.println("[LifecycleCATlet] set a null, invalid gate in the submodel of the gate");
					((LifecycleGraphSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel")) ).setLifecycle(null);
                    ((LifecycleGraphicalSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel"))).setLifecycle(null);
                    ((LifecycleObjectView)getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleObjectView"))).setVisible(false);
					LifecycleCATletTrace.println("[LifecycleCATlet] set lifecycle in the submodel of the graph");
                    break;

                // Same clearing as a deletion. The gate and state panels keep whatever visibility
                // they had.
                case LifecycleTreeEvent.LCYCLE_NOT_SELECTED: // no selection
					LifecycleCATletTrace.println("[LifecycleCATlet] No lifecycles are selected.");
					((LifecycleGateSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel")) ).setGate(null,false);
					((LifecycleGraphSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel")) ).setLifecycle(null);
                    ((LifecycleGraphicalSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel"))).setLifecycle(null);
                    ((LifecycleObjectView)getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleObjectView"))).setVisible(false);
                    break;

                // Reached once the model has the tree: it ends the waiting state, drops the BO
                // subscription, and fills the gate submodel from LifecycleModel's static lists
                // before the tree selection is renewed.
                case LifecycleTreeEvent.LCYCLE_TREE_MODIFIED: // ENOVIA connected
                    {
                        hideRightStatusBarComponent(waitSymbol);
                        CommonSupport.hideWaitingCursor();
                        Object obj = null;
                        Hookup.getGlobalHookup();
                        // After this, BOInitialized no longer runs on later BO events for this
                        // CATlet.
                        Hookup.unsubscribe(this,"com.lanvebex.vpm.event.BOListener");
                        LifecycleGateSubModel gateSubModel = (LifecycleGateSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel"));
                    	System.out.println("In CATlet: Get lists from Model and set to Submodel.");
                    	// The condition list and the command-condition list get the same
                    	// ListOfConditions object, and the two condition late-type lists below
                    	// share ListOfConditionTypes.
                    	gateSubModel.setConditionListModel(LifecycleModel.ListOfConditions);
                    	// list for commands conditons
                    	gateSubModel.setCommandConditionListModel(LifecycleModel.ListOfConditions);
                    	// list of operations
                    	gateSubModel.setOperationListModel(LifecycleModel.ListOfOperations);
                    	// list of commands
                    	gateSubModel.setCommandListModel(LifecycleModel.ListOfCommands);
                    	// list of types
                    	gateSubModel.setCommandLateTypeListModel(LifecycleModel.ListOfCommandTypes);

                    	// list for late type condition
                    	gateSubModel.setConditionLateTypeListModel(LifecycleModel.ListOfConditionTypes);
                    	// list for late type commands conditions
                    	gateSubModel.setCommandConditionLateTypeListModel(LifecycleModel.ListOfConditionTypes);

                    	LifecycleTreeSubModel treeSubModel =
                        		(LifecycleTreeSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel"));

						((LifecycleGateView)getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGateView"))).updateComboBoxes();
						// The gate view's combo boxes are refreshed after every list is set. The
						// tree submodel then renews its selection, which can drive the
						// selected-lifecycle path again.
						treeSubModel.renewSelection();
						LifecycleCATletTrace.println("[LifecycleCATlet] set lifecycle in the submodel of the graph");
                    }
                    break;

                case LifecycleTreeEvent.LCYCLE_LIST_REQUESTED: // lifecycle list reload asked
                        LifecycleCATletTrace.println("[LifecycleCATlet] get list of lifecycle from the server");

                        // Only asks the model to reload; no panel is changed here.
                        getLifecycleModel().reloadLifecycleList();
                        LifecycleCATletTrace.println("[LifecycleCATlet] successfully got a list of lifecycle from the server");
                        break;
            }
        }catch(Exception mue) {mue.printStackTrace();}
    }

    /**
      * Callback of an Lifecycle Gate Action Event
      */
    public void lifecycleGateActionPerformed(LifecycleComponentEvent e) {
    	Object obj = null;
		  LifecycleGateSubModel gateSubModelAction = null;
        LifecycleGraphicalSubModel lifecycleGraphicalSubModel = null;
        LifecycleGraphSubModel lifecycleGraphSubModel = null;
		LifecycleCATletTrace.println("[LifecycleCATlet] CATlet trapped LifecycleGateActionPerformed");
        // Clears the start-up message and blanks the status bar before any gate action is handled.
        hideStatusBarMessage(DOC_INIT);
        displayStatusBarMessage(" ");
        try {
            lifecycleGraphSubModel =
                (LifecycleGraphSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel"));
            lifecycleGraphicalSubModel =
            	 (LifecycleGraphicalSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel"));
            gateSubModelAction =
                (LifecycleGateSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel"));

            switch (e.getType()){
                // A modified or deleted gate goes to both the graph and graphical submodels, while
                // a created gate goes only to the graph submodel.
                case LifecycleComponentEvent.GATE_MODIFIED: // gate updated
                    LifecycleGate gate = e.getGate();
                	lifecycleGraphSubModel.gateModified(gate);
                	lifecycleGraphicalSubModel.gateModified(gate);
					break;

				case LifecycleComponentEvent.GATE_CREATED: // gate created
                    gate = e.getGate();
                LifecycleCATletTrace.println("[LifecycleCATlet] new gate was created");
                    lifecycleGraphSubModel.gateCreated(gate);
				    break;

				case LifecycleComponentEvent.GATE_DELETED: // gate deleted
                    gate = e.getGate();
		                LifecycleCATletTrace.println("[LifecycleCATlet] gate was deleted");
                    lifecycleGraphSubModel.gateDeleted(gate);
                	lifecycleGraphicalSubModel.gateDeleted(gate);
                    break;

                case LifecycleComponentEvent.CONDITION_DEFINITION_REQUESTED: // condition definition asked
                    // Each definition request looks up a name through the model: the condition's
                    // name here, the operation's operation text, or the command's statement. A
                    // found definition is handed to the gate submodel, and a null result leaves it
                    // unchanged.
                    LifecycleCondition condition = e.getGate().getCondition();//condition to be found
					String conditionName = condition.getName();
	                    condition = ((LifecycleModel)models[0]).getConditionDefinition(conditionName);
                    LifecycleCATletTrace.println("[LifecycleCATlet] gate definition was created");
						if(condition != null)
						{
							gateSubModelAction.setConditionDefinition(condition);
						}
  				    break;

				case LifecycleComponentEvent.OPERATION_DEFINITION_REQUESTED: // operation definition asked
		            LifecycleOperation operation = e.getGate().getOperation();//operation to be found
					String operationName = operation.getOperation();
					LifecycleCATletTrace.println("[LifecycleCATlet] Operation Name is:" + operationName);
					operation = ((LifecycleModel)models[0]).getOperationDefinition(operationName);
                    LifecycleCATletTrace.println("[LifecycleCATlet] gate definition was created");
                    if (operation != null)
                    {
                    	gateSubModelAction.setOperationDefinition(operation);
                    }
					
					break;

                case LifecycleComponentEvent.COMMAND_DEFINITION_REQUESTED: // command definition asked
    	            // The command is taken from the event itself rather than from its gate.
    	            LifecycleCommand command = e.getCommand();//command to be found
					LifecycleCATletTrace.println("[LifecycleCATlet] After getCommand ");
                	String commandName = command.getStatement();
					LifecycleCATletTrace.println("[LifecycleCATlet] After getStatement ");
					command = ((LifecycleModel)models[0]).getCommandDefinition(commandName);
                    LifecycleCATletTrace.println("[LifecycleCATlet] gate definition was created");

                    if(command!= null)
                    {
                        gateSubModelAction.setCommandDefinition(command);
                    }
                    break;

                // The three name-set events are only traced and change no submodel.
                case LifecycleComponentEvent.CONDITION_NAME_SET: // condition name set
					LifecycleCATletTrace.println("[LifecycleCATlet] Condition name is set ");
                    break;

                case LifecycleComponentEvent.OPERATION_NAME_SET: // operation name set
					LifecycleCATletTrace.println("[LifecycleCATlet] Operation name is set ");
                    break;

                case LifecycleComponentEvent.COMMAND_NAME_SET: // command name set
					LifecycleCATletTrace.println("[LifecycleCATlet] Command name is set ");
                    break;
            }
        }catch(Exception mue) {mue.printStackTrace();}
    }

   /**
      * Callback of an Lifecycle State Action Event
      */
    public void lifecycleStateActionPerformed(LifecycleComponentEvent e) {
    	Object obj = null;
        LifecycleGraphicalSubModel lifecycleGraphicalSubModel = null;
        LifecycleGraphSubModel lifecycleGraphSubModel = null;
        LifecycleCATletTrace.println("[LifecycleCATlet] CATlet trapped LifecycleStateActionPerformed");
        hideStatusBarMessage(DOC_INIT);
        displayStatusBarMessage(" ");
        try {
            lifecycleGraphSubModel =
                (LifecycleGraphSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel"));
            lifecycleGraphicalSubModel =
                (LifecycleGraphicalSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel"));
            // Only STATE_MODIFIED is handled. A non-null state goes to both the graph and
            // graphical submodels, and any other event type is ignored.
            switch (e.getType()){
              	case LifecycleComponentEvent.STATE_MODIFIED: // state updated
              	    LifecycleState state = e.getState();
              	    if(state!= null) {
              	    	  lifecycleGraphSubModel.stateModified(state);
                	lifecycleGraphicalSubModel.stateModified(state);
					}
                  break;
            }
        }catch(Exception mue) {
            // Errors are logged through EnovLogger rather than printed.
            EnovLogger.exception(this, mue, "Exception while processing LifecycleObjectActionEvent");
        }

    }

   /**
      * Callback of an Lifecycle Object Action Event
      */
    public void lifecycleObjectActionPerformed(LifecycleComponentEvent e) {
    	Object obj = null;
        LifecycleGraph lifecycleGraph = null;
        LifecycleTreeSubModel lifecycleTreeSubModel = null;
        LifecycleGraphicalSubModel lifecycleGraphicalSubModel = null;

        LifecycleCATletTrace.println("[LifecycleCATlet] CATlet trapped LifecycleObjectActionPerformed");
        hideStatusBarMessage(DOC_INIT);
        displayStatusBarMessage(" ");
        try {

            lifecycleTreeSubModel =
                (LifecycleTreeSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel"));
			lifecycleGraphicalSubModel =
					(LifecycleGraphicalSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel"));

			switch (e.getType()){
                // The renamed graph is taken to belong to the tree's current node, which gets the
                // graph's name.
                case LifecycleComponentEvent.LIFECYCLE_MODIFIED: // object name changed
                    lifecycleGraph = e.getLifecycle();//graph to be modified
                    if(lifecycleGraph != null)
                    {
                        String lifecycleGraphName = lifecycleGraph.getName();
                        lifecycleTreeSubModel.setNodeName(lifecycleTreeSubModel.getCurNode(),lifecycleGraphName);
                    }
					break;

            // For a graph whose node is not the current one, the node is found through the model
            // and its name field is set directly. The graphical title is refreshed even when no
            // node or no name was found.
            case LifecycleComponentEvent.UNSELECTED_LIFECYCLE_MODIFIED: // object title changed
                lifecycleGraph = e.getLifecycle();//graph to be modified
                if(lifecycleGraph != null)
                {
                    LifecycleNode node = ((LifecycleModel)models[0]).getNodeByGraph(lifecycleGraph);
                    String lifecycleGraphName = lifecycleGraph.getName();
                    if(node!= null && lifecycleGraphName!= null)
                    {
                    	//modify the node name
                    	node.getNode().Name =  lifecycleGraphName;
                    	}
					lifecycleGraphicalSubModel.refreshTitle();
                }
                break;
          }
        }catch(Exception mue) {
            EnovLogger.exception(this, mue, "Exception while processing LifecycleObjectActionEvent");
        }
    }

    /**
      * Callback of an Lifecycle GateSelection Event
      */
    public void lifecycleComponentSelected(LifecycleComponentEvent e) {
    	Object obj = null;
		// Changed only by the invalid-gate check below; a gate selected with GATE_SELECTED keeps
		// true.
		boolean isCreation = true;
		LifecycleStateSubModel lifecycleStateSubModel = null;

		LifecycleCATletTrace.println("[LifecycleCATlet] CATlet trapped LifecycleGateSelectionEvent");
        hideStatusBarMessage(DOC_INIT);
        displayStatusBarMessage(" ");
        try {
            LifecycleGateSubModel lifecycleGateSubModel =
            	(LifecycleGateSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel"));
			lifecycleStateSubModel =
            	(LifecycleStateSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleStateSubModel"));
            LifecycleObjectSubModel lifecycleObjectSubModel =
						 (LifecycleObjectSubModel)getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleObjectSubModel"));
			LifecycleStateView lifecycleStateView =
						 (LifecycleStateView)getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleStateView"));
			LifecycleObjectView lifecycleObjectView =
						 (LifecycleObjectView)getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleObjectView"));
			LifecycleGateView lifecycleGateView =
						 (LifecycleGateView)getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGateView"));
            switch (e.getType()){
				// GATE_SELECTED has no break, so it runs the next case's code. isCreation is true
				// for it and false for INVALID_GATE_SELECTED, and that flag goes to setGate.
				case LifecycleComponentEvent.GATE_SELECTED: // gate selected
                    isCreation = true;

				case LifecycleComponentEvent.INVALID_GATE_SELECTED: // gate selected from the database
				    if(e.getType() == LifecycleComponentEvent.INVALID_GATE_SELECTED)
					    isCreation = false;
                    // All three submodels get setData before the gate and its graph modification
                    // type are stored, and then only the gate panel is shown.
                    lifecycleObjectSubModel.setData();
					lifecycleGateSubModel.setData();
					lifecycleStateSubModel.setData();

					lifecycleGateSubModel.setGate(e.getGate(),isCreation);
					lifecycleGateSubModel.setGraphModificationType(e.getGraphModificationType());
					lifecycleGateView.setVisible(true);
					lifecycleStateView.setVisible(false);
					lifecycleObjectView.setVisible(false);
					((JPanel)views[0].getGUI()).revalidate();
					((JPanel)views[0].getGUI()).repaint();
                    break;

                case LifecycleComponentEvent.STATE_SELECTED: // state selected
                    // The same setData reset runs, then the state goes to the state submodel and
                    // only the state panel is shown.
                    lifecycleObjectSubModel.setData();
					lifecycleGateSubModel.setData();
					lifecycleStateSubModel.setData();

					lifecycleStateSubModel.setState(e.getState());
					lifecycleObjectView.setVisible(false);
					lifecycleStateView.setVisible(true);
					lifecycleGateView.setVisible(false);
					((JPanel)views[0].getGUI()).revalidate();
					((JPanel)views[0].getGUI()).repaint();
                    break;
            }
        }catch(Exception mue) {
            // Logged and also printed, unlike the other component callbacks, which only log.
            EnovLogger.exception(this, mue, "Exception while processing LifecycleComponentSelectedEvent");
            mue.printStackTrace();
        }
    }

   /**
    * On repond aux evenements de type menu contextuel asking ...
    *
    * @param event   The ContextualMenuEvent
    */
    public void contextualMenuCreationAsked(ContextualMenuEvent event) {
        // Without a popup menu there is nothing to fill. With no menu name the default fill is
        // used, otherwise the menu with that name.
        if (event.getPopupMenu() == null)
            return;

        if (event.getCtxMenuName() == null) {
            fillContextualMenu((JPopupMenu)event.getPopupMenu());
        } else {
            fillContextualMenu((JPopupMenu)event.getPopupMenu(),
                event.getCtxMenuName());
        }
    }

   /**
    * On repond aux evenements de type menu contextuel display ...
    *
    * @param event   The ContextualMenuEvent
    */
    public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
    }

   /**
    * On repond aux evenements de type menu contextuel selected ...
    *
    * @param event   The ContextualMenuEvent
    */
    public void contextualMenuSelected(ContextualMenuEvent event) {
    }

    //-----------------------------------------------------
    // workshop management

    /**
     * Get the filename of this application's workshop.
     * This method has to be overriden by applications which have additional visual workshops.
     * @return The filename of this application's workshop.
     */
    public String getWorkshopFilename() {
        // File name of this CATlet's workshop, returned as a new string on each call.
        return new String("Lifecycle.workshop");
    }

    public void invokeCommand(String commandName) {
        System.out.println("CmdHeader = "+commandName);
        // Looks up the command header by exact name. A null or unknown name prints an error and
        // starts nothing.
        CmdHeader commandHeader = getCmdHeader(commandName);
        if( commandHeader == null) {
            System.out.println("ERROR! Command header not found: "+commandName);
            return;
        }
        System.out.println("Command Header is OK.  Starting Delete Command.");
        commandHeader.startCommand();
    }

    private CmdHeader getCmdHeader(String commandName) {
		if (commandName == null)
			return null;
        // Searches the displayed workshop's headers in order and returns the first whose name
        // equals commandName.
        CmdHeader [] headers =
			getDisplayedWorkshop().getHeaderList();
        for (int iheader = 0; iheader < headers.length; iheader++) {
            if (commandName.equals(headers[iheader].getHeaderName())) {
                return headers[iheader];
            }
        }
        return null;
    }

    /**
     * Quit dialog helper: start either asks the user with Yes, No and Cancel buttons or closes at
     * once, and userAnswered acts on the reply.
     */
    private class SaveAndQuit implements QuestionSource {
        //XPG:EXC-NLS
        private String[] textButton = {str_yes, str_no, str_cancel};
        /**
         * Records whether start asked about unsaved lifecycles. Yes saves only when this is true.
         */
        private boolean save;

        public SaveAndQuit(){
            super();
        }

        public void start(boolean param){
            LifecycleCATletTrace.println("[LifecycleCATlet]  SaveAndQuit.start (" + param + ")");
            if (param) {
                save = true;
                // This object is passed as the question source, so the reply comes back through
                // userAnswered as the chosen button's text.
                CommonSupport.sendAckMessage(0,msg_exit_current_lifecycle_unsaved,textButton,this);
            } else {
                save = false;
                // With nothing unsaved, the CATlet closes without asking.
                CommonSupport.closeCATlet(getLifecycleCATlet());
            }
        }

        public void userAnswered(String param){
            // Compares the reply with the localized button texts. No closes without saving, Yes
            // closes only after a successful save, and Cancel or any other text leaves the CATlet
            // open.
            if (param.equals(str_no)){
                CommonSupport.closeCATlet(getLifecycleCATlet());
            }
            if (param.equals(str_yes)){
                if ( save ) {
                    // A failed save keeps the CATlet open, so unsaved lifecycles are not
                    // discarded.
                    if ( getLifecycleModel().save()) {
                        CommonSupport.closeCATlet(getLifecycleCATlet());
                    }
                }
            }
        }
    };

    //////////////////////////////////////////////
    //////////////////////////////////////////////

   /**
    * Loads a class by name, rethrowing a missing class as a NoClassDefFoundError.
    */
    static Class classForName(String name)
    {
            try
            {
                    // Turns the checked ClassNotFoundException into an unchecked
                    // NoClassDefFoundError, so it can be used inside the field-caching expressions
                    // above.
                    return Class.forName(name);
            }
            catch(ClassNotFoundException cnf)
            {
                    throw new NoClassDefFoundError(cnf.getMessage());
            }
    }
   //////////////////////////////////////////////
    //////////////////////////////////////////////
}
