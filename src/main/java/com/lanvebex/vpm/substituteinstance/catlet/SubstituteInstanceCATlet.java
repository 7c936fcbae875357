package com.lanvebex.vpm.substituteinstance.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.view.SubstituteInstanceView;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

/**
 * CATlet that shows substitute instances for one selected part or product instance; it holds the
 * substitute model in models[0], the config model in models[1] and a single view in views[0].
 */
public class SubstituteInstanceCATlet extends JCATlet implements ContextualMenuListener, VPMIdentityCardInterface, BOListener, PortalURLHandler {

    /** CATlet Name */
    private static final String catletName = VpmLanguage.VPMProductEditorRB.getString("SubstituteInstanceCATletName");
    /** Trace */ private static Trace trace = Trace.getInstance("SubstituteInstance");

    private EventListenerList listenerList = new EventListenerList();

    private StartingModel startModel;
    protected LogonEvent myLogonEvent;
    
    private VPMCurrentConfigContext _currentConfigContext; //VPMLink

    /** Constructor */    
	public SubstituteInstanceCATlet() {
	    super(false);
	    models = new Model[2];
        views = new ViewInterface[1];
        
        //specify .workshop file for GUI building purposes
        setWorkshopFilename("SubstituteInstance.workshop");
        
        // The models are only created when the starting model reports a connection; otherwise
        // models[0] stays null and the view below is built on a null model.
        startModel = new StartingModel(getClientID(), getServerHost());
        if (startModel.isConnected()){
	    	// Both models share the marker server of the starting model, so they talk to the same
	    	// server as the session start.
	    	models[0] = new SubstituteInstanceModel(getClientID(), getServerHost(), startModel.getMarkerServer());
	    	((Object[]) models)[1] = new ConfigModel(getClientID(), getServerHost(), startModel.getMarkerServer());
        }

    	//Create the main view, add it to the CATlet and set its name
		views[0]= new SubstituteInstanceView((SubstituteInstanceModel)models[0]);
		((SubstituteInstanceView) views[0]).setLogonEvent(myLogonEvent);
		// Must run after views[0] is set, because it casts and registers views[0] as a listener of
		// the model.
		subscribeView();
        add(views[0].getGUI());    	
    	setName(catletName);
    	
    	//We don't need menubars nor status bar
    	setMenubarVisible(false);
		setStatusBarVisible(false);
		// Lays out the view after the menubar and status bar have been hidden.
		validate();

		// subscribes to BOListener
        Hookup hookup = Hookup.getGlobalHookup();
        // Subscribing here means every BO event reaches this CATlet; BOInitialized filters them by
        // instance name, and cleanup must unsubscribe with the same topic string.
        hookup.subscribe(this,
                         "com.lanvebex.vpm.event.BOListener");
    }
	
    /**
     * Set the server parameters.
     * These parameters are not needed, so this method is left empty.
     * 
     * @param name the parameter's name 
     * @param value the parameter's value
     */
    public void setServerParameters(String name, String value) {
        // Do nothing
    }
    
    /**
     * Determines if the <b><I>Substitute Instance</I></B> command is enabled.
     * @param node the selected <b>XNode</b>
     * @param context the <b>Config Context</b> (active VPMLink for example)
     * @return <b><CODE>true</CODE></b> if it is enabled, <b><CODE>false</CODE></b> otherwise.
     */
        
    public static boolean canEnabled(XNode node, VPMCurrentConfigContext context){  
    	// Static and side-effect free apart from tracing, so it can be asked before any instance
    	// exists; context is not used.
    	trace.println("SubstituteInstanceCATlet.canEnabled()");
    	boolean canEnabled = false;
    	
    	// command is enabled  only if a parameter named "ENOVIA_Substitutes_Unconfigured_Assembly" is set ( no Preference )
    	Object subUnconfigAssy = CommonSupport.getParameter("ENOVIA_Substitutes_Unconfigured_Assembly");
		// Only the parameter's presence matters, not its value; with no node or no parameter the
		// command stays disabled.
		if(node != null && subUnconfigAssy != null){
			// Only part instances and product instances can be substituted; any other node type
			// disables the command.
			if(node.Type.equals("VPMBOPartInstance") || node.Type.equals("VPMBOProductInstance")){
				canEnabled = true;
			}
		}
		return canEnabled;
    }

    /**
     * Return the status availability of the <b><I>Substitute Instance</I></B> menubar item to the external interface.
     * @return <b><CODE>true</CODE></b> if the command is available, <b><CODE>false</CODE></b> otherwise.
     */
    
