/*
 * Handles a servlet request that removes a chosen set of the logged-on user's publish/subscribe
 * subscriptions. request checks the session's logon token and reads one UTF-8 line from the body
 * through processInput. parseInput then splits that line into the parallel _event and _ooid
 * arrays. request matches those entries against every subscription returned for the user, passes
 * the matches to unsubscribe and writes the outcome back as a short status string. The token,
 * document and parsed arrays live in instance fields, so parseInput must run after _document is
 * set and before the matching.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.util.AppliOctetSeq;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.StringTokenizer;
import java.util.Vector;

public class UnsubscribeAllController extends com.lanvebex.catjsystem.CATServlet
{

	/* Field Declarations */
	protected static final String ClassName = "UnsubscribeAll";
	protected static final String TRACE_NAME = "ImmersiveLCAServer";
	protected ENOVILogonToken _token;
	private CATMessageCatalog _msgCatalog;
	private java.util.Locale locale;
	private String who = "";
	private String typ = "";
	private String evt = "";
	private String _document;
	protected String _inputParam = null;
    protected String[] _event = null;
    protected String[] _ooid = null;
	protected String[] _inputParams = null;
	private CATSession _session = null;

	public UnsubscribeAllController()
	{
		super();
	}

	/**
	 * @param name java.lang.String
	 * @param session com.lanvebex.catjsystem.CATSession
	 * @param request com.lanvebex.catjsystem.CATServletRequest
	 */
	public void request(java.lang.String name, com.lanvebex.catjsystem.CATSession session, com.lanvebex.catjsystem.CATServletRequest request) throws java.io.IOException
	{
		WSTrace t = WSTraceMgr.startMethod(TRACE_NAME,"UnsubscribeAll::request()");

		_token = (ENOVILogonToken)session.getProperty("EV5.LogonToken");
		_session = session;
		// Without a logon token in the session the call ends with status 403 before any input is
		// read.
		if (_token == null)
		{
			request.sendError(403);
			t.endMethod();
			return;
		}
		
		Writer osw = new OutputStreamWriter(request.getOutput(), "UTF8");

		_document = processInput(request);

		parseInput();
		int len = _event.length;
		String uid = _token.getUserId();

        SubscriptionDetails[] tmp = VPMPubSubModel.getAllSubscriptions(uid,_token.getSessionToken());

        int slen = tmp.length;
        // Each slot lines up with the request entry at the same index, and a slot stays null when
        // no subscription matches that entry.
        SubscriptionDetails[] currentUIDSubscrs = new SubscriptionDetails[len];
        SubscriptionDetails[] currentUIDSubscrs2 = new SubscriptionDetails[len];

        int match = 0;
        for (int la = 0; la < slen; la = la+1)
        {
            for (int lj = 0; lj < len; lj = lj+1)
            {
                String e1 = tmp[la].eventName;
                String p1 = AppliOctetSeq.toHexString(tmp[la].publisherID);

                // A subscription matches when its event name and the hex form of its publisher ID
                // both equal the entry at index lj. Example: entries (E1,A0) and (E2,B0) with only
                // E1 from A0 subscribed fill slot 0, leave slot 1 null and end with match 1.
                if (_event[lj].compareTo(e1)== 0 && _ooid[lj].compareTo(p1)== 0)
                {
                    currentUIDSubscrs[lj] =  tmp[la];
                    match++;
                }
            }
        }
        boolean unsubscribed = VPMPubSubModel.unsubscribe(new String[] { uid }, currentUIDSubscrs);

        // When the match count differs from the entry count, the same matching is repeated into a
        // second array and unsubscribe is called with it, and its result replaces the first one.
        if (match != len){
            match = 0;
            for (int la = 0; la < slen; la = la+1)
            {
                for (int lj = 0; lj < len; lj = lj+1)
                {
                    String e1 = tmp[la].eventName;
                    String p1 = AppliOctetSeq.toHexString(tmp[la].publisherID);

                    if (_event[lj].compareTo(e1)== 0 && _ooid[lj].compareTo(p1)== 0)
                    {
                        currentUIDSubscrs2[lj] =  tmp[la];
                        match++;
                    }
                }
            }
            unsubscribed = VPMPubSubModel.unsubscribe(new String[] { uid }, currentUIDSubscrs2);
        }

        String sep = "0x11";

		String tempString;
		if (unsubscribed)
		{
			tempString = sep + "OK";
		}
		else
		{
			tempString = sep + "FAILED";
		}

		osw = new OutputStreamWriter(request.getOutput(),"UTF8");
		// The length is counted in UTF-8 bytes, the writer's encoding, so it equals what
		// StreamResult writes.
		request.setContentLength(tempString.getBytes("UTF8").length);
		StreamResult(tempString, osw);
		osw.flush();
		t.endMethod();
	}

	/**
	* This method is used to get the input from the servlet request.
	* @param request com.lanvebex.catjsystem.CATServletRequest
	* @return java.lang.String
	*/
	private String processInput(com.lanvebex.catjsystem.CATServletRequest request)
	{
		WSTrace t = WSTraceMgr.startMethod("UnsubscribeAll","UnsubscribeAll::processInput()");

		String str = null;

		try 
		{
			InputStreamReader isr = new InputStreamReader(request.getInput(),"UTF8");
			BufferedReader br = new BufferedReader(isr);
			// Only the first line of the body is read; on an IOException null is returned, and
			// parseInput treats that as no entries.
			str = br.readLine();
			t.println("Here is the input string read from the servlet request:" + str);
		}
		catch(IOException ie)
		{
			t.println("ERROR: IOException while reading input stream!");
		}
		finally
		{
			t.endMethod();
		}

		return str;
	}

	/**
	* Parse the input.
	*/
	protected void parseInput() 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"TransferService::processInput()");

		_inputParam = _document;

		// Records are split on U+0011 and each record's two fields on U+0012: event name first,
		// publisher hex second. A record without the second field makes the second nextToken throw
		// NoSuchElementException.
		char separator = '\u0011';
		String line = String.valueOf(separator);

		StringTokenizer tokenizer = new StringTokenizer(_document == null ? "" : _document, line);
		int length = tokenizer.countTokens();

		int i=0; int l=0;
		_event =new String[length];
        _ooid =new String[length];

		Vector elements=new Vector(length);

		while (tokenizer.hasMoreTokens()) 
		{
			String token = "";
			token = tokenizer.nextToken();
			StringTokenizer tok = new StringTokenizer(token, String.valueOf('\u0012'));

			String e  = tok.nextToken();
            String o  = tok.nextToken();

			_event[i] = e;
			_ooid[l] = o;

			i = i + 1;
			l = l + 1;
		}
		tokenizer = null;
		trace.endMethod();
	}
	
	protected void StreamResult(String result, java.io.Writer osw) throws java.io.IOException
	{
		WSTrace t = WSTraceMgr.startMethod(TRACE_NAME,"UnsubscribeAll::StreamResult()");
		if (result != null && result.length() > 0)
			osw.write(result);
		t.endMethod();
	}
}
