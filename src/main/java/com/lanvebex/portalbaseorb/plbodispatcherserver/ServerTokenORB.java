/*
 * A mutable holder for one server connection's token bytes, server id, host, port, shell name and
 * arguments, session token bytes, creation date text and timeout length. Callers fill it through
 * the all-fields constructor or by assigning the public fields. clone makes a copy with its own
 * top-level arrays, and equals compares the nine fields one by one, with null matching only null.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

/**
 * Struct for one pooled server connection; field order matches the wire order in
 * ServerTokenORBHelper.
 */
public final class ServerTokenORB implements Cloneable {

    //    constructors

    public ServerTokenORB() 
    {
    }

    /**
     * Keeps each argument reference as given without copying the arrays, so later changes a caller
     * makes to serverTokenId, shellArgs or sessionTokenId show through this object.
     */
    public ServerTokenORB (
        byte [] serverTokenId,
        String serverId,
        String host,
        int port,
        String shellName,
        String [] shellArgs,
        byte [] sessionTokenId,
        String creationDate,
        int timeoutLength
    )
    {
        this.serverTokenId = serverTokenId;
        this.serverId = serverId;
        this.host = host;
        this.port = port;
        this.shellName = shellName;
        this.shellArgs = shellArgs;
        this.sessionTokenId = sessionTokenId;
        this.creationDate = creationDate;
        this.timeoutLength = timeoutLength;
    }

    //    cloning

    public Object clone()
    {
        try {
            // super.clone copies port and timeoutLength; the reference fields are then copied one
            // by one.
            ServerTokenORB copy = (ServerTokenORB)super.clone();
            if (serverTokenId != null)
                copy.serverTokenId = serverTokenId.clone();
            // new String gives a separate String object with the same characters, so String.equals
            // still matches the original's serverId.
            if (serverId != null)
                copy.serverId = new String(serverId);
            if (host != null)
                copy.host = new String(host);
            if (shellName != null)
                copy.shellName = new String(shellName);
            // The copy gets a new array that holds the same String elements; Strings are
            // immutable, so sharing the elements cannot leak changes.
            if (shellArgs != null)
                copy.shellArgs = shellArgs.clone();
            if (sessionTokenId != null)
                copy.sessionTokenId = sessionTokenId.clone();
            if (creationDate != null)
                copy.creationDate = new String(creationDate);
            return copy;
        } catch (CloneNotSupportedException e){
            // The class implements Cloneable, so super.clone does not throw here; the catch only
            // turns the checked exception into an Error.
            throw new Error (e.getMessage());
        }
    }

    //    equality

    public boolean equals(Object e)
    {
        // ServerTokenORB is final, so instanceof accepts only this exact type.
        if ((e == null) || !(e instanceof ServerTokenORB)) return false;
        ServerTokenORB other = (ServerTokenORB)e;
        // byte[].equals compares identity, not contents, so two tokens with equal bytes in
        // different arrays are unequal.
        if ((serverTokenId != null && !serverTokenId.equals(other.serverTokenId)) || (serverTokenId == null && other.serverTokenId != null)) return false;
        // With both hosts null the check passes; with only one null it fails.
        if ((serverId != null && !serverId.equals(other.serverId)) || (serverId == null && other.serverId != null)) return false;
        if ((host != null && !host.equals(other.host)) || (host == null && other.host != null)) return false;
        if (port != other.port) return false;
        if ((shellName != null && !shellName.equals(other.shellName)) || (shellName == null && other.shellName != null)) return false;
        // String[].equals also compares identity, so a clone's shellArgs never equals the
        // original's.
        if ((shellArgs != null && !shellArgs.equals(other.shellArgs)) || (shellArgs == null && other.shellArgs != null)) return false;
        if ((sessionTokenId != null && !sessionTokenId.equals(other.sessionTokenId)) || (sessionTokenId == null && other.sessionTokenId != null)) return false;
        if ((creationDate != null && !creationDate.equals(other.creationDate)) || (creationDate == null && other.creationDate != null)) return false;
        if (timeoutLength != other.timeoutLength) return false;
        return true;
    }

    //    instance fields

    public byte [] serverTokenId;

    /**
     * Nothing checks these fields; after the no-argument constructor the references are null and
     * the ints are 0.
     */
    public String serverId;

    public String host;

    public int port;

    public String shellName;

    public String [] shellArgs;

    public byte [] sessionTokenId;

    public String creationDate;

    public int timeoutLength;

}
