/*
 * Renders one labelled row of an object card as HTML, and is the base for each row kind that
 * subclasses draw. Callers set the attribute, page, form, parameter string and flags through the
 * setters, then ask for the label with getAlias and for the input with getInter. The raw parameter
 * string holds previously submitted values, and getParametersAsHashtable turns it into a map so
 * subclasses can prefer those values over the attribute's own. The type constants name the row
 * kinds, and each subclass reports one of them through getType.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;

import java.util.Hashtable;
import java.util.StringTokenizer;

// L'Abstraction CATOSMHtmlIdentityCard est une Ligne visuelle de l'OSMCard.
// Pour la SpecificOSMCard, elle retourne le label de l'attribut courant
// et l'interacteur correspondant a l'attribut courant.
abstract public class CATOSMHtmlIdentityRow {
    /**
     * Static, so every subclass and every row instance shares this one trace, under a fixed name.
     */
    protected static Trace htmlTrace = Trace.getInstance("CATOSMHtmlIdentityCard");
    /**
     * Package-private and null until setAttribute is called; the subclasses shown return null from
     * getInter while it is null, and getName dereferences it without a check.
     */
    PAAttribute _Attribute = null;
    protected CSSPage _Page = null;
    protected HtmlForm _Form = null;
    /**
     * The base class never sets this flag; in the code shown only CATOSMHtmlIdentityRowFile sets
     * it, when it wraps its input in a CSSMandatoryText.
     */
    protected boolean isMandatory = false;
    protected boolean queryMode = false;
    /**
     * Raw text in the form <Keyword>k</Keyword><Value>v</Value> repeated; null means no submitted
     * values are available.
     */
    protected String parameters = null;

    /**
     * Public and static but not final, so any code can reassign these labels; getType returns them
     * by reference.
     */
    public static String CHECKBOX  		= "CHECKBOX";
    public static String DATE  		= "DATE";
    public static String DATEWITHMS  	= "DATEWITHMS";
    public static String FILE  		= "FILE";
    public static String LIST  		= "LIST";
    public static String PASTEOBJECT  	= "PASTEOBJECT";
    public static String RANGEWITHMS  	= "RANGEWITHMS";
    public static String SELECTION  	= "SELECTION";
    public static String STRING  	= "STRING";
    public static String SPINBOX  	= "SPINBOX";
    public static String TIME  		= "TIME";
    public static String SETTINGLIST  	= "SETTINGLIST";

    public void setParameters(String params){
        parameters = params;
    }

    public void setPage(CSSPage page){
        _Page = page;
    }

    public void setForm(HtmlForm form){
        _Form = form;
    }

    public boolean isMandatory(){
        return isMandatory;
    }

    public void setAttribute(PAAttribute attribute) {
        _Attribute = attribute;
    }

    public void setIsQueryMode(boolean qMode) {
        queryMode = qMode;
    }

    public boolean isQueryMode() {
        return queryMode;
    }


    /**
     * Returns null when no parameters were set and otherwise a map, possibly empty; each <Keyword>
     * must be closed by </Keyword>, followed directly by <Value> and closed by </Value>. For
     * example "<Keyword>a</Keyword><Value>1</Value>" gives {a=1}.
     */
    protected Hashtable getParametersAsHashtable() {
        if(parameters == null)
            return null;
        Hashtable hashtable = new Hashtable();
        int index = 0;
        int endIndex = 0;
        index = parameters.indexOf("<Keyword>", 0);
        while (index != -1){
            String elem = "</Keyword>";
            endIndex = parameters.indexOf(elem, index);
            String key = parameters.substring(index+"<Keyword>".length(), endIndex);

            // skip "</Keyword><Value>" to reach the start of the value
            index = endIndex + (elem.length()) + "<Value>".length();
            String vElem = "</Value>";
            endIndex = parameters.indexOf(vElem, index);
            String value = parameters.substring(index, endIndex);
            // Entries with an empty key are dropped; a repeated key keeps its last value because
            // put overwrites.
            if (key.length() > 0) {
                if(value==null)
                    value = "";
                hashtable.put(key, value);
            }
            // The next search starts from the start of the current value, so the following keyword
            // is found after it.
            index = parameters.indexOf("<Keyword>", index);
        }
        return hashtable;
    }

    /**
     * Returns null when no attribute is set. Otherwise it returns an anchor of class header2 that
     * holds the alias, or "" when the alias is null. When a _ToolTip property exists, the anchor
     * is wrapped with a help image whose title shows the tooltip, with non-breaking spaces on each
     * side of the image.
     */
    protected HtmlContainer getAlias(){
        HtmlContainer Ret = null;
        if (_Attribute != null) {
            HtmlContainer Stuff = new HtmlContainer("A");
            Stuff.addAttribute("CLASS", "header2");
            String SAlias = _Attribute.getAlias();
            if(SAlias == null)
                SAlias = "";
            Stuff.add(SAlias);
            // The property must be a String or the cast fails.
            String toolTip = (String )_Attribute.getProperty("_ToolTip");
            htmlTrace.println(" CATOSMIdentityRow toolTip "+toolTip);
            if(toolTip != null){
                Ret = new HtmlContainer();
                Ret.add(Stuff);
                Ret.add("&nbsp;");
                CSSImg barImg = new CSSImg("./Resources/helpProcess.gif");
                barImg.addAttribute("title", toolTip);
                Ret.add(barImg);
                Ret.add("&nbsp;");
            }
            else
                Ret = Stuff;
        }
        return Ret;
    }

    //  Retourne l'interacteur associe a l'attribut courant
    public abstract HtmlContainer getInter();
    public abstract String getType();

    /**
     * Requires setAttribute to have been called first.
     */
    public String getName() {
        return _Attribute.getAttributeName();
    }

   /**
    * The check box and date rows read this flag to draw plain output instead of an input, even
    * when the attribute is writable.
    */
   private boolean readOnly = false;
   public void setReadOnly(boolean ribi){
      readOnly = ribi; 
   }

   public boolean isReadOnly(){
      return readOnly; 
   }

   /**
    * Replaces each single quote with the HTML entity &#39;. Because StringTokenizer drops empty
    * tokens, quotes at the start or end and runs of quotes collapse. For example "a''b" gives
    * "a&#39;b" and "'a" gives "a".
    */
   protected String replaceQuote(String _str){
       StringTokenizer strToken = new StringTokenizer(_str, "'", false);
       // With no tokens the input comes back unchanged, so an empty string or "'" is returned as
       // given.
       if(!strToken.hasMoreTokens())
           return _str;
       String returnStr = strToken.nextToken();
       while(strToken.hasMoreTokens()){
           String _token = strToken.nextToken();
           returnStr = returnStr + "&#39;" + _token;
       }
       return returnStr;
   }
}
