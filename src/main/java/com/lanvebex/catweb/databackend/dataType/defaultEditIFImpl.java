/*
 * A no-op EditIF that logs each call to standard output, answers updates with an empty returnValue
 * and offers no child types.
 */
package com.lanvebex.catweb.databackend.dataType;

public class defaultEditIFImpl implements EditIF {
	public returnValue  updateProperty(java.lang.String pPropertyType,java.lang.String pPropertyValue, PELeaf pLeaf) {
		System.out.println("--------------->defaultEditIFImpl::updateProperty");
		return new returnValue(null,0,"");
	}	
	
	public PEType[] getTypeUnder(PELeaf pLeaf) {
		System.out.println("--------------->defaultEditIFImpl::getTypeUnder");
		return new PEType[0];
	}
}
