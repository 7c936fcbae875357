/*
 * Links documents to an object by running the VPMNAV_ManageDocLinksCmd server command, which can
 * be reached as a servlet through request or as a dialog controller through onCreate. Both paths
 * fill _document with a ';'-separated string, call parseInput to split it into _inputParams, and
 * then call execute. execute reads the object, document list, link type, parent type, doc role and
 * mode from fixed positions in that array and sets them on the command. processResults returns the
 * command's ManageDocLinks string result and, when the command fails, also sends error XML to the
 * dialog. request writes the result as a UTF-8 response body, while onCreate sends it as a dialog
 * message and then unstacks and destroys the dialog.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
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
 * service class for document links command
 * */
public class ManageDocumentLinksService extends CATServlet
{
    protected static final String ClassName                 = "ManageDocumentLinksService";
    protected static final String _command                  = "VPMNAV_ManageDocLinksCmd";
    protected static final String TRACE_NAME                = "ImmersiveLCAServer";
	
	/**
	 * Set only by onCreate. processResults uses it as the target for the CreateAttachError
	 * message.
	 */
	protected CATDialog _dialog;
    /**
     * Comes from the session property EV5.LogonToken on the servlet path and from
     * EV5Logon.getLogonToken on the dialog path.
     */
    private ENOVILogonToken _token                          = null;

    private String _document                                = null;
    protected String[] _inputParams                         = null;         // parameters parsed from the input document
    
    private CATSession _session                             = null;
    private Locale locale;    
    
    private String objUUID;
    private String mode;

