/*
 * Renders a text input for a date and builds one shared JavaScript block for the page head, in
 * which popupDate opens a calendar window, checkFormat and isValidDate check typed text against
 * the Java date pattern, and checkMinMaxDate compares a pair of min/max fields. The constructor
 * fixes the locale and date style in static fields, adds the shared script to the page, generates
 * the script on first use and binds the input's browser events to those functions. Each generator
 * walks the same token list that getDatePatternTokens makes from the shared format, so the popup's
 * output, the format check and the range check all follow one pattern. Because the format, locale,
 * page and script are static, the first editor decides them for every later one.
 */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * A CSS Date editor.<br>
 */
public class CSSDateEditor extends HtmlInput {

    /**
     * Shared date format, set once by setDateStyle. It is read by setDate(GregorianCalendar) and
     * by all three script generators, which cast it to SimpleDateFormat to get its pattern.
     */
    private static DateFormat format;
    /**
     * The page that last received the shared script; being static, it is shared by all editors.
     */
    private static CSSPage page;

    /**
     * One script component for the whole class; initScript fills it only while it has no
     * components, so its content is generated once.
     */
    private static HtmlJavaScript theScript;

    /**
     * Locale for month and day names and for the date format; it is only assigned while still
     * null.
     */
    private static Locale locale = null;

    /**
     * Inits a complete CSS Date editor. (with MEDIUM DateStyle)
     * <P>
     *
     * @param page  a CSSPage.
     * @param name the name of the created CSS Date editor.
     */
    public CSSDateEditor(CSSPage page, String name, Locale locale) {
        // Delegates with DateFormat.MEDIUM as the style.
        this(page, name, DateFormat.MEDIUM, locale);
    }

    /**
     * Inits a complete CSS Date editor.
     * <P>
     *
     * @param page  a CSSPage.
     * @param name  the name of the created CSS Date editor.
     * @param style the format style of the date editor
     */
    public CSSDateEditor(CSSPage page, String name, int style, Locale locale) {
        // Delegates with a null form.
        this(page, null, name, style, locale);
    }


    /**
     * Inits a complete CSS Date editor.
     * <P>
     *
     * @param page  a CSSPage.
     * @param name  the name of the created CSS Date editor.
     * @param style the format style of the date editor
     */
    public CSSDateEditor(CSSPage page, HtmlForm form, String name, int style, Locale locale) {
        // Renders as a TEXT input with the given name.
        super("TEXT", name);

        // The locale must be set before the style, because setDateStyle builds the shared format
        // with it; both must be set before initScript, which reads the locale and casts the
        // format.
        setLocale(locale);
        setDateStyle(style);

        // Created only once; every editor adds this same object to its page.
        if (theScript == null) {
            theScript = new HtmlJavaScript();
        }

        // setPage must run before initScript, because initScript reads the page's CSS location for
        // the popup's stylesheet link.
        setPage(page);
        initScript();

        // min/max date fields also check the range
        if (name.endsWith("_DateMax")
                || name.endsWith("_DateMin")) {
            // checkMinMaxDate only acts on fields with the fixed PORTALDATE__ names; other inputs
            // pass through it unchanged.
            setEvent("onSelect", "checkMinMaxDate(this);");
        }
        // Pressing the mouse on the field opens the calendar window; changing its text runs
        // checkFormat, which also runs checkMinMaxDate when the input is valid.
        setEvent("onMouseDown", "popupDate()");
        setEvent("onChange", "checkFormat(this);");

    }

    /**
     * Sets the date (in the strings format).
     * <P>
     *
     * @param date the date
     */
    public void setDate(String date) {
        // Stored as given; no format check happens here, only the browser-side checkFormat when
        // the field changes.
        this.setValue(date);
    }

    /**
     * Sets the date (in the GregorianCalendar format).
     * <P>
     *
     * @param calendar the date
     */
    public void setDate(GregorianCalendar calendar) {
        // Formatted with the shared format, so the text matches what the popup and checkFormat
        // expect for the first style chosen.
        this.setValue(getFormatText(calendar, format));
    }

    /**
     * Sets the page.
     * <P>
     *
     * @param page the page
     */
    public void setPage(CSSPage page) {
        // Compared by reference; the script is added to a page's head only when the page differs
        // from the one last recorded.
        if (this.page != page) {
            this.page = page;
            setScript();
        }
    }

    private void setLocale(Locale locale) {
        // The first non-null locale wins; a null argument leaves the field open for a later
        // editor.
        if (this.locale == null) {
            this.locale = locale;
        }
    }

    private void setScript() {
        // Adds the same shared script object to the page head; the page must be non-null here.
        page.getHead().add(theScript);
    }

