/*
 * Handles a where-used request for a part: request stores the class name, the command name
 * "CES_GetWhereUsed" and the session's logon token, then hands the document to processRequest.
 * processInput takes the whole document as the part number. execute builds a client command from
 * that command name and the inherited _token, passes the part number as "part_number", runs it and
 * returns either the "result" string or error text from ImmersiveServices. execute reads
 * _partNumber, which only processInput assigns, so processInput has to run before execute for the
 * parameter to be set.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;

import java.io.IOException;

public class ENOVCESGetWhereUsed extends GenericBaseServlet
{
    private String _partNumber;
    protected static final String TRACE_NAME="ImmersiveLCAServer";
    private ENOVILogonToken enoviaToken;
    
    /**
     * Sets the trace class name and the command name before calling processRequest; the
     * "EV5.LogonToken" session property is cast to ENOVILogonToken, so a value of another type
     * there raises ClassCastException.
     */
    public void request(String document, CATSession session, CATServletRequest request)
                                                        throws IOException
    {
        ClassName  = "ENOVCESGetWhereUsed";
        _command   = "CES_GetWhereUsed";
        enoviaToken = (ENOVILogonToken)session.getProperty("EV5.LogonToken");
        processRequest(document, session, request);
    }

    void processInput()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                                     ClassName+"::processInput()");
        
        // The whole request document becomes the part number, with no splitting; a null document
        // is only reported to the trace and stays null.
        _partNumber   = _document;
        if(_partNumber == null)
         trace.println("partNumber is null");
        else
         trace.println("partNumber : "+_partNumber);
        trace.endMethod();
    }
    
    public String execute()
    {
        int      status   = 1;
        String   ret      = null;
      
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                                     ClassName+"::execute()");
        
       // The command is created from _command, set in request, and the inherited _token.
       ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command,_token);
      //set CES input parameters
       cmd.setParameter("part_number", _partNumber);
      
        boolean bResult = true;
         try{
              bResult = cmd.execute();
              if (!bResult)
              { // an error occured.
                trace.println("CES_ENOVCESENOVCESGetWhereUsed : error at server");
                ret = ImmersiveServices.processResultsForError(bResult, cmd);
                // On a server error the text from processResultsForError is returned, and
                // endMethod is called on this path.
                trace.endMethod();
                return ret;
              }
              else
              {
                ret = cmd.getStringResult("result");
                // A successful run with a null or empty "result" string is handled like a failure:
                // the text from processResultsForError replaces it.
                if(ret==null || ret.isEmpty())
                {
                 ret = ImmersiveServices.processResultsForError(bResult, cmd);
                 trace.println("CES_ENOVCESENOVCESGetWhereUsed : Failed to recieve result : " + ret);
                }
                else
                 trace.println("CES_ENOVCESENOVCESGetWhereUsed : Recieved result : " + ret);
              }       
            }catch(SingleIDLRuntimeException e)
             {
               // If cmd.execute or getStringResult throws, ret is still null, so the method
               // returns null; the exception is only written to the trace.
               trace.println("SingleIDLRuntimeException *********************************"+ e );
             }
        
        trace.endMethod();
        return ret;
    }       
    
}
