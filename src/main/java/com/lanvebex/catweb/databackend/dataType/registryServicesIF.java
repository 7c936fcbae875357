/*
 * Declares leaf registration and lookups by identifier or by type and extension.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface registryServicesIF {
	boolean registerPELeafOfPEType(PELeaf leaf);

	PELeaf getPELeafOfPETypeByID(String identificator);

	PELeaf[] getApplicationforTypeAndExtension(String type, String extension);
}
