/*
 * Mirrors one server-side product context on the client, identified by the integer contextID that
 * the server hands out at construction, in newContextID or in loadContext. Nearly every operation
 * builds an ENOVIAppCommand by name, sets "contextID" and its parameters, and executes it. Most
 * methods show the command's messages in an error dialog on failure instead of throwing. Local
 * fields cache the PRC node, CO, CH, PS, configuration list, instance trees, binary data and
 * saved-context UUID. setContext pushes these caches to the server before each save, and
 * doLoadContext pulls them back after a load. putContextOn and putContextOn_new send selections
 * and keep the returned objects for getIITreeFromFilters to hand out once.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATByteList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.memory.ServerRestartManager;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.util.Vector;

public class ProductContextModel extends VpmModel {

	private Node[] isNodes;              // List of nodes from the PP tree
	private XNode[] isXNodes;            // List of nodes from the PS tree
	private Node    currentPRC;          // blueprint node
	private XNode[] thePCoList;          // Product Configuration list
	private byte[]  theOctetSeq;         // Binary data of the context
	private String  CO;                  // Current CO
	private String  CH;                  // Current CH
	private Node    currentPS;           // Current PS
	/**
	 * Replaced by the constructor, newContextID and loadContext, and set to -1 by removeContext;
	 * it stays at 0 if the constructor's request throws.
	 */
	private int     contextID;           // Context index on the server
	private boolean showStandardParts = true;


	// variables for Saved Product Context Usage
	private byte[] currentUUIDContext = null;

	/**
	 * Serialized form of the context instance tree; setContext sends it as a BObjectKey only when
	 * it is non-null.
	 */
	private byte[]         OctetIsNodes = null;
	/**
	 * The selected configuration-modification object, replaced by setCurrentCfgModif after a
	 * successful send and by doLoadContext from the server's answer; newContextID replays it to a
	 * fresh context.
	 */
	private BaseObject     CfgMod_      = null;

	/**
	 * Objects currently put in context: putContextOn overwrites it with each server answer, while
	 * putContextOn_new merges new selections into it.
	 */
	private XNode[]  xnodesContextOn = null;

	private Trace PrCtxtModelTrace = Trace.getInstance("ProductContextModel");
	
    /**
     * Set to true by doLoadContext when the loaded instance tree held deleted entries; only
     * setUpdateCtxRequired changes it back.
     */
    public  boolean updateCtxRequired 	   = false;
    /**
     * Consulted by getIITreeFromFilters only when the send-to-PE optimization is off, and cleared
     * there whenever that method goes to the server.
     */
    public  boolean isFilterApplied =false;

	/**
	 * Client parameter name; when its value equals "true" in any case, tree requests are sent
	 * without the compress flag.
	 */
	private final static String ENOVIA_DISABLE_COMPRESS = "ENOVIA_DISABLE_COMPRESS";

	/**
	 * One-shot cache filled by the putContextOn methods; getIITreeFromFilters returns it instead
	 * of querying the server and then nulls it.
	 */
	XNode[] objsToBeRefreshed = null;

    /**
     * Read only by the three-argument refreshInstances, for the "showApprovedDoc" setting.
     */
    public SettingRepository webtopSettingRepo = SettingRepository.getRepository("WebtopConfig");

	/**
	 * Holds the "tempo_streamer" result of the last putContextOn_new call, or null when that call
	 * failed.
	 */
	private XNode[] objsToRefresh_tempoInstances = null;


	/**
	 * Only tableHandle and treeCode reach the superclass; the server context ID is requested here.
	 * A failed execute shows the messages, and an exception is printed and swallowed.
	 */
	public ProductContextModel(String tableHandle, String treeCode,	String displaySales) {

		super(tableHandle, treeCode);
		
		try 
		{
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextgetContextID");
			
			if( !cmd.execute() )
			{
				// displays errors
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());                  
			    
			}
			contextID = cmd.getIntResult( "result" );
		}
		catch (java.lang.Exception e) 
		{
	        System.err.println("Exception : " + e.getMessage());
	        e.printStackTrace();
	    }
	} // Constructor


	/**
	 * Gets a fresh server context and makes it current. If a PRC is cached, it then replays the
	 * cached PRC, the given action with CfgMod_, CH and PS onto the new context. Nothing is
	 * replayed when currentPRC is null. The waiting cursor stays shown until every replay step has
	 * run.
	 */
	public void newContextID(XNode emptyContext) 
	{

		CommonSupport.showWaitingCursor();

		try {
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextgetContextID");
			
			if( !cmd.execute() )
			{
				// displays errors
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
			    
			}
			contextID = cmd.getIntResult( "result" );
			
		}catch( java.lang.Exception e ) {
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		// The replay must follow setCurrent: setCurrentAction sends no contextID of its own, so it
		// relies on the new context already being current.
		setCurrent();
		if (currentPRC != null) {
			// setCurrentPRC also nulls currentUUIDContext, so after this the recreated context is
			// no longer linked to any saved record.
			setCurrentPRC(currentPRC);
			
			if (emptyContext != null) { 
				setCurrentAction( emptyContext);
				setCurrentCfgModif( CfgMod_);
			}

			if (CH != null) setCurrentCH(CH);
			if (currentPS != null)  setCurrentPS(currentPS);
		}
		CommonSupport.hideWaitingCursor();
	}

	/// Utilities Methods for Context

	public boolean setCurrentAction( XNode context)
	{
		// Starts true and is cleared by a failed execute or by any exception, so the caller learns
		// only success or failure.
		boolean returnExec       = true;
	
		try{
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPSetCurrentAction");
			cmd.setXNodeParameter("Param0" ,context);
			
			if( !cmd.execute() )
			{
				returnExec =  false;
				
				// displays errors
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());

			}
		}
		catch (java.lang.Exception e) 
		{
			returnExec =  false;
			e.printStackTrace();			 	   
	    }

	return returnExec;
	}


	/**
	 * contextID becomes -1 after any execute, even a failed one that only shows the dialog; an
	 * exception skips the reset and keeps the old ID.
	 */
	public void removeContext()
	{

		try 
		{
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextremoveContext");
			cmd.setParameter("contextID", contextID);
			
			if( !cmd.execute() )
			{
				// displays errors
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
			    
			}

			contextID=-1;
		}
		catch (java.lang.Exception e) 
		{
	        System.err.println("Exception : " + e.getMessage());
	        e.printStackTrace();
	    }
	}
  
	public XNode[] getIITreeFromFilters() 
	{	

	    return getIITreeFromFilters(true);

	} 

			
	/**
	 * The server is skipped when a putContextOn result is cached. With the optimization flag on,
	 * any cached array is used. With it off, the cache is used only while isFilterApplied is
	 * false. Example: flag off, cache set, filter applied, so the server is queried. The cache is
	 * nulled on use, so it serves exactly one call. When b_setTree is false the tree is returned
	 * but isXNodes is left unchanged.
	 */
	public XNode[] getIITreeFromFilters(boolean b_setTree) 
	{
		// Reuse the objects returned by the last send when available
		if ((ENOVServerFlags.isSendToPEOptimActivated() && objsToBeRefreshed != null) ||
		   (!ENOVServerFlags.isSendToPEOptimActivated() && objsToBeRefreshed != null && !isFilterApplied))	                
		{
			if(b_setTree) {
				this.setISXTree(objsToBeRefreshed);			
			}
			
			XNode[] temp = objsToBeRefreshed;
			objsToBeRefreshed = null;
			return temp;		
		}
		
		// Going to the server counts as applying the pending filter, so the flag is cleared before
		// the request.
		isFilterApplied = false;
		CommonSupport.showWaitingCursor();

		try 
		{
			 ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextgetXISTree");
			 cmd.setParameter("contextID", contextID);

			 // Compression is requested unless the client parameter reads "true".
			 if(!"true".equalsIgnoreCase( CommonSupport.getParameter(ProductContextModel.ENOVIA_DISABLE_COMPRESS))){
		         cmd.setParameter( "compress", true);
		     }
			 
			 if(!cmd.execute()) {
                 VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
                 return null;
			 }
             
             XNode[] result =  cmd.getXNodeSeqResult("result");
                                                         
			 CommonSupport.hideWaitingCursor();
			 if(!b_setTree) {
                 return result;
			 }

             // The returned value is read back through getISXTree, so it is the same array that
             // was just stored.
             setISXTree(result);
			 return getISXTree();	
        }
	    catch (java.lang.Exception e) 
        {		      
             // Any exception yields null after the cursor is hidden, the same as a failed command.
             CommonSupport.hideWaitingCursor();
        }

	    return null;
	} 

		
	public XNode[] getContextOn() 
	{
		return xnodesContextOn ;
	}

	/**
	 * selectedObjects must be non-null; null entries are dropped and duplicates removed before
	 * sending. After the send it re-reads the PRC and the configuration list from the server,
	 * since the send can change both. The display objects become xnodesContextOn and are returned;
	 * the "result1" objects are kept in objsToBeRefreshed.
	 */
	public XNode[] putContextOn(XNode[] selectedObjects) {

		CommonSupport.showWaitingCursor();
		
		Vector  selectNodeVector =new Vector();
		// A Vector filters out null entries first, and the typed array is then sized to exactly
		// the surviving count.
		for(int i= 0 ; i <  selectedObjects.length;i++) {
			if(selectedObjects[i] != null)
				selectNodeVector.add(selectedObjects[i]);
		}

		XNode[] selectedObjectsXNodes = new XNode[selectNodeVector.size()];
		
		for (int i= 0; i < selectNodeVector.size();i++)
			selectedObjectsXNodes[i] = (XNode) selectNodeVector.elementAt(i);

		selectedObjectsXNodes=VpmUtilities.removeDuplicates(selectedObjectsXNodes);
	
		// Makes this context current on the server before the send, since another context may have
		// been current.
		setCurrent();

		XNode[] newObjectsToDisplay = null;
		
		try 
		{
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextputContextOn");
			cmd.setParameter("contextID", contextID);
			if( !"true".equalsIgnoreCase( CommonSupport.getParameter(ProductContextModel.ENOVIA_DISABLE_COMPRESS)) )
		         cmd.setParameter("compress", true);
			
			cmd.setXNodeSeqParameter("Param0", selectedObjectsXNodes);
			
			// A failed send only shows the dialog; the PRC and configuration refresh below still
			// runs, and newObjectsToDisplay stays null.
			if( !cmd.execute() )
			{
				// displays errors
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
			    
			}
			else
			{
				newObjectsToDisplay = cmd.getXNodeSeqResult("result"); // to be displayed
				// Handed out once by the next getIITreeFromFilters call instead of a fresh server
				// query.
				objsToBeRefreshed = cmd.getXNodeSeqResult("result1"); // to be removed from previous display

			}
			
			cmd = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentPRC");
			cmd.setParameter("contextID", contextID);
			
			if( !cmd.execute() )
			{
				// displays errors
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
			    
			    // Returning here skips the assignment to xnodesContextOn, even when the send
			    // itself succeeded.
			    return null;
			}
			currentPRC = cmd.getNodeResult("result");
			
		    XNode currentCAP = null;
			
			cmd = ENOVAppCommandFactory.createCommand("VDPContextgetPCoTree");
			cmd.setParameter("contextID", contextID);
			if( !cmd.execute() )
			{
				// displays errors
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
				
				return null;
			}
			setPCoTree(cmd.getXNodeSeqResult("resultX"));
			CommonSupport.hideWaitingCursor();
		}
		catch( com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e )
		{
		    CommonSupport.hideWaitingCursor();
		    e.printStackTrace();
		}
		catch( org.omg.CORBA.SystemException e )
		{
		    CommonSupport.hideWaitingCursor();
		    e.printStackTrace();
		}
		catch (java.lang.Exception e) {
		    CommonSupport.hideWaitingCursor();
		    e.printStackTrace();
		}

		// Assigned even when it is null after a failed send or an exception, which empties the
		// recorded context-on list.
		this.xnodesContextOn=newObjectsToDisplay;
		
		return newObjectsToDisplay;
	}


	// In case of loading we have to redo the setCurrent with the new contextID
	public void setCurrent () {

		try
		{
			// The result is only reported through the dialog and a stack dump; callers keep going
			// whether or not the context became current.
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetCurrent");
			cmd.setParameter("contextID", contextID);

			boolean cmdExecResult = cmd.execute();

			if(cmdExecResult) return;
			else
			{	
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
				
				// Prints the current call stack to standard error, so the caller that triggered
				// the failing request can be seen.
				Thread.dumpStack();
			    
				return;
			}
		} 
		catch (java.lang.Exception e)
		{
			e.printStackTrace();
			return;
		}
	}			

	// Unsets the current context on the server
	public void unsetCurrent () 
	{			
		try
		{
			// As with setCurrent, failure is shown but never reported to the caller.
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextunsetCurrent");
			cmd.setParameter("contextID", contextID);
			
			boolean cmdExecResult = cmd.execute();

			if(cmdExecResult) return;
			else
			{
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
			}
		} 
		catch (java.lang.Exception e)
		{
			e.printStackTrace();
			return;
		}
	}

	// Give the Context Index and the list of objects to send to CATIA
	public void setSendToCATIAObjects(XNode[] listCATIAObj)
	{	
		try
		{
			// Same command as the single-node overload, but the list is sent as an XNode sequence
			// under "Param0".
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetSendToCATIAObjects");
			cmd.setParameter("contextID", contextID);
			cmd.setXNodeSeqParameter("Param0", listCATIAObj);
			
			boolean cmdExecResult = cmd.execute();

			if(cmdExecResult) return;
			else 
			{	
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
			    
				return;
			}
		} 
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return;
		}
		catch (java.lang.Exception e)
		{
			e.printStackTrace();
			return;
		}
	}


	// Give the Context Index and a single object to send to CATIA
	public void setSendToCATIAObjects(XNode RootElement)
	{
		try
		{	
			// Sends one XNode under "Param0" instead of a sequence; errors are shown or printed,
			// never returned.
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetSendToCATIAObjects");
			cmd.setParameter("contextID", contextID);
			cmd.setXNodeParameter("Param0", RootElement);

			boolean cmdExecResult = cmd.execute();

			if(cmdExecResult) return;
			else 
			{
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());			        

				return;
			}
		} 
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return;
		}
		catch (java.lang.Exception e)
		{
			e.printStackTrace();
			return;
		}
	}

	public XNode[] getSendToCATIAObjects()
	{
		XNode[] result = null;
		try 
		{
			// Returns null on a failed execute or an exception, so callers cannot tell these apart
			// from an empty server answer.
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextgetSendToCATIAObjects");
			cmd.setParameter("contextID", contextID);

			boolean cmdExecResult = cmd.execute();

			if (cmdExecResult == false)
			{
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());

				return(result);
			}
			else
			{
				result = cmd.getXNodeSeqResult("result");
			}
		} 
		catch (java.lang.Exception e) 
		{
			e.printStackTrace();
		}
		return result; 
	}

	// Following methods are just to get and to set data members

	// Returns the Product Structur for the current context
	public Node[] getISTree() {
		return isNodes;
	}

	// Returns the Product Structur for the current context
	public XNode[] getISXTree() {
		return isXNodes;
	}



	/**
* Returns the Configuration Object List for the current context
*/


	public XNode[] getPCoTree() {
		return thePCoList;
	}

	/**
* Returns the binary data for the current context
*/
	public byte[] getBinaryData() {
		return theOctetSeq;
	}	

	public void setISTree(Node[] theIsNodes){
		isNodes = theIsNodes;
	}

	public void setCtxtISTree(byte[] tree){
		// This byte form of the instance tree is sent by setContext through
		// VDPContextsetCtxtISTree.
		OctetIsNodes = tree;
	}

	public byte[] getCtxtISTree() {
		return OctetIsNodes;
	}

	public void setISXTree(XNode[] theIsXNodes) {
		isXNodes = theIsXNodes;
	}

	// Set the PRC for the context
	public void setCurrentPRC(Node currentP) 
	{
		
		try
		{
			// The local PRC and saved-context UUID are updated only after the server accepts the
			// node; a failed execute or one of the two caught exceptions leaves both unchanged.
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentPRC");
			cmd.setParameter("contextID" ,contextID);
			cmd.setNodeParameter("Param0" ,currentP);
			
			if( !cmd.execute() )
			{
				// displays errors
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
			    return;
			}
		} 
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return;
		}
		catch (org.omg.CORBA.SystemException e)
		{
			e.printStackTrace();
			return;
		}

		// Clears the saved-context UUID, so a later saveContext() with no argument sends a null
		// UUID until a save or load sets it again.
		setCurrentContext(null);
		this.currentPRC = currentP;
	}	

	// GET THE CONTEXT INDEX FOR USE IN CAA METHODS
	public int getContextIndex()
	{
		return this.contextID;
	}

	// Get the PRC Object of the context (main window)
	public Node getCurrentPRC() {
				
		return currentPRC;
	}

	// Get the CO of the context (main window)
	public String getCurrentCO() {
		return CO;
	}

	// Get the CH of the context (main window)
	public String getCurrentCH() {
		return CH;
	}

	// Set the PCo of the context (main window)
	public void setPCoTree(XNode[] LxPco){
		thePCoList= LxPco;
	}

	// Set the binary data of the context (main window)
	public void setBinaryData(byte[] theByteTable){
		theOctetSeq = theByteTable;
	}

	/**
*  Set the CO of the context (main window)
*/
	public void setCurrentCO(String COvalue)
	{	
		// The local CO is set before the request, so it holds the new value even when the server
		// rejects it.
		CO = COvalue;	
		
		try
		{
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentCO");
			cmd.setParameter("contextID", contextID);
			cmd.setParameter("Param0", COvalue);
			
			boolean cmdExecResult = cmd.execute();
			if(cmdExecResult) return;
			else 
			{	
				
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
				
				return;
			}
		} 
		catch (java.lang.Exception e)
		{
			e.printStackTrace();
			return;
		}
	}

	/**
*  Set the CH of the context (main window)
*/
	public void setCurrentCH(String CHvalue)
	{	
		// As with CO, the local value is updated first and failure is only shown; doLoadContext
		// also goes through here, which writes the loaded CH back to the server.
		CH = CHvalue;

		try
		{
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentCH");
			cmd.setParameter("contextID", contextID);
			cmd.setParameter("Param0", CHvalue);
			
			boolean cmdExecResult = cmd.execute();
			if(cmdExecResult) return;
			else	
			{
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
				return;
			}
		} 
		catch (java.lang.Exception e)
		{
			e.printStackTrace();
			return;
		}
	}

	// Set the CURRENT PS for the context
	public void setCurrentPS(Node currentP)
	{
		// Stored locally before the send. The node is wrapped in a one-element XNode named and
		// typed after itself. A null node fails when its Name is read.
		currentPS = currentP;
		
		try
		{
			Node[] lstNodes = new Node[1];
			lstNodes[0] = currentPS;

			XNode SelectedPS=new XNode(currentPS.Name, currentPS.Type, lstNodes);
			
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentPS");
			cmd.setParameter("contextID", contextID);
			cmd.setXNodeParameter("Param0", SelectedPS);
			
			if( !cmd.execute() )
			{
				// displays errors
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
			    return;
			}
		} 
		catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			return;
		}
		catch (org.omg.CORBA.SystemException e)
		{
			e.printStackTrace();
			return;
		}
	}

	/* Get the CURRENT PS for the context
*/
	public Node getCurrentPS()
	{
		return currentPS;
	}

	/**
* set the Product context or the Product Config Object : API with CAA server
*/
	private void setContext() throws Exception 
	{
	    // set the Product Configuration Object list on CAA server

	    XNode[] listOfCfgObj = getPCoTree(); 

	    if(listOfCfgObj != null) 
	    {		
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetPCoTree");
		cmd.setParameter("contextID", contextID);
		cmd.setXNodeSeqParameter("ParamX", listOfCfgObj);
		
		if( !cmd.execute() )
		{
			VpmUtilities.displayVPMErrorDialog( cmd.getMessages());		     
			return;
		}		
	    }

	    // set the context instance tree on CAA server
	    byte[] ctxTreeOctetArray = getCtxtISTree();   // Gets a table of Bytes

	    if( ctxTreeOctetArray != null ) 
	    {
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetCtxtISTree");
		// Wraps the raw bytes in a BObjectKey, since the command takes its binary payload in that
		// form.
		BObjectKey ctxBObjKey = new BObjectKey("", ctxTreeOctetArray);
		cmd.setParameter("contextID", contextID);
		cmd.setBObjectKeyParameter("Param0" ,ctxBObjKey);
		
		if( !cmd.execute() )
		{
			// displays errors
			VpmUtilities.displayVPMErrorDialog( cmd.getMessages());		     
			return;
		}
	    }
	    
	    // set the Product Structure on CAA server
	    if(this.getISXTree() != null) { 

		XNode[] xnodePStree = getISXTree();

		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetXISTree");
		cmd.setParameter("contextID", contextID);
		// The standard-parts visibility flag travels with the tree, so the server applies the
		// current setting.
		cmd.setParameter("showParts", getShowStandardParts());
		cmd.setXNodeSeqParameter("Param0", xnodePStree);            
		
		if( !cmd.execute() )
		{
			// displays errors
			VpmUtilities.displayVPMErrorDialog( cmd.getMessages());		     
			return;
		}               
	    }

	    // Sent in addition to the XNode tree when both caches are set; each is pushed
	    // independently.
	    if(this.getISTree() != null) {

		Node[] nodePStree = getISTree();             

		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetISTree");
		cmd.setParameter("contextID", contextID);
		cmd.setNodeSeqParameter("Param0", nodePStree);            
		
		if( !cmd.execute() )
		{
			// displays errors
			VpmUtilities.displayVPMErrorDialog( cmd.getMessages());		     
			return;
		}               
	    }

	    // Binary data
	    byte[] dataOctetArray = getBinaryData();                

	    if( dataOctetArray != null ) {

		BObjectKey dataBObjKey = new BObjectKey("", dataOctetArray);

		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetBinaryData");
		cmd.setParameter("contextID", contextID);
		cmd.setBObjectKeyParameter("Param0" ,dataBObjKey);
		
		if( !cmd.execute() )
		{
			// displays errors
			VpmUtilities.displayVPMErrorDialog( cmd.getMessages());	     
			return;
		}
	    }
	}

	/**
 * Save the context in the database
 */
    public XNode saveContext(XNode cxpbObject) throws Exception 
    {	

	// Pushes the cached state, then saves under the given object. cxpbObject must have at least
	// one node, whose first UUID is recorded before the request. On success the UUID of the
	// returned object's first node replaces it. On failure null is returned and the input's UUID
	// stays recorded.
	CommonSupport.showWaitingCursor();

	setContext();

	currentUUIDContext = cxpbObject.Nodes[0].UUID;   

	ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsaveProductContextObject");
	cmd.setParameter("contextID", contextID);
	
	cmd.setXNodeParameter("Param0", cxpbObject);

	boolean cmdExecResult = cmd.execute();

	if (!cmdExecResult)
	{
	    VpmUtilities.displayVPMErrorDialog( cmd.getMessages());	    
	    CommonSupport.hideWaitingCursor();

	    return null;
	}

	XNode result = cmd.getXNodeResult("result");

	currentUUIDContext = result.Nodes[0].UUID;
	
	CommonSupport.hideWaitingCursor();

	return result;
    } 

    
   /**
    * Save the context in the database using the current context UUID
    */
    public XNode saveContext() throws Exception 
    {

	// Re-saves under currentUUIDContext, which must already be set by an earlier save, load or
	// setCurrentContext; setCurrentPRC and resetCurrent clear it.
	CommonSupport.showWaitingCursor();

	setContext();

	ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsaveProductContextUUID");
	cmd.setParameter("contextID", contextID);
	
	cmd.setBObjectKeyParameter("Param0" ,new BObjectKey("", currentUUIDContext) );

	boolean cmdExecResult = cmd.execute();

	if (!cmdExecResult)
	{
	    VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
	    CommonSupport.hideWaitingCursor();

	    return null;
	}
	
	XNode result = cmd.getXNodeResult("result");

	CommonSupport.hideWaitingCursor();

	return result;
    }  
    
    /**
    * Load a saved context from its UUID
    */
    public void loadContext(byte[] UUIDContext) throws Exception 
    {

	try 
	{
	    // Opening needs no contextID; the server returns a new one in "result", which replaces
	    // contextID before the state check.
	    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextopenContextByUUID");
	    cmd.setBObjectKeyParameter("Param0" ,new BObjectKey("", UUIDContext) );
	    
	    if( !cmd.execute() )
	    {
		// displays errors
		VpmUtilities.displayVPMErrorDialog( cmd.getMessages());	
	    
		return;
	    }
	    
	    this.contextID = cmd.getIntResult( "result" );
	    int state = cmd.getIntResult( "result2" );
	    
	    // A positive "result2" state shows the messages and stops before setCurrent, leaving
	    // contextID already switched but no local data loaded.
	    if (state > 0)
	    {
		VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
	    
		return;
	    }
	    
	    // The opened context must be current before doLoadContext queries it, and the UUID is
	    // stored so a later saveContext() overwrites the same record.
	    setCurrent();
	    currentUUIDContext = UUIDContext;
	    doLoadContext();
	}
	catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e)
	{
	    e.printStackTrace();
	}			       
    }        
    
    /**
     * Pulls the loaded context into the local caches in order: PRC, configuration list, instance
     * tree without photo data, binary data, CO, CH, PS, and the configuration-modification object.
     * A failed step shows its messages and returns, so the fields for later steps keep their
     * previous values. Exceptions propagate to loadContext's caller.
     */
    private void doLoadContext() throws Exception 
    {

	// Get the Open Object
	ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentPRC");
	cmd.setParameter("contextID", contextID);
	
	if( !cmd.execute() )
	{
	    // displays errors
	    VpmUtilities.displayVPMErrorDialog( cmd.getMessages());            
	    
	    return;
	}
	
	currentPRC=cmd.getNodeResult("result");   
	
	// Set the Configuration Object list
	cmd = ENOVAppCommandFactory.createCommand("VDPContextgetPCoTree"); 
	cmd.setParameter("contextID", contextID);
	
	if( !cmd.execute() )
	{
	    // displays errors
	    VpmUtilities.displayVPMErrorDialog( cmd.getMessages());	
	    
	    return;
	}
	
	setPCoTree(cmd.getXNodeSeqResult("resultX")); 
	
	boolean instanceTreePhotoDatas = false;   // We dont want to get photo datas
	
	cmd = ENOVAppCommandFactory.createCommand("VDPContextgetInstanceTreePhoto");
	cmd.setParameter("contextID", contextID);
	cmd.setParameter("Param0", instanceTreePhotoDatas);
	
	if( !cmd.execute() )
	{
	    // displays errors
	    VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
	    
	    return;
	}
	
	// Get the instance tree from CAA server
	XNode[] psSeq = cmd.getXNodeSeqResult("result");
	    
	PrCtxtModelTrace.println("CTX CTX :: Check for deleted Nodes in Context");
	    
	XNode[] originalSeq = new XNode[psSeq.length];
	    
	originalSeq = psSeq;
	    
	int newNodes  = 0 ;
	int nbDeleted = 0 ;
	    
	PrCtxtModelTrace.println("CTX CTX :: Original Context Sequence length = " + originalSeq.length);
	    
	// Surviving entries are packed at the front in their original order; the tail stays null for
	// as many slots as entries were skipped.
	XNode[] CurSequence = new XNode[psSeq.length];
	    
	int incr = 0;                
	    
	/** Check and Manage Deleted Objects (nodes with an empty name) **/                
	    
	for (int k = 0; k < originalSeq.length; k++)
	{
	    // A null Name here throws. Example: names "A", " " and "B" give CurSequence [A, B, null]
	    // with nbDeleted 1.
	    if (originalSeq[k].Name.trim().equals("")) nbDeleted++;
	    else CurSequence[incr++]=originalSeq[k];          
	}
	    
	PrCtxtModelTrace.println("CTX CTX :: Number of Deleted XNodes = " + nbDeleted);
	    
	// Only when something was skipped is the array trimmed to the survivors. In the example
	// tmpSequence is [A, B], and the context is flagged as needing an update.
	if (nbDeleted > 0)
	{
	    int curSize = originalSeq.length;
		
	    XNode[] tmpSequence = new XNode[CurSequence.length - nbDeleted];

	    for (int k = 0; k < CurSequence.length - nbDeleted; k++)
	    {
		tmpSequence[k] = CurSequence[k];
	    }

	    // the context must be updated
	    setUpdateCtxRequired(true);
		
	    originalSeq = tmpSequence; 
	}
	
	psSeq = originalSeq;                 
	    
	PrCtxtModelTrace.println("CTX CTX :: After deletion, Context Sequence length = " + originalSeq.length);
	    
	// **** Set the PS Objects on Client
	setISXTree(psSeq);
	
	// Get the binary data
	cmd = ENOVAppCommandFactory.createCommand("VDPContextgetBinaryData");
	cmd.setParameter("contextID", contextID);
	if( !cmd.execute() )
	{
	    // displays errors
	    VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
	    
	    return;
	}
	else 
	{                
	    BObjectKey dataBObjKey = cmd.getBObjectKeyResult("result");
	    
	    // The binary data comes back in the UUID field of the returned key.
	    byte[] binaryData = dataBObjKey.UUID;
	    
	    setBinaryData(binaryData);
	}

	// Get the current CH/CO
	cmd = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentCO");
	cmd.setParameter("contextID", contextID);
	if( !cmd.execute() )
	{
	    // displays errors
	    VpmUtilities.displayVPMErrorDialog( cmd.getMessages());	    	    
	    return;
	}
	// CO is assigned directly, unlike CH below, so it is not sent back to the server.
	CO = cmd.getStringResult("result");
	cmd = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentCH");
	cmd.setParameter("contextID", contextID);
	if( !cmd.execute() )
	{
	    VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
			
	    return;
	}
	String CHvalue = cmd.getStringResult("result");
	setCurrentCH(CHvalue);

	// Get the selected Physical System Object
	XNode SelectedPS = null;
	
	cmd = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentPS");
	cmd.setParameter("contextID", contextID);

	if( !cmd.execute() )
	{
		VpmUtilities.displayVPMErrorDialog( cmd.getMessages());

		return;
	}
	SelectedPS = cmd.getXNodeResult("result");

	// Current PS in the opened context
	if (SelectedPS != null) {
	    int nbPSNodes = SelectedPS.Nodes.length;
	    
	    if (nbPSNodes > 0) {
		// The PS is taken from the last node of the returned XNode, matching the one-node XNode
		// that setCurrentPS builds.
		Node nodePS = SelectedPS.Nodes[nbPSNodes - 1];
		setCurrentPS(nodePS);
	    }
	}
	
	// Get the CfgModifObject  selected
	BaseObject curBaseObject = null;
	
	cmd = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentCfgModif"); 
	
	cmd.setParameter("contextID", contextID);

	if( !cmd.execute() )
	{
	    // displays errors
	    VpmUtilities.displayVPMErrorDialog( cmd.getMessages());	

	    return;
	}       
	
	// The server reports through "result" whether a configuration-modification object is selected;
	// when none is, CfgMod_ becomes null.
	boolean objectExists = cmd.getBooleanResult( "result" );
	
	if (objectExists) 
	{
	    XNode curBaseObjectXNode = cmd.getXNodeResult("Param0");
	        
	    int nbParams = curBaseObjectXNode.Nodes.length;
	    
	    // The BaseObject is built from the XNode's name and type, a fixed "No info" string, and
	    // the UUID of its last node.
	    Node curNodeBaseObject  = curBaseObjectXNode.Nodes[nbParams-1];

	    curBaseObject = new BaseObject (curBaseObjectXNode.Name, 
					    new String(curBaseObjectXNode.Type),
					    new String("No info"),
					    curNodeBaseObject.UUID);
	}
	else
	{
	    curBaseObject = null;
	    
	}
	CfgMod_ = curBaseObject;
    }

    /**
     * Set the visibility status of standard parts in the context
     */

    public void setShowStandardParts(boolean showStandardParts) 
    {
	this.showStandardParts = showStandardParts;
    }
    
    /**
     * Get the visibility status of standard parts in the context
     */

    public boolean getShowStandardParts() 
    {
	return this.showStandardParts;
    }

