/*
 * UI component that shows a part's alternate parts and, when the ENOVIA_EXPOSE_ALTERNATE_RELATIONS
 * parameter is TRUE, its alternate relations. The constructor builds two models, a server model
 * for alternates and a part editor model for lock states, and one view. It then subscribes to the
 * view's alternate-part and context-menu events and, through Hookup, to AlternatePartChangeEvent.
 * setObject fetches the alternates of a part, tags each with its lock state and hands the root and
 * its children to the view. A PART_EXPANDED event from the view repeats that fetch for the
 * expanded node, and cleanup undoes the subscriptions and drops the view.
 */
package com.lanvebex.vpm.alternatePart.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.alternatePart.catlet.event.AlternatePartEvent;
import com.lanvebex.vpm.alternatePart.catlet.event.AlternatePartEventListener;
import com.lanvebex.vpm.alternatePart.catlet.model.AlternatePartModel;
import com.lanvebex.vpm.alternatePart.catlet.view.AlternatePartView;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.event.AlternatePartChangeEvent;
import com.lanvebex.vpm.event.AlternatePartChangeListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import javax.swing.JPopupMenu;

public class AlternatePartCATlet extends JCATlet implements AlternatePartEventListener, AlternatePartChangeListener ,ContextualMenuListener, VPMIdentityCardInterface
{

    /**
     * Localized title read once from the alternate-part resource bundle; it becomes the component
     * name, and the bean info uses the same key for its display name.
     */
    private static final String catletName = VpmLanguage.VPMAlternatePartRB.getString("AlternatePartCATletTitle");
    private StartingModel startModel;

    protected LogonEvent logonEvent;

    /**
     * Trace
     */
    protected static Trace AltPartTrace = Trace.getInstance("AlternateParts") ;
    
    /**
     * True only when the parameter is present and equals TRUE in any letter case; it is read once
     * at class load and decides whether setObject loads alternate relations.
     */
    public static boolean ENOVIA_EXPOSE_ALTREL = ((CommonSupport.getParameter("ENOVIA_EXPOSE_ALTERNATE_RELATIONS") != null) && 
            (CommonSupport.getParameter("ENOVIA_EXPOSE_ALTERNATE_RELATIONS").equalsIgnoreCase("TRUE"))  ? true:false);
    
    /**
     * The current Part
     * to get the actual Alternate Parts relations of this part
     */
    private XNode currentPart = null;
    
    /**
     * default constructor
     */
    public AlternatePartCATlet()
    {
       	// auto load disable
        super(false); 
        
        AltPartTrace.println("AlternatePartCATlet()");
        // Slot 0 holds the AlternatePartModel and slot 1 the partEditorModel; getAlternateParts,
        // setAlternateRelations and getPartEditorModel cast these fixed indexes.
        models = new Model[2]; // Model[]
        views = new ViewInterface[1];
        setWorkshopFilename("VPMAlternatePart.workshop");
        startModel = new StartingModel(getClientID(), getServerHost());
        // Both models are created only when the starting model reports a connection; otherwise
        // both slots stay null.
        if(startModel.isConnected()) {
            models [0] = new AlternatePartModel(getClientID(), getServerHost(), startModel.getMarkerServer());
            models [1] = new partEditorModel(getClientID(), getServerHost(),logonEvent);
        }
        views [0] = new AlternatePartView(this);
        ((AlternatePartView) views[0]).setLogonEvent(logonEvent);
        // Must follow the creation of views[0], because it registers this object as a listener on
        // that view.
        subscribeView();
        add(views[0].getGUI());
        setName(catletName);
        setMenubarVisible(false);
        setStatusBarVisible(false);
        validate();
        
        // Register the catlet as a receiver
        // of AlternatePartChangeEvent
        Hookup.subscribe(this,"com.lanvebex.vpm.event.AlternatePartChangeListener");
    }