    private void initScript() {
        // Generation runs once per class: later editors find components already present and reuse
        // the script, whatever their own style or locale.
        if (theScript.getNumComponents() > 0) { // already set
            return;
        }

        // Each month is built as day 1 of month i of a fixed year, with i from 0 to 11, since
        // GregorianCalendar months are zero-based.
        GregorianCalendar[] calendars = new GregorianCalendar[12];
        for (int i = 0; i < 12; i++) {
            calendars[i] = new GregorianCalendar(2000, i, 1);

        }
        // Long runs of pattern letters give full names: month names for the first format, weekday
        // names for the second, both in the chosen locale.
        SimpleDateFormat format = new SimpleDateFormat("MMMMMMMM", locale);
        SimpleDateFormat format1 = new SimpleDateFormat("EEEEEEEE", locale);
        String[] monthNames = new String[12];
        for (int i = 0; i < 12; i++) {
            monthNames[i] = getFormatText(calendars[i], format);
        }
        String[] dayNames = new String[7];
        // The start day built here is a Sunday (month 8 is September, zero-based), and each loop
        // step adds one day, so dayNames[0] is Sunday, matching the getDay() numbering the popup
        // uses.
        GregorianCalendar now = new GregorianCalendar(2000, 8, 3);
        for (int i = 0; i < 7; i++) {
            dayNames[i] = getFormatText(now, format1);
            now.add(GregorianCalendar.DATE, 1);
        }

        // The arrow images are taken from the Resources folder under the runtime code base.
        String codeBase = RuntimeServices.getInstance().getCodeBase();
        String Resource_I_arrowleft = codeBase + "Resources/I_arrowleft.gif";
        String Resource_I_arrowright = codeBase + "Resources/I_arrowright.gif";
        String cssHref = page.getCssLocation();
        // Backslashes are doubled for the stylesheet link and quadrupled for the arrow images,
        // because each layer of JavaScript string literal the text passes through reads two
        // backslashes as one.
        Resource_I_arrowleft = replaceBackBackSlash(Resource_I_arrowleft);
        Resource_I_arrowright = replaceBackBackSlash(Resource_I_arrowright);
        cssHref = replaceBackSlash(cssHref);
        StringBuffer script = new StringBuffer();
        StringBuffer script1 = new StringBuffer();
        // popupDate opens here but is closed only by the body appended to script1; the header and
        // the body go into theScript as separate components, with a blank component between them.
        script.append("  function popupDate()\n");
        script.append("{\n");
        // The sourceIndex of the clicked input is read in the opener. The popup text embeds it as
        // a literal number through the "+fieldtoUpdate+" concatenations, so the popup can later
        // reach the field by its document.all index.
        script.append("var fieldtoUpdate = event.srcElement.sourceIndex\n");
        theScript.add(script.toString());
        theScript.add(" ");
        // Opens, or reuses, a fixed-size window named fenetre; content gathers the whole popup
        // document as one string.
        script1.append("var newWindow = window.open(\"\",\"fenetre\",\"resizable=no,");
        script1.append("scrollbars=no,location=no,");
        script1.append("top=100,left=100,width=255,height=253\")\n");
        script1.append("var content = \"<HTML><head><title>Date edition</title>\\n\"\n");
        script1.append("content +=\"<link rel='stylesheet' type='text/css' href='" + cssHref + "'>\\n\"\n");
        // The script tag is split into pieces so the opener page's own script block holds no
        // literal tag that the HTML parser would take as its start or end.
        script1.append("content +=\"<\"+\"S\"+\"CR\"+\"IPT language='javascript'>\\n\"\n");
        script1.append("content +=\"var timerID;\\n\"\n");
        script1.append("content +=\"function MakeArray(n){\\n\"\n");
        script1.append("content +=\"	this.length=n\\n\"\n");
        script1.append("content +=\"	return this\\n\"\n");
        script1.append("content +=\"}\\n\"\n");
        // MakeArray gives an object whose slots 1 to 12 hold the month names, so the popup looks
        // months up with getMonth()+1.
        script1.append("content +=\"monthNames = new MakeArray(12)\\n\"\n");
        script1.append("content +=\"monthNames[1] = '" + monthNames[0] + "'\\n\"\n");
        script1.append("content +=\"monthNames[2] = '" + monthNames[1] + "'\\n\"\n");
        script1.append("content +=\"monthNames[3] = '" + monthNames[2] + "'\\n\"\n");
        script1.append("content +=\"monthNames[4] = '" + monthNames[3] + "'\\n\"\n");
        script1.append("content +=\"monthNames[5] = '" + monthNames[4] + "'\\n\"\n");
        script1.append("content +=\"monthNames[6] = '" + monthNames[5] + "'\\n\"\n");
        script1.append("content +=\"monthNames[7] = '" + monthNames[6] + "'\\n\"\n");
        script1.append("content +=\"monthNames[8] = '" + monthNames[7] + "'\\n\"\n");
        script1.append("content +=\"monthNames[9] = '" + monthNames[8] + "'\\n\"\n");
        script1.append("content +=\"monthNames[10] = '" + monthNames[9] + "'\\n\"\n");
        script1.append("content +=\"monthNames[11] = '" + monthNames[10] + "'\\n\"\n");
        script1.append("content +=\"monthNames[12] = '" + monthNames[11] + "'\\n\"\n");
        script1.append("content +=\"dayNames = new Array('" + dayNames[0] + "','" + dayNames[1] + "','" + dayNames[2] + "','" + dayNames[3] + "','"
                + dayNames[4] + "','" + dayNames[5] + "','" + dayNames[6] + "')\\n\"\n");
        script1.append("content +=\"var oneMinute = 60*1000\\n\"\n");
        script1.append("content +=\"var oneHour = oneMinute*60\\n\"\n");
        script1.append("content +=\"var oneDay = oneHour*24\\n\"\n");
        script1.append("content +=\"var oneWeek = oneDay*7\\n\"\n");
        // spinCtrl steps the month while an arrow is held: up to 1500 ms it moves one month every
        // 500 ms, and after that three months every 200 ms. From a first call with 0 the totals
        // run 500, 1000, 1500, then 2000, where the faster step begins. It reschedules itself
        // through globals, and mouse up or mouse out clears the timer.
        script1.append("content +=\"function spinCtrl(totalTime, sign_inc){\\n\"\n");
        script1.append("content +=\"	if(totalTime>1500){\\n\"\n");
        script1.append("content +=\"		inc=3\\n\"\n");
        script1.append("content +=\"		sleepSpin=200\\n\"\n");
        script1.append("content +=\"	}	\\n\"\n");
        script1.append("content +=\"	else{\\n\"\n");
        script1.append("content +=\"		inc=1\\n\"\n");
        script1.append("content +=\"		sleepSpin=500\\n\"\n");
        script1.append("content +=\"	}	\\n\"\n");
        script1.append("content +=\"	totalTime1 = totalTime+sleepSpin\\n\"\n");
        script1.append("content +=\"	sign_inc1 = sign_inc\\n\"\n");
        script1.append("content +=\"	timerID = setTimeout('spinCtrl(totalTime1, sign_inc1)',sleepSpin)\\n\"\n");
        script1.append("content +=\"	updateField(inc*sign_inc)\\n\"\n");
        script1.append("content +=\"}\\n\"\n");
        // updateField reads the hidden "month.year" value, whose month is zero-based, and wraps
        // it. From "11.1999" a step of 1 gives month 12, which becomes month 0 of 2000; from
        // "1.2000" a step of -3 gives -2, which becomes month 10 of 1999.
        script1.append("content +=\"function updateField(inc){\\n\"\n");
        script1.append("content +=\"	var strMonthYear = document.monthForm.valueMonthYear.value;\\n\"\n");
        script1.append("content +=\"	position = strMonthYear.indexOf(\\\".\\\")\\n\"\n");
        script1.append("content +=\"	var strMonth = strMonthYear.substring(0,position)\\n\"\n");
        script1.append("content +=\"	var strYear = strMonthYear.substring(position+1,strMonthYear.length)\\n\"\n");
        script1.append("content +=\"	var newYear  = parseInt(strYear)\\n\"\n");
        script1.append("content +=\"	var newMonth = parseInt(strMonth)+inc;\\n\"\n");
        script1.append("content +=\"	if(newMonth > 11){\\n\"\n");
        script1.append("content +=\"		newYear = newYear+1;\\n\"\n");
        script1.append("content +=\"		newMonth = newMonth - 12;\\n\"\n");
        script1.append("content +=\"	}	\\n\"\n");
        script1.append("content +=\"	if(newMonth < 0){\\n\"\n");
        script1.append("content +=\"		newYear = newYear-1;\\n\"\n");
        script1.append("content +=\"		newMonth = 12+newMonth;\\n\"\n");
        script1.append("content +=\"	}		\\n\"\n");
        script1.append("content +=\"	update(newMonth,newYear)\\n\"\n");
        script1.append("content +=\"}\\n\"\n");
        // update shows the month title, stores the new "month.year" and refills a grid of 42
        // cells, 6 rows of 7. Cells before firstDay and cells after the month ends are blanked;
        // the others get the day number and, in the cell's hidden input, the formatted date. The
        // date advances by one day in milliseconds.
        script1.append("content +=\"function update(month, year){\\n\"\n");
        script1.append("content +=\"	displayMonthValue.innerText=\\\"\\\"+monthNames[month+1]+\\\" \\\"+year\\n\"\n");
        script1.append("content +=\"	document.monthForm.valueMonthYear.value=\\\"\\\"+month+\\\".\\\"+year\\n\"\n");
        script1.append("content +=\"	var date = new Date(year, month,1)\\n\"\n");
        // getDay() is 0 for Sunday, so firstDay is the 1-based cell where day 1 falls; a month
        // starting on a Wednesday (3) begins in cell 4.
        script1.append("content +=\"	var firstDay = date.getDay()+1;\\n\"\n");
        script1.append("content +=\"	for(var i=1; i<43; i++){\\n\"\n");
        // anchor indexing depends on the embedded browser
        if (EmbeddedBrowserServices.get().getEBrowserID() == 4)
            script1.append("content +=\"		var anchor = document.anchors[i-1];\\n\"\n");
        else
            script1.append("content +=\"		var anchor = document.anchors[i];\\n\"\n");
        script1.append("content +=\"		if(i<firstDay || date.getMonth()!=month){\\n\"\n");
        script1.append("content +=\"			anchor.innerText = \\\"\\\"\\n\"\n");
        // elements[0] of monthForm is the hidden valueMonthYear input and each later element is
        // one cell's hidden input, so elements[i] belongs to cell i.
        script1.append("content +=\"			document.monthForm.elements[i].value=\\\"\\\"\\n\"\n");
        script1.append("content +=\"		}\\n\"\n");
        script1.append("content +=\"		else{\\n\"\n");
        script1.append("content +=\"			anchor.innerText = \\\"\\\"+date.getDate()	\\n\"\n");

        // Emits the JavaScript that builds strDate for the current cell from the shared format's
        // pattern.
        setDateSrciptFormat(script1);

        script1.append("content +=\"			document.monthForm.elements[i].value=\\\"\\\"+strDate\\n\"\n");
        script1.append("content +=\"			dateMillisec = date.getTime()\\n\"\n");
        script1.append("content +=\"			dateMillisec += oneDay\\n\"\n");
        script1.append("content +=\"			date.setTime(dateMillisec)\\n\"\n");
        script1.append("content +=\"		}\\n\"\n");
        script1.append("content +=\"	}\\n\"\n");
        script1.append("content +=\"}\\n\"\n");
        // sendDate copies the chosen cell's formatted date into the opener's field; closeMyWindow
        // then selects and blurs that field and closes the popup.
        script1.append("content +=\"function sendDate(num){	\\n\"\n");
        script1.append("content +=\"	var strDateSelected = document.monthForm.elements[num].value;\\n\"\n");
        script1.append("content +=\"	self.opener.document.all[\"+fieldtoUpdate+\"].value=strDateSelected;\\n\"\n");
        script1.append("content +=\"	closeMyWindow();\\n\"\n");
        script1.append("content +=\"}\\n\"\n");
        script1.append("content +=\"function closeMyWindow(){	\\n\"\n");
        script1.append("content +=\"	self.opener.document.all[\"+fieldtoUpdate+\"].select();\\n\"\n");
        script1.append("content +=\"	self.opener.document.all[\"+fieldtoUpdate+\"].blur();\\n\"\n");
        script1.append("content +=\"	window.close();\\n\"\n");
        script1.append("content +=\"}\\n\"\n");
        script1.append("content +=\"<\"+\"/\"+\"SCR\"+\"IPT></head><BODY><center><FORM NAME='monthForm'>\\n\"\n");
        script1.append("content +=\"<TABLE WIDTH='100%' CELLPADDING=2 CELLSPACING=1 BORDER=0><TR>\\n\"\n");
        script1.append("content +=\"<TD ALIGN=LEFT>\"\n");
        // Holding the left arrow steps backwards and the right arrow steps forwards; releasing the
        // button or leaving the image stops the timer.
        script1.append("content +=\"<IMG SRC='" + Resource_I_arrowleft
                + "' onMousedown='spinCtrl(0,-1)' onMouseUp='clearTimeout(timerID)' onMouseOut='clearTimeout(timerID)'></TD>\\n\"\n");
        script1.append("content +=\"<TD ALIGN=CENTER>\"\n");
        // Placeholder text, replaced by update() when the popup's final script runs.
        script1.append("content +=\"<A class='header2' ID='displayMonthValue'>dummy</A>\\n\"\n");
        script1.append("content +=\"<INPUT TYPE=hidden NAME='valueMonthYear' VALUE='dummy'></TD>\\n\"\n");
        script1.append("content +=\"<TD ALIGN=RIGHT>\"\n");
        script1.append("content +=\"<IMG SRC='" + Resource_I_arrowright
                + "' onMouseDown='spinCtrl(0,1)' onMouseUp='clearTimeout(timerID)' onMouseOut='clearTimeout(timerID)'></TD>\\n\"\n");
        script1.append("content +=\"</TR></TABLE>&nbsp;\\n\"\n");
        script1.append("content +=\"<TABLE WIDTH='100%' CELLPADDING=2 CELLSPACING=1 BORDER=0 ><TR class='header3'>\\n\"\n");
        // This line and the loops that follow run in the opener while popupDate builds the
        // content; the header row shows the first three characters of each weekday name.
        script1.append(
                "var dayNames = new Array('" + dayNames[0] + "','" + dayNames[1] + "','" + dayNames[2] + "','" + dayNames[3] + "','" + dayNames[4] + "','" + dayNames[5] + "','"
                        + dayNames[6] + "')\n");
        script1.append("for(var i=0; i< dayNames.length; i++){\n");
        script1.append("   content +=\"<TD>\"+dayNames[i].substr(0,3)+\"</TD>\\n\"\n");
        script1.append("}\n");
        script1.append("content +=\"</TR><TR CLASS='band'>\\n\"\n");
        // Builds the 42 day cells, each an anchor that calls sendDate with its number plus a
        // hidden input named like the anchor. After every seventh cell a row ends, and the next
        // row alternates between the band class and no class.
        script1.append("for(var i=1; i<43; i++){\n");
        script1.append("   var anchorName = \"anchor\"+i\n");
        script1.append("   content +=\"<TD NOWRAP>&nbsp;\\n\"\n");
        script1.append("   content +=\"<A HREF='#' onclick='sendDate(\" + i + \")' NAME='\" + anchorName + \"'>\\n\"\n");
        script1.append("   content +=\"</A><INPUT TYPE=hidden NAME='\" + anchorName + \"' VALUE=''></TD>\\n\"\n");
        script1.append("   if(i%7 == 0){\n");
        script1.append("      if(i%2 == 0){\n");
        script1.append("         content +=\"</TR><TR CLASS='band'>\\n\"\n");
        script1.append("      }\n");
        script1.append("      else{\n");
        script1.append("         content +=\"</TR><TR>\\n\"\n");
        script1.append("      }\n");
        script1.append("   }\n");
        script1.append("}\n");
        script1.append("content +=\"</TR></TABLE>\\n\"\n");
        script1.append("content +=\"<S\"+\"CR\"+\"IPT language='javascript'>\\n\"\n");
        // The current month and year are read in the opener and written as literal arguments of an
        // update() call, so the popup opens on the present month; getYear() values under 1000 are
        // taken as years since 1900.
        script1.append("var time = new Date();\n");
        script1.append("var year = time.getYear();\n");
        script1.append("if(year < 1000) year += 1900;\n");
        script1.append("var month = time.getMonth();\n");
        script1.append("content +=\"update(\" + month + \",\" + year + \")\\n\"\n");
        script1.append("content +=\"<\"+\"/\"+\"SCR\"+\"IPT><P><A HREF='#' onclick='closeMyWindow()'>close</A></P>\\n\"\n");
        script1.append("content +=\"</FORM></center></body></html>\"\n");
        // Replaces whatever the named window showed with the generated document.
        script1.append("newWindow.document.open('text/html', 'replace');\n");
        script1.append("newWindow.document.write(content);\n");
        script1.append("newWindow.document.close();\n");
        script1.append("newWindow.creator = window\n");
        script1.append("}\n");

        theScript.add(script1.toString());

        // Both checker scripts are generated after the popup, while the same shared format and
        // locale are in place.
        initCheckFormatScript();

        initCheckMinMaxDateScript();
    }

