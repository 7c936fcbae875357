/*
 * Reads records from the server stream and presents the decrypted application data as an
 * InputStream. For each record, readNext chooses between the SSL 3.0/TLS header and the SSL 2.0
 * header. It decrypts with the cipher from the last setStates call, checks the MAC through Util
 * and raises the server sequence number. read pulls records until it holds application data, acts
 * on alerts and hands out bytes from buffer.
 */
package ice.ssl;

import ice.debug.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;

import xjava.security.Cipher;
import xjava.security.FeedbackCipher;

/**
 * The reading half of the record layer, the counterpart of WriteRecord:
 * reads SSL 2.0 and SSL 3.0 / TLS records from the server, decrypts them
 * and checks their MAC. As an InputStream it gives the application data.
 */
final class ReadRecord extends InputStream
{
   private InputStream       in;
   private SessionState      sesState;
   private ConnectionState   conState;
   private SSLSocket         socket;
   private Cipher            cipher;
   private boolean           handshake;
   private boolean           closed;
   private boolean           eof;

   /** Application data read but not yet given out. */
   private byte[]            buffer = new byte [0];
   private int               pos;

   public ReadRecord (InputStream in,
                      SessionState sesState,
                      ConnectionState conState,
                      SSLSocket socket) {
      this.in = in;
      this.sesState = sesState;
      this.conState = conState;
      this.socket = socket;
   }

   public void setHandshake (boolean handshake) {
      this.handshake = handshake;
   }

   SessionState getSessionState () {
      return sesState;
   }

   public void setStates (ConnectionState conState, SessionState sesState) {
      // When nowProto is 1, the server sequence number carries over from the state being replaced,
      // so the count continues across the switch; otherwise the new state's own count is used.
      if (sesState.nowProto == 1) {
         conState.serverSeqNum = this.conState.serverSeqNum;
      }

      this.conState = conState;
      this.sesState = sesState;

      cipher = null;
      // With bulkCipherAlgorithm 0 no cipher is set up, and records are read without decryption.
      if (sesState.bulkCipherAlgorithm == 0) return;

      try {
         if (! sesState.blockCipher) {
            cipher = Cipher.getInstance (sesState.bulkCipherAlgorithmName);
         } else {
            Cipher cbcCipher = Cipher.getInstance (sesState.bulkCipherAlgorithmName + "/CBC");
            ((FeedbackCipher) cbcCipher).setInitializationVector (sesState.serverWriteIV);
            cipher = cbcCipher;
         }
      } catch (NoSuchAlgorithmException e1) {
         if (Debug.ex) Debug.ex(e1);
      }
      if (cipher != null) {
         Key key = new SimpleKey (sesState.bulkCipherAlgorithmName,
                                  conState.serverWriteKey);
         try {
            cipher.initDecrypt (key);
         } catch (KeyException e) {
            if (Debug.ex) Debug.ex(e);
         }
      }
   }

   /**
    * Reads the next record; null at the end of the stream.
    */
   SSLPlaintext readNext () throws IOException {
      int b0 = in.read ();
      // End of stream is accepted only before a record starts; a stream that ends inside a header
      // or body makes readByte or readFully throw.
      if (b0 == -1) return null;
      int b1 = readByte ();

      // An SSL 3.0 / TLS record starts with its content type and major version 3
      if (sesState.nowProto != 1 || (handshake && b0 >= 20 && b0 <= 23 && b1 == 3)) {
         int minor = readByte ();
         int length = (readByte () << 8) + readByte ();
         byte[] fragment = readFully (length);
         byte[] data = decrypt (b0, fragment);
         // The number is raised only after decrypt has checked the record, so decrypt still sees
         // conState before the increment.
         conState.serverSeqNum ++;
         return new SSLPlaintext (b0, b1, minor, data);
      }
      return readNext_v2 (b0, b1);
   }

   private byte[] decrypt (int content_type, byte[] fragment) throws IOException {
      if (cipher != null) {
         fragment = cipher.crypt (fragment);
      }
      // The record ends with the MAC; for block ciphers, padding follows it, and the last byte
      // gives the padding length not counting itself. Example: a 48-byte fragment with hashSize 20
      // and last byte 3 leaves 48-20-4 = 24 data bytes, with the MAC at bytes 24 to 43.
      int hashLen = sesState.MACAlgorithm == 0 ? 0 : sesState.hashSize;
      int dataLen = fragment.length - hashLen;
      if (sesState.blockCipher && fragment.length > 0) {
         dataLen -= (fragment [fragment.length - 1] & 0xff) + 1;
      }
      if (dataLen < 0) {
         // A fragment too short for its MAC and padding closes the socket with code 20 before
         // throwing.
         socket.close (20);
         throw new IOException ("Malformed record received from the server");
      }
      byte[] data = new byte [dataLen];
      System.arraycopy (fragment, 0, data, 0, dataLen);
      byte[] hash = Util.v3generateHash (true, sesState, conState, content_type, data);
      for (int i = 0; i < hash.length; i ++) {
         if (hash [i] != fragment [dataLen + i]) {
            socket.close (20);
            throw new IOException ("Bad record MAC received from the server");
         }
      }
      return data;
   }

