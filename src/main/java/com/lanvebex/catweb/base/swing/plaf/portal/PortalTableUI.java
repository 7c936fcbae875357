package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class extends BasicTableUI to add some look and feel to
 * the table. 
 */
public class PortalTableUI extends BasicTableUI {

  /**
   * The fill for even rows while a column is being dragged; it stays null until installDefaults
   * has run.
   */
  protected Color rowColor;

  /**
   * True until the first paint, which turns off the table's
   * horizontal lines.
   */

  private boolean horizontalLinesShown=true;

  public static ComponentUI createUI(final JComponent c) {
    return new PortalTableUI();
  }

  protected void installDefaults() {
    super.installDefaults();
    rowColor=UIManager.getColor("Table.rowBackground");
  }

  protected void uninstallDefaults() {
    super.uninstallDefaults();
    rowColor=null;
  }

  public void paint(final Graphics g,final JComponent c) {
    // This runs once per UI instance. After the first paint, horizontal lines stay off even if
    // they are switched back on later.
    if(horizontalLinesShown) {
      table.setShowHorizontalLines(false);
      horizontalLinesShown=false;
    }
    super.paint(g,c);
  }

  protected void paintGrid(final Graphics g) {
    // Only vertical lines are drawn, so the horizontal-line setting has no effect on the grid.
    g.setColor(table.getGridColor());
    boolean showVLines=table.getShowVerticalLines();
    if(showVLines)
      paintVerticalLines(g);
  }

  protected void paintVerticalLines(final Graphics g) {
    int x=0;
    int columnCount=table.getColumnCount();
    TableColumnModel columnModel=table.getColumnModel();
    int columnMargin=columnModel.getColumnMargin();
    // Height is (row height plus row margin) times row count; for example, (16+1)*10 = 170.
    int tableHeight=(table.getRowHeight()+table.getRowMargin())*table.getRowCount();
    for(int column=0;column<columnCount;column++) {
      // Each column advances x by its width plus the margin. The line is drawn at x-1 so it stays
      // inside the column.
      int w=columnModel.getColumn(column).getWidth()+columnMargin;
      x+=w;
      g.drawLine(x-1,0,x-1,tableHeight-1);
    }
  }

  protected void paintRow(final Graphics g,final int row) {
    Rectangle rect=g.getClipBounds();
    boolean drawn=false;
    int column=0,columnIndex=-1;
    // Save this for later - we'll use it to draw the dragged column
    // later.
    Rectangle dragRect=null;
    Dimension spacing=table.getIntercellSpacing();
    JTableHeader header=table.getTableHeader();
    Rectangle cellRect=new Rectangle();
    // Rows are assumed to share one height, so y is row times (row height plus spacing).
    cellRect.height=table.getRowHeight()+spacing.height;
    cellRect.y=row*cellRect.height;
    Enumeration enumeration=table.getColumnModel().getColumns();

    while(enumeration.hasMoreElements()) {
      TableColumn tableColumn=(TableColumn)enumeration.nextElement();
      cellRect.width=tableColumn.getWidth()+spacing.width;
      // Columns are visited left to right. After the first visible cell, the first one outside the
      // clip ends the loop.
      if(cellRect.intersects(rect)) {
        drawn=true;
        // Set the background
        if(header!=null&&tableColumn==header.getDraggedColumn()) {
          // Odd rows use the table background and even rows use rowColor, so rowColor must be set
          // before any drag paint.
          if((row%2)>0)
            g.setColor(table.getBackground());
          else
            g.setColor(rowColor);
          g.fillRect(cellRect.x,cellRect.y,cellRect.width,cellRect.height);
          // Make a copy of this rectangle so we can paint it later.
          dragRect=new Rectangle(cellRect);
          columnIndex=column;
        } else {
          // Non-dragged cells paint right away; the dragged cell only gets its background filled
          // at its home slot.
          paintCell(g,cellRect,row,column);
        }
      } else {
        if(drawn)
          break;
      }
      cellRect.x+=cellRect.width;
      column++;
    }

    // The dragged column is painted after all the others, shifted by the drag distance, so it
    // appears on top.
    if(columnIndex!=-1&&dragRect!=null) {
      // Draw the dragged column last to make it really look like its
      // being dragged.
      dragRect.x+=header.getDraggedDistance();
      // Paint the background first
      g.setColor(table.getBackground());
      g.fillRect(dragRect.x,dragRect.y,dragRect.width,dragRect.height);
      // Then the grid
      g.setColor(table.getGridColor());
      int x1=dragRect.x;
      int y1=dragRect.y;
      int x2=x1+dragRect.width-1;
      int y2=y1+dragRect.height-1;
      if(table.getShowVerticalLines()) {
        g.drawLine(x2,y1,x2,y2);
      }
      if(table.getShowHorizontalLines()) {
        g.drawLine(x1,y2,x2,y2);
      }
      // Then the contents.
      paintCell(g,dragRect,row,columnIndex);
    }
  }

  /**
   * Paints the cell inset by the row and column margins.
   */

  protected void paintCell(final Graphics g,final Rectangle cellRect,final int row,final int column) {
    int rm=table.getRowMargin();
    int cm=table.getColumnModel().getColumnMargin();
    // The cell is shrunk by half of each margin on each side; for example, a width of 100 with a
    // margin of 2 gives 98 at x+1.
    cellRect.setBounds(cellRect.x+cm/2,cellRect.y+rm/2,cellRect.width-cm,cellRect.height-rm);
    // The cell being edited is not painted; only its editor component is resized to fit.
    if(table.isEditing()&&table.getEditingRow()==row&&table.getEditingColumn()==column) {
      Component component=table.getEditorComponent();
      component.setBounds(cellRect);
      component.validate();
    } else {
      TableCellRenderer renderer=table.getCellRenderer(row,column);
      Component component=table.prepareRenderer(renderer,row,column);
      // A renderer is added to the pane only when it has no parent yet.
      if(component.getParent()==null) 
        rendererPane.add(component);
      rendererPane.paintComponent(g,component,table,cellRect.x,cellRect.y,cellRect.width,cellRect.height,true);
    }
    // This restores the caller's rectangle, because paintRow keeps advancing the same instance
    // across columns.
    cellRect.setBounds(cellRect.x-cm/2,cellRect.y-rm/2,cellRect.width+cm,cellRect.height+rm);
  }

  /**
   * Find the last visible row.
   */

  private int lastVisibleRow(Rectangle rect) {
    // This probes at the bottom edge of the clip, just inside it.
    int row=table.rowAtPoint(new Point(0,rect.y+rect.height-1));
    // Couldn't find a visible row, so use last cell in table.
    if(row==-1)
      row=table.getRowCount()-1;
    return row;
  }

}
