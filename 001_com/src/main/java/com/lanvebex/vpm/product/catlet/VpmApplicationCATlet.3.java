package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.filter.CompoundContainer;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVOptionPane;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.searchApp.object.CompoundFilter;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * Product editor CATlet: receives parts sent from other applications, builds the product context,
 * applies config or DMU filters and pushes the result to CV5 and the instance class view.
 */
public class VpmApplicationCATlet extends EnovJCATlet implements DocumentEditorListener, ProductEditorListener, InstanceEventListener, productComponentEventListener, PersistentState, ContextualMenuListener, PersistentCATlet, VPMCurrentConfigContext, BOListener, BeanAggregateInterface, ComponentListener, VpmApplicationCATletInterface, IConfig, PortalURLHandler, ENOVIReplaceObject, ENOVIPECATlet, PropertyChangeListener, ENOVIPESession, custoListener, custoSource {

    private boolean chooseFilter = true;
    private productClass PRC;
    private String CHName;
    private Node PSNode;

    /**
     * Compound filter last applied through loadFromPart; its current config context is set to this
     * CATlet after each load.
     */
    CompoundFilter PECompoundFilter = null;
    /**
     * DMU filter container already in use; compared with an incoming one to decide whether a
     * config filter is already set.
     */
    GenericContainer PEDMUFilterContainer = null;

    /**
     * Set once a context has been loaded; later loads append to the existing context and are
     * bounded by send_to_max_parts.
     */
    private boolean alreadyOpened = false;
    static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");
    private boolean isPCoViewSettingOn = true;
    private boolean isNewEditor = false;
    private boolean isSendToOperation = true;

