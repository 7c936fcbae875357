/*
 * Renders an attribute's input cell as a text widget when the row is editable, or as plain text
 * otherwise. The widget is chosen from the help values, the name pattern and the multiline size,
 * and the stored value falls back to the first help value.
 */
package com.lanvebex.catweb.htmlRenderV0;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlTextArea;
import com.lanvebex.catweb.html.css.CSSMandatoryText;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor;

public class V0HtmlIdentityRowString extends V0HtmlIdentityRow
{
    public HtmlContainer getInter()
    {
        // Stays null when no attribute was set.
        HtmlContainer inter = null;
        if (_Attribute != null)
        {
            inter = new HtmlContainer ("A");
            htmlTrace.println ("  : maskOnObject_Attribute "+_Attribute.toString());
            String theName = _Attribute.getName();
            String theValue = value;
            // Help values are used here, not authorized values.
            String[] theHelpValues = _Attribute.getHelpValues();
            if ((theValue == null || theValue.length() == 0) &&
                theHelpValues != null && theHelpValues.length > 0)
            {
                // The first help value is used only when there is no stored value.
                theValue = theHelpValues[0];
            }
            // insert modes 1 and 2 allow editing, as does write access
            if (_Attribute.getAsInsertValue() == 1 ||
                _Attribute.getAsInsertValue() == 2 ||
                write_enabled) {
                // More than one help value gives a help editor. A single help value only serves as
                // the default and falls through to the plain widgets below.
                if (theHelpValues != null && theHelpValues.length > 1)
                {
                    CSSWithHelpEditor identityEditor = new CSSWithHelpEditor(_Page, theName, theHelpValues);
                    identityEditor.setValue(theValue);
                    inter.add(identityEditor);
                }
                else
                {
                    // Names starting with "S_" or ending with "NOTES", such as "S_CODE" or
                    // "USER_NOTES", get a mandatory text field. That field receives the page and
                    // form. These checks come before the multiline one, so multi_xy is ignored for
                    // such names.
                    if (_Attribute.getName().startsWith("S_"))
                    {
                        inter.add(new CSSMandatoryText(_Page, _Form, theName, theValue));
                        htmlTrace.println ("  : identityRowString draw madatory text");
                    }
                    else
                        if (_Attribute.getName().endsWith("NOTES"))
                        {
                            inter.add(new CSSMandatoryText(_Page, _Form, theName, theValue));
                            htmlTrace.println ("  : identityRowString draw madatory text");
                        }
                        else
                            if (multi_xy == null)
                            {	
                        	inter.add(new HtmlInput("TEXT", theName, theValue));
                        	htmlTrace.println ("  : identityRowString draw text");
                            } else {
        	   		    HtmlTextArea inputMultiline = new HtmlTextArea(theName,theValue);
        	   		    inputMultiline.setRowColumn(multi_xy);
        	   		    inter.add(inputMultiline);
        	   		    htmlTrace.println ("  : identityRowString draw text");
			    }
                            
                }
            } else {
        	 // Read-only: the resolved value appears as text, not as a form field.
        	 inter.add(theValue);
            }
            
        }
        
        return inter;
    }

}
