/*
 * Declares a remote subscription manager. Three calls take an interface ID, a client name, a
 * byte-array session cookie and a name, and return a boolean. Three lookups return arrays of
 * subscription or event records.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

public interface _CheckSubManagerOperations
{
  ObjSubscription[] getRaisableEvents(String interfaceID, byte[] sessionCook, String an_InputType);

  PublishEvent[] getPublishEvents(String interfaceID);

  SubscriptionDetails[] getAllSubscription(String interfaceID);

  boolean remove(String interfaceID, String clientName, byte[] sessionCook, String atName);

  boolean unsubscribe(String interfaceID, String clientName, byte[] sessionCook, String atName);

  boolean subscribe(String interfaceID, String clientName, byte[] sessionCook, String atName, String Event, String Cookie);

}
