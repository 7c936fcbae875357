package ice.net;

import java.io.Serializable;
import java.net.URL;

/**
 * ConnectionRoute is a convenience class which can be used as a base for
 * ConnectionRoute types.  This class simplifies the implementation of a
 * ConnectionRoute by tracking the requested URL and the status of the route.
 */
public abstract class ConnectionRoute implements Serializable {

  //-----------------------------------------------------------
  // Constants
  //-----------------------------------------------------------

  /**
   * Status which indicates that the route has not yet been tested.
   */
  public static final int UNTESTED = 1;

  /**
   * Status which indicates that the route has been tested and is known to
   * work.
   */
  public static final int KNOWN_GOOD = 2;

  /**
   * Status which indicates that the route has been tested and is known to
   * not work.
   */
  public static final int KNOWN_BAD = 3;


  //============================================================
  // Members
  //============================================================

  private URL requestedUrl;
  /**
   * Every route starts untested and leaves that state only through setStatus.
   */
  private int status = UNTESTED;


  //============================================================
  // Constructors
  //============================================================

  protected ConnectionRoute() {
  }


  //============================================================
  // ConnectionRoute Methods
  //============================================================

  /**
   * Compares <code>obj</code> to this ConnectionRoute for equality.  A
   * ConnectionRoute is equal if it has an equivalent requestedUrl.  The
   * status of the ConnectionRoute is not checked for equality.
   *
   * @param obj the object with which to compare
   *
   * @return <code>true</code> if the ConnectionRoute is equivalent to this
   *  object, <code>false</code> if it is not equivalent
   */
  public boolean equals(Object obj) {

    // Equality rests on requestedUrl alone; status is ignored, so a route marked KNOWN_BAD equals
    // the same route still UNTESTED. Two routes with no URL set are equal. URL.equals may resolve
    // host names, so this comparison can wait on DNS.
    if (obj instanceof ConnectionRoute) {
      return requestedUrl != null ?
                 requestedUrl.equals(
                          ((ConnectionRoute)obj).getRequestedUrl()) :
                 ((ConnectionRoute)obj).getRequestedUrl() == null;

    } else {
      return false;
    }

  } //end equals(Object)

  /**
   * Returns a hash code consistent with equals, based on requestedUrl.
   *
   * @return the hash code of this ConnectionRoute
   */
  public int hashCode() {
    return requestedUrl != null ? requestedUrl.hashCode() : 0;
  }

  /**
   * Get the URL this ConnectionRoute uses.
   *
   * @return the URL this ConnectionRoute uses
   */
  public final URL getRequestedUrl() {
    // Null until setRequestedUrl is called.
    return requestedUrl;
  }

  /**
   * Returns the status of the ConnectionRoute.  Implementors of subclasses
   * should take care to ensure that the status field is not changed by
   * themselves when an operation (such as prepareConnection()) is performed
   * on the ConnectionRoute.
   *
   * @return the status of the ConnectionRoute
   *
   * @see ice.net.ConnectionRoute#UNTESTED
   * @see ice.net.ConnectionRoute#KNOWN_GOOD
   * @see ice.net.ConnectionRoute#KNOWN_BAD
   */
  public int getStatus() {
    return status;
  }

  /**
   * Sets the URL used to obtain this ConnectionRoute.
   *
   * @param requestedUrl the URL used to obtain this ConnectionRoute
   *
   * @throws IllegalArgumentException if <code>requestedUrl</code> is
   *  <code>null</code>
   */
  public final void setRequestedUrl(URL requestedUrl)
                                                 throws IllegalArgumentException {
    // Null is refused here, so once a URL is set it cannot be cleared back to null.
    if (requestedUrl == null) {
      throw new IllegalArgumentException("requestedUrl is null");
    }
    this.requestedUrl = requestedUrl;
  }

  /**
   * Sets the status of the ConnectionRoute.
   *
   * @param status the status of the ConnectionRoute
   *
   * @throws IllegalArgumentException if <code>status</code> is not one of
   *  the constants <code>UNTESTED, KNOWN_GOOD</code>, or <code>KNOWN_BAD
   *  </code> of this class
   *
   * @see ice.net.ConnectionRoute#UNTESTED
   * @see ice.net.ConnectionRoute#KNOWN_GOOD
   * @see ice.net.ConnectionRoute#KNOWN_BAD
   */
  public void setStatus(int status) {
    // Validated before assignment, so a rejected status leaves the current one in place.
    checkStatus(status);
    this.status = status;
  }


  //============================================================
  // Protected Methods
  //============================================================

  /**
   * Checks that a status supplied by a method in a ConnectionRoute
   * implementor is a proper status.
   *
   * @param status the status to check
   *
   * @throws IllegalArgumentException if <code>status</code> is not one of
   *  the constants <code>UNTESTED, KNOWN_GOOD</code>, or <code>KNOWN_BAD
   *  </code> of this class
   */
  protected final void checkStatus(int status)
                                         throws IllegalArgumentException {
    if (status < UNTESTED || status > KNOWN_BAD) {
      throw new IllegalArgumentException(
                                     "invalid status: " + status);
    }
  }

} //end abstract class ConnectionRoute
