/*
 * Declares the DDEML calls as native methods, along with the constants a client conversation
 * needs, and turns DDEML error codes into names for messages. A client calls DdeInitializeA first
 * and passes the instance id it returns to the string handle calls, DdeConnect and
 * DdeGetLastError. It ends with DdeUninitialize. errorToString maps a DdeGetLastError result.
 */
package com.lanvebex.catweb.vmnative.jni;

/**
 * Client side of the Win32 DDE management library (DDEML) through the portal native library:
 * the calls keep the DDEML signatures, handles and instance ids travel as ints.
 */
public class DDESupport
{
   public static final int APPCLASS_STANDARD = 0x00000000;
   public static final int CBF_FAIL_ALLSVRXACTIONS = 0x0003f000;
   public static final int CP_WINANSI = 1004;
   public static final int XTYP_EXECUTE = 0x4050;
   /**
    * 0xFFFFFFFF is -1 as a Java int; the native side receives the same 32 bits.
    */
   public static final int TIMEOUT_ASYNC = 0xFFFFFFFF;

   public static final int DMLERR_NO_ERROR = 0;
   public static final int DMLERR_FIRST = 0x4000;

   /** Names of the DMLERR codes from DMLERR_FIRST on, in code order. */
   private static final String[] ERROR_NAMES = {
      "DMLERR_ADVACKTIMEOUT", "DMLERR_BUSY", "DMLERR_DATAACKTIMEOUT", "DMLERR_DLL_NOT_INITIALIZED",
      "DMLERR_DLL_USAGE", "DMLERR_EXECACKTIMEOUT", "DMLERR_INVALIDPARAMETER", "DMLERR_LOW_MEMORY",
      "DMLERR_MEMORY_ERROR", "DMLERR_NOTPROCESSED", "DMLERR_NO_CONV_ESTABLISHED", "DMLERR_POKEACKTIMEOUT",
      "DMLERR_POSTMSG_FAILED", "DMLERR_REENTRANCY", "DMLERR_SERVER_DIED", "DMLERR_SYS_ERROR",
      "DMLERR_UNADVACKTIMEOUT", "DMLERR_UNFOUND_QUEUE_ID"
   };

   /** The instance id comes back in pidInst[0]. */
   public static native int DdeInitializeA(int[] pidInst, int pfnCallback, int afCmd, int ulRes);
   public static native boolean DdeUninitialize(int idInst);
   public static native int DdeGetLastError(int idInst);
   /**
    * The returned string handle belongs to that instance and is released with DdeFreeStringHandle
    * on the same idInst.
    */
   public static native int DdeCreateStringHandle(int idInst, String psz, int iCodePage);
   public static native boolean DdeFreeStringHandle(int idInst, int hsz);
   public static native int DdeConnect(int idInst, int hszService, int hszTopic, int pCC);
   public static native boolean DdeDisconnect(int hConv);
   public static native int DdeCreateDataHandle(int idInst, String pSrc, int cb, int cbOff, int hszItem, int wFmt, int afCmd);
   public static native int DdeClientTransaction(int pData, int cbData, int hConv, int hszItem, int wFmt, int wType, int dwTimeout, int pdwResult);

   /**
    * Name of a DDEML error code, or the code itself when it is not one.
    */
   public static String errorToString(int error)
   {
      if (error == DMLERR_NO_ERROR)
         return "DMLERR_NO_ERROR";
      // With 18 names the accepted range is 0x4000 to 0x4011; 0x4001 gives index 1, DMLERR_BUSY.
      if (error >= DMLERR_FIRST && error < DMLERR_FIRST + ERROR_NAMES.length)
         return ERROR_NAMES[error - DMLERR_FIRST];
      // Codes outside the table print in decimal, so 0x5000 shows as DDE error 20480.
      return "DDE error " + error;
   }
};
