/*
 * Holds one shared Language instance built from the vpm_config ini and message files, serves
 * widget and message strings through static lookups, and swaps in a new instance whenever
 * localHasChanged runs.
 */
package com.lanvebex.vpm.base.util;

public class VpmConfigLanguage
extends com.lanvebex.catweb.tools.resource.Language
{
    static VpmConfigLanguage instance = new VpmConfigLanguage("vpm_config", "vpm_config");

    VpmConfigLanguage( String ini_file_name, String msg_file_name )
    {
        super( ini_file_name, msg_file_name );
    }

    public void localHasChanged()
    {
        instance = new VpmConfigLanguage("vpm_config", "vpm_config");
    }

    public static String getWidgetsString(String key)
    {
        return instance._getWidgetsString(key);
    }

    public static String getMessagesString(String key)
    {
        return instance._getMessagesString(key);
    }
}
