/*
 * Declares the calls Java code makes on a native browser application object: navigation, window
 * position and size, bar visibility, status text and named properties. Most state is exposed as
 * get/set method pairs, and IWebBrowser2 extends this interface with further operations.
 */
package com.lanvebex.catweb.vmnative.ms.ie;

import com.ms.com.Variant;
import com.ms.com._Guid;

/**
 * ms.com._Guid -> 0002DF05-0000-0000-C000-000000000046
 */
public interface IWebBrowserApp
{

	/**
	 * Interface ID of the base browser application interface; IWebBrowser2 carries its own ID.
	 */
	_Guid iid = new _Guid(
			0x2df05,
			(short) 0x0,
			(short) 0x0,
			(byte) 0xc0,
			(byte) 0x0,
			(byte) 0x0,
			(byte) 0x0,
			(byte) 0x0,
			(byte) 0x0,
			(byte) 0x0,
			(byte) 0x46
			);

	void GoBack();

	void GoForward();

	void GoHome();

	void GoSearch();

	/**
	 * Only the target address is a plain String; the four remaining arguments are Variants.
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

	/**
	 * Left, top, width and height are plain ints, each with a matching setter.
	 */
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
	 * pcx and pcy are in/out arrays with one element each.
	 */
	void ClientToWindow(int[] pcx, int[] pcy);

	/**
	 * The property name is the key; the value travels as a Variant, so any Variant type can be
	 * stored.
	 */
	void PutProperty(String Property, Variant vtValue);

	Variant GetProperty(String Property);

	String getName();

	/**
	 * Native window handle returned as a 32-bit int.
	 */
	int getHWND();

	String getFullName();

	String getPath();

	boolean getVisible();

	void setVisible(boolean pBool);

	boolean getStatusBar();

	void setStatusBar(boolean pBool);

	String getStatusText();

	void setStatusText(String StatusText);

	/**
	 * The tool bar setter and getter use int where the neighbouring bars use boolean.
	 */
	int getToolBar();

	void setToolBar(int value);

	boolean getMenuBar();

	void setMenuBar(boolean pBool);

	boolean getFullScreen();

	void setFullScreen(boolean pbFullScreen);
}
