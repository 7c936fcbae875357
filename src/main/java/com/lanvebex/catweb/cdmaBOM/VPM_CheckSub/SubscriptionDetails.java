/*
 * Holds the nine fields of one subscription record, which SubscriptionDetailsHelper reads and
 * writes in declaration order. clone makes new copies of the array, string and date fields. equals
 * compares every field by value and treats two nulls as equal.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorba;

public final class SubscriptionDetails
        implements Cloneable
{
    // Instance variables (possibly not initialised)
    public byte[] publisherID;
    public String publisherNickname;
    public String eventName;
    public DateCorba subscriptionDate;
    public short actionType;
    public String actionAction;
    public short nowSubscribe;
    public short nowSubscribeMail;
    public short unsubscribe;

    // Constructors
    public SubscriptionDetails()
    {
    }

    /**
     * Stores each argument as given, so the byte array and DateCorba are shared with the caller,
     * not copied.
     */
    public SubscriptionDetails(byte[] publisherID, String publisherNickname, String eventName, DateCorba subscriptionDate, short actionType, String actionAction, short nowSubscribe, short nowSubscribeMail, short unsubscribe)
    {
        this.publisherID = publisherID;
        this.publisherNickname = publisherNickname;
        this.eventName = eventName;
        this.subscriptionDate = subscriptionDate;
        this.actionType = actionType;
        this.actionAction = actionAction;
        this.nowSubscribe = nowSubscribe;
        this.nowSubscribeMail = nowSubscribeMail;
        this.unsubscribe = unsubscribe;
    }

    public Object clone()
    {
        try {
            // super.clone copies the shorts and the references; the steps below replace the
            // non-null array, string and date references with new copies, and null fields stay
            // null.
            SubscriptionDetails copy = (SubscriptionDetails) super.clone();
            if (publisherID != null) {
                // Array clone gives a new byte array with equal contents, so changing the copy's
                // bytes leaves this one untouched.
                copy.publisherID = publisherID.clone();
            }
            if (publisherNickname != null) {
                copy.publisherNickname = new String(publisherNickname);
            }
            if (eventName != null) {
                copy.eventName = new String(eventName);
            }
            if (subscriptionDate != null) {
                // DateCorba.clone returns Object, hence the cast.
                copy.subscriptionDate = (DateCorba) subscriptionDate.clone();
            }
            if (actionAction != null) {
                copy.actionAction = new String(actionAction);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable; the checked exception
            // becomes an Error so clone needs no throws clause.
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object obj)
    {
        // Any argument that is not a SubscriptionDetails, including null, gives false.
        if ((obj == null) || !(obj instanceof SubscriptionDetails)) {
            return false;
        }
        SubscriptionDetails that = (SubscriptionDetails) obj;

        // Each reference field passes only if both sides are null or both are equal. A null here
        // against a non-null there fails the second clause, and non-null against null fails
        // Arrays.equals. Arrays.equals compares contents, so two distinct arrays {1,2} and {1,2}
        // count as equal.
        if (this.publisherID != null && !java.util.Arrays.equals(this.publisherID, that.publisherID) ||
            this.publisherID == null && that.publisherID != null) {
            return false;
        }
        if (this.publisherNickname != null && !this.publisherNickname.equals(that.publisherNickname) ||
            this.publisherNickname == null && that.publisherNickname != null) {
            return false;
        }
        if (this.eventName != null && !this.eventName.equals(that.eventName) ||
            this.eventName == null && that.eventName != null) {
            return false;
        }
        if (this.subscriptionDate != null && !this.subscriptionDate.equals(that.subscriptionDate) ||
            this.subscriptionDate == null && that.subscriptionDate != null) {
            return false;
        }
        // The four short fields are compared by value.
        if (this.actionType != that.actionType) {
            return false;
        }
        if (this.actionAction != null && !this.actionAction.equals(that.actionAction) ||
            this.actionAction == null && that.actionAction != null) {
            return false;
        }
        if (this.nowSubscribe != that.nowSubscribe) {
            return false;
        }
        if (this.nowSubscribeMail != that.nowSubscribeMail) {
            return false;
        }
        if (this.unsubscribe != that.unsubscribe) {
            return false;
        }
        return true;
    }

}
