/*
 * Shows a native load dialog centred on screen, then reloads the portal page with the chosen path.
 * If a file is picked, it rebuilds the URL from the stored request parameters and adds
 * toolbar=false, InstanceName and browseLocation (directory plus file name). It then fires that
 * URL as a portal event so EditProperties renders again. Cancelling the dialog fires nothing.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.net.URLEncoder;
import java.util.Hashtable;

/**
	 This class shows a file dialog
	 to browse for files
 */
public class FileChooser extends RequestHelpers
	implements Runnable

{

	private static Trace trace = Trace.getInstance("Briefcase");
	
	private String title;
	private String directory;
	private String url;
	private Hashtable parameters;
	private String instanceName;

	/**
	 * A null or empty title falls back to "Browse"; the other arguments are stored as given.
	 */
	public FileChooser(String sTitle, String dir, String u, Hashtable p, String name)
	{
		title = "Browse";
		directory = null;
		url = null;
		parameters = null;
		instanceName = null;

		if (sTitle != null && sTitle.length() > 0)
			title = sTitle;

		directory = dir;
		url = u;
		parameters = p;
		instanceName = name;
	}

	public void run()
	{
		Frame parent = CommonSupport.getMainFrame();
		// FileDialog is modal, so setVisible(true) blocks until the user picks a file or cancels.
		FileDialog d = new FileDialog(parent, title, FileDialog.LOAD);
		if (directory != null)
			d.setDirectory(directory);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dlgSize = d.getSize();
		// Centres the dialog, e.g. screen width 1920 and dialog width 400 give x = 760.
		d.setLocation((screenSize.width - dlgSize.width) / 2, (screenSize.height - dlgSize.height) / 2);
		d.setVisible(true);

		String currentDirectory = d.getDirectory();
		trace.println("directory = " + currentDirectory);
		String currentFile = d.getFile();
		trace.println("file = " + currentFile);
		// Either value is null when the dialog was cancelled.
		if (currentDirectory != null && currentFile != null)
		{
			//Reload the page with the chosen file as browseLocation
			parameters.remove("navigate");
			String urlParam = getHashtableAsURLParameters(parameters);
			String toolbarParam = "&toolbar=false";
			String instanceNameParam = "&InstanceName=" + URLEncoder.encode(instanceName);
			String browseParam = "&browseLocation=" + URLEncoder.encode(currentDirectory + currentFile);
			String fullURL = url + urlParam + toolbarParam + instanceNameParam + browseParam;
			new ApplicationPortalURLHelper().firePortalURLEvent(fullURL);
		}
	}
}
