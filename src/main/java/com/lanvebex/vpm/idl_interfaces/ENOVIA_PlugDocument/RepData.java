/*
 * A value struct that describes one representation of a document: an identifier byte array, a MIME
 * type and a format name. clone copies the array so that a copy can be changed on its own.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

public final class RepData
    implements Cloneable
{
    public byte repId[];
    public String mimeType;
    public String format;
    public RepData()
    {
    }

    public RepData(byte repId[], String mimeType, String format)
    {
        this.repId = repId;
        this.mimeType = mimeType;
        this.format = format;
    }

    public Object clone()
    {
        try
        {
            RepData repdata = (RepData)super.clone();
            // The identifier array is copied so that changing the clone's bytes leaves the
            // original untouched; null fields stay null.
            if(repId != null)
                repdata.repId = repId.clone();
            if(mimeType != null)
                repdata.mimeType = new String(mimeType);
            if(format != null)
                repdata.format = new String(format);
            return repdata;
        }
        catch(CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
