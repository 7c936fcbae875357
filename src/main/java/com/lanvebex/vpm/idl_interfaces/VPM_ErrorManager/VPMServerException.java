/*
 * CORBA user exception that carries a stack of VPMError entries. VPMServerExceptionHelper marshals
 * it as its repository id followed by the error list. clone and equals work on the array
 * reference, not on its elements.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

/**
     User Exception indicating an error has occured on server side
*/
public final class VPMServerException extends org.omg.CORBA.UserException implements Cloneable
{
    public VPMError[] error_stack;

    public VPMServerException()
    {
    }

    public VPMServerException(VPMError[] error_stack)
    {
        this.error_stack = error_stack;
    }

    public Object clone()
    {
        Object clonedObject = null;
        try
        {
            clonedObject = super.clone();
            VPMServerException result = (VPMServerException) clonedObject;
            if (result.error_stack != null)
                result.error_stack = result.error_stack.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new java.lang.Error(e.getMessage());
        }

        return clonedObject;
    }

    public boolean equals(Object other)
    {
        if ( (other == null) || (!(other instanceof VPMServerException)) )
            return false;

        VPMServerException o = (VPMServerException) other;
        // Arrays use Object.equals, so this passes only when both hold the same array instance or
        // both are null.
        if ((error_stack != null && !error_stack.equals(o.error_stack)) || (error_stack == null && o.error_stack != null))
            return false;

        return true;
    }
}
