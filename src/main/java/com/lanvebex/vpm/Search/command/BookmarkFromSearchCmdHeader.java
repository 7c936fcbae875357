/*
 * Ties the bookmark header to the search result view. In both handlers, the XNode type of the
 * first selected row decides whether bookmarking is offered. Selection changes set the header's
 * validity, and model property changes set its enabled state. setMasterCATlet starts the header
 * invalid and registers both listeners; cleanup removes them before super.cleanup.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.command.BookmarkCmdHeader;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BookmarkFromSearchCmdHeader extends BookmarkCmdHeader
  implements ListSelectionListener
{
  public void setMasterCATlet(ICATlet mCatlet)
  {
    super.setMasterCATlet(mCatlet);
    setValid(false);
    ((SearchResultView)getMasterCATlet().getView()).addSelectionListener(this);
    ((VPMQueryModel)getMasterCATlet().getModel()).addPropertyChangeListener(this);

  }

  public void cleanup()
  {
    ((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(this);
    ((VPMQueryModel)getMasterCATlet().getModel()).removePropertyChangeListener(this);

    super.cleanup();
  }

  /**
   * Only the first selected index counts, e.g. rows {4, 7} test only row 4's node type; an empty
   * selection or a null node leaves the header invalid.
   */
  public void valueChanged(ListSelectionEvent lse)
  {
    boolean boool = false;
    int[] selection = ((SearchResultView)getMasterCATlet().getView()).getSelectedResults();
    if (selection.length > 0) {
      XNode xNode = ((VPMQueryModel)getMasterCATlet().getModel()).getXNodeAt(selection[0]);
      if (xNode != null)
        boool = isBookmarkable(xNode.Type);
    }
    setValid(boool);
  }

  public void propertyChange(PropertyChangeEvent p_PropertyChangeEvent)
  {
    boolean boool = false;

    int[] selection = ((SearchResultView)getMasterCATlet().getView()).getSelectedResults();
    if (selection.length > 0) {
      Vector XDataVector = ((VPMQueryModel)getMasterCATlet().getModel()).getXDataVector();
      if (XDataVector != null) {
        // An empty data vector returns early, so the enabled state keeps whatever value it had
        // before.
        if (XDataVector.isEmpty())
          return;

        if (XDataVector.firstElement() instanceof QueryResultLT) {
          int[] l_SelectedRow = selection;

          // With QueryResultLT data, a selected index beyond the last row means the selection
          // points past the current rows, e.g. index 5 with 5 rows (5 - 1 < 5). In that case the
          // method returns and leaves the enabled state unchanged.
          if (((QueryResultLT)XDataVector.elementAt(0)).Rows.length - 1 < l_SelectedRow[0]) {
            System.out.println("The Selected Object might be deleted no need to call Bookmark");
            return;
          }
        }
      }
      XNode xNode = ((VPMQueryModel)getMasterCATlet().getModel()).getXNodeAt(selection[0]);
      if (xNode != null)
        boool = isBookmarkable(xNode.Type);
    }
    // This handler sets enabled, while valueChanged sets valid, so the two flags can differ for
    // the same selection.
    setEnabled(boool);
  }
}
