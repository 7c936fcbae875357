/*
 * Declares the Java form of a COM event interface: a GUID constant and one callback for each
 * browser event, covering navigation, downloads, window changes and property changes. Parameters
 * such as Cancel and Processed are single-slot boolean arrays, so a handler can write a result
 * back to the caller.
 */
package com.lanvebex.catweb.vmnative.ms.ie;

import com.ms.com.IUnknown;
import com.ms.com.Variant;
import com.ms.com._Guid;

// This is the dispatch interface exposed by Shell Doc Object View. 
// If you want to receive events from the Shell Doc Object View, implement this interface.
public interface DWebBrowserEvents extends IUnknown
{
	/**
	 * Interface identifier, built from the usual GUID layout of one int, two shorts and eight
	 * bytes.
	 */
	_Guid iid = new _Guid(
			0xeab22ac2,
			(short) 0x30c1,
			(short) 0x11cf,
			(byte) 0xa7,
			(byte) 0xeb,
			(byte) 0x00,
			(byte) 0x00,
			(byte) 0xc0,
			(byte) 0x5b,
			(byte) 0xae,
			(byte) 0x0b
			);

	/**
	 * Cancel is an array rather than a boolean, so a value written into it by a handler is still
	 * visible to the caller after the call returns.
	 */
	void BeforeNavigate(String url, int Flags, String TargetFrameName, 
			Variant PostData, String Headers, boolean[] Cancel);

	void NavigateComplete(String url);

	void StatusTextChange(String Text);

	void ProgressChange(int Progress, int ProgressMax);

	void DownloadComplete();

	void CommandStateChange(int Command, boolean Enable);

	void DownloadBegin();

	void NewWindow(String url, int Flags, String TargetFrameName, 
			Variant PostData, String Headers, boolean[] Processed);

	void TitleChange(String Text);

	void FrameBeforeNavigate(String url, int Flags, String TargetFrameName, 
			Variant PostData, String Headers, boolean[] Cancel);

	void FrameNavigateComplete(String url);

	void FrameNewWindow(String url, int Flags, String TargetFrameName, 
			Variant PostData, String Headers, boolean[] Processed);

	void Quit(boolean[] Cancel);

	void WindowMove();

	void WindowResize();

	void WindowActivate();

	void PropertyChange(String Property);
}
