/*
 * Declares the 3D viewer's remote operations on top of the shared viewer operations. As in the 2D
 * stub, most return an int status code and pass results back through Holder parameters, while
 * activeNormalView returns its boolean directly.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.DoubleHolder;

public interface _CATIAViewer3DORBOperations extends _CATIAViewerORBOperations
{
      /**
       * Getters take a Holder because IDL out parameters map to Java holder classes, which leaves
       * the int return free for status.
       */
      public int getViewpoint3D(CATIAViewpoint3DORBHolder p1);
      public int setViewpoint3D(CATIAViewpoint3DORB p1);
      public int translate(CATSafeArrayORB p1);
      public int rotate(CATSafeArrayORB p1,double p2);
      public int getLightingIntensity(DoubleHolder p1);
      public int setLightingIntensity(double p1);
      public int getLightingMode(CatLightingModeORBHolder p1);
      public int setLightingMode(CatLightingModeORB p1);
      public int getRenderingMode(CatRenderingModeORBHolder p1);
      public int setRenderingMode(CatRenderingModeORB p1);
      public int getNearLimit(DoubleHolder p1);
      public int setNearLimit(double p1);
      public int getFarLimit(DoubleHolder p1);
      public int setFarLimit(double p1);
      public int getClippingMode(CatClippingModeORBHolder p1);
      public int setClippingMode(CatClippingModeORB p1);
      public boolean activeNormalView(int p1,int p2);
      public int intersect(int p1,int p2,CATVector3DORBHolder p3);
}
