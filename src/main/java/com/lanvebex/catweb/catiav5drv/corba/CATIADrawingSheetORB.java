/*
 * Declares the remote drawing sheet: getCGMStream returns a CATStreamerNlsIDL and fills a
 * FloatHolder and an IntHolder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;

import org.omg.CORBA.FloatHolder;
import org.omg.CORBA.IntHolder;

public interface CATIADrawingSheetORB  extends
    CATBaseUnknownORB {
    public abstract CATStreamerNlsIDL getCGMStream(FloatHolder _p9_Scale,IntHolder _p9_Size);
    public abstract Object _deref();
}
