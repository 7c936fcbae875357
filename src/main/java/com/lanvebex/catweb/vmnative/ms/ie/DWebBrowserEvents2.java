/*
 * Declares a second browser event callback interface with its own GUID. Navigation events carry
 * the originating object and Variant-wrapped arguments, and window state arrives as separate
 * setters and toggles. Like DWebBrowserEvents, it extends IUnknown.
 */
package com.lanvebex.catweb.vmnative.ms.ie;

import com.ms.com.IUnknown;
import com.ms.com.Variant;
import com.ms.com._Guid;

// This is the dispatch interface exposed by Shell ActiveX Control.
// If you want to receive events from the Shell ActiveX Control, implement this interface.
public interface DWebBrowserEvents2 extends IUnknown
{
	_Guid iid = new _Guid(
			0x34a715a0,
			(short) 0x6587,
			(short) 0x11d0,
			(byte) 0x92,
			(byte) 0x4a,
			(byte) 0x00,
			(byte) 0x20,
			(byte) 0xaf,
			(byte) 0xc7,
			(byte) 0xac,
			(byte) 0x4d
			);

	void StatusTextChange(String Text);

	void ProgressChange(int Progress, int ProgressMax);

	void CommandStateChange(int Command, boolean Enable);

	void DownloadBegin();

	void DownloadComplete();

	void TitleChange(String Text);

	void PropertyChange(String szProperty);

	/**
	 * Apart from the Cancel array, each navigation argument is a Variant, so handlers must unwrap
	 * the value themselves.
	 */
	void BeforeNavigate2(Object pDisp, Variant url, Variant Flags, 
			Variant TargetFrameName, Variant PostData, Variant Headers, boolean[] Cancel);

	/**
	 * ppDisp is an array, so a handler can place an object in it for the caller to read after the
	 * call returns.
	 */
	void NewWindow2(Object[] ppDisp, boolean[] Cancel);

	void NavigateComplete2(Object pDisp, Variant url);

	void DocumentComplete(Object pDisp, Variant url);

	void OnQuit();

	void OnVisible(boolean Visible);

	void OnToolBar(boolean ToolBar);

	void OnMenuBar(boolean MenuBar);

	void OnStatusBar(boolean StatusBar);

	void OnFullScreen(boolean FullScreen);

	void OnTheaterMode(boolean TheaterMode);

	void WindowSetResizable(boolean Resizable);

	void WindowSetLeft(int Left);

	void WindowSetTop(int Top);

	void WindowSetWidth(int Width);

	void WindowSetHeight(int Height);

	void WindowClosing(boolean IsChildWindow, boolean[] Cancel);

	/**
	 * CX and CY are arrays, so a handler can change the size values in place.
	 */
	void ClientToHostWindow(int[] CX, int[] CY);

	void SetSecureLockIcon(int SecureLockIcon);

	void FileDownload(boolean[] ActiveDocument);
}
