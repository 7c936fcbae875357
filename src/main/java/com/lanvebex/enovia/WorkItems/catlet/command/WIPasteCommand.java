/*
 * Handles a paste into the work item tree. It reads the shared clipboard, checks which kind of
 * folder node is selected, and sends the copied objects to a handler. Each handler builds new tree
 * nodes and asks the work item model to save them as attachments, affected objects, configured
 * views, actions or links. doCommand picks the route from the clipboard flavor (single node, node
 * sequence or configured product class) and the selected node's type, while pasteToFolder routes
 * one node by folder type. The link and affected-object handlers open modal dialogs to pick a
 * type, and an empty or cancelled choice stops that paste.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.datatransfer.WIXNodeFlavor;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.util.WIAffObjPasteOptionDialog;
import com.lanvebex.enovia.WorkItems.catlet.util.WITypeLinkStorageArray;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

/**
 * Implements ClipboardOwner so the command itself can be passed as the requester when it reads the
 * clipboard.
 */
public class WIPasteCommand extends WICommand implements ClipboardOwner {
	
    /**
     * Shared by every handler below for diagnostic output; the two-argument println calls also
     * pass a level, here always 5.
     */
    private Trace WITrace = Trace.getInstance("ActionTrace");
    
	/**
	 * No setup is needed; the catlet, model and selection are all read at paste time.
	 */
	public WIPasteCommand() {
		
	}
	
