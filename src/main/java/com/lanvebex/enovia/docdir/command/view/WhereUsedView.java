/*
 * Shows the results of a where-used query for a document as seven read-only tables, one per tab:
 * associations, hierarchy, folders, EC, parts, external and actions. setData picks a table by an
 * origin code, clears it and refills it with one row per XNode built by fillRow. fillRow reads
 * attributes of the node's first Node, and outside the EC and actions tabs also the version from a
 * second Node. Each row keeps its XNode in a column that is removed from the view, and a
 * row-selection listener reads it back and passes the selection to the DocumentCATlet.
 * Contextual-menu listeners are attached to one TableMouseAdapter per table.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.view.TableMouseAdapter;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.beans.PropertyChangeEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Document - Results View
 */
public class WhereUsedView extends JPanel implements ViewInterface
{
  /*
   * member datas
   */
  public JTabbedPane tabbedPanel = new JTabbedPane(JTabbedPane.TOP);
  private JLabel whereUsedECLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedEC")); //$NON-NLS-1$
  
  /**
   * Each table has its own model. Only actionsTable uses the action column headers.
   */
  private WhereUsedTable assocTable, hierarchTable, externalTable, folderTable, ecTable, partsTable, actionsTable;


  /**
   * This holds the adapter most recently created in the constructor loop, which is actionsTable's
   * once construction ends. WhereUsedTable's listener methods and getMouseAdapter go through it.
   */
  private TableMouseAdapter theMouseAdapter = null;
  /**
   * One adapter per table, indexed like the tables array in the constructor.
   */
  private TableMouseAdapter[] theMouseAdapters = new TableMouseAdapter[0];
  /**
   * These origin codes equal each table's index in the tables array and its tab position, as added
   * below; reordering one requires reordering the others.
   */
  public static final int DOC_ASSOC_TAB = 0;
  public static final int DOC_HIERARCH_TAB = 1;
  public static final int DOC_FOLDER_TAB = 2;
  public static final int DOC_EC_TAB = 3;
  public static final int DOC_PARTS_TAB = 4;
  public static final int DOC_EXTERNAL_TAB = 5;
  public static final int DOC_ACTIONS_TAB = 6;
  /**
   * Receives the selected XNodes and is registered as the contextual-menu listener of every table.
   */
  DocumentCATlet catlet = null;
  
