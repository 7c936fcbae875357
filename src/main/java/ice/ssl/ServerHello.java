/*
 * Parses the server hello body for the server random, session ID and cipher suite, then decides
 * whether the stored session is resumed. If it is, only CHANGE_CIPHER_SPEC may follow. Otherwise
 * the new ID and cipher spec are stored, and a certificate or key exchange message may follow.
 */
package ice.ssl;

final class ServerHello extends ServerHandshake {

    private int[] next;

    ServerHello (SSLSocket socket, SessionState sesState,
        ConnectionState conState, HandshakeState handState) {
        super (socket, sesState, conState, handState);
        // A local cursor walks the fields; handState.offset moves only at the end, by the body
        // length.
        int offset = handState.offset;
        // Skip the two byte protocol version.
        offset += 2;

        System.arraycopy (handState.data, offset,
            conState.serverRandom, 0, 32);
        offset += 32;

        byte sesIDLen = handState.data [offset ++];
        byte[] sesID = new byte [sesIDLen];
        System.arraycopy (handState.data, offset, sesID, 0,
            sesIDLen);
        offset += sesIDLen;
        int cipherSuite = Util.byteArrayToInt
            (handState.data, offset, 2);
        offset += 2;

        // Resuming keeps the stored cipher spec and compression method untouched.
        if (sesIDLen != 0 &&
            sesIDLen == sesState.sessionID.length &&
            cipherSuite == sesState.cipherSuite) {
            boolean valid = true;
            for (int i = 0; valid && i < sesIDLen; i++)
                if (sesID [i] != sesState.sessionID [i])
                    valid = false;

            if (valid) {
                next = new int [1];
                next [0] = CHANGE_CIPHER_SPEC;
                handState.next = next;
                handState.offset += (length - 4);
                return;
            }
        }

        next = new int [2];
        next [0] = CERTIFICATE;
        next [1] = SERVER_KEY_EXCHANGE;
        sesState.sessionID = sesID;


        sesState.setupCipherSpec (cipherSuite, handState);
        sesState.compressionMethod = handState.data [offset ++];
        handState.next = next;
        handState.offset += (length - 4);
    }
}
