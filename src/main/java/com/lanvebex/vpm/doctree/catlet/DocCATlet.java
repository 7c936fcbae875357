package com.lanvebex.vpm.doctree.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.doctree.catlet.view.DocumentView;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

/**
 * Identity-card CATlet that shows the document tree of one object; it also reacts to contextual
 * menus, business-object events and portal URLs.
 */
public class DocCATlet extends JCATlet implements ContextualMenuListener, VPMIdentityCardInterface, BOListener, PortalURLHandler {
    protected LogonEvent myLogonEvent; 

    private static final String catletName =
            VpmLanguage.VPMDocumentRB.getString("DocumentCATletTitle");
    private EventListenerList listenerList = new EventListenerList(); 
    private StartingModel startModel; // definition du modele de depart

    /**
     * Only a fixed list of node types can enable this CATlet; a null node always gives false.
     */
    public static boolean canEnabled(XNode node,
            VPMCurrentConfigContext context)
    {

        if(node != null)
        {

            // The match on Type is exact and case-sensitive; a new type must be added here or the
            // CATlet stays hidden for it.
            if(node.Type.equals("ENOVIA_V508GenericComp") || node.Type.equals("ENOVIA_VPMProductRootClass") || node.Type.equals("VPMBOPartInstance") || node.Type.equals("ENOVIA_VPMPartVersion") || node.Type.equals("VPMBOProductInstance") || node.Type.equals("ENOVIA_VPMProductSpecification") || node.Type.equals("ENOVIA_VPMTPRelation") || node.Type.equals("PhysicalActivity") || node.Type.equals("ENOVIA_VPMDocumentRevision") || node.Type.equals("ENOVIA_VPMProductClass") )
                return true;

        }     
        return false;
    }

    /** Constructeur standard de l '{@link DocCATlet} 
     * Cree un document CATlet et y 
     * ajoute deux modeles {@link DocumentModel} et {@link ConfigModel}
     * ainsi qu 'une vue {@link DocumentView}
     */
    public DocCATlet(){
        super(false);

        // Slot 0 holds the DocumentModel and slot 1 the ConfigModel; every getter casts by this
        // index.
        models = new Model[2];
        views = new ViewInterface[1];

        setWorkshopFilename("VPMDocumentEditorIdtCard.workshop");

        startModel = new StartingModel(getClientID(), getServerHost()); //cree le modele de depart
        // With no connection both model slots stay null, so the view gets a null model and is not
        // subscribed to it.
        if(startModel.isConnected()) //si on a une connection
        {
            models[0] = new DocumentModel(getClientID(), getServerHost(),
                startModel.getMarkerServer()); //cree le modele Document et l initialise avec le modele de depart
            models[1] = new ConfigModel(getClientID(), getServerHost(),
                startModel.getMarkerServer());//cree le modele configuration et l initialise avec le modele de depart
        }
        // The view is built before subscribeView, which needs views[0] to register it as a
        // listener.
        views[0] = new DocumentView((DocumentModel)models[0]); //cree la vue document et l initialise avec le document model
        ((DocumentView)views[0]).setLogonEvent(myLogonEvent);
        if (models[0] != null)
        {
            subscribeView();
        }
        add(views[0].getGUI()); //ajout du document GUI comme composant
        setName(catletName); //donne un nom au catlet
        setMenubarVisible(false); //cache la bar menu
        setStatusBarVisible(false); //cache la status bar
        validate();
	
        // Must be matched by the unsubscribe in cleanup, or the global hookup keeps a reference to
        // this CATlet.
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.BOListener");
    }
    
    public void setServerParameters(String serverHost, String markerServer){
        
    }

    /* Verifie si le catlet peut etre affiche,
     * selon le type du node
     * (non-Javadoc)
     * @see com.lanvebex.vpm.base.link.VPMIdentityCardInterface#isEnabled
     */
    public boolean isEnabled(XNode node, VPMCurrentConfigContext context){
        return canEnabled(node,context);
    }

