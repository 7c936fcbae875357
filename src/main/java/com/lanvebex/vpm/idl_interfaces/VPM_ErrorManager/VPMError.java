/*
 * Plain data struct for one error entry: a severity, a localized message, and the source file and
 * line it came from. clone copies the message and file name so the copy does not share them.
 * equals compares all four fields and treats two null references as equal.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

/**
     structure carrying error information
*/
public final class VPMError implements Cloneable
{
    public short severity;
    public com.lanvebex.catweb.base.util.NlsString full_message;
    public String source_file;
    public int source_line;

    public VPMError()
    {
    }

    public VPMError(short severity, com.lanvebex.catweb.base.util.NlsString full_message, String source_file, int source_line)
    {
        this.severity = severity;
        this.full_message = full_message;
        this.source_file = source_file;
        this.source_line = source_line;
    }

    public Object clone()
    {
        Object clonedObject = null;
        try
        {
            clonedObject = super.clone();
            // super.clone copied only references, so the message and file name are replaced below
            // with copies.
            VPMError result = (VPMError) clonedObject;
            if (result.full_message != null)
                result.full_message = (com.lanvebex.catweb.base.util.NlsString)result.full_message.clone();
            if (result.source_file != null)
                result.source_file = new String(result.source_file);
        }
        catch (CloneNotSupportedException e)
        {
            // Reached only if super.clone refuses, and Object.clone does not refuse here because
            // this class implements Cloneable.
            throw new java.lang.Error(e.getMessage());
        }

        return clonedObject;
    }

    public boolean equals(Object other)
    {
        if ( (other == null) || (!(other instanceof VPMError)) )
            return false;

        VPMError o = (VPMError) other;
        if (severity != o.severity)
            return false;

        // A field matches when both values are null, or when full_message.equals accepts the other
        // value.
        if ((full_message != null && !full_message.equals(o.full_message)) || (full_message == null && o.full_message != null))
            return false;

        if ((source_file != null && !source_file.equals(o.source_file)) || (source_file == null && o.source_file != null))
            return false;

        if (source_line != o.source_line)
            return false;

        return true;
    }
}
