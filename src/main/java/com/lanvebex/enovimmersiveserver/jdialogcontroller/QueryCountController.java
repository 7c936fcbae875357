package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;
import java.io.OutputStreamWriter;

/* Queries for object instances matching a pre-condition.
*  Input: object name and pre-condition
*  Return: number of matching object instances
*/

public class QueryCountController extends CATServlet{
	
	private static final String TRACE_NAME = "JDialogWintopDemo.QueryCountController";
	public CATDialogBox _box;
	// Main Frame for cleanup 
	public CATFrame _mainFrame;

	private String _predicate; // Predicate string
	private String _objectType = null; // Object type string
	private String _document; // Document string
	private CATDialog _dialog;
	private CATSession _session;
	private String sNoun = "";

	private ENOVILogonToken _token;
	private ENOVIType _eType;
	/***************************************************************
	 * a simple constructor
	 **************************************************************/
	public QueryCountController() {
	}

	/***************************************************************
	 * the main processing method
	 **************************************************************/
	public void request(String document, CATSession session,
		CATServletRequest request) throws IOException {

		WSTrace trc = WSTraceMgr.startMethod(TRACE_NAME, "QueryCountController::onCreate()");
		
		// The logon token is read from the session property "EV5.LogonToken"; without it the
		// request is refused with 403 before any output is written.
		_token = (ENOVILogonToken) session.getProperty("EV5.LogonToken");
		_session = session;
		
		if (_token == null) {
			request.sendError(403);
			trc.endMethod();
			return;
		}

		java.io.Writer writer = new OutputStreamWriter(request.getOutput(),
				"UTF8");
		// The path arrives with a leading '/', so it is dropped here; an empty document string
		// would make substring(1) throw.
		_document = document.substring(1); // strip the beginning '/'
		String response = onCreate2();
		// The content length is the UTF-8 byte count of the response, not its character count, so
		// it matches what the writer sends.
		int nContentLength = response.getBytes("UTF8").length;
		request.setContentLength(nContentLength);

		// The flush is needed because the writer is never closed here; without it buffered text
		// may not reach the output.
		StreamResult(response, writer);
		writer.flush();
		trc.endMethod();
	}

	/************************************************************************
	 * runs the count query for the current document string and returns
	 * the result as a simple string
	 * Input: simple string query in the format of:
	 *        PART or PART;name=ap09
	 * Output: string containing the number of results matching the pre-condition,
	 *         or an error message
	 ***********************************************************************/

	public String onCreate2() {

		WSTrace trc = WSTraceMgr.startMethod(TRACE_NAME,"QueryCountController::onCreate()");
        String m = null;
        try {
        	
			trc.println("QueryCountController: IN onCreate2(), the tracing works!");
            trc.println("IN: onCreate2()");
            // A ';' is taken as the type/predicate split only when it comes before any '='. For
            // example, "PART;name=ap09" gives type "PART" and predicate "name=ap09".
            int ind = _document.indexOf(';');
            int ind1 = _document.indexOf('=');
            // When there is no separating ';', as with "PART", the whole document is the type and
            // there is no predicate.
            if (ind > -1 && (ind1 == -1 || ind < ind1)){
            	_objectType = _document.substring(0, ind);
            	_predicate = _document.substring(ind + 1, _document.length());
            } else if (ind == -1) {
            	_objectType = _document;
            	_predicate = "";
            }
				QueryController qec = new QueryController(_objectType, _predicate, _token);
				int count = qec.getCountResults();
				// The query reports failure through _error instead of throwing. The error is
				// cleared after it is copied so it is not reported twice.
				if (qec._error == null) {
					trc.println("The result count is: " + count);
					m = new String();
					m = String.valueOf(count);
					if (!m.equals("")){
						trc.println("Sending the message to CATIA: " + m);
					} else {
						m = "Unknown ERROR occurred while processing query count !!!";
						trc.println("Sending the message to CATIA: " + m);
					}
				} else {
					m = qec._error;
					qec._error = null;
					trc.println("Sending the message to CATIA: " + m);
				}
			} catch (ENOVWebException ew) {
				String[] m2 = ew.getMessages();
				if (m2 == null) {
					trc.printError("No messages");
					trc.printError(ew);
					m = "Unknown ERROR occurred while processing query count !!!";
				} else {
					// Only the first message of the exception is returned, and an empty first
					// message is replaced by the generic error text.
					m = m2[0];
					if (m.equals("")){
						m = "Unknown ERROR occurred while processing query count !!!";
					}
				}
			}finally {
				trc.endMethod();
			}
			return m;
	}
	
