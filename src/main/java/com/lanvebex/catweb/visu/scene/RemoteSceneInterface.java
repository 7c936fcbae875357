/*
 * Declares scene-wide rendering switches and settings that callers can set, with getters for
 * wireframe, sag and 3D text, plus activation and disposal of the scene.
 */
package com.lanvebex.catweb.visu.scene;

import java.awt.Color;

public interface RemoteSceneInterface {
  void setClipping(boolean clippingMode); 
  void setClippingPlane(ClippingPlane plane) ;
  void setBackgroundColor(Color c) ;
  void setWireframe(boolean b) ;
  boolean isWireframe() ;
  void setSag(float sag) ;
  float getSag() ;
  void setEdgeMode(boolean b);
  void setMeshMode(boolean b);
  void setHLRMode(boolean b) ;
  void setFlatShading(boolean  b) ;
  void enableText3D(boolean b) ;
  boolean text3DEnabled() ;
  void activate() ;
  void dispose() ;
}
