/*
 * Keeps a paste command enabled only when both the clipboard contents and the selected
 * document-tree node allow a paste. setMasterCATlet registers the header with the document model
 * and the VPM clipboard, seeds the selected node, then runs setValidation. Clipboard property
 * changes and document selection, deselection and lock events run it again. setValidation first
 * checks that every node on the clipboard is of an accepted document type, then enables the
 * command only for certain selected node types, some of which also need a lock held by the current
 * user. cleanup must be called to remove both listeners and clear the state.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeEvent;
import java.io.IOException;

public class PasteInDocCATletHeader
   extends CmdHeader
   implements DocumentEventListener
{
	/**
	 * First node of the current selection, or null when nothing is selected; setValidation reads
	 * it to decide enablement.
	 */
	private DocTreeNode selectedNode = null;

	private LogonEvent logon = null;
	
	/**
	 * Clipboard contents read by the latest setValidation run.
	 */
	private Transferable dataTransferable = null;
	
	/**
	 * Holds the single clipboard node only while it is checked; set back to null afterwards.
	 */
	private XNodeFlavor Xnode = null;

	/**
	 * Nodes checked by areObjectsOKToPaste, filled either from the single node or from the
	 * sequence flavor.
	 */
	private XNodeFlavor[] Xnodes = null;
			
	/**
	 * Outcome of the clipboard check, reset to false at the start of every validation.
	 */
	private boolean objectOKToPaste = false;
	
	protected static Trace DocumentTrace = Trace.getInstance("Folder Model");

   public void setMasterCATlet(ICATlet ca)
   {
      super.setMasterCATlet( ca );
      // With no document model, no document listener is registered and the selection stays null,
      // so the command can't be enabled.
      if (((DocCATlet)getMasterCATlet()).getDocumentModel() != null ) {
		  ((DocCATlet)getMasterCATlet()).getDocumentModel().addDocumentEventListener( this );
		  }
		  DocTreeNode selected[] = ((DocCATlet)getMasterCATlet()).getDocumentModel() != null ? ((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
		  // Only the first selected node is kept; later nodes are ignored.
		  if ( selected	!= null) {
			   selectedNode = selected[0];
			   }
		  logon = ((DocCATlet)getMasterCATlet()).getLogonEvent();
		  
		  // The clipboard is shared, so cleanup has to remove this listener again.
		  VPMClipboard.clipboard.addPropertyChangeListener(this);
		  	  
  		  // Computes the initial state from the current clipboard and selection.
  		  setValidation();
  		  
   }

    /*-----------------------------------------------------
    * Determines the correct behavior to use when determining if the selected object is OK to paste

    @return boolean true or false.
    -----------------------------------------------------*/
    
    
    private boolean isObjectOKToPaste(){

        //prepare flavors list
        Xnodes = new XNodeFlavor[1];
        // Wraps the single node in a one-element array so the same type rule applies to single and
        // multiple nodes.
        Xnodes[0] = Xnode;
        
        return areObjectsOKToPaste();
    
    }

    /*-----------------------------------------------------
    * Determines the correct behavior to use when determining if the selected objetcs are OK to paste

    @return boolean true or false.
    -----------------------------------------------------*/
    private boolean areObjectsOKToPaste(){

        //every object must be of one of the accepted types
        boolean returnValue = false;

        // A null or empty array is never pasteable.
        if ((Xnodes == null) || (Xnodes.length == 0)){
            returnValue = false;
        }
        else{
            // Returns false at the first node outside the accepted types, so true needs all to
            // pass; for example DocFile then TOCVersion gives true, while DocFile then PartVersion
            // stops at index 1 with false.
            for (int i = 0; i < Xnodes.length; i++){
                //check the types
                if ((!Xnodes[i].getType().equals( "ENOVIA_VPMDocumentRevision" )) && 
                    (!Xnodes[i].getType().equals( "ENOVIA_VPMTPFolderVersion" )) && 
                    (!Xnodes[i].getType().equals( "ENOVIA_VPMTOCVersion" )) &&
                    (!Xnodes[i].getType().equals( "ENOVIA_VPMDocFile" )) &&
                    (!Xnodes[i].getType().equals( "ENOVIA_VPMDocumentRevision" )))
                     {

                            returnValue = false;
                            return returnValue;
                }
                else{
                    returnValue = true;
                }
            }
        }
        return returnValue;
    }
    
    

	/**
	 * Only a "VPMUsualDesktop" change reruns validation; other clipboard properties are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		DocumentTrace.println("LISTENING to clipboard!!!!");
		if (evt.getPropertyName().equals("VPMUsualDesktop")) {
			DocumentTrace.println("The property Name is VPMUsualDesktop!!!!");
			setValidation();
		}
	}




   public void cleanup()
   {
	   VPMClipboard.clipboard.removePropertyChangeListener(this);  
	   if (((DocCATlet)getMasterCATlet()).getDocumentModel() != null ) {
		   ((DocCATlet)getMasterCATlet()).getDocumentModel().removeDocumentEventListener( this );
		   }
		   logon = null;
		   selectedNode = null;
   }
   
   
    private void setValidation()
    {
		DocumentTrace.println("In setValidation");
		// Disable first, so any path below that doesn't reach setEnabled(true) leaves the command
		// off.
		objectOKToPaste = false;
		setEnabled( false);
			
			
	   	dataTransferable = VPMClipboard.clipboard.getContents(this);
	   	
	   	//Distinguish between single XNode and collection of XNode

	   	try {
		
		    if( dataTransferable != null) {
		    	
		    	DocumentTrace.println("dataTransferable is not NULL!!");
		    	
		    	// The single-node flavor is tried first; the sequence flavor is consulted only
		    	// when it is not supported.
		    	if(dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
					
					//Then it is XNodeFlavor
					
					DocumentTrace.println("Single object is in the clipboard");
					
		            Xnode = (XNodeFlavor)dataTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
		            
		            objectOKToPaste = isObjectOKToPaste();
		            
		            Xnode = null;
		            
		    	}
				
				else {
					
					DocumentTrace.println("It is XNodeSeqFlavor!!");
					
					if(dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
						
						// A null sequence leaves objectOKToPaste false.
						Xnodes = (XNodeFlavor[])dataTransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
						
						if (Xnodes != null) {

							objectOKToPaste = areObjectsOKToPaste();

							Xnodes = null;
							
						}
					}
				} 
		    }//dataTransferable != null
	   	}
	    catch(UnsupportedFlavorException ufe) { } 
	    catch(IOException ufeio) { }
		
	   	// objectOKToPaste stays false when the clipboard is empty or offers neither
	   	// flavor.
	   	if ( selectedNode != null && selectedNode.getXNode() != null)
			  {

				DocumentTrace.println("selectedNode and selectedNode.getXNode() are not NULL!!");
				  
				XNode xnode = selectedNode.getXNode();
				
					  DocumentTrace.println("xnode type is "+xnode.Type);
					  DocumentTrace.println("objectOKToPaste is "+objectOKToPaste);
					
					// ProductSpecification lands in this branch only while the
					// lock-on-product-spec flag is off; with the flag on it falls to the
					// lock-checked branch below.
					if (  (xnode.Type.equals("ENOVIA_V508GenericComp")) ||
						  (xnode.Type.equals("ENOVIA_VPMProductRootClass")) ||
						  ( (! ENOVServerFlags.isLockOnProductSpecActivated()) &&  (xnode.Type.equals("ENOVIA_VPMProductSpecification"))) ||
						  (xnode.Type.equals("ENOVIA_VPMTPRelation")) ||
						  (xnode.Type.equals("ENOVIA_VPMProductClass")) )
					  {
						  DocumentTrace.println("isPastable is "+((DocCATlet)getMasterCATlet()).getDocumentModel().isPastable(xnode, 0));
					
						  // Needs both the model's isPastable answer for the node and a valid
						  // clipboard.
						  if(((DocCATlet)getMasterCATlet()).getDocumentModel().isPastable(xnode, 0) && (objectOKToPaste))
						  {
								setEnabled(true);
						  	
						  	}
					  	}
				  else if ( (xnode.Type.equals("ENOVIA_VPMTPFolderVersion")) ||
					  		(xnode.Type.equals("VPMBOPartInstance")) || 
					  		(xnode.Type.equals("ENOVIA_VPMPartVersion")) ||
					  		((ENOVServerFlags.isLockOnProductSpecActivated())&& (xnode.Type.equals("ENOVIA_VPMProductSpecification"))) ||
					  		(xnode.Type.equals("VPMBOProductInstance"))	)
					
				 	 {

					 // Only logs the lock details; the decision is made in the next condition.
					 if (selectedNode.getLockStatus() != null)
					 	{
					 	
					 	DocumentTrace.println("getLockStatus is not NULL");
					 	if ((selectedNode.getLockStatus().substatus != null) && (!selectedNode.getLockStatus().substatus.equals(""))) {
					 		DocumentTrace.println("substring is "+selectedNode.getLockStatus().substatus.substring(0, 1));
					 	}
					 	DocumentTrace.println("lock owner is "+selectedNode.getLockStatus().owner.toLowerCase());					 	
					 	
					 	}
					  // Enables only if the substatus is non-empty and begins with "1" and the
					  // lock owner matches the current user ignoring case; for example owner "Abc"
					  // with current user "abc" passes.
					  if ((selectedNode.getLockStatus() != null) && (selectedNode.getLockStatus().substatus != null) && (!selectedNode.getLockStatus().substatus.equals(""))
						&&
						(selectedNode.getLockStatus().substatus.substring(0, 1).equals("1")) &&
						(selectedNode.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())) )
						{
							if (((DocCATlet)getMasterCATlet()).getDocumentModel().isPastable(xnode, 0) && (objectOKToPaste)) {
								setEnabled(true);
							}
						}
				}
		  }
    }

    public void documentPerformed( DocumentEvent ev )
    {
		 switch( ev.getType() )
		 {
		    case DocumentEvent.NODE_SELECTED : // selection
				 // A null node array or null first node clears the selection before revalidating.
				 if ( ev.getNodes() != null && ev.getNodes()[0] != null )
					selectedNode = ev.getNodes()[0];
				 else
					selectedNode = null;
				 setValidation();
				 break;
		    // Deselection disables directly without rereading the clipboard.
		    case DocumentEvent.NODE_UNSELECTED : // deselection
				 selectedNode = null;
				 setEnabled( false);
				 break;
			// The lock-checked branch depends on lock status, so a lock change needs a full
			// revalidation.
			case DocumentEvent.UPDATE_LOCK_NODE: // lock change
			 	setValidation();
			 break;
		    default :
		 }
    }

}
