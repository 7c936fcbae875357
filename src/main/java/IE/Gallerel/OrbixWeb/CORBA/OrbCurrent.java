/*
 * Gives a server-side Current view of the request active on the calling thread. Most getters ask
 * the BOA for its current-request holder, retrieve the ServerRequest and read the principal,
 * target, protocol or client connection from it. get_server and set_server use the holder directly
 * instead.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Current;
import org.omg.CORBA.portable.ObjectImpl;

public class OrbCurrent extends ObjectImpl
        implements Current {

    /*
     *  Constructors
     */
    private OrbCurrent() {
    }

    /**
     * The BOA is required; the private no-argument constructor keeps instances from being made
     * without one.
     */
    public OrbCurrent(BOA b) {
        _boa = b;
    }

    public org.omg.CORBA.Principal get_principal() {
        return current().get_principal();
    }

    public String get_principal_string() {
        return current()._caller;
    }

    public org.omg.CORBA.ServerRequest get_request() {
        // Each call wraps the active request in a new DSIServerRequest.
        return new DSIServerRequest(current());
    }

    public org.omg.CORBA.Object get_object() {
        return current().target();
    }

    public int get_protocol() {
        return current()._prot.targetProtocol();
    }

    public Object get_socket() {
        return current().getClientConnection();
    }

    // Methods inherited from class org.omg.CORBA.portable.ObjectImpl
    public String[] _ids() {
        // Returns null instead of a repository id array.
        return null;
    }

    /**
     * Unlike the getters above, this method and set_server do not go through current(), so they
     * skip its no-active-request check.
     */
    public String get_server() {
        return _boa.current_request().server();
    }

    public void set_server(String server_id) {
        _boa.current_request().server(server_id);
    }

    /*
     *  Private methods
     */
    private ServerRequest current() {
        ServerRequest req = _boa.current_request().retrieve();
        if (req != null) {
            return req;
        }
        // Raised with minor code 10255 and COMPLETED_NO whenever retrieve finds no request for the
        // current thread.
        throw ExceptionHelper.new_BAD_OPERATION("No server request is active "
                + "in current thread", 10255,
                CompletionStatus.COMPLETED_NO);
    }

    /*
     *  Attributes
     */
    private BOA _boa;

}
