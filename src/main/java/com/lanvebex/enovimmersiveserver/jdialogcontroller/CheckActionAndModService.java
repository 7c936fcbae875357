/*
 * Asks the server whether an object, an action and a mod are checked together, and writes back the
 * command's integer result. request() requires a logon token and reads the first body line. It
 * splits that line on the character with code 17 and needs exactly three fields: object, action
 * and mod, in that order. execute() runs the client command with those three values. A wrong field
 * count, or any exception from reading, parsing or executing, ends in SendError(), which streams
 * the localized error message wrapped as XML by ImmersiveServices. _token, _session and
 * _msgCatalog are instance fields shared by every call to request().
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class CheckActionAndModService extends CATServlet {

    protected static final String TRACE_NAME = "ImmersiveLCAServer";

    private ENOVILogonToken _token;
    private CATSession _session = null;
 	// Command to check if action and mod are checked together
    private static final String CMD="VPMNAV_CheckActionAndMod";

	private CATMessageCatalog _msgCatalog = null;

    public synchronized void request(String iPathInfo,
                        CATSession iSession,
                        CATServletRequest iRequest) throws java.io.IOException {
        WSTrace Tracer = WSTraceMgr.startMethod(TRACE_NAME, "CheckActionAndModService::request()");
        try {
            _token = (ENOVILogonToken) iSession.getProperty("EV5.LogonToken");
            _session = iSession;
			Locale locale = Locale.getDefault();
			// The catalog is built before the token check and uses the JVM default locale's
			// language, not the client's; SendError() reads it later.
			_msgCatalog = new CATMessageCatalog(this._session.getEnv(), locale.getLanguage());
            //Check for valid logon
            if (_token == null) {
                // THe token hasn't been created yet
                iRequest.sendError(403);
                return;
            }

            // Two or four fields both take the error branch. An empty body gives null input, so
            // the tokenizer throws and the catch also ends in SendError().
            String[] parameters = this.parseInput(this.getInput(iRequest));
            if (parameters.length == 3) {
                // Setup output stream
                Writer writer = new OutputStreamWriter(iRequest.getOutput(), "UTF8");
                //Check action and mod
                String buf = this.execute(parameters);
                // The content length is counted in UTF-8 bytes, matching the writer's encoding.
                iRequest.setContentLength(buf.getBytes("UTF8").length);
                this.StreamResult(buf, writer);
                writer.flush();
            } else {
                Tracer.println( "ERROR: CheckActionAndModService did not get three required uuids.");
                SendError(iRequest);
            }
        } catch (Exception e) {
            SendError(iRequest);
        } finally {
            Tracer.endMethod();
        }
    }

    /**
     * Streams the catalog text for ErrorCheckActionAndMod as a one-entry error XML. An IOException
     * while writing is traced and swallowed, so request() can still close its trace.
     */
    private void SendError(CATServletRequest iRequest)
   {
        WSTrace Tracer = WSTraceMgr.startMethod(TRACE_NAME, "CheckActionAndModService::getInput()");
        try {
		// Setup output stream
		Writer writer = new OutputStreamWriter(iRequest.getOutput(), "UTF8");
			String errorMessage = _msgCatalog.get(TRACE_NAME, "ErrorCheckActionAndMod");
                String[] messages = new String[1];
                 messages[0] = errorMessage;
                 String buf = ImmersiveServices.getErrorMessageXML(messages);
        		iRequest.setContentLength(buf.getBytes("UTF8").length);
     		  this.StreamResult(buf, writer);
              		  writer.flush();

        } catch (IOException ioE) {
            Tracer.println( "Encounter IOException trying to stream error message.");
        } finally {
            Tracer.endMethod();
        }
    }

    /**
     * Unlike the reader in CatSettingsService, this one rethrows the IOException, so request()
     * answers with the error message.
     */
    private String getInput( CATServletRequest iRequest) throws IOException {
        WSTrace Tracer = WSTraceMgr.startMethod(TRACE_NAME, "CheckActionAndModService::getInput()");
        BufferedReader reader = null;
        String input = null;
        try {
            InputStreamReader isr = new InputStreamReader(iRequest.getInput(), "UTF8");
            reader = new BufferedReader(isr);
            input =  reader.readLine();
            Tracer.println( "Input request: " + input);
        }
        catch (IOException ioE)
        {
            Tracer.println( "ERROR: IOException while reading input stream!");
            throw ioE;
        } finally{
            Tracer.endMethod();
        }
        return input;
    }

    private String[]  parseInput(String iInput){

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetActionModsService::processInput()");

		Vector paramsVector = new Vector(3);

		// StringTokenizer skips adjacent separators, so an empty action field disappears; that
		// shrinks the array to two entries and triggers the error branch.
		StringTokenizer st = new StringTokenizer(iInput, String.valueOf ((char) 17));
 	 	while (st.hasMoreTokens())
        {
		    String token = st.nextToken();
            trace.println("Input param: " +  token);
		    paramsVector.addElement(token);
		}

        trace.endMethod();
        return (String[])paramsVector.toArray( new String[paramsVector.size()] );
   }

    /**
     * On success, returns the command's integer "result" as text, for example "1". On failure,
     * returns the error text from processResultsForError(). When that text is empty it throws, so
     * request() falls back to the generic catalog message.
     */
    public String execute( String[] iParameters) throws Exception {

        WSTrace Tracer = WSTraceMgr.startMethod(TRACE_NAME, "CheckActionAndModService::execute()");
        ENOVIClientCommand command = null;

        String result = "";

        try {
			//Create command to check action and mod
			command = ENOVCommandFactory.createClientCommand(CMD, _token);
			command.setParameter("obj", iParameters[0]);
			command.setParameter("action", iParameters[1]);
			command.setParameter("mod", iParameters[2]);
			boolean commandExecuted = command.execute();

            if (!commandExecuted)
                {
                    result = ImmersiveServices.processResultsForError(commandExecuted, command);
                    if (result.length() <= 0)
                    {
                        // no error message to return, let the caller send the generic error
                        throw new Exception();
                    }
                }
                else
                {
					result = (command.getIntegerResult("result")).toString();
                }

			} catch (Exception e) {
				throw e;
            } finally {
                Tracer.endMethod();
            }

		return  result;
       }




    void StreamResult(String iStringResult, Writer iWriter)
    throws IOException {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "CheckActionAndModService::StreamResult()");
		// A null or empty string writes nothing.
		if (iStringResult != null && iStringResult.length() > 0) {
		        iWriter.write(iStringResult);
		}
        trace.endMethod();
		return ;
    }


}
