/*
 * Windows hook procedure that hands each message the hook reports to the embedded browser's
 * TranslateAccelerator so keyboard shortcuts reach it, then chains on with CallNextHookEx through
 * the handle in hhk. Once stop() sets isStopped, the callback returns 0 without chaining, and an
 * unexpected error both stops it and sets MSIEWebBrowser._isHookStopped.
 */
package com.lanvebex.catweb.vmnative.browser.ms;

import com.ms.com.ComSuccessException;
import com.ms.dll.Callback;
import com.ms.dll.DllLib;
import com.ms.wfc.ax.IOleInPlaceActiveObject;
import com.ms.win32.MSG;

/**
* Message hook that forwards keyboard accelerators to the embedded browser.
*/
public class MSIEWebBrowserHOOKPRC extends Callback 
{

    public boolean isStopped = false;
    
    /**
     * Hook handle passed to each CallNextHookEx call made here.
     */
    public int hhk;

    public IOleInPlaceActiveObject browser_obj = null;
 
    public int callback(int nCode, int wParam, int lParam) 
    {
        int result = 0;
        // Without a browser object the message is only chained on.
        if ( browser_obj != null ) 
        {
            if ( isStopped ) 
            {
                return 0;
            }

            try 
            {
                // Negative codes are passed straight on, as the Win32 hook rules require.
                if (nCode < 0)
                {
                    return MSIEWebBrowserWin32.CallNextHookEx(hhk, nCode, wParam, lParam);
                }
            
                MSG lpmg = (MSG) DllLib.ptrToStruct(MSG.class, lParam);
                // A null struct returns 0 without chaining.
                if (lpmg == null) 
                {
                    System.err.println("HOOKPRC callback Null message !");
                    return result;
                }
                else
                {
                    try
                    {
                        // A ComSuccessException from this call is ignored; a ClassCastException
                        // stops the hook but, unlike the outer handler, leaves
                        // MSIEWebBrowser._isHookStopped unchanged.
                        browser_obj.TranslateAccelerator(lpmg);
                        lpmg.message = 0;
                    }
                    catch ( ComSuccessException successE ) 
                    {
                    }
                    catch ( ClassCastException e3) 
                    {
                        stop();
                        System.err.println("HOOKPRC EXCEPTION: "+e3);
                        System.err.println("HOOKPRC browser_object: "+browser_obj);
                    }
                }   
            }
            catch (Throwable t) 
            {
                stop();
                System.err.println("HOOKPRC EXCEPTION: "+t);
                MSIEWebBrowser._isHookStopped = true;
            }
        }
        return MSIEWebBrowserWin32.CallNextHookEx(hhk, nCode, wParam, lParam);
    }

    public void stop()
    {
        // Nothing here clears the flag, so a stopped instance stays stopped.
        isStopped = true;
    }
}