    /** Definit l objet principal
     * Modifie le {@link DocumentModel}
     * @param node l 'objet 
     * @param currentContext le contexte de configuration
     */
    public void setObject(XNode node, VPMCurrentConfigContext currentContext)
    {        
    	// Product and configurable object are only set when a context is given; a null context (as
    	// from handlePortalURL) keeps the previous values.
    	if (currentContext != null && currentContext.getCurrentProduct() != null) {
    		((DocumentModel)models[0]).setCurrentPRC(currentContext.getCurrentProduct().getNode());
    		if (currentContext.getConfigurableObject() != null)
    			((DocumentModel)models[0]).setCurrentCO(currentContext.getConfigurableObject().getNode());
    	}
        ((DocumentModel)models[0]).setOrigin(node);
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.JCATlet#activate()
     */
    public void activate(){}

    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.JCATlet#deactivate()
     */
    public void deactivate(){}

    /** Recupere le modele documentaire de classe {@link DocumentModel}
     */
    public DocumentModel getDocumentModel()
    {
        return (DocumentModel)models[0];
    }

    /** Recupere le modele de configuration de classe {@link ConfigModel}
     */
    public ConfigModel getConfigModel()
    {
        return (ConfigModel)models[1];
    }

    /** Recupere la vue {@link DocumentView}
     */
    public DocumentView getDocumentView()
    {
        return (DocumentView)views[0];
    }

    /**
     * Nettoie la vue
     */
    private void disposeView()
    {
        ((DocumentView)views[0]).cleanView();
        views = null;
    }

    /* Affecte l'observatuer du modele de document
     * A la vue document
     */
    private void subscribeView()
    {
        getDocumentModel().addDocumentEventListener(((DocumentView)views[0]));
        getDocumentModel().addDocumentEditorListener(((DocumentView)views[0]));
        ((DocumentView)views[0]).addContextualMenuListener(this);
    }

    /* Supprime  l'observatuer du modele de document
     * de la vue documemt
     */
    private void unsubscribeView()
    {
        getDocumentModel().removeDocumentEventListener(((DocumentView)views[0]));
        getDocumentModel().removeDocumentEditorListener(((DocumentView)views[0]));
        ((DocumentView)views[0]).removeContextualMenuListener(this);
        ((DocumentView)views[0]).removeTreeSelectionListener(getDocumentModel());
    }

    /**
     * methode appelee a la selection d'un menu contextuel
     * Choisie entre desinterdire certain menu ou non
     * Appelle la methode {@link #handleMenuItemVisiblityInDocumentTab}
    */
    public void contextualMenuCreationAsked(ContextualMenuEvent evt)
    {           
        ((DocumentView)views[0]).fireNodeSelectedIfNecessary();

        // A null popup means there is nothing to fill; only the node selection call above still
        // runs.
        if(evt.getPopupMenu() != null)
        {
            DocTreeNode[] selectedNodes = getDocumentModel().getSelectedNodes2(); //recupere les nodes selectionnes
            if(selectedNodes != null && selectedNodes.length > 0)
            {
                // Only the first selected node decides which menu is built; report kinds are
                // checked before the menu name carried by the event.
                if (selectedNodes[0].isWorkPackageReportDocument())
                {
                    fillContextualMenu((JPopupMenu)evt.getPopupMenu(),
                                   "WorkPackageReportPopupMenu");
                }

                else if (selectedNodes[0].isMergedWorkPackageReportDocument())
                {
                    fillContextualMenu((JPopupMenu)evt.getPopupMenu(),
                                   "MergedWorkPackageReportPopupMenu");
                }

                else if (selectedNodes[0].isReportsBranch())
                {
                    fillContextualMenu((JPopupMenu)evt.getPopupMenu(),
                                   "CatiaReportsPopupMenu");
                }
                else if (selectedNodes[0].isMergedReportsBranch())
                {
                    fillContextualMenu((JPopupMenu)evt.getPopupMenu(),
                               "MergedCatiaReportsPopupMenu");
                }
                else if (evt.getCtxMenuName() == null)
                {
                    // With no menu name in the event, the default contextual menu is used.
                    fillContextualMenu((JPopupMenu)evt.getPopupMenu());
                }
                else if (  selectedNodes[0].getNode().Type.equals("Primary")
                        || selectedNodes[0].getNode().Type.equals("Secondary"))
                {

                }
                else
                {

                    fillContextualMenu((JPopupMenu)evt.getPopupMenu(),
                                       evt.getCtxMenuName());
                }

                // Runs for every branch, so "New Reference" is disabled whenever the first node is
                // controlled by CATIA.
                handleMenuItemVisiblityInDocumentTab((JPopupMenu)evt.getPopupMenu(), selectedNodes, "New Reference");
            }
        }
    }

    /**
     * True if any selected node is a work package report document; a null array gives false.
     */
    private boolean hasWPReportNode(DocTreeNode[] selectedNodes)
    {
        if (selectedNodes == null)
            return false;

    for (int i=0; i<selectedNodes.length; i++)
    {
        if (selectedNodes[i].isWorkPackageReportDocument())
            return true;
    }
        return false;
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent evt)
    {
    }

    public void contextualMenuSelected(ContextualMenuEvent evt)
    {
    }

    /* (non-Javadoc)
     * @see com.lanvebex.vpm.base.catlet.JRootCATlet#isDirty()
     */
    public boolean isDirty()
    {
        return false;
    }

    public void save() {

        // The answer is ignored: the CATlet is closed whatever the user chooses.
        if(CATJOptionPane.showConfirmDialog((Component)this,VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg.DialogItem"))==0){
        }
        CommonSupport.closeCATlet(this, false);

    }

    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.JCATlet#cleanup()
     */
    public void cleanup()
    {
        // Listeners are removed while views[0] still exists; disposeView then sets views to null,
        // so this order must be kept.
        if (models[0] != null)
        {
            unsubscribeView();
        }
        disposeView();
        Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.BOListener");
    }
    
    public void logonPerformed(LogonEvent logonEvent)
    {
        myLogonEvent = logonEvent;
        // The event is stored before the parent handles it, so getLogonEvent returns it during
        // that handling.
        super.logonPerformed(logonEvent);
    }

    
    public LogonEvent getLogonEvent()
    {
        return myLogonEvent;
    }
    
 
    public void setFont(Font font)
    {
        recursivlySetFont(this, font);
    }

    /**
     * Applies the font to every descendant component, depth first.
     */
    private void recursivlySetFont(Container container, Font font)
    {
        Component[] list = container.getComponents();

        for (int i = 0; i < list.length; i++)
        {
            list[i].setFont(font);

            if (list[i] instanceof Container)
              recursivlySetFont((Container)list[i], font);
        }
    }

     public String getMarkerServer() {
        return startModel.getMarkerServer();
    }

    
     /**
      * The URL dispatcher will call us back via this method when URL's are opened.
      * 
      * @param pURL the portal URL's to handle
      */
    public void handlePortalURL(PortalURL[] pURL)
    {
        System.out.println("handlePortalURL in DocCATlet");
        // Any filter or selection argument in the first URL makes this method return without
        // loading an object.
        if (pURL.length > 0)
        {
            String dummyArgStr[] = pURL[0].getArgumentList();
        for (int i=0; i < dummyArgStr.length; i++)
        {
            if (   dummyArgStr[i].compareTo("currentconfigcontext") == 0
                
                |  dummyArgStr[i].compareTo("compoundfilter")        == 0
                
                |  dummyArgStr[i].compareTo("genericfilter")         == 0
                   
                |  dummyArgStr[i].compareTo("multipleselection")    == 0
                
                
                )
            {
                System.out.println("noting done in handlePortalURL");
                return;
            }
        }
        }
        
        if (pURL.length > 0)
        {
        // The object is read from the UUID of the first URL only; other URLs are ignored.
        byte dummyBytes[] = EnoviaURL.getUUID(pURL[0]);
        XNode myXNode = ((DocumentModel)models[0]).getXNode(dummyBytes, "");
        setWorkshopFilename("VPMDocumentEditor.workshop");
        // A null context keeps the current product and configurable object unchanged.
        setObject(myXNode, null);
        revalidate();
        }
        
    }
    

    /**
     * The BO's cooker will call us back via this method.
     * 
     * @param boEvt
     */
    public void BOInitialized(BOEvent boEvt)
    {
        // Events are broadcast to all subscribers; only the one addressed to this CATlet's name is
        // handled.
        if (!boEvt.getInstanceName().equals(getCATletName()))
            return;
        setWorkshopFilename("VPMDocumentEditor.workshop");
        setObject(boEvt.getBO(), boEvt.getCurrentConfigContext());
        revalidate();
    }
    
    
    
    /**
     * if the selected node is part which is controlled by catia then 
     * the menu item with the given text is disabled
     * @param pMenuPopupObject  menu popup object
     * @param nodes             Selected nodes
     * @param menuItemText      text of the menu item
     */
    public void handleMenuItemVisiblityInDocumentTab(JPopupMenu pMenuPopupObject, DocTreeNode[] nodes, String menuItemText){
        // Assumes nodes holds at least one element; contextualMenuCreationAsked only calls it
        // then.
        Component[] components = pMenuPopupObject.getComponents();
        for (int i = 0; i < components.length; i++) 
        { 
            if (components[i] instanceof JMenuItem) { 
                JMenuItem option = (JMenuItem) components[i];
                // The text match ignores case but must be complete.
                if(option.getText().equalsIgnoreCase(menuItemText) && nodes[0].isPartControlledByCatia())
                {
                    option.setEnabled(false);
                }
            }
        }

    }
}
