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
import com.lanvebex.vpm.editor.object.UUIDObject;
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
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.searchApp.object.CompoundFilter;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JOptionPane;

public class VpmApplicationCATlet extends EnovJCATlet
	implements 	DocumentEditorListener, 
  				ProductEditorListener, 
  				InstanceEventListener,
  				productComponentEventListener,
  				PersistentState,
  				ContextualMenuListener,
  				PersistentCATlet , 
  				VPMCurrentConfigContext,
  				BOListener,
  				BeanAggregateInterface,
  				ComponentListener,
  				VpmApplicationCATletInterface,
  				IConfig,
  				PortalURLHandler,
  				ENOVIReplaceObject,
                ENOVIPECATlet,
                PropertyChangeListener,
                ENOVIPESession,
                custoListener,
                custoSource{

    private productClass 		PRC;               // Product Class
    private String 				CHName; // CH Name
    private Node 				PSNode; // Product Structure node
    CompoundFilter 				PECompoundFilter = null; // Associated compound filter
    GenericContainer			PEDMUFilterContainer = null; // DMU Container : For SendToOptimization
	
	protected instanceClassView myView;
	private boolean		  alreadyOpened = false;

	static final Trace VPMAppCATletTrace =
		Trace.getInstance("VPMApplicationCATlet");
	
		private boolean isPCoViewSettingOn = true;

		private boolean isNewEditor = false;

		private boolean isSendToOperation = true;

    /**
     * Loads the given parts into the product editor: checks the part limit, applies the compound
     * or DMU filter, refreshes the instance class view and returns the objects to highlight.
     */
    public Vector loadARMImpacted_Impacting(XNode [] parts, VPMCurrentConfigContext CCC, CompoundContainer compoundfilterContainer
    								, GenericContainer dmuFilterContainer)
    {					   
    	// An empty parts array returns null at once. A null array would throw here, because
    	// nothing checks it.
    	if (parts.length < 1){
    		return null;
    	}
    	else
    	{
			Vector returnedImpactedTree = new Vector();
	
			if (VPMAppCATletTrace.getActive()) VPMAppCATletTrace.println(" Going to figure out first if the current tree Root is a PRC or a GCO");
		
			Hashtable inputRoot = new Hashtable(2);
	
			UUIDObject PRC_UUID = new UUIDObject();
			byte [] uuidBytes = null;
			boolean PRCWasFound = false;		
			PRC_UUID = new UUIDObject();
	
			PRC_UUID.setUUID(this.getPRC().getNode().UUID);
			
			uuidBytes = PRC_UUID.getUUID();
	
			if (VPMAppCATletTrace.getActive()){
				if (uuidBytes != null)
					VPMAppCATletTrace.println(" PRC UUID: "+UUIDObject.seqToString(uuidBytes));
				else
					VPMAppCATletTrace.println(" PRC globalKey is NULL");		
			}
			Object returnedObject = null;
			myView = (instanceClassView)this.getSubView(instanceClassView.class);
			
			if (myView != null){	
				if (VPMAppCATletTrace.getActive()){
		  			VPMAppCATletTrace.println(" Attempting to retrieve Root Object using PRC key");
		  			VPMAppCATletTrace.println(" The Root HashTable contains the following: ");
		  			VPMAppCATletTrace.println(" "+this.getItemInstanceModel().getListOfRoot().toString());
		  			if (this.getItemInstanceModel().getListOfRoot().isEmpty()){
		  				VPMAppCATletTrace.println(" HASHTABLE IS EMPTY");
		  			}
		  			else {
		  				VPMAppCATletTrace.println(" HASTABLE IS NOT EMPTY");
		  			}	  		
		  		}
                
				// A hit in the root table means the current tree root is a PRC, and a miss means
				// it is a GCO. The choice of tree source further down rests on this flag. It stays
				// false when the view is null.
				returnedObject = this.getItemInstanceModel().getListOfRoot().get(PRC_UUID);
	
				if (returnedObject != null){
					PRCWasFound = true;
				}
				else{
					PRCWasFound = false;
				}
			}
			else{
				VPMAppCATletTrace.println("myView is null");
			}
	
			// If the property is missing or not numeric, the limit falls back to 9999. A null
			// value also ends in the NumberFormatException branch.
			String max = VpmUtilities.customPE.getProperty("send_to_max_parts");
			Integer MaxParts;
			try {
				MaxParts = new Integer(max);
		    }
		    catch (NumberFormatException ex) {
		    	MaxParts = new Integer(9999);
		    }
		    
			// The check is a strict greater-than. With a limit of 500, 500 parts pass and 501
			// parts reach the dialog.
			if (parts.length > MaxParts.intValue()) {
				String stopFlag = VpmUtilities.customPE.getProperty("stop_on_max_parts");
				Integer doStop;
				
				try {
					// A missing or non-numeric stop flag defaults to 1, which means stop. Any
					// other number lets the user choose whether to go on.
					doStop = new Integer(stopFlag);
			    }
			    catch (NumberFormatException ex) {
			    	doStop = new Integer(1);
			    }
				String commonMessagePartie = VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.main") + " " + MaxParts.intValue() + ".";
				if (doStop.intValue() == 1) {
					String error_message = commonMessagePartie + VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.terminate");
					int answer = -1;
					CATJOptionPane.showMessageDialog(this, error_message, VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"), JOptionPane.ERROR_MESSAGE);
					return null;
				} else {
					String error_message = commonMessagePartie + VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.msg.continue");
					int answer = CATJOptionPane.showConfirmDialog(this, error_message, VpmLanguage.VPMProductEditorRB.getString("max.parts.exceeded.title"), JOptionPane.YES_NO_OPTION);
					// Only an explicit No aborts. Closing the dialog returns CLOSED_OPTION, and
					// the load then goes on.
					if (answer == JOptionPane.NO_OPTION) {
						return null;
					}
				}
			}
            
			Vector directChangedInstances = new Vector();
	
			Vector myCurrentTreeStruct = new Vector();
			XNode [] tempoInstancesToRefresh = null;
	
			try{
				XNode [] DMUInputToVPMNavReference = null;
				// The kind of the whole batch is decided from parts[0] only. A penetration is an
				// AFL action whose last node has the penetration derived type, so Nodes must not
				// be empty for such an action.
				if (!(parts[0].Type.equals("ENOVIA_V509VPMClash") ||
					(parts[0].Type.equals("ENOVIA_AFLAction") && parts[0].Nodes[parts[0].Nodes.length - 1].DerivedType.equals(VpmConstants.GetPenetrationType())))) {
					XNode [] vpmNavToDMUReferences = null;
					
					if (vpmNavToDMUReferences != null && VPMAppCATletTrace.getActive()){
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
						VPMAppCATletTrace.println(" XNode [] currentContextOn = getProductContextModel().getContextOn(); ");
						VPMAppCATletTrace.println(" Results: ");
						for (int i = 0; i<vpmNavToDMUReferences.length; i++){
							VPMAppCATletTrace.println(" currentContextOn["+i+"].Name = "+vpmNavToDMUReferences[i].Name);
						}
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
					}
				}
				XNode[] objsToRefresh = null;
				boolean isFilterConfigurationSet = false;
				boolean isDMUConfigurationApplied = false;
				XNode TMSNODE;
				TMSNODE = null;
				
				// The send-to optimization path needs both the global server flag and
				// isSendToOperation. Every later block that tests the same pair must stay in step
				// with this one.
				if (ENOVServerFlags.isSendToPEOptimActivated()){ //check if we and product editor and the global send to dmu optim flag is on
					if (isSendToOperation){
						if (PEDMUFilterContainer != null){
							isFilterConfigurationSet = isConfigFilterSet(PEDMUFilterContainer);
						}
						
						 
						if (dmuFilterContainer != null){
							// The incoming DMU configuration filter is only considered when the
							// editor's own DMU container carries no configuration filter. The
							// editor's own setting wins.
							if (!isFilterConfigurationSet){
								
								// Check if a DMU configurationFilter is set
								if (isConfigFilterSet(dmuFilterContainer)){

									if (!isNewEditor){
										// When the Script system property is set, the confirmation
										// is skipped and the filter is applied without asking, so
										// scripted runs never block on a dialog.
										if (System.getProperty("Script")==null){
											int popupAnswer = ENOVOptionPane.showConfirmDialog(CommonSupport.getMainFrame(),
										                                                           VpmLanguage.VPMProductEditorRB.getString("viewrefresh.Warning")+"\n"+
										                                                           VpmLanguage.VPMProductEditorRB.getString("viewrefreshContinue.Warning"),
										                                                           VpmLanguage.VPMProductEditorRB.getString("viewrefresh.WarningTitle"),
										                                                           JOptionPane.YES_NO_OPTION);
										
											if (popupAnswer==JOptionPane.NO_OPTION)
												return null;
										}
										applyDMUFilterContainer(dmuFilterContainer);
										isDMUConfigurationApplied = true;
									}
									else{
										// In the new editor, the DMU root comes from the rootID
										// bytes. The PRC and the context are switched to that root
										// before the filter is applied to it, so the order of
										// these calls matters.
										Object DMUrootIDAsObject = dmuFilterContainer.getInTheList("rootID");
										if (DMUrootIDAsObject != null){
											
											byte [] rootNodeUUID = (byte [])DMUrootIDAsObject;
											
											XNode tmpXNode = ((ItemInstanceModel)models[3]).getXNode(rootNodeUUID, "");
											
											productClass newPRC = new productClass(tmpXNode);
											setContextandPRC(newPRC);
											
											applyDMUFilterOnSpecifiedPRC(dmuFilterContainer , newPRC);
										}
									}
								}	
							}
						}
					}
				}
				
				XNode [] XNodeImpacted = null;
				XNode [] selectedParts = new XNode[parts.length];
				XNode [] parts2HighLight = parts;
				XNode [] objects2RefreshInViewer;
				
				if (DMUInputToVPMNavReference==null) {
					VPMAppCATletTrace.println("Using parts");
					XNode [] objsToHighlight;
					
					if (ENOVServerFlags.isSendToPEOptimActivated()){ //check if we and product editor and the global send to dmu optim flag is on
						if (isSendToOperation){
						objsToHighlight = getProductContextModel().putContextOn_new(parts2HighLight, false, getExpandDepth(),isNewEditor,null, getShowStandardPart());
						objsToRefresh = getProductContextModel().getObjsToRefresh();
						tempoInstancesToRefresh = getProductContextModel().getListOfTempoInstancesToRefresh(); 
						// On the optimized path, null is returned only when both the highlight and
						// refresh results and the temporary instances come back empty. Temporary
						// instances alone are enough to continue.
						if ((objsToHighlight==null || objsToRefresh==null || objsToRefresh.length==0) && (tempoInstancesToRefresh==null || tempoInstancesToRefresh.length==0))
							return null;
	
						
						// The current tree is captured before the view is cleaned, so that
						// MergeTreeStructure can merge into it later. When the DMU configuration
						// was applied, the tree is rebuilt instead, so no snapshot is taken.
						if (!isDMUConfigurationApplied){
							myCurrentTreeStruct = ((instanceClassView)this.getSubView(instanceClassView.class)).getCurrentTreeStructure();
						}
	
						}
						else{
							objsToHighlight = getProductContextModel().putContextOn(parts2HighLight);
							if ( objsToHighlight == null ){
								return null;
							}
						}
					}
					else{
						objsToHighlight = getProductContextModel().putContextOn(parts2HighLight);
						if ( objsToHighlight == null ){
							return null;
						}
					}
	
					if (VPMAppCATletTrace.getActive() && objsToHighlight != null){
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
						VPMAppCATletTrace.println(" objsToHighlight = getProductContextModel().putContextOn(parts); ");
						VPMAppCATletTrace.println(" Results: ");
						for (int i = 0; i<objsToHighlight.length; i++){
							VPMAppCATletTrace.println(" objsToHighlight["+i+"].Name = "+objsToHighlight[i].Name);
						}
						VPMAppCATletTrace.println(" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
					}
	
					// keep the full list before duplicates are removed
					XNodeImpacted = new XNode[objsToHighlight.length];
					// XNodeImpacted keeps every entry, duplicates included, and feeds the CV5
					// highlight list. The deduplicated array drives the tree selection and the
					// returned vector.
					System.arraycopy(objsToHighlight, 0, XNodeImpacted, 0, objsToHighlight.length);
					objects2RefreshInViewer = VpmUtilities.removeDuplicates(objsToHighlight);
					if ( objects2RefreshInViewer == null ){
						return null;
					}
				}
				else {
					VPMAppCATletTrace.println("Using newContextOn");
					
					if (ENOVServerFlags.isSendToPEOptimActivated()){ //check if we and product editor and the global send to dmu optim flag is on
						if (isSendToOperation){
						objects2RefreshInViewer = getProductContextModel().putContextOn_new(parts2HighLight, false, getExpandDepth(),isNewEditor,null, getShowStandardPart());
						objsToRefresh = getProductContextModel().getObjsToRefresh();
						tempoInstancesToRefresh = getProductContextModel().getListOfTempoInstancesToRefresh(); 
						if ((objects2RefreshInViewer==null || objsToRefresh==null || objsToRefresh.length==0) && (tempoInstancesToRefresh==null || tempoInstancesToRefresh.length==0))
							return null;
	
						if (!isDMUConfigurationApplied){
							myCurrentTreeStruct = ((instanceClassView)this.getSubView(instanceClassView.class)).getCurrentTreeStructure();
						}
						}
						else{
							objects2RefreshInViewer = getProductContextModel().putContextOn(DMUInputToVPMNavReference);
						}
					}
					else{
						objects2RefreshInViewer = getProductContextModel().putContextOn(DMUInputToVPMNavReference);
					}
	
					if ( objects2RefreshInViewer == null ){
						return null;
					}
				}
				
				if ( objects2RefreshInViewer == null ){
					return null ;
				}
	
				// The view is cleaned in every case except the optimized path without an applied
				// DMU configuration. There the existing tree is kept and merged.
				if (ENOVServerFlags.isSendToPEOptimActivated()){ //check if we and product editor and the global send to dmu optim flag is on
					if (isSendToOperation){
						if (isDMUConfigurationApplied == true){
							VPMAppCATletTrace.println("Send To product editor optimization HL : Cleaning instance class view");
							((instanceClassView)this.getSubView(instanceClassView.class)).cleanInstanceClassView();
						}
					}
					else{
						VPMAppCATletTrace.println("Cleaning instance class view");
						((instanceClassView)this.getSubView(instanceClassView.class)).cleanInstanceClassView();
					}
				}
				else{
					VPMAppCATletTrace.println("Cleaning instance class view");
					((instanceClassView)this.getSubView(instanceClassView.class)).cleanInstanceClassView();
	
				}
				
				VPMAppCATletTrace.println("Already opened == true");
	
				// Sets the PR Class: the product class of the current tree
	
				if (PRC == null)
					{
					alreadyOpened = false;
					PRC = new productClass(getProductContextModel().getCurrentPRC()); 					// sets the PRC
					}
					
				// Handle DMU filter associated with found objects
				if (compoundfilterContainer != null){
												
					// DMU compound filter criteria has been found
	
					if (getFilterModel() != null)
						getFilterModel().resetAllFilters(PRC.getXNode()); 						// reset the type filter			
	
					getFilterModel().setPredicateFilter(compoundfilterContainer.getFiltersExpression(), PRC.getXNode()); 	// activate it
					
					PECompoundFilter = new CompoundFilter(compoundfilterContainer.getCompoundName(),compoundfilterContainer.getFiltersExpression());
				} else if(dmuFilterContainer!=null){
					
					if (ENOVServerFlags.isSendToPEOptimActivated() && isSendToOperation){ //check if we and product editor and the global send to dmu optim flag is on
						// On the optimized path, the DMU container is stored combined with the
						// editor's own container, and never applied directly. This happens only
						// when the editor has no configuration filter of its own.
						if (!isFilterConfigurationSet && ((isDMUConfigurationApplied && PEDMUFilterContainer != null)||isDMUConfigurationApplied||
															(isNewEditor && isConfigFilterSet(dmuFilterContainer)))){
							setDMUFilterContainer(getCombinedGenericContainer(dmuFilterContainer, PEDMUFilterContainer));
						}
					}
					else{
						// DMU filter criteria has been found				
						setDMUFilterContainer(dmuFilterContainer);
						applyDMUFilterContainer(getDMUFilterContainer());
					}
				}
	
				if (CCC != null && CCC.getConfigurableObject()!= null){
					VPMAppCATletTrace.println("CCC!=null && CCC.getConfigurableObject()!=null");			
					
					// The configurable object is attached to the PRC before setConfigOnServer,
					// which comes after the CH and PS have been read from the context model.
					PRC.setCO(new ConfigurableObject(CCC.getConfigurableObject().getNode()));
	
					CCC.getConfigurableObject().getNode();
					CHName = getProductContextModel().getCurrentCH();
					PSNode = getProductContextModel().getCurrentPS();    
	
					setConfigOnServer();  
				}
				
				//	files from PRC are expanded
				getConfigModel().getPRCChildren(PRC);  				
						
				// The action names are refreshed only when the model accepted the action.
				if (CCC != null && CCC.getAction() != null){	
					boolean actionSet = false;
					actionSet = getItemInstanceModel().setCurrentAction(CCC.getAction()); // sets the action into the ItemInstanceModel
					if (actionSet)
						refreshActionsName();
				}
				if(isPCoViewSettingOn()){
					getProductComponentModel().setProductRootClass(PRC);
				}
	
				getProductComponentModel().setListOfPCo(getProductContextModel().getPCoTree());
				
				// Set the filter from the definition of the current filter in the Navigator										
				if (getFilterModel() != null)
					setFilter (getFilterModel().isFilterDefined(PRC));
	
				if ((instanceClassView)this.getSubView(instanceClassView.class) != null){
						
					XNode [] tmpIITree = null;
					
					// A PRC root takes the tree from the filters, and a GCO root takes the ISX
					// tree.
					if (returnedObject != null || PRCWasFound){
						VPMAppCATletTrace.println(" Current Tree ROOT is a PRC");
						tmpIITree = getProductContextModel().getIITreeFromFilters();
						
					}
					else{
						VPMAppCATletTrace.println(" Current Tree ROOT is a GCO");
						tmpIITree = getProductContextModel().getISXTree();
						
					}	
					
	
					if (ENOVServerFlags.isSendToPEOptimActivated()){ //check if we and product editor and the global send to dmu optim flag is on
						if (isSendToOperation){
							// The merge uses the snapshot captured before cleaning. When no
							// snapshot was taken, it stays the empty vector it started as.
							if (objsToRefresh!= null){
								((instanceClassView)this.getSubView(instanceClassView.class)).MergeTreeStructure(tmpIITree, myCurrentTreeStruct);	
							}
							
							if (tempoInstancesToRefresh != null && tempoInstancesToRefresh.length > 0){
								((instanceClassView)this.getSubView(instanceClassView.class)).MergeTreeStructure(tempoInstancesToRefresh,myCurrentTreeStruct);								
							}
								
						}
						else{
							((instanceClassView)this.getSubView(instanceClassView.class)).setTreeIS(tmpIITree);
						}
					}
					else{
						
						((instanceClassView)this.getSubView(instanceClassView.class)).setTreeIS(tmpIITree);
					}
	
					int indXTree = 0;
	
							// for a clash or penetration input, the documents of every part to highlight
							// are added to the list of objects of the tree
	
							if (parts[0].Type.equals("ENOVIA_V509VPMClash") || parts[0].Type.equals("ENOVIA_AFLAction") && parts[0].Nodes[parts[0].Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))
							{
							
								VPMAppCATletTrace.println("***objsToHighlight size before expansion= "+objects2RefreshInViewer.length);
	
								XNode [] tmpList;
								Vector allObjectsVector;
								allObjectsVector = new Vector();
								// Only the first tree element, the root, is kept. After it come
								// the documents of each part instance to highlight, so tmpIITree
								// must hold at least one element here.
								for (int indXAllParts = 0; indXAllParts < 1; indXAllParts++){
									allObjectsVector.addElement(tmpIITree[indXAllParts]);
								}	
								VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());	
	
								XNode [] tmpSelectedTargt = new XNode[1];
	
								for (int indXAllDocs = 0; indXAllDocs < objects2RefreshInViewer.length;indXAllDocs++){
		
									VPMAppCATletTrace.println("Analyzing object2highlight["+indXAllDocs+"] ("+objects2RefreshInViewer[indXAllDocs].Name+" / "+objects2RefreshInViewer[indXAllDocs].Type+")");
	
									if (objects2RefreshInViewer[indXAllDocs].Type.equals("VPMBOPartInstance")){				
															
										VPMAppCATletTrace.println("objsToHighlight["+indXAllDocs+"] is a Part. Getting all its documents...");
										tmpSelectedTargt[0] = objects2RefreshInViewer[indXAllDocs];
	
										// The documents under each part instance are expanded to
										// depth 15, one instance at a time, through a one-element
										// array that is reused on every pass.
										tmpList = getItemInstanceModel().expandDocument(tmpSelectedTargt,"", 15, 0);
									
										VPMAppCATletTrace.println("***# of documents from II"+indXAllDocs+" = "+tmpList.length);
	
										for (int indXPartFromList = 0; indXPartFromList < tmpList.length; indXPartFromList++){
											allObjectsVector.addElement(tmpList[indXPartFromList]);												
										}
									}		
								}
								VPMAppCATletTrace.println("allObjectsVector.size()="+allObjectsVector.size());								
	
								tmpIITree = new XNode[allObjectsVector.size()];
								allObjectsVector.copyInto(tmpIITree);
							}							
					
	
					boolean [] listToSelectInTree = new boolean[objects2RefreshInViewer.length];
	
					Vector addedDocumentsByDMU = new Vector();
	
					if (VPMAppCATletTrace.getActive()){
						VPMAppCATletTrace.println("Number of objsToHighlight is "+objects2RefreshInViewer.length);	                    
						
	
						VPMAppCATletTrace.println(" \t #######printing what the server brought back");
						for (int indPrintList = 0;indPrintList<tmpIITree.length;indPrintList++){
							VPMAppCATletTrace.println("\t Name = "+tmpIITree[indPrintList].Nodes[tmpIITree[indPrintList].Nodes.length - 1].Name);
						}		
							
						VPMAppCATletTrace.println(" \t #######end printing what the server brought back");
	
						VPMAppCATletTrace.println(" \t #######printing what needs to be hightlighted");
						for (int indPrintList = 0;indPrintList<objects2RefreshInViewer.length;indPrintList++){
							VPMAppCATletTrace.println("\t Name = "+objects2RefreshInViewer[indPrintList].Nodes[objects2RefreshInViewer[indPrintList].Nodes.length - 1].Name);							
						}
						
						VPMAppCATletTrace.println(" \t #######end printing what needs to be hightlighted");
					}
											
					// The returned vector holds the tree entries matched against the deduplicated
					// highlight list.
					returnedImpactedTree = filterX(tmpIITree,objects2RefreshInViewer); 
	
					// the highlighted objects and the clash inputs are sent to CV5
					Vector previousHighlight = (Vector)this.filterX(tmpIITree, XNodeImpacted).clone();
					// Clash inputs themselves are appended to the CV5 highlight set, alongside the
					// matched tree entries. Penetration actions are not appended.
					for (int i =0; i<parts.length; i++)
					{
						if (parts[i].Type.equals("ENOVIA_V509VPMClash"))
						{
							previousHighlight.addElement(parts[i]);
						}	
					}
					setObjectsForCV5(previousHighlight);
				}
				
				if (PECompoundFilter!=null){
					PECompoundFilter.setCurrentConfigContext(this);
					
				}

			
				// This call sends the objects handed to setObjectsForCV5 just above, so it has to
				// come after that call.
				sendToCV5();
											
				changeIdentification();
			}
			
			catch(OutOfMemoryError exception){
				// On OutOfMemoryError, the user is only notified. The method then returns whatever
				// returnedImpactedTree holds at that point, which may be the empty vector it
				// started as.
				CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
			}		
            return returnedImpactedTree;
       	}
    }
            
}
