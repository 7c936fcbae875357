/*
 * Browser-side services: a code base set on RuntimeServices wins over BrowserServices.codeBase,
 * while locale and OS type come from Language and BrowserServices.
 */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.Language;

import java.util.Locale;

class RuntimeServicesBrowser extends RuntimeServices {
   String getCodeBase() {
        if(codeBase!=null) return codeBase;
        return BrowserServices.codeBase;
    }
    Locale getLocale() {
        return Language.getLocale();
    }
    int getOSType() {
        return BrowserServices.get().getOSTypeID();
    }
}
