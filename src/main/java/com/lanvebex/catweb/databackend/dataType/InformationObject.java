/*
 * Wraps a caller-supplied property Hashtable together with the object it came from. Reads and
 * writes go straight to that shared table, not to a copy.
 */
package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.base.catlet.CATlet;

import java.util.Hashtable;

public class InformationObject {
	
	private Hashtable HT;
	private Object fromCatlet=null;
	
	public InformationObject(Hashtable inHT, Object inCatlet){
		HT = inHT;
		fromCatlet = inCatlet;
	}
	
	public Object getProperty(String inProperty){
		return HT.get(inProperty);
	}
	
	public CATlet getOriginCatlet() {
		// Casts the stored origin, so a non-CATlet origin throws ClassCastException, while a null
		// origin returns null.
		return (CATlet) fromCatlet;
	}
	
	public void put(Object inKeyword, Object inValue) {
                HT.put(inKeyword,inValue);
	}
}
