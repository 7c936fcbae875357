/*
 * Stand-in for ilog.views.interactor.IlvMakePolyLinkInteractor of the ILOG JViews graph library: makes
 * a link like IlvMakeLinkInteractor, and each click on empty space on the way adds a bend point.
 */
package ilog.views.interactor;

public class IlvMakePolyLinkInteractor extends IlvMakeLinkInteractor {

    public IlvMakePolyLinkInteractor() {
    }

    boolean makesPolyLinks() {
        return true;
    }
}
