/*
 * Dialog controller that runs the CATDocExpand server command for a document and sends the result
 * to the client as an XML message. onCreate reads the logon token; without one it activates the
 * EV5Logon document. With a token it calls init, which sets the command name, then execute, then
 * unstacks the document and asks for the dialog's destruction. execute builds the command, lets
 * setCommandParams fill it from the dialog's ";"-separated document string, runs it, and passes
 * the outcome to processResults. processResults sends either the error text or the concatenated
 * "Result" strings.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.StringTokenizer;

////////////////////////////////////////////////////////////////
//
//   DocExpand
//   Extends ControllerBase
//   Calls the CATDocExpand server command
//
////////////////////////////////////////////////////////////////
public class DocExpand extends ControllerBase {

    //
    //  Class Members
    //
	private CATDialog 		  	_dialog;
	/**
	 * Set in onCreate and used by execute to create the server command; it is null only on the
	 * path that skips execute.
	 */
	private ENOVILogonToken 	_token;
	/**
	 * The command name is filled in by init, so init must run before execute; otherwise
	 * createClientCommand receives null.
	 */
	private String 				command;
    //
	private final static String ALL_LEVELS    = "-1";
	/**
	 * Default Type value, used when the document string has no second field; ALL_LEVELS "-1" is
	 * likewise the default Level.
	 */
	private final static String TYPE          = "VPMTpDependence";
    //
    //  public void onCreate
    //
	public void onCreate (
    					  CATDialog 			dialog,
					      CATNotification		notification,
					      Object 				clientData ) {
        //
        WSTrace trace = WSTraceMgr.startMethod 	(ClassName,
                                                 ClassName+"::onCreate()");
        //
		_dialog = dialog;
        //
		_token  = EV5Logon.getLogonToken( _dialog );
        //
		if (_token == null ) {

			// The EV5Logon document is activated with an empty string, and this dialog is neither
			// unstacked nor destroyed on this path.
			trace.println("No logon token - returning no data.");

			CATDocumentManager docManager = CATDocumentManager.getDocumentManager(dialog);
			docManager.activate("EV5Logon", ""); // return no data
		} else {

			// The order matters: init sets the command name that execute reads, and the dialog is
			// torn down only after processResults has sent its message.
			init();
			execute();
			//
			CATDocumentManager doc = CATDocumentManager.getDocumentManager(dialog);
			// Unstacking and requestDestruction run after execute has returned, on both the
			// success and the error paths.
			doc.unstack();

			dialog.requestDestruction();
		}
        trace.endMethod ();
        return;
	}
    //
    //  public void init
    //
	public void init() {
        // All init does is choose the server command name.
        WSTrace trace = WSTraceMgr.startMethod 	(ClassName,
                                                 ClassName+"::init()");
		//
		command = "CATDocExpand";
        //
        trace.endMethod ();
        return;
	}
    //
    //  public void execute
    //
	public void execute() {
        // The local variable command shadows the String field, so the field is reached as
        // this.command.
        WSTrace trace = WSTraceMgr.startMethod 	(ClassName,
                                                 ClassName+"::execute()");
		//
        ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(this.command, _token);

        //
        setCommandParams(command);
        //
		long endTime = 0;
		long startTime = 0;
		// Timing is measured only while tracing is enabled, so the clock is not read otherwise.
		if(trace.isEnabled())
		    startTime = System.currentTimeMillis();
       //
		boolean result = command.execute();
        //
		if(trace.isEnabled()){
			endTime = System.currentTimeMillis();
			trace.println("-------- Elapsed time for server cmd execution = "+(endTime-startTime)+" ms.");
			// The start time is reset so the second figure covers only processResults, not the
			// server call.
			startTime = System.currentTimeMillis();
		}

		// processResults runs whether the command succeeded or failed; it alone decides what is
		// sent.
		processResults(result, command);

		if(trace.isEnabled()){
			endTime = System.currentTimeMillis();
			trace.println("-------- Elapsed time for processing results = "+(endTime-startTime)+" ms.");
		}
        //
        //
        trace.endMethod ();
		return;
	}
    //
    //  public void setCommandParams
    //
	public void setCommandParams(ENOVIClientCommand command){
        WSTrace trace = WSTraceMgr.startMethod 	(ClassName,
                                                 ClassName+"::setCommandParams()");
        //
		String doc = CATDocumentManager.getDocument( _dialog );
        //
		StringTokenizer st = new StringTokenizer(doc,";");

		// Example: "U1;T2" sets Uuid U1, Type T2 and Level "-1"; "U1" alone also gets Type
		// VPMTpDependence.
		String uuid = "";
		String type = ""; 
		String Level = "";
        //
		// set defaults
		type = TYPE;
		Level = ALL_LEVELS;
		// StringTokenizer skips empty fields, so "U1;;3" reads "3" as the type, not the level.
		if (st.hasMoreTokens()){
			uuid  = st.nextToken();
			if (st.hasMoreTokens()) type = st.nextToken();
			if (st.hasMoreTokens()) Level = st.nextToken();

			trace.println ("Invoking < " + this.command	+ " > with following parameters : ");
			trace.println (" Uuid < " + uuid + " > ");
			trace.println (" Type < " + type + ">");
			trace.println (" Level           <" + Level + ">");

			command.setParameter("Uuid", uuid);
			command.setParameter("Level", Level);
			command.setParameter("Type", type);
            //
			trace.endMethod();
		} else {
			// With an empty document string no parameters are set, yet execute still runs the
			// command afterwards.
			trace.println("UUID is empty.  A UUID is required for this opertation ");
			trace.printError(" UUID i s empty.A UUID is required for this opertation ");
            //
            trace.endMethod();
                return;
		}
	}
    //
    //  public void processResults
    //
	public void processResults(boolean boolRes, ENOVIClientCommand command){
        WSTrace trace = WSTraceMgr.startMethod 	(ClassName,
                                                 ClassName+"::processResults() ");
        //
        String resultStr = "";

		trace.println("Command returned " + boolRes);
		// On failure the text comes from ImmersiveServices.processResultsForError, so the client
		// receives that error text in place of expand data.
		if (!boolRes){
			resultStr = ImmersiveServices.processResultsForError(boolRes,command);
		}
		else{
			resultStr = bldStringFromResult(command);
		}
		if(trace.isEnabled()){
			try{
				// The logged size is the UTF-8 byte count; the catch only covers getBytes failing,
				// so the trace output continues.
				trace.println("#### Expand Results[" + resultStr.getBytes("UTF8").length  + "] { # # # # # ");	
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			trace.println(resultStr);
			trace.println("#### Expand Results }#####" );
		}

		// The bytes are made by ImmersiveServices.getBytes, not by the UTF-8 conversion used for
		// the trace line above.
		byte[] results = ImmersiveServices.getBytes(resultStr);
        //
		CATXMLRenderer.sendMessage (_dialog, ClassName, results); 
        //
        trace.endMethod();
	    return;
	}
    //
    //
    //  String bldStringFromResult
    //
    String bldStringFromResult(ENOVIClientCommand command) {
        WSTrace trace = WSTraceMgr.startMethod 	(ClassName,
                                                 ClassName +"::bldStringFromResult()");
        //
        //
        String retStr = null;
        String[] strArray = null;

        // Each element of the "Result" array is one piece of the response string.
        strArray = command.getStringResults("Result");

        int arraySize = strArray.length;

        System.out.println("strArray = "+strArray);
        System.out.println("arraySize = "+arraySize);

        // The pieces are joined in array order with no separator, so any structure such as XML
        // must already be present in the strings themselves.
        StringBuffer resultStr = new StringBuffer();

        for(int i=0;i<=arraySize-1;i++){
            String str = strArray[i];
            System.out.println("str = "+str);
            resultStr.append(str);
        }
        retStr = resultStr.toString();
        //
        trace.endMethod();
        return retStr;
    }
}
