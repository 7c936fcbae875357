package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.command.WIPasteCommand;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.vpm.base.dnd.AbstractTreeDropTargetListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Basic implementation of a DropTargetListener for WI navigation tree.
 *
 * This class pastes the dropped XNodes into the target folder if their type matches
 * the types allowed for that folder. If the drop path is null, or the dropped types
 * do not match the target, the drop operation is not allowed.
 *
 * @see AbstractTreeDropTargetListener for details on other hooks
 *
 */
public class WITreeDropTargetListener extends AbstractTreeDropTargetListener
{
   /** Trace */
   private Trace WITrace = Trace.getInstance("ActionTrace");
   /**
    * Cleared by cleanup.
    */
   protected WICATlet catlet;
   protected WIModel  model;
   /**
    * Filled once in the constructor from the WIConstants entries for affected, attachment and
    * associated object types.
    */
   private  String[]  allowableAffTypes;
   private  String[]  allowableAttTypes;
   private  String[]  allowableAssTypes;

   /** Constructor
    * @param tree  workitems  navigation tree
    * @param cAtlet  the workitems navigation catlet
    */
   public WITreeDropTargetListener(JTree tree, WICATlet cAtlet)
   {
      super(tree);
      catlet = cAtlet;
      model = cAtlet.getWIModel();
      initializeAllowableTypes();
   }

   /**
    * A drop action can only occur on tree paths (i.e. Objects)
    *
    * @param transferables the transferable array that make up the drag
    * @param dropPath the tree path that the drag operation is over
    * @return should the drop operation be allowed?
    */
   protected boolean canDropOn(Transferable[] transferables, TreePath dropPath)
   {
      WITrace.println("WITreeDropTargetListener::canDropOn");

      if (dropPath == null)
         return false;

      XNode[] dropXNodes = getXNodes(transferables);

      // Both a failed conversion (null) and an empty result reject the drop.
      if ((dropXNodes == null)||(dropXNodes.length == 0))
      {
          WITrace.println("- zero xnodes!!  This is unexpected!");
        return false;
      }

      // The drop is rejected as soon as any one dropped XNode is not accepted by the target, so
      // every XNode must pass.
      boolean overrideDrop = true;

      for (int i = 0; i < dropXNodes.length; i++)
      {
         // Only the last Node in each XNode's sequence decides its type.
         String xnodeType = dropXNodes[i].Nodes[dropXNodes[i].Nodes.length - 1].Type;

         Object dropObj = dropPath.getLastPathComponent();

         if (dropObj == null)
            return false;

         WITrace.println("- current node: " + dropObj.getClass().getName());

         // A target that is not a WITreeNode leaves overrideDrop unchanged, so it keeps the
         // previous item's result, which is true for the first item.
         if (dropObj instanceof WITreeNode)
         {
            String targetType = ((WITreeNode)dropPath.getLastPathComponent()).getType();

            if (targetType.equals("WI_ATTACH_ROOT"))
            {
                // Actions are checked against the attachment list as ENOVIA_AFLBaseAction.
                if (xnodeType.equals("ENOVIA_AFLAction")) xnodeType = "ENOVIA_AFLBaseAction";

                overrideDrop = ShouldPasteBeEnabled( xnodeType, "AttObjType");

            }
            else if (targetType.equals("WI_AFF_OBJ_ROOT"))
            {
                // Document files are checked against the affected object list as
                // ENOVIA_VPMDocumentRevision.
                if (xnodeType.equals("ENOVIA_VPMDocFile")) xnodeType = "ENOVIA_VPMDocumentRevision";

                overrideDrop = ShouldPasteBeEnabled( xnodeType, "AffObjType");
            }
            else if (targetType.equals("WI_LINK_ROOT"))
            {
                if (!(xnodeType.equals("ENOVIA_AFLAction")))
                {
                    overrideDrop =  false;
                }
            }
            else if (targetType.equals("WI_TREE_ROOT"))
            {
                if (!(xnodeType.equals("ENOVIA_AFLAction")))
                {
                    overrideDrop =  false;
                }
            }
            else if (targetType.equals("WI_ASSO_PROD_ROOT"))
            {
                if (ShouldPasteBeEnabled( xnodeType, "AssObjType") == true)
                {
                    overrideDrop =  true;
                }
                else if (xnodeType.equals("ENOVIA_VPMPartMaster"))
                {
                    overrideDrop =  ShouldPasteBeEnabled( "ENOVIA_VPMPartVersion", "AssObjType");
                }
                else
                {
                    overrideDrop =  false;
                }
            }
            else
            {
                overrideDrop =  false;
            }

            }

         if (!overrideDrop)
           return false;
      }

      if (!overrideDrop)
         return false;
      else
         return true;
 }

