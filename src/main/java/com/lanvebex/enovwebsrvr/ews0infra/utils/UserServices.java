package com.lanvebex.enovwebsrvr.ews0infra.utils;

import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISettings;

/**
 * Contains some utility methods to be used by custom extensions.
 */

public class UserServices {

    /**
     * Used to check if the current user is an Administrator or not
     * @param logonToken
     * @return true if the user is Administrator, false otherwise
     */

    public static boolean isAdmin(ENOVILogonToken logonToken) {

        try {

            // Use caching mechanism see if has been computed already
            ENOVISettings settings = logonToken.getSettings();
            // The cached flag is read only when the token has settings; a missing entry falls
            // through to running the command, and both true and false results are cached, so the
            // command runs at most once per settings object.
            if (settings != null) {
                Boolean isAdmin = (Boolean) settings.getSettingsValue("IsAdmin");
                if (isAdmin != null) {
                    return isAdmin.booleanValue();
                }
            }

            ENOVICommand command = ENOVCommandFactory.getCommandEngine(logonToken);
            // Check if the user is part of the admin group
            command.setCommandName("IsAdminCmd");
            // A failed command is treated as not admin, and that false result is still cached
            // below.
            boolean success = command.execute();
            boolean bIsAdmin = false;
            if (success) {
                String isadmin = (String) command.getResultValue("IsAdmin");
                // Only the exact string "1" counts as admin; a null result value throws and is
                // reported as false by the catch.
                bIsAdmin = isadmin.equals("1");
            }

            // Cache admin status
            if (settings != null) {
                if (bIsAdmin) {
                    settings.setSettingsValue("IsAdmin", Boolean.TRUE);
                } else {
                    settings.setSettingsValue("IsAdmin", Boolean.FALSE);
                }
            }

            return bIsAdmin;

        } catch (Exception e) {
            // Any failure, including a null token, is logged and reported as not admin rather than
            // propagated.
            WSTraceMgr.printError(e);
        }

        return false;
    }

}