    private void setDateStyle(int style) {
        // Only the four DateFormat style constants are accepted.
        if (style != DateFormat.FULL && style != DateFormat.LONG && style != DateFormat.MEDIUM
                && style != DateFormat.SHORT) {
            return;
        }
        // format is static and the generated script follows it as first set, so only the first
        // valid style chosen by any editor applies to setDate(GregorianCalendar) in all editors;
        // an unknown style leaves the previous format in place.
        if (format == null) {
            format = DateFormat.getDateInstance(style, locale);
        }
    }

    /**
     * Splits on backslashes and rejoins the parts with two backslash characters, so parts a, b, c
     * give a\\b\\c. Runs of backslashes collapse into one join, and leading or trailing ones are
     * dropped. A string with no backslash comes back unchanged; an empty string, or one made only
     * of backslashes, makes nextToken throw NoSuchElementException.
     */
    private String replaceBackSlash(String s) {
        StringTokenizer st = new StringTokenizer(s, "\\", false);
        String retourne = st.nextToken();
        while (st.hasMoreTokens()) {
            String nextSubString = st.nextToken();
            retourne = retourne + "\\\\" + nextSubString;
        }
        return retourne;
    }

    /**
     * Works like replaceBackSlash but rejoins with four backslash characters.
     */
    private String replaceBackBackSlash(String s) {
        StringTokenizer st = new StringTokenizer(s, "\\", false);
        String retourne = st.nextToken();
        while (st.hasMoreTokens()) {
            String nextSubString = st.nextToken();
            retourne = retourne + "\\\\\\\\" + nextSubString;
        }
        return retourne;
    }

