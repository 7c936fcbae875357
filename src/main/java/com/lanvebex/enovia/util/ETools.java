/*
 * Looks up a key directly in the ChangeManagement bundle, without EnoviaLanguage.getMessage's
 * fallback to the key.
 */
package com.lanvebex.enovia.util;

public class ETools
{
    public static final String getString(String key)
    {
       return EnoviaLanguage.ChangeManagementRB.
         getString(key);
    }
};
