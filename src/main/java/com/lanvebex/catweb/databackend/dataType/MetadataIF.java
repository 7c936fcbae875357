/*
 * Declares a single method returning the PEType definitions that a source exposes.
 */
package com.lanvebex.catweb.databackend.dataType;


public interface MetadataIF {
	public PEType[] getTypes();
}
