/*
 * Carries the answer to a request back through the same channel. Besides its string fields it may
 * hold the PortalUID of the object concerned, which stays null when there is none. Every field is
 * set after construction through its setter.
 */
package com.lanvebex.PPRNBbase.notification;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATNotification;

/**
 * Answer to a CATRequestNotification, sent back through the hookup: the request answered, the
 * response and, when there is one, the object it concerns. All responses are one event: a callback
 * set with any response receives every response.
 */
public class CATResponseNotification extends CATNotification
{
   private String _sender;
   private String _receiver;
   private String _request;
   private String _response;
   private PortalUID _contextPUID;

   public CATResponseNotification(String iName)
   {
      super(iName);
   }

   public String getSender()                       { return _sender; }
   public void setSender(String iSender)           { _sender = iSender; }
   public String getReceiver()                     { return _receiver; }
   public void setReceiver(String iReceiver)       { _receiver = iReceiver; }
   public String getRequest()                      { return _request; }
   public void setRequest(String iRequest)         { _request = iRequest; }
   public String getResponse()                     { return _response; }
   public void setResponse(String iResponse)       { _response = iResponse; }
   public PortalUID getContextPUID()               { return _contextPUID; }
   public void setContextPUID(PortalUID iPUID)     { _contextPUID = iPUID; }

   public boolean equals(Object iOther)
   {
      // Only the runtime class is compared, so every response equals every other, whatever its
      // request, response or context. A subclass instance is never equal to a plain one, because
      // getClass is used and not instanceof.
      return iOther != null && iOther.getClass() == getClass();
   }

   public int hashCode()
   {
      // Hashing the class puts every response in the same bucket, which matches the equals above.
      return getClass().hashCode();
   }
}
