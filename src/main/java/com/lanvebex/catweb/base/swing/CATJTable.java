package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.base.swing.table.TableSorter;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.collections.Comparator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.Keymap;

/**
 * CATJTable component.
 */
public class CATJTable extends JTable {

  /** The table sorter. */
  protected TableSorter tableSorter;

  /**
   * Constructor.
   */
  public CATJTable() {
    super();
    // Every constructor installs the character forwarding below after the superclass has finished
    // building the table.
    patchKeyboardActions();
  }

  /**
   * Constructor. Allocates a table with a default data model, default column
   * model, and default selection model initialized to contain data from <i>dm
   * </i>.
   * 
   * @param dm the data model for the table.
   */
  public CATJTable(TableModel dm) {
    super(dm);
    patchKeyboardActions();
  }

  /**
   * Constructor. Allocates a table with default selection model initialized to
   * contain data from <i>dm </i>.
   * <p>
   * <b>Note: </b>JTable is <i>not </i> the place to store data model state. Any
   * data residing in <i>cm </i> (like column headings) that affects the view,
   * but is not the domain of the JTable, should be put in a wrapper model
   * derived from TableModel. That way, if a new dataModel is set, the viewing
   * state of <i>cm </i> (always interpreted by the new dataModel) remains intact
   * for the new dataModel.
   * </p>
   * 
   * @param dm the data model for the table.
   * @param cm the column model for the table.
   */
  public CATJTable(TableModel dm, TableColumnModel cm) {
    super(dm, cm);
    patchKeyboardActions();
  }

