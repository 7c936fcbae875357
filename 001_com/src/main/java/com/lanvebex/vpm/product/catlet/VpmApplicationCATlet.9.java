package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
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
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.product.command.SelectCurrentAction;
import com.lanvebex.vpm.searchApp.object.DmuFilterMaskButtonUtil;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Root of the Product Editor Application.
 */

public class VpmApplicationCATlet extends EnovJCATlet implements DocumentEditorListener,
	ProductEditorListener,
	InstanceEventListener,
	productComponentEventListener,
	PersistentState,
	ContextualMenuListener,
	PersistentCATlet,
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
	custoSource
{
  private productClass PRC;
  private String actionName;
  private String displayActionName;
  private boolean myactionSelection = true;
  private boolean alreadyOpened = false;
  static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");
  private boolean isPCoViewSettingOn = true;
	private Font settingsFont = null;
	private boolean showDMUFilter = false;
	private boolean is_proceed = true;
	private boolean isInstanceCountCheckDone = false;
    //True if the editor is opened for the first time
    private boolean isNewEditor = false;
	private XNode myAssociatedAction = null;


/**
 * Opens the objects given by the portal URLs, for instance when the CATlet
 * is called from Send To.
 */

  public void handlePortalURL (PortalURL[] portalURLs)
  {
    myactionSelection = true;

    if (portalURLs != null && portalURLs.length > 0)
    {
		VPMAppCATletTrace.println("About to get the arguments!!!");
		String [] args = portalURLs[0].getArgumentList();
        for (int i=0; i<args.length; i++){
			// Selection results with a real value are not loaded here
			if (  (args[i].compareTo("currentconfigcontext")==0) 
				| (args[i].compareTo("compoundfilter")==0) 
				| (args[i].compareTo("genericfilter")==0) 
				| (args[i].compareTo("multipleselection")==0))
            {
               // An argument whose value is exactly "PortalURLArgWithNullValue" counts as empty,
               // so loading goes on here.
               if(!portalURLs[0].getValueOfArgument(args[i]).equals("PortalURLArgWithNullValue"))
               {
                   VPMAppCATletTrace.println("\t Nothing done in handlePortalURL ==> to BOInitialized ...");

                  return;
               }
            }
        }
        // One entry per portal URL, in the same order; entries may be null when getXNodeForSendTo
        // finds nothing, so every later test on xnWord[0] checks for null first.
        XNode[] xnWord = new XNode[portalURLs.length];

        for (int i=0;i<portalURLs.length;i++)
        {
            xnWord [i] = getXNodeForSendTo(EnoviaURL.getUUID(portalURLs[i]));
        }

        // The Techpack input scenario in Product Editor
        if ( (xnWord[0] != null) && (xnWord[0].Type.equals("ENOVIA_V514TechPackVersion")) ) {
            CommonSupport.showWaitingCursor();
            // The tech pack nodes are replaced by their logical paths under the chosen PRC, so
            // xnWord[0] is no longer a tech pack after this and the branches below see the
            // resolved nodes.
            xnWord = handleInputTechPacks(xnWord);
            CommonSupport.hideWaitingCursor();
            if(xnWord == null) {
                //Input Techpack could not be opened
                //Close the ProductEditor Window,if it is opened newly
                if(!alreadyOpened) {
                    CommonSupport.closeCATlet(this,false);
                }
                return;
            }
        }

      VPMAppCATletTrace.println("DKE in HandlePortalURL");

	  XNode theAction = checkForAssociatedAction(portalURLs[0]); 
	  String EventPostData = "";
	  
	  // Stays false unless the optimization flag is on and the post data carries
	  // Send_To_Optimization.isBOEvent=true. When true, the part/instance load and the font and
	  // matrix refresh further down are skipped.
	  Boolean sendToFromPart = new Boolean(false);
	  
      if(ENOVServerFlags.isSendToPEOptimActivated()){
              if (portalURLs.length !=0) {
                  // xnWord[0] is not null-checked here, unlike the tests below; a null first entry
                  // fails at this point when the flag is on.
                  if ((xnWord[0].Type.equals("VPMBOPartInstance")) || (xnWord[0].Type.equals("VPMBOProductInstance"))) {
                      EventPostData = portalURLs[0].getPostData();
                  }
                  if (EventPostData != null) {
                      // Post data is read as alternating key/value tokens split on "=" and ";",
                      // e.g. "a=1;Send_To_Optimization.isBOEvent=true" gives the pairs (a,1) and
                      // (…isBOEvent,true). An odd token count makes the second nextToken throw.
                      StringTokenizer stTok = new StringTokenizer(EventPostData,"=;");
                          while(stTok.hasMoreTokens()) {
                              String key = stTok.nextToken();
                              String value = stTok.nextToken();
                              if (key.equalsIgnoreCase("Send_To_Optimization.isBOEvent")) {
                                  sendToFromPart = new Boolean(value);
                              }
                          }
                  }
              }
              
              // isNewEditor records whether this call opens the editor for the first time; it is
              // only updated when the optimization flag is on.
              if (!alreadyOpened) {
                  isNewEditor = true;
              }
              else {
                  isNewEditor = false;
              }
          }
      

            // A PRC input goes down this branch only if the user must pick an action, the DMU
            // filter is shown, or the URL carries an associated action. Otherwise it falls to the
            // single-object load at the end.
            if ( (xnWord[0] != null) && (xnWord[0].Type.equals("ENOVIA_VPMProductRootClass")) && (getPropertiesUserActionSelect() || getPropertiesShowDMUFilter() || theAction != null)) {
                          
						if(getPropertiesUserActionSelect() && !getPropertiesShowDMUFilter() ) {
									Vector tmpPRCList = new Vector();
									tmpPRCList.add(new productClass (xnWord[0]));
									// Marks that the instance-count warning was shown, which the
									// filtered-load branch below requires.
									isInstanceCountCheckDone = true;
									is_proceed = showWarnUserDialog(tmpPRCList, true, true,true);
									// If the user declines and no DMU filter follows: a freshly
									// opened editor is cleared and closed, and an open one is left
									// as it was.
									if (!is_proceed && (!showDMUFilter) && (!alreadyOpened)) {
										clearCATlet();
										CommonSupport.closeCATlet(this);
										alreadyOpened = false;
										return;
									}
									if (!is_proceed && (!showDMUFilter) && (alreadyOpened)) return;
						}
						
						// Any previously loaded product is cleared before the context is moved to
						// the new PRC.
						if(PRC != null){
							this.clearCATlet();
						}
						
						getProductContextModel().putContextOn(xnWord);
						// Wraps the PRC the context model now holds, not xnWord[0] directly.
						PRC = new productClass (getProductContextModel().getCurrentPRC());
						
                    if(!getPropertiesHidePEFilter())
                    {
						getConfigModel().getPRCChildren(PRC);

						// fill the product type of PRC 
						int nbChildren = PRC.getChildCount();
						// Only ProductType children get their own children fetched; other child
						// kinds are left unexpanded.
						for (int i=0; i<nbChildren; i++)
						{
							VpmCorbaNode node = (VpmCorbaNode )PRC.getChildAt(i);
							if ( node instanceof ProductType )
							{
								ProductType PT   = (ProductType)node;
								getConfigModel().getPTChildren(PT);
							}
						}
                    }
                    else
                    {
                        getConfigModel().getCVFromPRC2(PRC);
                    }
                    if(PRC.getCO() != null)     setConfigOnServer();

				String locCO = getProductContextModel().getCurrentCO();

                VPMAppCATletTrace.println("locCO = " + locCO);

				VPMAppCATletTrace.println("object configured = "+PRC.isConfigured());

				VPMAppCATletTrace.println("DKE firing Property Change in HandlePortalURL");

            FilterModel filterModel = getFilterModel();
				// The filter/view choice dialog is offered only when the PRC has children, an
				// action came with the URL and the PE filter is not hidden. Cancelling it stops
				// here and alreadyOpened stays unchanged.
				if(PRC.getChildCount() >= 1 && theAction != null && !getPropertiesHidePEFilter()) {

					if(!chooseFilterViewPopUp() ) return;

						changeIdentification();
						if (getFilterModel() != null) {
							setFilter(getFilterModel().isFilterDefined(PRC));
						}
	
				}

				if(getPropertiesHidePEFilter()) {
					changeIdentification();
				}

				helperHandlePortalURL();

					// An action from the URL takes priority. Otherwise, when the user must choose
					// one, any earlier action is cleared first so the prompt starts empty, and the
					// preference is then reset so the prompt is not shown again.
					if (theAction != null ) { 
						setCurrentAction(theAction);
					}
					else if (getPropertiesUserActionSelect()) {
						if (actionName != null) {
							actionName = null;
							displayActionName = null;
							setCurrentActionXNode(null);
							myAssociatedAction = null;
						}
						// Not from a BO event: prompt with the DMU filter option. From a BO event:
						// use the plain yes/no association prompt.
						if(!EnoviaURL.testForBOevent(portalURLs[0]))
							promptForAction2(getPropertiesShowDMUFilter());
						else 	
							promptForAction();     		
						setPropertiesUserActionSelect(Boolean.FALSE);
				}

                       
				// With the DMU filter shown but no filter yet defined, the PRC is loaded in full
				// (with the URL action when given) and any action the user picked is associated
				// afterwards.
				if (getPropertiesShowDMUFilter() && filterModel != null && !filterModel.isFilterDefined(PRC)) {
                    
                            firePropertyChange("Product Initialisation",null, PRC);
                            
                            if (theAction != null) {
                            	loadFromPRC(PRC.getXNode(), theAction);
                            	VPMAppCATletTrace.println(" After overridden loadFromPRC function called");
                            }
                            else {
                            loadFromPRC(PRC.getXNode());
                            }
						if (myAssociatedAction != null) {      
							associateAction(myAssociatedAction);      
						}
									firePropertyChange("Save As Icon Property",null, PRC);
                            
                            VPMAppCATletTrace.println("after load PRC ");
				}
							//The number of instances defined to expand limit number is exceeded AND defined filter is applied on the PRC load
				else if(ENOVServerFlags.isOpenInPEOptimizationActivated() && (getWarnUserLimit() != 0) 
							&& isInstanceCountCheckDone && isShowDMUFilter()) {
								if(DmuFilterMaskButtonUtil.isAllFilterMaskedInDefineFilter()){
									 //Check if all masked then show finer message box else follow the below code
									DmuFilterMaskButtonUtil dmuObj = new DmuFilterMaskButtonUtil();
									dmuObj.showAllFilterMaskMsgbox();
									firePropertyChange("Product Initialisation",null, PRC);
									displayPRC(PRC.getXNode());
									if (getItemInstanceModel().getExpandCancelled()){
										// Writing the post data back on the URL is how the caller
										// learns the expansion was cancelled.
										portalURLs[0].setPostData("ExpandCancelled");
									}
								}
								else
								{
								firePropertyChange("Product Filter Initialisation",null, PRC);//Load PRC without data
								}
		  	}
				else{
							firePropertyChange("Product Initialisation",null, PRC);
                displayPRC(PRC.getXNode());
							if ( getItemInstanceModel().getExpandCancelled() ){
								portalURLs[0].setPostData("ExpandCancelled");
							}
						}
					// The PRC branch always returns here, so the PCO and font handling at the end
					// of the method does not run for it.
					alreadyOpened = true;	
					return;     
                }
	  		else if ((xnWord[0] != null) && ((xnWord[0].Type.equals("VPMBOPartInstance")) || (xnWord[0].Type.equals("VPMBOProductInstance"))||(xnWord[0].Type.equals("ENOVIA_V509VPMClash")) || (xnWord[0].Type.equals("ENOVIA_AFLAction") && (xnWord[0].Nodes[xnWord[0].Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))))) {
						// Penetration Request
						if((xnWord [0].Type.equals("ENOVIA_AFLAction"))&& (xnWord[0].Nodes[xnWord[0].Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))) {
							boolean validPenetrationReq = false;
							// A penetration request is accepted only if one of its affected
							// objects, read from the first returned node, has V_type
							// ENOVIA_V509VPMClash; the first match is enough.
							XNode[] allAffectedContent = ((ItemInstanceModel)(models[3])).getAllAffectedObjects(xnWord);
							if (allAffectedContent != null) {
								for (int i=0; i<allAffectedContent[0].Nodes.length; i++) {
									VpmUtilities.dumpNode(allAffectedContent[0].Nodes[i]);
									String nodeType = VpmUtilities.getAttributeValue("V_type", allAffectedContent[0].Nodes[i]);	
									if (nodeType != null && nodeType.equals("ENOVIA_V509VPMClash")){
                             					   		   validPenetrationReq = true;
		 						   		   break;
								    		}
								}
							}
			  	    		if (allAffectedContent == null || !validPenetrationReq) {
		    					//Invalid penetration request . A valid penetration Request must have a clash object as an input
		    					VPMAppCATletTrace.println(" Not a valid Penetration Request. No Clash Object found");
		    					CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("sendtoerror.PenetrationReq"));
								return;
	    			}
			  	}


		    // The action-selection property stays true during loadFromPart and is cleared only if
		    // the load returns a result.
		    setPropertiesActionSelection(true);
            
            if(!sendToFromPart){
                Vector restoreNodes = loadFromPart(xnWord, null, null, null);
                
                // A null result still marks the editor as opened, but the selection restore and
                // the rest of the method are skipped.
                if(restoreNodes == null) {
                    alreadyOpened = true;
                    return;
                }
                
                setPropertiesActionSelection(false);
    
                if(restoreNodes.size() >0) {
                    XNode restoreNodesArr[] = new XNode[restoreNodes.size()];
                    for (int i=0; i<restoreNodes.size(); i++)
                        restoreNodesArr[i] = (XNode)restoreNodes.elementAt(i);
                    // Duplicates are removed so each restored node is selected once in the
                    // instance view.
                    restoreNodesArr = VpmUtilities.removeDuplicates(restoreNodesArr);
                    ((instanceClassView)getSubView(instanceClassView.class)).selectObjectInView(restoreNodesArr);
                }
                
                checkPCoViewVisibility(null);
			}
            
          }
          else if ((xnWord[0] != null) && (!sendToFromPart)) {
					isInstanceCountCheckDone = false;
						loadFromSingleBO(xnWord [0],null,null,null);
					if ( getItemInstanceModel().getExpandCancelled() ){
						portalURLs[0].setPostData("ExpandCancelled");
					}
					else if(ENOVServerFlags.isOpenInPEOptimizationActivated() && (getWarnUserLimit() != 0)) {
						// When the user declined the instance-count warning and no DMU filter is
						// shown, the caller is told through the post data and the method stops
						// before alreadyOpened is set.
						if(!is_proceed && (!isShowDMUFilter()))
						{
								portalURLs[0].setPostData("OpenPRCCancelled");
								return;
						}
					}
          }
    	alreadyOpened = true;
	
    	if(!sendToFromPart){
			
			// A font is reapplied only when one was set and its size is not 12.
			if (settingsFont != null && settingsFont.getSize() != 12)
				setFontDelayed(settingsFont);
			// The config matrix is shown only when the instance view exists and its data view
			// setting is 7.
			if ( (((instanceClassView)getSubView(instanceClassView.class)) != null) 
				&& ((7) ==  ((instanceClassView)getSubView(instanceClassView.class)).getPropertiesDatasView().intValue()))
					(((instanceClassView)getSubView(instanceClassView.class))).showConfigMatrix();

    	}


	// Show the PCO View if preference set and if there are actually PCOs
	if (isPCoViewSettingOn()) {
        		productComponentView pcoView = (productComponentView)getSubView(productComponentView.class);
		// Here the PCO view can only be turned on; helperHandlePortalURL is the place that also
		// turns it off.
		if (arePCOsDefined()) {
   			pcoView.setShowView(new Boolean(true));
   		}
   	}
	firePropertyChange("Save As Icon Property",null, PRC);

   }
   else
   {
     VPMAppCATletTrace.println("\t Nothing in handlePortalURL");
     alreadyOpened = true;
   }
 }

   
    private XNode checkForAssociatedAction(PortalURL portalURL) {
   // Only URLs with an origin UUID can carry an action; the object found is returned only when its
   // type is ENOVIA_AFLAction.
   byte [] objectUUID = EnoviaURL.getOrigineUUID(portalURL);
   if (objectUUID != null) {
			XNode result = ((ItemInstanceModel)(models[3])).getXNode(objectUUID,""); 
      	if (result.Type.equals("ENOVIA_AFLAction") ) 
      		return result;      		
   }
      return null;
    }
    
    private void promptForAction() {
    // No association is offered for an unconfigured PRC.
    if(PRC.isConfigured()==false)
    {
     return;
    }
    int reply;
    Object[] text = {PRC.toString()};
    reply = CATJOvalButtonPane.showConfirmDialog(this,
     MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("askAssociate.DialogItem"), text),
     VpmLanguage.VPMProductEditorRB.getString("associateAction.DialogTitle"),
     JOptionPane.YES_NO_OPTION,
     JOptionPane.QUESTION_MESSAGE);

     // Any answer other than Yes, closing the dialog included, leaves the action unset.
     if(reply != JOptionPane.YES_OPTION) return;

	SelectCurrentAction oCmdAction = new SelectCurrentAction();
    oCmdAction.addCommandListener(new VpmApplicationCATletClosure3(this, oCmdAction));
    oCmdAction.setMasterCATlet(this);
    oCmdAction.initialize();
    oCmdAction.start();

  }
  
  
	/**
	 * Resets the instance view and points the component model at the current PRC, so PRC must
	 * already be set. The PCO view is shown only when the preference is on and PCOs exist, and is
	 * hidden in every other case.
	 */
	public void helperHandlePortalURL(){	
     instanceClassView  DatasView = (instanceClassView)getSubView(instanceClassView.class);
	 if(DatasView != null) {
            DatasView.cleanInstanceClassView();
     }
     
     changeIdentification();
    getProductComponentModel().setProductRootClass (PRC);
	
	// show pco view only if preference set
	productComponentView pcoView = (productComponentView)getSubView(productComponentView.class);
	if(isPCoViewSettingOn())
	{
		if (arePCOsDefined()) {
			pcoView.setShowView(new Boolean(true));
		}
		else
		{	
			pcoView.setShowView(new Boolean(false));			
		}
	}
	else
	{
		pcoView.setShowView(new Boolean(false));
	}
	return;
	}
  

 /**
  * Resolves the input tech packs into their logical paths under the PRC to open.
  */
  private XNode [] handleInputTechPacks(XNode [] xnWord) {

      XNode [] associatedPRCs = ItemInstanceModel.getPRCsForTechPacks(xnWord);
      if (associatedPRCs == null || associatedPRCs.length == 0) {
          //Display an information message and give up
          CATJOptionPane.showMessageDialog(this, VpmLanguage.VPMProductEditorRB.getString("NoIIsForTechPack"), 
          BaseLanguage.getWidgetsString("Messages_Information"), JOptionPane.INFORMATION_MESSAGE);           
          VPMAppCATletTrace.println("There are no PRCs (because there are no ii's) associated with the input tech pack(s).");
          return null;   
      }

      XNode theLogicalPathRoot = null;

      /********
       * Choice of the PRC to open:
       *    there is a PRC currently open
       *         it is one of the tech pack's associated PRCs ==> open that PRC
       *         otherwise ==> exit
       *    there is no open PRC
       *         the tech pack has one associated PRC ==> open that PRC
       *         the tech pack has several associated PRCs ==> the user chooses one in a list
       ********/

          // A PRC is already open: it must be one of the tech pack's PRCs
          if (PRC != null && PRC.getXNode() != null) {
              // PRCs are matched by the UUID of their first node.
              byte[] theOpenPRCUUID = PRC.getXNode().Nodes[0].UUID;
              int i = 0;
              while ( i < associatedPRCs.length ) {
                  if ( UUIDObject.compareOctetSeq(theOpenPRCUUID, associatedPRCs[i].Nodes[0].UUID) ) {
                    VPMAppCATletTrace.println("current PRC found in list of PRC's");
                    theLogicalPathRoot = PRC.getXNode();
                    break;
                  }
                  else i++;
              }
              // The loop ran to the end without a match, so the tech pack does not belong to the
              // open PRC and nothing is opened.
              if ( i >= associatedPRCs.length ) {
                VPMAppCATletTrace.println("This PRC is not in the list of PRCs associated with this techpack.");
		      	return null;
              }
          }
          else if (PRC == null && associatedPRCs.length > 1) {
              // build the list to display
              Object[] PRC_name_list = new Object[associatedPRCs.length];
              for (int i=0; i<associatedPRCs.length; i++) {
                  PRC_name_list[i] = associatedPRCs[i].Name;
              }
              JList PRC_list = new JList(PRC_name_list);
              PRC_list.setSelectedIndex(0);
              PRC_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
              // The list shows at most three rows, e.g. 2 PRCs show 2 rows and 5 PRCs show 3 rows
              // with scrolling.
              if (associatedPRCs.length < 3)
                  PRC_list.setVisibleRowCount(associatedPRCs.length);
              else
                  PRC_list.setVisibleRowCount(3);
              JScrollPane listScrollPane = new JScrollPane(PRC_list);
              listScrollPane.setBorder(BorderFactory.createLineBorder(Color.black));
              CATJOptionPane pane = new CATJOptionPane(listScrollPane, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, null, null);
              pane.setPreferredSize(new Dimension(500, 200));
              
              JDialog dialog = pane.createDialog(this, VpmLanguage.VPMProductEditorRB.getString("choosePRCtitle"));
              dialog.pack();
              dialog.show();
              int result = returnCode(pane.getValue(), pane.getOptions());
               // Any result other than 0 (cancel or closing the dialog) abandons the choice.
               if (result != 0) {
                  VPMAppCATletTrace.println("User canceled out of PRC selection.");
                  return null;
               }
              int selected = PRC_list.getSelectedIndex();
              if (selected < 0) {
                  VPMAppCATletTrace.println("User selected no PRC.");
                  return null;
              }
              else
                  theLogicalPathRoot = associatedPRCs[selected];
          }
          else if (PRC == null && associatedPRCs.length == 1) {
              // There is only one associated PRC and no PRC is open
              theLogicalPathRoot = associatedPRCs[0];
          }

          if (theLogicalPathRoot != null) {
              // Now, we retrieve the logical paths of the techpacks found on the given root
              VPMAppCATletTrace.println("The PRC to be opened is " + theLogicalPathRoot.Name);
              Vector LPs = new Vector();
              for (int i=0; i<xnWord.length; i++) {
                  // Tech packs without a logical path under the chosen root add nothing. If none
                  // have a path, null is returned and the caller treats that like a failure to
                  // open.
                  XNode [] theLPs = ItemInstanceModel.getTechPackLogicalPaths(xnWord[i], theLogicalPathRoot);
                  if (theLPs != null) {
                      for (int j=0; j<theLPs.length; j++)
	                        LPs.addElement(theLPs[j]);
                    }
              }
              XNode [] theLogicalPaths = null;
              if (LPs.size() > 0) {
                  theLogicalPaths = new XNode[LPs.size()];
	                LPs.copyInto(theLogicalPaths);
              }
              return theLogicalPaths;
          }
          else return null;
  }
}
