/*
 * Declares remote operations on a navigable document: get its root, list the tree below an object,
 * and map unique names to path elements and back, each in a String and an NlsString form.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

public interface CATIANavigableDocumentORB extends CATIABaseORB
{
  CATBaseUnknownORB getRoot ();
  java.lang.String[] getTree (CATBaseUnknownORB obj) ;
  NlsString[] getTreeNls (CATBaseUnknownORB obj) ;
  CATIAPathElementORB getCATPathElementByUniqueName (String cs) ;
  CATIAPathElementORB getCATPathElementByUniqueNameNls (NlsString cs) ;
  String getUniqueNameByCATPathElement (CATIAPathElementORB obj) ;
  NlsString getUniqueNameNlsByCATPathElement (CATIAPathElementORB obj) ;
  void updateTree ();
  Object _deref();
}
