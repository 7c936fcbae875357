/*
 * Builds an MPX parser from one of three sources and hands back the project it parses. One
 * constructor streams a local file with a given format through a FileUploaderThread into a pipe
 * that the parser reads. Another picks a stream by the URL protocol, and the third opens a named
 * local file directly. Each constructor catches any failure, logs it and stores it in
 * parserFailure, leaving parser null; openProject then either returns the parsed project or
 * throws.
 */
package com.lanvebex.catweb.project.driverLocalMPXImpl;

import com.lanvebex.catweb.base.catlet.model.FileStreamer;
import com.lanvebex.catweb.base.io.RemoteFileInputStream;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectFactory;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.FileUploaderThread;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 *  Factory designed to reach and manipulate the project objects
 *  <b>Role:</b> To initialize the different project manager object
 */
public class ProjectFactoryLocalMPXImpl implements ProjectFactory

{
	private static Trace projectTrace = Trace.getInstance("Project-Manager");
	/**
	 * Set by whichever constructor succeeds; null means openProject will throw.
	 */
	MpxParser parser;
	/**
	 * Cause of a failed construction, passed on as the cause of openProject's exception; stays
	 * null when no exception was thrown.
	 */
	private Throwable parserFailure;

	public ProjectFactoryLocalMPXImpl(String fileName, String localName, String formatData)
	{
		try
		{
			PipedInputStream FromThread = new PipedInputStream();
			// Connecting the output end to the input end makes bytes written by the uploader
			// thread readable from FromThread.
			PipedOutputStream ToThread = new PipedOutputStream(FromThread);
			FileUploaderThread Client = new FileUploaderThread(ToThread);
			FileStreamer.stream(
					localName,
					new String[] { fileName },
					formatData,
					new FileUploaderThread[] { Client },
					null);
			// The parser reads the data the uploader writes into the pipe.
			parser = new MpxParser(FromThread);
		}
		catch (Throwable cause)
		{
			System.err.println(cause.getLocalizedMessage());
			cause.printStackTrace(System.err);
			parserFailure = cause;
			// Failures are logged and kept for openProject, so the success trace below is printed
			// even when construction failed.
			projectTrace.println(" @ MPX Parser ECHEC");
		}
		projectTrace.println(" @ Construction de ProjectFactoryLocalMPXImpl REUSSIE");
	}


	public ProjectFactoryLocalMPXImpl(PortalURL purl)
	{
		InputStream inputStream = null;

		try
		{

			// The file path is the data origin plus a dot and the extension; for example, origin
			// plan and extension mpx give plan.mpx.
			String pathName = purl.getDataOrigin() + "." + purl.getDataExtension();
			projectTrace.println(" pathName " + pathName);

			if (purl.getProtocol().equals("file"))
			{
				BrowserServices localBrowserServices = BrowserServices.getBrowserServices();
				inputStream =
					localBrowserServices.newFileInputStream(localBrowserServices.getFile(pathName));
			}
			else if (purl.getProtocol().equals("remotefile"))
			{
				inputStream = new RemoteFileInputStream(pathName);
			}
			else if (purl.getProtocol().equals("http"))
			{
				inputStream = purl.openStream();
			}
			// Any protocol other than file, remotefile or http leaves the stream null, so no
			// parser is built and parserFailure stays null too, making openProject throw with no
			// cause.
			if (inputStream != null)
			{
				parser = new MpxParser(inputStream);
			}
			else
			{
				projectTrace.println(" @ This protocol is not managed by the catlet " + purl);
			}

		}
		catch (Throwable cause)
		{
			System.err.println(cause.getLocalizedMessage());
			cause.printStackTrace(System.err);
			projectTrace.println(" @ MPX from URL Parser ECHEC");
			parserFailure = cause;
		}
		projectTrace.println(" @ Construction de ProjectFactoryLocalMPXImpl REUSSIE");
	}

	public ProjectFactoryLocalMPXImpl(String theProjectName)
	{
		try
		{
			BrowserServices localBrowserServices = BrowserServices.getBrowserServices();
			FileInputStream FileMPX =
				localBrowserServices.newFileInputStream(localBrowserServices.getFile(theProjectName));
			parser = new MpxParser(FileMPX);
		}
		catch (Throwable cause)
		{
			System.err.println(cause.getLocalizedMessage());
			projectTrace.println(" @ MPX Parser ECHEC");
			cause.printStackTrace(System.err);
			parserFailure = cause;
		}
		projectTrace.println(" @ Construction de ProjectFactoryLocalMPXImpl REUSSIE");
	}


	public Project openProject(String theName)
	{
		projectTrace.println(" @ openproject dans Local MPX Driver");
		// Throws IllegalStateException carrying the construction error if the constructor failed
		// to create a parser; the name argument is not used.
		if (parser == null)
		{
			throw new IllegalStateException("MPX parser not available", parserFailure);
		}
		return parser.getProject();
	}


	public String[] getProjectList()
	{
		return new String[2];
	}

	/**
	 *  To close the project and its internal references to some objects
	 */
	public void close(Project project)
	{
	}

}
