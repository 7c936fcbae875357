/*
 * Checks the server's finished verification bytes against a value recomputed from the handshake
 * transcript and the master secret. The ServerHandshake constructor first appends this whole
 * message to handState.messages and moves handState.offset past its four-byte header. This
 * constructor then hashes the transcript without this message and compares the result with the
 * received body. It allows only CHANGE_CIPHER_SPEC next and steps past the body, and verified()
 * reports the stored outcome.
 */
package ice.ssl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
    Represents the ServerFinished message in the handshake protocol.
    This class also performs the verification of the received message.
 */
final class ServerFinished extends ServerHandshake {

    private static final byte[] SERVER = { 0x53, 0x52, 0x56, 0x52 };
    // SRVR

    private static final int[] next = new int [] { CHANGE_CIPHER_SPEC };
    private boolean equal;
    /*
     * This constructor constructs a ServerFinished message
     * and then verifies it. Value returned by verified method
     * reflects the result of that verification.
     */
    ServerFinished (SSLSocket socket, SessionState sesState,
        ConnectionState conState, HandshakeState handState) {
        super (socket, sesState, conState, handState);
        boolean equal = true;

        ByteArrayOutputStream stream = new ByteArrayOutputStream ();

        byte[] servFin = handState.messages.toByteArray ();
        // The super constructor has already appended this message, header included, so cutting
        // length bytes off the end leaves only the earlier messages.
        byte[] data = new byte [servFin.length - length];
        System.arraycopy (servFin, 0, data, 0, servFin.length -
            length);
        MessageDigest md5 = null, sha = null;
        try {
            md5 = MessageDigest.getInstance ("MD5");
            sha = MessageDigest.getInstance ("SHA");
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException
                ("Algorithm not found : " +
                (md5 == null ? "MD5" : "SHA") + " digest");
        }
        // Any nowProto other than 2 takes the second branch, which produces 12 bytes through
        // Util.prf.
        if (sesState.nowProto == 2) {
        // SSLv3
            MessageDigest [] mds = new MessageDigest [] {md5, sha};
            for (int i = 0; i < mds.length; i++) {
                mds [i].reset ();
                mds [i].update (data);
                mds [i].update (SERVER);
                mds [i].update (sesState.masterSecret);
                // Index 0 is MD5 with 48 pad bytes and index 1 is SHA with 40; their 16-byte and
                // 20-byte outputs are written in that order, 36 bytes in all.
                mds [i].update (Util.pad1, 0, i == 0 ? 48 : 40);
                byte[] temp = mds [i].digest ();
                mds [i].reset ();
                mds [i].update (sesState.masterSecret);
                mds [i].update (Util.pad2, 0, i == 0 ? 48 : 40);
                mds [i].update (temp);
                try {
                    stream.write (mds [i].digest ());
                } catch (IOException ioe) {
                // cannot happen for an in-memory stream.
                }
            }
        } else {
            md5.reset ();
            md5.update (data);
            sha.reset ();
            sha.update (data);
            try {
                stream.write (Util.prf (12,
                    sesState.masterSecret, "server finished",
                    Util.concat (md5.digest (),
                    sha.digest ())));
                // Length of expected verification data = 12.
            } catch (IOException ioe) {
            // cannot happen for an in-memory stream.
            }
        }

        byte [] computed = stream.toByteArray ();
        try {
            stream.close ();
        } catch (IOException ioe) {
        // not interested.
        }

        /*
         * length for this Handshake message is being returned
         * by the super class. It includes the three byte length
         * and one byte type value as well.
         */

        equal = (computed.length == length - 4);
        // The length check runs first so the loop never reads past computed; a 36-byte expected
        // value needs a length of 40.
        for (int i = 0; equal && i < length - 4; i++)
            if (computed [i] != handState.data
                [handState.offset + i])
                equal = false;

        handState.next = next;
        // Steps past the body so the next makeChild call starts at the following message.
        handState.offset += (length - 4);
        this.equal = equal;
    }

    public boolean verified () {
        return equal;
    }
}
