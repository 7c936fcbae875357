/*
 * Static native declarations named after Win32 printing and GDI drawing calls, covering the print
 * dialog, document and page bracketing, raw printer output, device modes, fonts, pens, text,
 * global memory and stretched bitmaps. Handles pass as int, structures as byte[], and output
 * values through one-element arrays.
 */
package com.lanvebex.catweb.vmnative.jni;

public class PrintW
{
   public static native boolean PrintDlgA(byte[] oPrintDlg);
   /**
    * Named after the Win32 calls that bracket a print job: StartDoc first, then StartPage and
    * EndPage around each page, then EndDoc.
    */
   public static native int StartDocA(int hdc, byte[] lpdi);
   public static native int StartPage(int hdc); 
   public static native int EndDoc(int hdc); 
   public static native int EndPage(int hdc); 
   /**
    * The printer handle comes back through phPrinter, an int array, as the int that WritePrinter
    * and ClosePrinter take.
    */
   public static native boolean OpenPrinterA(String lPrinterName, int[] phPrinter, byte[] pDefault); 
   public static native boolean ClosePrinter(int hPrinter); 
   /**
    * iBufOffset and cbBuf select a slice of pBuf, so part of an array can be written.
    */
   public static native boolean WritePrinter(int hPrinter,  byte[] pBuf, int iBufOffset, int cbBuf);
   
   public static native int DocumentPropertiesA(int hWnd, int hPrinter, String pDeviceName, byte[] oDevModeOutput,
                                        byte[] oDevModeInput, int fMode);  
   public static native int SelectPalette(int hdc, int hpal, boolean bForceBackground);
   public static native boolean DeleteDC(int hdc);
   public static native int CreateFontA(int nHeight, int nWidth, int nEscapement, int nOrientation, int fnWeight, int fdwItalic,
						 int fdwUnderline, int fdwStrikeOut, int fdwCharSet, int fdwOutputPrecision,
						 int fdwClipPrecision, int fdwQuality, int fdwPitchAndFamily, String lpszFace);
   public static native boolean MoveToEx(int hdc,  int X, int Y, Object oPos);
   public static native boolean LineTo(int hdc, int nXEnd, int nYEnd); 
   public static native int CreatePen(int iStyle, int iWidth, int iColor);
   public static native int SetMapMode(int hdc, int fMapMode);
   public static native int SetBkMode(int hdc, int iBkMode);
   public static native int GetDeviceCaps(int hdc, int iCapability);
   public static native boolean ExtTextOut(int hdc, int X, int Y,  int uOptions,
			     Object oRect, String lpString, int cbCount, Object lpDx);
   public static native boolean TextOutA(int hdc, int X, int Y, String lpString,  int  cbString);
   /**
    * GlobalAlloc returns an int memory handle of the type GlobalLock and GlobalUnlock take.
    */
   public static native int GlobalAlloc(int uFlags, int size);
   public static native int GlobalLock(int hMem);
   public static native boolean GlobalUnlock(int hMem);
   public static native int SetTextAlign(int hdc, int fMode);
   public static native int StretchDIBits(int hdc, int XDest, int YDest, int nDestWidth, int nDestHeight, 
			int XSrc, int YSrc, int nSrcWidth, int nSrcHeight, byte[] pBits, byte[] pBitsInfo, int uUsage, int dwRop);
   public static native int GetDesktopWindow();
};
