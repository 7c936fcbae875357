/*
 * Sends the entries of the QueryObjects message catalog, read for the default locale's language,
 * to the client as one separator-delimited string, then closes its dialog. onCreate creates the
 * catalog in _nlsCatalog, getSettings adds a leading column separator, and
 * getSettingsFromPropertiesFile flattens the catalog's name/value pairs, so both getters depend on
 * onCreate having set the catalog first.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

public class QueryObjects extends ControllerBase
{
	private CATMessageCatalog	_nlsCatalog;	
	private Locale locale;

    public void onCreate(CATDialog dialog, CATNotification evt, Object obj) 
   {
		WSTrace trc = WSTraceMgr.startMethod(ClassName, ClassName + "::onCreate()");
        trc.println("ObjectAttributes::onCreate()");
        // getting logon token
        EV5Logon.getLogonToken(dialog);
        // The catalog is chosen by language code only, so locales that share a language but differ
        // by country get the same entries.
        locale = Locale.getDefault();
        _nlsCatalog = new CATMessageCatalog ( dialog.getSession().getEnv(), locale.getLanguage() );

		StringBuffer strBffr = new StringBuffer(QueryController.COL_SEPARATOR).append(QueryController.ROW_SEPARATOR);
        // Call the sendMessage to send string to CATIA client through JNI
		CATXMLRenderer.sendMessage(dialog, "QueryResults", ImmersiveServices.getBytes(getSettings(dialog)));
        // pop the stack
        CATDocumentManager.getDocumentManager(dialog).unstack();
        // The message is sent before the dialog is unstacked and destroyed, because sendMessage
        // still needs the live dialog.
        dialog.requestDestruction();
        
        trc.endMethod();
    }

	public String getSettings(CATDialog dialog)
	{
		WSTrace trc = WSTraceMgr.startMethod(ClassName, ClassName + "::getSettings()");
		
		// With separator S and pairs a=1 and b=2, the result is S a S 1 S b S 2 S: one leading
		// separator here, plus one after every name and every value.
		StringBuffer strBffr = new StringBuffer(QueryController.COL_SEPARATOR).append(getSettingsFromPropertiesFile("QueryObjects"));
		String m = strBffr.toString();
        trc.println("Sending  >" + m + "< to CATIA");
        trc.endMethod();
		return m;
	}
	
	public String getSettingsFromPropertiesFile(String fileName)
	{
		WSTrace trc = WSTraceMgr.startMethod(ClassName, ClassName + "::getSettingsFromPropertiesFile()");
		String sResult = "";
		
		// load the named catalog from the message catalog
		Properties pool = _nlsCatalog.getCatalog(fileName);
		// Properties enumerates its names in no fixed order, so the order of the pairs in the
		// output can vary.
		Enumeration em = pool.propertyNames();
		StringBuffer strBffr = new StringBuffer("");
		trc.println("Loading Properties file....");
		while (em.hasMoreElements()) {
			String entryName = (String) em.nextElement();
			// If a name has no value, the name itself is sent as its value.
			String entryValue = pool.getProperty(entryName, entryName);
			trc.println("\t" + entryName + " = " + entryValue);

			strBffr.append(entryName);
			strBffr.append(QueryController.COL_SEPARATOR);
			strBffr.append(entryValue);
			strBffr.append(QueryController.COL_SEPARATOR);
		}
		sResult = strBffr.toString();
		trc.endMethod();
		return sResult;
	}

}
