/*
 * Builds a time field made of a text input and a clock icon that opens a popup where hours,
 * minutes and seconds are edited with spin arrows and written back into the field. The popup's
 * JavaScript and HTML block are held in static fields, so the first editor builds them and later
 * editors reuse them. setPage adds both to a page's head only when the page differs from the last
 * one seen. The static DateFormat, built from the first locale given, decides whether the popup
 * runs in 12-hour mode with AM/PM radios or in 24-hour mode, both in Java and in the generated
 * script.
 */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlTable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Time input component with a popup editor.
 */
public class CSSTimeEditor2 extends HtmlContainer {
    /**
     * Shared by every editor and replaced by setDateStyle on each construction; its pattern drives
     * isAmPmMarker and the text written by setTime.
     */
    private static DateFormat format;

    /**
     * Last page that received the shared script and popup; setPage compares against it by identity
     * to avoid adding them twice to the same head.
     */
    private static CSSPage page;

    private HtmlInput text;

    /**
     * One script for all editors, filled once by initScript; its component count is the guard that
     * stops a rebuild.
     */
    private static HtmlJavaScript theScript;

    /**
     * One popup block for all editors, built by initDiv and added to a page head beside the
     * script.
     */
    private static HtmlContainer theDiv;

    /**
     * Kept from the first constructor call only, and used by setDateStyle to build the shared
     * format.
     */
    private static Locale locale = null;

    /**
     * Used as the alt text of all three icons and as the popup's title bar.
     */
    private String str_alt = "Time editor";

    private String str_message = "is not a correct value.";

    /**
     * Default Constructor.
     * 
     * @param currentPage -
     *            The page containing this component
     * @param value -
     *            The currect component value
     * @param l -
     *            The locale to use to display date
     */
    public CSSTimeEditor2(CSSPage currentPage, String value, Locale l)
    {
        this(currentPage, value, l, null);
    }

    /**
     * Default Constructor.
     * 
     * @param currentPage -
     *            The page containing this component
     * @param value -
     *            The currect component's value
     * @param l -
     *            The locale to use to display date
     * @param message -
     *            The message to display when a date is not correct
     */
    public CSSTimeEditor2(CSSPage currentPage, String value, Locale l, String message)
    {
        // Locale and style are set first because initScript and initDiv call isAmPmMarker, which
        // reads the format built here.
        setMessage(message);
        setLocale(l);

        // Use medium by default
        setDateStyle(DateFormat.MEDIUM);

        // Created before initScript, which reads its component count to decide whether to build.
        if (theScript == null) {
            theScript = new HtmlJavaScript();
        }

        text = new HtmlInput("TEXT", value);
        text.addAttribute("CLASS", "helpvalues");
        // The text input must be added before the icon: the popup finds its target as the element
        // just before the clicked icon.
        this.add(text);

        CSSImg image = new CSSImg("./Resources/hour.gif", str_alt);
        this.add(image);
        image.addAttribute("onClick", "TogglePopupTime()");

        initScript();
        initDiv();
        // setScript adds theScript and theDiv to the head, so both must already be built; on first
        // use theDiv is still null until initDiv runs.
        this.setPage(currentPage); // need to be latest
    }

    public void setTime(String date) {

        // Stores the string as given, with no check against the time format.
        text.setValue(date);

    }
    
    public void setTime(GregorianCalendar calend) {

        // Formats with the shared format, whose calendar is set to this one first, so that
        // calendar's time zone is used.
        setTime(getFormatText(calend, this.format));

    }
    
    
    public HtmlInput getInputText() {
        return text;
    }

    public void setInputText(HtmlInput newText) {
        // The text input was the first child added, so replacing index 0 keeps the icon in place.
        this.setComponentAt(newText, 0);
        this.text = newText;
    }

    /**
     * Set the page containing this component.
     * 
     * @param currentPage -
     *            The Calendar page to set
     */
    public void setPage(CSSPage currentPage) {
        // A new page gets the shared script and popup once; later editors on the same page skip
        // adding them again.
        if (page != currentPage){
        	page = currentPage;
            setScript();
        }
    }

    /**
     * Set the message to display when date is not correct.
     * 
     * @param message -
     *            The error message.
     */
    public void setMessage(String message) {
        if (message != null) {
            str_message = message;
        }
    }

    /*
     * Add the JavaScript function in the page header.
     */
    private void setScript() {
        // Both shared objects go into the head, so every editor on the page uses the same
        // functions and the same popup.
        page.getHead().add(theScript);
        page.getHead().add(theDiv);

    }