	 /**
	  * Chooses a paste route from the clipboard flavor and the selected folder type. The flavors
	  * are tested in a fixed order: single XNode first, then XNode sequence, then configured
	  * product class, and the first supported one wins. Failures inside a route are traced and
	  * swallowed, so a paste never propagates an exception to the caller.
	  */
	 public void doCommand() {
		 WITrace.println("++++++++++  WIPasteCommand:  doCommand ++++++++++", 5);
		 // The shared VPM clipboard is read, not the system clipboard; null means nothing has been
		 // copied, and then only the finally block runs.
		 Transferable contents = VPMClipboard.clipboard.getContents(this); 
		 WITrace.println("[WIPasteCommand: PASTE fetched [" + contents + "] from clipboard]");
		 try {
		 	if (contents != null) {
		 		// The master catlet gives access to the tree sub-model, the views and the work
		 		// item model that the handlers save through.
		 		WICATlet tlet = (WICATlet) getMasterCATlet();

		 		WITreeSubModel subModel = null;
		 		if (tlet != null)
		 			subModel = (WITreeSubModel) tlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");

		 		WITreeNode currentNode = null;
		 		if(subModel != null)
		 			currentNode = subModel.getCurrentNode();
		 		
		 		// The current work item is the parent under which every pasted object is tied; it
		 		// is passed to all handlers as the target.
		 		WITreeNode currentWI = subModel.getCurrentWi();

				productClass configCCObj = null;
				Object obj = null;		 		

		 		// Read once per paste; when it is set, link folders and attachment folders take
		 		// the multi-node routes instead of the per-node pasteToFolder route.
		 		boolean isActionEditorPCSFunActivated = ENOVServerFlags.isActionEditorPCSFunActivated();
		 		
		 		// The selected node's type names the folder being pasted into, such as
		 		// "WI_LINK_ROOT" or "WI_AFF_OBJ_ROOT", and decides the handler.
		 		String nodeType = currentNode.getType();
		 		boolean isLinkFolder = false;
		 		if(nodeType.equals("WI_LINK_ROOT")){
		 			isLinkFolder = true;
		 		}
		 		boolean isAffObjFolder = false;
		 		if(!isLinkFolder && nodeType.equals("WI_AFF_OBJ_ROOT")){
		 			isAffObjFolder = true;
		 		}
		 		
		 		// A single copied node is wrapped in one-element arrays so the same multi-node
		 		// handlers serve both single and multiple pastes.
		 		if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)){
		 			XNodeFlavor[] copySelectedObjXNodeFlavor = new XNodeFlavor[1];
		 			WITrace.println("xnode flavor supported");
		 			try {
		 				obj = contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
		 				WITrace.println("the object is " + obj);
		 				XNode[] copySelectedObjXNode = new XNode[1];
		 				copySelectedObjXNodeFlavor[0] = (XNodeFlavor)obj; 
		 				if(isActionEditorPCSFunActivated && isLinkFolder){
		 					// Here the flavor is expected to be a WIXNodeFlavor. Any other flavor
		 					// class raises a ClassCastException, which the catch below only
		 					// traces.
		 					copySelectedObjXNode[0] = ((WIXNodeFlavor)copySelectedObjXNodeFlavor[0]).getWIXNode();
		 				}else{
		 					copySelectedObjXNode[0] = Utilities.convertXNodeFlavorToXNode(copySelectedObjXNodeFlavor[0]);
		 				}
		 				
		 				if (isAffObjFolder)
		 				{
		 					// Passing true disables the "yes to all" choice in the dialog, since
		 					// there is only one object to type.
		 					doMultipleAffPastefromOther(currentNode,copySelectedObjXNode, tlet, currentWI,true);
		 				}
		 				else if(isActionEditorPCSFunActivated && isLinkFolder){
		 					pasteMultiLinksToFolder(tlet,copySelectedObjXNode, currentWI);	
		 				}
		 				else
		 				{
		 					// Every other folder type, and link folders when the flag is off, go
		 					// through pasteToFolder, which dispatches on the node type again.
		 					pasteToFolder(currentNode,copySelectedObjXNode[0], tlet, currentWI);
		 				}
		 			} catch (Exception e) {
		 				WITrace.println("could not get xnode, exception");
		 				e.printStackTrace();
		 			}
		 		} else if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)){
		 			WITrace.println("xnodeseq flavor supported");
		 			try {
		 				//get all xnodes
		 				obj = contents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
		 				WITrace.println("the object is " + obj);
		 				// The sequence flavor is expected to deliver an XNodeFlavor array; its
		 				// length sizes the converted XNode array.
		 				XNodeFlavor[] copySelectedObjXNodeFlavors = (XNodeFlavor[]) obj;
		 				XNode[] copySelectedObjXNodes = new XNode[copySelectedObjXNodeFlavors.length] ;

		 				// Paste affected objects - Begin

		 				if (isAffObjFolder)
		 				{
		 					// Converts every flavor before the dialog loop starts, so the
		 					// affected-object handler gets the full list in one call.
		 					for (int i = 0; i < copySelectedObjXNodeFlavors.length; i++) {
		 						copySelectedObjXNodes[i] = Utilities.convertXNodeFlavorToXNode(copySelectedObjXNodeFlavors[i]);
		 					}
		 					// False keeps the "yes to all" choice available, so one answer can
		 					// apply to the remaining objects.
		 					doMultipleAffPastefromOther(currentNode,copySelectedObjXNodes, tlet, currentWI,false);
		 				}

		 				// Paste affected objects - End
		 				else if(isActionEditorPCSFunActivated && nodeType.equals("WI_ATTACH_ROOT")){

		 					for (int i = 0; i < copySelectedObjXNodeFlavors.length; i++) {
		 						copySelectedObjXNodes[i] = Utilities.convertXNodeFlavorToXNode(copySelectedObjXNodeFlavors[i]);
		 					}

		 					// All attachments go to the model in a single addAttachments call,
		 					// instead of one call per node.
		 					doAttachPastefromOther(tlet,copySelectedObjXNodes, currentWI);
		 				}// Paste Link - Begin
		 				else if(isActionEditorPCSFunActivated && isLinkFolder){

		 					for (int i = 0; i < copySelectedObjXNodeFlavors.length; i++) {
		 						// Link pastes use the WI node carried by the flavor directly, with
		 						// no conversion step.
		 						copySelectedObjXNodes[i] = ((WIXNodeFlavor)copySelectedObjXNodeFlavors[i]).getWIXNode();
		 					}

		 					pasteMultiLinksToFolder(tlet,copySelectedObjXNodes, currentWI);


		 				}
		 				// Paste Link - End
		 				else{
		 					// Without a specific multi-node route, each node is converted and
		 					// pasted on its own. For example, three nodes dropped on
		 					// "WI_ATTACH_ROOT" with the flag off give three separate
		 					// addAttachments calls.
		 					for (int i = 0; i < copySelectedObjXNodeFlavors.length; i++) {
		 						copySelectedObjXNodes[i] = Utilities.convertXNodeFlavorToXNode(copySelectedObjXNodeFlavors[i]);
		 						pasteToFolder(currentNode,copySelectedObjXNodes[i], tlet, currentWI);
		 					}
		 				}
		 				
		 			} catch (Exception e) {
		 				// An exception here stops the rest of the sequence; nodes already pasted
		 				// in the loop above stay pasted.
		 				WITrace.println("could not get xnodeseq, exception");
		 				e.printStackTrace();
		 			}
		 		}else if(contents.isDataFlavorSupported(VPMDatasFlavor.configuratedPRCFlavor)){
		 			
		 			WITrace.println("configuratedPRCFlavor flavor supported");
		 			try {
		 			  // A configured product class yields its own XNode, which is then pasted as a
		 			  // single node by folder type.
		 			  configCCObj = (productClass)(contents.getTransferData(VPMDatasFlavor.configuratedPRCFlavor));
		 			  XNode[] copySelectedObjXNode = new XNode[1];
		 			  copySelectedObjXNode[0] = configCCObj.getXNode(); 
		 			  pasteToFolder(currentNode,copySelectedObjXNode[0], tlet, currentWI);
		 			}catch(Exception e){
		 				WITrace.println("could not get configuratedPRC, exception");
		 				e.printStackTrace();
		 			}
		 		}
		 	}
		 }
		 catch(Exception e)
		 {
		 }
		 finally
		 {
		 	// Fired in every case, including empty clipboard and failure, so the command is always
		 	// reported as unselected once the paste ends.
		 	fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED)); 
		 }
	}
	 
	/**
	 * Dispatches one node on the type of the selected folder. A folder type that matches no branch
	 * is ignored, so nothing is pasted.
	 */
	public void pasteToFolder(WITreeNode CurNode, XNode copySelectedObjXNode, WICATlet tlet, WITreeNode currentWi){
	    WITrace.println("++++++++++  WIPasteCommand:  pasteToFolder ++++++++++", 5);
		WITrace.println("++++++++++  pasteToFolder  CurNode.TYpe:" + CurNode.getType());
		String CurType = CurNode.getType();
		
		// individual paste operations
		if (CurType.equals("WI_ATTACH_ROOT")){
			doAttachPastefromOther(copySelectedObjXNode, tlet, currentWi);
		}
		else if (CurType.equals("WI_AFF_OBJ_ROOT"))
		{
			// While the affected-object folder is not yet populated, its existing children are
			// cleared. The removal is reported to the tree sub-model as the single child at index
			// 0, so the view drops it before the new object is added.
			if(!CurNode.isPopulated() && CurType.equals("WI_AFF_OBJ_ROOT")){
				if(CurNode.getChildCount() > 0){
					WITreeNode loadingNode = (WITreeNode) CurNode.getChildAt(0);
					CurNode.removeAllChildren();
					WITreeSubModel subModel = (WITreeSubModel) tlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
					subModel.nodesWereRemoved(CurNode, new int[] {0}, new WITreeNode[] {loadingNode});
				}
			}
			doAffectedPastefromOther(copySelectedObjXNode, tlet, currentWi);
		}
		else if (CurType.equals("WI_ASSO_PROD_ROOT"))
		{
			doCVPastefromOther(copySelectedObjXNode, tlet, currentWi);
		}
		else if (CurNode.getType().equals("WI_TREE_ROOT")) {
			// paste Action

			doActionPastefromOther(copySelectedObjXNode, tlet, currentWi);
		}
		else if (CurNode.getType().equals("WI_LINK_ROOT")){
			doLinkPastefromOther(copySelectedObjXNode, tlet, currentWi);
		}

	}
	
	/**
	 * Turns a copied node into an action copy. It looks up the full XNode in the model by the UUID
	 * of its first Node and quietly does nothing if the model has none. It then fills an
	 * "ENOVIA_AFLAction" tree node from the last Node entry and hands it to the sub-model and to
	 * listeners.
	 */
	private void doActionPastefromOther(XNode copySelectedObjXNode, WICATlet tlet, WITreeNode currentWi){
		
            WITreeNode actionCopyNode = new WITreeNode("ENOVIA_AFLAction");
			XNode newChild = ((WIModel)tlet.getModel()).getXNode(copySelectedObjXNode.Nodes[0].UUID);
			if(newChild == null)
				return;
        	WITrace.println("MAP::::curXNode environment is => "+newChild.Environment);
            // The last element of Nodes is the object itself; all later fields, including UUID,
            // Ref, type and name, are taken from that same entry.
            actionCopyNode.setNode(newChild.Nodes[newChild.Nodes.length - 1]);
			// Environment is added only when setNode did not already supply it, so an existing
			// value is never overwritten.
			if(actionCopyNode.getAttr("Environment") == null )
			{
				actionCopyNode.addNewAttribute("Environment", newChild.Environment);
			}
			actionCopyNode.dump();
            WITrace.println("type is " + newChild.Type);
    		actionCopyNode.setUUID(newChild.Nodes[newChild.Nodes.length - 1].UUID);
    	    actionCopyNode.setRef(newChild.Nodes[newChild.Nodes.length - 1].Ref);   
    	    
    	  // use the node's derived type if it has one, otherwise its type
    	  String derivedType = newChild.Nodes[newChild.Nodes.length - 1].DerivedType;
    	  // For example, a Node with DerivedType "" or null and a set Type gets its Type stored as
    	  // the derived type.
    	  if(!(derivedType == null || "".equals(derivedType) )){
    		actionCopyNode.setDerivedType(newChild.Nodes[newChild.Nodes.length - 1].DerivedType); 
    		WITrace.println("**ACT Derrived type in Paste is: "+ newChild.Nodes[newChild.Nodes.length - 1].Type);
    	  }else { 	    	 	
    	 		actionCopyNode.setDerivedType(newChild.Nodes[newChild.Nodes.length - 1].Type);
    	 		WITrace.println("**ACT Derived type is Null"+ newChild.Nodes[newChild.Nodes.length - 1].Type);
    	  }		
   
            actionCopyNode.setName(newChild.Nodes[newChild.Nodes.length - 1].Name);
            
            ((WITreeSubModel)tlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel")).setWiCopyNode(actionCopyNode) ;
            // The copy node is stored on the sub-model before the "createWICopy" event fires, so
            // listeners can read it from there; the node is passed as both source and target of
            // the event.
            fireWICommandEvent(new WICommandEvent(this, actionCopyNode, actionCopyNode, "createWICopy"));
	}
	
	/**
	 * Paste and tie simultaneously multiple selected links
	 * @param tlet main catlet
	 * @param pastedNodes array of xnode represented links to be pasted
	 * @param targetNode tree node under which the links are pasted
	 */
	private void pasteMultiLinksToFolder(WICATlet tlet, XNode[] pastedNodes, WITreeNode targetNode)
	{
		// The paste is all or nothing: each link is first given a type through a dialog, and only
		// when every link has one is the whole array saved. A link with no allowed type, or a
		// dialog with no choice, returns before anything is saved.
		int nbLink = pastedNodes.length;
		WITreeNode[] linksToTie = new WITreeNode[nbLink];
		XNode aPastedNode = null;
		WITreeNode aCopyLinkNode = null;
		
		// Get relationship table loaded from database
		WITypeLinkStorageArray relArray = ((WITypeLinkStorageArray) null);
		
		// The notebook view supplies the types table used to turn entity type names into the
		// aliases the relationship table is keyed on.
		WINtbkView wiNTBView = (WINtbkView) tlet.getSubView(classForName("com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView"));
		
        // get target type in order to map it with its link type derivation
		String aTargetType = null;
        
        // for each pasted links, we pop-up a dialog and get fill the array containing the links to tie
		for (int i=0; i< nbLink; i++){
			
			// initialize return value of the pop-up dialog with empty string
			String derivedType = "";
			
			aPastedNode = pastedNodes[i];
			// Wraps a clone of the pasted link's last Node entry, so the derived type chosen below
			// is set on the new tree node.
			aCopyLinkNode = new WITreeNode((Node) aPastedNode.Nodes[aPastedNode.Nodes.length-1].clone());
			
	        // The relationship table is cached on the catlet. When it is absent, it is loaded
	        // through fillWiLinkTypes using the current link node.
	        if(tlet.theRelArray == null)
				relArray = tlet.fillWiLinkTypes(aCopyLinkNode);
	        else
	        	relArray = tlet.theRelArray;
	        	
	        String derivedTypeSource = Utilities.entityToAlias(wiNTBView.getTypesTable(), aCopyLinkNode.getDerivedType());
	        
	        // The target alias depends only on targetNode, so it is computed on the first pass and
	        // reused for later links.
	        if (aTargetType == null)
	        	aTargetType = Utilities.entityToAlias(wiNTBView.getTypesTable(), targetNode.getDerivedType());
	        
	        // Asks which link types may join the target type and this link's source type; the
	        // target alias is the first argument.
	        Vector aTypeVect = relArray.getlinkTypes(aTargetType, derivedTypeSource);;
	      
            // remove options: no cancellation and supersedence links
            aTypeVect.removeElement("AFLCancelLink");
            aTypeVect.removeElement("AFLSupersedeLink");
              
            // An empty list stops the whole paste. For example, with three links where the second
            // has no allowed type, none of the three is saved.
            if (aTypeVect.size() == 0) { // cannot link
                // message
                CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("LinkNotSupported"));
                return ; 
            }
            else{
                String[] types = new String[aTypeVect.size()];
                aTypeVect.copyInto(types);
               
                // PopUp Link Type Selection Dialog
                // return aType which contains selected link type
                derivedType = selectLinkTypePopUp(aPastedNode.Name, types);

                // An empty string comes back for a closed dialog or an unmapped choice; it ends
                // the paste with nothing saved.
                if (derivedType.equals("")){
                           return;
                }
                else{
                    aCopyLinkNode.setDerivedType(derivedType);
                    // Filled in order, so index i matches pastedNodes[i]; after a complete loop
                    // every slot is set.
                    linksToTie[i] = aCopyLinkNode;
                }
                
                // as soon as at least a derive type is no vailable, the paste link is prevented
                
            }
 
		}
       
        try{
        	// All links are saved in one call under the target node. A failure is only traced, and
        	// no message is shown to the user.
        	tlet.getWIModel().saveLinksFromPaste2(targetNode, linksToTie);
        }
        catch(Exception e){
        	WITrace.println("++++++++++  WIPasteCommand:  link failed, Exception ++++++++++", 5);
        }
      			
	}
	
	/**
	 * Single-link paste. It reloads the copied object from the model by its first Node's UUID and
	 * quietly stops if the model has none. After the user picks a type, the link is saved under
	 * the current work item.
	 */
	private void doLinkPastefromOther(XNode copySelectedObjXNode, WICATlet tlet, WITreeNode currentWi){
		XNode newChildObj = ((WIModel)tlet.getModel()).getXNode(copySelectedObjXNode.Nodes[0].UUID);
		if(newChildObj == null)
		{
			return;
		}
		WITreeNode linkCopyNode = new WITreeNode((Node) newChildObj.Nodes[newChildObj.Nodes.length-1].clone());
			Vector linkTypes;
			String aType=null; 

	        // Uses the same cached relationship table as the multi-link path, loading it from this
	        // link on first use.
	        WITypeLinkStorageArray relArray = ((WITypeLinkStorageArray) null);
			if (tlet.theRelArray == null)
	        	relArray = tlet.fillWiLinkTypes(linkCopyNode);
			 else
	  	        	relArray = tlet.theRelArray;

			WINtbkView wiNTBView = (WINtbkView) tlet.getSubView(classForName("com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView"));
	        // The work item's derived type is the target and the copied link's derived type is the
	        // source; both are turned into aliases first.
	        linkTypes = relArray.getlinkTypes(Utilities.entityToAlias(wiNTBView.getTypesTable(),currentWi.getDerivedType()),
	        		                          Utilities.entityToAlias(wiNTBView.getTypesTable(),linkCopyNode.getDerivedType()));
            // As in the multi-link paste, cancellation and supersedence links are never offered.
            linkTypes.removeElement("AFLCancelLink");
            linkTypes.removeElement("AFLSupersedeLink");            
            if (linkTypes.size() == 0) { // cannot link
                // message
                CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("LinkNotSupported"));
                return ; 
            }
           else {
            String[] types = new String[linkTypes.size()];
            linkTypes.copyInto(types);

                // PopUp Link Type Selection Dialog
                // return aType which contains selected link type
                aType = selectLinkTypePopUp(newChildObj.Name, types);

                // With no choice, the derived type is cleared on the local node and nothing is
                // saved.
                if (aType.equals("")){
                	linkCopyNode.setDerivedType("");
                    return;
                 }
                 else{
                     linkCopyNode.setDerivedType(aType);
                 }
        	 }
              try{
            	  WITreeNode[] linkcopyTreeNodes = new WITreeNode[1];
            	  linkcopyTreeNodes[0] = linkCopyNode; 
            	  // The model call takes an array, so the single link is wrapped in a one-element
            	  // array.
            	  tlet.getWIModel().saveLinksFromPaste(currentWi, linkcopyTreeNodes);
            }catch(Exception e){
            	WITrace.println("++++++++++  WIPasteCommand:  link failed, Exception ++++++++++", 5);
            }
      			
	}
	
	/**
	 * Display a pop-up with available link types to be selected for a link
	 * Local method used in paste link which returns a string containing link type
	 * @param pastedObjName object to be tied with link selected at the end
	 * @param types available list of link types
	 * @return String containing link type if the 'Ok' button was pressed
	 */
	private String selectLinkTypePopUp(String pastedObjName, String[] types){
		
        	// Translation for Link types displayed in pop-up
        	for (int i=0; i < types.length; i++)
        		types[i] = EnoviaLanguage.WorkItemsRB.getString(types[i]);
            
        	// The types array is translated in place, so the caller's array now holds display
        	// labels, not resource keys.
        	String[] message = types;
            Object[] options = {EnoviaLanguage.WorkItemsRB.getString("Ok"), EnoviaLanguage.WorkItemsRB.getString("Cancel")};
             
             String prompt =  pastedObjName + " " + EnoviaLanguage.WorkItemsRB.getString("Pastemsg") +"?";
             
             WICATlet tlet = (WICATlet) getMasterCATlet();
             // Opens a modal panel listing the translated types as choices, with Ok and Cancel
             // buttons and the object's name in the prompt and title. It returns the chosen label,
             // or null.
             Object returnValue =  CATJOvalButtonPane.createCATJOvalButtonInputPanel(tlet, 
                     options, 
                     message, 
                     1,
                     1, // item is where Highlanded
                     -1, 
                     prompt,
                     EnoviaLanguage.WorkItemsRB.getString("PasteOption") +" - "+pastedObjName, 
                     null);
             
             // A null result, as when the panel is dismissed, is turned into an empty string,
             // which callers treat as cancel.
             if (returnValue == null)
             {
                 return "" ;
             }
             else {
                 // The chosen label is compared with translated resource keys. For example,
                 // picking the label for "AFLPeer" returns "ENOVIA_AFLPeer". Only "AFLParent" and
                 // "AFLPeer" map to a type, so any other listed type yields an empty string.
                 if(((String)returnValue).equals(EnoviaLanguage.WorkItemsRB.getString("AFLParent"))){
                	 return "ENOVIA_AFLParent";
                }
                
                else if(((String)returnValue).equals(EnoviaLanguage.WorkItemsRB.getString("AFLPeer"))){
                	return "ENOVIA_AFLPeer";
                }
                else  {
                	return "";
                }
           }
	}
	
	/**
	 * Method to a attach pasted workspace objects under the targeted tree node
	 * @param tlet main catlet
	 * @param pasteXNodes array of workspace objects (attach) to be pasted
	 * @param currentWi current work item is the targeted parent node root of attach root
	 */
	private void doAttachPastefromOther(WICATlet tlet, XNode[] pasteXNodes,WITreeNode currentWi)
	{
          WITrace.println("++  WIPasteCommand:  doAttachPastefromOther  ++", 5);
			
          // The model expects the work item at index 0 and the attachments after it. For example,
          // two pasted objects give an array of length 3.
          int nbAttach = pasteXNodes.length;
          WITreeNode nodeArray[] = new WITreeNode[nbAttach + 1];
          nodeArray[0] = currentWi;
          for(int i=1; i< (nbAttach + 1); i++)
    	  {
    		  WITreeNode attachNode=new WITreeNode("ENOVIA_AFLAttachement");
    		  XNode oneXNode = pasteXNodes[i-1];
    		  // For "ENOVIA_VPMDocFile" objects the reference is taken from the second Node entry,
    		  // so such XNodes must hold at least two entries. Other objects use their last entry.
    		  if (oneXNode.Type.equals("ENOVIA_VPMDocFile"))
    		  {
    			  attachNode.setRef(oneXNode.Nodes[1].UUID); 
    		  }
    		  else
    		  {
    			   attachNode.setRef(oneXNode.Nodes[oneXNode.Nodes.length - 1].UUID); 
    		  }
    		  nodeArray[i] = attachNode;
    	  }
          // All attachments are tied to the work item in one model call after the array is
          // complete.
          WITrace.println("[WIPasteCommand: invoking addAttachments on WIModel]");
          ((WIModel)tlet.getModel()).addAttachments(nodeArray);
    
          
	}
	
	/**
	 * Method to a attach a pasted workspace objects under the targeted tree node
	 * @param tlet main catlet
	 * @param copySelectedObjXNode workspace object (attach) to be pasted
	 * @param currentWi current work item is the targeted parent node root of attach root
	 */
	private void doAttachPastefromOther(XNode copySelectedObjXNode, WICATlet tlet, WITreeNode currentWi){
		
    	  // Wraps the single node so one-node and many-node attachment pastes share one code path.
    	  doAttachPastefromOther(tlet,new XNode[]{copySelectedObjXNode},currentWi);
	}
	
	/**
	 * Method to a affected pasted workspace objects under the targeted tree node
	 * @param tlet main catlet
	 * @param CurNode current selected tree node where pasted nodes should be appended
	 * @param copySelectedObjXNode array of xnodes to be pasted
	 * @param currentWi current work item is the targeted parent node root of attach root
	 */
	public void doMultipleAffPastefromOther(WITreeNode CurNode, XNode[] copySelectedObjXNode, WICATlet tlet, WITreeNode currentWi,boolean isSingleAff){

		WITrace.println("++++++++++  WIPasteCommand:  doMultipleAffPastefromOther(XNode[]) ++++++++++", 5);
		String CurType = CurNode.getType();
		
		WITrace.println("doMultipleAffPastefromOther(XNode[])  CurNode.Type:" + CurType, 5);
		// Guards against being called for any folder other than "WI_AFF_OBJ_ROOT"; the paste is
		// then only traced and ignored.
		if(!CurType.equals("WI_AFF_OBJ_ROOT"))
		{
			WITrace.println("doMultipleAffPastefromOther(XNode[])-Wrong type for multi aff obj paste");
			return ;
		}
		
		// Same placeholder clearing as in pasteToFolder, done here because this path does not pass
		// through that method.
		if(!CurNode.isPopulated() && CurType.equals("WI_AFF_OBJ_ROOT")){
        	if(CurNode.getChildCount() > 0){
        		WITreeNode loadingNode = (WITreeNode) CurNode.getChildAt(0);            		
        		CurNode.removeAllChildren();            		
        		WITreeSubModel subModel = (WITreeSubModel) tlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        		subModel.nodesWereRemoved(CurNode, new int[] {0}, new WITreeNode[] {loadingNode});
        	}
        }
		
		// Start - display PasteAffectedOption PopUp
		WIAffObjPasteOptionDialog affObjPasteOptionDlg = new WIAffObjPasteOptionDialog(tlet);
		// With one object there is nothing to apply an answer to; the dialog object is reused for
		// every object in the loop.
		if(isSingleAff){
			affObjPasteOptionDlg.disableYesToAllButton(true);
		}
		
		// start multiple paste affected objects loop
		String choiceType = ""; 
		// Holds the last chosen type, so after "ALL" each later object reuses it without showing
		// the dialog again.
		String aType = "";
		WITreeNode CopyAffTreeNode=null;
		int nbAff = copySelectedObjXNode.length;
		WITrace.println("++++++++++  WIPasteCommand:  doMultipleAffPastefromOther() Num Aff = "+nbAff, 5);
		// Index 0 is the work item and each affected object is added after it, matching the array
		// layout addAffectedObjects expects.
		Vector affectedObejects = new Vector();
		affectedObejects.add(currentWi); //add ref to the current instance
		// Ref for xnode to paste
		XNode pastedXNode = null;
		
		for(int i=0; i< nbAff; i++){
			WITrace.println("++++++++++  WIPasteCommand:  doMultipleAffPastefromOther() Index = " + i +" ++++++++++", 5);
			pastedXNode = copySelectedObjXNode[i];
            CopyAffTreeNode = new WITreeNode("ENOVIA_AFLAffected_Object");
            WITrace.println("Current object type is " + pastedXNode.Type);
			// Doc files take both UUID and Ref from the second Node entry; other objects take them
			// from the last entry.
			if(pastedXNode.Type.equals("ENOVIA_VPMDocFile"))
            {
             	CopyAffTreeNode.setUUID(pastedXNode.Nodes[1].UUID);
			   	CopyAffTreeNode.setRef(pastedXNode.Nodes[1].UUID);
			}else{
			   	CopyAffTreeNode.setUUID(pastedXNode.Nodes[pastedXNode.Nodes.length - 1].UUID);
			   	CopyAffTreeNode.setRef(pastedXNode.Nodes[pastedXNode.Nodes.length - 1].UUID);
			}

            //add nameofmodeler and type
	  	  	if (!ENOVServerFlags.isActionEditorPCSFunActivated()) {
	  	  	  	// A lookup miss returns at once. Because saving happens after the loop, no object
	  	  	  	// from this paste is saved, including the ones already typed.
	  	  	  	XNode newChildObj = ((WIModel)tlet.getModel()).getXNode(CopyAffTreeNode.getRef());
                if(newChildObj == null)
                {
                    return;
                }
                CopyAffTreeNode.addNewAttribute("X_nameofmodeler", newChildObj.Environment);
                CopyAffTreeNode.addNewAttribute("X_type", newChildObj.Type);
			}

	  	  	// do not display No more popUp if paste multiple affected objects
            if (choiceType.equals("ALL"))
            {
            	// No more popUp is displayed, we apply as default the previous affected object type
                WITrace.println("[WIPasteCommand:doMultipleAffPastefromOther Node[" + i +"]] - ALL - Aff Type: " + aType , 5);
                // The "ALL" choice reuses the previous type. For example, after "Input" then "ALL"
                // on the second of four objects, objects three and four are also saved as input.
                CopyAffTreeNode.setDerivedType(aType);
            }
            else{//pop-up dialog for affected object type selection displayed
                    // For "VPMBOPartInstance" the shown id is the last Node's name cut at the
                    // first "|". For example, "AB|12" is shown as "AB"; a name without "|" is
                    // shown whole.
                    if(pastedXNode.Type.equals("VPMBOPartInstance")){
                        WITreeNode nameNode = new WITreeNode(pastedXNode.Nodes[pastedXNode.Nodes.length-1]);
                        String id = nameNode.getName();
                        int idx = id.indexOf("|");
                        if(idx != -1){
                            id = id.substring(0,id.indexOf("|"));
                        }
                        affObjPasteOptionDlg.setAffObjId(id);
                    }else{
                        // For all other objects, the name of the first Node entry is shown in the
                        // dialog.
                        affObjPasteOptionDlg.setAffObjId(new WITreeNode(pastedXNode.Nodes[0]).getName());
                    }

			    // The dialog returns the button choice; the input or output selection is read from
			    // it separately, afterwards.
			    choiceType = affObjPasteOptionDlg.showDialog();
			    String affTypeSelected = affObjPasteOptionDlg.getAffTypeSelected();

			    WITrace.println("Chosen Option: " + choiceType, 5);
			    WITrace.println("Chosen Aff Type: " + affTypeSelected, 5);

 	 		   	// affect type: input, output
 	 		   	if(choiceType.equals("CANCEL"))
 	 		   	{
 	 		   		// Cancel ends the loop but keeps objects already typed. For example,
 	 		   		// cancelling on the third of three objects still ties the first two.
 	 		   		break;
 	 		   	}
 	 		   	// Any selection other than "Input" is saved as an output object.
 	 		   	if (affTypeSelected.equals("Input")) {
 	 		   		aType = "ENOVIA_Input_Associated_Object";
 	 		   	}
 	 		   	else{
                    aType = "ENOVIA_Output_Associated_Object";
 	 		   	}

 	 		   	WITrace.println("[WIPasteCommand:doMultipleAffPastefromOther Node["+ i +"]] Aff Type: " + aType, 5);
 	 		    CopyAffTreeNode.setDerivedType(aType);
            }
		    affectedObejects.add(CopyAffTreeNode);

		    WITrace.println("[WIPasteCommand:doMultipleAffPastefromOther Node["+ i +"]] completed", 5);
		}// end of paste

		WITreeNode[] affectedObjectsArray = new WITreeNode[affectedObejects.size()];
		// If cancel came on the first object, the array holds only the work item; its length of 1
		// skips the model call.
		affectedObjectsArray = (WITreeNode[])affectedObejects.toArray(affectedObjectsArray);
		// make the tie
		if(affectedObjectsArray.length > 1) //no need to call if no objects to tie
		{	
			((WIModel)tlet.getModel()).addAffectedObjects(affectedObjectsArray);
		}
	}

	/**
	 * Method to a affected pasted workspace objects under the targeted tree node
	 * @param tlet main catlet
	 * @param currentWi current work item is the targeted parent node root of attach root
	 */
	private void doAffectedPastefromOther(XNode copySelectedObjXNode, WICATlet tlet, WITreeNode currentWi){
		         		// Single affected-object paste. It builds the new node like the
		         		// multi-object path but asks for input or output with a simpler dialog. It
		         		// then ties the work item and the new node in one model call.
		         		WITrace.println("++++++++++  WIPasteCommand:  doAffectedPastefromOther ++++++++++", 5);
		WITrace.println("<<<<<<<<<<<<<<Node from other application Begin>>>>>");
		// The incoming XNode is dumped between markers in the trace output before anything is read
		// from it.
		Utilities.DumpXnode(copySelectedObjXNode, "",1); 
		WITrace.println("<<<<<<<<<<<<<<Node from other application End>>>>>");
		WITreeNode CopyAffTreeNode = new WITreeNode("ENOVIA_AFLAffected_Object");
		// The first Node entry is kept for the dialog; its type selects the dialog and its name
		// becomes the prompt.
		Node firstNode = copySelectedObjXNode.Nodes[0];
	    WITrace.println("type is " + copySelectedObjXNode.Type);
		// As in the multi-object path, doc files reference their second Node entry and other
		// objects their last.
		if(copySelectedObjXNode.Type.equals("ENOVIA_VPMDocFile"))
	    {
	     	CopyAffTreeNode.setUUID(copySelectedObjXNode.Nodes[1].UUID);
		    CopyAffTreeNode.setRef(copySelectedObjXNode.Nodes[1].UUID);
		}else{
		    CopyAffTreeNode.setUUID(copySelectedObjXNode.Nodes[copySelectedObjXNode.Nodes.length - 1].UUID);
		    CopyAffTreeNode.setRef(copySelectedObjXNode.Nodes[copySelectedObjXNode.Nodes.length - 1].UUID);
		}

       //add nameofmodeler and type
  	  	if (!ENOVServerFlags.isActionEditorPCSFunActivated()) {
  	  	  	// Without the flag, a miss in the model stops the paste before the dialog is shown, so
  	  	  	// nothing is saved.
  	  	  	XNode newChildObj2 = ((WIModel)tlet.getModel()).getXNode(CopyAffTreeNode.getRef());

            if(newChildObj2 == null)
            {
                return;
            }
  	  		CopyAffTreeNode.addNewAttribute("X_nameofmodeler", newChildObj2.Environment);
  	  		CopyAffTreeNode.addNewAttribute("X_type", newChildObj2.Type);
        }

		// Start - display PasteAffectedOption PopUp
		WITreeNode AffectedObjCopyTreeNode = new WITreeNode(firstNode);
		new WITreeNode(copySelectedObjXNode.Nodes[0]);
		// Starts empty, so a dialog giving no match leaves it empty and the paste stops.
		String                                                                                                                                           aType = "";
		 // Copied attachment nodes use AttisitInputorOutput, whose panel also uses the prompt as
		 // its title; all other nodes use isitInputorOutput.
		 if(AffectedObjCopyTreeNode.getType().equals("ENOVIA_AFLAttachement"))
		{	            
		  aType = AttisitInputorOutput(AffectedObjCopyTreeNode, tlet);                
		}
	 	 else
                	{
                aType = isitInputorOutput(AffectedObjCopyTreeNode, tlet); 
                }          
 		   	CopyAffTreeNode.setDerivedType(aType);                   
 		   	// The derived type is set before this check, but an empty type returns before any
 		   	// save, so the node is discarded.
 		   	if (aType.equals("")) {
 		   		return;
 		   	}
 		   	// Index 0 holds the work item and index 1 the new affected object, the layout
 		   	// addAffectedObjects expects.
 		   	WITreeNode[] affectedObjectsArray = new WITreeNode[2];;
 		   	affectedObjectsArray[1]=CopyAffTreeNode;//start at Node[1] cause ref are Node[0]
 		   	affectedObjectsArray[0]=currentWi;

 		   	WITrace.println("[WIPasteCommand: Node[0]]");
 		   	currentWi.dump();
 		   	WITrace.println("[WIPasteCommand: Node[1]]");
 		   	CopyAffTreeNode.dump();
             WITrace.println("[WIPasteCommand: invoking addAffectedObjects on WIModel]");
             ((WIModel)tlet.getModel()).addAffectedObjects(affectedObjectsArray);
	}
	
    /**
     * Method to a affected pasted workspace objects under the targeted tree node
     * @param tlet main catlet
     * @param currentWi current work item is the targeted parent node root of attach root
     */
    private void doCVPastefromOther(XNode copySelectedObjXNode, WICATlet tlet, WITreeNode currentWi){
    	
        // Adds a copied product as a configured view of the current work item, in one model call
        // that also carries the work item.
        WITrace.println("++++++++++  WIPasteCommand:  doCVPastefromOther ++++++++++", 5);
        // Product types are reloaded from the model by their first Node's UUID. The name of that
        // first Node is then replaced by the value of its "VNAME" attribute; if several such
        // attributes exist, the last one wins.
        if(copySelectedObjXNode.Type.equals("ENOVIA_PRODUCTTYPE")){
        	copySelectedObjXNode = ((WIModel)tlet.getModel()).getXNode(copySelectedObjXNode.Nodes[0].UUID);
        	for(int j = 0;j < copySelectedObjXNode.Nodes[0].AttributeList.length; j++){
				if(copySelectedObjXNode.Nodes[0].AttributeList[j].Name.equals("VNAME")){

        			String virtualName = VpmUtilities.convertAnyToString(copySelectedObjXNode.Nodes[0].AttributeList[j].Value);
        			copySelectedObjXNode.Nodes[0].Name = virtualName;
        		}
        	}
        }
        WITrace.println("<<<<<<<<<<<<<<Node from other application begin>>>>>");
        // The dump shows the XNode after any renaming above, which is what is then saved.
        Utilities.DumpXnode(copySelectedObjXNode, "",1); 
        WITrace.println("<<<<<<<<<<<<<<Node from other application end>>>>>");
        // Unlike the other handlers, the tree node here is built from the first Node entry rather
        // than the last.
        WITreeNode treeNode = new WITreeNode(copySelectedObjXNode.Nodes[0]);
      	WITreeNode[] nodeArray = new WITreeNode[2];
        nodeArray[0]=currentWi;
        nodeArray[1]=treeNode;//start at Node[1] cause Ref are Node[0]

        WITrace.println("[WIPasteCommand: Node[1]]");
        treeNode.dump();
        // The pair is the work item at index 0 and the product at index 1.
        tlet.getWIModel().addConfiguredViews(nodeArray);
    	
    }

    /* returns ENOVIA_Input_Associated_Object, ENOVIA_Output_Associated_Object or an empty string */
    private String isitInputorOutput(WITreeNode parentTreeNode, WICATlet tlet) {      
    	// The two translated choices shown as the panel's items; the returned label is compared
    	// against them afterwards.
    	Object[] options = {
    		    EnoviaLanguage.WorkItemsRB.getString("Inputoption"),
    	    EnoviaLanguage.WorkItemsRB.getString("Outputoption")			
    	  		};
		// Button labels for the panel, separate from the choice items above.
		Object[] buttonLabel = { EnoviaLanguage.WorkItemsRB.getString("Ok"), EnoviaLanguage.WorkItemsRB.getString("Cancel") };		

		// The prompt names the object being pasted, followed by the translated paste question.
		String prompt =	parentTreeNode.getName() + " " + EnoviaLanguage.WorkItemsRB.getString("Pastemsg") +"?";
		
		// Modal Dialog to choose the input or output aff obj
		Object returnValue = 
        CATJOvalButtonPane.createCATJOvalButtonInputPanel(tlet, 
                buttonLabel, 
                options, 
                1,
                1, // item is where Highlanded
                -1, // never Timeout
                prompt,
                EnoviaLanguage.WorkItemsRB.getString("PasteOption"), 
                null);

		// Maps the chosen label back to an entity type. For example, choosing the "Inputoption"
		// label gives "ENOVIA_Input_Associated_Object".
		if(((String)returnValue).equals(options[0]))
		 	return "ENOVIA_Input_Associated_Object";
		else if(((String)returnValue).equals(options[1]))
		 	return "ENOVIA_Output_Associated_Object";
		// Returned when the result matches neither choice; the caller then abandons the paste.
		return "";

	}
    
    /* returns ENOVIA_Input_Associated_Object, ENOVIA_Output_Associated_Object or an empty string */
    private String AttisitInputorOutput(WITreeNode parentTreeNode, WICATlet tlet) {
    	// Same choices as isitInputorOutput. The only difference is that the prompt is also passed
    	// where that method passes the "PasteOption" title.
    	String []options = {
    			EnoviaLanguage.WorkItemsRB.getString("Inputoption"),
    			EnoviaLanguage.WorkItemsRB.getString("Outputoption")			
		};
    	// The Ok and Cancel button labels, translated from the same resource bundle.
    	Object []labels = {
    			EnoviaLanguage.WorkItemsRB.getString("Ok"), 
    			EnoviaLanguage.WorkItemsRB.getString("Cancel") 
		};
    	// The question is built from the node's name and reused as both prompt and title below.
    	String prompt = parentTreeNode.getName() + " " + EnoviaLanguage.WorkItemsRB.getString("Pastemsg") +"?";	
    	Object returnValue = CATJOvalButtonPane.createCATJOvalButtonInputPanel(tlet, 
    			labels, 
    			options, 
    			1,
    			1, // item is where Highlanded
    			-1, // never Timeout
    			prompt,
    			prompt, 
    			null);

    	// The first choice maps to the input type and the second to the output type; anything else
    	// falls through to an empty string.
    	if(((String)returnValue).equals(options[0]))
    		return "ENOVIA_Input_Associated_Object";
    	else if(((String)returnValue).equals(options[1]))
    		return "ENOVIA_Output_Associated_Object";
    	return "";
    }

    
    /**
     * Nothing is held for the clipboard, so losing ownership needs no action.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

     /**
      * The paste command always reports itself as not deletable.
      */
     public boolean isDeletable() {
        return false;
    }
     /**
      * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the getSubView
      * lookups need no try block but fail loudly if the class is absent.
      */
     static Class classForName (String className) { try { return Class.forName (className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError (e.getMessage ()); } }

     
}
