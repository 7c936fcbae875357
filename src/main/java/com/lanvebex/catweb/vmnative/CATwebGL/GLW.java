/*
 * Exposes native pixel-format, palette, font, device-context and rendering-context calls as static
 * methods on integer handles, plus two helpers that pick and apply a pixel format.
 * bSetupPixelFormat first scans the device's formats through getFirstAvailablePixelFormat. That
 * scan decodes each index's native bytes into a BPIXELFORMATDESCRIPTOR. Only when the scan finds
 * nothing does bSetupPixelFormat ask ChoosePixelFormat for a match, and the resulting index is
 * then applied with SetPixelFormat.
 */
package com.lanvebex.catweb.vmnative.CATwebGL;

public class GLW {
	
	public static native int ChooseBPixelFormat(final int hdc, final byte[] value);
	public static native int GetPixelFormat(final int hdc);
	public static native int SelectPalette(final int hdc, final int hpal, final boolean bForceBackground);
	public static native int RealizePalette(final int hdc);
	public static native int setupPalette(final int hdc);
	public static native int ChoosePixelFormat(final int hdc, PIXELFORMATDESCRIPTOR ppfd);
	public static native int CreateFont(final int nHeight, final int nWidth, final int nEscapement,final int nOrientation, final int nWeight, final int bItalic, final int bUnderline,final int bStrikeOut, final int nCharSet, final int nOutPrecision,final int nClipPrecision, final int nQuality, final int nPitchAndFamily,final String fontName);
	public static native int wglSwapBuffers(final int hdc);
	public static native int wglDeleteContext(final int hrc);
	public static native boolean wglUseFontOutlines(final int hdc,final int first, final int count, final int listBase,final float deviation, final float extrusion, final int format,final int[] lpgmf);
	public static native boolean DeleteObject(final int hObject);
	public static native boolean wglUseFontOutlines2(final int hdc,final int first, final int count, final int listBase,final float deviation, final float extrusion, final int format,final float[] lpgmf);
	public static native int GetDC(int hwnd);
	/**
	 * Byte-array form used together with BPIXELFORMATDESCRIPTOR: the native side fills ppfd, and
	 * getFirstAvailablePixelFormat treats the return value as the number of formats.
	 */
	public static native int DescribeBPixelFormat(final int hdc,final int iPixelFormat, final int nBytes,final byte[] ppfd);
	public static native int DescribePixelFormat(final int hdc,final int iPixelFormat, final int nBytes,final PIXELFORMATDESCRIPTOR ppfd);
	public static native int SelectObject(final int hdc, final int hgdiobj);
	public static native boolean SetBPixelFormat(int hdc, int iPixelFormat, byte[] ppfd);
	 public static native boolean SetPixelFormat(int hdc, int iPixelFormat, PIXELFORMATDESCRIPTOR ppfd);
	public static native void ReleaseDC(int hwnd, int hdc);
	public static native boolean wglUseFontBitmaps(int hdc, int first, int count, int listBase);
	public static native int wglCreateContext(int hdc);
	public static native int wglShareLists(final int hrc1,final int hrc2);
	public static native int wglMakeCurrent(int hdc, int hrc);
	
    /**
     * Flag and type values that are tested against or stored in the dwFlags, iPixelType and
     * iLayerType fields of the descriptors.
     */
    static final int winp_PFD_TYPE_RGBA = 0;
    static final int winp_PFD_MAIN_PLANE = 0;
    static final int winp_PFD_DOUBLEBUFFER = 1;
    static final int winp_PFD_DRAW_TO_WINDOW = 4;
    static final int winp_PFD_SUPPORT_GDI = 16;
    static final int winp_PFD_SUPPORT_OPENGL = 32;
    static final int winp_PFD_NEED_PALETTE = 128;
    static final int winp_PFD_SWAP_COPY = 1024;

