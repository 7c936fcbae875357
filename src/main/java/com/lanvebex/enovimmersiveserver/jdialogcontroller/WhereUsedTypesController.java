/*
 * Looks up the object whose UUID is the dialog's input document, runs the where-used-types query
 * on it and sends the rows back to the dialog as a byte stream of delimited text. onCreate drives
 * the flow: it reads the input, gets a logon token (or opens the logon panel), calls
 * getWhereUsedTypes, formats the answer with getCSVResults and then unstacks and destroys the
 * dialog. getWhereUsedTypes reads the _token field, so onCreate must store the token before
 * calling it.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper.ENOVQueryDataObject;
import com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeDataObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.singleIDL.command.VDQ_WhereUsedTypes;

public class WhereUsedTypesController {

    private static final String TRACE_NAME ="ImmersiveLCAServer";

    private String _input;
    private CATDialog _dialog;
    private CATSession _session;
    private ENOVILogonToken _token = null;
    private String _UUID;

    /**
     * Each cell is followed by COL_SEPARATOR and each row by ROW_SEPARATOR, including the last
     * ones.
     */
    static String COL_SEPARATOR = ";";
    static String ROW_SEPARATOR = "$";

    // Data object
    private ENOVIDataObject _dataObj;

    public void onCreate(CATDialog dlg, CATNotification evt, Object cmd)
    {
        WSTrace tr = WSTraceMgr.startMethod(TRACE_NAME,"WhereUsedTypesController::onCreate()");
        try
        {
            tr.println("WhereUsedTypesController: IN onCreate()");
            tr.println("IN: onCreate()");

            // Collect documents
            String input = CATDocumentManager.getDocument(dlg);
            tr.println("Full Input: "+input);
            _input = input;

            // Get UUID from input
            _UUID = _input;

            // Only the first call binds the dialog, session and token and, with a token, runs the query; a later
            // call with _dialog already set only records the new input and does nothing else.
            if (_dialog == null)
            {
                // Get session
                _dialog = dlg;
                _session = _dialog.getSession();

                // Get Logon token
                ENOVILogonToken token = EV5Logon.getLogonToken(_dialog);
                if (token == null)
                {
                    // No logon token - forward to login page
                    tr.println("No logon token - forwarding to logon panel.");
                    CATDocumentManager cdm = CATDocumentManager.getDocumentManager(dlg);
                    cdm.activate("EV5Logon","");
                    return;
                }
                else
                {
                    tr.println("Token is OK, proceed with command.");
                }
                // The token is stored only when present; without one the logon panel is activated
                // and the query does not run.
                _token = token;

                tr.println("Calling getWhereUsedTypes...");
                WhereUsedInfo[] whereUsedinfo = getWhereUsedTypes(_UUID);

                // A null answer sends no message, but the dialog is still unstacked and destroyed
                // below.
                if (whereUsedinfo != null)
                {
                    byte[] rels = getCSVResults(whereUsedinfo);
                    CATXMLRenderer.sendMessage(_dialog, "WhereUsedTypes", rels);
                }

                // Clean up
                CATDocumentManager.getDocumentManager(_dialog).unstack();
                _dialog.requestDestruction();
            }
        }
        catch (Exception ee)
        {
            tr.println("Exception Caught!");
        }
        finally
        {
            tr.endMethod();
        }
    }

    //Build CSV-stream from result
    public byte[] getCSVResults(WhereUsedInfo[] result)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "WhereUsedTypesController::getCSVResults(...)");

        // For an empty array nothing is appended, so an empty buffer is converted and returned.
        StringBuffer retValue = new StringBuffer();

        // Dereferences result at once, so a null array throws; onCreate only passes a non-null
        // one.
        int len = result.length;
        trace.println("Creating csv for "+len+" objects");

        if (len != 0)
        {
            // Starts with a separator-only first row before the data rows. With one entry whose
            // Alias is P, Name is Q and UpDirection is x, the text is ";$P;Q;x;$".
            retValue.append(COL_SEPARATOR);
            retValue.append(ROW_SEPARATOR);

            for (int i = 0; i < result.length; i++)
            {
                retValue.append(result[i].Alias);
                retValue.append(COL_SEPARATOR);
                retValue.append(result[i].Name);
                retValue.append(COL_SEPARATOR);
                retValue.append(result[i].UpDirection);
                retValue.append(COL_SEPARATOR);
                retValue.append(ROW_SEPARATOR);
            }
        }
        trace.println("Result string:"+retValue.toString());
        byte[] res = ImmersiveServices.getBytes(retValue);

        trace.endMethod();
        return res;
    }
    /**
     * Only unstacks the document; unlike onCreate it does not request the dialog's destruction.
     */
    public void onClose(CATDialog dlg, CATNotification evt, Object cmd)
    {
        // Clean up
        CATDocumentManager.getDocumentManager(dlg).unstack();
    }

    public WhereUsedInfo[] getWhereUsedTypes(String UUID)
    {
        WSTrace tr = WSTraceMgr.startMethod(TRACE_NAME, "WhereUsedTypesController::getWhereUsedTypes(...)");

        // Uses the _token stored by onCreate to get the resolution engine; the resolved object is
        // also kept in the _dataObj field.
        _dataObj = ENOVDataResolutionFactory.getDataResolutionEngine(_token)
                .getObjectFromUUID( UUID, ENOVTypeMask.READ_MASK);

        // Stays null when the resolved object is neither an XNode data object nor a query data
        // object, and that null is passed to the query.
        XNode inputXNode = null;

        // Both accepted types yield an XNode through their own getXNode call.
        if(_dataObj instanceof ENOVXNodeDataObject)
        {
            // Cast to the specific data object
            ENOVXNodeDataObject xNodeDataObj = (ENOVXNodeDataObject) _dataObj;
            if (xNodeDataObj != null)
            {
                // Get XNode representation of object
                inputXNode = xNodeDataObj.getXNode();
            }
        }
        else if(_dataObj instanceof ENOVQueryDataObject)
        {
            // Cast to the specific data object
            ENOVQueryDataObject qryDataObj = (ENOVQueryDataObject) _dataObj;
            if (qryDataObj != null)
            {
                // Get XNode representation of object
                inputXNode = qryDataObj.getXNode();
            }
        }
        ENOVAppCommandFactory.setCommandClass(null);

        // The query answer is returned as is, including null, for onCreate to check.
        WhereUsedInfo[] result = VDQ_WhereUsedTypes.WhereUsedTypes(inputXNode); // Use vdq command VDQ_WhereUsedTypes
        tr.endMethod();
        return result;
    }
}
