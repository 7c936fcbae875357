/*
 * Wraps a Query reference as a Streamable so it can serve as a CORBA out or inout parameter, with
 * reading, writing and the TypeCode all delegated to QueryHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class QueryHolder implements Streamable {
	public Query value;

	public QueryHolder() {}
	public QueryHolder(Query other) {
		value = other;
	}
	public void _read(InputStream input) {
		value = QueryHelper.read(input);
	}
	public void _write(OutputStream output) {
		QueryHelper.write(output, value);
	}
	public TypeCode _type() {
		return QueryHelper.type();
	}
}
