package com.lanvebex.catweb.base.catlet.model;

/**
 * IDL to Java Holder is used to represent out or inout arguments for IDL struct CDMDocumentIDL */
public final class CDMDocumentIDLHolder
    implements org.omg.CORBA.portable.Streamable 
    {
    public CDMDocumentIDL value;

    /**
     * Starts with an empty struct whose members are all null, rather than a null value.
     */
    public CDMDocumentIDLHolder() {
		value = new CDMDocumentIDL();    
	}
	
    public CDMDocumentIDLHolder(CDMDocumentIDL s) {
        value = s;
	}
	
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = CDMDocumentIDLHelper.read(in);
	}
	
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        CDMDocumentIDLHelper.write(out, value);
	}
	
    public org.omg.CORBA.TypeCode _type() {
        return CDMDocumentIDLHelper.type();
    }
}