    /**
     * Is specified part (node) of type VPMPartVersion.
     *
     *@param rootNode XNode of the part to be checked.
     *@param configContext Current Configuration Context.
     *
     *@return True if the node is a part, false otherwise.
     */
    public static boolean canEnabled(XNode rootNode, VPMCurrentConfigContext configContext)
    {
        AltPartTrace.println("AlternatePartCATlet() canEnabled()");
        
        // Example: a node whose Type is ENOVIA_VPMPartVersion gives true, and a null node or any
        // other type gives false; the configuration context is not consulted.
        if (rootNode != null) {
            if (rootNode.Type.equals( "ENOVIA_VPMPartVersion" )) {
                return true;
            }
        }
        return false;
    }

    public void setServerParameters(String productParameter, String producttype)
    {
    }

    /**
     *
     *
     *@param rootNode the node to be evaluated.
     *@return true if the node is a part version
     */
    public boolean isEnabled(XNode rootNode, VPMCurrentConfigContext configContext)
    {
        AltPartTrace.println("AlternatePartCATlet() isEnabled()");
        
        // Delegates to the static check, so the instance answer and the static answer always
        // agree.
        return canEnabled(rootNode, configContext);
    }

    /**
     * Fetches the alternates of the node from models[0] and wraps each in a partTreeNode that
     * carries its lock state from the part editor model; the returned array has one entry per
     * alternate, in server order, and is never null.
     */
    public partTreeNode[] getAlternateParts(XNode xnode)
    {
        AltPartTrace.println("AlternatePartCATlet() getAlternateParts()");
        partTreeNode[] nodes = null;
        
        XNode part = xnode;
        // A failed server call returns null here; it is treated as no alternates.
        XNode[] alternateparts = ((AlternatePartModel) models[0]).getAlternateParts(part);
        if (alternateparts == null) {
            alternateparts = new XNode[0];
        }
        
        // Example: a server result of three XNodes gives a three-slot array, which the loop below
        // fills.
        nodes = new partTreeNode[alternateparts.length];
        
        AltPartTrace.println("\n\n++++++++++++++++++ Nb Alternate = " + alternateparts.length);
        
        for (int i = 0; i < alternateparts.length; i++) {
            XNode alternatepart = alternateparts[i];
            AltPartTrace.println("++++++++++++++++++ Name of Alternate Part XNode : " + alternatepart.Name);
            nodes[i] = new partTreeNode(alternatepart);
            
            // LOCK_STATE
            nodes[i].setLockInfo(this.getPartEditorModel().getLockState(nodes[i].getXNode()));
        }
        return nodes;
    }

	/**
	 * Set the current object
	 */
	public void setObject(XNode xnode, VPMCurrentConfigContext confContext) {
		AltPartTrace.println("AlternatePartCATlet:   SetObject()");

		if (AltPartTrace.getActive()) VpmUtilities.dumpXNode(xnode);
		
	    // Alternates are fetched first so that the root and its children reach the view together
	    // in one initAlternateParts call.
	    partTreeNode[] nodes = getAlternateParts(xnode);
	    partTreeNode partTreeNodeRoot = new partTreeNode(xnode);
            // LOCK_STATE
            partTreeNodeRoot.setLockInfo(this.getPartEditorModel().getLockState(partTreeNodeRoot.getXNode()));
	    getAlternatePartView().initAlternateParts(partTreeNodeRoot, nodes);
	    
	    // currentPart is assigned before setAlternateRelations because that method reads the
	    // field; when the flag is false, currentPart keeps its previous value.
	    if(ENOVIA_EXPOSE_ALTREL){
	        currentPart = xnode;
	        setAlternateRelations();
	    }
	}
	
