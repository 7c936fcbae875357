/*
 * The randoms start as 32 zero bytes and the MAC secrets and keys as empty arrays. Each sequence
 * number counts its side's records from zero, and ReadRecord raises serverSeqNum once for every
 * record it reads.
 */
package ice.ssl;

/**
 * The state of one direction pair of a connection: the randoms of the
 * hellos, the write keys and MAC secrets of client and server, and the
 * record sequence numbers.
 */
final class ConnectionState {
    byte[] clientRandom = new byte[32];
    byte[] serverRandom = new byte[32];
    byte[] clientWriteMACSecret = new byte[0];
    byte[] serverWriteMACSecret = new byte[0];
    byte[] clientWriteKey = new byte[0];
    byte[] serverWriteKey = new byte[0];
    int clientSeqNum = 0;
    int serverSeqNum = 0;
}
