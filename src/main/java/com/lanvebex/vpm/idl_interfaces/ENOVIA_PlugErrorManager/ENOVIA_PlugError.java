/*
 * Error record holding a severity, a message, a source file name and a source line;
 * ENOVIA_PlugErrorHelper marshals it and ENOVIA_PlugException carries an array of them.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager;

public final class ENOVIA_PlugError implements java.lang.Cloneable {
    public short severity;
    public java.lang.String full_message;
    public java.lang.String source_file;
    public int source_line;

    public ENOVIA_PlugError() {
    }

    public ENOVIA_PlugError(short _severity, java.lang.String _full_message,
                            java.lang.String _source_file, int _source_line) {
        severity = _severity;
        full_message = _full_message;
        source_file = _source_file;
        source_line = _source_line;
    }

    /**
     * super.clone copies the two numeric fields by value; each string gets a new String object
     * when non-null and stays null otherwise.
     */
    public java.lang.Object clone() {
        try {
            ENOVIA_PlugError clone_ = (ENOVIA_PlugError) super.clone();
            if (full_message != null)
                clone_.full_message = new java.lang.String(full_message);
            if (source_file != null)
                clone_.source_file = new java.lang.String(source_file);
            return clone_;
        } catch (java.lang.CloneNotSupportedException ex) {
            throw new java.lang.Error(ex.getMessage());
        }
    }
}
