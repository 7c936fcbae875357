/*
 * Stand-in for ilog.views.sdm.IlvSDMException of the ILOG JViews Diagrammer (SDM): a failure while
 * reading or writing diagram data.
 */
package ilog.views.sdm;

public class IlvSDMException extends Exception {

    public IlvSDMException(String message) {
        super(message);
    }

    public IlvSDMException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
