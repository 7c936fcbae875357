/*
 * Parses handshake messages received from the server, all reading from one shared HandshakeState
 * buffer. makeChild looks at the type byte at handState.offset, rejects any type not listed in
 * handState.next, and builds the matching subclass. Each subclass constructor first runs this
 * constructor, which records the message in the transcript and steps over its header. It then
 * parses the body, sets the next allowed types and moves the offset past the body. Messages must
 * therefore be handled in order, one at a time.
 */
package ice.ssl;

import java.io.IOException;

abstract class ServerHandshake {

    /**
     * Type codes compared with the message's first byte; CHANGE_CIPHER_SPEC is -1 and appears in
     * next lists but has no case in makeChild.
     */
    static final int
        CHANGE_CIPHER_SPEC  = -1,
        HELLO_REQUEST       = 0,
        SERVER_HELLO        = 2,
        CERTIFICATE         = 11,
        SERVER_KEY_EXCHANGE = 12,
        CERTIFICATE_REQUEST = 13,
        SERVER_HELLO_DONE   = 14,
        SERVER_FINISHED     = 20,
        V2_SERVER_HELLO        = 4,
        V2_SERVER_VERIFY       = 5,
        V2_SERVER_FINISHED     = 6,
        V2_CERTIFICATE_REQUEST = 7;

    protected SSLSocket socket;
    protected HandshakeState handState;
    protected SessionState sesState;
    protected ConnectionState conState;
    /**
     * length is the whole message size including the four-byte header and is set only when
     * nowProto is not 1.
     */
    protected int length, headerSize;

    ServerHandshake (SSLSocket socket, SessionState sesState,
        ConnectionState conState, HandshakeState handState) {
        this.handState = handState;
        this.sesState = sesState;
        this.conState = conState;
        this.socket = socket;
        /*
         * If protocol version SSLv2 is being used then
         * there's no need to put the entire message
         * into a byte array and write it to
         * handshakeMessages. This is because, messages in
         * SSLv2 never span multiple records. In other words,
         * the next message to be read is available in
         * a single buffer.
         */
        if (sesState.nowProto == 1)
            headerSize = 0;
        else
            headerSize = 4;

        if (sesState.nowProto != 1) {
            // The three length bytes follow the type byte; adding the header turns a 12-byte body
            // into a length of 16.
            length = Util.byteArrayToInt
                (handState.data, handState.offset + 1, 3);

            length += headerSize;
            byte [] message = new byte [length];
            System.arraycopy (handState.data,
                handState.offset, message, 0, length);
            try {
                // The transcript that ServerFinished hashes gets the full message, header
                // included.
                handState.messages.write (message);
            } catch (IOException ioe) {
            // should not happen.
            }
        }
        handState.offset += headerSize;
    }

    static int getNextLength (HandshakeState handState) {
        return 4 + Util.byteArrayToInt
            (handState.data, handState.offset + 1, 3);
    }
    /**
     * Creates the right type of ServerHandshake instance given
     * the handState.data.
     */
    static ServerHandshake makeChild (
        SSLSocket socket, SessionState sesState,
        ConnectionState conState, HandshakeState handState)
        throws IOException {


        // A zero type byte is stepped over with its four-byte header before the real type is read.
        if (handState.data [handState.offset] == 0)
            handState.offset += 4;
        byte msgType = handState.data [handState.offset];
        int index = 0;
        while (index < handState.next.length &&
            msgType != handState.next [index])
            index ++;
        if (index == handState.next.length)
            throw new IOException
                ("Unexpected handshake message received " +
                "from the server: " + msgType);

        // A type allowed by next but lacking a case here, such as CHANGE_CIPHER_SPEC, reaches
        // default and still throws.
        switch (msgType) {
        case SERVER_HELLO:
            return new ServerHello (socket, sesState,
                conState, handState);

        case CERTIFICATE:
            return new ServerCertificate (socket, sesState,
                conState, handState);

        case SERVER_KEY_EXCHANGE:
            return new ServerKeyExchange (socket, sesState,
                conState, handState);

        case CERTIFICATE_REQUEST:
            return new CertificateRequest (
                socket, sesState, conState, handState);

        case SERVER_HELLO_DONE:
            return new ServerHelloDone (socket, sesState,
                conState, handState);

        case SERVER_FINISHED:
            return new ServerFinished (socket, sesState,
                conState, handState);

        default:
            throw new IOException
                ("Unexpected handshake message received " +
                "from the server: " +
                handState.data [handState.offset]);
        }
    }

    int getLength () {
        return length;
    }
}
