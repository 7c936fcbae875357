/*
 * Empty interface that bind results are typed by; it requires no methods.
 */
package com.lanvebex.SymbolicLink;

public interface CATILinkableObject {
	 
}
