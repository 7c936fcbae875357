/*
 * Answers a client request for the ActionDocs of a product instance: it reads one line with a
 * physical ID and an optional DC2-separated "getTypeAndID" flag, runs the VPMNAV_GetActions
 * command with the session's logon token, translates titles and date values in the result, and
 * streams it back as UTF-8. request calls getInput, execute, translateResult (through execute) and
 * StreamResult in that order. getInput sets getTypeAndId, execute sets retrievedTypeAndId, and
 * translateResult reads both, so these instance fields carry state between steps of one call. Any
 * exception is answered with a catalog error message via SendError.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Returns the ActionDocs (metadata) available to the Immersive Client, for the specified Product
 * instance (physical ID sent as input).
 */
public class GetActionsService extends CATServlet {

	protected static final String TRACE_NAME = "ImmersiveLCAServer";

	private ENOVILogonToken _token;

	private CATSession _session = null;

	private static final String CMD = "VPMNAV_GetActions";

	private CATMessageCatalog _msgCatalog = null;

	private Locale _locale = Locale.getDefault();

	/**
	 * COL_DELIMITER separates columns within a row and ROW_DELIMITER separates rows, both in the
	 * command result and in the rebuilt output.
	 */
	private static final String COL_DELIMITER = String.valueOf((char) 17); // DC1	
	
	private static final String ROW_DELIMITER = String.valueOf((char) 18); // DC2
	
	// Flag to indicate whether to get the type and id
	private boolean getTypeAndId = false; 
	
	// Flag to indicate whether the type and id was retrieved
	private boolean retrievedTypeAndId = false; 
	
	/**
	 * @param name
	 *            ('get actions' name command)
	 * @param session
	 *            (client session)
	 * @param request
	 *            (request input stream)
	 * @exception IOException
	 */
	public void request(String name, CATSession session,
			CATServletRequest request) throws IOException {

		WSTrace m_pt = WSTraceMgr.startMethod(TRACE_NAME,
				"GetActionsService::request()");

		try {
			_token = (ENOVILogonToken) session.getProperty("EV5.LogonToken");
			_session = session;
			// Both flags are instance fields that persist on the servlet, so they are cleared
			// here; otherwise a flag from an earlier request would change this request's command
			// parameters and result layout.
			getTypeAndId = retrievedTypeAndId = false;
			_msgCatalog = new CATMessageCatalog(_session.getEnv(), Locale.getDefault().getLanguage());
           
			// Without a logon token in the session, the client gets a bare 403 and no command is
			// run; the finally block still ends the trace.
			if (_token == null) {
				request.sendError(403);
				return;
			}

			/*
			 * Retrieve the global document physical ID as input.
			 */
			String uuid = getInput(request);
			Writer output = new OutputStreamWriter(request.getOutput(), "UTF8");

			String result = execute(uuid);
			// The content length is the UTF-8 byte count, not the character count (a two-byte
			// character such as "é" counts 2), and it is set before any body is written.
			request.setContentLength(result.getBytes("UTF8").length);
			StreamResult(result, output);
			output.flush();
		} catch (Exception e) {
		    // Any exception from reading, executing, translating or writing ends up here, so the
		    // client receives the ErrorGetActions message instead of a partial body.
		    SendError(request);
			return;
		} finally {
			m_pt.endMethod();
		}
	}

    /**
     * Sends error message to the Immersive Client in the case of exception.
     * @param request (request input stream)
     */
    private void SendError(CATServletRequest request) {
    	
        WSTrace pt = WSTraceMgr.startMethod(TRACE_NAME,
                "GetActionsService::getInput()");
        
        try {
            Writer output = new OutputStreamWriter(request.getOutput(), "UTF8");
            // The catalog text is wrapped by ImmersiveServices into the error XML; an IOException
            // while sending it is only traced and not rethrown.
            String errorMessage = ImmersiveServices.getErrorMessageXML(new String[] {_msgCatalog.get("ImmersiveLCAServer", "ErrorGetActions")});
            request.setContentLength(errorMessage.getBytes("UTF8").length);
            StreamResult(errorMessage, output);
            output.flush();
        }
        catch (IOException e) {
            pt.println("Encounter IOException trying to stream error message.");
        }
        finally {
            pt.endMethod();
        }
    }

