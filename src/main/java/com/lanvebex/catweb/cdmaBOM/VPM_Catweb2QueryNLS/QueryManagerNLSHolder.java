/*
 * Wraps a QueryManagerNLS reference as a CORBA Streamable and hands stream and type work to
 * QueryManagerNLSHelper. The default constructor leaves value null.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

public final class QueryManagerNLSHolder implements org.omg.CORBA.portable.Streamable{

	public QueryManagerNLS value;

	public QueryManagerNLSHolder() {}

	public QueryManagerNLSHolder(QueryManagerNLS value) {
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream in) {
		this.value = QueryManagerNLSHelper.read( in );
	}

	public void _write(org.omg.CORBA.portable.OutputStream out) {
		QueryManagerNLSHelper.write( out, value );
	}

	public org.omg.CORBA.TypeCode _type() {
		return QueryManagerNLSHelper.type();
	}

}
