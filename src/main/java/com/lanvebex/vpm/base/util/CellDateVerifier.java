/*
 * Checks edits to one table column as dates. An empty value is accepted. Any other text must parse
 * with the format object from VpmUtilities.getDateTimeFormatObject.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.util.CommonSupport;

public class CellDateVerifier extends DataVerifier {

	private final String dateMess = VpmLanguage.vpm_messagesRB.getString("cell_date_mess");

	public CellDateVerifier(int anInt) {
		myColumn = anInt;
	}

	public boolean canSetValueAt(Object val, int row, int col) {

		if (col != myColumn)
			return false;
		if (val.toString().equals(""))
			return true;

		String dateMessage = "";
		// A failed parse sends the message with the expected pattern appended in quotes, and the
		// value is rejected.
		if (VpmUtilities.parseDate(val.toString(), VpmUtilities.getDateTimeFormatObject()) == null) {
			dateMessage = dateMess +
					" : \" " +
					VpmUtilities.getDateFormat(VpmUtilities.getDateTimeFormatObject()) +
					" \"";
			CommonSupport.sendNonAckMessage(0, dateMessage);
			return false;
		} else {
			return true;
		}
	}

}
