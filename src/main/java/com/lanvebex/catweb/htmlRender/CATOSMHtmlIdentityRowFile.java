/*
 * Draws a file attribute. Its value comes from submitted parameters, then the default, then the
 * first help value, then "". When writable, query mode can add an operator selector and rename the
 * field. A help list gives a help editor, a mandatory attribute gets a CSSMandatoryText when a
 * page and form exist, and otherwise a FILE input is used, or a TEXT input for browser ID 4. A
 * non-writable row shows escaped text.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.css.CSSMandatoryText;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;

import java.util.Hashtable;

/**
 * <b>CATOSMHtmlIdentityRowFile</b> allows a specific behaviour for an Input of Type
 * FILE (File field) when this Input is Editable.<br>
 * <br>
 * An FileHelper CSSWithHelpEditor could be display if an HelpList is attached to the attribute
 * this Helper has the same "_Attribute.getAttributeName()" id than the File field id.<br>
 * @see CATOSMHtmlIdentityRow
 * @see CSSWithHelpEditor
 */
public class CATOSMHtmlIdentityRowFile extends CATOSMHtmlIdentityRow {
    public HtmlContainer getInter() {
        HtmlContainer inter = null;
        if (_Attribute != null) {
            inter = new HtmlContainer("A");
            htmlTrace.println("  : CATOSMHtmlIdentityRowFile ");
            htmlTrace.println("  : maskOnObject_Attribute " + _Attribute.toString());
            String itemName = _Attribute.getAttributeName();
            htmlTrace.println("  : _Attribute.getAttributeName() : " + itemName);
            String maskAttrValue = _Attribute.getValue();
            htmlTrace.println("  : _Attribute.getValue() : " + maskAttrValue);
            // Conversion matches the date row: STRING entries are cast, INTEGER or BOOLEAN entries
            // are concatenated, and other types leave nulls.
            String helpStrings[] = null;
            PAList helpValues = _Attribute.getHelpValues();
            if(helpValues != null){
                Object sro1[] = helpValues.getValues();
                if(sro1 != null) {
                    helpStrings = new String[sro1.length];
                    if(helpValues.getType() == PAList.STRING){
                        for(int i=0; i<sro1.length; i++){
                            helpStrings[i] = (String) (sro1[i]);
                        }
                    }
                    else if(helpValues.getType() == PAList.INTEGER || helpValues.getType() == PAList.BOOLEAN){
                        for(int i=0; i<sro1.length; i++){
                            helpStrings[i] = "" + sro1[i];
                        }
                    }
                }
            }
            
            // Here a parameter replaces the attribute value only when its key is present.
            Hashtable hashFromParam = getParametersAsHashtable();
            htmlTrace.println("  : hashFromParam = "+ hashFromParam);
            if (hashFromParam != null) {
                String idxVal = (String) hashFromParam.get(itemName);
                if(idxVal != null)
                    maskAttrValue = idxVal;
            }
            htmlTrace.println("  : maskAttrValue(hashFromParam) = "+ maskAttrValue);
            if (maskAttrValue == null) {
                maskAttrValue = _Attribute.getDefaultValue();
            }
            htmlTrace.println("  : maskAttrValue(DefaultValue) = "+ maskAttrValue);
            // A null value falls back to the first help value, so an empty help list still gives
            // "".
            if (maskAttrValue == null) {
                if (helpStrings != null && helpStrings.length > 0) {
                    maskAttrValue = helpStrings[0];
                } else {
                    maskAttrValue = "";
                }
            }
            htmlTrace.println("  : maskAttrValue after : "+ maskAttrValue);

            // if the attribute is writable => input field
            if (_Attribute.isWriteEnable()) {
/* if mandatory in this case we must provide HTML object instead <code>"HtmlContainer()"</code>.
 * <br><b>NB :</b>  choose this solution if the provided object is an Input, he can be
 * enclosed by means of some external content in the thus built CSSMandatoryText, eg. image
 */
                htmlTrace.println("  : identityRowFile _Attribute.isMandatory() " + _Attribute.isMandatory());
                // In query mode with operators, a select named "_queryOp" plus the name is added.
                // The field is then renamed "_queryAttr" plus the name, and its value is taken
                // from that key when submitted.
                PAList queryOps = _Attribute.getQueryOperators();
                if(isQueryMode() && queryOps != null){
                    Object operatorValuesList[] = queryOps.getValues();
                    htmlTrace.println("  : operatorsValues value in getQueryOperators: " + operatorValuesList);
                    if (operatorValuesList != null) {
                        HtmlSelect operators = new HtmlSelect("_queryOp" + itemName);
                        String valueOperator = null;
                        if (hashFromParam != null) {
                            String idxVal = (String) hashFromParam.get("_queryOp" + itemName);
                            if(idxVal != null)
                                valueOperator = idxVal;
                        }
            
                        String[] operatorStrings = new String[operatorValuesList.length];
                        if(queryOps.getType() == PAList.STRING){
                            for(int i=0; i<operatorValuesList.length; i++){
                                boolean select = false;
                                operatorStrings[i] = (String) (operatorValuesList[i]);
                                // compareTo of 0 means an exact string match; for example a
                                // submitted "_queryOpX" of "=" preselects the "=" option.
                                if(valueOperator != null && valueOperator.compareTo(operatorStrings[i]) == 0) select = true;
                                operators.addOption(operatorStrings[i], operatorStrings[i], select);
                            }
                        }
                        else if(queryOps.getType() == PAList.INTEGER || queryOps.getType() == PAList.BOOLEAN){
                            for(int i=0; i<operatorValuesList.length; i++){
                                boolean select = false;
                                operatorStrings[i] = "" + operatorValuesList[i];
                                if(valueOperator != null && valueOperator.compareTo(operatorStrings[i]) == 0) select = true;
                                operators.addOption(operatorStrings[i], operatorStrings[i], select);
                            }
                        }
                        inter.add(operators);
                        inter.add("&nbsp;");
                        // Every input built after this line uses the renamed field, including the
                        // help editor and the mandatory wrapper.
                        itemName = "_queryAttr" + itemName;
                        if (hashFromParam != null) {
                            String idxVal = (String) hashFromParam.get(itemName);
                            if(idxVal != null)
                                maskAttrValue = idxVal;
                        }
                        htmlTrace.println("  : maskAttrValue for Op : " + maskAttrValue);
                    }
                }
                // A help list takes priority over the mandatory branch, so such a row gets no
                // mandatory wrapper and isMandatory is not set.
                if(helpStrings != null){
// if an help is associated with this attribute we add it in a CSSWithHelpEditor
                    HtmlInput output = new HtmlInput("FILE", itemName, maskAttrValue);
                    CSSWithHelpEditor out2 = new CSSWithHelpEditor(_Page, itemName, helpStrings);
                    out2.setInputText(output);
                    out2.setValue(maskAttrValue);
                    inter.add(out2);
                }
                else if (_Attribute.isMandatory()){
                    if(_Page != null && _Form != null){
                        HtmlInput output = new HtmlInput("FILE", itemName, maskAttrValue);
                        CSSMandatoryText mandatoryText = new CSSMandatoryText(_Page, _Form, itemName);
                        mandatoryText.setHtmlInput(output);
                        inter.add(mandatoryText);
                        htmlTrace.println("  : identityRowFile draw madatory text");
                        // CATOSMHtmlIdentityRowFileDL reads this flag through isMandatory();
                        // nothing in the code shown clears it again.
                        isMandatory= true;
                    }
                    else {
                        HtmlInput output = new HtmlInput("FILE", itemName, maskAttrValue);
                        inter.add(output);
                        htmlTrace.println("  : identityRowFile draw file");
                    }
                }
                else {
                	// In the optional branch only, browser ID 4 gets a TEXT input instead of a
                	// FILE input.
                	if(EmbeddedBrowserServices.get().getEBrowserID() == 4){
                      HtmlInput output = new HtmlInput("TEXT", itemName, maskAttrValue);
                      inter.add(output);
                	}
                	else {
                      HtmlInput output = new HtmlInput("FILE", itemName, maskAttrValue);
                       inter.add(output);
                	}
                   htmlTrace.println("  : identityRowFile draw file");
                }
            }
            else {
                // Only isWriteEnable decides this branch; the readOnly flag is not consulted in
                // this class.
                inter.add(encodeText(maskAttrValue));
            }
        }
        return(inter);
    }

    /**
     * Escapes &, <, >, " and ' exactly as the date row does; the text must be non-null.
     */
    private static String encodeText(String text) {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public String getType(){
        return(FILE);
    }
}
