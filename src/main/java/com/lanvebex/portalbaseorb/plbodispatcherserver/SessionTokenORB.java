/*
 * Holds one session token as a mutable struct of raw id bytes, a creation date string and an
 * integer timeout. The values sit in public fields that the helper reads and writes directly.
 * clone returns a copy with its own byte array and string, and equals compares all three fields by
 * content.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

final public class SessionTokenORB implements Cloneable 
{
    public SessionTokenORB() {
    }

    public SessionTokenORB(
        byte[] sessionTokenId,
        String creationDate,
        int timeoutLength)
    {
        this.sessionTokenId = sessionTokenId;
        this.creationDate = creationDate;
        this.timeoutLength = timeoutLength;
    }

    /**
     * super.clone copies only references, so the id array is cloned below; otherwise both tokens
     * would share and change the same bytes.
     */
    public Object clone()
    {
        try
        {
            SessionTokenORB copy =
                (SessionTokenORB) super.clone();
            if(sessionTokenId != null)
                copy.sessionTokenId = sessionTokenId.clone();
            if(creationDate != null)
                copy.creationDate = new String(creationDate);
            return copy;
        }
        catch(CloneNotSupportedException e)
        {
            // This should never happen since this class
            // implements Cloneable.
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object obj)
    {
        if(obj == null || (obj instanceof SessionTokenORB) == false)
            return false;
        SessionTokenORB other = (SessionTokenORB) obj;

        // Arrays.equals compares contents; two null ids are equal, while a null id never equals an
        // empty array.
        if((sessionTokenId != null && java.util.Arrays.equals(sessionTokenId, other.sessionTokenId) == false) || (sessionTokenId == null && other.sessionTokenId != null))
            return false;

        if((creationDate != null && creationDate.equals(other.creationDate) == false) || (creationDate == null && other.creationDate != null))
            return false;

        if(timeoutLength != other.timeoutLength)
            return false;

        return true;
    }

    public byte[] sessionTokenId;
    public String creationDate;
    public int timeoutLength;
}
