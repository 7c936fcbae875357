/*
 * Declares a conversion of a source object given a PE type and key.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface transformQueryIF {
	Object transform(Object source, PEType type, String key);
}
