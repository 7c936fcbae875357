/*
 * Supplies the applet stub for the viewer applet. The constructor builds the code base string
 * once, from the first class-loader code base, the fixed folder vpm1webapplet and the
 * SecurityCalls getDSOs value. getCodeBase and getParameter both read that string. The context is
 * created lazily and reused, and the document base is always null.
 */
package com.lanvebex.vpm1.viewer.catlet.applet;

import com.lanvebex.catweb.tools.classloader.ClassLoaderServices;
import com.lanvebex.portalnative.security.SecurityCalls;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

public class VPM1WebAppletStub implements AppletStub {
    private AppletContext appletContext;
    /**
     * Stays null when there is no code base or the lookup throws.
     */
    private String appletCodeBase = null;

    public VPM1WebAppletStub() {
        URL[] v_codeBases = ClassLoaderServices.getCodeBases();

        try {
            SecurityCalls v_security = SecurityCalls.getInstance();
            String tprs_ds_os = v_security.getDSOs();
            if ((v_codeBases != null) && (v_codeBases.length > 0)) {
                // For a first code base ending in a slash, this gives that base, then
                // vpm1webapplet/, the getDSOs string and a closing slash.
                appletCodeBase = v_codeBases[0].toString() + "vpm1webapplet/" + tprs_ds_os + "/";
            }
            System.out.println("appletCodeBase found for the viewer = " + appletCodeBase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void appletResize(int width, int height) {
    }

    public AppletContext getAppletContext() {
        if (appletContext == null) {
            appletContext = new VPM1WebAppletContext();
        }

        return appletContext;
    }

    public URL getCodeBase() {
        URL v_url = null;

        try {
            // A null or malformed code base throws here; the catch turns that into a null return.
            v_url = new URL(appletCodeBase);
            System.out.println("VPM1WebAppletStub - CodeBase = " + v_url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v_url;
    }

    public URL getDocumentBase() {
        URL v_url = null;
        System.out.println("VPM1WebAppletStub - DocumentBase = " + v_url);

        return v_url;
    }

    public String getParameter(String name) {
        String v_value = null;

        // Only this one name is answered, with the properties file under the code base; every
        // other name yields null.
        if ("ENOVIAWebProperties".equals(name)) {
            v_value = appletCodeBase + "VPM1WebAppletProperties.xml";
            System.out.println("VPM1WebAppletStub - ENOVIAWebProperties = " + v_value);
        } else {
            System.out.println("VPM1WebAppletStub - Unknown parameter : " + name);
        }

        return v_value;
    }

    public boolean isActive() {
        return true;
    }
}
