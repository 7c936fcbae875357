/*
 * Keeps a paste-special command enabled only while both the clipboard contents and the current
 * document-tree selection allow a paste. setMasterCATlet registers this header on the document
 * model and on the shared VPMClipboard, keeps the first selected node, then runs setValidation.
 * After that, clipboard property changes and document selection or lock events each rerun
 * setValidation. It reads the clipboard into Xnode, sets objectOKToPaste from that object's type,
 * then tests the selected node's type, its lock and the model's isPastable answer. cleanup removes
 * both listeners and drops the node and logon references.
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

public class PasteSpecialInDocCATletHeader extends CmdHeader implements DocumentEventListener
{
    /**
     * Target of the paste; set by selection events and cleared on deselection or cleanup.
     */
    private DocTreeNode selectedNode = null;
    private LogonEvent logon = null;
    private Transferable dataTransferable = null;
    /**
     * Xnode holds the last clipboard object examined. Xnodes is reset to null after a one-element
     * sequence is unwrapped, but keeps a sequence of any other length.
     */
    private XNodeFlavor Xnode = null, Xnodes[] = null;
    /**
     * Result of the clipboard check, reset at the start of every setValidation run.
     */
    private boolean objectOKToPaste = false;

    protected static Trace DocumentTrace = Trace.getInstance("Folder Model");

    public void setMasterCATlet(ICATlet paramICATlet)
    {
      // set values
      super.setMasterCATlet(paramICATlet);

      // The listener is only added when the model exists, and the selection below is read under
      // the same check.
      if (((DocCATlet)getMasterCATlet()).getDocumentModel()!=null)
         ((DocCATlet)getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
      // With no model, nodes stays null and selectedNode keeps whatever value it already had.
      DocTreeNode[] nodes = null;
      if (((DocCATlet)getMasterCATlet()).getDocumentModel()!=null)
         nodes = ((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2();
      if(nodes!=null)
        selectedNode = nodes[0];
      logon = ((DocCATlet)getMasterCATlet()).getLogonEvent();

      // Registering with the shared clipboard is what makes propertyChange fire; cleanup must
      // remove this registration.
      VPMClipboard.clipboard.addPropertyChangeListener(this);
      // Computes the initial enabled state, so the command reflects what is already selected and
      // copied.
      setValidation();
    }

    /**
     * Accepts the clipboard object only when its type is ENOVIA_VPMDocumentRevision or
     * ENOVIA_VPMDocFile; Xnode must be set before the call.
     */
    private boolean isObjectOKToPaste()
    {
        if(Xnode.getType().equals("ENOVIA_VPMDocumentRevision")|| Xnode.getType().equals("ENOVIA_VPMDocFile")||Xnode.getType().equals("ENOVIA_VPMDocumentRevision"))
            return true;
        else
          return false;
    }

    /**
     * Only the VPMUsualDesktop property triggers revalidation; other property names produce just
     * the first trace line.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
      DocumentTrace.println("LISTENING to clipboard!!!!");
      if(evt.getPropertyName().equals("VPMUsualDesktop"))
      {
        DocumentTrace.println("The property Name is VPMUsualDesktop!!!!");
        setValidation();
      }
    }

   /**
    * Pairs with setMasterCATlet so that neither the clipboard nor the model calls back into a
    * discarded header.
    */
   public void cleanup()
    {
        VPMClipboard.clipboard.removePropertyChangeListener(this);
        if (((DocCATlet)getMasterCATlet()).getDocumentModel()!=null)
           ((DocCATlet)getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
        logon = null;
        selectedNode = null;
    }


   private void setValidation()
   {
      // Starting disabled means any path below that does not reach setEnabled(true), including a
      // caught exception, leaves the command off.
      setEnabled(false);
      objectOKToPaste = false;

      // A null result skips straight to the selection checks with objectOKToPaste still false.
      dataTransferable = VPMClipboard.clipboard.getContents(this);
      try
      {
         if((dataTransferable!=null))
         {
          // The single-node flavor takes precedence; the sequence flavor is only checked when it
          // is absent.
          if (dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
          {
             DocumentTrace.println("Single object is in the clipboard");
             Xnode = (XNodeFlavor) dataTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
             objectOKToPaste=isObjectOKToPaste();
          }
          else if (dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
          {
              Xnodes = (XNodeFlavor[]) dataTransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
              // A sequence is treated like a single node only when it has exactly one element;
              // longer or empty sequences leave objectOKToPaste false.
              if((Xnodes!=null)&&(Xnodes.length==1))
              {
                Xnode = Xnodes[0];
                objectOKToPaste=isObjectOKToPaste();
                Xnodes = null;
              }
          }
         }
       }// end of try block
       catch (UnsupportedFlavorException e)
       {
       }
       catch (IOException e)
       {
       }



      // Without a selected node or its XNode, the command stays disabled.
      if((selectedNode!=null)&&(selectedNode.getXNode()!=null))
      {
        XNode xnode = selectedNode.getXNode();
        DocumentTrace.println("selectedNode and selectedNode.getXNode() are not NULL!!");
        DocumentTrace.println("xnode type is "+xnode.Type);
        DocumentTrace.println("objectOKToPaste is "+objectOKToPaste);

        // Product-level targets need no lock, only isPastable and a document on the clipboard.
        // ENOVIA_VPMProductSpecification falls here only while the product-spec lock flag is off;
        // otherwise it goes to the lock branch. Example: an ENOVIA_VPMProductClass node, with a
        // document revision on the clipboard and isPastable returning true, enables the command.
        if((xnode.Type.equals("ENOVIA_V508GenericComp"))||
            (xnode.Type.equals("ENOVIA_VPMProductRootClass"))||
            (xnode.Type.equals("VPMBOProductInstance"))||
            (!ENOVServerFlags.isLockOnProductSpecActivated()&&xnode.Type.equals("ENOVIA_VPMProductSpecification"))||
            (xnode.Type.equals("ENOVIA_VPMTPRelation"))||
            (xnode.Type.equals("ENOVIA_VPMProductClass")))
        {
           DocumentTrace.println("isPastable is "+(((DocCATlet)getMasterCATlet()).getDocumentModel().isPastable(xnode, 0)));
           if(((DocCATlet)getMasterCATlet()).getDocumentModel().isPastable(xnode, 0)&&objectOKToPaste)
              setEnabled(true);
        }
        else
        {
          // these targets must be locked by the current user
          if((xnode.Type.equals("ENOVIA_VPMTPFolderVersion"))||
             (xnode.Type.equals("VPMBOPartInstance"))||
             (xnode.Type.equals("ENOVIA_VPMPartVersion"))||
             ((ENOVServerFlags.isLockOnProductSpecActivated()&&xnode.Type.equals("ENOVIA_VPMProductSpecification")))||
             (xnode.Type.equals("VPMBOProductInstance")))
          {
            // Trace output only; the same lock fields are tested again below.
            if(selectedNode.getLockStatus()!=null)
            {
              DocumentTrace.println("getLockStatus is not NULL");
              DocumentTrace.println("substring is "+selectedNode.getLockStatus().substatus.substring(0,1));
              DocumentTrace.println("lock owner is "+selectedNode.getLockStatus().owner.toLowerCase());
            }
          // The lock counts when the first character of substatus is "1" and the owner equals the
          // current user ignoring case, so owner "ABC" matches user "abc".
          if(selectedNode.getLockStatus()!=null&& selectedNode.getLockStatus().substatus.substring(0,1).equals("1")&&
             selectedNode.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))
            {
             if(((DocCATlet)getMasterCATlet()).getDocumentModel().isPastable(xnode, 0)&&objectOKToPaste)
               setEnabled(true);
            }
          }
        }


      }

   }


   /**
    * Keeps selectedNode in step with the model: selection and lock updates revalidate, while
    * deselection only disables.
    */
   public void documentPerformed(DocumentEvent e) {
       switch(e.getType())
       {


       case DocumentEvent.NODE_SELECTED: // selection
        {
            // Only the first selected node is used; a null array or a null first entry clears the
            // selection before revalidating.
            if( e.getNodes()!=null && e.getNodes()[0]!=null)
               selectedNode = e.getNodes()[0];
            else selectedNode =null;
            setValidation();

        } break;

       case DocumentEvent.NODE_UNSELECTED: // deselection
         {
            selectedNode = null;
            setEnabled(false);
         } break;
         case DocumentEvent.UPDATE_LOCK_NODE:
         {
             // A lock change can alter the lock test in setValidation, so the current selection is
             // checked again.
             setValidation();
         } break;

       }

    }
}
