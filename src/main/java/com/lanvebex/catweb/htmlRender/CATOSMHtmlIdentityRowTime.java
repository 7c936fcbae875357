/*
 * Renders one time-valued attribute row as HTML. getInter picks the value from request parameters,
 * then the stored attribute value, then its default. It turns a numeric value in seconds into a
 * localized medium time string. It then wraps the result as plain text when the row is not
 * writable, or in a time editor named PREFIX_TIME plus the attribute name. Without a page and form
 * the raw value is added unformatted, and with no _Attribute it returns null. It relies on
 * inherited state: _Attribute, _Page, _Form and htmlTrace.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSTimeEditor;
import com.lanvebex.catweb.html.css.CSSTimeEditor2;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;
import com.lanvebex.catweb.tools.resource.Language;

import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class CATOSMHtmlIdentityRowTime extends CATOSMHtmlIdentityRow {

    // Name prefix of the time editor fields
    public static String                      PREFIX_TIME    = "PORTALTIME_";
	
    // Error message for incorrect value
    public static String errorInTime = HtmlRenderLanguage.getWidgetsString("IncorrectValue");

    /**
     * constructor
     */
    public CATOSMHtmlIdentityRowTime() {
        super();
    }

    public String getType() {
        return TIME;
    }

    public HtmlContainer getInter() {
        // Stays null when _Attribute is null, so callers receive null rather than an empty
        // container.
        HtmlContainer object = null;
        if (_Attribute != null) {
            object = new HtmlContainer();
            htmlTrace.println(" CATOSMHtmlIdentityRowTime : maskOnObject_Attribute " + _Attribute.toString());
            String val = null;
            String sCurrentValueProperty = _Attribute.getAttributeName();
            val = _Attribute.getValue();
          
            // Request parameters take precedence over the stored value: first the plain attribute
            // name, then the "_portal"-prefixed name; the stored value is kept when neither is
            // posted, and only then comes the default value.
            Hashtable hashFromParam = getParametersAsHashtable();
            if( hashFromParam != null){
            	//first we try to find for the attribute Value for portal
            	String paramVal = (String)hashFromParam.get(sCurrentValueProperty);
            	htmlTrace.println("  : maskOnObject_Attribute hashFromParam "+ paramVal);
            	if( paramVal == null){
             		// Fallback key, e.g. attribute "start" is also looked up as "_portalstart".
             		String searchPattern = "_portal"+sCurrentValueProperty;
            		paramVal = (String)hashFromParam.get(searchPattern);
            	}
            	htmlTrace.println("  : maskOnObject_Attribute hashFromParam2 "+ paramVal);
            	if( paramVal != null)
            		val = paramVal;
          	  	
            }
	    // The default is used only when the value is null; an empty stored string is not null, so
	    // it skips the default and later shows the current time.
	    if (val == null) {
		val = _Attribute.getDefaultValue();
	    }
            // Guarantees a non-null string for the length check and for the raw-value branch
            // below.
            if (val == null) val = "";

            if (_Page != null && _Form != null) {

                // The same locale drives both the formatted text and the editor widgets.
                Locale loc = Language.getLocale();
                String sText_val8 = null;

                // An empty value shows the current time instead of a blank field.
                if (val.length() == 0) {
                    Date DateRef = new Date();
                    sText_val8 = DateFormat.getTimeInstance(DateFormat.MEDIUM, loc).format(DateRef);
                } else {
                    Date DateRef = null;
                    try {
                        // Example: "3600" becomes 3,600,000 ms, one hour past the epoch; the clock
                        // time shown depends on the default time zone DateFormat uses.
                        Number longNb = new Long(val);
                        // value is in seconds, Date expects milliseconds
                        longNb = new Long(longNb.longValue() * 1000);
                        DateRef = new Date(longNb.longValue());
                        sText_val8 = DateFormat.getTimeInstance(DateFormat.MEDIUM, loc).format(DateRef);
                    }
                    catch (NumberFormatException e) {
                        htmlTrace.println(" CATOSMHtmlIdentityRowTime Parse Error for " + val);
                        // A non-numeric value such as "10:30:00" is passed through unchanged to
                        // the display or editor.
                        sText_val8 = val;
                        if (htmlTrace.getActive()) e.printStackTrace();
                    }
                }
                
                // Non-writable or read-only rows get text only, so no PREFIX_TIME field is posted
                // back for them.
                if (!_Attribute.isWriteEnable() || isReadOnly()) {
                    object.add(sText_val8);
                } else {
                    // Browser ID 4 gets CSSTimeEditor and any other ID gets CSSTimeEditor2; both
                    // take the same field name, locale and error message.
                    if(EmbeddedBrowserServices.get().getEBrowserID() == 4)
                    {
                        CSSTimeEditor timeEditor = new CSSTimeEditor( _Page, PREFIX_TIME+sCurrentValueProperty,
                                                                      loc, errorInTime);
                        timeEditor.setTime(sText_val8);
                        object.add(timeEditor);
                    }
                    else
                    {
                        CSSTimeEditor2 timeEditor = new CSSTimeEditor2( _Page, PREFIX_TIME+sCurrentValueProperty,
                                                                       loc, errorInTime);
                        timeEditor.setTime(sText_val8);
                        object.add(timeEditor);
                    }
                }
            } else {
                // Here the value is not formatted, e.g. "3600" is shown as "3600".
                object.add(val);
            }
        }

        return object;
    }

}
