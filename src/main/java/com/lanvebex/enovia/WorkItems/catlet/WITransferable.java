/*
 * Packages one WITreeNode for data transfer in two flavors: the shared XnodeFlavor, which yields
 * an XNodeFlavor description built from the node's Node, and a private WI flavor that yields the
 * tree node itself. The constructor fixes the flavor list and both payloads, so getTransferData
 * and isDataFlavorSupported only choose between them.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class WITransferable implements Transferable
{

    /**
     * Text supplied by the creator, empty when the one-argument constructor is used; this class
     * only returns it.
     */
    private String origin;
    protected XNodeFlavor xnodeFlavor;
    protected WITreeNode ecoObj;
    protected DataFlavor flavors[];
    public static WIFlavor WI_FLAVOR = new WIFlavor();

    public WITransferable(WITreeNode ecoobj)
    {
        this(ecoobj, "");
    }

    /**
     * ecoobj and the Node from its getNode() are dereferenced here, so neither may be null.
     */
    public WITransferable(WITreeNode ecoobj, String origin)
    {
        this.origin = origin;
        flavors = new DataFlavor[2];
        flavors[0] = VPMDatasFlavor.XnodeFlavor;
        flavors[1] = WI_FLAVOR;
        ecoObj = ecoobj;
        Node node = ecoobj.getNode();
        NodeFlavor nodeflavor[] = new NodeFlavor[1];
        // One NodeFlavor entry describes the node by UUID, tree type, tree name, level and Node
        // name; the XNodeFlavor wraps this single-element array.
        nodeflavor[0] = new NodeFlavor(node.UUID, ecoobj.getType(), ecoobj.getName(), node.Level, node.Name);
        xnodeFlavor = new XNodeFlavor(ecoobj.getName(), ecoobj.getType(), nodeflavor);
    }

    public String getOrigin()
    {
        return origin;
    }

    public WITreeNode getWIObj()
    {
        return ecoObj;
    }

    public Object getTransferData(DataFlavor dataflavor)
        throws UnsupportedFlavorException, IOException
    {
        // The checks follow the order of the flavors array; any other flavor raises
        // UnsupportedFlavorException.
        if(dataflavor.equals(VPMDatasFlavor.XnodeFlavor))
            return xnodeFlavor;
        if(dataflavor.equals(WI_FLAVOR))
            return ecoObj;
        else
            throw new UnsupportedFlavorException(dataflavor);
    }

    public boolean isDataFlavorSupported(DataFlavor dataflavor)
    {
        if(flavors == null)
            return false;
        for(int i = 0; i < flavors.length; i++)
            if(dataflavor.equals(flavors[i]))
                return true;

        return false;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    static Class witreeNodeClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the lookup can sit
     * inside the super call of WIFlavor's constructor.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException exception)
        {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    private static class WIFlavor extends DataFlavor
    {

        public WIFlavor()
        {
            // The WITreeNode class object is loaded on first construction and cached in
            // witreeNodeClass; "WI Object" is the flavor's readable name.
            super(witreeNodeClass != null ? witreeNodeClass : (witreeNodeClass = WITransferable.classForName("com.lanvebex.enovia.WorkItems.catlet.WITreeNode")), "WI Object");
        }

        public boolean equals(DataFlavor dataflavor)
        {
            // Any WIFlavor instance matches any other, which is how getTransferData and
            // isDataFlavorSupported recognise WI_FLAVOR.
            return dataflavor != null && dataflavor instanceof WIFlavor;
        }
    }

}
