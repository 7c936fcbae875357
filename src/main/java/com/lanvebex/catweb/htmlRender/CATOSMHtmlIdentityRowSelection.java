/*
 * Renders an attribute as a drop-down list when it is writable and the row is not read-only, and
 * as escaped plain text otherwise. getInter picks the current value and turns the authorized
 * values into strings. It marks the option equal to that value as selected, and in query mode it
 * puts an operator list in front. When the attribute has an _Action property, addOnChangeScript
 * adds a JavaScript function to the page head unless that page was the last one it scripted. It
 * then returns the onChange call that uses the function.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;

import java.util.Hashtable;

/**
 * Handle all particular mask attribute selection type.<br><br>
 */
public class CATOSMHtmlIdentityRowSelection extends CATOSMHtmlIdentityRow
{
    /**
     * Return internal html component.<br><br>
     * @return HtmlContainer      internal html component.
     */
    @Override
    public HtmlContainer getInter()
    {
        // Without an attribute there is nothing to render, so the caller gets null instead of an
        // empty container.
        if ( _Attribute == null )
            return null;
         htmlTrace.println("  : CATOSMHtmlIdentityRowSelection ");
         htmlTrace.println("  : maskOnObject_Attribute "+
         _Attribute.toString());

         HtmlContainer inter = new HtmlContainer();
         String name = _Attribute.getAttributeName();
         String value = null;

         // Value lookup order is the request parameter named after the attribute, then the
         // attribute's value, then its default, then the empty string, so the later compareTo
         // never sees null. Example: with no parameter, a null value and a default of "Blue", the
         // option "Blue" ends up selected.
         Hashtable<String, String> params = getParametersAsHashtable();
         if (params != null)
         {
           value = params.get(name);
         }
         if (value == null)
          value = _Attribute.getValue();
         if (value == null)
          value = _Attribute.getDefaultValue();
         if (value == null)
          value = "";

         htmlTrace.println("  : maskOnObject_Attribute value in Select : "+value);

         String [] authorizedValues = null;
         // get authorized values (type 10 holds strings, 11 and 12 are converted with toString)
         PAList maskAttrAuthorizedValues = _Attribute.getAuthorizedValues();
         if (maskAttrAuthorizedValues != null)
         {
           Object[] maskAttrValue1 = maskAttrAuthorizedValues.getValues();
           htmlTrace.println("  : maskOnObject_Attribute value in getAuthorizedValues: "+ maskAttrValue1);
           if (maskAttrValue1 != null)
           {
             // When the type is neither 10, 11 nor 12 the values cannot be converted, so the
             // array is dropped and the select is emitted empty.
             authorizedValues = new String[maskAttrValue1.length];

             if (maskAttrAuthorizedValues.getType() == PAList.STRING)
             {
                for (int i = 0; i < maskAttrValue1.length; i++)
                 authorizedValues[i] = (String) maskAttrValue1[i];
             }
             else if (maskAttrAuthorizedValues.getType() == PAList.INTEGER ||
                      maskAttrAuthorizedValues.getType() == PAList.BOOLEAN )
             {
                // Example: an integer list {1, 2} yields the options "1" and "2", which match a
                // stored value only when it is written exactly that way, with no leading zeros or
                // spaces.
                for (int i = 0; i < maskAttrValue1.length; i++)
                  authorizedValues[i] = ""+ maskAttrValue1[i];
             }
             else
                authorizedValues = null;
           }
         }

         // Only a writable attribute in an editable row gets a select; otherwise the else branch
         // prints the value as HTML-escaped text.
         if (_Attribute.isWriteEnable() && !isReadOnly())
         {
           HtmlSelect select = new HtmlSelect(name);
           //peut on rajouter un opérateur de comparaison
           PAList maskAttrQueryOperators = _Attribute.getQueryOperators();
           // In query mode a second list named "_queryOp" plus the attribute name is added before
           // the value list, separated by a non-breaking space, so both are posted with the form.
           if (isQueryMode() && maskAttrQueryOperators != null)
           {
             Object[] operatorsValues = maskAttrQueryOperators.getValues();
             htmlTrace.println("  : operatorsValues value in getQueryOperators: "+ operatorsValues);
             if (operatorsValues != null)
             {
               String [] operators = new String [operatorsValues.length];

               if ( maskAttrQueryOperators.getType() == PAList.STRING )
               {
                   for (int i = 0; i < operatorsValues.length; i++)
                       operators[i] = (String) operatorsValues[i];
               }
               else if ( maskAttrQueryOperators.getType() == PAList.INTEGER ||
                         maskAttrQueryOperators.getType() == PAList.BOOLEAN )
               {
                   for (int i = 0; i < operatorsValues.length; i++)
                       operators[i] = "" + operatorsValues[i];
               }

               HtmlSelect opSelect = new HtmlSelect("_queryOp"+ name, operators);
               inter.add(opSelect);
               inter.add("&nbsp;");
               String attrName = "_queryAttr"+ name;
             }
           }
           // When no authorized values could be built, the select is still added, but with no
           // options and no onChange handler.
           if (authorizedValues != null)
           {
             for (int i = 0; i < authorizedValues.length; i++)
             {
                 // Selection is an exact, case-sensitive comparison of the raw strings, made
                 // before toHTMLString escapes the option for output.
                 boolean bValue = false;
                 String maskAttrAuthorizedV = authorizedValues[i];
                 // test selection
                 if (value.compareTo(maskAttrAuthorizedV) == 0)
                 bValue = true;
                 htmlTrace.println("  : maskAttrAuthorizedValues[" + i + "] ="+ maskAttrAuthorizedV+ " (selected = "+ bValue+ ")");
                 String testSelected = HtmlContainer.toHTMLString(maskAttrAuthorizedV);
                 select.addOption(testSelected,
                                  testSelected,
                                  bValue);
             }
             // When set, the _Action property makes a choice in the list fire a form command
             // through the script built by addOnChangeScript.
             String sAction = (String) _Attribute.getProperty("_Action");
             htmlTrace.println("  : identityRowSelection _Action : "+ sAction);
             if ( sAction != null )
             {
             select.addAttribute("onChange", addOnChangeScript(sAction));
             }
           }
           inter.add(select);
           // Mandatory lists get the "mandatory" CSS class, which changeOnSubmit clears before
           // clicking a button, plus a marker image after the list.
           if (_Attribute.isMandatory())
           {
             select.addAttribute("CLASS","mandatory");
             CSSImg errorImg = new CSSImg("./Resources/mandatory.gif");
             inter.add(errorImg);
           }
    }
    else
    {
        // Read-only rows show the resolved value, escaped, with no form field, so nothing is
        // posted for it.
        inter.add(HtmlContainer.toHTMLString(value));
    }

    return inter;
}