   private SSLPlaintext readNext_v2 (int b0, int b1) throws IOException {
      int length;
      int padding = 0;
      // A set high bit marks a two-byte header with a 15-bit length (0x80 0x20 gives 32).
      // Otherwise the header has three bytes: a 14-bit length and a padding count.
      if ((b0 & 0x80) != 0) {
         length = ((b0 & 0x7f) << 8) + b1;
      } else {
         length = ((b0 & 0x3f) << 8) + b1;
         padding = readByte ();
      }
      byte[] fragment = readFully (length);
      if (cipher != null) {
         fragment = cipher.crypt (fragment);
      }
      int hashLen = sesState.MACAlgorithm == 0 ? 0 : sesState.hashSize;
      if (hashLen + padding > fragment.length) {
         throw new IOException ("Malformed SSLv2 record received from the server");
      }
      // In SSL 2.0 records the MAC comes first. It is computed over the rest, padding included,
      // and the padding is dropped only after the check.
      byte[] padded = new byte [fragment.length - hashLen];
      System.arraycopy (fragment, hashLen, padded, 0, padded.length);
      byte[] hash = Util.v2generateHash (true, sesState, conState, padded);
      for (int i = 0; i < hash.length; i ++) {
         if (hash [i] != fragment [i]) {
            throw new IOException ("Bad record MAC received from the server");
         }
      }
      byte[] data = new byte [padded.length - padding];
      System.arraycopy (padded, 0, data, 0, data.length);
      conState.serverSeqNum ++;
      // SSL 2.0 records carry no content type, so 22 is given during the handshake and 23
      // otherwise, with version 2.0.
      return new SSLPlaintext (handshake ? 22 : 23, 2, 0, data);
   }

   private int readByte () throws IOException {
      int b = in.read ();
      if (b == -1) {
         throw new IOException ("Connection closed by the server in the middle of a record");
      }
      return b;
   }

   private byte[] readFully (int length) throws IOException {
      byte[] data = new byte [length];
      int off = 0;
      while (off < length) {
         // read may return fewer bytes than asked, so the loop repeats until all length bytes are
         // in.
         int n = in.read (data, off, length - off);
         if (n == -1) {
            throw new IOException ("Connection closed by the server in the middle of a record");
         }
         off += n;
      }
      return data;
   }

   public int read () throws IOException {
      byte[] b = new byte [1];
      int n = read (b, 0, 1);
      // The byte is masked to 0..255, so a 0xFF data byte is not mistaken for end of stream.
      return n <= 0 ? -1 : b [0] & 0xff;
   }

   public int read (byte[] b, int off, int len) throws IOException {
      if (len == 0) return 0;
      // The loop runs only while buffer is used up, so bytes still buffered are handed out even
      // after close or end of stream.
      while (pos >= buffer.length) {
         if (eof || closed) return -1;
         SSLPlaintext plain = readNext ();
         if (plain == null) {
            eof = true;
            return -1;
         }
         if (plain.contentType == 23) {
            buffer = plain.data;
            pos = 0;
         } else if (plain.contentType == 21) {
            Alert alert = new Alert (plain);
            if (alert.getDescription () == Alert.D_CLOSE_NOTIFY) {
               eof = true;
               return -1;
            }
            // A warning alert other than close_notify is skipped, and reading goes on.
            if (alert.getLevel () == Alert.L_FATAL) {
               eof = true;
               throw new IOException ("Fatal alert received from the server: "
                                      + alert.getDescriptionString ());
            }
         }
         // other records (a new handshake request) are not answered
      }
      // A call never spans records: at most what is left of the current record is copied.
      int n = Math.min (len, buffer.length - pos);
      System.arraycopy (buffer, pos, b, off, n);
      pos += n;
      return n;
   }

   public int available () {
      // Counts only the decrypted bytes left in the current record and never touches the stream,
      // so it can be 0 while more records are waiting.
      return buffer.length - pos;
   }

   public void close () throws IOException {
      // Only stops further records from being read; the underlying stream is left open.
      closed = true;
   }
}
