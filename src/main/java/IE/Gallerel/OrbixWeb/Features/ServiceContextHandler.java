package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.Request;

/**
 *  CORBA 2.0 Service Context Handler Abstract Class.
 */

public abstract class ServiceContextHandler 
{
   public int m_serviceContextId;

   public org.omg.CORBA.Object m_serviceContextObject;

   /**
    * scId is the id used by ServiceContextHandlerList.get and unregister to find this handler.
    */
   public ServiceContextHandler(int scId)	{
      m_serviceContextId	= scId;
   }

   public int _getID() {
     return m_serviceContextId;
   }

   public void _setObject(org.omg.CORBA.Object ob) {
      m_serviceContextObject = ob;
   }

   public org.omg.CORBA.Object _getObject() {
      return m_serviceContextObject;
   }

   /*
   * Force the definition of each of these function calls
   * and thus ensure that the user has taken them into account
   * in their use.
   */
   public abstract boolean incomingRequestHandler(Request req);
   /**
    * Each handler returns a boolean for the request it is given, one for each direction and phase.
    */
   public abstract boolean outboundRequestHandler(Request req);
   public abstract boolean incomingReplyHandler(Request req);
   public abstract boolean outboundReplyHandler(Request req);
}
