/*
 * Streamable wrapper for an ENOVIA_PlugError array that passes all work to
 * ListOfENOVIA_PlugErrorHelper.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager;

public final class ListOfENOVIA_PlugErrorHolder
        implements org.omg.CORBA.portable.Streamable {

    public ENOVIA_PlugError[] value;

    /**
     * Leaves value null; assign it or call _read before _write, which reads the array's length.
     */
    public ListOfENOVIA_PlugErrorHolder() {
    }

    public ListOfENOVIA_PlugErrorHolder(ENOVIA_PlugError[] initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = ListOfENOVIA_PlugErrorHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        ListOfENOVIA_PlugErrorHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ListOfENOVIA_PlugErrorHelper.type();
    }
}
