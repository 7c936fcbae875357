package ice.ssl;

import cryptix.provider.rsa.CryptixRSAPublicKeyPatch;
import cryptix.provider.rsa.RawRSAPublicKey;

import ice.crypto.DHParameterSpec;
import ice.crypto.DHPublicKey;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.DSAPublicKey;
import java.util.Arrays;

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
        The parameters must carry the signature of the server certificate's key.
     */
    public ServerKeyExchange (SSLSocket socket,
        SessionState sesState, ConnectionState conState,
        HandshakeState handState) throws IOException {
        super (socket, sesState, conState, handState);
        Key signer = sesState.serverPublicKey;

        if (handState.keyExchange == 1 ||
            (sesState.nowProto == 2 &&
            handState.keyExchange == 1))
            verify (signer, getRSAKey ());

        else if (handState.keyExchange == 7
            || handState.keyExchange == 6 ||
            handState.keyExchange == 9 ||
            handState.keyExchange == 8) {
            verify (signer, getDHKey ());
        }

        handState.next = next;
        handState.offset += (length - 4);
    }

    private int getDHKey () {
        int offset = handState.offset;
        int len = ((handState.data [offset ++] & 0xff) <<8) +
            (handState.data [offset ++] & 0xff);
        byte [] p = new byte [len];
        System.arraycopy (handState.data,
            offset, p , 0, len);

        offset += len;
        BigInteger prime = new BigInteger (1, p);
        len = ((handState.data [offset ++] & 0xff) <<8) +
            (handState.data [offset ++] & 0xff);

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
        return offset;
    }

    private int getRSAKey () {
        int offset = handState.offset;
        int len = ((handState.data [offset ++] & 0xff) <<8) +
            (handState.data [offset ++] & 0xff);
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
        CryptixRSAPublicKeyPatch rsa = new 
            CryptixRSAPublicKeyPatch
            (new RawRSAPublicKey (modBI, exBI));
        sesState.serverPublicKey = rsa;
        return offset;
    }

    /**
        Checks the signature that follows the parameters (which end at
        <code>end</code>): over both hello randoms and the parameters, a SHA
        hash signed with a DSA key, else MD5 and SHA hashes signed with RSA.
     */
    private void verify (Key signer, int end) throws IOException {
        byte [] signed = Util.concat (Util.concat (conState.clientRandom, conState.serverRandom),
            Arrays.copyOfRange (handState.data, handState.offset, end));
        byte [] sig = Arrays.copyOfRange (handState.data, end + 2,
            end + 2 + Util.byteArrayToInt (handState.data, end, 2));
        try {
            boolean dsa = signer instanceof DSAPublicKey;
            Signature s = Signature.getInstance (dsa ? "SHA1withDSA" : "NONEwithRSA");
            s.initVerify ((PublicKey) signer);
            s.update (dsa ? signed : MessageDigest.getInstance ("MD5").digest (signed));
            if (!dsa)
                s.update (MessageDigest.getInstance ("SHA").digest (signed));
            if (s.verify (sig))
                return;
        } catch (GeneralSecurityException e) {
        }
        throw new IOException ("Server key exchange signature is invalid");
    }
}
