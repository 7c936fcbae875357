/*
 * Data record for one published event: publisher id bytes, nickname, event name, publication date
 * and two short fields. clone gives a copy with its own id array, strings and date, so changing a
 * byte in the copy's publisherID leaves the original untouched. equals compares all six fields.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

final public class PublishEvent implements java.lang.Cloneable
{
    /**
     * Compared by content in equals, not by array identity.
     */
    public byte[] publisherID;
    public java.lang.String publisherNickname;
    public java.lang.String eventName;
    public com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorba publishedDate;
    public short nowRemove;
    public short nowUnsubscribe;

    // empty constructor
    public PublishEvent()
    {}

    // full constructor
    public PublishEvent(byte[] publisherID, java.lang.String publisherNickname, java.lang.String eventName, com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorba publishedDate, final short nowRemove, final short nowUnsubscribe)
    {
        this.publisherID = publisherID;
        this.publisherNickname = publisherNickname;
        this.eventName = eventName;
        this.publishedDate = publishedDate;
        this.nowRemove = nowRemove;
        this.nowUnsubscribe = nowUnsubscribe;
    }

    public Object clone()
    {
        try
        {
            // super.clone first copies every field as is, then the non-null object fields are
            // replaced below.
            PublishEvent copy = (PublishEvent)super.clone();
            if (publisherID != null)
                copy.publisherID = publisherID.clone();
            if (publisherNickname != null)
                copy.publisherNickname = new String(publisherNickname);
            if (eventName != null)
                copy.eventName = new String(eventName);
            if (publishedDate != null)
                copy.publishedDate = (com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorba)publishedDate.clone();
            return copy;
        }
        catch(final CloneNotSupportedException e)
        {
            // Object.clone only throws this for classes that are not Cloneable, and this class is,
            // so the catch turns an impossible case into an Error.
            throw new java.lang.Error(e.getMessage());
        }
    }

    /**
     * A null field equals only another null field. The id bytes compare by content, other fields
     * use their own equals, and the flags compare by value.
     */
    public boolean equals(final Object obj)
    {
        if (null == obj || !(obj instanceof PublishEvent))
            return false;
        final PublishEvent tmp = (PublishEvent)obj;
        // Two distinct arrays {1, 2} and {1, 2} pass; {1, 2} against {1, 2, 3} fails on length.
        if (!java.util.Arrays.equals(publisherID, tmp.publisherID))
            return false;
        if ((null != publisherNickname && !publisherNickname.equals(tmp.publisherNickname)) || (null == publisherNickname && null != tmp.publisherNickname))
            return false;
        if ((null != eventName && !eventName.equals(tmp.eventName)) || (null == eventName && null != tmp.eventName))
            return false;
        if ((null != publishedDate && !publishedDate.equals(tmp.publishedDate)) || (null == publishedDate && null != tmp.publishedDate))
            return false;
        // Shorts compare by value, so events differing only in nowRemove are unequal.
        if (nowRemove != tmp.nowRemove)
            return false;
        if (nowUnsubscribe != tmp.nowUnsubscribe)
            return false;
        return true;
    }
}
