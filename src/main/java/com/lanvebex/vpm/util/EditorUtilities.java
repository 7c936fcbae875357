/*
 * Reports whether the platform's file separator is '/', computing it once and caching it;
 * isCATIAV4 returns the same answer.
 */
package com.lanvebex.vpm.util;

import java.io.File;

public class EditorUtilities
{
    private static boolean is_unix = true;
    private static boolean deja_lu = false;

    public static boolean isUnix()
    {
	if (!deja_lu) {
	    deja_lu = true;
	    if (File.separatorChar != '/') {
		is_unix = false;
	    }
	}
	return is_unix;
    }

    public static boolean isCATIAV4()
    {
	return isUnix();
    }
}
