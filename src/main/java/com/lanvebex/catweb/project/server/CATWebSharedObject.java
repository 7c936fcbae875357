/*
 * Gives each shared server object one CORBA proxy, built lazily by the subclass's createProxy on
 * the first getProxy call and then cached. Both getters are synchronized on the object, so two
 * threads cannot build two proxies. The marker variant also sets an OrbixWeb marker on the proxy
 * each time and only logs a SystemException.
 */
package com.lanvebex.catweb.project.server;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public abstract class CATWebSharedObject 
{
  private org.omg.CORBA.Object _myTie = null;

  protected CATWebSharedObject()
  { } 

  protected abstract org.omg.CORBA.Object createProxy() ;

  public final synchronized  org.omg.CORBA.Object getProxy()
  { if (_myTie==null)
    { _myTie = createProxy() ;}
    return _myTie ;
  }
   
  public final synchronized org.omg.CORBA.Object getProxy(String x_marker)
  { if (_myTie == null)
    { _myTie = createProxy() ;}
    
    try
    { _OrbixWeb.Object( _myTie )._marker( x_marker );      
    } catch (org.omg.CORBA.SystemException e) { System.err.println(e.getLocalizedMessage());
                                                e.printStackTrace( System.err );}
  return _myTie ;
  }
}
