/*
 * Streamable holder for a QueryManagerNLS reference, used for CORBA out or inout parameters. Its
 * _read, _write and _type methods delegate to QueryManagerNLSHelper and read or set value.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class QueryManagerNLSHolder implements Streamable {
	public QueryManagerNLS value;

	public QueryManagerNLSHolder() {}
	public QueryManagerNLSHolder(QueryManagerNLS other) {
		value = other;
	}
	public void _read(InputStream input) {
		value = QueryManagerNLSHelper.read(input);
	}
	public void _write(OutputStream output) {
		QueryManagerNLSHelper.write(output, value);
	}
	public TypeCode _type() {
		return QueryManagerNLSHelper.type();
	}
}