  /**
   * Constructor.
   * 
   * @param dm the data model for the table.
   * @param cm the column model for the table.
   * @param sm the selection model for the table.
   */
  public CATJTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
    super(dm, cm, sm);
    patchKeyboardActions();
  }

  /**
   * Constructor. Allocates a table with space for the given number of rows and
   * columns.
   * 
   * @param rows the number of rows.
   * @param cols the number of columns.
   */
  public CATJTable(int rows, int cols) {
    super(rows, cols);
    patchKeyboardActions();
  }

  /**
   * Constructor.
   * 
   * @param rowData the table data for the table (Vector of Vectors).
   * @param columnNames the names for the columns (Vector).
   */
  public CATJTable(Vector rowData, Vector columnNames) {
    super(rowData, columnNames);
    patchKeyboardActions();
  }

  /**
   * Constructor.
   * 
   * @param rowData the table data for the table (Object[][]).
   * @param columnNames the names for the columns (Object[]).
   */
  public CATJTable(Object[][] rowData, Object[] columnNames) {
    super(rowData, columnNames);
    patchKeyboardActions();
  }

  /**
   * Set whether all columns are by default sortable.
   * 
   * @param b <code>true</code> if all columns are sortable, <code>false</code>
   *  otherwise.
   */
  public void setAllColumnsSortable(boolean b) {
    // The sorter is made lazily, on the first call that changes sorting; until then the queries
    // return false or empty.
    if (tableSorter == null) {
      createTableSorter();
    }
    tableSorter.setAllColumnsSortable(b);
  }

  /**
   * Return whether all columns are by default sortable.
   * 
   * @return <code>true</code> if all columns are sortable, <code>false</code>
   *  otherwise.
   */
  public boolean isAllColumnsSortable() {
    if (tableSorter == null) {
      return false;
    }
    return tableSorter.isAllColumnsSortable();
  }

  /**
   * Set the specified column as sortable.
   *
   * @param columnIndex the column index to modify.
   * @param comparator the comparator used to sort the column.
   * @param b <code>true</code> if the column is sortable, <code>false</code>
   *  otherwise.
   */
  public void setColumnSortable(int columnIndex, Comparator comparator, boolean b) {
    if (tableSorter == null) {
      createTableSorter();
    }
    tableSorter.setColumnSortable(columnIndex, comparator, b);
  }

  /**
   * Return whether the specified column is sortable.
   *
   * @param c the column index.
   * @return <code>true</code> if the column is sortable, <code>false</code>
   *  otherwise.
   */
  public boolean isSortableColumn(int c) {
    if (tableSorter == null) {
      return false;
    }
    return tableSorter.isSortableColumn(c);
  }

  /**
   * Sort the table according to the specified column.
   *
   * @param column the column index.
   */
  public void sortByColumn(int column) {
    sortByColumn(column, true);
  }

  /**
   * Sort the table according to the specified column.
   *
   * @param column the column index.
   * @param ascending ascending order if <code>true</code>, descending order
   *  if <code>false</code>.
   */
  public void sortByColumn(int column, boolean ascending) {
    // Sorting does nothing until a sortable setting has created the sorter.
    if (tableSorter != null) {
      tableSorter.sortByColumn(column, ascending);
    }
  }

  /**
   * Return all the sortable columns.
   *
   * @return an array of int containing the sortable columns.
   */
  public int[] getIndexOfAllColumnsSortable() {
    if (tableSorter == null) {
      return new int[0];
    }
    return tableSorter.getIndexOfAllColumnsSortable();
  }

  /**
   * Create the table sorter.
   */
  protected void createTableSorter() {
    tableSorter = new TableSorter(this);
    // Notify the table sorter when the model changes.
    getModel().addTableModelListener(tableSorter);
    // Notify the table sorter when the header is pressed.
    if (tableHeader != null) {
      // With no header at this point, the mouse listener is attached later in setTableHeader.
      tableHeader.addMouseListener(tableSorter);
    }
  }

  /**
   * Set the data model for this table to <code>model</code> and register
   * with it for listener notifications from the new model.
   * In addition, re-register the listeners for a <b>TableSorter</b> if necessary.
   * 
   * @param model the new data source for this table.
   */
  public void setModel(TableModel model) {
    if (tableSorter != null) {
      // The sorter moves from the old model to the new one before the switch, while dataModel
      // still refers to the old model.
      dataModel.removeTableModelListener(tableSorter);
      model.addTableModelListener(tableSorter);
    }
    super.setModel(model);
  }

  /**
   * Set the table header used for displaying the names of the columns.
   * In addition, re-register the listeners for a <b>TableSorter</b> if necessary.
   *
   * @param tableHeader the new table header.
   */
  public void setTableHeader(JTableHeader tableHeader) {
    if (tableSorter != null) {
      // Moves the header mouse listener from the old header to the new one before the header is
      // replaced.
      if (this.tableHeader != null) {
        this.tableHeader.removeMouseListener(tableSorter);
      }
      if (tableHeader != null) {
        tableHeader.addMouseListener(tableSorter);
      }
    }
    super.setTableHeader(tableHeader);
  }

  /**
   * Create default cell renderers for objects, numbers, dates and icons.
   * @see javax.swing.JTable#createDefaultRenderers
   */
  protected void createDefaultRenderers() {
    super.createDefaultRenderers();

    // Object
    PortalDefaultTableCellRenderer renderer = new PortalDefaultTableCellRenderer();
    // Renderers are replaced per class, overriding the JTable defaults installed just above.
    setDefaultRenderer(ClassFactory.createClassForName("java.lang.Object"), renderer);

    // Numbers
    renderer = new PortalDefaultTableCellRenderer() {
      /** Determine how to show the value. */
      NumberFormat formatter = NumberFormat.getInstance();

      /**
       * Sets the value.
       * @param value the new value.
       */
      public void setValue(Object value) {
        // A null cell shows as empty text rather than going to the formatter.
        setText((value == null) ? "" : formatter.format(value));
      }
    };
    renderer.setHorizontalAlignment(JLabel.RIGHT);
    setDefaultRenderer(ClassFactory.createClassForName("java.lang.Number"), renderer);

    // Dates
    renderer = new PortalDefaultTableCellRenderer() {
      /** Determine how to show the value. */
      DateFormat formatter = DateFormat.getDateInstance();

      /**
       * Sets the value.
       * @param value the new value.
       */
      public void setValue(Object value) {
        setText((value == null) ? "" : formatter.format(value));
      }
    };
    renderer.setHorizontalAlignment(JLabel.RIGHT);
    setDefaultRenderer(ClassFactory.createClassForName("java.util.Date"), renderer);

    // Icons
    renderer = new PortalDefaultTableCellRenderer() {
      /**
       * Sets the value.
       * @param value the new value.
       */
      public void setValue(Object value) {
        // Any non-Icon value in a column of this class throws ClassCastException.
        setIcon((Icon) value);
      }
    };
    renderer.setHorizontalAlignment(JLabel.CENTER);
    setDefaultRenderer(ClassFactory.createClassForName("javax.swing.ImageIcon"), renderer);
  }

  /**
   * Registers a keyboard action forwarding the given character to the cell editor.
   */
  protected void registerKeyboardAction(KeyStroke kSt, char ch) {
    // Fires while focus is anywhere inside the table, so these characters can start editing a
    // cell.
    registerKeyboardAction(new KeyboardAction(kSt, ch), kSt, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  /**
   * Registers a keyboard action for the key stroke of the given character.
   */
  protected void registerKeyboardAction(char ch) {
    KeyStroke kS = KeyStroke.getKeyStroke(ch);
    registerKeyboardAction(kS, ch);
  }

  /**
   * Patch the keyboard action for further processing.
   */
  protected void patchKeyboardActions() {
    registerKeyboardAction('q');
    registerKeyboardAction('"');
    registerKeyboardAction('(');
    registerKeyboardAction('$');
    registerKeyboardAction('!');
    registerKeyboardAction('%');
    registerKeyboardAction('&');
    registerKeyboardAction('#');
    registerKeyboardAction('\'');
  }

  /**
   * KeyboardAction class.
   */
  protected class KeyboardAction implements ActionListener {

    protected char ch;
    protected KeyStroke ks;

    public KeyboardAction(KeyStroke kSt, char ch) {
      this.ks = kSt;
      this.ch = ch;
    }

    public void actionPerformed(ActionEvent e) {
      Component c = getEditorComponent();
      // When the editor already has focus it handles the key itself, so nothing is forwarded here.
      if (isEditing() && c != null && c.isVisible() && SwingUtilities.findFocusOwner(CATJTable.this) == c) {
        return;
      }
      int row = getSelectionModel().getAnchorSelectionIndex();
      int col = getColumnModel().getSelectionModel().getAnchorSelectionIndex();
      // Editing starts at the anchor cell of both the row and the column selection, when there is
      // one.
      if (row != -1 && col != -1 && !isEditing()) {
        if (!editCellAt(row, col)) {
          return;
        }
        c = getEditorComponent();
      }
      // Only a JTextField editor can receive the forwarded character.
      if (!isEditing() || c == null || !(c instanceof JTextField)) {
        return;
      }
      JTextField tf = (JTextField) c;
      Keymap km = tf.getKeymap();
      // Uses the keymap action bound to this key stroke, otherwise the default typing action, with
      // the character as the command.
      Action a = km.getAction(ks);
      if (a == null) {
        a = km.getDefaultAction();
      }
      if (a != null) {
        a.actionPerformed(new ActionEvent(tf, ActionEvent.ACTION_PERFORMED, String.valueOf(ch)));
      }
    }
  }
}
