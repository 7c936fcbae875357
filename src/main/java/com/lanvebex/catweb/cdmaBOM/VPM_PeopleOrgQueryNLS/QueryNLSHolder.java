/*
 * Carries a QueryNLS reference as a Streamable for CORBA out or inout parameters. Reading, writing
 * and the TypeCode are all delegated to QueryNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class QueryNLSHolder implements Streamable {
	public QueryNLS value;

	public QueryNLSHolder() {}
	public QueryNLSHolder(QueryNLS other) {
		value = other;
	}
	public void _read(InputStream input) {
		value = QueryNLSHelper.read(input);
	}
	public void _write(OutputStream output) {
		QueryNLSHelper.write(output, value);
	}
	public TypeCode _type() {
		return QueryNLSHelper.type();
	}
}
