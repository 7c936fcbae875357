/*
 * Declares the remote operations of a subscription manager as a CORBA object. Operations exist for
 * listing raisable events, subscribing, unsubscribing and removing, each returning a boolean
 * result, and for listing all subscriptions and published events.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

public interface CheckSubManager extends org.omg.CORBA.Object
{
    public ObjSubscription[] getRaisableEvents(final java.lang.String arg0, final byte[] arg1, final java.lang.String arg2);

    public boolean subscribe(final java.lang.String arg0, final java.lang.String arg1, final byte[] arg2, final java.lang.String arg3, final java.lang.String arg4, final java.lang.String arg5);

    public boolean unsubscribe(final java.lang.String arg0, final java.lang.String arg1, final byte[] arg2, final java.lang.String arg3);

    /**
     * Unlike the other operations, the last parameter here carries a name: subscriber.
     */
    public boolean remove(final java.lang.String arg0, final java.lang.String arg1, final byte[] arg2, final java.lang.String subscriber);

    public SubscriptionDetails[] getAllSubscription(final java.lang.String arg0);

    public PublishEvent[] getPublishEvents(final java.lang.String arg0);

   public java.lang.Object _deref();
}
