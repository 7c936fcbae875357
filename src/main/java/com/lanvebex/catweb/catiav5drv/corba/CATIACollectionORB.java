/*
 * Base for the collection interfaces: each getter delivers its result through a holder argument
 * and returns an int, while setName and getItem take plain strings. getItem's result is a generic
 * CATBaseDispatchORB.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIACollectionORB extends CATBaseDispatchORB
{

  //--------------------------------------------------------------------------
  // Public methods
  //--------------------------------------------------------------------------
  int getApplication (CATIAApplicationORBHolder oApplication);
  int getParent (CATBaseDispatchORBHolder oDocuments);
  int getItem (String iIndex, CATBaseDispatchORBHolder oDocument);
  int getName (org.omg.CORBA.StringHolder oName);
  int setName (String iName);
  int getCount (org.omg.CORBA.IntHolder oCount);

  Object _deref();
}
