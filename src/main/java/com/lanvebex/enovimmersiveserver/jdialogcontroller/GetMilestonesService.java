/*
 * Answers a milestone query sent over a servlet request. It checks for the session's logon token,
 * then reads and splits the client input using the inherited processInput and parseInput. It runs
 * "LCANAV_GetMilestonesCmd" and writes the results back as UTF-8. Exactly three input parameters
 * mean one object UUID, a title pattern and a limit. More than three mean several object ids
 * followed by the title and the limit. A missing token, or fewer than three parameters, gets a 403
 * response.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class GetMilestonesService extends GetSpecificationsService
{
    protected static final String ClassName = "GetMilestonesService";
    protected static final String TRACE_NAME = "ImmersiveLCAServer";
    
    private ENOVILogonToken _token;

    
    public void request(String URLSRV, CATSession session, CATServletRequest servletRequest) throws IOException
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetMilestonesService::onCreate()");
        
        // The token is stored in the session under "EV5.LogonToken"; without it, no command is
        // run.
        _token = (ENOVILogonToken) session.getProperty( "EV5.LogonToken" );
        if ( _token == null)
        {
            servletRequest.sendError(403);
            trace.endMethod();
            return;
        }

        // The input must be read before parseInput, because parseInput splits _document into
        // _inputParams.
        _document = processInput( servletRequest );
        parseInput();
        
        if ( _inputParams.length < 3 )
        {
            servletRequest.sendError(403);
            trace.endMethod();
            return;
        }
        String results = "";
        String[] milestones = null;
        // With three parameters the first one is a UUID string, which is converted to bytes; with
        // more, the ids are passed as strings to the array overload.
        if ( _inputParams.length == 3 )
        {
            byte[] uuid = UUIDToBytes( _inputParams[0] );
            // Integer.parseInt throws NumberFormatException if the limit is not numeric, and the
            // exception leaves request.
            milestones = getMilestones( _token, uuid, _inputParams[1], Integer.parseInt(_inputParams[2]));
        }
        else
        {
            milestones = getMilestones( _token, _inputParams );
        }
        // A null result, from a failed command or an empty one, produces an empty body.
        if (milestones != null)
        {
            for (int i=0; i < milestones.length; i++)
            {
                // Each milestone is followed by char 17, so {"m1","m2"} becomes "m1", char 17,
                // "m2", char 17.
                results = results + milestones[i] + (char)17;
            }
        }
        
        //get the output writer
        Writer writer = new OutputStreamWriter(servletRequest.getOutput(),"UTF8");
        
        //set the content length
        servletRequest.setContentLength(results.getBytes("UTF8").length);
        // The content length is set before streaming and counts UTF-8 bytes, not characters.
        StreamResult(results, writer); 
        
        //flush the output stream
        writer.flush();
        
        trace.endMethod();

    }
    
    public String[] getMilestones( ENOVILogonToken token, byte[] oid, String title, int limit )
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetMilestonesService::getSpecifications");

        try {
            //create command
            ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("LCANAV_GetMilestonesCmd", _token);
            // Replace '*' with '%'
            title = title.replace( '*', '%' );
            // The setParameter overload is chosen by type: Param0 is the raw UUID bytes and Param2
            // is an int.
            cmd.setParameter("Param0", oid);
            cmd.setParameter("Param1", title);
            cmd.setParameter("Param2", limit);
            boolean success = cmd.execute();
            trace.println ("Command -GetMilestonesCmd- execution result = " + success);
            
            String[] results = null;
            // The method returns null when the command fails; on success it may still return null
            // or an empty array, which is traced.
            if (success)
            {
                results = cmd.getStringResults("result");
                if (results == null || results.length < 1)
                {
                    trace.println ("No results from GetMilestonesCmd command");
                }
            }
            return results;
       } finally {
            trace.endMethod();

       }
    }
    
    public String[] getMilestones( ENOVILogonToken token, String[] idArray )
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetMilestonesService::getMilestones");

        // The last two entries are the title and the limit, so {"u1","u2","T*","10"} gives the ids
        // {"u1","u2"}, the title "T%" and the limit 10. An array shorter than two gives a negative
        // size.
        String [] OIds = new String[ idArray.length - 2];
        System.arraycopy( idArray, 0, OIds, 0, idArray.length - 2 );     
        String strLimit = idArray[ idArray.length - 1];
        String title = idArray[idArray.length - 2];
        int limit = Integer.parseInt(strLimit);
        try {
            //create command
            ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("LCANAV_GetMilestonesCmd", _token);
            // Replace '*' with '%'
            title = title.replace( '*', '%' );
            // Here the ids go in as a string array through setUUIDParameter, while the
            // three-parameter overload passes bytes.
            cmd.setUUIDParameter("Param0", OIds);
            cmd.setParameter("Param1", title);
            cmd.setParameter("Param2", limit);
            boolean success = cmd.execute();
            trace.println ("Command -GetMilestonesCmd- execution result = " + success);
            
            String[] results = null;
            if (success)
            {
                results = cmd.getStringResults("result");
                if (results == null || results.length < 1)
                {
                    trace.println ("No results from GetMilestonesCmd command");
                }
            }
            return results;
       } finally {
            trace.endMethod();

       }
    }
}
