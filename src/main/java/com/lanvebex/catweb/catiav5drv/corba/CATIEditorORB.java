/*
 * Remote interface extending CATBaseUnknownORB whose single call returns a CATIADrawingDocumentORB
 * reference.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIEditorORB
   extends
   com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB
{
   com.lanvebex.catweb.catiav5drv.corba.CATIADrawingDocumentORB getDocumentFor3dcom();

   Object _deref();

} // CATIEditorORB
