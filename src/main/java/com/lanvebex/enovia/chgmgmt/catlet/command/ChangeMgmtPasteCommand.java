/*
 * Turns clipboard contents into new sub-objects of the selected ECO. doCommand reads the current
 * node and its ECO from the tree model, collects XNodes from whichever clipboard flavor is
 * present, and hands each one to pasteToFolder. pasteToFolder maps the folder's type to a
 * sub-object type, builds an ECOTreeNode from the object's own node and asks the catlet's ECO
 * model to add it; on the tree root an ENOVIA_ECO object goes to reloadTreewithSrchResult instead.
 * Any failure is printed and logged, not thrown to the caller.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Hashtable;

/**
 * Pastes the objects of the shared VPM clipboard, or dropped on the tree, into a folder of an
 * ECO: each becomes a sub-object of the ECO of the folder's kind (affected object,
 * attachment, effectivity, related ECO, deliverable, change team member). An ECO pasted on the
 * tree root is shown at the root.
 */
public class ChangeMgmtPasteCommand extends ChangeMgmtCommand
  implements ClipboardOwner
{
  private Trace ECOTrace = Trace.getInstance("ECOTrace");

  /**
   * Sub-object type of each folder type.
   */
  private static final Hashtable FOLDER_TYPES = new Hashtable();
  /**
   * A folder type without an entry here, such as the history folder, gets no paste: pasteToFolder
   * returns when the lookup fails.
   */
  static
  {
    // Each mapped value serves as the new node's type and derived type and is passed on as the
    // sub-object type.
    FOLDER_TYPES.put(ECOTreeNode.ECO_AFF_OBJ_ROOT, "ENOVIA_CMAFFECTED_OBJECT");
    FOLDER_TYPES.put(ECOTreeNode.ECO_ATTACH_ROOT, "ENOVIA_AFLAttachement");
    FOLDER_TYPES.put(ECOTreeNode.ECO_EFFECTIVITY_ROOT, "ENOVIA_CMEFFECTIVITY");
    FOLDER_TYPES.put(ECOTreeNode.ECO_RELATEDEC_ROOT, "ENOVIA_ECO");
    FOLDER_TYPES.put(ECOTreeNode.ECO_DELIV_ROOT, "ENOVIA_AFLAction");
    FOLDER_TYPES.put(ECOTreeNode.ECO_RESP_ROOT, "ENOVIA_V506CHANGETEAM");
  }

  /**
   * Pastes the clipboard into the selected folder of the current ECO.
   */
  public void doCommand()
  {
    ECOTrace.println("++++++++++  ChangeMgmtPasteCommand:  doCommand ++++++++++", 5);
    try
    {
      ECOCATlet catlet = (ECOCATlet)getMasterCATlet();
      // The model is looked up with its class name as the key.
      ECOTreeSubModel tree = (ECOTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
      // Any node can be current here; one whose type has no FOLDER_TYPES entry, and is not the
      // root, is skipped by pasteToFolder.
      ECOTreeNode folder = tree.getCurrentNode();
      // Null when the current node lies under no ECO, which stops every paste except one on the
      // root.
      ECOTreeNode eco = tree.getCurrentEco();
      XNode[] xnodes = getClipboardXNodes();
      if (folder == null || xnodes == null)
        return;
      // Each object is pasted on its own, so one that does not fit the folder is skipped without
      // stopping the rest, while an exception ends the loop.
      for (int i = 0; i < xnodes.length; i++)
        pasteToFolder(folder, xnodes[i], catlet, eco);
    }
    catch (Exception e)
    {
      // The command ends quietly after printing and logging.
      e.printStackTrace();
      EnovLogger.exception(this, e, "Exception while in ChangeMgmtPasteCommand");
    }
  }

  /**
   * The objects on the clipboard: one XNode, a sequence, or a configured product; null when
   * it holds none of these.
   */
  private XNode[] getClipboardXNodes() throws Exception
  {
    // This command is passed as the requester.
    Transferable contents = VPMClipboard.clipboard.getContents(this);
    if (contents == null)
      return null;
    // The flavors are tried in this order and the first supported one wins, so contents offering
    // both a single XNode and a sequence are read as the single one.
    if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
    {
      XNodeFlavor flavor = (XNodeFlavor)contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
      return new XNode[] { Utilities.convertXNodeFlavorToXNode(flavor) };
    }
    if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
    {
      XNodeFlavor[] flavors = (XNodeFlavor[])contents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
      XNode[] xnodes = new XNode[flavors.length];
      for (int i = 0; i < flavors.length; i++)
        xnodes[i] = Utilities.convertXNodeFlavorToXNode(flavors[i]);
      return xnodes;
    }
    if (contents.isDataFlavorSupported(VPMDatasFlavor.configuratedPRCFlavor))
    {
      productClass product = (productClass)contents.getTransferData(VPMDatasFlavor.configuratedPRCFlavor);
      // A configured product contributes only its XNode.
      return new XNode[] { product.getXNode() };
    }
    return null;
  }

  /**
   * Pastes one object into a folder: as a sub-object of the ECO of the kind of the folder,
   * or, for an ECO on the tree root, at the root of the tree.
   * @param folder the folder node (or the tree root)
   * @param xnode the object, its own node last
   * @param catlet the ECO catlet
   * @param eco the ECO holding the folder
   */
  public void pasteToFolder(ECOTreeNode folder, XNode xnode, ECOCATlet catlet, ECOTreeNode eco)
  {
    ECOTrace.println("++++++++++  ChangeMgmtPasteCommand:  pasteToFolder " + folder.getType(), 5);
    // An object with no nodes has nothing to build the sub-object from and is skipped.
    if (xnode == null || xnode.Nodes == null || xnode.Nodes.length == 0)
      return;
    if (folder.getType().equals(ECOTreeNode.ROOT_NODE_TYPE))
    {
      // On the root only an ENOVIA_ECO object is used, passed as a one-element array; anything
      // else is dropped.
      if ("ENOVIA_ECO".equals(xnode.Type))
        catlet.reloadTreewithSrchResult(new XNode[] { xnode });
      return;
    }
    String type = (String)FOLDER_TYPES.get(folder.getType());
    if (type == null || eco == null)
      return;
    CommonSupport.showWaitingCursor();
    // The last entry of Nodes is the object's own node, which gives the referenced UUID and the
    // name.
    ECOTreeNode found = new ECOTreeNode(xnode.Nodes[xnode.Nodes.length - 1]);
    ECOTreeNode sub = new ECOTreeNode(type);
    sub.setRef(found.getUUID());
    sub.setDerivedType(type);
    sub.setName(found.getName());
    // The clipboard object's type and environment travel as attributes, since the node's own type
    // is the folder's sub-object type. Example: an object pasted into the attachments folder
    // becomes an ENOVIA_AFLAttachement node whose X_type holds the object's own type.
    sub.addNewAttribute("X_type", xnode.Type);
    sub.addNewAttribute("X_nameofmodeler", xnode.Environment);
    catlet.getECOModel().addSubobjects(eco, new ECOTreeNode[] { sub }, type);
    CommonSupport.hideWaitingCursor();
  }

  public boolean isDeletable()
  {
    // Paste is never reported as deletable.
    return false;
  }

  /**
   * Required by ClipboardOwner; losing the clipboard needs no action here.
   */
  public void lostOwnership(Clipboard clip, Transferable trans)
  {
  }
}
