/*
 * Declares remote operations on a product document: read its root product into a holder, insert
 * components from a reference and file path, remove products, test whether a file is a product,
 * and get or set the workbench. Most come in String and NlsString forms; the WithStatus and remove
 * forms report a status through an IntHolder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

import org.omg.CORBA.IntHolder;

public interface CATIAProductDocumentORB extends CATIADocumentORB
{
  int getRootProduct (CATIAProductORBHolder productORB) ;
  CATIAProductORB insertComponent (String reference, String filepath) ;
  CATIAProductORB insertComponentNls (NlsString reference, NlsString filepath) ;
  CATIAProductORB insertComponentWithStatus (String reference, String filepath, IntHolder status_out) ;
  CATIAProductORB insertComponentNlsWithStatus (NlsString reference, NlsString filepath, IntHolder status_out)
   ;
  void removeProduct (CATIAProductORB productORB, String name, IntHolder status_out) ;
  void removeProductNls (CATIAProductORB productORB, NlsString name, IntHolder status_out) ;
  boolean isAProduct (String filepath_in) ;
  boolean isAProductNls (NlsString filepath_in) ;
  String getWorkbench ();
  NlsString getWorkbenchNls ();
  int setWorkbench (String workbenchName) ;
  int setWorkbenchNls (NlsString workbenchName) ;
  Object _deref();
}
