/*
 * Declares a single-object conversion applied to a destination object.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface transformResultIF {
	Object transform(Object destination);
}
