/*
 * Presents a configuration matrix as a Swing table model. The columns are the matrix's
 * specifications, added to the inherited sorting model and kept in its sorted order, and each view
 * column is mapped back to a matrix column by matching category and name. The rows are Row objects
 * holding a matrix row index, kept in andExpVector together with BLANK_ROW string markers.
 * showRows moves rows between the visible and hidden vectors, sort reorders them by a UUID list,
 * and getNumRows counts and marks rows per object. In all three, rows are duplicates when they
 * share a UUID and their matrix byte lines compare equal via areByteLinesEqual.
 */
package com.lanvebex.vpm.config.boxes.matrix;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.infra.CfgSOFilterableItem;
import com.lanvebex.vpm.infra.CfgSOMatrix;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.xswing.AbstractTableModelFSTRC;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.ItfArboable;
import com.lanvebex.vpm.xswing.RowAttributesRC;

import java.util.Vector;

/**
 * Table model presenting a configuration matrix.
 */
public class CfgMatrixTableModel extends AbstractTableModelFSTRC {

	private       CfgTraces   cfgTraces = CfgTraces.getInstance("CfgMatrixTableModel");

	/**
	 * Visible rows in display order: Row objects, plus the BLANK_ROW strings added by
	 * insertBlankRow.
	 */
	private       Vector	  andExpVector				= null;
	/**
	 * Rows taken out of view by showRows; null until its first call.
	 */
	private       Vector      hiddenAndExpVector   = null;
	/**
	 * Specifications in sorted order; a view column index is a position in this vector.
	 */
	private       Vector	  specsVector				= null;

	private 	  static 	final 	String BLANK_ROW 	= "BlankRow";

	private 	  CfgSOMatrix matrix	     			= null;
  
	private		  boolean	  categorySortingIsEnabled = true;
	/**
	 * Builds the table model for the given matrix.
	 *
	 * @param m the matrix to display
	 * @param categorySortingIsEnabled whether specifications are sorted by category
	 */
	public CfgMatrixTableModel (CfgSOMatrix m, boolean categorySortingIsEnabled) throws EmptyMatrixException {

	  cfgTraces.trace_in("Constructeur");

	  // A null matrix leaves every vector null, so the model has zero rows but throws no
	  // EmptyMatrixException.
	  if (m == null) {
		cfgTraces.trace_out();
		return;
	  } else {
		this.matrix = m;
	  }

	this.categorySortingIsEnabled = categorySortingIsEnabled;

	// - Specifications -------------------------------------------------------

	setSpecs();

	// Reads the columns back in the order the inherited model sorts them, which can differ from
	// the matrix's own column order; convertColumnIndex bridges the two.
	specsVector = model.getSortedElements(true);

	// - Rows --------------------------------------------------------------

	andExpVector = new Vector();
	// Each Row keeps its position in the matrix, so later reordering of andExpVector keeps the
	// link to the matrix values.
	for (int i = 0 ; i < this.matrix.getRowCount() ; i++) {
	  Row row = new Row (this.matrix.getRowObject(i), i);
	  andExpVector.addElement(row);
	}

	// A matrix with no rows is rejected, and CfgCmdMatrix turns the exception into a null model.
	if (getRowCount() <= 0)
	  throw new EmptyMatrixException();

	cfgTraces.trace_out();
  }

  public String getSpecName(int index) {
	// An alias, when set, is preferred over the name; an index past the end yields an empty
	// string.
	if (specsVector != null && specsVector.size() > index) {
	  CfgSOSpecification spec = (CfgSOSpecification)specsVector.elementAt(index);
	  String alias = spec.getAlias();
	  if (alias != null) return alias;
	  else return spec.getSpecName();
	}

	return "";
  }

  public String getCategoryName(int col) {
	if (specsVector != null && specsVector.size() > col) {
	  CfgSOSpecification spec = (CfgSOSpecification)specsVector.elementAt(col);
	  // The category is the specification's first level element.
	  return ((ComparableString)spec.getLevelElement(0)).toString();
	}
	return "";
  }

  public void setRowMapping(int[] mapping, Vector positions) {
	// Stores the view-to-model row mapping used by getRowName and getRowObject, then sets the
	// header of each row-model column to the mapped row object.
	this.mapping = mapping;

	fireTableRowsUpdated(0, mapping.length-1);

		for(int i=0 ; i < mapping.length ; i++) {
		  rowModel.getColumn(i).setHeaderValue(getRowObject(i));
		}
  }

  public int getRowCount() {
	if (andExpVector == null)
		return 0;

	return andExpVector.size();
  }

  public boolean isCellEditable(int row, int col) {
	return false;
  }

