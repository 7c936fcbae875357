/*
 * Turns outgoing bytes into SSL records on the wrapped stream. Data is cut into pieces of at most
 * 16384 bytes, each of which is MACed, padded when a block cipher is used, encrypted, and given a
 * header. When sesState.nowProto is 1 the SSLv2 layout is used, with a MAC in front and a two- or
 * three-byte header; otherwise a five-byte header of type, version and length is used. setStates
 * must be called before encrypted output, as it builds the cipher from the client write key.
 * conState.clientSeqNum counts records and feeds the MAC.
 */
package ice.ssl;

import ice.debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;

import xjava.security.Cipher;
import xjava.security.FeedbackCipher;

final class WriteRecord extends FilterOutputStream
{
   private static final boolean debug = false;

   private static final int    MAX_PLAINTEXT = 16384;
   private boolean closed;
   private SessionState      sesState;
   private ConnectionState   conState;
   /**
    * Stays null when no bulk cipher is set, so records carry only the plaintext and MAC.
    */
   private Cipher            cipher;
   private boolean handshake;
   private Key key;
   private ByteArrayOutputStream bufferStream = new ByteArrayOutputStream ();

   public WriteRecord (OutputStream unDerlying,
                       SessionState sesState,
                       ConnectionState conState){
      super (unDerlying);
      this.sesState = sesState;
      this.conState = conState;
   }

   public void setHandshake (boolean handshake) throws IOException {
      if (this.handshake && ! handshake) {
         this.handshake = handshake;
         bufferStream.flush ();
      }
      this.handshake = handshake;
   }

   public void close () throws IOException {
      closed = true;
      super.close ();
   }

   public void setStates (ConnectionState conState, SessionState sesState) throws IOException {
      // When nowProto is 1 the sequence number carries over from the old connection state, so the
      // MAC sequence keeps counting across the swap.
      if (sesState.nowProto == 1) {
         conState.clientSeqNum = this.conState.clientSeqNum;
      }

      this.conState = conState;
      this.sesState = sesState;

      cipher = null;
      if (sesState.bulkCipherAlgorithm == 0) return;

      try {
         if (! sesState.blockCipher) {
            cipher = Cipher.getInstance (sesState.bulkCipherAlgorithmName);
         } else {
            // Block ciphers run in CBC mode, seeded with the client write IV from the session
            // state.
            Cipher cbcCipher = Cipher.getInstance (sesState.bulkCipherAlgorithmName + "/CBC");
            ((FeedbackCipher) cbcCipher).setInitializationVector (sesState.clientWriteIV);
            cipher = cbcCipher;
         }
      } catch (NoSuchAlgorithmException e1) {
         if (Debug.ex) Debug.ex(e1);
         throw new IOException (e1.toString ());
      }
      if (cipher != null) {
         key = new SimpleKey (sesState.bulkCipherAlgorithmName,
                              conState.clientWriteKey);
         try {
            cipher.initEncrypt (key);
         } catch (KeyException e) {
            if (Debug.ex) Debug.ex(e);
         }
      }
   }

   SessionState getSessionState () {
      return sesState;
   }

   /**
    * Bytes written through the stream interface are copied and always sent as content type 23.
    */
   public void write (byte[] b, int off, int len) throws IOException {
      byte[] data = new byte [len];
      System.arraycopy (b, off, data, 0, len);
      write (23, data);
   }

   void write (int content_type, byte[] data) throws IOException {
      if (   content_type < 20
          || content_type > 23) {
         throw new IllegalArgumentException ("Unknown content type : " + content_type);
      }

      if (content_type == 23 && handshake) {
         if (bufferStream != null) {
            bufferStream.write (data);
            throw new IOException ("error in WriteRecord");
         }
         return;
      }

      if (sesState.nowProto == 1) {
         write_v2 (content_type, data);
         return;
      }

      // Ceiling division: 40000 bytes gives 2 + 1 = 3 records of 16384, 16384 and 7232 bytes;
      // empty data gives no record.
      int blength = data.length / MAX_PLAINTEXT + (data.length % MAX_PLAINTEXT == 0 ? 0 : 1);
      for (int i = 0; i < blength; i ++) {
         byte[] cmpby = new byte [Math.min (data.length - i * MAX_PLAINTEXT, MAX_PLAINTEXT)];
         System.arraycopy (data, i * MAX_PLAINTEXT, cmpby, 0, cmpby.length);

         byte[] encry = compress (cmpby);

         encry = encrypt (content_type, encry);

         byte fragment[] = new byte [5 + encry.length];

         fragment [0] = (byte) content_type;

         // The version bytes come from nowProto, so setStates controls what the header advertises.
         fragment [1] = (byte) Util.majorVersion(sesState.nowProto);
         fragment [2] = (byte) Util.minorVersion(sesState.nowProto);

         // Bytes 3 and 4 hold the big-endian length of the encrypted fragment, MAC and padding
         // included.
         fragment [3] = (byte) (encry.length >> 8);
         fragment [4] = (byte) (encry.length & 0xff);

         System.arraycopy (encry, 0, fragment, 5, encry.length);

         if (! closed) {
            out.write (fragment);
         }
         // The counter goes up even after close, when the record is not written.
         conState.clientSeqNum ++;
      }
   }

