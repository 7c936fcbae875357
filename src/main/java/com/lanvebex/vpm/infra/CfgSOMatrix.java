/*
 * Presents a stored matrix spec object as a read-only Swing TableModel. Rows are the objects in
 * the "LOCfgSOFilterableItem" list, columns are the objects in the "LOCfgSOSpecification" list,
 * and each cell is a byte from that row's entry in the "marray" list, turned into display text
 * through strArray. The row count, column count and matrix list are read on first use and then
 * kept in fields, so this instance does not see later changes to the underlying lists. Edits and
 * listener registration do nothing.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.xswing.RowAttributesRC;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
	* Implementation of the matrix CAA Specification Object
	*/
public class CfgSOMatrix extends CATSpecObject implements TableModel {
  /**
   * Both counts start at -1, meaning not read yet; getRowCount and getColumnCount replace them on
   * first call.
   */
  int nbRows = -1;
  int nbCols = -1;
	CfgSOUuidList matArray = null;

 	/**
 	 * Display strings picked by cell code; strEmpty and strNotEmpty are both the empty string.
 	 */
 	static String strEmpty = "",
   strCross = "X",
   strDeleted = "D",
   strAdded = "A",
   strAddDelete = "AD",
   strNotEmpty = "",
   strNotCross = " !X ",
   strNotDeleted = " !D ",
   strNotAdded = " !A ",
   strNotAddDelete = " !AD ";
   /**
    * A cell's stored byte is used directly as an index here: byte 0 gives strEmpty, 3 gives
    * strCross, and 5 to 9 give the "Not" variants.
    */
   static String strArray[] = { strEmpty, strDeleted, strAdded, strCross, strAddDelete,
	  strNotEmpty, strNotDeleted, strNotAdded, strNotCross, strNotAddDelete };

    public  int getRowCount(){
	    if (nbRows < 0)
	        nbRows = CfgSOManager.getListSize(this, "LOCfgSOFilterableItem");
	    return nbRows;
    }

    public  int getColumnCount(){
	    if (nbCols < 0)
	        nbCols = CfgSOManager.getListSize(this, "LOCfgSOSpecification");
	    return nbCols;
    }

    /**
     * Returns "" when the list is null or the row is past its end, rather than failing.
     */
    public  String getRowName(int row){
		CATISpecObject [] o = CfgSOManager.getSOListValue(
						    this, "LOCfgSOFilterableItem");
	    String dummy = "";
	    if ((o != null) && (row < o.length))
	    	dummy = o[row].toString();
	    return dummy;
    }

	/**
	 * Unlike getRowName, passes the row straight to the array with no range check.
	 */
	public Object getRowObject(int row) {
		CATISpecObject [] o = CfgSOManager.getSOListValue(
							    this, "LOCfgSOFilterableItem");
		return o[row];
	}

    public  String getColumnName(int column){
		CATISpecObject [] o = CfgSOManager.getSOListValue(
							    this, "LOCfgSOSpecification");

	    return o[column].toString();

    }

	public Object getColumnObject(int column) {
		CATISpecObject [] o = CfgSOManager.getSOListValue(
							    this, "LOCfgSOSpecification");
		return o[column];
	}

    /**
     * Example: if the row's bytes are {0, 3}, column 1 gives strArray[3], "X". A null row entry
     * gives "", and any exception during the lookup, such as a column past the row's bytes or a
     * byte outside 0 to 9, also gives "".
     */
    public  Object getValueAt(int row, int column){
      if (null == matArray)
        matArray = (CfgSOUuidList) CfgSOManager.getSOValue(this, "marray");
      byte[] matrixArray = matArray.elementAt(row);
      if (null == matrixArray)
		return strEmpty;
	 try
	 {
		return strArray[matrixArray[column]];
	 }
	 catch (Exception e)
	 {
		return strEmpty;
	 }
    }

    /**
     * Returns null when the matrix list is missing or the row is not below its size.
     */
    public byte[] getMatrixLine(int row){
      if (null == matArray)
        matArray = (CfgSOUuidList) CfgSOManager.getSOValue(this, "marray");
      byte [] dummy = null;
	  if ((matArray != null) && (row < matArray.size()))
	      dummy = matArray.elementAt(row);
	  return dummy;
    }

    /**
     * Does nothing, which matches isCellEditable returning false for every cell.
     */
    public  void setValueAt(java.lang.Object object, int row, int column){
    }

    public  void addTableModelListener(javax.swing.event.TableModelListener tableModelListener){
    }

    public  void removeTableModelListener(javax.swing.event.TableModelListener tableModelListener){
    }

    public  boolean isCellEditable(int row, int column){
        return false;
    }

    /**
     * Holds the Class for java.lang.Object once it is loaded, and every column reports that class.
     */
    static Class objectClass;
    public Class getColumnClass(int column) {
        return objectClass == null ?
            (objectClass = classForName("java.lang.Object")) :
            objectClass;
    }

    /**
     * Casts the row object to CfgSOFilterableItem, so a row holding any other type throws
     * ClassCastException.
     */
    public RowAttributesRC getRowAttributes(int row) {
        CfgSOFilterableItem fi = ((CfgSOFilterableItem)getRowObject(row));
        return fi.getRowAttributes();
    }
    
    
    /*
     * Loads a class by name, turning a missing class into NoClassDefFoundError.
     */
     static Class classForName(String s) {
            try {
                return Class.forName(s);
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                    }
            }


}
