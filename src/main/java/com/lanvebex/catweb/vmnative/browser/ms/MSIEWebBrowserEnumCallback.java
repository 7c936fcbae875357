/*
 * Win32 enumeration callback that records each child handle it receives, keeping the last, and
 * returns true to continue.
 */
package com.lanvebex.catweb.vmnative.browser.ms;

import com.ms.win32.WNDENUMPROC;

public class MSIEWebBrowserEnumCallback extends WNDENUMPROC
{
    public int myChildWnd=0;
    public boolean isInit=false;
    public boolean wndenumproc(int ipwnd,int l)
    {
        myChildWnd=ipwnd;
        isInit=true;
        return true;
    }
}