	/**
	 * Retrieve the command's input stream.
	 * 
	 * @return String corresponding to the content of the input stream.
	 * @exception IOException
	 */
	private String getInput(CATServletRequest request) throws IOException {

		WSTrace pt = WSTraceMgr.startMethod(TRACE_NAME,
				"GetActionsService::getInput()");
		String input = null;
		try {
			InputStreamReader input_stream = new InputStreamReader(request
					.getInput(), "UTF8");
			BufferedReader input_buffer = new BufferedReader(input_stream);
			// Only the first line of the request body is read.
			input = input_buffer.readLine();
			pt.println("Input request: " + input);
			// The line is split on DC2. With one token the whole line is kept as the ID. For
			// "U1<DC2>getTypeAndID", input becomes "U1" and getTypeAndId becomes true; any later
			// token other than "getTypeAndID" is ignored.
			StringTokenizer tok = new StringTokenizer(input, String.valueOf((char) 18));
			if(tok.countTokens() > 1){
				String strGIUUID = "";
				String strNull = "";
				int count = 0;
				while (tok.hasMoreTokens()) {
					switch (count) {
						case 0:
							strGIUUID = tok.nextToken();
							break;
						default:
							if (tok.nextToken().equals("getTypeAndID"))
								getTypeAndId = true;
							break;
					}
					count += 1;
				}
				input = strGIUUID;
			}
		} catch (IOException e) {
			pt.println("ERROR: IOException while reading input stream!");
			throw e;
		} finally {
			pt.endMethod();
		}
		return input;
	}

