/*
 * Reports whether saving under an action is authorized for one object. It runs a client command
 * with the object's UUID and returns the command's "Result" string or, on failure, the error text
 * from ImmersiveServices. request() sets the inherited class and command names, then hands the
 * request to processRequest(). processInput() has to run before execute(), because _prcUuid is
 * filled only there from _document.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;
import java.util.StringTokenizer;

public class CheckSaveUnderActionAuth  extends GenericBaseServlet
{
    private String _prcUuid;

    protected static final String TRACE_NAME = "ImmersiveLCAServer";

    public void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest) throws IOException
    {
         // These inherited fields are reassigned on every request, so they hold this servlet's
         // class name and the command that execute() creates when processRequest() runs.
         ClassName = "CheckSaveUnderActionAuth";
        _command = "VPMNAV_CheckSaveUnderActionAuth";

        processRequest(iPathInfo, iSession, iRequest);
    }
    void processInput()
    {
        WSTrace Tracer = WSTraceMgr.startMethod(TRACE_NAME, ClassName+"::processInput()");
        // Only the first "&"-separated token is used as the UUID. With an empty _document,
        // _prcUuid keeps whatever value it held before.
        StringTokenizer iSt = new StringTokenizer(_document, "&");
        int iTokenCount = iSt.countTokens();
        if(iTokenCount != 0)
        {
              _prcUuid = iSt.nextToken();
              Tracer.println("_uuid="+_prcUuid);
        }
        Tracer.endMethod();
        return ;
    }

    public String execute()
    {
         WSTrace Tracer = WSTraceMgr.startMethod(TRACE_NAME, ClassName +"::execute()");
        ENOVIClientCommand command = null;
        //Create command to check the save-under authorization of the object
        command = ENOVCommandFactory.createClientCommand(_command ,_token);
        command.setParameter("uuid", _prcUuid);
        boolean bStatus = command.execute();
        String enterState;
        // On success the "Result" string is returned as-is; otherwise the error text becomes the
        // reply.
        if (bStatus)
        {
           enterState = command.getStringResult("Result");
        }
        else
        {
            enterState = ImmersiveServices.processResultsForError(bStatus, command);
        }
         Tracer.println("Result=" + enterState);
         Tracer.endMethod();
         return enterState;
    }
  }
