/*
 * Renders a message page from decoded request parameters. It parses _ErrorCode into an int,
 * defaulting to 0, and wraps it with _ShortMessage and _Message in a PAResult. It attaches a
 * single close command, then hands the enriched parameter table to the HTML render helper. Only
 * "text/html" output is rendered; any other output type yields null.
 */
package com.lanvebex.catweb.servletservices.servlet;

import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommands;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.util.Hashtable;

public class MessageServlet extends RequestHelpers implements RequestPerform {
    private static Trace trace = Trace.getInstance("Casta.Browser");

    public MessageServlet() {
    }

    public ResultObject perform(RequestObject request) {
        Hashtable parameters = this.getDecodedParametersAsHashtable(request.getParameters());
        String errorCodeText = (String)parameters.get("_ErrorCode");
        int errorCode = 0;
        if(errorCodeText != null) {
            // A non-numeric error code throws NumberFormatException from the Integer constructor,
            // so no page is rendered.
            errorCode = (new Integer(errorCodeText)).intValue();
        }

        String message = (String)parameters.get("_Message");
        String shortMessage = (String)parameters.get("_ShortMessage");
        // The result and the command are written back into the same table that the renderer
        // receives, under its reserved "_" keys.
        parameters.put("_Result", new PAResult(errorCode, shortMessage, message, false));
        PACommand closeCommand = new PACommand();
        closeCommand.setIdent("-9");
        closeCommand.setTag("TagClose");
        PACommands commands = new PACommands();
        commands.addPACommand(closeCommand);
        parameters.put("_CommandOnObject", commands);
        ResultObject result = null;
        // getOutput must be non-null here, because equals is called on it directly.
        if(request.getOutput().equals("text/html")) {
            result = HTMLStyleClass.getHTMLRenderHelper(this).render(parameters, request);
        }

        return result;
    }
}
