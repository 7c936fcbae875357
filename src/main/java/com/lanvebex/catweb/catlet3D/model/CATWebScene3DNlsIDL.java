/*
 * Extends the Nls 3D scene model with operations for fetching visualization data. The geometry and
 * HCG calls return untyped streamer references, and the bounding-volume calls return float arrays
 * for a document id. A boolean flag switches 3D text on or off.
 */
package com.lanvebex.catweb.catlet3D.model;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;

/**
 * Scene 3D of the web viewers: the Nls scene model plus the transfer of visualization data
 * (compressed geometry, HCG files), bounding volumes of documents and 3D text.
 */
public interface CATWebScene3DNlsIDL extends CATV4Scene3DModelNlsIDL {

	/**
	 * Returns a streamer (CATStreamerNlsIDL) sending the compressed geometry of the document with
	 * the given id; filename receives the name of the data on the server.
	 */
	org.omg.CORBA.Object getCompressedGeometry(byte[] uuid, NlsStringHolder filename);

	/**
	 * Returns a streamer (CATStreamerNlsIDL) sending the HCG file of the given path.
	 */
	org.omg.CORBA.Object getHCGFile(NlsString filename);

	/**
	 * Bounding box of the document with the given id: min and max corners, 6 floats.
	 */
	float[] getBoundingBoxFromUUID(byte[] uuid);

	/**
	 * Bounding sphere of the document with the given id: center and radius, 4 floats.
	 */
	float[] getBoundingSphereFromUUID(byte[] uuid);

	/**
	 * Shows or hides the 3D texts of the scene.
	 */
	void enableText3D(boolean enable);

	/**
	 * Counterpart of enableText3D; it returns a plain boolean and has no status holder.
	 */
	boolean text3DEnabled();
}
