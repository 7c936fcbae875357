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
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.extendedAttributes.catlet.view.ExtendedAttributesView;
import com.lanvebex.vpm.filter.PredicatServices;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.ImageView;
import com.lanvebex.vpm.product.catlet.view.ModifRenderer;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.QueryStorage;
import java.awt.Dimension;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class VpmApplicationCATlet extends EnovJCATlet
    implements BeanAggregateInterface,
               DocumentEditorListener,
               ProductEditorListener,
               InstanceEventListener,
               productComponentEventListener,
               ContextualMenuListener,
               PersistentCATlet,
               PersistentState,
               VPMCurrentConfigContext,
               BOListener,
               ComponentListener,
               VpmApplicationCATletInterface,
               IConfig,
               PortalURLHandler,
               ENOVIReplaceObject,
               ENOVIPECATlet,
               PropertyChangeListener,
               ENOVIPESession,
               custoListener,
               custoSource {

    /**
     * Last status bar message displayed by this CATlet
     *
     */
    private String lastStatusBarMsg = "";
    private productClass PRC; // the working product
    private Node PSNode;
    private static boolean syncSelectedflg_ = false;
    private Boolean presort = new Boolean(false) ;
    static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");
    private boolean isActive = false;

    // property supporting open in PE optimization...

    private static int warnUserLimit = 0;
    private boolean showDMUFilter = false;
    private boolean is_proceed = true;
    private boolean isInstanceCountCheckDone = false;
    private boolean isNewEditor = false;

    public Boolean
    getPropertiesRefreshLock() {
        // Assumes the instance class sub view exists; if getSubView returns null this throws
        // NullPointerException. The same holds for the other sub view accessors.
        return ((instanceClassView)getSubView( instanceClassView.class )).getPropertiesRefreshLock();
    }

    public void
    setPropertiesRefreshLock(Boolean newValue) {
        ((instanceClassView)getSubView( instanceClassView.class )).setPropertiesRefreshLock(newValue);
    }


    public void
    setModifRenderer(ModifRenderer renderer) {
        ((instanceClassView)getSubView( instanceClassView.class )).setModifRenderer(renderer);
    }

    public ModifRenderer
    getModifRenderer() {
        return ((instanceClassView)getSubView( instanceClassView.class )).getModifRenderer();
    }


    public Boolean
    getShowImageView() {
        return ((ImageView)getSubView( ImageView.class )).getShowView();
    }

    public void
    setShowImageView(Boolean value) {
        ((ImageView)getSubView( ImageView.class )).setShowView(value);
    }

    public Boolean getSortView(){	
	return presort;
    }


    public void setSortView(Boolean value){
	presort=value;
    }


    // ------------------------------------
    // "OpenHiddenData" capability
    // ------------------------------------
    public boolean getShowStandardPart() {
	return ((instanceClassView)getSubView( instanceClassView.class )).getShowStandardPart();
    }
  
    public void setShowStandardPart(boolean newValue) {
	((instanceClassView)getSubView( instanceClassView.class )).setShowStandardPart(newValue);
    }
    // ------------------------------------

    // Displays Instance Identifier w.r.t. Preference
    public boolean getInstIDMode() {
	return ((instanceClassView)getSubView( instanceClassView.class )).getInstIDMode();
    }

    public void setInstIDMode(boolean newValue) {
	((instanceClassView)getSubView( instanceClassView.class )).setInstIDMode(newValue);
    }


    // property = auto expansion of ext attrs...

    public boolean getExpandExtMode() {
	// The expand mode is static on ExtendedAttributesView, so it is shared by every view and is
	// not kept per CATlet.
	return ExtendedAttributesView.getExpandExtMode() ;
    }

    public void setExpandExtMode(boolean newValue) {
	ExtendedAttributesView.setExpandExtMode( newValue );
    }

    public int getTreeRepresentation() { // read only
	return ((instanceClassView)getSubView( instanceClassView.class )).getTreeRepresentation();
    }
    
    // --------------------------------
    // Property change support
    // --------------------------------

    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	super.firePropertyChange(propertyName, oldValue, newValue);
    }


    /**
     * This method applies the filters from the Generic container
     * to the productClass
     *
     * @param myGC the generic container containing all the required information
     *
     */

    protected void
    applyFiltersFromGC( final GenericContainer myGC ) {
	// A null container applies no filter and leaves the current filters as they are.
	if ( null == myGC ) {
	    VPMAppCATletTrace.println("No filter to apply");
	    return;
	}

	PredicatServices predicatServices = new PredicatServices( null );
        GenericContainer[] myChildren = (GenericContainer[])myGC.getInTheList("Children");
        if ( null != myChildren ) {
            GenericContainer[] oldChildren = new GenericContainer[myChildren.length];
            // The original Children array is copied so it can be put back after the predicate is
            // computed from the reduced list.
            System.arraycopy(myChildren, 0, oldChildren, 0, myChildren.length);
            int length = myChildren.length;
            Vector vec = new Vector();
            for ( int i=0; i<length; i++ ) {
                GenericContainer containerInfo = myChildren[i];
                if ( null != containerInfo ) {
                    if (predicatServices.checkForConfigFilter(containerInfo)) {
			VPMAppCATletTrace.println("Setting Config Filter");

			// The config filter is read from the whole container, not from this child, so every
			// config child applies the same filter again.
			FilterValue[] configFilter = predicatServices.getConfigFilterFromGC(myGC);
			if (null != configFilter) { // filter is applied
			    (getFilterModel()).setFilterOnPRC(PRC.getXNode(), configFilter);
			}
		    } else if (predicatServices.checkForAttributeFilter(containerInfo)) {
			VPMAppCATletTrace.println("Setting Attribute Filter");
			QueryStorage qs = (QueryStorage)containerInfo.getInTheList("QueryStorage");
			// An attribute filter with no query storage, no compound query or no description is
			// kept in the list and handled as a general predicate instead.
			if (null == qs) {
			    vec.addElement(containerInfo);
			} else {
			    CompoundQueryObject cqo = qs.myCompound;
			    if (null == cqo) {
				vec.addElement(containerInfo);
			    } else {
				DescriptionFilterIDL[] un_data = predicatServices.getAttrFilterDesc(containerInfo);
				if (null == un_data) {
				    vec.addElement(containerInfo);
				} else {
				    // Retrieve the number of type filter
				    int nbTypeFilter = SearchController.getTypeFilterIDL(un_data);
				    // setAttributeFilter(param1, param2, param3, param4, param5)
				    // param1 : in input, the PRC (context node)
				    // param2 : in input, specification of all the filter conditions
				    // param3 : in input, number of configured type filters
				    // param4 : in input, structure representing the compound query object
				    // param5 : in input, case sensitivity (boolean)
				    (getFilterModel()).setAttributeFilter(PRC.getXNode(), un_data, nbTypeFilter, (CompoundQueryObject)cqo, qs.getCaseSensitive());
				}
			    } 
			}
                    } else {
                        VPMAppCATletTrace.println("It is neither ConfigFilter nor Attribute filter");
                        vec.addElement(containerInfo);
                    }
                }
            }

	    // Only children not consumed as config or attribute filters stay in the list, so
	    // getCurrentGeneralPredicate below sees just the remaining conditions and does not apply
	    // them twice.
	    GenericContainer[] caca = new GenericContainer[vec.size()];
	    vec.copyInto(caca);
	    myGC.setInTheList("Children", caca);

	    GeneralPredicate currentPredicate = predicatServices.getCurrentGeneralPredicate(myGC);
	    if (null != currentPredicate) {
		VPMAppCATletTrace.println("$$$$$$$$aPredicate = "+currentPredicate.toString());
		(getFilterModel()).setPredicateFilter( currentPredicate, PRC.getXNode() );
	    }
	    
    	    // Restores the full Children list so the container leaves this method with the same
    	    // children it came in with.
    	    myGC.setInTheList("Children", oldChildren);
        } else {
	    // With no children, the predicate and the config filter are both taken straight from the
	    // container.
	    GeneralPredicate currentPredicate = predicatServices.getCurrentGeneralPredicate(myGC);
	    if (null != currentPredicate) {
		VPMAppCATletTrace.println("$$$$$$$$aPredicate1 = "+currentPredicate.toString());
		(getFilterModel()).setPredicateFilter( currentPredicate, PRC.getXNode() );
	    }
            FilterValue[] configFilter = predicatServices.getConfigFilterFromGC(myGC);
	    if (null != configFilter) { // filter is applied
		(getFilterModel()).setFilterOnPRC(PRC.getXNode(), configFilter);
	    }
        }
    }


    /**
     * string containing the user selected Context.ConfigHeader
     *
     */

    private String CHName;


    public String
    getCHName() {
        return CHName;
    }

    public void
    setCHName( String name ) {
        CHName = name;
    }


  /* return (a copy of) the current product visible to the ActionCATlet's of the CATlet
     */

    public Node
    GetProductViewOfAction() {

        VPMAppCATletTrace.println("VpmApplicationCATlet::GetProductViewOfAction");

        XNode vpnodeCopy = null;
        XNode rootVpnodeCopy = null;
        XNode rootVpnode = getCurrentProductRootClass().getXNode();

        // An action XNode is looked up only when an action name is set; otherwise null is passed
        // and the view is built from the root alone.
        if ( (getCurrentAction() != null) && ( ! getCurrentAction().equals("") ) )
            vpnodeCopy = getItemInstanceModel().getActionXNode(getCurrentAction());

        Node returnNode = getItemInstanceModel().getProductViewOfAction(rootVpnode, vpnodeCopy);
        return  returnNode;
    }


    /* Return an array [] of Node describing the Instances selected (or picked)
     * in the instance tree.
     */

    public Node[] GetPESelections() {
        VPMAppCATletTrace.println("VpmApplicationCATlet::GetPESelections");

        Node[] selectedNode = null;

        CellTree[] treeSelected = null;
        productComponent[] gcoselected = null;

	CellTree[] restrictedTree = null;

        treeSelected = getItemInstanceModel().getCurrentSelection();

	restrictedTree = treeSelected;
	gcoselected = getProductComponentModel().getAllSelection();

        // Selections in the instance view win; the product component view is used only when the
        // instance view has no selection.
        if (null != restrictedTree && restrictedTree.length > 0) {  // SelectionTreeTable or SelectionList in InstanceSubView
	    int length = restrictedTree.length;
	    if (length > 0) {
		selectedNode = ( Node[] ) new Node[length];
		for (int i=0; i<length; i++) {
		    // The last entry of the XNode path is the selected instance itself, so that is the
		    // Node returned; an empty Nodes array would throw here.
		    selectedNode[i] = restrictedTree[i].getXNode().Nodes[restrictedTree[i].getXNode().Nodes.length-1];
		}
		VPMAppCATletTrace.println("# of selections in the Instance View is "+selectedNode.length);
	    }
        } else if (null != gcoselected && gcoselected.length > 0) { // SelectionTreeTable or SelectionList in GCO Candidate view
	    int length = gcoselected.length;
	    if (length > 0) {
		selectedNode = (Node[]) new Node[length];
		for (int i=0; i<length; i++) {
		    selectedNode[i] = gcoselected[i].getNode();
		}
		VPMAppCATletTrace.println("# of selections in the Instance View is "+selectedNode.length);
	    }
	    if (null == selectedNode) VPMAppCATletTrace.println("Nothing selected in Instance or GCO View");
	} 

	// Returns null, not an empty array, when nothing is selected in either view.
	return selectedNode;
    }

    // Keep track of last status bar message
    public void displayStatusBarMessage(String szMessage) {
        // The previous message is hidden before a new one is shown, so at most one message from
        // this CATlet stays on the status bar.
        if(!lastStatusBarMsg.equals("")) {
            hideStatusBarMessage(lastStatusBarMsg);
        }
        // A null message hides the previous one but leaves lastStatusBarMsg unchanged, so the same
        // message is hidden again on the next call.
        if(null != szMessage) {
            lastStatusBarMsg = szMessage;
            super.displayStatusBarMessage(szMessage);    
        }
    }  

    public void clearStatusBarMessage() {
        // Passing an empty string hides the last message and then shows an empty one, which makes
        // the next call skip the hide step.
        displayStatusBarMessage("");
    }

  /**
   * strip the product root name from the given product structure name and return the trimmed rest
   */

    public String parsePSName( String psNameAndRevision ) {

        VPMAppCATletTrace.println("VpmApplicationCATlet.parsePSName");
	// Assumes the argument starts with the root name; for root "PRD" and "PRD  A.1 " the result is
	// "A.1". A shorter argument throws StringIndexOutOfBoundsException.
	String answer = psNameAndRevision.substring(PRC.getNode().Name.length()).trim();
	return answer;

    }

    protected boolean getActivationStatus () {
	return isActive;

    }

    protected void setActivationStatus (boolean activationStatus) {
	this.isActive = activationStatus;
    }

    /**
     * Display a popup window which prompts the user to choose a filter view.
     *
     */

    public boolean chooseFilterViewPopUp() {

        boolean talk2ServerFlg = true;

        // in case the user have already browsed, erase the old instance list

        instanceClassView iCV = (instanceClassView)getSubView( instanceClassView.class );
        // Clears instances from an earlier browse before the user picks a new filter view.
        if (iCV != null) iCV.cleanInstanceClassView();

        Object chosenPsr = null;
        Object result2 = null;

        // no difference btw psr & prc....
        productClass psr = PRC;

        VpmJTree myTree = new VpmJTree( PRC );

        myTree.setMinimumSize( new Dimension(150, 250) );

        Object options[] = null;
        Object message = new JScrollPane(myTree);
        int messageType = JOptionPane.QUESTION_MESSAGE;
        int optionType = JOptionPane.OK_CANCEL_OPTION;
        Object icon = null;
        Object selectValue = null;

        CATJOptionPane myPane =
            new CATJOptionPane(message, messageType, optionType, (Icon)icon, (Object[])options, selectValue);

        Dimension dim = myPane.getPreferredSize();
        // The pane is widened by 5 and heightened by 2 pixels beyond its preferred size before the
        // dialog is built.
        dim.width+=5;
        dim.height+=2;
        myPane.setPreferredSize(dim);

        JDialog myDialog =
            myPane.createDialog(    this, 
                                    VpmLanguage.VPMInstanceEditorRB.getString("title_choose_filter_view"));
        myDialog.pack();
        myDialog.show();
        

        result2 = myPane.getValue();
        chosenPsr = null;
        Object[] options2 = myPane.getOptions();

        int retValue = this.returnCode(result2, options2);


        if ( retValue == JOptionPane.OK_OPTION ) {

            DefaultMutableTreeNode myTreeNode = (DefaultMutableTreeNode) myTree.getLastSelectedPathComponent();
          
            
            // if the user dont select anything or a product Root we continue the
            // display

            if (myTreeNode != null && !((Object) myTreeNode instanceof productClass) && !myTreeNode.isRoot()) {

                CHName = myTreeNode.toString();

                // establish the CH Attribute starting
                // from the one selected in the combocell 

                String[] CHNames =
                    (getFilterModel().getCHNames(PRC.getXNode(),PRC.getCO().getXNode()));
                String curCHName = CHName;
                // the list ends at the first null name
                for (int i=0; i<CHNames.length && null != CHNames[i]; i++) {
                    // Tree labels read "<root> <CH>"; when the label matches, CHName is reduced to
                    // the bare CH name, for example "PRD CH1" becomes "CH1".
                    String entireCH = PRC.toString()+" "+CHNames[i];
                    if (curCHName.equals(entireCH)) {
                        CHName = CHNames[i];
                        break;
                    }
                }

                // We update the global context with the selected product root + CH
                (getProductContextModel()).setCurrentCH(CHName);
                (getProductContextModel()).isFilterApplied = true;
            }

            // psr is always PRC here, so this runs whenever something is selected, and it reloads
            // CHName and PSNode from the context model even when the selection was skipped above.
            if ( (psr instanceof productClass) && (myTreeNode != null)) {
                CHName = (getProductContextModel()).getCurrentCH();
                PSNode = (getProductContextModel()).getCurrentPS();

                ((getConfigModel())).activateCH(PRC.getNode() ,PRC.getCO().getNode(),CHName);

                // Set the Config used for Open in PE on the Server
                setConfigOnServer();
            }

        } else {
            // the user closed the dialog without choosing: release the resource and quit the selector
            CommonSupport.closeCATlet(this, false);
            CommonSupport.hideWaitingCursor();
            return false;
        }

        return talk2ServerFlg;
    }

    /**
     * purpose of this property is to set/unset the sync of the selections
     */
    public Boolean getPropertiesSyncselectedflg() {
        return new Boolean(syncSelectedflg_);
    }

    /**
     * @param b The value of the syncselected flag
     */
    public void setPropertiesSyncselectedflg(Boolean b) {
        // The flag is static, so setting it changes it for every instance of this CATlet; a null
        // argument throws NullPointerException.
        syncSelectedflg_ = b.booleanValue();
    }


    public boolean getPropertiesHidePEFilter() {
        // Hide Filter Panel in OPEN in PE
	return ((instanceClassView)getSubView( instanceClassView.class )).getHidePEFilterMode();
    }

    public void setPropertiesHidePEFilter(boolean value) {
        // Hide Filter Panel in OPEN in PE
        ((instanceClassView)getSubView( instanceClassView.class )).setHidePEFilterMode(value);
    }


    public int getWarnUserLimit() {
        return warnUserLimit;
    }

    public void setWarnUserLimit( int limit) {
        // warnUserLimit is static and shared by all instances; 0 turns the instance-count warning
        // off.
        warnUserLimit = limit;
    }

    public boolean isShowDMUFilter() {
        return showDMUFilter;
    }

    public void setShowDMUFilter(boolean value) {
        showDMUFilter = value;
    }

    public void isInstanceCountCheckDone(boolean value) {
        isInstanceCountCheckDone = value;
    }

    public boolean isProceedOpen() {
        return is_proceed;
    }

    public boolean showWarnUserDialog(Vector selectedTrees, boolean isGetVisiblePart, boolean isGetHiddenPart, boolean showSwitch) {

        // here check the warnuserlimit...
        // if warnlimit = 0 then do the job without warning the user...
        // or if activatedflag = false ...

        if ( ( ENOVServerFlags.isOpenInPEOptimizationActivated() == false )
            // disable open in PE optim if we have to display the DMU
            || ( (showSwitch == true) && (getPropertiesShowDMUFilter() == true) ) ) {
            return true; // default case
        }

        boolean proceed = true;

        if ( getWarnUserLimit() == 0 ) {
            
            return proceed;
            
        } else {
            // The value returned is the button chosen in the count dialog; any other value, such
            // as a closed dialog, keeps proceed true and leaves showDMUFilter unchanged.
            int retValue = getItemInstanceModel().checkInstanceCount( selectedTrees, isGetVisiblePart, isGetHiddenPart, showSwitch );
         
            switch (retValue) {

                case JOptionPane.YES_OPTION:
                VPMAppCATletTrace.println("showWarnUserDialog : ####--- Open in PE optimization HL --- #### ---");
                VPMAppCATletTrace.println("'Yes' selected.. proceed to open the PRC");
                showDMUFilter = false;
                break;

                case JOptionPane.NO_OPTION:
                VPMAppCATletTrace.println("showWarnUserDialog : ####--- Open in PE optimization HL --- #### ---");
                VPMAppCATletTrace.println("'No' selected.. abort the operation");
                proceed = false;
                showDMUFilter = false;
                break;

                // Filter stops the open and sets showDMUFilter so that the filter panel is shown
                // instead.
                case JOptionPane.CANCEL_OPTION: // third button: 'Filter'
                VPMAppCATletTrace.println("showWarnUserDialog : ####--- Open in PE optimization HL --- #### ---");
                VPMAppCATletTrace.println("'Filter' selected.. Show filter panel");
                showDMUFilter = true;
                proceed = false;
                break;
            }
            return proceed;
        }
    }

    public boolean isConfigFilterSet(GenericContainer inputGC) {
        boolean retValue = false;
        FilterValue[] configFilter = new PredicatServices( null ).getConfigFilterFromGC( inputGC );
        if (null != configFilter) { 
            retValue = true;
        }
        return retValue;
    }

    // Apply the config filter of the container on the given PRC
    private void applyDMUFilterOnSpecifiedPRC(GenericContainer inputGC, productClass tempPRC) {
        if (null != tempPRC) { 
            PredicatServices predicatServices = new PredicatServices( null );
            FilterValue[] configFilter = predicatServices.getConfigFilterFromGC( inputGC );
            if (null != configFilter) { 
                (getFilterModel()).setFilterOnPRC(tempPRC.getXNode(), configFilter);
            }
            // The filter state is set from whether any filter is now defined on the given product,
            // not only from the one just applied.
            setFilter( getFilterModel().isFilterDefined( tempPRC ) ) ;
        }
    }

    private void setContextandPRC(productClass root) {
        getProductContextModel().setContextAndPRC(root, isNewEditor);
    }
}
