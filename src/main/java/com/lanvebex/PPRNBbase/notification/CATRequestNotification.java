/*
 * Carries a request between components as a notification. The constructor takes only the event
 * name, and the sender, receiver, request and lookup value are filled in afterwards through plain
 * setters.
 */
package com.lanvebex.PPRNBbase.notification;

import com.lanvebex.catjdialog.CATNotification;

/**
 * Request sent through the hookup from one component (sender) to another (receiver): the request
 * name and the value it is about. All requests are one event: a callback set with any request
 * receives every request, whatever its name.
 */
public class CATRequestNotification extends CATNotification
{
   private String _sender;
   private String _receiver;
   private String _request;
   private String _lookupValue;

   public CATRequestNotification(String iName)
   {
      super(iName);
   }

   public String getSender()                     { return _sender; }
   public void setSender(String iSender)         { _sender = iSender; }
   public String getReceiver()                   { return _receiver; }
   public void setReceiver(String iReceiver)     { _receiver = iReceiver; }
   public String getRequest()                    { return _request; }
   public void setRequest(String iRequest)       { _request = iRequest; }
   public String getLookupValue()                { return _lookupValue; }
   public void setLookupValue(String iValue)     { _lookupValue = iValue; }

   public boolean equals(Object iOther)
   {
      // Only the runtime class is compared, never the name or the fields, so two requests with
      // different names or values still compare equal. Because getClass is used and not
      // instanceof, an instance of a subclass never equals a plain one.
      return iOther != null && iOther.getClass() == getClass();
   }

   public int hashCode()
   {
      // Hashing the class keeps hashCode consistent with the equals above, which looks only at the
      // class.
      return getClass().hashCode();
   }
}
