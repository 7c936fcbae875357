/*
 * Remote CORBA interface extending CATBaseUnknownORB, with one operation that fills a
 * listUDBElementsHolder from a string and a CATIAPathElementORB, and one that takes an int design
 * mode; both return int.
 */
package com.lanvebex.catweb.UDBextractorv5;

import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;

public interface CATIAUDBExtractorv5ORB
    extends CATBaseUnknownORB
{
    public abstract int getUDBFromCATPathElement(String s, CATIAPathElementORB catiapathelementorb, listUDBElementsHolder llistUDBElements);

    public abstract int setDesignMode(int i);

	public Object _deref() ;
}