    /*
     * Entry point of the servlet request; the document comes from the path info or the post data.
     */
    public void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest) throws IOException
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageDocumentLinksService::request()");
        System.out.println("DHY at start of request ");
        trace.println("iPathInfo=["+iPathInfo+"]");
        trace.println("iSession=["+iSession+"]");
        trace.println("iRequest=["+iRequest+"]");
        //get token
        _token            = (ENOVILogonToken)iSession.getProperty("EV5.LogonToken");
        
        // The free-memory readings in this class are only traced and never affect control flow.
        long memBeforeInput = Runtime.getRuntime().freeMemory();
        trace.println("Memory size at start of Request = "+memBeforeInput);
        
        _session          = iSession;
        
        // Without a token the caller gets a 403 and no command runs.
        if (_token == null) 
        {
            iRequest.sendError(403); // forbidden
            trace.endMethod();
            return;
        }

        Writer ow = new OutputStreamWriter(iRequest.getOutput(), "UTF8");
        String csv = null;

        // Path info takes priority over post data. substring(1) drops its first character, so
        // "/O;D1;LT;PT;DR;edit" becomes "O;D1;LT;PT;DR;edit".
        if(null != iPathInfo && iPathInfo.length()>0) {
        	_document = iPathInfo.substring(1);
        } else {
            trace.println("iPathInfo was null or empty, trying to read from post data...");
            // first read data from HTML_POST
        	_document = processInput(iRequest);
        }
        
        System.out.println("DHY _document="+_document);
        
        // When processInput returns null, parsing and execution are skipped and csv stays null,
        // which gives a zero content length and an empty body.
        if (_document != null)
        {
            parseInput();
        	  // execute the actions
            csv = execute();
        }
        System.out.println("DHY csv="+csv);
        // The length is counted in UTF-8 bytes to match the encoding of the writer.
        iRequest.setContentLength(csv == null ? 0 : csv.getBytes("UTF8").length); 
        StreamResult(csv, ow);
        ow.flush();
        
        long memAfterOutput = Runtime.getRuntime().freeMemory();
        
        trace.println("Memory size at end of Request = "+memAfterOutput);
        
        trace.endMethod();
    }

    // execution stub of the dialog controller
    public String execute()
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageDocumentLinksService::execute()");
        
        long memBeforeInput = Runtime.getRuntime().freeMemory();
        System.out.println("DHY at start of execute ");
        trace.println("Memory size at start of Execute = "+memBeforeInput);
        
        // This literal is the same command name held in _command.
        ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("VPMNAV_ManageDocLinksCmd", _token);
        int uuidIndex = 1;
        
        // The positional getters below index from the end of _inputParams, so the number of tokens
        // decides which token lands in which parameter.
        trace.println("input ["+_inputParams.length+"] parameters");
        
        // source object
        String source = _inputParams[0];
        
        //referenced documents
        String docUUIDs = getUUIDs();
        String linkType = getLinkType();
        String parentType = getParentType();
        String docRole = getDocRole();
        String mode = getMode();

        trace.println("Setting parameter [object]="+source);
        cmd.setParameter("object", source);
        trace.println("Setting parameter [document]="+docUUIDs);
        cmd.setParameter("document", docUUIDs);
        trace.println("Setting parameter [attachlinktype]="+linkType);
        cmd.setParameter("attachlinktype", linkType);
        trace.println("Setting parameter [attachparenttype]="+parentType);
        cmd.setParameter("attachparenttype", parentType);
        trace.println("Setting parameter [attachdocrole]="+docRole);
        cmd.setParameter("attachdocrole", docRole);
        trace.println("Setting parameter [mode]="+mode);
        cmd.setParameter("mode", mode);
        
        long startTime = 0;
        long endTime = 0;
        
        // Timing is measured only when tracing is on. startTime is moved to endTime so that the
        // second figure covers processResults alone.
        if(trace.isEnabled()) {
              startTime = System.currentTimeMillis();
        }
        
        boolean bCmdExecuted = cmd.execute();
        
        if(trace.isEnabled()) {
              endTime = System.currentTimeMillis(); 
              trace.println("-------- Elapsed time for server cmd execution = " + (endTime - startTime) + " ms.");
              startTime = endTime;
        }
        
        String result = processResults(bCmdExecuted, cmd);

        if(trace.isEnabled()) {
              endTime = System.currentTimeMillis(); 
              trace.println("-------- Elapsed time for processing results = " + (endTime - startTime) + " ms.");
        }
        
        long memAfterInput = Runtime.getRuntime().freeMemory();

        trace.println("Memory size at end of Execute = "+memAfterInput);
        
        trace.println(result);
        trace.endMethod();
        System.out.println("DHY execute returning: "+result);
        return result;
    }

    /**
     *  Method to read the input from an HTML_POST request
     */
    private String processInput(CATServletRequest iRequest)
    {
        // Reads only the first line of the post body and returns null if the body is empty or an
        // IOException occurs.
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageDocumentLinksService::processInput()");
        System.out.println("DHY at start of processInput ");
        String postLine = null;
        long memBeforeInput = Runtime.getRuntime().freeMemory();
        trace.println("Memory size at start of Input = "+memBeforeInput);

        try
        {
            // get the inputstream from the servlet request
            InputStreamReader isr = new InputStreamReader(iRequest.getInput(), "UTF8");
            BufferedReader in = new BufferedReader(isr);

            //check if receive anything
            postLine = in.readLine();

            System.out.println("DHY::Here is the input string read from the servlet request:" + postLine);
        }
        catch (IOException ioe)
        {
            trace.println("ERROR: IOException while reading input stream!");
        }
        finally
        {
            long memAfterInput = Runtime.getRuntime().freeMemory();

            trace.println("Memory size at end of Input = "+memAfterInput);
            trace.endMethod();
       }
        return postLine;
    }

    /**
     * Splits _document on ';' into _inputParams, in the same format described at the tokenizer
     * below.
     */
    protected void parseInput()
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"ManageDocumentLinksService::parseInput()");
        System.out.println("DHY at start of parseInput ");
        Vector v = new Vector(5);

        //input format: objUUID;docUUID1;docUUID2;...;linkType;parentType;docRole;mode
        StringTokenizer st = new StringTokenizer(_document, ";");

        while (st.hasMoreTokens())
        {
            // seperate the uuids
            String afterParse = st.nextToken();
            trace.println("Input param: " + afterParse);
            v.addElement(afterParse);
        }

        // put the parameters as they are
        _inputParams = new String[v.size()];
        _inputParams = (String[]) v.toArray(_inputParams);

        trace.endMethod();
    }

    /**
     * Joins the tokens between the object and the four trailing fields, putting ';' after each
     * one. For "O;D1;D2;LT;PT;DR;edit" there are seven tokens, endOfDoc is 3, and the result is
     * "D1;D2;".
     */
    private String getUUIDs()
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageDocumentLinksService::getUUIDs()");
        int endOfDoc = _inputParams.length - 4;

        StringBuffer docs = new StringBuffer("");
        
        trace.println("_inputParams.length=["+_inputParams.length+"]");

        // Fewer than six tokens means no document UUID is present. This is only traced, and when
        // endOfDoc is 1 or less the loop adds nothing and "" is returned.
        if(_inputParams.length < 6) {
                 trace.println("Missing required parameter");
        }
        
        // create semicolon delimited string of referenced documents
        for (int i = 1; i < endOfDoc; i++)
        {
            docs.append(_inputParams[i]);
            docs.append(";");
        }
        
        trace.println("Returning uuid string of " + docs.toString());
        trace.endMethod();
        return docs.toString();
    }
    
    /**
     * The mode is always the last token.
     */
    private String getMode()
    {
          final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageDocumentLinksService::getMode()");          
          trace.endMethod();
          return _inputParams[_inputParams.length - 1];
    }

    /**
     * The doc role is the second-to-last token; for seven tokens that is index 5.
     */
    private String getDocRole()
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageDocumentLinksService::getDocRole()");
        trace.endMethod();
        return _inputParams[_inputParams.length - 2];
    }    

    /**
     * The parent type is the third-to-last token; for seven tokens that is index 4.
     */
    private String getParentType()
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageDocumentLinksService::getParentType()");
        trace.endMethod();
        return _inputParams[_inputParams.length - 3];
    }
    
    /**
     * The link type is the fourth-to-last token, so with seven tokens it is index 3 ("LT" in the
     * example above).
     */
    private String getLinkType()
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageDocumentLinksService::getLinkType()");
        trace.endMethod();
        return _inputParams[_inputParams.length - 4];
    }
    
    /**
     * On failure, sends error XML to _dialog as a CreateAttachError message. In every case it
     * returns the command's ManageDocLinks string result.
     */
    public String processResults(boolean success, ENOVIClientCommand command)
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageDocumentLinksService::processResults()");
        System.out.println("DHY at start of processResults ");
        StringBuffer sb = new StringBuffer();
        String tmpResult = null;
        String csv = "";
        
        trace.println("Command returned " + success);
        System.out.println("Command returned "+success);
        if (!success)
        {
        	//use this method for Error
	        tmpResult = ImmersiveServices.processResultsForError3(success, command);
	        System.out.println("Result tmpResult:"+tmpResult);
        	        
	        //use this method for sending message
	        byte[] xmldata = ImmersiveServices.getBytes(tmpResult);
	        CATXMLRenderer.sendMessage(_dialog, "CreateAttachError", xmldata);
            System.out.println("DHY::after CATXMLRenderer.sendMessage");
        }
        
        System.out.println("Result csv:"+csv);
        System.out.println("Result tmpResult:"+tmpResult);
        // This runs after the failure branch as well, so the caller receives the command's string
        // result whether or not the command succeeded.
        String result = command.getStringResult("ManageDocLinks");
        System.out.println("Result csv:"+csv);
        trace.endMethod();
        return result;
    }
    
    /**
     * Dialog-side entry point. It takes the session and token from the dialog and runs the command
     * on the document held by the document manager.
     */
    public void onCreate(CATDialog iCATDialog, CATNotification iCATNotification, Object iObject)
    {
          final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageDocumentLinksService::onCreate()");
          System.out.println("DHY at start of onCreate ");
          long memBeforeInput = Runtime.getRuntime().freeMemory();
          System.out.println("DHY::Memory size at start of Create = "+memBeforeInput);
          _dialog = iCATDialog;
          _session = _dialog.getSession();
          
          // With no token, the EV5Logon document is activated and this dialog is neither unstacked
          // nor destroyed here.
          _token = EV5Logon.getLogonToken(_dialog);

          if (_token == null)
          {
              trace.println("No logon token - returning no data.");
              CATDocumentManager.getDocumentManager(_dialog).activate("EV5Logon", "");
          }
          else
          {
              // Here the input string comes from the document manager instead of the request.
              _document = CATDocumentManager.getDocument(_dialog);
              System.out.println("DHY _document=["+_document+"]");
              parseInput();
              long memBeforeInput2 = Runtime.getRuntime().freeMemory();
              trace.println("Memory size at BeforeExecute = "+memBeforeInput2);
              // execute the action command on the server
              String csv = execute();
              long memAfterInput2 = Runtime.getRuntime().freeMemory();
              trace.println("Memory size at AfterExecute = "+memAfterInput2);
              // put the result on the export channel
              long memBeforeInput3 = Runtime.getRuntime().freeMemory();
              trace.println("Memory size at BeforeMessages = "+memBeforeInput3);
              // A ManageDocumentLinks message is sent only when the result is non-empty.
              if(csv != null && !csv.equals("")) {
                      
                      byte[] xmldata = ImmersiveServices.getBytes(csv);
                      
                      long memAfterInput3 = Runtime.getRuntime().freeMemory();
                      trace.println("Memory size at afterMessages = "+memAfterInput3);
                      long memBeforeInput4 = Runtime.getRuntime().freeMemory();
                      trace.println("Memory size at BeforeXML = "+memBeforeInput4);
                      CATXMLRenderer.sendMessage(_dialog, "ManageDocumentLinks", xmldata);
                      long memAfterInput4 = Runtime.getRuntime().freeMemory();
                      trace.println("Memory size at afterXML = "+memAfterInput4);
                      
              }                 
               
              // The dialog is unstacked and destruction is requested whether or not a message was
              // sent.
              CATDocumentManager.getDocumentManager(_dialog).unstack();
              _dialog.requestDestruction();
          }
          
          long memAfterInput = Runtime.getRuntime().freeMemory();

          trace.println("Memory size at end of Create = "+memAfterInput);
          trace.endMethod();

    }

    /**
     * Closing only unstacks the dialog's document; no command runs.
     */
    public void onClose(CATDialog iCATDialog, CATNotification iCATNotification, Object iObject)
    {
          final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageDocumentLinksService::onClose()");
          CATDocumentManager.getDocumentManager(iCATDialog).unstack();
          trace.endMethod();
    }

    void StreamResult(String resultString, Writer ow) throws IOException
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ManageDocumentLinksService::StreamResult()");
        System.out.println("DHY at start of StreamResult ");
        // Null or empty text writes nothing, and request still flushes the writer afterwards.
        if (resultString != null && resultString.length() > 0)
        {
            ow.write(resultString);
        }       
        
        trace.endMethod();
    }
    
}
