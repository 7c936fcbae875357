/*
 * Serves a two-step report upload. A request without the upload tag renders a form that lists
 * every report from ReportManager, and that form posts back here with the chosen report ident. On
 * that second request the chosen report becomes a local file path: either its existing buffer or a
 * newly written RML file. The user is then redirected to the upload servlet, with a return address
 * that points at RunCommandVpmProduct. If no path can be obtained, the selection page is rendered
 * again, and request parameters travel between the steps as hidden form fields and URL parameters.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalapplications.reporting.Report;
import com.lanvebex.portalapplications.reporting.ReportManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Lets the user choose a report to upload, then redirects to the upload servlet.
 */
public class ChooseReport extends RequestHelpers
	implements RequestPerform {

 	private static  Trace               vpmTrace = Trace.getInstance("PRODUCT-VPM1") ;
	/**
	 * Localized labels. The snapshot and specification labels are also the option values of the
	 * _SaveAs select, so the upload branch compares the submitted value against these same
	 * strings.
	 */
	private static  String				strReportView   = PELanguage.getWidgetsString("Snapshot_Str") ;
	private static  String				strReportSpec   = PELanguage.getWidgetsString("Specif_Str") ;
	private static  String				strUpload   = PELanguage.getWidgetsString("Upload_Str")  ;
	private static  String				strShortMsg = PELanguage.getWidgetsString("UpldRep_Str")  ;
	private static  String				strLongMsg  = PELanguage.getWidgetsString("SlctRep_Str")  ;


 /**
  * Returns a redirect to the upload servlet only when both the submit tag and a report ident were
  * posted and a local path was produced; in every other case it returns the HTML selection page.
  */
 public ResultObject perform(RequestObject request) {
	// Parameters are parsed into a mutable table, so keys removed further down are neither
	// forwarded in the redirect nor echoed as hidden fields.
	Hashtable	hashFromPost = getParametersAsHashtable(request.getParameters());
    convertDates(hashFromPost);
	hashtableDecode(hashFromPost) ;
   
	// Retrieves Protocol : http / httpS
    DataSettingManager dataSettingManager = 
            (DataSettingManager)(DataGlobalDirectoryServer.get("DataSettingManager")) ;
    // The configured protocol setting is prepended to every servlet URL built in this method.
    String      		Protocol = dataSettingManager.get("protocol") ;

	String currentParamUpload ;
	String urlForUpload ;
	// The submit button is named _UploadReportTag, so this key exists only after the form below is
	// submitted. A submit with no radio button chosen lacks _ReportIdent and falls through to
	// redisplay the page.
	if (hashFromPost.containsKey("_UploadReportTag")
			&& hashFromPost.containsKey("_ReportIdent")){
   
			// Removing the ident, and below the matching _SaveAs entry, keeps both out of the
			// parameters forwarded to RunCommandVpmProduct.
			String ident = (String)hashFromPost.remove("_ReportIdent") ;
			vpmTrace.println("ident = " + ident) ;
			Report	report = ReportManager.get(ident) ;

			String saveAs = (String)hashFromPost.remove("_SaveAs" + ident) ;
			// Non-restorable reports render no select, so no _SaveAs value is posted for them and
			// the snapshot choice is assumed.
			if (saveAs == null)
				saveAs = strReportView ;
			String pathLocalSource = null ;
			// Snapshot reuses the report's buffer file, and specification writes the report as RML
			// to a new temp file. Any other value leaves the path null, which re-renders the page.
			if (saveAs.equals(strReportView))
				pathLocalSource = report.getBufferLocation() ;

			else if (saveAs.equals(strReportSpec))
				{
				BrowserServices browser = BrowserServices.get() ;
				try	{
					// The millisecond timestamp gives each export its own name, of the form
					// Report<millis>_Client.rml under the browser temp path.
					pathLocalSource = browser.getTempPath()
									+ "Report"
									+ String.valueOf(System.currentTimeMillis())
									+ "_Client.rml" ;
					FileOutputStream output_rml = browser.newFileOutputStream(
													browser.getFile(pathLocalSource));
					report.saveAsRml (output_rml);
					output_rml.close();
					}
				catch (IOException e)
					{
					// On a write failure the path is cleared, which skips the redirect and shows
					// the selection page again.
					pathLocalSource = null ;
					e.printStackTrace() ;
					}
				}

			if (pathLocalSource != null)
				{
				/* Construction of Upload Servlet String */
					vpmTrace.println(" RunCommandVpmProduct Perform Upload Report : ") ;
					String refUrlServlet = Protocol
											+"casta/type.com.lanvebex.catweb.servletservices.servlet.UploadFileServlet" ;
					urlForUpload = refUrlServlet + "?_localSource=" ;
					vpmTrace.println("pathLocalSource : " + pathLocalSource) ;
					// The local path is encoded because it is embedded as a query value.
					String	encodedLocalSource = vpmStringServices.encode(pathLocalSource) ;
					urlForUpload +=	encodedLocalSource ;
		
		
					urlForUpload += "&AttrToValuate=_InterneSource" ;
		
					// The remaining parameters are appended to the RunCommandVpmProduct URL, and
					// that whole URL is encoded so its own query string survives as the single
					// redirect value.
					currentParamUpload = getHashtableAsURLParameters(hashFromPost);
					vpmTrace.println("currentParamUpload = " + currentParamUpload) ;
					String encoded = vpmStringServices.encode(Protocol 
								+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct" 
								+currentParamUpload) ;
					urlForUpload += "&redirect=" + encoded;
					vpmTrace.println("urlForUpload = " + urlForUpload) ;

				// Redirect to UploadFileServlet
				return redirectTo(request, urlForUpload);
				}	// end if pathLocalSource != null

		}	// end _UploadReportTag && _ReportIdent

	// Creation of the ChooseReport HTML page
	CSSPage					page ;
	// The selection page holds a title taken from the portal object, a message block, and then a
	// form that posts back to this class.
	page = new CSSPage("Manager Panel") ;
	page.body();
	PELeaf leaf = (PELeaf)dataObjectStore.get((String)hashFromPost.get("_portalObject")) ;
	HtmlTitleContainer t = new HtmlTitleContainer(leaf) ;
	page.add(t);

	CSSTable		ct = new CSSTable();
	page.add(ct);
	ct.setTitleColumnVisible(false) ;
	ct.addRow();
	HtmlContainer p = new HtmlContainer("P");
	ct.addColumn(p);
	p.add(new CSSImg("Resources/ResultKO.gif"));
	HtmlContainer h = new HtmlContainer("A");
	h.addAttribute("CLASS", "header2") ;
	h.add("&nbsp;" + strShortMsg + "<BR>") ;

	p.add(h);
	HtmlContainer bq = new HtmlContainer("BLOCKQUOTE");
	p.add(bq) ;
	bq.add(strLongMsg) ;

	// ---- Report choice Table -----------------------------------------------------
	String	actionURI	= Protocol + "/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ChooseReport";
	// Posting to this same class is what brings the chosen report back to the upload branch above.
	HtmlForm		f = new HtmlForm("mainForm", actionURI, "POST");
	page.add(f);

	CSSTable		t3 = new CSSTable();
	f.add(t3);
	t3.setTitleColumnVisible(false) ;

	//--------------Initializing data in the table ---------------------
	//  First column : radio button --- Second : Name of the report --- Third : Report Spec/View
	String   Ident = null ;
	// Each report gets one row: a radio button carrying its ident, the report name, and then
	// either a select or fixed text.
	Report[] Reports = ReportManager.getReports() ;
	vpmTrace.println("reports.length = " + Reports.length) ;
	HtmlInput hi ;
	for(int i=0;i<Reports.length;i++)
		{
        t3.addRow();
        Ident = Reports[i].getIdent() ;
        hi = new HtmlInput("RADIO", "_ReportIdent", Ident) ;
        t3.addColumn(hi);
        HtmlContainer	pRow = new HtmlContainer("A");
	pRow.addAttribute("CLASS", "header2") ;
		pRow.add(Reports[i].getName()) ;
        t3.addColumn(pRow);
		if (Reports[i].isRestorable())
			{
			String tabCombo[] = {strReportView, strReportSpec} ;

			// The select name carries the ident as a suffix, so each row posts under its own key,
			// matching the _SaveAs + ident lookup in the upload branch.
			HtmlSelect s = new HtmlSelect("_SaveAs" + Ident) ;
			t3.addColumn(s);
			s.addOptions(tabCombo) ;
			}
		else
			t3.addColumn(strReportView) ;

		}	// end for i
//-------------------------------------------------------------------------------------
	HtmlContainer	tableSpace = new HtmlContainer("P");
	tableSpace.add(" ");
	f.add(tableSpace);

	// Current parameters are re-posted as hidden fields
	String key ;
	// Every remaining parameter is re-posted so the request context survives the round trip.
	for (Enumeration e = hashFromPost.keys(); e.hasMoreElements(); )
		{
		key = (String)e.nextElement() ;
		f.add(new HtmlInput("HIDDEN", key, (String)hashFromPost.get(key) )) ;
		}

	HtmlTable t4 = new HtmlTable(1, 1, 0, "RIGHT", "100%", 0, 5);
	f.add(t4);
	// The button's name is posted on submit, and that name is the key the upload branch checks
	// for.
	CSSButton okButton = new CSSButton(
								"_UploadReportTag", strUpload,"SUBMIT");
	t4.getColumnAt(0, 0).add(okButton);
	return(new ResultObject(null, page.toString()));
	}

   }
