/*
 * Read-only JTable for a VPM1QueryJSheet that stripes even rows with a scaled colour and records
 * in the sheet's fields where a column drag started and ended.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.PortalColors;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

  class VPM1QueryJSheetClosure extends JTable {
    
    private final VPM1QueryJSheet sheet;

    VPM1QueryJSheetClosure(VPM1QueryJSheet sheet, TableModel a_model) {
      super(a_model);
      this.sheet = sheet;
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {

      sheet.vpmTrace.println("VPM1QueryJSheet::prepareRenderer");
      Component Comp = super.prepareRenderer(renderer, row, column);

      // alternataly paint background color
      if ((row % 2 == 0) && (!isCellSelected(row, column)))  {

        // Each channel of sheet.c is multiplied by sheet.f and truncated to int; each result must
        // stay within 0–255 or the Color constructor throws.
        Comp.setBackground(new Color((int)(sheet.c.getRed()  *sheet.f),
                                         (int)(sheet.c.getGreen()*sheet.f),
                                         (int)(sheet.c.getBlue() *sheet.f)));

      }
      else {

        // Reached for odd rows and for selected cells; rows that are selected keep the renderer's
        // selection colour.
        if (!isRowSelected(row))
        Comp.setBackground (PortalColors.getDialogBackground());

      }

      return Comp;
    }

    // To avoid having a table cell changed with a double clicking
    public boolean isCellEditable(int rowIndex, int colIndex) {
      return false;   //Disallow the editing of any cell
    }
// ---------------------------------------------------------------------------
// Column dragging behavior
// ---------------------------------------------------------------------------
    public void columnMoved(TableColumnModelEvent e) {
      super.columnMoved(e);

      // During a drag Swing fires columnMoved once per step; _mFrom is recorded only until the
      // first real move and _mTo follows every later step, so events (1,1),(1,2),(2,3) leave
      // _mFrom 1 and _mTo 3.
      if (!sheet._oneMove) sheet._mFrom = e.getFromIndex();

      if (e.getFromIndex() != e.getToIndex()) {
        sheet._oneMove = true;
      }

      if (sheet._oneMove) {
        sheet._mTo = e.getToIndex();
      }

    }

  }
