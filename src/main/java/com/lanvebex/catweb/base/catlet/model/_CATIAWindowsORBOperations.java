/*
 * Window collection lookup by a key passed as an Any.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;

public interface _CATIAWindowsORBOperations extends _CATIACollectionORBOperations
{




    int item (Any oItemCO, CATIAWindowORBHolder oWindowORB);

}
