/*
 * Renders a text input that opens a shared calendar popup and checks typed dates in the browser
 * against one date pattern. The three constructors fill in the same static state. That state is
 * the locale, the DateFormat, one HtmlJavaScript block, one popup div and the last page they were
 * added to. The first editor created fixes all of these for every later editor. The generated
 * JavaScript works as a set: TogglePopupDate remembers the field, updateDate fills a 42-cell month
 * grid with strings in the pattern, and sendDate copies the clicked string back and runs
 * checkDateFormat. checkDateFormat calls isValidDate and then checkMinMaxDate.
 */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlTable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * A TEXT input wired to the popup and validation scripts. Everything apart from the input itself
 * is held in static fields, so all instances render the same popup and follow the same date
 * pattern.
 */
public class CSSDateEditor2 extends HtmlInput {

    /**
     * Text shown in the popup title bar and used as the alt text of both arrow images.
     */
    private String str_alt = "Date edition";
    /**
     * Shared by every instance. It is set once by setDateStyle, and its pattern drives the display
     * strings built in the browser and both validators.
     */
    private static DateFormat format;
    /**
     * Page that last received the script and popup. setPage compares against it so the same page
     * does not get them added twice in a row.
     */
    static private CSSPage page = null;
    /**
     * The first non-null locale passed in wins; it supplies the month and day names and the
     * DateFormat.
     */
    static private Locale locale = null;
    /**
     * The single block holding all generated functions. initScript fills it only while it is
     * empty.
     */
    static private HtmlJavaScript theScript;
    /**
     * Popup markup built once by initDiv and added to page heads next to theScript.
     */
    static private HtmlContainer theDiv = null;
  
   
    /**
     * Style 2 is DateFormat.MEDIUM.
     */
    public CSSDateEditor2(CSSPage cssPage, String dateEditorName, Locale l ) {
        this(cssPage, dateEditorName, 2, l);
    }

    /**
     * Passes a null form to the main constructor.
     */
    public CSSDateEditor2(CSSPage cssPage, String dateEditorName, int dateStyle, Locale l ) {
           this( cssPage, null, dateEditorName, dateStyle, l);
    }
    
    /**
     * The order of steps matters. The locale must exist before the format is made, and the format
     * before the scripts that read its pattern. theScript must exist before initScript fills it.
     * initDiv must run before setPage adds theDiv to the head.
     */
    public CSSDateEditor2(CSSPage cssPage, HtmlForm f, String dateEditorName, int dateStyle, Locale l ) {
        super( "TEXT", dateEditorName);
        
        setLocale(l);
        setDateStyle(dateStyle);
        // Created once and reused, so later editors skip straight to the guard inside initScript.
        if (theScript == null) theScript =  new HtmlJavaScript();
        initScript();
        
        initDiv();
        // Only fields whose names end in _DateMax or _DateMin get the range check on select. The
        // generated checkMinMaxDate then acts only on the exact names PORTALDATE__DateMax and
        // PORTALDATE__DateMin.
        if (dateEditorName.endsWith("_DateMax") || dateEditorName.endsWith("_DateMin") ) {
            setEvent( "onSelect" ,  "checkMinMaxDate(this);" );
        } //endif
        // Opening the popup from this field records the field's position for sendDate to write
        // back to.
        setEvent( "onMouseDown" ,"TogglePopupDate()");
        setEvent( "onChange" ,"checkDateFormat(this);");
        setPage(cssPage);
    } //end of constructor
          
    /**
     * Stores the text as given, with no check against the pattern.
     */
    public void setDate(String date) {
        
        setValue(date);
    }    

    /**
     * Formats through the shared format, so the first editor must have been built with a style
     * from 0 to 3, or format is still null here.
     */
    public void setDate(GregorianCalendar date) {
        
        setValue (getFormatText(date, format  ) );
    } 
    
    /**
     * The script is added before the div. The div's inline updateDate call can then find the
     * functions already defined. A new page gets both added; the same page again is skipped.
     */
    public void setPage(CSSPage p) {
    
		if (page != p) {
			page = p;
			setScript();
		} //endif
    }
    
    /**
     * Later locales are ignored once one is set, because the script and popup are built only once.
     */
    private void setLocale(Locale l) {
        if (locale == null) {
            locale = l;
        }
    }
    
    private void setScript() {    
	
        page.getHead().add( theScript );
        page.getHead().add( theDiv );
    }
    

