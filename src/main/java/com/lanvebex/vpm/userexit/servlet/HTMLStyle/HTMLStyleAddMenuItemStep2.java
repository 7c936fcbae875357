/*
 * Renders the second page of a wizard that adds or edits a menu item, as an HTML form posted to
 * the AddMenuItem casta type. The constructor looks up the localized labels once and reads the
 * protocol prefix from the data settings into a static field that every instance shares and each
 * construction overwrites. render then reads the step-1 values from the parameter hashtable and
 * builds the page tree, which is serialized only at the end. Edit mode is chosen by the presence
 * of an EditMenuItem entry and works on a clone of the remembered parameters. Each known parameter
 * is removed from that clone as it is rendered, so whatever is left can be listed as extra rows.
 * getScript supplies the JavaScript for the add-row buttons and the mandatory-field check, and
 * render wires both to its controls.
 */
package com.lanvebex.vpm.userexit.servlet.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlUtilEncode;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.vpm.userexit.MenuItemWizard;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Step 2 of Add Menu Item page
 */
public class HTMLStyleAddMenuItemStep2 implements HTMLrenderHelper
{
    // Vpm Trace
    private static Trace vpmTrace = Trace.getInstance("UserExitVPM1");

    // protocol
    private static String protocol = null;

    // strings
    private String                strFunc;
    /**
     * Localized labels, looked up by key once in the constructor and reused on every render; a
     * render never fetches them again.
     */
    String          str_AddTitle;
    String          str_EditTitle;
    String          str_MenuItem;
    String          str_Uri;
    String          str_DescPrivate;
    String          str_GroupSelectionTitle;
    String          str_GroupOthersTitle;
    String          str_ButtonAddParam;
    String          str_MandatoryText;
    String          str_PreviousButton;
    String          str_FinishButton;
    String          str_CancelButton;

    /***************************************************************************
     * constructor
     */
    public HTMLStyleAddMenuItemStep2()
    {
        // Label written between a parameter name and its attribute list in the rows rendered on
        // the server; the rows added by the JavaScript in getScript spell function( themselves, so
        // changing this value does not change them.
        strFunc = "function";

        // strings
        str_AddTitle            = com.lanvebex.catweb.classicVPM1.appDriver.PELanguage.
                                  getWidgetsString("AddTitle_Str");
        str_EditTitle           = com.lanvebex.catweb.classicVPM1.appDriver.PELanguage.
                                  getWidgetsString("EditTitle_Str");
        str_MenuItem            = com.lanvebex.catweb.classicVPM1.appDriver.PELanguage.
                                  getWidgetsString("MenuItem_Str");
        str_Uri                 = com.lanvebex.catweb.classicVPM1.appDriver.PELanguage.
                                  getWidgetsString("Uri_Str");
        str_DescPrivate         = com.lanvebex.catweb.classicVPM1.appDriver.PELanguage.
                                  getWidgetsString("DescPrivate_Str");
        str_GroupSelectionTitle = com.lanvebex.catweb.classicVPM1.appDriver.PELanguage.
                                  getWidgetsString("GroupSelectionTitle_Str");
        str_GroupOthersTitle    = com.lanvebex.catweb.classicVPM1.appDriver.PELanguage.
                                  getWidgetsString("GroupOthersTitle_Str");
        str_ButtonAddParam      = com.lanvebex.catweb.classicVPM1.appDriver.PELanguage.
                                  getWidgetsString("AddParameters_Str");
        str_MandatoryText       = com.lanvebex.catweb.classicVPM1.appDriver.PELanguage.
                                  getWidgetsString("MandatoryText_Str");
        str_PreviousButton      = com.lanvebex.catweb.classicVPM1.appDriver.PELanguage.
                                  getWidgetsString("Previous_Str");
        str_FinishButton        = com.lanvebex.catweb.classicVPM1.appDriver.PELanguage.
                                  getWidgetsString("Finish_Str");
        str_CancelButton        = com.lanvebex.catweb.classicVPM1.appDriver.PELanguage.
                                  getWidgetsString("Cancel_Str");

        // vpm trace
        vpmTrace.println(" creation of HTMLStyleAddMenuItemStep2 ");

        // protocol from the data settings
        protocol = ((DataSettingManager)
                   (DataGlobalDirectoryServer.get("DataSettingManager"))).get("protocol");

        // vpm trace
        vpmTrace.println(" HTMLStyleAddMenuItemStep2 created");
    }