   public void write (byte b) throws IOException {
      // nil
   }

   private byte[] encrypt (int content_type, byte[] data) {
      // The MAC is computed over the plaintext with the current sequence number, so this must run
      // before clientSeqNum is incremented.
      byte[] hash = Util.v3generateHash (false, sesState, conState, content_type, data);
      byte[] result;
      if (! sesState.blockCipher) {
         result = new byte [data.length + hash.length];
         System.arraycopy (data, 0, result, 0, data.length);
         System.arraycopy (hash, 0, result, data.length, hash.length);
      } else {
         int fulllen = data.length + hash.length;
         // pad + 1 makes the total a multiple of 8: plaintext 10 and MAC 20 give 30, so pad = 1
         // and the result is 32 bytes; pad ranges from 0 to 7.
         int pad = 7 - fulllen % 8;
         result = new byte [fulllen + pad + 1];
         System.arraycopy (data, 0, result, 0, data.length);
         System.arraycopy (hash, 0, result, data.length, hash.length);
         // set padding
         for (int i = fulllen; i < fulllen + pad; i ++) {
            result [i] = (byte) pad;
         }
         // The last byte holds the pad count whatever its value, including 0.
         result [fulllen + pad] = (byte) pad;
      }

      if (cipher == null) {
         return result;
      }

      result = cipher.crypt (result);
      return result;
   }

   private byte[] compress (byte[] data) {
      // no compression, data passes through unchanged
      return data;
   }

   /**
    * Set by encrypt_v2 and read by write_v2 for the same record, so the header is only built after
    * encryption.
    */
   private int v2_pad = 0;

   private void write_v2 (int content_type, byte[] data) throws IOException {
      // Unlike the record path above, empty data still gives one record here, because (-1) / 16384
      // is 0 in Java.
      int blength = (data.length - 1) / MAX_PLAINTEXT + 1;
      for (int i = 0; i < blength; i ++) {
         byte[] cmpby = new byte [Math.min (data.length - i * MAX_PLAINTEXT, MAX_PLAINTEXT)];
         System.arraycopy (data, i * MAX_PLAINTEXT, cmpby, 0, cmpby.length);

         byte[] encry = encrypt_v2 (content_type, cmpby);

         byte[] fragment2;
         if (v2_pad == 0) {
            fragment2 = new byte [2 + encry.length];

            // With no padding, a two-byte header is used and its high bit marks that form; the
            // length excludes the header.
            fragment2 [0] = (byte) ((encry.length >> 8) | 0x80);
            fragment2 [1] = (byte) (encry.length & 0xff);

            System.arraycopy (encry, 0, fragment2, 2, encry.length);

         } else {
            // With padding, a three-byte header is used whose third byte carries the pad count.
            fragment2 = new byte [2 + 1 + encry.length];

            fragment2 [0] = (byte) (encry.length >> 8);
            fragment2 [1] = (byte) (encry.length & 0xff);
            fragment2 [2] = (byte) v2_pad;

            System.arraycopy (encry, 0, fragment2, 2 + 1, encry.length);
         }

         if (! closed) {
            out.write (fragment2);
         }
         conState.clientSeqNum ++;
      }
   }

   private byte[] encrypt_v2 (int content_type, byte[] datab) {
      byte[] data = datab;
      if (sesState.blockCipher) {
         int fulllen = data.length + sesState.hashSize;
         int blockSize = 8;
         // The pad is 1 to 8 bytes, never 0: plaintext 10 with a hashSize of 16 gives 26, so 6
         // zero bytes follow and 32 bytes are encrypted; an aligned length adds 8.
         v2_pad = blockSize - (fulllen) % blockSize;
         byte[] dataWithPad = new byte [data.length + v2_pad];
         System.arraycopy (data, 0, dataWithPad, 0, data.length);
         data = dataWithPad;        
      } else {
         v2_pad = 0;
      }

      // In this layout the MAC covers the padded data and comes before it in the record.
      byte[] hash = Util.v2generateHash (false, sesState, conState, data);
      byte[] result = new byte [data.length + hash.length];
      System.arraycopy (hash, 0, result, 0, hash.length);
      System.arraycopy (data, 0, result, hash.length, data.length);

      if (cipher == null) {
         return result;
      }

      result = cipher.crypt (result);
      return result;
   }
}
