/*
 * Remote CORBA interface declaring what a view offers: a byte-array query, tag listing, reading
 * and setting, an index update, a dump call and image size queries. The tag and index operations
 * declare their own Fail exceptions.
 */
package com.lanvebex.catweb.publisher.idlif;

import com.lanvebex.catweb.base.util.NlsString;

public interface CWPViewIDL
    extends org.omg.CORBA.Object
{
	
	public abstract byte[] UrlWhere();
	
    public abstract String[] GetAllTags()
        throws FailInGetAllTag;

    public abstract String GetTagValue(String tag)
        throws FailInGetTagValue;

    public abstract boolean SetTagValue(String tag, NlsString value)
        throws FailInSetTagValue;
    
    /**
     * Takes a whole array of CATHashElement entries in one call and reports failure through
     * FailInSetTagValue, the same exception SetTagValue uses.
     */
    public abstract void SetAdditionalTags(CATHashElement tags[])
    		throws FailInSetTagValue;

    public abstract void updateIndex(String name, short code1, short code2, String text)
        throws FailInSetTagValue;

    public abstract String dumpCWA(byte data[]);

    public abstract short getImageWidth();

    public abstract short getImageHeight();

    public abstract Object _deref();
}
