/*
 * Lists the comparison as a four-column table: first part, second part, result and comments. On a
 * new-parts property change, it clears the table and walks both part trees in parallel. It adds
 * one row per pair of PartCompareTreeNode nodes, then writes the overall comparison status into
 * the first row's comments. On an export-file property change, it hands the file to the model's
 * ExportResults.
 */
package com.lanvebex.enovia.partcompare.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.partcompare.catlet.PartCompareCATlet;
import com.lanvebex.enovia.partcompare.catlet.model.PartCompareListModel;
import com.lanvebex.enovia.partcompare.command.event.PartCompareEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

public class PartCompareListView extends vpmApplicationSubView {

  /**
   * Tracer class instance
   */
  protected static final Trace trace = Trace.getInstance(PartCompareCATlet.VIEW_TRACE);
  /**
   * Localized labels are read once when the class loads.
   */
  private static final String sListViewTitle = EnoviaLanguage.PartCompareRB.getString("sListViewTitle");
  private static final String sFirstPart = EnoviaLanguage.PartCompareRB.getString("sFirstPart");
  private static final String sSecondPart = EnoviaLanguage.PartCompareRB.getString("sSecondPart");
  private static final String sComments = EnoviaLanguage.PartCompareRB.getString("sComments");
  private static final String sComparisonResult = EnoviaLanguage.PartCompareRB.getString("sComparisonResult");
  private static final String sUnchanged = EnoviaLanguage.PartCompareRB.getString("sUnchanged");
  private static final String sRemoved = EnoviaLanguage.PartCompareRB.getString("sRemoved");
  private static final String sAdded = EnoviaLanguage.PartCompareRB.getString("sAdded");
  private static final String sReplaced = EnoviaLanguage.PartCompareRB.getString("sReplaced");
  private static final String sMoved = EnoviaLanguage.PartCompareRB.getString("sMoved");
  private static final String sNotCompared = EnoviaLanguage.PartCompareRB.getString("sNotCompared");
  private static final String sOutOfSyncByPosition = EnoviaLanguage.PartCompareRB.getString("sOutOfSyncByPosition");
  private static final String sOutOfSyncByReference = EnoviaLanguage.PartCompareRB.getString("sOutOfSyncByReference");
  private static final String sOutOfSyncByVersion = EnoviaLanguage.PartCompareRB.getString("sOutOfSyncByVersion");
  private PartCompareListModel oModel = null;
  private JTable oTable = null;

  public PartCompareListView() {
    super();

    trace.println("PartCompareListView.PartCompareListView()");

    setTitle(sListViewTitle);

    oModel = new PartCompareListModel();
    oTable = new JTable(oModel);

    setLayout(new GridLayout());

    oTable.setFillsViewportHeight(true);
    add(new JScrollPane(oTable));

    // This column order must match the four slots FillTable fills in each row.
    oModel.addColumn(sFirstPart);
    oModel.addColumn(sSecondPart);
    oModel.addColumn(sComparisonResult);
    oModel.addColumn(sComments);
  }