    private void initializeAllowableTypes() {

        // Each category reads "<kind>.NumEntries" and then entries "<kind>.0" up to
        // "<kind>.(N-1)"; a non-numeric count throws NumberFormatException from the constructor.
        int nbAffTypes =  Integer.parseInt(WIConstants.getString("AffObjType.NumEntries"));
        allowableAffTypes = new String[nbAffTypes];
        for(int i=0;i<nbAffTypes;i++){
           String catName = WIConstants.getString("AffObjType." + i);
           allowableAffTypes[i]=catName;
        }
       int nbAttTypes =  Integer.parseInt(WIConstants.getString("AttObjType.NumEntries"));
       allowableAttTypes = new String[nbAttTypes];
       for(int i=0;i<nbAttTypes;i++){
          String catName = WIConstants.getString("AttObjType." + i);
          allowableAttTypes[i]=catName;
       }
       int nbAssTypes =  Integer.parseInt(WIConstants.getString("AssObjType.NumEntries"));
       allowableAssTypes = new String[nbAssTypes];
       for(int i=0;i<nbAssTypes;i++){
          String catName = WIConstants.getString("AssObjType." + i);
          allowableAssTypes[i]=catName;
       }
}

   /**
    * Matching is exact and case-sensitive. An unknown typeKind matches nothing and returns false.
    */
   private boolean ShouldPasteBeEnabled(String type, String typeKind)
   {
       boolean resultValue = false;
       if(typeKind.equals("AffObjType")){
       for(int i=0;i<allowableAffTypes.length;i++){
          if (type.equals(allowableAffTypes[i])) {
              resultValue = true;
              break;
          }
       }
       }
       if(typeKind.equals("AttObjType")){
       for(int i=0;i<allowableAttTypes.length;i++){
          if (type.equals(allowableAttTypes[i])) {
              resultValue = true;
              break;
          }
       }
}

       if(typeKind.equals("AssObjType")){
       for(int i=0;i<allowableAssTypes.length;i++){
          if (type.equals(allowableAssTypes[i])) {
              return true;
          }
       }
       }

       return resultValue;
   }

   /**
    *  Add selections to specific WI Folder
    *
    * @param transferables the transferable array that make up the drag
    * @param dropPath the tree path that the drag is over
    * @return were the selections added
    */
   protected boolean handleDrop(Transferable[] transferables, TreePath dropPath)
   {
      WITrace.println("WITreeDropTargetListener::handleDrop");

      if (dropPath == null)
         return false;

      //get the selections from the transferables obj
      XNode[] xNodes = getXNodes(transferables);

      if ((xNodes == null)||(xNodes.length == 0))
      {
        return false;
      }

      // The cast assumes canDropOn already accepted a WITreeNode target; any other target fails
      // here with ClassCastException.
      WITreeNode actionNode = (WITreeNode)dropPath.getLastPathComponent();
      WITreeNode virtualFolderNode = null;

      // A drop on the tree root uses the root itself as the folder; otherwise the folder is the
      // drop node's parent.
      if (actionNode.getType().equals("WI_TREE_ROOT"))
      {
         virtualFolderNode = actionNode;
      }
      else
      {
         TreePath parTreePath = dropPath.getParentPath();

         // A path with no parent (a single-element path that is not WI_TREE_ROOT) makes
         // parTreePath null and throws here.
         virtualFolderNode = (WITreeNode)parTreePath.getLastPathComponent();
      }
      if (virtualFolderNode == null)
         return false;

      if (virtualFolderNode instanceof WITreeNode)
      {
            doDropOnWI( actionNode, xNodes, virtualFolderNode);
      }

      // Returns true once a folder was found, whether or not the individual pastes succeed.
      return true;
   }

   /**
    * this method actually performs the logic behind a drop on a wi folder
    * it performs a paste commande
    *
    * @param dropNode  the action node the drop occurred on
    * @param dropXNodes  the xnodes being dropped
    * @param folderNode  the folder tree node
    */
   private void doDropOnWI(WITreeNode dropNode, XNode[] dropXNodes, WITreeNode folderNode)
   {
      WITrace.println("WITreeDropTargetListener::doDropOnWI");

      // One paste command, with the catlet as its listener, is shared by all dropped XNodes, which
      // are pasted in array order.
      WIPasteCommand com = new WIPasteCommand();
      com.addWICommandEventListener(catlet);
      for (int i = 0; i < dropXNodes.length; i++)
         com.pasteToFolder(dropNode, dropXNodes[i], catlet, folderNode);
   }

   public void cleanup()
   {
      catlet = null;
      model = null;
   }
}