    private void initScript() {           
        // A non-empty script means an earlier editor already generated everything, including the
        // two check scripts.
        if (theScript.getNumComponents() >0 ) return;
        
        // Day 1 of each month of one fixed year gives the twelve month names in the locale, index
        // 0 being January.
        GregorianCalendar[] calendars = new GregorianCalendar[12];
        for (int i=0; i< 12; i++) {
            calendars[i] = new GregorianCalendar(2000, i, 1 );
        } //endfor
        
        SimpleDateFormat monthFormat =  new SimpleDateFormat("MMMMMMMM", locale);
        SimpleDateFormat dayFormat =  new SimpleDateFormat("EEEEEEEE", locale);
        
        String[] month = new String[12];
        for (int i=0; i<12; i++) {
            month[i] = getFormatText(calendars[i], monthFormat);
        } //endfor
        
        String[] day = new String[7];
        // The fixed start day is a Sunday, so day[0] is Sunday. This matches JavaScript getDay()
        // returning 0 for Sunday and the code reading dayNames[getDay()+1].
        GregorianCalendar date = new GregorianCalendar(2000, 8, 3);
        for (int i=0; i<7; i++) {
            day[i] = getFormatText(date, dayFormat);
            date.add( date.DAY_OF_MONTH, 1);
        } //endfor
        StringBuffer buff = new StringBuffer();
        
        buff.append("var timerIDDate;\n");            
        
        buff.append("var monthNames;\n");
         
        // MakeArray builds array-like objects indexed from 1. monthNames[1] is January and
        // dayNames[1] is Sunday.
        buff.append("function MakeArray(n){\n");
        buff.append("	this.length=n\n");
        buff.append("	return this\n");
        buff.append("}\n");
         
        buff.append("monthNames = new MakeArray(12)\n");
        buff.append( "monthNames[1] = '"+ month[0] +"'\n" );
        buff.append( "monthNames[2] = '"+ month[1] +"'\n" );
        buff.append( "monthNames[3] = '"+ month[2] +"'\n" );
        buff.append( "monthNames[4] = '"+ month[3] +"'\n" );
        buff.append( "monthNames[5] = '"+ month[4] +"'\n" );
        buff.append( "monthNames[6] = '"+ month[5] +"'\n" );
        buff.append( "monthNames[7] = '"+ month[6] +"'\n" );
        buff.append( "monthNames[8] = '"+ month[7] +"'\n" );
        buff.append( "monthNames[9] = '"+ month[8] +"'\n" );
        buff.append( "monthNames[10] = '"+ month[9] +"'\n" );
        buff.append( "monthNames[11] = '"+ month[10] +"'\n" );
        buff.append( "monthNames[12] = '"+ month[11] +"'\n" );
        buff.append("var dayNames = new MakeArray(7)\n");
        for (int i=0; i<7; i++)
            buff.append( "dayNames[" + (i+1) + "] = '"+ day[i] +"'\n" );
         
        buff.append( "var oneMinute = 60*1000\n" );
        buff.append( "var oneHour = oneMinute*60\n" );
        buff.append( "var oneDay = oneHour*24\n" );
        buff.append( "var oneWeek = oneDay*7\n" );
         
        // Called on mouse-down of an arrow with totalTime 0. Each call reschedules itself through
        // the globals totalTime1 and sign_inc1 until mouse-up or mouse-out clears timerIDDate. For
        // the first 1500 ms it steps one month every 500 ms, then three months every 200 ms.
        buff.append( "function spinCtrlDate(totalTime, sign_inc){\n" );
        buff.append( "	if(totalTime>1500){\n" );
        buff.append( "		inc=3\n" );
        buff.append( "		sleepSpin=200\n" );
        buff.append( "	}	\n" );
        buff.append( "	else{\n" );
        buff.append( "		inc=1\n" );
        buff.append( "		sleepSpin=500\n" );
        buff.append( "	}	\n" );
                    
        buff.append( "	totalTime1 = totalTime+sleepSpin\n" );
        buff.append( "	sign_inc1 = sign_inc\n" );
        buff.append( "	timerIDDate = setTimeout('spinCtrlDate(totalTime1, sign_inc1)',sleepSpin)\n" );
        buff.append( "	updateFieldDate(inc*sign_inc)\n" );
        buff.append( "}\n" );
                    
         
        // valueMonthYear holds "month.year" with a month from 0 to 11. For example "11.1999" with
        // inc 1 gives month 12, which wraps to month 0 of year 2000. "0.2000" with inc -3 gives
        // -3, which becomes month 9 of 1999.
        buff.append( "function updateFieldDate(inc){\n" );
        buff.append( "	var strMonthYear = document.monthForm.valueMonthYear.value;\n" );
        buff.append( "	position = strMonthYear.indexOf(\".\")\n" );
        buff.append( "	var strMonth = strMonthYear.substring(0,position)\n" );
        buff.append( "	var strYear = strMonthYear.substring(position+1,strMonthYear.length)\n" );
        buff.append( "	var newYear  = parseInt(strYear)\n" );
        buff.append( "	var newMonth = parseInt(strMonth)+inc;\n" );
        buff.append( "	if(newMonth > 11){\n" );
        buff.append( "		newYear = newYear+1;\n" );
        buff.append( "		newMonth = newMonth - 12;\n" );
        buff.append( "	}	\n" );
        buff.append( "	if(newMonth < 0){\n" );
        buff.append( "		newYear = newYear-1;\n" );
        buff.append( "		newMonth = 12+newMonth;\n" );
        buff.append( "	}		\n" );
        buff.append( "	updateDate(newMonth,newYear)\n" );
        buff.append( "}\n" );
         
         
        // Redraws the header and all 42 cells for one month. It also stores "month.year" back, so
        // the next arrow step starts from this month.
        buff.append( "function updateDate(month, year){\n" );
        buff.append( "	displayMonthValue.innerText=\""+ "\"+monthNames[month+1]+\" \"+year\n" );
        buff.append( "	document.monthForm.valueMonthYear.value=\"\"+month+\".\"+year\n" );
        // Moving from midnight to midday before stepping by oneDay keeps each step on the next
        // calendar day, even when a day is 23 or 25 hours long.
        buff.append( "	var date = new Date(year, month,1)\n" );
        buff.append( "   dateMillisec = date.getTime();\n" );
        buff.append( "   dateMillisec += oneDay/2;\n" );
        buff.append( "   date.setTime(dateMillisec);\n" );
        // 1-based column of the first of the month. A month starting on a Tuesday (getDay 2)
        // leaves cells 1 and 2 blank.
        buff.append( "	var firstDay = date.getDay()+1;\n" );
        // Six weeks of seven cells. Cells before the first day, and cells after the date has moved
        // into the next month, are blanked.
        buff.append( "	for(var i=1; i<43; i++){\n" );
        buff.append( "		var anchor = document.anchors[i];\n" );
        buff.append( "		if(i<firstDay || date.getMonth()!=month){\n" );
        buff.append( "			anchor.innerText = \""+ "\"\n" );
        // elements[0] of monthForm is the hidden valueMonthYear. elements[i] is therefore the
        // hidden input of cell i, which holds the formatted date that sendDate copies.
        buff.append( "			document.monthForm.elements[i].value=\""+ "\"\n" );
        buff.append( "		}\n" );
        buff.append( "		else{\n" );
        buff.append( "			anchor.innerText = \"\"+date.getDate()	\n" );
        // Emits JavaScript that builds strDate from the current date in the editor's pattern.
        setDateScriptFormat(buff);	
        buff.append( "			document.monthForm.elements[i].value=\"\"+strDate\n" );
        buff.append( "			dateMillisec = date.getTime()\n" );
        buff.append( "			dateMillisec += oneDay\n" );
        buff.append( "			date.setTime(dateMillisec)\n" );
        buff.append( "		}\n" );
        buff.append( "	}\n" );
        buff.append( "}\n" );
         
        // fieldDatetoUpdate is the sourceIndex recorded by TogglePopupDate. The copied value is
        // checked like a typed one once the popup closes.
        buff.append( "function sendDate(num){	\n" );
        buff.append( "	document.all[fieldDatetoUpdate].value=document.monthForm.elements[num].value;\n" );
        buff.append( "	TogglePopupDate();\n" );
        buff.append( "	checkDateFormat(document.all[fieldDatetoUpdate]);\n" );
        buff.append( "}\n" );
        
        buff.append( "\n\n" );
        // Clears the named field unless it is disabled, and returns false.
        buff.append( "function ClearTextForDate(nameDate)\n" );
        buff.append( "{\n" );
        buff.append( "    if(document.all(nameDate).disabled) return;\n" );
        buff.append( "    document.all(nameDate).value = '';\n" );

        buff.append( "    nameDate.replace(/Date/g, 'Time');\n" );
        buff.append( "    document.all(nameDate).value = '';\n" );
        buff.append( "    return false;\n" );
        buff.append( "}\n\n" );
        theScript.add(buff.toString());
        initCheckFormatScript();
        initCheckMinMaxDateScript();
       
     } //end of initScript
          
