package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Controller that runs the CATDMUQuery command once on creation, sends the result to the dialog,
 * then closes the dialog.
 */
public class DMUQuery extends ControllerBase
{
	//********************************************************************
	// PROPERTIES
	//********************************************************************
	private CATDialog _dialog = null;
	private String _uuid = null;
	private ENOVILogonToken _token = null;
	private ENOVIDataObject _dataObj = null;
	private String command;


	//********************************************************************
	// API
	//********************************************************************
	/** 
	 * API -- onCreate
	 */
	public void onCreate(CATDialog iDialog, CATNotification iEvent, Object iData)
	{
		final String sMethodName = "onCreate()";
		WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName+"::"+sMethodName);		
		//
		// Save dialog
		//
		_dialog = iDialog;
		//
		// Retrieve Security Token
		//
		_token = EV5Logon.getLogonToken(_dialog);
		// With no logon token no command can be created, so the method returns early and the
		// dialog is neither unstacked nor destroyed.
		if ( _token == null )
		{
			final String msg = "ERROR: Token is null!";
			trace.println(msg);
			trace.endMethod();
			return;
		}

		//
		// Initialize the command name
		//
		init();
		//
		// Finally, we are ready to invoke the command
		//
		execute();
		
		//
		// unstack any dialogs that have been pushed by this dialog.
		//
		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(iDialog);
		// Pops any dialogs this one stacked before it asks for its own destruction.
		docMgr.unstack();
		//
		// close and destruct ourselves
		// 
		iDialog.requestDestruction();

		trace.endMethod();
		
