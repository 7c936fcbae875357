/*
 * Runs the portal's export BOM briefcase command on the object the user picked and returns a
 * result page naming the exported server file. perform reads the request parameters. It finds the
 * picked leaf in dataObjectStore and takes the configuration handler id from the leaf's name and
 * the object's uuid and type from the leaf's father. It asks the PortalAccessModel for the export
 * command and runs it with those values. Each failure along the way adds a failed row to the
 * ResultForm and returns right away, so the page always has exactly one result row.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ResultForm;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.util.Hashtable;

/**
 *  Execute the Export BOM Briefcase command.
 *
 */
public class ExportBomBriefcase implements RequestPerform {
    /**
     * Static trace channel named PRODUCT-VPM1; every step of perform logs its intermediate values
     * here.
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

    /**
     * Labels used for the page's close action and as the name of the single result row.
     */
    private static String str_close = "Close page";
    private static String str_command = "Export BOM briefcase";

public ResultObject perform(RequestObject request)
{
    // Every exit below returns a ResultObject with a null first argument and the rendered
    // ResultForm text. Lookup and command failures show up as a failed row in the page rather than
    // as an exception.
    vpmTrace.println("perform ExportBomBriefcase");

    Hashtable hashtable = request.getParametersAsHashtable();

    DataSettingManager settingManager =  (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    // The protocol setting is prepended as-is to the servlet path at the close action, so it must
    // already end with whatever separator that path needs.
    String protocol = settingManager.get("protocol");

    String instanceName = URLDecoder.decode((String) hashtable.get("InstanceName"));
    DataDriverManager driverManager = ((DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager"));
    // The configuration handler type is looked up by a fixed uuid; its first return value is cast
    // to PEType only to supply the title image.
    Object confHandler = driverManager.getTypeByUuid("Classic VPM1", new defaultUuidImpl("default", "CONFIG_HANDLER"), null).getReturnValues()[0];
    String imageUrl = ((PEType)confHandler).getLocationImage();

    ResultForm results = new ResultForm();
    results.setTitle(instanceName, imageUrl);
    String sClosePage = new StringBuffer().append(protocol).append("casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet").toString();
    results.setAction(str_close, sClosePage);

    // Retrieve the environment : user environment
    String env = URLDecoder.decode((String) hashtable.get("_Env"));
    vpmTrace.println("env = " + env);

    PortalAccessModel pam = vpmPAMServices.getPAM();

    // We retrieve the objects to be sent
    String  dataStoreKey = (String) hashtable.get("_portalObject");
    vpmTrace.println("dataStoreKey = " + dataStoreKey);

    // The key names an object stored in dataObjectStore by an earlier request; the cast assumes
    // that object is a PELeaf.
    PELeaf cdmaLeaf = (PELeaf) dataObjectStore.get(dataStoreKey);

    // The leaf's own name, not its uuid, is the configuration handler id later sent as _CHId.
    String confHandlerId = cdmaLeaf.getName();
    vpmTrace.println("confHandlerId = '" + confHandlerId + "'");

    // remove the prefix represented by the space
    if (confHandlerId.charAt(0) == 32) {
        confHandlerId = confHandlerId.substring(1);
    }
    vpmTrace.println("confHandlerId = '" + confHandlerId + "'");

    // The father leaf is the object the command acts on: its full uuid string and type name
    // identify it to the portal model.
    PELeaf vpmLeaf = cdmaLeaf.getFather();
    String vpmUuid = vpmLeaf.getUuid().toFullString();
    vpmTrace.println("vpmUuid = " + vpmUuid);
    vpmTrace.println("type = " + vpmLeaf.getType().getName());

    // retrieve the export command for the object selected
    PACommandIF selectedCommand = pam.getCommandOnObject(vpmUuid, vpmLeaf.getType().getName(), env, "ExportBOMBriefcase.SU");
    // check that the command is available
    if (selectedCommand == null) {
        results.addResult(str_command, "Failed to get export command", false);
        return new ResultObject(null, results.toString());
    }

    // Reached only when getCommandOnObject found the command for this uuid, type and environment.
    vpmTrace.println("command tag = " + selectedCommand.getTag());
    // Hidden attributes are read through the concrete PACommand class; the _commandKey among them
    // is what tells executeCommand which command to run.
    Hashtable attributes = ((PACommand)selectedCommand).getHiddenAttributes();
    if (attributes == null) {
        results.addResult(str_command, "Failed to get export command", false);
        return new ResultObject(null, results.toString());
    }
    vpmTrace.println("hiddenAttributes size = " + attributes.size());

    String commandKey = (String)attributes.get("_commandKey");
    vpmTrace.println("commandKey = " + commandKey);

    Hashtable argumentsHashtable = new Hashtable();
    argumentsHashtable.put("_VpmUuid", vpmUuid);
    argumentsHashtable.put("_CHId", confHandlerId);
    argumentsHashtable.put("_commandKey", commandKey);

    PAResult commandResult;
    PAMaskIF currentMask;

    String exportedFile = null;
    try {
        // executeCommand receives only three arguments: the object uuid, the handler id and the
        // command key; a PortalAccessException is caught below.
        commandResult = pam.executeCommand(argumentsHashtable);
        vpmTrace.println( " result on Command selected ShortMessage " + commandResult.getShortMessage());
        vpmTrace.println( " result on Command selected LongMessage " + commandResult.getLongMessage());
        // An error code of 0 means success; any other value reports the command's own messages
        // instead of a generic text.
        if (commandResult.getError() == 0) {
            currentMask = commandResult.getMask();
            int attCount = currentMask.getNumberOfAttributes();
            vpmTrace.println(" Att count for result Mask:" + attCount);
            // search for the "ExportFilename" attribute
            PAAttribute att = null;
            boolean found = false;
            // Linear scan that stops at the first attribute named ExportFilename; a mask with zero
            // attributes falls through to the not-found failure.
            for (int i = 0; i < attCount; i++) {
                att = currentMask.getAttribute(i);
                vpmTrace.println(" Att name:" + att.getAttributeName());
                vpmTrace.println(" Att default value:" + att.getDefaultValue());
                if (att.getAttributeName().equals("ExportFilename")) {
                    found = true;
                    // The server path of the export comes back as that attribute's default value,
                    // not as a separate result field.
                    exportedFile = att.getDefaultValue();
                    break;
                }
            }
            if (!found) {
                results.addResult(str_command, "Failed to export BOM briefcase", false);
                return new ResultObject(null, results.toString());
            }
        } else {
            // The two messages are joined with ". ", so a short message "A" and a long message "B"
            // show as "A. B".
            results.addResult(str_command,
                commandResult.getShortMessage() + ". " + commandResult.getLongMessage(), false);
            return new ResultObject(null, results.toString());
        }
    } catch (PortalAccessException pae) {
        // Only the stack trace keeps the exception details; the page shows the generic failure
        // text.
        pae.printStackTrace();
        results.addResult(str_command, "Failed to export BOM briefcase", false);
        return new ResultObject(null, results.toString());
    }

    // Success row, marked with true; exportedFile is non-null here because the not-found case has
    // already returned.
    results.addResult(str_command,
        "Server file: " + exportedFile, true);
    return new ResultObject(null, results.toString());

} // perform

}
