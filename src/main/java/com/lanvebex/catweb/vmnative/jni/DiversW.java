/*
 * Static native declarations named after Win32 calls for device contexts, palettes, GDI objects,
 * mutexes, fonts, drives, registry, shortcuts, clipboard, bitmaps, glyph outlines and icons.
 * Handles and addresses all travel as int, and structures as byte[] or int[]. The class holds no
 * Java logic or state, so any pairing of acquire and release calls rests with callers.
 */
package com.lanvebex.catweb.vmnative.jni;

public class DiversW
{
   /**
    * GetDC returns an int device-context handle, and ReleaseDC takes the same hwnd together with
    * that handle.
    */
   public static native int GetDC(int hwnd);
   public static native void ReleaseDC(int hwnd, int hdc);
   public static native int SelectPalette(int hdc, int hpal, boolean bForceBackground);
   public static native int RealizePalette(int hdc);
   public static native int SelectObject(int hdc,  int hgdiobj);
   public static native boolean DeleteObject( int hObject);
   public static native int GetLastError();
   /**
    * CreateMutex returns an int handle of the type ReleaseMutex takes, and lpMutexAttributes is an
    * int rather than a structure.
    */
   public static native int CreateMutex(int lpMutexAttributes, boolean bInitialOwner, String lpName);
   public static native boolean ReleaseMutex(int hMutex);
   
   /**
    * The int returned is a handle of the type SelectObject and DeleteObject accept.
    */
   public static native int CreateFont(int nHeight, int nWidth, int nEscapement, int nOrientation, int fnWeight, int fdwItalic,
						 int fdwUnderline, int fdwStrikeOut, int fdwCharSet, int fdwOutputPrecision,
						 int fdwClipPrecision, int fdwQuality, int fdwPitchAndFamily, String lpszFace);
   public static native int getLogicalDrives();
   public static native int patchWin95NS(int majorVersion);
   public static native void unpatchWin95NS(int kernelBase);
   public static native String getVolumeLabel(String rootPathName);
   public static native String queryValue(String location, String value);
   public static native String enumValue(int index, String subKey);
   public static native String enumKey(int key, String subKey);
   public static native String findKeyForValue(String value);
   public static native String getTempPath();
   public static native String getFilePathOfShortcutTarget(String shortcut);
   public static native boolean createShortcut0(String path, String target, String args, String workingdir, String comment);
   public static native byte read1(int p);
   public static native void write1(int p, byte c);

   /**
    * Named after the Win32 clipboard calls, which expect the clipboard to be opened before it is
    * emptied or written and closed afterwards. hMem is an int, the type PrintW.GlobalAlloc
    * returns.
    */
   public static native boolean OpenClipboard(int hwd);
   public static native boolean EmptyClipboard();
   public static native boolean CloseClipboard();
   public static native int SetClipboardData(int uFormat, int hMem);

  public static native int SetDIBits(int hdc, int hBitmap, int uStartScan, int cScanLines, byte[] oBits,int[] oBitmapInfo, int uUsage);
	  
  public static native int CreateBitmap(int nWidth, int nHeight,  int nPlanes, int nBitCount, byte[] oBits);
  
  public static native int CreateDIBitmap(int hdc, int[] oBitInfo, int dwUsage, byte[] oBitmap, byte[] oBitInfo2, int wUsage);

  /**
   * The three GetGlyphOutline variants differ only in the element type of lpvBuffer (byte, short,
   * int). cbBuffer is passed separately from the array, and lpgm and lpmat2 carry structures as
   * int arrays.
   */
  public static native int GetGlyphOutlineB(
					    int hdc,            // handle to DC
					    int uChar,          // character to query
					    int fuFormat,       // data format
					    int[] lpgm,          // glyph metrics
					    int cbBuffer,       // size of buffer
					    byte[] lpvBuffer,    // buffer to receive data
					    int[] lpmat2         // transformation matrix
					    );
  public static native int GetGlyphOutlineS(
					    int hdc,            // handle to DC
					    int uChar,          // character to query
					    int fuFormat,       // data format
					    int[] lpgm,          // glyph metrics
					    int cbBuffer,       // size of buffer
					    short[] lpvBuffer,    // buffer to receive data
					    int[] lpmat2         // transformation matrix
					    );
  public static native int GetGlyphOutlineI(
					    int hdc,            // handle to DC
					    int uChar,          // character to query
					    int fuFormat,       // data format
					    int[] lpgm,          // glyph metrics
					    int cbBuffer,       // size of buffer
					    int[] lpvBuffer,    // buffer to receive data
					    int[] lpmat2         // transformation matrix
					    );
  /**
   * phiconLarge and phiconSmall are int arrays, so icon handles can come back through their
   * elements, as the int type DestroyIcon takes.
   */
  public static native int ExtractIconExA(String lpszFile, int nIconIndex, int[] phiconLarge, int[] phiconSmall, int nIcons);
  public static native boolean DestroyIcon(int hIcon);
  public static native boolean GetIconInfo(int hIcon, byte[] buf);
  public static native int GetObject(int hgdiobj, int nbbytes, byte[] lpvBitm);
  public static native int GetDIBits(int hdc, int hbmp, int uStartScan, int cScanLines, byte[] lpvBits, byte[] lpbi, int uUsage);
  public static native int isWin64OR32();
  public static native boolean GetIconInfoEX(int hIcon, int[] buf);
};