    /***************************************************************************
     * render the page 2 of add menu items
     * @param theParameters hashtable of parameters from step1 (to remember fields)
     * @param theRequestObject request received
     * @return the result with the page to display
     */
    public ResultObject render(Hashtable theParameters, RequestObject theRequestObject)
    {
        // object store of the result
        objectStore robj = new objectStore();

        // get script parameters
        MenuItemWizard toEditMenuItem       = (MenuItemWizard)theParameters.get("EditMenuItem");
        // Remembered parameter map, used only in edit mode; when EditMenuItem is present this
        // entry must be present too, since it is cloned directly.
        Hashtable      parametersToRemember = (Hashtable)     theParameters.get("ParametersEdit");

        // add or edit mode ?
        Hashtable h = null;
        // The clone matters because the rendering below calls h.remove for every known parameter,
        // and working on the caller's table would drop those entries from it. h stays null in add
        // mode, and both parameter groups test that null to pick their branch.
        if (toEditMenuItem != null)
        {
            // clone because hash will be modified
            h = (Hashtable) parametersToRemember.clone();
        }

        // info about process
        com.lanvebex.catweb.casta.RequestPerformInformation inforprocessId =
            (com.lanvebex.catweb.casta.RequestPerformInformation) theParameters.get("TheProcess");

        // process label
        String label = (String) theParameters.get("ProcessLabel");

        // process Id
        String uri            = "";
        String processComment = "";
        // Without a process object, the URI comes from the TheUri parameter and the text shown is
        // the private-description label. With one, both come from the process object, which also
        // supplies the per-parameter tooltips below.
        if (inforprocessId == null)
        {
            uri            = (String) theParameters.get("TheUri");
            processComment = str_DescPrivate;
        }
        else
        {
            uri            = inforprocessId.getURI();
            processComment = inforprocessId.getDescription();
        }

        // get remaining data
        String[] allAttributes      = (String[])theParameters.get("AllAttributes");;
        // Step 1 must supply all three arrays, because they are iterated and passed to the selects
        // as they are; an empty array just yields no rows or no options.
        String[] parametersSelect   = (String[])theParameters.get("ParametersSelection");
        String[] parametersOthers   = (String[])theParameters.get("OtherParameters");
        String MenuItem             = (String) theParameters.get("itemName");
        String multiSelect          = (String) theParameters.get("multiSelection");

        // check multiSelect
        if( multiSelect == null )
        {
            // Defaulting to empty keeps the IsMultiSelect hidden field present with a value even
            // when step 1 sent none.
            multiSelect = "";
        }

        // encode menu item
        MenuItem          = HtmlUtilEncode.encodeAsHTMLValue(MenuItem);

        // load CSS
        ClassicVPM1Stylesheet.loadCssFile();

        // create page
        vpmTrace.println(" HTMLStyleAddMenuItemStep2 : Html Page Creation ");

        // The page is turned into text only by the toString call at the end of render; everything
        // before that adds to this object's tree.
        CSSPage theOutput = new CSSPage(
            "Add menu item", ClassicVPM1Stylesheet.getLocation());

        // script for all buttons
        {
            // The script is added before theOutput.body() is called, so its function definitions
            // come ahead of the body content whose buttons call addParameterSelect, addParameter
            // and getPermission.
            HtmlJavaScript scriptin = new HtmlJavaScript();
            String        source   = getScript(allAttributes);
            scriptin.add(source);
            theOutput.add(scriptin);
        }
        theOutput.body();

        // table to edit the menu item
        {
            // title
            HtmlTitleContainer table = new HtmlTitleContainer();
            // For an add of an item named Foo, the title reads AddTitle 'Foo' MenuItem (2), with
            // each word being its localized label. MenuItem was HTML-encoded just above.
            theOutput.add(table);

            // title depends if add or edit
            table.setTitle(((toEditMenuItem == null)? str_AddTitle: str_EditTitle) + " " +
                           '\'' + MenuItem + '\'' + " " + str_MenuItem + " (2)");
        }

        // table to edit the menu item
        HtmlForm theForm = new HtmlForm("theForm",
                   protocol+"casta/type.com.lanvebex.vpm.userexit.servlet.AddMenuItem");
        // The action is the protocol prefix read in the constructor followed by the casta path.
        // The form name theForm must match the document.theForm used by the getPermission script.
        theOutput.add(theForm);
        {
            // Uri
            {
                // label with header2 Icon and CID
                HtmlContainer p = new HtmlContainer("P");
                theForm.add(p);

                {
                    HtmlContainer ht = new HtmlContainer("A", "header2");
                    ht.add(label);
                    p.add(ht);
                }

                // uri with access to the pased object
                p.add("<BR>");
                {
                    HtmlContainer ht = new HtmlContainer("A");
                    ht.add(HtmlUtilEncode.encodeAsHTMLValue(uri));
                    ht.addAttribute("HREF",""); // nothing for the moment
                    p.add(ht);
                }

                // separation between access and group
                theForm.add("<HR size='1' COLOR='#FFFFFF' noshade>");
            }

            // Description and private data
            HtmlContainer p = new HtmlContainer("P");
            theForm.add(p);
            p.add(processComment);

            // Selection
            {
                // group selection title
                theForm.add(new HtmlTitleContainer(str_GroupSelectionTitle));

                // blockquote to indent
                HtmlContainer b = new HtmlContainer("BLOCKQUOTE");
                // In edit mode, each mandatory selection name is taken out of h with remove. A
                // stored value of the form fun(X) gives f = X through substring(4, length-1), for
                // example fun(name) gives name. Names with no stored entry get no row in this
                // mode.
                theForm.add(b);

                // edit mode
                if (h != null)  // edit mode
                {
                    // check
                    vpmTrace.println(" HTMLStyleAddMenuItemStep2 : Edit Mode = " + h);

                    // print each selection parameter
                    for(int s=0; s<parametersSelect.length; s++)
                    {
                        // get parameter from edit
                        String o = (String) h.remove(parametersSelect[s]);

                        // if exists
                        if (o != null)
                        {
                            // extract the function name
                            String f = o.substring(4,o.length()-1);

                            // function
                            if (f == null) f = "";

                            // parameter
                            b.add(parametersSelect[s]);

                            // info about parameter
                            String tooltip = (inforprocessId == null) ? null
                                             : inforprocessId.getDescriptionFor(parametersSelect[s]);
                            // The help icon appears only when a process object exists and returns
                            // a description for this parameter name; that description becomes the
                            // image tooltip.
                            if (tooltip != null)
                            {
                                b.add("&nbsp;");
                                b.add(new CSSImg("./Resources/helpProcess.gif", tooltip));
                                b.add("&nbsp;");
                            }

                            // list of parameters
                            b.add(" = "+strFunc+"( ");
                            HtmlSelect select = new HtmlSelect("ParamSelV" + parametersSelect[s], allAttributes);
                            // Preselects the attribute that was stored inside fun(...), so
                            // reopening an item shows its earlier mapping.
                            select.select(f);
                            b.add(select);
                            // getPermission looks for the mandatory class, so this select blocks
                            // Finish while its chosen option has an empty value.
                            select.addAttribute("CLASS","mandatory");
                            b.add(" )");
                            b.add(new CSSImg("./Resources/mandatory.gif", ""));
                            b.add("<BR>");
                        }
                    }

                    // print each remaining function parameter not already used
                    for(Enumeration e = h.keys() ; e.hasMoreElements() ;)
                    {
                        // take a string, as a key
                        String key = (String) e.nextElement();

                        // take a string, as a value
                        String value = (String) h.get(key);

                        // verify if is a function
                        if (value.startsWith("fun("))
                        {
                            // get function name
                            String f = value.substring(4,value.length()-1);

                            // Leftover entries whose value starts with fun( become extra selection
                            // rows, with the key editable in ParamSelK<key> and the attribute in
                            // ParamSelV<key>. That is the same prefix as the mandatory rows, so
                            // only a matching ParamSelK field tells the two kinds apart. These
                            // rows are not mandatory. Hashtable enumeration order is unspecified,
                            // so they may appear in any order.
                            b.add(new HtmlInput("TEXT", "ParamSelK" + key, key));
                            b.add(" = "+strFunc+"( ");
                            HtmlSelect select = new HtmlSelect("ParamSelV" + key, allAttributes);
                            select.select(f);
                            b.add(select);
                            b.add(" )<BR>");
                        }
                    }
                }
                else
                {
                    // print each mandatory selection parameter
                    for(int s=0; s<parametersSelect.length; s++)
                    {
                        // In add mode, every mandatory selection name gets a row with an
                        // unselected list, and no stored value is consulted.
                        b.add(parametersSelect[s]);

                        // info about parameters
                        String tooltip = (inforprocessId == null) ? null
                                         : inforprocessId.getDescriptionFor(parametersSelect[s]);
                        if (tooltip != null)
                        {
                            b.add("&nbsp;");
                            b.add(new CSSImg("./Resources/helpProcess.gif", tooltip));
                            b.add("&nbsp;");
                        }

                        // list of parameters
                        b.add(" = "+strFunc+"( ");
                        HtmlSelect select = new HtmlSelect("ParamSelV" + parametersSelect[s], allAttributes);
                        b.add(select);
                        b.add(" )");
                        // The same mandatory marking as in edit mode, which ties these rows to the
                        // Finish check.
                        select.addAttribute("CLASS","mandatory");
                        b.add(new CSSImg("./Resources/mandatory.gif", ""));
                        b.add("<BR>");
                    }
                }

                // two empty selection parameters (in any case)
                b.add(new HtmlInput("TEXT", "ParameterSelect0", ""));
                // Rows 0 and 1, together with the ParameterSelect0 input just added, match the
                // JavaScript counter theIndexS starting at 1, so the first row added by the button
                // is numbered 2.
                b.add(" = "+strFunc+"( ");
                b.add(new HtmlSelect("ParameterSelectFun0", allAttributes));
                b.add(" )<BR>");
                b.add(new HtmlInput("TEXT", "ParameterSelect1", ""));
                b.add(" = "+strFunc+"( ");
                b.add(new HtmlSelect("ParameterSelectFun1", allAttributes));
                b.add(" )<BR>");

                // add new selection parameter
                {
                    // Add button
                    HtmlContainer pp = new HtmlContainer("P");
                    b.add(pp);
                    pp.add("&nbsp;&nbsp;&nbsp;");
                    CSSButton addSelection = new CSSButton("AddParam", str_ButtonAddParam);
                    // The handler inserts a new row before the paragraph holding this button, so
                    // added rows land inside this blockquote below the existing ones.
                    addSelection.addAttribute("OnClick", "javascript:addParameterSelect(this);");
                    pp.add(addSelection);
                }
            }

            // Others
            {
                // group others title
                theForm.add(new HtmlTitleContainer(str_GroupOthersTitle));

                // blockquote to indent
                HtmlContainer b = new HtmlContainer("BLOCKQUOTE");
                // In edit mode, each OtherParameters name is removed from h and always rendered,
                // with an empty value when it had no stored entry; the selection group instead
                // skips absent names.
                theForm.add(b);

                // edit mode
                if (h != null)  // edit mode
                {
                    // print each other parameter
                    for(int s=0; s<parametersOthers.length; s++)
                    {
                        // get parameter from edit
                        String o = (String) h.remove(parametersOthers[s]);

                        // check
                        if (o == null) o = "";

                        // parameter
                        b.add(parametersOthers[s]);

                        // info about parameter
                        String tooltip = (inforprocessId == null) ? null
                                         : inforprocessId.getDescriptionFor(parametersOthers[s]);
                        if (tooltip != null)
                        {
                            b.add("&nbsp;");
                            b.add(new CSSImg("./Resources/helpProcess.gif", tooltip));
                            b.add("&nbsp;");
                        }

                        // value of the parameter
                        b.add(" = ");
                        HtmlInput input = new HtmlInput("TEXT", "ParamValV" + parametersOthers[s], o);
                        b.add(input);
                        // Marked mandatory, so Finish stays blocked while this input is empty.
                        input.addAttribute("CLASS","mandatory");
                        b.add(new CSSImg("./Resources/mandatory.gif", ""));
                        b.add("<BR>");
                    }

                    // print each remaining non-function parameter not already used
                    for(Enumeration e = h.keys() ; e.hasMoreElements() ;)
                    {
                        // take a string, as a key
                        String key = (String) e.nextElement();

                        // take a string, as a value
                        String value = (String) h.get(key);

                        // verify if is not a function
                        if (!value.startsWith("fun("))
                        {
                            // others parameters
                            b.add(new HtmlInput("TEXT", "ParamValK" + key, key));
                            // Leftover entries not starting with fun( become editable
                            // ParamValK<key> and ParamValV<key> rows. By now every selection and
                            // other parameter name has been removed from h, so none of them
                            // repeats a row above.
                            b.add(" = ");
                            b.add(new HtmlInput("TEXT", "ParamValV" + key, value));
                            b.add("<BR>");
                        }
                    }
                }
                else
                {
                    // print each other parameter
                    for(int s=0; s<parametersOthers.length; s++)
                    {
                        // parameter
                        b.add(parametersOthers[s]);

                        // info about parameters
                        String tooltip = (inforprocessId == null) ? null
                                         : inforprocessId.getDescriptionFor(parametersOthers[s]);
                        if (tooltip != null)
                        {
                            b.add("&nbsp;");
                            b.add(new CSSImg("./Resources/helpProcess.gif", tooltip));
                            b.add("&nbsp;");
                        }

                        // value of the parameter
                        b.add(" = ");
                        // In add mode, each other parameter starts empty and mandatory.
                        HtmlInput input = new HtmlInput("TEXT", "ParamValV" + parametersOthers[s], "");
                        b.add(input);
                        input.addAttribute("CLASS","mandatory");
                        b.add(new CSSImg("./Resources/mandatory.gif", ""));
                        b.add("<BR>");
                    }
                }

                // two empty other parameters (in any case)
                b.add(new HtmlInput("TEXT", "Parameter0", ""));
                // As in the selection group, the fixed rows 0 and 1 pair with the JavaScript
                // counter theIndex starting at 1, so rows added by addParameter continue at
                // Parameter2 and ParameterValue2.
                b.add(" = ");
                b.add(new HtmlInput("TEXT", "ParameterValue0", ""));
                b.add("<BR>");
                b.add(new HtmlInput("TEXT", "Parameter1", ""));
                b.add(" = ");
                b.add(new HtmlInput("TEXT", "ParameterValue1", ""));
                b.add("<BR>");

                // add new other parameter
                {
                    // Add button
                    HtmlContainer pp = new HtmlContainer("P");
                    b.add(pp);

                    pp.add("&nbsp;&nbsp;&nbsp;");
                    CSSButton addOthers = new CSSButton("AddOtherParam", str_ButtonAddParam);
                    // addParameter keeps its own counter, separate from theIndexS, so the two
                    // groups number their added rows independently.
                    addOthers.addAttribute("OnClick", "javascript:addParameter(this);");
                    pp.add(addOthers);
                }
            }

            // remind values of Step1 into Step2
            theForm.add(new HtmlInput("HIDDEN","Step", "2"));
            // Hidden fields carry the step-1 values through this page: Step is fixed at 2, Title
            // holds the encoded item name, and IsMultiSelect holds the flag or an empty string.
            theForm.add(new HtmlInput("HIDDEN","Title", MenuItem));
            theForm.add(new HtmlInput("HIDDEN","IsMultiSelect", multiSelect));
            if (toEditMenuItem != null)
            {
                // MenuItem is reused here and now holds the edited item's encoded title. The Title
                // field above was already added with the step-1 name, so this reuse does not
                // change it.
                MenuItem          = HtmlUtilEncode.encodeAsHTMLValue(toEditMenuItem.getTitle());
                theForm.add(new HtmlInput("HIDDEN","menuItemUuid", MenuItem));
            }

            // Navigation buttons
            {
                HtmlContainer sp = new HtmlContainer("P");
                sp.addAttribute("ALIGN", "RIGHT");
                // Previous and Cancel are both submit buttons named cmdStep1 and differ only in
                // their label; Finish is named btnFinish.
                CSSButton previous  = new CSSButton("cmdStep1", str_PreviousButton,   "SUBMIT");
                CSSButton next      = new CSSButton("btnFinish", str_FinishButton, "SUBMIT");
                // With no OnSubmit on the form, the only client-side check is the onclick of
                // Finish. When getPermission returns false, that submission is cancelled, while
                // Previous and Cancel submit without the check.
                theForm.removeAttribute("OnSubmit");
                next.addAttribute("OnClick", "return getPermission();");
                theForm.add(sp);
                sp.add(previous);
                sp.add("&nbsp;");
                sp.add(next);
                CSSButton cancel    = new CSSButton("cmdStep1", str_CancelButton,   "SUBMIT");
                sp.add("&nbsp;&nbsp;&nbsp;");
                sp.add(cancel);
            }
        }

        // create the result
        return new ResultObject(robj, theOutput.toString());
    }

