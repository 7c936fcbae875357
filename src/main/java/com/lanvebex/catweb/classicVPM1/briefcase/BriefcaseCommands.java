/*
 * Builds the HTML page where a user picks a briefcase location for exporting or importing an
 * action, or starts a file or directory chooser when the page's Browse button was submitted. The
 * constructor reads one configuration flag, xmlAction, which decides where the page's back link
 * points. perform reads the request parameters and picks import or export from ImportSelected. It
 * takes the starting location from BriefcaseLocation or browseLocation, then either launches a
 * chooser thread or renders tabs, a form, up to ten remembered paths and buttons whose JavaScript
 * rewrites the form's action. escapeHtml is applied to request values before they are written into
 * markup.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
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
import com.lanvebex.catweb.html.css.CSSTabContainer;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.portalapplications.editBriefcase.DirectoryChooser;
import com.lanvebex.portalapplications.editBriefcase.FileChooser;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class BriefcaseCommands implements RequestPerform
{
    /**
     * Labels are loaded once, when the class is first initialised, and are shared by every
     * instance.
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
    private static String strPage = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.PageTitle");
    private static String strExport = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.ExportButtonTitle");
    private static String strImport = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.ImportButtonTitle");
    private static String strBack = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.BackToAction");
    private static String strLocExp = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.BriefcaseLocationTitle");
    private static String strLocImp = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.BriefcaseLocationTitle");
	private static String strClose = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.Close");
    private static String strAction = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");
    private static String strBrowse = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.Browse");
    private static String strOk = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Ok");
    /**
     * Set only in the constructor; it selects the target of the back link near the end of perform.
     */
    private boolean xmlAction = false;
    
    public BriefcaseCommands()
    {
        super();
        
        try
        {
            // Any exception or error thrown while loading or reading the configuration is caught
            // below, leaving xmlAction at false.
            ExtendedProperties objCDMAConfiguration = new ExtendedProperties("CDMAConfiguration.properties");
        
            // The value is trimmed and lowercased before comparison, so " TRUE " enables the flag
            // and any other text leaves it disabled.
            String strXMLActionRequired = objCDMAConfiguration.getProperty("XMLActionRequired").trim().toLowerCase();
            if(strXMLActionRequired.equals("true"))
              xmlAction = true;
            else
              xmlAction = false;

            vpmTrace.println(" xmlAction Property = " + xmlAction);
        }
        catch(Throwable anyExc)
        {
            vpmTrace.println("Exception while loading CDMAConfiguration.properties");
        }
    }

    /**
     * Handles a single request: either starts a chooser and returns null, or returns the full page
     * markup, and returns empty content when HTML is not requested.
     */
    public ResultObject perform(RequestObject requestObj)
    {
        // actionType 1: export, actionType 0: import
        if(!requestObj.getOutput().equals("text/html"))
        {
            vpmTrace.println("NOT running in text/html... so no render, and no output");
            return new ResultObject(null,"");
        }
        Hashtable hashtable = requestObj.getParametersAsHashtable();
        String paramValue = (String)hashtable.get("Uuid");
        // The action identifier comes from Uuid when present, otherwise from _actionId.
        if(paramValue == null)
            paramValue = (String)hashtable.get("_actionId");
        String strUuid = URLDecoder.decode(paramValue);
        vpmTrace.println("==========================================");
        vpmTrace.println("BriefcaseCommands.perform() START " + strUuid);
        vpmTrace.println("==========================================");
        // Export is the default; only the exact string "true" in ImportSelected switches to
        // import, so "false", "TRUE" or a missing key all stay export.
        int actionType = 1;     // export
        if(hashtable.containsKey("ImportSelected"))
        {
            String importSelected = (String)hashtable.get("ImportSelected");
            vpmTrace.println("importSelected = " + importSelected);
            if(importSelected.equals("true"))
                actionType = 0;    // import
        }
        String initLocation = null;
        String findKey = "BriefcaseLocation";
        if(hashtable.containsKey(findKey))
        {
            initLocation = URLDecoder.decode((String)hashtable.get("BriefcaseLocation"));
            vpmTrace.println("initLocation 1" + initLocation);
        }
        String browseKey = "browseLocation";
        // Checked after BriefcaseLocation, so when both parameters are present the browseLocation
        // value wins.
        if(hashtable.containsKey(browseKey))
        {
            initLocation = URLDecoder.decode((String)hashtable.get("browseLocation"));
            vpmTrace.println("initLocation 2" + initLocation);
        }
        DataSettingManager objDataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        String baseUrl = objDataSettingManager.get("protocol");
        // This URL posts back to this same command; it serves as the form action, the chooser's
        // return target and the base of the tab links.
        String backUrl = baseUrl + "casta/type.com.enovia.Vpm1.briefcase.BriefcaseCommands";
        if(hashtable.containsKey("butBrowse"))
        {
            // The Browse marker is removed before the parameter table is passed to the chooser
            // along with backUrl.
            hashtable.remove("butBrowse");
            String dirName = null;
            if(initLocation != null)
            {
                // The directory is the location up to its last separator; for example
                // "C:\bc\a.bcs" with separator "\" gives "C:\bc". A separator at index 0 or none
                // at all leaves dirName null.
                if(initLocation.lastIndexOf(File.separator) > 0)
                {
                    dirName = initLocation.substring(0, initLocation.lastIndexOf(File.separator));
                    vpmTrace.println("bcDirPath = " + dirName);
                }
            }
            String strCATletName = CommonSupport.getCurrentCATletName();
            // Import chooses a file, export chooses a directory; the chooser runs on its own
            // thread and perform returns null without waiting, so this request renders no page.
            if(actionType == 0)
            {
                FileChooser fileChooser = new FileChooser(strBrowse, dirName, backUrl, hashtable, strCATletName);
                Thread thread = new Thread(fileChooser);
                thread.start();
            } else
            {
                DirectoryChooser directoryChooser = new DirectoryChooser(strBrowse, dirName, backUrl, hashtable, strCATletName);
                Thread thread = new Thread(directoryChooser);
                thread.start();
            }
            return null;
        }
        CSSPage cssPage = new CSSPage("BriefcaseCommands Title");
        // One script element receives either funcRedirectExport or funcRedirectImport, depending
        // on the mode, plus funcRedirectBrowse.
        HtmlJavaScript htmljs_type1 = new HtmlJavaScript();
        cssPage.add(htmljs_type1);
        if(actionType != 0)
        {
            StringBuffer htmljs_type = new StringBuffer();
            String nextUrl = baseUrl + "casta/type.com.enovia.Vpm1.briefcase.PrepExport";
            // The function retargets mainForm at PrepExport and sets navigate to "true"; the
            // submit button that calls it then posts the form there.
            htmljs_type.append("function funcRedirectExport(){\n");
            htmljs_type.append(" document.mainForm.action='");
            htmljs_type.append(nextUrl);
            htmljs_type.append("'\n");
            htmljs_type.append(" document.mainForm.navigate.value=\"true\"\n");
            htmljs_type.append("}\n");
            htmljs_type1.add(htmljs_type.toString());
        } else
        {
            StringBuffer htmljs_type = new StringBuffer();
            // Same as the export branch, but the form is retargeted at PrepImport.
            String nextUrl = baseUrl + "casta/type.com.enovia.Vpm1.briefcase.PrepImport";
            htmljs_type.append("function funcRedirectImport(){\n");
            htmljs_type.append(" document.mainForm.action='");
            htmljs_type.append(nextUrl);
            htmljs_type.append("'\n");
            htmljs_type.append(" document.mainForm.navigate.value=\"true\"\n");
            htmljs_type.append("}\n");
            htmljs_type1.add(htmljs_type.toString());
        }
        StringBuffer htmljs_type = new StringBuffer();
        htmljs_type.append("function funcRedirectBrowse(){\n");
        htmljs_type.append(" document.mainForm.action='");
        htmljs_type.append(backUrl);
        htmljs_type.append("'\n");
        // Browse keeps the form posting back here with navigate "none"; the submitted butBrowse
        // field then takes the chooser branch above.
        htmljs_type.append(" document.mainForm.navigate.value=\"none\"\n");
        htmljs_type.append("}\n");
        htmljs_type1.add(htmljs_type.toString());
        cssPage.body();
        String strTitle = strAction + " " + escapeHtml(strUuid) + "  " + strPage;
        DataDriverManager objDataManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
        // The first return value of the lookup for the ACTION type of "Classic VPM1" supplies the
        // icon shown beside the page title.
        PEType type = (PEType)objDataManager.getTypeByUuid("Classic VPM1", new defaultUuidImpl("default", "ACTION"), null).getReturnValues()[0];
        String locationImage = type.getLocationImage();
        HtmlTitleContainer htmlTitleContainer = new HtmlTitleContainer(strTitle, locationImage);
        cssPage.add(htmlTitleContainer);
        String titles[] = {
            strExport, strImport
        };
        // Tab 0 (Export) links with ImportSelected=false and tab 1 (Import) with true; activeIndex
        // is set to the tab matching actionType.
        String maskUrl = backUrl + "?Uuid=" + vpmStringServices.encode(strUuid) + "&ImportSelected=";
        String lnkArray[] = {
            maskUrl + "false", maskUrl + "true"
        };
        int activeIndex = 1;
        if(actionType != 0)
            activeIndex = 0;
        CSSTabContainer cssTabContainer = new CSSTabContainer(titles, lnkArray, activeIndex);
        cssPage.add(cssTabContainer);
        HtmlForm htmlForm = new HtmlForm("mainForm", backUrl);
        cssPage.add(htmlForm);
        // Hidden fields carry Uuid, navigate and ImportSelected through each post, so the chosen
        // mode survives a Browse round trip.
        HtmlInput htmlInput = new HtmlInput("HIDDEN", "Uuid", escapeHtml(strUuid));
        htmlForm.add(htmlInput);
        htmlInput = new HtmlInput("HIDDEN", "navigate", "true");
        htmlForm.add(htmlInput);
        if(actionType != 0)
            htmlInput = new HtmlInput("HIDDEN", "ImportSelected", "false");
        else
            htmlInput = new HtmlInput("HIDDEN", "ImportSelected", "true");
        htmlForm.add(htmlInput);
        HtmlContainer htmlContainer = new HtmlContainer("A");
        htmlForm.add(htmlContainer);
        htmlContainer.addAttribute("CLASS", "header2");
        if(actionType != 0)
            htmlContainer.add(strLocExp);
        else
            htmlContainer.add(strLocImp);
        HtmlComponent htmlComponent = new HtmlComponent("BR");
        htmlForm.add(htmlComponent);
        Vector vector = new Vector();
        SettingRepository settingRepository = SettingRepository.getRepository("VPM_Briefcase");
        // Reads the settings ExportImportPath0 through ExportImportPath9; null values are skipped
        // and each index has its own catch, so gaps do not stop the loop. For example, if only
        // indexes 0 and 3 exist, the vector holds two paths.
        int maxPaths = 10;
        for(int index = 0; index < maxPaths; index++)
        {
            String s = null;
            try
            {
                String settingName = new String();
                settingName = "ExportImportPath";
                settingName = settingName + index;
                String exportImportPath = settingRepository.readString(settingName);
                vpmTrace.println("exportImportPath = " + exportImportPath);
                if(exportImportPath != null)
                    vector.addElement(exportImportPath);
            }
            catch(Exception exception)
            {
                vpmTrace.println("Exception: no ExportImportPath setting " + index);
            }
        }
        HtmlTable htmlTable = new HtmlTable(1, 2, 0);
        htmlForm.add(htmlTable);
        // With no stored paths a plain text field named BriefcaseLocation is used; otherwise a
        // help editor offers the stored paths. In both cases the field is 70 wide and prefilled
        // with the escaped initLocation.
        if(vector.size() == 0)
        {
            htmlInput = new HtmlInput("TEXT", findKey);
            htmlTable.add(0, 0, htmlInput);
            htmlInput.addAttribute("SIZE", "70");
            if(initLocation != null)
                htmlInput.addAttribute("VALUE", escapeHtml(initLocation));
        } else
        {
            String values[] = new String[vector.size()];
            vector.copyInto(values);
            CSSWithHelpEditor cSSWithHelpEditor = new CSSWithHelpEditor(cssPage, findKey, values);
            htmlTable.add(0, 0, cSSWithHelpEditor);
            htmlInput = cSSWithHelpEditor.getInputText();
            htmlInput.addAttribute("SIZE", "70");
            if(initLocation != null)
                htmlInput.addAttribute("VALUE", escapeHtml(initLocation));
        }
        // The Browse button sits in column 1 of the same row as the location field; its name,
        // butBrowse, is what triggers the chooser branch.
        CSSButton htmlButton = new CSSButton("butBrowse", strBrowse, "SUBMIT");
        htmlButton.setEvent("onClick", "funcRedirectBrowse()");
        htmlTable.add(0, 1, htmlButton);
        htmlComponent = new HtmlComponent("BR");
        htmlForm.add(htmlComponent);
        htmlComponent = new HtmlComponent("BR");
        htmlForm.add(htmlComponent);
        // The OK button is right-aligned in a 90% wide table, and its name, butExpt or butImpt,
        // never matches butBrowse.
        HtmlTable table1 = new HtmlTable(1, 1, 0, "RIGHT", "90%", 0, 5);
        htmlForm.add(table1);
        HtmlContainer htmlContainer1 = table1.getColumnAt(0, 0);
        if(actionType != 0)
        {
            CSSButton exportButton = new CSSButton("butExpt", strOk, "SUBMIT");
            exportButton.setEvent("onClick", "funcRedirectExport()");
            htmlContainer1.add(exportButton);
        } else
        {
            CSSButton importButton = new CSSButton("butImpt", strOk, "SUBMIT");
            importButton.setEvent("onClick", "funcRedirectImport()");
            htmlContainer1.add(importButton);
        }
        HtmlContainer p = new HtmlContainer("P");
        p.add(" ");
        htmlForm.add(p);
        HtmlTable bottomButtonsTable = new HtmlTable(2, 1, 0, "CENTER", "100%", 0, 5);
        cssPage.add(bottomButtonsTable);
        HtmlContainer htmlBack = new HtmlContainer("A");
        htmlBack.add(strBack + " " + escapeHtml(strUuid));
        // With xmlAction the back link runs the EditAction portal command for this action;
        // otherwise it reopens the Action entity page with Refresh.
        if (xmlAction)
            htmlBack.addAttribute("HREF", baseUrl + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction"
                    + "?ShowStatus=true"
                    + "&_portalObject=" + vpmStringServices.encode("?Uuid=" + strUuid)
                    + "&_portalCommandName=EditAction"
                    + "&_actionId=" + vpmStringServices.encode(strUuid));
        else
            htmlBack.addAttribute("HREF", baseUrl + "casta/type.com.enovia.Vpm1.entity.Action" + "?Uuid=" + vpmStringServices.encode(strUuid) + "&Refresh=Refresh");
        bottomButtonsTable.add(0, 0, htmlBack);
        HtmlContainer htmlClose = new HtmlContainer("A");
        htmlClose.add(strClose);
        // The close link points to the close-page servlet under the same base URL.
        htmlClose.addAttribute("HREF", baseUrl + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
        bottomButtonsTable.add(1, 0, htmlClose);
        vpmTrace.println("==========================================");
        vpmTrace.println("BriefcaseCommands.perform() END");
        vpmTrace.println("==========================================");
        // The page is rendered to a string only here, after every component has been added.
        return new ResultObject(null, cssPage.toString());
    }

    /**
     * Escapes the five HTML-special characters for safe use in text and quoted attribute values.
     * For example, a<"b"> becomes a&lt;&quot;b&quot;&gt;. Returns null for null input.
     */
    private static String escapeHtml(String value)
    {
        // Null passes straight through. Each character is replaced independently, so text that is
        // already escaped is escaped again: "&lt;" becomes "&amp;lt;". The buffer starts at the
        // input length and grows as entities are appended.
        if(value == null)
            return null;
        StringBuffer buffer = new StringBuffer(value.length());
        for(int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch(c)
            {
                case '&': buffer.append("&amp;"); break;
                case '<': buffer.append("&lt;"); break;
                case '>': buffer.append("&gt;"); break;
                case '"': buffer.append("&quot;"); break;
                case '\'': buffer.append("&#39;"); break;
                default: buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
