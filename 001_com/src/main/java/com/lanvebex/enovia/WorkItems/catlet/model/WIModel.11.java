package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import java.util.Hashtable;

import org.omg.CORBA.IntHolder;

public class WIModel extends VpmModel implements Runnable, ResultsGenerator
{
 
  
  private Hashtable typesTable = null;

  private Trace WIModelTrace = Trace.getInstance("ActionModel");
  
  
  //****************************************************************************
  /**
   * Asks the server for all children of the given caller
   * supported calls:
   * @param  callerNodes[0] - the caller's xnode
   */
  public void 	getChildren(final XNode[] callerNodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  getChildren  ++++++++++", 5);

    String[] emptyStrings = new String[0];
    // Starts at 3 and keeps that value unless the server call succeeds and its "result" can be
    // read, so a failed call is still passed to checkForError with this default.
    int error_level = 3;

    try
    {
      WIModelTrace.println("\n##### WIModel.getChildren():  server call childrenRef.GetAll");
      
      long startTime = System.currentTimeMillis();

      // perform the command on the server with method: "ECW_CWChildrenGetAll"
      ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetAll");
      error_level = 3;
      appCmd.setXNodeSeqParameter("Param0", callerNodes);
      // execute returning false is only printed; the messages are still read and checkForError
      // still runs with the default error level.
      boolean bServerCommandResult = appCmd.execute();
      ENOVIMessage[] out_messages = new ENOVIMessage[0];
      out_messages = appCmd.getMessages();
      
      if (!bServerCommandResult)
		  {
		     System.out.println("ECW_CWChildrenGetAll: error at server");
		  }
		  else try
		  {
		    error_level = appCmd.getIntResult("result");
  	  	// The returned node sequence is read but dropped, so this method gives no children back to
  	  	// its caller; its only effects are trace output and error reporting.
  	  	appCmd.getXNodeSeqResult("Param0");
		  } 
		  catch (ENOVNoSuchDefinitionException e)
	    {
		   System.out.println(e.getMessage());
		   e.printStackTrace();
	    }
		  
     
      WIModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-startTime)+": The error level is "+error_level);

