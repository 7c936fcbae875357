/*
 * CORBA user exception whose only payload is an array of ENOVIA_PlugError records, marshaled by
 * ENOVIA_PlugExceptionHelper.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager;

public final class ENOVIA_PlugException
        extends org.omg.CORBA.UserException
        implements java.lang.Cloneable {

    public ENOVIA_PlugError error_stack[];

    public ENOVIA_PlugException() {
    }

    public ENOVIA_PlugException(ENOVIA_PlugError[] _error_stack) {
        error_stack = _error_stack;
    }

    /**
     * Only the array itself is copied, so replacing slots in one array leaves the other untouched,
     * but both arrays point to the same ENOVIA_PlugError objects.
     */
    public java.lang.Object clone() {
        try {
            ENOVIA_PlugException clone_ = (ENOVIA_PlugException) super.clone();
            if (error_stack != null)
                clone_.error_stack = error_stack.clone();
            return clone_;
        } catch (java.lang.CloneNotSupportedException ex) {
            throw new java.lang.Error(ex.getMessage());
        }
    }
}
