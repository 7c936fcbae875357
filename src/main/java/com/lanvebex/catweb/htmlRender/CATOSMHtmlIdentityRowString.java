/*
 * Renders a text attribute, editable or read-only, inside an anchor container. For an editable
 * row, getInter resolves the value and may then add a query operator list, a help editor fed by
 * the attribute's help values, a mandatory-text wrapper or a plain text input. It then applies a
 * maximum length to whichever input it ended with. Read-only rows show the escaped value, linked
 * through HREF when an _Action property exists. patchInput adds one shared JavaScript function to
 * the page head that stops the Enter key in the range and selection fields.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.css.CSSMandatoryText;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor2;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;
import com.lanvebex.catweb.tools.resource.Language;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Handle all particular mask attribute string type.<br><br>
 */
public class CATOSMHtmlIdentityRowString extends CATOSMHtmlIdentityRow
{
    /**
     * Localized generic empty mandatory attribute error string.
     */
   public static String mandatoryEmpty = HtmlRenderLanguage.getWidgetsString("MandatoryEmpty");

    /**
     * Return internal html component.<br><br>
     * @return HtmlContainer      internal html component.
     */
    public HtmlContainer getInter()
    {
        if ( _Attribute == null )
            return null;

        // The container is built as an "A" element, which lets the read-only branch turn it into a
        // link by adding HREF.
        HtmlContainer inter = new HtmlContainer("A");
        htmlTrace.println("  : CATOSMHtmlIdentityRowString ");
        htmlTrace.println("  : maskOnObject_Attribute " +
        _Attribute.toString());

        String name = _Attribute.getAttributeName();

        String value = _Attribute.getValue();
        htmlTrace.println("  : _Attribute.getValue() : " + value);

        String[] help = null;

        // type 10 holds strings, 11 and 12 are converted with toString
        PAList maskAttrHelpValues = _Attribute.getHelpValues();
        if (maskAttrHelpValues != null )
        {
          Object[] maskAttrValue = maskAttrHelpValues.getValues();
          if (maskAttrValue != null)
          {
            help = new String[maskAttrValue.length];
            if (maskAttrHelpValues.getType() == PAList.STRING)
            {
                for ( int i = 0; i < maskAttrValue.length; i++)
                    help[i] = (String)maskAttrValue[i];
            }
            else if (maskAttrHelpValues.getType() == PAList.INTEGER
            || maskAttrHelpValues.getType() == PAList.BOOLEAN)
            {
                for ( int i = 0; i < maskAttrValue.length; i++)
                  help[i] = ""+ maskAttrValue[i];
            }
          }
        }
        // The "_portal" plus name parameter is tried first, then the plain name; either one
        // replaces the attribute value, even when it is an empty string.
        Hashtable<String, String> params = getParametersAsHashtable();
        String _paramStr = null;
        if ( params != null )
        {
          _paramStr = params.get("_portal" + name);
          htmlTrace.println("  : identityRowString _paramFrom "
          + _paramStr);
          if (_paramStr == null)
          {
            _paramStr = params.get(name);
          }
          htmlTrace.println("  : identityRowString _paramFrom2 "
          + _paramStr);
        }

        // request parameters, when present, replace the attribute value
        if ( _paramStr != null )
        {
            value = _paramStr;
        }
        // After the parameters come the default, then the first help value, then "". Example: no
        // value, no default and help {"Low","High"} give "Low".
        if (value == null)
          value = _Attribute.getDefaultValue();
        if (value == null)
        {
            if ((help != null) && (help.length > 0))
            {
                value = help[0];
            }
            else
            {
                value = ""; // empty string : otherwise could get "null" !!
            }
        }

        htmlTrace.println("  : maskAttrValue after : "+ value);

        // Warning: Do not get out of this ruled atomatic reference !
        // this allows a safe test against the CSSMandatoryText ref
        // to add the attributes.
        HtmlInput text = null;

        if (_Attribute.isWriteEnable() && !isReadOnly() )
        {
            // Only the editable path passes the value through replaceQuote; the read-only branch
            // escapes it with toHTMLString instead.
            value = replaceQuote(value);
            htmlTrace.println("  : identityRowString _Attribute.isMandatory() "
            + _Attribute.isMandatory());

            //peut on rajouter un opérateur de comparaison
            PAList maskAttrQueryOperators = _Attribute.getQueryOperators();
            if (isQueryMode() && maskAttrQueryOperators != null)
            {
                Object[] operatorsValues = maskAttrQueryOperators.getValues();
                htmlTrace.println("  : operatorsValues value in getQueryOperators: "
                + operatorsValues);
                if (operatorsValues != null)
                {
                    HtmlSelect opSelect = new HtmlSelect("_queryOp"+ name);
                    String selectedOp = null;
                    // The operator posted last time is reselected by exact string match; without
                    // parameters no option is marked selected.
                    if (params != null)
                    {
                        selectedOp = params.get("_queryOp"+ name);
                    }
                    String operator;
                    if (maskAttrQueryOperators.getType() == PAList.STRING)
                    {
                        for ( int i = 0; i < operatorsValues.length; i++)
                        {
                            boolean bValue = false;
                            operator = (String) operatorsValues[i];
                            if ((selectedOp != null) && (selectedOp.compareTo(operator) == 0))
                                bValue = true;
                            opSelect.addOption(operator, operator, bValue);
                        }
                    }
                    else if (maskAttrQueryOperators.getType() == PAList.INTEGER
                    || maskAttrQueryOperators.getType() == PAList.BOOLEAN)
                    {
                        for ( int i = 0; i < operatorsValues.length; i++)
                        {
                            boolean bValue = false;
                            operator = ""+operatorsValues[i];
                            if ((selectedOp != null) && (selectedOp.compareTo(operator) == 0))
                                bValue = true;
                            opSelect.addOption(operator, operator, bValue);
                        }
                    }
                    inter.add(opSelect);
                    inter.add("&nbsp;");
                    //  Attention : changement de nom car plusieurs opers peuvent utiliser le même nom
                    name = "_queryAttr"+ name;
                    // From here on the input uses the renamed field and takes its value from that
                    // parameter when posted. For an attribute Name the form therefore posts
                    // _queryOpName and _queryAttrName.
                    if (params != null)
                    {
                        String sVal = params.get(name);
                        if (sVal != null)
                            value = sVal;
                    }
                    htmlTrace.println("  : maskAttrValue for Op : "+ value);
                }
            }

            // Attribute dependent Help : Widget changes
            HtmlComponent widget = null;

            if (null != help)
                {
                    // Browser ID 4 gets CSSWithHelpEditor and every other ID gets
                    // CSSWithHelpEditor2, and only the latter is patched here. Both set text to
                    // the editor's input so the max length applies to it.
                    if (EmbeddedBrowserServices.get().getEBrowserID() == 4)
                    {
                        CSSWithHelpEditor tmpEdit = new CSSWithHelpEditor(_Page, name, help);
                        tmpEdit.setValue(value);
                        text = tmpEdit.getInputText();
                        widget = tmpEdit;
                    }
                    else
                    {
                        CSSWithHelpEditor2 tmpEdit = new CSSWithHelpEditor2(_Page, name, help);
                        tmpEdit.setValue(value);
                        text = tmpEdit.getInputText();
                        widget = tmpEdit;
                        patchInput(text, name); //avoid the ENTER Key cancelling the currently "edited" value
                    }
                    inter.add(widget);
                }

            if (_Attribute.isMandatory())
            {
                // Without a page or form no mandatory widget can be built, so only the escaped
                // value is added, after any help editor already in the container.
                if (_Page == null || _Form == null)
                {
                    inter.add(HtmlContainer.toHTMLString(value));
                }
                else
                {
                    CSSMandatoryText mnd = new CSSMandatoryText(_Page, _Form, name, value, mandatoryEmpty);
                    if (null != widget)
                    {
                        // The help editor is the last component added, so removing the last entry
                        // takes it out of the container before it is handed to the mandatory
                        // widget.
                        inter.removeComponent(inter.getNumComponents()-1 ); // Remove the help widget just added
                        if (widget instanceof CSSWithHelpEditor2)
                           mnd.setCSSWithHelpEditor2((CSSWithHelpEditor2)(widget));
                        else
                            mnd.setCSSWithHelpEditor((CSSWithHelpEditor)(widget));
                    }

                    // Handle the mandatory field stuff
                    text = mnd.getInputText();
                    // text now refers to the mandatory widget's input, so the max length below is
                    // set on that input.
                    inter.add(mnd);
                    htmlTrace.println("  : identityRowString draw madatory text");

                    // sets the object flag so that the form enforces mandatory rules
                    isMandatory = true;
                }
            }
            else
            {
                if (null == widget)  // Attribute dependent Help => It has already been added a text box
                {
                    text = new HtmlInput("TEXT", name, value);
                    inter.add(text);
                    htmlTrace.println("  : identityRowString draw text");
                    patchInput(text, name); //avoid the ENTER Key cancelling the currently "edited" value
                }
            }

            // Max Length handling
            Integer maxlength = (Integer) _Attribute.getProperty("_MaxLength");
            htmlTrace.println("  : identityRowString _MaxLength : "+
            maxlength);
            // Without a _MaxLength property or an input to receive it, the container is returned
            // as is. The mandatory branch with no page or form reaches here with text still null
            // unless a help editor set it.
            if ((maxlength == null) || (text == null))
                return inter;

            // Japanese: halve the max length depending on the VPM code level
            if (Language.getLocale().getLanguage().compareTo("ja")==0)
            {
                String currentLevel = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("EnoviaVPM.VPM_CODE_LEVEL");
                htmlTrace.println("Current level: "+currentLevel);

                // Only a compareLevel result of 2 halves the limit, using integer division, so 41
                // becomes 20.
                int comp = PortalAccessModel.compareLevel(currentLevel,"01.05.16");
				if (comp == 2)
				{
                    int dlgMaxLen2 = maxlength.intValue()/2;
	                maxlength = new Integer(dlgMaxLen2);
                }
            }

            // MAXLENGTH keeps the full limit while SIZE is capped at 50 characters: a limit of 30
            // gives SIZE 30, and a limit of 80 gives SIZE 50.
            text.addAttribute("MAXLENGTH", maxlength.toString());
            if (maxlength.intValue() < 50)
                text.addAttribute("SIZE", maxlength.toString());
            else
                text.addAttribute("SIZE", new Integer(50).toString());
           
        }
        else
        { // disabled
            // Because the container is an anchor, an _Action property makes the read-only value a
            // link, with the action text used unchanged as HREF.
            String sAction = (String) _Attribute.getProperty("_Action");
            htmlTrace.println("  : identityRowString _Action : "+ sAction);
            if ( sAction != null )
            {
                inter.addAttribute("HREF",sAction);
            }
            inter.add(HtmlContainer.toHTMLString(value));
        }

        return inter;
    }

