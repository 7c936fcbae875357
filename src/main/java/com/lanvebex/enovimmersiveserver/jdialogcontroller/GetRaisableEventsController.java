package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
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
 *-----------------------------------------------------------------------------
 *
 *	Controller Class to serve GetRaisableEventsController services
 *
 *
 *-----------------------------------------------------------------------------
 */
public class GetRaisableEventsController extends CATServlet
{

	/* trace */
	protected static final String ClassName = "GetRaisableEvents";

	/* optional trace module */
	protected static final String TRACE_NAME = "ImmersiveLCAServer";
	/* log on token */
	protected ENOVILogonToken _token;

	/* message catalog */
	private CATMessageCatalog _msgCatalog;

	/* locale */
	private Locale locale;

	/* request input */
	private String who = "";
	private String typ = "";
	private String env = "";
	private String _document;

	/* request parsed input */
	protected String _inputParam = null;
	protected String[] _inputParams = null;

	private CATSession _session = null;

	/**
	 *-----------------------------------------------------------------------------
	 *
	 *	Method to process a GetRaisableEvents service request
	 */
	public void request(String document, CATSession session,
			CATServletRequest aCATServletRequest) throws IOException
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GetRaisableEvents::request()");

		// Retrieve token for logging on to the enovia web services
		_token = (ENOVILogonToken) session.getProperty("EV5.LogonToken");

		_session = session;

		// if token is not present, return http error
		if (_token == null)
		{
			// Send http error 403
			aCATServletRequest.sendError(403);

			// Trace end method
			trace.endMethod();

			return;
		}

		// env is reset to PRODUCT on every request because execute may switch it to APLAFL, and
		// the field persists on this instance between requests.
		this.env = "PRODUCT";

		// init output stream
		Writer outputStream = new OutputStreamWriter(
				aCATServletRequest.getOutput(), "UTF8");

		// read the request input
		this._document = processInput(aCATServletRequest);

		// get parsed input
		parseInput();

		/* description of the aggregate object returned to client */
		String result = this.execute()[0];

		outputStream = new OutputStreamWriter(aCATServletRequest.getOutput(),
				"UTF8");

		// set content length
		aCATServletRequest.setContentLength(result.getBytes("UTF8").length);

		// return description to client
		StreamResult(result, outputStream);

		// flush stream
		outputStream.flush();

		// Trace end method
		trace.endMethod();
	}

	/**
	 **************************************************************************
	 * Execute method
	 **************************************************************************
	 */
	public String[] execute()
	{
		String result[] = null;
		String bufLocal = null;
		byte[] resultBytes = null;
		int eventCount = 0;
		// Character 17 is written once at the start of the answer, and character 18 is written
		// before each event name.
		int X12 = 18, X11 = 17;

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GetRaisableEvents::execute()");

		int associatedCount = _inputParams.length;

		// At least two tokens are required here; fewer raise ArrayIndexOutOfBoundsException.
		who = _inputParams[0];
		typ = _inputParams[1];

		// Only an exact match on ENOVIA_Action_Design selects the APLAFL environment.
		if (typ.compareTo("ENOVIA_Action_Design") == 0)
			this.env = "APLAFL";

		SubscriptionDetails[] events = VPMPubSubModel.getRaisableEvents(who, typ,
				this.env);

		eventCount = events.length;

		result = new String[1];

		StringBuffer answerBuf = new StringBuffer();

		answerBuf.append((char) X11);

		for (int i = 0; i < eventCount; i++)
		{
			answerBuf.append((char) X12);
			answerBuf.append(events[i].eventName);
		}

		result[0] = answerBuf.toString();
		bufLocal = null;
		resultBytes = null;
		answerBuf.delete(0, answerBuf.length());

		trace.endMethod();
		return result;
	}

	/**
	 **************************************************************************
	 *
	 *	Method to process the input vector
	 */
	private String processInput(CATServletRequest aCATServletRequest)
	{
		WSTrace trace = WSTraceMgr.startMethod(ClassName,
				"GetRaisableEvents::processInput()");

		String docData = null;
		InputStreamReader reader = null;

		try
		{
			// initialize reader
			reader = new InputStreamReader(aCATServletRequest.getInput(), "UTF8");

			// buffer the reader
			BufferedReader in = new BufferedReader(reader);

			// read line
			docData = in.readLine();
		} catch (IOException e)
		{
			trace.println("ERROR: IOException while reading input stream!");
		} finally
		{
			trace.endMethod();
		}

		// Only the first line of the body is read. The result is null when the body is empty or
		// reading fails.
		return docData;
	}

	/**
	 *-----------------------------------------------------------------------------
	 *
	 *	Method to process the parsing the input
	 */
	protected void parseInput()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"TransferService::processInput()");

		// used to store the object string
		String docData = null;
		Vector objects = new Vector(2);

		this._inputParam = this._document;

		// parse the string
		StringTokenizer str = new StringTokenizer(_document, String
				.valueOf('\u0012'));

		// get the associated objects
		while (str.hasMoreTokens())
			objects.addElement(str.nextToken());

		docData = null;

		// store array of tokens
		this._inputParams = (String[]) objects.toArray(new String[objects
				.size()]);

		trace.endMethod();
	}

	/**
	 *-----------------------------------------------------------------------------
	 *
	 *	Method to stream back to the client
	 */
	protected void StreamResult(String result, Writer outputStream)
			throws IOException
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GetRaisableEvents::StreamResult()");

		if (result != null && result.length() > 0)
			outputStream.write(result);

		trace.endMethod();
	}

}
