package com.lanvebex.catweb.copypaste;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.vmnative.jni.DiversW;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Rectangle;

// Copies the rendered image of the 3D view into the Windows clipboard
// in a separate thread.

class ClipboardCopyThread extends Thread
{

	// Debug trace
	private static final Trace trace = Trace.getInstance("PLAcopyPaste");

	private static final int	CF_BITMAP = 0x0002;
	private static final int	BI_BITFIELDS = 0x0003;

	
	private ClipboardCommand clh;
	private Rectangle rect;
	/**
	 * The 40-byte bitmap info header as ints: top-down order is not requested, so rows are set
	 * bottom-up by SetDIBits.
	 */
	private final int[] bitmapHeader = {
			40, // size
			0,  // width, 0 to assign
			0,  // height, 0 to assign
			(32 << 16) | 1,  /* planes (1) | bitsPerPixel (32) */
			BI_BITFIELDS,  /* compression */
			0,  // size image, 0 to assign
			0, 0, 0, 0, // others
			//for BI_BITFIELDS only:
			0x00FF0000, //red
			0x0000FF00, //green
			0x000000FF, //blue
	};

	ClipboardCopyThread( ClipboardCommand pClh, Rectangle pRect ) {

		// Runs at minimum priority so the UI stays responsive during the copy.
		BrowserServices.getBrowserServices().setThreadPriority( this, Thread.MIN_PRIORITY );

		// notify rectangle
		this.rect = pRect;
		
		// notify command so it can be told when completes
		this.clh  = pClh;
	}
	

	public void run() {

		trace.println("Rectangle=" + this.rect);

		// set a wait cursor
		CommonSupport.showWaitingCursor();

		// get the window handle

		Canvas modeller = ((CommonView) this.clh.getView()).getView3D();
		Dimension theDimension = modeller.getSize();
		int hWnd = (int)BrowserServices.get().getWindowHandle(modeller);
		trace.println("hWnd=" + hWnd);
		
		// gets the bitmap to copy
		byte[] pixels = this.clh.getRawRGBImage().getPixels();

		// Each output row holds 4 bytes per pixel, e.g. a width of 100 gives 400 bytes.
		byte[] newScanline = new byte[this.rect.width*4];
		this.bitmapHeader[1] = this.rect.width;
		this.bitmapHeader[2] = this.rect.height;

		// now we can copy the bitmap into the clipboard //
		
		//image to be put in clipboard
		this.bitmapHeader[5] = this.rect.width * this.rect.height * 4;
	
		int theDummyHDC = DiversW.GetDC(0);
		//create the bitmap described by the header
		int hBitmap = DiversW.CreateDIBitmap(theDummyHDC, this.bitmapHeader, 0, null, null, 0);
		trace.println("hBitmap=" + hBitmap);
		// Without a bitmap the device context is released and the cursor restored before giving
		// up.
		if(hBitmap == 0)
		{
			DiversW.ReleaseDC(0, theDummyHDC);
			//bitmap creation failed
			CommonSupport.hideWaitingCursor();
			return;
		}
		//setting bitmap in memory bitmap
		for(int j = 0; j < this.rect.height; j++)
		{
			int j2 = j;
			// The source rows run bottom-up with 3 bytes per pixel, so output row j comes from
			// view row (height - rect.height - rect.y + j); e.g. view height 200, rect y 10 and
			// height 50 make row 0 read view row 140.
			int theScanLineStart = ((theDimension.height - this.rect.height - this.rect.y + j2) * theDimension.width + this.rect.x) * 3;
			for(int i = 0; i < this.rect.width * 4; i += 4)
			{
				// Reverses the byte order within each pixel; the fourth byte is left as-is.
				newScanline[i + 0] = pixels[theScanLineStart + 2];
				newScanline[i + 1] = pixels[theScanLineStart + 1];
				newScanline[i + 2] = pixels[theScanLineStart + 0];

					
				theScanLineStart += 3;
			}
			DiversW.SetDIBits(theDummyHDC, hBitmap, j, 1, newScanline, this.bitmapHeader, 0);
		}
		DiversW.ReleaseDC(0, theDummyHDC);

		//put in clipboard
		boolean theOpen = DiversW.OpenClipboard(hWnd);
		trace.println("OpenClipboard=" + theOpen);
		if(!theOpen)
		{
			// The bitmap is deleted only when the clipboard did not take it; after
			// SetClipboardData succeeds the clipboard owns it.
			DiversW.DeleteObject(hBitmap);
			CommonSupport.hideWaitingCursor();
			return;
		}
		boolean theEmptied = DiversW.EmptyClipboard();
		trace.println("EmptyClipboard=" + theEmptied);
		int theBitmap = DiversW.SetClipboardData(CF_BITMAP, hBitmap);
			
		trace.println("SetClipboardData=" + theBitmap);
		if(theBitmap == 0)
		{
			DiversW.DeleteObject(hBitmap);
		}

		boolean theClosed = DiversW.CloseClipboard();
		trace.println("CloseClipboard=" + theClosed);
			
		//sets cursor back to normal cursor
		CommonSupport.hideWaitingCursor();

		//notify the command it's finished
		this.clh.unselectCommand();
	}
}
