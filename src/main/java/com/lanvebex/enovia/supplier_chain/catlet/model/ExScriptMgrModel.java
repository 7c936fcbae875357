/*
 * Keeps the end user's exchange script as a table from script key to value, filled one event at a
 * time from the view, and sends it to the exchange server. getScriptKey maps each choice to a key,
 * and sendSelectedDataToServer stores or drops the value under that key. When the exchange kind or
 * the partner group changes, sendGroupData reads the stored kind and group back and fires
 * refreshed lists to the view. saveScript flattens the table with formatScript and runs the server
 * command. It reports the outcome either as an error event or as a status bar message through the
 * catlet given by setCatlet.
 */
package com.lanvebex.enovia.supplier_chain.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEvent;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Model of the exchange scripts of the end user: an exchange (EXPORT or IMPORT) of an object
 * with a partner of a partner group, through an exchange file, run now or later.
 *
 * The choices of the end user view come as ExScriptMgrEvents (sendSelectedDataToServer) and are
 * kept in the script; the partner groups, partners and auxiliary engines the view offers come from
 * the exchange configuration (see DecMgrModel). saveScript sends the script to the exchange server
 * with the named application command "EDM_SaveScript" (Param0: the script, one "KEY|value" string
 * per entry; the server runs it when LAUNCH_MODE is YES_LAUNCH), FileExists asks it whether an
 * exchange file exists ("EDM_FileExists", Param0: the file name, result "result": boolean).
 *
 * The view gets UPDATE_EXSCRIPT_VIEW as a Hashtable from the key to a String[]: the partner
 * groups that make exchanges of the chosen kind, the partners and auxiliary engines of the
 * chosen group;
 * SHOW_ERROR_MSG_EXSCRIPT carries an ERROR_MSG.
 */
public class ExScriptMgrModel extends VpmModel
{
    /**
     * Shared by all instances; every incoming choice is traced with its event type and value.
     */
    private static Trace SupplierChainTrace = Trace.getInstance("SupplierChain");

    /** Script keys of the report entries. */
    public static final String REPORT_PATH = "REPORT_PATH";
    public static final String REPORT_ID = "REPORT_ID";
    public static final String REPORT_FORMAT = "REPORT_FORMAT";
    public static final String REPORT_DISPLAY = "REPORT_DISPLAY";

    /**
     * Stays null until setCatlet is called, so saveScript checks it before showing a status
     * message.
     */
    private SupplierChainCATlet catlet = null;
    /**
     * Built with the same client and server as this model; it answers the group, partner, engine
     * and exchange type queries made in sendGroupData.
     */
    private DecMgrModel configuration;
    /** Script entries: DecMgrConstants key to value. */
    private Hashtable script = new Hashtable();

    public ExScriptMgrModel(String clientID, String serverHost)
    {
        super(clientID, serverHost);
        configuration = new DecMgrModel(clientID, serverHost);
    }

    public void setCatlet(SupplierChainCATlet catlet)
    {
        this.catlet = catlet;
        // The configuration gets the same catlet, so both models report through one CATlet.
        configuration.setCatlet(catlet);
    }

    /**
     * Keeps a choice of the end user view in the script.
     * @param eventType the ExScriptMgrEvent type of the choice
     * @param data the value chosen
     * @param objectType the type of the object, for OBJECT_ID_MODIFIED
     */
    public void sendSelectedDataToServer(int eventType, String data, String objectType)
    {
        SupplierChainTrace.println("ExScriptMgrModel.sendSelectedDataToServer " + eventType + " " + data);
        // Events with no script key, such as CHOOSE_OBJECTID, change nothing and trigger no
        // refresh.
        String key = getScriptKey(eventType);
        if (key == null)
            return;
        // A null or empty value removes the entry instead of storing it, so a cleared field or an
        // empty combo box leaves no "KEY|" entry in the saved script.
        if (data == null || data.length() == 0)
            script.remove(key);
        else
            script.put(key, data);
        // The object type is replaced or removed together with each new object choice, and every
        // other event leaves it alone.
        if (eventType == ExScriptMgrEvent.OBJECT_ID_MODIFIED) {
            if (objectType == null)
                script.remove(DecMgrConstants.S_OBJECT_TYPE);
            else
                script.put(DecMgrConstants.S_OBJECT_TYPE, objectType);
        }
        // The refresh runs after the new value is stored, because sendGroupData reads the kind and
        // group from the script. A kind change sends only the group list. The view then refills
        // its group combo and fires the new group selection back; that arrives here as
        // PARTNER_GROUP_MODIFIED and sends the partners and engines of that group.
        if (eventType == ExScriptMgrEvent.EXCHANGE_KIND_MODIFIED)
            sendGroupData(true);
        else if (eventType == ExScriptMgrEvent.PARTNER_GROUP_MODIFIED)
            sendGroupData(false);
    }