    private void initDiv() {   
        
        // Rebuilt only when no filled popup exists yet, so all editors share one div.
        if (theDiv != null  && theDiv.getNumComponents()>0) return;
        
        SimpleDateFormat dayFormat =  new SimpleDateFormat("EEEEEEEE", locale);
         
        String[] day = new String[7];
        // Same Sunday-first week as in initScript, so header columns line up with getDay()+1.
        GregorianCalendar date = new GregorianCalendar(2000, 8, 3);
        for (int i=0; i<7; i++) {
            day[i] = getFormatText(date, dayFormat);
            date.add( date.DAY_OF_MONTH, 1);
        } //endfor
     
        // The id PopupDate and the hidden display are what TogglePopupDate looks up and toggles.
        theDiv = new HtmlContainer("div");
        theDiv.addAttribute("id", "PopupDate");
        theDiv.addAttribute("style", "display:none");
                    
        // Modal area iframe
        HtmlContainer iframe = new HtmlContainer("iframe");
        iframe.addAttribute("class", "PopupPanelModalArea");
        iframe.addAttribute("frameborder", "0");
        iframe.addAttribute("scrolling", "0");
        iframe.addAttribute("id", "PopupDateModalArea");
        theDiv.add(iframe);
         
        // Panel
        HtmlContainer panel = new HtmlContainer("div");
        panel.addAttribute("class", "PopupPanel");
        theDiv.add(panel);
         
        // Title bar
        HtmlContainer titleBar = new HtmlContainer("p");
        titleBar.addAttribute("class", "TitleBar");
        titleBar.add( str_alt);
        panel.add(titleBar);
         
        // Content area.
        HtmlContainer contentArea = new HtmlContainer("p");
        contentArea.addAttribute("class", "ContentArea");
        panel.add(contentArea);
         
        // The generated functions reach the fields through document.monthForm, so this name must
        // stay as it is.
        HtmlForm form = new HtmlForm();
        form.setName("monthForm");
        contentArea.add(form);
                    
        HtmlTable table = new HtmlTable(0, "100%", 2, 1);
        form.add( table);
                    

        HtmlContainer row = new HtmlContainer("TR");
        table.add( row);

        HtmlContainer cell = new HtmlContainer("TD");
        cell.addAttribute( "ALIGN", "LEFT");
        row.add( cell);
         
        // Pressing steps back one month and keeps stepping while held. Releasing or leaving the
        // image stops the timer.
        CSSImg img = new CSSImg("./Resources/I_arrowleft.gif", str_alt);
        cell.add( img);
        img.addAttribute( "onMouseDown", "spinCtrlDate(0,-1)");
        img.addAttribute( "onMouseUp", "clearTimeout(timerIDDate)");
        img.addAttribute( "onMouseOut", "clearTimeout(timerIDDate)");

        cell = new HtmlContainer("TD");
        cell.addAttribute( "ALIGN", "CENTER");
        row.add( cell);
                    
        // updateDate replaces the placeholder text of displayMonthValue with the month name and
        // year.
        HtmlContainer link = new HtmlContainer("A");
        link.addAttribute( "class", "header2");
        link.addAttribute( "ID", "displayMonthValue");
        link.add( "dummy");
        cell.add( link);

        // Must be the first field of monthForm, so the hidden cell inputs become elements 1 to 42.
        cell.add( new HtmlInput("hidden", "valueMonthYear", "dummy") );
                    
         
        cell = new HtmlContainer("TD");
        cell.addAttribute( "ALIGN", "RIGHT");
        row.add( cell);
                    
        img = new CSSImg( "./Resources/I_arrowright.gif", str_alt );
        cell.add( img);
        img.addAttribute( "onMouseDown", "spinCtrlDate(0,1)");
        img.addAttribute( "onMouseUp", "clearTimeout(timerIDDate)");
        img.addAttribute( "onMouseOut", "clearTimeout(timerIDDate)");

        HtmlTable tableDays = new HtmlTable(0, "100%", 2, 1);
        form.add( tableDays);
  
        row = new HtmlContainer("TR");
        row.addAttribute( "class", "header3");
        tableDays.add( row);
                    
        for (int i=0; i<day.length; i++){
            cell = new HtmlContainer("TD");
            // First three letters of each day name head the columns, Sunday first.
            cell.add( day[i].substring(0,3));
            row.add( cell);
        } //endfor
                    
        // Bands
        row = new HtmlContainer("TR");
        row.addAttribute( "class", "band");
        tableDays.add( row);
      
         
        // Each cell has a named anchor that updateDate fills with the day number. Each also has a
        // hidden input holding the formatted date. Clicking passes the cell number to sendDate.
        for (int i=1; i<=42; i++){
            cell = new HtmlContainer("TD NOWRAP");
            row.add( cell);
                    
            link = new HtmlContainer( "A");
            link.addAttribute( "HREF", "#");
            link.addAttribute( "NAME", "anchor"+i);
            link.addAttribute( "onClick", "sendDate("+i+")");
            cell.add( link);

            cell.add( new HtmlInput("hidden", "anchor"+i, ""));
                    
            // Starts a new row after every seventh cell except the last. Only even breaks (cells
            // 14 and 28) get the band class, so rows alternate starting with the banded first row.
            if ((i % 7)==0 && (i != 42)) {
                row = new HtmlContainer("TR");
                if ((i % 2)== 0) {
                    row.addAttribute( "class", "band");
                } //endif
                tableDays.add(row);
            } //endif
        } //endfor
                    
        // Trailing empty banded row.
        row = new HtmlContainer("TR");
        row.addAttribute( "class", "band");
        tableDays.add( row);
                  
        HtmlJavaScript script = new HtmlJavaScript();

        GregorianCalendar now = new GregorianCalendar();
        StringBuffer buff = new StringBuffer();
        // Fills the grid with the current month when the popup markup is parsed. The server's
        // calendar month is 0-based, which matches the JavaScript month.
        buff.append( "updateDate("+ now.get(now.MONTH)+","+ now.get(now.YEAR)+")" );
                    
        script.add( buff.toString() );
        form.add( script);
         
        HtmlContainer p = new HtmlContainer("P");
        form.add( p);
                    
        link = new HtmlContainer ("center");
        p.add( link);
                    
        // Closes the popup through the same toggle that opened it.
        HtmlContainer a = new HtmlContainer ("A");
        a.addAttribute("HREF", "#");
        a.add( "close");
        a.addAttribute( "onClick", "TogglePopupDate()");
         
        link.add( a);
     
    } //end of initDiv    
    
