/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). Reads the XNode and XNode sequence parameters of a command as the client's streamers
 * write them (StreamerUtility.writeXNode): the client may leave the name, type or environment of
 * an XNode, or the name, type or derived type of a node, unset, and such a string is sent as none
 * (length -1), which the client's own reader, made for the server's answers, cannot take. Here it
 * is read as an empty string.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.StreamerUtility;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class XNodeParameterReader
{
    static final String XNODE = "XNodeStreamerLT";
    static final String XNODE_SEQ = "XNodeSeqStreamerLT";

    /** Whether parameters of this streamer type are read here. */
    static boolean reads(String streamerType)
    {
        return XNODE.equals(streamerType) || XNODE_SEQ.equals(streamerType);
    }

    /** The streamable of an XNode or XNode sequence parameter. */
    static ENOVIStreamable read(String streamerType, CATInputStream in)
    {
        if (XNODE.equals(streamerType))
            return new XNodeStreamerLT(readXNode(in));
        XNode[] xnodes = new XNode[in.readInt()];
        for (int i = 0; i < xnodes.length; i++)
            xnodes[i] = readXNode(in);
        return new XNodeSeqStreamerLT(xnodes);
    }

    private static String text(CATInputStream in)
    {
        String text = in.readString();
        return (text == null) ? "" : text;
    }

    private static XNode readXNode(CATInputStream in)
    {
        XNode xnode = new XNode();
        xnode.Name = text(in);
        xnode.Type = text(in);
        xnode.Environment = text(in);
        xnode.Nodes = new Node[in.readInt()];
        for (int i = 0; i < xnode.Nodes.length; i++)
            xnode.Nodes[i] = readNode(in);
        return xnode;
    }

    private static Node readNode(CATInputStream in)
    {
        Node node = new Node();
        node.UUID = in.readBinary();
        node.Ref = in.readBinary();
        node.Name = text(in);
        node.Type = text(in);
        node.DerivedType = text(in);
        node.Level = (short) in.readInt();
        node.ChildrenCount = in.readInt();
        node.ExpandedStatus = expandedType.from_int(in.readInt());
        node.AttributeList = readAttributes(in);
        node.ContextPropertiesList = readAttributes(in);
        return node;
    }

    private static ProductAttribute[] readAttributes(CATInputStream in)
    {
        ProductAttribute[] attributes = new ProductAttribute[in.readInt()];
        for (int i = 0; i < attributes.length; i++) {
            attributes[i] = new ProductAttribute();
            attributes[i].Name = text(in);
            attributes[i].Value = StreamerUtility.readAny(in);
        }
        return attributes;
    }
}
