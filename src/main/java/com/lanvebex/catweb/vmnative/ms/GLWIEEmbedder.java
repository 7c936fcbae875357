/*
 * Gives callers GL helpers after asserting SYSTEM permission, then hands the work to GLWIE, native
 * calls or DllLib. setup_Palette reads the pixel format of a device context once. When that format
 * needs a palette, it builds an RGB palette from the channel bit counts and shifts and keeps the
 * handle in static fields for later calls. alloc copies floats into global memory and records the
 * pointer, and unalloc frees only recorded pointers.
 */
package com.lanvebex.catweb.vmnative.ms;

import com.lanvebex.catweb.vmnative.CATwebGL.GLW;
import com.lanvebex.catweb.vmnative.CATwebGL.PIXELFORMATDESCRIPTOR;
import com.ms.dll.DllLib;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import java.util.Hashtable;

public final class GLWIEEmbedder {

	/**
	 * Bit of dwFlags that marks a format needing a palette.
	 */
	private static final int PFD_NEED_PALETTE	=128;
	private static final int PFD_TYPE_COLORINDEX=1;
	private static final int PFD_TYPE_RGBA		=0;
	
	public static void unpatch_Win95_IE(Object id) {

		// Assert system permission
		PolicyEngine.assertPermission(PermissionID.SYSTEM);
		
		GLWIE.unpatch_Win95_IE(id);
	}

	public static Object patch_Win95_IE(int hLib) {

		// Assert system permission
		PolicyEngine.assertPermission(PermissionID.SYSTEM);

		return GLWIE.patch_Win95_IE(hLib);
	}
	
	public static native int DescribePixelFormat(int hDC, int iPixelFormat, int nBytes,	PIXELFORMATDESCRIPTOR ppfd) ;

	public static native int CreatePalette(byte[] pPal);
 
	/**
	 * Static cache: once nonzero, it is returned for every later hDC without reading that
	 * context's format.
	 */
	private static int hPalette=0;
	
	private static int pixelFormat=0;
	private static PIXELFORMATDESCRIPTOR pfd;
	
	private static byte[] pPal=null;

	private static final Hashtable allocated=new Hashtable();

	public static int setup_Palette(int hDC) {

		// Assert system permission
		PolicyEngine.assertPermission(PermissionID.SYSTEM);

		if (hPalette!=0) return hPalette;	
		if (pixelFormat==0) {
			pixelFormat=GLW.GetPixelFormat(hDC);
			
		    pfd = new PIXELFORMATDESCRIPTOR();
		    // 40 is the byte size of the Win32 PIXELFORMATDESCRIPTOR, passed as the size the
		    // native call may fill.
		    pfd.nSize = 40;
		    pfd.nVersion = 0;
		    pfd.dwFlags = 0;
		    pfd.iPixelType = 0;
		    pfd.cColorBits = 0;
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
		    pfd.cDepthBits = 0;
		    pfd.cStencilBits = 0;
		    pfd.cAuxBuffers = 0;
		    pfd.iLayerType = 0;
		    pfd.bReserved = 0;
		    pfd.dwLayerMask = 0;
		    pfd.dwVisibleMask = 0;
		    pfd.dwDamageMask = 0;
		    
		    if (DescribePixelFormat(hDC,pixelFormat,pfd.nSize,pfd)==0) {
		    	System.err.println("DescribePixelFormat() returned 0");
		    	return 0;
		    }
		}
		
		// Formats without the flag get no palette, and 0 tells the caller that none was made.
		if ((pfd.dwFlags&PFD_NEED_PALETTE)==0) return 0;
		
		if (pfd.iPixelType==PFD_TYPE_COLORINDEX) return 0;
		  
	    // For cColorBits 8 this is 256 entries, so pPal takes 4 + 4 * 256 = 1028 bytes.
	    int nColors = 1 << pfd.cColorBits;
	    if (pPal==null && pfd.iPixelType==PFD_TYPE_RGBA) {
	    	pPal=new byte[4+4*nColors];
	    	// LOGPALETTE header: the version 0x300 and then the entry count, each a little-endian
	    	// 16-bit word, followed by four bytes per entry.
	    	pPal[0]=0; // wVersion
	    	pPal[1]=3; //    "
	    	pPal[2]=(byte)(nColors&0xff); // wNumEntries
	    	pPal[3]=(byte)((nColors>>8)&0xff); //	"
	    	int redMask = (1 << pfd.cRedBits) - 1;
	    	int greenMask = (1 << pfd.cGreenBits) - 1;
	    	int blueMask = (1 << pfd.cBlueBits) - 1;
	    	for (int i = 0; i<nColors  ; ++i) {
	    		// Scales each channel field to 0..255: with cRedBits 3 and cRedShift 0, index 5
	    		// gives 5 * 255 / 7 = 182.
	    		pPal[4+0+4*i] = (byte)(((i >> pfd.cRedShift) & redMask)*255/redMask);		//peRed
	    		pPal[4+1+4*i] = (byte)(((i >> pfd.cGreenShift) & greenMask)*255/greenMask);	//peGreen
	    		pPal[4+2+4*i] = (byte)(((i >> pfd.cBlueShift) & blueMask)*255/blueMask);		//peBlue
	    		pPal[4+3+4*i] = 0x00;	//peFlags
	    	}
	    }
	    
	    hPalette=CreatePalette(pPal);
	    
	    if (hPalette==0)  {
	    	System.err.println("hPalette==0");
	    	return 0;
	    }
	    return hPalette;
	}
	
	public static String gl_GetString(int name) {
		// Assert system permission
		PolicyEngine.assertPermission(PermissionID.SYSTEM);

		return DllLib.ptrToStringAnsi(glGetString(name));
	}
	private static native int glGetString(int name);
	
	
	// Internal Utilities
	public static int alloc(float[] array) {
		// Assert system permission
		PolicyEngine.assertPermission(PermissionID.SYSTEM);
		int ptr=DllLib.allocHGlobal(4*array.length);
		DllLib.copy(array,0,ptr,array.length);
		// Records the pointer so that unalloc frees only blocks that alloc handed out.
		allocated.put(new Integer(ptr),Boolean.TRUE);
		return ptr;
		
	};
	public static void unalloc(int ptr) {
		// An unknown or already freed pointer returns before the permission assert, so a second
		// unalloc of the same pointer does nothing.
		if (allocated.remove(new Integer(ptr))==null) return;
		// Assert system permission
		PolicyEngine.assertPermission(PermissionID.SYSTEM);
		DllLib.freeHGlobal(ptr);
	}
}
