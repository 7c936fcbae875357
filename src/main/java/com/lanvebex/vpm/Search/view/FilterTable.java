/*
 * Builds a Swing grid of search criteria inside a scroll pane, with one column per visible
 * attribute and one row per set of values. Cells are edited through closed or editable combo
 * boxes, calendar fields or length-limited text fields, chosen from each attribute's type and
 * value lists. setColumnParameters or addColumn fills the DefaultTableModel subclass and attaches
 * editors per column, while a shared VPMSearchPanelColumnSettings object keeps each column's
 * position, width, color and visibility, and the isChanged flag records user edits to those
 * settings. Popup menus on cells and on the header drive the row, cell, paste, hide, unhide and
 * color actions, and getRowAt reads values back, preferring live editor content. Because view
 * column order can differ from model order, most methods map between the two by matching header
 * text.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.awt.JCalendarTextField;
import com.lanvebex.catweb.base.awt.JDateTextField;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.swing.CATDefaultCellEditor;
import com.lanvebex.catweb.base.swing.CATJMenu;
import com.lanvebex.catweb.base.swing.CATJMenuItem;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.util.VPMFilterAttSearchOrder;
import com.lanvebex.vpm.Search.util.VPMSearchPanelColumnSettings;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.DefineFilterPanel;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Listens to its own model so that any model change revalidates and repaints the grid and its
 * header; registered ActionListeners get "Run-Search-Command" on Enter in a text cell and "Unset
 * Selection" on every mouse press in the table or an editor.
 */
public class FilterTable extends JScrollPane implements TableModelListener {

	private static final boolean withDate = false;
	private static final boolean withComboDate = false;
	/**
	 * The CustomFilterTable holding the criteria; it is package-visible and the nested listeners,
	 * editors and renderers reach it directly through their owner field.
	 */
	CustomFilterTable filterTable;
	/**
	 * Model columns follow the order in which visible attributes were given, while the view order
	 * may change through header drags, setColumnOrder or resetColumnSettings, so model and view
	 * indexes are not interchangeable.
	 */
	private FilterTableModel filterModel;
	/**
	 * Cell popup, built lazily on the first right click by buildPopupMenu; cleanup removes its
	 * listeners only when it has been built.
	 */
	private CATJPopupMenu popMenu = null; //should not be static because it would be used for different instances
	/**
	 * Holds the view column in x and the row in y of the last cell click; it stays (-1, -1) until
	 * a click is recorded, which the reset-cell action checks before using it.
	 */
	private java.awt.Point lastFilterClick = new java.awt.Point(-1, -1);
	/**
	 * One instance is shared by the table and by every editor component made by the
	 * attribute-based getColumnEditor, so cleanup removes it from both the table and each column's
	 * editor component.
	 */
	private FilterMouseListener filterMouseListener = new FilterMouseListener(this);
	/**
	 * Dispatches on the action command, which is the localized text of the clicked menu item, so
	 * the item texts must all differ for the right branch to run.
	 */
	private Action popupMenuActionListener = new PopupMenuActionListener(this);
	private final  String strPaste = VpmLanguage.VPMQueryRB.getString("PasteCell.MenuItem");
	/** Name of Row/Column delimiter in clipboard objects. */
	public static String delimiter = System.getProperty("line.separator");
	private final  String strNewRow = VpmLanguage.VPMQueryRB.getString("new_row");
	private final  String strDelRow = VpmLanguage.VPMQueryRB.getString("delete_row");
	private final  String strSetOpr = VpmLanguage.VPMQueryRB.getString("set_operator");
	private final  String strClrAll = VpmLanguage.VPMQueryRB.getString("clear_all");

	/**
	 * Used as the title of the operator dialog built in buildCritPanel.
	 */
	public final  String strFilterIn = VpmLanguage.VPMQueryRB.getString("filter_ip");

	private final  String strClear = VpmLanguage.VPMQueryRB.getString("Clear.MenuItem");
	private final  String strRow = VpmLanguage.VPMQueryRB.getString("Row.MenuItem");
	private final  String strCell = VpmLanguage.VPMQueryRB.getString("Cell.MenuItem");
	private final  String strClearCell = VpmLanguage.VPMQueryRB.getString("ResetCell.MenuItem");
	private final  String strCellStringToolTip = VpmLanguage.VPMQueryRB.getString("FilterTable.StringCellToolTip");
	private final  String strCellDateToolTip = VpmLanguage.VPMQueryRB.getString("FilterTable.DateCellToolTip");
	private final  String strCellBooleanToolTip = VpmLanguage.VPMQueryRB.getString("FilterTable.BooleanCellToolTip");
	private final  String strCellIntegerToolTip = VpmLanguage.VPMQueryRB.getString("FilterTable.IntegerCellToolTip");
	private final  String strCellMultiValueToolTip = VpmLanguage.VPMQueryRB.getString("FilterTable.MultiValueCellToolTip");
	private final  String strCellEnumerationToolTip = VpmLanguage.VPMQueryRB.getString("FilterTable.EnumerationCellToolTip");
	private final  String strCellFloatToolTip = VpmLanguage.VPMQueryRB.getString("FilterTable.FloatCellToolTip");
	private final  String strUnhide = VpmLanguage.VPMQueryRB.getString("Unhide.Button");
	private final  String strshowAllMenuItem = VpmLanguage.VPMQueryRB.getString("showAllMenuItem.MenuItem");
	private final  String strsHide = VpmLanguage.VPMQueryRB.getString("sHide.MenuItem");
	private final  String strsChooseColor = VpmLanguage.VPMQueryRB.getString("sChooseColor.MenuItem");
	private final  String strshowHiddenMenuItem = VpmLanguage.VPMQueryRB.getString("showHiddenMenuItem.MenuItem");
	private final  String strshowChangeColorMenuItem = VpmLanguage.VPMQueryRB.getString("showChangeColorMenuItem.MenuItem");
	private final  String strlistofFilterHiddenColumns = VpmLanguage.VPMQueryRB.getString("listofFilterHiddenColumns.Title");
	/**
	 * Created together with filterDialog in buildCritPanel; both stay null until the first Set
	 * operator action, and OKCancelDialogListener reads the result from this panel.
	 */
	private DefineFilterPanel defineFilterPanel; //should not be static because it would be used on different instances
	private  OKCancelCommandDialog filterDialog = null;
	/**
	 * Attached to the dialog's OK and Cancel buttons in buildCritPanel and detached again in
	 * cleanup.
	 */
	private OKCancelDialogListener oKCancelDialogListener = new OKCancelDialogListener();

	public static Trace FilterTableTrace = Trace.getInstance("Filter_Table");
	public ENOVTrace perfotrace = ENOVTrace.getInstance("Performance");

	/**
	 * Added to text-field editors by addCellListener; pressing Enter in such a cell fires
	 * "Run-Search-Command" to the registered listeners.
	 */
	CellKeyListener cellKeyListener = new CellKeyListener(this);
	/**
	 * Guarded by this object's monitor in add and remove, and copied under that monitor in
	 * fireAction, so listeners can register or unregister while an event is being delivered.
	 */
	private Vector textCellListeners = new Vector();
	/**
	 * Full attribute array from the last setColumnParameters or addColumn call, invisible entries
	 * included; null until then, and getAttributeForColumn treats null as no attribute for any
	 * column.
	 */
	private AttributeIDL[] attributeIDL = null;
	private CATJMenuItem setOpr;
	private CATJMenuItem clearCell;
	private CATJMenuItem pasteCell;
	//build the popupmenu
	private final JPopupMenu  popupMenu = new JPopupMenu();
	//define popup menu items
	final JMenuItem showAllMenuItem = new JMenuItem(strshowAllMenuItem);
	/**
	 * Its text is rebuilt on each header right click as the hide label followed by the clicked
	 * column's alias.
	 */
	private final JMenuItem hideMenuItem = new JMenuItem();
	final JMenuItem showHiddenMenuItem = new JMenuItem(strshowHiddenMenuItem);
	private final JMenuItem showChangeColorMenuItem = new JMenuItem(strshowChangeColorMenuItem);
	/**
	 * Lets the header listener reach this table through a field rather than through the owner
	 * reference itself.
	 */
	private final FilterTable thisFilterTable = this;

	/**
	 * ColumnDescription objects of hidden columns. setColumnParameters rebuilds it from the saved
	 * settings, hideColumn adds to it, the unhide dialog removes from it, and
	 * getHiddenColumnHeaders returns this same Vector.
	 */
	Vector vHiddenColumns = new Vector();

	private VPMFilterAttSearchOrder oFilterAttSearchOrder = null;

	/**
	 * Row indexes, stored as Integer, whose cells CustomFilterTable paints with the auto-populated
	 * background; only setOperand with value true adds to it, and only while the attribute-filter
	 * flag is on.
	 */
	private Vector rowsTocolor= new Vector();

	/**
	 * Dialog listing hidden columns, created anew on each showHiddenColumns call.
	 */
	private OKCancelCommandDialog oDialog = null;

	private JList list_hidden_cols= null;
	private DefaultListModel listModel= null;
	private   JScrollPane oPane = null;
	/**
	 * Point of the last right click on the header, stored before the header popup is shown.
	 */
	Point columnPoint =null;

	/** Column settings for the search panel **/
	private VPMSearchPanelColumnSettings oColumnSettings = new VPMSearchPanelColumnSettings();

	/**
	 * Shared header renderer built from the column settings; every column gets it back as header
	 * renderer after each editor rebuild, and buildGUI also registers it as the default renderer
	 * for cells whose class is this object's runtime class.
	 */
	private VPMFilterTableHeaderRenderer HEADER_RENDERER = new VPMFilterTableHeaderRenderer(oColumnSettings);

	/** True when the column settings were changed */
	private boolean isChanged = false ;

	/**
	 * Unlike the two-int constructor, this one neither sets filterTable as the viewport view nor
	 * gives the pane a preferred size.
	 */
	public FilterTable() {
		FilterTableTrace.println("FilterTable.default constructor");

		// The model has to exist before buildGUI, which installs it on the newly created table.
		filterModel = new FilterTableModel(this);
		buildGUI();
	}

