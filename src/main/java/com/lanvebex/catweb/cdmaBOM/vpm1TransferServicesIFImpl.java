/*
 * Declares an empty class with only a public no-argument constructor and no state.
 */
package com.lanvebex.catweb.cdmaBOM;

public class vpm1TransferServicesIFImpl {
	
	public vpm1TransferServicesIFImpl () {}
	
}
