/*
 * Stand-in for com.ms.security.permissions.NetIOPermission of the Microsoft VM for Java: the
 * hosts and addresses a class loader's classes may reach (each with its access flags) and
 * whether they may connect to their codebase.
 */
package com.ms.security.permissions;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class NetIOPermission {

    private final List<String> grants = new ArrayList<String>();
    private boolean canConnectToFileURLCodeBase;
    private boolean canConnectToNonFileURLCodeBase;

    public void addHost(int flags, String host) {
        grants.add(host + "/" + flags);
    }

    public void addAddress(int flags, InetAddress address) {
        grants.add(address.getHostAddress() + "/" + flags);
    }

    /** The host under its name and every address the name resolves to. */
    public void addAllFormsByName(int flags, String host) {
        grants.add(host + "/" + flags);
        try {
            for (InetAddress a : InetAddress.getAllByName(host)) {
                addAddress(flags, a);
            }
        } catch (java.net.UnknownHostException e) {
            // the name alone is granted
        }
    }

    public void setCanConnectToFileURLCodeBase(boolean allowed) {
        canConnectToFileURLCodeBase = allowed;
    }

    public void setCanConnectToNonFileURLCodeBase(boolean allowed) {
        canConnectToNonFileURLCodeBase = allowed;
    }

    public String toString() {
        return "NetIOPermission" + grants + " fileCodeBase=" + canConnectToFileURLCodeBase
            + " nonFileCodeBase=" + canConnectToNonFileURLCodeBase;
    }
}