    // Returns the first double-buffered, window-capable OpenGL pixel format using swap-copy without a palette, or 0
    public static int getFirstAvailablePixelFormat(int hdc) {
         BPIXELFORMATDESCRIPTOR  pfd = new BPIXELFORMATDESCRIPTOR();
         
        byte [] pfdb;
         int piFormat = 0;

         // Set before serializing, so the buffer sent to the native call starts with size 40 and
         // version 1.
         pfd.nSize = 40;
         pfd.nVersion = 1;
         pfdb=pfd.toByteArray();
         // Describing index 1 is done to obtain the return value, which is used as the format
         // count. Indices start at 1, so the loop runs from 1 to nFormats inclusive. A count of 0
         // skips the loop and the method returns 0.
         int nFormats=DescribeBPixelFormat(hdc, 1, 40, pfdb);
         int [] formats = new int[nFormats];
         for (piFormat=1;piFormat<=nFormats;piFormat++)
         {
        	 // The same buffer is reused for each index and decoded back into pfd, which
        	 // overwrites all of its fields.
        	 DescribeBPixelFormat(hdc, piFormat, 40, pfdb);
    		 pfd.fromByteArray(pfdb);
             // Bits 4, 32, 1 and 1024 must all be set and bit 128 clear. dwFlags 0x425 (1061)
             // passes, 0x4A5 fails on the palette bit, and 0x025 fails on the swap-copy bit.
             if (((pfd.dwFlags & winp_PFD_DRAW_TO_WINDOW) != 0) &&
                 ((pfd.dwFlags & winp_PFD_SUPPORT_OPENGL) != 0) &&
                 ((pfd.dwFlags & winp_PFD_DOUBLEBUFFER) != 0) &&
                 ((pfd.dwFlags & winp_PFD_SWAP_COPY) != 0) &&
                 ((pfd.dwFlags & winp_PFD_NEED_PALETTE) == 0)) {
                 return piFormat;
             }
         }
         return 0;
     }
	public static boolean bSetupPixelFormat(int hdc)
	{
	    int pixelformat;
	
	    // Used only as the fallback request to ChoosePixelFormat and as the argument to
	    // SetPixelFormat. It asks for the same flags the scan requires, 1061, with 24 color bits
	    // and 32 depth bits.
	    PIXELFORMATDESCRIPTOR pfd = new PIXELFORMATDESCRIPTOR();
	
	    pfd.nSize = 40;
	    pfd.nVersion = 1;
	    pfd.dwFlags = (winp_PFD_DRAW_TO_WINDOW |
	      winp_PFD_SUPPORT_OPENGL |
	      winp_PFD_DOUBLEBUFFER |
	      winp_PFD_SWAP_COPY);
	    pfd.iPixelType = (byte)winp_PFD_TYPE_RGBA;
	    pfd.cColorBits = 24;
	    pfd.cRedBits = 0;
	    pfd.cRedShift = 0;
	    pfd.cGreenBits = 0;
	    pfd.cGreenShift = 0;
	    pfd.cBlueBits = 0;
	    pfd.cBlueShift = 0;
	    pfd.cAlphaBits = 0;
	    pfd.cAlphaShift = 0;
	    pfd.cAccumBits = 0;
	    pfd.cAccumRedBits = 0;
	    pfd.cAccumGreenBits = 0;
	    pfd.cAccumBlueBits = 0;
	    pfd.cAccumAlphaBits = 0;
	    pfd.cDepthBits = 32;
	    pfd.cStencilBits = 0;
	    pfd.cAuxBuffers = 0;
	    pfd.iLayerType = (byte)winp_PFD_MAIN_PLANE;
	    pfd.bReserved = 0;
	    pfd.dwLayerMask = 0;
	    pfd.dwVisibleMask = 0;
	    pfd.dwDamageMask = 0;
	
	    pixelformat = getFirstAvailablePixelFormat(hdc);
	    if (pixelformat == 0)  
	    	pixelformat = ChoosePixelFormat(hdc, pfd);

	    // False only when both the scan and ChoosePixelFormat return 0. A format found by the scan
	    // is still applied with this descriptor rather than with the scanned one.
	    if (pixelformat == 0) 
	    {
	        return false;
	    }
	    if (!SetPixelFormat(hdc,pixelformat,pfd))
	    {
	        return false; 
	    }
	    return true;
	}

}
