package com.lanvebex.vpm1.viewer.catlet.applet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.classloader.ClassLoaderServices;
import com.lanvebex.portalnative.security.SecurityCalls;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

/**
 * Stub that acts like the HTML <applet> tag to plug an Applet in a JVM.
 * The web mode will need a stub to run the applet because the xml file is not aware of the CabinetNumber.
 * Its application mode equivalent is the html file in which web applet tags are using the <i>CabinetNumber</i> path value.
 *
 */
public class VPM1WebAppletStub
implements AppletStub {

    private AppletContext appletContext;
    private String        appletCodeBase;

    /**
     * Constructeur 
     */
    public VPM1WebAppletStub() {
    	System.out.println("VPM1WebAppletStub::VPM1WebAppletStub");
        appletCodeBase = null;

        //
        // For the applet stub, use System out
        //
		String ds_os = SecurityCalls.getInstance().getDSOs();
        // In JNLP mode the codebase comes from the JNLP base. If that base is null, appletCodeBase
        // stays null and getCodeBase later fails, so it returns null.
        if (CommonSupport.JNLP_MODE) {
        	String jnlpCodeBase = CommonSupport.getJNLPCodeBase();
        	if(jnlpCodeBase != null){
        		appletCodeBase = jnlpCodeBase + "vpm1webapplet/" + ds_os + "/";
        	}
        	System.out.println("appletCodeBase found for the viewer = " + appletCodeBase);  
        }
       	else {
        	URL[] url = ClassLoaderServices.getCodeBases();
        	if(url != null){
        	  for(int i=0; i < url.length; i++){
        	    System.out.println(" url["+ i + "] = " + url[i].toString());
        	  }
        	}
                  	
        	try	{
        		// Only the first class loader codebase is used; with no codebases appletCodeBase
        		// stays null.
        		if(url != null && url.length > 0){
        			appletCodeBase = url[0].toString() + "vpm1webapplet/" + ds_os + "/" ;
        		}
        		System.out.println("appletCodeBase found for the viewer = " + appletCodeBase);  
        	} catch(Exception e){
        		e.printStackTrace();
        	}
        }
    } /* VPM1WebAppletStub */

    /**
     *  This method is called when the applet container needs to
     *  change the size of your applet. This method should not be called
     *  directly by Applet.
     *  @param iWidth - Applet desire width
     *  @param iHeight - Applet desire heigh
     */
    public void appletResize(int iWidth, int iHeight) {
    	System.out.println("VPM1WebAppletStub::appletResize");
    }

    /**
     * Determine if the applet is active. An applet is marked active just
     * before its {@link Applet#start start()} method is called. It becomes
     * inactive immediately before the {@link Applet#stop stop()} method is
     * called.

     * @return  <code>true</code> if the applet is active;
     *          <code>false</code> otherwise.
     */
    public boolean isActive() {
    	System.out.println("VPM1WebAppletStub::isActive");
    	// Always reports active, whatever the applet's real state.
    	return true;
    }

    /**
     * Gets the context of this applet. The context allows
     * applets to query and affect the environment in which they run.
     * This environment typically contains other applets running
     * at the same time.
     * @return  an applet context.
     */
    public AppletContext getAppletContext() {
    	System.out.println("VPM1WebAppletStub::getAppletContext");
    	// Context is created lazily on first call and reused after that.
    	if (appletContext == null) {
    		appletContext = new VPM1WebAppletContext();
    	}
    	return appletContext;
    }

    /**
     * Gets the base URL. This is the URL of the directory which contains
     * the applet.
     *
     * @return  the base <code>URL</code> of the directory which contains
     *                          the applet.
     */
    public URL getCodeBase() {
    	System.out.println("VPM1WebAppletStub::getCodeBase");
    	URL codeBase = null;
    	try {
    		// new URL(null) throws; the exception is printed and null is returned.
    		codeBase = new URL(appletCodeBase);
    		System.out.println("VPM1WebAppletStub - CodeBase = " + codeBase);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	
    	return codeBase;
    }

    /**
     * Gets the base URL. This is the URL of the document which contains
     * the applet.
     *
     * @return  the base <code>URL</code> of the document containing the applet.
     */
    public URL getDocumentBase() {
        System.out.println("VPM1WebAppletStub - DocumentBase = null");
        return null;
    }

    /**
     * Returns the value of the named parameter in the HTML tag.
     * For example, if the applet is specified as
     * <blockquote><pre>
     * &lt;applet code="Clock" width=50 height=50&gt;
     * &lt;param name=Color value="blue"&gt;
     * &lt;/applet&gt;
     * </pre></blockquote>
     * <p>
     * then a call to <code>getParameter("Color")</code> returns the
     * value <code>"blue"</code>.
     *
     * @param   iName   a parameter name.
     * @return  the value of the named parameter,
     * or <code>null</code> if not set.
     */
    public String getParameter(String iName) {
    	System.out.println("VPM1WebAppletStub::getParameter");
    	String value = null;
    	// Only "ENOVIAWebProperties" is answered, with the XML file under the codebase. Every
    	// other name returns null. If the codebase is null, the result is the literal string
    	// "nullVPM1WebAppletProperties.xml".
    	if("ENOVIAWebProperties".equals(iName) == true){
    		value = appletCodeBase + "VPM1WebAppletProperties.xml";
    		System.out.println("VPM1WebAppletStub - ENOVIAWebProperties = " + value);
    	} else {
    		System.out.println("VPM1WebAppletStub - Unknown parameter : " + iName);
    	}

    	return value;
    }
    
} /* VPM1WebAppletStub */
