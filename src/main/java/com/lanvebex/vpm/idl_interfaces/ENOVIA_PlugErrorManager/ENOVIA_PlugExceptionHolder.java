/*
 * Streamable wrapper for one ENOVIA_PlugException that hands stream and TypeCode work to
 * ENOVIA_PlugExceptionHelper.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager;

public final class ENOVIA_PlugExceptionHolder
        implements org.omg.CORBA.portable.Streamable {

    public ENOVIA_PlugException value;

    public ENOVIA_PlugExceptionHolder() {
        // The default exception's error_stack is null; set it or call _read before _write, which
        // needs the array's length.
        value = new ENOVIA_PlugException();
    }

    public ENOVIA_PlugExceptionHolder(ENOVIA_PlugException initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = ENOVIA_PlugExceptionHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        ENOVIA_PlugExceptionHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ENOVIA_PlugExceptionHelper.type();
    }
}