/** 
 * Refresh informations of instances from their XNodes.
 * Returns the refreshed informations of instances.
 */

public XNode[] refreshInstances(XNode[] instancesRefresh, boolean deleteCache) throws Exception
{

 // With deleteCache set, the server cache is flushed first; this overload sends no contextID with
 // the flush. The given instances are then pushed as the XNode tree and read back with
 // VDPContextgetXISTree, uncompressed. Non-empty messages are shown even when the read succeeds.
 // Any failure returns null.
 PrCtxtModelTrace.println ("ProductContextModel::refreshInstances() - two parms");

 CommonSupport.showWaitingCursor();
 if(deleteCache){
  ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDSFlushCache");
  if( !cmd.execute() )
  {
      // displays errors
      VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
      
      CommonSupport.hideWaitingCursor();
      
      return null;
  }
 }
 ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetXISTree");
 cmd.setParameter("contextID", contextID);
 cmd.setParameter("showParts", getShowStandardParts());
 cmd.setXNodeSeqParameter("Param0", instancesRefresh);
	
 if( !cmd.execute() )
 {
     // displays errors
     VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
     
     CommonSupport.hideWaitingCursor();
     
     return null;
 }

 ENOVIMessage[] Msgs = null;

 XNode[] result =null;

 cmd = ENOVAppCommandFactory.createCommand("VDPContextgetXISTree");
 cmd.setParameter("contextID", contextID);
 boolean exec  = cmd.execute();

 Msgs = cmd.getMessages();

 if( Msgs != null )
 {
	 // display errors
	 if ( Msgs.length > 0 ) VpmUtilities.displayVPMErrorDialog( Msgs);
 }
	 
 if(!exec) {

     CommonSupport.hideWaitingCursor();
     return null;
 }
 else {

     result  = cmd.getXNodeSeqResult("result");

     CommonSupport.hideWaitingCursor();
     return result;
 }

}

    /**
     * Finds instances in the context
     */
    public BObjectKey[] findInstances(BObjectKey[] objects, String[] keywords, String objectsType, String whereCondition, int conditionType, boolean useTypeInheritance, String nls) 
    {

        // Sends the search with its parameters in fixed slots: object keys, keyword list, where
        // condition, condition type, inheritance flag and nls, plus the object type to find. It
        // returns the matching keys, or null when the command fails or the caught exception
        // occurs.
        CommonSupport.showWaitingCursor();
        BObjectKey[] result =null;

        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextfind");
      
      // The keyword array is wrapped in a CATStringList because the command takes keywords in that
      // form.
      CATStringList list_keywords = new CATStringList(keywords);

   cmd.setParameter("contextID", contextID);
   cmd.setBObjectKeySeqParameter("Param0", objects);
   cmd.setParameter("Param1", list_keywords);
   cmd.setParameter("Param2",whereCondition);
   cmd.setParameter("Param3",conditionType);
   cmd.setParameter("Param4",useTypeInheritance);
   cmd.setParameter("Param5",nls);
   cmd.setParameter("TypeOfObjectToFind", objectsType);

         
            if( !cmd.execute() )
            {
                // displays errors
                VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
                
                return null;
            }
      result =  cmd.getBObjectKeySeqResult("result");
     
        }
        catch( com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e )
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }

        CommonSupport.hideWaitingCursor();
        return result;
    }

