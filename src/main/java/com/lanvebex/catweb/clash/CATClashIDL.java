/*
 * Remote clash object: pick paths with picked data are added, compute takes two indices and a
 * tolerance, and results are read as shorts, polylines, a distance or HTML.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.catlet.model.PickedData;

public interface CATClashIDL extends org.omg.CORBA.Object 
{
   public abstract void addPickPath(byte path[], PickedData pdata[]);

   public abstract void compute(short index1, short index2, float tolerance);

   public abstract short[] getResult();

   public abstract float[] getPolyline(short i);

   public abstract float getDistance();

   public abstract String getHtmlResult();

   public abstract void remove();

   public Object _deref();
}
