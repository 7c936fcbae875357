/*
 * Applies lifecycle transitions to objects. request sets the inherited class and command names,
 * then hands control to the inherited processRequest. processInput splits the request document
 * into UUID/transition pairs, kept in two parallel field arrays that execute reads, so
 * processInput has to run first. execute sends every pair to the server in one command call and
 * returns either the command's "ApplyTransition" string or the error XML built by
 * processErrorMessages.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIServerMessage;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ApplyTransitionService
    extends GenericBaseServlet
{

    /**
     * Parallel arrays: _transName[i] is the transition for the object whose UUID is _uuid[i]; both
     * are sized to the number of '&'-separated segments in the document.
     */
    private String _transName[];
    private String _uuid[];

    public void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest)
        throws IOException
    {
        // These inherited fields are set here so they already hold this service's values when
        // processRequest runs.
        ClassName = "ApplyTransitionService";
        _command = "ImmApplyTransitionCmd";
        processRequest(iPathInfo, iSession, iRequest);
    }

    void processInput()
    {
        WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "ApplyTransitionService::processInput()");
        // Example: "A;Release&B;Obsolete" gives two segments, so _uuid = {A, B} and _transName =
        // {Release, Obsolete}; each segment needs at least two ';'-separated parts, and any parts
        // after the second are ignored.
        StringTokenizer token = new StringTokenizer(_document, "&");
        int numparams = token.countTokens();
        _transName = new String[numparams];
        _uuid = new String[numparams];
        int i = 0;
        do
        {
            String input = token.nextToken();
            StringTokenizer st = new StringTokenizer(input, ";");
            _uuid[i] = st.nextToken();
            trace.println((new StringBuffer()).append("_uuid[=").append(i).append("]= ").append(_uuid[i]).toString());
            _transName[i] = st.nextToken();
            trace.println((new StringBuffer()).append("_transName[=").append(i).append("]= ").append(_transName[i]).toString());
            i++;
        } while(token.hasMoreTokens());
        token = null;
        trace.endMethod();
    }

    public String execute()
    {
        String returnString = null;
        boolean success = true;
        WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", (new StringBuffer()).append(ClassName).append("::execute()").toString());
        ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(_command, _token);
        // The whole arrays go into one command, so a single server call handles all the pairs.
        command.setUUIDParameter("object", _uuid);
        trace.println((new StringBuffer()).append("The object UUID:").append(_uuid).toString());
        command.setParameter("transitionName", _transName);
        success = command.execute();
        trace.println((new StringBuffer()).append("Apply Transition Command returned ").append(success).toString());
        // On failure the reply is the error XML; on success it is the command's "ApplyTransition"
        // string result.
        if(!success)
            returnString = processErrorMessages(command);
        else
            returnString = command.getStringResult("ApplyTransition");
        trace.endMethod();
        return returnString;
    }

    /**
     * Builds the error reply from the command's server messages, dropping repeated texts while
     * keeping first-seen order; returns an empty string when getMessages gives null.
     */
    public String processErrorMessages(ENOVIClientCommand cmd)
    {
        WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "processResults()");
        String returnString = "";
        ENOVIServerMessage errorMessages[] = cmd.getMessages();
        if(errorMessages != null)
        {
            int i = 0;
            java.util.ArrayList returnMessages = new ArrayList();
            trace.println((new StringBuffer()).append("Command returned ").append(errorMessages.length).append(" Error messages.").toString());
            for(; i < errorMessages.length; i++)
            {
                ENOVIServerMessage error = errorMessages[i];
                String msgToAdd = error.getMessage();
                trace.println((new StringBuffer()).append("Server Msg to Add = ").append(msgToAdd).toString());
                // contains compares with equals, so messages "X", "Y", "X" reduce to {"X", "Y"}.
                if(returnMessages.contains(msgToAdd))
                    trace.println("Server Msg already there in returnString, So dont add!!");
                else
                    returnMessages.add(msgToAdd);
            }

            String errorsXML[] = new String[returnMessages.size()];
            returnMessages.toArray(errorsXML);
            returnString = ImmersiveServices.getErrorMessagesXML(errorsXML);
        }
        trace.endMethod();
        return returnString;
    }
}
