/*
 * Reads one named result of an executed client command as text: byte arrays are decoded as UTF-8,
 * and any other non-null value goes through toString.
 */
package com.lanvebex.enovimmersiveserver.jdialogutil;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class CommandServices {

	public CommandServices() {
	}

	public static String getStringResultValue(ENOVIClientCommand cmd, String resultName) {

		Object obj = cmd.getObjectResult(resultName);
		String resultValue = null;
		// A null result and a failed decode both give null.
		if (obj instanceof byte[]) {
			try {
				resultValue = new String((byte[]) obj, "UTF8");
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		else if (obj != null) {
			resultValue = obj.toString();
		}
		return resultValue;
	}
}
