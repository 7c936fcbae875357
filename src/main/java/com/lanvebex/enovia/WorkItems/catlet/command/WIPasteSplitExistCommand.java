/*
 * Pastes clipboard nodes into the work-item tree and then lets the user pick an existing work item
 * through a search dialog. The clipboard holds either one XNode or a sequence of them. When the
 * tree's current node is the root, each pasted node is looked up in the model, rebuilt as an
 * "ENOVIA_AFLAction" tree node, and stored as the tree sub-model's copy node. start runs the paste
 * first and then opens a single-selection search dialog. okModification reloads the tree with the
 * chosen result and fires a "saveWISplitExist" event to the listeners that initialize registered.
 * getListOfTypes supplies the action types the search offers.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;

public class WIPasteSplitExistCommand extends AddObjectCommand implements ClipboardOwner
{
	
	private WITreeNode currentNode = null;
	private Trace WITrace = Trace.getInstance("ActionTrace");
	private Vector _listeners = null;
	private EventListenerList listenerList = null;
	WITreeNode currentWI = null;
	private WICATlet wiCATlet;


	/**
	 * Creates the listener list and then registers the master CATlet on it;
	 * addWICommandEventListener and fireWICommandEvent use this list, so this must run before
	 * either.
	 */
	public void initialize()
  	{
    	super.initialize();

     	WITrace.println("********** WIPasteSplitExistCommand.initialize() **********",5);
     	WICATlet catlet = (WICATlet)getMasterCATlet();
     	listenerList = new EventListenerList();
	 	addWICommandEventListener(catlet);
  	}


	/**
	 * The single-node flavor is tested first, so a transferable that supports both flavors is
	 * handled as one node. Each node is handed to pasteToFolder with the tree's current node and
	 * current work item. The UNSELECTED event in the finally block fires on every path, including
	 * the early return at the outer catch.
	 */
	public void doCommand() 
	{
    
	  WITrace.println("++++++++++  WIPasteSplitExistCommand:  doCommand ++++++++++",5);
	  // Kept in a field so okModification can reload the tree; start calls this method before
	  // showing the dialog, so the field is set before OK is handled.
	  wiCATlet = (WICATlet)getMasterCATlet();
      final Transferable t = VPMClipboard.clipboard.getContents( this );
      WITrace.println("[WIPasteSplitExistCommand: PASTE fetched ["+t+"] from clipboard]");
      Object contents = null;
      
      try
	  {
	  	if ( t != null )	
        {
        	WICATlet wiCatlet = (WICATlet)getMasterCATlet();
        	WITreeSubModel treeMdl = null;
        	if (wiCatlet != null)
        	{
        		treeMdl = (WITreeSubModel) wiCatlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        	}

        	WITreeNode node = null;  
        	if(treeMdl != null)
		    {
		    	node = treeMdl.getCurrentNode();
		    }
        
        	WITreeNode curNode = treeMdl.getCurrentWi();
		    WITreeNode[] nodes = null;
		    XNode xnode = null;
        	XNode[] xnodes = null; 
        	if (t.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
        	{
        		// Single node on the clipboard
        		XNodeFlavor[] xnodeFlav = new XNodeFlavor[1];
        		WITrace.println("xnode flavor supported");   
            	try 
            	{
            		contents = t.getTransferData(VPMDatasFlavor.XnodeFlavor);
            		WITrace.println("the object is "+ contents);
            		xnodeFlav[0] = (XNodeFlavor)contents;
            		xnodes = new XNode[1];
            		xnodes[0] = Utilities.convertXNodeFlavorToXNode(xnodeFlav[0]);
            		
            		// A failure in conversion or in the paste is logged here and not rethrown, so
            		// the outer catch does not see it.
            		pasteToFolder(node,xnodes[0], wiCatlet, curNode) ;
        		}
        		catch(Exception ex)
        		{
        	  		WITrace.println("could not get xnode, exception");
        	  		ex.printStackTrace();
            	}
        	}
        	else if (t.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) 
        	{
        		// Several nodes on the clipboard
        		WITrace.println("xnodeseq flavor supported");   
            	try 
            	{
            		contents = t.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
            		WITrace.println("the object is "+ contents);
            		XNodeFlavor[] xnodesFlav = (XNodeFlavor[]) contents;
            		xnodes = new XNode[xnodesFlav.length];
            		// Nodes are converted and pasted in order inside one try, so an exception
            		// stops the rest: with three flavors and a failure at index 1, only index 0 is
            		// pasted. Each paste replaces the sub-model's copy node, so after the loop the
            		// copy node comes from the last node that the model resolved.
            		for (int i = 0; i < xnodesFlav.length; i++)
         			{
            			xnodes[i] = Utilities.convertXNodeFlavorToXNode(xnodesFlav[i]);
            			pasteToFolder(node, xnodes[i], wiCatlet, curNode);
            		}     
        		}
        		catch(Exception ex)
        		{
        	  		WITrace.println("could not get xnodeseq, exception");
        	  		ex.printStackTrace();
            	}
        	}  
    	} 
    }
    catch(Exception e)
    {
    	return;
    }
    finally
    {
    	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED) );
    }
  }


	/**
	 * Does nothing unless the current node's type is exactly "WI_TREE_ROOT".
	 */
	public void pasteToFolder(WITreeNode curNode, XNode copyXnode, WICATlet wiCatlet, WITreeNode curWiNode)
	{
	  WITrace.println("++++++++++  WIPasteSplitExistCommand:  pasteToFolder ++++++++++",5);
	  WITrace.println("++++++++++  pasteToFolder  CurNode.TYpe:"+curNode.getType() );
	  final String curNodeType = curNode.getType();

	  if (curNodeType.equals("WI_TREE_ROOT"))
	  {
    	doActionPastefromOther(copyXnode, wiCatlet, curWiNode);
	  }
	}

	/**
	 * Resolves the pasted node through the model by the UUID of its first path element and returns
	 * with no change if the model has no match. The new tree node takes node, UUID, ref, derived
	 * type and name from the last element of the resolved node's path, then becomes the
	 * sub-model's copy node and replaces any earlier one.
	 */
	private void doActionPastefromOther(XNode selXNode, WICATlet wiCatlet, WITreeNode currentWi)
	{
	    WITreeNode curNode = new WITreeNode("ENOVIA_AFLAction");

	    WIModel wiModel = (WIModel) (Object) wiCatlet.getModel();
	    
	    XNode curXNode = wiModel.getXNode(selXNode.Nodes[0].UUID);
	    
	    if(curXNode ==null)
	    	return;

	    WITrace.println ("MAP::::curXNode environment is => " + curXNode.Environment);
	    
	    curNode.setNode(curXNode.Nodes[curXNode.Nodes.length - 1]);
	    
	    // Environment is added from the resolved XNode only when setNode did not already supply
	    // it.
	    if (curNode.getAttr("Environment")==null)
	    	curNode.addNewAttribute("Environment", curXNode.Environment);
	    
	    curNode.dump();
	    
	    WITrace.println ("type is "+curXNode.Type);
	    curNode.setUUID(curXNode.Nodes[curXNode.Nodes.length -1].UUID);
	    curNode.setRef(curXNode.Nodes[curXNode.Nodes.length -1].Ref);
	    
	    String DType = curXNode.Nodes[curXNode.Nodes.length -1].DerivedType;
	    // Falls back to the plain type when DerivedType is null or empty; for example DerivedType
	    // "" with Type "T" sets derived type "T".
	    if (DType==null || "".equals(DType) ){
	    	curNode.setDerivedType(curXNode.Nodes[curXNode.Nodes.length -1].Type);
	    	WITrace.println("**VBP Derived type is Null" + curXNode.Nodes[curXNode.Nodes.length -1].Type);
	    }
	    else {
	    	curNode.setDerivedType(curXNode.Nodes[curXNode.Nodes.length -1].DerivedType);
	    	WITrace.println("**VBP Derrived type in Paste is: " + curXNode.Nodes[curXNode.Nodes.length -1].Type);
	    }
	    curNode.setName(curXNode.Nodes[curXNode.Nodes.length -1].Name);
	    WITreeSubModel sub = (WITreeSubModel) wiCatlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
	    sub.setWiCopyNode(curNode);
	   	    
	}


	/**
	 * Left empty, so losing clipboard ownership has no effect on this command.
	 */
	public void lostOwnership( Clipboard c, Transferable t ) 
	{ 
	}


	/**
	 * Gathers the real types of basic type "ENOVIA_AFLAction" for every environment, in
	 * environment order and then type order, and appends "ENOVIA_AFLBaseAction". For example,
	 * environments A and B with types [x] and [y, z] give [x, y, z, ENOVIA_AFLBaseAction].
	 * Duplicates are kept; null environment or type lists add nothing, so the result holds at
	 * least the base action.
	 */
	public String[] getListOfTypes()
	{
		WITrace.println("********** WIPasteSplitExistCommand.getListOfTypes() **********",5);
	     
	     String types[] = null;
	     
	     int noOfAllRealTypes = 0;
	     Vector vctAllRealTypes = new Vector();
	     ENOVTypesManager typesManager = new ENOVTypesManager();
	     String environments[] = typesManager.getListOfEnvironmentsFromBasicType("ENOVIA_AFLAction");
	     
	     if (environments!=null)
	     {
	       int length = environments.length;
	       WITrace.println ("MAP::::Number of Environments => " + length);

	       for (int i = 0; i < length; i++)
	       {
	    	   WITrace.println ("MAP::::List of Environment["+i+"]" + " => " +environments[i]);
	       }
		   		
	       for (int i = 0; i < length; i++)
	       {	       
		       String[] realTypes = typesManager.getListOfRealTypesFromBasicTypeAndEnvironment(environments[i], "ENOVIA_AFLAction");
			   
			   if (realTypes!=null)
			   {
				   int realTypeLength = realTypes.length;
				   for (int j = 0; j < realTypeLength; j++)
				   {
				      WITrace.println ("MAP::::Real Types ["+(j)+"]" + " => " +realTypes[j]);
					  vctAllRealTypes.addElement(realTypes[j]);
				   }
			   }
		   }
		   
		   // The count stays 0 when nothing was collected, which yields an empty array before the
		   // base action is appended.
		   if (!vctAllRealTypes.isEmpty())
         	   noOfAllRealTypes = vctAllRealTypes.size();
	     }
	     
	     WITrace.println ("MAP::::Number of types => " + noOfAllRealTypes);
	     
	     types = new String[noOfAllRealTypes];
	     
	     for (int counter = 0; counter < noOfAllRealTypes; counter++)
	     {
	  	    types[counter] = (String)vctAllRealTypes.elementAt(counter);
	     
		   	WITrace.println ("MAP::::All Types ["+(counter)+"]" + " => " +types[counter]);
	     }
    
    	return addBaseAction(types);
	}


	/**
	 * Only the first search result is used, and the selection mode set in start allows just one.
	 * The last element of its path becomes the selected work item, the tree is reloaded with that
	 * one result, and the event carries the item as both of its node arguments. An empty selection
	 * reloads nothing and fires nothing.
	 */
	public void okModification()
	{
		WITrace.println("********** WIPasteSplitExistCommand.okModification() **********",5);
		

		Vector vecSelection = sd.srchCtrl.getSelection();
		WITreeNode selectedWI = null;
		
		if (vecSelection.size() > 0)
		{
			XNode nodes = (XNode) vecSelection.elementAt(0);
		    int arrayLen = nodes.Nodes.length;
		    selectedWI = new WITreeNode(nodes.Nodes[arrayLen - 1]);
			
		    XNode[] xNodeList = new XNode[1];
			xNodeList[0] = nodes;
			
			wiCATlet.reloadTreewithSrchResult(xNodeList);
			
			WICommandEvent wicommandevent = new WICommandEvent(this, selectedWI, selectedWI, "saveWISplitExist");
		    fireWICommandEvent(wicommandevent);
		}
      
		if (selectedWI == null)
			WITrace.println("WI is null");
    }
    
    
  	public String getTitle()
  	{
  		WITrace.println("********** WIPasteSplitExistCommand.getTitle() **********",5);
  		return EnoviaLanguage.WorkItemsRB.getString("WISearchPanelTitle");
  	}
    

    public JPanel defineTopPanel()
 	{
 		return null;
 	}
 	
 	
  	/**
  	 * The paste runs first, which also sets wiCATlet; the search setup and single selection mode
  	 * follow, and the dialog is shown last.
  	 */
  	public void start()
 	{		
 		doCommand();
	    setSearch();	
		sd.srchCtrl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	
		showDialog();
 	}
 	
  	
  	/**
  	 * Hides the dialog and detaches this command from its OK and Cancel buttons; with no dialog it
  	 * does nothing.
  	 */
  	public void stop()
  	{
  		WITrace.println("********** WIPasteSplitExistCommand.stop() **********",5);
		if (sd != null)
		{
			sd.setVisible(false);
			sd.OKButton.removeActionListener(this);
			sd.CancelButton.removeActionListener(this);		
		}
  	}



  	/**
  	 * EventListenerList stores alternating class and listener entries. The loop walks backward two
  	 * at a time, so listeners run in reverse order of registration, and only
  	 * WICommandEventListener entries receive the event.
  	 */
  	protected void fireWICommandEvent(WICommandEvent event) 
	{
  	       WITrace.println("++++++++++ WIPasteSplitExistCommand:  fireWICommandEventListener() ++++++++++",5);
  	       Object[] listeners = listenerList.getListenerList();
  	       // The list holds (class, listener) pairs
  	       for (int i = listeners.length - 2; i >= 0; i -= 2)
		   {
  	           if ( listeners[i] == WICommandEventListener.class)
			   {
  	                ((WICommandEventListener)listeners[i+1]).wiCommandPerformed(event);
  	           }
  	       }
  	 }


	/**
	 * Needs the list that initialize creates.
	 */
	public synchronized void addWICommandEventListener(WICommandEventListener listener)
        {
  	       WITrace.println("++++++++++ WIPasteSplitExistCommand:  addWICommandEventListener() ++++++++++",5);
  	       listenerList.add(WICommandEventListener.class, listener);
  	 }



	/**
	 * Always reports false.
	 */
	public boolean isDeletable() {
		WITrace.println("********** WIPasteSplitExistCommand.isDeletable() **********",5);
		boolean deletable = false;
		return deletable;
	}

	/**
	 * Copies the types and appends "ENOVIA_AFLBaseAction" as the last element: ["a", "b"] becomes
	 * ["a", "b", "ENOVIA_AFLBaseAction"], and an empty input becomes a single-element array.
	 */
	private String[] addBaseAction(String[] types) {

		int arrayLength = types.length + 1;
		String[] newType = new String[arrayLength];
		for (int i = 0; i < types.length; i++) {
			newType[i] = types[i];
		}
		newType[arrayLength - 1] = "ENOVIA_AFLBaseAction";
		return newType;
	}
}
