/*
 * Declares native bindings for the Win32 message-hook calls, with hook handles, window handles and
 * thread ids all passed as plain ints.
 */
package com.lanvebex.catweb.vmnative.browser.ms;

public class MSIEWebBrowserWin32
{
    public native static int SetWindowsHookEx       (int idHook,MSIEWebBrowserHOOKPRC lpfn,int hMod,int dwThreadId);
    public native static int CallNextHookEx         (int hhk,   int nCode, int wParam, int lParam);
    public native static int UnhookWindowsHookEx    (int hhk);
    public native static int GetWindowThreadProcessId(int hWnd, int lpdwProcessId);

    /**
     * Hook type passed as idHook to SetWindowsHookEx.
     */
    public static final int WH_GETMESSAGE  =    3;
}
