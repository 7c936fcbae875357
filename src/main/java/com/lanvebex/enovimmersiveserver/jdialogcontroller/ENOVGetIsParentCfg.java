/*
 * Asks whether an object is a parent configuration. request sets the class name and the command
 * "VPMNAV_IsParentCfg" before calling processRequest. processInput takes the first '&'-separated
 * token of the document as the UUID. execute runs the app command with that UUID and turns its
 * boolean "Result" into "1" or "0", returning error text on failure and "-1" if an exception is
 * caught.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.io.IOException;
import java.util.StringTokenizer;

public class ENOVGetIsParentCfg extends GenericBaseServlet
{
    private String _uuid;


    protected static final String TRACE_NAME="ImmersiveLCAServer";

    public void request(String document, CATSession session, CATServletRequest request)
                                                        throws IOException
    {
        ClassName  = "ENOVGetIsParentCfg";
        _command   = "VPMNAV_IsParentCfg";
        processRequest(document, session, request);
    }

    void processInput()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                                     ClassName+"::processInput()");

        trace.println("_document = " + _document);

        // Empty tokens are skipped, so both "abc&def" and "&abc" give _uuid "abc"; with no tokens
        // _uuid keeps its previous value.
        StringTokenizer tokenizer = new StringTokenizer(_document, "&");

        // get the UUID
        if (tokenizer.countTokens() != 0)
        {
            _uuid = tokenizer.nextToken();
            trace.println("_uuid= " + _uuid);
        }
        String token=null;


        trace.endMethod();
    }
    
    public String execute()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                                     ClassName+"::execute()");
        // Stays "-1" whenever an exception is caught below, because ret is only reassigned after
        // the command calls succeed.
        String ret = "-1";  // return code
        int status = 1;
        try
        {
            // The session token comes from the inherited _token; _uuid is still null here if
            // processInput found no token.
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand(_command, (_token.getSessionToken()));
            // set parameters
            cmd.setParameter("uuid",( _uuid));
 
            boolean bResult = true;
            bResult = cmd.execute();

           if (!bResult)
            { // an error occured.
                ret = ImmersiveServices.processResultsForError(bResult, cmd);
            }
            else // success
            {
               // Callers therefore see one of "1", "0", "-1" or the error text from
               // processResultsForError.
               boolean bValue = cmd.getBooleanResult("Result");
               if(bValue == true)
                 ret = "1";
               else
                 ret = "0";  
            }
        }
        catch (Exception e)
        {
            // Exceptions go only to standard error, not to the trace, and are not rethrown.
            System.err.println("Exception : " + e.getMessage());
            e.printStackTrace();
        }
        
        trace.println("CSV = "+ ret);

        trace.endMethod();
        return ret;
    }


}
