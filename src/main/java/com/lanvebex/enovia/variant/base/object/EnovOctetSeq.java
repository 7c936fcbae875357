package com.lanvebex.enovia.variant.base.object;

/**
 * A class for holding byte arrays (byte that one can see as either unsigned values or as hexa values ranging from 0 to 255).
 */
public class EnovOctetSeq
   {
   /**
    * Upper-case hexa representation of the bytes, used by <i>hashCode()</i>.
    */
   private String uuid_string;
   /**
    * This array is stored without copying, so changing it afterwards leaves uuid_string and
    * hashCode out of date.
    */
   protected byte uuid[];

   /*******************************************************************************************
    *
    *                S T A T I C     M E T H O D S
    *
    *******************************************************************************************/

   /**
    * Converts hexa values of the given array into a sequence of bytes (ie values from 0 to 255).
    * @param  params   String
    * @return byte[]   the corresponding OctetSeq
    */
   public static byte[] hexToBytes( String params )
      {
      int    i;
      char[] array_char = params.toCharArray();
      // An odd-length string drops its last character; "ABC" gives one byte, 0xAB.
      int    array_size = array_char.length / 2;
      byte[] returned   = new byte[array_size];

      for ( i = 0; i < array_size; i++ )
         {
         String b = new String( array_char[i * 2] + "" + array_char[i * 2 + 1] );

         // Values 80 to FF wrap to negative bytes, for example "FF" gives -1; a non-hex pair
         // throws NumberFormatException.
         returned[i] = Integer.valueOf( b, 16 ).byteValue();
         }

      return returned;
      }

   /**
    * Converts a sequence of bytes (ie values from 0 to 255)into hexa values.
    * @param  bytes    an array of byte to convert
    * @return String   the corresponding hexa string
    */
   public static String toHexString( byte[] bytes )
      {
      StringBuffer sb = new StringBuffer( bytes.length * 2 );

      for ( int i = 0; i < bytes.length; i++ )
         {
         // Negative bytes are sign-extended to int, so -1 gives "ffffffff"; only the last two
         // digits are kept below.
         String s = Integer.toHexString( bytes[i] );

         if ( s.length() == 1 )
            {
            // Pads single digits, so 10 becomes "0A" and every byte takes exactly two characters.
            s = "0" + s;
            }
         else if ( s.length() > 2 )
            {
            s = s.substring( s.length() - 2 );
            }

         sb.append( s.toUpperCase() );
         }

      return sb.toString();
      }

   /**
    * Constructor.
    * Creates an empty OctetSeq.
    */
   public EnovOctetSeq()
      {
      this( new byte[0] );
      }

   /**
    * Overloaded Constructor.
    * Creates and intializes an OctetSeq object with the given values.
    * @param  bytes    an array of byte to be stored in the object.
    */
   public EnovOctetSeq( byte[] bytes )
      {
      if ( bytes == null )
         {
         // A null array becomes an empty one, so the hash, the equality test and toString never
         // see null.
         bytes = new byte[0];
         }

      uuid        = bytes;
      uuid_string = EnovOctetSeq.toHexString( uuid );
      }

   public int hashCode()
      {
      // Equal byte contents always give equal hex strings, so this agrees with equals.
      return uuid_string.hashCode();
      }

   public boolean equals( Object obj )
      {
      if ( !(obj instanceof EnovOctetSeq) )
         {
         return false;
         }

      EnovOctetSeq test = (EnovOctetSeq)obj;

      return EnovOctetSeq.equal( test.uuid, uuid );
      }

   public String toString()
      {
      return uuid.length + " bytes: " + uuid_string;
      }

   /**
    * Compare two byte arrays and return true if they are equals. The two arrays are equals if they are
    * instance of the same array or if the two arrays have the same length and that all bytes are equals.
    * @param  array1   byte[]
    * @param  array2   byte[]
    * @return boolean  true if the two arrays have all bytes equals, false otherwise.
    */
   public static boolean equal( byte[] array1, byte[] array2 )
      {
      if ( array1 == array2 )
         {
         return true;
         }

      // A null array3 throws here unless the other side is also null.
      if ( array1.length != array2.length )
         {
         return false;
         }

      for ( int i = 0; i < array1.length; i++ )
         {
         if ( array1[i] != array2[i] )
            {
            return false;
            }
         }

      return true;
      }
   }
