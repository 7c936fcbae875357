/*
 * Remote interface for a measurement service: from two path elements, or from a path element and a
 * point, it returns a DISTANCE struct holding a value and two points.
 */
package com.lanvebex.catweb.measureV5;

public interface CATIAMeasureV5ORB extends com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB {
   public Object _deref();
   public com.lanvebex.catweb.measureV5.DISTANCE GetMinimumDistanceBetweenMeasurables(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB iFirstMeasurable, com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB iSecondMeasurable);
   public com.lanvebex.catweb.measureV5.DISTANCE GetMinimumDistanceBetweenMeasurableAndPoint(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB iMeasurable, com.lanvebex.catweb.measureV5.MATHPOINT iPoint);
}
