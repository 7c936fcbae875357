/*
 * Draws a date attribute. The stored value is seconds since the epoch, which is formatted as a
 * locale LONG date; an empty value is shown as today. When writable and not read-only, it builds
 * one of two date editors depending on the embedded browser ID, optionally wraps it in a help
 * editor, and adds a clear image or a mandatory marker. Any other row shows the escaped text. A
 * page and form are needed for formatting; without them the raw value is printed.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSDateEditor;
import com.lanvebex.catweb.html.css.CSSDateEditor2;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor2;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;
import com.lanvebex.catweb.tools.resource.Language;

import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * <b>CATOSMHtmlIdentityRowDate</b> allows a specific behaviour for an Input of Type
 * TEXT (Date field) when this Input is Editable.<br>
 * <br>
 * An DateHelper CSSWithHelpEditor could be display if an HelpList is attached to the attribute
 * this Helper has the same "_Attribute.getAttributeName()" id than the Date field id.<br>
 * @see CATOSMHtmlIdentityRow
 * @see CSSWithHelpEditor
 */
public class CATOSMHtmlIdentityRowDate extends CATOSMHtmlIdentityRow {
   /**
    * Prefixed to the editor's field name, so the editor's name differs from the plain attribute
    * name that the help editor and the parameter lookup use.
    */
   public static String PREFIX_DATE = "PORTALDATE_";

   public HtmlContainer getInter() {
      HtmlContainer inter = null;
      if (_Attribute != null) {
         inter = new HtmlContainer("A");
         htmlTrace.println("  : maskOnObject_Attribute " + _Attribute.toString());
         String itemName = _Attribute.getAttributeName();
         String maskAttrValue = _Attribute.getValue();
         // Help values become strings: STRING entries are cast and INTEGER or BOOLEAN entries are
         // concatenated. Any other list type leaves an array of nulls of the same length.
         String[] helpStrings = null;
         PAList helpValues = _Attribute.getHelpValues();
         if(helpValues != null){
            Object[] sro1 = helpValues.getValues();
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

         // Looks up the attribute name first and then "_portal" plus the name. Unlike the check
         // box row, the attribute's own value is kept when neither key is present.
         Hashtable paramHash = getParametersAsHashtable();
         if (paramHash != null) {
            String paramValue = (String) paramHash.get(itemName);
            htmlTrace.println("  : maskOnObject_Attribute hashFromParam " + paramValue);
            if (paramValue == null) {
               String idName = "_portal"+itemName;
               paramValue = (String) paramHash.get(idName);
            }
            htmlTrace.println("  : maskOnObject_Attribute hashFromParam2 " + paramValue);
            if (paramValue != null) {
               maskAttrValue = paramValue;
            }
         }
         if (maskAttrValue == null) {
            maskAttrValue = _Attribute.getDefaultValue();
         }
         if (maskAttrValue == null) {
            maskAttrValue = "";
         }
     
         if(_Page != null && _Form != null) {
             Locale locale = Language.getLocale();
             htmlTrace.println(" Locale = "+ locale.getLanguage() + " / " + locale.getCountry());
             Object dFormat1 = null;
             Object dFormat2 = null;
             String dateV = "";
             // An empty value, or a one-character value on a mandatory attribute, is replaced by
             // today's date.
             if(maskAttrValue.length() == 0 || (maskAttrValue.length() == 1 && _Attribute.isMandatory()) ) {
                 Date date = new Date();
                 dateV = DateFormat.getDateInstance(DateFormat.LONG, locale).format(date);
             }
             else {
                 Object dFormat = null;
                 try{
                     // the stored value is a number of seconds
                     long dateL = (new Long(maskAttrValue)).longValue() * 1000;
                     // Seconds are turned into milliseconds for Date; for example "60" becomes
                     // 60000.
                     Date date1 = new Date(dateL);
                     dateV = DateFormat.getDateInstance(DateFormat.LONG, locale).format(date1);
                 }
                 catch(NumberFormatException nfe){
                     System.out.println(" CATOSMHtmlIdentityRowDate Parse Error for "+maskAttrValue);
                     dateV = maskAttrValue;
                     if(htmlTrace.getActive())
                        nfe.printStackTrace();
                 }
             }
             // if mask attribute is maskable && not in this.readOnly => TextField Input
             if (_Attribute.isWriteEnable() && !isReadOnly()) {
              	CSSDateEditor dateField = null;
                 CSSDateEditor2 dateField2 = null;
                 EmbeddedBrowserServices _eBrowser = EmbeddedBrowserServices.get();  
                 // Browser ID 4 selects CSSDateEditor and CSSWithHelpEditor, and any other ID
                 // selects the "2" variants. Only one of dateField and dateField2 is non-null, so
                 // every later check must use the same test.
                 if (_eBrowser.getEBrowserID() == 4){
                 	dateField = new CSSDateEditor(_Page, _Form, PREFIX_DATE + itemName , DateFormat.LONG, locale);
                 	dateField.setValue(dateV);
                 }
                 else {
                 	dateField2 = new CSSDateEditor2(_Page, _Form, PREFIX_DATE + itemName , DateFormat.LONG, locale);
                 	dateField2.setValue(dateV);                   
                 }  

                 // if an help is associated with this attribute we add it in a CSSWithHelpEditor
                 if(helpStrings != null){ 
                 	if (_eBrowser.getEBrowserID() == 4){ 	                  
                      CSSWithHelpEditor out2 = new CSSWithHelpEditor(_Page, itemName, helpStrings);
                      out2.setInputText(dateField);
                      inter.add(out2);
                 	}
                 	else {
                      CSSWithHelpEditor2 out2 = new CSSWithHelpEditor2(_Page, itemName, helpStrings);
                      out2.setInputText(dateField2);
                      inter.add(out2);                 		
                 	}
                 }
                 else{
                 	if (_eBrowser.getEBrowserID() == 4)
                       inter.add(dateField);
                 	else
                       inter.add(dateField2);
                 }
                 // An optional date gets a clear image that calls ClearTextForDate with the
                 // editor's NAME, and the image's own NAME is that NAME prefixed with
                 // _portalClearDate_. A mandatory date gets the mandatory marker instead.
                 if(!_Attribute.isMandatory()){
                    CSSImg icImg = new CSSImg("./Resources/CreateObject_clear.gif", "Clear");   
                    inter.add(icImg);
                    String idName = (_eBrowser.getEBrowserID() == 4 ?
                    		dateField.getAttribute("NAME") : dateField2.getAttribute("NAME"));
                    icImg.addAttribute("onClick", "ClearTextForDate('"+idName+"')");
                    icImg.addAttribute("NAME", "_portalClearDate_"+idName);
                 }
                 else {
                   inter.add(new CSSImg("./Resources/mandatory.gif",""));
                 }
             } else{
                 // The read-only path shows the formatted date, escaped.
                 inter.add(encodeText(dateV));
             }
         } else{
             // Without a page or form no locale formatting happens, so a stored seconds value is
             // shown as a number.
             inter.add(encodeText(maskAttrValue));
         }
      }
      return (inter);
   }

   /**
    * Escapes &, <, >, " and ' for HTML text. For example a<b becomes a&lt;b.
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
      return(DATE);
   }
}
