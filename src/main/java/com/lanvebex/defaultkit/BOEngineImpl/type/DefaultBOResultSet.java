package com.lanvebex.defaultkit.BOEngineImpl.type;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOResultSet;

import java.util.Vector;

/**
 * It's a very simple BOResultSet Implementation which register the set like a vector of object arrays
 */
public class DefaultBOResultSet implements BOResultSet {
	
	/**
	 * vector of object arrays
	 */
	Vector set_lines = null;
	
	/**
	 * cursor of the resultSet (set at -1 on the beggining : not even on 
	 * the first row).
	 */
	int cursor = -1;

	/** 
	 * creates an resultSet vector at 0 size
	 */
	public DefaultBOResultSet() {
		set_lines = new Vector(0);
	}

	/**
	 * creates an resultSet vector at the requested size
	 */
	public DefaultBOResultSet(int size) {
		set_lines = new Vector(size);
	}	
	
	/**
	 * return the array at the cursor position.
	 */
	public Object getRow() {
		return set_lines.elementAt(cursor);
	}

	/**
	 * add a new array to the ResulSet at its end.
	 */
	public void addLine(Object[] line) {
		set_lines.addElement(line);
		
	}

	/**
	 * return the StringValue at the requested index of the current
	 * array.
	 */
	public String getStringValue(int index) {
		Object[] ligne = (Object[]) set_lines.elementAt(cursor);
		if(ligne == null)  return null;
		// An index past the row's length yields null rather than an exception.
		if(ligne.length <= index) return null;
		return (ligne[index] == null) ? null : ligne[index].toString();
	}

	/**
	 * set the cursor to the requested index
	 * if this position is just over the end of the resultset,
	 * it doesn't move the position. It returns false in this case.
	 */
	public boolean fetch(int i) {
		// Only indexes at or past the row count are refused, and then the cursor stays where it
		// was.
		if(i >= set_lines.size()) return false;
		cursor = i;
		return true;
	}

	/**
	 * set the cursor to the next position and returns true.
	 * if this index is over the end of the resultset or stay at the current
	 * position and return false.
	 */
	public boolean next() {
		// Returns false and leaves the cursor on the last row. On an empty set cursor+1 is 0, so
		// the first call already returns false.
		if(cursor+1 == set_lines.size()) return false;
		cursor++;
		return true;
	}

	/**
	 * resets the position to -1 (on the beggining).
	 */
	public void resetPosition() {
		cursor = -1;
	}

	public int getRowCount() {
		return (set_lines == null)?0:set_lines.size();
	}

}
