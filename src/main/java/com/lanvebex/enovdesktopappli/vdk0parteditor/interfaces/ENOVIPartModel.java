package com.lanvebex.enovdesktopappli.vdk0parteditor.interfaces;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

/**
 * {@link ENOVIPartModel} 
 * 
 * Abstract : an Interface enabling collaboration between PartEditor and StructureEditor 
 * 
 */
public interface ENOVIPartModel {

	/**
	 * Returns the current selection 
	 */
	public ENOVIObject getSelection() ;
}
