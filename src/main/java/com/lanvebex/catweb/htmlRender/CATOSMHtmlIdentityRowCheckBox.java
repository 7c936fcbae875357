/*
 * Draws a boolean attribute as a check box, or as a radio button when a group name has been set.
 * The current state comes from the submitted parameters, then the attribute's default, then
 * "false", and is reduced to "true" or "false". A writable row that is not read-only gets an
 * input, which is wrapped in a CSSMandatoryText when the attribute is mandatory and a page and
 * form are present. Any other row shows the state as text.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSMandatoryText;

import java.util.Hashtable;

/**
 * <b>CATOSMHtmlIdentityRowCheckBox</b> allows a specific behaviour for an Input of Type CheckBox
 * when this Input is Editable.<br>
 * @see CATOSMHtmlIdentityRow
 */
public class CATOSMHtmlIdentityRowCheckBox extends CATOSMHtmlIdentityRow {
   /**
    * Set through the package-private setRadioName. When non-null, the input becomes a RADIO in
    * group radioName whose submitted value is the attribute name.
    */
   String radioName = null;

   public HtmlContainer getInter() {
      HtmlContainer inter = null;
      if (_Attribute != null) {
         inter = new HtmlContainer();
         htmlTrace.println("  : maskOnObject_Attribute " + _Attribute.toString());
         String attributeName = _Attribute.getAttributeName();
         String maskAttrValue = _Attribute.getValue();
         String value = "true";
         String itemName = attributeName;
         String type = CHECKBOX;

         if(radioName != null) {
            itemName = radioName;
            value = attributeName;
            type = "RADIO";
         }

         // When parameters exist, they replace the attribute's own value even if this key is
         // absent; a missing key then falls back to the default value.
         Hashtable hashFromParam = getParametersAsHashtable();
         if (hashFromParam != null) {
            maskAttrValue = (String) hashFromParam.get(itemName);
         }
         if (maskAttrValue == null) {
            maskAttrValue = _Attribute.getDefaultValue();
         }
         if (maskAttrValue == null) {
            maskAttrValue = "false";
         }
         // Maps a matching submitted value to "true". For a radio in group "g" for attribute
         // "color", a submitted "g" of "color" means this button was chosen; for a check box the
         // submitted value is "true" itself.
         if (maskAttrValue.equals(value)) {
            maskAttrValue = "true";
         }

         htmlTrace.println("  : maskOnObject_Attribute value " + maskAttrValue);

         // The comparison ignores case, so "TRUE" is checked and any other text, such as "yes",
         // counts as false.
         String state = maskAttrValue.toLowerCase();
         if (!state.equals("true")) {
            state = "false";
         }

         // if mask attribute is maskable && not in this.readOnly => CheckBox Input
         if (_Attribute.isWriteEnable() && !isReadOnly()) {
            if (_Attribute.isMandatory()) {
               // CSSMandatoryText needs both page and form, so without them the bare input is
               // used.
               if(_Page != null && _Form != null){
                  HtmlInput checkBox = new HtmlInput(type, itemName, value);
                  if(state.equals("true"))
                     checkBox.addAttribute("CHECKED", "");
                  CSSMandatoryText mandatoryText = new CSSMandatoryText(_Page, _Form, attributeName);
                  mandatoryText.setHtmlInput(checkBox);
                  inter.add(mandatoryText);
               }
               else {
                  HtmlInput checkBox = new HtmlInput(type, itemName, value);
                  if(state.equals("true"))
                     checkBox.addAttribute("CHECKED", "");
                  inter.add(checkBox);
               }
            }
            // else : it is optional
            else {
               htmlTrace.println("  CATOSMHtmlIdentityRowCheckBox Create ");
               HtmlInput checkBox = new HtmlInput(type, itemName, value);
               if(state.equals("true"))
                  checkBox.addAttribute("CHECKED", "");
               inter.add(checkBox);
            }
         }
         // else : it is output only
         else {
            // Output-only rows show the literal "true" or "false".
            inter.add(state);
         }
      }
      return (inter);
   }

   void setRadioName(String rname){
      radioName = rname;
   }

   public String getType(){
      return(CHECKBOX);
   }

}
