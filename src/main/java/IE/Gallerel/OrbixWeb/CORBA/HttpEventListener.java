package IE.Gallerel.OrbixWeb.CORBA;

/**
 * Interface for an HTTP event listener.  HTTP applications can
 * register implementations of this interface if interested in
 * events such as HTTP redirects.
*/
public interface HttpEventListener
{
    /**
     * This method is called when an http redirect is about to be made
     *
     * @param orgUrl the url that was originally requested
     * @param redirUrl the url redirected to
    */
    public void gotRedirect(String orgUrl, String redirUrl);
}
