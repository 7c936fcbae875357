package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Handles a create-zone request. The stacked document is positional:
 * uuid;id;name;description;xmin;ymin;zmin;xmax;ymax;zmax.
 */
public class CreateZoneController
{
    private static final String TRACE_NAME = "ImmersiveLCAServer";

    public static final String CREATEZONE_LATETYPE_CMD = "CreateZone";

    private static final String EV5_LOGON_CMD = "EV5Logon";
    private static final String THIS_CMD = CREATEZONE_LATETYPE_CMD;
    private CATMessageCatalog _msgCatalog;

    protected CATSession _session;

    private static final String DELIMITER = ";";

    private Locale locale;

    private int endOfDesc;

/**
     * Create Zone
     * @param   dialog
     *          A pointer to the CATDialog which sent the message.
     * @param   notification
     *          A pointer to the CATNotification object.  This object contains
     *          the message type and a pointer to the actual data (from the incoming message).
     * @param   argument
     *          Callback argument.
     */
    public void createZone(CATDialog dialog, CATNotification notification, Object argument) 
    {
        // The trace label reads getZones, not createZone.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "CreateZoneController.getZones(CATDialog, CATNotification, Object)");

        _session = dialog.getSession();
        ENOVILogonToken token = authorize(dialog);
        if (token == null) {
            trace.endMethod();
            return;
        }

        locale = Locale.getDefault();	
        _msgCatalog = new CATMessageCatalog(dialog.getSession().getEnv(), locale.getLanguage()); 
        // A null token from authorize means a logon redirect was stacked, so the method returns
        // before the command is built.
        ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(CREATEZONE_LATETYPE_CMD, token);

        // Get parameters for command from dialog and set them in ENOVIClientCommand
        setCommandParameters(command, dialog);

        // Now execute the command
        boolean result = command.execute();
        if(result == false)
        {
            // Failure - tell the dialog
            trace.println("Command failed!");
            String message = ImmersiveServices.processResultsForError(result, command);
            if(message.equals(""))
            {
                String [] tokens = new String[1];
                tokens[0] = _msgCatalog.get(TRACE_NAME, "CreateZoneError.CreateFailed");
                message = ImmersiveServices.getErrorMessageXML(tokens);
            }
            trace.println("createZoneController:createZone   message=" + message);
            CATXMLRenderer.sendMessage(dialog, "CreateZoneError", ImmersiveServices.getBytes(message));
        }
        else {
            // Success - now pass back the result of the command
            String Uuid = command.getStringResult("result");
			// An empty or missing result is sent as a single space, so the message never carries
			// an empty payload.
			if(null == Uuid || Uuid.length() < 1) {
				Uuid = " ";
			}
            trace.println("result = " + Uuid);
            CATXMLRenderer.sendMessage(dialog, "CreateZoneCommand", ImmersiveServices.getBytes(Uuid));
        }
        // This is not in a finally block. An exception above skips the unstack and destruction of
        // the dialog.
        exit(dialog);

        trace.endMethod();
    }