    /**
     * @return the key of the script entry a choice of the view goes to, or null for an event that
     *         is not a choice
     */
    public static String getScriptKey(int eventType)
    {
        // Report entries use this class's own REPORT_* keys and all other entries use
        // DecMgrConstants keys; the mapping is static, so it needs no model instance.
        switch (eventType) {
        case ExScriptMgrEvent.PARTNER_GROUP_MODIFIED:
            return DecMgrConstants.S_PARTNER_GROUP_IDS;
        case ExScriptMgrEvent.AUX_ENGINE_MODIFIED:
            return DecMgrConstants.S_ENGINE_IDS;
        case ExScriptMgrEvent.PARTNER_MODIFIED:
            return DecMgrConstants.S_PARTNER_IDS;
        case ExScriptMgrEvent.EXCHANGE_FILE_MODIFIED:
            return DecMgrConstants.S_EXCHANGE_FILE;
        case ExScriptMgrEvent.EXCHANGE_KIND_MODIFIED:
            return DecMgrConstants.S_EXCHANGE_TYPE;
        case ExScriptMgrEvent.OBJECT_ID_MODIFIED:
            return DecMgrConstants.S_OBJECT_ID;
        case ExScriptMgrEvent.SAVE_DIR_MODIFIED:
            return DecMgrConstants.S_SCRIPT_FILE;
        case ExScriptMgrEvent.LAUNCH_MODIFIED:
            return DecMgrConstants.LAUNCH_MODE;
        case ExScriptMgrEvent.SYNC_MODIFIED:
            return DecMgrConstants.EXCHANGE_MODE;
        case ExScriptMgrEvent.REPORT_PATH_MODIFIED:
            return REPORT_PATH;
        case ExScriptMgrEvent.REPORT_ID_MODIFIED:
            return REPORT_ID;
        case ExScriptMgrEvent.REPORT_FORMAT_MODIFIED:
            return REPORT_FORMAT;
        case ExScriptMgrEvent.REPORT_DISPLAY_MODIFIED:
            return REPORT_DISPLAY;
        default:
            return null;
        }
    }

    /**
     * Sends to the view the partners of the chosen group for the chosen exchange kind, and the
     * engines the group runs for it.
     * @param withGroups true to send first the partner groups that make exchanges of the kind
     */
    private void sendGroupData(boolean withGroups)
    {
        String group = (String) script.get(DecMgrConstants.S_PARTNER_GROUP_IDS);
        String kind = (String) script.get(DecMgrConstants.S_EXCHANGE_TYPE);
        Hashtable data = new Hashtable();
        if (withGroups) {
            Vector groups = new Vector();
            // Every group returned is tested, and a group is kept when one of its exchange types
            // equals the stored kind.
            String[] all = configuration.getPartnerGroupIDs(null);
            for (int i = 0; i < all.length; i++) {
                String[] kinds = configuration.getExchangeTypes(all[i]);
                for (int j = 0; j < kinds.length; j++) {
                    if (kinds[j].equals(kind))
                        groups.addElement(all[i]);
                }
            }
            // Copied into a String[] because the view casts each table value to String[].
            String[] groupIDs = new String[groups.size()];
            groups.copyInto(groupIDs);
            data.put(DecMgrConstants.S_PARTNER_GROUP_IDS, groupIDs);
        } else {
            // Without a chosen group both lists are still sent, as empty arrays, so the view
            // clears the partner and engine combos. For example, a kind change that leaves the
            // group combo empty ends here with two empty arrays.
            data.put(DecMgrConstants.S_PARTNER_IDS, group == null ? new String[0] : configuration.getPartnerIDsOfGroup(group, kind));
            data.put(DecMgrConstants.S_ENGINE_IDS, group == null ? new String[0] : configuration.getEngineIDsOfGroup(group, kind));
        }
        // The table carries only the keys refreshed in this call, and the view updates just the
        // combos whose keys are present.
        support.firePropertyChange(DecMgrConstants.UPDATE_EXSCRIPT_VIEW, null, data);
    }

    /**
     * @return the script entries, one "KEY|value" string each
     */
    public String[] formatScript()
    {
        Vector entries = new Vector();
        // Hashtable enumeration order is unspecified, so the entries come in no fixed order. Each
        // entry is the key, a bar and the value; for example, REPORT_ID stored as R1 gives
        // REPORT_ID|R1.
        for (Enumeration e = script.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            entries.addElement(key + "|" + script.get(key));
        }
        String[] result = new String[entries.size()];
        entries.copyInto(result);
        return result;
    }

    /**
     * @return true when the exchange server has a file of this name
     */
    public boolean FileExists(String fileName)
    {
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDM_FileExists");
        try {
            cmd.setParameter("Param0", fileName);
            // execute is checked first, so the boolean result is read only after the command has
            // run; a failed run and an absent file both give false.
            return cmd.execute() && cmd.getBooleanResult("result");
        } catch (ENOVDefinitionAlreadyExistsException e) {
            // Parameter definition errors give the same false as a missing file, so callers cannot
            // tell them apart.
            return false;
        } catch (ENOVNoSuchDefinitionException e) {
            return false;
        }
    }

    /**
     * Sends the script to the exchange server, which runs it when it is to be launched now.
     */
    public void saveScript()
    {
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDM_SaveScript");
        // The script is sent as it stands at this moment; choices made after this call need
        // another save.
        cmd.setStringArrayParameter("Param0", formatScript());
        // On failure the view gets the error message and no status bar message is shown.
        if (!cmd.execute()) {
            Hashtable data = new Hashtable();
            data.put(DecMgrConstants.ERROR_MSG, DecMgrConstants.DataSaveFail);
            support.firePropertyChange(DecMgrConstants.SHOW_ERROR_MSG_EXSCRIPT, null, data);
            return;
        }
        String message = DecMgrConstants.SaveScriptSuccessful;
        // Calling equals on the constant makes a missing LAUNCH_MODE entry count as not launched.
        // An unlaunched save shows SaveScriptSuccessful. A launched save shows ImportOK when the
        // exchange type is S_IMPORT_NEW and ExportOK for any other type or none.
        if (DecMgrConstants.S_LAUNCH.equals(script.get(DecMgrConstants.LAUNCH_MODE)))
            message = DecMgrConstants.S_IMPORT_NEW.equals(script.get(DecMgrConstants.S_EXCHANGE_TYPE))
                      ? DecMgrConstants.ImportOK : DecMgrConstants.ExportOK;
        if (catlet != null)
            catlet.displayStatusBarMessage(message);
    }
}
