/*
 * CORBA user exception declared by ServerControl.switchTo that carries a stack of Error records.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

public final class ENOVServerException
    extends org.omg.CORBA.UserException
    implements Cloneable {

    /**
     * Null after the default constructor; ENOVServerExceptionHelper.write passes it to
     * ListOfErrorsHelper.write, which reads its length, so it must be set before marshalling.
     */
    public Error[] error_stack;

    public ENOVServerException() {
    }

    public ENOVServerException(
        Error[] error_stack
        ) {
        this.error_stack = error_stack;
    }

    /**
     * The array is copied, but the copy holds the same Error objects as the original; the elements
     * are not cloned.
     */
    public Object clone() {
        try {
            ENOVServerException clonedInstance =
                (ENOVServerException)super.clone();
            if (this.error_stack != null) {
                clonedInstance.error_stack =
                    this.error_stack.clone();
            }

            return clonedInstance;
        } catch (CloneNotSupportedException exception) {
            // Fully qualified because this package's own Error class hides java.lang.Error.
            throw new java.lang.Error(exception.getMessage());
        }
    }

    public boolean equals(Object instance) {
        if (instance == null ||
            ! (instance instanceof ENOVServerException)) {
            return false;
        }
        ENOVServerException safeInstance = (ENOVServerException)instance;


        if ( (this.error_stack != null
              && this.error_stack.equals(
                  safeInstance.error_stack
                  ))
             ||
             (this.error_stack == null
              && safeInstance.error_stack == null
              )) { }
        else
            return false;

        return true;
    }

}