    /**
     * Get parameters for command from dialog and set them in ENOVIClientCommand
     * @param   command
     *          The ENOVIClientCommand which represents the command call.
     * @param   dialog
     *          A pointer to the CATDialog which sent the message.
     */
    private void setCommandParameters(ENOVIClientCommand command, CATDialog dialog) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "CreateZoneController.setCommandParameters(ENOVICommand, CATDialog)");

        command.setParameter("Uuid", getUuid(dialog));
        command.setParameter("Id", getZoneId(dialog));
        command.setParameter("Name", getZoneName(dialog));
        command.setParameter("Description", getZoneDescription(dialog));
        String coordinates[] = getZoneCoordinates(dialog);
        command.setParameter("Xmin", coordinates[0]);
        command.setParameter("Ymin", coordinates[1]);
        command.setParameter("Zmin", coordinates[2]);
        command.setParameter("Xmax", coordinates[3]);
        command.setParameter("Ymax", coordinates[4]);
        command.setParameter("Zmax", coordinates[5]);

        trace.endMethod();
    }


    /**
     * Authorize
     * @param   dialog
     *          A pointer to the CATDialog which sent the message.
     */
    private ENOVILogonToken authorize(CATDialog dialog) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "CreateZoneController.authorize(CATDialog)");

        ENOVILogonToken token = EV5Logon.getLogonToken(dialog);
        if(token == null) {
            // The user does not have a valid security token.
            trace.println("While authorizing could not find valid security token. Will be redirected to logon.");
            CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(dialog);
            documentManager.stack(EV5_LOGON_CMD, THIS_CMD);
        }
        trace.endMethod();

        return token;
    }

    /**
     * Exit
     * @param   dialog
     *          A pointer to the CATDialog which sent the message.
     */
    private void exit(CATDialog dialog) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "CreateZoneController.exit(CATDialog)");
        CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(dialog);
        documentManager.unstack();
        dialog.requestDestruction();
        trace.endMethod();
    }

    /**
     * Given a dialog object, it obtains the object ID
     * @param   dialog a pointer to the CATDialog which sent the message that holds the object ID
     * @return the first token, which is the object ID
     */

    private String getUuid(CATDialog dialog) {
        String token = null;

        // Read the stacked data.
        String stackedValue = CATDocumentManager.getDocument(dialog);
        StringTokenizer st = new StringTokenizer(stackedValue, DELIMITER);
        try {
            token = st.nextToken();
            if (token.length() <= 0) {
                throw new IllegalArgumentException();
            }
        } catch (NoSuchElementException e) {
            throw new IllegalArgumentException();
        }
        return token;
    }
    private String getZoneName(CATDialog dialog) 
{
        String token = null;
String stackedValue = CATDocumentManager.getDocument(dialog);
// The name starts just after the first occurrence of the id enclosed by ";" on both sides.
// With "u1;z7;Hall;..." the name is "Hall". A missing
// closing ";" makes substring throw.
int start = stackedValue.indexOf(DELIMITER + getZoneId(dialog) + DELIMITER) + DELIMITER.length() + getZoneId(dialog).length() + DELIMITER.length();
int end = stackedValue.indexOf(';', start);
return stackedValue.substring(start, end);
    }
    /**
     * Given a dialog object, it obtains the zone ID
     * @param   dialog a pointer to the CATDialog which sent the message that holds the zone ID
     * @return the second token, which is the zone ID
     */

    private String getZoneId(CATDialog dialog) {
        String token = null;

        // Read the stacked data.
        String stackedValue = CATDocumentManager.getDocument(dialog);
        StringTokenizer st = new StringTokenizer(stackedValue, DELIMITER);
        try {
            token = st.nextToken();
            token = st.nextToken();
            if (token.length() <= 0) {
                throw new IllegalArgumentException();
            }
        } catch (NoSuchElementException e) {
            throw new IllegalArgumentException();
        }
        return token;
    }
    private String getZoneDescription(CATDialog dialog) 
    {
        String token = null;
        String stackedValue = CATDocumentManager.getDocument(dialog);
        // The description starts after id;name;, which assumes the name has no ";". Its end is
        // saved in endOfDesc for the coordinates.
        int start = stackedValue.indexOf(DELIMITER + getZoneId(dialog) + DELIMITER) + DELIMITER.length() + getZoneId(dialog).length() + DELIMITER.length() + getZoneName(dialog).length() + DELIMITER.length();
        endOfDesc = stackedValue.indexOf(';', start);
        return stackedValue.substring(start, endOfDesc);
    }
    private String[] getZoneCoordinates(CATDialog dialog)
    {
        String token = null;
        String coordinates[] = { "0.0", "0.0", "0.0", "0.0", "0.0", "0.0" };
String stackedValue = CATDocumentManager.getDocument(dialog);
// The text is cut at the ";" that ends the description, and that ";" is dropped. Missing
// trailing values keep "0.0" because the exception is swallowed.
String subString = stackedValue.substring(endOfDesc);
String fields[] = subString.substring(DELIMITER.length()).split(DELIMITER, -1);
try {
    for(int index = 0; index < 6; index++)
    {
        token = fields[index];
        if(token.length() <= 0)
            coordinates[index] = "0.0";
        else
            coordinates[index] = token;
    }
}
catch(ArrayIndexOutOfBoundsException e) { }
return coordinates;
    }
};
