/*
 * Builds a panel holding one JTable whose model comes from parsing an XML reader with
 * GUIXmlTableHandler. For the DANGLINGLCA action the table is sized from its contents and gets a
 * popup menu that sets column 0 to true or false in every row. Any other action gives a
 * fixed-size, disabled table. The table is exposed through gettable.
 */
package com.lanvebex.vaultchecker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileReader;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class GUITableRender extends JPanel 
{
    private boolean DEBUG = false;
    private JTable table = null;
    private JScrollPane scrollPane = null;
    private int tableWidth = 0;
    private int tableLength = 0;
    /**
     * Bounds, in rows, that initColumnSizes applies to the viewport height.
     */
    private final int _MAXLENGTH = 800;
    private final int _MINLENGTH =100;

    public JTable gettable()
    {
        return table;
    }

    public GUITableRender(String actiontype,FileReader inXML )
    {
        super(new GridLayout(1, 0));
        GUIXmlTableHandler myhandler = null;
        if(null != inXML)
        {
            myhandler = new GUIXmlTableHandler(actiontype,this,inXML);
        }
        myhandler.parse();
        table = new JTable(myhandler.getTableModel());
        initColumnSizes(table);

        // The action type is compared ignoring case, so dangliNGlca also gets sizing, the edit
        // column and the popup.
        if(actiontype.equalsIgnoreCase("DANGLINGLCA"))
        {
            initColumnSizes(table);
            table.setPreferredScrollableViewportSize(new Dimension(tableWidth,tableLength));
            table.setEditingColumn(0);
            table.setAutoscrolls(true);
            table.addMouseListener(new PopupAdapter(this,table));
        }
        else
        {
            // Other action types get a 500 by 70 view that accepts no input.
            table.setPreferredScrollableViewportSize(new Dimension(500,70));            
            table.setEnabled(false);
        }
        scrollPane = new JScrollPane(table);
        add(scrollPane);
    }

    /**
     * Adds into tableWidth each column's width, the larger of its header's preferred width and,
     * for columns after the first, model.getlength. Column 0 keeps its default renderer and is
     * sized by its header alone. The row count is then clamped between 100 and 800 and used
     * directly as the viewport height in pixels: 50 rows give 100, 300 give 300, 1000 give 800.
     */
    private void initColumnSizes(JTable ntable)
    {
        GUITableModel model = (GUITableModel)ntable.getModel();
        TableColumn column = null;
        Component comp = null;
        int headerWidth = 0;
        int cellWidth = 0;
        TableCellRenderer headerRenderer = ntable.getTableHeader().getDefaultRenderer();
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        for (int i = 0; i < model.getColumnCount(); i++)
        {
            column = ntable.getColumnModel().getColumn(i);
            comp = headerRenderer.getTableCellRendererComponent(null,column.getHeaderValue(),false, false, 0, 0);
            headerWidth = comp.getPreferredSize().width;
            if(i != 0)
            {
                ntable.getColumnModel().getColumn(i).setCellRenderer(renderer);
                cellWidth = model.getlength(i);
            }
            tableWidth += Math.max(headerWidth,cellWidth);
            column.setPreferredWidth(Math.max(headerWidth,cellWidth));
        }
        int rows = model.getRowCount();
        if (rows < _MAXLENGTH)
        {
            if (rows > _MINLENGTH)
            {
                tableLength = rows;
            }
            else
            {
                tableLength = _MINLENGTH;
            }
        }
        else
        {
            tableLength = _MAXLENGTH;
        }
     }

    /**
     * Mouse listener that owns the Select All and Select None popup for one table and writes
     * through that table's GUITableModel.
     */
    public static class PopupAdapter extends MouseAdapter 
    {
        JTable table;
        GUITableModel tableModel;
        private JPopupMenu pm;
        private JMenuItem selectAll;
        private JMenuItem selectNone;
        private final GUITableRender render;

        public PopupAdapter(GUITableRender render_,JTable atable)
        {
            render = render_;
            selectAll = null;
            selectNone = null;
            table = atable;
            tableModel = (GUITableModel)table.getModel();
            pm = new JPopupMenu();
            selectAll = new JMenuItem();
            selectAll.setText(GUITableInTree.getText("VaultCheck_help","gui_SelectAll"));
            selectAll.addActionListener(new java.awt.event.ActionListener()
              {
                  public void actionPerformed(java.awt.event.ActionEvent evt)
                  {
                      selectAllMenuActionPerformed(evt);
                  }
              });
            pm.add(selectAll);

            selectNone = new JMenuItem();
            selectNone.setText(GUITableInTree.getText("VaultCheck_help","gui_SelectNone"));
            selectNone.addActionListener(new java.awt.event.ActionListener()
              {
                  public void actionPerformed(java.awt.event.ActionEvent evt)
                  {
                      selectNoneMenuActionPerformed(evt);
                  }
              });
            pm.add(selectNone);
        }

        /**
         * Writes true into column 0 of every row, one setValueAt call on the model per row.
         */
        final void selectAllMenuActionPerformed(java.awt.event.ActionEvent evt)
        {
            int rowCount = table.getRowCount();
            int columnCount = table.getColumnCount();
            for (int i = 0; i < rowCount; i++)
            {
                tableModel.setValueAt(new Boolean(true),i,0);                
            }
        }

        /**
         * Same loop as Select All, writing false into column 0 of every row.
         */
        final void selectNoneMenuActionPerformed(java.awt.event.ActionEvent evt)
        {
            int rowCount = table.getRowCount();
            int columnCount = table.getColumnCount();
            for (int i = 0; i < rowCount; i++)
            {
                tableModel.setValueAt(new Boolean(false),i,0);
            }
        }
        
        /**
         * Popup triggers arrive on press on some platforms and on release on others, so both
         * events go through showPopup.
         */
        public void mousePressed(MouseEvent e)
        {
            showPopup(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            showPopup(e);
        }
        
        public void showPopup(MouseEvent e)
        {
            // Only the platform's popup gesture opens the menu, placed at the click point within
            // the clicked component.
            if (e.isPopupTrigger())
            {
                Point p = e.getPoint();
                int row   = table.rowAtPoint(p);
                int col   = table.columnAtPoint(p);
                pm.show(e.getComponent(),p.x,p.y);
            }
        }
    }
}
