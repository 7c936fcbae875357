/*
 * Runs a send-to-editor action from the product class tree and tracks when that action is allowed.
 * setMasterCATlet registers this header as a product-class listener on the CATlet's model and sets
 * the initial validity from the current class. Selection events then update validity until cleanup
 * unregisters the listener. actionPerformed starts the command and passes two events to the base
 * header. getSelectedDocuments turns the tree's current selection into data sources.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class LaunchCatCommandHeader extends SendToEditorCommandHeader implements productClassEventListener {

   /**
    * Set by setMasterCATlet and used again by cleanup, so cleanup must only follow a
    * setMasterCATlet call.
    */
   PCModelInterface myModel = null;
   
   public void setMasterCATlet(ICATlet newCATlet) {
      super.setMasterCATlet(newCATlet);

      myModel = (PCModelInterface) newCATlet.getModel();
      myModel.addProductClassEventListener(this);
      productClass node = myModel.getCurrentProductClass();

      if (node != null) {
         // The command is enabled only when the current class node has type
         // ENOVIA_VPMProductRootClass or ENOVIA_VPMProductClass. When there is no current class,
         // it is disabled.
         if (node.getNode().Type.equals("ENOVIA_VPMProductRootClass") || node.getNode().Type.equals("ENOVIA_VPMProductClass"))
            setValid(true);
         else
            setValid(false);
      } else
         setValid(false);
   }

   public void cleanup() {
      myModel.removeProductClassEventListener(this);
      super.cleanup();
   }

public void actionPerformed(ActionEvent e) {
    // Starts the command
    startCommand();
    // This menu is built only to run the context-menu construction and is not kept afterwards.
    JMenu menu = new JMenu();
    // command from the context menu: simulates the context menu building
    createCtxMenuRep(menu);
    // The super command is called with the actionEvent
    super.actionPerformed(e);
    // The second dispatch uses a fresh menu item as its source and the localized CatEd string as
    // its action command.
    ActionEvent ae2 = new ActionEvent(new JMenuItem(), 0, ProductClassLanguage.getWidgetsString("CatEd"));
    super.actionPerformed(ae2);
}

/**
 * Never returns null. It returns an empty array when nothing is selected or the selection has no
 * XNode. Otherwise it returns one data source built from the XNode and its Type.
 */
public EnovDataSource[] getSelectedDocuments()
  {
    PCEditorCATlet ptree = (PCEditorCATlet) getMasterCATlet();
    VpmCorbaNode tNode   = ptree.getCurrentSelection();
    if (tNode == null) {
          EnovDataSource[] empty = {};
          return empty;
    }

    // finds its owner and the associated EnovDataSource
    XNode xNode = tNode.getXNode();
    if (xNode==null) {
          EnovDataSource[] empty = {};
          return empty;
    }
    EnovDataSource eds     =   new EnovDataSource(xNode,null, xNode.Type);
    EnovDataSource[] result = {eds};
    return result;
  }

  public void productClassActionPerformed(VpmNodeEvent e) {
      switch (e.getType()) {
          case VpmNodeEvent.PRC_SELECTED:
          // Only PRC_SELECTED and PC_SELECTED enable the command; every other event type disables
          // it.
          case VpmNodeEvent.PC_SELECTED:
              setValid(true);
              break;
          default:
              setValid(false);
      }
  }


}
