package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Offers one tree node in two flavors: the generic XNode description built once at construction,
 * and the ECOTreeNode object itself under ECO_FLAVOR.
 */
public class ECOTransferable implements Transferable {
	/**
	 *  This flavor represents a Transferable tree node.
	 */
	public static ECOFlavor ECO_FLAVOR = new ECOFlavor();
	/**
	 *  Where this transferable originated.
	 */
	private String origin;
	/**
	 *  This flavor representing a Transferable tree node.
	 */
	protected XNodeFlavor xnodeFlavor;
	/**
	 *  The transferred tree node.
	 */
	protected ECOTreeNode ecoObj;
	/**
	 *  This array contains the data flavors.
	 */
	protected DataFlavor[] flavors;
	/**
	 *  Constructor used when no origin is specified.
	 */
	public ECOTransferable( ECOTreeNode n )
	{
		this(n, "");
	}
	/**
	 *  Constructor with an origin parameter.
	 */
	public ECOTransferable( ECOTreeNode obj, String origin )
	{
		// The one-argument constructor passes an empty string, so origin is never null through
		// that path.
		this.origin = origin;
		// The order here is the order reported by getTransferDataFlavors, so the XNode flavor
		// comes first as the preferred one.
		flavors = new DataFlavor[2];
		flavors[0] = VPMDatasFlavor.XnodeFlavor;
		flavors[1] = ECO_FLAVOR;
		ecoObj = obj;
		// obj must be non-null and carry a Node, since its UUID, Level and Name are read right
		// away to build the single NodeFlavor entry.
		Node tmpNode = obj.getNode( );
		NodeFlavor [] nodeFlavor = new  NodeFlavor [1];
		nodeFlavor[0] = new NodeFlavor(tmpNode.UUID,obj.getType(),obj.getName(),tmpNode.Level,tmpNode.Name);
		xnodeFlavor = new XNodeFlavor(obj.getName(),obj.getType(),nodeFlavor);

	}
	/**
	 *  Get the origin.
	 */
	public String getOrigin( )
	{
		return origin;
	}
	/**
	 *  Get the Transferable node's object.
	 */
	public ECOTreeNode getECOObj ( )
	{
		return ecoObj;
	}
	/**
	 *  Get the data object associated with a flavor.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		// Any flavor other than these two ends in UnsupportedFlavorException, matching the two
		// entries in the flavors array.
		if (flavor.equals (VPMDatasFlavor.XnodeFlavor)) {
			return xnodeFlavor;
		} else
			if (flavor.equals (ECO_FLAVOR)) {
				return ecoObj;
			} else {
				throw new UnsupportedFlavorException (flavor);
			}
	}
	/**
	 *  Is this data flavor supported?
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		if (flavors == null) {
			return false;
		} else {
			for (int i = 0; i < flavors.length; i++) {
				if (flavor.equals (flavors[i])) {
					return true;
				}
			}
			return false;
		}
	}
	/**
	 *  Get the data flavors for this transferable.
	 */
	public DataFlavor[] getTransferDataFlavors()
	{
		// The internal array itself is returned, so a caller that writes into it changes what this
		// transferable reports.
		return flavors;
	}
	/* Cached ECOTreeNode class and its lazy loader
	 */
	static Class ecoTreeNodeClass;
	/**
	 * A missing class is rethrown as NoClassDefFoundError, an Error, so building ECO_FLAVOR never
	 * forces callers to handle a checked exception.
	 */
	static Class loadClass(String cName)  {
		try {
			return Class.forName(cName);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 *  This class implements a data flavor which represents an ECO tree node.
	 */
	private static class ECOFlavor extends DataFlavor {
		/**
		 *  Constructor - Create a new flavor used for transferring ECO tree nodes.
		 */
		public ECOFlavor()
		{
			// The class is loaded on first use and cached in ecoTreeNodeClass, so later flavors
			// reuse the same Class object.
			super(ecoTreeNodeClass == null ? (ecoTreeNodeClass = loadClass("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode")) : ecoTreeNodeClass,"ECO Object");
		}
		/**
		 *  Equality method for this object.
		 */
		public boolean equals(DataFlavor dataFlavor)
		{
			// This overload matches any ECOFlavor instance whatever its MIME type, so all ECO
			// flavors compare equal to each other.
			if (dataFlavor == null || !(dataFlavor instanceof ECOFlavor)) {
				return false;
			}
			return true;
		}
	}
}