    /**
     * The popup's JavaScript is built once from the format in force at that moment; later editors
     * reuse it even if their format differs.
     */
    private void initScript() {
    	
        /* Add the JavaScript functions only if needed */
        if (theScript.getNumComponents() > 0)
            return;

        GregorianCalendar calend = new GregorianCalendar();
        int hour = calend.get(Calendar.HOUR);
        if (hour == 0) {
            hour = 12;
        }

        int amPmMarker = calend.get(Calendar.AM_PM);
        if (!isAmPmMarker()) {
            hour = calend.get(Calendar.HOUR_OF_DAY);
        }

        int min = calend.get(Calendar.MINUTE);
        int sec = calend.get(Calendar.SECOND);

        /* Build the JavaScript functions of the time popup */
        StringBuffer buf = new StringBuffer();

        // Holds the pending spin timer so the arrows' mouse-up and mouse-out handlers can cancel
        // it.
        buf.append("var timerIDTime;\n"); 
        // Repeats itself through setTimeout, using globals because the timeout string runs in
        // global scope. Starting at 0 it steps by 1 every 200 ms; the ninth call, at totalTime
        // 1600 > 1500, switches to steps of 2 every 100 ms.
        buf.append("function spinCtrlTime(totalTime, sign_inc){\n");
        buf.append("	if(totalTime>1500){\n");
        buf.append("		inc=2\n"); 
        buf.append("		sleepSpin=100\n");
        buf.append("	}	\n");
        buf.append("	else{\n");
        buf.append("		inc=1\n"); 
        buf.append("		sleepSpin=200\n");
        buf.append("	}	\n");
        buf.append("	totalTime1 = totalTime+sleepSpin\n");
        buf.append("	sign_inc1 = sign_inc\n");
        buf.append("	timerIDTime = setTimeout('spinCtrlTime(totalTime1, sign_inc1)',sleepSpin)\n");
        buf.append("	updateFieldTime(inc*sign_inc)\n");
        buf.append("}\n");
        // Index of the focused field (0 hour, 1 minute, 2 second), set by focusHandle; while null
        // the arrows change nothing.
        buf.append("var fieldTimeToUpdate;\n");
        buf.append("\n");
        buf.append("function updateFieldTime(inc){\n");
        buf.append("	if(fieldTimeToUpdate == null) return;\n");
        buf.append("	var oldValue = parseInt(document.hourForm.elements[fieldTimeToUpdate].value);\n");
        buf.append("	var newValue = oldValue + inc;\n");
        // Index 0 is the hour field; the minute and second fields share the 0 to 59 rule below.
        buf.append("	if(fieldTimeToUpdate <1){\n");
        // An out-of-range hour is wrapped by the hour limit in the direction of travel, for
        // example 12 + 1 becomes 13 - 12 = 1 in 12-hour mode, and 23 + 1 becomes 0 in 24-hour mode.
        buf.append("		if(newValue<" + (isAmPmMarker() ? "1" : "0") + " || newValue > " + (isAmPmMarker() ? "12" : "23") + "){\n");
        buf.append("			newValue = newValue - (inc/Math.abs(inc))*" + getHourLimit() + ";\n");
        buf.append("		}\n");
        buf.append("	}\n");
        buf.append("	else{\n");
        // Wraps by 60 in the direction of travel: 59 + 1 gives 0, 0 - 1 gives 59, and 59 + 2 gives
        // 1.
        buf.append("		if(newValue<0 || newValue >59){\n");
        buf.append("			newValue = newValue - (inc/Math.abs(inc))*60;\n");
        buf.append("		}\n");
        buf.append("	}\n");
        buf.append("	document.hourForm.elements[fieldTimeToUpdate].value = \"\"+newValue;\n");
        buf.append("	}\n");
        // Expects "h:m:s"; a bad part is reset in the form and false is returned, hours 1 to 12
        // with a limit of 12 or 0 to 23 with a limit of 24, minutes and seconds 0 to 59.
        buf.append("function isOk(outputStr, hourlimit)\n");
        buf.append("	{\n");
        buf.append("		var position1 = outputStr.indexOf(\":\");\n");
        buf.append("		var tempStr1 = outputStr.substring(0, position1);\n");
        buf.append("		var tempValue1  = parseInt(tempStr1);\n");
        buf.append("		if( isNaN(tempValue1) || tempValue1<(hourlimit==24?0:1) || tempValue1 >(hourlimit==24?23:hourlimit)){\n");
        buf.append("			document.hourForm.elements[0].value=(hourlimit==24?0:hourlimit);\n");
        buf.append("			return false;\n");
        buf.append("		}\n");
        buf.append("		var tempStr = outputStr.substring(position1+1, outputStr.length);\n");
        buf.append("		var position2 = tempStr.indexOf(\":\");\n");
        buf.append("		var tempStr2  = tempStr.substring(0, position2);\n");
        buf.append("		var tempValue2 = parseInt(tempStr2);\n");
        buf.append("		if(isNaN(tempValue2) || tempValue2<0 || tempValue2 >59){\n");
        buf.append("			document.hourForm.elements[1].value=0;\n");
        buf.append("			return false;\n");
        buf.append("		}\n");
        buf.append("		var tempStr3 = tempStr.substring(position2+1, tempStr.length);\n");
        buf.append("		var tempValue3 = parseInt(tempStr3);\n");
        buf.append("		if(isNaN(tempValue3) || tempValue3<0 || tempValue3 >59){\n");
        buf.append("			document.hourForm.elements[2].value=0;\n");
        buf.append("			return false;\n");
        buf.append("		}\n");
        buf.append("		return true;\n");
        buf.append("	}\n");
        buf.append("\n");
        // Joins the first three form fields with colons and drops the trailing one, so fields 9, 5
        // and 0 give "9:5:0", with no zero padding.
        buf.append("function sendTime()\n");
        buf.append("	{\n");
        buf.append("	 var strField = \"\";\n");
        buf.append("		for(var i = 0; i<3; i++){\n");
        buf.append("				strField += document.hourForm.elements[i].value+\":\";\n");
        buf.append("				}\n");
        buf.append("		var outputStr =	strField.substring(0, strField.length - 1);\n");
        // Decided in Java when the script is built, so the generated sendTime carries a single
        // mode and hour limit.
        if (isAmPmMarker())
        {
            buf.append("		if(isOk(outputStr, 12)){\n");
            buf.append("			var marker = \"PM\";\n");
            // Element 3 is the AM radio, added before PM in initDiv; if it is not checked, PM is
            // appended.
            buf.append("			if(document.hourForm.elements[3].checked)\n");
            buf.append("			marker = \"AM\";\n");
            buf.append("			outputStr = outputStr+\" \"+marker;\n");
        } else {
            buf.append("		if(isOk(outputStr, 24)){\n");
        }
        // Writes into the field picked when the popup opened, then closes the popup; on failure
        // the popup stays open with the bad part reset.
        buf.append("			document.all[fieldtoUpdateTime].value=outputStr;\n");
        buf.append("			TogglePopupTime();\n");
        buf.append("\n");
        buf.append("		}\n");
        buf.append("		else\n");
        buf.append("		{\n");
        buf.append("		alert('Invalid time format. Bad value has been reset !');\n");
        buf.append("		}\n");
        buf.append("	}\n");
        buf.append("function focusHandle(num)\n");
        buf.append("	{\n");
        buf.append("		fieldTimeToUpdate = num;\n");
        buf.append("	}\n");
        buf.append("\n");
        buf.append("\n");
        buf.append("/**********************************\n");
        buf.append("Simply displays or hides the panel\n");
        buf.append("**********************************/\n");
        // Set when the popup opens and read by sendTime to know which field receives the time.
        buf.append("var fieldtoUpdateTime;\n");
        buf.append("function TogglePopupTime()\n");
        buf.append("{\n");
        buf.append(" var panelContainer = document.getElementById(\"PopupTime\");\n");
        buf.append("\tif (panelContainer.style.display == \"none\")\n");
        buf.append("	{\n");
        buf.append("		strDateSelected = '';\n");
        // Takes the element just before the clicked icon in document order, which is the editor's
        // text input.
        buf.append("	        fieldtoUpdateTime = event.srcElement.sourceIndex-1\n");
        buf.append("		panelContainer.style.display = \"\";\n");
        buf.append("		document.getElementById('PopupTimeModalArea').focus();\n");
        // While open, focus that lands on the body is sent back to the modal iframe, keeping the
        // user inside the popup.
        buf.append("		document.body.onfocus = function() { document.getElementById('PopupTimeModalArea').focus(); };\n");
        buf.append("	}\n");
        buf.append("	else\n");
        buf.append("	{\n");
        buf.append("		panelContainer.style.display = \"none\";\n");
        // Restores normal focus handling once the popup is hidden, including after a Cancel click.
        buf.append("		document.body.onfocus = function() { return true; };\n");
        buf.append("	}\n");
        buf.append("}\n");
        // The whole script is one component, so the count check in initScript stops any later
        // rebuild.
        theScript.add(buf.toString());
    }

