package com.lanvebex.vpm.xswing;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * An JTable class for tables where each row may have a different type. When a
 * new row is added, the type cell contains a "click here" button. When this
 * button is clicked, a popup menu pops up to let the user chose the type of the
 * cell. You must provide a Vector of editors and a Vector of renderers for each
 * type. JTableTypedRow assumes each vector has one element by column. If the
 * user choses the type and click elsewhere, then the first cell editor for this
 * type will affect this cell. After that next click elsewhere would launch the
 * the second cell editor for this type, and so on.
 */
public class JTableTypedRow
extends JTableMultiEditor
implements KeyListener, TableModelListener, ComponentListener {
    private JComboBox _typeCombo = new JComboBox();
    private AbstractTableModelTRC _model = null;

    private int _selectedRow = -1;
    private int _selectedCol = -1;

    private Hashtable _editors = new Hashtable();
    private Hashtable _renderers = new Hashtable();
    private Hashtable _typeAlias = new Hashtable();
    private Hashtable _rem = new Hashtable();

    private TypeEditor _typeEditor = null;
    private TypeRenderer _typeRenderer = null;

    private String _emptyString = new String();
    private String _defaultType = null;
    private String _undefinedType = new String("???");
    private String _chooseType = new String(getString("ChooseTypeToolTip"));
    private String _clickToChooseType = new String("Click to choose a type");
    private UndefinedType _undefinedValue = new UndefinedType();

    private JScrollPane _scrollPane = null;

    private int _doesNotEraseThisCol = -1;

    private JXPopupMenu _popupMenu;

    /**
     * Constructor. You should use a tableModel whose columns are generated from
     * a treeTableModel.
     */
    public JTableTypedRow(AbstractTableModelTRC t) {
        super(t);

        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        _model = t;
        init();
        addKeyListener(this);
        _model.addTableModelListener(this);
        addComponentListener(this);

        setCellSelectionEnabled(true);
        getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (e.getValueIsAdjusting())
                        return;

                    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                    if (lsm.isSelectionEmpty()) {
                        // Only the first selected row and column are tracked; -1 means no
                        // selection.
                        _selectedRow = -1;
                    } else {
                        // Find out which indexes are selected.
                        int minIndex = lsm.getMinSelectionIndex();
                        _selectedRow = minIndex;
                    }
                }
            }
        );

        getColumnModel().getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (e.getValueIsAdjusting())
                        return;

                    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                    if (lsm.isSelectionEmpty()) {
                        _selectedCol = -1;
                    } else {
                        // Find out which indexes are selected.
                        int minIndex = lsm.getMinSelectionIndex();
                        _selectedCol = minIndex;
                    }
                }
            }
        );
    } // JTableTypedRow

    public void setPrefSizeTableColumn() {
        Object oo = null;

        try {
            FontMetrics fm = getFontMetrics(getFont());
            int total = 0;
            int dim = 0;
            for (int j = 0; j < _model.getColumnCount(); j++) {
                TableColumn column = null;
                dim = 0;
                String colName =_model.getColumnTree().getLeafAt(j).toString();
                FontMetrics tableFm = getTableHeader().getFontMetrics
                    (getTableHeader().getFont());
                dim = tableFm.stringWidth(colName);

                for (int i = 0; i < _model.getRowCount(); i++) {
                    oo = _model.getValueAt(i, j);
                    // In principle, it is always true, but for safety, let's
                    // verify.
                    if (oo != null) {
                        String s = oo.toString();

                        // Cell of the type column?
                        if (j == 0) {
                            // Type cells show their alias text when one is registered, so the
                            // width is measured on that text.
                            if (_typeAlias.get(s) != null)
                               s = (String)_typeAlias.get(s);
                        }

                        // TODO: Put here fm.getLineMetrics() for multi-line
                        // strings :-)
                        if (fm.stringWidth(s) > dim)
                            dim = fm.stringWidth(s);
                    }
                }
                column = getColumnModel().getColumn(j);
                column.setPreferredWidth(dim + 5);
                if (j == 0) {
                    // The type column is capped at its content width, so it never takes a share of
                    // spare width.
                    column.setMaxWidth(dim + 5);
                }

                total += dim + 5;
            }

            if( _scrollPane != null ) {
                // Width left over after every column got its text width plus 5. Example: a 600 px
                // pane with columns totalling 400 leaves 195, split evenly across columns 1 and
                // up; the type column is excluded because its width is also capped.
                int size = _scrollPane.getWidth() - total - 5;
                if (size > 0) {
                    /* Add the remaining width to the columns */
                    for (int a = 1; a < _model.getColumnCount(); a++) {
                        TableColumn column = getColumnModel().getColumn(a);
                        column.setPreferredWidth(column.getPreferredWidth() +
                            size / (_model.getColumnCount() - 1));
                    }
                }
            }
        } catch (Exception e) {
        }
        revalidate();
        getTableHeader().revalidate();
        repaint();
        getTableHeader().repaint();
    } // setPrefSizeTableColumn

    /**
     * Initialize some editors and renderers necessary to the typed rows.
     */
    private void init() {
        _typeEditor = new TypeEditor(this, _typeCombo);
        _typeRenderer = new TypeRenderer(this);
        emptyTable();
    } // init

    public void paint(Graphics g) {
        super.paint(g);

        // The enclosing scroll pane is only found once the table is painted inside a viewport;
        // column widths are computed then, because they use the scroll pane width.
        if ( _scrollPane == null ) {
            Container cParent = getParent();
            if ( cParent instanceof JViewport ) {
                Container cScrollPane = cParent.getParent();
                if ( cScrollPane instanceof JScrollPane ) {
                    _scrollPane = (JScrollPane) cScrollPane;
                    /** vertical scrollbar only when needed */
                    _scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                    setPrefSizeTableColumn();
                }
            }
        }

        // row height plus a fixed margin
        int height = getRowHeight() + 4;
        int extent = 0;
        if ( _scrollPane != null ) {
            extent = _scrollPane.getHeight();
        }
        // Pads the table with empty rows until it fills the viewport; each added row fires an
        // INSERT that gives it an undefined or default type. Example: a 200 px viewport, row
        // height 16 (20 with margin) and 4 rows gives (200 - 80) / 20 = 6 new rows. With no scroll
        // pane the extent is 0, so the result is zero or negative and nothing is added.
        int toAppend = ( extent - height * _model.getRowCount()) / height;
        for ( int i = 0 ; i < toAppend ; i++ )
            _model.addRow( new Vector() );

        return;
    } // paint

    /**
     * Set the editor in each cell of the type cells. The user should then
     * click on the boxes to select the type of the row.
     */
    public void emptyTable() {
        cancelCellEditing();
        int rows = _model.getRowCount();
        for (int i = 0 ; i < rows ; i++) {
            // Without a default type each row gets the popup editor and the undefined marker. With
            // a default type only the value is set, and the resulting change event installs that
            // type's editors.
            if (_defaultType == null) {
                setEditorAt(_typeEditor, i, 0);
                setRendererAt(_typeRenderer, i, 0);
                setValueAt(_undefinedValue, i, 0);
            } else {
                setValueAt(_defaultType, i, 0);
            }
            for (int j = 1 ; j < _model.getColumnCount(); j++)
                setValueAt(null, i, j);
        }
    } // emptyTable

    /**
     * Returns true if the row has not been typed yet.
     */
    public boolean isUndefined(int row) {
        // -1 is the "no selection" value and counts as defined.
        if (row == -1)
            return false;

        return (_model.getValueAt(row,0) instanceof UndefinedType);
    } // isUndefined

    /**
     * Returns true if the cell is editable according to the editor.
     * Items of the first column should be editable if the editor wants it.
     * Others are editable if the row has been typed.
     */
    public boolean isCellEditable(int row, int column) {

        if (column > 0) {
            // Data cells stay read-only until the row has a type; type cells are always editable.
            return !(_model.getValueAt(row,0) instanceof UndefinedType);
        }
        return true;
    } // isCellEditable

    /**
     * Declares a new type in the editor. You should declare a new
     * type before using it. The first column must have a CheckBoxEditor.
     * the remaining columns have empty editors.
     */
    public void addType(String type) {
        int cols = _model.getColumnCount();
        DefaultCellEditor e = new DefaultCellEditor(new JTextField());
        PortalDefaultTableCellRenderer r = new PortalDefaultTableCellRenderer();
        Vector editors = new Vector(), renderers = new Vector();
        // One shared text editor and renderer per column, counting the type column, so the vectors
        // hold one more entry than the data columns use.
        for (int i = 1 ; i <= cols ; i++) {
            editors.addElement(e);
            renderers.addElement(r);
        }
        addType(type,editors,renderers);
    } // addType

    /**
     * Declares a new type in the editor. You should declare a new
     * type before using it. The first editor should be a CheckBoxEditor.
     * You may not give specific editors for all the cells of the row,
     * for example:
     *    Type1   <edit>
     *    Type1   <edit>	<edit>	<edit>
     *    Type1   <edit><edit><edit><edit>
     * would all be possible.
     */
    public void addType(String type, Vector editors, Vector renderers) {
        _typeCombo.addItem(type);
        _typeEditor.addType(type);
        _editors.put(type,editors);
        _renderers.put(type,renderers);
    } // addType

    /**
     * Sets the type that will chosen for new rows if the user clicks
     * into the next row (or _does something else than clicking into the
     * the popup menu). The editors of the cells for this type now pop up
     * and the cells reflect editors' choices.
     */
    public void setDefaultType(String tp) {
        _defaultType = tp;
        for (int i = 0 ; i < _model.getRowCount(); i++) {
            if (_model.getValueAt(i,0) instanceof UndefinedType)
                _model.setValueAt(_defaultType, i, 0);
        }
    } // setDefaultType

    /**
     * Give a specific cell editor for a given type and a given column.
     * General rule : add all cell editors for this type and the editor
     * for the type column before you add table rows of this type.
     */
    public void addForType(String type, DefaultCellEditor edit, DefaultTableCellRenderer rend) {
        Vector editors = getEditorsForType(type);
        editors.addElement(edit);

        Vector renderers = getRenderersForType(type);
        renderers.addElement(rend);

        _editors.put(type, editors);
        _renderers.put(type, renderers);
    } // addForType

    /**
     * Remove a type from the editor.
     */
    public void removeType(String type){
        // The popup menu in the type editor keeps its item for a removed type.
        _typeCombo.removeItem(type);
        _editors.remove(type);
        _renderers.remove(type);
    } // removeType

    /**
     * Get the type of a row.
     * Should be quick enough because the type is the first column and
     * the getValueAt() method iterates over the tree model in O(nbcolumns)
     */
    public String getTypeAt(int row) {
       if (_model.getValueAt(row,0) != null)
           return _model.getValueAt(row,0).toString();
       else
           return "";
    } // getTypeAt

    /**
     * Get all types.
     */
    public Enumeration getTypes() {
        return _editors.keys();
    } // getTypes

    /**
     * Get all the editors (description cells + cells) for a given type.
     */
    public Vector getEditorsForType(String type) {
        return (Vector) _editors.get(type);
    } // getEditorsForType

    /**
     * Get all the renderers (description cells + cells) for a given type.
     */
    public Vector getRenderersForType(String type) {
        return (Vector) _renderers.get(type);
    } // getRenderersForType

    /**
     * Define an alias for a given type. If a cell receives the value "type",
     * it will show the alias instead of the real type. This is useful if
     * your types are long URL's. You'd better do this before you load the
     * table (otherwise you'll have to change the width of the type column
     * yourself).
     * Use in conjunction with method setPrefSizeTableColumn.
     */
    public void setAliasForType(String type, String alias) {
        // Keyed by alias and stores the type, while renderers look up with the cell value.
        _typeAlias.put(alias, type);
    } // setAliasForType

    /**
     * Define an rem for a given type. If a cell renderer renders the type,
     * it will show the type of the cell followed by the REM.
     */
    public void addRemForType(String type, String rem) {
        // Keyed by rem; getRemForType looks up by type.
        _rem.put(rem, type);
    } // addRemForType

    /**
     * Return the rem for a given type.
     */
    public String getRemForType(String type) {
        return (String) _rem.get(type);
    } // getRemForType

    public void componentHidden( ComponentEvent e ) {
        setPrefSizeTableColumn();
    } // componentHidden

    public void componentMoved( ComponentEvent e ) {
    } // componentMoved

    public void componentResized( ComponentEvent e ) {
        System.out.println("inside Component Resized");
    } // componentResized

    public void componentShown( ComponentEvent e ) {
        setPrefSizeTableColumn();
    } // componentShown

    public void keyTyped(KeyEvent e) {
        super.keyTyped(e);
    } // keyTyped

    /**
     * Empty the cell where the user pressed delete.
     */
    public void keyPressed(KeyEvent e) {
        // Key handling only runs while _isGrisen is false.
        if (_isGrisen == false ) {
            super.keyPressed(e);

           if (_selectedRow == -1)
                return;

            if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                // Editing is cancelled before the model is changed, so the open editor cannot
                // write its old value back over the cleared cell.
                cancelCellEditing();
                if ( _selectedCol > 0 )
                    _model.setValueAt(null, _selectedRow, _selectedCol);
                else {
                    // Delete on the type column resets the whole row: type editor back in place,
                    // type reset to default or undefined, data cells emptied.
                    setEditorAt(_typeEditor, _selectedRow, 0);
                    setRendererAt(_typeRenderer, _selectedRow, 0);
                    if (_defaultType != null)
                        _model.setValueAt(_defaultType, _selectedRow, 0);
                    else
                        _model.setValueAt(new UndefinedType(), _selectedRow, 0);
                    for (int j = 1 ; j < _model.getColumnCount(); j++)
                        _model.setValueAt(null, _selectedRow, j);
                }
                cancelCellEditing();
                repaint();
            }
        }
    } // keyPressed

    public void keyReleased(KeyEvent e) {
        super.keyReleased(e);
    } // keyReleased

    /**
     * Cancels the current cell edit, if any.
     */
    private void cancelCellEditing() {
        TableCellEditor tce = getCellEditor();
        if (tce != null)
            tce.cancelCellEditing();
    } // cancelCellEditing

    public void editingStopped(ChangeEvent e) {
        super.editingStopped(e);
        setPrefSizeTableColumn();
    } // editingStopped

    /** This method should be called, if the Table has registered the
     *  same TabelModelListner, to allow the TableModelListner to know
     *  which column is going to be changed.
     *  @warn this method should be called everytime before changing
     *        the content the Table.
     */
    public void doesNotEraseColAtTableChanged( int col ) {
        // Holds until it is changed again; it is never reset here, so one call affects every later
        // type change.
        _doesNotEraseThisCol = col;
    } // doesNotEraseColAtTableChanged

    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        int firstRow = e.getFirstRow();
        int lastRow = e.getLastRow();
        int col  = e.getColumn();
        Vector editors, renderers;

        // A change to column 0 means the row's type changed: install that type's editors and
        // renderers on the rest of the row. Only firstRow is handled, so a multi-row change to
        // column 0 updates just its first row.
        if (col == 0) {
            try {
                // A cell holding an UndefinedType is not a String; the cast fails and the row is
                // left untouched.
                String type = (String)_model.getValueAt(firstRow, col);

                if (type != null) {
                    editors = (Vector) _editors.get(type);
                    renderers = (Vector) _renderers.get(type);

                    if(editors != null) {
                        try {
                            // Editor i-1 goes to column i, because the type column has its own
                            // editor. A type with more editors than the table has columns ends in
                            // the bounds exception, which is swallowed.
                            for (int i = 1 ; i <= editors.size() ; i++) {
                                TableCellEditor tce = (TableCellEditor) editors.elementAt(i-1);
                                getCellEditor(firstRow, i);
                                setEditorAt((TableCellEditor) editors.elementAt(i - 1), firstRow, i);
                                // I have to empty some of the cells because
                                // for example when I switch between a folder
                                // and a ftr cells (url, file, etc) are
                                // concerned. I may change the type back and
                                // these datas would reappear so, to avoid this
                                // problem I lose the first cell when I change
                                // the type of a row excepted if doesNotErase
                                // fire the instruction.
                                if( _doesNotEraseThisCol != i ) {
                                   _model.setValueAt(null, firstRow, i);
                                }
                            }
                        } catch (ArrayIndexOutOfBoundsException obe) {

                        }
                    }
                    if (renderers != null) {
                        try {
                            // The loop is bounded by the editor count, so renderers beyond the
                            // editors are never set. If there are fewer renderers, the bounds
                            // exception stops the loop quietly. If editors is null while renderers
                            // is not, this line throws.
                            for (int i = 1 ; i <= editors.size() ; i++) {
                                setRendererAt((TableCellRenderer) renderers.elementAt(i - 1), firstRow, i);
                            }
                        } catch (ArrayIndexOutOfBoundsException e2) {
                            // too many items must not stop the process !
                        }
                    }
		}
            } catch (ClassCastException cce) {
            }
        } else if (e.getType() == TableModelEvent.INSERT) {
            // Every inserted row gets the type editor and renderer in column 0 and empty data
            // cells; the default type is used when one is set.
            for (int i = firstRow ; i <= lastRow ; i++) {
                rowAdded();
                if (_defaultType != null)
                    _model.setValueAt(_defaultType, i, 0);
                else
                    _model.setValueAt(new UndefinedType(), i, 0);
                setEditorAt(_typeEditor, i, 0);
                setRendererAt(_typeRenderer, i, 0);
                for (int j = 1 ; j < _model.getColumnCount(); j++)
                    _model.setValueAt(null, i, j);
            }
        } else if (e.getType() == TableModelEvent.DELETE) {
            // Nothing to do.
        }
    } // tableChanged

    /**
     * This class is the same as a String excepted its toString() method
     * returns _undefinedType.
     */
    class UndefinedType {
        public String toString() {
            return _undefinedType;
        }
    }

    /**
     * This class renders cells as follows:
     * If the value is a String of the types table, returns the alias of
     * this value if it exists.
     */
    static class TypeRenderer extends PortalDefaultTableCellRenderer {
	private final JTableTypedRow owner;

        TypeRenderer(JTableTypedRow owner) {
            this.owner = owner;
        }

        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
            JLabel c = (JLabel) super.getTableCellRendererComponent(table,
                value, isSelected, hasFocus, row, column);

            if (value != null) {
                try {
                    // A value that is not a String, such as the undefined marker, gets the
                    // choose-type tool tip instead of an alias.
                    String v = (String) value;
                    String alias = (String) owner._typeAlias.get(v);
                    if (alias != null) {
                        c.setText(alias);
                    }
                    c.setToolTipText(v);
                } catch (ClassCastException cce ) {
                   // We click somewhere else, so
                   // value is not a String
                   c.setToolTipText(owner._chooseType);
                }
            } else {
                c.setToolTipText(null);
            }
            return c;
        } // getTableCellRendererComponent
    }

    /**
     * This class renders type cells as follows:
     * The cell editor is a button that pops up a menu with all the given types.
     * After the user chooses the type, the real type of the cell is set.
     */
    static class TypeEditor
    extends DefaultCellEditor
    implements ActionListener {

        private JButton _button;
        private JComboBox _combo; // the combo is disabled.
        private JXPopupMenu _popup;
        
        Object _selectedItem;  // handled as a String
	private boolean _valueEntered;
	private Object _oldValue;

	private final JTableTypedRow owner;

        public TypeEditor(JTableTypedRow owner, JComboBox combo) {
	    super(new JCheckBox());
	    this.owner = owner;
            _button = new JButton();
            _combo = null;
            _popup = null; // we use a popup instead of a combo

            _selectedItem = null;
            _valueEntered = false;
            _oldValue = null;

            _button.setBackground(Color.white);
            _button.setForeground(java.awt.Color.white); // otherwise, you'd see the button's background
            _button.setBorderPainted(false);
            _button.setMargin(new Insets(0,0,0,0));
            // The editor is a borderless button. Clicking it opens the type popup, and picking a
            // menu item commits that type.
            editorComponent = _button; // replaces the JCheckBox created by the super constructor.
            setClickCountToStart(1); // This is usually 1 or 2.
            _button.addActionListener( this );

            _popup = new JXPopupMenu();

            // The combo is read only at construction; later types come through addType.
            for (int i = 0; i < combo.getItemCount(); i++) {
                addType((String)combo.getItemAt(i));
            }
        } // TypeEditor

        public void addType(String type) {
            String tp = type;
            JMenuItem mi = new JMenuItem(type);
            _popup.add(mi);
            mi.addActionListener(this);
        } // addType

        public void actionPerformed(ActionEvent e) {
            if (e.getSource().equals(_button)) {
		// Records the last opened popup so getJXPopupMenu can return it.
		owner._popupMenu = _popup;
                _popup.show(editorComponent, 0, 0);
            }
            if (e.getSource() instanceof JMenuItem) {
                _selectedItem = ((JMenuItem)e.getSource()).getText();
                _valueEntered = true;
                // Fires only on a menu choice; clicking the button just opens the popup, and
                // stopping the edit any other way returns the old value.
                fireEditingStopped();
            }
        } // actionPerformed

        /**
         * Tells the listeners the user has stopped editing.
         */
        protected void fireEditingStopped() {
            super.fireEditingStopped();
        } // fireEditingStopped

        /**
         * If the user has selected a value from the popup menu,
         * the cell's value is the selected item.
         * Else, the cell's value is the cell initial value.
         */
        public Object getCellEditorValue() {
            if (_valueEntered)
                return _selectedItem;
            else {
                return _oldValue;
            }
        } // getCellEditorValue

        /**
         * Method called to prepare the editor. If the value is null,
         * the button text and tool tip are cleared.
         */
        public Component getTableCellEditorComponent(JTable table,
            Object value, boolean isSelected, int r, int c) {

            // Reset on every edit start, so a choice from an earlier edit never leaks into this
            // cell.
            _valueEntered = false;
            _oldValue = value;

            if (value != null) {
                String v = value.toString();
                String alias = (String) owner._typeAlias.get(v);
                if (alias != null) {
                    ((JButton)editorComponent).setText(alias);
                } else {
                    ((JButton)editorComponent).setText(v);
                }
                if (value instanceof UndefinedType) {
                    ((JButton)editorComponent).setToolTipText(owner._clickToChooseType);
                }
                else {
                    String rem = owner.getRemForType(v);
                    if (rem != null)
                        ((JButton)editorComponent).setToolTipText(v + " " + rem);
                    else
                        ((JButton)editorComponent).setToolTipText(v);
                }
            } else {
                ((JButton)editorComponent).setText(null);
                ((JButton)editorComponent).setToolTipText(null);
            }
            return (Component)((JButton)editorComponent);
        } // getTableCellEditorComponent
    }

   public JXPopupMenu getJXPopupMenu() {
      return _popupMenu;
   } // getJxxx

} // end of JTableTypedRow
