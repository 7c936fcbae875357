/*
 * Before committing, this offers to unlock the product specification children of the current
 * product root class that the current user has locked, and then runs the inherited commit. start
 * gathers those child nodes into a list model and shows them in an option dialog. The button
 * chosen decides whether the selected entries, all entries or no entries get a lock transition
 * applied, or whether the save is abandoned. When lock support is off or there is no root class,
 * the dialog is skipped and the commit runs directly.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.command.CommitDBCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeNode;

public class SaveCommand extends CommitDBCommand {

  private Trace trace = Trace.getInstance("PCEditor_CATlet");
  
  public void start()
  {    
    trace.println("SaveCommand.start()");
    
    // The cast assumes the master CATlet's model is a PCModel and fails with a ClassCastException
    // otherwise.
    PCModel model = (PCModel) (getMasterCATlet().getModel());
    productClass current_product_class = model.getCurrentProductRootClass();

    if ((PCModel.IsLockProdSpecSupported()) && (current_product_class!=null)) {
      DefaultListModel listModel = new DefaultListModel();
      JList list = new JList(listModel);
      JScrollPane panel = new JScrollPane(list);

      // Only direct children of the root class are examined; deeper descendants are never listed.
      for (int i = 0; i < current_product_class.getChildCount(); i++) {
        TreeNode node = current_product_class.getChildAt(i);

        if (node instanceof VpmCorbaNode) {
          VpmCorbaNode pcn = (VpmCorbaNode) node;
          if (pcn.getNode().Type.equals("ENOVIA_VPMProductSpecification")) {
            BOLockStatus status = BOLockStatusUtility.getLockStatus(pcn.getXNode());
            // A node is listed only when its lock status is non-empty and its owner matches the
            // current user, ignoring case, so objects locked by someone else never appear.
            if ((status.status != null) && (status.status.length() > 0)) {
                if (status.owner.equalsIgnoreCase(ENOVTypesManager.getCurrentUser())) {
                  listModel.addElement(pcn);
                }
            }
          }
        }
      }


      if (listModel.getSize() > 0) {
        // open a dialog to allow the unlock of some objects before saving
        String[] options = new String[]{
          ProductClassLanguage.getWidgetsString("UnlockSelected"),
          ProductClassLanguage.getWidgetsString("UnlockAll"),
          ProductClassLanguage.getWidgetsString("UnlocksNone"),
          ProductClassLanguage.getWidgetsString("UnlockCancel")
        };
        String title = ProductClassLanguage.getWidgetsString("UnlockTitle");
        // The options array is indexed 0 to 3, so the returned value selects the switch case, and
        // the preselected button is index 2, the no-unlock choice.
        int res = CATJOptionPane.showOptionDialog(CommonSupport.getMainFrame(), panel, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[2]) ;

        System.out.println("Result : "+res);

        switch(res)
        {
          case 0:
            trace.println("SaveCommand.start() : Unlock selected");
            // Unlock selected entries
            Object[] selected_values = list.getSelectedValues();

            if ((selected_values!=null) && (selected_values.length>0))
            {
              for (int i = 0; i < selected_values.length; i++) {
                String[] transitions = model.GetLockTransitions(((VpmCorbaNode) selected_values[i]).getXNode());
                // For each node, the first transition returned by GetLockTransitions is the one
                // applied.
                model.ApplyLockTransition(((VpmCorbaNode) selected_values[i]), transitions[0]);
              }
            }
            else
            {
              new WarningMessage(ProductClassLanguage.getWidgetsString("Unlock_NoObjectSelected"), CommonSupport.getMainFrame());

              trace.println("SaveCommand.start() : No object selected");

              // As no objects were selected , we don't want to close the dialog
              this.start();
              return;
            }
            break;
          case 1:
            trace.println("SaveCommand.start() : Unlock all");
            // Unlock all entries
            for (int i = 0; i < listModel.getSize(); i++) {
              String[] transitions = model.GetLockTransitions(((VpmCorbaNode) listModel.get(i)).getXNode());
              model.ApplyLockTransition(((VpmCorbaNode) listModel.get(i)), transitions[0]);
            }
            break;
          // Any result other than 0, 1 or 3 lands here, so the save goes ahead without unlocking
          // anything.
          default:
            trace.println("SaveCommand.start() : Unlock none");
            // Unlock none so do nothing
            break;
          // Although this label comes after default, it still matches only the value 3, because
          // label order does not affect switch matching.
          case 3:
            trace.println("SaveCommand.start() : Unlock cancel");

            // Stop the command and do not try to complete the save
            fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
            return;
        }
      }
    }
    else
    {
      trace.println("SaveCommand.start() : Locks are not supported on ProdSpec or current PRC is null");
    }
    
    // The commit runs only after any chosen unlocks have been applied.
    super.start();

    // Firing UNSELECTED after the commit ends the command, the same way the cancel path does.
    fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
  }
}
