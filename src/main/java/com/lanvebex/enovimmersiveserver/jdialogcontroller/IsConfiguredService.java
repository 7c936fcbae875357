/*
 * Answers whether one UUID is configured by running the VPMNAV_IsConfigured application command
 * and returning "1", "0", an error text or "-1". request sets the class name and command name,
 * then hands over to the inherited processRequest. processInput takes the UUID from the inherited
 * _document, and execute sends it with the inherited logon token.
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

/*
 *  Name:					IsConfiguredService
 *  Purpose:				This component is used to check if the indicated UUID is configured
 *  Entry Points:			void request()
 *                      void processInput()
 *                      String execute()
 */

public class IsConfiguredService extends GenericBaseServlet
{
    /**
     * Set by processInput from the first "&"-separated token; when the document yields no token it
     * keeps whatever value it had before.
     */
    private String _uuid;
    protected static final String TRACE_NAME = "ImmersiveLCAServer";

    public IsConfiguredService()
    {
        super();
    }

    public void request( String path, CATSession session, CATServletRequest request) throws IOException
    {
        ClassName = "IsConfiguredService";
        _command = "VPMNAV_IsConfigured";
        processRequest(path, session, request);
    }

    void processInput()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, ClassName + "::processInput()");

        //UUID is the first "&"-separated token.
        trace.println("_document = " + _document);
        // Example: "ab12&x=1" gives the tokens "ab12" and "x=1", so _uuid becomes "ab12"; a
        // document made only of "&" characters gives no token.
        StringTokenizer st = new StringTokenizer(_document,"&");
        if (st.countTokens() != 0) {
            _uuid = st.nextToken();
            trace.println("_uuid= " + _uuid);
        }
        st = null;
        trace.endMethod();
    }

    public String execute()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, ClassName + "::execute()");
        // "-1" is what the caller gets when an exception is thrown, because the catch block below
        // leaves CSV unchanged.
        String CSV = "-1";
        boolean result = true;
        try
        {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(_command,_token.getSessionToken());
            command.setParameter("uuid", _uuid);
            result = command.execute();

            if (!result) {
                // bad call
                CSV = ImmersiveServices.processResultsForError(result,command);
            } else {
                // The boolean "Result" output maps to "1" for true and "0" for false.
                if (command.getBooleanResult("Result") ) {
                    CSV = "1";
                }
                else
                {
                    CSV = "0";
                }
            }

        }
        catch (Exception e)
        {
            System.err.println("Exception : " + e.getMessage());
            e.printStackTrace();
        }
        trace.println("CSV = " + CSV);
        trace.endMethod();
        return CSV;
    }
}
