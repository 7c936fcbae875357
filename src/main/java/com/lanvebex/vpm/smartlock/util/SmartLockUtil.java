/*
 * Static helpers behind the smart lock commands: building the unlock confirmation and smart lock
 * settings dialogs, turning XNode results into BObjectKeys, reading a radio result array to decide
 * whether document roles apply, warning about result nodes that could not be handled, and writing
 * the lockUser attribute from returned lock statuses. Every message text comes from the
 * SmartLockLanguage bundles, and several are read into static finals while the class loads, so a
 * missing key (ResourceBundle.getString throws MissingResourceException) stops this class from
 * initializing at all.
 */
package com.lanvebex.vpm.smartlock.util;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.checkList;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.smartlock.view.SmartLockView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.MessageFormat;
import java.util.ArrayList;

public class SmartLockUtil implements SmartLockSelection {
	
	
	//Variables Declared
	public static Trace trace = Trace.getInstance ("SmartLockTrace");
	

	/**
	 * CHECK_OUT_DOC and TEMPOINST are MessageFormat patterns; showSmartLockWarningMsg fills
	 * argument {0} with the node's Name.
	 */
	private static final String CHECK_OUT_DOC = 
			SmartLockLanguage.SmartLockCommonRB.getString ("smartlock.error.msg.checkoutdoc");
			
	private static final String TEMPOINST = 
			SmartLockLanguage.SmartLockCommonRB.getString ("smartlock.error.msg.tempoinstance");

	/**
	 * Label of the single button in the warning dialog; it is not taken from a resource bundle.
	 */
	private static final String OK = "Ok";
	
	public static final String SMART_LOCK_SUCCESS_MSG = 
			SmartLockLanguage.SmartLockCommonRB.getString ("smartlock.server.msg.success");
			
	public static final String SMART_LOCK_FAIL_MSG = 
			SmartLockLanguage.SmartLockCommonRB.getString ("smartlock.server.msg.error.fail");
			
	public static final String SMART_LOCK_PARTIALLY_FAIL_MSG = 
			SmartLockLanguage.SmartLockCommonRB.getString ("smartlock.server.msg.error.partiallyfail");
			
	
    /**
     * Builds a modal dialog that is parented to the main frame and linked to the CATlet, but does
     * not show it; the caller must make it visible and read the result.
     */
    public static OKCancelCommandDialog showSaveBeforeUnlockPanel (ICATlet tlet) {

    	
    	String text = SmartLockLanguage.DocumentDirectorRB.getString("UnLocktitle");
    	
        //Get the labels from resource bundle
        String lbl1_text = SmartLockLanguage.DocumentDirectorRB.getString ("UnLocklbl1");
        String lbl2_text = SmartLockLanguage.DocumentDirectorRB.getString ("UnLocklbl2");
        String lbl3_text = SmartLockLanguage.DocumentDirectorRB.getString ("UnLocklbl3");
        
        
        //Create the dialog
        OKCancelCommandDialog okcancelDialog = new OKCancelCommandDialog (CommonSupport.getMainFrame(),text);
        // With a non-zero row count GridLayout ignores the column count: 3 components over 3 rows
        // give (3 + 3 - 1) / 3 = 1 column, so the three labels stack vertically.
        CATJPanel dialogPanel = new CATJPanel (new GridLayout (3, 2));
        
        //Create the labels to be display in the dialog
        CATJLabel CATJLabel1 = new CATJLabel (lbl1_text);
        CATJLabel CATJLabel2 = new CATJLabel (lbl2_text);
        CATJLabel CATJLabel3 = new CATJLabel (lbl3_text);
        
        dialogPanel.add (CATJLabel1);
        dialogPanel.add (CATJLabel2);
        dialogPanel.add (CATJLabel3);

       
       
        //add the panel and prepare the modal dialog
        okcancelDialog.getContentPane ().add (dialogPanel, "Center");
        okcancelDialog.linkToComponent (tlet);
        okcancelDialog.centerDialog ();
        okcancelDialog.setModal (true);
        okcancelDialog.pack ();
        
        return okcancelDialog;
    }
    
    /**
     * Returns {dialog, view}; callers cast slot 0 to OKCancelCommandDialog and slot 1 to
     * SmartLockView. The dialog here is neither made modal nor packed, and its OK button stays
     * disabled until other code enables it.
     */
    public static Object[] showSmartLockPanel (ICATlet tlet, boolean isPartInstance,boolean isPartRef,boolean activeRadInst,boolean activeRadRef) {  	

       // Create the dialog
        String title = SmartLockLanguage.SmartLockCommonRB.getString ("smartLock.dialog.title");
        // The CATlet is cast to Component, so a CATlet that is not a Component throws
        // ClassCastException here.
        OKCancelCommandDialog dialog = new OKCancelCommandDialog ( (Component) tlet,title );
        
        //disable the OK button by default
        dialog.OKButton.setEnabled(false);
        
        // Add the panel to get the Smart Lock settings
        SmartLockView view = new SmartLockView(isPartInstance,isPartRef,activeRadInst,activeRadRef);
        dialog.add ("Center", view.getGUI ());
        
        // Link the dialog to the CATlet and center it
        dialog.linkToComponent (tlet);
        dialog.centerDialog ();
        return new Object[] {dialog,view};
    }
    
