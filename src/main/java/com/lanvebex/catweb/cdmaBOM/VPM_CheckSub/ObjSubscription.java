/*
 * Data record for one subscription entry, marshalled field by field in declaration order by
 * ObjSubscriptionHelper. clone gives a copy whose strings, subscribed value and date are new
 * objects, while the short fields are copied by value. equals compares all eight fields: object
 * fields with null-safe equals, shorts by value.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

final public class ObjSubscription implements java.lang.Cloneable
{
    public java.lang.String eventName;
    public SubscribedType subscribed;
    public com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorba subscriptionDate;
    /**
     * Written to and read from the stream as a plain short by ObjSubscriptionHelper.
     */
    public short actionType;
    public java.lang.String actionAction;
    public short nowSubscribe;
    public short nowSubscribeMail;
    public short nowUnsubscribe;

    // empty constructor
    public ObjSubscription()
    {}

    // full constructor
    public ObjSubscription(java.lang.String eventName, SubscribedType subscribed, com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorba subscriptionDate, short actionType, java.lang.String actionAction, final short nowSubscribe, final short nowSubscribeMail, final short nowUnsubscribe)
    {
        this.eventName = eventName;
        this.subscribed = subscribed;
        this.subscriptionDate = subscriptionDate;
        this.actionType = actionType;
        this.actionAction = actionAction;
        this.nowSubscribe = nowSubscribe;
        this.nowSubscribeMail = nowSubscribeMail;
        this.nowUnsubscribe = nowUnsubscribe;
    }

    public Object clone()
    {
        try
        {
            // super.clone first copies every field as is, including the shorts; the steps below
            // replace only the non-null object fields.
            ObjSubscription copy = (ObjSubscription)super.clone();
            if (eventName != null)
                copy.eventName = new String(eventName);
            if (subscribed != null)
                copy.subscribed = (SubscribedType)subscribed.clone();
            if (subscriptionDate != null)
                copy.subscriptionDate = (com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorba)subscriptionDate.clone();
            if (actionAction != null)
                copy.actionAction = new String(actionAction);
            return copy;
        }
        catch(final CloneNotSupportedException e)
        {
            // Object.clone only throws this for classes that are not Cloneable, and this class is,
            // so the catch turns an impossible case into an Error.
            throw new java.lang.Error(e.getMessage());
        }
    }

    public boolean equals(final Object obj)
    {
        if (null == obj || !(obj instanceof ObjSubscription))
            return false;
        final ObjSubscription tmp = (ObjSubscription)obj;
        // Each object field uses this null-safe pattern: null against null passes, null against
        // "a" fails, and "a" against "a" passes through String.equals.
        if ((null != eventName && !eventName.equals(tmp.eventName)) || (null == eventName && null != tmp.eventName))
            return false;
        if ((null != subscribed && !subscribed.equals(tmp.subscribed)) || (null == subscribed && null != tmp.subscribed))
            return false;
        if ((null != subscriptionDate && !subscriptionDate.equals(tmp.subscriptionDate)) || (null == subscriptionDate && null != tmp.subscriptionDate))
            return false;
        // Shorts compare by value, so two records differing only in actionType, 1 against 2, are
        // unequal.
        if (actionType != tmp.actionType)
            return false;
        if ((null != actionAction && !actionAction.equals(tmp.actionAction)) || (null == actionAction && null != tmp.actionAction))
            return false;
        if (nowSubscribe != tmp.nowSubscribe)
            return false;
        if (nowSubscribeMail != tmp.nowSubscribeMail)
            return false;
        if (nowUnsubscribe != tmp.nowUnsubscribe)
            return false;
        return true;
    }
}
