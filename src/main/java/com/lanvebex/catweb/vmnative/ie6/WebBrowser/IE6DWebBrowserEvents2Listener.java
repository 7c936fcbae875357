/*
 * Callback interface for events of an embedded web browser, such as status, progress, downloads,
 * navigation and new windows.
 */
package com.lanvebex.catweb.vmnative.ie6.WebBrowser;

public interface IE6DWebBrowserEvents2Listener 
{
    public void	controlCreated();
    public void	OnStatusTextChange(String text);
    public void	OnProgressChange(int progress, int progressMax);
    public void	OnCommandStateChange(int command, boolean enable);
    public void	OnDownloadBegin();
    public void	OnDownloadComplete();
    public void	OnTitleChange(String title);
    /**
     * cancel, and ppDisp in OnNewWindow2, are arrays, so an implementation can write a value into
     * an element that the caller reads back.
     */
    public void	OnBeforeNavigate2(Object pDisp, String urlName, int flags, String targetFrameName, byte[] postData, String headers, boolean[] cancel);
    public void	OnNewWindow2(Object[] ppDisp, boolean[] cancel);
    public void	OnNavigateComplete2(Object	pDisp,	String urlName);
    public void	OnDocumentComplete (	Object pDisp,	String urlName );
};