    public boolean isEnabled(XNode node, VPMCurrentConfigContext context) {
    	// The context is stored even when the command turns out to be disabled, so
    	// getCurrentConfigContext reflects the last query.
    	_currentConfigContext = context;
    	
    	 // get right the itemInstanceModel
    	 VpmApplicationCATlet tlet = (VpmApplicationCATlet) (Object) _currentConfigContext;
    	 // The context is expected to be a VpmApplicationCATlet; any other implementation throws
    	 // ClassCastException in the cast above. The parent model is linked only when the
    	 // substitute model exists.
    	 if (models[0] != null && tlet != null){
    		 ((SubstituteInstanceModel)models[0]).setParentModel(tlet.getItemInstanceModel());
    	 }
    	return canEnabled(node, context);
    }

    /**
     * Sets the object (the <b><I>Substitute Instance</I></B> rootNode) to be displayed inside the CATlet.
     * @param node the object (an <b>XNode</b>)
     * @param context the <b>Config Context</b> (active VPMLink for example)
     */    

    public void setObject(XNode node, VPMCurrentConfigContext context) {
    	trace.println("SubstituteInstanceCATlet.setObject()");
    	
    	// Same parent-model linking as isEnabled, so the model is tied to the current item
    	// instance model before the root node changes.
    	_currentConfigContext = context;
    	// get right the itemInstanceModel
    	 VpmApplicationCATlet tlet = (VpmApplicationCATlet) (Object) _currentConfigContext;
    	 if (models[0] != null && tlet != null){
    		 ((SubstituteInstanceModel)models[0]).setParentModel(tlet.getItemInstanceModel());
    	 }
    		 
    	//Set the selected object to be the rootNode in the model
    	((SubstituteInstanceModel)models[0]).setRootXNode(node);
    }


    /**
     * Activate the <b><I>Subtitute Instance</I></B>.
     * Body is empty.
     */   

    public void activate()
    {
    }

    /**
     * Deactivate the <b><I>Subtitute Instance</I></B>.
     * Body is empty.
     */    
    public void deactivate()
    {
    }

    /** 
     * Gets the Substute Instance model .
     * @return the <b><I>SubstituteInstanceModel</I></b>
     */
    
    public SubstituteInstanceModel getSubstituteInstanceModel()
    {
        // Returns null when the starting model was not connected at construction.
        return (SubstituteInstanceModel)models[0];
    }

    /** 
     * Gets the Config Model.
     * @return the <b><I>ConfigModel </I></b>
     */

    public ConfigModel getConfigModel()
    {
        return (ConfigModel) (Object) models[1];
    }

    /** 
     * Gets the Substitute Instance view.
     * @return the <b><I>SubstituteInstanceView </I></b>
     */
        
    public SubstituteInstanceView getSubstituteInstanceView()
    {
        return (SubstituteInstanceView)views[0];
    }

    /** 
     * Clean View.
     */

    private void disposeView()
    {
        //cleanup view
        ((SubstituteInstanceView)views[0]).cleanView();

        //clean ref
        views = null;
    }

    /** 
     * Subscribe View.
     */ 
    
    private void subscribeView()
    {
        // Registers the view for model events and the CATlet for the view's contextual menu
        // requests; unsubscribeView removes them, plus the tree selection listener.
        if (getSubstituteInstanceModel() != null) {
            getSubstituteInstanceModel().addSubstituteInstanceEventListener((SubstituteInstanceView)views[0]);
        }

        ((SubstituteInstanceView)views[0]).addContextualMenuListener(this);
    }

    /**
     * Unsubscribe View
     */
    private void unsubscribeView()
    {
        if (getSubstituteInstanceModel() != null) {
            getSubstituteInstanceModel().removeSubstituteInstanceEventListener((SubstituteInstanceView)views[0]);
        }
        
        ((SubstituteInstanceView)views[0]).removeContextualMenuListener(this);

        ((SubstituteInstanceView)views[0]).removeTreeSelectionListener(getSubstituteInstanceModel());
        
    }


    /** 
     * Contextual menu creation asked : Fills the ContextualMenu of the CATlet.
     * Fill the <B> SubstituteInstanceCATlet </B> content with global and contextual menu
     * @param event the <I>ContextualMenuEvent</I> which contains the <b>JPopupMenu</b>
     */    

    
    public void contextualMenuCreationAsked(ContextualMenuEvent event) {
        // A missing popup menu is ignored; a null menu name selects the global menu, otherwise the
        // named contextual menu is filled.
        if (event.getPopupMenu() != null) {
            if (event.getCtxMenuName() == null) {
                fillContextualMenu((JPopupMenu)event.getPopupMenu());
            } else {
                fillContextualMenu((JPopupMenu)event.getPopupMenu(), event.getCtxMenuName());
            }
        }
    }

    /** 
     * Contextual menu displaying asked.
     * This method is left empty.
     * @param event the <I>ContextualMenuEvent</I> which contains the <b>JPopupMenu</b>
     */
    