  public Object getValueAt(int row, int col) {

	// Reads andExpVector directly by view row; BLANK_ROW markers render as empty cells.
	Object rowObject = andExpVector.elementAt(row);

	if (rowObject instanceof String && ((String)rowObject).equals(BLANK_ROW))
	  return "";

	Row r = (Row) rowObject;
	int index = r.getIndex();

	// The view column is translated to a matrix column, and -1, meaning no matrix column matches,
	// shows as an empty cell.
	col = convertColumnIndex(col);

	if (col >= 0) {
	  return matrix.getValueAt (index , col);
	} else {
	  return "";
	}
  }

  private int convertColumnIndex (int col) {

	// Matches by suffix, and the first matching matrix column wins: category Engine and spec V6
	// give Engine|V6, which matches a column named V6 as well as one named Engine|V6. Because
	// getSpecName prefers the alias, the alias is what has to match.
	String tmp = getCategoryName(col) + "|" + getSpecName(col);

	// Now convert this string into the appropriate column index for the matrix
	// (which is different from the one used for this view
	int colCount = this.matrix.getColumnCount();
	for (int i = 0; i < colCount; i++) {
	  if (tmp.endsWith(this.matrix.getColumnName(i))) {
		return i;
	  }
	}
	return -1;
  }

  public String getRowName(int row) {
	return matrix.getRowName(this.getRowMapping(row));
  }

  public Object getRowObject(int row){
	return matrix.getRowObject(this.getRowMapping(row));
  }

  public Vector getAllRowObjects() {
	return this.andExpVector;
  }

  public RowAttributesRC getRowAttributes(int row){
	return matrix.getRowAttributes(row);
  }

  // ---

  /**
   * Initialise les specifications.
   */
  private void setSpecs() {
    cfgTraces.trace_in("setSpecs");

	// Adds the columns from last to first and passes the category sorting flag on to the model.
	int count = this.matrix.getColumnCount();
	for(int i = count-1 ; i>=0 ; i--) {
	  model.add((ItfArboable) this.matrix.getColumnObject(i), this.categorySortingIsEnabled);
	}

  }

  
  public int getNumRows(byte[] object) {

	  if (object == null || andExpVector == null)
		return 0;

	  Vector uuids = new Vector();
	  Vector rows  = new Vector();
	  int numUuids = 0;

	  // Blank markers are skipped; a row counts only if its item UUID equals object and it is not
	  // already checked.
	  for (int j = 0; j < andExpVector.size(); j++) {
		  
		if (! (andExpVector.elementAt(j) instanceof Row))
		  continue;

		Row andExpRow = (Row)andExpVector.elementAt(j);
		byte[] uuid = ((CfgSOFilterableItem) andExpRow.getObject()).getUuid();
		byte[] row = matrix.getMatrixLine (andExpRow.getIndex());

		// Now, check for duplicates, thru uuid and rows, set checked if not a duplicate
		if (VpmUtilities.areByteArraysEqual(object, uuid) && (! andExpRow.isChecked())) {
			// A row whose matrix line equals that of a row already counted for this UUID is a
			// duplicate and is neither counted nor checked: three rows for object with lines L1,
			// L2 and L1 give a count of 2.
			int k = 0;
			boolean duplicate = false;
		  while (k < uuids .size()) {
			byte[] duplicateUuid = (byte[])uuids .elementAt(k);
			byte[] duplicateRow  = (byte[])rows  .elementAt(k);
			if (VpmUtilities.areByteArraysEqual(duplicateUuid, object) && areByteLinesEqual(duplicateRow, row)) {
			  duplicate = true;
			  break;
			}
			k++;
		  }
		  if (! duplicate) {
			// Checked rows are skipped on later calls, so a repeat call for the same object counts
			// only the rows left unchecked, and these can include duplicates skipped the first
			// time.
			andExpRow.setChecked (true);
			uuids.addElement (uuid);
			rows.addElement  (row);
		  }
		}
	  }
	  numUuids = uuids.size();
		
	  System.out.println ("Number of rows in config matrix table for object is " + numUuids);

	  return numUuids;
  }

  public void setAllRowsChecked (boolean isChecked) {

	// A null visible vector returns before the hidden vector is touched.
	if (this.andExpVector == null)
	  return;

	if (this.andExpVector != null) {
	  int numAndExpRows = this.andExpVector.size();
	  for (int i = 0; i < numAndExpRows; i++) {
		Object row = this.andExpVector.elementAt (i);
		if (row instanceof Row) {
		  ((Row)row).setChecked (isChecked);
		}
	  }
	}

	if (this.hiddenAndExpVector != null) {
	  int numHiddenAndExpRows = this.hiddenAndExpVector.size();
	  for (int i = 0; i < numHiddenAndExpRows; i++) {
		Object row = this.hiddenAndExpVector.elementAt (i);
		if (row instanceof Row) {
		  ((Row)row).setChecked (isChecked);
		}
	  }
	}
  }

