package com.lanvebex.catweb.tools.browser;

import com.lanvebex.catweb.tools.browser.ms.Win32Helper;
import com.lanvebex.catweb.vmnative.jni.DDESupport;
import com.lanvebex.catweb.vmnative.jni.Wininet;

/**
 * Base for the Win32 services; the instance in use is whatever the current BrowserServices
 * returns, so subclasses supply the native parts.
 */
public abstract class Win32Services
{
  /** Get platform specific services singleton */
 static public Win32Services get() {
   return BrowserServices.get().getWin32Services();
 }
  
  abstract public String getVolumeLabel(String rootFilePath);

  abstract protected int getLogicalDrives();
  
  /** Return the name of the shortcut's target file or null if not a shortcut
      or platform not supported. */
  public String getFilePathOfShortcutTarget(String fullPathOfShortcut) {
    // Default for platforms without shortcut support; subclasses override to resolve the target.
    return null;
  }
  
  // Create a shortcut file.  On success, return true; otherwise, return
  // a false value.
  abstract public boolean createShortcut(String shortcutName, String targetPath,
                                         String cmdLineArgs, String startPath,
                                         String description);

  //-------------------------------------------------------------------
  // Drive and root list management.
  //-------------------------------------------------------------------

  // Return a flat array of "full path" - display name pairs
  // for the logical drives on the system.
  public String[] getRoots() {
    // Windows platforms maintain a sequential numbering scheme for
    // drive letters, limited to 26 drives without warning.  Therefore,
    // a 32-bit quantity is sufficient to encapsulate the valid drive
    // mask.
    int drivesMask = getLogicalDrives();

    // We need room for two entries per drive: the full path and
    // its display name.
    String roots[]  = new String[52];

    // numRt counts array slots, not drives: it grows by 2 per drive, so it is always even and at
    // most 52.
    int numRt = 0;
    // Bit 0 of the mask is drive A, bit 1 is B, and so on; the shift walks the mask in step with
    // the letter.
    int bitOffset = 1;
    for (char drvLetter = 'A'; drvLetter <= 'Z'; drvLetter++,
          bitOffset <<= 1) {
      // If the current bit is set, we have a valid drive; continue.
      if ((drivesMask & bitOffset) != 0) {
        // Builds a root such as "C:\" for the drive letter.
        String s = drvLetter + ":" + '\\';
        roots[numRt] = s;
        // Volume labels are not looked up; the full path is used as name.
        String volName = null;
        // volName is always null here, so the display name is always the path itself.
        roots[numRt + 1] = (volName == null || volName.length() == 0) ? s :
                           volName;
        // A mask with only bits 2 and 3 set (C and D) gives numRt 4 and the array
        // {"C:\","C:\","D:\","D:\"}.
        numRt += 2;
      }
    }
    // Create an array whose size fit the number of roots we really have
    // and copy the array in it.
    String[] finalRoots = new String[numRt];
    // Trims the unused tail; with no drives set the result is an empty array, never null.
    System.arraycopy(roots, 0, finalRoots, 0, numRt);

    return finalRoots;
  }

  // Return the Win32Registry for the local machine
  abstract public Win32Registry getRegistry();

  //-------------------------------------------------------------------
  // System call interface wrappers
  // These are inefficient, and must be invoked with caution.
  //-------------------------------------------------------------------

  // Read a byte from the specified address.
  abstract public byte read1(int addr);

  // Read a byte from (addr + offset).  Consistency checks should be
  // enforced in derived classes, by comparing to minimum or absolute
  // allocation sizes, if they are known.
  public byte read1(int addr, int offset) { return read1(addr + offset); }

  // Write a byte to the specified address.  No protection is afforded
  // for this against Java Heap deallocation/segmentation errors.
  public void write1(int addr, int offset, byte b) {
    // The address is the plain int sum, so an overflow wraps to a negative address without any
    // check here.
    write1(addr + offset, b);
  }
  abstract public void write1(int offset, byte b);


  public String translateEnv(String string)
  {
    return Win32Helper.translateEnv(string);
  }

  //-------------------------------------------------------------------
  // DDE Services
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  // DDE Status Codes
  //-------------------------------------------------------------------
  // No Error
  public static int DDEERR_NO_ERROR = 0;
  // Error trying to Initialize DDE on the local machine
  public static int DDEERR_NOT_INITIALIZED = 1;
  // Error trying to establish a DDE conversation
  public static int DDEERR_NO_CONV_ESTABLISHED = 2;
  // Could not create command data -- DDE command probably incorrectly formatted
  public static int DDEERR_CMD_BAD_FORMAT = 3;
  // Error encountered in DDE transaction
  public static int DDEERR_TRANSACTION_FAILED = 4;