    /**
     * Values outside 0 to 3 (FULL to SHORT) are ignored, leaving format unchanged and possibly
     * null if no earlier editor set it; only the first valid style is kept, because the shared
     * script follows it.
     */
    private void setDateStyle( int style) {
        if ((style == 0) || (style == 1) || (style == 2) || (style == 3) ) {
            if (format == null)
                format = DateFormat.getDateInstance( style, locale);
        } //endif
    } //end of setDateStyle
    
    /**
     * Joins the non-empty pieces between backslashes with a doubled backslash, so "a\b" becomes
     * "a\\b". Runs of backslashes collapse to one pair and leading or trailing ones are dropped. A
     * string with no other characters throws NoSuchElementException from nextToken.
     */
    private String replaceBackSlash(String s) {
        
        StringTokenizer st = new StringTokenizer(s, "\\", false);
        String newString = st.nextToken();
        
        while (st.hasMoreTokens() ){
            String token = st.nextToken();
            newString = newString + "\\\\"+token;
        } //endwhile
        
        return newString;
    } //end of replaceBackSlash
    
    /**
     * Works like replaceBackSlash but puts four backslashes between pieces.
     */
    private String replaceBackBackSlash(String s) {
        
        StringTokenizer st = new StringTokenizer(s, "\\", false);
        String newString = st.nextToken();
        
        while (st.hasMoreTokens() ){
            String token = st.nextToken();
            newString = newString + "\\\\\\\\"+token;
        } //endwhile
        
        return newString;
    } //end of replaceBackBackSlash    
    
    /**
     * Splits a date pattern with each delimiter character returned as its own token. "d MMM, yyyy"
     * gives d, " ", MMM, ",", " ", yyyy.
     */
    private StringTokenizer getDatePatternTokens(String stringPattern) {
                
        StringTokenizer st = new StringTokenizer(stringPattern, "/., -\'",
            true);
        return st;
    }    
    
    private void setDateScriptFormat(StringBuffer buff) {
        
        // The cast requires format to be a SimpleDateFormat. Each pattern token adds one line of
        // JavaScript that appends to strDate.
        StringTokenizer st = getDatePatternTokens(((SimpleDateFormat) format).toPattern() );
        buff.append("				var strDate = \"\"\n");
        while (st.hasMoreTokens() ){
            String token = st.nextToken();
            // One to three E's take that many leading letters of the day name; four or more take
            // the whole name.
            if (token.indexOf("E") != -1) {
                if (token.length() < 4) {
                    buff.append("			strDate += dayNames[date.getDay()+1].substr(0,"
                            +token.length()+")\n");
                } else {
                    buff.append("			strDate += dayNames[date.getDay()+1]\n");
                } //endif
            } else if (token.indexOf("M") != -1) {
                // One or two M's give the unpadded month number, so month 3 prints as "3" even for
                // MM. Three give the first three letters of the name, and more give the full name.
                if (token.length() < 3) {
                    buff.append("			strDate += date.getMonth()+1\n");
                } else  if (token.length() == 3) {
                    buff.append("			strDate += monthNames[date.getMonth()+1].substr(0,3)\n");
                } else  if (token.length() > 3) {
                    buff.append("			strDate += monthNames[date.getMonth()+1]\n");
                } //endif
            } else if (token.indexOf("d") != -1) {
                    // Any d run gives the unpadded day of month.
                    buff.append("			strDate += date.getDate()\n");
            } else if (token.indexOf("y") != -1) {
                    // getYear() can be years since 1900, hence the correction. For yy, substr(2,2)
                    // keeps the last two digits of a four-digit year, so 1999 gives "99". Other
                    // lengths print the whole year.
                    buff.append("			var y = date.getYear()\n");
                    buff.append("			if(y < 1000) y+= 1900\n");
                if (token.length() == 2) {
                    buff.append("			var strYear = \"\"+y\n");
                    buff.append("			strDate += strYear.substr(4-" + token.length()
                            + "," + token.length() + " )\n");
                } else {
                    buff.append("			strDate += y\n");
                } //endif
            } else {
                    // Delimiters and quote characters are copied as they are.
                    buff.append("			strDate += \"" + token + "\"\n");
            } //endif
        } //endwhile
    } //end of setDateScriptFormat
    
