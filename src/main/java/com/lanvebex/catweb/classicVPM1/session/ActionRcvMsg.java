/*
 * Exchanges action settings with a query service. Each method builds a parameter table naming a
 * command and seeds a one-slot String array under "_Result". It runs the table through the PAM
 * "QueryAction" command on "Static_VPM1" and reads back the array stored under "_Result".
 * writeSettings turns that reply into ActionObj entries, while readSettings hands back the raw
 * reply.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Commands Applet<-->Qry
 */

public class ActionRcvMsg {

	private static Trace trace = Trace.getInstance("Action-VPM1");

	// --------------------------------------------------
	// Constructor
	// --------------------------------------------------
	public ActionRcvMsg() {
		trace.println("ActionRcvMsg");
	}

	public ArrayList writeSettings(String[] col) {
		trace.println("ActionRcvMsg::writeSettings");
		ArrayList datas = new ArrayList();

		PAList inputs = new PAList(PAList.STRING, col);
		Hashtable qryParams = new Hashtable();
		Hashtable qryResults = new Hashtable();
		qryParams.put("_Command", "Action_WriteSettings");
		qryParams.put("_ObjectList", inputs);
		qryResults.put("_Result", new String[1]);
		vpmPAMServices.getPAM().executeCommand("QueryAction", "Static_VPM1", qryParams, qryResults);

		// The reply is read back from the same "_Result" key that was seeded before the call and
		// is cast to String[].
		String strReply[] = (String[]) qryResults.get("_Result");

		// Build entries: count, separator, then one line per entry
		if (strReply != null && strReply.length>0) {
			int idx = 0;
			int nbQry = Integer.parseInt(strReply[idx++]);
			// Prefixing a backslash makes split treat the separator as a literal character. For
			// example, reply {"1", "|", "a|b|c|d|e"} gives separ "\\|" and one ActionObj built
			// from a, b, c, d and e.
			String separ = new StringBuffer().append("\\").append(strReply[idx++]).toString();
			trace.println("nbQry=" + nbQry + "/" + strReply.length);
			trace.println("separ=" + separ);

			for (int i = 0; i < nbQry; i++) {
				String data[] = strReply[idx].split(separ);
				if (data != null)
					datas.add(new ActionObj(data[0], data[1], data[2], data[3], data[4]));
				idx++;
			}
		}
		
		return datas;
	}

	/**
	 * 
	 * @return a tab containing values of General Panel
	 */
	public String[] readSettings() {
		trace.println("ActionRcvMsg::readSettings");
		String strreply[] = null;

		Hashtable qryParams = new Hashtable();
		Hashtable qryResults = new Hashtable();
		qryParams.put("_Command", "Action_ReadSettings");
		qryResults.put("_Result", new String[1]);
		vpmPAMServices.getPAM().executeCommand("QueryAction", "Static_VPM1", qryParams, qryResults);

		strreply = (String[]) qryResults.get("_Result");

		// test si erreur
		if (strreply != null && strreply.length > 0 && strreply[0].length() > 0) {
			return strreply;
		}

		trace.println("pb read readSettings");
		return null;
	}

	
}
