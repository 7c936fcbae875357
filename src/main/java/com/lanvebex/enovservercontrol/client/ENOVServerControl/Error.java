/*
 * Value record for one entry of an error stack: a severity, the message text, and the source file
 * and line it refers to. ErrorHelper marshals it as a CORBA struct, ListOfErrorsHelper collects it
 * into arrays, and ENOVServerException carries those arrays. clone makes separate copies of the
 * strings, and equals compares all four fields.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

/**
 * Because this class is named Error, it hides java.lang.Error for every class in this package.
 */
public final class Error
    implements Cloneable {

    /**
     * Sent as an IDL short, so only values from -32768 to 32767 fit.
     */
    public short severity;
    public String full_message;
    public String source_file;
    /**
     * Sent as a 32-bit IDL long.
     */
    public int source_line;

    public Error() {
    }


    public Error(
        short severity,
        String full_message,
        String source_file,
        int source_line
        ) {
        this.severity = severity;
        this.full_message = full_message;
        this.source_file = source_file;
        this.source_line = source_line;
    }

    /**
     * super.clone copies the two primitives, then each non-null string is replaced by a new String
     * with the same text.
     */
    public Object clone() {
        try {
            Error clonedInstance =
                (Error)super.clone();
            if (this.full_message != null) {
                clonedInstance.full_message = new String(
                    this.full_message);
            }
            if (this.source_file != null) {
                clonedInstance.source_file = new String(
                    this.source_file);
            }

            return clonedInstance;
        } catch (CloneNotSupportedException exception) {
            throw new java.lang.Error(exception.getMessage());
        }
    }

    /**
     * Compares severity, message, file and line in that order and returns false at the first
     * mismatch; for the strings, two nulls match but a null never matches a non-null value.
     */
    public boolean equals(Object instance) {
        if (instance == null ||
            ! (instance instanceof Error)) {
            return false;
        }
        Error safeInstance = (Error)instance;


        if (this.severity !=
            safeInstance.severity)
            return false;


        if ( (this.full_message != null
              && this.full_message.equals(
                  safeInstance.full_message
                  ))
             ||
             (this.full_message == null
              && safeInstance.full_message == null
              )) { }
        else
            return false;


        if ( (this.source_file != null
              && this.source_file.equals(
                  safeInstance.source_file
                  ))
             ||
             (this.source_file == null
              && safeInstance.source_file == null
              )) { }
        else
            return false;

        if (this.source_line !=
            safeInstance.source_line)
            return false;

        return true;
    }

}
