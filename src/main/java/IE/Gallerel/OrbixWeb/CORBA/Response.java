package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.ServiceContext;

/**
 * Holds a reply: the reply buffer, the reply type, the request's
 * sequence number and a ServiceContextList.
 */

public class Response {

    /*
     *  Public constructors
     */
    public Response(MarshalBuffer coder, int type, int seqn,
                    ServiceContext[] scl) {
        // The buffer and service-context array are kept as given, without copying.
        _coder = coder;
        _type = type;
        _seqn = seqn;
        _scl = scl;
    }

    /*
     *  Protected variables
     */
    protected MarshalBuffer _coder; // the reply buffer
    protected int _type; // reply type
    protected int _seqn; // request's sequence number
    protected ServiceContext[] _scl; // list of service contexts

}
