package com.lanvebex.enovdesktopappli.vdk0parteditor.interfaces;

/**
 * {@link ENOVIPartCATlet}
 * 
 * Abstract : an Interface enabling collaboration between PartEditor and StructureEditor 
 * 
 */
public interface ENOVIPartCATlet {
	
	/**
	 * Returns the BO Model of the CATlet
	 */
	public ENOVIPartModel getPartModelIF() ;
	
}
