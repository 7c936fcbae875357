/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The column settings the sheet editor keeps for a type (VPMSheetEditorCATlet,
 * SaveColumnPropertiesCommand, RemoveColumnPropertiesCommand):
 *
 *   VDO_GetColumnSettings      type; result the settings saved for it (an empty text when none are)
 *   VDO_SetColumnSettings      xmlString the settings, type
 *   VDO_RemoveColumnSettings   type
 *
 * and the environment saved under a name (EnvironmentModel; the product of the DMU filters):
 *
 *   VDO_GetSavedEnvironment    basictype the name; result the value saved (an empty text when none is)
 *
 * The settings are kept for the session, each type's (or name's) in its own entry.
 */
package com.lanvebex.standin.productdata;

import java.util.Hashtable;

public class ColumnSettingsCommands
{
    /** Session and type to the settings saved. */
    private static final Hashtable settings = new Hashtable();

    /** Runs a column settings command; false when the name is not one of them. */
    boolean run(CommandCall call)
    {
        String name = call.getName();
        String key = call.getSession() + "/" + call.getString("type", "");
        if (name.equals("VDO_GetColumnSettings")) {
            String xml = (String) settings.get(key);
            call.setOutput("result", xml == null ? "" : xml);
        }
        else if (name.equals("VDO_SetColumnSettings"))
            settings.put(key, call.getString("xmlString", ""));
        else if (name.equals("VDO_RemoveColumnSettings"))
            settings.remove(key);
        else if (name.equals("VDO_GetSavedEnvironment")) {
            String value = (String) settings.get(call.getSession() + "/environment/" + call.getString("basictype", ""));
            call.setOutput("result", value == null ? "" : value);
        }
        else
            return false;
        return true;
    }
}
