package com.lanvebex.vpm.xcadsrv.rep;

/**
 * Entry describing an XCAD document that is not in VPM and for which a Document with
 * Representation must be created.
 */
public class MsgCreateEntry extends DocEntry
{
    /**
     * Adds no behaviour; the type alone marks a document still to be created in VPM.
     */
    MsgCreateEntry(String env, String tab, String coid, String compid)
    {
        super(env, tab, coid, compid);
    }
}
