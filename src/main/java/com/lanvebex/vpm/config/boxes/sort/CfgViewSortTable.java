package com.lanvebex.vpm.config.boxes.sort;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.impl.CfgImplComparableListString;
import com.lanvebex.vpm.xswing.AbstractMutarboable;
import com.lanvebex.vpm.xswing.AbstractTableModelFSTRC;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNode;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;
import com.lanvebex.vpm.xswing.ArboTreeModel;
import com.lanvebex.vpm.xswing.ItfComparable;
import com.lanvebex.vpm.xswing.JTableMultiEditor;
import com.lanvebex.vpm.xswing.RowAttributesRC;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

/**
 * <code>CfgViewSortTable</code>.
 * Sorts contents of a table containing attributes.
 * Sorting is based on Values
 *
 */
public class CfgViewSortTable extends OKCancelCommandDialog
implements ActionListener, TableModelListener{

	private static final String _attributeString = CfgNLS.getNLS("Attribute"); 
	private static final String _sortString = CfgNLS.getNLS("Sort");
	private static final String _sortOrderString = CfgNLS.getNLS("Sort_Order");
	private static final String _ascendingString = CfgNLS.getNLS("Ascending");
	private static final String _descendingString = CfgNLS.getNLS("Descending");
	private static final String sSortFrameTitle= CfgNLS.getNLS("SortFrameTitle"); 

	/** Class Object for managing Context Traces (CfgTraces). */
	private CfgTraces settings = CfgTraces.getInstance("CfgSettings");
	/** Class Object for managing Context Traces (CfgTraces). */
	private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewSortTable");
	private AbstractTableModelTRC _model = null;
	private JTableMultiEditor _table = null;
	private JComboBox _attributesCombo = null;
	private Vector _attributes = null;
	private JRadioButton _ascendingRadioButton = null,
	_descendingRadioButton = null;
	private CATJOvalButton _sortButton = new CATJOvalButton(_sortString);
	private DefaultCellEditor _attributesEditor = null;
	private PortalDefaultTableCellRenderer _renderer = null;
	private DefaultCellEditor _defaultEditor = null;
	private AbstractTableModelFSTRC _tableModel = null;
	private Vector permutations;
	private JScrollPane _scroll;

	/**
	 * Constructs a <code>CfgViewSortTable</code>.
	 * 
	 * @param tableModel the model of the table to be sorted
	 * @param pane the scroll pane of the tableModel
	 */
	public CfgViewSortTable(AbstractTableModelFSTRC tableModel, JScrollPane pane) {
		super((Component)null, sSortFrameTitle);

		// Traces
		cfgTraces.trace_in("CfgViewSortTable -- Welcome --");

		// Initialize Member variables
		_scroll = pane;
		_tableModel = tableModel;
		_attributes = new Vector();

		RowAttributesRC columnAttributes = null;
		for(int i = 0; i < tableModel.getRowCount(); i++){
			RowAttributesRC attributes = tableModel.getRowAttributes(i);
			if(cfgTraces.getActive())
				cfgTraces.trace("Attributes for row " +  i + " : " + attributes.toString());
			_attributes.addElement(attributes);
		}

		// Init GUI
		JPanel Sort = new JPanel();
		Sort.setBorder(new TitledBorder(_sortOrderString)); 
		_ascendingRadioButton = new JRadioButton(_ascendingString, true);
		_descendingRadioButton = new JRadioButton(_descendingString, false);

		// Event listener for the radiobuttons
		_ascendingRadioButton.addActionListener(this);
		_descendingRadioButton.addActionListener(this);

		Sort.add(_ascendingRadioButton);
		Sort.add(_descendingRadioButton);

		Container mainpanel = getContentPane();
		mainpanel.add(Sort, BorderLayout.NORTH);

		// Create table model and Init GUI

		_model = new MyTableModel(this);
		_model.addTableModelListener(this);
		_table = new JTableMultiEditor(_model);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		JScrollPane scrollpane = new JScrollPane(_table);
		scrollpane.setPreferredSize(new Dimension(400,100));

		Container panel = getContentPane();
		panel.add(scrollpane, BorderLayout.CENTER);

		_sortButton.addActionListener(this);

		// Create Renderers and Editors
		_attributesCombo = new JComboBox();

		// Only attributes whose values are not CfgImplComparableListString can be chosen for sorting
		try{
			// elementAt(0) throws when the model has no rows. The catch below then leaves the
			// combo empty.
			RowAttributesRC attributes = (RowAttributesRC)_attributes.elementAt(0);
			Enumeration attributeNames = attributes.getAttributes();

			String attributeName ="";
			while(attributeNames.hasMoreElements()){
				attributeName = (String)attributeNames.nextElement();
				// This test uses the first row's values to decide the combo items, while
				// MyArboable drops such values per row, so rows must agree on which attributes
				// hold list strings.
				if(!(attributes.getValueForAttribute(attributeName) instanceof CfgImplComparableListString) ){
					_attributesCombo.addItem(attributeName);
					cfgTraces.trace("Item " + attributeName + " added.");
				}
			}
		}
		catch(Exception e)
		{
			// no rows: the combo stays empty
		}
		_attributesEditor = new DefaultCellEditor(_attributesCombo);
		_defaultEditor = new DefaultCellEditor(new JTextField());

		_renderer = new MyTableCellRenderer(this);
		_table.setRendererAt(_renderer, 0, 0);
		_table.setEditorAt(_attributesEditor, 0, 0);

		addToSouthPanelAfterComponent(_sortButton, OKButton);

		pack();

		cfgTraces.trace_out();

	}

	// public methods
	/**
	 * <code>actionPerformed</code>.
	 * 
	 * @param e Usual actionPerformed Event on component
	 */
	public void actionPerformed(ActionEvent e){
		super.actionPerformed(e);

		if(e.getSource().equals( _ascendingRadioButton))
		{
			// The other button's listener is removed while its selection is set, so no ActionEvent
			// from it re-enters this method. This keeps exactly one of the two buttons selected.
			_descendingRadioButton.removeActionListener(this);
			if (_ascendingRadioButton.isSelected()) 
				_descendingRadioButton.setSelected(false);
			else
				_descendingRadioButton.setSelected(true);
			_descendingRadioButton.addActionListener(this);
		}

		if(e.getSource().equals( _descendingRadioButton))
		{
			_ascendingRadioButton.removeActionListener(this);
			if (_descendingRadioButton.isSelected())
				_ascendingRadioButton.setSelected(false);
			else
				_ascendingRadioButton.setSelected(true);
			_ascendingRadioButton.addActionListener(this);
		}

		if(e.getSource().equals( _sortButton))
			sortTable();

		// Any open cell edit is stopped after every action, so a combo choice still in the editor
		// reaches the model before a later sort reads it.
		TableCellEditor editor = _table.getCellEditor();
		if(editor != null){
			editor.stopCellEditing();
		}

	}

	/**
	 * <code>tableChanged</code>.
	 *
	 * @param event TableModel Event on Model on this
	 */	
	public void tableChanged(TableModelEvent event) {
		int firstRow = event.getFirstRow();
		int lastRow  = event.getLastRow();
		int column   = event.getColumn();

		// Only inserted rows get the combo renderer and editor. Row 0 is set up in the
		// constructor, and other event types are ignored.
		if(event.getType() == TableModelEvent.INSERT){
			_table.rowAdded();
			for(int i=firstRow; i<=lastRow; i++){
				_table.setRendererAt(_renderer, i, 0);
				_table.setEditorAt(_attributesEditor, i, 0);
			}
		}
	}

	/**
	 * get leaves of the sorted Tree in the right order
	 *
	 * @param _sortedTree the sorted ArboTreeModel
	 * @param ascending to detect if the order is ascending or not
	 */
	private Vector getLeaves(ArboTreeModel _sortedTree, boolean ascending)
	{
		Vector vroot = new Vector();
		recurseForLeaves(vroot,(ArboMutableTreeNode)_sortedTree.getRoot());

		if(!ascending)
		{
			Vector vrootInvert = new Vector();
			for(int i = vroot.size()-1 ; i >= 0 ; i-- )
			{
				vrootInvert.addElement(vroot.elementAt(i));
			}
			return vrootInvert;
		}
		return vroot;
	}


	/**
	 * <code>sortTable</code>.
	 * 
	 * Sort (only Values) & draw the Sorted Table
	 */
	private void sortTable() {

		int [] _rows= sort();
		// The new row order and the last swap list are handed to the source model, then the scroll
		// pane is validated and repainted so the reordered rows appear.
		_tableModel.setRowMapping(_rows, permutations);
		_scroll.validate();
		_scroll.repaint();
	}

	private int[] sort(){
		// With no rows the sort returns an empty mapping and builds no tree.
		if(_attributes.size() == 0)
			return new int[0];

		RowAttributesRC attributes = (RowAttributesRC)_attributes.elementAt(0);
		Enumeration attributeNames = attributes.getAttributes();

		String attributeName ="";
		// sortLevels is built from the first row only. Every row is assumed to share that row's
		// attribute names in the same order, otherwise level indexes do not match.
		int attCount = attributes.getAttributesCount();
		Vector sortLevels = new Vector();
		for(int i = 1; i <= attCount; i++){
			attributeName = (String)attributeNames.nextElement();
			// Add the attributes name for sort, except those holding ComparableListString values,
			// which MyArboable does not keep as levels
			try{
				if(!(attributes.getValueForAttribute(attributeName) instanceof CfgImplComparableListString))
					sortLevels.addElement(attributeName);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}

		Vector sortAttrs = new Vector();
		// Get the current sort Attributes set
		for(int i = 0; i < _model.getRowCount(); i++){
			// Rows left empty in the single-column table are skipped, so only chosen attributes
			// set the sort order. Order follows row order, so row 0 is the primary key.
			if(_model.getValueAt(i,0) != null){
				sortAttrs.addElement(_model.getValueAt(i,0));
			}
		}

		Vector originalValues = new Vector();
		MyArboable [] sortableAttributes = new MyArboable[_attributes.size()];	
		// one sortable item per row
		for(int i=0; i<_attributes.size(); i++) {
			RowAttributesRC attrs = (RowAttributesRC)_attributes.elementAt(i);
			sortableAttributes[i] = new MyArboable( this, attrs, i);
		}

		// move each chosen sort attribute to its level position
		for(int i=0; i<sortAttrs.size(); i++){
			// permutations is recreated on every pass, so after the loop it holds only the swaps
			// of the last chosen attribute, one Point per row. With no chosen attribute it keeps
			// its earlier value, or stays null on a first sort.
			permutations = new Vector();
			// indexOf is run on sortLevels after the earlier swaps, so it finds where the
			// attribute sits now, not its place in the first row. For a name absent from
			// sortLevels the index is -1 and elementAt fails.
			int index = sortLevels.indexOf((String)sortAttrs.elementAt(i));
			for(int j=0; j<_attributes.size(); j++){
				sortableAttributes[j].permuteLevel(index, i);
				permutations.addElement(new Point(index, i));
			}
			// The swap keeps sortLevels in step with the levels just permuted in each row, so the
			// next chosen attribute is looked up in the reordered list. For example, with levels
			// A,B,C and C chosen first, C moves to 0 and the list becomes C,B,A.
			Object model = sortLevels.elementAt(index);
			sortLevels.setElementAt(sortLevels.elementAt(i), index);
			sortLevels.setElementAt(model, i);
		}

		ArboTreeModel sortable = new ArboTreeModel();
		for(int i=0; i<_attributes.size(); i++) {
			sortable.add(sortableAttributes[i]);
		}

		// While the settings trace is active, every sort opens an extra frame showing the sorted
		// tree.
		if(settings.getActive())
		{
			JFrame frametest = new JFrame();
			JTree testTree = new JTree(sortable);
			frametest.getContentPane().add(testTree);
			frametest.pack();
			frametest.setVisible(true);
		}

		// The leaves of the sorted tree give the permutation of the rows

		Vector _leaves = getLeaves(sortable,_ascendingRadioButton.isSelected());

		int [] newPermutation = new int[ _attributes.size()];
		for(int i=0; i< _attributes.size(); i++)
		{
			// Each leaf maps back to its MyArboable, and getValue gives the original row index.
			// newPermutation[i] is therefore the source row shown at position i.
			newPermutation[ i ] = ((MyArboable)sortable.getElement((ArboMutableTreeNode)_leaves.elementAt(i))).getValue();
		}		

		return newPermutation;
}

/**
 * <code>recurseForLeaves</code> through subTrees to find leaves of the sorted Tree in the right order
 *
 * @param vleaves the vector receiving the leaves
 * @param subTree the node to search from
 */
private void recurseForLeaves(Vector vleaves,ArboMutableTreeNode subTree)
{
	if(subTree.isLeaf())
	{
		vleaves.addElement(subTree);
	}
	else
	{
		Enumeration enumc = subTree.children();

		while(enumc.hasMoreElements())
		{
			recurseForLeaves(vleaves,(ArboMutableTreeNode)enumc.nextElement());
		}
	}
}

/**
 * <code>MyTableCellRenderer</code>.
 * Renders each cell as a centered JTextField showing the cell value
 */
private static class MyTableCellRenderer
extends PortalDefaultTableCellRenderer {

	/** <code>owner</code>. Owning dialog (not used) */
	private final CfgViewSortTable owner;

	private MyTableCellRenderer(CfgViewSortTable owner) {
		super();

		this.owner = owner;
	}

	// public methods
	/**
	 * <code>getTableCellRendererComponent</code>.
	 * Overriden table renderer
	 * Set TF.Text to Value at passed Row and Column Position
	 */
	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean isFocused,
			int row,
			int column) {

		JTextField colRend = new JTextField();
		Component sup = super.
		getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);
		Color selected = sup.getBackground();
		Color text     = sup.getForeground();

		if (value != null)
			colRend.setText(value.toString());

		colRend.setBackground(selected);
		colRend.setForeground(text);
		colRend.setHorizontalAlignment(SwingConstants.CENTER);

		return colRend ;
	}
}

