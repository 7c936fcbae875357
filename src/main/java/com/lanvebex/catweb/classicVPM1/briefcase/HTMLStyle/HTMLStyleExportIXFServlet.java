/*
 * Builds a fixed export page once per instance. The constructor reads the protocol setting,
 * creates a page titled with the export servlet title, opens its body and adds a title container
 * holding the subtitle. render then adds the subtitle text to that same container and returns the
 * page HTML with an empty objectStore. Because render changes the instance's page, each further
 * call on one instance adds the subtitle again.
 */
package com.lanvebex.catweb.classicVPM1.briefcase.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

public class HTMLStyleExportIXFServlet implements HTMLrenderHelper {
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	private static String servletTitle = 
		ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ExportServletTitle");
	private static String servletSubTitle = 
		ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ExportServletSubTitle");
	/**
	 * Created once in the constructor and shared by every render call on this instance.
	 */
	CSSPage page = null;
	HtmlTitleContainer header1 = null;
	private String protocol = null;
	/**
	 * Constructor.
	 */
	public HTMLStyleExportIXFServlet() {
		vpmTrace.println(" creation of HTMLStyleExportIXFServlet ");
		DataSettingManager dataSettings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = dataSettings.get("protocol");
		page = new CSSPage(servletTitle);
		
		// The body is opened before the header is added, so the header goes into the page body.
		page.body();
		header1 = new HtmlTitleContainer(servletSubTitle);
		page.add(header1);
		
		vpmTrace.println(" HTMLStyleExportIXFServlet created");
	}

	/****
	 * Renders the export page built in the constructor.
	 */
	public ResultObject render(Hashtable requestHash, RequestObject request) {
		objectStore result = new objectStore();
		header1.add(servletSubTitle);
		// The empty objectStore goes back alongside the HTML; nothing is stored in it here.
		return new ResultObject(result, page.toString());
	}

}