    /**
     * setCalendar makes the format use the given calendar, and format depends on that setting. The
     * lock keeps the two calls together when the shared static format is used from several
     * threads.
     */
    private String getFormatText(GregorianCalendar date, DateFormat displayFormat) {
        
        Date d = date.getTime();
        synchronized (displayFormat) {
            displayFormat.setCalendar( date );
            return displayFormat.format(d);
        }
          
    } //end of getFormatText
    
    /**
     * Appends checkDateFormat and isValidDate to theScript. isValidDate walks the same pattern
     * tokens as setDateScriptFormat, consuming the input from the left.
     */
    private void initCheckFormatScript() {
        GregorianCalendar[] calendars = new GregorianCalendar[12];
        for (int i=0; i< 12; i++) {
            calendars[i] = new GregorianCalendar(2000, i, 1 );
        } //endfor
        
        SimpleDateFormat monthFormat =  new SimpleDateFormat("MMMMMMMM", locale);
        SimpleDateFormat dayFormat =  new SimpleDateFormat("EEEEEEEE", locale);
       
        // All month names and all day names are concatenated into single strings. A name check is
        // a substring search in them.
        String stringMonth = "";
        for (int i=0; i<12; i++) {
            stringMonth += getFormatText( calendars[i], monthFormat );
            
        } //endfor
        
        String stringDay = "";
        GregorianCalendar date = new GregorianCalendar(2000, 8, 3);
        for (int i=0; i<7; i++) {
            stringDay += getFormatText( date, dayFormat );
            date.add( date.DAY_OF_MONTH, 1);
        } //endfor
       
        
        StringBuffer buff = new StringBuffer();
        buff.append ( "  function checkDateFormat(input)\n");
        buff.append (   "{\n");
        buff.append (   "var inputStr = input.value\n");
        buff.append (   "if(!isValidDate(inputStr)){\n");
        buff.append (   "input.focus()\n");
        buff.append (   "input.select()\n");
        // The example in the alert is today's date in the editor's pattern, fixed when the script
        // is generated.
        buff.append (   " alert(' This format is invalid.\\n Please, use the date editor or enter a date such as "+ getFormatText( new GregorianCalendar(), CSSDateEditor2.format)+ "')\n");
        buff.append (   "input.value=''\n");
        buff.append (   "input.focus()\n");
        buff.append (   "}\n");
        buff.append (   "else{\n");
        buff.append (   "checkMinMaxDate(input)\n");
        buff.append (   "}\n");
        buff.append (   "}\n");
                

        
        // isValidDate function
        buff.append ("  function isValidDate(inputStr)\n");
        buff.append ("{\n");
        // An empty field counts as valid, so clearing a date never raises the alert.
        buff.append ("if(inputStr.length == 0) return true;\n");
        buff.append ("var stringMonth ='" + stringMonth + "'\n");
        buff.append ("var stringDay ='" + stringDay + "'\n");
        
            
        StringTokenizer st = getDatePatternTokens( ((SimpleDateFormat) CSSDateEditor2.format).toPattern() );
        while (st.hasMoreTokens() ){
            String delimiter;
            String token = st.nextToken();
            if (token.indexOf("E") != -1) {
                // Short day names are a fixed-length prefix, so no delimiter is read.
                if (token.length() < 4) {
                    buff.append (  " var strDate = inputStr.substr(0,"+token.length()+")\n");
                    buff.append (  " inputStr = inputStr.substr("+token.length()+")\n");
                    buff.append (  " if(stringDay.indexOf(strDate, 0) == -1) return false;\n");
                } else {
                    // The token after a name or number field is taken as its delimiter and
                    // consumed here, so the literal branch below never sees it. If the pattern
                    // ends with the field, a space is used. When the delimiter is missing from the
                    // input, indexOf gives -1 and the cut piece is empty.
                    delimiter = " ";
                    if (st.hasMoreTokens() ) {
                        delimiter = st.nextToken();
                    } //endif
                    buff.append (  " var index =inputStr.indexOf(\""+delimiter+"\")\n");
                    buff.append (  " var strDate = inputStr.substr(0,index)\n");
                    buff.append (  " if(strDate.length < 3) return false;\n");
                    buff.append (  " inputStr = inputStr.substr(index+" +delimiter.length()+")\n");
                    buff.append (  " if(stringDay.indexOf(strDate, 0) == -1) return false;\n");
                } //endif
            } else if (token.indexOf("M") != -1) {
                delimiter = " ";
                if (st.hasMoreTokens() ) {
                    delimiter = st.nextToken();
                } //endif
                
                if (token.length() < 3) {
                    buff.append ( " var index1 =inputStr.indexOf(\""+delimiter+"\")\n" );
                    buff.append (  " var strm = inputStr.substr(0,index1)\n");
                    buff.append (  " var intm = parseInt(strm)\n");
                    buff.append (  " inputStr = inputStr.substr(index1+"+delimiter.length()+")\n");
                    buff.append ("if(intm == NaN || intm < 1 || intm > 12) return false;\n");
                } else  if (token.length() == 3) {
                    // Three-letter months skip exactly four characters, which assumes a
                    // one-character delimiter after the abbreviation.
                    buff.append (  " var strMonth = inputStr.substr(0,3)\n");
                    buff.append (  " inputStr = inputStr.substr(4)\n");
                    buff.append (  " if(stringMonth.indexOf(strMonth, 0) == -1) return false;\n");
                } else  if (token.length() > 3) {
                    buff.append ( " var index1 =inputStr.indexOf(\""+delimiter+"\")\n" );
                    buff.append (  " var strMonth = inputStr.substr(0,index1)\n");
                    buff.append (  " if(strMonth.length < 3) return false;\n");
                    buff.append (  " inputStr = inputStr.substr(index1+"+delimiter.length()+")\n");
                    buff.append ("if(stringMonth.indexOf(strMonth, 0) == -1) return false;\n");
                } //endif
            } else if (token.indexOf("d") != -1) {
                delimiter = " ";
                if (st.hasMoreTokens() ) {
                    delimiter = st.nextToken();
                } //endif
                // "15/" is cut at "/" and parsed as 15. Any day from 1 to 31 passes regardless of
                // the month.
                buff.append ( " var index3 =inputStr.indexOf(\""+delimiter+"\")\n" );
                buff.append (  " var strd = inputStr.substr(0,index3)\n");
                buff.append (  " var intd = parseInt(strd)\n");
                buff.append (  " inputStr = inputStr.substr(index3+"+delimiter.length()+")\n");
                buff.append ("if(isNaN(intd) || intd < 1 || intd > 31) return false;\n");
            } else if (token.indexOf("y") != -1) {
                // One or three year letters print the full year, as four do.
                if (token.length() != 2 && token.length() < 4)
                    token = "yyyy";
                // A year that ends the pattern must fill the rest of the input exactly. With yyyy,
                // "1999" passes and "19999" fails, so trailing characters are rejected.
                if (!st.hasMoreTokens()){
                    buff.append(" if(inputStr.length != "+token.length()+") return false;\n");
                    buff.append(" var inty = parseInt(inputStr.substr(0,"+token.length()+"))\n");
                    buff.append(" inputStr = inputStr.substr("+token.length()+")\n");
                    buff.append("if(isNaN(inty) || inty < 0 || inty > 3000) return false;\n");
                } else{
                    // yy in the middle of a pattern allows at most two digits before the
                    // delimiter.
                    delimiter = st.nextToken();
                    buff.append ( " var index4 =inputStr.indexOf(\""+delimiter+"\")\n" );
                    buff.append (  " var stry = inputStr.substr(0,index4)\n");
                    if (token.length() < 3) {
                    buff.append(" if(stry.length > "+token.length()+") return false;\n");
                    } //endif
                    buff.append (  " inputStr = inputStr.substr(index4+"+delimiter.length()+")\n");
                    buff.append (  " var inty = parseInt(stry)\n");
                    buff.append ("if(inty == NaN || inty < 0 || inty > 3000) return false;\n");
                } //endif
            } else {
                // Literal delimiters that no field consumed are found and skipped, for example the
                // space after a comma.
                buff.append( " var index2 =inputStr.indexOf(\""+ token +"\")\n" );
                buff.append (" inputStr = inputStr.substr(index2+"+token.length()+")\n"  );
            } //endif
        } //endwhile

        buff.append("return true\n");
        buff.append ("}\n");
        theScript.add(buff.toString());
    }
    
