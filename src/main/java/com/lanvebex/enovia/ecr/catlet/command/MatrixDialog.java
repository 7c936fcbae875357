/*
 * Shows a modal table where each click on a cell outside column 0 flips it between linked and
 * unlinked. A cell changed by the user holds an ADD or REMOVE marker, not a blank or the symbol,
 * so the result keeps a record of what the user changed. The model forbids editing, so the mouse
 * listener's call to toggle is the only way a cell changes. setFull tells toggle which text means
 * linked. The OK and Cancel buttons are public and get no listener here.
 */
package com.lanvebex.enovia.ecr.catlet.command;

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

/**
 * Modal matrix of check cells used by EditMatrixCommand: column 0 holds the row labels, every
 * other cell holds the full symbol (linked) or "" (not linked). A click on a cell toggles it;
 * a cell the user linked holds ADD, a cell the user unlinked holds REMOVE.
 */
public class MatrixDialog extends JDialog {

  /** Value of a cell the user has linked. */
  public final String ADD = "+";
  /** Value of a cell the user has unlinked. */
  public final String REMOVE = "-";

  public JTable table;
  public JButton OKButton = new JButton("OK");
  public JButton CancelButton = new JButton("Cancel");

  /** Symbol of a linked cell, set by setFull. */
  private String full = "X";

  public MatrixDialog(Frame owner, String title, String[][] values, String[] header) {
    super(owner, title, true);
    table = new JTable(new DefaultTableModel(values, header) {
      // Returning false blocks the default cell editor, so typing cannot put other text into a
      // cell.
      public boolean isCellEditable(int row, int col) {
        return false;
      }
    });
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());
        // rowAtPoint gives -1 for a click below the last row, and column 0 holds labels, so both
        // cases are ignored.
        if (row >= 0 && col > 0)
          toggle(row, col);
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(OKButton);
    buttons.add(CancelButton);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  /**
   * Must be called before the first click when linked cells use a symbol other than X. Otherwise
   * those cells read as labels and will not toggle.
   */
  public void setFull(String symbol) {
    full = symbol;
  }

  /**
   * "" <-> ADD and full <-> REMOVE, so a second click undoes the first. A cell holding other
   * text is a label (a matrix may have more than one label column) and does not change.
   */
  private void toggle(int row, int col) {
    Object v = table.getValueAt(row, col);
    String s = (v == null) ? "" : v.toString();
    String n;
    if (s.equals(ADD)) n = "";
    else if (s.equals(REMOVE)) n = full;
    else if (s.equals(full)) n = REMOVE;
    else if (s.equals("")) n = ADD;
    else return;
    table.setValueAt(n, row, col);
  }
}