  /*
   * Constructor
   */
  public WhereUsedView(DocumentCATlet aCatlet)
  {
    catlet = aCatlet;
    assocTable = new WhereUsedTable(this, new WhereUsedTableModel(this));
    hierarchTable = new WhereUsedTable(this, new WhereUsedTableModel(this));
    externalTable = new WhereUsedTable(this, new WhereUsedTableModel(this));
    folderTable = new WhereUsedTable(this, new WhereUsedTableModel(this));
    ecTable = new WhereUsedTable(this, new WhereUsedTableModel(this));  
    partsTable = new WhereUsedTable(this, new WhereUsedTableModel(this));  
    // The extra argument selects the model constructor that uses masterActionColumnNames, so
    // column 1 is headed as owner instead of version.
    actionsTable = new WhereUsedTable(this, new WhereUsedTableModel(this, "Action"));  


    // These scroll pane fields are assigned here even though they are declared further down; field
    // order in the source does not matter.
    folderScrollPane = new JScrollPane(folderTable);
    assocScrollPane = new JScrollPane(assocTable);
    hierarchScrollPane = new JScrollPane(hierarchTable);
    externalScrollPane = new JScrollPane(externalTable);
    ecScrollPane = new JScrollPane(ecTable);
    partsScrollPane = new JScrollPane(partsTable);
    actionsScrollPane = new JScrollPane(actionsTable);

    // The two arrays must stay index-aligned, because the loop pairs tables[i] with scrollpanes[i]
    // and theMouseAdapters[i].
    WhereUsedTable[] tables = new WhereUsedTable[] { assocTable, hierarchTable, folderTable, ecTable, partsTable, externalTable, actionsTable};

    JScrollPane[] scrollpanes = new JScrollPane[] {assocScrollPane, hierarchScrollPane, folderScrollPane, ecScrollPane, partsScrollPane, externalScrollPane, actionsScrollPane};

    // One renderer instance is shared by every column of every table.
    WhereUsedCellRenderer renderer = new WhereUsedCellRenderer(this);
    theMouseAdapters = new TableMouseAdapter[tables.length];
    // Only when the Script system property is set, to any value, do the parts pane and table
    // receive component names; otherwise they stay unnamed.
    String sValue = System.getProperty("Script"); //$NON-NLS-1$
    if (sValue != null) {
    	partsScrollPane.setName("partsScrollPane");
    	partsTable.setName("partsTable"); 	
    }

    for (int i = 0; i < tables.length; i++) 
      {
        // This loop writes the shared field table, so after construction it refers to
        // actionsTable. setData falls back to that table for an unknown origin.
        table = tables[i];
        table.setShowVerticalLines(true);
        table.setShowHorizontalLines(true);
        table.setShowGrid(true);
  
		 //Add mouseAdapter management
        theMouseAdapter = new TableMouseAdapter(table, "WhereUsedPopup"); //$NON-NLS-1$
        // Kept per table so the view-level add/remove methods can reach every tab.
        theMouseAdapters[i] = theMouseAdapter;
        theMouseAdapter.setPopupManagement(true);
        // This works per table only because theMouseAdapter was just set at the line above.
        // WhereUsedTable.addContextualMenuListener registers with owner.theMouseAdapter, so the
        // catlet lands on this table's own adapter.
        table.addContextualMenuListener(catlet);

        // Put the table in the same scrollpane as before
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        // With auto-resize off, columns keep the preferred widths set below (200 pixels each), and
        // the scroll pane scrolls horizontally instead of squeezing them.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollpanes[i].setViewportView(table);
        
        TableColumnModel cm = tables[i].getColumnModel();
        
        // The width and renderer loop runs over all four model columns, including the XNode
        // column, which gets width 1 and is removed from the view afterwards.
        for (int j = 0; j < maxColumns; j++) {
            TableColumn my_column = cm.getColumn(j);
            my_column.setPreferredWidth(masterColumnWidths[j]);
            my_column.setCellRenderer(renderer);
        }

        //Add listener for row selection
        // The listener reads from the table it belongs to
        final WhereUsedTable selectionTable = table;
        // The listener reads through its own table (selectionTable), not the shared field, so it
        // stays bound to this tab after the loop reassigns table.
        ListSelectionModel rowSM = table.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e)
          {
            //Ignore empty selections.
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            if (!lsm.isSelectionEmpty()) {
              // View row indices are used directly as model rows, which holds as long as no sorter
              // reorders rows. Example: selecting rows 1 and 3 sends a two-element array of the
              // XNodes in those rows.
              if (selectionTable.getSelectedRowCount() > 1) {
                int selectedRow[] = selectionTable.getSelectedRows();
                XNode nodeList[] = new XNode[selectedRow.length];
                for (int i = 0; i < selectedRow.length; i++) {
                  // The XNode is read from the model at index 3. The model still has this column
                  // after it is removed from the view.
                  nodeList[i] = (XNode) selectionTable.getModel().getValueAt(selectedRow[i], whereUsedXNodeIndex);
                }
                catlet.setWhereUsedResult(nodeList);
              } else {
                XNode nodeList[] = new XNode[1];
                // With a single row selected, its index is the selection model's maximum index;
                // for example, selecting row 2 yields a one-element array holding row 2's XNode.
                nodeList[0] = (XNode) selectionTable.getModel().getValueAt(lsm.getMaxSelectionIndex(), whereUsedXNodeIndex);
                catlet.setWhereUsedResult(nodeList);
              }
            }
          }
        });
        
        // This removes the XNode column only from the view's column model; the model keeps its
        // data for the selection listener. convertColumnIndexToView maps model index 3 to its
        // current view index.
        table.removeColumn(cm.getColumn(table.convertColumnIndexToView(whereUsedXNodeIndex)));
      }

    // One tab per table
    tabbedPanel.add(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedAssoc"), assocScrollPane); //$NON-NLS-1$
    tabbedPanel.add(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedHierarch"), hierarchScrollPane); //$NON-NLS-1$
    tabbedPanel.add(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedFolder"), folderScrollPane); //$NON-NLS-1$
    tabbedPanel.add(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedEC"), ecScrollPane); //$NON-NLS-1$
    tabbedPanel.add(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedParts"), partsScrollPane); //$NON-NLS-1$
    tabbedPanel.add(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedExternal"), externalScrollPane); //$NON-NLS-1$
    tabbedPanel.add(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedActions"), actionsScrollPane); //$NON-NLS-1$
   
    // The tabbed pane is added under JPanel's default FlowLayout, and the view asks for 500 by 500
    // pixels.
    add(tabbedPanel);

    setPreferredSize(new Dimension(500, 500));

  }

  /**
   * Get the view component.
   * @return component
   */
  public Component getGUI()
  {
    return this;
  }

  /**
   * A null array leaves every table unchanged. An origin outside 0 to 6 writes into whichever
   * table was used last (actionsTable right after construction), and fillRow then fills its rows
   * as the ID/version case.
   */
  public void setData(int origin, XNode nodes[])
  {
    if (nodes == null)
      return;
    // An unknown origin keeps the current table
    WhereUsedTable theTable = table;
    switch (origin) {
    case DOC_ASSOC_TAB:
        theTable = assocTable;
        break;
    case DOC_HIERARCH_TAB:
        theTable = hierarchTable;
        break;
    case DOC_FOLDER_TAB:
        theTable = folderTable;
        break;
    case DOC_EC_TAB:
        theTable = ecTable;
        break;
    case DOC_PARTS_TAB:
        theTable = partsTable;
        break;
    case DOC_EXTERNAL_TAB:
        theTable = externalTable;
        break;
    case DOC_ACTIONS_TAB:
        theTable = actionsTable;
        break;
    default :
    }
    // The chosen table becomes the shared current table for later calls with an unknown origin.
    table = theTable;
    
    if (table == null)
      return;
    
    // Row 0 is removed once per existing row. For example, three rows mean three removals of row
    // 0, leaving the model empty without index shifting.
    for(int i=table.getModel().getRowCount();i>0;--i)
      ((DefaultTableModel)table.getModel()).removeRow(0);
    
    // Entries for which fillRow returns null, such as null XNodes or a null first Node, are
    // skipped, so the table can hold fewer rows than nodes.
    for(int i=0;i<nodes.length;++i) {
      Object [] rowData = fillRow(origin, nodes[i]);
      if (rowData == null)
        continue;
      ((WhereUsedTableModel)table.getModel()).addRow(rowData);
    }

    return;
  }

  
  /**
   * Builds a four-cell row laid out by the index fields. This expects aNode.Nodes to hold at least
   * one element, and cells that a case does not fill stay null.
   */
  private Object [] fillRow(int origin, XNode aNode) 
  {
    if (aNode == null) return null;
    Object [] rd = new Object[maxColumns]; //row Data
    Object temp = null;

    Node n = aNode.Nodes[0];
    if (n == null) return null;

    // EC rows fill name and description only, leaving the version column null.
    if (origin == DOC_EC_TAB) {
        rd[whereUsedIDIndex] = DocDirUtil.getAttributeValue(n, "V_name");
        rd[whereUsedDescIndex] = DocDirUtil.getAttributeValue(n, "V_description");
    } else if (origin == DOC_ACTIONS_TAB) {
        rd[whereUsedIDIndex] = DocDirUtil.getAttributeValue(n, "V_name");
        rd[whereUsedDescIndex] = DocDirUtil.getAttributeValue(n, "V_description");
        // For actions, the user attribute goes into column 1, which the action model heads as
        // owner.
        rd[whereUsedVerIndex] = DocDirUtil.getAttributeValue(n, "V_user");
    } else {
        rd[whereUsedIDIndex] = DocDirUtil.getAttributeValue(n, "V_ID");
        rd[whereUsedDescIndex] = DocDirUtil.getAttributeValue(n, "V_description");
        // The version comes from the second Node when there is one. For example, a two-element
        // Nodes array fills the version cell, while a one-element array leaves it null.
        if (aNode.Nodes.length > 1) {
            n = aNode.Nodes[1];
            rd[whereUsedVerIndex] = DocDirUtil.getAttributeValue(n, "V_version");
        }
    }
    
    // To store the format structure from the node coming from the query-where-used
    rd[whereUsedXNodeIndex] = aNode;

    // Column 3 always carries the XNode itself, which is the value the selection listener hands to
    // the catlet.
    return rd;
  }


  /*
   * The new "synchronized" syntax ensures that if a model thread
   * attempts to remove you as a listener at the same time you are
   * adding yourself to it, you will either be added or removed but
   * not both.
   */
  public synchronized void addContextualMenuListener(ContextualMenuListener l)
  {
    // The listener is added to every table's adapter, so it reacts to the popups of all tabs.
    catlet.trace.println("DocumentTreeView - contextual menu listener added"); //$NON-NLS-1$
    // Each adapter gets the listener, so it reacts to the popups of every tab.
    for (int i = 0; i < theMouseAdapters.length; i++)
      theMouseAdapters[i].addContextualMenuListener(l);
  }

  public synchronized void removeContextualMenuListener(ContextualMenuListener l)
  {
    // Removal mirrors addContextualMenuListener across all adapters.
    for (int i = 0; i < theMouseAdapters.length; i++)
      theMouseAdapters[i].removeContextualMenuListener(l);
  }
	
	
  // member datas
  private JScrollPane folderScrollPane;
  private JScrollPane assocScrollPane;
  private JScrollPane hierarchScrollPane;
  private JScrollPane externalScrollPane;
  private JScrollPane ecScrollPane;	  
  private JScrollPane partsScrollPane, actionsScrollPane;

  /**
   * This is the current table, shared by the constructor loop and setData.
   */
  WhereUsedTable table = null;

  public JTabbedPane getTabbedPane()
  {
	  return tabbedPanel;
  }
 
  public MouseAdapter getMouseAdapter()
  {
	  // After construction this is the actions table's adapter, not that of the visible tab.
	  return theMouseAdapter;
  }
  
  /*
   * Property change callback, does nothing
   */
  public void propertyChange(PropertyChangeEvent e)
  {
  }

  /**
   * A JTable that knows its view, so that contextual-menu registration can reach the view's
   * current mouse adapter.
   */
  static public class WhereUsedTable extends JTable {
      
      // Owning view
      private final WhereUsedView owner;

      

      public WhereUsedTable(WhereUsedView owner) {
          super();
          this.owner = owner;
      }




      
      public WhereUsedTable(WhereUsedView owner, TableModel dm) {
          super(dm);
          this.owner = owner;
      }

      

      public WhereUsedTable(WhereUsedView owner, Object[][] data, Object[] columnNames) {
          super(data, columnNames);
          this.owner = owner;
      }

      /**
       * This registers with the view's theMouseAdapter at the time of the call: the table's own
       * adapter during the constructor loop, but actionsTable's adapter for any later call.
       */
      public synchronized void addContextualMenuListener(ContextualMenuListener l)
      {
        owner.catlet.trace.println("DocumentTreeView - contextual menu listener added"); //$NON-NLS-1$
        owner.theMouseAdapter.addContextualMenuListener(l);
      }

      public synchronized void removeContextualMenuListener(ContextualMenuListener l)
      {
        owner.theMouseAdapter.removeContextualMenuListener(l);
      }
      
      
      
  }

  /**
   * Column layout shared by models, fillRow and the listener. maxColumns must equal the length of
   * both header arrays and masterColumnWidths.
   */
  public final int maxColumns = 4;
  public int whereUsedIDIndex = 0;
  public int whereUsedVerIndex = 1;
  public int whereUsedDescIndex = 2;
  public int whereUsedXNodeIndex = 3;
  
  /**
   * The last header is empty because that column holds the XNode and is removed from the view.
   */
  public final String[] masterColumnNames = {
          EnoviaLanguage.DocumentDirectorRB.getString("whereUsedID"), //$NON-NLS-1$
          EnoviaLanguage.DocumentDirectorRB.getString("whereUsedVersion"), //$NON-NLS-1$
          EnoviaLanguage.DocumentDirectorRB.getString("whereUsedDesc"), //$NON-NLS-1$
          "" };

  public final String[] masterActionColumnNames = {
          EnoviaLanguage.DocumentDirectorRB.getString("whereUsedID"), //$NON-NLS-1$
          EnoviaLanguage.DocumentDirectorRB.getString("whereUsedOwner"), //$NON-NLS-1$
          EnoviaLanguage.DocumentDirectorRB.getString("whereUsedDesc"), //$NON-NLS-1$
          "" };

  /**
   * The XNode column gets a width of 1 pixel until it is removed from the view.
   */
  public final int[] masterColumnWidths = { 200, 200, 200, 1 };

   
  /**
   * The columns come from the owner's header arrays. This works during the view's constructor
   * because all field initializers run before the constructor body, wherever they appear in the
   * source.
   */
  static public class WhereUsedTableModel extends DefaultTableModel {
      
      // Owning view
      private Object [] rowData;    
      private final WhereUsedView owner;
      
      public WhereUsedTableModel(WhereUsedView owner) {
          super();
          this.owner = owner;
          rowData = new Object[owner.maxColumns];
          for (int i = 0; i < owner.maxColumns; i++) {
            addColumn(owner.masterColumnNames[i]);              
          }
      }

      public WhereUsedTableModel(WhereUsedView owner, String type) {
          super();
          this.owner = owner;
          rowData = new Object[owner.maxColumns];
          for (int i = 0; i < owner.maxColumns; i++) {
            addColumn(owner.masterActionColumnNames[i]);              
          }
      }

      /**
       * No cell is editable, so double-clicking never opens an editor.
       */
      public boolean isCellEditable(int row, int col)
      {
        return false;
      }
  }
  

  static public class WhereUsedCellRenderer extends DefaultTableCellRenderer {
      
      // Owning view
      private final WhereUsedView owner;

      

      public WhereUsedCellRenderer(WhereUsedView owner) {
          super();
          this.owner = owner;
      }

      

      /**
       * The superclass call sets colours, border and font and returns this renderer itself; the
       * text is then set from the cell value cast to String. A null cell shows as empty.
       */
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
          
          final Component childComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
          
          setText((String)value);
          
          return childComponent;
      }
      


      /**
       * Clearing both colours after a look-and-feel change makes unselected cells take the table's
       * own foreground and background.
       */
      public void updateUI() {
          super.updateUI();
          setForeground(null);
          setBackground(null);
          
      }
      
      
      
  }
  
  
}