    /**
     * Each delimiter character comes back as its own token, so the pattern "MMM d, yyyy" yields
     * MMM, space, d, comma, space, yyyy; letters between delimiters stay together as one field
     * token.
     */
    private StringTokenizer getDatePatternTokens(String datePattern) {
        return new StringTokenizer(datePattern, "/., -'", true);
    }

    /**
     * Appends popup lines that build strDate token by token. A token is classed by the first of E,
     * M, d or y that it contains, tested in that order, and any other token is copied as literal
     * text.
     */
    private void setDateSrciptFormat(StringBuffer script1) {

        // The cast relies on the shared format being a SimpleDateFormat, which the JDK's
        // getDateInstance returns by default.
        String datePattern = ((SimpleDateFormat) format).toPattern();
        StringTokenizer st = getDatePatternTokens(datePattern);

        script1.append("content +=\"				var strDate = \\\"\\\"\\n\"\n");

        while (st.hasMoreTokens()) {
            String curToken = st.nextToken();
            // replace by Day of week, Month and Day of month, Year
            if (curToken.indexOf("E") != -1) {          // replace by Day of week : EEEE
                if (curToken.length() < 4) {
                    // Fewer than four E letters give a prefix of the full weekday name as long as
                    // the token, so EEE gives its first three letters.
                    script1.append("content +=\"			strDate += dayNames[date.getDay()].substr(0,"
                            + curToken.length() + ")\\n\"\n");
                } else {
                    script1.append("content +=\"			strDate += dayNames[date.getDay()]\\n\"\n");
                }
            } else if (curToken.indexOf("M") != -1) { // replace by Month
                if (curToken.length() < 3) { // replace by a number
                    // Numbers are emitted without zero padding, so MM for the third month gives 3,
                    // and the day of month is also the bare number.
                    script1.append("content +=\"			strDate += date.getMonth()+1\\n\"\n");
                } else if (curToken.length() == 3) { // replace by an alpha of length 3
                    script1.append("content +=\"			strDate += monthNames[date.getMonth()+1].substr(0,3)\\n\"\n");
                } else if (curToken.length() > 3) { // replace by an alpha
                    script1.append("content +=\"			strDate += monthNames[date.getMonth()+1]\\n\"\n");
                }
            } else if (curToken.indexOf("d") != -1) { // replace by Day of month
                script1.append("content +=\"			strDate += date.getDate()\\n\"\n");
            } else if (curToken.indexOf("y") != -1) { // replace by Year
                // getYear() can return years since 1900, so values under 1000 are shifted by 1900
                // before use.
                script1.append("content +=\"			var y = date.getYear()\\n\"\n");
                script1.append("content +=\"			if(y < 1000) y+= 1900\\n\"\n");
                if (curToken.length() == 2) { // replace by the last two digits
                    script1.append("content +=\"			var strYear = \\\"\\\"+y\\n\"\n");
                    // For yy the last two digits are taken from a four-digit year string:
                    // substr(4-2, 2) of 1999 gives 99.
                    script1.append("content +=\"			strDate += strYear.substr(4-" + curToken.length() + ","
                            + curToken.length() + " )\\n\"\n");
                } else { // replace by the full year
                    script1.append("content +=\"			strDate += y\\n\"\n");
                }

            } else { // else replace the token by itself
                script1.append("content +=\"			strDate += \\\"" + curToken + "\\\"\\n\"\n");
            }
        } // end while

    }

