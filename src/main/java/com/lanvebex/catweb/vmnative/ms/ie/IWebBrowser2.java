/*
 * Declares a COM interface, with its own GUID, that extends IWebBrowserApp. It exposes navigation,
 * window geometry, bar visibility and status operations as Java methods, with many arguments
 * wrapped in Variant.
 */
package com.lanvebex.catweb.vmnative.ms.ie;

import com.ms.com.Variant;
import com.ms.com._Guid;

/**
 * ms.com._Guid -> D30C1661-CDAF-11D0-8A3E-00C04FC9E26E
 */
public interface IWebBrowser2 extends IWebBrowserApp
{
	/**
	 * Interface identifier with the value given in the comment above, laid out as one int, two
	 * shorts and eight bytes.
	 */
	_Guid iid = new _Guid(
			0xd30c1661,
			(short) 0xcdaf,
			(short) 0x11d0,
			(byte) 0x8a,
			(byte) 0x3e,
			(byte) 0x00,
			(byte) 0xc0,
			(byte) 0x4f,
			(byte) 0xc9,
			(byte) 0xe2,
			(byte) 0x6e
			);

	void GoBack();
	void GoForward();
	void GoHome();
	void GoSearch();
	/**
	 * Navigate takes the URL as a String, while Navigate2 takes it as a Variant; the other four
	 * arguments are Variants in both.
	 */
	void Navigate(String url, Variant Flags, Variant TargetFrameName, 
			Variant PostData, Variant Headers);
	void Refresh();
	void Refresh2(Variant Level);
	void Stop();
	Object getApplication();
	Object getParent();
	Object getContainer();
	Object getDocument();
	boolean getTopLevelContainer();
	String getType();
	int getLeft();
	void setLeft(int pl);
	int getTop();
	void setTop(int pl);
	int getWidth();
	void setWidth(int pl);
	int getHeight();
	void setHeight(int pl);
	String getLocationName();
	String getLocationURL();
	boolean getBusy();
	void Quit();
	/**
	 * pcx and pcy are arrays, so the implementation can write adjusted values back into them.
	 */
	void ClientToWindow(int[] pcx, int[] pcy);
	void PutProperty(String Property, Variant vtValue);
	Variant GetProperty(String Property);
	String getName();
	int getHWND();
	String getFullName();
	String getPath();
	boolean getVisible();
	void setVisible(boolean pBool);
	boolean getStatusBar();
	void setStatusBar(boolean pBool);
	String getStatusText();
	void setStatusText(String StatusText);
	int getToolBar();
	void setToolBar(int value);
	boolean getMenuBar();
	void setMenuBar(boolean pBool);
	boolean getFullScreen();
	void setFullScreen(boolean pbFullScreen);

	void Navigate2(Variant URL, Variant Flags, Variant TargetFrameName, 
			Variant PostData, Variant Headers);
	/**
	 * Returns an int result for a command id; ExecWB takes the same kind of id plus an option and
	 * separate in and out Variants.
	 */
	int QueryStatusWB(int cmdID);
	void ExecWB(int cmdID, int cmdexecopt, Variant pvaIn, Variant pvaOut);
	void ShowBrowserBar(Variant pvaClsid, Variant pvarShow, Variant pvarSize);
	int getReadyState();
	boolean getOffline();
	void setOffline(boolean pbOffline);
	boolean getSilent();
	void setSilent(boolean pbSilent);
	boolean getRegisterAsBrowser();
	void setRegisterAsBrowser(boolean pbRegister);
	boolean getRegisterAsDropTarget();
	void setRegisterAsDropTarget(boolean pbRegister);
	boolean getTheaterMode();
	void setTheaterMode(boolean pbRegister);
	boolean getAddressBar();
	void setAddressBar(boolean Value);
	boolean getResizable();
	void setResizable(boolean Value);
}
