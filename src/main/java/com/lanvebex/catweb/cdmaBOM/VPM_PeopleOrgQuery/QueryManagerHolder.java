/*
 * Holds a QueryManager reference as a Streamable for CORBA out or inout parameters. _read replaces
 * value, _write sends it, and both go through QueryManagerHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class QueryManagerHolder implements Streamable {
	public QueryManager value;

	public QueryManagerHolder() {}
	public QueryManagerHolder(QueryManager other) {
		value = other;
	}
	public void _read(InputStream input) {
		value = QueryManagerHelper.read(input);
	}
	public void _write(OutputStream output) {
		QueryManagerHelper.write(output, value);
	}
	public TypeCode _type() {
		return QueryManagerHelper.type();
	}
}
