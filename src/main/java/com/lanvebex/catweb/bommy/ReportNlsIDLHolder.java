/*
 * Wraps a LineReportNlsIDL array for CORBA out and inout use. Reading, writing and the type code
 * are all delegated to ReportNlsIDLHelper.
 */
package com.lanvebex.catweb.bommy;

/**
 * Holder for ReportIDL values, used for out arguments and results of that type.
 */
public final class ReportNlsIDLHolder implements org.omg.CORBA.portable.Streamable {
    public LineReportNlsIDL[] value;

    public ReportNlsIDLHolder() {
    }

    public ReportNlsIDLHolder(LineReportNlsIDL[] initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = ReportNlsIDLHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        // value goes straight to ReportNlsIDLHelper.write, which reads its length, so it must be
        // set before writing.
        ReportNlsIDLHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ReportNlsIDLHelper.type();
    }
}
