/*
 * Keeps a command header's visibility and enabled state in step with the search result object that
 * is currently selected, and starts the matching AffectedActionCmd when a transfer-object event is
 * aimed at this header's CATlet. Registration happens in two places. The constructor publishes and
 * subscribes on the global Hookup. setMasterCATlet adds an item listener to the master CATlet's
 * VPMQueryModel and a selection listener to its SearchResultView. cleanup removes all of these.
 * Each object change reported by the model updates curObject and curModeler, and toShowCommand
 * then picks one of two states: hidden but enabled, or visible but disabled.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AffectedActionCmdHeader extends CmdHeader
  implements ItemListener, TransferObjectListener
{
  /**
   * Name of the current object, first read from the view and then replaced by each model item
   * event; it is handed to the command when the command starts.
   */
  private String curObject = "";

  /**
   * Modeler name that the view resolves from curObject; toShowCommand uses only this value.
   */
  private String curModeler = "";

  /**
   * Suffix-matched list: a modeler name matches when an entry ends with it, e.g. an entry "X_Part"
   * matches "Part".
   */
  private String[] validTypes = new String[0];
  private ResultSelectionListener resultSelectionListener;

  public AffectedActionCmdHeader() {
    this.resultSelectionListener = new ResultSelectionListener();

    // The subscription string must match the listener interface name exactly, and cleanup
    // unsubscribes with the same string.
    Hookup.getGlobalHookup().addPublisher(this);

    Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.TransferObjectListener");
  }

  /**
   * Scans validTypes in order and stops at the first entry that ends with tmp; an empty array
   * gives false.
   */
  private boolean toShowCommand(String tmp) {
    for (int i = 0; i < this.validTypes.length; ++i) {
      if (this.validTypes[i].endsWith(tmp))
        return true;
    }
    return false;
  }

  public void setMasterCATlet(ICATlet catlet)
  {
    super.setMasterCATlet(catlet);
    ((VPMQueryModel)getMasterCATlet().getModel()).addItemListener(this);
    ((SearchResultView)getMasterCATlet().getView()).addSelectionListener(this.resultSelectionListener);

    this.curObject = ((SearchResultView)getMasterCATlet().getView()).getCurObject();

    this.curModeler = ((SearchResultView)getMasterCATlet().getView()).getModelerNameFor(this.curObject);
    // A match hides the header but leaves it enabled. A non-match shows it disabled, and after
    // that the selection listener decides whether it becomes enabled.
    if (toShowCommand(this.curModeler)) {
      setVisible(false);
      super.setEnabled(true);
    }
    else {
      setVisible(true);
      super.setEnabled(false);
    }
  }

  public void cleanup()
  {
    // Every registration from the constructor and setMasterCATlet is removed before super.cleanup,
    // while getMasterCATlet still returns the CATlet the listeners were added to.
    Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.TransferObjectListener");
    ((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(this.resultSelectionListener);
    ((VPMQueryModel)getMasterCATlet().getModel()).removeItemListener(this);

    Hookup.getGlobalHookup().removePublisher(this);

    super.cleanup();
  }

  public void itemStateChanged(ItemEvent e)
  {
    if (e.getSource() instanceof VPMQueryModel) {
      isValid();
      // The event item is cast to String, so a model that reports a non-String item throws
      // ClassCastException here.
      this.curObject = ((String)e.getItem());
      this.curModeler = ((SearchResultView)getMasterCATlet().getView()).getModelerNameFor(this.curObject);
      VPMQueryModel.VPMQueryTrace.println("VPM : AffectedActionCmdHeader -> curObject = " + this.curObject + ", curModeler = " + this.curModeler);
      if (toShowCommand(this.curModeler)) {
        setVisible(false);
        super.setEnabled(true);
      }
      else {
        setVisible(true);
        super.setEnabled(false);
      }
    }
  }

  /**
   * Passes the visibility on to the UI of each representation in repList, so menu or toolbar
   * entries hide and show together with the header.
   */
  public void setVisible(boolean val) {
    super.setVisible(val);
    for (int i = 0; i < this.repList.size(); ++i)
      ((CmdRep)this.repList.elementAt(i)).getUI().setVisible(val);
  }

  public void transferObjectPerformed(TransferObjectEvent ev)
  {
    VPMQueryModel.VPMQueryTrace.println("AffectedActionCmdHeader -> transferObj : Purpose = " + ev.Purpose);
    VPMQueryModel.VPMQueryTrace.println("                        -> transferObj : CATletname = " + ev.getInstanceName());
    VPMQueryModel.VPMQueryTrace.println("                        -> transferObj : myCATletName = " + getMasterCATlet().getCATletName());

    // Only events that name this header's own CATlet instance and have the purpose "Advanced
    // Action Query" start the command. startCommand runs before curObject is handed over, and
    // this.command must be an AffectedActionCmd or the cast fails.
    if ((ev.getInstanceName().equals(getMasterCATlet().getCATletName())) && (ev.Purpose.equals("Advanced Action Query")))
    {
      VPMQueryModel.VPMQueryTrace.println(", starting command = " + this.command);
      startCommand();
      ((AffectedActionCmd)this.command).changeCommandSetting(this.curObject);
    }
  }

  /**
   * Does nothing while the header is hidden. Otherwise it enables the header only when exactly one
   * result is selected, e.g. one row enables it and zero or two rows disable it.
   */
  protected class ResultSelectionListener
    implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent p_ListSelectionEvent)
    {
      if (!AffectedActionCmdHeader.this.isVisible()) {
        return;
      }

      if (((SearchResultView)AffectedActionCmdHeader.this.getMasterCATlet().getView()).getSelectedResults().length == 1)
        AffectedActionCmdHeader.this.setEnabled(true);
      else
        AffectedActionCmdHeader.this.setEnabled(false);
    }
  }
}