/** 
 * Refresh informations of instances from their XNodes.
 * Returns the refreshed informations of instances.
 */

public XNode[] refreshInstances(XNode[] instancesRefresh, boolean deleteCache, boolean photoData) throws Exception
{
	// Unlike the two-argument overload, the flush carries contextID and the tree is read back with
	// VDPContextgetInstanceTree. The read can be compressed and carries the photoData flag and the
	// approved-document setting.
	PrCtxtModelTrace.println ("ProductContextModel::refreshInstances() - three parms");

	if(deleteCache){
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDSFlushCache");
		cmd.setParameter("contextID", contextID);
		
		if( !cmd.execute() )
		{
			// displays errors
			VpmUtilities.displayVPMErrorDialog( cmd.getMessages());

			return null;
		}
	}

	ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetXISTree");
	cmd.setParameter("contextID", contextID);
	cmd.setParameter("showParts", getShowStandardParts());
	cmd.setXNodeSeqParameter("Param0", instancesRefresh);

	if( !cmd.execute() )
	{
		// displays errors
		VpmUtilities.displayVPMErrorDialog( cmd.getMessages());

		return null;
	}

	XNode[] result = null;
	ENOVIMessage[] Msgs= null;

	boolean showApproved =false;
    // The setting is read only when present; a read failure is printed and leaves showApproved
    // false.
    if( webtopSettingRepo.isPresent("showApprovedDoc")) {

       System.out.println("Repository found");
       try {
            showApproved = webtopSettingRepo.readBoolean("showApprovedDoc");

       } catch (SettingException e) {

            e.printStackTrace();
      }
    }
	// The command takes the flag as an int, so true becomes 1 and false 0.
	int showAppDocValue =0;
	if(showApproved)
       showAppDocValue = 1;
    else
       showAppDocValue = 0;

	cmd = ENOVAppCommandFactory.createCommand("VDPContextgetInstanceTree");
	cmd.setParameter("contextID", contextID);

	if( !"true".equalsIgnoreCase( CommonSupport.getParameter(ProductContextModel.ENOVIA_DISABLE_COMPRESS)) )
	{
		cmd.setParameter( "compress", true);
	}

	cmd.setParameter("Param0", photoData);
        cmd.setParameter("ShowAppDoc", showAppDocValue);

	boolean exec  = cmd.execute();

	Msgs = cmd.getMessages();

	if( Msgs != null )
	{
		// display errors
		if ( Msgs.length > 0 )VpmUtilities.displayVPMErrorDialog( Msgs);
	}

	if(!exec) 
	{
		CommonSupport.hideWaitingCursor();

		return null;
	}
	else 
	{
		result  = cmd.getXNodeSeqResult("result");			
	}

	return result;
}

    /**
     * Get the UUID of the current context
     */
    public byte[] getCurrentContextXNode() {

	return currentUUIDContext;
    }

    // Set the UUID of the current context
    public void setCurrentContext(byte[] ctxUUID) {
	
	currentUUIDContext = ctxUUID;	
    }		

    /**
     * Set  the CfgModifObject  selected in the context
     */   
    public boolean setCurrentCfgModif(BaseObject selCfgModif)
    {
	// A null selection is sent as a key over an empty byte array; otherwise the object's uid is
	// sent. Either way a failed execute shows the messages and returns false. A successful one
	// still shows any messages and then records the selection in CfgMod_.
	try
	{
	    if (selCfgModif == null)
	    {
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentCfgModif");
			cmd.setParameter("contextID", contextID);
			byte[] UUIDNull = {};
			cmd.setBObjectKeyParameter("Param0", new BObjectKey("", UUIDNull));
	    
			boolean exec = cmd.execute();
	    
			ENOVIMessage[] Msgs = cmd.getMessages();
	    
			if( !exec) 
			{
				VpmUtilities.displayVPMErrorDialog( Msgs);
				
				return false;
			}
			
			if( Msgs.length > 0 )
				VpmUtilities.displayVPMErrorDialog( Msgs);
	    }
	    else 
	    {
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentCfgModif");
			cmd.setParameter("contextID", contextID);
	    
			// Creates a cat list for xnode
			CATByteList list_xnode_uuid = new CATByteList(selCfgModif.uid);
	    
			cmd.setBObjectKeyParameter("Param0", new BObjectKey("", selCfgModif.uid));
		    
			boolean exec  = cmd.execute();
	 
			ENOVIMessage[] Msgs = cmd.getMessages();
	    
			if( !exec) 
			{
				VpmUtilities.displayVPMErrorDialog( Msgs);
			    
				return false;
			}
			
			if( Msgs.length > 0 )
				VpmUtilities.displayVPMErrorDialog( Msgs);
	    }
	    
	    CfgMod_ = selCfgModif;
	 	    
	}
	catch( com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e )
	{
	    e.printStackTrace();
	}
	catch( org.omg.CORBA.SystemException e )
	{
	    e.printStackTrace();
	} 	
		
	return true;
    }

    public BaseObject getCurrentCfgModif() {

	return CfgMod_;
    }    

    /**
     * Clears only local fields; no command is sent, and contextID, the trees and CfgMod_ keep
     * their values.
     */
    public void resetCurrent()
    {
	currentPRC = null;
	CO = null;
	CH = null;
	currentPS = null;
	currentUUIDContext = null;
    }
    
    public boolean isDatasChanged()
    {        
        try
        {
            // Asks the server whether the context has unsaved changes; an exception yields false.
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDSisSaveNeeded");
            cmd.setParameter("contextID", contextID);
            
                if( !cmd.execute() )
                {
                     // displays errors
                    VpmUtilities.displayVPMErrorDialog( cmd.getMessages());                  
                }

            return cmd.getBooleanResult("result");
        }
        catch (java.lang.Exception e) 
        {
            System.err.println("Exception : " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }


   public boolean saveSession() {

	 // Saves the session, then uses the returned memory figures. When MemoryLimit is positive, the
	 // size, limit and domain stack go to ServerRestartManager.checkServerRestart; a limit of zero
	 // or less skips that check.
	 CommonSupport.showWaitingCursor();
	 try {

	  ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextSaveSession");
	  if( !cmd.execute() ) {

            VpmUtilities.displayVPMErrorDialog( cmd.getMessages());

	  	CommonSupport.hideWaitingCursor();
	  	return false;
	   }

	  // Memory management
	  int memLimit = cmd.getIntResult( "MemoryLimit");
	  int memSize  = cmd.getIntResult( "MemorySize");

	  String[] defStack = cmd.getStringArrayResult( "DomainStack");

	  if(memLimit > 0) {
	     ServerRestartManager.checkServerRestart(memSize, memLimit, defStack);
	  }

	 CommonSupport.hideWaitingCursor();
	 return true;

	 }
	 catch (java.lang.Exception e) {

		System.err.println("Exception : " + e.getMessage());
		e.printStackTrace();
	 }

	 CommonSupport.hideWaitingCursor();
	 return false;
   }

    public boolean commitDB(){
       try{
	   // Unlike saveContext, this does not call setContext first, so only what the server context
	   // already holds is saved.
	   ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsaveProductContext");
	   // This command takes "ContextID" with a capital C, unlike the other context commands. A
	   // failed execute returns false.
	   cmd.setParameter("ContextID", contextID);
	   
	   if( !cmd.execute() )
	   {
	       // displays errors
	       VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
	       return false;
	       
	   }
	   return true;
       }
       catch(Exception e) {
	   e.printStackTrace();
       }
       return false;
   }

   public void firePropertyChange()
   {
	// Fires "Committed" with null old and new values through the inherited support object, as a
	// plain notification to listeners.
	support.firePropertyChange("Committed", null, null);
   }	
	
   public boolean setServerISTREE(XNode[] XNodeISTREE)   {

	// Pushes a caller-supplied XNode tree with the current showParts flag. The result is returned
	// without touching local caches. A null list returns false without contacting the server.
	PrCtxtModelTrace.println ("ProductContextModel::setServerISTREE() ");

	if(XNodeISTREE == null) {
	   PrCtxtModelTrace.println ("ProductContextModel::setServerISTREE()-> incoming XNode list is null ");
	   return false;	
	}
	try {

	   ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetXISTree");
	   cmd.setParameter("contextID", contextID);
	   cmd.setParameter("showParts", getShowStandardParts());
	   cmd.setXNodeSeqParameter("Param0", XNodeISTREE);            
	   boolean exec = cmd.execute();

	   if( !exec ){
	      // displays errors
	      VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
	   }
	   return exec;
	}
	 catch (java.lang.Exception e) {
	        e.printStackTrace();
	 }

	return false;
   }

   public boolean getUpdateCtxRequired() {
		return updateCtxRequired;
   }

   public void setUpdateCtxRequired(boolean updateCtx) {
		this.updateCtxRequired = updateCtx;
   }

  public boolean flushCache(){
      try
      {
	  // Returns false only when execute reports failure.
	  ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDSFlushCache");
	  cmd.setParameter("contextID", contextID);
	  
	  if( !cmd.execute() )
	  {
	      // displays errors
	      VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
	      return false;
	  }

	  return true;
      }
       catch(Exception e) {
	   e.printStackTrace();
       }
       return true;
   }

   public XNode[] getObjsToRefresh(){
       // Returns the one-shot cache without clearing it, unlike getIITreeFromFilters.
       return objsToBeRefreshed;
   }

   public XNode[] putContextOn_new(XNode[] selectedObjects, boolean configFilterChange, int expandDepth, boolean keepCurrentPRC, productClass aProductClass, boolean showAllParts) 
   {
        // Sends the selection in one VDPContextSendToPrE call, then refreshes the PRC and
        // configuration list. It merges the selection into xnodesContextOn and caches the display
        // objects for getIITreeFromFilters. The standard-parts flag is updated first, so param5
        // carries the caller's showAllParts. It returns the sent selection; for clash or
        // penetration selections it returns the server's "ClashSelectedObjects" instead.
        CommonSupport.showWaitingCursor();
        setShowStandardParts(showAllParts);
        boolean isClashObj = false;
        
        
        Vector  selectNodeVector =new Vector();
        for(int i= 0 ; i <  selectedObjects.length;i++) {
            if(selectedObjects[i] != null)
            {
                // An object counts as a clash when its type is the clash type, or when it is an
                // action whose last node's DerivedType equals VpmConstants.GetPenetrationType().
                if(selectedObjects[i].Type.equals("ENOVIA_V509VPMClash") ||
                        (selectedObjects[i].Type.equals("ENOVIA_AFLAction") && selectedObjects[i].Nodes[selectedObjects[i].Nodes.length -1].DerivedType.equals(VpmConstants.GetPenetrationType())))
                    isClashObj = true; // clash or penetration object
                selectNodeVector.add(selectedObjects[i]);
            }
        }

        XNode[] selectedObjectsXNodes = new XNode[selectNodeVector.size()];
        
        for (int i= 0; i < selectNodeVector.size();i++)
            selectedObjectsXNodes[i] = (XNode) selectNodeVector.elementAt(i);

        selectedObjectsXNodes=VpmUtilities.removeDuplicates(selectedObjectsXNodes);
    
        setCurrent();

        ENOVIMessage[] msgs = null;

        XNode[] newObjectsToDisplay = null;
        XNode[] THXIMOOBJECTS = null;
        
        XNode[] tempoInstances = null;
        XNode[] realSO = null;
        
        try 
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextSendToPrE");
            cmd.setParameter("param0_contextID", contextID);
            
            if( !"true".equalsIgnoreCase( CommonSupport.getParameter(ProductContextModel.ENOVIA_DISABLE_COMPRESS)) )
                 cmd.setParameter("param1_compress", true);
            
            cmd.setXNodeSeqParameter("param2_SelectedObjects", selectedObjectsXNodes);
            cmd.setParameter("param3_ConfigFilterChange", configFilterChange);
            cmd.setParameter("param4_ExpandDepth", expandDepth);
            cmd.setParameter("param5_ShowParts", this.getShowStandardParts());
            
        if( !cmd.execute() )
            {
                // displays errors
                VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
                
            }
            else
            {
                newObjectsToDisplay = cmd.getXNodeSeqResult("result1"); // to be displayed
                
                msgs = cmd.getMessages();

                // Messages from a successful send are still shown as warnings.
                if(msgs.length > 0) 
                {
                	VpmUtilities.displayVPMErrorDialog( msgs);
                }

                tempoInstances = cmd.getXNodeSeqResult("tempo_streamer");
                                
                if (isClashObj)
                    realSO = cmd.getXNodeSeqResult("ClashSelectedObjects");
            }
            
            cmd = ENOVAppCommandFactory.createCommand("VDPContextgetCurrentPRC");
            cmd.setParameter("contextID", contextID);
            
            if( !cmd.execute() )
            {
                // displays errors
                VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
                
                return null;
            }
            currentPRC = cmd.getNodeResult("result");
            
            XNode currentCAP = null;
            
            cmd = ENOVAppCommandFactory.createCommand("VDPContextgetPCoTree");
            cmd.setParameter("contextID", contextID);
            if( !cmd.execute() )
            {
                // displays errors
                VpmUtilities.displayVPMErrorDialog( cmd.getMessages());
                
                return null;
            }
            this.setPCoTree(cmd.getXNodeSeqResult("resultX"));
            CommonSupport.hideWaitingCursor();
        }
        catch( com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e )
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
        catch( org.omg.CORBA.SystemException e )
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
        catch (java.lang.Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }

        // For clash selections the server-resolved objects replace the sent list, both for the
        // merge below and as the return value.
        if (isClashObj)// override selectedObjectsXNodes with result of ClashSelectedObjects
            selectedObjectsXNodes = realSO;
                        
        XNode[] newContextObjects = null;
        
        // Merging happens only when the server returned something to display. Example:
        // xnodesContextOn [A, B] and selection [B, C] give tempXNodeArray [A, B, B, C] before
        // removeDuplicates.
        if(xnodesContextOn != null && newObjectsToDisplay != null 
                && newObjectsToDisplay.length != 0)
        {
            XNode[] tempXNodeArray = new XNode[selectedObjectsXNodes.length
                                       + xnodesContextOn.length];
            System.arraycopy(xnodesContextOn, 0, tempXNodeArray, 0,
                             xnodesContextOn.length);
            System.arraycopy(selectedObjectsXNodes, 0, 
                             tempXNodeArray, xnodesContextOn.length,
                             selectedObjectsXNodes.length);
            
            // merge/reduce selected objects and pre-existing objects, remove duplicates
        
            newContextObjects = VpmUtilities.removeDuplicates(tempXNodeArray);
        }
        else if (xnodesContextOn == null && newObjectsToDisplay != null 
                && newObjectsToDisplay.length != 0) 
        {
            // first time objects are sent to server.
            newContextObjects = selectedObjectsXNodes;
        }
        
        // When the server returned nothing to display, xnodesContextOn keeps its previous value.
        if (newContextObjects != null)
        {
            xnodesContextOn = newContextObjects;
        }
        
        // Overwritten even with null after a failed send, which clears any earlier cached result.
        objsToBeRefreshed = newObjectsToDisplay;
        
        objsToRefresh_tempoInstances = tempoInstances;
                
        return selectedObjectsXNodes;
   }
   
   /**
    * When isChildNode is set, the child's node is sent as current PRC. The execute result is
    * ignored, and unlike setCurrentPRC neither currentPRC nor the saved-context UUID changes
    * locally.
    */
   public void setContextAndPRC(productClass childNode, boolean isChildNode) {
       
       // Sets the given node as current PRC when requested

       if(isChildNode)
       {
           try 
           {
               ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextsetCurrentPRC");
               cmd.setParameter("contextID", contextID);
               
               cmd.setNodeParameter("Param0", childNode.getNode());
               
               cmd.execute();
           }
           catch( com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException e )
           {
               CommonSupport.hideWaitingCursor();
               e.printStackTrace();
           }
           catch( org.omg.CORBA.SystemException e )
           {
               CommonSupport.hideWaitingCursor();
               e.printStackTrace();
           }
           catch (java.lang.Exception e) {
               CommonSupport.hideWaitingCursor();
               e.printStackTrace();
           }
       }
   }

   /**
    * Returns the "tempo_streamer" result from the last putContextOn_new call, or null when that
    * call failed or has not run.
    */
   public XNode[] getListOfTempoInstancesToRefresh(){
        return objsToRefresh_tempoInstances;
   }
}
