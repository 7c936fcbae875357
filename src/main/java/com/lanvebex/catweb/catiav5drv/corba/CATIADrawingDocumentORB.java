/*
 * Adds drawing-sheet access to the document interface: getSheet fetches a sheet by index into a
 * Holder, getNumberOfSheets returns an NlsString array and getMasterSheetIndex returns an int.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

public interface CATIADrawingDocumentORB  extends
    CATIADocumentORB {
    public abstract NlsString[] getNumberOfSheets();
    public abstract int getSheet(int _p9_SheetIndex,CATIADrawingSheetORBHolder _p9_Sheet);
    public abstract int getMasterSheetIndex();
    public abstract Object _deref();
}
