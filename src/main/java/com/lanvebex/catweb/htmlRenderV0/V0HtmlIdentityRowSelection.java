/*
 * Renders an attribute's input cell as a drop-down of its authorized values when the row is
 * editable, or as plain text otherwise. The stored value picks the preselected option and falls
 * back to the first authorized value.
 */
package com.lanvebex.catweb.htmlRenderV0;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlSelect;

public class V0HtmlIdentityRowSelection extends V0HtmlIdentityRow
{
    public HtmlContainer getInter()
    {
        // Stays null when no attribute was set, which leaves the table cell without content.
        HtmlContainer inter = null;
        if (_Attribute != null)
        {
            inter = new HtmlContainer ("A");
            htmlTrace.println ("  : maskOnObject_Attribute "+_Attribute.toString());
            String theName = _Attribute.getName();
            // With no stored value, the first authorized value is shown instead.
            String theValue = value;
            String[] theHelpValues = _Attribute.getAuthorizedValues();
            if ((theValue == null || theValue.length() == 0) &&
                theHelpValues != null && theHelpValues.length > 0)
            {
                theValue = theHelpValues[0];
            }
            // insert modes 1 and 2 allow editing, as does write access
            if (_Attribute.getAsInsertValue() == 1 ||
                _Attribute.getAsInsertValue() == 2 ||
                write_enabled) {
                // The select carries the attribute name, so the chosen option is submitted under
                // that name.
                HtmlSelect identityValue = new HtmlSelect(theName);
                // The option matching the value is preselected; with no authorized values the drop-down is
                // empty.
                if (theHelpValues != null && theHelpValues.length > 0)
                {
                    // The first option is added before the loop, which then starts at index 1. An
                    // option is preselected only when it equals theValue. For example, "B" with
                    // {"A","B","C"} selects B, while a value matching none selects nothing.
                    identityValue.addOption(theHelpValues[0],theHelpValues[0],theValue != null && theValue.equals(theHelpValues[0]));
                    for (int indiceRowValues = 1;indiceRowValues<theHelpValues.length; indiceRowValues++)
                        identityValue.addOption(theHelpValues[indiceRowValues], theHelpValues[indiceRowValues], theValue != null && theValue.equals(theHelpValues[indiceRowValues]));
                }
                inter.add(identityValue);
            } else {
        	// Read-only: the resolved value appears as text, not as a form field.
        	inter.add(theValue);
            }
            
        }
        
        return inter;
    }

}
