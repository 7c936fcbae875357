/*
 * Wraps a LineReportIDL array for CORBA out and inout use. Reading, writing and the type code are
 * all delegated to ReportIDLHelper.
 */
package com.lanvebex.catweb.bommy;

/**
 * Holder for ReportIDL values, used for out arguments and results of that type.
 */
public final class ReportIDLHolder implements org.omg.CORBA.portable.Streamable {
    public LineReportIDL[] value;

    public ReportIDLHolder() {
    }

    public ReportIDLHolder(LineReportIDL[] initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = ReportIDLHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        ReportIDLHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ReportIDLHelper.type();
    }
}
