/*
 * Applet with a single OK button that finishes a Unix plugin install and then leaves for the
 * finish page. On click it first deals with npCATwebGL.so under the .netscape directory: on IRIX
 * it copies the file from plugins32, and otherwise it marks it executable with chmod. It then
 * builds the finish page URL from the code base and shows it in the same frame. Failures are only
 * traced, so the page is shown even when the plugin step failed.
 */
package com.lanvebex.catweb.dsarstartup.ns;

import com.lanvebex.catweb.dsarstartup.DSARTrace;
import com.lanvebex.catweb.dsarstartup.Language;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.security.PrivilegeManager;

/* Final install step: makes the plugin .so usable, then shows the finish page */
public final class NSHPFinalInstall extends Applet 
		    implements ActionListener {

    private static final String UEA = "UniversalExecAccess";
    private static final String UPR = "UniversalPropertyRead";
    private static final String UFA = "UniversalFileAccess";

    private static void doHPWork() {
	NSCacheRequest.enablePrivilege(UEA);
	// Exec access is for running chmod, and property read is for user.home in getNetscapeHome.
	PrivilegeManager.enablePrivilege(UEA);

	NSCacheRequest.enablePrivilege(UPR);
	PrivilegeManager.enablePrivilege(UPR);

	String homeDir=NSCacheRequest.getNetscapeHome();

	String [] cmd = {
	    "chmod",
	    "a+x",
	    homeDir + "/plugins/npCATwebGL.so",
	};
	try {
	    Runtime.getRuntime().exec(cmd, null);
	} catch (IOException e) {
	    DSARTrace.printStackTrace(e);
	}
    }

    // Copies the plugin from plugins32 to plugins
    private static void doIrixWork() {
	NSCacheRequest.enablePrivilege(UFA);
	PrivilegeManager.enablePrivilege(UFA);

	String homeDir=NSCacheRequest.getNetscapeHome();
	try {
	    FileInputStream fis = new FileInputStream(
		homeDir+"/plugins32/npCATwebGL.so"
	    );
	    // The buffer size comes from available(); a single read fills it and it is then written
	    // whole.
	    int len=fis.available();

	    File plugins = new File(homeDir+"/plugins");
	    plugins.mkdir();

	    FileOutputStream fos = new FileOutputStream(
		homeDir+"/plugins/npCATwebGL.so"
	    );
	    byte[] buf = new byte[len];
	    fis.read(buf);
	    fos.write(buf);
	    fis.close();
	    fos.close();
	} catch (IOException e) {
	    DSARTrace.printStackTrace(e);
	}
    }

    private static void doTheWork() {
	String os= System.getProperty("os.name");
	// Both spellings are tested, and every other system takes the chmod path.
	if (os.indexOf("IRIX")!=-1 || os.indexOf("Irix")!=-1) {
	    doIrixWork();
	} else {
	    doHPWork();
	}
    }

    private void gotoFinalPage() {
	AppletContext ac = getAppletContext();

	URL codeBase=getCodeBase();
	String scheme=codeBase.getProtocol();
	String host = codeBase.getHost();
	String javaDir = codeBase.getFile();
	if (javaDir.endsWith("/")) {
	    javaDir=javaDir.substring(0, javaDir.length()-1);
	}
	String webRoot;
	if (javaDir.endsWith("/java")) {
	    webRoot=javaDir.substring(0, javaDir.length()-5);
	} else {
	    webRoot="/enovia_portal";
	}
	// A code base without a port gives -1, which makes URL use the protocol's default port.
	int port = codeBase.getPort();

	try {
	    String langue=Language.getTwoDigits();
	    URL url = new URL(
		scheme, 
		host, 
		port,
		webRoot+"/finish_"+langue+".html"
	    );
	    ac.showDocument(url, "_self");
	} catch (MalformedURLException e) {
	    DSARTrace.printStackTrace(e);
	}
    }

    public void init() {
	// Runs before the click handler calls Language.getTwoDigits.
	Language.init();

	setBackground(new Color(128,128,128));
	setForeground(new Color(0, 0, 0));

	GridBagLayout gridbag = new GridBagLayout();
	setLayout(gridbag);

	GridBagConstraints loop1 = new GridBagConstraints();
	loop1.gridwidth=GridBagConstraints.REMAINDER;


	Label label = new Label("Click OK for the final step");
	gridbag.setConstraints(label, loop1);
	add(label);


	Button ok = new Button("OK");
	ok.addActionListener(this);
	gridbag.setConstraints(ok, loop1);
	add(ok);

    }


    // from ActionListener
    public void actionPerformed(ActionEvent e) {
	doTheWork();
	gotoFinalPage();
    }

}
