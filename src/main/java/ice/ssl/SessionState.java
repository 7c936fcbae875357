/*
 * Holds the negotiated session values (ID, master secret, server key, compression) and the
 * per-connection cipher settings derived from a cipher suite number. ServerHello calls
 * setupCipherSpec with the suite the server chose. That call sets handState.keyExchange, which
 * ServerKeyExchange reads, and fills the MAC, hash size, bulk cipher and key sizes, mostly through
 * setParams. The copy constructor builds a new state from an existing one, copying the byte arrays
 * and sharing the key object. ServerHandshake and ServerFinished read nowProto to choose the
 * message framing and the finished-message digest.
 */
package ice.ssl;

import java.security.Key;

/*
    The master secret is always 48 bytes in length
    in this package.
 */

final class SessionState {

    /**
     * Bulk cipher codes are passed to setParams and stored in bulkCipherAlgorithm, while MAC codes
     * go to MACAlgorithm; the two groups reuse values, so CIPHER_NULL and MAC_NULL are both 0.
     */
    static final int
        CIPHER_NULL = 0,
        CIPHER_IC4 = 1,
        CIPHER_IC2 = 2,
        CIPHER_DES = 3,
        CIPHER_3DES = 4,
        MAC_NULL = 0,
        CIPHER_DES40 = 5,
        MAC_MD5 = 1,
        MAC_SHA = 2;

    /** session level variables, public to handshake (package) */

    byte[] sessionID = new byte [0];
    Object serverCertificate = null;
    /**
     * ServerKeyExchange sets this to either the DH or the RSA key object it builds.
     */
    Key serverPublicKey = null;
    int compressionMethod = 0; // NULL
    /**
     * ServerFinished feeds all 48 bytes into its digests or into Util.prf.
     */
    byte[] masterSecret = new byte [48];
    boolean isResumable = false;

    /** Connection specific data */

    int cipherSuite = 0; // CIPHER_NULL
    int bulkCipherAlgorithm = CIPHER_NULL;
    String bulkCipherAlgorithmName = "NULL";
    /**
     * hashSize always moves with this in setupCipherSpec: 0 for MAC_NULL, 16 for MAC_MD5 and 20
     * for MAC_SHA.
     */
    int MACAlgorithm = MAC_NULL;
    /**
     * true for IC2, DES and DES-EDE3, which also get an IVSize of 8; stream and null ciphers have
     * IVSize 0.
     */
    boolean blockCipher = false;
    boolean isExportable = true;
    int hashSize = 0; // NULL
    /**
     * For exportable IC4, IC2 and DES settings this is 5 while keySize keeps the full length; for
     * non-exportable ones it equals keySize.
     */
    int keyMaterial = 0;
    int keySize = 0;
    int IVSize = 0; // NULL
    byte [] clientWriteIV, serverWriteIV;
    /**
     * ServerHandshake treats 1 as framing without a four-byte header, and ServerFinished uses the
     * digest-and-pad branch for 2 and the PRF branch for any other value.
     */
    int nowProto; //indicate latest protocol version


    /**
     * Starts with a null cipher, a null MAC and an empty session ID.
     */
    SessionState () {}

    SessionState (SessionState sesState) {

        try {
            // Arrays are cloned so the copy and the source can change their IDs and secrets
            // independently; the key object itself is shared.
            sessionID = sesState.sessionID.clone();
            if (sesState.serverPublicKey != null)
                serverPublicKey = sesState.serverPublicKey;
            compressionMethod = sesState.compressionMethod;
            masterSecret = 
            sesState.masterSecret.clone();
            isResumable = sesState.isResumable;

            cipherSuite = sesState.cipherSuite;
            bulkCipherAlgorithm = sesState.bulkCipherAlgorithm;
            bulkCipherAlgorithmName = sesState.
                bulkCipherAlgorithmName;
            MACAlgorithm = sesState.MACAlgorithm;
            blockCipher = sesState.blockCipher;
            isExportable = sesState.isExportable;
            hashSize = sesState.hashSize;
            keyMaterial = sesState.keyMaterial;
            keySize = sesState.keySize;
            IVSize = sesState.IVSize;
            // Null IVs stay null in the copy instead of becoming empty arrays.
            if (sesState.clientWriteIV != null) {
                clientWriteIV = new byte [sesState.clientWriteIV.length];
                System.arraycopy (sesState.clientWriteIV, 0, clientWriteIV, 0,
                    sesState.clientWriteIV.length);
            }
            if (sesState.serverWriteIV != null) {
                serverWriteIV = new byte [sesState.serverWriteIV.length];
                System.arraycopy (sesState.serverWriteIV, 0, serverWriteIV, 0,
                    sesState.serverWriteIV.length);
            }
            nowProto = sesState.nowProto;
        }
        catch (Throwable t) {
            // Passes any failure, such as a NullPointerException from a null sessionID, straight
            // through unchanged.
            throw rethrow (t);
        }
    }

