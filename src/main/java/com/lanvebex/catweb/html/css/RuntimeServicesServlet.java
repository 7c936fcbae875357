package com.lanvebex.catweb.html.css;

import java.util.Locale;

class RuntimeServicesServlet extends RuntimeServices {
    String getCodeBase() {
        // An explicit setCodeBase value takes precedence over this fixed servlet path.
        if(codeBase!=null) return codeBase;
        return "/enovia_portal/java/";
    }
    Locale getLocale() {
        return java.util.Locale.getDefault();
    }
    int getOSType() {
        // on the server side the OS type is always reported as Windows
        return OSTYPE_WINDOWS;
    }
}