    /**
     * Get the HTML row type implemented.<br><br>
     * @return   String      Type implemented.
     */
    public String getType()
    {
        return STRING;
    }

    // Use this utility to add a "no enter key pressed" filtering
    // The context of the problem is:
    // Input Text( ranges ) are overlaid into the table. Enter Key pressing could issue un undesired result =>
    // automatic pressing on the first button, ignoring any value input.

    void patchInput(HtmlInput text, String name)
    {
        // Only the fields _RangeMin, _RangeMax and _SelectionText get the filter; for any other
        // name this method does nothing.
        if ( name.equals("_RangeMin")     ||
        name.equals("_RangeMax")     ||
        name.equals("_SelectionText")
        )
        {
            text.addAttribute("onKeyPress", "return filterEnterKey()");
            HtmlContainer header = _Page.getHead();
            boolean found = false;
            // The head is searched by identity for the one shared FILTER_JAVASCRIPT component, so
            // the function is added to a page only once however many fields are patched.
            Enumeration<HtmlComponent> e = header.getComponents();
            while(e.hasMoreElements())
            {
                HtmlComponent iComp = e.nextElement();
                if ( iComp == FILTER_JAVASCRIPT )
                {
                    found = true;
                    break;
                }
            }
            if(!found)
                header.add(FILTER_JAVASCRIPT);
        }
    }

    /**
     * One instance is shared by all rows and pages, which is what makes the identity check in
     * patchInput work. When window.event is available, the function returns false and cancels
     * bubbling for key code 13 (Enter); for every other key it returns true.
     */
    private static final HtmlJavaScript FILTER_JAVASCRIPT = new HtmlJavaScript("function filterEnterKey() {if (window.event && window.event.keyCode == 13) {window.event.cancelBubble = true;return false;} else {return true;}}");
}
