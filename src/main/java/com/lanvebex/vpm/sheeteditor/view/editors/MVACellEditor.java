/*
 * Edits a multi-valued attribute cell by showing an AttributList panel instead of the check box
 * given to the superclass. getTableCellEditorComponent records the table, row and column, then
 * builds the panel. It builds it from the row's temporary stored attribute, or else from the
 * stored one, and enlarges the row, the column and the status-table row to fit. getCellEditorValue
 * turns the panel's values, or the starting values, into a Vector. stopCellEditing shrinks
 * everything back, and attributPerformed reacts to value-change events by marking the row's node
 * dirty. Most methods read row, column, tableComponent, attributeIDL and listPanel, so
 * getTableCellEditorComponent must run before them.
 */
package com.lanvebex.vpm.sheeteditor.view.editors;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.AttributList;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.event.attributListener;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.StoredAttributeIDL;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetFilterModel2;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * MVA editor Specifies the component to use while editing a cell.
 */

public class MVACellEditor extends DefaultCellEditor
		implements ActionListener, attributListener {

	/**
	 * Shared by every instance; each method writes its name here on entry.
	 */
	protected static Trace trace = Trace.getInstance("SheetEditor");
	/**
	 * A fresh copy of the authorized or help values, filled by setPredefinedValues and handed to
	 * the panel.
	 */
	private String[] predefinedValues = null;
	/**
	 * Values shown when the panel opens. getCellEditorValue returns them when the user changed
	 * nothing, and refreshMVACellEditor replaces them with the cell's current Vector.
	 */
	private String[] startingValues = null;
	/**
	 * True only when the list came from help values, so the panel may accept values outside it;
	 * authorized values set it false.
	 */
	private boolean isNewAvailable = false;
	private AttributList listPanel = null;
	/**
	 * View row and column of the cell being edited; -1 until getTableCellEditorComponent sets
	 * them, which minimizeMVACellEditor checks before resizing.
	 */
	private int row = -1;
	private int column = -1;
	private JTable tableComponent = null;
	private ColumnDescription columnDescription = null;
	/**
	 * Column width taken before changeRowHeight widens the column, so minimizeMVACellEditor can
	 * put it back.
	 */
	private int previousWidth = -1;
	/**
	 * Set by changeRowHeight only when the table is a VPMSheetEditor2; minimizeMVACellEditor reads
	 * it to reset the status row height.
	 */
	private JTable StatusTable = null;
	/**
	 * Loaded lazily once by GetAttributeIcon and shared by all instances.
	 */
	private static ExtendedProperties oIconsFile = null;
	private boolean isEditorOpened = false;
	/**
	 * The column's attribute; its value arrays are swapped for row values while the panel is
	 * built, then put back.
	 */
	AttributeIDL attributeIDL = null;
	/**
	 * Gate for stopCellEditing: while false, the next call only sets it true and leaves the editor
	 * open.
	 */
	private boolean visible = false;

	/**
	 * MVACellEditor constructor
	 * 
	 * @param columnDescription
	 *            this parameter is used to know the column details.
	 * @param predefinedValues
	 *            this parameter is used to know the already defined Values when
	 *            the user is modifiying an MVA.
	 */

	public MVACellEditor(ColumnDescription columnDescription,
			String[] predefinedValues) {

		// DefaultCellEditor needs a component, but getTableCellEditorComponent returns listPanel,
		// not this check box.
		super(new JCheckBox());
		trace.println("MVACellEditor constructor");

		this.columnDescription = columnDescription;
		// The values are copied, so later changes to the caller's array don't reach the editor; a
		// null or empty array leaves startingValues null.
		if ((predefinedValues != null) && (predefinedValues.length != 0)) {
			startingValues = new String[predefinedValues.length];
			for (int i = 0; i < predefinedValues.length; i++)
				startingValues[i] = predefinedValues[i];
		}
		// Editing starts on a double click only.
		setClickCountToStart(2);
	}

	/**
	 * Creation of the MVA editor
	 * 
	 */
	public void createMVACellEditorGUI() {
		trace.println("MVACellEditor : createMVACellEditorGUI()");
		int relativeRow = 0;
		int sortedRow = 0;
		int val_count = 0;
		attributeIDL = columnDescription.getAttribute();
		// Row values are looked up by the attribute name joined directly with the entity.
		String attributename = columnDescription.getAttribute().attributename
				+ columnDescription.getEntity();
		// Converts the view row to the model row; the casts require a VPMSheetEditor2 whose filter
		// model is a VPMSheetFilterModel2.
		int b_Row = ((VPMSheetFilterModel2) ((VPMSheetEditor2) tableComponent)
				.getFilterModel()).getSortedRowIndex(row);
		boolean b_Icon = false;
		StoredAttributeIDL storedAttributeIDL = null;
		// A temporary (edited) stored attribute takes precedence; the saved one is used only when
		// none exists.
		storedAttributeIDL = ((VPMSheetEditor2) tableComponent).getSheetModel()
				.getTempStoredAttributeIDL(b_Row, attributename);
		if (storedAttributeIDL == null)
			storedAttributeIDL = ((VPMSheetEditor2) tableComponent)
					.getSheetModel().getStoredAttributeIDL(b_Row, attributename);
		// The column-wide attribute defaults are kept so they can be put back once the panel is
		// built for this row.
		String[] defaultAuthorizedvalues = attributeIDL.authorizedvalues;
		String[] defaultHelpvalues = attributeIDL.helpvalues;
		short[] defaultIconIndexes = attributeIDL.nIconIndexes;
		if (storedAttributeIDL != null) {
			// en Temp Sinon ai je au moins le refresh
			attributeIDL.authorizedvalues = storedAttributeIDL.authorizedvalues;
			attributeIDL.helpvalues = storedAttributeIDL.helpvalues;
			attributeIDL.nIconIndexes = storedAttributeIDL.nIconIndexes;
			// A row with no icon indexes gets an empty array, so attributeIDL.nIconIndexes is not
			// null while the panel is built.
			if (attributeIDL.nIconIndexes == null)
				attributeIDL.nIconIndexes = new short[0];
		}
		// Runs after the swap, so predefinedValues and isNewAvailable reflect this row's lists
		// rather than the column's.
		setPredefinedValues(attributeIDL);
		AttributComponent attComp = new AttributComponent(attributeIDL);

		// With any authorized or help value the panel gets the list and the new-value flag;
		// otherwise it is built with no list.
		if (((attributeIDL.authorizedvalues != null) && (attributeIDL.authorizedvalues.length > 0))
				|| ((attributeIDL.helpvalues != null) && (attributeIDL.helpvalues.length > 0))) {
			listPanel = new AttributList(predefinedValues, attComp,
					isNewAvailable);
		} else {
			listPanel = new AttributList(null, attComp);
		}
		attributeIDL.authorizedvalues = defaultAuthorizedvalues;
		attributeIDL.helpvalues = defaultHelpvalues;
		attributeIDL.nIconIndexes = defaultIconIndexes;
		if (startingValues != null)
			listPanel.setValues(startingValues);
		// Registers this editor so panel events reach attributPerformed.
		listPanel.addAttributListener(this);
		String b_SortedAttIconTable[] = null;
		// Sort the icons in the order of the displayed values
		if ((storedAttributeIDL != null) && (storedAttributeIDL.nIconIndexes != null)
				&& (storedAttributeIDL.nIconIndexes.length > 1)) {
			// Index 0 of nIconIndexes is skipped, and entry it+1 gives the icon of
			// startingValues[it]. Each displayed value then takes the icon of the first equal
			// starting value that has one. E.g. starting {"A","B"} with icon keys {x,3,5} and
			// display {"B","A"} gives icons {key 5, key 3}.
			String b_AttIconTable[] = new String[storedAttributeIDL.nIconIndexes.length - 1];
			b_SortedAttIconTable = new String[storedAttributeIDL.nIconIndexes.length - 1];
			for (int it = 0; it < b_AttIconTable.length; it++) {
				b_AttIconTable[it] = GetAttributeIcon(storedAttributeIDL.nIconIndexes[it + 1]);
			}
			// Get list panel Values
			int o = 0;
			Object b_Value1[] = listPanel.getValues();
			String b_Value[] = new String[b_Value1.length];
			for (int h = 0; h < b_Value1.length; h++) {
				b_Value[h] = b_Value1[h].toString();
			}
			while (o < b_Value.length) {
				for (int y = 0; y < startingValues.length; y++) {
					if (b_Value[o].equals(startingValues[y])
							&& (y < b_AttIconTable.length)
							&& (b_AttIconTable[y] != null)) {
						b_SortedAttIconTable[o] = b_AttIconTable[y];
						break;
					}
				}
				o++;
			}
			listPanel.setIconsPaths(b_SortedAttIconTable);
		}
		listPanel.setVisible(true);

	}

	/**
	 * Retrieve the predefined Values from the Attribute IDL containing the
	 * authorized values or the help values.
	 * 
	 * @param attributeIDL
	 *            the attribute description holding the authorized or help
	 *            values of an MVA
	 */
	public void setPredefinedValues(AttributeIDL attributeIDL) {
		trace.println("MVACellEditor : setPredefinedValues()");
		// Authorized values win over help values; if both are null or empty, predefinedValues and
		// isNewAvailable keep what they held before.
		if (((attributeIDL.authorizedvalues != null) && (attributeIDL.authorizedvalues.length > 0))
				|| ((attributeIDL.helpvalues != null) && (attributeIDL.helpvalues.length > 0))) {

			if ((attributeIDL.authorizedvalues != null)
					&& (attributeIDL.authorizedvalues.length > 0)) {
				this.predefinedValues = new String[attributeIDL.authorizedvalues.length];
				System.arraycopy(attributeIDL.authorizedvalues, 0,this.predefinedValues,0,attributeIDL.authorizedvalues.length);
				this.isNewAvailable = false;
			} else if (attributeIDL.helpvalues != null) {
				this.predefinedValues = new String[attributeIDL.helpvalues.length];
				System.arraycopy(attributeIDL.helpvalues, 0, this.predefinedValues, 0, attributeIDL.helpvalues.length);
				this.isNewAvailable = true;
			}
		}
	}

	/**
	 * Returns the component to use for the editor; in this case this component
	 * is returned.
	 * 
	 * @param table
	 *            this parameter is used to know the table.
	 * @param value
	 *            this parameter is not used for the moment.
	 * @param isSelected
	 *            this parameter is used to know if the cell is selected.
	 * @param row
	 *            this parameter is used to know the row of the cell.
	 * @param column
	 *            this parameter is used to know the column.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		trace.println("MVACellEditor : getTableCellEditorComponent()");
		// Builds a new panel for each opening, after recording the cell so createMVACellEditorGUI
		// can find the row's attribute.
		isEditorOpened = true;
		this.row = row;
		this.column = column;
		this.tableComponent = table;

		createMVACellEditorGUI();

		
		trace.println(" listPanel.getPreferredSize().height  : " + listPanel.getPreferredSize().height);
		
		// Must be read before changeRowHeight, which may widen the column.
		previousWidth = table.getColumnModel().getColumn(column).getWidth();
		
		
		changeRowHeight();
		// Notifies the listeners registered at this point that editing stopped, before the panel
		// is returned.
		this.fireEditingStopped();
		return listPanel;
	}
	/**
	 * Minimize the editor and restore the row height and column width.
	 */
	public void minimizeMVACellEditor() {
		trace.println("MVACellEditor : minimizeMVACellEditor()");
		// Does nothing unless a panel was built and is still visible.
		if (listPanel != null && listPanel.isVisible()) {
			if (row >= 0 && tableComponent != null) {

				// The row goes back to a fixed height of 25, not to any height it had before
				// opening.
				tableComponent.setRowHeight(row, 25);
				tableComponent.getColumnModel().getColumn(column).setPreferredWidth(previousWidth);
				
				trace.println(" listPanel.getPreferredSize().width  : " + listPanel.getPreferredSize().width);

				// The width is restored in the header's column model and the column description as
				// well, matching what changeRowHeight changed.
				TableColumnModel modele = tableComponent.getTableHeader().getColumnModel();
				modele.getColumn(column).setPreferredWidth(previousWidth);
				columnDescription.setWidth(previousWidth);
				trace.println(" listPanel.getPreferredSize().width after setting : " + modele.getColumn(column).getWidth());
				
				StatusTable.setRowHeight(row, 25);
				
				// A copy made inside the panel is moved to the table: this column becomes the only
				// copy column, and the table's local clipboard holds just the panel's clipboard.
				if(listPanel.isCopyPerformed()&&tableComponent instanceof VPMSheetEditor2&&!listPanel.getClipboard().isEmpty()){
					int [] copyColumns = new int[1];
					copyColumns[0]=column;
					((VPMSheetEditor2)tableComponent).setCopyColumns(copyColumns);
					((VPMSheetEditor2)tableComponent).getLocalClipboard().removeAllElements();
					((VPMSheetEditor2)tableComponent).getLocalClipboard().addElement(listPanel.getClipboard());
				}
				
			}
			listPanel.setVisible(false);
		}
	}
	
	/**
	 * Assign the value to the cell.
	 */
	public boolean stopCellEditing() {
		trace.println("MVACellEditor : stopCellEditing()");

		// Example: with visible false the first call only sets it true; a second call closes the
		// editor. Both branches report success.
		if( visible == false )
		{
			visible = true;
		}
		else
		{
			// Cleared before shrinking so isEditorOpened reports false while listeners handle the
			// stop event.
			isEditorOpened = false;
			minimizeMVACellEditor();
			super.fireEditingStopped();
		}
		return true;
	}

	/**
	 * Returns the value to set to the edited cell 
	 */
	public Object getCellEditorValue() {
		trace.println("MVACellEditor : getCellEditorValue()");
		Vector vector = new Vector();
		try {
			Object value[] = null;
			// Unchanged panels yield the starting values, so an untouched cell gets back what it
			// had; null values give an empty Vector.
			if (listPanel.isValueChanged()) {
				value = listPanel.getValues();
			} else {
				value = startingValues;
			}
			if (value != null) {

				for (int i = 0; i < value.length; i++)
					vector.add(value[i]);
			}
		} catch (Exception e) {

		}
		return vector;

	}

	/**
	 * Get the AttributeIcon Path from the VPMAttributeIconList.properties
	 * 
	 * @param indexIcon
	 *            the index of the icon in the Table
	 * @return the path of the Icon
	 */

	public static String GetAttributeIcon(int indexIcon) {
		trace.println("MVACellEditor : GetAttributeIcon()");
		// Indexes below 1 have no icon.
		if (indexIcon < 1)
			return null;
		try {
			// If loading fails, oIconsFile stays null, so the next call tries again.
			if (oIconsFile == null)
				oIconsFile = new ExtendedProperties(
						"VPMAttributeIconList.properties");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// Index 3, for example, reads key "VPMAttributeIcon.3".
		return oIconsFile.getProperty("VPMAttributeIcon" + '.' + indexIcon);
	}

	/**
	 * Performed actions on the MVA editor window.
	 */
	public void actionPerformed(ActionEvent e) {
		trace.println("MVACellEditor : actionPerformed()");
		// not used yet
	}

	/**
	 * Receives notification of an attribute value change.
	 * 
	 * @param attributeEv
	 *            the associated attributeEvent.
	 */
	public void attributPerformed(attributEvent attributeEv) {
		trace.println("MVACellEditor : attributPerformed()");

		switch (attributeEv.getType()) {
		// Only type 40 is handled; every other event type is ignored.
		case 40: // value change
			trace.println("*****************Attribute Event Performed*****************");
			// The attribute check gets the model row but the view column.
			boolean sensible = ((VPMSheetEditor2) tableComponent).getSheetModel2().isAttributeSensible(((VPMSheetFilterModel2) ((VPMSheetEditor2) tableComponent).getFilterModel()).getSortedRowIndex(row),column);
			if (sensible){		
				fireEditingStopped();
			} else{
				String attributename = columnDescription.getAttribute().attributename
						+ columnDescription.getEntity();
				
				int b_Row = ((VPMSheetFilterModel2) ((VPMSheetEditor2) tableComponent)
						.getFilterModel()).getSortedRowIndex(row);
				boolean b_Icon = false;
				
				AttributeIDL tmpattributeIDL = null;
				// Only the temporary stored attribute is looked at here, with no fallback to the
				// saved one.
				StoredAttributeIDL storedAttributeIDL = ((VPMSheetEditor2) tableComponent).getSheetModel().getTempStoredAttributeIDL(b_Row, attributename);
				
				if (storedAttributeIDL != null) {
					short[] nIconIndexes;
						
					nIconIndexes = new short[1];
							
					// With more than one icon index, only the first is kept, changing the stored
					// attribute in place so the value icons are dropped.
					if (storedAttributeIDL.getNIconIndexes() != null
								&& storedAttributeIDL.getNIconIndexes().length > 1) {
							b_Icon = true;
							nIconIndexes[0] = storedAttributeIDL.getNIconIndexes()[0];
							storedAttributeIDL.setNIconIndexes(nIconIndexes); // on
																	// vide
																	// les
																	// icones
					}
				}
				
				/* Removing Icons */
				if (b_Icon) {
					// Reloads the panel from the text of its current values, leaving them without
					// the icons cleared above.
					Object b_Value1[] = listPanel.getValues();
					String b_Value[] = new String[b_Value1.length];
					for (int h = 0; h < b_Value1.length; h++) {
						b_Value[h] = b_Value1[h].toString();
					}
					listPanel.clear();
					if (b_Value != null) {
						listPanel.setValues(b_Value);
					}
				}
				
				((VPMSheetEditor2) tableComponent).getSheetModel2().addDirtyXnodeForMVAattribute(attributename, ((VPMSheetEditor2) tableComponent).getSheetModel2().getSelectedXNode(b_Row));
				
				Vector editedNodes = new Vector();
				editedNodes.addElement(((VPMSheetEditor2) tableComponent).getSheetModel2().getSelectedXNode(b_Row));
				((VPMSheetEditor2) tableComponent).firePropertyChangeEvent("sheetEdited", editedNodes, "Dirty");
			}
			break;
		
		default:
			break;
		}
	}
	/**
	 * Returns whether the editor is opened.
	 */
	public boolean isEditorOpened() {
		trace.println("MVACellEditor : isEditorOpened()");
		return this.isEditorOpened;
	}
	/**
	 * Refresh the attribute editor in case the authorized values have changed.
	 */
	public void refreshMVACellEditor(){
		trace.println("MVACellEditor : refreshMVACellEditor()");
		
		String attributename = columnDescription.getAttribute().attributename
				+ columnDescription.getEntity();
		
		int b_Row = ((VPMSheetFilterModel2) ((VPMSheetEditor2) tableComponent)
				.getFilterModel()).getSortedRowIndex(row);
		StoredAttributeIDL storedAttributeIDL = null;
		
		// Unlike createMVACellEditorGUI, this does not fall back to the saved stored attribute.
		storedAttributeIDL = ((VPMSheetEditor2) tableComponent).getSheetModel().getTempStoredAttributeIDL(b_Row, attributename);
		
		// As in createMVACellEditorGUI, the column-wide defaults are put back once this row's
		// values are read.
		String[] defaultAuthorizedvalues = attributeIDL.authorizedvalues;
		String[] defaultHelpvalues = attributeIDL.helpvalues;
		short[] defaultIconIndexes = attributeIDL.nIconIndexes;
		if (storedAttributeIDL != null) {
			attributeIDL.authorizedvalues = storedAttributeIDL.authorizedvalues;
			attributeIDL.helpvalues = storedAttributeIDL.helpvalues;
			attributeIDL.nIconIndexes = storedAttributeIDL.nIconIndexes;
			if (attributeIDL.nIconIndexes == null)
				attributeIDL.nIconIndexes = new short[0];
		}
		this.setPredefinedValues(attributeIDL);
		attributeIDL.authorizedvalues = defaultAuthorizedvalues;
		attributeIDL.helpvalues = defaultHelpvalues;
		attributeIDL.nIconIndexes = defaultIconIndexes;
		// Reads the cell by view row and column; only a Vector value replaces startingValues, each
		// element stored as its text.
		Object value = ((VPMSheetEditor2)this.tableComponent).getValueAt(row, column);
		if(value instanceof Vector){
			startingValues= new String [((Vector)value).size()];
			for(int i = 0; i < ((Vector)value).size(); i++){
				Object element = ((Vector)value).get(i);
				startingValues[i] = element.toString();;
			}
		}
		// Reuses the existing panel, so it must already have been built by
		// getTableCellEditorComponent.
		listPanel.clear();
        if (startingValues != null) {
            listPanel.setValues(startingValues);
        }
        listPanel.setAuthorizedvalues(this.predefinedValues);
        listPanel.setB_NewValue(this.isNewAvailable);
        listPanel.manageButtons();
        listPanel.setEnabled(true);
        
		
     // refresh icons
		String b_SortedAttIconTable[] = null;
		// Sort the icons in the order of the displayed values
		if ((storedAttributeIDL != null) && (storedAttributeIDL.nIconIndexes != null)
				&& (storedAttributeIDL.nIconIndexes.length > 1)) {
			// Same icon pairing as in createMVACellEditorGUI, now matched against the refreshed
			// starting values.
			String b_AttIconTable[] = new String[storedAttributeIDL.nIconIndexes.length - 1];
			b_SortedAttIconTable = new String[storedAttributeIDL.nIconIndexes.length - 1];
			for (int it = 0; it < b_AttIconTable.length; it++) {
				b_AttIconTable[it] = GetAttributeIcon(storedAttributeIDL.nIconIndexes[it + 1]);
			}
			// Get list panel Values
			int o = 0;
			Object b_Value1[] = listPanel.getValues();
			String b_Value[] = new String[b_Value1.length];
			for (int h = 0; h < b_Value1.length; h++) {
				b_Value[h] = b_Value1[h].toString();
			}
			while (o < b_Value.length) {
				for (int y = 0; y < startingValues.length; y++) {
					if (b_Value[o].equals(startingValues[y])
							&& (y < b_AttIconTable.length)
							&& (b_AttIconTable[y] != null)) {
						b_SortedAttIconTable[o] = b_AttIconTable[y];
						break;
					}
				}
				o++;
			}
			listPanel.setIconsPaths(b_SortedAttIconTable);
		}
	}
	
	/**
	 * Change the size of the table row.
	 */
	public void changeRowHeight() {
		trace.println("MVACellEditor : changeRowHeight()");
		// The row takes the panel's full preferred height.
		this.tableComponent.setRowHeight(row, listPanel.getPreferredSize().height);
		trace.println(" listPanel.getPreferredSize().height  : " +listPanel.getPreferredSize().height);
		
		TableColumnModel modele = tableComponent.getColumnModel();
		// The column only ever grows: at width 80 with a 150-wide panel all models and the
		// description become 150, while a 200-wide column is left as is.
		if(modele.getColumn(column).getPreferredWidth()<listPanel.getPreferredSize().width||modele.getColumn(column).getWidth()<listPanel.getPreferredSize().width){
			modele.getColumn(column).setPreferredWidth(listPanel.getPreferredSize().width);
			modele.getColumn(column).setWidth(listPanel.getPreferredSize().width);
			
			trace.println(" listPanel.getPreferredSize().width  : " +listPanel.getPreferredSize().width);

			TableColumnModel modele2 = tableComponent.getTableHeader().getColumnModel();
			modele2.getColumn(column).setPreferredWidth(listPanel.getPreferredSize().width);
			modele2.getColumn(column).setWidth(listPanel.getPreferredSize().width);
			columnDescription.setWidth(listPanel.getPreferredSize().width);
			trace.println(" listPanel.getPreferredSize().width after setting : " + modele2.getColumn(column).getWidth());
		}
		if (tableComponent instanceof VPMSheetEditor2){
		// Assumes the active CATlet is a VPMSheetEditorCATlet, whose status table row is matched
		// to the new height.
		StatusTable = ((VPMSheetEditorCATlet) ApplicationController
				.getInstance().getActiveCATlet())
				.getStatusInfoTable();
		this.StatusTable.setRowHeight(row, listPanel.getPreferredSize().height);
		}
	}
	
	/**
	 * Resets the gate used by stopCellEditing; false makes its next call only re-arm it.
	 */
	public void setVisible(boolean isVisible){
		trace.println("MVACellEditor : setVisible()");
		visible = isVisible;
	}
	
	public AttributList getListPanel(){
		return this.listPanel;
	}
}
