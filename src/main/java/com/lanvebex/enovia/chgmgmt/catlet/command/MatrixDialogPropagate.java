/*
 * Builds a modal dialog around a table whose cells the user cannot edit directly; a mouse click is
 * the only way a cell changes. Each click goes to toggle, which reads the cell from the model,
 * works out its next state and writes that state back. Header tool tips are looked up in the tips
 * array by model column, so they stay with their column after the user reorders columns. No
 * listener is attached to the three buttons here, so the code that opens the dialog must wire them
 * up and read the cell values back.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * Modal matrix of check cells used by EditMatrixCommandPropagate, with OK, Cancel and
 * Propagate buttons. The leading columns hold the row labels; every check cell holds the
 * full symbol (set) or "" (not set). A click on a check cell toggles it: a cell the user sets
 * holds ADD, a cell the user clears holds REMOVE. The column headers show the tips as tool
 * tips. For a distributed child ECO hierarchy, column 1 tells whether the actions are
 * included, and a click switches it between yes and no.
 */
public class MatrixDialogPropagate extends JDialog {

  /** Value of a cell the user has set. */
  public final String ADD = "+";
  /** Value of a cell the user has cleared. */
  public final String REMOVE = "-";

  /**
   * Built in the constructor; its model holds the cell states that toggle reads and writes.
   */
  public JTable table;
  /**
   * Nothing in this class listens to the buttons or hides the dialog, so without listeners added
   * from outside the modal dialog never closes through them.
   */
  public JButton OKButton = new JButton(EnoviaLanguage.ChangeManagementRB.getString("OK"));
  public JButton CancelButton = new JButton(EnoviaLanguage.ChangeManagementRB.getString("Cancel"));
  public JButton PropagateButton = new JButton(EnoviaLanguage.ChangeManagementRB.getString("Propagate"));

  /** Symbol of a set cell, set by setFull. */
  private String full = "X";
  /**
   * Indexed by model column; a null array, or one shorter than the header, gives no tool tip for
   * the columns it does not cover.
   */
  private String[] tips;
  /**
   * When true, model column 1 follows the yes/no rule in toggle instead of the check-cell cycle.
   */
  private boolean distChldEco;
  /**
   * Compared with equals in toggle; a column 1 cell whose text matches neither value is left
   * unchanged.
   */
  private final String incActYes = EnoviaLanguage.ChangeManagementRB.getString("IncludeActionsYES");
  private final String incActNo = EnoviaLanguage.ChangeManagementRB.getString("IncludeActionsNO");

  public MatrixDialogPropagate(Frame owner, String title, String[][] values, String[] header, String[] tips) {
    this(owner, title, values, header, tips, false);
  }

  /**
   * @param distChldEco true for a distributed child ECO hierarchy, whose column 1 holds the
   *        include actions choice
   */
  public MatrixDialogPropagate(Frame owner, String title, String[][] values, String[] header, String[] tips,
      boolean distChldEco) {
    // Passing true makes the dialog modal, so showing it blocks the caller until it is hidden.
    super(owner, title, true);
    this.tips = tips;
    this.distChldEco = distChldEco;
    // A null values array gives a table with no rows but with the header's columns.
    table = new JTable(new DefaultTableModel(values == null ? new String[0][0] : values, header) {
      // Returning false keeps the default cell editor from opening on a double click, so every
      // change goes through toggle.
      public boolean isCellEditable(int row, int col) {
        return false;
      }
    }) {
      // Overriding the header factory lets getToolTipText give a tip for the exact column under
      // the mouse.
      protected JTableHeader createDefaultTableHeader() {
        return new JTableHeader(columnModel) {
          public String getToolTipText(MouseEvent e) {
            int col = columnAtPoint(e.getPoint());
            if (col < 0)
              return null;
            // Tips are looked up by model column because the view index changes when the user
            // drags columns around.
            int index = convertColumnIndexToModel(col);
            return (MatrixDialogPropagate.this.tips != null && index < MatrixDialogPropagate.this.tips.length)
                ? MatrixDialogPropagate.this.tips[index] : null;
          }
        };
      }
    };
    // Setting any tool tip text registers the header with Swing's tool tip manager; without that
    // call getToolTipText is never asked.
    table.getTableHeader().setToolTipText("");
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());
        // Both indexes are view positions: clicks outside any row or in view column 0 are ignored,
        // and the others reach toggle with the model column.
        if (row >= 0 && col > 0)
          toggle(row, table.convertColumnIndexToModel(col));
      }
    });
    // The buttons sit right-aligned in the order OK, Propagate, Cancel.
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(OKButton);
    buttons.add(PropagateButton);
    buttons.add(CancelButton);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  /**
   * Call this before the user clicks. toggle compares cells with the current symbol, so a cell
   * that holds an older symbol counts as a label and never changes.
   */
  public void setFull(String symbol) {
    full = symbol;
  }

  /**
   * "" <-> ADD and full <-> REMOVE, so a second click undoes the first; the include actions
   * column switches between yes and no; any other text is a label and does not change.
   */
  private void toggle(int row, int col) {
    // A null model value is handled like an empty cell, so it turns into ADD on the first click.
    Object v = table.getModel().getValueAt(row, col);
    String s = (v == null) ? "" : v.toString();
    String n;
    // col is a model index here. Example: "IncludeActionsYES" text becomes "IncludeActionsNO", and
    // a second click brings it back.
    if (distChldEco && col == 1) {
      if (s.equals(incActYes)) n = incActNo;
      else if (s.equals(incActNo)) n = incActYes;
      else return;
    }
    else if (s.equals(ADD)) n = "";
    else if (s.equals(REMOVE)) n = full;
    else if (s.equals(full)) n = REMOVE;
    else if (s.equals("")) n = ADD;
    else return;
    // DefaultTableModel fires a cell-update event here, so the table repaints the new state.
    table.getModel().setValueAt(n, row, col);
  }
}
