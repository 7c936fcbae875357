/*
 * Gives a table header a transparent background and draws each column title through its own
 * renderer. paintCell makes a new PortalTableHeaderUICellRenderer for every cell. That renderer
 * takes its colors and font from the table's header, shows the column's header value as text and
 * uses the "TableHeader.cellBorder" border. The renderer component is then stamped into
 * rendererPane over the cell's rectangle.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This customizes BasicTableHeaderUI to make it work with the PortalLookAndFeel. 
 */
public class PortalTableHeaderUI extends BasicTableHeaderUI {
  public static ComponentUI createUI(final JComponent h) {
    return new PortalTableHeaderUI();
  }
  public void installUI(final JComponent c) {
    super.installUI(c);
    header.setOpaque(false);
  }
  public void paint(final Graphics g, final JComponent c) {
    super.paint(g, c);
  }
  protected void paintCell(final Graphics g,final Rectangle cellRect,final int columnIndex) {
    final TableColumn aColumn=header.getColumnModel().getColumn(columnIndex);
    // A fresh renderer is built on each call, so the column's own header renderer is not used
    // here.
    final TableCellRenderer renderer=new PortalTableHeaderUICellRenderer(this);
    // A row of -1 marks a header cell, and a header cell is never selected or focused.
    final Component component=renderer.getTableCellRendererComponent(header.getTable(),aColumn.getHeaderValue(),false,false,-1,columnIndex);
    rendererPane.add(component);
    // The final true asks the pane to validate the component before painting it at the cell
    // bounds.
    rendererPane.paintComponent(g,component,header,cellRect.x,cellRect.y,cellRect.width,cellRect.height,true);
  }

  private final static class PortalTableHeaderUICellRenderer extends DefaultTableCellRenderer {
    private final PortalTableHeaderUI owner;

    public PortalTableHeaderUICellRenderer(final PortalTableHeaderUI aOwner) {
      owner=aOwner;
    }

    public Component getTableCellRendererComponent(final JTable table,final Object value,final boolean isSelected,final boolean hasFocus,final int row,final int column) {
      // If the table or its header is null, the colors and font keep whatever the renderer last
      // held.
      if(table!=null) {
        final JTableHeader header=table.getTableHeader();
        if(header!=null) {
          setForeground(header.getForeground());
          setBackground(header.getBackground());
          setFont(header.getFont());
        }
      }
      // A null header value shows as empty text.
      setText(value!=null ? value.toString() : "");
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      return this;
    }
  }

}