  //-------------------------------------------------------------------
  //  Send (Execute) a DDE String 
  // 
  //_service:     DDE Service Name, e.g. "Get Connected," "Discover the
  //              Universe Group," etc.
  //_topic:       Conversation Topic (i.e. System).
  //_ddeCommand:  DDE command string.  This should be passed to the
  //              server through a data blob (with the native command
  //              WM_DDE_EXECUTE).
  //
  //
  //-------------------------------------------------------------------
  public int sendDDECommand(String _service, String _topic,
                                    String _ddeCommand)
  {
    // Handles stay 0 until created; every cleanup step tests for 0 so only handles that were
    // really obtained get freed.
    int dde_inst = 0;
    int hDdeSrv = 0;
    int hDdeTopic = 0;
    int hConv = 0;
    int hData = 0;
    int iDdeRetCd = DDEERR_NO_ERROR;

    // Collects whether every free/disconnect/uninitialize succeeded; once false, the &&
    // short-circuit skips the later cleanup calls.
    boolean bClean = true;

    // Initialize the DDE conversation with the server
    int[] dde_inst_a = {0};
    int nError = DDESupport.DdeInitializeA(dde_inst_a,0,
                   DDESupport.APPCLASS_STANDARD | DDESupport.CBF_FAIL_ALLSVRXACTIONS, 0);
                   
    // The instance id comes back through the one-element array, the native call's out parameter.
    dde_inst = dde_inst_a[0];


    // If attempt to initialize fails, exit.  Do not pass
    // DDEERR_FAIL_INSTANCE_COUNT to client.  (Extremely unlikely.)
    if (nError != DDESupport.DMLERR_NO_ERROR) {
      System.out.println("error initializing DDE: "+DDESupport.errorToString(nError));
      // Nothing was created yet, so there is nothing to release on this path.
      return DDEERR_NOT_INITIALIZED;
    }


    // Create a valid DDE service name.
    hDdeSrv = DDESupport.DdeCreateStringHandle(dde_inst, _service,
                                        DDESupport.CP_WINANSI);

    // If service handle is valid, create a DDE topic name in current thread.
    if (0 != hDdeSrv) {
      // The topic is only created when the service handle exists; otherwise hDdeTopic stays 0 and
      // no connect is tried.
      hDdeTopic = DDESupport.DdeCreateStringHandle(dde_inst, _topic,
                                            DDESupport.CP_WINANSI);
    }

    // If topic handle is valid, initiate DDE conversation; otherwise,
    // exit with invalid conv handle.
    if (0 != hDdeTopic) {
      // hConv stays 0 when either string handle failed, which the check below turns into
      // DDEERR_NO_CONV_ESTABLISHED.
      hConv = DDESupport.DdeConnect(dde_inst, hDdeSrv, hDdeTopic, 0);
    }

    // The conversation was not established; notify the client.
    nError = DDESupport.DdeGetLastError(dde_inst);
    // This only logs; the return code is decided by the hConv test below.
    if (nError!=DDESupport.DMLERR_NO_ERROR) {   
        System.out.println("error establishing conversation: "+DDESupport.errorToString(nError));
    }


    // Discard handle to the DDE service.
    if (0 != hDdeSrv) {
      // The string handles are freed right after the connect attempt, before the result is tested,
      // so both exit paths release them.
      bClean = DDESupport.DdeFreeStringHandle(dde_inst, hDdeSrv);
    }

    // Discard handle to the DDE topic.
    if (0 != hDdeTopic) {
      bClean = bClean && DDESupport.DdeFreeStringHandle(dde_inst, hDdeTopic);
    }

    // Test result of connect before continuing.
    if (0==hConv) {
      // No conversation exists, so only the instance is torn down.
      bClean = bClean && DDESupport.DdeUninitialize(dde_inst);
      // Uninitialize is skipped when a string free already failed, because of the &&
      // short-circuit.
      return DDEERR_NO_CONV_ESTABLISHED;
    }

    // Create command data.  It is only necessary if
    // a DDE conversation has been established at this point.
    hData = DDESupport.DdeCreateDataHandle(dde_inst, _ddeCommand, _ddeCommand.length()+1, 0, 0, 0, 0);

    nError = DDESupport.DdeGetLastError(dde_inst);
    if (nError!=DDESupport.DMLERR_NO_ERROR) {   
        System.out.println("error creating data: "+DDESupport.errorToString(nError));
    }
    


    // If errors occurred creating command data, discard the
    // conversation handle.
    if (0==hData) {
      // Disconnect, then uninitialize; a false result stops the rest of the chain.
      bClean = (bClean && DDESupport.DdeDisconnect(hConv)) &&
               DDESupport.DdeUninitialize(dde_inst);
      return DDEERR_CMD_BAD_FORMAT;
    }
    // Send the command to the server.
    DDESupport.DdeClientTransaction(hData, -1, hConv, 0, 0, DDESupport.XTYP_EXECUTE, DDESupport.TIMEOUT_ASYNC, 0);

    // The transaction's return value is ignored; success is judged only by DdeGetLastError.
    int status = DDESupport.DdeGetLastError(dde_inst);
    if (status != DDESupport.DMLERR_NO_ERROR)
      System.out.println("error sending transaction: "+DDESupport.errorToString(status));
    // A failed send still falls through to disconnect and uninitialize before returning.
    if (status == DDESupport.DMLERR_NO_ERROR) {
      iDdeRetCd = DDEERR_NO_ERROR;
    }
    else {
      iDdeRetCd = DDEERR_TRANSACTION_FAILED;
    }

    // Terminate conversation
    bClean = bClean && DDESupport.DdeDisconnect(hConv);

    nError = DDESupport.DdeGetLastError(dde_inst);
    if (nError!=DDESupport.DMLERR_NO_ERROR) {   
        System.out.println("error disconnecting conversation: "+DDESupport.errorToString(nError));
    }



    // Test if both handles disposed successfully.
    bClean = bClean && DDESupport.DdeUninitialize(dde_inst);

    // Cleanup failure is only logged; it never changes the returned transaction status.
    if (!bClean) {
      System.out.println("error uninitializing DDE");
    }
    // Return the status of the transaction.
    return iDdeRetCd;
  }
  
  //  ---------------------------------------------------------------------------
  //   Handling of Cookies
  //  ---------------------------------------------------------------------------
 
  public boolean InternetSetCookie(String lpszUrl, String lpszCookieName, String lpszCookieData)
  {
    // Passes straight to the native Wininet call using the ANSI strings.
    return Wininet.InternetSetCookieA(lpszUrl, lpszCookieName, lpszCookieData);
  }
  public String InternetGetCookie(String url, String cookiesName)
  {
    return Wininet.InternetGetCookieA(url, cookiesName);
  }

}
