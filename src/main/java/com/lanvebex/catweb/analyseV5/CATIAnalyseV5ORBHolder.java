/*
 * Carries one CATIAnalyseV5ORB reference for out or inout parameters and Any values, and uses the
 * helper for reading, writing and the TypeCode.
 */
package com.lanvebex.catweb.analyseV5;

public final class CATIAnalyseV5ORBHolder implements org.omg.CORBA.portable.Streamable {
    public CATIAnalyseV5ORB value;

    /**
     * Leaves value null, because no default reference can be created.
     */
    public CATIAnalyseV5ORBHolder() {
    }

    public CATIAnalyseV5ORBHolder(CATIAnalyseV5ORB initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = CATIAnalyseV5ORBHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        CATIAnalyseV5ORBHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return CATIAnalyseV5ORBHelper.type();
    }

}
