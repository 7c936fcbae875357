/*
 * Acts as the client-side CORBA callback object. The constructor registers it with the given ORB,
 * and each dataAvailable call forwards the source and calling parameter to
 * CorbaServer.fireServerDataEvent.
 */
package com.lanvebex.catweb.base.util;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
  * CATDataAvailableListener implementation,
  * handles the push feature on the client side
  */
class CATDataAvailableListenerORBImpl extends _CATDataAvailableListenerORBSkeleton
  implements CATDataAvailableListenerORB
{
  public CATDataAvailableListenerORBImpl( ORB orb )
    { orb.connect(this); }

  public void dataAvailable( CATDataAvailableSourceORB source,
                             String                    callingParam )
  throws SystemException
    { CorbaServer.fireServerDataEvent( source, callingParam ); }

   public java.lang.Object _deref() { return this; }

}
