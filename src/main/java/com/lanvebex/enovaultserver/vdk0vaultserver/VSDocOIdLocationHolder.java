/*
 * Pairs a document object id with its current and frozen locations, plus a removal flag the
 * constructor does not take.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

public class VSDocOIdLocationHolder
{
    ////////////////////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////////////////////
    public  byte[]         _bvOId         = null;
    public  String         _svLocation    = null;
    public  String         _svFrozenLocation    = null;
    /**
     * False after construction; callers set it directly through the public field.
     */
    public  boolean        _bvToBeRemoved = false;

    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////
    public VSDocOIdLocationHolder ( byte[]           iOId, 
                                    String           iLocation,
                                    String           iFrozenLocation)
    {
        VaultTrace.beginMethod("VSDocOIdLocationHolder::VSDocOIdLocationHolder()");
     
        // The references are stored as given, with no null checks.
        _bvOId      = iOId;
        _svLocation = iLocation;
        _svFrozenLocation = iFrozenLocation;

        VaultTrace.endMethod("VSDocOIdLocationHolder::VSDocOIdLocationHolder()");
    }
}
// end of class VSDocOIdLocationHolder