/**
 * <code>MyArboable</code> (row representation)
 * One row is an item which has several levels whose elements
 * are the row values
 */
private static class MyArboable extends AbstractMutarboable {


	/** <code>_elements</code> vector of all levels (custom Java Objects) */
	private Vector _elements = null;
	/** <code>_object</code> original row index */
	private Integer  _object = null;
	/** <code>owner</code>. Owning dialog (not used) */
	private final CfgViewSortTable owner;

	/**
	 *
	 * Constructor (Arboable object used for sorting)
	 *
	 * @param owner The Viewer 
	 * @param hli the RowAttributesRC of the row
	 * @param i the original index of the row
	 */
	public MyArboable( CfgViewSortTable owner, RowAttributesRC hli, int i) {
		this.owner = owner;
		_elements = null;
		_object   = null;

		Enumeration values = hli.getValues();
		_elements = new Vector();

		// Add all values except ComparableListString 
		while (values.hasMoreElements()) {
			Object o = values.nextElement();
			if(! (o instanceof CfgImplComparableListString))
				_elements.addElement(o);
		}
		_object = new Integer(i);
	}

	/**
	 * Level identifier
	 *
	 * @param level for which we want to retrieve a Level Identifier Object (non null)
	 * @return Object Level Identifier Object (non null)
	 */
	public Object getLevelIdentifier(int level) {
		return (new String("Level " + level));  // custom identifier object
	}

