/*
 * Specialises a shared CommonView into a 2D viewer. The constructor gives the underlying view a 2D
 * viewpoint and attaches a zoom-and-pan interactor whose last argument depends on isRemote. The
 * overridden setViewCode, setViewName and setSize pick values by remote or local mode. In remote
 * mode, setSize acts only when the size differs from the last one stored in remoteSize.
 */
package com.lanvebex.catweb.local2D.view;

import java.awt.Dimension;

public class LocalView2D extends com.lanvebex.catweb.catlet.view.CommonView {
public static String copyright = "(c) Copyright Example Software 1998.";

    /**
     * Starts at -1 by -1, so the first remote setSize call with any real size counts as a change.
     */
    private Dimension remoteSize = new Dimension(-1, -1);

public LocalView2D(String viewName, boolean remote) {
	super(viewName, remote);
	com.lanvebex.catweb.visu.view.View v = getView3D();
	com.lanvebex.catweb.visu.util.Viewpoint2D vp = new com.lanvebex.catweb.visu.util.Viewpoint2D();
	vp.setEyePosition(new com.lanvebex.catweb.visu.util.Point2(0.0F, 0.0F));
	vp.setHorizontalZoom(1300.0F);
	vp.setVerticalZoom(1300.0F);
	vp.setNearPlaneDistance(-100000.0F);
	vp.setFarPlaneDistance(100000.0F);
	v.setViewpoint(vp);
	v.getScene();
	com.lanvebex.catweb.visu.view.InputChar keyboardEvent=new com.lanvebex.catweb.visu.view.InputChar(501, 0, 132, 1, false);
	// the interactor registers itself on the view
	if (isRemote) new com.lanvebex.catweb.visu.interactor.ZoomAndPanPolar(keyboardEvent, v, 4);
	else new com.lanvebex.catweb.visu.interactor.ZoomAndPanPolar(keyboardEvent, v, 0);
}

// redefined method
public void setViewCode() { if (isRemote) viewCode = 2; else viewCode = 4; }

// redefined method
public void setViewName() { if (isRemote) viewName = CATLET_REMOTE_VIEWER_2D; else viewName = CATLET_LOCAL_VIEWER_2D; }

// redefined method
public void setSize(Dimension size) {
    if (isRemote) {
	// Repeated calls with an equal size are ignored. For example, two setSize calls with 400 by
	// 300 clear the remote background and refresh only once.
	if (size.width!=remoteSize.width || size.height!=remoteSize.height) {
	    com.lanvebex.catweb.visu.view.View view = getView3D();
	    view.getRemoteView().setBackground(null);
	    remoteSize = size;
	    super.setSize(size);
	    view.refresh();
	}
    } else {
	// Local views always pass the size straight to the superclass, with no change check.
	super.setSize(size);
    }
}
}
