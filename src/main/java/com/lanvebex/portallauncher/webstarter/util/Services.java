/*
 * Holds a single file helper that sets the execute permission on a file through java.io.File.
 */
package com.lanvebex.portallauncher.webstarter.util;

import java.io.File;

/**
 * File services of the web starter.
 */
public class Services
{
    /**
     * Gives the right to execute the file, as the native libraries the
     * starter downloads need before they are loaded.
     *
     * @param file the file
     * @param ownerOnly true to give the right to the owner only, false to everybody
     * @return true if the right is given
     */
    public static boolean makeExecutable(File file, boolean ownerOnly)
    {
        // File.setExecutable returns false when the permission cannot be changed, so the result
        // must be checked. If ownerOnly is false, the execute right is set for everyone.
        return file.setExecutable(true, ownerOnly);
    }
}