    //This will return BObjectKey array for XNodes array.
    public static BObjectKey[] getBObjectSeq (XNode[] xNodes) {
        // The output has the same length and order as the input; an entry is null when
        // getObjectKey finds no matching child node.
        BObjectKey[] bobjKey = new BObjectKey [xNodes.length];

        for (int ii = 0; ii < xNodes.length; ii++) {
            bobjKey[ii] = getObjectKey (xNodes[ii]);
        }//end of for

        return bobjKey;
    }
    
    
    
    //This will return true if the primary, secondary or none radio is selected for part instance
    //(indexes 2, 3 and 4 of the radio result array)
    public static boolean isDocroleActiveForPartInst(int[] activeRadResult){
        
        boolean isDocsIncluded = false;
        
        if(activeRadResult[2] != NOT_PRESENT)
        {
			// By De Morgan, "not all three unselected" is the same as "at least one selected".
			isDocsIncluded = !( (activeRadResult[2] != PRI_INST_SELECTEDI) &&
					            (activeRadResult[3] != SEC_INST_SELECTEDI) &&
					            (activeRadResult[4] != NONE_INST_SELECTEDI));
        }
        trace.println("Is Docs will be included for Part instances => " + isDocsIncluded);
        
        return isDocsIncluded;
	}
    
    
  //This will return true if the primary, secondary or none radio is selected for part reference
  //(indexes 5, 6 and 7 of the radio result array)
    public static boolean isDocroleActiveForPartRef(int[] activeRadResult){
        
        boolean isDocsIncluded = false;
        
        if(activeRadResult[5] != NOT_PRESENT)
        {
        	isDocsIncluded = !( (activeRadResult[5] != PRI_REF_SELECTEDI) &&
		            (activeRadResult[6] != SEC_REF_SELECTEDI) &&
		            (activeRadResult[7] != NONE_REF_SELECTEDI));
        }
        trace.println("Is Docs will be included for Part reference => " + isDocsIncluded);
        
        return isDocsIncluded;
	}
    

