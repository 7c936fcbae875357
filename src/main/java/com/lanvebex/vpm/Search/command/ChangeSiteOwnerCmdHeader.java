/*
 * Shows the change-site-owner header, and enables it only while exactly one search result is
 * selected. toShowCommand returns true for every input, so both setMasterCATlet and
 * itemStateChanged make the header visible. Model item events update curObject, while selection
 * changes in the search view alone decide the enabled state. setMasterCATlet registers both
 * listeners and cleanup removes them before super.cleanup.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ChangeSiteOwnerCmdHeader extends CmdHeader
  implements ItemListener
{
  /**
   * Name of the current object, read from the view at setup and replaced by each model item event.
   */
  private String curObject = "";
  private CmdSubmenuRep ctxMenuRep;
  private ResultSelectionListener resultSelectionListener;

  public ChangeSiteOwnerCmdHeader()   {
    this.resultSelectionListener = new ResultSelectionListener();
  }

  /**
   * Ignores its argument and returns true for every input.
   */
  private boolean toShowCommand(String tmp) {
    return true;
  }

  public void setMasterCATlet(ICATlet catlet)
  {
    super.setMasterCATlet(catlet);
    ((VPMQueryModel)getMasterCATlet().getModel()).addItemListener(this);

    this.curObject = ((SearchResultView)getMasterCATlet().getView()).getCurObject();
    ((SearchResultView)getMasterCATlet().getView()).addSelectionListener(this.resultSelectionListener);

    if (toShowCommand(this.curObject)) {
      setVisible(true);
    }
    else {
      setVisible(false);
      super.setEnabled(false);
    }
  }

  /**
   * Listeners are removed before super.cleanup, while getMasterCATlet still returns the CATlet
   * they were added to.
   */
  public void cleanup()
  {
    ((VPMQueryModel)getMasterCATlet().getModel()).removeItemListener(this);
    ((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(this.resultSelectionListener);

    super.cleanup();
  }

  public void itemStateChanged(ItemEvent e)
  {
    if (e.getSource() instanceof VPMQueryModel) {
      isValid();
      // The event item is cast to String, so a non-String item throws ClassCastException.
      this.curObject = ((String)e.getItem());
      if (toShowCommand(this.curObject)) {
        setVisible(true);
      }
      else {
        setVisible(false);
        super.setEnabled(false);
      }
    }
  }

  /**
   * Passes the visibility on to the UI of each representation in repList, so all entries of the
   * command follow the header.
   */
  public void setVisible(boolean val) {
    super.setVisible(val);
    for (int i = 0; i < this.repList.size(); ++i)
      ((CmdRep)this.repList.elementAt(i)).getUI().setVisible(val);
  }

  protected class ResultSelectionListener
    implements ListSelectionListener
  {
    /**
     * Unlike the affected-action header, this listener also acts while the header is hidden: one
     * selected row enables it, and zero or three rows disable it.
     */
    public void valueChanged(ListSelectionEvent p_ListSelectionEvent)
    {
      if (((SearchResultView)ChangeSiteOwnerCmdHeader.this.getMasterCATlet().getView()).getSelectedResults().length == 1)
        ChangeSiteOwnerCmdHeader.this.setEnabled(true);
      else
        ChangeSiteOwnerCmdHeader.this.setEnabled(false);
    }
  }
}
