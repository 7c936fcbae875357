/*
 * Shows this header only when the improved-search server flag is on, and enables it only after
 * search results have arrived and the criteria panel has column settings. setMasterCATlet starts
 * the header disabled, sets its visibility from the flag and registers for the model's property
 * changes. Each "XNodeResults" change then re-checks whether the header should be enabled.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class ApplyFilterPanelColumnSettingsCmdHeader extends CmdHeader
  implements PropertyChangeListener
{
  public void setMasterCATlet(ICATlet paramICATlet)
  {
    super.setMasterCATlet(paramICATlet);
    setEnabled(false);

    if (!(ENOVServerFlags.isImproveEnoviaSearchActivated())) {
      setVisible(false);
    }
    else {
      setVisible(true);
    }

    ((VPMQueryModel)getMasterCATlet().getModel()).addPropertyChangeListener(this);
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    String propName = evt.getPropertyName();
    if (propName.equals("XNodeResults")) {
      Vector results = (Vector)evt.getNewValue();
      // With the flag off the event changes nothing, and the header stays hidden as
      // setMasterCATlet left it.
      if (ENOVServerFlags.isImproveEnoviaSearchActivated()) {
        setVisible(true);

        // Enabled only if the results are non-null and non-empty and the column settings are
        // non-null and non-empty; e.g. three results with empty settings still disable the header.
        if ((results == null) || (results.size() <= 0) || (((SearchResultCATlet)getMasterCATlet()).getCriteriaPanelColumnSettings() == null) || (((SearchResultCATlet)getMasterCATlet()).getCriteriaPanelColumnSettings().isEmpty()))
          setEnabled(false);
        else
          setEnabled(true);
      }
    }
  }

  public void cleanup()
  {
    super.cleanup();
  }
}
