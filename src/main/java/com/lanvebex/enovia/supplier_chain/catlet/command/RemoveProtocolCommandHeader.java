/*
 * Keeps the remove-protocol command entry in step with the supplier-chain CATlet. It registers as
 * a DecMgrListener on the master CATlet and, when one exists, on its DecMgrModel. On event 36 it
 * reads the COMMAND entry to enable the entry, show it, hide it, or disable it. It starts
 * disabled.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

import java.util.Hashtable;

public class RemoveProtocolCommandHeader extends CmdHeader implements DecMgrListener {
  private Model[] models;
  private boolean bEnabled;

  /**
   * Constructor of the class
   */
  public RemoveProtocolCommandHeader() {
    super();
    // bEnabled is set to true while the header itself is disabled on the next line; the two values
    // are kept apart.
    bEnabled = true;
    models = new Model[1];
    setEnabled(false);
  }

  /**
   * Called after creating the command. It's used to set the master
   * <code>CATlet</code>.
   * @param master the parent <code>CATlet</code> of the
   * <code>Command</code>.
   */
  public void setMasterCATlet(final ICATlet master) {
    super.setMasterCATlet(master);
    ((SupplierChainCATlet)getMasterCATlet()).addDecMgrListener(this);
    // With a null model, only the master CATlet registration is made.
    models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();

    if (models[0] != null) {
      ((DecMgrModel)models[0]).addDecMgrListener(this);
    }

  }

  public void decMgrDataChanged(final DecMgrEvent evt) {
    // Every other event code is ignored.
    if (evt.getWhatIsChanged() == 36) {
      final Hashtable tmpHsh = evt.getChangedData();
      final String sCommand = (String)tmpHsh.get("COMMAND");

      // Each comparison is written as a constant .equals(value), so a missing COMMAND entry does
      // not throw; it falls through to the last branch and disables the entry.
      if("ENABLE".equals(sCommand)) {
        setEnabled(true);
      } else if("INVISIBLE".equals(sCommand)) {
        // Only visibility changes here; the enabled state is left as it is.
        setVisible(false);
      } else if("VISIBLE".equals(sCommand)) {
        setVisible(true);
      // Toggle command
      } else if("TOGGLE_COMMAND".equals(sCommand)) {
        bEnabled = true;
        setEnabled(bEnabled);
      }
      else {
        // The current enabled state is saved in bEnabled before disabling; for example, an unknown
        // command such as "DISABLE" takes this path.
        bEnabled = isEnabled();
        setEnabled(false);
      }
    }
  }
}
