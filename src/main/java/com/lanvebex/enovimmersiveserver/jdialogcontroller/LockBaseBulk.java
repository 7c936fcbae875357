/*
 * Runs a subclass-chosen lock-style command on a ";"-separated list of UUIDs, either as an HTTP
 * request handler or as a dialog controller. request takes the list from the path info or from the
 * first body line, while onCreate takes it from the dialog's document. Both fill _uuids, call init
 * and then call execute. execute creates the command from the command field, so init is where a
 * subclass gives that field a value. execute joins the UUIDs back into one string, runs the
 * command with the logon token and turns the outcome into bytes through processResults. Only
 * request streams those bytes back, with a matching content length.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class LockBaseBulk extends CATServlet
{
    protected CATDialog _dialog;
    protected CATSession _session;
    protected Vector _uuids;
    protected ENOVILogonToken _token;
    protected ENOVIDataObject _dataObj;
    /**
     * Holds the UUID list of the current request; it is null when neither the path info nor the
     * body supplied one.
     */
    private String _document;
    /**
     * Used as the trace name by this class and by every subclass, since it is a constant here.
     */
    protected static final String ClassName = "LockBaseBulk";
    protected String command;

	public void request(String pathInfo, CATSession session, CATServletRequest request) throws IOException
	{
        WSTraceMgr.println("-GJI:PSExpandService - request");
        WSTrace t1 = WSTraceMgr.startMethod(ClassName, ClassName + "::onCreate()");
		//Authenticate the logon tokens.
        _token = (ENOVILogonToken)session.getProperty("EV5.LogonToken");
        long t=Runtime.getRuntime().freeMemory();
        t1.println("Memory size at start of Request = "+t);
      	_session = session;
    	// Without a session logon token the request ends with 403, and nothing is read or run.
    	if (_token == null) {
    		request.sendError(403);
		    t1.endMethod();
    		return;
    	}
    	OutputStream response = request.getOutput();
        //Get array of UUIDs
        if (pathInfo != null && pathInfo.length() > 0) {
            // substring(1) drops the first character of the path info; for example, "/A1;B2"
            // becomes "A1;B2".
            _document = pathInfo.substring(1);
        } else {
            t1.println("iPathInfo was null or empty, trying to read from post data...");
            // Only the first line of the body is read; an IOException while reading gives null.
            _document = processInput(request);
        }
        byte[] result = new byte[0];
        // A null document skips the command and leaves result empty.
        if (_document != null)
        {
            String uuid;
            // StringTokenizer skips empty tokens, so "A1;;B2" yields two UUIDs.
            StringTokenizer st = new StringTokenizer(_document,";");

            //Add all of the UUIDs to a single vector
            _uuids = new Vector();
            while (st.hasMoreTokens()) {
                uuid = st.nextToken();
                t1.println("Adding "+uuid+" to vector");
                _uuids.addElement(uuid);
            }
            st = null;
            // init must run before execute, because execute creates the command from the command
            // field.
            init();
            result = execute();
        }
	    // The declared length is the exact byte count of result, which StreamResult writes in
	    // full; for a null document it is 0.
	    request.setContentLength(result.length);
		StreamResult(result, response);
		response.flush();
	    t=Runtime.getRuntime().freeMemory();
        t1.println("Memory size at end of Request = "+t);
        t1.endMethod();

	}

	public void onCreate(CATDialog dialog, CATNotification notification, Object data)
	{
        WSTrace t1 = WSTraceMgr.startMethod(ClassName, ClassName + "::onCreate()");
		_dialog = dialog;
		_session = _dialog.getSession();
		String uuid;

		//Authenticate the logon tokens.
        _token = EV5Logon.getLogonToken(_dialog);
        // A missing token is only traced, and the command still runs with a null token.
        if ( _token == null ) {
            t1.println("ERROR: Token is null!");
        }
        String uuids = CATDocumentManager.getDocument(dialog);
        t1.println("UUIDs = "+uuids);
        // An empty document returns before init, so this method neither unstacks nor destroys the
        // dialog.
        if (uuids == null || uuids.length()  < 1) {
            t1.println("No UUID specified.  A list of UUIDs is required for this opertation");
            t1.endMethod();
            return;
        }

        //Add all of the UUIDs to a single vector
        _uuids = new Vector();
        StringTokenizer st = new StringTokenizer(uuids,";");
		while (st.hasMoreTokens()) {
		    uuid = st.nextToken();
		    t1.println("Adding "+uuid+" to vector");
		    _uuids.addElement(uuid);
		}
		st = null;

		//Initialize variables, controller action, and destroy dialog.
		init();		    //Calls overridden method init for proper action
		// Unlike request, the dialog path discards the bytes that execute returns; the dialog is
		// unstacked and destroyed right after.
		execute();
		CATDocumentManager.getDocumentManager(dialog).unstack();
	    dialog.requestDestruction();
	    t1.endMethod();
	}
	public void onClose(CATDialog dialog, CATNotification notification, Object data)
	{
	    WSTrace t1 = WSTraceMgr.startMethod(ClassName, ClassName + "::onClose()");
		CATDocumentManager.getDocumentManager(dialog).unstack();
	    t1.endMethod();
	}

	public abstract void init();

	public byte[] execute()
	{
        WSTrace t1 = WSTraceMgr.startMethod(ClassName, ClassName + "::execute()");
	    ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(this.command,_token);
        command.setParameter("UUIDs", getUUIDs() );
        // command.execute() runs first, and processResults then reads its boolean outcome together
        // with the command's outputs.
        byte[] result= processResults(command.execute(),command);
        t1.endMethod();
        return result;

	}

	private String getUUIDs()
	{
        WSTrace t1 = WSTraceMgr.startMethod(ClassName, ClassName + "::getUUIDs()");
		StringBuffer sb = new StringBuffer("");

		//Concatenate the vector containing the UUIDs into a string where each
		//ID is followed by ;.
		int j = 0;


		// j stays 0, so every UUID is kept and each is followed by ";"; for example, ["A1","B2"]
		// gives "A1;B2;".
		for (int i=j; i < _uuids.size(); i++)
		{
		    sb.append(_uuids.elementAt(i));
		    sb.append(";");
		}
        t1.println("Returning uuid string of "+sb.toString());
		t1.endMethod();

		return sb.toString();
	}
    // read the UUID list from the request body
    private String processInput(CATServletRequest request)
    {
         WSTrace t1 = WSTraceMgr.startMethod(ClassName, ClassName + "::processInput()");
        String o = null;
        long t=Runtime.getRuntime().freeMemory();
        t1.println("Memory size at start of Input = "+t);
        InputStreamReader in = null;
        try {
             // Initialize the input buffer for reading the request
               in = new InputStreamReader(request.getInput(),"UTF8");

            // create a Reader and read in the UUID list
            BufferedReader rd = new BufferedReader(in);
            // readLine returns null for an empty body, which request treats as no document.
            o = rd.readLine();

            t1.println("Here is the input string read from the servlet request:"+ o);

        } catch ( IOException e ) {
            t1.println("ERROR: IOException while reading input stream!");
        } finally {
            t=Runtime.getRuntime().freeMemory();
            t1.println("Memory size at end of Input = "+t);
            t1.endMethod();
        }
        return o;
     }

    public byte[] processResults(boolean ok, ENOVIClientCommand command){

        WSTrace t1 = WSTraceMgr.startMethod(ClassName, ClassName + "::processResults()");
        String pErrorStrings = ImmersiveServices.processResultsForError(ok, command);
        t1.println("\n\tRHG: message = " + pErrorStrings);
        byte[] _result=null;

        // Any non-empty error text takes precedence over the command's "result" output.
        if (!pErrorStrings.equals("")) {
           // it failed.
            t1.println("\n\tsending error");
            _result = ImmersiveServices.getBytes(pErrorStrings);

        } else {

            String result = command.getStringResult( "result");
            // A null or empty result is replaced by a single space, so the body is not empty on
            // success.
            if (result == null || result.length() < 1)
            {
                result = " ";
            }
            t1.println("\n\tsending result >>>>>" + result + "<<<<<");

            t1.println("result = " + result);
            _result = ImmersiveServices.getBytes(result);
         }
        t1.endMethod();
        return _result;
     }

    void StreamResult(byte[] result, OutputStream response) throws IOException
    {
        WSTrace t1 = WSTraceMgr.startMethod(ClassName, ClassName + "::StreamResult()");
        long t = Runtime.getRuntime().freeMemory();
        t1.println("Memory size at start of startStreamResult = "+t);

        // The bytes are copied into a buffer of exactly their size and then written to the
        // response in one writeTo call; an empty array writes nothing.
        ByteArrayOutputStream bo = new ByteArrayOutputStream(result.length);
                t1.println("-GJI:StreamResult");

         if (result != null && result.length > 0)
        {
                    t1.println("-GJI:StreamResult--result!=null");

            bo.write(result,0,result.length);
            bo.writeTo(response);
            bo.flush();
            bo.close();
        }
        t = Runtime.getRuntime().freeMemory();
        t1.println("Memory size at end of StreamResult = "+t);
        t1.endMethod();
    }




}