    private String getFormatText(GregorianCalendar calendar, DateFormat format) {
        Date d = calendar.getTime();
        // Locking on the format stops another thread from replacing the calendar set here before
        // format() runs; afterwards the format's calendar stays set to the argument.
        synchronized (format) {
            format.setCalendar(calendar);
            return format.format(d);
        }
    }

    /**
     * Builds checkFormat and isValidDate. The pattern is walked token by token, and each field
     * token becomes script that cuts its text off the front of inputStr, mostly up to the
     * separator after it, and returns false when the piece is out of range or is not a known name.
     */
    private void initCheckFormatScript() {

        GregorianCalendar[] calendars = new GregorianCalendar[12];
        for (int i = 0; i < 12; i++) {
            calendars[i] = new GregorianCalendar(2000, i, 1);

        }
        SimpleDateFormat format = new SimpleDateFormat("MMMMMMMM", locale);
        SimpleDateFormat format1 = new SimpleDateFormat("EEEEEEEE", locale);
        // The names are joined with no separator, so the script's indexOf only tells whether the
        // typed text appears somewhere in that string; a prefix such as a three-letter
        // abbreviation passes.
        String monthNames = "";
        for (int i = 0; i < 12; i++) {
            monthNames = monthNames + getFormatText(calendars[i], format);
        }
        String dayNames = "";
        GregorianCalendar now = new GregorianCalendar(2000, 8, 3);
        for (int i = 0; i < 7; i++) {
            dayNames = dayNames + getFormatText(now, format1);
            now.add(GregorianCalendar.DATE, 1);
        }

        StringBuffer scriptCheck = new StringBuffer();

        scriptCheck.append("  function checkFormat(input)\n");
        scriptCheck.append("{\n");
        scriptCheck.append("var inputStr = input.value\n");
        scriptCheck.append("if(!isValidDate(inputStr)){\n");
        scriptCheck.append("input.focus()\n");
        scriptCheck.append("input.select()\n");
        // The hint shows today's date in the shared format, fixed when the script is generated.
        scriptCheck.append(" alert(' This format is invalid.\\n Please, use the date editor or enter a date such as "
                + getFormatText(new GregorianCalendar(), CSSDateEditor.format) + "')\n");
        scriptCheck.append("input.value=''\n");
        scriptCheck.append("input.focus()\n");
        scriptCheck.append("}\n");
        scriptCheck.append("else{\n");
        scriptCheck.append("checkMinMaxDate(input)\n");
        scriptCheck.append("}\n");
        scriptCheck.append("}\n");

        scriptCheck.append("  function isValidDate(inputStr)\n");
        scriptCheck.append("{\n");
        // An empty field counts as valid, so clearing a field raises no alert.
        scriptCheck.append("if(inputStr.length == 0) return true;\n");
        scriptCheck.append("var stringMonth =" + "'" + monthNames + "'\n");
        scriptCheck.append("var stringDay =" + "'" + dayNames + "'\n");

        String datePattern = ((SimpleDateFormat) CSSDateEditor.format).toPattern();
        StringTokenizer st = getDatePatternTokens(datePattern);

        String curToken;
        // When a field is the last token, a space stands in as the separator the script searches
        // up to.
        String nextToken = " ";

        while (st.hasMoreTokens()) {
            curToken = st.nextToken();
            if (curToken.indexOf("E") != -1) { // Day of week
                // Short weekday tokens take a fixed number of characters and leave the separator
                // that follows to its own step.
                if (curToken.length() < 4) {
                    scriptCheck
                            .append(" var strDate = inputStr.substr(0," + curToken.length() + ")\n");
                    scriptCheck
                            .append(" inputStr = inputStr.substr(" + curToken.length() + ")\n");
                    scriptCheck.append(" if(stringDay.indexOf(strDate, 0) == -1) return false;\n");
                } else {
                    // Long weekday tokens use the next token as their end marker and need at least
                    // three characters of name.
                    nextToken = " ";
                    if (st.hasMoreTokens()) {
                        nextToken = st.nextToken();
                    }
                    scriptCheck.append(
                            " var index =inputStr.indexOf(\"" + nextToken + "\")\n");
                    scriptCheck.append(" var strDate = inputStr.substr(0,index)\n");
                    scriptCheck.append(" if(strDate.length < 3) return false;\n");
                    scriptCheck.append(
                            " inputStr = inputStr.substr(index+" + nextToken.length() + ")\n");
                    scriptCheck.append(" if(stringDay.indexOf(strDate, 0) == -1) return false;\n");
                }
            } else if (curToken.indexOf("M") != -1) { // Month
                // Every month token takes the following token as its separator, so that separator
                // gets no step of its own.
                nextToken = " ";

                if (st.hasMoreTokens()) {
                    nextToken = st.nextToken();
                }

                // For the numeric form, dd/MM/yyyy with 12/03/1999 runs like this: the day step
                // reads 12 up to the slash, this step reads 03 as 3, which lies within 1 to 12,
                // and the final year step finds exactly 4 characters.
                if (curToken.length() < 3) { // number
                    scriptCheck.append(
                            " var index1 =inputStr.indexOf(\"" + nextToken + "\")\n");
                    scriptCheck.append(" var strm = inputStr.substr(0,index1)\n");
                    scriptCheck.append(" var intm = parseInt(strm)\n");
                    scriptCheck.append(
                            " inputStr = inputStr.substr(index1+" + nextToken.length() + ")\n");
                    scriptCheck.append(
                            "if(isNaN(intm) || intm < 1 || intm > 12) return false;\n");
                } else if (curToken.length() == 3) { // alpha of length 3
                    scriptCheck.append(" var strMonth = inputStr.substr(0,3)\n");
                    // Three-letter months skip four characters: the abbreviation plus one
                    // separator character.
                    scriptCheck.append(" inputStr = inputStr.substr(4)\n");
                    scriptCheck.append(
                            " if(stringMonth.indexOf(strMonth, 0) == -1) return false;\n");
                } else if (curToken.length() > 3) { // alpha length more than 3
                    scriptCheck.append(
                            " var index1 =inputStr.indexOf(\"" + nextToken + "\")\n");
                    scriptCheck.append(" var strMonth = inputStr.substr(0,index1)\n");
                    scriptCheck.append(" if(strMonth.length < 3) return false;\n");
                    scriptCheck.append(
                            " inputStr = inputStr.substr(index1+" + nextToken.length() + ")\n");
                    scriptCheck.append(
                            "if(stringMonth.indexOf(strMonth, 0) == -1) return false;\n");
                }
            } else if (curToken.indexOf("d") != -1) { // Day of month
                nextToken = " ";
                if (st.hasMoreTokens()) {
                    nextToken = st.nextToken();
                }
                // The day of month is read up to the following separator and must parse to a value
                // from 1 to 31; month length is not considered.
                scriptCheck.append(" var index3 =inputStr.indexOf(\"" + nextToken + "\")\n");
                scriptCheck.append(" var strd = inputStr.substr(0,index3)\n");
                scriptCheck.append(" var intd = parseInt(strd)\n");
                scriptCheck.append(
                        " inputStr = inputStr.substr(index3+" + nextToken.length() + ")\n");
                scriptCheck.append("if(isNaN(intd) || intd < 1 || intd > 31) return false;\n");
            } else if (curToken.indexOf("y") != -1) { // Year
                // One or three year letters print the full year, as four do.
                if (curToken.length() != 2 && curToken.length() < 4) {
                    curToken = "yyyy";
                }
                // A year at the end must fill the rest of the input exactly: four characters for
                // yyyy, two for yy.
                if (!st.hasMoreTokens()) {
                    scriptCheck
                            .append(" if(inputStr.length != " + curToken.length() + ") return false;\n");
                    scriptCheck.append(" var inty = parseInt(inputStr.substr(0," + curToken.length()
                            + "))\n");
                    scriptCheck.append(
                            " inputStr = inputStr.substr(" + curToken.length() + ")\n");
                    scriptCheck.append(
                            "if(isNaN(inty) || inty < 0 || inty > 3000) return false;\n");
                } else {
                    nextToken = st.nextToken();
                    scriptCheck.append(" var index4 =inputStr.indexOf(\"" + nextToken + "\")\n");
                    scriptCheck.append(" var stry = inputStr.substr(0,index4)\n");
                    // Before a separator, a two-letter year may be at most two characters long;
                    // longer year tokens only need a number from 0 to 3000.
                    if (curToken.length() < 3) {
                        scriptCheck.append(
                                " if(stry.length > " + curToken.length() + ") return false;\n");
                    }
                    scriptCheck.append(
                            " inputStr = inputStr.substr(index4+" + nextToken.length() + ")\n");
                    scriptCheck.append(" var inty = parseInt(stry)\n");
                    scriptCheck.append("if(isNaN(inty) || inty < 0 || inty > 3000) return false;\n");
                }
            } else { // else skip the separator
                // Separators that no field step has taken are found and skipped.
                scriptCheck
                        .append(" var index2 =inputStr.indexOf(\"" + curToken + "\")\n");
                scriptCheck.append(
                        " inputStr = inputStr.substr(index2+" + curToken.length() + ")\n");
            }
        } // end while
        scriptCheck.append("return true\n");
        scriptCheck.append("}\n");

        theScript.add(scriptCheck.toString());
    }

