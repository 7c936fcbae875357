package com.lanvebex.PPRNBGraphApplet.interactor;

import com.lanvebex.PPRNBGraphApplet.CATXmlGraphViewer;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.graphic.IlvPolylineLinkImage;
import ilog.views.interactor.IlvMakePolyLinkInteractor;

public class RelNavAttachInteractor extends IlvMakePolyLinkInteractor {

	/**
	 * Sets itself as permanent
	 */
	public RelNavAttachInteractor() {
		super();
		
		// Permanent mode keeps the interactor installed after a link is made, so the user can draw
		// several links in a row without reselecting it.
		this.setPermanent(true);
	}
	
	/**
	 * Creates a link image between two graphic objects.
	 * This method is inherited from the IlvMakeLinkInteractor class.
	 * @param origin 		the origin
	 * @param destination	the destination
	 * @param attachPoints	not used here
	 * @param reverseEnds 	not used here
	 */
	public IlvLinkImage createObject(IlvGraphic origin, IlvGraphic destination, IlvPoint[] attachPoints, boolean reverseEnds) {
		System.out.println("RelNavAttachInteractor.createObject(..)");
		
		// The link is oriented from origin to destination with no intermediate points;
		// attachPoints and reverseEnds from the caller are ignored.
		IlvPolylineLinkImage link = new IlvPolylineLinkImage(origin, destination, true, new IlvPoint[0]);
		
		// set interactor color & link line width
		this.setForeground(CATXmlGraphViewer.ENOVIA_ORANGE);
		link.setLineWidth(2.0f);
		
		return link;
	}

	/**
	 * @see ilog.views.interactor.IlvMakeLinkInteractor#getLinkImageClass()
	 */
	public Class getLinkImageClass() {
		return super.getLinkImageClass();
	}
	
	/**
	 * @see ilog.views.interactor.IlvMakeLinkInteractor#acceptDestination(IlvPoint, IlvGraphic)
	 */
	protected boolean acceptDestination(IlvPoint point, IlvGraphic target) {
		return super.acceptDestination(point, target);
	}
	/**
	 * @see ilog.views.interactor.IlvMakeLinkInteractor#acceptOrigin(IlvPoint, IlvGraphic)
	 */
	protected boolean acceptOrigin(IlvPoint point, IlvGraphic target) {
		return super.acceptOrigin(point, target);
	}
}