	/**
	 * Recover the list of ActionDocs available to the Immersive Client.
	 * 
	 * @param uuid
	 *            physical ID of the global document (i.e extension).
	 * @return String which represents the ActionDocs available, or the
	 *         error message if the command failed.
	 * @exception Exception
	 */
	public String execute(String uuid) throws Exception {

		WSTrace m_pt = WSTraceMgr.startMethod(TRACE_NAME,
				"GetActionsService::execute()");

		String result = "";
		try {
			ENOVIClientCommand clientCommand = ENOVCommandFactory
					.createClientCommand(CMD, _token);
			clientCommand.setParameter("uuid", uuid);
			if (getTypeAndId)
				clientCommand.setParameter("getTypeAndID", true);
			
			boolean bResult = clientCommand.execute();

			if (!bResult) {
				result = ImmersiveServices.processResultsForError(
						bResult, clientCommand);
				// An empty error text is turned into an exception so that request answers with the
				// catalog error message rather than an empty body.
				if (result.length() <= 0) {
					throw new Exception();
				}
			} else {
				if (getTypeAndId){
					String strReturn = clientCommand.getStringResult("typeAndIDSent");
					// The extra type-and-ID row is expected only when the command reports "1" in
					// typeAndIDSent; this flag, not the client's request, decides the layout
					// translateResult parses.
					if (strReturn != null && strReturn.equals("1"))
						retrievedTypeAndId = true;
				}
				result = clientCommand.getStringResult("result");
				if (result != null && result.trim().length() > 0)
					result = translateResult(result);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			m_pt.endMethod();
		}
		return result;
	}

	// To translate the result
	private String translateResult(String xmlResult) {
		// Row 0 is copied, with a "retrievedTypeAndId" marker column appended when the flag is
		// set. In row 1 the first column is kept and the rest are translated as titles. Row 2
		// holds one integer type code per column; it is echoed only when the flag is set. Row 3
		// then follows unchanged, and all later rows are data rows translated by column type. At
		// least 3 rows (4 with the flag) are needed, or an index exception reaches request.
		StringBuffer result = new StringBuffer();
		String[] rows = xmlResult.split(ROW_DELIMITER);
		result.append(rows[0]);
		if (retrievedTypeAndId) {
			result.append(COL_DELIMITER);
			result.append("retrievedTypeAndId"); }
		result.append(ROW_DELIMITER);
		String[] columns = rows[1].split(COL_DELIMITER);
		result.append(columns[0]);
		result.append(COL_DELIMITER);
		int i;
		for (i = 1; i < columns.length; i++){
			result.append(translateTitle(columns[i]));
			if (i != columns.length-1)
				result.append(COL_DELIMITER);
		}
			
		result.append(ROW_DELIMITER);
		
		columns = rows[2].split(COL_DELIMITER);
		int[] attrtype = new int[columns.length];
		for (i = 0; i < columns.length; i++){
			if (retrievedTypeAndId){
				result.append(columns[i]);
				if (i != columns.length-1)
					result.append(COL_DELIMITER);
			}
			// attrtype[j] is later indexed by data column, so a data row with more columns than
			// this row raises an exception that reaches request.
			attrtype[i] = Integer.parseInt(columns[i]);
		}
		
		if (retrievedTypeAndId){
			result.append(ROW_DELIMITER);
			columns = rows[3].split(COL_DELIMITER);
			result.append(columns[0]);
			result.append(COL_DELIMITER);
			for (i = 1; i < columns.length; i++){
				result.append(columns[i]);
				if (i != columns.length-1)
					result.append(COL_DELIMITER);
			}
			result.append(ROW_DELIMITER);
		}
			
		// Data rows start at index 3, or at 4 when row 3 holds the type-and-ID row.
		i = 3;
		if (retrievedTypeAndId)
			i += 1;
		
		while (i < rows.length){
			columns = rows[i].split(COL_DELIMITER);
			for (int j = 0; j < columns.length; j++){
				result.append(translateValue(columns[j], attrtype[j]));
				if (j != columns.length-1)
					result.append(COL_DELIMITER);
			}
			result.append(ROW_DELIMITER);
			i++;
		}
		return result.toString();
	}
	
	// To translate the title
	private String translateTitle(String title) {
		// For "A.B.C", key "B.C" is first looked up in catalog "A", then key "C" in catalog "B".
		// Next "C" is tried in ENOVLabelsCommon, and if that also fails, "C" (the last segment,
		// not the original title) is returned.
		String strtitle = title;
		int index = strtitle.indexOf(".");
		
		while (index != -1){
			if (VPMNLSUtils.getExternalValue(strtitle.substring(index+1), strtitle.substring(0, index), _locale) != null)
				return VPMNLSUtils.getExternalValue(strtitle.substring(index+1), strtitle.substring(0, index), _locale);
			strtitle = strtitle.substring(index+1);
			index = strtitle.indexOf(".");
		}
		
		// For ENOV labels
		if (VPMNLSUtils.getExternalValue(strtitle, "ENOVLabelsCommon", _locale) != null)
			return VPMNLSUtils.getExternalValue(strtitle, "ENOVLabelsCommon", _locale);
		
		return strtitle;
	}
	
	// To translate the value
	private String translateValue(String value, int attrtype) {
        // For Date attribute
        if (attrtype == 1) {
            // Type code 1 marks a date stored in seconds; it is multiplied by 1000 for Date's
            // milliseconds, so "86400" becomes one day after the epoch, formatted in MEDIUM style
            // for the default locale. Blank values pass through unchanged, and a non-numeric value
            // throws NumberFormatException up to request.
            if (value.trim().length() > 0) {
                DateFormat dfm = DateFormat.getDateInstance(DateFormat.MEDIUM, _locale);
                Date date = new Date(Long.parseLong(value)*1000);
                return dfm.format(date);
            }
        }
        return value;
	}
	
	/**
	 * Wrap ECBatch results in the WebServices's protocol.
	 * 
	 * @param strResult
	 *            ECBatch results
	 * @param output
	 *            WebServices output stream
	 * @exception IOException
	 */
	private void StreamResult(String strResult, Writer output) throws IOException {

		WSTrace m_pt = WSTraceMgr.startMethod(TRACE_NAME,
				"GetActionsService::StreamResult()");

		// A null or empty result writes nothing, which matches the zero content length already set
		// for an empty string.
		if (strResult != null && strResult.length() > 0) {
			output.write(strResult);
		}
		m_pt.endMethod();
	}

}
