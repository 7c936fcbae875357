/*
 * Wraps a QueryNLS reference as a CORBA Streamable, with reading, writing and type lookup done by
 * QueryNLSHelper. The default constructor leaves value null.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

public final class QueryNLSHolder implements org.omg.CORBA.portable.Streamable{
	
    public QueryNLS value;

    public QueryNLSHolder() {
    }

    public QueryNLSHolder(QueryNLS value) {
    	this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
    	this.value = QueryNLSHelper.read( in );
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        QueryNLSHelper.write( out, value );
    }

    public org.omg.CORBA.TypeCode _type() {
        return QueryNLSHelper.type();
    }

}
