/*
 * Accepts an edit only in its own column, and only if the text is empty or parses as an int;
 * otherwise it sends the localized integer message.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.util.CommonSupport;

public class CellIntegerVerifier extends DataVerifier {

	private final String strCellIntMess = VpmLanguage.vpm_messagesRB.getString("cell_int_mess");

	public CellIntegerVerifier(int anInt) {
		myColumn = anInt;
	}

	public boolean canSetValueAt(Object val, int row, int col) {

		if (col != myColumn) // not my column
			return false;
		if (val.toString().equals(""))
			return true;

		try {
			// Parsing is the whole test: "12" passes, while "1.5" or a number beyond int range
			// throws NumberFormatException.
			new Integer(val.toString()).intValue();
			return true;
		} catch (java.lang.NumberFormatException nfe) {
			CommonSupport.sendNonAckMessage(0, strCellIntMess);
			return false;
		}
	}

}
