/*
 * Wraps one Node and hands both writing and reading straight to StreamerUtility. Unlike the
 * sequence streamers, it checks neither the node nor the stream for null itself, so that case is
 * left to StreamerUtility.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class NodeStreamerLT implements ENOVIStreamable {
    private Node strmNode = null;
    private static Trace StreamerTrace = Trace.getInstance("Streamers");

    public NodeStreamerLT()
    {
    }

    public NodeStreamerLT(Node aNode)
    {
        strmNode = aNode;
    }

    public void writeObject(CATOutputStream out)
    {
        StreamerUtility.writeNode(strmNode, out);
    }

    public Object readObject(CATInputStream in)
    {
        // The held node is replaced by whatever readNode returns, so getObject afterwards gives
        // the value just read.
        strmNode = StreamerUtility.readNode(in);
        return strmNode;
    }

    public String getType()
    {
        return (new StringBuilder()).append("NodeStreamerLT").toString();
    }

    public Object getObject()
    {
        return strmNode;
    }

}
