package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;

/**
 * Remote VRML generator; both methods return a streamer object rather than raw text.
 */
public interface CATV5GenerateVRMLORB extends CATBaseUnknownORB {

	/**
	 * returns the VRML of the current document
	 */
	public abstract CATStreamerNlsIDL generateVRML();

	/**
	 * returns the VRML corresponding to an array of paths.
	 * 
	 * @param occurrences
	 *            the selection array
	 */
	public abstract CATStreamerNlsIDL generateSelectedVRML(
			CATIAPathElementORB[] occurrences);

	public abstract Object _deref();
}
