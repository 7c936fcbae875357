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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Returns the modifications details of the selected ActionDoc to the Immersive Client.
 */
public class GetActionModsService extends CATServlet {

	protected static final String TRACE_NAME = "ImmersiveLCAServer";

	private ENOVILogonToken _token;

	private CATSession _session = null;

	private static final String CMD = "VPMNAV_GetActionMods";

	private CATMessageCatalog _msgCatalog = null;

	/**
	 * @param name
	 *            ('get actions mods' name command)
	 * @param session
	 *            (client session)
	 * @param request
	 *            (request input stream)
	 * @exception IOException
	 */
	public  void request(String name, CATSession session,
			CATServletRequest request) throws IOException {

		WSTrace m_pt = WSTraceMgr.startMethod(TRACE_NAME,
				"GetActionModsService::request()");

		try {

			// The logon token is read from the session on every call; a missing token ends the
			// request with HTTP 403 before any input is read.
			_token = (ENOVILogonToken) session.getProperty("EV5.LogonToken");
			_session = session;
			// The catalog is built before the token check so that SendError can always look up its
			// message, even on later failures.
			_msgCatalog = new CATMessageCatalog(_session.getEnv(), Locale
					.getDefault().getLanguage());
			if (_token == null) {
				request.sendError(403);
				return;
			}

			/*
			 * Retrieve the Action mods document physical ID as input.
			 */
			String inputreq = getInput(request);
			// The input line is split on character 17 (DC1), so a line with no separator yields a
			// single element and fails the check below.
			String[] newInput = parseInput(inputreq);
			
			// Exactly two ids are required: the first is passed as "action" and the second as
			// "object" in execute, so any other count is rejected before the command runs.
			if(newInput.length != 2) {
			    m_pt.println("ERROR: GetActionmodsService did not get two required uuids.");
		        SendError(request);
		        return;
			}

			// The writer is created only after validation, so a rejected request writes nothing
			// but the error message.
			Writer output = new OutputStreamWriter(request.getOutput(), "UTF8");

			String result = execute(newInput);
			// The content length is set from the UTF-8 byte count, not the character count, so
			// non-ASCII text still gets a matching length.
			request.setContentLength(result.getBytes("UTF8").length);
			StreamResult(result, output);
			output.flush();
		} catch (Exception e) {
			// Any failure, including an exception thrown by execute when no error text is
			// available, is answered with the catalog error message instead of being propagated.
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
                "GetActionModsService::getInput()");
        
        try {
            Writer output = new OutputStreamWriter(request.getOutput(), "UTF8");
            // The error body comes from the message catalog entry "ErrorGetActionMods", wrapped as
            // XML by ImmersiveServices.
            String errorMessage = ImmersiveServices.getErrorMessageXML(new String[] {_msgCatalog.get("ImmersiveLCAServer", "ErrorGetActionMods")});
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
				"GetActionModsService::getInput()");
		String input = null;
		try {
			InputStreamReader input_stream = new InputStreamReader(request
					.getInput(), "UTF8");
			BufferedReader input_buffer = new BufferedReader(input_stream);
			// Only the first line of the body is read; anything after the first line break is
			// ignored.
			input = input_buffer.readLine();
			pt.println("Input request: " + input);
		} catch (IOException e) {
			pt.println("ERROR: IOException while reading input stream!");
			throw e;
		} finally {
			pt.endMethod();
		}
		return input;
	}

	/**
	 * Parses the request input.
	 * 
	 * @param inputreq
	 *            incoming request input.
	 * @return the input as array of Strings.
	 */
	private String[] parseInput(String inputreq) {

		WSTrace pt = WSTraceMgr.startMethod(TRACE_NAME,
				"GetActionModsService::processInput()");

		/* Use of vector since the no. of actiondocs may vary */
		Vector requestUuids = new Vector(2);

		// StringTokenizer drops empty tokens, so leading, trailing or doubled separators do not
		// produce empty ids. A null input line makes this constructor throw, which request answers
		// with the error message.
		StringTokenizer tok = new StringTokenizer(inputreq, String.valueOf((char) 17));
		String currToken = "";
		while (tok.hasMoreTokens()) {
			currToken = tok.nextToken();
			pt.println("Input param: " + currToken);
			requestUuids.addElement(currToken);
		}

		pt.endMethod();
		return (String[]) requestUuids.toArray(new String[requestUuids.size()]);
	}

	/**
	 * Execute the request and retrieve the results from the EC batch.
	 * 
	 * @param actionUuid
	 *            physical IDs of the Action document and of the object
	 * @return String which represents the Action mod(s) available, or the
	 *         error message if the command failed.
	 * @exception Exception
	 */
	public String execute(String[] actionUuid) throws Exception {

		WSTrace m_pt = WSTraceMgr.startMethod(TRACE_NAME,
				"GetActionModsService::execute()");

		String result = "";
		try {
			ENOVIClientCommand clientCommand = ENOVCommandFactory
					.createClientCommand(CMD, _token);
			clientCommand.setParameter("action", actionUuid[0]);
			clientCommand.setParameter("object", actionUuid[1]);

			boolean bResult = clientCommand.execute();

			if (!bResult) {
				result = ImmersiveServices.processResultsForError(
						bResult, clientCommand);
				// A failed command with no error text is turned into an exception so the caller
				// sends the generic error message instead of an empty body.
				if (result.length() <= 0) {
					throw new Exception();
				}
			} else {
				// A successful command may return null here; getBytes in request would then throw
				// and the client gets the error message.
				result = clientCommand.getStringResult("result");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			m_pt.endMethod();
		}
		return result;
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
	void StreamResult(String strResult, Writer output) throws IOException {

		WSTrace m_pt = WSTraceMgr.startMethod(TRACE_NAME,
				"GetActionModsService::StreamResult()");

		// Null or empty results write nothing, so the body stays empty.
		if (strResult != null && strResult.length() > 0) {
			output.write(strResult);

		}
		m_pt.endMethod();
	}
}
