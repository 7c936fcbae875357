package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOptionSet;

import javax.swing.table.AbstractTableModel;

/**
* @memo The table model for the panel showing list of option sets in a matrix.
*
* <P>For a given matrix, the table is represented using categories as columns
* and option sets as rows.
*/

public class CfgOptionSetListModel extends AbstractTableModel {

	/**
	 * Both vectors keep name order, so columns and rows are sorted by name, not by the given array
	 * order.
	 */
	protected CfgNamedObjectVector	_categories = new CfgNamedObjectVector();
	protected CfgNamedObjectVector	_optionSets = new CfgNamedObjectVector();

	public void setListData(  VPM1CfgObject[] categories, VPM1CfgOptionSet[] optionSets) {
		int  i;

		_categories.clear();
		_optionSets.clear();

		if (categories != null)
			for (i = 0; i < categories.length; i++)
				_categories.add(categories[i]);
		if (optionSets != null)
			for (i = 0; i < optionSets.length; i++)
				_optionSets.add(optionSets[i]);

		// The column set may change, so a structure change is fired rather than a data change.
		fireTableStructureChanged();
    }

    /**
     * Returns categories number.
     */
	public int  getColumnCount() {
		return _categories.size(); // categories in columns.
	}

    /**
     * Returns the String class.
     */
    public Class getColumnClass() {
		// This takes no column argument and so does not override getColumnClass(int); the table
		// still uses the inherited default.
		return stringClass == null ? (stringClass = classForName("java.lang.String"))
					   : stringClass;
	}

    /**
     * Returns the category name.
     */
	public String getColumnName(int columnPosition) {
		// An out-of-range column gives "?" instead of throwing.
		return 	 ((columnPosition < 0) || (columnPosition >= _categories.size())) ?
				"?" : ((VPM1CfgCategory)_categories.get(columnPosition)).getName();
	}

    /**
     * Returns the option sets number.
    */
	public int getRowCount() {
		return _optionSets.size();
	}

	public Object getValueAt( int rowPosition, int columnPosition) {
	    VPM1CfgCategory   category;
	    VPM1CfgOption     option;

		if (rowPosition < 0 || rowPosition >= _optionSets.size()
			|| columnPosition < 0 || columnPosition >= _categories.size())
			return null;

		category = (VPM1CfgCategory)_categories.get(columnPosition);
		// A cell looks up the option set's option by the category name of that column; no option
		// for it shows an empty string.
		option = ((VPM1CfgOptionSet)_optionSets.get(rowPosition)).getOption(category.getName());

		return option == null ?     "" : option.getName();
	}

    /**
     * Adds the specified option set to the model.
     */
	public void add(VPM1CfgOptionSet optionSet) {
		// The row is taken after insertion, since the sorted add may place the set anywhere.
		int          row;

		_optionSets.add(optionSet);
		row = _optionSets.indexOf(optionSet);
		fireTableRowsInserted(row, row);
	}

	/**
	 * Removes the specified option set from the model.
	 * Returns true if option set has really been removed.
	 */
	public boolean remove(VPM1CfgOptionSet optionSet) {
		int	index;

		if ((index = _optionSets.indexOf(optionSet)) != -1) {
			_optionSets.remove(index);
			fireTableRowsDeleted(index, index);
			return true;
		}
		return false;
	}

    /**
     * Returns the option set at position.
     */
	public VPM1CfgOptionSet get(int position) {
		return ((position < 0) || (position >= _optionSets.size())) ?
				 (VPM1CfgOptionSet) null : (VPM1CfgOptionSet) _optionSets.get(position);
	}

    /**
     * Notifies the model that the selected option set has changed.
     */
	public void fireTableRowUpdated(VPM1CfgOptionSet optionSet) {
		int	i;

		for (i = 0; i < _optionSets.size(); i++) {
			// Matches by identity only; an equal but distinct option set is not refreshed.
			if (_optionSets.get(i) == optionSet) {
				fireTableRowsUpdated(i, i);
				return;
			}
		}
    }

	static Class  stringClass;
	static Class  classForName(String name) {
		try {
		    return Class.forName(name);
		} catch (ClassNotFoundException exc) {
		    throw new NoClassDefFoundError(exc.getMessage());
		}
    }
}