	/**
	 * Constructor which gives the minimal number of criteria and line we need
	 * @param numberOfLines
	 * @param numberOfCriteria
	 */
	public FilterTable(int numberOfLines, int numberOfCriteria) {
		perfotrace.printlnIn("FilterTable");
		FilterTableTrace.println("FilterTable.constructor int int");
		// Starts with numberOfLines empty rows and numberOfCriteria columns that have no
		// identifiers yet; setColumnParameters later replaces the identifiers.
		filterModel = new FilterTableModel(this, numberOfLines, numberOfCriteria);
		perfotrace.println("FilterTable - 1");
		buildGUI();
		perfotrace.println("FilterTable - 2");
		this.setViewportView(filterTable);
		perfotrace.println("FilterTable - 3");
		// Fixed preferred size of 700 by 200 pixels for the scroll pane.
		setPreferredSize(new Dimension(700, 200));
		perfotrace.printlnOut();
	}
	//build and initialize the table
	private void buildGUI() {
		perfotrace.printlnIn("buildGUI");
		FilterTableTrace.println("FilterTable.buildGUI");
		// The table receives this object as owner so its renderer can read rowsTocolor and the
		// column settings.
		filterTable = new CustomFilterTable(this);
		filterTable.setModel(filterModel);
		filterTable.setName("FilterTable");
		this.setName("FilterTableScrollPanel");
		perfotrace.println("buildGUI - 1");
		filterTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Column reordering is only allowed when the improved search is activated
		if(!ENOVServerFlags.isImproveEnoviaSearchActivated()){
			FilterTableTrace.println("Q7T>>>Improve enovia search HL not activated");
			filterTable.getTableHeader().setReorderingAllowed(false);
		}
		else {
			filterTable.getTableHeader().setReorderingAllowed(true);
			// Only when headers can be dragged does a move matter; FilterTableColumnModelListener
			// then sets isChanged for any move to a different index.
			filterTable.getColumnModel().addColumnModelListener(new FilterTableColumnModelListener());
		}

		//Listen for when column is resized
		filterTable.getTableHeader().addMouseListener(new SearchFilterPanelListener(this));
		// Cell-area clicks record lastFilterClick and may open the cell popup; editor components
		// get the same listener in getColumnEditor, since clicks on an editor component are
		// delivered to that component.
		filterTable.addMouseListener(filterMouseListener);
		perfotrace.println("buildGUI - 4");
		// Single selection matters because the delete and clear row actions act on getSelectedRow.
		filterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		filterTable.setRowHeight(25);
		filterTable.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);
		// Model changes reach tableChanged, which refreshes table and header.
		filterModel.addTableModelListener(this);
		//For column color
		filterTable.setDefaultRenderer(getClass(), HEADER_RENDERER);
		filterTable.requestFocus();
		perfotrace.println("buildGUI - 9");
		filterTable.validate();
		perfotrace.printlnOut();
	}
	/**
	 * Creates the popup menu
	 */
	public void buildPopupMenu() {
		// Builds the cell popup with set operator, reset cell and paste at the top, then a Row
		// submenu with clear, new and delete. The three top items are kept in fields so
		// validateMenu can enable them per click; calling this again replaces popMenu with a new
		// menu.
		FilterTableTrace.println("KXM: FilterTable.buildPopupMenu");

		popMenu = new CATJPopupMenu();

		// add set operator

		setOpr = new CATJMenuItem(strSetOpr);
		setOpr.addActionListener(popupMenuActionListener);
		popMenu.add(setOpr);

		// reset this cell
		clearCell = new CATJMenuItem(strClearCell);
		clearCell.addActionListener(popupMenuActionListener);
		popMenu.add(clearCell);

		// Paste
		pasteCell = new CATJMenuItem(strPaste);
		pasteCell.addActionListener(popupMenuActionListener);
		popMenu.add(pasteCell);

		popMenu.add(new JSeparator());

		// row submenu
		CATJMenu mnuRow = new CATJMenu(strRow);

		CATJMenuItem mnuClearRow = new CATJMenuItem(strClear);
		mnuClearRow.addActionListener(popupMenuActionListener);
		mnuRow.add(mnuClearRow);

		CATJMenuItem mnuNewRow = new CATJMenuItem(strNewRow);
		mnuNewRow.addActionListener(popupMenuActionListener);
		mnuRow.add(mnuNewRow);

		CATJMenuItem mnuDelRow = new CATJMenuItem(strDelRow);
		mnuDelRow.addActionListener(popupMenuActionListener);
		mnuRow.add(mnuDelRow);

		popMenu.add(mnuRow);
	}
	//number of criteria
	public int getColumnCount() {
		return filterModel.getColumnCount();
	}
	//number of lines
	public int getRowCount() {
		return filterModel.getRowCount();
	}
	//get the row
	public Vector getRowAt(int row) {
		// here we store the cell values if we find that the cell is really shown (isShowing, isValid)

		FilterTableTrace.println("FilterTable.getRowAt");
		// Returns one entry per model column, in model order. For each cell it prefers the content
		// of the column's editor, when that editor sits on this cell, over the stored model value,
		// so typed but uncommitted text is included.
		Vector myRow = new Vector();
		String colName=null;
		for (int col = 0; col < filterModel.getColumnCount(); col++) {
			Object value = filterModel.getValueAt(row, col);

			colName = filterModel.getColumnName(col);

			//get correct column model index
			int colIndex = col;

			// Maps the model column to its view index by header text; when no header matches,
			// colIndex stays equal to col.
			TableColumnModel columnModel = filterTable.getColumnModel();
			for (int i = 0; i < columnModel.getColumnCount(); i++) {
				if (columnModel.getColumn(i).getHeaderValue().toString().equals(colName))
				{
					colIndex = i;
					break;
				}
			}

			// One editor instance serves a whole column, so the position of its component tells
			// which cell it was last placed on.
			CATDefaultCellEditor editor = (CATDefaultCellEditor) filterTable.getCellEditor(row, colIndex);
			JComponent comp = (JComponent) editor.getComponent();

			//use the editor's content only when the editor sits on this cell
			Point point = new Point (comp.getX(), comp.getY());
			// columnAtPoint and rowAtPoint of the component's top-left corner give that cell; an
			// editor component that was never placed reports (0,0), so the visibility or editing
			// test below must also hold.
			Point cellIndexes = new Point (filterTable.columnAtPoint(point) , filterTable.rowAtPoint(point));

			if (cellIndexes.y == row && cellIndexes.x == colIndex
					&& (comp.isShowing() || comp.isValid() || (row == filterTable.getEditingRow() && colIndex == filterTable.getEditingColumn())))
			{
				//found current one
				String text = "";
				// A text field gives its text; a closed combo gives its selected item; an editable
				// combo gives the text typed in its inner editor field.
				if (comp instanceof JTextField) {
					text = ((JTextField) comp).getText();
				} else if (comp instanceof JComboBox) {
					if (!((JComboBox) comp).isEditable()) {
						text = (String) ((JComboBox) comp).getSelectedItem();
					} else {
						if ( ((JComboBox) comp).getEditor().getEditorComponent() instanceof JTextField) {

							text = ((JTextField)((JComboBox) comp).getEditor().getEditorComponent()).getText();
						}
					}
				} else if (((Object) comp) instanceof JDateTextField) {
					// Date editors add a Date object, not a String, and skip both the model write
					// and the fallback to the model value.
					Date dDate = ((JDateTextField) (Object) comp).getDate();

					myRow.addElement(dDate);
					continue;
				} else if (comp instanceof JCalendarTextField) {
					Date dDate = ((JCalendarTextField) comp).getDate();
					// An empty calendar field makes the whole method return null instead of a
					// partial row.
					if(dDate ==null)
						return null ;

					myRow.addElement(dDate);
					continue;
				}

				// The editor text is written back into the model, so reading a row also commits
				// what the editor currently shows.
				value = text;
				filterModel.setValueAt(value, row, col);

			}

			// Cells whose editor sits elsewhere contribute the stored model value, which may be
			// null or a non-String.
			myRow.addElement(value);

		}
		return myRow;
	}

	/**
	 * Add a new row
	 */
	public void addRow() {
		FilterTableTrace.println("FilterTable.addRow");
		// Each new cell gets the fixed value of a disabled attribute that carries one, converted
		// to a string; every other cell, including columns with no matching attribute, starts as
		// an empty string.
		int count = filterModel.getColumnCount();
		Vector v = new Vector(count);
		for (int i = 0; i < count; i++) {
			AttributeIDL att = getAttributeForColumn(filterModel.getColumnName(i));
			v.addElement((att != null && att.value != null && !att.enabled)?VpmUtilities.convertAnyToString(att.value):"");
		}
		filterModel.addRow(v);
	}

	// returns the attribute whose unique column name equals the given column name, or null
	private AttributeIDL getAttributeForColumn(String columnName) {
		// Linear search over the whole array, invisible attributes included; the first attribute
		// whose unique name matches is returned.
		if (attributeIDL == null)
			return null;
		for (int j = 0; j < attributeIDL.length; j++) {
			if (attributeIDL[j] != null && oColumnSettings.getUniqueColumnName(attributeIDL[j]).equals(columnName))
				return attributeIDL[j];
		}
		return null;
	}
	//remove a row
	protected void removeRow(int lastIndex) {
		FilterTableTrace.println("FilterTable.removeRow");
		// Negative indexes, such as getSelectedRow returns with no selection, are ignored.
		if (lastIndex >= 0) {
			filterModel.removeRow(lastIndex);
		}
	}
	//clear a row
	protected void clearRow(int lastIndex) {
		// Only editable cells are set to null, so the values of disabled attributes survive a
		// clear.
		filterModel.clearRowAt(lastIndex);
	}

	/**
	 * Set the FilterTable to its initial state:
	 * 		- 1 row, with its editable cells cleared
	 */
	public void reset() {
		FilterTableTrace.println("FilterTable.reset");
		// removeEditor discards an open edit instead of committing it, so the remaining row ends
		// up cleared rather than refilled from the editor.
		filterTable.clearSelection();
		if (filterTable.isEditing())
			filterTable.removeEditor();

		// Removes row 0 nbRows minus 1 times, keeping the last row; with 3 rows, two removals
		// leave the former third row, which is then cleared.
		int nbRows = filterModel.getRowCount();
		for (int i = 0; i < nbRows - 1; i++)
			filterModel.removeRow(0);
		clearRow(0);
	}

	public void resetFilterTable() {
		FilterTableTrace.println("FilterTable.resetFilterTable");
		// Setting empty identifiers drops every model column; colVpmTypes and attributeIDL keep
		// their previous contents.
		Vector columns = new Vector();

		//no column
		filterModel.setColumnIdentifiers(columns);
	}

	/**
	 * Set the columns values in the FilterTable
	 * @deprecated
	 * @param columns header of the columns
	 * @param vpm_types vector of equivalent vpm types
	 */
	public void setColumnParameters(Vector columns, Vector vpm_types) {
		// Editors are attached by position i, so this relies on the view order matching the model
		// order and on vpm_types holding one Short per column.
		FilterTableTrace.println("FilterTable.setColumnParameters deprecated");

		filterModel.setColumnIdentifiers(columns);
		filterModel.setColumnVpmTypes(vpm_types);
		int nbCols = vpm_types.size();
		for (int i = 0; i < nbCols; i++) {
			filterTable.getColumnModel().getColumn(i).setCellEditor(getColumnEditor(((Short) vpm_types.elementAt(i)).shortValue()));
		}
	}

	//set column parameter
	public void setColumnParameters(AttributeIDL[] attributeIDL) {
		FilterTableTrace.println("FilterTable.setColumnParameters");
		// The full array is kept, invisible entries included, because later lookups by unique
		// column name search all of it.
		this.attributeIDL = attributeIDL;
		Vector columns = new Vector();
		Vector vpm_types = new Vector();

		// Only visible attributes become model columns, in array order, and vpm_types stays
		// index-aligned with the identifiers.
		for (int i = 0; i < attributeIDL.length; i++) {
			if (attributeIDL[i].visible) {
				String identifier = oColumnSettings.getUniqueColumnName(attributeIDL[i]);
				FilterTableTrace.println("Column ID = " + identifier);
				columns.addElement(identifier);
				FilterTableTrace.println(" Type of col =" + attributeIDL[i].vpmtype);
				vpm_types.addElement(new Short(attributeIDL[i].vpmtype));
			}
		}

		filterModel.setColumnIdentifiers(columns);
		filterModel.setColumnVpmTypes(vpm_types);

		// Row count of saved criteria, taken from the first attribute that has a stored
		// description, and only when the save-criteria flag is on; zero keeps the current rows.
		int nbRows = 0;
		if(ENOVServerFlags.isSaveSearchCriteriaActivated()){
			for (int i = 0; i < attributeIDL.length; i++) {
				String identifier = oColumnSettings.getUniqueColumnName(attributeIDL[i]);
				Object oColumnDes = oColumnSettings.getColumnDescription(identifier);

				if (oColumnDes != null) {
					nbRows = ((ColumnDescription) oColumnDes).getRowValues().size();
					break;
				}
			}
		}

		// Rebuilds rows from saved values; with 3 saved rows every current row is removed and 3
		// are added, each holding for every visible column the saved value at that row index or an
		// empty string.
		if (nbRows != 0) {
			//rows already exist
			//remove all Rows
			for (int i = filterModel.getRowCount() - 1; i >= 0; i--) {
				// Removing from the last index down keeps the remaining indexes valid during the
				// loop.
				filterModel.removeRow(i);
			}

			for (int z = 0; z < nbRows; z++) {
				//new row
				Vector newRow = new Vector(attributeIDL.length);
				for (int j = 0; j < attributeIDL.length; j++) {
					if (!attributeIDL[j].visible)
						continue;
					String identifier = oColumnSettings.getUniqueColumnName(attributeIDL[j]);
					Object oColDes = oColumnSettings.getColumnDescription(identifier);
					Vector v = null;

					Object cellValue = null;
					if (oColDes != null) {
						// Each stored description of a visible column is expected to hold at least
						// nbRows saved values.
						cellValue = ((ColumnDescription) oColDes).getRowValues().elementAt(z);
					} else {
						cellValue = ("").toString();
					}

					newRow.addElement(cellValue);
				}
				filterModel.addRow(newRow);
			}
		}

		// Attributes without stored settings get a default description: width is the header-font
		// width of the alias plus 10 pixels, position is the array index i, and the attribute's
		// name and type are copied in.
		for (int i = 0; i < attributeIDL.length; i++) {
			String identifier = oColumnSettings.getUniqueColumnName(attributeIDL[i]);
			Object oColDes = oColumnSettings.getColumnDescription(identifier);

			if (oColDes == null) {
				// if the GUI contains no settings, take the default info from VPM objects
				AttributeIDL attIDL = attributeIDL[i];
				// For example, an alias measuring 60 pixels gives a stored width of 70.
				int width = filterTable.getTableHeader().getFontMetrics(filterTable.getTableHeader().getFont()).stringWidth(attIDL.alias);
				int newWidth = width + 10;

				ColumnDescription newColumn = new ColumnDescription(identifier, attIDL.alias, attIDL.objectindex, newWidth, i, attIDL, true);
				newColumn.setAttributeName(attIDL.attributename);
				newColumn.setVpmType(attIDL.vpmtype);
				oColumnSettings.addColumnDescription(identifier, newColumn);
			}
		}

		// Restore the saved column order, hidden columns included

		TableColumnModel columnModel = filterTable.getColumnModel();
        Vector orderedPosition = null;

			// The hidden list is rebuilt from the settings on every call, so earlier entries do
			// not carry over.
			vHiddenColumns.clear();

			// For the k-th visible attribute, values[k] holds its saved position and
			// newColumnIndexes[k] its current view index, which before sorting equals k.
			int[] newColumnIndexes = new int[columns.size()];

            int[] values = new int[columns.size()];
			// Attributes with no description get positions starting at attributeIDL.length and
			// counting up, which places them after every saved position, in array order.
			int newIndex = attributeIDL.length;
			int k = 0;


			for (int i = 0; i < attributeIDL.length; i++) {
					if (!attributeIDL[i].visible)
						continue;
					String identifier = oColumnSettings.getUniqueColumnName(attributeIDL[i]);
					Object oColDes = oColumnSettings.getColumnDescription(identifier);

					if (oColDes != null) {

						values[k] = ((ColumnDescription) oColDes).getPosition();
						if (!((ColumnDescription) oColDes).isVisible() ) {
							vHiddenColumns.addElement(oColDes);
						}
					}
					else {
						// new attribute or no settings
						values[k] = newIndex;
						newIndex++;
					}
					newColumnIndexes[k] = k;
					k++;
				}
			int temp = 0;
            // bubble sort of the positions, carrying the column indexes along
            for(int i = 0 ; i < values.length; i++)
            {
                    for(int j = 1; j < (values.length-i) ; j++)
                    {
                            // Sorts by position while carrying the view indexes along; positions
                            // {2, 0, 1} with indexes {0, 1, 2} end as {0, 1, 2} with indexes {1,
                            // 2, 0}, so view column 1 is placed first. Equal positions keep their
                            // relative order because only a strict greater-than swaps.
                            if(values[j-1] > values[j])
                            {
                                    temp = values[j-1];
                                    values[j-1] = values[j];
                                    values[j] = temp;

									int tempIndex = newColumnIndexes[j-1];
									newColumnIndexes[j-1] = newColumnIndexes[j];
									newColumnIndexes[j] = tempIndex;
                            }
                    }
            }
			// newColumnIndexes has one entry per visible attribute, matching the columns the
			// column model holds.
			setColumnOrder(columnModel, newColumnIndexes);


		// Each view column gets the shared header renderer, a color-based cell renderer when its
		// settings hold a color, and a fresh editor built from its attribute, matched by header
		// text.
		for ( int i = 0 ; i < columnModel.getColumnCount() ; i++ ) {
			// Set BG color
			columnModel.getColumn(i).setHeaderRenderer(HEADER_RENDERER);
			for (int j = 0; j < attributeIDL.length; j++) {
				String identifier = oColumnSettings.getUniqueColumnName(attributeIDL[j]);

				if (identifier.equals(columnModel.getColumn(i).getHeaderValue().toString())) {
					Object oColDes = oColumnSettings.getColumnDescription(identifier);
					if (oColDes != null) {
						ColumnDescription columnDes = (ColumnDescription) oColDes;
						if(columnDes.getColor() != null) {
							columnModel.getColumn(i).setCellRenderer(new VPMFilterTableHeaderRenderer(columnDes.getColor()));
						}
					}
					// Only columns whose header equals some attribute's unique name get a new
					// editor here.
					columnModel.getColumn(i).setCellEditor(getColumnEditor(attributeIDL[j]));
					break;
				}
			}
		}

		updateTable();
	}

	//cell listener intialization
	public void setCellListeners() {
		// Adds cellKeyListener to each column's text-field editor; the hide, unhide, color and
		// resize paths call this after replacing every editor, since fresh editors carry no key
		// listener.
		for (int index = 0; index < getColumnCount(); index++) {
			addCellListener(index);
		}
	}
	//update the listener for cell
	public void updateCellListeners() {
		// Removes before adding so an editor that already had the listener does not receive it
		// twice.
		for (int index = 0; index < getColumnCount(); index++) {
			removeCellListener(index);
			addCellListener(index);
		}
	}
	//adding listener to cell
	public void addCellListener(int col) {
		// Row 0 only serves to fetch the column's editor, which JTable chooses per column;
		// components that are not a JTextField get no Enter listener.
		CATDefaultCellEditor editor = ((CATDefaultCellEditor) filterTable.getCellEditor(0, col));
		Component c = editor.getComponent();

		if (c instanceof JTextField) {
			((JTextField) c).addKeyListener(cellKeyListener);
		}
	}
	//removing listener from cell
	public void removeCellListener(int col) {
		CATDefaultCellEditor editor = ((CATDefaultCellEditor) filterTable.getCellEditor(0, col));
		Component c = editor.getComponent();

		if (c instanceof JTextField) {
			((JTextField) c).removeKeyListener(cellKeyListener);
		}
	}

	/**
	 * Appends one model column and gives the last view column the editor for vpm_type; colVpmTypes
	 * must already have been set through setColumnVpmTypes.
	 */
	public void addColumn(String identifier, short vpm_type) {
		FilterTableTrace.println("FilterTable.addColumn deprecated");
		//add column to model
		filterModel.addColumn(identifier, vpm_type);
		//add the editor to new column
		int newIndex = filterModel.getColumnCount();
		CATDefaultCellEditor editor = getColumnEditor(vpm_type);
		filterTable.getColumnModel().getColumn(newIndex - 1).setCellEditor(editor);
	}

	//Add a set of new column
	public void addColumn(AttributeIDL[] attributeIDL) {
		// Rebuilds the model with the existing columns first and the new visible attributes after
		// them. Existing editors are collected by header name before setColumnIdentifiers
		// recreates the columns, then reattached by position together with the new editors.
		FilterTableTrace.println("FilterTable.addColumn");
		// Replaces attributeIDL with only the new attributes, so later lookups by column name find
		// only those.
		this.attributeIDL = attributeIDL;
		Vector columns = new Vector();
		Vector vpm_types = new Vector();
		Vector editors = new Vector();

		for (int i = 0; i < filterModel.getColumnCount(); i++) {
			columns.addElement(filterModel.getColumnName(i));
			// The int type is narrowed back to Short so the rebuilt type vector holds the same
			// element class that getColumnVpmType casts to.
			Integer I = new Integer(filterModel.getColumnVpmType(i));
			vpm_types.addElement(new Short(I.shortValue()));

			int colIndex = i;
			String colName = filterModel.getColumnName(i);
			for (int m = 0; m < filterTable.getColumnModel().getColumnCount(); m++) {
				if (filterTable.getColumnName(m).equals(colName))
				{
					colIndex = m;
					break;
				}
			}

			editors.addElement(filterTable.getColumnModel().getColumn(colIndex).getCellEditor());
		}

		for (int i = 0; i < attributeIDL.length; i++) {
			if (attributeIDL[i].visible) {
				String sAttBaseName =oColumnSettings.getUniqueColumnName(attributeIDL[i]);
				FilterTableTrace.println("Column ID = " +sAttBaseName);
				columns.addElement(sAttBaseName);
				FilterTableTrace.println(" Type of col =" +attributeIDL[i].vpmtype );
				vpm_types.addElement(new Short(attributeIDL[i].vpmtype));
				editors.addElement(getColumnEditor(attributeIDL[i]));

			}
		}

		filterModel.setColumnIdentifiers(columns);
		filterModel.setColumnVpmTypes(vpm_types);
		int maxw=0;
		FontMetrics fm = filterTable.getTableHeader().getFontMetrics(filterTable.getTableHeader().getFont());
		TableColumnModel columnModel = filterTable.getTableHeader().getColumnModel();
		TableColumnModel columnModelT = filterTable.getColumnModel();

		// Widths come only from header text: each column gets the header-font width of its name
		// plus 10, so a name of 90 pixels gives 100.
		for (int i = 0 ; i < editors.size() ; i++ ) {
			maxw = fm.stringWidth((String)columns.elementAt(i));

			columnModel.getColumn(i).setPreferredWidth(maxw+10);
			columnModelT.getColumn(i).setPreferredWidth(maxw+10);
			// Editors are reattached by index, matching the rebuilt columns position for position
			// with the columns and editors vectors.
			columnModelT.getColumn(i).setCellEditor((CATDefaultCellEditor)editors.elementAt(i));
		}
	}

	//To set the value in field
	public void setValue(String value, int row, int col) {
		// col arrives as a view index; viewCol keeps it for the editor lookup while col is
		// remapped to the model index by header name, so the editor shows the text and the model
		// stores it.
		int viewCol = col;
		String colName = filterTable.getColumnName(col);

		for (int m = 0; m < filterTable.getModel().getColumnCount(); m++) {
			if (colName.equals(filterTable.getModel().getColumnName(m)))
			{
				col = m;
				break;
			}
		}
		CATDefaultCellEditor editor = (CATDefaultCellEditor) filterTable.getCellEditor(row, viewCol);
		JComponent comp = (JComponent) editor.getComponent();

		// Only text-field editors are updated directly here; the model write below happens for
		// every editor type.
		if (comp instanceof JTextField) {
			((JTextField) comp).setText(value);
		}
		filterModel.setValueAt(value, row, col);
	}

	// this method is used to set the focus on the first cell
	public void forceFocus() {
		FilterTableTrace.println("FilterTable.forceFocus() begins");
		// With no rows setRowSelectionInterval throws, and when editCellAt starts no editor
		// getEditorComponent is null; the catch turns either case into a trace line.
		try {
			// set the focus on the filterTable
			filterTable.requestFocus();

			// change the Selection for cell editing: Row 0 and column 0
			filterTable.setRowSelectionInterval(0, 0);

			// Edit cell at row O and column O
			filterTable.editCellAt(0, 0);

			// get cell editor and make focus
			filterTable.getEditorComponent().requestFocus();
		} catch (Exception e) {
			FilterTableTrace.println("\tException in FilterTable.forceFocus()");
		}

		FilterTableTrace.println("FilterTable.forceFocus() ends");
	}

	//clean up
	public void cleanup() {
		// Undoes the listener wiring made by buildGUI, buildPopupMenu, buildCritPanel and
		// getColumnEditor, disposes the operator dialog, and empties rowsTocolor.
		FilterTableTrace.println("FilterTable.cleanup");
		if (filterTable.isEditing())
			filterTable.removeEditor();
		filterTable.clearSelection();
		filterTable.removeMouseListener(filterMouseListener);
		filterModel.removeTableModelListener(this);

		//remove all action listeners
		if (popMenu != null) {
			for (int index = 0; index < popMenu.getComponentCount(); index++) {
				if (popMenu.getComponentAtIndex(index) instanceof CATJMenuItem) {
					((CATJMenuItem) popMenu.getComponentAtIndex(index)).removeActionListener(popupMenuActionListener);
				}
			}
		}
		// Setting the dialog to null lets the next Set operator action rebuild it through
		// buildCritPanel.
		if (filterDialog != null) {
			filterDialog.OKButton.removeActionListener(oKCancelDialogListener);
			filterDialog.cancelButton.removeActionListener(oKCancelDialogListener);
			filterDialog.unlinkToComponent(this);
			filterDialog.setVisible(false);
			filterDialog.dispose();
			filterDialog = null;
		}
		JComponent comp;
		// Each view column must have a CATDefaultCellEditor set, since the editor is cast before
		// its component is read.
		for (int i = 0; i < filterTable.getColumnCount(); i++) {
			comp = (JComponent) ((CATDefaultCellEditor) filterTable.getColumnModel().getColumn(i).getCellEditor()).getComponent();
			comp.removeMouseListener(filterMouseListener);
		}

		rowsTocolor.clear();
	}

	//build criteria panel
	private void buildCritPanel() {
		// Creates the operator panel and its OK/Cancel dialog, which OKCancelDialogListener reads
		// later; the dialog is sized 500 by 400 and centered before its first use.
		FilterTableTrace.println("FilterTable.buildCritPanel");
		defineFilterPanel = new DefineFilterPanel();
		filterDialog = new OKCancelCommandDialog(this, "");
		filterDialog.OKButton.addActionListener(oKCancelDialogListener);
		filterDialog.cancelButton.addActionListener(oKCancelDialogListener);
		filterDialog.getContentPane().add("Center", defineFilterPanel);
		filterDialog.setTitle(strFilterIn);
		filterDialog.validate();
		filterDialog.setSize(new Dimension(500, 400));
		filterDialog.centerDialog();
	}

	public void setOperand(String operator, int row, int col) {
		// Same as passing false, which empties rowsTocolor when the attribute-filter flag is on.
		setOperand(operator, row, col, false);
	}

	/**
	 * Writes operator into the given cell, where col is a view index, and maintains row coloring.
	 */
	public void setOperand(String operator, int row, int col, boolean value	) {
		FilterTableTrace.println("FilterTable.setOperand");
		CATDefaultCellEditor editor = (CATDefaultCellEditor) filterTable.getCellEditor(row, col);
		JComponent comp = (JComponent) editor.getComponent();


		// With the flag on, value true marks this row for coloring if operator is non-empty and
		// the row is not yet listed, while value false unmarks every row, not just this one; with
		// the flag off rowsTocolor is left alone.
		if(ENOVServerFlags.isCreateAttributeFilterActivated()) {
			if(value) {
				if(operator != null){
					if(!operator.isEmpty() && !isRowAlreadyColored(row))
						rowsTocolor.add(new Integer(row));
				}
			} else {
				rowsTocolor.clear();
			}
		}

		if (comp instanceof JTextField) {
			((JTextField) comp).setText(operator);
		}

		// setValue remaps col to the model index and stores the value; text-field editors get the
		// text both here and in setValue.
		setValue(operator, row, col);
	}

	//set the action listener in case of cell event
	synchronized public void addActionListener(ActionListener l) {
		textCellListeners.addElement(l);
	}
	//Remove the action listener
	synchronized public void removeActionListener(ActionListener l) {
		textCellListeners.removeElement(l);
	}
	//fire the action listener
	public void fireAction(String action) {
		// Notifies listeners in registration order, on the calling thread, with one shared
		// ActionEvent whose id is 0 and whose command is action.
		Vector targets;
		synchronized (this) {
			// Listeners added or removed while this loop runs do not affect the current delivery,
			// because the loop walks the copy.
			targets = (Vector) textCellListeners.clone();
		}

		// Now fire to each one.
		ActionEvent e = new ActionEvent(this, 0, action);
		for (int i = 0; i < targets.size(); i++) {
			ActionListener target = (ActionListener) targets.elementAt(i);
			target.actionPerformed(e);
		}
	}
	/********************  PRIVATE CLASSES ********************************/
	private static class FilterTableModel extends DefaultTableModel {
		/**
		 * Per-column type vector kept beside the DefaultTableModel columns; it must be set before
		 * addColumn(String, short) or getColumnVpmType is used, and setColumnIdentifiers does not
		 * adjust it.
		 */
		private Vector colVpmTypes;
		private final FilterTable owner;

		public FilterTableModel(FilterTable owner) {
			super();
			this.owner = owner;
		}

		public FilterTableModel(FilterTable owner, int numRows, int numCols) {
			super(numRows, numCols);
			this.owner = owner;
		}

		// a cell is read-only when its attribute is disabled
		public boolean isCellEditable(int rowIndex, int mColIndex) {
			// Columns with no matching attribute and columns of enabled attributes are editable;
			// the row index plays no part.
			AttributeIDL att = owner.getAttributeForColumn(getColumnName(mColIndex));
			if (att != null && !att.enabled) {
				return false;
			}
			return true;
		}

		public void addColumn(String columnName, short vpm_type) {
			addColumn(columnName);
			colVpmTypes.addElement(new Short(vpm_type));
		}

		public void clearRowAt(int rowIndex) {
			for (int i = 0; i < this.getColumnCount(); i++) {
				if (isCellEditable(rowIndex, i)) {
					// Null, not an empty string, is stored; getRowAt passes it on and
					// setPrefSizeTableColumn skips it.
					setValueAt(null, rowIndex, i);
				}
			}
		}

		public void setColumnVpmTypes(Vector v) {
			colVpmTypes = v;
		}

		public int getColumnVpmType(int col) {
			// Reads the Short at col and widens it to int.
			return (((Short) colVpmTypes.elementAt(col)).intValue());
		}
	}
	/**
	 * Editor for date cells edited as plain text.
	 */
	static class DateEditor extends CATDefaultCellEditor {
		private final FilterTable owner;

		public DateEditor(FilterTable owner, JTextField textField) {
			super(textField);
			this.owner = owner;
			this.editorComponent = textField;
			textField.addActionListener(new FilterTableDateEditorClosure(this, owner));
		}

		protected void fireEditingStopped() {
			super.fireEditingStopped();
		}

		/**
		 * Empty text yields null, so the model stores null rather than an empty string.
		 */
		public Object getCellEditorValue() {
			String s = ((JTextField) editorComponent).getText();
			if (s != null && s.length() > 0)

				return s;
			return null;
		}

		/**
		 * Only a null value changes the field, which then receives today's date formatted through
		 * a JDateTextField; a non-null value leaves whatever text the field already holds.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			JDateTextField jc;
			// If the value is null, use today date
			if (value == null) {
				Calendar cal = java.util.Calendar.getInstance();
				Date dd = cal.getTime();
				jc = new JDateTextField(dd);
				jc.setDateContent(0);
				jc.setDateStyle(1);
				((JTextField) editorComponent).setText(jc.getText());
			}
			return editorComponent;
		}
	}
	/**
	 * Special editor using a JCalendarTextField. 
	 */

	static class CalendarEditor extends CATDefaultCellEditor 
	{
		private JButton dummyButton;
		private final FilterTable owner;

		/**
		 * Passes a throwaway JCheckBox to the superclass and then swaps editorComponent for the
		 * calendar field; dummyButton is never placed on screen and only carries the last
		 * formatted date text.
		 */
		public CalendarEditor(final FilterTable owner, JCalendarTextField textField) {
			super(new JCheckBox());
			this.owner = owner;

			SimpleDateFormat dateformat = VpmUtilities.getDateFormatObject();
			dummyButton = new JButton(VpmUtilities.formatDate(textField.getDate(), dateformat));
			this.editorComponent = textField;
			textField.addActionListener(new FilterTableCalendarEditorClosure(this, owner));
		}

		protected void fireEditingStopped() {
			super.fireEditingStopped();
		}

		/**
		 * The text of dummyButton serves as a non-empty test; the returned string is reformatted
		 * from the calendar's current date, and any exception while formatting yields null.
		 */
		public Object getCellEditorValue() 
		{
			String s = dummyButton.getText();

			if (s != null && s.length() > 0) 
			{
				SimpleDateFormat dateformat = VpmUtilities.getDateFormatObject();
				try {

					s = VpmUtilities.formatDate(((JCalendarTextField)editorComponent).getDate(), dateformat);
					dummyButton.setText(s);
					return s;

				} catch (Exception e) 
				{
					return null;
				}
			}
			return null;
		}

		/**
		 * Fills the calendar from the cell value before editing; the shared date format is used
		 * both to parse incoming strings and to format the text kept in dummyButton.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
		{
			SimpleDateFormat dateformat = VpmUtilities.getDateFormatObject();

			// If the value is null, use today date unless the fillDate resource says otherwise
			if (value == null) 
			{
				Date dd = Calendar.getInstance().getTime();
				((JCalendarTextField)editorComponent).setDate(dd);

				String strFillDate = "";
				try 
				{
					strFillDate = VpmLanguage.VPMQueryRB.getString("fillDate");
				} catch (Exception e) {
					// there was no fillDate resource, so we set it by default
					strFillDate = "1";
				}
				// Only the exact resource value 0 leaves the field empty; any other value, or a
				// missing resource, which counts as 1, keeps today's date.
				if (strFillDate.compareTo("0") == 0) 
				{ // the dates are explicitly not filled
					((JCalendarTextField)editorComponent).clearDateAndField();
				}

				// dummyButton keeps today's text even when the field was cleared, so
				// getCellEditorValue still formats the calendar's date afterwards.
				dummyButton.setText(VpmUtilities.formatDate(dd, dateformat));
			}
			else
			{
				try {
					// Date values are used directly and anything else is parsed with the shared
					// format; on failure the calendar and dummyButton keep their previous state.
					Date current = (value instanceof Date) ? (Date) value : dateformat.parse(value.toString());
					((JCalendarTextField)editorComponent).setDate(current);
					dummyButton.setText(VpmUtilities.formatDate(current, dateformat));
				} catch (Exception e) {
					// the value is not a plain date, so the calendar is left as it is
				}
			}

			return editorComponent;
		}

	}
	/******************** END PRIVATE CLASSES ********************************/

	// TableModelListener interface method.
	public void tableChanged(TableModelEvent e) {
		// Only events from this table's own model trigger the refresh.
		if (e.getSource() == filterModel) {
			filterTable.revalidate();
			filterTable.repaint();
			filterTable.getTableHeader().revalidate();
			filterTable.getTableHeader().repaint();
		}
	}

	// Set the column size to max(column name, max(column content))
	private void setPrefSizeTableColumn(int col) {
		// Width is the widest of the header name and every non-null cell text, plus 10 pixels;
		// cells of 40 and 85 pixels under a 60-pixel header give 95. Cell values are cast to
		// String, and col serves both as the model index for values and as the view index for the
		// name and the column.
		if ((col >= 0) && (col < filterModel.getColumnCount())) {
			String proposed = "";
			int maxw = -1;
			int nbLines = filterModel.getRowCount();
			String val;
			FontMetrics fm = filterTable.getFontMetrics(filterTable.getFont());

			for (int i = 0; i < nbLines; i++) {
				val = (String) filterModel.getValueAt(i, col);
				if (val != null)
					maxw = Math.max(fm.stringWidth(val), maxw);
			}
			String name = filterTable.getColumnName(col);
			maxw = Math.max(filterTable.getTableHeader().getFontMetrics(filterTable.getTableHeader().getFont()).stringWidth(name), maxw);
			//add visual "space"
			int delta = 10;
			maxw = maxw + delta;
			TableColumn column = filterTable.getColumnModel().getColumn(col);
			column.setPreferredWidth(maxw);
			column.setWidth(maxw);
		}
	}

	// MouseListener for popup menu
	private static class FilterMouseListener extends MouseAdapter {
		private final FilterTable owner;

		private FilterMouseListener(FilterTable owner) {
			this.owner = owner;
		}

		/**
		 * Every press in the table or in an editor tells listeners to drop their selection, before
		 * any click handling runs.
		 */
		public void mousePressed(MouseEvent e) {
			owner.fireAction("Unset Selection");
		}

		public void mouseClicked(MouseEvent e) {
			FilterTableTrace.println("KXM:  FilterTable:FilterMouseListener.mouseClicked");
			// Clicks on the table use the cell under the pointer; clicks on an editor component
			// use that component's or its parent's position, since the event point is relative to
			// the component.
			if (e.getSource() instanceof JTable)
				owner.lastFilterClick = new java.awt.Point(owner.filterTable.columnAtPoint(e.getPoint()), owner.filterTable.rowAtPoint(e.getPoint()));
			else {
				JComponent dc = (JComponent) e.getSource();
				JComponent dcp = (JComponent) dc.getParent();
				Point pt = null;
				// An editor placed directly in the table uses its own origin; a component nested
				// inside another one uses its parent's origin instead.
				if (dcp == owner.filterTable)
					pt = new Point(dc.getX(), dc.getY());
				else
					pt = new Point(dcp.getX(), dcp.getY());

				owner.lastFilterClick = new java.awt.Point(owner.filterTable.columnAtPoint(pt), owner.filterTable.rowAtPoint(pt));
			}


			// Either test opens the popup; the modifier test matches a right click with no other
			// modifier key held.
			if (e.isPopupTrigger() || e.getModifiers() == (InputEvent.BUTTON3_MASK)) {
				FilterTableTrace.println("KXM:  FilterTable:FilterMouseListener.mouseClicked - e.isPopupTrigger || e.getModifiers == InputEvent.BUTTON3_MASK");
				if (owner.popMenu == null)
					owner.buildPopupMenu();

				// Delete row is disabled while only one row exists, so the last row cannot be
				// removed through the menu.
				for (int i = 0; i < owner.popMenu.getComponentCount(); i++)
					owner.validateItemMenu(owner.popMenu.getComponentAtIndex(i), owner.strDelRow, owner.getRowCount() > 1);

				// Validation of some menu elements depending on where we edit the event.
				validateMenu (e);
				owner.popMenu.show((Component) e.getSource(), e.getX(), e.getY());
			}
		}

		/**
		 * Set operator, reset cell and paste follow the editability of the cell under the pointer
		 * only for clicks on the table itself; clicks on an editor always enable them. Paste is
		 * then turned off whenever the clipboard holds no text.
		 */
		private void validateMenu (MouseEvent e) {
			// Set Attribute and Clear Cell Value open table cell
			if (e.getSource() instanceof JTable
					&& !owner.filterTable.isCellEditable(owner.filterTable.rowAtPoint(e.getPoint()), owner.filterTable.columnAtPoint(e.getPoint())))
			{
				owner.setOpr.setEnabled(false);
				owner.clearCell.setEnabled(false);
				owner.pasteCell.setEnabled(false);
			}
			else
			{
				owner.setOpr.setEnabled(true);
				owner.clearCell.setEnabled(true);
				owner.pasteCell.setEnabled(true);
			}
			// Paste is only possible when the clipboard holds text
			ClipText ctext = owner.new ClipText();
			String text="";
			text = ctext.getClipboardContents();
			// A null result means the clipboard holds no string, and an empty one leaves nothing
			// to paste.
			if(text ==null || text.isEmpty())
				owner.pasteCell.setEnabled(false);
		}
	}

	/**
	 * Recurses into submenus and sets the enabled state of every item whose text equals itemName;
	 * the delete row item is also forced off at one row or fewer, whatever itemName is.
	 */
	private void validateItemMenu(Component cp, String itemName, boolean state) {
		if (cp instanceof CATJMenu) {
			CATJMenu cmi = (CATJMenu) cp;
			for (int i = 0; i < cmi.getMenuComponentCount(); i++)
				validateItemMenu(cmi.getMenuComponent(i), itemName, state);
		} else if (cp instanceof CATJMenuItem) {
			CATJMenuItem cmi = (CATJMenuItem) cp;
			if (cmi.getText().equals(itemName))
				cmi.setEnabled(state);

			if (cmi.getText().equals(strDelRow) && (getRowCount() <= 1))
				cmi.setEnabled(false);
		}
	}

	// ActionListener for popup menu
	private static class PopupMenuActionListener extends AbstractAction {
		private final FilterTable owner;

		private PopupMenuActionListener(FilterTable owner) {
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent e)
		{
			if (e.getActionCommand().equals(owner.strNewRow))
				owner.addRow();
			else if (e.getActionCommand().equals(owner.strDelRow)) {
				if (owner.filterTable.isEditing())
					owner.filterTable.removeEditor();

				// The clicked row is replaced at once by the selected row, so deletion follows the
				// selection; with no selection nothing is removed.
				int row = owner.lastFilterClick.y;
				// delete current selected line even if not last click point
				row = owner.filterTable.getSelectedRow();
				if (row >= 0)
					owner.removeRow(row);
			} else if (e.getActionCommand().equals(owner.strClear))
			{
				int row = owner.lastFilterClick.y;
				// get current selected row even if not last click point
				row = owner.filterTable.getSelectedRow();
				if (row >= 0) {
					owner.clearRow(row);

					// After the row is cleared, the clicked cell is set to null through
					// setOperand, which with the attribute-filter flag on also empties
					// rowsTocolor; the clicked cell can lie in another row than the cleared one.
					if (owner.filterTable.isCellEditable(owner.lastFilterClick.y, owner.lastFilterClick.x))
						owner.setOperand(null, owner.lastFilterClick.y, owner.lastFilterClick.x);
				}
			} else if (e.getActionCommand().equals(owner.strClrAll)) {
				// nothing to do for clear all
			}
			// Reset cell's value
			else if (e.getActionCommand().equals(owner.strClearCell)) {
				int row = owner.lastFilterClick.y;
				int col = owner.lastFilterClick.x;
				// Skips the reset before any click has been recorded, while lastFilterClick is
				// still (-1, -1), and on read-only cells.
				if (row >= 0 && col >= 0 && owner.filterTable.isCellEditable(row, col)) {
					owner.setValue(null, row, col);
				}
			}
			// set operator
			else if (e.getActionCommand().equals(owner.strSetOpr)) {
				// The dialog and panel are built once and reused for later clicks until cleanup
				// disposes them.
				if (owner.filterDialog == null)
					owner.buildCritPanel();
				int row = owner.lastFilterClick.y;
				int col = owner.lastFilterClick.x;
				JComponent comp = (JComponent) ((CATDefaultCellEditor) owner.filterTable.getCellEditor(row, col)).getComponent();

				// For combo cells the panel is offered every combo item, the leading empty entry
				// and the * entry included.
				if (comp instanceof JComboBox) {
					String[] values = new String[((JComboBox) comp).getItemCount()];
					for (int i = 0; i < values.length; i++)
						values[i] = (String) ((JComboBox) comp).getItemAt(i);

					owner.defineFilterPanel.setAuthorizedValues(values);
				}
				Object content = "";
				// When headers can be reordered, the clicked view column is mapped to the model by
				// header text to get its type and current value; otherwise the view index is used
				// directly as the model index.
				if (ENOVServerFlags.isImproveEnoviaSearchActivated()) {
					FilterTableTrace.println("Q7T>>>Improve enovia search HL activated");
					// fetch actual cell value
					String sColumn = owner.filterTable.getColumnModel().getColumn(owner.lastFilterClick.x).getHeaderValue().toString();
					//convert to model value
					for (int m = 0; m < owner.filterModel.getColumnCount(); m++) {
						if (sColumn.equals(owner.filterModel.getColumnName(m)))
						{
							owner.defineFilterPanel.setTypeOfFilter(owner.filterModel.getColumnVpmType(m));
							content = owner.filterModel.getValueAt(owner.lastFilterClick.y, m);
						}
					}
				}
				else {
					owner.defineFilterPanel.setTypeOfFilter(owner.filterModel.getColumnVpmType(owner.lastFilterClick.x));
					// fetch actual cell value
					content = owner.filterModel.getValueAt(owner.lastFilterClick.y, owner.lastFilterClick.x);
				}
				// The panel starts from the cell's current text, or from an empty string when the
				// cell holds null.
				if (content != null)
					owner.defineFilterPanel.setFilter(content.toString());
				else
					owner.defineFilterPanel.setFilter("");
				// On OK, OKCancelDialogListener writes the panel's result back to the cell in
				// lastFilterClick.
				owner.filterDialog.show();
			}
			// Paste
			else if (e.getActionCommand().equals(owner.strPaste)) {
				// Limit of 20 rows, kept when maxPasteRows cannot be read from the QuerySettings
				// repository.
				int maxPaste = 20;
				ClipText ctext = owner.new ClipText();
				String text = "";
				text = ctext.getClipboardContents();

				int row = owner.lastFilterClick.y;
				int col = owner.lastFilterClick.x;
				boolean doFill = true;
				// Read settings for maximum rows allowed for paste
				SettingRepository rep = SettingRepository.getRepository("QuerySettings");

				try {
					maxPaste = rep.readIntSetting("maxPasteRows");
				} catch (Exception ex) {
					System.out.println("Cannot read maxPasteRows from settings: " + ex.getMessage());
				}

				// Counts the non-empty lines: StringTokenizer treats each character of the line
				// separator as its own delimiter and skips empty tokens, so a two-character
				// separator still yields one token per line.
				StringTokenizer st2 = new StringTokenizer(text, delimiter);
				int totalrow = st2.countTokens();

				// if total of token is greater than MaxPaste, display dialog
				if (totalrow > maxPaste && ((CATDefaultCellEditor) owner.filterTable.getCellEditor(row, col)).getComponent() instanceof JTextField) {
					// The warning only applies when the target column is edited through a text
					// field; for example 25 lines against a limit of 20 ask for confirmation, and
					// answering No fills nothing but reopens the editor on the clicked cell.
					Integer[] params = { new Integer(totalrow), new Integer(maxPaste) };

					String msg = MessageFormat.format(VpmLanguage.VPMQueryRB.getString("PasteWarningText"), params);
					if (CATJOvalButtonPane.showConfirmDialog(owner.filterDialog, msg, VpmLanguage.VPMQueryRB.getString("PasteWarningTitle"),
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
						doFill = false;
					}
				}

				if (doFill) {
					//tokenizer of row
					StringTokenizer st = new StringTokenizer(text, delimiter);

					// Each line fills one row downward from the clicked row in the same column,
					// and rows missing at the bottom are added on the way.
					while (st.hasMoreTokens()) {
						//token of each col
						String nextTok = st.nextToken().toString();

						// Support excluding empty rows
						if (!nextTok.startsWith("\t")) {
							// Only the first tab-separated field is used, trimmed; lines that
							// start with a tab are skipped without moving to the next row.
							StringTokenizer colST = new StringTokenizer(nextTok, "\t");

							//set value to the model at (row,col) position , the table set th evalue to the cell(row,col)
							String value = colST.nextToken().toString().trim();

							//only set the value if in the same type of column
							if (((CATDefaultCellEditor) owner.filterTable.getCellEditor(row, col)).getComponent() instanceof JTextField) {
								if (value != null || value != "") {
									// Adding at most one row per line is enough because row grows
									// by exactly one per pasted line.
									if (owner.filterTable.getRowCount() < row + 1) {
										owner.addRow();
									}
									// Starting the editor before setValue makes the text-field
									// editor show the pasted value as well as the model storing
									// it.
									owner.filterTable.editCellAt(row, col);
									owner.setValue(value, row, col);
								}
							} else {
								// A target column whose editor is not a text field stops the paste
								// at its first line, since the column never changes.
								break;
							}

							row++;
						}
					}

					// editCellAt above starts an editor only when a line was pasted, so
					// getEditorComponent can be null.
					if (owner.filterTable.getEditorComponent() != null)
						owner.filterTable.getEditorComponent().requestFocus();
				} else {
					owner.filterTable.requestFocus();
					owner.filterTable.editCellAt(row, col);
				}
			}
		}
	}

	// delegates to DefineFilterPanel
	String getOperator(String tmpString, String[] re) {
		// Uses a fresh panel on each call, so the state of defineFilterPanel plays no part.
		return new DefineFilterPanel().getOperator(tmpString, re);
	}

	/**
	 * On OK the panel's string form goes into the last clicked cell through setValue; on either
	 * button the panel's values are reset and the dialog is hidden, not disposed, so it can be
	 * shown again.
	 */
	private class OKCancelDialogListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == filterDialog.OKButton) {
				String res = defineFilterPanel.getStringRep();

				setValue(res, lastFilterClick.y, lastFilterClick.x);
			}
			defineFilterPanel.unsetHAndAValues();
			filterDialog.setVisible(false);
		}
	}

	private static class CellKeyListener extends KeyAdapter {
		private final FilterTable owner;

		private CellKeyListener(FilterTable owner) {
			this.owner = owner;
		}

		public void keyPressed(KeyEvent e) {
			// Only Enter reacts; it asks the listeners to run the search, and other keys pass
			// through untouched.
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
				owner.fireAction("Run-Search-Command");
		}
	}

	/**
	 * Type-only editor used by the older column setup paths: a calendar editor for type 1,
	 * otherwise a plain text field, each started by a single click and given a type tooltip.
	 * Unlike the attribute version it adds no length limit, no combo and no filterMouseListener.
	 */
	private CATDefaultCellEditor getColumnEditor(short vpm_column_type) {
		CATDefaultCellEditor result = new CATDefaultCellEditor(new JTextField());
		String tooltip = "";

		switch (vpm_column_type) {
		case 1: // date
			tooltip = strCellDateToolTip;
			{
				JCalendarTextField jc;
				// If the value is null, use today date
				Calendar cal = java.util.Calendar.getInstance();
				Date dd = cal.getTime();
				jc = new JCalendarTextField(dd);
				jc.setDateContent(0);
				jc.setDateStyle(1);
				jc.setCalenderDialogBoxAsModal(true);
				result = new CalendarEditor(this, jc);

			}
			break;
		case 3: // boolean
			tooltip = strCellBooleanToolTip;
			break;
		case 4: // integer
			tooltip = strCellIntegerToolTip;
			break;
		case 5: // multi value
			tooltip = strCellMultiValueToolTip;
			break;
		case 7: // enumeration
			tooltip = strCellEnumerationToolTip;
			break;
		case 8: // float
			tooltip = strCellFloatToolTip;
			break;
		default:
			// Types above 10 append type minus 10 to the string tooltip, so 35 shows 25; values
			// without a case, such as 2, 6, 9 or 10, get [Unknown].
			if (vpm_column_type > 10) {
				tooltip = strCellStringToolTip + " " + (vpm_column_type - 10) + "";
			} else {
				tooltip = "[Unknown]";
			}
			break;
		}
		// Start editing with a single click
		result.setClickCountToStart(1);

		// The tooltip goes on the component the pointer actually hovers: the field itself, a
		// closed combo, or an editable combo's inner editor.
		JComponent comp = (JComponent) result.getComponent();
		if (comp instanceof JTextField) {
			comp.setToolTipText(tooltip);
		} else if (comp instanceof JComboBox) {
			if (!((JComboBox) comp).isEditable()) {
				comp.setToolTipText(tooltip);
			} else {
				if (((JComboBox) comp).getEditor().getEditorComponent() instanceof JComponent) {
					((JComponent) ((JComboBox) comp).getEditor().getEditorComponent()).setToolTipText(tooltip);
				}
			}
		}

		return result;
	}

	// builds the editor matching the attribute's type and values
	private CATDefaultCellEditor getColumnEditor(AttributeIDL attributeIDL) {
		// Chooses the editor in priority order: authorized values give a closed combo, else help
		// values give an editable combo, else type 1 gives a calendar, else type 10 and above a
		// length-limited text field, else a plain text field. A list whose first entry is NIL
		// counts as no list.
		short type = attributeIDL.vpmtype;
		CATDefaultCellEditor result = null;
		String[] authorized = attributeIDL.authorizedvalues;
		String[] help = attributeIDL.helpvalues;

		if ((authorized != null) && (authorized.length != 0) && !authorized[0].equals("NIL")) {
			JComboBox cdcb = new JComboBox();
			// Every combo starts with an empty entry, selected by default, then * except for type
			// 3, then the listed values; authorized {A, B} on type 4 gives the items empty, *, A,
			// B.
			cdcb.addItem(new String(""));

			if(type != 3)
				cdcb.addItem(new String("*"));

			for (int i = 0; i < authorized.length; i++) {
				cdcb.addItem(authorized[i]);
			}
			cdcb.setSelectedIndex(0);
			cdcb.setEditable(false);
			result = new CATDefaultCellEditor(cdcb);
		} else if ((help != null) && (help.length != 0) && !help[0].equals("NIL")) {
			JComboBox cdcb = new JComboBox();
			cdcb.addItem(new String(""));

			if(type != 3)
				cdcb.addItem(new String("*"));

			for (int i = 0; i < help.length; i++) {
				cdcb.addItem(help[i]);
			}
			cdcb.setSelectedIndex(0);
			cdcb.setEditable(true);
			result = new CATDefaultCellEditor(cdcb);
		} else if (type == 1) {
			JCalendarTextField jc;
			// If the value is null, use today date
			Calendar cal = java.util.Calendar.getInstance();
			Date dd = cal.getTime();
			jc = new JCalendarTextField(dd);
			jc.setDateContent(0);
			jc.setDateStyle(1);
			jc.setCalenderDialogBoxAsModal(true);
			result = new CalendarEditor(this, jc);

		} else if (type >= 10) {
			int strsize = 0;
			// A positive DBLength sets the limit, otherwise type minus 10 does; type 35 with no
			// DBLength allows 25 characters, and type 10 with no DBLength allows none.
			if(attributeIDL.DBLength > 0) {
				strsize = attributeIDL.DBLength;
			}
			else {
				strsize = type - 10;
			}
			JTextComponent textField = new JTextField();
			PlainDocument doc = new FixedSizePlainDocument(this, strsize);
			textField.setDocument(doc);

			result = new CATDefaultCellEditor((JTextField) textField);
		} else {
			result = new CATDefaultCellEditor(new JTextField());
		}
		// Start editing with a single click
		result.setClickCountToStart(1);

		String tooltip = "";

		switch (type) {
		case 1: // date
			tooltip = strCellDateToolTip;
			break;
		case 3: // boolean
			tooltip = strCellBooleanToolTip;
			break;
		case 4: // integer
			tooltip = strCellIntegerToolTip;
			break;
		case 5: // multi value
			tooltip = strCellMultiValueToolTip;
			break;
		case 7: // enumeration
			tooltip = strCellEnumerationToolTip;
			break;
		case 8: // float
			tooltip = strCellFloatToolTip;
			break;
		default:
			if (type > 10) {
				tooltip = strCellStringToolTip + " " + (type - 10) + "";
			} else {
				tooltip = "[Unknown]";
			}
			break;
		}
		JComponent comp = (JComponent) result.getComponent();
		// Every editor made here forwards its clicks to filterMouseListener, so a right click on
		// an active editor still records the cell and opens the cell popup.
		comp.addMouseListener(filterMouseListener);
		if (comp instanceof JTextField) {
			comp.setToolTipText(tooltip);
		} else if (comp instanceof JComboBox) {
			if (!((JComboBox) comp).isEditable()) {
				comp.setToolTipText(tooltip);
			} else {
				if (((JComboBox) comp).getEditor().getEditorComponent() instanceof JComponent) {
					((JComponent) ((JComboBox) comp).getEditor().getEditorComponent()).setToolTipText(tooltip);
				}
			}
		}

		return result;
	}

	/**
	 * Rejects an insert as a whole when it would push the length past maxSize and never truncates
	 * it; with 2 characters present and a limit of 5, pasting 8 characters inserts nothing.
	 */
	static class FixedSizePlainDocument extends PlainDocument {
		int maxSize;
		private final FilterTable owner;

		public FixedSizePlainDocument(FilterTable owner, int maxSize) {
			this.owner = owner;
			this.maxSize = maxSize;
		}

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			// Null inserts are ignored without an error.
			if (str == null)
				return;
			int totalLength = getLength() + str.length();
			if (totalLength > maxSize)
				return;
			super.insertString(offs, str, a);
		}
	}

	// class to read text from the clipboard
	class ClipText implements ClipboardOwner {

		public void lostOwnership(Clipboard clip, Transferable trans) {
		}

		/**
		 * Returns the clipboard text, null when the clipboard holds no string flavor, and the
		 * initial empty string if reading the string fails with an exception.
		 */
		public String getClipboardContents() {
			String result = "";
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable contents = clipboard.getContents(null);
			boolean hasTransferableText = (contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
			try {
				if (hasTransferableText) {
					result = (String) contents.getTransferData(DataFlavor.stringFlavor);
				} else {
					FilterTableTrace.println("Wrong content");
					//Do nothing if content is not a string
					result = null;
				}
			} catch (UnsupportedFlavorException ex) {
				System.out.println(ex);
				ex.printStackTrace();
			} catch (IOException ex) {
				System.out.println(ex);
				ex.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Only columnMoved does anything; adding, removing, margin and selection events are ignored.
	 */
	class FilterTableColumnModelListener implements TableColumnModelListener {

		public void columnAdded(TableColumnModelEvent arg0) {	
		}

		public void columnMarginChanged(ChangeEvent arg0) {
		}

		/**
		 * Equal from and to indexes, which columnMoved can report, leave the flag alone; a real
		 * move sets isChanged only, not the changed flag of the column settings.
		 */
		public void columnMoved(TableColumnModelEvent event) {
			int index1 = event.getFromIndex();
			int index2 = event.getToIndex();
			if(index2 != index1)
				isChanged = true;
		}

		public void columnRemoved(TableColumnModelEvent arg0) {
		}

		public void columnSelectionChanged(ListSelectionEvent arg0) {
		}
	}

	/**
	 * Header mouse listener: it records column resizes into the settings and, with improved search
	 * on, opens the header popup for hide, show and color actions. Its constructor fills the
	 * owner's header popup, so each new instance adds those items and their listeners again.
	 */
	static class SearchFilterPanelListener extends MouseAdapter {
		private boolean isColumnResize;
		private TableColumn colResize;
		private boolean atleastOneColumnVisible;
		final FilterTable owner;

		public SearchFilterPanelListener(final FilterTable owner) {
			this.owner = owner;
			isColumnResize = false;
			colResize = null;
			atleastOneColumnVisible = true; // Initially

			owner.popupMenu.add(owner.hideMenuItem);
			owner.popupMenu.add(new JSeparator());
			owner.popupMenu.add(owner.showAllMenuItem);
			owner.popupMenu.add(owner.showHiddenMenuItem);
			owner.popupMenu.add(owner.showChangeColorMenuItem);

			owner.showAllMenuItem.setEnabled(false);
			owner.showHiddenMenuItem.setEnabled(false);

			owner.showChangeColorMenuItem.setEnabled(true);

			// add listeners to popup menu items
			owner.hideMenuItem.addActionListener(new FilterTableSearchFilterPanelListenerClosure(this, owner));
			owner.showAllMenuItem.addActionListener(new FilterTableSearchFilterPanelListenerClosure2(this, owner));
			owner.showHiddenMenuItem.addActionListener(new FilterTableSearchFilterPanelListenerClosure3(this, owner));
			owner.showChangeColorMenuItem.addActionListener(new FilterTableSearchFilterPanelListenerClosure4(this, owner));
		}

		public void mousePressed(MouseEvent e) {

			// Record if cursor on resize
			colResize = ((JTableHeader) e.getSource()).getResizingColumn();
			// A non-null resizing column marks this press as a border drag, and both change flags
			// are set at once, before the drag ends.
			if (colResize != null) {
				isColumnResize = true;

				owner.isChanged = true;
				owner.oColumnSettings.setIsSearchPanelSettingChanged(owner.isChanged);
			}

			// Any open cell edit is stopped before the header interaction continues.
			TableCellEditor editor = owner.filterTable.getCellEditor();
			if (editor != null)
				editor.stopCellEditing();
		}

		public void mouseReleased( MouseEvent e ) {
			// On release the new width is stored in every description whose name equals the
			// resized column's header, then every editor is rebuilt and the Enter listeners are
			// added back.
			if (isColumnResize && colResize != null) {
				int width = colResize.getWidth();

				Object oColumnDes = null;
				for (int i = 0; i < owner.attributeIDL.length; i++) {
					String identifier = owner.oColumnSettings.getUniqueColumnName(owner.attributeIDL[i]);
					oColumnDes = owner.oColumnSettings.getColumnDescription(identifier);
					if (oColumnDes != null) {
						ColumnDescription columnDes = (ColumnDescription) oColumnDes;
						if (columnDes.getName().equals(colResize.getHeaderValue())) {
							columnDes.setWidth(width);
						}
					}
				}

				colResize = null;
				isColumnResize = false;

				// Set background color
				TableColumnModel columnModel = owner.filterTable.getColumnModel();
				for ( int i = 0 ; i < columnModel.getColumnCount() ; i++ ) {
					// Set BG color
					columnModel.getColumn(i).setHeaderRenderer(owner.HEADER_RENDERER);


					for (int j = 0; j < owner.attributeIDL.length; j++) {
						if(owner.oColumnSettings.getUniqueColumnName(owner.attributeIDL[j]).equals(columnModel.getColumn(i).getHeaderValue().toString()) ) {
							columnModel.getColumn(i).setCellEditor(owner.getColumnEditor(owner.attributeIDL[j]));
							break;
						}
					}

					// The refresh runs once per column inside the loop.
					owner.updateTable();
				}
				// Fresh editors carry no key listener, so Enter handling is restored here.
				owner.setCellListeners();
			}
		}

		public void mouseClicked(MouseEvent e) {	

			// The header popup opens only with improved search on and only for a right click over
			// a column.
			if(ENOVServerFlags.isImproveEnoviaSearchActivated()) {
				FilterTableTrace.println("Q7T>>>Improve enovia search HL activated");
				if (SwingUtilities.isRightMouseButton(e)) {
					owner.columnPoint = e.getPoint();
					int column = owner.filterTable.columnAtPoint (owner.columnPoint);

					// A click beyond the last column gives -1 and opens no popup.
					if (column < 0)
						return;

					TableColumnModel cModel = owner.filterTable.getColumnModel();

					// Enable Hide in pop up
					String identifier = owner.filterTable.getColumnName(column);

					// The hide item shows the clicked column's alias, found by unique name; when
					// no attribute matches it shows the bare hide label.
					String value  = "";

					// Get display value of column
					for (int i = 0; i < owner.attributeIDL.length; i++) {
						if(owner.oColumnSettings.getUniqueColumnName(owner.attributeIDL[i]).equals(identifier) ) {
							value = owner.attributeIDL[i].alias;
							break;
						}
					}	            	

					owner.hideMenuItem.setText (owner.strsHide + value);

					int noOfVisColumns = 0;

					// Counts view columns that the settings mark visible; Hide is disabled when
					// fewer than two are visible or the model has fewer than two columns, so at
					// least one column stays shown.
					for (int c = 0; c <cModel.getColumnCount(); c++) {
						String name= cModel.getColumn(c).getHeaderValue().toString();
						ColumnDescription oDes  = (ColumnDescription) owner.oColumnSettings.getColumnDescription(name);

						if(oDes.isVisible())
							noOfVisColumns++;
					}

					if (noOfVisColumns < 2) {
						owner.hideMenuItem.setEnabled(false);
					}
					else if(owner.filterModel.getColumnCount() < 2) {
						owner.hideMenuItem.setEnabled(false);
					}
					else owner.hideMenuItem.setEnabled(true);

					// Enable "Show Hidden" menu in pop up
					if(owner.vHiddenColumns.size() == 0 || owner.vHiddenColumns.size() < 0) {
						// Show hidden and show all are enabled or disabled together, and only a
						// non-empty hidden list enables them.
						owner.showHiddenMenuItem.setEnabled(false);
						owner.showAllMenuItem.setEnabled(false);
					} else  {
						owner.showHiddenMenuItem.setEnabled(true);
						owner.showAllMenuItem.setEnabled(true);
					}

					// Show popup
					owner.popupMenu.show(owner.thisFilterTable.filterTable.getTableHeader(), e.getX(), e.getY());
					owner.popupMenu.repaint();
				}
			}
		}
	}

	/**
	 * column is a view index. Both change flags are set, the column is hidden in the settings, and
	 * its description joins vHiddenColumns unless flag is true or it is already listed.
	 */
	public void hideColumn(int column, boolean flag) {
		FilterTableTrace.println(">>>>>Hide Column ");
		if(isChanged == false){
			isChanged = true;
			oColumnSettings.setIsSearchPanelSettingChanged(isChanged);
		}
		TableColumnModel cModel= filterTable.getTableHeader().getColumnModel();
		TableColumnModel cModelT= filterTable.getColumnModel();

		String columnTitle = cModel.getColumn (column).getHeaderValue().toString();

		// Falls back to a new empty description when the settings hold none for this header.
		ColumnDescription oDescription = new ColumnDescription();
		Object oColDes = oColumnSettings.getColumnDescription(columnTitle);
		if (oColDes != null) {
			oDescription = (ColumnDescription) oColDes;
		}

		//if this is the column to be hidden
		if (oDescription.getName().equals(columnTitle)) {
			FilterTableTrace.println("Column to hide : " + columnTitle);
			oColumnSettings.hideColumn(columnTitle);

			if(!vHiddenColumns.contains(oDescription) && !flag)
				vHiddenColumns.addElement(oDescription);
		}

		// Update Filtertable

		for ( int i = 0 ; i < cModelT.getColumnCount() ; i++ ) {
			// Set BG color
			cModelT.getColumn(i).setHeaderRenderer(HEADER_RENDERER);


			// Each view column gets a new editor for its attribute, and the old editors are
			// dropped along with the listeners they carried.
			for (int j = 0; j < attributeIDL.length; j++) {
				if (oColumnSettings.getUniqueColumnName(attributeIDL[j]).equals(cModelT.getColumn(i).getHeaderValue().toString())) {
					cModelT.getColumn(i).setCellEditor(getColumnEditor(attributeIDL[j]));
					break;
				}

			}

			updateTable();
		}

		setCellListeners();
	}

	/**
	 * Shows hidden columns when unhide button is clicked.
	 *
	 */
	public void showHiddenColumns() {
		//Create dialog
		oDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), strlistofFilterHiddenColumns);

		//Create list 
		listModel =  new DefaultListModel();

		// Builds a fresh dialog on each call; the list holds the unique names from vHiddenColumns
		// in order, displayed as aliases through the renderer.
		list_hidden_cols = new JList(listModel);
		ListFilterHiddenItemRenderer renderer = new ListFilterHiddenItemRenderer(this);
		list_hidden_cols.setCellRenderer(renderer);

		list_hidden_cols.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The list is still empty here, so this selects nothing and OK starts disabled.
		list_hidden_cols.setSelectedIndex(0);
		list_hidden_cols.addListSelectionListener(new ListSelectionListener() 
		{
			public void valueChanged(ListSelectionEvent le) 
			{
				// OK follows the selection and is enabled only while at least one name is
				// selected.
				Object[] oItems = list_hidden_cols.getSelectedValues();

				if (oItems.length == 0) {
					oDialog.OKButton.setEnabled(false);
				} else {
					oDialog.OKButton.setEnabled(true);
				}
			}
		}
				);

		oPane = new JScrollPane (list_hidden_cols,
				20, //ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				31 );//ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );

		for (int i = 0; i < vHiddenColumns.size(); i++) {
			ColumnDescription currentColumn  = (ColumnDescription)vHiddenColumns.get(i);
			listModel.addElement (currentColumn.getName());
		}

		//Set properties
		oDialog.setSize(400, 400);
		oDialog.add(oPane);
		// Modal, so the setVisible call at the end blocks until the dialog is closed.
		oDialog.setModal(true);
		oDialog.OKButton.setText(strUnhide); 
		oDialog.OKButton.setEnabled (false);

		//Add listeners to buttons
		oDialog.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// Cancel disposes the dialog, whereas OK only hides it.
				oDialog.dispose();
			}
		});

		oDialog.OKButton.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {

				FilterTableTrace.println(">>>>>Show Selected Hidden Columns ");			

				if(isChanged == false){
					isChanged = true;
					oColumnSettings.setIsSearchPanelSettingChanged(isChanged);
				}
				Object oColDes = null;
				TableColumnModel cModel = filterTable.getColumnModel();

				Object[] oItems = list_hidden_cols.getSelectedValues();

				ColumnDescription columnDes = new ColumnDescription();

				for(int j = 0; j< oItems.length; j++) {
					// Selected values are the unique names put into listModel, so they key
					// straight into the column settings.
					String name = (String)oItems[j];

					FilterTableTrace.println("Column to be unhidden : " + name + "\n");

					columnDes = (ColumnDescription) oColumnSettings.getColumnDescription(name);
					oColumnSettings.showColumn (columnDes);

					// Removal by object relies on the settings returning the same description
					// instance that vHiddenColumns holds.
					vHiddenColumns.removeElement (columnDes);
				}
				for ( int i = 0 ; i < cModel.getColumnCount() ; i++ ) {
					// Set BG color
					cModel.getColumn(i).setHeaderRenderer(HEADER_RENDERER);

					for (int j = 0; j < attributeIDL.length; j++) {
						if(oColumnSettings.getUniqueColumnName(attributeIDL[j]).equals(cModel.getColumn(i).getHeaderValue().toString()) ) {
							cModel.getColumn(i).setCellEditor(getColumnEditor(attributeIDL[j]));
							break;
						}
					}
					updateTable();
				}

				setCellListeners();
				oDialog.setVisible (false);


			}
		});

		oDialog.setVisible (true);
	}


	/**
	 * 
	 * Resets the hidden attribute.
	 */
	public void showAllColumns () {
		// Shows every column listed in vHiddenColumns, empties that list through the reference
		// from getHiddenColumnHeaders, rebuilds each column's editor and disables both show items.
		FilterTableTrace.println(">>>>>Show All Columns ");

		if(isChanged == false){
			isChanged = true;
			oColumnSettings.setIsSearchPanelSettingChanged(isChanged);
		}

		Vector rvHiddenCols = getHiddenColumnHeaders();

		TableColumnModel cModel= filterTable.getColumnModel();

		Object oColumnDes = null;

		for (ColumnDescription oDesc : (Vector<ColumnDescription>)rvHiddenCols) {
			oColumnSettings.showColumn (oDesc);
		}

		if (!rvHiddenCols.isEmpty()) 
			rvHiddenCols.clear();

		for ( int i = 0 ; i < cModel.getColumnCount() ; i++ ) {
			// Set BG color
			cModel.getColumn(i).setHeaderRenderer(HEADER_RENDERER);

			for (int j = 0; j < attributeIDL.length; j++) {
				if(oColumnSettings.getUniqueColumnName(attributeIDL[j]).equals(cModel.getColumn(i).getHeaderValue().toString()) ) {
					cModel.getColumn(i).setCellEditor(getColumnEditor(attributeIDL[j]));
					break;
				}

			}
			updateTable();
		}

		setCellListeners();
		showAllMenuItem.setEnabled(false);
		showHiddenMenuItem.setEnabled(false);
	}


	/**
	 *  Shows a color chooser window to select column background color.
	 */

	public void changeColumnColor (int column) {
		// column is a view index; Cancel in the color chooser returns null and changes nothing.
		FilterTableTrace.println(">>>>>Change Column Color");				

		TableColumnModel cModel= filterTable.getColumnModel();
		// change color of column selected
		Color newColor = JColorChooser.showDialog (this, strsChooseColor, filterTable.getBackground());

		if (newColor == null)
			return;

		if (newColor != filterTable.getBackground()) {
			//Exempt if default color selected

			if(isChanged == false){
				isChanged = true;
				oColumnSettings.setIsSearchPanelSettingChanged(isChanged);
			}
			// Change color of selected column
			TableColumn col = cModel.getColumn (column);
			String columnTitle = col.getHeaderValue().toString();
			ColumnDescription oColumn = (ColumnDescription) oColumnSettings.getColumnDescription (columnTitle);

			//if this is the column to be changed
			if (oColumn.getName().equals (columnTitle)) {
				FilterTableTrace.println ("Column to change color : " + columnTitle);
				FilterTableTrace.println ("Color selected : " + newColor.getRGB());
				// The color is stored on the description and through the settings, and the column
				// gets its own cell renderer with that color, which CustomFilterTable also blends
				// for marked rows.
				oColumn.setColor (newColor);
				oColumnSettings.setColor(oColumn, newColor);
			}

			// Set column color
			VPMFilterTableHeaderRenderer HEADER_RENDERER_A = new VPMFilterTableHeaderRenderer(newColor);
			col.setCellRenderer(HEADER_RENDERER_A);


			// Set column cell parameters to each column
			for ( int j = 0 ; j < cModel.getColumnCount() ; j++ ) {
				// Set BG color
				cModel.getColumn(j).setHeaderRenderer(HEADER_RENDERER);
				for (int i = 0; i < attributeIDL.length; i++) {
					if(oColumnSettings.getUniqueColumnName(attributeIDL[i]).equals(cModel.getColumn(j).getHeaderValue().toString()) ) {
						cModel.getColumn(j).setCellEditor(getColumnEditor(attributeIDL[i]));
						break;
					}
				}
				updateTable();
			}

			setCellListeners();
		}
	}

	/**
	 * Reset GUI to AS is.
	 */

	public void resetColumnSettings () {
        // Returns the grid to model order: every hidden column is shown, each model column is
        // moved back to its model index by header text, and each description gets its model
        // position, an alias-based width and no color.
        FilterTableTrace.println(">>>>>Reset Filter Table Column settings ");    
		if(isChanged == false){
			isChanged = true;
			oColumnSettings.setIsSearchPanelSettingChanged(isChanged);
		}
  	
        TableColumnModel cModel = filterTable.getColumnModel();

        showAllColumns();

        // Move the columns back to design position
        for (int i = 0; i < filterModel.getColumnCount(); i++) {
            String name = filterModel.getColumnName(i);
            int oldIndex =-1;
            for (int j = 0; j <cModel.getColumnCount(); j++) {
            	if (cModel.getColumn(j).getHeaderValue().toString().equals(name)) {
            		oldIndex = j;
            		break;
            	}
            }

            // With view order C, A, B over model A, B, C: A at view 1 moves to 0 giving A, C, B,
            // then B at 2 moves to 1 giving A, B, C, and C already sits at 2.
            if (oldIndex != i) {
           	filterTable.moveColumn(oldIndex, i);
            }
        }

        // notify TableModel of the change
        filterModel.fireTableStructureChanged();
        
        int width = 75;
        //Set column settings
        String name;
        int noOfColumns=cModel.getColumnCount();
        for (int i = 0; i < noOfColumns; i++) {
            name= cModel.getColumn(i).getHeaderValue().toString();
            Object oColumnDes= oColumnSettings.getColumnDescription(name);

			if (oColumnDes != null) {
				ColumnDescription oColDes = (ColumnDescription) oColumnDes;
				int newWidth = filterTable.getTableHeader().getFontMetrics(filterTable.getTableHeader().getFont()).stringWidth(oColDes.getAlias());
				// An alias measuring 50 pixels gives a width of 60; the width is stored in the
				// settings here, not applied to the TableColumn.
				width = newWidth + 10;

				oColDes.setPosition (i);
				oColDes.setWidth (width);

				// Release color
				oColDes.setColor (null);

			}

		 cModel.getColumn(i).setHeaderRenderer(HEADER_RENDERER);
		for (int j = 0; j < attributeIDL.length; j++) {
			if(oColumnSettings.getUniqueColumnName(attributeIDL[j]).equals(cModel.getColumn(i).getHeaderValue().toString()) ) {
				cModel.getColumn(i).setCellEditor(getColumnEditor(attributeIDL[j]));
				break;
			}
		}
		updateTable();
      }
		setCellListeners();
	}


	private void updateTable(){

		// Revalidates and repaints the table, its header and this scroll pane, so new editors,
		// widths and hidden columns show at once.
		FilterTableTrace.println(">>>>>Update Table");
		//update table on display
		filterTable.revalidate();
		filterTable.repaint();
		filterTable.getTableHeader().revalidate();
		filterTable.getTableHeader().repaint();

		//update scrollpanel
		this.revalidate();
		this.repaint();
	}


	public Vector getHiddenColumnHeaders() {
		// Returns the live list, not a copy; showAllColumns clears it through this reference.
		return vHiddenColumns;
	}

	public void SetVPMFilterAttSearchOrder(VPMFilterAttSearchOrder iFilterAttSearchOrder) {
		this.oFilterAttSearchOrder = iFilterAttSearchOrder;
	}

	public AttributeIDL[] getListOfAttributes(){
		return attributeIDL;
	}

	public VPMSearchPanelColumnSettings getSearchColumnSettings() {
		return oColumnSettings;
	}

	/**
	 * True after any resize, column move, hide, show, color change or reset; only
	 * setIsFilterTableSettingChanged sets it back.
	 */
	public boolean isFilterTableSettingChanged(){
		return isChanged;
	}
	public void setIsFilterTableSettingChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	/**
	 * index[i] is the current view index of the column to put at position i: every column is
	 * captured first, then all are removed and added back in that order. Index {1, 2, 0} over A,
	 * B, C gives B, C, A, and columns not listed in index are not added back.
	 */
	public static void setColumnOrder(TableColumnModel columnsModel, int[] index)
	{
		TableColumn col[]=new TableColumn[index.length];
		for(int i=0;i<col.length;i++)
		{
			col[i]=columnsModel.getColumn(index[i]);
		}
		while(columnsModel.getColumnCount()>0) 
		{
			columnsModel.removeColumn(columnsModel.getColumn(0));
		}
		for(int i=0; i<col.length;i++)
		{
			columnsModel.addColumn(col[i]);
		}
	}


	public CATJTable getCriteriaTable()
	{
		return filterTable;
	}

	public JPopupMenu getPopupMenu()
	{
		return this.popupMenu;
	}

	/**
	 * Displays the alias of each unique column name, or an empty label when no attribute matches
	 * the name.
	 */
	static class ListFilterHiddenItemRenderer extends DefaultListCellRenderer {
		private final FilterTable owner;

		ListFilterHiddenItemRenderer (FilterTable owner) {
			super();
			this.owner = owner;
		}

		public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			Component renderedRow = super.getListCellRendererComponent (list, value, index, isSelected, cellHasFocus);
			String item = null;

			if(renderedRow instanceof JLabel) {
				JLabel label = (JLabel) renderedRow;

				String sColumn  = value.toString();
				String retVal = "";

				for (int j = 0; j < owner.attributeIDL.length; j++) {
					if(owner.oColumnSettings.getUniqueColumnName(owner.attributeIDL[j]).equals(sColumn) ) {
						retVal = owner.attributeIDL[j].alias;
						break;
					}

				}
				item = retVal;

				label.setText(item);
				return label;
			}
			else
			{
				return renderedRow;
			}
		}
	}
	
	/**
	 * Clears the editable cells of every row while keeping the row count.
	 */
	public void clearAllRow() {
		int nbRows = filterModel.getRowCount();
		for (int i= 0 ; i < nbRows ; i++)
			clearRow (i);
	}
	
	/*
	 * Returns the view index of the column with the given name, or -1
	 */
	
	public int getColumnIndex(String sColumn){
		// Returns the first view index whose header text equals sColumn, or -1 when none matches.
		int colIndex=-1;
    	TableColumnModel columnModel = filterTable.getColumnModel();
        for (int i = 0; i <columnModel.getColumnCount(); i++) {
        if(columnModel.getColumn(i).getHeaderValue().toString().equals(sColumn)) {
        	colIndex = (i);
           break;
    	 }    	 
      }
    return colIndex;
	}
	
	public FilterTableModel getFilterModel(){
		return this.filterModel ;	
	}
	
	/**
	 * Linear search over the marked rows; setOperand uses it to avoid listing a row twice.
	 */
	public boolean isRowAlreadyColored(int rowPosition){
		for(int i=0; i< rowsTocolor.size(); i++){
			int value = ((Integer)rowsTocolor.get(i)).intValue();
			if(rowPosition == value)
				return true;
		}
		return false;
	}
	
	/**
	 * Table that paints the rows listed in owner.rowsTocolor with a background read from
	 * properties, blended with any column color.
	 */
	static class CustomFilterTable extends CATJTable {
		private final FilterTable owner;

		private  final String  COLOR_PROPERTIES_FILE = "VPMQuery_en.properties";
		int red;
	    int blue;
	    int green;
		private Color autoPopulatedCellbackground = null;
		
		public CustomFilterTable(FilterTable owner) {
			this.owner = owner;
			// The background color is read once, from three integer properties; on any failure it
			// stays null and the exception is only printed.
			try {
		         ExtendedProperties oProperties = new ExtendedProperties(COLOR_PROPERTIES_FILE);    
		         red = oProperties.getIntProperty("AutoPopulateRedBackground");       
		         green = oProperties.getIntProperty("AutoPopulateGreenBackground");       
		         blue = oProperties.getIntProperty("AutoPopulateBlueBackground");  
		         autoPopulatedCellbackground = new Color(red, green, blue);
			} catch (Exception e){
		         e.printStackTrace();
			}
		}
		
		public Component prepareRenderer(TableCellRenderer renderer, int row, int column){
			// Each cell of a marked row gets a black foreground and either the auto-populated
			// color or the per-channel integer average of it and the column color; column (200,
			// 100, 0) with background (100, 200, 50) gives (150, 150, 25). Cells of unmarked rows
			// keep what the renderer set.
			final Component c = super.prepareRenderer(renderer, row, column);

	        // Color the auto-populated rows only when attribute filter creation is activated
			if(ENOVServerFlags.isCreateAttributeFilterActivated()) {
				int defaultRed = 255;
				int defaultGreen = 255;
				int defaultBlue = 255;
				
				
				TableColumnModel columnModel = getColumnModel();
				
				// The flag is tested on every render, so turning it off stops the coloring even
				// while rows are still listed.
				for(int i=0; i< owner.rowsTocolor.size(); i++){
					int value = ((Integer)owner.rowsTocolor.get(i)).intValue();
					
					if(row == value){
						Color color = null ;
		
		                // Read header name for column
		                String sColumnHeaderName = columnModel.getColumn(column).getHeaderValue().toString();        
		                ColumnDescription oColumn = (ColumnDescription) owner.oColumnSettings.getColumnDescription (sColumnHeaderName);  
		                
		                if (oColumn.getName().equals (sColumnHeaderName)) {			
		    			    color = oColumn.getColor();
		    			}
		
		   			    // Blend the column color with the auto-populated background
		    			if(color != null)
		    			{
		    				defaultRed = (color.getRed()+autoPopulatedCellbackground.getRed())/2 ;
		    				defaultGreen = (color.getGreen()+autoPopulatedCellbackground.getGreen())/2 ;
		    				defaultBlue = (color.getBlue()+autoPopulatedCellbackground.getBlue())/2 ;
		    				Color finalColor = new Color(defaultRed,defaultGreen,defaultBlue);
		    				c.setBackground (finalColor);
		    			}
		    			else
		    				c.setBackground(autoPopulatedCellbackground);
		    			c.setForeground(new Color(0,0,0));
		    			return c;
					}
				}
			}
		    return c;
		}
	}
	
	/**
	 * Unmarks every row; the rows lose the special background on the table's next repaint.
	 */
	public void resetRowsTocolor(){
		this.rowsTocolor.clear();
	}

}