    /*
     * Initialize the time popup HTML block.
     */
    private void initDiv() {

        /* Build the popup only if needed */
        if (theDiv !=null && theDiv.getNumComponents() > 0)
            return;
    

    // The popup opens with the time at which it was built; HOUR gives 0 to 11, so 0 shows as 12,
    // as at 00:30, which shows 12 with AM.
    GregorianCalendar calend = new GregorianCalendar();
     int hour = calend.get(Calendar.HOUR);
        if (hour == 0) {
            hour = 12;
        }
        
        int amPmMarker = calend.get(Calendar.AM_PM);
        // In 24-hour mode the hour field instead starts from HOUR_OF_DAY, 0 to 23.
        if(!isAmPmMarker())
        {
         hour = calend.get(Calendar.HOUR_OF_DAY);
        }

        int min = calend.get(Calendar.MINUTE);
        int sec = calend.get(Calendar.SECOND);
        
        
          // The id PopupTime and the hidden style are what TogglePopupTime looks up and switches.
          theDiv = new HtmlContainer("div");
        theDiv.addAttribute("id","PopupTime");
        theDiv.addAttribute("style", "display:none");
            
        HtmlContainer iframe = new HtmlContainer("iframe");
        iframe.addAttribute("class", "PopupPanelModalArea");
        iframe.addAttribute("frameborder", "0");
        iframe.addAttribute("scrolling", "0");
        // This id is what the script focuses while the popup is open.
        iframe.addAttribute("id", "PopupTimeModalArea");
        theDiv.add(iframe);

        HtmlContainer div1 = new HtmlContainer("div");
        div1.addAttribute("class", "PopupPanel");
        theDiv.add(div1);

        HtmlContainer p = new HtmlContainer("p");
        p.addAttribute("class", "TitleBar");
        p.add(str_alt);
        div1.add(p);

        HtmlContainer center = new HtmlContainer("p");
        center.addAttribute("class", "ContentArea");
        div1.add(center);

        // The form name hourForm is how the script reaches the fields, and submitting it runs
        // sendTime.
        HtmlForm theForm = new HtmlForm("hourForm", "javascript:");
        theForm.setEvent("onSubmit", "sendTime()");
        center.add(theForm);

        

        HtmlTable theTable = new HtmlTable(0, "100%", 2, 2);
        theForm.add(theTable);

        HtmlContainer cell = new HtmlContainer("TD");
        theTable.add(cell);
        // Hour, minute and second must be the form's first three elements, since the script reads
        // them as elements 0, 1 and 2.
        HtmlInput inputHour = new HtmlInput("TEXT", "hour", ""+ hour);
        inputHour.addAttribute("SIZE", "1");
        inputHour.addAttribute("MAXLENGTH", "2");
        // Each field tells the spin arrows which index to change when it gets focus.
        inputHour.setEvent("onFocus", "focusHandle(0)");
        cell.add(inputHour);
        
        cell = new HtmlContainer("TD");
        cell.add(" :");
        theTable.add(cell);
        cell = new HtmlContainer("TD");
        theTable.add(cell);
        HtmlInput inputMin = new HtmlInput("TEXT", "min", ""+ min);
        inputMin.addAttribute("SIZE", "1");
        inputMin.addAttribute("MAXLENGTH", "2");
        inputMin.setEvent("onFocus", "focusHandle(1)");
        cell.add(inputMin);

        cell = new HtmlContainer("TD");
        cell.add(" :");
        theTable.add(cell);
        cell = new HtmlContainer("TD");
        theTable.add(cell);
        HtmlInput inputSec = new HtmlInput("TEXT", "sec", ""+ sec);
        inputSec.addAttribute("SIZE", "1");
        inputSec.addAttribute("MAXLENGTH", "2");
        inputSec.setEvent("onFocus", "focusHandle(2)");
        cell.add(inputSec);
        
        // The radios share one name, so only one marker can be checked; sendTime tests the AM
        // radio only.
        if(isAmPmMarker())
        {
            cell = new HtmlContainer("TD");
            theTable.add(cell);
            HtmlInput inputAM = new HtmlInput("RADIO", "marker", "AM");
            cell.add("AM");
            cell.add(inputAM);
            cell = new HtmlContainer("TD");
            theTable.add(cell);
            HtmlInput inputPM = new HtmlInput("RADIO", "marker", "PM");
            cell.add("PM");
            cell.add(inputPM);
            // Calendar.AM is 0, so the current half of the day is checked by default.
            if(amPmMarker == 0){
                inputAM.addAttribute("CHECKED", "");
            }
            else{
                inputPM.addAttribute("CHECKED", "");
            }
        }
        
       
        

        cell = new HtmlContainer("TD");
        theTable.add(cell);
        HtmlTable theArrowTable = new HtmlTable(0, "100%", 0, 0);
        cell.add(theArrowTable);
        HtmlContainer theArrowCell = new HtmlContainer("TR");
        theArrowTable.add(theArrowCell);
        HtmlContainer theArrowUpCell = new HtmlContainer("TD");
        theArrowCell.add(theArrowUpCell);
        CSSImg imgUp = new CSSImg("./Resources/I_arrowup.gif", str_alt);
        theArrowUpCell.add(imgUp);
        // Pressing starts a spin from time 0 in the positive direction; releasing or leaving the
        // icon cancels the pending timer.
        imgUp.addAttribute("onMouseDown", "spinCtrlTime(0,1)");
        imgUp.addAttribute("onMouseUp", "clearTimeout(timerIDTime)");
        imgUp.addAttribute("onMouseOut", "clearTimeout(timerIDTime)");
        
        CSSImg imgDown = new CSSImg(
                "./Resources/I_arrowdown.gif", str_alt);
        theArrowUpCell.add(imgDown);
        // Same spin with sign -1, so values step down and wrap the other way.
        imgDown.addAttribute("onMouseDown", "spinCtrlTime(0,-1)");
        imgDown.addAttribute("onMouseUp", "clearTimeout(timerIDTime)");
        imgDown.addAttribute("onMouseOut", "clearTimeout(timerIDTime)");
        
        theArrowTable = new HtmlTable(0, "100%", 5, 0);
        theForm.add(theArrowTable);
        theArrowCell = new HtmlContainer("TR");
        theArrowTable.add(theArrowCell);
        HtmlContainer theOkCell = new HtmlContainer("TD");
        theOkCell.addAttribute("ALIGN", "CENTER");
        theArrowCell.add(theOkCell);
        CSSButton okButton = new CSSButton("butOkTime", "OK", "SUBMIT");

        theOkCell.add(okButton);

        CSSButton cancelButton = new CSSButton("butCancelTime", "Cancel");
        HtmlContainer theCancelCell = new HtmlContainer("TD");
        theCancelCell.addAttribute("ALIGN", "CENTER");
        theArrowCell.add(theCancelCell);
        // Cancel only toggles the popup, so the field keeps its old value.
        cancelButton.setEvent("onClick", "TogglePopupTime()");
        theCancelCell.add(cancelButton);
    }