    /**
     * Suite numbers without a case leave every field except cipherSuite as they were. Case 3, for
     * example, sets MD5 with hashSize 16 and calls setParams(CIPHER_IC4, true), which yields
     * keySize 16 and keyMaterial 5.
     */
    void setupCipherSpec (int cipherSuite, HandshakeState
        handState) {
        this.cipherSuite = cipherSuite;

        switch (this.cipherSuite) {
            // keyExchange 0 goes with the null suite; cases 1 to 10 set 1, which ServerKeyExchange
            // reads as RSA, and cases 11 to 22 set values 2 through 9.
            case 0:
                handState.keyExchange = 0;
                MACAlgorithm = MAC_NULL;
                hashSize = 0;
                setParams (CIPHER_NULL, true);
                return;

            case 1:
                handState.keyExchange = 1;
                MACAlgorithm = MAC_MD5;
                hashSize = 16;
                setParams (CIPHER_NULL, true);
                return;

            case 2:
                handState.keyExchange = 1;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams (CIPHER_NULL, true);
                return;

            case 3:
                handState.keyExchange = 1;
                MACAlgorithm = MAC_MD5;
                hashSize = 16;
                setParams (CIPHER_IC4, true);
                return;

            case 4:
                handState.keyExchange = 1;
                MACAlgorithm = MAC_MD5;
                hashSize = 16;
                setParams (CIPHER_IC4, false);
                return;

            case 5:
                handState.keyExchange = 1;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams (CIPHER_IC4, false);
                return;

            case 6:
                handState.keyExchange = 1;
                MACAlgorithm = MAC_MD5;
                hashSize = 16;
                setParams (CIPHER_IC2, true);
                return;

            case 8:
                handState.keyExchange = 1;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams (CIPHER_DES, true);
                return;

            case 9:
                handState.keyExchange = 1;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams (CIPHER_DES, false);
                return;

            case 10:
                handState.keyExchange = 1;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams (CIPHER_3DES, false);
                return;

            case 11:
                handState.keyExchange = 2;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams (CIPHER_DES, true);
                return;

            case 12:
                handState.keyExchange = 3;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams(CIPHER_DES, false);
                return;

            case 13:
                handState.keyExchange = 3;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams (CIPHER_3DES, false);
                return;

            case 14:
                handState.keyExchange = 4;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams (CIPHER_DES, true);
                return;

            case 15:
                handState.keyExchange = 5;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams (CIPHER_DES, false);
                return;

            case 16:
                handState.keyExchange = 5;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams (CIPHER_3DES, false);
                return;

            case 17:
                handState.keyExchange = 6;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams (CIPHER_DES, true);
                return;

            case 18:
                handState.keyExchange = 7;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams(CIPHER_DES, false);
                return;

            case 19:
                handState.keyExchange = 7;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams (CIPHER_3DES, false);
                return;

            case 20:
                handState.keyExchange = 8;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams (CIPHER_DES, true);
                return;

            case 21:
                handState.keyExchange = 9;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams(CIPHER_DES, false);
                return;

            case 22:
                handState.keyExchange = 9;
                MACAlgorithm = MAC_SHA;
                hashSize = 20;
                setParams (CIPHER_3DES, false);
                return;

            // SSLv2 cipher kinds.

            case 65664:
                // These cases set every field directly instead of calling setParams, so
                // keyMaterial is written explicitly: 5 for the exportable ones and the full key
                // size for the rest.
                handState.keyExchange = 1;
                bulkCipherAlgorithm = CIPHER_IC4;
                bulkCipherAlgorithmName = "IC4";
                MACAlgorithm = MAC_MD5;
                hashSize = 16;
                blockCipher = false;
                isExportable = false;
                IVSize = 0;
                keyMaterial = keySize = 16;
                return;

            case 131200:
                handState.keyExchange = 1;
                bulkCipherAlgorithm = CIPHER_IC4;
                bulkCipherAlgorithmName = "IC4";
                MACAlgorithm = MAC_MD5;
                hashSize = 16;
                blockCipher = false;
                isExportable = true;
                IVSize = 0;
                keyMaterial = 5;
                keySize = 16;
                return;

            case 196736:
                handState.keyExchange = 1;
                bulkCipherAlgorithm = CIPHER_IC2;
                bulkCipherAlgorithmName = "IC2";
                MACAlgorithm = MAC_MD5;
                hashSize = 16;
                blockCipher = true;
                isExportable = false;
                IVSize = 8;
                keyMaterial = 16;
                keySize = 16;
                return;

            case 262272:
                handState.keyExchange = 1;
                bulkCipherAlgorithm = CIPHER_IC2;
                bulkCipherAlgorithmName = "IC2";
                MACAlgorithm = MAC_MD5;
                hashSize = 16;
                blockCipher = true;
                isExportable = true;
                IVSize = 8;
                keyMaterial = 5;
                keySize = 16;
                return;

            case 393280:
                handState.keyExchange = 1;
                bulkCipherAlgorithm = CIPHER_DES;
                bulkCipherAlgorithmName = "DES";
                MACAlgorithm = MAC_MD5;
                hashSize = 16;
                blockCipher = true;
                isExportable = false;
                IVSize = 8;
                keyMaterial = 8;
                keySize = 8;
                return;

            // This is the only large-numbered case with a 24-byte key, and since it is not
            // exportable, keyMaterial matches keySize.
            case 458944:
                handState.keyExchange = 1;
                bulkCipherAlgorithm = CIPHER_3DES;
                bulkCipherAlgorithmName = "DES-EDE3";
                MACAlgorithm = MAC_MD5;
                hashSize = 16;
                blockCipher = true;
                isExportable = false;
                IVSize = 8;
                keyMaterial = 24;
                keySize = 24;
                return;
        }
    }

