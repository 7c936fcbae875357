/*
 * Remote 2D viewpoint operations that get or set an origin array and a zoom value, each returning
 * an int.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.DoubleHolder;

public interface _CATIAViewpoint2DORBOperations extends _CATIABaseORBOperations
{

    int getOrigin (CATSafeArrayORBHolder oResult);

    int setOrigin (CATSafeArrayORB iResult);

   
    int getZoom (DoubleHolder oResult);

    int setZoom (double iResult);
  
}
