/*
 * Pairs a document with the SmartBridge and PELeaf node it was created for, and keeps both for
 * later lookup through read-only getters.
 */
package com.lanvebex.catweb.smarteam;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.documents.Document;

public class SmartDocument extends Document
{
    private SmartBridge         _SB          = null;
    private PELeaf              _node        = null;
   
    private static Trace _trace = Trace.getInstance( "SmarTeam" );

    /**
     * Package-private, so only classes in this package can create instances.
     */
    SmartDocument( SmartBridge SB, PELeaf node )
    {
        _trace.println("QMT: C'tor SmartDocument");
        _SB      = SB;
        _node    = node;
    }

    public SmartBridge getSmartBridge()
    {
        return _SB;
    }
    
    public PELeaf      getNode()
    {
        return _node;
    }
}