    /***************************************************************************
     * Generate the Javascript used by the add parameter buttons
     * and by the check of the mandatory fields
     */
    String getScript(String[] allAttributes)
    {
        // Builds the global script: two row counters with their add functions, and the mandatory
        // check.
        StringBuffer s = new StringBuffer("");


        s.append("theIndexS = 1;\n");
        s.append("function addParameterSelect(button)\n");
        s.append("{\n");
        s.append("theIndexS ++;\n");
        // The inserted row reuses the attribute list baked in at render time, so added rows offer
        // the same options as the rendered selects but with no preselection. Rows go before the
        // button's parent element, here the paragraph holding the button.
        s.append("button.parentElement.insertAdjacentHTML('BeforeBegin', '<br><input type=text name=ParameterSelect'+theIndexS+'>&nbsp;=&nbsp;function( <select name=ParameterSelectFun'+theIndexS+'>");
        for(int i=0;i<allAttributes.length;i++)
        {
            // Each attribute becomes both the option value and its text; for attributes a and b
            // the list reads <option value=a>a</option><option value=b>b</option>.
            s.append("<option value="+allAttributes[i]+">"+allAttributes[i]+"</option>");
        }
        s.append("</select> )');\n");
        s.append("}\n");

        // Starts at 1 because rows 0 and 1 are rendered by the server; the pre-increment gives 2
        // for the first added row, then 3, and so on while the page stays open.
        s.append("theIndex = 1;\n");
        s.append("function addParameter(button)\n");
        s.append("{\n");
        s.append("theIndex ++;\n");
        // Added value rows are plain text inputs with no class, so getPermission never requires
        // them.
        s.append("button.parentElement.insertAdjacentHTML('BeforeBegin', '<br><input type=text name=Parameter'+theIndex+'>&nbsp;=&nbsp;<input type=text name=ParameterValue'+theIndex+'>');\n");
        s.append("}\n");



        // all mandatory fields must be filled

        s.append("  function getPermission()\n");
        s.append("{\n");
        // Scans every element of the form named theForm and stops at the first element whose class
        // is exactly mandatory and whose value is empty.
        s.append("\tvar nb=document.theForm.elements.length;\n");
        s.append("\tfor(var i=0;i<nb;i++){\n");
        s.append("\t\tvar e=document.theForm.elements[i];\n");
        s.append("\t\tif(e.className == 'mandatory'){\n");
        s.append("\t\t\tif(e.value == ''){\n");
        // Shows the localized mandatory text once and returns false, which the Finish onclick
        // passes back to cancel the submit.
        s.append("\t\t\t\talert('" + str_MandatoryText + "')\n");
        s.append("\t\t\t\treturn false\n");
        s.append("\t\t\t}\n");
        s.append("\t\t}\n");
        s.append("\t}\n");
        // Reached only when every mandatory element has a non-empty value, which includes a form
        // with no mandatory elements at all.
        s.append("\treturn true\n");
        s.append("}\n");

        return s.toString();
    }
}