	/**
	 * Level count
	 *
	 * @return int returns the max number of levels
	 */
	public int getLevelCount() {
		return _elements.size();
	}

	/**
	 * Level element
	 *
	 * @param level of which we want to retrieve an element (comparable object)
	 * @return ItfComparable returns ItfComparable
	 */
	public ItfComparable getLevelElement(int level) {
		// getIndex maps a level through the swaps applied by permuteLevel, so a level refers to
		// the reordered position, not the raw slot in _elements.
		return (ItfComparable)_elements.elementAt(getIndex(level));
	}

	/**
	 * <code>getValue</code>
	 *
	 * @return int original row index
	 */
	public int getValue() {
		return _object.intValue();
	}
}

/**
 * <code>MyTableModel</code>.
 * This model for rows is a flat list of attributes
 * Model Cell Row Override
 */
private static class MyTableModel
extends AbstractTableModelTRC {

	/** <code>_nbRows</code>. */
	private int _nbRows;

	/** <code>_data</code>. array (Vector) of cell values of the model */
	private Vector _data = null;

	/** <code>owner</code>. Owning dialog (not used) */
	private final CfgViewSortTable owner;

	/**
	 * Constructor :  Table model header
	 */
	public MyTableModel( CfgViewSortTable owner) {

		this.owner = owner;
		// The model starts with one empty row, the row the constructor gives the combo editor.
		_nbRows = 1;
		_data = null;

		// need to add at least one column label in order to trigger the model ColumnTree
		getColumnTree().add(new ArboMutableTreeNodeHeader(_attributeString));

		_data = new Vector(_nbRows);
		for(int i=0; i<_nbRows; i++){
			_data.addElement(new Object[getColumnCount()]);
		}
	}

	// public methods
	/**
	 * <code>setValueAt</code> Value Setter.
	 * Override
	 */
	public void setValueAt(Object aValue, int row, int column) {
		((Object[])_data.elementAt(row))[column] = aValue;
		fireTableChanged(new TableModelEvent(this, row, row, column));
	}

	/**
	 * <code>addRow</code> for table model.
	 * Override
	 */
	public void addRow(Vector aRow) {
		_nbRows++;
		// The new row starts with null cells, so it does not take part in sorting until a value is
		// chosen. The aRow argument is not used.
		_data.addElement(new Object[getColumnCount()]);

		fireTableRowsInserted(_nbRows-1, _nbRows-1);
	}

	/**
	 * <code>removeRow</code> for table model.
	 * Override
	 */
	public void removeRow(int row) {
		_nbRows--;
		_data.removeElementAt(row);
		fireTableRowsDeleted(row,row);
	}

	/**
	 * <code>isCellEditable</code> cell Editor preference.
	 * Override
	 */
	public boolean isCellEditable(int row, int column) {
		return true;
	}

	/**
	 * <code>getRowCount</code>
	 */
	public int getRowCount() {
		return _nbRows;
	}

	/**
	 * <code>getValueAt</code> for cell in passed Row and Column.
	 * Override
	 */
	public Object getValueAt(int row, int column) {
		return ((Object[])_data.elementAt(row))[column];
	}
}

/**
 *  set the tablemodel we have to sort
 *
 * @param tableModel the AbstractTableModelFSTRC we have to sort
 */
public void setTableModel(AbstractTableModelFSTRC tableModel){
	_tableModel = tableModel;
	RowAttributesRC attr = null;

	// Rows are appended to _attributes without clearing it, so clear() is needed first to avoid
	// keeping rows from an earlier model.
	for(int i=0; i<tableModel.getRowCount(); i++){
		attr = tableModel.getRowAttributes(i);
		System.out.println("Attributes for row " + i + " : " + attr.toString());
		_attributes.addElement(attr);
	}
}

/**
 * clear all sort attributes
 */
public void clear(){
	if(_attributes.size()>0){
		_attributes.removeAllElements();
		System.out.println("Cleared previos attrs");
	}
}
}
