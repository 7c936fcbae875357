/*
 * Remote 3D viewpoint operations: read the viewpoint into a holder or write it from a double
 * array.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIAViewpoint3DORBOperations extends _CATIABaseORBOperations
{
    int getBufferedViewpoint3D (CATBufferedViewpoint3DORBHolder oResult);

    int setBufferedViewpoint3D (double[] iResult);

}
