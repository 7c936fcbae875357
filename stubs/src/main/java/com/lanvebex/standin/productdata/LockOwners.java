/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The users the locks of the store are held by, as the server shows them on the nodes
 * of the objects it sends (the attribute lockUser, which the client's BOLockStatusUtility reads):
 * a lock taken through a session of this host is held by the user the host was started for (in
 * capitals, as the client compares it); the lock of another host's session is shown by the name of
 * that session.
 */
package com.lanvebex.standin.productdata;

import java.lang.management.ManagementFactory;

public class LockOwners
{
    /** The attribute of a node that names the user holding the object's lock. */
    public static final String LOCK_ATTRIBUTE = "lockUser";

    /** The user this host was started for; null until it is told. */
    private static String user = null;

    /** Tells the user this host is started for. */
    public static void setUser(String name)
    {
        user = name;
    }

    /** The user holding a lock taken through a session (see ProductDataHost.newSession). */
    static String userOf(String session)
    {
        String prefix = ManagementFactory.getRuntimeMXBean().getName() + "/";
        if (user != null && user.length() > 0 && session.startsWith(prefix))
            return user.toUpperCase();
        return session;
    }
}