	/************************************************************************
	 * routine called when CATIA client CreateQueryCount() is invoked
	 * passes back an error or a single string indicating the count
	 * Note: there is no paging in this method
	 * Input: 
	 *        object name;field1=value1;field2=value2...
	 ***********************************************************************/

	public void onCreate(CATDialog dialog, CATNotification evt, Object obj) {
		WSTrace trc = WSTraceMgr.startMethod(TRACE_NAME, "QueryController::onCreate()");
		try {
			trc.println("QueryCountController: IN onCreate(), the tracing works!");
			trc.println("IN: onCreate()");
			// get our document string
			_document = CATDocumentManager.getDocument(dialog);

			// This traces the predicate field, which still holds the previous call's value at this
			// point, not the new document.
			trc.println("Full Input: " + _predicate);

			// Query and reply happen only on the first call for this controller; later calls with
			// a dialog already set just unstack and destroy it.
			if (_dialog == null) {
				_dialog = dialog;
				_session = _dialog.getSession();
				ENOVILogonToken iLoginT = EV5Logon.getLogonToken(_dialog);
				if (iLoginT == null) {
					trc.println("No logon token - returning no data.");
					// With no token, the logon document is activated and no query is run.
					CATDocumentManager.getDocumentManager(dialog).activate(
						"EV5Logon", "");
					return;
				} else {
					trc.println("Token is OK, proceed with query");
				}
				_token = iLoginT;
				// parse the document: object type before ';', predicate after it

				int ind = _document.indexOf(';');
				int ind1 = _document.indexOf('=');

				// check for predicates
				if (ind > -1 && (ind1 == -1 || ind < ind1)) {
					_objectType = _document.substring(0, ind);
					_predicate = _document.substring(ind + 1, _document
							.length());
				} else if (ind == -1) {
					_objectType = _document;
					_predicate = "";
				}

				trc.println("Object Type: " + _objectType);
				trc.println("Input Predicate: " + _predicate);

				trc.println("Invoking the query call...");
				QueryController qec = new QueryController(_objectType, _predicate, iLoginT);
				
				int count = qec.getCountResults();
				byte[] msgbyte = null; 
				
				if (qec._error == null) {
					trc.println("The result count is: " + count);
					String m = new String();
					// our result count is passed back through a string
					m = String.valueOf(count);
					
					// Call the sendMessage to send string to CATIA client
					// through JNI
					msgbyte = ImmersiveServices.getBytes(m);
					trc.println("Sending the message to CATIA: " + m);
					
				} else {
					msgbyte = ImmersiveServices.getBytes(qec._error);
					qec._error = null;
				}
				
				// Either the count or the error text is sent under the same "QueryCountResults"
				// message name.
				CATXMLRenderer.sendMessage(_dialog,
						"QueryCountResults", msgbyte);
				
			}

			// pop the stack
			CATDocumentManager.getDocumentManager(_dialog).unstack();

			_dialog.requestDestruction();

		} catch (ENOVWebException ew) {
			// A business error with a non-empty first message goes to the client as
			// "LockBaseError". A null or empty message is only traced, and the client gets no
			// reply.
			String[] m = ew.getMessages();
			if (m == null) {
				trc.printError("No messages");
				trc.printError(ew);
			} else {
				String msg = m[0];
				if (!msg.equals("")) {
					byte[] msgbyte =null;
					msgbyte = ImmersiveServices.getBytes(msg);
					CATXMLRenderer.sendMessage(_dialog,
							"LockBaseError", msgbyte);
				}
			}
			// pop the stack
			CATDocumentManager.getDocumentManager(_dialog).unstack();

			_dialog.requestDestruction();
		}finally {
			trc.endMethod();
		}	
	}

	// onOK will pop our stack and push a new one
	public void onOK(CATDialog dialog, CATNotification evt, Object obj) {
		// The current document is popped first, then "Query" is stacked with the same document
		// string, so the query is reopened with the same input.
		CATDocumentManager.getDocumentManager(dialog).unstack();

		CATDocumentManager.getDocumentManager(dialog).stack("Query",
				_document);
	}

	// onCancel will pop our stack
	public void onCancel(CATDialog dialog, CATNotification evt, Object obj) {
				// This unstacks through _box, not through the dialog passed in.
				CATDocumentManager.getDocumentManager(_box).unstack();
	}

	void StreamResult(String sResult, java.io.Writer writer)
			throws IOException {
		WSTrace trc = WSTraceMgr.startMethod(TRACE_NAME,
				"QueryCountController::StreamResult()");
		// A null or empty result writes nothing, which agrees with a content length of 0.
		if (sResult != null && sResult.length() > 0)
			writer.write(sResult);

		trc.endMethod();
	}

}
