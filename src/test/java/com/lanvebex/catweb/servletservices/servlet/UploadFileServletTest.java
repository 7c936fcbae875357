package com.lanvebex.catweb.servletservices.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataServices;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

public class UploadFileServletTest {

	/** The remote path the servlet asked the file to be uploaded to. */
	static String uploadedTo;

	@Before
	public void services() {
		DataServices services = new DataServices();
		services.put("DataSettingManager", new DataSettingManager());
		// Stands for the transfer to the data server: it only notes where the file goes.
		services.put("DataUpDownLoader", new dataUpDownloader() {
			public void upload(String[] from_filenames, Document[] to_documents, String[] hints) {
				uploadedTo = ((FileDocumentV4) to_documents[0]).getPathName();
			}
		});
		DataGlobalDirectoryServer.setDataServices(services);
	}

	static RequestObject request(String parameters) {
		return new RequestObject("GET", "/casta/type.com.lanvebex.catweb.servletservices.servlet.UploadFileServlet",
				parameters + "<Keyword>AttrToValuate</Keyword><Value>_InterneSource</Value>"
						+ "<Keyword>redirect</Keyword><Value>page.jsp</Value>", "text/html", "alice");
	}

	@Test
	public void aTargetNamedWithoutFolderIsUploadedIntoTheTemporaryFolder() {
		new UploadFileServlet().perform(request("<Keyword>_localSource</Keyword><Value>/home/alice/report.txt</Value>"
				+ "<Keyword>_remoteTarget</Keyword><Value>report.txt</Value>"));
		assertEquals("/tmp/report.txt", uploadedTo);
	}

	@Test
	public void aSourceOutsideTheTemporaryFolderIsNotRemoved() throws Exception {
		File source = File.createTempFile("report", ".txt", new File("target"));
		source.deleteOnExit();
		new UploadFileServlet().perform(request("<Keyword>_localSource</Keyword><Value>" + source.getAbsolutePath() + "</Value>"
				+ "<Keyword>_removeFile</Keyword><Value>true</Value>"));
		assertTrue(source.exists());
	}
}
