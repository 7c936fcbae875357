/*
 * Handles the server hello done message, which has no body to parse: it sets an empty allowed-type
 * list, so makeChild rejects any further server handshake message.
 */
package ice.ssl;

/**
    Represents the ServerHelloDone message in the handshake protocol.
 */
final class ServerHelloDone extends ServerHandshake {

    private static final int[] next = new int[0];
    /**
        Constructs a ServerHelloDone message when one is sent from the server.
     */
    ServerHelloDone(SSLSocket socket, SessionState sesState,
        ConnectionState conState, HandshakeState handState) {
        super(socket, sesState, conState, handState);
        handState.next = next;
        handState.offset += (length - 4);
    }
}