      // check for Server Errors
      if (checkForError(error_level, out_messages))
      {
        WIModelTrace.println("[WIModel: childrenRef.GetAll]");
      } 
      else
        System.out.println("WIModel:  An Error was encountered in getChildren(): processing has ended!");
    }
    catch (Exception e)
    {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getChildren()");
    }
  }

  //****************************************************************************

  /**
   * Asks the server for the count of children of the given caller
   * supported calls:
   * @param  callerNodes[0] - the caller's xnode
   */

  public void getNumberOfChildren( final XNode[] callerNodes, IntHolder intHold )
  {
    WIModelTrace.println("++++++++++  WIModel:  getNumberOfChildren  ++++++++++", 5);
 
    int num_objs = 0;
    int error_level = 3;
    
    try
    {
      WIModelTrace.println("\n##### WIModel.getNumberOfChildren():  server call childrenRef.GetNumber");
   
      ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetNumber");
      appCmd.setXNodeSeqParameter("Param0", callerNodes);
      
      try
      {
        // Param1 is sent as 0; if it is already defined, the exception is printed and the call
        // goes on.
        appCmd.setParameter("Param1", num_objs);
      } 
      catch (ENOVDefinitionAlreadyExistsException e)
  	  {
         System.out.println(e.getMessage());
  	  }
        
      boolean bServerCommandResult = appCmd.execute();
      ENOVIMessage[] out_messages = new ENOVIMessage[0];
      out_messages = appCmd.getMessages();
        
      if (!bServerCommandResult)
  	  {
        System.out.println("ECW_CWChildrenGetNumber: error at server");
  	  }
      else try
  	  {
        error_level = appCmd.getIntResult("result");
      	appCmd.getXNodeSeqResult("Param0");
      	// The count returned in Param1 is read but neither stored nor written to intHold, so
      	// intHold stays as the caller passed it.
      	appCmd.getIntResult("Param1");
  		} 
      catch (ENOVNoSuchDefinitionException e)
  	  {
         System.out.println(e.getMessage());
         e.printStackTrace();
  	  }
  	  WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+error_level);
        
  	  // check for Server Errors
  	  if (checkForError(error_level, out_messages))
  	   WIModelTrace.println("[WIModel: childrenRef.GetNumber]");
  	  else
        System.out.println("WIModel:  An Error was encountered in getNumberOfChildren(): processing has ended!");
    }
    catch (Exception e)
    {
      CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getNumberOfChildren()");
    }
 
  }


  //****************************************************************************
  /**
   * Links a new object to another along with the link object, fires a WISubObjectAddedEvent
   * and a WIAddedEvent
   * @param callerNodes - the nodes to link
   */

  public void 	linkNew(final WITreeNode[] callerNodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  linkNew  ++++++++++", 5);
    
		// hard coded conversion of nodes into XNode[] to send to the server
    XNode[] xNodes = createXNodeSeqforsubobjects( callerNodes );

    String[] emptyStrings = new String[0];
    int error_level = 3;

    WIModelTrace.println("WIModel.linkNew():  firing WIStatusEvent", 4);
    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingLinkObject")));
  
    Utilities.DumpXnodeSeq(xNodes, " XNodeSeq for sending to the model linkNew");
  
    // The waiting cursor is hidden after the try block, so it is also cleared when an exception is
    // caught; an exception thrown before the try would leave it showing.
    CommonSupport.showWaitingCursor();

    try
    {
      WIModelTrace.println("\n##### WIModel.linkNew():  server call linksRef.LinkToNew");
   
      ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToNew");
      error_level = 3;
      appCmd.setXNodeSeqParameter("Param0", xNodes);
  
      boolean bServerCommandResult = appCmd.execute();
      ENOVIMessage[] out_messages = new ENOVIMessage[0];
      out_messages = appCmd.getMessages();
  
      if (!bServerCommandResult)
  	  {
        System.out.println("ECW_CWLinksLinkToNew: error at server");
  	  }
  	  else try
  	  {
        error_level = appCmd.getIntResult("result");
  	  	// On success xNodes is replaced by the server's reply; if reading the results fails, it
  	  	// still holds the request sequence that was sent.
  	  	xNodes = appCmd.getXNodeSeqResult("Param0");
  	  } 
  	  catch (ENOVNoSuchDefinitionException e)
  	  {
  	    System.out.println(e.getMessage());
  	    e.printStackTrace();
  	  }
      
      WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+error_level);

      // check for Server Errors
      if (checkForError(error_level, out_messages))
      {
     	  XNode[] arr = xNodes; 
     	  WIModelTrace.println("[WIModel: Everything is fine on the server]");
     	  WIModelTrace.println("WIModel.linkNew():  firing WIStatusEvent", 4);

     	  // Only the first returned sequence is read; its Nodes[1] and Nodes[2] are copied into
     	  // callerNodes[1] and callerNodes[2], so the caller must pass at least three tree nodes
     	  // and the server must answer with at least three nodes in arr[0].
     	  XNode piPO = (XNode) arr[0].clone();

        // look up the stored xnode of the object returned at Nodes[1]
        XNode secondObject = getXNode(piPO.Nodes[1].UUID);
        WIModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => "+secondObject.Environment);
        Utilities.DumpXnode(piPO, "Result got back from server", 0);

     	  callerNodes[1].setNode(piPO.Nodes[1]);
     	  if ( callerNodes[1].getAttr("Environment") == null )
        {  
     	    callerNodes[1].addNewAttribute("Environment",secondObject.Environment);
        }
        callerNodes[1].dump();
        callerNodes[2].setNode(piPO.Nodes[2]);

     	  WIModelTrace.println("WIModel.linkNew():  firing WISubObjectAdded with addLink", 4);
     	  // The added-sub-object event carries the parent (callerNodes[0]) and the new link node
     	  // (callerNodes[2]), so listeners see the link, not the linked object.
     	  fireWISubObjectAdded(new WISubObjectAddedEvent(this, callerNodes[0], callerNodes[2], "addLink"));

    	  XNode[] xnodes = new XNode[1];
     	  XNode temp = null;
     	  // The tree node's xnode is cloned before its Type is overwritten, so the tree node keeps
     	  // its own type while the WIAddedEvent reports the object as an ENOVIA_AFLAction.
     	  temp = (XNode) new EnovXNode(callerNodes[1]).xnode.clone();//Clone xnode
     	  temp.Type = "ENOVIA_AFLAction";
     	  xnodes[0] = temp;

     	  WIModelTrace.println("WIModel.linkNew():  firing WIAdded", 4);
     	  // Fired after the sub-object event, so listeners that handle both get the link before
     	  // the new object.
     	  fireWIAdded(new WIAddedEvent(this, xnodes));
        
    		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")));
      } 
      else
      {
    		// failed to add the link
    		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddLinkFail")));            
    		System.out.println("WIModel:  An Error was encountered in linkNew(): processing has ended!");
    	}
    }
    catch (Exception e)
    {
      // Any exception, including an index or null error while the result is processed, ends up
      // here; the saved or failed status event is then never fired.
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.linkNew()");
    }
    CommonSupport.hideWaitingCursor();
  }

  //****************************************************************************
  /**
   * Links the given objects together on the server, fires a WISubObjectAddedEvent
   * @param callerNodes - the nodes to link
   */
  public void 	linkExisting(final WITreeNode[] callerNodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  linkExisting  ++++++++++", 5);

    XNode[] xNodes = createXNodeSeqforsubobjects( callerNodes );

    String[] emptyStrings = new String[0];
   	int error_level = 3;

  	WIModelTrace.println("WIModel.linkExisting():  firing WIStatusEvent", 4);
  	fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingLinkObject")));
  
  	Utilities.DumpXnodeSeq(xNodes, " XNodeSeq for sending to the model linkExisting");
  
  	CommonSupport.showWaitingCursor();

  	try
  	{
  	  WIModelTrace.println("\n##### WIModel.linkExisting():  server call linksRef.LinkToExisting");
  
      // Same request and reply handling as linkNew, but against existing objects, so no new object
      // is created and no WIAddedEvent follows.
      ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
      error_level = 3;
      appCmd.setXNodeSeqParameter("Param0", xNodes);
  
      boolean bServerCommandResult = appCmd.execute();
      ENOVIMessage[] out_messages = new ENOVIMessage[0];
      out_messages = appCmd.getMessages();
      
      if (!bServerCommandResult)
		  {
		    System.out.println("ECW_CWLinksLinkToExisting: error at server");
		  }
		  else try 
		  {
		    error_level = appCmd.getIntResult("result");
		   	xNodes = appCmd.getXNodeSeqResult("Param0");
		  } 
		  catch (ENOVNoSuchDefinitionException e)
		  {
		   System.out.println(e.getMessage());
		   e.printStackTrace();
		  }
  
  	  WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+error_level);

      // check for Server Errors
      if (checkForError(error_level, out_messages))
      {
     	XNode[] arr = xNodes;

      WIModelTrace.println("WIModel.linkExisting():  firing WIStatusEvent", 4);

      // As in linkNew, arr[0] must hold at least three nodes; here only the link node (Nodes[2])
      // is copied back, because the linked object already exists on the caller side.
      XNode piPO = (XNode) arr[0].clone();

      // look up the stored xnode of the object returned at Nodes[1]
      XNode secondObject = getXNode(piPO.Nodes[1].UUID);
      WIModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => "+secondObject.Environment);
      Utilities.DumpXnode(piPO, "Result got back from server", 0);
  
  	  // Only callerNodes[2] is refreshed from the server; callerNodes[1] keeps its node and just
  	  // gains an Environment attribute when it lacks one.
  	  callerNodes[2].setNode(piPO.Nodes[2]);

        if ( callerNodes[1].getAttr("Environment") == null )
        {  
     	  callerNodes[1].addNewAttribute("Environment",secondObject.Environment);
        }
        callerNodes[1].dump();
      WIModelTrace.println("WIModel.linkExisting():  firing WISubObjectAdded with addLink", 4);
     	fireWISubObjectAdded(new WISubObjectAddedEvent(this, callerNodes[0], callerNodes[2], "addLink"));
        
  		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")));
  
      }
      else
      {
    	// failed to add the link
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddLinkFail")));            
        System.out.println("WIModel:  An Error was encountered in linkExisting(): processing has ended!");
      }
  	}
  	catch (Exception e)
  	{
      	CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.linkExisting()");
  	}
  	CommonSupport.hideWaitingCursor();
  }

  //****************************************************************************

  /**
   * Gets all link types for the given caller from the server and adds their
   * translated names to the types table
   * @param caller the caller's node
   * @return the xnodes returned by the server
   */
  public XNode[]  getAllLinkTypes(final WITreeNode caller)
  {
    WIModelTrace.println("++++++++++  WIModel:  getAllLinkTypes  ++++++++++", 5);

    XNode[] 	xNodes = null;
    xNodes = new XNode[1];
    // The caller's xnode is cloned so that setting Type below does not alter the node shown in the
    // tree.
    XNode tmp1 = (XNode) new EnovXNode(caller).xnode.clone();	
    tmp1.Type = "ENOVIA_AFLAction";
    xNodes[0] = tmp1;
  
    Utilities.DumpXnodeSeq(xNodes, " XNodeSeq for sending to the model getAllLinkTypes");

    String[] emptyStrings = new String[0];
    int error_level = 3;
    
    try
    {
      WIModelTrace.println("\n##### WIModel.getAllLinkTypes():  server call linksRef.GetAllTypes");

      ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetAllTypes");
      error_level = 3;
      appCmd.setXNodeSeqParameter("Param0", xNodes);
      
      boolean bServerCommandResult = appCmd.execute();
      ENOVIMessage[] out_messages = new ENOVIMessage[0];
      out_messages = appCmd.getMessages();
      
      if (!bServerCommandResult)
		  {
		    System.out.println("ECW_CWLinksGetAllTypes: error at server");
		  }
		  else try
		  {
		    error_level = appCmd.getIntResult("result");
		    xNodes = appCmd.getXNodeSeqResult("Param0");
		  } 
		  catch (ENOVNoSuchDefinitionException e)
	      {
		    System.out.println(e.getMessage());
		    e.printStackTrace();
	      }
      
      WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+error_level);

      // check for Server Errors
      if (checkForError(error_level, out_messages))
      {
        WIModelTrace.println("[WIModel: linksRef.GetAllTypes]");
        int 	cnt = xNodes.length;
        
        String itemName = "";
        WIModelTrace.println("MAP::: Number of xnodes => "+cnt,5);
        Utilities.DumpXnodeSeq(xNodes, "MAP::: XNodeSeq coming from server");

        for ( int nn = 0; nn < cnt; nn++ )
        {
          for ( int j = 0; j < xNodes[nn].Nodes.length; j++ )
          {
        	// Only nodes at Level 1 are link types; other levels in each returned sequence are
        	// skipped.
        	if ( xNodes[nn].Nodes[j].Level == 1 )
            {
              itemName = xNodes[nn].Nodes[j].Name;
              WIModelTrace.println("MAP::: Nodes[nn].Name => "+itemName,5);
              String [] l1 = new String[1];
              l1[0] = itemName;
        
              // map the symbolic name from the DB into the VPM enovia language
              VPMNLSUtils.translateAlias ( l1 );
        
              WIModelTrace.println("MAP::: l1[0] => "+l1[0],5);
              String theKeyVal = l1[0];
              WIModelTrace.println("MAP::: theKeyVal => "+theKeyVal,5);
              // Hashtable.contains tests values, not keys; it still works as a duplicate check
              // here because every entry is stored with the same string as key and value.
              if ( typesTable.contains(theKeyVal)  )
                continue;
              WIModelTrace.println("MAP::: theKeyVal "+theKeyVal+" not in types table ",5);
              // typesTable is only ever assigned null in the shown code, so it must be set up
              // elsewhere before this method runs.
              typesTable.put(theKeyVal,theKeyVal);
            }
          } 
        }
      } 
      else
        System.out.println("WIModel:  An Error was encountered in getAllLinkTypes(): processing has ended!");
    }
    catch (Exception e)
    {
      CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getAllLinkTypes()");
    }
    // When the server reports a failure or the results cannot be read, the one-element request
    // sequence built above is returned instead of the server's answer.
    return xNodes;
  }

  //****************************************************************************
  /**
   * Get the links to the given object, fires a WISubObjectsRetrievedEvent
   * supported calls:
   * @param  callerNodes[0] - the caller's xnode
   */
  public void getChildLinks(final WITreeNode[] callerNodes)
  {
  	WIModelTrace.println("++++++++++  WIModel:  getChildLinks  ++++++++++", 5);
  
  	XNode[] 	xNodes = null;
    xNodes = new XNode[1];

    // The clone keeps callerNodes[0] unchanged while the copy sent to the server is typed as an
    // ENOVIA_AFLAction.
    XNode tmp1 = (XNode) new EnovXNode(callerNodes[0]).xnode.clone();	
    tmp1.Type = "ENOVIA_AFLAction";
    xNodes[0] = tmp1;
  	
    Utilities.DumpXnodeSeq(xNodes, " XNodeSeq for sending to the model getChildLinks");
    
    String[] emptyStrings = new String[0];
  	int error_level = 3;
    
    CommonSupport.showWaitingCursor();
    WIModelTrace.println("WIModel.getChildLinks():  firing WIStatusEvent", 4);
    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingLinks")));
    try
    {
      WIModelTrace.println("\n##### WIModel.getChildLinks():  server call linksRef.GetChildren");
  
      long startTime = System.currentTimeMillis();
 
      // The same server command is used by getGraphChildLinks; only the events fired afterwards
      // differ.
      ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
      error_level = 3;
      appCmd.setXNodeSeqParameter("Param0", xNodes);
      
      boolean bServerCommandResult = appCmd.execute();
      ENOVIMessage[] out_messages = new ENOVIMessage[0];
      out_messages = appCmd.getMessages();
      
      if (!bServerCommandResult)
		  {
		    System.out.println("ECW_CWLinksGetChildren: error at server");
		  }
		  else try 
		  {
		    error_level = appCmd.getIntResult("result");
		  	xNodes = appCmd.getXNodeSeqResult("Param0");
		  } 
		  catch (ENOVNoSuchDefinitionException e)
		  {
		    System.out.println(e.getMessage());
		   	e.printStackTrace();
		  }
      
      WIModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-startTime)+": The error level is "+error_level);

      // The reply always carries the caller itself, so a node count of one or less means the
      // object has no links; in that case no retrieved event is fired and only the error check
      // runs.
      if(xNodes[0].Nodes.length>1)
      {
        if (checkForError(error_level, out_messages))
        {
  	  	  WIModelTrace.println("[WIModel: linksRef.GetChildren]");
        
  			fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGotLinks")));
    		
  			WIModelTrace.println("WIModel.getChildLinks():  firing WISubObjectsRetrieved ", 4);
  			fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, xNodes, callerNodes[0], "ENOVIA_AFLLink"));   	
       	   
        } 
        else
          System.out.println("WIModel:  An Error was encountered in getChildLinks(): processing has ended!");
      }
  		else // this is what is run if there are no links to fire...
  		{
  		  WIModelTrace.println("WIModel.getChildLinks - NO LINKS FOUND");
          // With no links, an error is still reported when the server returned one.
          if (!checkForError(error_level, out_messages))
            System.out.println("WIModel:  An Error was encountered in getChildLinks(): processing has ended!");
  		}
    }
    catch (Exception e)
    {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getChildLinks()");
    }
  	CommonSupport.hideWaitingCursor();
  }

  //****************************************************************************
  

  public void getGraphChildLinks(final WITreeNode[] callerNodes) 
  {
  	WIModelTrace.println("++++++++++  WIModel:  getGraphChildLinks  ++++++++++", 5);
  
  	XNode[] 	xNodes = null;
    xNodes = new XNode[1];

    // The caller's xnode is cloned before Type is set, so the tree node itself is not retyped; the
    // server is asked about the caller as an ENOVIA_AFLAction.
    XNode tmp1 = (XNode) new EnovXNode(callerNodes[0]).xnode.clone();	
    tmp1.Type = "ENOVIA_AFLAction";
    xNodes[0] = tmp1;
  	
    Utilities.DumpXnodeSeq(xNodes, " XNodeSeq for sending to the model getGraphChildLinks");
    
    String[] emptyStrings = new String[0];
  	int error_level = 3;
     
    CommonSupport.showWaitingCursor();
    try
    {
      WIModelTrace.println("\n##### WIModel.getGraphChildLinks():  server call linksRef.GetChildren", 5);
  
      long startTime = System.currentTimeMillis();
 
      ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
      error_level = 3;
      appCmd.setXNodeSeqParameter("Param0", xNodes);
      
      boolean bServerCommandResult = appCmd.execute();
      ENOVIMessage[] out_messages = new ENOVIMessage[0];
      out_messages = appCmd.getMessages();
  
      if (!bServerCommandResult)
	  {
	    System.out.println("ECW_CWLinksGetChildren: error at server");
	  }
	  else try 
	  {
	    error_level = appCmd.getIntResult("result");
	  	xNodes = appCmd.getXNodeSeqResult("Param0");
	  } 
	  catch (ENOVNoSuchDefinitionException e)
	  {
	    System.out.println(e.getMessage());
	   	e.printStackTrace();
	  }
      
      WIModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-startTime)+": The error level is "+error_level, 5);

      // check for Server Errors
      if (checkForError(error_level, out_messages))
      {
        WIModelTrace.println("[WIModel: linksRef.GetChildren], 5");
        
    		WIModelTrace.println("WIModel.getGraphChildLinks():  firing WIGraphSubObjectsRetrieved ", 5);
    		// Unlike getChildLinks, the graph event is fired even when the server returns only the
    		// caller with no links, and no status events are sent.
    		fireWIGraphSubObjectsRetrieved(new WIGraphSubObjectsRetrievedEvent(this, xNodes, callerNodes[0], "ENOVIA_AFLLink"));
      }
      else
        System.out.println("WIModel:  An Error was encountered in getGraphChildLinks(): processing has ended!");
    }
    catch (Exception e)
    {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getGraphChildLinks()");
    }
   
    CommonSupport.hideWaitingCursor();
  }

}