    //This will return BObjectKey for passed XNode object.
    private static BObjectKey getObjectKey (XNode xNode) {

        BObjectKey bObjKey = null;
        if (VpmConstants.isDocumentType (xNode.Type) || xNode.Type.equals("ENOVIA_VPMTPFolderVersion") || xNode.Type.equals("ENOVIA_VPMTOCVersion")) {
            Node[] doc_nodes = xNode.Nodes;
            for (int ii = 0; ii < doc_nodes.length; ii++) {
                if (doc_nodes[ii].Type.equals ("ENOVIA_VPMDocumentRevision") || doc_nodes[ii].Type.equals ("ENOVIA_VPMTPFolderVersion") || doc_nodes[ii].Type.equals("ENOVIA_VPMTOCVersion")) {
                	  trace.println("P55 :: Special DOC condition checked");
                    bObjKey = new BObjectKey (doc_nodes[ii].Type, doc_nodes[ii].UUID);
                    break;
                }//end of if
            }//end of for
        } else {
            // Other types pair the XNode's own Type with the UUID of its last node; for example,
            // with 3 Nodes the key uses Nodes[2].UUID. An empty Nodes array throws
            // ArrayIndexOutOfBoundsException.
            bObjKey = new BObjectKey (xNode.Type, xNode.Nodes[xNode.Nodes.length - 1].UUID);
        }//end of if else

        return bObjKey;
    }
    
    
    //This will show error message after lock command has been executed
    public static void showSmartLockWarningMsg(XNode[] result) {
    	
    	// Only an empty result skips the dialog. A non-empty result in which no node matches still
    	// opens the warning dialog, with an empty list.
    	if(result.length == 0){
    		return;
    	}
    	
    	ArrayList warningMessage = new ArrayList();
		for(int index = 0; index < result.length; index++){
			
			String type = result[index].Type;
			
			// Document revisions and doc files always get the check-out message. Any other node is
			// reported only when the DerivedType of its last node is the tempo item instance type.
			if(type.equals("ENOVIA_VPMDocumentRevision") || type.equals("ENOVIA_VPMDocFile")){
				
				warningMessage.add(MessageFormat.format(CHECK_OUT_DOC,result[index].Name));
			}
			else{
				
				Node[] nodes = result[index].Nodes;

				if (nodes[nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance")) {
					
					warningMessage.add(MessageFormat.format(TEMPOINST,result[index].Name));
				}
			}
		}
    	
    	
    	// The array is pre-sized, so toArray fills it and returns that same typed array.
    	String[] warningStringArray = new String[warningMessage.size()];
    	warningStringArray = (String[])warningMessage.toArray(warningStringArray);
    	
    	checkList checkListPanel = new checkList (warningStringArray,new Dimension (350, 200));
    	
    	String title =  SmartLockLanguage.SmartLockCommonRB.getString ("smartlock.warning.title");
    	Object[] optionTitle = { OK};
    	CATJOptionPane.showOptionDialog(null, checkListPanel.getUI(), title,CATJOptionPane.DEFAULT_OPTION, CATJOptionPane.WARNING_MESSAGE, null, optionTitle, optionTitle[0]);
    }
    
    
    //This method is used to return IsCheckedIn attribute value
    public static String isCheckInDoc(XNode xObject){
    	return VpmUtilities.getAttributeValue("V_IsCheckedIn","ENOVIA_VPMDocumentRevision",xObject);
    }

    //This would update the lock user ownership attribute for successfully locked / unlocked object
    public static void updateLockUserAttr(XNode[] xObjects,BOLockStatus[] lockStatus){
    	  
    	  
    	
    	  Object output = null;
    	  for(int index = 0; index < lockStatus.length; index++){
    		   
    		  BOLockStatus tmp = lockStatus[index]; 

    		  if(tmp != null){
    			  
    			  updateLockUser(xObjects[index], tmp);
    			  
    		  }
    	  }
    }
    
    
    //Update the lock user attribute of the object according to its type
    public static void updateLockUser(XNode xObject,BOLockStatus lockStatus){
    	

      	 trace.println("Smart Lock :: Owner = " +  lockStatus.owner + " Status = " + lockStatus.status);
      	 
      	 String objectType = null;       	 
      	 // Slot 0 holds the main type and slots 1 and 2 hold optional extra types; slots left null
      	 // are skipped when writing.
      	 String [] typeArray = new String[3];
      	 
      	 objectType = xObject.Type;
      	 
      	 trace.println("Smart Lock :: XNode object type is -> " + objectType);
      	 
    	 // Doc files are written through the document revision type, the same as revisions.
    	 if(objectType.equals("ENOVIA_VPMDocumentRevision") || objectType.equals("ENOVIA_VPMDocFile")){
      		typeArray[0] =  "ENOVIA_VPMDocumentRevision";
      	 }
      	 else if (objectType.equals("ENOVIA_VPMTOCVersion")){
      		typeArray[0] = "ENOVIA_VPMTOCVersion";
         }
      	 else if (objectType.equals("ENOVIA_VPMProductSpecification")){
       		typeArray[0] = "ENOVIA_VPMProductSpecification";
          }
      	 else if (objectType.equals("ENOVIA_VPMTPFolderVersion")){
       		typeArray[0] = "ENOVIA_VPMTPFolderVersion";
          }
      	 
         else if (objectType.equals("VPMBOPartInstance") || objectType.equals("VPMBOProductInstance")){
        	 
          	// Instances always update the item instance. Part master and part version are also
          	// updated only for the status "refpart_locked" or "unlocked": such a status gives
          	// three writes, and any other status gives one.
          	typeArray[0] = "ENOVIA_VPMItemInstance";
          	
          	
          	if(lockStatus.status.equals("refpart_locked") || lockStatus.status.equals("unlocked") ){
	              
          		trace.println("Status is =" + lockStatus.status + " So updating lockuser for PM and PV" );
          		typeArray[1] = "ENOVIA_VPMPartMaster";
          		typeArray[2] = "ENOVIA_VPMPartVersion";
	
	        }  
          	 
         }
         else if (objectType.equals("ENOVIA_VPMPartVersion")){
             	// A part version also updates its part master, so this case makes two writes.
             	typeArray[0] = "ENOVIA_VPMPartVersion";
             	typeArray[1] = "ENOVIA_VPMPartMaster";
         }
         else if (objectType.equals("ENOVIA_VPMAssemblyRelation")){
             	typeArray[0] = "ENOVIA_VPMAssemblyRelation";
         }
      	
    	 
    	 
    	 trace.println("Smart Lock :: Manipulated object type is -> " + typeArray[0]);
    	 
    	 // For a type not listed above slot 0 stays null, so nothing is written and only the trace
    	 // line above records it.
    	 if( typeArray[0] != null && typeArray[0].length() > 0){
    		 for(int ind=0; ind < typeArray.length ;ind++){
    			 if( typeArray[ind] != null) {
    			 trace.println("Smart Lock :: Updating object type is -> " + typeArray[ind]);
    			 VpmUtilities.setAttributeValue("lockUser", typeArray[ind],xObject,lockStatus.owner );
    			 }
    		 }
    		 trace.println("Smart Lock :: Lock User updated");
    	 }
      }
}
