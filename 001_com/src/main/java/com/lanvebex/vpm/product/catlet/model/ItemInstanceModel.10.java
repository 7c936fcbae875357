package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ItemInstanceModel extends com.lanvebex.vpm.base.util.VpmModel implements VPMInstanceInterface,
                                DocumentEditorListener, CADEditorListener,
                                ItemInstanceModelInterface, StatusBarListener {

    private Trace IIModelTrace;
    private JCATlet myCatlet = null;
    private boolean isExpandCancelled = false;
    
    private static final String Warning_WithFilter_Expand = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB
                    .getString("WarnExpandWithFilter");
    private static final String Warning_WithoutFilter_Expand = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB
                    .getString("WarnExpandWithoutFilter");
    private static final String Warning_Dialog_Title = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB
                    .getString("WarnDialogTitle");
    private static String MessageToDisplay = "";
    private static final String Warning_Open_First_level = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB
                    .getString("WarnOpenFirstLevelInstance");
    private static final String btn_yes = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB
                    .getString("WarnDialogBtn_yes");
    private static final String btn_no = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB
                    .getString("WarnDialogBtn_No");
    private static final String btn_filter = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB
                    .getString("WarnDialogBtn_Filter");
	
	
	/**
	 * 
	 * @param iTransferable a Transferable from the Client clipboard
	 */
	private XNode[] retrieveXNodesFromClipboardTransferable(Transferable iTransferable) {
		// When the copy/paste flag is off this returns null, not an empty array, so callers must
		// check for null.
		if (!ItemInstanceModel.isCopyPasteTempoIIToGCOFlagActivated()) {
			return null;
		}
		Vector listTempoInstancesInClipboard = new Vector();
		XNode[] listTempoInstances = null;
		try {
			// A null Transferable also gives null; a non-null one with no Tempo instances gives an
			// empty array.
			if (iTransferable != null) {
				if (iTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
					if (IIModelTrace.getActive()) {
						IIModelTrace.println("XNode flavor");
					}
					com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor xnodeflavor = null;
					xnodeflavor = (XNodeFlavor)iTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
					if (xnodeflavor != null) {
						com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor[] nodeFlavors = xnodeflavor.getNodeFlavor();
				        // Only the last NodeFlavor in the path decides the derived type; an empty
				        // NodeFlavor array throws here, and the catch turns that into an Error.
				        String derivedType = nodeFlavors[nodeFlavors.length - 1].s_derivedtype;
				        if (IIModelTrace.getActive()) {
                            IIModelTrace.println("XNode flavor's type: " + xnodeflavor.getType());
							IIModelTrace.println("XNode Derived Type: " + derivedType);
				        }
                        // Only Tempo Item Instances are collected; any other type on the clipboard
                        // is skipped without a message.
                        if (derivedType.equals("ENOVIA_VPMTempoItemInstance")) {
                            if (IIModelTrace.getActive()) {
                                IIModelTrace.println("WOO HOO!!!!  Tempo Item Instance detected!!!!!");
                            }
                            listTempoInstancesInClipboard.addElement(xnodeflavor.toXNode());
				        }
					}
				} else if (iTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
					if (IIModelTrace.getActive()) {
						IIModelTrace.println("XNodeSeq flavor");
					}
					com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor[] xnodeflavorSeq = null;
					xnodeflavorSeq = (XNodeFlavor[])iTransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
					if (xnodeflavorSeq != null) {
	                    int arraySize = xnodeflavorSeq.length;
	                    for (int z=0; z < arraySize; z++) {
	                        if (xnodeflavorSeq[z] != null) {
								com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor[] nodeFlavors = xnodeflavorSeq[z].getNodeFlavor();
								String derivedType = nodeFlavors[nodeFlavors.length - 1].s_derivedtype;
								if (IIModelTrace.getActive()) {
									IIModelTrace.println("XNodeSeq[" + z + "] flavor's type: " + xnodeflavorSeq[z].getType());
									IIModelTrace.println("XNodeSeq[" + z + "] Derived Type: " + derivedType);
								}
						        if (derivedType.equals("ENOVIA_VPMTempoItemInstance")) {
									if (IIModelTrace.getActive()) {
										IIModelTrace.println("Tempo Item Instance detected!!!!!");
									}	
									listTempoInstancesInClipboard.addElement(xnodeflavorSeq[z].toXNode());
						        }
	                        }
	                    }
					}
				}
				int nbTempoIIsRetrievedFromClipboard = listTempoInstancesInClipboard.size();					
				if (IIModelTrace.getActive()) {
					IIModelTrace.println("Number of Tempo IIs retrieved from the Clipboard: " + nbTempoIIsRetrievedFromClipboard);
				}
				listTempoInstances = new XNode[nbTempoIIsRetrievedFromClipboard];
				for (int i = 0; i < nbTempoIIsRetrievedFromClipboard; i++) {
					listTempoInstances[i] = (XNode)listTempoInstancesInClipboard.elementAt(i);
				}				
			}
			return listTempoInstances;
		}
		catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			// Every failure becomes an unchecked Error that keeps only the message, after the
			// waiting cursor is hidden.
			throw new Error(e.getMessage());
		}		
	}

	/**
	 * 
	 * @return true if the client clipboard contains Tempo IIs
	 */
	private boolean doesClientClipboardContainTempoIIs() {
		int nbTempoIIsRetrievedFromClipboard = 0;
		if (!ItemInstanceModel.isCopyPasteTempoIIToGCOFlagActivated()) {
			return false;
		}
		try {// Retrieve the content of the client clipboard
			Transferable iTransferable = VPMClipboard.clipboard.getContents(this);	
			// Besides the flag check above, the ENOVIA_COPY_PASTE_TEMPO_II_TO_GCO parameter must
			// be exactly "TRUE", ignoring case; a missing parameter counts as false.
			String non_tempo_ii_to_gco_flag = CommonSupport.getParameter("ENOVIA_COPY_PASTE_TEMPO_II_TO_GCO");
			if ((non_tempo_ii_to_gco_flag == null) || !(non_tempo_ii_to_gco_flag.equalsIgnoreCase("TRUE"))) {
				return false;
			}			
			if (iTransferable != null) {
				if (iTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
					if (IIModelTrace.getActive()) {
						IIModelTrace.println("XNode flavor");
					}
					com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor xnodeflavor = null;
					xnodeflavor = (XNodeFlavor)iTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
					if (xnodeflavor != null) {
						com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor[] nodeFlavors = xnodeflavor.getNodeFlavor();
						String derivedType = nodeFlavors[nodeFlavors.length - 1].s_derivedtype;
						if (IIModelTrace.getActive()) {
							IIModelTrace.println("XNode flavor's type: " + xnodeflavor.getType());
							IIModelTrace.println("XNode Derived Type: " + derivedType);
						}
						if (derivedType.equals("ENOVIA_VPMTempoItemInstance")) {
							IIModelTrace.println("WOO HOO!!!!  Tempo Item Instance detected!!!!!");
							// Returns on the first Tempo Item Instance found, so the rest of a
							// sequence is not examined.
							return true;
						}						
					}
				} 
				else if (iTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
					IIModelTrace.println("XNodeSeq flavor");
					com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor[] xnodeflavorSeq = null;
					xnodeflavorSeq = (XNodeFlavor[])iTransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
					if (xnodeflavorSeq != null) {
	                    int arraySize = xnodeflavorSeq.length;
						for (int z=0; z < arraySize; z++) {
							if (xnodeflavorSeq[z] != null) {
								com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor[] nodeFlavors = xnodeflavorSeq[z].getNodeFlavor();
								String derivedType = nodeFlavors[nodeFlavors.length - 1].s_derivedtype;
								if (IIModelTrace.getActive()) {
									IIModelTrace.println("XNodeSeq[" + z + "] flavor's type: " + xnodeflavorSeq[z].getType());
									IIModelTrace.println("XNodeSeq[" + z + "] Derived Type: " + derivedType);
								}
								if (derivedType.equals("ENOVIA_VPMTempoItemInstance")) {
                                    IIModelTrace.println("Tempo Item Instance detected in Client Clipboard!!!!!");
                                    return true;
                                }
							}
						}
					}																		
				}
			}			
		}
		catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}
		return false;
	}
    
	/**
	 * Command to lock a document.
	 * */
	public BOLockStatus lockDocuments(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xdoc)
        {
        if (null == xdoc) return null;
        ENOVIAppCommand cmd = null;
        BOLockStatus lockDocResult = null;
        
        try {
            CommonSupport.showWaitingCursor();
            // Lock and unlock send the single document as a one-element sequence with the "Flag"
            // action string.
            cmd = ENOVAppCommandFactory.createCommand("EDD_Lock");
            XNode[] xdocSeq = new XNode[1];
            xdocSeq[0] = xdoc;

            cmd.setXNodeSeqParameter("iXNodeSeq", xdocSeq);

            String action = "Flag";
            cmd.setParameter("FlagString", action);

            // On a failed command the error dialog is shown and null is returned, the same value
            // as for a null document.
            if (!cmd.execute()) 
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            else 
                {
                // Used to update the GCO lock icon
                XNode[] result = cmd.getXNodeSeqResult("oXNodeSeq");

                String lockUser = "lockUser";
                // The lockUser attribute on the returned node is set to the current user in upper
                // case so the GCO lock icon shows the new state without another server call.
                VpmUtilities.setAttributeValue(lockUser, "ENOVIA_VPMDocumentRevision", result[0], 
                		ENOVTypesManager.getCurrentUser().toUpperCase());
                lockDocResult = BOLockStatusUtility.getLockStatus(VpmUtilities.convertDocFileToDocRevision(result[0]));
                }

            CommonSupport.hideWaitingCursor();
        }
        catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            // Exceptions are reported through a server error message and give a null result, so
            // null does not show which way the call failed.
            CommonSupport.sendNonAckMessage(1,
                                            com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB
                                                            .getString("ServerError.ErrMessage"));
        }
        return lockDocResult;
    }

	/**
	 * Command to unlock a document.
	 * */
	public BOLockStatus unlockDocuments(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xdoc) {
        if (null == xdoc) return null;
        ENOVIAppCommand cmd = null;
        BOLockStatus lockDocResult = null;
        
        try {
            CommonSupport.showWaitingCursor();
            cmd = ENOVAppCommandFactory.createCommand("EDD_Unlock");
            XNode[] xdocSeq = new XNode[1];
            xdocSeq[0] = xdoc;

            cmd.setXNodeSeqParameter("iXNodeSeq", xdocSeq);

            String action = "Flag";
            cmd.setParameter("FlagString", action);
        
            if (!cmd.execute()) 
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            else 
                {            
                // Used to update the GCO lock icon
                XNode[] result = cmd.getXNodeSeqResult("oXNodeSeq");
                String lockUser = "lockUser";
                // Unlocking clears lockUser to an empty string, the reverse of the value set by
                // lockDocuments.
                VpmUtilities.setAttributeValue(lockUser, "ENOVIA_VPMDocumentRevision", result[0], "");
                lockDocResult = BOLockStatusUtility.getLockStatus(VpmUtilities.convertDocFileToDocRevision(result[0]));
                }

            CommonSupport.hideWaitingCursor();
        }
        catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1,
                                            com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB
                                                            .getString("ServerError.ErrMessage"));
        }
        return lockDocResult;
    }
    
    public void MakeComponentReusable(XNode[] listReferences){
        int instNB = listReferences.length;
        // Each key is built from the reference type and the UUID of the last node in its path; a
        // null array or an empty Nodes array throws before the waiting cursor is shown.
        BObjectKey bObjK[] = new BObjectKey[instNB];

		for (int z=0; z<instNB; z++) {
			bObjK[z] = new BObjectKey(listReferences[z].Type, listReferences[z].Nodes[(listReferences[z].Nodes.length)-1].UUID);
        }

        CommonSupport.showWaitingCursor();

       try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceMakeCompReusable");
            cmd.setBObjectKeySeqParameter("Param0", bObjK);
 
            if (!cmd.execute()) {// The command has not succeeded
                statusBarMsg(com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("AssyReuseFailed"));
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());        
                CommonSupport.hideWaitingCursor();
                return;
            }
          
			// test if there is any KO
            int nb = ((int) cmd.getIntResult("numKO"));
            // numKO is the number of references that failed; if it equals the number sent,
            // everything failed and the message is the full failure, otherwise only some failed.
            if (nb > 0){
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());                

                if (nb == instNB)    statusBarMsg(com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("AssyReuseFailed"));
                else statusBarMsg(com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("AssyReusePartialKO"));
            }
            else {
                statusBarMsg(com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("AssyReuseOK"));                
            }

            CommonSupport.hideWaitingCursor();
       } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
               e.printStackTrace();
       }       

    }
    
    /**
     * Checks the number of instances to be retrieved and displays the filter constraints dialog when required.
     * @param nodeList
     *            list of occurrences
     * @param checkLimit
     *            activates the comparison against warning limit
     * @return The state of action related to the displayed dialog, or -1 when the count could not be retrieved. <br>
     *         Yes is 0 (also returned when the dialog is not displayed) <br>
     *         No is 1 <br>
     *         Filter is 2 <br>
     */
    public int checkInstanceCount(Vector nodeList, boolean checkLimit, boolean isPRCOpening, boolean isOneLevelExpand) {
        boolean HasFilter = false;
        int returnvalue = 0;
    	int lExpandValue = ((VpmApplicationCATlet)myCatlet).getExpandDepth();
            	
    	// an expand depth of -1 is sent as 0
		if (lExpandValue == -1) {
        	lExpandValue=0;
 		}		

        if (!checkLimit) {
            // Check if there is already a filter defined on this product
            HasFilter = ((VpmApplicationCATlet)myCatlet).getFilterModel().isFilterDefined(((VpmApplicationCATlet)myCatlet).getPRC());
        }
        // A warning limit of 0 turns the check off completely: no count is requested and the
        // caller is told to go ahead.
        if (((VpmApplicationCATlet)myCatlet).getWarnUserLimit() == 0) { // No warning limit set
            return 0;
        }
        // Check the number of instances
		int number_of_gco = 0;
		int limitValue = -1;
    
        int busyCsrCnt = 0; // keep the busy cursor count
		try {
			// Both arrays are sized from nodeList; entries that are neither productClass, CellTree
			// nor XNode keep an empty key and a null XNode, and are still sent to the server.
			BObjectKey[] listUUID = new BObjectKey[nodeList.size()];
			XNode[] listXNodes = new XNode[nodeList.size()];
		
			for (int i = 0; i < nodeList.size(); i++) {
				listUUID[i] = new BObjectKey();
				
				Object obj = nodeList.get(i);
				if (obj instanceof productClass) {
					productClass item = (productClass)obj;
    				listUUID[i].UUID = item.getNode().UUID;
    	    		listXNodes[i] =  item.getXNode();
		    	}
				else
					if (obj instanceof CellTree) {
						CellTree item = (CellTree)obj;
    					listUUID[i].UUID = item.getNode().UUID;
	    	    		listXNodes[i] =  item.getXNode();
			    	}
					else
						if (obj instanceof XNode) {
							XNode item = (XNode)obj;
							listUUID[i].UUID = item.getUUID();
		    	    		listXNodes[i] =  item;
		    			}
    	    	}      					

			if (ENOVServerFlags.isBusyCursorActivated()) {
                IIModelTrace.println("ItemModel :: chkInstanceCnt -> Busy Cursor HL Activated ++++++");
                // The current wait cursor count is saved and cleared so that exactly one waiting
                // cursor is shown for the count request; the finally block hides it and puts the
                // saved count back.
                busyCsrCnt = CommonSupport.getWaitCursorCount();
				if (busyCsrCnt > 0) {
					CommonSupport.resetWaitCursorCount();
				}
				CommonSupport.showWaitingCursor();
			}		
			
			//VDPGetChildCount command call
            ENOVIAppCommand command2 = ENOVAppCommandFactory.createCommand("VDPGetChildCountLight");
            
            command2.setBObjectKeySeqParameter("param0_UUID", listUUID);
			// A one-level expand always asks for a depth of 1, whatever depth the catlet is set
			// to.
			if (isOneLevelExpand)
				command2.setParameter("param1_ExpandDepth", 1); 
			else
				command2.setParameter("param1_ExpandDepth", lExpandValue);
			
			// The open-in-PE flag is 1 only for a one-level expand that is not a PRC opening with
			// the PCoView setting off; every other case sends 0.
			if (isOneLevelExpand && isPRCOpening && !(((VpmApplicationCATlet)myCatlet).isPCoViewSettingOn()))
				command2.setParameter("param3_OpenInPrE", 0); // Open in PE with the setting PCoviewFlag = false
			else if (isOneLevelExpand)
				command2.setParameter("param3_OpenInPrE", 1); // Expand
			else
				command2.setParameter("param3_OpenInPrE", 0);
	
			if (!command2.execute()) {
	            IIModelTrace.println("checkInstanceCount--- ####--- Open in PE optimization HL --- #### ---");
	            IIModelTrace.println("No count retrieved!");
				// Returning -1 here tells the caller no count was obtained; the finally block
				// still runs first, so the busy cursor count is restored before the method
				// returns.
				return -1;
			}
			else { // Read the counter.
				// The server returns the counts as doubles; the cast truncates them to int, so a
				// fractional or out-of-range value does not round.
				limitValue = (int) command2.getDoubleResult ("resultcount");
				number_of_gco = (int) command2.getDoubleResult ("gcocount"); 
			}
		}
		catch (Exception e) {					
            // A failure anywhere in the count request is only logged: limitValue stays -1 and
            // number_of_gco stays 0, so the limit test below fails and the method returns 0 as if
            // the user had said Yes.
            IIModelTrace.println("checkInstanceCount : Exception occured.");
			e.printStackTrace();
		}
	
		// Restore the Busy Cursor	
		finally {
			// This runs on every exit from the try, including the -1 return and exceptions, so the
			// cursor count is never left changed by this method.
			if (ENOVServerFlags.isBusyCursorActivated()) {
				CommonSupport.hideWaitingCursor();
				CommonSupport.setWaitCursorCount(busyCsrCnt); // restore the busy cursor count
                IIModelTrace.println("ItemModel :: chkInstanceCnt -> Busy Cursor HL DeActivated ------");
            }
		}
		
        // With a dual-context open (PCoView setting on) and at least one GCO counted, the limit
        // check and dialog are skipped and 0 is returned, however large the count is.
        if (isPRCOpening && (((VpmApplicationCATlet)myCatlet).isPCoViewSettingOn()) && number_of_gco > 0 ) {
            // Open in PRC in dual context with count > 0 
            // GCOs in assembly 
            return returnvalue;
        }

		// The dialog appears only when the count is strictly greater than the limit; a count equal
		// to the limit goes ahead without asking.
		if ((limitValue > ((VpmApplicationCATlet)myCatlet).getWarnUserLimit())) {
			Object[] arrayMsgRef = null;
			String[] options;
			// The Filter option is offered only when checkLimit is set
			if (checkLimit)
				options = new String[3];
			else			
				options = new String[2];
			options[0] = btn_yes;
			options[1] = btn_no;
			if (checkLimit)
				options[2] = btn_filter;
            
			// The message is chosen from checkLimit and whether a filter is already defined;
			// HasFilter is only looked up when checkLimit is false.
			if (checkLimit == false && HasFilter)
				MessageToDisplay = Warning_WithFilter_Expand;
			else if (checkLimit == false && HasFilter == false)
				MessageToDisplay = Warning_WithoutFilter_Expand;
			else if (checkLimit == true)
				MessageToDisplay = Warning_Open_First_level;
			// The count is passed as the single MessageFormat argument, so the message text refers
			// to it as {0}.
			arrayMsgRef = new Object[] { new Integer(limitValue) };
			
            switch (JOptionPane.showOptionDialog(CommonSupport.getMainFrame(),
                            (Object) java.text.MessageFormat.format(MessageToDisplay, arrayMsgRef), (Object) Warning_Dialog_Title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0])) {
				            
				case 0:

				    IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
	        		IIModelTrace.println("'Yes' selected.. continue");
				    returnvalue = 0;
				    break;
				case 1:
				    IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
					IIModelTrace.println("'No' selected.. abort");
				    returnvalue = 1;
				    break;
				case 2:
				    IIModelTrace.println(" checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
	            	IIModelTrace.println("'Filter' selected.. prompt to DMU filter");
				    returnvalue = 2;
            				break;
				// Closing the dialog returns -1 from showOptionDialog; returnvalue keeps its
				// starting 0, which the caller reads as Yes.
				default:
				    IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
	            	IIModelTrace.println("Invalid option..");
			}
        }
		else {
		    IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
	        IIModelTrace.println("The number of instances retrieved is less than the Maximum limit.. Continue to open prc or expand instance");
		}

		return returnvalue;

	}		 
	
	public void setExpandCancelled()
	{
        // Stays set until resetExpandCancelled is called; nothing in this class clears it
        // otherwise.
        isExpandCancelled = true;        
    }
    
	public boolean getExpandCancelled()
	{	    
        return isExpandCancelled;        
    }

	public void resetExpandCancelled()
	{
        isExpandCancelled = false;        
        
    }

}