		return;
	}

	/**
	 * API -- onClose
	 */
	public void onClose(CATDialog iDialog, CATNotification iEvent, Object iData)
	{
		final String sMethodName = "onClose()";
		WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName+"::"+sMethodName);
		
		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(iDialog);
		docMgr.unstack();
		
		trace.endMethod();
		
		return;
	}
	//********************************************************************
	// Static Member functions
	//********************************************************************

	public static String treatDates(String filter, ENOVIType type) {

		WSTrace trace = WSTraceMgr.startMethod("DMUQuery", "DMUQuery::treatDates()");
		long lValDate = 0;
		StringBuffer treatedfilter = new StringBuffer();
		String attributeName = "";
		String attributeValue = "";
		boolean bDate = false;
		ENOVIAttribute enoviAttribute = null;

		// A null or blank filter yields an empty string, so no filter criteria are sent.
		if(filter!=null && filter.trim().length() > 0){
			// The filter has the form name1=value1;name2=value2 and each pair is rebuilt in the
			// same form, each followed by ';'.
			StringTokenizer filters = new StringTokenizer(filter, ";");
			while (filters.hasMoreTokens()) {
				String oneQueriedAttributeAndValue = filters.nextToken();
				StringTokenizer oneQueriedAttrTknzr = new StringTokenizer(oneQueriedAttributeAndValue, "=");
					// Each pair must contain both a name and a value; a pair with no '=' or an
					// empty value makes nextToken throw NoSuchElementException.
					attributeName = oneQueriedAttrTknzr.nextToken();
					attributeValue = oneQueriedAttrTknzr.nextToken();
				treatedfilter.append(attributeName);
				treatedfilter.append("=");
				// The type must not be null here. A name the type does not know keeps its value
				// as typed.
				enoviAttribute = type.getAttribute(attributeName);
				bDate = DMUQuery.isDate(enoviAttribute);
				if ( bDate ) {
					// Date values are replaced by seconds since the epoch, so the result contains
					// a number and not the typed text.
					lValDate = DMUQuery.getDateValue(attributeValue);
					treatedfilter.append(lValDate);
				}
				else if ( enoviAttribute == null ) {
					treatedfilter.append(attributeValue);
				}
				else {
					// Non-date values are passed through the attribute's own conversion to its
					// internal form.
					trace.println("Internal value for "+attributeName+" ["+attributeValue+"] = "+enoviAttribute.getInternalValue(attributeValue));
					treatedfilter.append(enoviAttribute.getInternalValue(attributeValue));
				}
				treatedfilter.append(";");
			} // end while(filters.hasMoreTokens())
		} // end if(filter!=null...

		trace.endMethod();
		return treatedfilter.toString();
	} // end method treatDates
	
	/**
	 * Returns true only when the named attribute exists on the type and has DATE_TYPE; an unknown
	 * name gives false.
	 */
	public static boolean isDate(String attribute, ENOVIType type){
		WSTrace trace = WSTraceMgr.startMethod("DMUQuery", "DMUQuery::isDate()");
		boolean bDate = false;
		
		ENOVIAttribute enoviAttrib = type.getAttribute(attribute);
		if(enoviAttrib!=null){
			if(ENOVAttributeType.DATE_TYPE==enoviAttrib.getType())
				bDate = true;
		}
		trace.println(attribute+" is a date : "+bDate);
		
		trace.endMethod();
		return bDate;
	}

	/**
	 * A null attribute gives false, and the trace then prints "null is a date : false".
	 */
	public static boolean isDate(ENOVIAttribute enoviAttrib){
		WSTrace trace = WSTraceMgr.startMethod("DMUQuery", "DMUQuery::isDate()");
		boolean bDate = false;

		if(enoviAttrib!=null){
			if(ENOVAttributeType.DATE_TYPE==enoviAttrib.getType())
				bDate = true;
		}
		trace.println((enoviAttrib != null ? enoviAttrib.getName() : null)+" is a date : "+bDate);

		trace.endMethod();
		return bDate;
	}

	public static long getDateValue(String strDate){
			WSTrace trace = WSTraceMgr.startMethod("DMUQuery", "DMUQuery::getDateValue()");
            Date sDate = null;
            try
            {
                // Style 2 is DateFormat.MEDIUM in the default locale, so the accepted text depends
                // on the server locale.
                sDate = DateFormat.getDateInstance(2).parse(strDate);
            }
            catch(ParseException e)
            {
            	trace.println(e.toString());
            }
            // When parsing fails, sDate stays null and this line throws NullPointerException after
            // the trace.
            long lDate = sDate.getTime();
            trace.endMethod();
            // Milliseconds are divided down to whole seconds; for example 1500000 ms gives 1500.
            return lDate / 1000L;
	}

	//********************************************************************
	// IMPLEMENTATION
	//********************************************************************

	public void init()
	{
		final String sMethodName = "init()";
		WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName+"::"+sMethodName);
		
			command = "CATDMUQuery";
		
		trace.endMethod();
		
		return;
	}
	
	/**
	 * Execute the DMU query
	 */
	public void execute()
	{
		final String sMethodName = "execute()";
		WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName+"::"+sMethodName);
		//
		// Instantiate session dependant DMU query command
		// 
		ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(command, _token);
		// 
		// Set parameters for the command 
		//
		setCommandParams(cmd);
		//
		// Invoke the command (at last!)
		//
		long lTime1 = System.currentTimeMillis();
		// The elapsed times traced before and after this call separate server execution from
		// result processing.
		boolean bReturn = cmd.execute();
		long lTime2 = System.currentTimeMillis();
		long time = lTime2 - lTime1;
		trace.println("-------- Elapsed time for server cmd execution = "+time+" ms.");
		//
		// Process command results (error check, etc.)
		// 
		processResults(bReturn, cmd);
		
		long lTime3 = System.currentTimeMillis();
		long time2 = lTime3 - lTime2;
		trace.println("-------- Elapsed time for processing results = "+time2+" ms.");
		
		trace.endMethod();
		return;
	}
	
	/**
	 * Set the parameters on the command object.
	 * @param cmd the command object
	 */
	public void setCommandParams(ENOVIClientCommand cmd)
	{
		final String sMethodName = "setCommandParams()";
		WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName+"::"+sMethodName);
		//
		// Retrieve parameters from the document: PRC uuid, then an optional attribute filter
		//
		String document = CATDocumentManager.getDocument(_dialog);
		// The dialog document is "<PRC uuid>&<optional filter>"; the first token is mandatory.
		StringTokenizer tokens = new StringTokenizer(document,"&");
		String strPRC = tokens.nextToken();
		// Retrieve document value
		trace.println("Invoking <"+command+"> with following parameters:");
		trace.println("\tPRC Uuid \t<"+strPRC+">");
		// Set command parameters
		cmd.setParameter("PRC", strPRC);

		if(tokens.hasMoreTokens()){
			// Retrieve document value
			String filter = tokens.nextToken();
			trace.println("\tAttributeFilter\t<"+filter+">");

			// Format : attribute1=value1;attribute2=value2
			// The wildcard '*' is translated to '%'
			String strTmp = filter.replace('*', '%');
			
			String strType = "PartInstance";

			ENOVIType enoviType = ENOVTypeFactory.getTypeEngine(_token).getType(strType, ENOVTypeMask.QUERY_MASK);

			// Only a trace line is written here; a null type still reaches treatDates and
			// getModelerName below.
			if(enoviType == null)
				trace.println("Type "+strType+" not found.");

			cmd.setParameter("Filter", treatDates(strTmp, enoviType));
			// The translated line shows the text before date and internal-value conversion, not
			// the value actually sent.
			trace.println("\t  translated to <"+strTmp+">");

			cmd.setParameter("Domain", enoviType.getModelerName());
			trace.println(" Domain ="+enoviType.getModelerName());
		}
		trace.endMethod();
		return;
	}
	
	/**
     * Process the results of the command. Evaluate the result code and send
     * the results (or the error message) to the dialog.
     * @param iResultCode result code of the execution of the command.
     * @param iCmd the command object.
     */
	public void processResults(boolean iResultCode, ENOVIClientCommand iCmd)
	{
		String sTmp = "";
		String sEmpty=" ";
		byte[] bArrayStr = sEmpty.getBytes();
		
		final String sMethodName = "processResults()";
		WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName+"::"+sMethodName);
		// 
		// Log result code
		//
		trace.println("Command returned " + iResultCode);
		//
		// Evaluate result code and process the result accordingly.
		//
		if (iResultCode == false )
		{
			sTmp = ImmersiveServices.processResultsForError(iResultCode, iCmd);
			bArrayStr = sTmp.getBytes();
		}
		else
		{
			bArrayStr = bldStringFromResult(iCmd);
		}
		String logRsltsStr = new String(bArrayStr);
		trace.println("#### DMU Query Results ["+logRsltsStr.length()+"] {#####");
		// The result text is printed twice when tracing is disabled and once otherwise.
		if(!trace.isEnabled()){
		trace.println(logRsltsStr);
		}
		trace.println(logRsltsStr);
		trace.println("#### DMU Query Results }#####");
		//
		// send the results stream to the webpage
		//
		CATXMLRenderer.sendMessage(_dialog, "DMUQuery", bArrayStr);
		
		trace.endMethod();
		return;
	}
	
	/**
	 * This method exists to retrieve the results of the Command execution
	 * as CSV data.
	 * 
	 * @return results of the query.
	 */
	byte[] bldStringFromResult(ENOVIClientCommand iCmd)
	{
		final String sMethodName = "bldStringFromResult()";
		WSTrace trace = WSTraceMgr.startMethod(ClassName,ClassName+"::"+sMethodName);
	
		// The default single space means an empty result never sends zero bytes.
		byte[] bArray = " ".getBytes();

		ENOVIDataObject[] objVect = iCmd.getObjectResults("Result");

		int len = objVect.length;
		trace.println(len + " results returned for query." );
		if (len > 0 )
		{
			bArray = QueryController.getCSVResults(objVect, _token);
		}
	
	trace.endMethod();
	return bArray;
}

}
