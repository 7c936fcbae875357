/*
 * Maps this record to and from a fixed byte layout. fromByteArray reads only the single-byte
 * fields, at fixed offsets. toByteArray writes all fields except reserved and event into a new
 * zero-filled 1000-byte array, with multi-byte values stored low byte first.
 */
package com.lanvebex.catweb.vmnative.ms;

class NCB {
   byte command;
   byte retcode;
   byte lsn;
   byte num;
   int buffer;
   short length;
   byte [] callname;
   byte [] name;
   private static final int RTO_OFFSET = 42;
   byte rto;
   byte sto;
   int post;
   private static final int LANA_OFFSET = 48;
   byte lana_num;
   byte cmd_cplt;
   byte [] reserved;
   int event;

   void fromByteArray(byte [] a) {
      command=a[0];
      retcode=a[1];
      lsn=a[2];
      num=a[3];
      rto=a[RTO_OFFSET];
      sto=a[RTO_OFFSET+1];
      lana_num=a[LANA_OFFSET];
      cmd_cplt=a[LANA_OFFSET+1];
      reserved = new byte[18];
      // Copies bytes 48 through 65, so reserved begins with the lana_num and cmd_cplt bytes; a
      // must be at least 66 long.
      System.arraycopy(a,LANA_OFFSET,reserved,0,18);
   }

   byte [] toByteArray() {
      byte [] a = new byte[1000];
      a[0]=command;
      a[1]=retcode;
      a[2]=lsn;
      a[3]=num;
      // Little-endian: buffer 0x12345678 becomes bytes 78 56 34 12 at offsets 4 to 7.
      a[4]=(byte)buffer;
      a[5]=(byte)(buffer>>8);
      a[6]=(byte)(buffer>>16);
      a[7]=(byte)(buffer>>24);
      a[8]=(byte)length;
      a[9]=(byte)(length>>8);
      // Exactly 16 bytes are copied, so a shorter array throws; a null name leaves zeros.
      if (callname != null) System.arraycopy(callname,0,a,10,16);
      if (name != null) System.arraycopy(name,0,a,10+16,16);
      a[RTO_OFFSET]=rto;
      a[RTO_OFFSET+1]=sto;
      a[LANA_OFFSET]=lana_num;
      a[LANA_OFFSET+1]=cmd_cplt;
      return(a);
   }
}
