/*
 * Wraps a CORBA 2D scene reference so it can be passed where the visualisation layer expects a
 * remote scene. The setters have empty bodies and the getters return fixed values, so this class
 * keeps no display state of its own.
 */
package com.lanvebex.catweb.local2D.model;

import com.lanvebex.catweb.catlet2D.model.CATV4Scene2DModelNlsIDL;
import com.lanvebex.catweb.visu.scene.ClippingPlane;
import com.lanvebex.catweb.visu.scene.RemoteSceneInterface;

public class CORBARemoteSceneInterface implements RemoteSceneInterface {
	CATV4Scene2DModelNlsIDL remoteScene;
	
	public CORBARemoteSceneInterface(CATV4Scene2DModelNlsIDL myRemoteScene) {
		super();
		// The reference is stored as given; no method here calls it.
		remoteScene=myRemoteScene;
	}

	public void dispose(){}

	public void setBackgroundColor(java.awt.Color color) {
		
	}

	public void setClipping(boolean flag) {
	}

	public void setClippingPlane(ClippingPlane value) {
	}

	public void setWireframe(boolean flag) {
	}

	public void setSag(float value) {
	}

	/**
	 * Returns 0 whatever value setSag received.
	 */
	public float getSag() {
		return 0;
	}

	public void setEdgeMode(boolean flag) {
	}

	public void setMeshMode(boolean flag) {
	}

	public void setHLRMode(boolean flag) {
	}

	public void setFlatShading(boolean flag) {
	}

	public boolean isWireframe() {
		return false;
	}

	public void enableText3D(boolean flag) {
	}

	public boolean text3DEnabled() {
		return false;
	}

	public void activate() {
	}

}
