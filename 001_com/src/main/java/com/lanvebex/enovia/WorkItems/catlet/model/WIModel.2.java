package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNodeArray;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Client-side model for Action work items: it runs "ECW_" server commands, caches the type aliases
 * and passes results on to listeners through WITreeReload, WIAdded and WIStatus events.
 */
public class WIModel extends VpmModel implements Runnable , ResultsGenerator
 {
	
	
    
	private Hashtable typesTable = null;
	private Trace WIModelTrace = Trace.getInstance("ActionModel");
	private boolean isDirty = false;
	private boolean refreshOK = true;
    
   
    /**
     * Fills typesTable with each type name and its translated alias. The shared
     * WIConstants.typestable is set only the first time, so a later call refreshes this instance's
     * table and leaves the shared one alone.
     */
    public void getAllTypes()
    {
		WIModelTrace.println("++++++++++  WIModel:  getAllTypes  ++++++++++",5);

		// A new table is made before the call, so after a failed call typesTable is empty and
		// never holds the previous result.
		typesTable = new Hashtable(); 
		Vector tempNodes = new Vector();
        ProductAttribute[] myProductAttribute = new ProductAttribute[0];
		CommonSupport.showWaitingCursor();

        try
		{
			WIModelTrace.println( "\n##### WIModel.getAllTypes():  server call managerRef.GetAllTypes" );
			long beforeTime = System.currentTimeMillis();
			
			ENOVIAppCommand cmd = null;
			cmd = ENOVAppCommandFactory.createCommand( "ECW_GetAllTypes");
			
			// Starts at 3, so if execute() fails or the result cannot be read, checkForError gets
			// a non-zero level and the result is skipped.
			int err_level = 3;
			try {
				// The same type name is sent by every "ECW_GetAllTypes" call in this class. A
				// duplicate parameter definition is only logged, and the call still goes ahead.
				cmd.setParameter("Param0","ENOVIA_AFLAction");
			} catch (ENOVDefinitionAlreadyExistsException e2) {
				System.out.println( e2.getMessage( ));
				e2.printStackTrace();
			}
			// An empty array is sent under "Param1", and the server fills that same name with the
			// result sequence.
			cmd.setProductAttributeSeqParameter("Param1",myProductAttribute);

			boolean status = cmd.execute();
			ENOVIMessage[] messages = new ENOVIMessage[0];;
			messages = cmd.getMessages();

			if (!status)
			{
				System.out.println("ECW_GetAllTypes: error at server");
			}
			else
			{
				try {
					myProductAttribute = cmd.getProductAttributeSeqResult("Param1");
					err_level = cmd.getIntResult("result");
				} catch (ENOVNoSuchDefinitionException e2) {
					System.out.println( e2.getMessage( ));
					e2.printStackTrace();
				}
			}
			
			// The result is used only when checkForError accepts both the level and the server
			// messages. If it does not, myProductAttribute stays the empty array.
			if (checkForError(err_level, messages))
			{
				ProductAttribute[] temp2= myProductAttribute;
				String[] aliasTypes= new String[temp2.length];
			
				for(int i=0;i< temp2.length;i++)
				{
					aliasTypes[i]=VpmUtilities.convertAnyToString(temp2[i].Value);
				}
				
				// Translates the aliases in place, which is why they are copied into a separate
				// array first. The index of each alias still matches the index in temp2.
				VPMNLSUtils.translateAlias(aliasTypes);	
				System.out.println("Translated");
				
				for (int i = 0; i < temp2.length; i++)
				{
					WIModelTrace.println("WIType:  " + i + " " + temp2[i].Name 
									 + " Alias: " + VpmUtilities.convertAnyToString(temp2[i].Value));
					typesTable.put(temp2[i].Name, aliasTypes[i]); 
				}
				if (WIConstants.typestable == null)
					WIConstants.typestable = typesTable;
			}
			else
			{
				System.out.println ("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
			}
		}
		catch (Exception e)
		{
		    CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
		}
		// This runs outside the try, so it is skipped if an Error is thrown rather than an
		// Exception. The other methods here use finally instead.
		CommonSupport.hideWaitingCursor();
    }
    
     /**
      * Returns one display name per type, in server order. The translated alias is used when the
      * raw alias is not empty, otherwise the type name. Returns null when the call or the error
      * check fails.
      */
     public String[] getActionTypes()
     {
    WIModelTrace.println("++++++++++  WIModel:  getActionTypes  ++++++++++",5);
	// Returns null when an error occurs
	ProductAttribute[] myProductAttribute = new ProductAttribute[0];
	CommonSupport.showWaitingCursor();
    String[] actionTypes = null;

        try
	{
			WIModelTrace.println("\n##### WIModel.getAllTypes():  server call managerRef.GetAllTypes" );
			long beforeTime = System.currentTimeMillis();
			ENOVIAppCommand cmd = null;
			cmd = ENOVAppCommandFactory.createCommand( "ECW_GetAllTypes");

			int err_level = 3;
			try {
				cmd.setParameter("Param0","ENOVIA_AFLAction");
			} catch (ENOVDefinitionAlreadyExistsException e2) {
				System.out.println( e2.getMessage( ));
				e2.printStackTrace();
			}
			cmd.setProductAttributeSeqParameter("Param1",myProductAttribute);
			
			boolean status = cmd.execute();
			ENOVIMessage[] messages = new ENOVIMessage[0];;
			messages = cmd.getMessages();
			
			if (!status)
			{
				System.out.println("ECW_GetAllTypes: error at server");
			}
			else
			{
				try {
					myProductAttribute = cmd.getProductAttributeSeqResult("Param1");
					err_level = cmd.getIntResult("result");
				} catch (ENOVNoSuchDefinitionException e2) {
					System.out.println( e2.getMessage( ));
					e2.printStackTrace();
				}
			}
			String[] aliasTypes= null;

			WIModelTrace.println( "SERVER CALL COMPLETED IN " +  (System.currentTimeMillis()-beforeTime) + ": The error level is "+ err_level);

			if (checkForError(err_level, messages))
			{
				ProductAttribute[] temp2= myProductAttribute;
				 // Allocated only on success, so on failure the caller receives null and never a
				 // partly filled array.
				 actionTypes= new String[temp2.length];

				 aliasTypes= new String[temp2.length];

				for(int i=0;i< temp2.length;i++)
				{
					aliasTypes[i]=VpmUtilities.convertAnyToString(temp2[i].Value);
				}


				VPMNLSUtils.translateAlias(aliasTypes);
						
				for (int i = 0; i < temp2.length; i++)
				{
					
					WIModelTrace.println("WIType:  " + i + " " + temp2[i].Name
									 + " Alias: " + VpmUtilities.convertAnyToString(temp2[i].Value));
					
					// Use the translated alias when one exists, otherwise the type name
					if (!(VpmUtilities.convertAnyToString(temp2[i].Value).equals("")) && (VpmUtilities.convertAnyToString(temp2[i].Value)!=null))
					{
						actionTypes[i] = aliasTypes[i];
					}
					else
					{

						actionTypes[i] = temp2[i].Name;
					}
					
					
				}
				

			}
			else
			{
				System.out.println ("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
			}
		}
		catch (Exception e)
		{
		    CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}

        return actionTypes;
    }
    
    /**
     * Like getActionTypes but returns only the raw type names, with no translation. Returns null
     * on failure.
     */
    public String[] getActionTypesNoAliases()
    {

    	WIModelTrace.println("++++++++++  WIModel:  getActionTypes  ++++++++++",5);
    	// Returns null when an error occurs
    	ProductAttribute[] myProductAttribute = new ProductAttribute[0];
    	CommonSupport.showWaitingCursor();
        String[] actionTypes = null;

            try
    	{
    			WIModelTrace.println("\n##### WIModel.getAllTypes():  server call managerRef.GetAllTypes" );
    			long beforeTime = System.currentTimeMillis();
    			
    			ENOVIAppCommand cmd = null;
    			cmd = ENOVAppCommandFactory.createCommand( "ECW_GetAllTypes");
    			int err_level = 3;
    			try {
    				cmd.setParameter("Param0","ENOVIA_AFLAction");
    			} catch (ENOVDefinitionAlreadyExistsException e2) {
    				System.out.println( e2.getMessage( ));
    				e2.printStackTrace();
    			}
    			cmd.setProductAttributeSeqParameter("Param1",myProductAttribute);
    			
    			boolean status = cmd.execute();
    			ENOVIMessage[] messages = new ENOVIMessage[0];;
    			messages = cmd.getMessages();
    			
    			if (!status)
    			{
    				System.out.println("ECW_GetAllTypes: error at server");
    			}
    			else
    			{
    				try {
    					myProductAttribute = cmd.getProductAttributeSeqResult("Param1");
    					err_level = cmd.getIntResult("result");
    				} catch (ENOVNoSuchDefinitionException e2) {
    					System.out.println( e2.getMessage( ));
    					e2.printStackTrace();
    				}
    			}
    			
    			if (checkForError(err_level, messages))
    			{
    				ProductAttribute[] temp2= myProductAttribute;
    				 actionTypes= new String[temp2.length];
    				 
    				for (int i = 0; i < temp2.length; i++)
    				{
    					WIModelTrace.println("WIType:  " + i + " " + temp2[i].Name 
										 + " Alias: " + VpmUtilities.convertAnyToString(temp2[i].Value));
    					
    					actionTypes[i] = temp2[i].Name;
    				}
    				
    				
    			}
    			else
    			{
    				System.out.println ("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
    			}
    		}
    		catch (Exception e)
    		{
    		    CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
    		}
    		finally
    		{
    			CommonSupport.hideWaitingCursor();
    		}

            return actionTypes;
    }
    
    
    /**
     * Queries the Actions under the given parent nodes, adds every returned XNode to myVector and
     * fires a tree reload. On a server error, refreshOK is cleared and myVector is left unchanged.
     */
    public void getQueryList(WITreeNode[] parentAff, Vector myVector)
    {
	WIModelTrace.println("++++++++++  WIModel:  getQueryListoutside  ++++++++++",5);
    Object[] args1 = null;
	// createXNodeSeqforsubobjects is expected to return at least one entry. The type is forced on
	// entry 0 before the query is sent.
	XNode[] queryNodes = createXNodeSeqforsubobjects(parentAff);
	queryNodes[0].Type = "ENOVIA_AFLAction";
	Utilities.DumpXnodeSeq(queryNodes," XNodeSeq for sending to the model getQueryList");

		CommonSupport.showWaitingCursor();

        try 
		{
			WIModelTrace.println( "\n##### WIModel.getQueryList():  server call managerRef.GetQueryList" );
			long beforeTime = System.currentTimeMillis();
			
			ENOVIAppCommand cmd = null;
			cmd = ENOVAppCommandFactory.createCommand( "ECW_GetQueryList");
			
			
			int err_level = 3;
			
			cmd.setXNodeSeqParameter("Param0",queryNodes);

			boolean status = cmd.execute();
			ENOVIMessage[] messages = new ENOVIMessage[0];;
			messages = cmd.getMessages();

			if (!status)
			{
				System.out.println("ECW_GetQueryList: error at server");
			}
			else
			{
				try {
					// The level is read before the node sequence. If that lookup throws,
					// queryNodes stays the request sequence, and the error check decides whether
					// it is used.
					err_level = cmd.getIntResult("result");
					// get output XNodeSeq ..
					queryNodes = cmd.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e2) 
				{	
					System.out.println( e2.getMessage( ));
					e2.printStackTrace();
				}//catch
			}//else

			WIModelTrace.println( "SERVER CALL COMPLETED IN " +  (System.currentTimeMillis()-beforeTime) + ": The error level is "+ err_level);


			if (checkForError(err_level, messages))
			{
				XNode[] WIXNodeSeq = queryNodes;
				
				XNode[] myQuery = WIXNodeSeq;
				
				WIModelTrace.println("WIModel.getQueryList():  firing WITreeReloaded",4);
				
				int tempNodesSize = myQuery.length;
				System.out.println("Number of Actions found :" + tempNodesSize);
				
					for(int j = 0; j<tempNodesSize; j++ )
					{
					XNode myTempXNode = myQuery[j];
					WIModelTrace.println("MAP::::topNode environment is => " + myTempXNode.Environment);	
					
					myVector.addElement(myTempXNode);
					
					
					
					}
					
				// The event holds the same array that was added to myVector, so listeners and the
				// caller see the same XNodes.
				WITreeReloadEvent event = new WITreeReloadEvent(this, WIXNodeSeq);
						
				event.setArgs(new String[0]);
				fireWITreeReloaded(event);
			}
			else
			{
				WIModelTrace.println ("+++++WIModel:  An Error was encountered in getQueryList(): processing has ended!+++++");
				refreshOK = false;
			}//
			}//try
			catch (Exception e)
			{
				CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryList()");
				return;
			}//catch
			finally
			{
				CommonSupport.hideWaitingCursor();
			}//finally
	
	    }//public void getQueryList(WITreeNode[] parentAff, Vector myVector)
    
   /**
    * Like the two-argument overload, but it first tags parentAff[0] with X_refresh_type. Any value
    * other than "Refresh", null included, becomes "RefreshandSave". The query type on entry 0 is
    * not forced here.
    */
   public void getQueryList(WITreeNode[] parentAff, Vector myVector,String X_refresh_type)
    {
	WIModelTrace.println("++++++++++  WIModel:  getQueryListoutside  ++++++++++",5);
	 	int tempNodesSize;

 if("Refresh".equals(X_refresh_type))
	parentAff[0].addNewAttribute("X_refresh_type","Refresh");
   else
	parentAff[0].addNewAttribute("X_refresh_type","RefreshandSave");

    	XNode[] queryNodes = createXNodeSeqforsubobjects(parentAff);
    	Utilities.DumpXnodeSeq(queryNodes," XNodeSeq for sending to the model getQueryList");
	
		CommonSupport.showWaitingCursor();

        try 
		{
			WIModelTrace.println( "\n##### WIModel.getQueryList():  server call managerRef.GetQueryList" );
			long beforeTime = System.currentTimeMillis();
		
			ENOVIAppCommand cmd = null;
			cmd = ENOVAppCommandFactory.createCommand( "ECW_GetQueryList");
		
		
			int err_level = 3;
		
			cmd.setXNodeSeqParameter("Param0",queryNodes);

			boolean status = cmd.execute();
			ENOVIMessage[] messages = new ENOVIMessage[0];;
			messages = cmd.getMessages();

			if (!status)
			{
				System.out.println("ECW_GetQueryList: error at server");
			}
			else
			{
				try {
					err_level = cmd.getIntResult("result");
					// get output XNodeSeq ..
					queryNodes = cmd.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e2) 
				{	
					System.out.println( e2.getMessage( ));
					e2.printStackTrace();
				}//catch
			}//else

			WIModelTrace.println( "SERVER CALL COMPLETED IN " +  (System.currentTimeMillis()-beforeTime) + ": The error level is "+ err_level);


			if (checkForError(err_level, messages))
			{
				XNode[] WIXNodeSeq = queryNodes;
				
				XNode[] myQuery = WIXNodeSeq;

				WIModelTrace.println("WIModel.getQueryList():  firing WITreeReloaded",4);
	
				tempNodesSize = myQuery.length;
				System.out.println("Number of Actions found :" + tempNodesSize);
	
				for(int j = 0; j<tempNodesSize; j++ )
				{
					XNode myTempXNode = myQuery[j];
					WIModelTrace.println("MAP::::topNode environment is => " + myTempXNode.Environment);	
			
					myVector.addElement(myTempXNode);
					
				} //for
			
				WITreeReloadEvent event = new WITreeReloadEvent(this, myQuery);
						
				event.setArgs(new String[0]);
				fireWITreeReloaded(event);
		}
		else
		{
			WIModelTrace.println ("+++++WIModel:  An Error was encountered in getQueryList(): processing has ended!+++++");
			refreshOK = false;
		}//
		}//try
		catch (Exception e)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryList()");
			return;
		}//catch
		finally
		{
			CommonSupport.hideWaitingCursor();
		}//finally
	
	}//public void getQueryList(WITreeNode[] parentAff, Vector myVector, String X_refresh_type)

 

    
    /**
     * WIV holds the Action at index 0 followed by its subobjects. When flag is true the Action is
     * created on the server first. When it is false, the local node 0 is used as the parent.
     */
    public void saveWISplit(Vector WIV, boolean flag)
	{
    	
		WIModelTrace.println("++++++++++  WIModel:  saveWISplit  ++++++++++",5);
		WIModelTrace.println("Size of the node "+WIV.size());
		//if flag=true, the Action is created on the server
		Vector xl = new Vector();
		String[] SL = new String[0];
		boolean savingFailed = false;
		WIModelTrace.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
			if (WIModelTrace.getActive())
			{
				for (int ee=0;ee< WIV.size();ee++)
				{
				WITreeNode ww = (WITreeNode)WIV.elementAt(ee);
				ww.dump();
				}
			}
		 WIModelTrace.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");

		final WITreeNode myNodes = new WITreeNode("ENOVIA_AFLAction");
		// Only element 0, the Action, is sent. An empty WIV throws here before any server call.
		XNode[] queryNodes =createXNodeSeq((WITreeNode)WIV.elementAt(0));
		if (flag)
		{
		
		
			try 
		{
			WIModelTrace.println( "\n##### WIModel.saveWISplit:  server call managerRef.Create" );
			
			ENOVIAppCommand cmd = null;
			cmd = ENOVAppCommandFactory.createCommand( "ECW_Create");
			
			
			int err_level = 3;
			
			cmd.setXNodeSeqParameter("Param0",queryNodes);

			boolean status = cmd.execute();
			ENOVIMessage[] messages = new ENOVIMessage[0];;
			messages = cmd.getMessages();

			if (!status)
			{
				System.out.println("ECW_Create: error at server");
			}
			else
			{
				try {
					err_level = cmd.getIntResult("result");
					// get output XNodeSeq ..
					queryNodes = cmd.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e2) 
				{	
					System.out.println( e2.getMessage( ));
					e2.printStackTrace();
				}//catch
			}//else

			WIModelTrace.println( "WIModel.saveWISplit: SERVER CALL COMPLETE: The error level is "+ err_level);


			if (checkForError(err_level, messages))
			{
					XNode[] myQuery = queryNodes;
					// Only the first returned XNode and its first child node become the parent
					// node for the subobjects.
					XNode zque = (XNode) myQuery[0].clone(); //this gets 0th entry
					myNodes.setNode(zque.Nodes[0]);
					WIModelTrace.println("MAP::::myXNode environment is => " + zque.Environment);
					// The Environment attribute is added only when the node does not already carry
					// one.
					if(myNodes.getAttr("Environment") == null)
						myNodes.addNewAttribute("Environment",zque.Environment);
					WIModelTrace.println("WIModel:  p.dump start",5);
					myNodes.dump();
					WIModelTrace.println("WIModel:  p.dump end",5);
					fireWIAdded(new WIAddedEvent(this, myQuery));
					fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaved")));
				
			}// if err okay from previous method
	        else
	        {
		        // On a create failure, savingFailed makes the method skip the subobjects, so they
		        // are never saved without a created parent.
		        fireCopyFlagReset(true);
				fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsCreateFailed")));
				WIModelTrace.println("WIModel:  An Error was encountered in saveWIVer()/copy: processing has ended!");
				savingFailed = true;
			}

			}//try
			catch (Exception e)
			{
				CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveWIVer()");
				
			}
			finally 
			{ 
				// The model is marked dirty after every create attempt, whether it worked or
				// failed.
				isDirty = true; 
				CommonSupport.hideWaitingCursor();
			}
		}//if flag=true
		else
		{
			XNode zque = (XNode) queryNodes[0].clone(); //this gets 0th entry
			myNodes.setNode(zque.Nodes[0]);
			WIModelTrace.println("MAP::::myXNode environment is => " + zque.Environment);
			if(myNodes.getAttr("Environment") == null)
				myNodes.addNewAttribute("Environment",zque.Environment);
			WIModelTrace.println("WIModel:  p.dump start",5);
			myNodes.dump();
			WIModelTrace.println("WIModel:  p.dump end",5);
		
		}

		if(!savingFailed)
		{
			 WIModelTrace.println("<<<<<<<<Processing subobjects>>>>>>>>>>>");

			WITreeNodeArray mysplitNodes = new WITreeNodeArray(0);
			// Starts at 1 to skip the Action itself. Only nodes that Utilities.isaKindofAff
			// accepts are split.
			for(int aa=1;aa<WIV.size();aa++)
			{
				final WITreeNode pn = (WITreeNode)WIV.elementAt(aa);
				if(Utilities.isaKindofAff(pn))
				{
					mysplitNodes.add(pn);
				}
			}

			if(mysplitNodes.getLength()>0)
			{
				WIModelTrace.println("Calling saveAffObj with Split!",5);
				//myNodes is now the Action and parent for the attributes.
				splitAffObj(myNodes,mysplitNodes.getArray(), flag);
			}
			WIModelTrace.println("<<<<<<<Finished making the subobjects>>>>>>>>");
			
		}//End of savingFailed
	}
	
}
