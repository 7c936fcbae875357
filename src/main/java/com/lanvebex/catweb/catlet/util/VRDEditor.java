/*
 * Boolean property editor whose true and false labels read OpenGL and Awt.
 */
package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.base.beans.BooleanEditor;

public class VRDEditor extends BooleanEditor {
	public VRDEditor() {
		super();
		TRUE = "OpenGL";
		FALSE = "Awt";
	}
}