    /**
     * Appends findIndex, checkMinMaxDate, isMaxDateLowerThanMinDate and TogglePopupDate to
     * theScript. This must run after initScript's block, because isMaxDateLowerThanMinDate calls
     * MakeArray defined there.
     */
    private void initCheckMinMaxDateScript() {

        StringBuffer buff = new StringBuffer();
        buff.append("\n");

        //findIndex
        buff.append ("  function findIndex(inputStr, inputArray)\n");
        buff.append ("{\n");
        // Compares from index 1 to match MakeArray arrays. It returns 0 when nothing matches, and
        // the range checks then turn that into false.
        buff.append ("for (var idx = 1; idx <= inputArray.length; idx++){\n");
        buff.append("  if (inputStr == inputArray[idx]) return idx; \n");
        buff.append("}\n");
        buff.append ("return 0\n");
        buff.append ("}\n");

        // check min max Date functions
        buff.append ("  function checkMinMaxDate(input)\n");
        buff.append ("{\n");
        // Only two fixed field names are compared. Each reads the other through input.form, so
        // both must be in the same form.
        buff.append ("if ((input.name=='PORTALDATE__DateMax') || (input.name=='PORTALDATE__DateMin'))\n");
        buff.append ("{\n");
        // On a reversed range, a changed max is cleared and a changed min is set equal to the max.
        buff.append ("if(isMaxDateLowerThanMinDate(input)){\n");
        buff.append ("alert(' This date is invalid.\\n Max Date should be greater than Min Date : '"
               + "+ input.form.PORTALDATE__DateMin.value + ' > ' + input.form.PORTALDATE__DateMax.value + '.\\n Value reset.')\n");
        buff.append ("if (input.name=='PORTALDATE__DateMax')\n");
        buff.append ("{\n");
        buff.append ("input.value=''\n");
        buff.append ("}\nelse\n");
        buff.append ("{\n");
        buff.append ("input.value=input.form.PORTALDATE__DateMax.value\n");
        buff.append ("}\n");
        buff.append ("}\n");
        buff.append ("}\n");
        buff.append ("}\n");

        // isMaxDateLowerThanMinDate function
        buff.append ("  function isMaxDateLowerThanMinDate(input)\n");
        buff.append ("{\n");
        // Both strings are consumed token by token in step, like isValidDate. Any part that fails
        // to parse returns false, so a bad or empty field never triggers the range alert.
        buff.append ("var minDateStr = input.form.PORTALDATE__DateMin.value\n");
        buff.append ("var maxDateStr = input.form.PORTALDATE__DateMax.value\n");

        GregorianCalendar[] calendars = new GregorianCalendar[12];
        for (int i = 0; i < 12; i++) {
            calendars[i] = new GregorianCalendar(2000, i, 1);
        } //endfor
        SimpleDateFormat monthFormat =  new SimpleDateFormat("MMMMMMMM", locale);
        SimpleDateFormat dayFormat =  new SimpleDateFormat("EEEEEEEE", locale);
        String strTokenMonth = "";
        String strTokenDay = "";

        // Reassigns the global monthNames to the same 1-based names. findIndex then returns 1 to
        // 12 for full names, and for three-letter abbreviations in monthAbbr.
        buff.append ("monthNames =   new MakeArray(12)\n");
        for (int i = 0; i < 12; i++) {
            strTokenMonth = getFormatText(calendars[i], monthFormat);
            buff.append("monthNames[" + (i + 1) + "] = '" + strTokenMonth
                   + "'\n");
        }
        // The same format cast as elsewhere. Month, day and year end up in intm, intd, inty for
        // the min and intmaxm, intmaxd, intmaxy for the max.
        StringTokenizer st = getDatePatternTokens(((SimpleDateFormat) CSSDateEditor2.format).toPattern());
        String delimiter;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.indexOf("E") != -1) {
               // day names are not part of the range comparison
            } else if (token.indexOf("M") != -1) {
                delimiter = " ";
                if (st.hasMoreTokens()) {
                    delimiter = st.nextToken();
                } //endif
                // Numeric months are cut at the delimiter for both strings and kept within 1 to
                // 12.
                if (token.length() < 3) {
                    buff.append(" index1 =minDateStr.indexOf(\"" + delimiter
                           + "\")\n");
                    buff.append(" var strm = minDateStr.substr(0,index1)\n");
                    buff.append(" var intm = parseInt(strm)\n");
                    buff.append(" minDateStr = minDateStr.substr(index1+"
                           + delimiter.length() + ")\n");
                    buff.append("if(intm == NaN || intm < 1 || intm > 12) return false;\n");
                    buff.append("\n");

                    buff.append(" index1 =maxDateStr.indexOf(\"" + delimiter
                           + "\")\n");
                    buff.append(" var strmaxm = maxDateStr.substr(0,index1)\n");
                    buff.append(" var intmaxm = parseInt(strmaxm)\n");
                    buff.append(" maxDateStr = maxDateStr.substr(index1+"
                           + delimiter.length() + ")\n");
                    buff.append("if(intmaxm == NaN || intmaxm < 1 || intmaxm > 12) return false;\n");
                } else if (token.length() == 3) {
                    // Abbreviations are matched exactly against the first three letters of each
                    // full name, giving 1 to 12.
                    buff.append(" var monthAbbr = new MakeArray(12)\n");
                    buff.append(" for (var k = 1; k <= 12; k++) monthAbbr[k] = monthNames[k].substr(0,3)\n");
                    buff.append(" var strMonth = minDateStr.substr(0,3)\n");
                    buff.append(" minDateStr = minDateStr.substr(4)\n");
                    buff.append(" var intm = findIndex(strMonth, monthAbbr)\n");
                    buff.append("if(intm == NaN || intm < 1 || intm > 12) return false;\n");
                    buff.append("\n");

                    buff.append(" var strMaxMonth = maxDateStr.substr(0,3)\n");
                    buff.append(" maxDateStr = maxDateStr.substr(4)\n");
                    buff.append(" var intmaxm = findIndex(strMaxMonth, monthAbbr)\n");
                    buff.append("if(intmaxm == NaN || intmaxm < 1 || intmaxm > 12) return false;\n");
                } else if (token.length() > 3) {
                    buff.append(" index1 =minDateStr.indexOf(\"" + delimiter
                           + "\")\n");
                    buff.append(" var strMonth = minDateStr.substr(0,index1)\n");
                    buff.append(" if(strMonth.length < 3) return false;\n");
                    buff.append(" minDateStr = minDateStr.substr(index1+"
                           + delimiter.length() + ")\n");
                    // Full month names must match monthNames exactly; findIndex returns 0
                    // otherwise.
                    buff.append(" var intm = findIndex(strMonth, monthNames)\n");
                    buff.append("if(intm == NaN || intm < 1 || intm > 12) return false;\n");
                    buff.append("\n");

                    buff.append(" index1 =maxDateStr.indexOf(\"" + delimiter
                           + "\")\n");
                    buff.append(" var strMaxMonth = maxDateStr.substr(0,index1)\n");
                    buff.append(" if(strMaxMonth.length < 3) return false;\n");
                    buff.append(" maxDateStr = maxDateStr.substr(index1+"
                           + delimiter.length() + ")\n");
                    buff.append(" var intmaxm = findIndex(strMaxMonth, monthNames)\n");
                    buff.append("if(intmaxm == NaN || intmaxm < 1 || intmaxm > 12) return false;\n");
                } //endif
            } else if (token.indexOf("d") != -1) {
                delimiter = " ";
                if (st.hasMoreTokens()) {
                    delimiter = st.nextToken();
                } //endif
                // The day is cut at its delimiter for both strings and kept within 1 to 31.
                buff.append(" index3 =minDateStr.indexOf(\"" + delimiter
                       + "\")\n");
                buff.append(" var strd = minDateStr.substr(0,index3)\n");
                buff.append(" var intd = parseInt(strd)\n");
                buff.append(" minDateStr = minDateStr.substr(index3+"
                       + delimiter.length() + ")\n");
                buff.append("if(isNaN(intd) || intd < 1 || intd > 31) return false;\n");
                buff.append("\n");

                buff.append(" index3 =maxDateStr.indexOf(\"" + delimiter
                       + "\")\n");
                buff.append(" var strmaxd = maxDateStr.substr(0,index3)\n");
                buff.append(" var intmaxd = parseInt(strmaxd)\n");
                buff.append(" maxDateStr = maxDateStr.substr(index3+"
                       + delimiter.length() + ")\n");
                buff.append("if(isNaN(intmaxd) || intmaxd < 1 || intmaxd > 31) return false;\n");
            } else if (token.indexOf("y") != -1) {
                // One or three year letters print the full year, as four do.
                if (token.length() != 2 && token.length() < 4)
                    token = "yyyy";
                // A final year must fill the rest of each string exactly, as in isValidDate.
                if (!st.hasMoreTokens()) {
                    buff.append(" if(minDateStr.length != " + token.length()
                           + ") return false;\n");
                    buff.append(" var inty = parseInt(minDateStr.substr(0,"
                           + token.length() + "))\n");
                    buff.append(" minDateStr = minDateStr.substr("
                           + token.length() + ")\n");
                    buff.append("if(isNaN(inty) || inty < 0 || inty > 3000) return false;\n");
                    buff.append("\n");

                    buff.append(" if(maxDateStr.length != " + token.length()
                           + ") return false;\n");
                    buff.append(" var intmaxy = parseInt(maxDateStr.substr(0,"
                           + token.length() + "))\n");
                    buff.append(" maxDateStr = maxDateStr.substr("
                           + token.length() + ")\n");
                    buff.append("if(isNaN(intmaxy) || intmaxy < 0 || intmaxy > 3000) return false;\n");
                } else {
                    // A year in mid-pattern is cut at the delimiter for both strings.
                    delimiter = st.nextToken();
                    buff.append(" index4 =minDateStr.indexOf(\"" + delimiter
                           + "\")\n");
                    buff.append(" var stry = minDateStr.substr(0,index4)\n");
                    if (token.length() < 3) {
                        buff.append(" if(stry.length > " + token.length()
                                + ") return false;\n");
                    } //endif
                    buff.append(" minDateStr = minDateStr.substr(index4+"
                           + delimiter.length() + ")\n");
                    buff.append(" var inty = parseInt(stry)\n");
                    buff.append("if(inty == NaN || inty < 0 || inty > 3000) return false;\n");
                    buff.append("\n");

                    buff.append(" index4 =maxDateStr.indexOf(\"" + delimiter
                           + "\")\n");
                    buff.append(" var strmaxy = maxDateStr.substr(0,index4)\n");
                    if (token.length() < 3) {
                        buff.append(" if(stry.length > " + token.length()
                                + ") return false;\n");
                    } //endif
                    buff.append(" maxDateStr = maxDateStr.substr(index4+"
                           + delimiter.length() + ")\n");
                    buff.append(" var intmaxy = parseInt(strmaxy)\n");
                    buff.append("if(intmaxy == NaN || intmaxy < 0 || intmaxy > 3000) return false;\n");
                } //endif
            } else {
                // Unconsumed literal delimiters are skipped in both strings.
                buff.append(" index2 =minDateStr.indexOf(\"" + token + "\")\n");
                buff.append(" minDateStr = minDateStr.substr(index2+"
                       + token.length() + ")\n");
                buff.append(" index2 =maxDateStr.indexOf(\"" + token + "\")\n");
                buff.append(" maxDateStr = maxDateStr.substr(index2+"
                       + token.length() + ")\n");
            }//endif
        } //endwhile

        // Packing as year*10000 + month*100 + day keeps date order, because month stays below 100
        // and day below 100. Year 99, month 7, day 4 gives 990704.
        buff.append("var intMinDate = inty * 10000 + intm * 100 + intd\n"); 
        buff.append("var intMaxDate = intmaxy * 10000 + intmaxm * 100 + intmaxd\n");
        buff.append("\n");
        // Equal dates count as a valid range; only min strictly greater than max returns true.
        buff.append("if (intMinDate <= intMaxDate) return false\n");
        buff.append("\n");
        buff.append("return true\n");
        buff.append("}\n");

        //TogglePopup
        buff.append("/**********************************\n");
        buff.append("Simply displays or hides the panel\n");
        buff.append("**********************************/\n");
        // The sourceIndex of the field that opened the popup, read back by sendDate through
        // document.all.
        buff.append("var fieldDatetoUpdate;\n");
        buff.append("function TogglePopupDate()\n");
        buff.append("{\n");
        buff.append(" var panelContainer = document.getElementById(\"PopupDate\");\n");
        buff.append("	if (panelContainer.style.display == \"none\")\n");
        buff.append("	{\n");
        buff.append("		strDateSelected = '';\n");
        // Reads the global event object and sourceIndex, Internet Explorer DOM features. It must
        // run from the field's own mouse-down handler to pick up that field.
        buff.append("	        fieldDatetoUpdate = event.srcElement.sourceIndex\n");
        buff.append("		panelContainer.style.display = \"\";\n");
        buff.append("		document.getElementById('PopupDateModalArea').focus();\n");
        // While the popup is open, any focus on the body is sent back to the modal iframe.
        buff.append("		document.body.onfocus = function() { document.getElementById('PopupDateModalArea').focus(); };\n");
        buff.append("	}\n");
        buff.append("	else\n");
        buff.append("	{\n");
        // Hiding restores a body onfocus that does nothing, releasing the focus trap.
        buff.append("		panelContainer.style.display = \"none\";\n");
        buff.append("		document.body.onfocus = function() { return true; };\n");
        buff.append("	}\n");
        buff.append("}\n");
        theScript.add(buff.toString());
    
    } //end of initCheckMinMaxDateScript
    
} //end of CSSDateEditor2
