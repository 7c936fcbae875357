/*
 * Declares the operations a 3D viewer exposes: picking a Point3D from two int values, activating a
 * normal view, and paired getters and setters for rendering mode, lighting mode, and the global
 * and local Viewpoint3D.
 */
package com.lanvebex.catweb.basecx.catlet.view;

import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

public interface Viewer3DInterface {
    public abstract Point3D pickPoint(int i, int j);

    public abstract void activeNormalView(int i, int j);

    public abstract void setRenderingMode(Integer integer);
    public abstract Integer getRenderingMode();

    public abstract void setLightingMode(Integer integer);
    public abstract Integer getLightingMode();

    public abstract void setGlobalViewpoint3D(Viewpoint3D vpt3D);
    public abstract Viewpoint3D getGlobalViewpoint3D();

    public abstract void setLocalViewpoint3D(Viewpoint3D vpt3D);
    public abstract Viewpoint3D getLocalViewpoint3D();
}