  public void showRows (byte[][] uuidsToShow) {

	System.out.println ("CfgMatrixTableModel::showRows() called");

	// First remove blank rows
	this.removeBlankRows();

	// Create hidden vector
	if (this.hiddenAndExpVector == null)
	  this.hiddenAndExpVector = new Vector();

	// Collects the rows to show in the order of uuidsToShow: every row for the first UUID, then
	// every row for the second, and so on.
	Vector tmpAndExpVector = new Vector();

	// For each uuid to show, save the corresponding row in and exp.
	for (int i = 0; i < uuidsToShow.length; i++) {

	  // Duplicate tracking restarts for each UUID and covers both the visible search and the
	  // hidden search below.
	  Vector uuids = new Vector();
	  Vector rows  = new Vector();

	  // Look for matching rows in the visible vector
	  for (int j = 0; j < this.andExpVector.size(); j++) {

		if (! (this.andExpVector.elementAt(j) instanceof Row))
		  continue;

		byte[] uuid = ((CfgSOFilterableItem) ((Row)this.andExpVector.elementAt(j)).getObject()).getUuid();
		byte[] row  = this.matrix.getMatrixLine (((Row)this.andExpVector.elementAt(j)).getIndex());
		if (VpmUtilities.areByteArraysEqual(uuidsToShow[i], uuid)) {
		  int k = 0;
		  boolean duplicate = false;
		  // Check for duplicates, using both vectors
		  while (k < uuids.size()) {
			byte[] u = (byte[])uuids.elementAt (k);
			byte[] r = (byte[])rows.elementAt  (k);
			if (VpmUtilities.areByteArraysEqual(u, uuid) && areByteLinesEqual(row, r)) {
			  duplicate = true;
			  break;
			}
			k++;
		  }
		  if (! duplicate) {
			// Not a duplicate, save it, deleting from andExpVector
			uuids.addElement (uuid);
			rows .addElement (row);
			Object rowObject = this.andExpVector.elementAt(j);
			this.andExpVector.removeElementAt(j);
			// Each removal is reported at once, and j is stepped back so that the row shifted into
			// position j is still examined.
			this.fireTableRowsDeleted(j, j);
			tmpAndExpVector.addElement (rowObject);
			j--;
		  }
		}
	  }

	  // Look for matching rows in the hidden vector
	  for (int j = 0; j < this.hiddenAndExpVector.size(); j++) {
		if (! (this.hiddenAndExpVector.elementAt(j) instanceof Row))
		  continue;

		byte[] uuid = ((CfgSOFilterableItem) ((Row)this.hiddenAndExpVector.elementAt(j)).getObject()).getUuid();
		byte[] row  = this.matrix.getMatrixLine (((Row)this.hiddenAndExpVector.elementAt(j)).getIndex());
		boolean duplicate = false;
		if (VpmUtilities.areByteArraysEqual(uuidsToShow[i], uuid)) {
		  int k = 0;
		  // Check for duplicates, using both vectors
		  while (k < uuids.size()) {
			byte[] u = (byte[])uuids.elementAt (k);
			byte[] r = (byte[])rows.elementAt  (k);
			if (VpmUtilities.areByteArraysEqual(u, uuid) && areByteLinesEqual(row, r)) {
			  duplicate = true;
			  break;
			}
			k++;
		  }
		  if (! duplicate) {
			// Not a duplicate, save it, deleting from hiddenAndExpVector
			uuids.addElement (uuid);
			rows .addElement (row);
			// Hidden rows fire no delete event because they are not part of the table.
			Object rowObject = this.hiddenAndExpVector.elementAt(j);
			this.hiddenAndExpVector.removeElementAt (j);
			tmpAndExpVector.addElement (rowObject);
			j--;
		  }
		}
	  }
	}

	// Move andExpVector over to hiddenAndExpVector
	for (int i = 0; i < this.andExpVector.size(); i++) {
	  // Rows that match no UUID, and duplicates left behind, all become hidden.
	  this.hiddenAndExpVector.addElement (this.andExpVector.elementAt (i));
	}

	// Re-do andExpVector
	this.andExpVector.removeAllElements();
	// The rows to show become the visible vector, with an identity mapping over them.
	this.andExpVector = tmpAndExpVector;
	int[] tmp = new int[this.andExpVector.size()];
	for (int i = 0; i < tmp.length; i++) {
	  tmp[i] = i;
	}
	this.setRowMapping (tmp, null);
	this.fireTableRowsInserted (0, this.andExpVector.size()-1);

	// Finally, notify the table model that there are new entries on the rows coming from the matrix
	this.fireTableRowsUpdated (0, this.andExpVector.size()-1);
  }