    /**
     * Builds checkMinMaxDate and its helpers. The min and max field texts are parsed side by side
     * through the same token walk as isValidDate, and the results are compared as yyyymmdd
     * numbers.
     */
    private void initCheckMinMaxDateScript() {
        StringBuffer scriptCheck = new StringBuffer();

        scriptCheck.append("\n");
        // new MakeArray(n) yields an object with a length property; its slots are then filled from
        // index 1.
        scriptCheck.append("  function MakeArray(n)\n");
        scriptCheck.append("{\n");
        scriptCheck.append("this.length=n\n");
        scriptCheck.append("return this\n");
        scriptCheck.append("}\n");
        // findIndex returns the 1-based index of the month whose name, or its first len characters
        // when len is given, equals inputStr. It returns 0 when none does, and 0 then fails the
        // month range check.
        scriptCheck.append("  function findIndex(inputStr, inputArray, len)\n");
        scriptCheck.append("{\n");
        scriptCheck.append("for (var idx = 1; idx <= inputArray.length; idx++){\n");
        scriptCheck.append("  if (inputStr == (len ? inputArray[idx].substr(0, len) : inputArray[idx])) return idx; \n");
        scriptCheck.append("}\n");
        scriptCheck.append("return 0\n");
        scriptCheck.append("}\n");

        // checkMinMaxDate script:
        scriptCheck.append("  function checkMinMaxDate(input)\n");
        scriptCheck.append("{\n");
        // Only the two fields with these fixed names are compared; other inputs that call this
        // function are left alone.
        scriptCheck.append("if ((input.name=='PORTALDATE__DateMax') || (input.name=='PORTALDATE__DateMin'))\n");
        scriptCheck.append("{\n");
        scriptCheck.append("if(isMaxDateLowerThanMinDate(input)){\n");
        scriptCheck.append(
                "alert(' This date is invalid.\\n Max Date should be greater than Min Date : '+ input.form."
                        + "PORTALDATE__DateMin"
                        + ".value + ' > ' + input.form."
                        + "PORTALDATE__DateMax"
                        + ".value + '.\\n Value reset.')\n");
        // When the pair is reversed, an edited max field is cleared, while an edited min field is
        // set to the max field's value.
        scriptCheck.append("if (input.name=='PORTALDATE__DateMax')\n");
        scriptCheck.append("{\n");
        scriptCheck.append("input.value=''\n");
        scriptCheck.append("}\n");
        scriptCheck.append("else\n");
        scriptCheck.append("{\n");
        scriptCheck.append("input.value=input.form.PORTALDATE__DateMax.value\n");
        scriptCheck.append("}\n");
        scriptCheck.append("}\n");
        scriptCheck.append("}\n");
        scriptCheck.append("}\n");

        scriptCheck.append("  function isMaxDateLowerThanMinDate(input)\n");
        scriptCheck.append("{\n");
        // Both values are read from the form by fixed field names.
        scriptCheck.append("var minDateStr = input.form.PORTALDATE__DateMin.value\n");
        scriptCheck.append("var maxDateStr = input.form.PORTALDATE__DateMax.value\n");

        // script to initialize Dates
        GregorianCalendar[] calendars = new GregorianCalendar[12];
        for (int i = 0; i < 12; i++) {
            calendars[i] = new GregorianCalendar(2000, i, 1);

        }
        SimpleDateFormat format = new SimpleDateFormat("MMMMMMMM", locale);
        SimpleDateFormat format1 = new SimpleDateFormat("EEEEEEEE", locale);
        String monthName = null;
        // monthNames here is indexed from 1 to 12 for findIndex.
        scriptCheck.append("monthNames =   new MakeArray(12)\n");
        for (int i = 0; i < 12; i++) {
            monthName = getFormatText(calendars[i], format);
            scriptCheck.append("monthNames[" + (i + 1) + "] = '" + monthName + "'\n");
        }

        String datePattern = ((SimpleDateFormat) CSSDateEditor.format).toPattern();
        StringTokenizer st = getDatePatternTokens(datePattern);

        String curToken;
        String nextToken = " ";

        while (st.hasMoreTokens()) {
            curToken = st.nextToken();
            // Weekday tokens are neither parsed nor compared.
            if (curToken.indexOf("E") != -1) { // Day of week: not compared
            } else if (curToken.indexOf("M") != -1) { // Month
                nextToken = " ";

                if (st.hasMoreTokens()) {
                    nextToken = st.nextToken();
                }

                if (curToken.length() < 3) { // number
                    scriptCheck.append(" index1 =minDateStr.indexOf(\"" + nextToken + "\")\n");
                    scriptCheck.append(" var strm = minDateStr.substr(0,index1)\n");
                    scriptCheck.append(" var intm = parseInt(strm)\n");
                    scriptCheck
                            .append(" minDateStr = minDateStr.substr(index1+" + nextToken.length() + ")\n");
                    scriptCheck.append("if(intm == NaN || intm < 1 || intm > 12) return false;\n");
                    scriptCheck.append("\n");
                    scriptCheck.append(" index1 =maxDateStr.indexOf(\"" + nextToken + "\")\n");
                    scriptCheck.append(" var strmaxm = maxDateStr.substr(0,index1)\n");
                    scriptCheck.append(" var intmaxm = parseInt(strmaxm)\n");
                    scriptCheck
                            .append(" maxDateStr = maxDateStr.substr(index1+" + nextToken.length() + ")\n");
                    scriptCheck.append("if(intmaxm == NaN || intmaxm < 1 || intmaxm > 12) return false;\n");
                } else if (curToken.length() == 3) { // alpha of length 3
                    scriptCheck.append(" var strMonth = minDateStr.substr(0,3)\n");
                    scriptCheck.append(" minDateStr = minDateStr.substr(4)\n");
                    scriptCheck.append(" var intm = findIndex(strMonth, monthNames, 3)\n");
                    scriptCheck.append("if(intm == NaN || intm < 1 || intm > 12) return false;\n");
                    scriptCheck.append("\n");
                    scriptCheck.append(" var strMaxMonth = maxDateStr.substr(0,3)\n");
                    scriptCheck.append(" maxDateStr = maxDateStr.substr(4)\n");
                    scriptCheck.append(" var intmaxm = findIndex(strMaxMonth, monthNames, 3)\n");
                    scriptCheck.append("if(intmaxm == NaN || intmaxm < 1 || intmaxm > 12) return false;\n");
                } else if (curToken.length() > 3) { // alpha length more than 3
                    scriptCheck.append(" index1 =minDateStr.indexOf(\"" + nextToken + "\")\n");
                    scriptCheck.append(" var strMonth = minDateStr.substr(0,index1)\n");
                    scriptCheck.append(" if(strMonth.length < 3) return false;\n");
                    scriptCheck
                            .append(" minDateStr = minDateStr.substr(index1+" + nextToken.length() + ")\n");
                    scriptCheck.append(" var intm = findIndex(strMonth, monthNames)\n");
                    scriptCheck.append("if(intm == NaN || intm < 1 || intm > 12) return false;\n");
                    scriptCheck.append("\n");
                    scriptCheck.append(" index1 =maxDateStr.indexOf(\"" + nextToken + "\")\n");
                    scriptCheck.append(" var strMaxMonth = maxDateStr.substr(0,index1)\n");
                    scriptCheck.append(" if(strMaxMonth.length < 3) return false;\n");
                    scriptCheck
                            .append(" maxDateStr = maxDateStr.substr(index1+" + nextToken.length() + ")\n");
                    scriptCheck.append(" var intmaxm = findIndex(strMaxMonth, monthNames)\n");
                    scriptCheck.append("if(intmaxm == NaN || intmaxm < 1 || intmaxm > 12) return false;\n");
                }
            } else if (curToken.indexOf("d") != -1) { // Day of month
                nextToken = " ";
                if (st.hasMoreTokens()) {
                    nextToken = st.nextToken();
                }
                scriptCheck.append(" index3 =minDateStr.indexOf(\"" + nextToken + "\")\n");
                scriptCheck.append(" var strd = minDateStr.substr(0,index3)\n");
                scriptCheck.append(" var intd = parseInt(strd)\n");
                scriptCheck
                        .append(" minDateStr = minDateStr.substr(index3+" + nextToken.length() + ")\n");
                scriptCheck.append("if(isNaN(intd) || intd < 1 || intd > 31) return false;\n");
                scriptCheck.append("\n");
                scriptCheck.append(" index3 =maxDateStr.indexOf(\"" + nextToken + "\")\n");
                scriptCheck.append(" var strmaxd = maxDateStr.substr(0,index3)\n");
                scriptCheck.append(" var intmaxd = parseInt(strmaxd)\n");
                scriptCheck
                        .append(" maxDateStr = maxDateStr.substr(index3+" + nextToken.length() + ")\n");
                scriptCheck.append("if(isNaN(intmaxd) || intmaxd < 1 || intmaxd > 31) return false;\n");
            } else if (curToken.indexOf("y") != -1) { // Year
                // One or three year letters print the full year, as four do.
                if (curToken.length() != 2 && curToken.length() < 4) {
                    curToken = "yyyy";
                }
                if (!st.hasMoreTokens()) {
                    scriptCheck
                            .append(" if(minDateStr.length != " + curToken.length() + ") return false;\n");
                    scriptCheck.append(" var inty = parseInt(minDateStr.substr(0," + curToken.length()
                            + "))\n");
                    scriptCheck
                            .append(" minDateStr = minDateStr.substr(" + curToken.length() + ")\n");
                    scriptCheck.append(
                            "if(isNaN(inty) || inty < 0 || inty > 3000) return false;\n");
                    scriptCheck.append("\n");
                    scriptCheck.append(" if(maxDateStr.length != " + curToken.length() + ") return false;\n");
                    scriptCheck.append(" var intmaxy = parseInt(maxDateStr.substr(0," + curToken.length()
                            + "))\n");
                    scriptCheck
                            .append(" maxDateStr = maxDateStr.substr(" + curToken.length() + ")\n");
                    scriptCheck.append("if(isNaN(intmaxy) || intmaxy < 0 || intmaxy > 3000) return false;\n");
                } else {
                    nextToken = st.nextToken();
                    scriptCheck.append(" index4 =minDateStr.indexOf(\"" + nextToken + "\")\n");
                    scriptCheck.append(" var stry = minDateStr.substr(0,index4)\n");
                    if (curToken.length() < 3) {
                        scriptCheck.append(
                                " if(stry.length > " + curToken.length() + ") return false;\n");
                    }
                    scriptCheck
                            .append(" minDateStr = minDateStr.substr(index4+" + nextToken.length() + ")\n");
                    scriptCheck.append(" var inty = parseInt(stry)\n");
                    scriptCheck.append("if(inty == NaN || inty < 0 || inty > 3000) return false;\n");
                    scriptCheck.append("\n");
                    scriptCheck.append(" index4 =maxDateStr.indexOf(\"" + nextToken + "\")\n");
                    scriptCheck.append(" var strmaxy = maxDateStr.substr(0,index4)\n");
                    if (curToken.length() < 3) {
                        scriptCheck.append(
                                " if(stry.length > " + curToken.length() + ") return false;\n");
                    }
                    scriptCheck
                            .append(" maxDateStr = maxDateStr.substr(index4+" + nextToken.length() + ")\n");
                    scriptCheck.append(" var intmaxy = parseInt(strmaxy)\n");
                    scriptCheck.append("if(intmaxy == NaN || intmaxy < 0 || intmaxy > 3000) return false;\n");
                }
            } else { // else skip the separator
                scriptCheck.append(" index2 =minDateStr.indexOf(\"" + curToken + "\")\n");
                scriptCheck
                        .append(" minDateStr = minDateStr.substr(index2+" + curToken.length() + ")\n");
                scriptCheck.append(" index2 =maxDateStr.indexOf(\"" + curToken + "\")\n");
                scriptCheck
                        .append(" maxDateStr = maxDateStr.substr(index2+" + curToken.length() + ")\n");
            }
        } // end while

        // Variables declared with var are function-scoped in JavaScript, so values parsed inside
        // the walk are still visible here. Year, month and day fold into one number,
        // y*10000+m*100+d, so within one year month 2 day 1 gives ...0201 and beats month 1 day 31
        // at ...0131.
        scriptCheck.append("var intMinDate = inty * 10000 + intm * 100 + intd\n");
        scriptCheck.append("var intMaxDate = intmaxy * 10000 + intmaxm * 100 + intmaxd\n");
        scriptCheck.append("\n");
        // Equal dates, or a min before the max, are accepted; only a min after the max returns
        // true.
        scriptCheck.append("if (intMinDate <= intMaxDate) return false\n");
        scriptCheck.append("\n");
        scriptCheck.append("return true\n");
        scriptCheck.append("}\n");

        theScript.add(scriptCheck.toString());
    }
}
