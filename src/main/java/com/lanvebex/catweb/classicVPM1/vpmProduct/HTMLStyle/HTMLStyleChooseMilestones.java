/*
 * Renders a page that lists milestones grouped by program, where each selectable milestone is a
 * link back to the calling URL carrying the choice. The page skeleton (header, find-in-page
 * editor, bottom container) lives in static fields built by the first constructor, so all
 * instances share it. Render holds the class lock while it sets the titles, clears and refills the
 * bottom container and serialises the page. Its data is the _portalMilestones table: URL,
 * ComponentName, ArgKey and a Programs vector of tables, each with a description and a
 * _MilestonesList. The calling URL has its _CATOPT_ options and its ArgKey parameter removed
 * before milestone links are built.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationHTMLMenuHelper;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSExpandContainer;
import com.lanvebex.catweb.html.css.CSSFindInPageEditor;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;
import java.util.Vector;

public class HTMLStyleChooseMilestones implements HTMLrenderHelper
{
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	/**
	 * Guards the one-time static setup in the constructor. It is cleared at the end of that setup,
	 * so later instances reuse the same page, header and bottom container.
	 */
	private static boolean firstInstance=true;
	private static String WebServer = null;
	private static ApplicationHTMLMenuHelper adm = null;
	private static String protocol = null;
	private static String str_BrowserTitle              = "Command";
	private static String str_Title                     = "Select Milestone ";
	private static String str_SubTitle                  = "Available milestones based on Action ";
	private static String str_UnderSubTitle             = "Associated configuration";
	private static String str_SearchInPage              = "Search in the current page : ";
	private static String str_Search                    = "Search";
	private static String str_Name                      = "Name"; 
	private static String str_Description               = "Description";
	private static String str_ProposedDate                = "Proposed Date/Range";
	private static String str_Inifinity                = "Infinity";
	private static String str_Choose                = "Choose date";
	
	private static CSSPage page = null;
	private static HtmlTitleContainer header1 = null;
	private static HtmlContainer bottomCont = null;
	
	public HTMLStyleChooseMilestones(){
		vpmTrace.println(" creation of HTMLStyleChooseMilestones "); 
		if(firstInstance){
			WebServer = CommonSupport.getServerHost();
			DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
			protocol = settings.get("protocol");
			adm = new ApplicationHTMLMenuHelper();
			// CSS Style sheet
			ClassicVPM1Stylesheet.loadCssFile();
			// creates a new html page
			vpmTrace.println(" HTMLStyleChooseMilestones : Html Page Creation ");
			page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
			page.body();
			header1 = new HtmlTitleContainer();
			page.add(header1);
			
			CSSFindInPageEditor findinpageEditor = new CSSFindInPageEditor(page, str_SearchInPage, str_Search);
			page.add(findinpageEditor);

			bottomCont = new HtmlContainer("P");
			page.add(bottomCont);			
			firstInstance=false;
		} //end of "if(firstInstance)"
		vpmTrace.println(" HTMLStyleChooseMilestones created");
	}

	public ResultObject render (Hashtable params, RequestObject request)
	{
		// Locks on the class because page, header1 and bottomCont are static and shared by every
		// instance.
		synchronized (HTMLStyleChooseMilestones.class) {
		objectStore store = new objectStore();
		String vURL;
		String vComponentName;

		// Get the result of the query
		Hashtable result = (Hashtable) params.get("_portalMilestones");
		vpmTrace.println("result = "+ result);
		
		String vConfigMode = (String) params.get("ConfigMode");
		vpmTrace.println("vConfigMode = "+ vConfigMode);
		
		
		String pageTitle = (String) params.get("_portalPageTitle");
		if (pageTitle !=null){
			// Plus signs become spaces before escaping, so "Select+Milestone" shows as "Select
			// Milestone".
			String _pageTitle = pageTitle.replace('+', ' ');
			header1.setTitle(escapeHtml(_pageTitle));
		} else {
			header1.setTitle(str_Title);
		}
		// The browser title is always str_Title, whatever the header title was set to.
		page.title(str_Title);
		
		String vActionID  = (String) params.get("_portalActionID");
		vpmTrace.println("vActionID = "+ vActionID);
		
		String pageSubTitle = (String) params.get("_portalPageSubTitle");
		if(pageSubTitle !=null){
			String _subpageTitle = pageSubTitle.replace('+', ' ');	
			header1.setSubTitle(escapeHtml(_subpageTitle));
		} else if (vActionID != null){
			header1.setSubTitle(str_SubTitle+escapeHtml(vActionID));
		}
				
		// The shared container is cleared on each render so that rows from a previous call do not
		// pile up.
		bottomCont.removeAllComponents();
		
		if (result!=null) {
			vURL = (String) result.get("URL");
			vpmTrace.println("vURL = "+ vURL);

			HtmlContainer component = null;
			String vExtension = "";
			
			String _vParametersFrom = (String) params.get("_portalParametersFrom");			
			// vExtension is empty, so the request starts with _portalParametersFrom=value. If that
			// parameter is missing, string concatenation writes the text "null".
			String vInitialRequest = vExtension +("_portalParametersFrom"+"="+_vParametersFrom);

			//"_portalResultFromOptionsCommandKey"
			String vResultFromOptionsKey = (String) params.get("_portalResultFromOptionsCommandKey");
			// Optional keys are appended only when present, each after "&". For example, from=X
			// with ActionID A1 gives "_portalParametersFrom=X&_portalActionID=A1".
			if (vResultFromOptionsKey!=null) 
				vInitialRequest = vInitialRequest + "&"+"_portalResultFromOptionsCommandKey" +"="+vResultFromOptionsKey;
				
			//"_portalValidateActionRulesKey"
			String vValidateKey = (String) params.get("_portalValidateActionRulesKey");
			if (vValidateKey!=null) 
				vInitialRequest = vInitialRequest + "&"+"_portalValidateActionRulesKey" +"="+vValidateKey;
				
			//"ActionID"
			if (vActionID!=null) 
				vInitialRequest = vInitialRequest + "&"+"_portalActionID" +"="+vActionID;
			
			vComponentName = (String) result.get("ComponentName");
			vpmTrace.println("vComponentName before traitement= "+ vComponentName);
			if (vComponentName == null) vComponentName = "_portalMilestoneSelected";
			else {
				// A trailing ".x" or ".y" is cut off, so "choose.x" becomes "choose". Without a
				// ComponentName, "_portalMilestoneSelected" is used as the parameter name.
				if (vComponentName.endsWith(".x") || vComponentName.endsWith(".y")) vComponentName=vComponentName.substring(0, vComponentName.length()-2);
			}
			vpmTrace.println("vComponentName = "+ vComponentName);
			
			Vector vPrograms = (Vector) result.get("Programs");
			vpmTrace.println("vProgramNames = "+ vPrograms);
			if (vPrograms!=null) {
				if (vURL!=null) {
					// Adds the right separator so that parameter pairs can follow directly:
					// "a.jsp" becomes "a.jsp?" and "a.jsp?k=1" becomes "a.jsp?k=1&". The trailing
					// "&" also lets clearURLFromOptions find an end position for options at the
					// tail.
					if (vURL.indexOf("?")!=-1)
						vURL=vURL+"&";
					else
						vURL=vURL+"?";
					vpmTrace.println("inputed URL = "+vURL);
					vURL = clearURLFromOptions(vURL);
					vpmTrace.println("cleaned URL = "+vURL);

					component = new HtmlContainer("A");
					// The Back link is built after the options are removed but before the ArgKey
					// is removed, so it still carries the ArgKey parameter.
					component.addAttribute("HREF", escapeHtml(protocol + vURL +vInitialRequest));
					component.add("Back");
					bottomCont.add(component);		

					String vKey = (String) result.get("ArgKey");
					vpmTrace.println("vKey = "+vKey);
					
					if (vKey!=null){
						vpmTrace.println("inputed URL = "+vURL);
						vURL = clearURLFromKey(vURL, vKey);
						vpmTrace.println("cleaned URL = "+vURL);
					} 
					
					vpmTrace.println("vProgramNames size = "+vPrograms.size());
					for(int p=0;p<vPrograms.size();p++){
						Hashtable currentProgram = (Hashtable) vPrograms.elementAt(p);
						String progDescription = (String)currentProgram.get("ProgrammeDescription");
						// Each program gets its own expandable section titled with its
						// description. The section is added even when the program has no milestone
						// list.
						CSSExpandContainer expCont = new CSSExpandContainer(page, progDescription);
						bottomCont.add(expCont);	

						Vector vMilestones = (Vector)currentProgram.get("_MilestonesList");
						vpmTrace.println("vMilestones = "+vMilestones);
				
						if (vMilestones != null) {
							CSSTable myTable = new CSSTable();
							expCont.add("<BR>");
							expCont.add(myTable);
							// The header row and the four columns are set up once per program
							// table. Every milestone row below adds exactly four cells to match.
							String [] tblHdrBlk = new String[] {str_Name, str_Description, str_ProposedDate, "Frozen" };
							
							myTable.addRow();
							myTable.addColumn();
							myTable.addColumn();
							myTable.addColumn();
							myTable.addColumn();
							myTable.addToTitleColumns(tblHdrBlk);
							
							vpmTrace.println("vMilestones size = "+vMilestones.size());
							for (int j = 0; j < vMilestones.size(); j++) {
								Hashtable HSTMilestones = (Hashtable)vMilestones.elementAt(j);

								if (HSTMilestones != null){
									myTable.addRow();

									
									String vFrozenStatus = (String) HSTMilestones.get("FrozenStatus");
									// A missing status counts as "0", not frozen. The later null
									// check therefore always finds a value.
									if (vFrozenStatus == null) vFrozenStatus = "0";
									
									String vName = (String) HSTMilestones.get("Name");
									vpmTrace.println("vName = "+vName);
									vpmTrace.println("vFrozen = "+vFrozenStatus);
									
									if (vName != null){											
										// Frozen milestones are shown as plain text only when a
										// ConfigMode parameter is present; otherwise every named
										// milestone is a link.
										if(vFrozenStatus.equals("1") && vConfigMode!=null)
											myTable.addColumn(vName);
										else{
											component = new HtmlContainer("A");
											// The link value has the form
											// Name(ProgramDescription)(ProposedValue), followed by
											// the initial request, with the parts joined as they
											// are. For example:
											// "_portalMilestoneSelected=M1(P)(V1)&_portalParametersFrom=X".
											// The whole href is then escaped, so each "&" is
											// written as "&amp;".
											component.addAttribute("HREF", escapeHtml(protocol + vURL + vComponentName +"="+ vName +"("+ progDescription +")("+(String) HSTMilestones.get("ProposedValue")+")"+"&"+vInitialRequest));
											component.add(vName);
											myTable.addColumn(component);
										}
									}else{
										// Blank cells keep the row at four columns when a value is
										// missing.
										myTable.addColumn(" ");
									}

									String vDescription = (String) HSTMilestones.get("Description");
									vpmTrace.println("vDescription = "+vDescription);
									if (vDescription != null)
										myTable.addColumn(vDescription);
									else
										myTable.addColumn(" ");
									
									String vProposedValue = (String) HSTMilestones.get("ProposedValue");
									vpmTrace.println("vProposedValue = "+vProposedValue);
									if (vProposedValue != null)
										myTable.addColumn(vProposedValue);
									else
										myTable.addColumn(" ");
									
									vpmTrace.println("vFrozen = "+vFrozenStatus);
									if (vFrozenStatus!=null){
										myTable.addColumn((vFrozenStatus.equals("1") ? "X" : " " ));
									}else{
										myTable.addColumn(" ");
									}
								} //end of "if(HSTMilestones!=null)"
							} //end of "for j"
						} //end of "if(vMilestones !=null)"
					} //end of "for p"
				}//end of "if (vURL!=null)"   
			} //end of "if (vProgramNames!=null)"
		}//end of "if (result!=null)"

		return new ResultObject(store, page.toString());
		}
	}//end of render

	/**
	 * Removes the text from the first "&_CATOPT_" up to the "&" that follows the last one. For
	 * example, "p?a=1&_CATOPT_x=1&_CATOPT_y=2&b=3&" becomes "p?a=1&b=3&". If no "&" follows the
	 * last option, or no option is preceded by "&", the URL is returned unchanged.
	 */
	private String clearURLFromOptions(String inURL) {
		vpmTrace.println("Inputed URL = " + inURL);
		String outURL = null;

		String optionsString = new String("&_CATOPT_");
		int firstPos = inURL.indexOf(optionsString);
		int lastPos = inURL.lastIndexOf(optionsString);
		if ((lastPos >= 0) && (firstPos >= 0)) {
			// Search the end of the options
			int endPos = inURL.indexOf("&", lastPos + 1);
			if (endPos < 0) {
				vpmTrace.println("URL is clean - no end pos computed ");
				outURL = inURL;
			} else {
				String bURL = inURL.substring(0, firstPos);
				vpmTrace.println("begURL = " + bURL);
				String eURL = inURL.substring(endPos);
				vpmTrace.println("endURL = " + eURL);
				outURL = bURL + eURL;
				vpmTrace.println("shortURL = " + outURL);
			}
		} else {
			vpmTrace.println("URL is clean - no options");
			outURL = inURL;
		}

		return outURL;

	} // end of the method: "clearURLFromOptions"

	/**
	 * Works like clearURLFromOptions but uses "&" plus the key, so "p?a=1&K=5&b=2&" with key "K"
	 * becomes "p?a=1&b=2&". Matching is by prefix, so "&Kx=" also matches key "K".
	 */
	private String clearURLFromKey(String URLParam, String vKey) {
		vpmTrace.println("Inputed URL = " + URLParam);
		String outURL = null;

		String optionsString = new String("&");
		optionsString = optionsString + vKey; 
		int firstPos = URLParam.indexOf(optionsString);
		int lastPos = URLParam.lastIndexOf(optionsString);
		if ((lastPos >= 0) && (firstPos >= 0)) {
			// Search the end of the options
			int endPos = URLParam.indexOf("&", lastPos + 1);
			if (endPos < 0) {
				vpmTrace.println("URL is clean - no end pos computed ");
				outURL = URLParam;
			} else {
				String bURL = URLParam.substring(0, firstPos);
				vpmTrace.println("begURL = " + bURL);
				String eURL = URLParam.substring(endPos);
				vpmTrace.println("endURL = " + eURL);
				outURL = bURL + eURL;
				vpmTrace.println("shortURL = " + outURL);
			}
		} else {
			vpmTrace.println("URL is clean - no options");
			outURL = URLParam;
		}

		return outURL;

	} // end of the method: "clearURLFromKey"

	/**
	 * Same entity replacement as the page title escaping: the five special characters become
	 * entities, and a null argument throws NullPointerException.
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
} // end of the class HTMLStyleChooseMilestones
