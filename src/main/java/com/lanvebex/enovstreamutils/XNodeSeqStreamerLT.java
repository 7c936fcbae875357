package com.lanvebex.enovstreamutils;

import java.util.ArrayList;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for XNode[]
 */
public class XNodeSeqStreamerLT implements ENOVIStreamable
{
    //	XNodeSeq object stream
    protected XNode[] strmXNodeSeq = null;

    public XNodeSeqStreamerLT()
    {
        super();
    }

    /**
     * XNodeSeqStreamer
     *
     * @param in XNode[]
     */
    public XNodeSeqStreamerLT(XNode[] in)
    {
        super();
        strmXNodeSeq = in;
    }

    /**
     * writeObject
     *
     * @param s the CATOutputStream
     */
    final public void writeObject(CATOutputStream s)
    {
        // A null array writes a zero count, as an empty array does; a null stream writes nothing.
        if (s != null)
        {
            int nbElts = strmXNodeSeq != null ? strmXNodeSeq.length : 0;
            // The count precedes the elements; StreamerUtility.writeXNode then writes each node in
            // array order.
            s.writeInt(nbElts);
            for (int i = 0; i < nbElts; i++)
                StreamerUtility.writeXNode(strmXNodeSeq[i], s);
        }
    }

    /**
     * readObject
     *
     * @param _is the CATInputStream
     * @return Object
     * @see com.lanvebex.vpm.infra.ENOVIStreamable#readObject(com.lanvebex.vpm.infra.CATInputStream)
     */
    public Object readObject(CATInputStream _is)
    {
        // Cleared first so a null stream leaves null instead of a stale array.
        strmXNodeSeq = null;
        if (_is != null)
        {
            int nbElts = _is.readInt();
            // A zero or negative count yields an empty array.
            ArrayList elts = new ArrayList();

            for (int i = 0; i < nbElts; i++)
                elts.add(StreamerUtility.readXNode(_is));
            // Nodes come back in the order they were written.
            strmXNodeSeq = (XNode[]) elts.toArray(new XNode[elts.size()]);
        }
        return strmXNodeSeq;
    }

    /**
     * getType
     *
     * @return the type of streamer
     * @see com.lanvebex.vpm.infra.ENOVIStreamable#getType()
     */
    public String getType()
    {
        return "XNodeSeqStreamerLT";
    }

    /**
     * getObject
     *
     * @return the XNode array
     * @see com.lanvebex.vpm.infra.ENOVIStreamable#getObject()
     */
    final public Object getObject()
    {
        return strmXNodeSeq;
    }

}
