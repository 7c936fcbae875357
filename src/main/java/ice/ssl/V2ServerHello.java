/*
 * Parses an SSLv2 server hello from the handshake buffer, starting at handshakeState.offset, and
 * stores the server random in the connection state. A header of eleven bytes is checked first; the
 * session-id-hit flag then picks one of two paths. On a hit, only the server random is read.
 * Otherwise the certificate goes to Util.treatCert, the first cipher spec is installed through
 * setupCipherSpec, and compression is set to none. Both paths move handshakeState.offset past the
 * bytes they read.
 */
package ice.ssl;

import java.io.IOException;

final class V2ServerHello extends ServerHandshake
{
   private boolean hit;

   public V2ServerHello (SSLSocket socket,
                         SessionState sessionState,
                         ConnectionState connectionState,
                         HandshakeState handshakeState) throws IOException {
      super (socket, sessionState, connectionState, handshakeState);

      int offset = handshakeState.offset;
      // The eleven bytes are one skipped byte, the hit flag, the certificate type, two each of
      // version, certificate length and cipher-specs length, and two for the connection-id length.
      checkLength (handshakeState.data, offset, 11);
      offset ++;

      hit = handshakeState.data [offset ++] != 0;

      if (hit) {
         // Skips the certificate-type byte; the two length fields below are skipped unread, so the
         // next two bytes read are the length of the server random.
         offset ++;

         offset += 2; // Version
         offset += 2; // Certificate length
         offset += 2; // Cipher specs length

         int serverRandomLength = ((handshakeState.data [offset ++] & 0xff) << 8) + (handshakeState.data [offset ++] & 0xff);
         checkLength (handshakeState.data, offset, serverRandomLength);
         connectionState.serverRandom = new byte [serverRandomLength];
         System.arraycopy (handshakeState.data, offset, connectionState.serverRandom, 0, serverRandomLength);
         handshakeState.offset = offset + serverRandomLength;

      } else {
         // HIT = 0

         byte helloCertificateType = handshakeState.data [offset ++];

         offset += 2; // Version

         // All three lengths are big-endian unsigned 16-bit values, for example bytes 0x01 0x2C
         // give 300.
         int certLength   = ((handshakeState.data [offset ++] & 0xff) << 8) + (handshakeState.data [offset ++] & 0xff);

         int cipherLength = ((handshakeState.data [offset ++] & 0xff) << 8) + (handshakeState.data [offset ++] & 0xff);
         int connection_id_len = ((handshakeState.data [offset ++] & 0xff) << 8) + (handshakeState.data [offset ++] & 0xff);

         checkLength (handshakeState.data, offset, certLength);
         byte[] cert = new byte [certLength];
         System.arraycopy (handshakeState.data, offset, cert, 0, certLength);
         Util.treatCert (cert, socket, sessionState, connectionState, handshakeState);
         offset += certLength;

         checkLength (handshakeState.data, offset, cipherLength);
         // Only the first three-byte cipher spec is used, so at least three bytes must remain even
         // if cipherLength is zero.
         checkLength (handshakeState.data, offset, 3);
         int cipherCode = Util.byteArrayToInt (handshakeState.data, offset, 3);

         offset += cipherLength;

         // The connection-id bytes become the server random.
         int serverRandomLength = connection_id_len;
         checkLength (handshakeState.data, offset, serverRandomLength);
         connectionState.serverRandom = new byte [serverRandomLength];
         System.arraycopy (handshakeState.data, offset, connectionState.serverRandom, 0, serverRandomLength);

         handshakeState.offset = offset + serverRandomLength;

         sessionState.setupCipherSpec (cipherCode, handshakeState);

         sessionState.compressionMethod = 0;
      }
   }

   boolean isHit () {
      return hit;
   }

   private static void checkLength (byte[] data, int offset, int length) throws IOException {
      // Comparing offset with data.length - length avoids int overflow in offset + length; with 20
      // bytes, offset 18 and length 3, 18 > 17 throws.
      if (data == null || length < 0 || offset < 0 || offset > data.length - length) {
         throw new IOException ("Malformed SSLv2 server hello");
      }
   }
}
