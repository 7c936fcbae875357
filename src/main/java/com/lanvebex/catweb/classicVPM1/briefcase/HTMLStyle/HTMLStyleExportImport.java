/*
 * Builds the HTML page shown for a briefcase export or import action: a titled page with a
 * check-all script, a table of the action's details, a form that posts to an export or import
 * handler, and a link back to the action. The constructor reads the URL protocol prefix and, once
 * per class load, two property files into static state that later instances share. A caller must
 * run initPage first. It fills page, actionUuid and bcLocation, then calls the private placement
 * methods, which read those fields. placeButtons creates mainForm, and the name "mainForm" is what
 * the generated script finds through document.mainForm.
 */
package com.lanvebex.catweb.classicVPM1.briefcase.HTMLStyle;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.briefcase.BriefcaseScheduler;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

/**
 * This class manages graphical result of actions Export and Import Briefcases to HTML.
 */
public class HTMLStyleExportImport {
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

	private static String str_Action = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");
	private static String str_SRTD = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseAction.StartDateTitle");
	private static String str_ENDD = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseAction.EndDateTitle");
	private static String str_STAT = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseAction.StatusTitle");
	private static String str_PRIO = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseAction.PriorityTitle");
	private static String str_Prod = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.ProductTitle");
	private static String str_ProdNone = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.NoProductValue");
	/**
	 * Static guard, so the property files are read by the first instance only.
	 */
	private static boolean getExtendedProperties = false;
	/**
	 * Selects which kind of back link placeBackAction builds.
	 */
	private static boolean xmlAction = false;
	protected static ExtendedProperties extendedProperties = null;
	protected String protocol = null;
	protected String actionUuid = null;
	protected String bcLocation = null;
	protected CSSPage page = null;
	protected HtmlForm mainForm = null;

	public HTMLStyleExportImport()
	{
		// Prefix prepended to every URL that this page builds.
		protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
		if (!getExtendedProperties)
		{
			// The guard is set before either read, so a failed read is not retried by later
			// instances, and extendedProperties then stays null.
			getExtendedProperties = true;
			try
			{
				extendedProperties = new FileProperties("Briefcase.properties").getProperties();
			}
			catch (java.lang.Throwable t)
			{
				vpmTrace.println("Cannot read " + "Briefcase.properties");
				t.printStackTrace();
			} 
			try
			{
				ExtendedProperties cTempProperties = new ExtendedProperties("CDMAConfiguration.properties");
				String sReturnValue = cTempProperties.getProperty("XMLActionRequired");
				// The test ignores case and surrounding spaces, so " TRUE " enables the flag and
				// any other value disables it.
				if(sReturnValue.trim().toLowerCase().equals("true")){  
					xmlAction = true; 
				}
				else{
					xmlAction = false; 
				}
				vpmTrace.println(" xmlAction Property" + " = " + xmlAction); 
			}
			catch (java.lang.Throwable t)
			{
				// Any throwable in this block, including one raised while reading or trimming the
				// value, leaves xmlAction unchanged, which is false on the first load.
				vpmTrace.println("Exception while loading CDMAConfiguration.properties");
			}	

		}    
	}

	/**
	 * Initialize the page with title and product name
	 */
	protected void initPage(int pageType, String[] checkName, boolean[] check, Hashtable values)
	{
		// Any pageType other than 1 or 2 leaves the title null.
		String pageTitle = null;

		// pageType 1: export, 2: import
		if(pageType==1) {
			pageTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.PageTitle");
		} else 	if(pageType==2) {
			pageTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.PageTitle");
		}
		page = new CSSPage(pageTitle);
		initCheckAllScript(checkName,check);
		page.body();

		// actionUuid and bcLocation must be set here, before setTitle, placeButtons and
		// placeBackAction read them.
		actionUuid = (String) values.get("Uuid"); 

		vpmTrace.println("==========================================");
		vpmTrace.println("HTMLStyleExportImport.render() START "+actionUuid);
		vpmTrace.println("==========================================");

		bcLocation = (String) values.get("BriefcaseLocation"); 

		// This call order sets the order on the page: the title, the details table, the form with
		// its buttons, and then the back link.
		setTitle(pageTitle);
		placeActionIDCard(values);
		placeButtons(pageType);
		placeBackAction();
	}

