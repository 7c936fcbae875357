/*
 * A CORBA user exception that carries a localized reason and an array of localized parameters.
 * clone gives a copy that shares neither the reason object nor the parameter array, and equals
 * compares both fields, with null matching only null.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_InteropV5;

// ---------------------------------------------------------------------
// Exception class - InteropV5Exception
// ---------------------------------------------------------------------
public final class InteropV5Exception extends org.omg.CORBA.UserException
    implements Cloneable
{
    /**
     * @serial
     */
    public com.lanvebex.catweb.base.util.NlsString reason;
    
    /**
     * @serial
     */
    public com.lanvebex.catweb.base.util.NlsString[] parameters;
    
    //
    // Default Constructor
    //
    public InteropV5Exception()
    {
    }
    
    //
    // Full Constructor
    //
    public InteropV5Exception(
        com.lanvebex.catweb.base.util.NlsString initreason,
        com.lanvebex.catweb.base.util.NlsString[] initparameters)
    {
        // Both references are stored as given, so the exception shares the caller's reason object
        // and array.
        reason = initreason;
        parameters = initparameters;
    }
    
    public java.lang.Object clone()
    {
        // Because the class implements Cloneable, super.clone is not expected to throw here, and
        // the Error only satisfies the checked exception.
        try {
            // Object.clone makes a field-by-field copy, and the checks below then replace the
            // shared references.
            com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.InteropV5Exception copy = (com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.InteropV5Exception)super.clone();
            if (reason != null)
                copy.reason = (com.lanvebex.catweb.base.util.NlsString)reason.clone();
            // Array clone is shallow, so the new array still holds the same NlsString elements.
            if (parameters != null)
                copy.parameters = parameters.clone();
            return copy;
        }
        catch (CloneNotSupportedException e) { throw new Error(e.getMessage()); }
    }
    
    public boolean equals(java.lang.Object cmp)
    {
        if (cmp == null || !(cmp instanceof com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.InteropV5Exception))
            return false;
        com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.InteropV5Exception that = (com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.InteropV5Exception)cmp;
        // A null reason matches only a null reason, so two default-constructed exceptions compare
        // equal.
        if (reason != null) {
            if (!reason.equals(that.reason))
                return false;
        } else if (that.reason != null)
            return false;
        if (parameters != null) {
            // parameters is compared by array identity, not element by element, while reason uses
            // NlsString.equals.
            if (!parameters.equals(that.parameters))
                return false;
        } else if (that.parameters != null)
            return false;
        return true;
    }
    
}
