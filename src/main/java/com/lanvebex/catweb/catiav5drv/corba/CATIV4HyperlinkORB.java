/*
 * Declares the hyperlink operations: getListOfElements takes two holders and returns an int, and
 * getListOfUrls takes an element array.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * <p>Interface for <em>CATIV4HyperlinkORB</em> object.</p> 
 */

public interface CATIV4HyperlinkORB extends  CATBaseUnknownORB{

java.lang.Object _deref();


int getListOfElements(CATLISTCATPathElementORBHolder elementList, NLSStringMatrixHolder channelNames)
;
int getListOfUrls(CATIAPathElementORB[] elements)
;

}