	/**
	 *  Methode qui fait appel au serveur pour rapatrier les 
	 * alternate relations de la part courante.
	 *
	 */
	public void setAlternateRelations(){
	    AltPartTrace.println("AlternatePartCATlet:   setAlternateRelations()");
	    // Null when the server call fails; it is passed to the view unchanged.
	    XNode[] alternateRelations = ((AlternatePartModel)models[0]).getAlternateRelations(currentPart);
	    getAlternatePartView().initSheetEditor(alternateRelations);
	}

    public void activate()
    {
    }

    public void deactivate()
    {
    }

    /**
     * AlternateParts event received...
     * part expansion is handled here
     */
    public void alternatePartPerformed(AlternatePartEvent ape)
    {
        AltPartTrace.println("alternatePartPerformed") ;
        partTreeNode[] nodes = null;
        // Only PART_EXPANDED is handled, so other types such as PART_SELECTED are ignored; the
        // first entry of the origin array is the node used, so that array must not be empty.
        if (ape.getType() == AlternatePartEvent.PART_EXPANDED)
        {
            AltPartTrace.println("PART_EXPANDED") ;
            XNode xnodepart = (ape.getOrigin()[0]).getXNode();
            nodes = getAlternateParts(xnodepart);
            getAlternatePartView().resetAlternateParts(nodes);
        }
    }


    public partEditorModel getPartEditorModel()
    {
        return (partEditorModel) models[1];
    }


    public AlternatePartView getAlternatePartView()
    {
        return (AlternatePartView) views[0];
    }

    public void logonPerformed(LogonEvent event){
        AltPartTrace.println("in alternatePartCATlet::logonPerformed",5);
    	// Stored before the superclass handles the event; getLogonEvent returns the last value
    	// stored here.
    	this.logonEvent =event ;
        super.logonPerformed(event);
    }
    
    public LogonEvent getLogonEvent(){
        AltPartTrace.println("in alternatePartCATlet::getLogonEvent",5);
        return this.logonEvent;
    }
    /**
     * Sets the views array to null after cleaning the view, so it must run after unsubscribeView,
     * which still reads views[0].
     */
    private void disposeView() {
        ((AlternatePartView) views[0]).cleanView();
        views = null;
    }

    private void subscribeView() {
        ((AlternatePartView) views[0]).addAlternatePartListener(this);
        ((AlternatePartView) views[0]).addContextualMenuListener(this);

    }

    private void unsubscribeView() {
        ((AlternatePartView) views[0]).removeAlternatePartListener(this);
        ((AlternatePartView) views[0]).removeContextualMenuListener(this);
    }
    
    public void contextualMenuCreationAsked(ContextualMenuEvent me) {
        // Notify the node selection before filling the menu
        ((AlternatePartView)views[0]).fireNodeSelectedEvent();

        // Nothing is filled when the event carries no popup menu; a null menu name selects the
        // default fill, and otherwise the named menu is filled.
        if(me.getPopupMenu()!=null) {
                if(me.getCtxMenuName()==null)
                        fillContextualMenu((JPopupMenu)me.getPopupMenu());
                else
                        fillContextualMenu((JPopupMenu)me.getPopupMenu(), me.getCtxMenuName());    
        }
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent me) {
    }

    public void contextualMenuSelected(ContextualMenuEvent me) {
    }
    
    /**
     * Called when the catlet is unloaded
     */
    public void cleanup()
    {
    	unsubscribeView();
    	disposeView();
        
        // We suppress the management of this event
        // because the catlet is being unloaded
        Hookup.unsubscribe(this,"com.lanvebex.vpm.event.AlternatePartChangeListener");
    }
    
    /**
     * Called when an AlternatePartChangeEvent is received
     */
    public void alternatePartChangePerformed(AlternatePartChangeEvent event)
    {
        // Reached through the Hookup subscription made in the constructor and removed in cleanup.
        AltPartTrace.println("AlternatePartCATlet.alternatePartChangePerformed") ;
        // Refresh the Sheet Editor Table containing all the Alternate Part relations
	((AlternatePartView)views[0]).refreshAltRelTable();
    }
}