    public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
    }

    /** 
     * Contextual menu item selected.
     * This method is left empty.
     * @param event the <I>ContextualMenuEvent</I> which contains the <b>JPopupMenu</b>
     */
    
    public void contextualMenuSelected(ContextualMenuEvent event) {
        // Do nothing
    }

    /** 
     * Is dirty: Say whether an edition is done (then, a save is required) or not.
     * @return always <b><CODE>false</CODE></b>.
     */
    public boolean isDirty() {
        // Nothing is edited through this CATlet, so no save is ever requested.
        return false;
    }

    /** 
     * Save asked: Close the CATlet
     * @see com.lanvebex.catweb.base.util.CommonSupport
     */
     
    public void save() {               
        // Saving only closes the CATlet; the false flag is passed through unchanged to
        // closeCATlet.
        CommonSupport.closeCATlet(this, false);
    }

    /** 
     * Cleanup: Disposing the view and unsubscribing the listeners.
     * 
     */
     
    
    public void cleanup() {
        // Unsubscribing must come before disposeView, which sets views to null and would make the
        // casts here fail.
        unsubscribeView();
        disposeView();
        //unsubscribe from BOListener        
        Hookup hookup = Hookup.getGlobalHookup();
        hookup.unsubscribe(this, "com.lanvebex.vpm.event.BOListener");
        
    }
    
    public void logonPerformed(LogonEvent myLogonEvent) {
        // Kept before delegating so getLogonEvent returns it; the view only received the value
        // held at construction time, which is null then.
        this.myLogonEvent = myLogonEvent;
        super.logonPerformed(myLogonEvent);
    }
    
    public LogonEvent getLogonEvent() {
        return myLogonEvent;
    }

    

    /** 
     * Set font
     * @param font the new <b>Font</b>
     */
    public void setFont(Font font)
    {
        // Applies the font to every descendant component instead of relying on inheritance from
        // this container.
        recursivlySetFont(this,font);
    }

    
    /** 
     * Recursive set font: Set the font property of all Container and Components inside
     * @param container the container to which we want to modify the font
     * @param font the new <b>Font</b>
     */
    private void recursivlySetFont(Container container, Font font)
    {
		Component[] components = container.getComponents();
		if (components != null)
		{
			for (int i = 0; i < components.length; i++)
			{
                components[i].setFont(font);
                // Swing components are Containers too, so the recursion descends into every nested
                // component.
                if (components[i] instanceof Container)
                    recursivlySetFont((Container)components[i],font);
			}
		}
    }

    

	/** 
     * Return the Marker Server used in this startup modality
     * @return the marker server
     */
	public String getMarkerServer() {
		return startModel.getMarkerServer();
	}

	
	/** 
     * Handle the Portal URL
     * @param urls all url with their arguments
     */
	
    public void handlePortalURL(PortalURL[] urls) {
        trace.println("SubstituteInstanceCATlet.handlePortalURL");
        
        // Each argument overwrites ret, and the loop returns at the first match, so any one of the
        // listed arguments stops handling.
        boolean ret = false;
        // Nothing is done when the first URL carries a config context, filter or multiple selection argument
        
        if (urls.length>0){
           String[] params_set =  urls[0].getArgumentList();
           for (int i=0;i<params_set.length;i++){                 
             // Non-short-circuit OR: all four comparisons run; compareTo equal to 0 means an
             // exact, case-sensitive match.
             ret =  (params_set[i].compareTo("currentconfigcontext")==0
                                  |params_set[i].compareTo("compoundfilter")==0
                                  |params_set[i].compareTo("genericfilter")==0
                                  |params_set[i].compareTo("multipleselection")==0);
  				if (ret) {
  				  	System.out.println("noting done in handlePortalURL");
  				    return;
  				}
            }
        }

        // Only the first URL's UUID is resolved; no config context is passed, so setObject links
        // no parent model.
        if (urls.length > 0) {            
            // only the first URL is considered
            XNode rootNode = ItemInstanceModel.getXNode(EnoviaURL.getUUID(urls[0]), "", true);
            // to set the right Title workshop
            setWorkshopFilename("SubstituteInstance.workshop");
            // This is where the selected object is set
            setObject(rootNode, null);
            
            // Here, the UI is refreshed
            revalidate();
        }
    }

    /**
     * Handles a BO initialization event addressed to this CATlet.
     */
    public void BOInitialized(BOEvent event) {
        // Events for other CATlet instances are ignored; a null instance name throws here.
        if (! event.getInstanceName().equals(getCATletName())) {
            return;
        }
        
        setWorkshopFilename("SubstituteInstance.workshop");
        // This is where the selected object is set
        setObject(event.getBO(), event.getCurrentConfigContext());
        
        // Here, the UI is refreshed
        revalidate();
    }
    
    public VPMCurrentConfigContext getCurrentConfigContext() {
    	return _currentConfigContext;
    }

}
