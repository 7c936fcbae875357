/*
 * Defines what a wire protocol supplies to the ORB. This includes building requests and replies,
 * opening, configuring and completing client connections with their log messages, and marshal
 * buffers for requests, replies and failure cases. It also covers handling incoming and special
 * messages and passing bytes through an IT_reqTransformer in each direction. It holds signatures
 * only.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.IT_reqTransformer;

import org.omg.CORBA.IntHolder;

public abstract interface Protocol {

    public abstract void buildReply(ServerRequest sReq);

    public abstract void buildRequest(Request start);

    public abstract void
    configureConnection(ClientConnection conn, ObjectRef objr);

    /**
     * openConnection is the only method here that declares a checked exception.
     */
    public abstract SocketConnection
    openConnection(ClientConnection conn, String host, int port)
            throws Exception;

    public abstract void completeConnection(ClientConnection conn);

    public abstract String getOpenMsg(ClientConnection conn);

    public abstract String getCloseMsg(ClientConnection conn);

    public abstract MarshalBuffer getCoder();

    public abstract MarshalBuffer getCoder(Request start);

    public abstract MarshalBuffer getReplyCoder(Request start);

    public abstract void updateMsg(Request start);

    public abstract void handleSpecialMsg(Request start);

    public abstract void incomingMessage(ClientConnection conn,
                                         byte[] message);

    /**
     * Read by OrbCurrent.get_protocol to report the protocol of the active request.
     */
    public abstract int targetProtocol();

    public abstract boolean resultFirst();

    public abstract MarshalBuffer failureBuffer(ClientConnection conn);

    public abstract MarshalBuffer timeoutBuffer(ClientConnection conn);

    public abstract MarshalBuffer marshalExBuffer(ClientConnection conn);

    public abstract MarshalBuffer wonderwallBuffer(ClientConnection conn);

    public abstract int daemonPort(ClientConnection conn);

    public abstract boolean canHaveTypeCode();

    /**
     * The buffer offset comes in an IntHolder, so an implementation can hand a changed offset back
     * to the caller; transformIn takes no offset.
     */
    public abstract byte[] transformOut(IT_reqTransformer rt, byte buf[],
                                        IntHolder bufOff, Request sReq,
                                        ClientConnection conn);

    public abstract byte[] transformIn(IT_reqTransformer rt, byte buf[],
                                       ClientConnection conn);
}
