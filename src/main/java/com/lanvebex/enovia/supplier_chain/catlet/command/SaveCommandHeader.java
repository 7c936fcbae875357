/*
 * Turns the save command's entry on and off in response to two event streams: DecMgr events from
 * the master CATlet and its model, and ExScriptMgr events from the master CATlet. Both streams use
 * code 50 to disable and 51 to enable, and all other codes are ignored. Since both streams write
 * the same enabled flag, whichever event arrives last sets the state. The entry starts disabled
 * until a 51 arrives.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEventListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class SaveCommandHeader extends CmdHeader implements DecMgrListener, ExScriptMgrEventListener {

  private Model[] models;
  /**
   * Constructor of the class
   */
  public SaveCommandHeader() {
    super();
    models = new Model[1];
    // The entry stays disabled until some listener path delivers code 51.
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
    // If the model is null, model registration is skipped, but the master CATlet's DecMgr and
    // ExScriptMgr registrations are still made.
    models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();

    if (models[0] != null) {
      ((DecMgrModel)models[0]).addDecMgrListener(this);
    }

    ((SupplierChainCATlet)getMasterCATlet()).addExScriptMgrListener(this);
  }

  public void decMgrDataChanged(final DecMgrEvent evt) {
    // Getting the same code twice from the master and the model leaves the same state, since
    // setEnabled is set to a fixed value.
    if (evt.getWhatIsChanged() == 50) {
      System.out.println("SaveCommandHeader - decMgrDataChanged - DISABLE_SAVE_COMMAND");
      setEnabled(false);
    }
    else if (evt.getWhatIsChanged() == 51) {
      System.out.println("SaveCommandHeader - decMgrDataChanged - ENABLE_SAVE_COMMAND");
      setEnabled(true);
    }


  }

  public void exScriptMgrDataChanged(final ExScriptMgrEvent evt) {
    // This stream reads getEventType instead of getWhatIsChanged but uses the same values: 50
    // disables and 51 enables.
    if(evt.getEventType() == 50) {
      System.out.println("SaveCommandHeader - exScriptMgrDataChanged - DISABLE_SAVE_COMMAND");
      setEnabled(false);
    }
    else if(evt.getEventType() == 51) {
      System.out.println("SaveCommandHeader - exScriptMgrDataChanged - ENABLE_SAVE_COMMAND");
      setEnabled(true);
    }
  }

}