    /**
     * Fills the bulk cipher fields from one of the codes 0 to 4 and then derives keyMaterial; an
     * unknown code leaves the cipher fields as they were.
     */
    private void setParams (int bulkCipherIndex, boolean
        isExportable) {
        this.isExportable = isExportable;
        switch (bulkCipherIndex) {

            case 0:
                bulkCipherAlgorithm = CIPHER_NULL;
                bulkCipherAlgorithmName = "NULL";
                blockCipher = false;
                IVSize = 0;
                keySize = 0;
                break;

            case 1:
                bulkCipherAlgorithm = CIPHER_IC4;
                bulkCipherAlgorithmName = "IC4";
                blockCipher = false;
                IVSize = 0;
                keySize = 16;
                break;

            case 2:
                bulkCipherAlgorithm = CIPHER_IC2;
                bulkCipherAlgorithmName = "IC2";
                blockCipher = true;
                IVSize = 8;
                keySize = 16;
                break;

            case 3:
                bulkCipherAlgorithm = CIPHER_DES;
                bulkCipherAlgorithmName = "DES";
                blockCipher = true;
                IVSize = 8;
                keySize = 8;
                break;

            case 4:
                bulkCipherAlgorithm = CIPHER_3DES;
                bulkCipherAlgorithmName = "DES-EDE3";
                blockCipher = true;
                IVSize = 8;
                keySize = 24;
                break;
        }

        // Non-exportable settings use the whole key: case 10 gives DES-EDE3 with keySize and
        // keyMaterial both 24.
        if (!this.isExportable)
            keyMaterial = keySize;
        else {
            // An exportable NULL cipher does not assign keyMaterial, so it keeps its previous
            // value, which is 0 on a fresh state.
            if (bulkCipherAlgorithm == CIPHER_IC4 ||
                bulkCipherAlgorithm == CIPHER_IC2 ||
                bulkCipherAlgorithm == CIPHER_DES)
            keyMaterial = 5;
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings ("unchecked")
    private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as is. The RuntimeException
        // return type lets callers write throw rethrow(t), which tells the compiler that the path
        // ends.
        throw (T) thrown;
    }
}
