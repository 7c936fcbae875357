/*
 * Provides the search filter panel of a catalog search: it lists the search configurations for a
 * selected catalog node, loads the attribute definition of the chosen configuration, and stores
 * the query results that are handed back to it. The constructor wires the aspect and catalog
 * models from the controller, loads the attribute mapping, and builds a single filter view whose
 * action events return to actionPerformed. Each state change (search availability, configuration
 * received, results or more records, clearing) is broadcast as a named ActionEvent through
 * fireAction to registered listeners. Query results arrive through queryComplete and
 * moreDataFetched, and the getters expose them to listeners. cleanup unregisters the panel and
 * drops the view and mapping, so no view call should follow it.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.model.AspectModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchFilterView;
import com.lanvebex.enovia.standalone.datamapping.ConfigInfo;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;

public class CatalogSearchFilterCATlet extends JCATlet implements ActionListener, QueryResultSource {

    private static final String str_config = EnoviaLanguage.CatalogRB.getString("str_config");

    /**
     * Never assigned in the shown code.
     */
    private JLabel          waitSymbol;

    /**
     * Only the most recent message is tracked, so hideStatusBarMessage removes at most one
     * message.
     */
    private String          lastMessage_;

    private StandardPartsDataMapping dataMapping_;
    /**
     * Set by setConfigList; listeners read it through isSearchEnabled after "Search Available" is
     * fired.
     */
    private boolean         searchEnabled_;
    private Trace           trace;
    /**
     * Created lazily on the first addActionListener, so fireAction is a no-op until a listener
     * registers.
     */
    private Vector          Listeners = null; // ActionListeners

    private XNode[] queryResultXNode_;

    /**
     * Replaced on each configuration request and shallow-copied on each completed query;
     * attrTypes_ is filled only for Enovia catalogs and stays empty for Aspect catalogs.
     */
    private Vector attrNames_;
    private Vector attrValues_;
    private Vector attrTypes_;

    private boolean hasMoreRecords_;

    private CatalogTreeController controller_;

    /**
     * The waiting cursor stays visible for the whole setup. models[0] must be the AspectModel,
     * because getConfigurationDefinition and cleanup cast it. The mapping is loaded before its
     * default search names and values are pushed into the view.
     */
    public CatalogSearchFilterCATlet(CatalogTreeController controller) {  
        super(false);
        controller_ = controller;

        setLayout(new BorderLayout());
        CommonSupport.showWaitingCursor();

        //activate a status bar
        setStatusBarVisible(true);

        models = new Model[2];
        views  = new ViewInterface[1];

        trace = Trace.getInstance("CatalogSearch");

        setWorkshopFilename("CatalogSearchFilter.workshop");

        // Add the CATlet as a publisher for event hookup
        Hookup globalHookup = Hookup.getGlobalHookup();
        globalHookup.addPublisher(this);

        models[0] = controller_.getAspectModel();
        models[1] = controller_.getCatalogModel();

        //create data mapping model associated with this catlet
        dataMapping_ = new StandardPartsDataMapping("AspectMapping.xml");
        dataMapping_.loadMapping();

        views[0] = new CatalogSearchFilterView(null);
        ((CatalogSearchFilterView)views[0]).addActionListener(this);
        ((CatalogSearchFilterView)views[0]).setDefaultAttrNames(dataMapping_.getDefaultSearchAttrNames());
        ((CatalogSearchFilterView)views[0]).setDefaultAttrValues(dataMapping_.getDefaultSearchAttrValues());

        add(views[0].getGUI()); 
        validate();

        CommonSupport.hideWaitingCursor();    
    }

    public CatalogTreeController getCatalogController() {
        return controller_;
    }

    /**
     * For an Aspect node, each attribute whose trimmed name is configName becomes one
     * AspectCatalog configuration, named by its trimmed value. Any other catalog system gets one
     * DEFAULT EnoviaCatalog entry. Example: an Aspect node with attributes configName=A,
     * configName=B and size yields two configurations, while nCon is 3.
     */
    public void setConfigList(Node nodeToSearch) {
        Vector availableConfigNames = new Vector();
        String nodeName = nodeToSearch.Name;
        String classType = nodeToSearch.Type;
        String systemToSearch = nodeToSearch.DerivedType;
        int nCon = 0;

        trace.println("In setConfigList, node name is "+nodeName+" classType is "+classType+", catalog system is "+systemToSearch);

        hideStatusBarMessage();

        if (systemToSearch.equals("Aspect")) {
            // obtain the list of configurations attribute from the node properties
            nCon = nodeToSearch.AttributeList.length;
            trace.println("There are "+nCon+" attrs");

            for (int i=0;i<nCon;i++) {
                trace.println("Attr name is "+nodeToSearch.AttributeList[i].Name);
                if (nodeToSearch.AttributeList[i].Name.trim().equals("configName")) {
                    String configName = VpmUtilities.convertAnyToString(nodeToSearch.AttributeList[i].Value).trim();
                    trace.println("Config name is "+configName);
                    availableConfigNames.addElement(new ConfigInfo(nodeName, configName, "AspectCatalog"));
                }
            }
        } else {
            // other catalog systems get a single default configuration
            nCon = 1;
            availableConfigNames.addElement(new ConfigInfo(nodeName, "DEFAULT", "EnoviaCatalog"));              
        }
        
        // nCon is zero only for an Aspect node with an empty attribute list. The message goes to
        // the enclosing panel rather than this one.
        if (nCon == 0) {
            searchEnabled_ = false;
            displayStatusBarMessageInParent(EnoviaLanguage.CatalogRB.getString("NO_SEARCH"));
        }
        else {
            searchEnabled_ = true;
        }

        // Listeners are told that availability changed before the view receives the new
        // configuration list.
        fireAction("Search Available");
        ((CatalogSearchFilterView)views[0]).setConfigList(availableConfigNames);

    }

    public boolean isSearchEnabled() {
        return searchEnabled_;
    }

    public boolean hasMoreRecords() {
        return hasMoreRecords_;
    }

    /**
     * Setting the flag also fires "Set More Records" so listeners can re-read it.
     */
    public void setMoreRecords(boolean hasMoreRecords) {
        hasMoreRecords_ = hasMoreRecords;
        fireAction("Set More Records");
    }

    public void setSmartQueryEnabled(boolean enabled) {
        ((CatalogSearchFilterView)views[0]).setTextQueryVisible(enabled);
    }

    public Vector getAttributeTypes() {
        return attrTypes_;
    }

    public Vector getAttributeNames() {
        return attrNames_;
    }

    public Vector getAttributeValues() {
        return attrValues_;
    }

    public XNode[] getQueryResultXNode() {
        return queryResultXNode_;
    }

    public String getEntityName() {
        return ((CatalogSearchFilterView)views[0]).getSelectedClassName();
    }

    public String getConfigurationName() {
        return ((CatalogSearchFilterView)views[0]).getSelectedConfigName();
    }

    /**
     * Returns null when the view has no selected configuration.
     */
    public String getCatalogType() {
        String catalogType = null;
        ConfigInfo config = ((CatalogSearchFilterView)views[0]).getSelectedConfig();
        if (config != null) {
            catalogType = config.getCatalogType();
        }
        return catalogType;
    }

    /**
     * The name and value vectors are shallow-copied, so later changes to the caller's vectors do
     * not alter the stored lists. The node array is kept as passed.
     */
    public void queryComplete(Vector attrNames, Vector attrValues, XNode[] queryResult) {
        attrNames_ = (Vector)attrNames.clone();
        attrValues_ = (Vector)attrValues.clone();
        queryResultXNode_ = queryResult;
        trace.println("firing action event");        
        fireAction("Query Finished");
    }

    /**
     * When no values are held yet, the passed vector is adopted as is. Otherwise each element,
     * which must be a Vector row, is appended in order. A null moreData appends nothing. The same
     * "Query Finished" command is fired as for a full query.
     */
    public void moreDataFetched(Vector moreData) {
        //append moreData to the attr values
        if (attrValues_ == null || attrValues_.size() == 0) {
            attrValues_ = moreData;
        }
        else {
            for (int i=0;moreData != null && i<moreData.size();i++) {
                Vector row = (Vector)moreData.elementAt(i);
                attrValues_.addElement(row);
            }
        }
        trace.println("firing action event");        
        fireAction("Query Finished");       
    }

    /**
     * "GetConfig" is handled here. Every other command from the view is re-broadcast unchanged to
     * this panel's listeners.
     */
    public void actionPerformed(ActionEvent event) {

        trace.println("ActionPerformed caught in catalog search filter catlet", 10);
        if (event.getActionCommand().equals("GetConfig")) {
            trace.println("requesting configuration");

            CatalogSearchFilterView view = (CatalogSearchFilterView)views[0];
            ConfigInfo configInfo = view.getSelectedConfig();
            Vector attrNames = new Vector();

            // With no selected configuration the view gets an empty name list, while attrTypes_
            // keeps whatever the last definition request left in it.
            if (configInfo != null) {
                trace.println("request config definition from the server");
                attrNames = getConfigurationDefinition(configInfo);
            }

            view.setConfiguration(attrNames, attrTypes_);
            // Old results no longer match the new attribute columns, so listeners are asked to
            // clear them.
            fireAction("Clear Results");
        }
        else {
            fireAction(event.getActionCommand());
        }
    }

    /**
     * Resets the stored names and types, fills them according to the catalog type, then resets
     * hasMoreRecords_ and fires "Config Recieved". The returned vector is the attrNames_ field
     * itself, not a copy.
     */
    public Vector getConfigurationDefinition(ConfigInfo config) {
        attrNames_ = new Vector();
        attrTypes_ = new Vector();
        String catalogType = config.getCatalogType();
        String className = config.getClassName();
        String configName = config.getConfigName();

        trace.println("Requesting configuration for a system "+catalogType);

        if (catalogType.equals("AspectCatalog")) {
            //create the ctrlNode
            XNode ctrlNode = StandardPartsXNodeHelper.constructCtrlXNode(dataMapping_, "GetConfig", "CTRL_XNODE");         
            // The request node carries the class name and configuration name and no child nodes.
            XNode node = new XNode(className, configName, new Node[0]);

            //make a call to the model
            XNode returned = ( (AspectModel)models[0]).getConfigurationDefinition(node, ctrlNode);
      
            int nNodes = returned.Nodes.length;
            trace.println("XNode has "+nNodes+" nodes");

            // Only the first returned node is read. Its attribute names become the columns, and no
            // types are recorded.
            if (nNodes > 0) {
                Node firstNode = returned.Nodes[0];
                int nAttrs = firstNode.AttributeList.length;
                trace.println("There are "+nAttrs+" attributes");

                for (int i=0;i<nAttrs;i++) {
                    String name = firstNode.AttributeList[i].Name;
                    trace.println("The name of the attribute is "+name);
                    attrNames_.addElement(name);         
                }
            }

        } // Aspect config
        else if (catalogType.equals("EnoviaCatalog")) {
            //get selected catalog node
            trace.println("requesting node definition from the server");
            XNode[] nodes = getCatalogController().getSelectedNodeDefinition();
            trace.println("got node definition from the server");
            // The last element of the selected node definition is used. Each child node supplies
            // one keyword name and its type, so names and types stay index-aligned.
            if (nodes != null && nodes.length > 0) {
                int last = nodes.length - 1;
                XNode node = nodes[last];                    
                trace.println("retrieveing keywords for a chapter "+node.Name);
                for (int i=0;i<node.Nodes.length;i++) {
                    trace.println("The keyword "+node.Nodes[i].Name+" is defined on a chapter "+node.Name);
                    attrNames_.addElement(node.Nodes[i].Name);
                    attrTypes_.addElement(node.Nodes[i].Type);
                }
            }
        }
        else {
            trace.println("unknown catalog system");
        }

        hasMoreRecords_ = false;
        fireAction("Config Recieved");

        return attrNames_;
    }

    /**
     * Walks up the container hierarchy and shows the message in the first ancestor that is a
     * JCATlet but not a CatalogSearchCATlet. The loop stops once that ancestor is found, or at the
     * top of the hierarchy, where nothing is shown.
     */
    public void displayStatusBarMessageInParent(String message) {
        JCATlet catletParent = null;
        Component comp = this;

        while ((comp = comp.getParent()) != null && catletParent == null) {
            if (comp instanceof JCATlet && !(comp instanceof CatalogSearchCATlet)) {
                catletParent = (JCATlet)comp;
                trace.println("catlet is found");
                catletParent.displayStatusBarMessage(message);
            }
        }
    }


    /**
     * Only one message from this panel is shown at a time: the previous one is removed before the
     * new one is posted and remembered.
     */
    public void displayStatusBarMessage(String message) {  
        // hides the last message posted with this CATlet instance
        hideStatusBarMessage();

        // display the new one
        super.displayStatusBarMessage(message);
        //remember it
        lastMessage_ = message;
    }

    public void hideStatusBarMessage() {
        if (lastMessage_ != null) { 
            trace.println("hiding message "+lastMessage_);
            hideStatusBarMessage(lastMessage_);
        }
    }

    public void addNotify() {
        super.addNotify();
        validate();
    }

    public StandardPartsDataMapping getDataMapping() {
        return dataMapping_;
    }

    public void activate() {} 

    public void deactivate() {}

    public void save() {}

    public void quit() {}
    public JCATlet getCATlet() {
    
        return this;
    }

    /**
     * The aspect model is disconnected only when the OSDS variable, or OS when OSDS is empty,
     * names AIX or aix_a, ignoring case. After cleanup the view slot and the mapping are null, so
     * methods that use them must not be called.
     */
    public void cleanup() {

        trace.println(" cleanup search filter catlet");
        if ((AspectModel)models[0] != null) {
            String os = CATGetV5ServerEnv.getInstance().getEnv("OSDS");
            if ( os==null || os.length()==0 ) 
                os = CATGetV5ServerEnv.getInstance().getEnv("OS");

            if ("AIX".equalsIgnoreCase(os)||"aix_a".equalsIgnoreCase(os)) {
                ((AspectModel)models[0]).disconnect();
            }
        }
        Hookup  globalHookup = Hookup.getGlobalHookup();
        globalHookup.removePublisher(this);

        ((CatalogSearchFilterView)views[0]).removeActionListener(this);
        remove(views[0].getGUI());
        views[0] = null;
        dataMapping_ = null;
    }

    public synchronized void addActionListener(ActionListener listener) {
        if (Listeners == null) Listeners = new Vector(1);
        Listeners.addElement(listener);
    }

    public synchronized void removeActionListener( ActionListener listener) {
        if (Listeners != null) Listeners.removeElement(listener);
    }

    /**
     * The listener list is copied under the lock so that listeners can add or remove listeners
     * during dispatch without affecting this loop. "Clear Results" is withheld from listeners
     * whose class name matches either of the two names below. Every other command reaches all
     * listeners in registration order.
     */
    public void fireAction( String Cmd ) {

        if (Listeners == null) return;

        Vector listeners; 
        synchronized (this) {
            listeners = (Vector) Listeners.clone();
        }
        ActionEvent event = new ActionEvent( this, 0, Cmd );

        String searchResultsCatlet = "com.lanvebex.vpm.Search.catlet.SearchResultCATlet";
        String searchFilterCatlet = "com.lanvebex.vpm.Search.catlet.SearchFilterCATlet";
        for (int i=0;i<listeners.size();i++) {
            ActionListener publisher = (ActionListener)listeners.elementAt(i);
            String publisherClass = publisher.getClass().getName();
            // let's not broadcast CLEAR_RESULTS event to search results or its own filter
            if (  !Cmd.equals("Clear Results") ||
                  !( publisherClass.equals(searchResultsCatlet) || publisherClass.equals(searchFilterCatlet) )) { 
                publisher.actionPerformed(event);
            }       
        }
    }
 
}