  public void insertBlankRow (int row) {
	// An index outside 0 to size-1, including a negative one, appends the marker at the end.
	if (row >= 0 && row < this.andExpVector.size()) {
	  this.andExpVector.insertElementAt (BLANK_ROW, row);
	  this.fireTableRowsInserted (row, row);
	} else {
	  this.andExpVector.addElement (BLANK_ROW);
	  this.fireTableRowsInserted (this.andExpVector.size()-1, this.andExpVector.size()-1);
	}
  }

  public void removeBlankRows () {

	if (this.andExpVector == null)
	  return;

	for (int i = 0; i < this.andExpVector.size(); i++) {
	  if (this.andExpVector.elementAt(i) instanceof String && this.andExpVector.elementAt(i).toString().equals(BLANK_ROW)) {
		System.out.println ("Removing blank row at i " + i);
		this.andExpVector.removeElementAt(i);
		this.fireTableRowsDeleted (i, i);
		// Stepping back keeps the element shifted into position i from being skipped.
		i--;
	  }
	}
  }

  public void sort(byte[][] uuids) {

	// Remove all blank rows
	this.removeBlankRows();

	// For each uuid, get all the (possibly duplicate) rows properly
	Vector tmpAndExpVector = new Vector();

	// Rows are regrouped in the order of uuids; a null array leaves the new visible vector empty.
	for (int i = 0; uuids != null && i < uuids.length; i++) {

	  Vector checkedUuids = new Vector();
	  Vector checkedRows = new Vector();

	  // Every element here is cast to Row, which relies on removeBlankRows having run first.
	  for (int j = 0; this.andExpVector != null && j < this.andExpVector.size(); j++) {
		byte[] row  = this.matrix.getMatrixLine (((Row)this.andExpVector.elementAt(j)).getIndex());
		int k = 0;
		if (VpmUtilities.areByteArraysEqual(uuids[i], ((CfgSOFilterableItem)((Row)this.andExpVector.elementAt(j)).getObject()).getUuid())) {
		  boolean duplicate = false;
		  while (k < checkedUuids.size()) {
			byte[] cuuid = (byte[])checkedUuids.elementAt (k);
			byte[] crow  = (byte[])checkedRows.elementAt  (k);
			if (VpmUtilities.areByteArraysEqual(cuuid, uuids[i]) && areByteLinesEqual(row, crow)) {
			  duplicate = true;
			  break;
			}
			k++;
		  }
		  if (! duplicate) {
			checkedUuids.addElement (uuids[i]);
			checkedRows.addElement  (row);
			Object value = this.andExpVector.elementAt(j);
			this.andExpVector.removeElementAt(j);
			tmpAndExpVector.addElement (value);
			int indexOfLastElement = tmpAndExpVector.size()-1;
			j--;
		  }
		}
	  }
	  // Stops early once every visible row has been moved.
	  if (this.andExpVector == null || this.andExpVector.size() == 0) {
		System.out.println ("There is nothing left in andExpVector");
		break;
	  }
	}

	// Only moved rows are kept: rows that match no given UUID, and duplicates, are not carried
	// into the new visible vector.
	this.andExpVector = tmpAndExpVector;
	int[] tmp = new int[this.andExpVector.size()];
	for (int i = 0; i < tmp.length; i++) {
	  tmp[i] = i;
	}
	this.setRowMapping (tmp, null);

	// Finally, notify the table model that there are new entries on the rows coming from the matrix
	this.fireTableRowsUpdated (0, this.andExpVector.size()-1);
  }

  // Helper method to compare the elements inside two different byte lines,
  // used when looking for duplicate rows.
  // Lines of different lengths are equal when the extra bytes are all zero
  private boolean areByteLinesEqual (byte[] one, byte[] two) {
	// Null lines never compare equal. For example, {1,2} and {1,2,0,0} are equal, while {1,2} and
	// {1,2,0,3} are not.
	if (one == null || two == null) {
	  return false;
	} else {
	  if (one.length == two.length) {
		return VpmUtilities.areByteArraysEqual(one, two);
	  } else {
		if (one.length > two.length) {
		  for (int i = 0; i < one.length; i++) {
			if (i < two.length) {
			  if (one[i] != two[i]) {
				return false;
			  }
			} else {
			  if (one[i] != 0) {
				return false;
			  }
			}
		  }
		} else {
		  for (int i = 0; i < two.length; i++) {
			if (i < one.length) {
			  if (two[i] != one[i]) {
				return false;
			  }
			} else {
			  if (two[i] != 0) {
				return false;
			  }
			}
		  }
		}
		return true;
	  }
	}
  }

} // end CfgMatrixTableModel
