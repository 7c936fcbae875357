/*
 * Factory that maps a number to a browser control. 1 and 2 build NSIEWebBrowser with one of its
 * two class ids, 16 builds NSIE6WebBrowser, and any other number returns null. Each call prints
 * trace lines to standard output.
 */
package com.lanvebex.catweb.vmnative.browser.ns;

import com.lanvebex.catweb.vmnative.browser.WebBrowser;

public class BXPWebBrowser
{

    // 1: Internet Explorer control, 2: Mozilla control, 16: Internet Explorer 6 control
    public static WebBrowser create(int number)
    {

        System.out.println(">>>>>>>>>>>>>> create a NSIEWebBrowser "+number);
        // Callers must check for null, because unknown numbers such as 3 fall through to the final
        // return.
        if (number == 1) {
            NSIEWebBrowser nsie = new NSIEWebBrowser(NSIEWebBrowser.IE_GUID);
            System.out.println("NSIEWebBrowser="+nsie);
            return nsie;
        } else if (number == 2) {
            NSIEWebBrowser  nsie = new NSIEWebBrowser(NSIEWebBrowser.MOZILLA_GUID);
            System.out.println("NSIEWebBrowser="+nsie);
            return nsie;
        } else if (number == 16) {
            System.out.println(">>>>>>>>>>>>>> create a NSIE6WebBrowser "); 
            return new NSIE6WebBrowser();
        }
        return null;
    }

}