    /*
     * Changes all occurences of the Windows separator character with an escape
     * sequence. (because it's JS syntax)
     */
    private String replaceBackSlash(String str) {
        String delim = "\\";
        StringTokenizer st = new StringTokenizer(str, delim, false);
        String res = st.nextToken();
        String token;
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            res += ("\\\\" + token);
        }
        return res;
    }

    /*
     * Read the specified locale.
     */
    private void setLocale(Locale l) {

        // Only the first locale ever given is kept, and it applies to all editors built afterward.
        if (locale == null) {
            locale = l;
        }
    }

    /*
     * Read the specified date style.
     */
    private void setDateStyle(int dateStyle) {

        // Only the four DateFormat style constants are accepted; any other value leaves the shared
        // format unchanged.
        switch (dateStyle) {
        case DateFormat.SHORT:
        case DateFormat.LONG:
        case DateFormat.MEDIUM:
        case DateFormat.FULL:
            break;
        default:
            return;
        }

        format = DateFormat.getTimeInstance(dateStyle, locale);

    }

    /*
     * Get a textual date representation according to the specified Date format.
     */
    private String getFormatText(GregorianCalendar calend, DateFormat f) {
        Date now = calend.getTime();
        // The format is shared and DateFormat is not thread-safe, so setting the calendar and
        // formatting must not interleave with another caller.
        synchronized (f) {
            f.setCalendar(calend);
            return f.format(now);
        }
    }
    
    private boolean isAmPmMarker()
    {      
        // Requires the time format to be a SimpleDateFormat; a pattern containing the letter "a",
        // the AM/PM field, means 12-hour mode.
        SimpleDateFormat sdf = (SimpleDateFormat)format;
        if(sdf.toPattern().indexOf("a") != -1){
            return true;
        }
        return false;
    }
    /**
     * Serves both as the wrap amount for the hour spin and as the limit passed to isOk.
     */
    private String getHourLimit()
    {
      if(isAmPmMarker()){
          return "12";
      }
      return "24";
    }
}
