/*
 * Remote measurer: both distance queries take a pick path and two PickedData arrays, return a
 * float, and receive a SegmentHolder for an out or inout segment.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.catlet.model.PickedData;

public interface CATMeasurerIDL extends org.omg.CORBA.Object 
{
   public abstract float getModelDistance(byte pickpath[], PickedData firstPdata[], PickedData secondPdata[], SegmentHolder segmentHolder);

   public abstract float getFaceDistance(byte pickpath[], PickedData firstPdata[], PickedData secondPdata[], SegmentHolder segmentHolder);

   public abstract void remove();

   public abstract Object _deref();
}