	/**
	 * Emits a JavaScript table ckBox in which each entry holds a checkbox name and its initial
	 * state, 1 or 0, plus a toggle function. check must have at least as many entries as
	 * checkName.
	 */
	private void initCheckAllScript(String[] checkName, boolean[] check)
	{
		HtmlJavaScript script = new HtmlJavaScript();
		page.add(script);
		StringBuffer buf = new StringBuffer();
		buf.append("var ckBox = new Array();\n");
		for(int i=0;i<checkName.length;i++) {
			if(check[i]) {
				buf.append("ckBox[" + i +"] = new Array(\"" +checkName[i]+"\", 1);\n");
			} else {
				buf.append("ckBox[" + i +"] = new Array(\"" +checkName[i]+"\", 0);\n");
			}
		}
		// selDeselAll(type) toggles the state of the first ckBox entry whose name contains type.
		// It then sets every mainForm element whose name contains type to that state. Example:
		// with ckBox[0] = ("exp", 0), selDeselAll("exp") stores 1 and checks all elements whose
		// names contain "exp".
		buf.append("function selDeselAll(type){\n");
		buf.append(" var nCkBox;\n");
		buf.append(" var nb=ckBox.length;\n");
		buf.append(" for(var i=0;i<nb;i++){\n");
		buf.append("  if(ckBox[i][0].indexOf(type) != -1){\n");
		buf.append("   nCkBox = i;\n");
		buf.append("   break;\n");
		buf.append("  }\n");
		buf.append(" }\n");
		buf.append(" if(ckBox[nCkBox][1] == 0)\n");
		buf.append("  ckBox[nCkBox][1] = 1;\n");
		buf.append(" else\n");
		buf.append("  ckBox[nCkBox][1] = 0;\n");
		buf.append(" var nb=document.mainForm.elements.length;\n");
		buf.append(" for(var i=0;i<nb;i++){\n");
		buf.append("  var e=document.mainForm.elements[i];\n");
		buf.append("  if(e.name.indexOf(type) != -1)\n");
		buf.append("   e.checked = ckBox[nCkBox][1];\n");        
		buf.append(" }\n");
		buf.append("}\n");

		script.add(buf.toString());
	}
	/**
	 * set the title and add an icon if it exists
	 */
	private void setTitle(String pageTitle)
	{
		String title = str_Action + " " + actionUuid + "  " + pageTitle;    

		// Looks up the ACTION type of "Classic VPM1" and uses the image location of the first
		// returned value as the title icon.
		String locationImage=((PEType)((DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager")).getTypeByUuid("Classic VPM1",new defaultUuidImpl("default","ACTION"),null).getReturnValues()[0]).getLocationImage();    
		page.add(new HtmlTitleContainer(title,locationImage));
	}

	/**
	 * place ID Card of the Export or Import briefcases
	 */
	private void placeActionIDCard(Hashtable values)
	{    
		// values must hold an "ActionInfo" Hashtable. A missing key shows str_ProdNone for the
		// product and an empty string for the other fields.
		Hashtable actionInfo = (Hashtable) values.get("ActionInfo"); 
		// The table has 3 rows and 4 columns. Row 0 holds the product label and its value, which
		// spans 3 columns. Row 1 holds start date and priority. Row 2 holds end date and status.
		HtmlTable idCardTable = new HtmlTable(3,4,0,"LEFT", "100%", 0,1);
		page.add(idCardTable);

		//Product
		String productName = str_ProdNone;
		if(actionInfo.containsKey("productName")) {
			productName = (String) actionInfo.get("productName"); 
		}

		HtmlContainer cStartDateTitle = new HtmlContainer("A");
		cStartDateTitle.addAttribute("CLASS", "header2");
		cStartDateTitle.add(str_Prod);
		idCardTable.add(0,0,cStartDateTitle);
		HtmlContainer prodValue = idCardTable.getColumnAt(0,1);
		prodValue.addAttribute("COLSPAN", "3");
		prodValue.add(productName);
		//Scheduled on
		String start_date = "";
		if(actionInfo.containsKey("start_date")) {
			start_date = (String) actionInfo.get("start_date"); 
		}

		HtmlContainer cSRTDTitle = new HtmlContainer("A");
		cSRTDTitle.addAttribute("CLASS", "header2");
		cSRTDTitle.add(str_SRTD);
		idCardTable.add(1,0,cSRTDTitle);
		idCardTable.add(1,1,start_date);

		//Priority
		String priorityValue = "";
		if(actionInfo.containsKey("priority")) {
			priorityValue = (String) actionInfo.get("priority"); 
		}
		HtmlContainer cPRIOTitle = new HtmlContainer("A");
		cPRIOTitle.addAttribute("CLASS", "header2");
		cPRIOTitle.add(str_PRIO);
		idCardTable.add(1,2,cPRIOTitle);
		idCardTable.add(1,3,priorityValue);

		//Completed on
		String end_date = "";
		if(actionInfo.containsKey("end_date")) {
			end_date = (String) actionInfo.get("end_date"); 
		}

		HtmlContainer cENDDTitle = new HtmlContainer("A");
		cENDDTitle.addAttribute("CLASS", "header2");
		cENDDTitle.add(str_ENDD);
		idCardTable.add(2,0,cENDDTitle);
		idCardTable.add(2,1,end_date);

		//Status 
		String statusValue = "";
		if(actionInfo.containsKey("status")) {
			statusValue = (String) actionInfo.get("status"); 
		}

		HtmlContainer cStatusTitle = new HtmlContainer("A");
		cStatusTitle.addAttribute("CLASS", "header2");
		cStatusTitle.add(str_STAT);
		idCardTable.add(2,2,cStatusTitle);
		idCardTable.add(2,3,statusValue);
	}

    private void placeButtons(int pageType) {

        String formJspName = null;
        String submitButtonTitle = null;
        // Acts as a flag: it becomes 1 only when the scheduler reports that the matching
        // configuration file is OK, and that adds the schedule button.
        int bScheduleEnabled = 0;
        String scheduleSubmitButtonTitle = null;
        try {
                      
            BriefcaseScheduler briefcaseScheduler = BriefcaseScheduler.getInstance();

            if(pageType ==1) {
                formJspName = "PostExport";
                submitButtonTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.SubmitButtonTitle");
                vpmTrace.println("briefcaseScheduler.isExportConfigFileOK() = " + briefcaseScheduler.isExportConfigFileOK()); 
                if(briefcaseScheduler.isExportConfigFileOK()) {
                    bScheduleEnabled = 1;
                    scheduleSubmitButtonTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.ScheduleExport");
                }
            } else if(pageType ==2){
                formJspName = "PostImport";
                submitButtonTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.SubmitButtonTitle");
                if(briefcaseScheduler.isImportConfigFileOK()) {
                    bScheduleEnabled = 1;
                    scheduleSubmitButtonTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.ScheduleImport");
                }
            }
        } catch (Exception exp){
			exp.printStackTrace();
		}
            
        // The form posts to the PostExport or PostImport handler. The hidden fields below send the
        // action Uuid and the briefcase location back with the request.
        mainForm = new HtmlForm("mainForm",protocol+"casta/type.com.enovia.Vpm1.briefcase."+formJspName,"POST");
        page.add(mainForm);    
        mainForm.add(new HtmlInput("HIDDEN", "Uuid", actionUuid));
        mainForm.add(new HtmlInput("HIDDEN", "BriefcaseLocation", bcLocation));
        mainForm.add(new HtmlComponent("BR"));
		HtmlTable buttonTable = new HtmlTable(1,1,0,"LEFT", "100%", 0,5);
		HtmlContainer buttonCont = buttonTable.getColumnAt(0,0);
		// Both buttons submit the same form and differ by their first argument.
		buttonCont.add(new CSSButton("butExpImp", submitButtonTitle, "SUBMIT"));
        if(bScheduleEnabled != 0) {
            buttonCont.add("&nbsp;\n");
            buttonCont.add(new CSSButton("butSched", scheduleSubmitButtonTitle, "SUBMIT"));
        }
		mainForm.add(buttonTable);
		mainForm.add(new HtmlComponent("BR"));
    }

	private void placeBackAction() {
		HtmlTable buttonTable = new HtmlTable(1,2,0,"CENTER", "100%", 0,5);
		page.add(buttonTable);
		HtmlContainer buttonCont = new HtmlContainer("A");
		String backActionTitle = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.BackToActionCommand");
		buttonCont.add(backActionTitle + " " + actionUuid);

		// The Uuid is URL-encoded before it goes into a query string.
		String actionUuidEnc = vpmStringServices.encode(actionUuid) ;


		// With xmlAction set, the link runs the EditAction command. The raw "?Uuid=" query is
		// encoded as a whole into _portalObject, and the encoded Uuid is passed again as
		// _actionId. Otherwise the link opens the Action entity with a Refresh parameter.
		if(xmlAction){	
			buttonCont.addAttribute("HREF",protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction"
					+"?ShowStatus=true"
					+"&_portalObject=" + vpmStringServices.encode("?Uuid=" + actionUuid)
					+"&_portalCommandName=EditAction"
					+"&_actionId=" + actionUuidEnc);                                           


		}
		else{
			buttonCont.addAttribute("HREF",protocol+"casta/type.com.enovia.Vpm1.entity.Action"
					+"?"+"Uuid="+actionUuidEnc+"&Refresh=Refresh");
		}
		// The link goes in column 1 of the 1x2 table, and column 0 stays empty.
		buttonTable.add(0,1,buttonCont);
	}

}