  /**
   * Depth-first pre-order walk, so rows follow the order of the first tree.
   */
  private void FillTable(DefaultMutableTreeNode oFirstNode, DefaultMutableTreeNode oSecondNode) {
    int nChildCount = 0;

    // Rows are cleared only at the root (a node with no parent), so the recursive calls append to
    // the same table.
    if (oFirstNode.getParent() == null) {
      while (oModel.getRowCount() > 0) {
        oModel.removeRow(0);
      }
    }

    // A pair where either node is not a PartCompareTreeNode, such as the placeholder root, adds no
    // row, but its children are still visited.
    if (oFirstNode instanceof PartCompareTreeNode && oSecondNode instanceof PartCompareTreeNode) {
      PartCompareTreeNode firstNode = (PartCompareTreeNode) oFirstNode;
      PartCompareTreeNode secondNode = (PartCompareTreeNode) oSecondNode;
      PartCompareTreeNode oStatus;
      Object[] oRow = new Object[4];

      oRow[0] = firstNode;
      oRow[1] = secondNode;
      // Retrieve the node deciding the status
      oStatus = secondNode.GetStatus() == 0 ? (firstNode) : secondNode;

      // If the second node has status 0, the first node decides: first 3 with second 0 gives
      // Removed. Otherwise the second wins: first 0 with second 2 gives Added.
      switch (oStatus.GetStatus()) {
        case 2:
          oRow[2] = sAdded;
          break;

        case 3:
          oRow[2] = sRemoved;
          break;

        case 4:
          oRow[2] = sMoved;
          break;

        case 5:
          oRow[2] = sReplaced;
          break;

        // Only not-compared rows get a comment, taken from the out-of-sync code 1, 2 or 3; any
        // other code leaves the comment empty.
        case 6:
          oRow[2] = sNotCompared;

          switch (oStatus.getOutOfSyncCode()) {
            case 1:
              oRow[3] = sOutOfSyncByPosition;
              break;

            case 2:
              oRow[3] = sOutOfSyncByReference;
              break;

            case 3:
              oRow[3] = sOutOfSyncByVersion;
              break;
          }
          break;

        // Statuses 0, 1 and any value not listed above show as Unchanged.
        default:
          oRow[2] = sUnchanged;
          break;
      }

      oModel.addRow(oRow);
    }

    // Children are paired by index, so the second node needs at least as many children as the
    // first; otherwise getChildAt throws.
    nChildCount = oFirstNode.getChildCount();
    for (int i = 0; i < nChildCount; i++) {
      FillTable((DefaultMutableTreeNode) oFirstNode.getChildAt(i), (DefaultMutableTreeNode) oSecondNode.getChildAt(i));
    }
  }

  public void propertyChange(PropertyChangeEvent evt) {
    trace.println("PartCompareListView.propertyChange(PropertyChangeEvent evt)");

    if (evt.getPropertyName().equals(PartCompareCATlet.PROPERTY_CHANGE_NEW_PARTS)) {
      if (!(evt.getNewValue() instanceof PartCompareEvent)) {
        trace.println("PartCompareListView.propertyChange(PropertyChangeEvent evt) : Invalid new parts, so ignoring");
        return;
      }

      PartCompareEvent partCompareEvent = (PartCompareEvent) evt.getNewValue();

      FillTable(partCompareEvent.GetFirstPart(), partCompareEvent.GetSecondPart());
      // The key is built from the status number, for example status 1 reads "sTreeViewStatus_1".
      // Writing to row 0 needs FillTable to have added a row, and it replaces any out-of-sync
      // comment on that row.
      String sCompareStatus = EnoviaLanguage.PartCompareRB.getString("sTreeViewStatus_" + partCompareEvent.GetCompareStatus());
      oModel.setValueAt(sCompareStatus, 0, 3);
    } else if (evt.getPropertyName().equals(PartCompareCATlet.PROPERTY_CHANGE_EXPORT_FILE)) {
      if (!(evt.getNewValue() instanceof File)) {
        trace.println("PartCompareListView.propertyChange(PropertyChangeEvent evt) : Invalid file to export, so ignoring");
        return;
      }

      try {
        // On failure, the error is only printed; the table itself is untouched.
        oModel.ExportResults((File) evt.getNewValue());
      } catch (IOException e) {
        System.out.println("Export comparison results to file failed !!!");
        e.printStackTrace();
      }
    } else {
      trace.println("PartCompareListView.propertyChange(PropertyChangeEvent evt) : Not suitable event, so ignoring");
      return;
    }
  }

  public JTable GetTable() {
    return oTable;
  }

  /**
   * Holds no resources beyond tracing.
   */
  public void cleanup() {
    trace.println("PartCompareListView.cleanup()");
  }
}
