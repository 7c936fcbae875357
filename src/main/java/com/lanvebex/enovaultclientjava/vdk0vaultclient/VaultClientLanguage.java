/*
 * Gives static lookups of localised strings by passing each key to one shared instance of the
 * Language base class, built from the widget and message resource names.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Static access to the vault client's localized widget and message strings.
 */
public class VaultClientLanguage extends Language
{
    /**
     * One shared instance created at class load, bound to the "vaultclientwidgets" and
     * "vaultclientmessages" resources.
     */
    static Language instance = new VaultClientLanguage("vaultclientwidgets", "vaultclientmessages");
    VaultClientLanguage(String widgetsName, String messagesName)
    {
        super(widgetsName, messagesName);
    }

    public static String getWidgetsString(String key)
    {
       // Both getters work only through instance and never create another Language.
       return instance._getWidgetsString(key);
    }
    public static String getMessagesString(String key)
    {
        return instance._getMessagesString(key);
    }
}