    /**
     * Loads a list of parts in this VpmApplication and add it to the current context.
     * @param parts an array od XNode to be loaded in the instance class view.
     * @param CCC the config_context of parts
     * @param compoundToApply the compound filter to apply, or null
     * @param DMUfilterToApply the DMU filter to apply, or null
     * @return the objects to highlight, or null when the loading is stopped
     */
    public Vector loadFromPart(XNode[] parts, VPMCurrentConfigContext CCC, CompoundContainer compoundToApply, GenericContainer DMUfilterToApply) {

        // Null entries are dropped first so the checks on parts[0] and the per-part loops never
        // read a null, e.g. [a, null, b] becomes [a, b]. An array made empty by this still fails
        // at parts[0].
        Vector nonNullParts_Vector = new Vector();
        for(int i=0; i<parts.length; i++){
            if(parts[i]!=null) nonNullParts_Vector.add(parts[i]);
        }
        XNode[] parts_with_no_null = new XNode[nonNullParts_Vector.size()];
        for(int i=0; i<nonNullParts_Vector.size(); i++){
            parts_with_no_null[i] = (XNode)nonNullParts_Vector.elementAt(i);
        }
        parts = parts_with_no_null;

        // When already opened, the number of parts sent is limited
        if (alreadyOpened){
            String mess1 = null;
            String mess2 = null;
            String mess_bis= VpmUtilities.customPE.getProperty("send_to_max_parts");
            Integer max_parts = null;
            try{
                // The limit comes from the custom properties as a string; a missing or non-numeric
                // value falls back to 9999.
                max_parts = new Integer (mess_bis);
            }catch(NumberFormatException e){
                // If error coming from getting the send_to_max_parts value, set it to default value = 9999
                max_parts = new Integer(9999);
            }
            // Only the parts of this call are counted, not the ones already in the context.
            if (parts.length> max_parts.intValue()){
                String mess_ter= VpmUtilities.customPE.getProperty("stop_on_max_parts");
                Integer stop_on_max_parts = null;
                try{
                    // A missing or non-numeric value means stop, so only an explicit value other
                    // than 1 lets the user choose to continue.
                    stop_on_max_parts = new Integer (mess_ter);
                }catch(NumberFormatException e){
                    // If error coming from getting the stop_on_max_parts value, set it to default value = 1, e.g., stop execution on max parts.
                    stop_on_max_parts = new Integer(1);
                }
                mess1= VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.main");
                mess1+= " " + max_parts.intValue()+ ".";
                // With value 1 the load is refused outright; any other value asks the user, and
                // only a NO answer aborts.
                if (stop_on_max_parts.intValue()==1){
                    mess2= VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.terminate");
                    mess1+=mess2;
                    int return_code =-1;
                    CATJOptionPane.showMessageDialog(this, mess1, VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"), JOptionPane.ERROR_MESSAGE);
                    // Null tells the caller that nothing was loaded and nothing is to be
                    // highlighted.
                    return null;
                }else{
                    mess2= VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.continue");
                    mess1+=mess2;
                    int return_code = CATJOptionPane.showConfirmDialog(this, mess1, VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"), JOptionPane.YES_NO_OPTION);
                    if(return_code==JOptionPane.NO_OPTION){return null;}
                }
            }
        }
        Vector visibleObjectsXNodes=new Vector();
        Vector modelXNodes = new Vector();

        try{
            // When already opened, the new parts are appended to the existing contextOn
            // (except for clashes and penetration actions).

            XNode[] temp= null;
            // Clash items and AFL actions whose last node is a penetration replace the context
            // instead of being appended. The penetration test reads the last element of
            // parts[0].Nodes, so Nodes must not be empty for AFL actions.
            if(alreadyOpened && !parts[0].Type.equals("ENOVIA_V509VPMClash") && !(parts[0].Type.equals("ENOVIA_AFLAction") && parts[0].Nodes[parts[0].Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))){
                XNode[] contextOn = getProductContextModel().getContextOn();
                // With no existing context, temp stays null and the parts alone are put in context
                // below.
                if(contextOn!=null){
                    // Old context first, then the new parts: with 3 nodes in context and 2 sent,
                    // temp holds 5 entries in that order.
                    temp = new XNode[contextOn.length+parts.length];
                    System.arraycopy(contextOn, 0, temp, 0, contextOn.length);
                    System.arraycopy(parts, 0, temp, contextOn.length, parts.length);
                }
            }
            XNode[] contextOn=null;
            XNode[] modelListToRefresh = null;
            Vector treeStructure = new Vector();

            boolean configFilterIsSet = false;  // Is the parameter filter already set?
            boolean is_DMUFilterApplied = false; // Is the DMU filter already set?
            productClass predefinedRootPRC = null;
            XNode[] listOfTempoInstancesToRefresh = null;

            // Send-to optimization, when the call is done from an operation
            if((ENOVServerFlags.isSendToPEOptimActivated() && isSendToOperation) ){

                // Check if config filter is set
                if(PEDMUFilterContainer!=null)
                    configFilterIsSet = isConfigFilterSet(PEDMUFilterContainer);
                // A config filter is applied here only when the incoming container has one and the
                // current container has none.
                if(DMUfilterToApply!=null && !configFilterIsSet){
                    if(isConfigFilterSet(DMUfilterToApply)){
                        // An existing editor already shows a tree, so the user is warned before it
                        // is refreshed.
                        if(!isNewEditor){
                            // Ask before refreshing the view, unless running a script
                            if(System.getProperty("Script")==null){
                            int returnCode = ENOVOptionPane.showConfirmDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMProductEditorRB.getString("viewrefresh.Warning")+"\n" +
                                            VpmLanguage.VPMProductEditorRB.getString("viewrefreshContinue.Warning"), VpmLanguage.VPMProductEditorRB.getString("viewrefresh.WarningTitle"), JOptionPane.YES_NO_OPTION);
                            // Any answer other than NO, including closing the dialog, applies the
                            // filter.
                            if (returnCode != JOptionPane.NO_OPTION) {
                            	is_DMUFilterApplied = true;

                                applyDMUFilterContainer(DMUfilterToApply);
                                } else {
                                    // A NO answer abandons the whole load.
                                    return null;
                                }
                            }else{
                                applyDMUFilterContainer(DMUfilterToApply);
                                is_DMUFilterApplied = true;
                            }
                        }else{
                            //Get the DMU filtered PRC
                            Object nnn = DMUfilterToApply.getInTheList("rootID");
                            if (nnn !=null) {
                                byte[] partition_id = (byte[]) nnn;
                                // Get the PRC on this filter partition id
                                XNode root = ((ItemInstanceModel)(Object)models[3]).getXNode(partition_id, "");
                                predefinedRootPRC = new productClass(root);

                                // The context and PRC must be set before the filter is applied to
                                // that PRC.
                                setContextandPRC(predefinedRootPRC);
                                applyDMUFilterOnSpecifiedPRC(DMUfilterToApply,(productClass)predefinedRootPRC);

                            }
                        }
                    }
                }
            }
            XNode[] objsToHighlight;
            // temp is null on a first load, for clash or penetration items, or when no context
            // exists yet; the parts alone become the context.
            if(temp==null){
                VPMAppCATletTrace.println("Using parts");

                if((ENOVServerFlags.isSendToPEOptimActivated() && isSendToOperation))
                {
                    contextOn = getProductContextModel().putContextOn_new(parts, is_DMUFilterApplied, getExpandDepth(), isNewEditor, predefinedRootPRC, getShowStandardPart());
                    modelListToRefresh = getProductContextModel().getObjsToRefresh();
                    listOfTempoInstancesToRefresh = getProductContextModel().getListOfTempoInstancesToRefresh();
                    // The load stops only when both the main refresh result and the
                    // temporary-instance list are empty.
                    if ((contextOn==null || modelListToRefresh==null || modelListToRefresh.length==0) && (listOfTempoInstancesToRefresh==null || listOfTempoInstancesToRefresh.length==0)){
                        return null;
                    }
                    // Set a pointer to the current tree structure of II
                    // To be used later on
                    if (!is_DMUFilterApplied)
                    {
                        // The current tree is kept so new elements can be merged into it later
                        // instead of rebuilding the view.
                        treeStructure = ((instanceClassView) getSubView(instanceClassView.class)).getCurrentTreeStructure();
                    }
                }
                else
                {
                    contextOn = getProductContextModel().putContextOn(parts);
                }

                if(contextOn==null) return null;

                // taking care of duplicates for CATIA PE
                XNode new_contextOn[] = new XNode[contextOn.length];
                System.arraycopy(contextOn, 0, new_contextOn, 0, contextOn.length);
                objsToHighlight = VpmUtilities.removeDuplicates(contextOn);
                contextOn = new_contextOn;
            }else{
                VPMAppCATletTrace.println("Using newContextOn");
                if((ENOVServerFlags.isSendToPEOptimActivated() && isSendToOperation))
                {
                    // With the optimization, the return value of putContextOn_new is used directly
                    // as the objects to highlight.
                    objsToHighlight = getProductContextModel().putContextOn_new(parts, is_DMUFilterApplied, getExpandDepth(), isNewEditor, predefinedRootPRC, getShowStandardPart());
                    modelListToRefresh = getProductContextModel().getObjsToRefresh();
                    listOfTempoInstancesToRefresh = getProductContextModel().getListOfTempoInstancesToRefresh();
                    if ((objsToHighlight==null || modelListToRefresh==null || modelListToRefresh.length==0) && (listOfTempoInstancesToRefresh==null || listOfTempoInstancesToRefresh.length==0)){
                        return null;
                    }
                }
                else
                {
                    // On this path the combined old plus new nodes go to the model, and its result
                    // is what gets highlighted. contextOn stays null, so modelXNodes ends up empty
                    // on both branches.
                    objsToHighlight = getProductContextModel().putContextOn(temp);
                }
                if(objsToHighlight==null) return null;
            }

            if (objsToHighlight==null) return null;

            // With the optimization the view is cleaned only after a DMU filter is applied,
            // because otherwise new elements are merged into the existing tree.
            if ((ENOVServerFlags.isSendToPEOptimActivated() && isSendToOperation)) {
                // With the optimization, the instance class view is cleaned only when DMU filters
                // have been applied; otherwise the new elements are merged into it later on.
                if (is_DMUFilterApplied)
                {
                    VPMAppCATletTrace.println("Send To product editor optimization HL : Cleaning instance class view");
                    ((instanceClassView) getSubView(instanceClassView.class)).cleanInstanceClassView();
                }
            }
            else
            {
                VPMAppCATletTrace.println("Cleaning instance class view");
                ((instanceClassView) getSubView(instanceClassView.class)).cleanInstanceClassView();
            }

            if (!alreadyOpened){
                VPMAppCATletTrace.println("Already opened == false");
                PRC = new productClass(getProductContextModel().getCurrentPRC());
            } else {
                VPMAppCATletTrace.println("Already opened == true");
                // A null PRC on a later load is treated as a first opening, which also turns on
                // the configured-PRC prompts below.
                if (PRC == null){
                    // No PRC yet: behave as on the first opening
                    alreadyOpened = false;
                    PRC = new productClass(getProductContextModel().getCurrentPRC());
                }
            }

            // In the case of SendTo, we apply an already defined configuration
            // or a pre-defined filter
            if(compoundToApply!=null){
                // Before applying a new filter, we reset the fltering tree
                if(getFilterModel() != null) {
                    getFilterModel().resetAllFilters(PRC.getXNode());
                }
                getFilterModel().setPredicateFilter(compoundToApply.getFiltersExpression(), PRC.getXNode());
                PECompoundFilter = new CompoundFilter(compoundToApply.getCompoundName(), compoundToApply.getFiltersExpression());
            }
            else if(DMUfilterToApply!=null){
                if((ENOVServerFlags.isSendToPEOptimActivated() && isSendToOperation))
                {
                    // Set the combined DMU filter container when no config filter was set before and
                    // either the filter was just applied or a new editor gets a config filter
                    if(!configFilterIsSet && ( (is_DMUFilterApplied && PEDMUFilterContainer!=null) || is_DMUFilterApplied || (isNewEditor && isConfigFilterSet(DMUfilterToApply))) )
                    {
                        // The incoming filter is merged with the one already held, not substituted
                        // for it.
                        setDMUFilterContainer(getCombinedGenericContainer(DMUfilterToApply, PEDMUFilterContainer));
                    }
                }
                else
                {
	                    setDMUFilterContainer(DMUfilterToApply);
                    applyDMUFilterContainer(getDMUFilterContainer());
                }
            }

            // The configurable object sets the PRC's CO, the current CO by name and the cached CH
            // and PS, and then the configuration is sent to the server.
            if (CCC!=null && CCC.getConfigurableObject()!=null){
                VPMAppCATletTrace.println("CCC!=null && CCC.getConfigurableObject()!=null");

                // SetConfigurableObject in the PRC
                PRC.setCO(new ConfigurableObject(CCC.getConfigurableObject().getNode()));
                // set Configuration and Applicable effectivity
                Node CO = CCC.getConfigurableObject().getNode();
                getProductContextModel().setCurrentCO(CO.Name);
                // set CHName and PSNode in the current context
                CHName = getProductContextModel().getCurrentCH();
                // Get PS node
                PSNode = getProductContextModel().getCurrentPS();
                // Finally set the CO on the server
                setConfigOnServer();
            }

            // When the PE filter is shown, the config model needs PRC children plus the children
            // of every ProductType. Otherwise only the PRC's VCs and CVs are queried.
            if(!getPropertiesHidePEFilter()) {
                getConfigModel().getPRCChildren(PRC);
                // First look for any Product Type children and retrieve their VC's and/or CVs
                int childCount = PRC.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    VpmCorbaNode child = (VpmCorbaNode) PRC.getChildAt(i);
                    if(((Object) child) instanceof ProductType) {
                        ProductType PT = (ProductType) (Object) child;
                        getConfigModel().getPTChildren(PT);
                    }
                }
            } else {
                // Just query for the PRC's VC's and CVs.
                getConfigModel().getCVFromPRC2(PRC);
            }

            // Only on the first opening of a configured PRC: the DMU filter is hidden, the user
            // may be asked for an action, and a filter view may be chosen.
            if((!alreadyOpened) && (PRC.isConfigured())){
                // Hide the DMU filter
                setPropertiesShowDMUFilter(new Boolean(false));
                if(getPropertiesUserActionSelect()) {
                    if(PRC.getCO()!=null) {
                        this.setConfigOnServer();
                    }
                    this.promptForAction();
                }
                if (!getPropertiesHidePEFilter()){
                    if((chooseFilter) &&(PRC.getChildCount()>=1) ) {
                        // Cancelling the filter choice abandons the load.
                        if (!chooseFilterViewPopUp())
                        {
                            return null;
                        }
                    }
                }
            }

            // Set the current action of the context
            if(CCC!=null && CCC.getAction()!=null) {
                if(getItemInstanceModel().setCurrentAction(CCC.getAction())) {
                    refreshActionsName();
                }
            }

            if (isPCoViewSettingOn()){
                getProductComponentModel().setProductRootClass(PRC);
            }
            getProductComponentModel().setListOfPCo(getProductContextModel().getPCoTree());

            if(getFilterModel() != null){
                setFilter(getFilterModel().isFilterDefined(PRC));
            }

            instanceClassView ICV = (instanceClassView)getSubView(instanceClassView.class);
            if (ICV != null) {

                // Now update the tree structure: get all the hierrachical structure
                XNode[] iiTreeFromFilters = getProductContextModel().getIITreeFromFilters();

                // When substitution is enabled, substitute instances are added before the tree is
                // built or merged.
                if(getPropertiesSubstitute())
                    iiTreeFromFilters = ((instanceClassView) getSubView(instanceClassView.class)).getInstanceSubModel().showSubstituteInstances(iiTreeFromFilters);

                if (!is_DMUFilterApplied)
                {
                    treeStructure = ((instanceClassView) getSubView(instanceClassView.class)).getCurrentTreeStructure();
                }

                // The tree is rebuilt completely without the optimization, or when the call does
                // not come from a send-to operation.
                if (!ENOVServerFlags.isSendToPEOptimActivated() || ((ENOVServerFlags.isSendToPEOptimActivated()) && !isSendToOperation)) {
	                 ((instanceClassView) getSubView(instanceClassView.class)).setTreeIS(iiTreeFromFilters);
                }
                else {
                	 if (ENOVServerFlags.isSendToPEOptimActivated() && isSendToOperation)
                	 {
          		         // Main objects and temporary instances are merged into the same saved
          		         // tree structure.
          		         if(modelListToRefresh != null){
                 			((instanceClassView) getSubView(instanceClassView.class)).MergeTreeStructure(iiTreeFromFilters, treeStructure);
                 		}
                 		// Case for listOfTempoInstancesToRefresh
                 		if (listOfTempoInstancesToRefresh!=null && listOfTempoInstancesToRefresh.length>0){
	                 		((instanceClassView) getSubView(instanceClassView.class)).MergeTreeStructure(listOfTempoInstancesToRefresh, treeStructure);
               		  	}
                	 }
                }

                // now highlight objects corresponding to output of the filter
                int numObjects = 0;
                numObjects = iiTreeFromFilters.length;

                // For clashes and penetrations, the documents of the parts to highlight are added
                if (parts[0].Type.equals("ENOVIA_V509VPMClash") || (parts[0].Type.equals("ENOVIA_AFLAction") && parts[0].Nodes[parts[0].Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))) {
                    VPMAppCATletTrace.println("***objsToHighlight size before expansion= "+objsToHighlight.length);
                    Vector allObjectsVector = new Vector();
                    for (int i=0;i<numObjects;i++) {
                        allObjectsVector.addElement(iiTreeFromFilters[i]);
                    }
                    VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());
                    XNode[] onePart = new XNode[1];
                    for (int i=0;i<objsToHighlight.length;i++) {
                        if (VPMAppCATletTrace.getActive()) {
                            VPMAppCATletTrace.println("Analyzing object2highlight["+i+"] ("+objsToHighlight[i].Name+" / "+objsToHighlight[i].Type+")");
                        }
                        if (objsToHighlight[i].Type.equals("VPMBOPartInstance")) {
                            if (VPMAppCATletTrace.getActive()) {
                                VPMAppCATletTrace.println("objsToHighlight["+i+"] is a Part. Getting all its documents...");
                            }
                            onePart[0] = objsToHighlight[i];
                            // The same one-element array is reused for each part, so the call must
                            // not keep the array it receives.
                            XNode[] documents = getItemInstanceModel().expandDocument(onePart, "", 15, 0);
                            if (VPMAppCATletTrace.getActive()) {
                                VPMAppCATletTrace.println("***# of documents from II"+i+" = "+documents.length);
                            }
                            for (int j=0;j<documents.length;j++) {
                                allObjectsVector.addElement(documents[j]);
                            }
                        }
                    }
                    VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());
                    iiTreeFromFilters = new XNode[allObjectsVector.size()];
                    allObjectsVector.copyInto(iiTreeFromFilters);
                    numObjects = iiTreeFromFilters.length;
                }

                // Nothing reads or writes this array.
                boolean[] allObjects2Highlight = new boolean[objsToHighlight.length];
                Vector objectsToHighlight = new Vector ();
                if (VPMAppCATletTrace.getActive())	{
                    VPMAppCATletTrace.println("Number of objsToHighlight is "+objsToHighlight.length);
                    VPMAppCATletTrace.println(" \t #######printing what the server brought back");
                    for(int i=0;i<numObjects;i++){
                        VPMAppCATletTrace.println("\t Name = "+(iiTreeFromFilters[i].Nodes[iiTreeFromFilters[i].Nodes.length-1]).Name);
                    }
                    VPMAppCATletTrace.println(" \t #######end printing what the server brought back");
                    VPMAppCATletTrace.println(" \t #######printing what needs to be hightlighted");
                    for(int i=0;i<objsToHighlight.length;i++){
                        VPMAppCATletTrace.println("\t Name = "+(objsToHighlight[i].Nodes[objsToHighlight[i].Nodes.length-1]).Name);
                    }
                    VPMAppCATletTrace.println(" \t #######end printing what needs to be hightlighted");
                }
               // Without the send-to optimization, the objects are filtered against the tree
               if (!ENOVServerFlags.isSendToPEOptimActivated()) {
                       visibleObjectsXNodes = filterX(iiTreeFromFilters, objsToHighlight);
               }
               else if ((ENOVServerFlags.isSendToPEOptimActivated()) && isSendToOperation) {
	               // Support for filtering with model
            	   objectsToHighlight = new Vector(objsToHighlight.length);
                       for (int a=0; a<objsToHighlight.length; a++) {
                    	   objectsToHighlight.addElement(objsToHighlight[a]);
                   }
                   visibleObjectsXNodes=objectsToHighlight;
               }

               if (!ENOVServerFlags.isSendToPEOptimActivated()) {
                       modelXNodes = filterX(iiTreeFromFilters,contextOn);
	               }
               else if ((ENOVServerFlags.isSendToPEOptimActivated()) && isSendToOperation) {
	               // Support for filtering with XNodes
		               objectsToHighlight = new Vector ();
		               if(contextOn!=null){
	   	                for(int a=0;a<contextOn.length;a++){
	   	                	objectsToHighlight.addElement(contextOn[a]);
	   	                }
	               }
                   modelXNodes = objectsToHighlight;
           }

           // Add the clash parts to the objects sent to CV5
           objectsToHighlight = (Vector)modelXNodes.clone();
           for(int i=0;i<parts.length;i++) {
               // Clash items are not in the instance tree, so they are added to what CV5 receives.
               if (parts[i].Type.equals("ENOVIA_V509VPMClash")) {
                   objectsToHighlight.addElement(parts[i]);
               }
           }
           setObjectsForCV5(objectsToHighlight);
        }
        // This also runs when no instance class view is present. It links the filter, which may
        // come from an earlier load, to this context.
        if (PECompoundFilter!=null)
            PECompoundFilter.setCurrentConfigContext(this);

        sendToCV5();
        changeIdentification();

        }catch(OutOfMemoryError e){
          CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
      }
        return visibleObjectsXNodes;
    }

}
