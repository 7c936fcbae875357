/*
 * Holds one subscription as a mutable record: who subscribed, to which event of which publisher,
 * when, of what kind, what action to take and which EventFilter entries apply. The no-argument
 * constructor sets the kind to SUBSCRIBE_NONE and gives a fresh DateCorba, an empty publisher ID
 * and an empty filter array, which toString and clone then read; the full constructor stores
 * whatever it gets, nulls included. toString renders every field for tracing, and clone gives a
 * copy with its own strings, ID bytes and date.
 */
package com.lanvebex.enovia.pubsub.catlet.object;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.util.AppliOctetSeq;

/**
 *  Structure that provides the details on subscribers.
 */
public final class SubscriptionDetails implements Cloneable {

    /**
     * Subscriber name.
     */
     public String subscriber;

    /**
     * Event name.
     */
    public String eventName;

    /**
     * Publisher unique ID.
     */
    public byte[] publisherID;

    /**
     * Source Publisher's string reference.
     */
    public String publisherNickname;
    
  /**
     * Source Publisher's type name.
   */
     public String publisherType;

    /**
     * Environment of the publisher.
     */
     public String environment;

    /**
     * Subscription date.
     */
    public DateCorba subscriptionDate;

    /**
     * Subscription type (Instance or Type or Profile).
     */
    public int subscriptionType;

    /**
     * Subscriber type (user or profile).
     */
    public int subscriberType;

 	/**
     * Action type.
     */
    public int actionType;

	/**
     * Action to perform.
     */
    public String actionAction;

	/**
     * A data string that depends on the action
     */
    public String actionData;

    /**
     * Filters installed for this subscription.
     */
    public EventFilter[] filters;


    /**
     * Main constructor.
     */
    public SubscriptionDetails() {
        // subscriberType and actionType keep Java's default 0, which equals USER_SUBSCRIBER, so a
        // default-built object prints as a user subscriber.
        this.subscriptionType = PubSubConstant.SUBSCRIBE_NONE;
        this.subscriptionDate = new DateCorba();
        // Zero-length arrays, not null: toString passes publisherID straight to
        // AppliOctetSeq.toHexString and loops over filters.
        this.publisherID = new byte[0];     // Default.
        this.filters  = new EventFilter[0];  // Default.
    }

    /**
     * Constructor.
     */
    public SubscriptionDetails( String subscriber,
                              String eventName,
                              byte[] publisherID,
							  String publisherNickname,
							  String publisherType,
                              String environment,
                              DateCorba subscriptionDate,
                              int subscriptionType,
                              int subscriberType,
							  int actionType,
                              String actionAction,
                              String actionData,
                              EventFilter[] filters) {
        // Arguments are stored by reference with no copying or checks, so the caller's publisherID
        // and filters arrays stay shared with this object.
        this.subscriber       = subscriber;
        this.eventName        = eventName;
        this.publisherID      = publisherID;
		this.publisherNickname = publisherNickname;
		this.publisherType     = publisherType;
        this.environment      = environment;
        this.subscriptionDate = subscriptionDate;
        this.subscriptionType = subscriptionType;
        this.subscriberType   = subscriberType;
        this.actionType       = actionType;
		this.actionAction	  = actionAction;
        this.actionData       = actionData;
        this.filters          = filters;
    }


    /**
     * For textual representation.
     */

    public java.lang.String toString() {
        StringBuffer strBuffer;
        // Both labels start empty, so an unmatched code prints blank: subscriptionType
        // SUBSCRIBE_PROFILE (2) or SUBSCRIBE_NONE (-1) gives "subscriptionType: " with nothing
        // after it.
        String strSubscriberType      = "";
        String strSubscriptionType    = "";

        if ( this.subscriberType == PubSubConstant.USER_SUBSCRIBER ) {
                strSubscriberType    = "user";
            } else if ( this.subscriberType == PubSubConstant.PROFILE_SUBSCRIBER ) {
                    strSubscriberType    = "profile";
            }
        if ( this.subscriptionType == PubSubConstant.SUBSCRIBE_INSTANCE ) {
                strSubscriptionType    = "instance";
            } else if ( this.subscriptionType == PubSubConstant.SUBSCRIBE_TYPE ) {
                    strSubscriptionType    = "type";
            }
        strBuffer = new StringBuffer();
        // The date prints as month/day/year hour:min:sec with no zero padding, so month 3, day 5,
        // hour 9, min 5 and sec 7 read 3/5, then the year, then 9:5:7; publisherID prints as hex.
        strBuffer.append("===SubscriptionDetails:").append(
                            "\n\t environment: ").append(this.environment).append(
                            "\n\t publisherType: ").append(this.publisherType).append(
                            "\n\t eventName: ").append(this.eventName).append(
                            "\n\t subscriptionDate: ").append(this.subscriptionDate.month).append("/").append(
                                                            this.subscriptionDate.day).append("/").append(
                                                            this.subscriptionDate.year).append(" ").append(
                                                            this.subscriptionDate.hour).append(":").append(
                                                            this.subscriptionDate.min).append(":").append(
                                                            this.subscriptionDate.sec).append(
                            "\n\t publisherNickname: ").append(this.publisherNickname).append(
                            "\n\t publisherID: ").append(AppliOctetSeq.toHexString(this.publisherID)).append(
                            "\n\t subscriptionType: ").append(strSubscriptionType).append(
                            "\n\t subscriberType: ").append(strSubscriberType).append(
							"\n\t subscriber: ").append(this.subscriber).append(
                            "\n\t actionType: ").append(this.actionType).append(
                            "\n\t actionAction: ").append(this.actionAction).append(
                            "\n\t actionData: ").append(this.actionData);

        // The null check covers a null filters array from the full constructor; filters are
        // numbered from 0 and each ends with the newline EventFilter.toString appends.
        if (( this.filters != null ) && ( this.filters.length > 0 )) {
        for ( int i=0; i<this.filters.length; i++ ) {
                strBuffer.append("\n\t filter ").append(i).append(":\n").append(this.filters[i].toString());
            };
        }
        return strBuffer.toString();
    }

    /**
     * Implements cloneable interface
     */
    public Object clone() {
        try {
            // super.clone copies every field shallowly, the three int codes included; the guarded
            // steps below replace reference fields with copies, and a null field stays null.
            SubscriptionDetails tmp = (SubscriptionDetails) super.clone();
            if ( this.subscriber != null )
                tmp.subscriber = new String(this.subscriber);
            if ( this.eventName != null )
                tmp.eventName = new String(this.eventName);
            // Array clone gives the copy its own bytes, so changing the clone's ID leaves the
            // original untouched.
            if ( this.publisherID != null )
                tmp.publisherID = this.publisherID.clone();
			if ( this.publisherNickname != null )
                tmp.publisherNickname = new String(this.publisherNickname);
			if ( this.publisherType != null )
                tmp.publisherType = new String(this.publisherType);
            if ( this.environment != null )
                tmp.environment = new String(this.environment);
            if ( this.subscriptionDate != null )
                tmp.subscriptionDate = (DateCorba) this.subscriptionDate.clone();
            if ( this.actionAction != null )
                tmp.actionAction = new String(this.actionAction);
            if ( this.actionData != null )
                tmp.actionData = new String(this.actionData);
            // filters keeps the reference copied by super.clone, so the clone and the original
            // share one EventFilter array and its elements.
            return tmp;
        } catch ( CloneNotSupportedException cns ) {
            // The class implements Cloneable, so this exception cannot occur; it becomes an
            // unchecked Error carrying only the message.
            throw new java.lang.Error(cns.getMessage());
        }
    }
}
