/*
 * Defines one shared data flavor for arrays of XNode objects. It is built once when the class
 * loads, from the XNode class found by name.
 */
package com.lanvebex.enovia.variant.base.datatransfer;

import java.awt.datatransfer.DataFlavor;

public class XNodeSeqDataFlavor extends DataFlavor {
	public static XNodeSeqDataFlavor xnodeSeqDataFlavor = null;

	private static final String _class      = "com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode";
	private static final String _name       = "XNODEarray";

	static {
		try {
			Class parameterClass = Class.forName(_class);

			xnodeSeqDataFlavor = new XNodeSeqDataFlavor(parameterClass, _name);

		}
		catch (Exception e) {
			// If the class lookup or construction fails, the error is only printed and
			// xnodeSeqDataFlavor stays null.
			System.out.println("com.lanvebex.enovia.variant.base.datatransfer.XNodeSeqDataFlavor::instanciation-"+e);
			e.printStackTrace();
		}
	}

	public XNodeSeqDataFlavor(Class representationClass, String humanPresentableName) {
		super (representationClass, humanPresentableName);
	}

	public XNodeSeqDataFlavor(String mimeType, String humanPresentableName) {
		super (mimeType, humanPresentableName);
	}

}
