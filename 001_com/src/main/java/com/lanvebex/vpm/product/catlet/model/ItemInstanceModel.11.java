package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVServerCommandManager;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ItemInstanceModel extends VpmModel implements VPMInstanceInterface, DocumentEditorListener, CADEditorListener,
																ItemInstanceModelInterface, StatusBarListener
{

	private Trace IIModelTrace;
			
	private boolean expandSubstituteFlag=false;
	



    private boolean expandSheetMode = false;

	private int[] subObjStatus = null;
	private int expandDocMode = -15;
	private JCATlet myCatlet = null;		


	/*
	 * Webtop config settings, read for the show Approved option
     */
	public SettingRepository webtopSettingRepo=SettingRepository.getRepository("WebtopConfig");
	
	/**
	 * Asks the server how many children the given instances have, one level deep. Returns -1 if
	 * the command fails or throws, and 0 without a server call when the warn limit is 0. Elements
	 * that are not productClass, CellTree or XNode leave a key with no UUID and a null node slot.
	 */
	public int checkInstanceCount_2(Vector Instances, boolean skipFiltering, boolean isWorkingStructure, boolean openComp) {
		int  nodeCount=-1;
		int expandLevel = ((VpmApplicationCATlet)myCatlet).getExpandDepth();
		int level = 0;
		
		// The result of this filter check is discarded here.
		if(skipFiltering == false){ ((VpmApplicationCATlet)myCatlet).getFilterModel().isFilterDefined(((VpmApplicationCATlet)myCatlet).getPRC());
		}
		// A warn limit of 0 short-circuits the query and reports zero instances without contacting
		// the server.
		if(((VpmApplicationCATlet)myCatlet).getWarnUserLimit()==0)
			return 0;
		
		int count = 0;
	
		try {
				BObjectKey[] objectKeys = new BObjectKey[Instances.size()];
				XNode[] nodes  = new XNode[Instances.size()];
				for (int i = 0; i < Instances.size(); i++) {
					objectKeys[i] = new BObjectKey();
					Object object = Instances.get(i);

					if (object instanceof productClass) {
						productClass cl1 = (productClass) object;
						objectKeys[i].UUID = cl1.getNode().UUID;
						nodes[i] = cl1.getXNode();
					
					} else if (object instanceof CellTree) {
						CellTree cellt = (CellTree) object;
						objectKeys[i].UUID = cellt.getNode().UUID;						
						nodes[i] = cellt.getXNode();
					
					} else if (object instanceof XNode) {
						XNode xnode = (XNode) object;
						objectKeys[i].UUID = xnode.getUUID();
						nodes[i] = xnode;
					}
				}

				// Server busy cursor
			if (ENOVServerFlags.isBusyCursorActivated()) 
			{
				IIModelTrace.println("ItemModel :: chkInstanceCnt2 -> Busy Cursor HL Activated ++++++");
				// The wait-cursor count is saved and reset so the cursor shows during this call,
				// then restored in the finally block. It is restored even after an early return or
				// an exception.
				count = CommonSupport.getWaitCursorCount();
				if (count>0)
				{
					CommonSupport.resetWaitCursorCount();
				}	
				CommonSupport.showWaitingCursor();
			}

			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPGetChildCountLight");
			appCmd.setBObjectKeySeqParameter("param0_UUID", objectKeys);
			appCmd.setParameter("param1_ExpandDepth", 1);

			// No open in PE optimisation for a working structure unless the PCoView setting is on
			if ((openComp == true) && isWorkingStructure == true && ((VpmApplicationCATlet)myCatlet).isPCoViewSettingOn() == false )
			{
				appCmd.setParameter("param3_OpenInPrE", 0);
			}
			else if(openComp == true)
			{
				appCmd.setParameter("param3_OpenInPrE", 1);
			}
			else 
			{
				appCmd.setParameter("param3_OpenInPrE", 0);
			}
			boolean bRet = appCmd.execute();

			if (!bRet) 
			{
				IIModelTrace.println("checkInstanceCount--- ####--- Open in PE optimization HL --- #### ---");
				IIModelTrace.println("No count retrieved!");
				return -1;
			}

			// The server returns the count as a double; the cast truncates any fractional part and
			// clamps values beyond the int range.
			nodeCount = (int) appCmd.getDoubleResult("resultcount");
		}
		catch (Exception e) {
			IIModelTrace.println("checkInstanceCount : Exception occured.");
			e.printStackTrace();
			nodeCount = -1;
		}
		finally {
			if (ENOVServerFlags.isBusyCursorActivated()) 
			{
				CommonSupport.hideWaitingCursor();
				CommonSupport.setWaitCursorCount(count);
				IIModelTrace.println("ItemModel :: chkInstanceCnt2 -> Busy Cursor HL DeActivated -------");
			}
		}
		return nodeCount;
	}
	
	
	private static final String Warning_WithFilter_Expand = VpmLanguage.VPMProductEditorRB.getString("WarnExpandWithFilter");
	private static final String Warning_WithoutFilter_Expand = VpmLanguage.VPMProductEditorRB.getString("WarnExpandWithoutFilter");
	private static final String Warning_Dialog_Title = VpmLanguage.VPMProductEditorRB.getString("WarnDialogTitle");
	private static String MessageToDisplay="";
	private static final String Warning_Open_First_level = VpmLanguage.VPMProductEditorRB.getString("WarnOpenFirstLevelInstance");
	private static final String btn_yes = VpmLanguage.VPMProductEditorRB.getString("WarnDialogBtn_yes");
	private static final String btn_no  = VpmLanguage.VPMProductEditorRB.getString("WarnDialogBtn_No");
	private static final String btn_filter  = VpmLanguage.VPMProductEditorRB.getString("WarnDialogBtn_Filter");
	
	/**
	 * method to display warning message when number of server instances is greater than the set threshold
	 * 
	 * @param NodeCount number of instances
	 * @param isWorkingStructure
	 * @param isWorkingStructureSettingOn
	 * @param openCompInPe
	 * @return 0 to continue, 1 to abort, 2 to go to the filter
	 */
	public int displayOpenInstanceWarning(int NodeCount, boolean isWorkingStructure, boolean isWorkingStructureSettingOn, boolean openCompInPe) {
		
		boolean hasFilterDefined = false;
		// The filter is checked only outside a working structure, because the working-structure
		// message does not depend on it.
		if(isWorkingStructure == false)
		{
			hasFilterDefined = ((VpmApplicationCATlet)myCatlet).getFilterModel().isFilterDefined(((VpmApplicationCATlet)myCatlet).getPRC());
		}

		int continueExecution = 0;
		// This cast check comes after the cast above, so a non-VpmApplicationCATlet would already
		// have failed there.
		if (!(myCatlet instanceof VpmApplicationCATlet))
			return continueExecution;

		// Only a count strictly above the limit prompts. A count equal to the limit continues
		// silently.
		if ((NodeCount > ((VpmApplicationCATlet) myCatlet).getWarnUserLimit())) {
			int n = -1;
			String[] options = null;
			if (isWorkingStructure)
				options = new String[3];
			else
				options = new String[2];

			options[0] = btn_yes;
			options[1] = btn_no;
			if (isWorkingStructure)
				options[2] = btn_filter;
			//Obtain appropriate warning string and label based on selected operation
			if (isWorkingStructure == false && hasFilterDefined == true)
				MessageToDisplay = Warning_WithFilter_Expand;
			else if (isWorkingStructure == false && hasFilterDefined == false)
				MessageToDisplay = Warning_WithoutFilter_Expand;
			else if (isWorkingStructure == true)
				MessageToDisplay = Warning_Open_First_level;

			Object[] objArray = new Object[1];
			objArray[0]= new Integer(NodeCount);
			//display warning pop up
			n = JOptionPane.showOptionDialog(CommonSupport.getMainFrame(), MessageFormat.format(MessageToDisplay, objArray), Warning_Dialog_Title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			switch (n) {
				case 0 :
					IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
					IIModelTrace.println("'Yes' selected.. continue");
					continueExecution = 0;
					break;
				case 1 :
					IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
					IIModelTrace.println("'No' selected.. abort");
					continueExecution = 1;
					break;
				case 2 :
					IIModelTrace.println(" checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
					IIModelTrace.println("'Filter' selected.. prompt to DMU filter");
					continueExecution = 2;
					break;
				default :
					IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
					IIModelTrace.println("Invalid option..");
			}
		} else {
			IIModelTrace.println("checkInstanceCount ####--- Open in PE optimization HL --- #### ---");
			IIModelTrace.println("The number of instances retrieved is less than the Maximum limit.. Continue to open prc or expand instance");
		}
		return continueExecution;
	}
	/** 
     *  Provides the refreshed data for provided instances through VDPLightGlobalRefresh
     *
     * @param nodes provides the instances list to be refreshed
     * @param isAIEDensityMode flushes the product context cache first when true
     * @param isCurrentPRC passed to the command as Param0
     * @param pcModel product context model
     */
	public XNode[] refreshInstances(XNode[] nodes, boolean isAIEDensityMode, boolean isCurrentPRC, ProductContextModel pcModel) throws Exception {
		if (ENOVServerFlags.isBusyCursorActivated()) 
		{
			IIModelTrace.println("ItemModel :: refreshInstances -> Busy Cursor HL Activated ++++++");
				CommonSupport.showWaitingCursor();
		}			
		 ENOVIAppCommand command = null;
		 Vector gcoNameVec=null;
		 IIModelTrace.println("ItemInstanceModel::refreshInstances()");
		 IIModelTrace.println("Input Parameters :-\n" + "nodes=" + nodes + "\n" + "fromDB=" + isAIEDensityMode + "\n" + "shortXNode=" + isCurrentPRC + "\n" + "pcModel=" + pcModel);
		if (isAIEDensityMode == true) {
			pcModel.flushCache();
		}
		command = ENOVAppCommandFactory.createCommand("VDPLightGlobalRefresh");
		Node curParentNode=null;
		BObjectKey[] lst_objectKey = new BObjectKey[nodes.length];
		 int[] lst_level = new int[nodes.length];
		 gcoNameVec = new Vector();
		for (int i=0;i<nodes.length;i++)
		{
			// The last entry of each XNode path is the instance that is actually refreshed, so its
			// level, UUID and type are sent. Every XNode must have a non-empty Nodes array.
			curParentNode = nodes[i].Nodes[nodes[i].Nodes.length-1];
			lst_level[i] = curParentNode.Level;
			lst_objectKey[i] = new BObjectKey();
			lst_objectKey[i].UUID = curParentNode.UUID;
            lst_objectKey[i].object_type=curParentNode.Type;
            // GCO names are collected only when GCO light expand is off. The names array is then
            // non-empty only if some of the inputs are generic components.
            if(ENOVServerFlags.isGCOLightExpandActivated()==false){
	    if(nodes[i].Type.equals("ENOVIA_V508GenericComp"))
			   gcoNameVec.add(curParentNode.Name);
            }
 		}
		CATIntList levelList=new CATIntList(lst_level);
		if(ENOVServerFlags.isGCOLightExpandActivated()==false){
		String[] gcoNameArray = new String[gcoNameVec.size()];
		gcoNameVec.toArray(gcoNameArray);
		command.setStringArrayParameter("GCOName",gcoNameArray);
		}
		

	     command.setParameter("levelList",levelList);
	     command.setBObjectKeySeqParameter("oUUIDList",lst_objectKey);
	     
		
	    command.setParameter("showParts",pcModel.getShowStandardParts());
			int docExpMode= getExpandDocMode();
			// Showing standard parts adds 16 to the document mode, and a negative mode is replaced
			// by 16 alone. For example, -15 becomes 16 and 2 becomes 18.
			if(getShowStandardPart()){
				if(docExpMode<0)
					docExpMode=16;
				else
					docExpMode=docExpMode+16;
			}
		    command.setParameter("WithDocs",docExpMode);
	    command.setParameter("WithTP",getExpandWithTechPacks());
	    
	    boolean isTrue = false;
        // A missing or unreadable showApprovedDoc setting counts as false, so approved documents
        // are not requested.
        if(webtopSettingRepo.isPresent("showApprovedDoc"))
		{
			try {
				isTrue = webtopSettingRepo.readBoolean("showApprovedDoc");
			} catch (SettingException e) {
				e.printStackTrace();
			}
		}		
		int approvedDoc = 0;
		if(isTrue)
		{
			approvedDoc = 1;
		}
		else
		{
			approvedDoc = 0;
		}

		// Compression is on unless the ENOVIA_DISABLE_COMPRESS parameter is "true", in any letter
		// case.
		if (!"true".equalsIgnoreCase(CommonSupport.getParameter("ENOVIA_DISABLE_COMPRESS")))
		{
	    command.setParameter("compress",true);
		}
	    
		command.setParameter("Param0",isCurrentPRC);
		command.setParameter("ShowAppDoc",approvedDoc);
	    
	    boolean bRet = command.execute();
	    
	    ENOVIMessage[] msg = command.getMessages();
		if((msg!= null) && (msg.length>0))
		  VpmUtilities.displayVPMErrorDialog(msg);
		
		if(!bRet)
		{
			if (ENOVServerFlags.isBusyCursorActivated()) 
			{
					CommonSupport.hideWaitingCursor();
					IIModelTrace.println("ItemModel :: refreshInstances -> Busy Cursor HL DeActivated ------");
			}
		
			return null;
		}
		 nodes = command.getXNodeSeqResult("result");
		 int[] syncInfo = new int[0];
		 CATIntList synch = command.getIntListResult("SyncInfo");
		 if(synch != null)
		    syncInfo = synch.toArray();
	    // An absent SyncInfo result becomes an empty array rather than null before it is passed to
	    // the view.
	    final  int[] theSyncInfo = syncInfo;
	    synch = null;
	    
	    if(myCatlet instanceof VpmApplicationCATlet)
	    {
			    	((instanceClassView)(((VpmApplicationCATlet)myCatlet).getSubView(instanceClassView.class))).setOutOfSyncStatus(theSyncInfo);
	      }
		
		if (ENOVServerFlags.isBusyCursorActivated()) 
		{
				CommonSupport.hideWaitingCursor();
				IIModelTrace.println("ItemModel :: refreshInstances -> Busy Cursor HL DeActivated ------");
		}
		
		
		return nodes;
	}
	/**
	 * This variant flushes the cache based on isCurrentPRC and never sends Param0 to the server.
	 * Otherwise it builds the same refresh request as the overload above.
	 */
	public XNode[] refreshInstances(XNode[] nodes, boolean isCurrentPRC, ProductContextModel pcModel) throws Exception {
		if (ENOVServerFlags.isBusyCursorActivated()) 
		{
			IIModelTrace.println("ItemModel :: refreshInstances1 -> Busy Cursor HL Activated ++++++");
				CommonSupport.showWaitingCursor();
		}			
		if (isCurrentPRC == true) {
			pcModel.flushCache();
		}

		Node curParentNode=null;

		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPLightGlobalRefresh");
		BObjectKey[] lst_objectKey = new BObjectKey[nodes.length];
		int[] lst_level = new int[nodes.length];
		Vector gcoNameVec = new Vector();
		for (int i=0;i<nodes.length;i++)
		{
			curParentNode = nodes[i].Nodes[nodes[i].Nodes.length-1];
			lst_level[i] = curParentNode.Level;
			lst_objectKey[i] = new BObjectKey();
			lst_objectKey[i].UUID = curParentNode.UUID;
            lst_objectKey[i].object_type=curParentNode.Type;
             if(ENOVServerFlags.isGCOLightExpandActivated()==false){
	         if(nodes[i].Type.equals("ENOVIA_V508GenericComp"))
			     gcoNameVec.add(curParentNode.Name);
             }
 
		}
		CATIntList levelList=new CATIntList(lst_level);
		 if(ENOVServerFlags.isGCOLightExpandActivated()==false){
		 String[] gcoNameArray = new String[gcoNameVec.size()];
		 gcoNameVec.toArray(gcoNameArray);
		 command.setStringArrayParameter("GCOName",gcoNameArray);
		 }
	     command.setParameter("levelList",levelList);
	     command.setBObjectKeySeqParameter("oUUIDList",lst_objectKey);
		int docExpMode= getExpandDocMode();
		if(getShowStandardPart()){
			if(docExpMode<0)
				docExpMode=16;
			else
				docExpMode=docExpMode+16;
		}
		    command.setParameter("WithDocs",docExpMode);
	     command.setParameter("WithTP",getExpandWithTechPacks());
	     command.setParameter("showParts",pcModel.getShowStandardParts());
	     
	     boolean isTrue = false;
	     if(webtopSettingRepo.isPresent("showApprovedDoc"))
	     {
	    	 try {
				isTrue = webtopSettingRepo.readBoolean("showApprovedDoc");
			} catch (SettingException e) {
				e.printStackTrace();
			}
	     }		
	     int approvedDoc = 0;
	     if(isTrue)
	     {
	    	 approvedDoc = 1;
	     }
	     else
	     {
	    	 approvedDoc = 0;
	     }

	     if (!"true".equalsIgnoreCase(CommonSupport.getParameter("ENOVIA_DISABLE_COMPRESS")))
	     {
	    	 command.setParameter("compress", true);
	     }
	     
	     command.setParameter("ShowAppDoc",approvedDoc);
		    
		    boolean bRet = command.execute();
		    
		    ENOVIMessage[] msg = command.getMessages();
			if((msg!= null) && (msg.length>0))
				VpmUtilities.displayVPMErrorDialog(msg);
			
			if(!bRet)
			{
				if (ENOVServerFlags.isBusyCursorActivated()) 
				{
						CommonSupport.hideWaitingCursor();
				}
				// This trace line runs whether or not the busy cursor was shown.
				IIModelTrace.println("ItemModel :: refreshInstances1 -> Busy Cursor HL DeActivated ------");
				return null;
			}
			 nodes = command.getXNodeSeqResult("result");
			 int[] syncInfo = new int[0];
				 CATIntList synch = command.getIntListResult("SyncInfo");
				 if(synch != null)
				    syncInfo = synch.toArray();
			     final  int[] theSyncInfo = syncInfo;
			     synch = null;
		    
		    if(myCatlet instanceof VpmApplicationCATlet)
		    {
				    	((instanceClassView)(((VpmApplicationCATlet)myCatlet).getSubView(instanceClassView.class))).setOutOfSyncStatus(theSyncInfo);
		      }
			
			if (ENOVServerFlags.isBusyCursorActivated()) 
			{
					CommonSupport.hideWaitingCursor();
					IIModelTrace.println("ItemModel :: refreshInstances1 -> Busy Cursor HL DeActivated ------");
			}
			
		return nodes;		
}
	
	   /**
	    * Returns a two-element array of result nodes and IDs, or null if the expand is cancelled
	    * or the command fails. After an exception, the array comes back with nulls, and after an
	    * OutOfMemoryError the wait cursor stays visible.
	    */
	   public Object expandCollapseNode(XNode nodeToExpand,  boolean expandFlag, int level, boolean refreshCatIds) {
	        XNode[] nodesToCheck = null;
	        int[] pathsToRemove = null;
	        int[] theArID = null;
	    	int isExpand=0;
	        if (expandFlag) isExpand=1;
	        CommonSupport.showWaitingCursor();
	        if(IIModelTrace.getActive())
	        	DumpXNode("expand it",nodeToExpand);

	        try {
	        	String CannotExpandTOC=VpmLanguage.VPMInstanceEditorRB.getString("CannotExpandTOC");
	        	
        		// Only a message is sent for a TOC version; the expand still goes ahead.
        		if(nodeToExpand.Type.equals("ENOVIA_VPMTOCVersion"))
        			CommonSupport.sendNonAckMessage(0,CannotExpandTOC);

		        int docExpMode= getExpandDocMode(); 
				if(getShowStandardPart()){
					if(docExpMode<0)
						docExpMode=16;
					else 
						docExpMode=docExpMode+16;
				}

	       //isTrue reflects the webtop config setting to include Approved Documents also
			
			boolean isTrue = false;
			
			if(webtopSettingRepo.isPresent("showApprovedDoc"))
			{
				System.out.println("Repository found");
				try {
					isTrue = webtopSettingRepo.readBoolean("showApprovedDoc");
				} catch (SettingException e) {
					e.printStackTrace();
				}
			}			
			int approvedDoc = 0;
			if(isTrue)
			{
				approvedDoc = 1;
			}
			else
			{
				approvedDoc = 0;
			}
	        	
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");
	        command.setXNodeParameter("Param0",nodeToExpand);
	        command.setParameter("Param1",isExpand);
	        
	        
	        // With light expand active, a level of -1 is sent as 0.
	        if (level == -1 && ENOVServerFlags.isLightExpandActivated() )
	        	level = 0;

	        command.setParameter("Param2",level);
	        if (expandSheetMode) {
	        	command.setParameter("Param3",0);
	        }
	        else {
	        	command.setParameter("Param3",1);
	        }
	        command.setParameter("Param4",docExpMode);
	        if (refreshCatIds)
	        	command.setParameter("Param5",1);
	        else
	        	command.setParameter("Param5",0);
	        command.setParameter("Param6",getExpandWithTechPacks());
	        if (!"true".equalsIgnoreCase(CommonSupport.getParameter("ENOVIA_DISABLE_COMPRESS")))
	        {
	            command.setParameter("Param7",true);
	        }
	       
	        command.setParameter("ShowAppDoc",approvedDoc);
	        
	        // The cancel flag is cleared before execution so that setExpandCancelled reflects only
	        // this call.
	        resetExpandCancelled();
	        boolean bRet = command.executeEx();
	        if(command.isCancelled())
	        {
	        	IIModelTrace.println("The expand was cancelled by user");
	        	CommonSupport.hideWaitingCursor();
	        	setExpandCancelled();
	        	return null;
	        }
	        	
	        
	        if(!bRet)
	        {
	        	VpmUtilities.displayVPMErrorDialog(command.getMessages());
	        	CommonSupport.hideWaitingCursor();
	        	return null;
	        }
	        nodesToCheck = command.getXNodeSeqResult("result");
	        if (refreshCatIds)
	        {
	        	CATIntList result= command.getIntListResult("result1");
	        	if(result!= null)
	        	theArID = result.toArray();
	        	int status =command.getIntResult("result2");
	        	// A status other than 9000 is passed back as the single path to remove. With
	        	// status 9000, pathsToRemove stays null.
	        	if(status!=9000)
	        	{
	        	 pathsToRemove=new int[1]; 
	        	 pathsToRemove[0]=status;
	        	}
	        }
	        if(IIModelTrace.getActive())
	        {
	            int len = nodesToCheck.length;
	        	IIModelTrace.println("expand method result size =" + len);
		        for (int i=0; i<len; i++)
		        	DumpXNode("expand",nodesToCheck[i]);
	        }
	        
	        // showSubstituteInstances is expected to fill subObjStatus. That array replaces the
	        // IDs and is then cleared so it cannot leak into the next expand.
	        if(expandSubstituteFlag)
	        {
	        	nodesToCheck = showSubstituteInstances(nodesToCheck,theArID);
	        	theArID = subObjStatus;
	        	subObjStatus = null;
	        }
	       
	        CommonSupport.hideWaitingCursor();

	        } catch (OutOfMemoryError err) {
				CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
	        } catch(Exception e) {
	        	CommonSupport.hideWaitingCursor();
	        	e.printStackTrace();
	        }
	        
	        try{
	        // Sorting runs even after a failed expand. Exceptions here, for example when myCatlet
	        // is not a VpmApplicationCATlet, are only traced.
	        if ((((VpmApplicationCATlet)myCatlet).getSortView())) {
	            instanceClassView CV = (instanceClassView)(((VpmApplicationCATlet)myCatlet).getSubView(instanceClassView.class));
	            CV.sortTree(CV.getSortDirection());
	        }
	        }catch(Exception e)
	        {
	        	IIModelTrace.println("Exception in sortTree.. we must be coming from an ODT");
	        }
	        
	        // The server memory check runs after every successful expand, and after ones that
	        // ended in an exception.
	        ENOVServerCommandManager.getInstance().CheckServerMemoryAndRestartServer();
	        Object res[] = new Object[2];
	        res[0] = nodesToCheck;
	        res[1] = theArID;
	        return res;
	    }
	   
	   public Object [] applySmartLockTransition(CellTree[] children, CellTree[] parents, BObjectKey[] parentBKeys, BObjectKey [] childBKeys,int[] path) {
		   return (applySmartLockTransition(children, parents, parentBKeys,childBKeys,path, false));
	   }
	   
	   public Object [] applySmartLockSheetTransition(XNode[] aXNodes, BObjectKey[] objectsBKeys,int[] path) {
		   // The sheet variant passes the XNodes as children with no parents or child keys, and
		   // its final flag is true.
		   return (applySmartLockTransition(aXNodes, null, objectsBKeys,null,path, true));
	   }

}