    /**
     * Get the HTML row type implemented.<br><br>
     * @return   String      Type implemented.
     */
    @Override
    public String getType()
    {
    return SELECTION;
    }

    /**
     * Static, so it is shared by every instance: it holds the last page that received the
     * changeOnSubmit script, and a row on that same page skips adding it again.
     */
    static private CSSPage selectionPage;

    /**
     * Add the necessary script in the head of the HTML page to handle onchange event. The script clicks on
     * the first found action button instead of calling a submit.<br><br>
     * @return   String      Action to be set on onchange attribute.
     */
    protected String addOnChangeScript(String sAction)
    {
        // The script is written only when _Page differs from the stored page; if rendering
        // alternates between two pages, it is added again on each switch.
        if (selectionPage != _Page)
      {
        selectionPage = _Page;
        HtmlContainer header = _Page.getHead();
        HtmlJavaScript js = new HtmlJavaScript();
        header.add(js);
        String sForm = _Form.getName();
        StringBuffer b = new StringBuffer();
        b.append("function changeOnSubmit(cmd){\n");
        // Switch off mandatory fields so the command is not blocked by their validation
        b.append("\tvar nbE=document."+sForm+".elements.length;\n");
        b.append("\tfor(var iE=0;iE<nbE;iE++){\n");
        b.append("\t\tvar e=document."+sForm+".elements[iE];\n");
        b.append("\t\tif(e.className == 'mandatory'){\n");
        b.append("\t\t    e.className = '';\t\n");
        b.append("\t\t}\n");
        b.append("\t}\n");
        b.append("\t\n");
        // After clearing the classes, the function takes the first INPUT of type submit or image
        // whose value is not '_Remove', renames it to '_portalButton_' plus the command and clicks
        // it, so the server sees the command as that button's name; it returns after that first
        // click.
        b.append(" var elems=document."+sForm+".getElementsByTagName('INPUT');\n");
        b.append(" var nb=elems.length;\n");
        b.append(" for(var i=0;i<nb;i++){\n");
        b.append("  var eType=elems[i].type.toLowerCase();\n");
        b.append("  if (((eType == 'submit' || eType == 'image') && (elems[i].value != '_Remove'))) {\n");
        b.append("   elems[i].name='_portalButton_' + cmd;\n");
        b.append("   elems[i].click();return;\n");
        b.append("  }\n");
        b.append(" }\n");
        b.append("}\n");
        js.add(b.toString());
      }
        // Example: sAction "Refresh" gives changeOnSubmit("Refresh");, which renames the chosen
        // button to _portalButton_Refresh. The action is placed between double quotes unchanged.
        return ("changeOnSubmit(\""+sAction+"\");");
    }
}
