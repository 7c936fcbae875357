/*
 * Carries three NlsString fields and a byte array uid, and produces copies in which each non-null
 * field is replaced by its own copy.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsBaseObject implements Cloneable{

	public com.lanvebex.catweb.base.util.NlsString name;

	public com.lanvebex.catweb.base.util.NlsString type;

	public com.lanvebex.catweb.base.util.NlsString info;

	public byte[] uid;

	public NlsBaseObject(){}

	public NlsBaseObject(com.lanvebex.catweb.base.util.NlsString name,com.lanvebex.catweb.base.util.NlsString type, 
	 com.lanvebex.catweb.base.util.NlsString info, byte[] uid){
		this.name=name;
		this.type=type;
		this.info=info;
		this.uid=uid;
	}

	public Object clone() {

	try {
	
        // super.clone makes a shallow field-by-field copy; the lines after it replace each
        // non-null reference, and null fields stay null in the copy.
        NlsBaseObject cloned = (NlsBaseObject) super.clone();
		if(name!=null) cloned.name = (com.lanvebex.catweb.base.util.NlsString) name.clone();			
		if(type!=null) cloned.type = (com.lanvebex.catweb.base.util.NlsString) type.clone();
		if(info!=null) cloned.info = (com.lanvebex.catweb.base.util.NlsString) info.clone();
		// Cloning a byte array copies its bytes, so changing the copy's uid leaves the source
		// untouched.
		if(uid!=null) cloned.uid = uid.clone();	
        return cloned;
			
		}
		catch( CloneNotSupportedException e ) {
            throw new Error(e.getMessage());
        }
	}
		
}
