/*
 * Callbacks for the browser control's DWebBrowserEvents2 events; WebBrowserEventMulticaster calls
 * the matching method on each registered implementation with the arguments it received. Array
 * parameters such as Cancel, ppDisp, CX and CY are the very same arrays for all listeners. A value
 * one listener writes is therefore seen by later listeners and left in place when dispatch
 * returns.
 */
package com.lanvebex.catweb.vmnative.ms.ie;

import com.ms.com.Variant;

public interface WebBrowserEventListener
{
  void StatusTextChange(String Text);
  void ProgressChange(int Progress,int ProgressMax);
  void CommandStateChange(int Command,boolean Enable);
  void DownloadBegin();
  void DownloadComplete();
  void TitleChange(String Text);
  void PropertyChange(String szProperty);
  void BeforeNavigate2(Object pDisp, Variant url, Variant Flags,Variant TargetFrameName, Variant PostData, Variant Headers, boolean[] Cancel);
  void NewWindow2(Object[] ppDisp, boolean[] Cancel);
  void NavigateComplete2(Object pDisp, Variant URL);
  void DocumentComplete(Object pDisp, Variant URL);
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
  void WindowClosing(boolean IsChildWindow,boolean[] Cancel);
  void ClientToHostWindow(int[] CX,  int[] CY);
  void SetSecureLockIcon(int SecureLockIcon);
  void FileDownload(boolean[] Cancel);
}
