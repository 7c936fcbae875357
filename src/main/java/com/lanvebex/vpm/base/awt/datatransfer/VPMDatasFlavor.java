/*
 * Builds each flavor once as a static constant from a MIME type of the form application/<subtype>;
 * class=<representation class>. Transferables and receivers compare against these shared constants
 * with equals.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.datatransfer.DataFlavor;

/**
 * The data flavors exchanged through the VPM clipboard and by drag and drop between
 * the VPM applications. Each flavor has its own MIME subtype, so no two of them are equal.
 */
public class VPMDatasFlavor
{
	/** One object: the data is an XNodeFlavor. */
	public static final DataFlavor XnodeFlavor				= create("x-vpm-xnode", XNodeFlavor.class, "XNode");
	/** Several objects: the data is an XNodeFlavor[]. */
	public static final DataFlavor XnodeSeqFlavor			= create("x-vpm-xnode-seq", Object.class, "XNode sequence");
	/** Several objects with all their attributes: the data is an XNode[]. */
	public static final DataFlavor xnodeSeqDataFlavor		= create("x-vpm-xnode-seq-data", Object.class, "XNode data sequence");
	/** A configured product root class: the data is the product class object. */
	public static final DataFlavor configuratedPRCFlavor	= create("x-vpm-configurated-prc", Object.class, "Configurated product root class");
	/** Product root classes being moved: the data is a Vector. */
	public static final DataFlavor movePRCFlavor			= create("x-vpm-move-prc", Object.class, "Move product root class");
	/** A modification: the data is a Modification. */
	public static final DataFlavor modFlavor				= create("x-vpm-modification", Object.class, "Modification");
	/** A volume type of the zone tree. */
	public static final DataFlavor volumeTypeFlavor			= create("x-vpm-volume-type", Object.class, "Volume type");


	private static DataFlavor create(String subType, Class representation, String name)
	{
		// For the modification flavor this gives application/x-vpm-modification;
		// class=java.lang.Object, so DataFlavor reports Object as the representation class; only
		// XnodeFlavor names its real class. The name is the presentation name. A malformed MIME
		// string would make DataFlavor throw IllegalArgumentException during class initialization.
		return new DataFlavor("application/" + subType + "; class=" + representation.getName(), name);
	}
}
