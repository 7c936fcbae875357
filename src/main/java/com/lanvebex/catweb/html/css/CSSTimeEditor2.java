/*
 * Renders a text field with a clock image that opens one shared popup panel for entering hours,
 * minutes and seconds. When the locale's medium time pattern contains the am/pm letter, the panel
 * also has AM/PM radio buttons. Format, locale, page, generated script, popup panel and its three
 * inputs are static, so every instance shares them, and the first non-null locale decides between
 * 12- and 24-hour mode. The constructor sets the locale before the format, builds the script and
 * panel once, resets the panel's fields to the current time, then adds script and panel to the
 * page head when the page changes. In the browser, OK validates the fields and writes "h:m:s",
 * plus the marker, into the input just before the clicked image.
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

public class CSSTimeEditor2 extends HtmlContainer
{
    /**
     * Shared time format, rebuilt on every construction from the static locale; isAmPmMarker reads
     * its pattern to choose 12- or 24-hour mode.
     */
    private static DateFormat format;
    /**
     * Page that last received the script and panel; setPage compares against it by identity.
     */
    private static CSSPage page;

    /**
     * Editable field shown to the user; it is component 0, which setInputText replaces.
     */
    private HtmlInput text;
    /**
     * One script object for all editors; its component count tells initScript whether it is
     * already built.
     */
    private static HtmlJavaScript theScript;
    private static HtmlContainer theDiv;

    /**
     * Popup's hour field, kept so initDiv can reset it to the current time for each new editor.
     */
    private static HtmlInput hourInput;
    private static HtmlInput minInput;
    private static HtmlInput secInput;

    /**
     * Set by the first call that passes a non-null locale; later locales are ignored once it is
     * non-null.
     */
    private static Locale locale = null;

    private String str_alt = "Time editor";
    private String str_message = "is not a correct value.";

    /**
     * Passes a null message, which keeps the default str_message.
     */
    public CSSTimeEditor2(CSSPage page, String s_value, Locale locale)
    {
        this(page, s_value, locale, null);
    }

    /**
     * Order matters here. setLocale must run before setDateStyle, which builds format from the
     * static locale, and initDiv must run before setPage, because setScript adds theDiv to the
     * page head.
     */
    public CSSTimeEditor2(CSSPage page, String s_value, Locale locale,
            String message)
    {
        setMessage(message);
        setLocale(locale);
        setDateStyle(DateFormat.MEDIUM);

        if (theScript == null)
        {
            theScript = new HtmlJavaScript();
        }

        text = new HtmlInput("TEXT", s_value);
        text.addAttribute("CLASS", "helpvalues");
        add(text);

        CSSImg image = new CSSImg("./Resources/hour.gif", str_alt);
        add(image);
        // The script finds the field to fill as the element just before the clicked image
        // (sourceIndex minus one), so the image must directly follow the text input.
        image.addAttribute("onClick", "TogglePopupTime()");

        initScript();

        // For every editor after the first, this only resets the shared hour, minute and second
        // fields to the current time.
        initDiv();

        setPage(page);
    }

    public void setTime(String string)
    {
        text.setValue(string);
    }

    /**
     * Formats through the shared format, so the text follows the locale and medium style chosen at
     * construction.
     */
    public void setTime(GregorianCalendar gregoriancalendar)
    {
        setTime(getFormatText(gregoriancalendar, format));
    }

    public HtmlInput getInputText()
    {
        return text;
    }

    public void setInputText(HtmlInput htmlinput)
    {
        // Replaces component 0 in place, so the image stays right after the field, which the
        // script's sourceIndex-1 lookup relies on.
        setComponentAt(htmlinput, 0);
        text = htmlinput;
    }

    /**
     * Passing the same page again adds nothing, which keeps a second copy of the script and panel
     * out of the head; a different page gets both added to its head.
     */
    public void setPage(CSSPage page)
    {
        if (CSSTimeEditor2.page != page)
        {
            CSSTimeEditor2.page = page;
            setScript();
        }
    }

    public void setMessage(String strMsg)
    {
        // Null leaves the current message unchanged.
        if (strMsg != null)
            this.str_message = strMsg;
    }

    private void setScript()
    {
        page.getHead().add(theScript);
        page.getHead().add(theDiv);
    }

    // The script is shared by all editors and is only built once
    private void initScript()
    {
        if (theScript.getNumComponents() > 0)
            return;

        GregorianCalendar curTime = new GregorianCalendar();

        int nm_hour = curTime.get(Calendar.HOUR);
        if (nm_hour == 0)
        {
            nm_hour = 12;
        }
        int nm_amPm = curTime.get(Calendar.AM_PM);
        if (!(isAmPmMarker()))
        {
            nm_hour = curTime.get(Calendar.HOUR_OF_DAY);
        }

        int nm_min = curTime.get(Calendar.MINUTE);
        int nm_sec = curTime.get(Calendar.SECOND);

        StringBuffer jsScript = new StringBuffer();
        // An arrow's mouse-down starts spinCtrlTime with totalTime 0, and it reschedules itself
        // until mouse-up or mouse-out clears timerIDTime. It passes its arguments through globals
        // because setTimeout evaluates the string in global scope. Steps of 1 every 200 ms run at
        // totals 0, 200 up to 1400; the call at 1600 exceeds 1500, so from then on it steps by 2
        // every 100 ms.
        jsScript.append("var timerIDTime;\n");
        jsScript.append("function spinCtrlTime(totalTime, sign_inc){\n");
        jsScript.append("\tif(totalTime>1500){\n");
        jsScript.append("\t\tinc=2\n");
        jsScript.append("\t\tsleepSpin=100\n");
        jsScript.append("\t}\t\n");
        jsScript.append("\telse{\n");
        jsScript.append("\t\tinc=1\n");
        jsScript.append("\t\tsleepSpin=200\n");
        jsScript.append("\t}\t\n");
        jsScript.append("\ttotalTime1 = totalTime+sleepSpin\n");
        jsScript.append("\tsign_inc1 = sign_inc\n");

        jsScript.append("\ttimerIDTime = setTimeout('spinCtrlTime(totalTime1, sign_inc1)',sleepSpin)\n");
        jsScript.append("\tupdateFieldTime(inc*sign_inc)\n");

        jsScript.append("}\n");
        jsScript.append("var fieldTimeToUpdate;\n");
        jsScript.append("\n");
        // updateFieldTime changes the field that last had focus (0 hour, 1 minute, 2 second) and
        // does nothing before any field has had focus; inc/Math.abs(inc) is the step's sign.
        // Minutes and seconds wrap by 60: 59+1=60 becomes 0, and 0-2=-2 becomes 58.
        jsScript.append("function updateFieldTime(inc){\n");
        jsScript.append("\tif(fieldTimeToUpdate == null) return;\n");
        jsScript.append("\tvar oldValue = parseInt(document.hourForm.elements[fieldTimeToUpdate].value);\n");
        jsScript.append("\tvar newValue = oldValue + inc;\n");
        jsScript.append("\tif(fieldTimeToUpdate <1){\n");
        // Hours wrap within 1..12 with a limit of 12, within 0..23 with a limit of 24. For
        // example, with a limit of 12, 12+1=13 becomes 1, and 1-1=0 becomes 12.
        jsScript.append("\t\tif(newValue<" + (isAmPmMarker() ? "1" : "0") + " || newValue > "
                + (isAmPmMarker() ? "12" : "23") + "){\n");
        jsScript.append("\t\t\tnewValue = newValue - (inc/Math.abs(inc))*"
                + getHourLimit() + ";\n");
        jsScript.append("\t\t}\n");
        jsScript.append("\t}\n");
        jsScript.append("\telse{\n");
        jsScript.append("\t\tif(newValue<0 || newValue >59){\n");
        jsScript.append("\t\t\tnewValue = newValue - (inc/Math.abs(inc))*60;\n");
        jsScript.append("\t\t}\n");
        jsScript.append("\t}\n");
        jsScript.append("\tdocument.hourForm.elements[fieldTimeToUpdate].value = \"\"+newValue;\n");

        jsScript.append("\t}\n");
        // isOk splits "h:m:s" at the colons and checks hour, then minute, then second, stopping at
        // the first bad part; parseInt reads leading digits, so "7x" passes as 7.
        jsScript.append("function isOk(outputStr, hourlimit)\n");
        jsScript.append("\t{\n");
        jsScript.append("\t\tvar position1 = outputStr.indexOf(\":\");\n");
        jsScript.append("\t\tvar tempStr1 = outputStr.substring(0, position1);\n");
        jsScript.append("\t\tvar tempValue1  = parseInt(tempStr1);\n");
        // When a part is invalid, only that form field is reset: the hour to 12 with a limit of 12
        // (hours 1 to 12) or to 0 with a limit of 24 (hours 0 to 23), the minute or second to 0.
        // The caller then shows an alert.
        jsScript.append("\t\tif( isNaN(tempValue1) || tempValue1<(hourlimit==24?0:1) || tempValue1 >(hourlimit==24?23:hourlimit)){\n");
        jsScript.append("\t\t\tdocument.hourForm.elements[0].value=(hourlimit==24?0:hourlimit);\n");
        jsScript.append("\t\t\treturn false;\n");
        jsScript.append("\t\t}\n");
        jsScript.append("\t\tvar tempStr = outputStr.substring(position1+1, outputStr.length);\n");
        jsScript.append("\t\tvar position2 = tempStr.indexOf(\":\");\n");
        jsScript.append("\t\tvar tempStr2  = tempStr.substring(0, position2);\n");
        jsScript.append("\t\tvar tempValue2 = parseInt(tempStr2);\n");
        jsScript.append("\t\tif(isNaN(tempValue2) || tempValue2<0 || tempValue2 >59){\n");
        jsScript.append("\t\t\tdocument.hourForm.elements[1].value=0;\n");
        jsScript.append("\t\t\treturn false;\n");
        jsScript.append("\t\t}\n");
        jsScript.append("\t\tvar tempStr3 = tempStr.substring(position2+1, tempStr.length);\n");
        jsScript.append("\t\tvar tempValue3 = parseInt(tempStr3);\n");
        jsScript.append("\t\tif(isNaN(tempValue3) || tempValue3<0 || tempValue3 >59){\n");
        jsScript.append("\t\t\tdocument.hourForm.elements[2].value=0;\n");
        jsScript.append("\t\t\treturn false;\n");
        jsScript.append("\t\t}\n");
        jsScript.append("\t\treturn true;\n");
        jsScript.append("\t}\n");
        jsScript.append("\n");
        // sendTime joins the first three form elements with colons and drops the last colon, with
        // no zero padding: 9, 5 and 0 give "9:5:0".
        jsScript.append("function sendTime()\n");
        jsScript.append("\t{\n");
        jsScript.append("\t var strField = \"\";\n");
        jsScript.append("\t\tfor(var i = 0; i<3; i++){\n");

        jsScript.append("\t\t\t\tstrField += document.hourForm.elements[i].value+\":\";\n");
        jsScript.append("\t\t\t\t}\n");
        jsScript.append("\t\tvar outputStr =\tstrField.substring(0, strField.length - 1);\n");
        // In 12-hour mode form element 3 is the AM radio: if it is checked the result is "9:5:0
        // AM", otherwise " PM" is appended.
        if (isAmPmMarker())
        {
            jsScript.append("\t\tif(isOk(outputStr, 12)){\n");
            jsScript.append("\t\t\tvar marker = \"PM\";\n");
            jsScript.append("\t\t\tif(document.hourForm.elements[3].checked)\n");
            jsScript.append("\t\t\tmarker = \"AM\";\n");
            jsScript.append("\t\t\toutputStr = outputStr+\" \"+marker;\n");
        } else
        {
            jsScript.append("\t\tif(isOk(outputStr, 24)){\n");
        }
        // On success the value goes to the field recorded when the panel opened, and the panel is
        // hidden.
        jsScript.append("\t\t\tdocument.all[fieldtoUpdateTime].value=outputStr;\n");
        jsScript.append("\t\t\tTogglePopupTime();\n");
        jsScript.append("\n");
        jsScript.append("\t\t}\n");
        jsScript.append("\t\telse\n");
        jsScript.append("\t\t{\n");
        jsScript.append("\t\talert('Invalid time format. Bad value has been reset !');\n");
        jsScript.append("\t\t}\n");
        jsScript.append("\t}\n");
        jsScript.append("function focusHandleTimeToUpdate(num)\n");
        jsScript.append("\t{\n");
        jsScript.append("\t\tfieldTimeToUpdate = num;\n");
        jsScript.append("\t}\n");
        jsScript.append("\n");
        jsScript.append("\n");
        jsScript.append("/**********************************\n");
        jsScript.append("Simply displays or hides the panel\n");
        jsScript.append("**********************************/\n");
        // fieldtoUpdateTime is set when an editor's image opens the panel, so sendTime writes to
        // that editor's field.
        jsScript.append("var fieldtoUpdateTime;\n");
        jsScript.append("function TogglePopupTime()\n");
        jsScript.append("{\n");
        jsScript.append(" var panelContainer = document.getElementById(\"PopupTime\");\n");
        // Opening moves focus to the iframe and forces it back there whenever the body gains
        // focus, which keeps input inside the panel. Closing, done by Cancel and by a valid OK,
        // restores a plain body focus handler.
        jsScript.append("\tif (panelContainer.style.display == \"none\")\n");
        jsScript.append("\t{\n");
        jsScript.append("\t\tstrDateSelected = '';\n");
        jsScript.append("\t        fieldtoUpdateTime = event.srcElement.sourceIndex-1\n");
        jsScript.append("\t\tpanelContainer.style.display = \"\";\n");
        jsScript.append("\t\tdocument.getElementById('PopupTimeModalArea').focus();\n");
        jsScript.append("\t\tdocument.body.onfocus = function() { document.getElementById('PopupTimeModalArea').focus(); };\n");
        jsScript.append("\t}\n");
        jsScript.append("\telse\n");
        jsScript.append("\t{\n");
        jsScript.append("\t\tpanelContainer.style.display = \"none\";\n");
        jsScript.append("\t\tdocument.body.onfocus = function() { return true; };\n");
        jsScript.append("\t}\n");
        jsScript.append("}\n");

        theScript.add(jsScript.toString());
    }

    // Builds the shared popup panel once; later calls only refresh the current time
    private void initDiv()
    {
        // Calendar.HOUR is 0 at twelve o'clock, so it becomes 12; 24-hour mode takes HOUR_OF_DAY
        // instead. Thus 00:30 shows hour 12 with AM in 12-hour mode and hour 0 otherwise.
        GregorianCalendar curTime = new GregorianCalendar();

        int nm_hour = curTime.get(Calendar.HOUR);
        if (nm_hour == 0)
        {
            nm_hour = 12;
        }
        int nm_amPm = curTime.get(Calendar.AM_PM);
        if (!(isAmPmMarker()))
        {
            nm_hour = curTime.get(Calendar.HOUR_OF_DAY);
        }
        int nm_min = curTime.get(Calendar.MINUTE);
        int nm_sec = curTime.get(Calendar.SECOND);

        // If the panel is already built, only its shared fields are refreshed and the rest is
        // kept.
        if ((theDiv != null) && (theDiv.getNumComponents() > 0))
        {
            hourInput.setValue("" + nm_hour);
            minInput.setValue("" + nm_min);
            secInput.setValue("" + nm_sec);
            return;
        }

        theDiv = new HtmlContainer("div");
        theDiv.addAttribute("id", "PopupTime");
        theDiv.addAttribute("style", "display:none");

        HtmlContainer iframe = new HtmlContainer("iframe");
        iframe.addAttribute("class", "PopupPanelModalArea");
        iframe.addAttribute("frameborder", "0");
        iframe.addAttribute("scrolling", "0");
        iframe.addAttribute("id", "PopupTimeModalArea");
        theDiv.add(iframe);

        HtmlContainer p = new HtmlContainer("div");
        p.addAttribute("class", "PopupPanel");
        theDiv.add(p);

        HtmlContainer p_title = new HtmlContainer("p");
        p_title.addAttribute("class", "TitleBar");
        p_title.add(str_alt);
        p.add(p_title);

        HtmlContainer p_content = new HtmlContainer("p");
        p_content.addAttribute("class", "ContentArea");
        p.add(p_content);

        // The script addresses this form as document.hourForm and its elements by position: hour
        // 0, minute 1, second 2, AM radio 3. Adding inputs before them would shift those indexes.
        // Its onSubmit runs sendTime instead of navigating.
        HtmlForm form = new HtmlForm("hourForm", "javascript:");
        form.setEvent("onSubmit", "sendTime()");
        p_content.add(form);

        HtmlTable table0 = new HtmlTable(0, "100%", 2, 2);
        form.add(table0);

        HtmlContainer td41O = new HtmlContainer("TD");
        table0.add(td41O);

        hourInput = new HtmlInput("TEXT", "hour", "" + nm_hour);
        hourInput.addAttribute("SIZE", "1");
        hourInput.addAttribute("MAXLENGTH", "2");
        // The number passed matches this input's position in the form, which updateFieldTime uses
        // as an element index.
        hourInput.setEvent("onFocus", "focusHandleTimeToUpdate(0)");
        td41O.add(hourInput);

        HtmlContainer td42O = new HtmlContainer("TD");
        td42O.add(" :");
        table0.add(td42O);

        HtmlContainer td43O = new HtmlContainer("TD");
        table0.add(td43O);

        minInput = new HtmlInput("TEXT", "min", "" + nm_min);
        minInput.addAttribute("SIZE", "1");
        minInput.addAttribute("MAXLENGTH", "2");
        minInput.setEvent("onFocus", "focusHandleTimeToUpdate(1)");
        td43O.add(minInput);

        HtmlContainer td44O = new HtmlContainer("TD");
        td44O.add(" :");
        table0.add(td44O);

        HtmlContainer td45O = new HtmlContainer("TD");
        table0.add(td45O);

        secInput = new HtmlInput("TEXT", "sec", "" + nm_sec);
        secInput.addAttribute("SIZE", "1");
        secInput.addAttribute("MAXLENGTH", "2");
        secInput.setEvent("onFocus", "focusHandleTimeToUpdate(2)");
        td45O.add(secInput);

        if (isAmPmMarker())
        {
            HtmlContainer td45AmO = new HtmlContainer("TD");
            table0.add(td45AmO);
            // AM is added before PM so that it is form element 3, the one sendTime tests.
            HtmlInput radioAm = new HtmlInput("RADIO", "marker", "AM");
            td45AmO.add("AM");
            td45AmO.add(radioAm);

            HtmlContainer td46O = new HtmlContainer("TD");
            table0.add(td46O);
            HtmlInput radioPm = new HtmlInput("RADIO", "marker", "PM");
            td46O.add("PM");
            td46O.add(radioPm);

            // An AM_PM value of 0 is Calendar.AM.
            if (nm_amPm == 0)
                radioAm.addAttribute("CHECKED", "");
            else
                radioPm.addAttribute("CHECKED", "");
        }

        HtmlContainer td4O = new HtmlContainer("TD");
        table0.add(td4O);

        HtmlTable table1 = new HtmlTable(0, "100%", 0, 0);
        td4O.add(table1);

        HtmlContainer tr31O = new HtmlContainer("TR");
        table1.add(tr31O);

        HtmlContainer td31O = new HtmlContainer("TD");
        tr31O.add(td31O);

        CSSImg image = new CSSImg("./Resources/I_arrowup.gif", str_alt);
        td31O.add(image);
        // Up spins the last focused field by +1 and down by -1; releasing or leaving the image
        // stops the timer.
        image.addAttribute("onMouseDown", "spinCtrlTime(0,1)");
        image.addAttribute("onMouseUp", "clearTimeout(timerIDTime)");
        image.addAttribute("onMouseOut", "clearTimeout(timerIDTime)");

        image = new CSSImg("./Resources/I_arrowdown.gif", str_alt);
        td31O.add(image);
        image.addAttribute("onMouseDown", "spinCtrlTime(0,-1)");
        image.addAttribute("onMouseUp", "clearTimeout(timerIDTime)");
        image.addAttribute("onMouseOut", "clearTimeout(timerIDTime)");

        HtmlTable table2 = new HtmlTable(0, "100%", 5, 0);
        form.add(table2);

        HtmlContainer tr5O = new HtmlContainer("TR");
        table2.add(tr5O);

        HtmlContainer td5aO = new HtmlContainer("TD");
        td5aO.addAttribute("ALIGN", "CENTER");
        tr5O.add(td5aO);

        // Submits the form, which runs sendTime through onSubmit.
        CSSButton button = new CSSButton("butOkTime", "OK", "SUBMIT");
        td5aO.add(button);

        button = new CSSButton("butCancelTime", "Cancel");
        HtmlContainer td5bO = new HtmlContainer("TD");
        td5bO.addAttribute("ALIGN", "CENTER");
        tr5O.add(td5bO);

        // Cancel only toggles the panel, so it closes without writing a value.
        button.setEvent("onClick", "TogglePopupTime()");
        td5bO.add(button);
    }

    /**
     * Doubles each backslash for use inside a JavaScript string, so a\b becomes a\\b.
     * StringTokenizer drops empty tokens, so a run of backslashes collapses to one doubled pair
     * and leading or trailing ones vanish. An empty or all-backslash input makes nextToken throw
     * NoSuchElementException.
     */
    private String replaceBackSlash(String stringDeSlash)
    {
        StringTokenizer stringtokenizer = new StringTokenizer(stringDeSlash,
                "\\", false);
        String stringSlash = stringtokenizer.nextToken();
        while (stringtokenizer.hasMoreTokens())
        {
            String stringTmp = stringtokenizer.nextToken();
            stringSlash = stringSlash + "\\\\" + stringTmp;
        }
        return stringSlash;
    }

    private void setLocale(Locale locale)
    {
        // Once a locale is stored, later editors keep it even if they pass another one.
        if (CSSTimeEditor2.locale == null)
        {
            CSSTimeEditor2.locale = locale;
        }
    }

    private void setDateStyle(int style)
    {
        // Styles 0 to 3 are DateFormat FULL, LONG, MEDIUM and SHORT; any other style leaves format
        // unchanged.
        if ((style == 0) || (style == 1) || (style == 2) || (style == 3))
        {
            format = DateFormat.getTimeInstance(style, locale);
        }
    }

    private String getFormatText(GregorianCalendar gregoriancalendar,
            DateFormat dateformat)
    {
        Date date = gregoriancalendar.getTime();
        // format is static and shared, and setCalendar changes it, so calls lock on the format
        // object to keep setting the calendar and formatting together.
        synchronized (dateformat)
        {
            dateformat.setCalendar(gregoriancalendar);

            return dateformat.format(date);
        }
    }

    private boolean isAmPmMarker()
    {
        // The pattern letter "a" is the am/pm marker, so its presence selects 12-hour mode; the
        // cast requires the time instance to be a SimpleDateFormat.
        SimpleDateFormat simpledateformat = (SimpleDateFormat) format;
        if (simpledateformat.toPattern().indexOf("a") != -1)
        {
            return true;
        }
        return false;
    }

    /**
     * Returned as text because it is pasted into the generated script.
     */
    private String getHourLimit()
    {
        if (isAmPmMarker())
        {
            return "12";
        }
        return "24";
    }
}
