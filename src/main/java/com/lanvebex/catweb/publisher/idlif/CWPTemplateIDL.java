/*
 * A mutable template value that pairs a byte array named oURL with a path string, with a copying
 * clone and value equality.
 */
package com.lanvebex.catweb.publisher.idlif;

import java.util.Arrays;

public final class CWPTemplateIDL
    implements java.lang.Cloneable
{
    public byte oURL[];
    public String szPath;

    public CWPTemplateIDL()
    {
    }

    public CWPTemplateIDL(byte url[], String path)
    {
        oURL = url;
        szPath = path;
    }

    public Object clone()
    {
        try
        {
            CWPTemplateIDL copy = (CWPTemplateIDL) super.clone();
            if(oURL != null)
                copy.oURL = oURL.clone();
            if(szPath != null)
                copy.szPath = new String(szPath);
            return copy;
        }
        catch(CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object obj)
    {
        if((obj == null) || !(obj instanceof CWPTemplateIDL))
        {
            return false;
        } else
        {
            CWPTemplateIDL other = (CWPTemplateIDL)obj;
            // Arrays.equals compares contents and treats two null arrays as equal; the path test
            // below is null-safe in the same way.
            if(!Arrays.equals(oURL, other.oURL))
                return false;
            if(szPath != null && !szPath.equals(other.szPath) || szPath == null && other.szPath != null)
                return false;
            return true;
        }
    }
}
