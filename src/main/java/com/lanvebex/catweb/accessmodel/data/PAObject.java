/*
 * Wraps a single spec object and can add string-valued attributes to it by name.
 */
package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAttributeAlreadyDefinedException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class PAObject {
	
	CATISpecObject	spec_object = null;	
	
	public PAObject( CATISpecObject spec_object) {
		this.spec_object = spec_object;
	}
		
	public CATISpecObject getSpecObject() {
		return spec_object;
	}
	
	public Object getValue( String att_name) {
		return null;
	}
	
	/**
	 * Defines a new attribute with the fixed type bytes and writes the value at index 0. If the
	 * name is already defined, addAttribute throws, so setString is skipped and the exception is
	 * only printed.
	 */
	public void addStringAttribute( String key, String value) {
		try {
			CATISpecAttrKey keyOfAttribute = spec_object.addAttribute( key, (byte) 18, (byte) 0, (byte) 1, (byte) 16);
			((CATSpecObject)spec_object).setString( keyOfAttribute, value, 0);
		
		} catch ( CATSpecAttributeAlreadyDefinedException ax	) {
			ax.printStackTrace();
		} catch ( CATSpecBadTypeException bex ) {
			bex.printStackTrace();
		} catch ( CATSpecNoSuchDefinitionException nsd ) {
			nsd.printStackTrace();
		}
	}
	
	public void addStringValue( String key, String value) {
	
	}
	
	public String[] getListOfAttributes() {
		return null;
	}
}
