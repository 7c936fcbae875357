/*
 * Reads the server's temporary public key from a key exchange message and stores it in
 * sesState.serverPublicKey. handState.keyExchange, set earlier by SessionState.setupCipherSpec,
 * selects RSA parsing for value 1 and Diffie-Hellman parsing for 6 through 9; any other value
 * parses nothing. Both parsers use a local cursor. The constructor then moves handState.offset
 * past the whole body, so bytes after the parsed values are skipped.
 */
package ice.ssl;

import cryptix.provider.rsa.CryptixRSAPublicKeyPatch;
import cryptix.provider.rsa.RawRSAPublicKey;

import ice.crypto.DHParameterSpec;
import ice.crypto.DHPublicKey;

import java.math.BigInteger;

/**
    Message indicating that the server wants the client to calculate
    a premaster secret and encrypt it for sending back to the server
    (in ClientKeyExchange).
 */
final class ServerKeyExchange extends ServerHandshake {

    /*
     *  The server hello done or certificate request message
     *  is expected to follow this message.
     */
    private static final int[] next = new int [] {
        ServerHelloDone.SERVER_HELLO_DONE,
        ServerHelloDone.CERTIFICATE_REQUEST};

    /**
        Constructs a ServerKeyExchange message when one is sent from the server.
        Whether the key is a DH or an RSA public key gets
        determined from <code> handState.keyExchange </code>.
     */
    public ServerKeyExchange (SSLSocket socket,
        SessionState sesState, ConnectionState conState,
        HandshakeState handState) {
        super (socket, sesState, conState, handState);

        // setupCipherSpec sets value 1 for suites 1 to 10 and for the large-numbered ones, so
        // those suites parse an RSA key here.
        if (handState.keyExchange == 1 ||
            (sesState.nowProto == 2 &&
            handState.keyExchange == 1))
            getRSAKey ();

        else if (handState.keyExchange == 7
            || handState.keyExchange == 6 ||
            handState.keyExchange == 9 ||
            handState.keyExchange == 8) {
            getDHKey ();
        }

        handState.next = next;
        handState.offset += (length - 4);
    }

    private void getDHKey () {
        int offset = handState.offset;
        // Each value is a two-byte big-endian length followed by that many bytes; 0x01 0x00 gives
        // 256.
        int len = ((handState.data [offset ++] & 0xff) <<8) +
            (handState.data [offset ++] & 0xff);
        byte [] p = new byte [len];
        System.arraycopy (handState.data,
            offset, p , 0, len);

        offset += len;
        // Signum 1 keeps the value non-negative even when its first byte has the high bit set.
        BigInteger prime = new BigInteger (1, p);
        len = ((handState.data [offset ++] & 0xff) <<8) +
            (handState.data [offset ++] & 0xff);

        // The values come in the order prime, then generator, then the server's public value.
        byte [] g = new byte [len];
        System.arraycopy (handState.data,
            offset, g, 0, len);

        offset += len;
        BigInteger base = new BigInteger (1, g);
        len = ((handState.data [offset ++] & 0xff) <<8) +
            (handState.data [offset ++] & 0xff);

        byte [] y = new byte [len];
        System.arraycopy (handState.data,
            offset, y, 0, len);

        offset += len;
        BigInteger y1 = new BigInteger (1, y);
        DHPublicKey key = new DHPublicKey (y1,
            new DHParameterSpec (prime, base));
        sesState.serverPublicKey = key;
    }

    private void getRSAKey () {
        int offset = handState.offset;
        int len = ((handState.data [offset ++] & 0xff) <<8) +
            (handState.data [offset ++] & 0xff);
        // The values come in the order modulus, then public exponent.
        byte [] mod = new byte [len];
        System.arraycopy (handState.data,
            offset, mod, 0, len);

        offset += len;
        BigInteger modBI = new BigInteger (1, mod);

        len = ((handState.data [offset ++] & 0xff) <<8) +
            (handState.data [offset ++] & 0xff);
        byte [] ex = new byte [len];
        System.arraycopy (handState.data,
            offset, ex, 0, len);
        BigInteger exBI = new BigInteger (1, ex);

        offset += len;
        // Wraps the raw modulus and exponent in the Cryptix key type before storing it.
        CryptixRSAPublicKeyPatch rsa = new 
            CryptixRSAPublicKeyPatch
            (new RawRSAPublicKey (modBI, exBI));
        sesState.serverPublicKey = rsa;
    }
}
