/*
 * Renders a text input for dates, together with a calendar popup and the JavaScript that drives
 * it, and checks typed dates and min/max date pairs in the browser. The first constructor call
 * fixes the shared locale and date format. It then builds one static script and one static popup
 * div that later editors reuse, and setPage puts both into the page head. The emitted JavaScript
 * follows the pattern of the shared DateFormat: setDateScriptFormat, initCheckFormatScript and
 * initCheckMinMaxDateScript each walk that pattern's tokens to write or parse dates in it. At run
 * time, clicking the input toggles the popup and the arrow images spin the shown month. Picking a
 * day cell copies that cell's preformatted text into the input and validates it.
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
 * The input itself only carries event handlers. The calendar markup and the functions those
 * handlers call live in the static theDiv and theScript, which consecutive editors on one page
 * share as a single copy.
 */
public class CSSDateEditor2 extends HtmlInput {
  
  private static Locale locale = null;          // set by the first constructor call; no default locale needed

  // needed informations in the main page
  private static CSSPage page;
  /**
   * Popup calendar markup, built once by initDiv and reused by every later editor. The generated
   * functions find it through the id PopupDate and the form name monthForm.
   */
  private static HtmlContainer theDiv;
  /**
   * Holds the generated functions. It is created by the first constructor and filled once by
   * initScript, so its text reflects the locale and format in force at that moment.
   */
  private static HtmlJavaScript theScript;

  // contains the format chosen for the field
  private static DateFormat format;

  /**
   * CSSDateEditor2 with the default date style
   */ 
  public CSSDateEditor2(CSSPage page, String fieldName, Locale localeinput) {
    // DateFormat.DEFAULT has the same value as MEDIUM, so it passes the style check in
    // setDateStyle.
    this(page, fieldName, DateFormat.DEFAULT, localeinput);
  }
  
  public CSSDateEditor2(CSSPage page, String fieldName, int side, Locale localeinput) {
    this(page, null, fieldName, side, localeinput);
  }

  /**
   * @param page
   * @param parentForm
   * @param fieldName
   * @param side
   * @param localeinput
   */
  public CSSDateEditor2(CSSPage page, HtmlForm parentForm, String fieldName, int side, Locale localeinput) {
    // The field is a plain TEXT input named fieldName, so users may also type a date, which
    // checkDateFormat then validates on change.
    super("TEXT", fieldName);

    // Order matters here. The locale must be stored before setDateStyle builds the format with it.
    // The format must exist before initScript turns its pattern into JavaScript. setPage comes
    // last because it adds the finished script and div to the page head.
    setLocale(localeinput);
    setDateStyle(side);
    
    // The script object is created once and then shared; initScript fills it only while it is
    // still empty.
    if (theScript == null)
      theScript = new HtmlJavaScript();

    // create javascript popup
    initScript();

    // create Div popup
    initDiv();

    // Need to automatically check MinMax Fields
    if (fieldName.endsWith("_DateMax") || fieldName.endsWith("_DateMin"))
      setEvent("onSelect", "checkMinMaxDate(this);");

    // add for view popup if click inside the input area
    setEvent("onMouseDown", "TogglePopupDate()");

    // add for verification manual input text    
    setEvent("onChange", "checkDateFormat(this);");
    // Passes the constructor argument, which shadows the static field; setPage compares it against
    // the static page.
    setPage(page);
  }

  // prints the format
  public void setDate(String strDate) {
    // Stores the text as given; it is not checked against the shared format here.
    setValue(strDate);
  }

  public void setDate(GregorianCalendar c) {
    // Uses the shared format, so the text has the same layout that the popup writes and that
    // isValidDate accepts.
    setValue(getFormatText(c, format));
  }

  public void setPage(CSSPage pg) {
    // Compares references, so calling again with the same page adds nothing and the head gets no
    // duplicates. Switching to another page adds the same shared script and div objects to that
    // page's head as well.
    if (page != pg) {
      page = pg;
      setScript();
    }
  }

  private void setLocale(Locale localeinput) {
    // Once a locale is stored, later ones are ignored, because the month and day names already
    // baked into the shared script come from it.
    if (locale == null)
      locale = localeinput;
  }

 
  private void setScript() {
    // The div ends with an inline call to updateDate, which needs the script's functions, so the
    // script is added to the head before the div.
    page.getHead().add(theScript);
    page.getHead().add(theDiv);
  }

  private void initScript() {
    // Runs its body only once. Later editors reuse the filled script, so all of them work with the
    // first locale and format.
    if (theScript.getNumComponents() > 0)
      return;        // the script already exists!

    // initialisation of monthNames and dayNames
    GregorianCalendar calendars[] = new GregorianCalendar[12];
    // The first day of each month of a fixed year, used only to obtain the localized month names
    // from the formatter.
    for (int i = 0; i < 12; i++)
      calendars[i] = new GregorianCalendar(2000, i, 1);
    SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMMMMMM", locale);        // patterns will be MMMM
    SimpleDateFormat dayFormat = new SimpleDateFormat("EEEEEEEE", locale);        // patterns will be EEEE
    String monthNames[] = new String[12];
    for (int i = 0; i < 12; i++)
      monthNames[i] = getFormatText(calendars[i], dateFormatter);
    String dayNames[] = new String[7];
    // This start date is a Sunday, so the seven names run from Sunday to Saturday, in step with
    // JavaScript getDay(), where 0 is Sunday.
    GregorianCalendar c1 = new GregorianCalendar(2000, 8, 3);
    for (int i = 0; i < 7; i++) {
      dayNames[i] = getFormatText(c1, dayFormat);
      c1.add(GregorianCalendar.DATE, 1);        // increases day
    }

    // javascript function
    StringBuffer strbuf = new StringBuffer();
    StringBuffer jsCode = new StringBuffer();
    // Handle of the pending spin timeout, so that the arrows' onMouseUp and onMouseOut handlers
    // can cancel it.
    jsCode.append("var timerIDDate;\n");

    //Month Labels
    jsCode.append("var monthNames;\n");
    //function to create arry object:
    jsCode.append("function MakeArray(n){\n");
    // MakeArray objects are used as 1-based arrays with slots 1 to n, so JavaScript month m (0 to
    // 11) is read as monthNames[m+1].
    jsCode.append("\tthis.length=n\n");
    jsCode.append("\treturn this\n");
    jsCode.append("}\n");
    //month-name labels:
    jsCode.append("monthNames = new MakeArray(12)\n");
    // Java month index 0 lands in slot 1, and so on up to index 11 in slot 12.
    jsCode.append("monthNames[1] = '" + monthNames[0] + "'\n");
    jsCode.append("monthNames[2] = '" + monthNames[1] + "'\n");
    jsCode.append("monthNames[3] = '" + monthNames[2] + "'\n");
    jsCode.append("monthNames[4] = '" + monthNames[3] + "'\n");
    jsCode.append("monthNames[5] = '" + monthNames[4] + "'\n");
    jsCode.append("monthNames[6] = '" + monthNames[5] + "'\n");
    jsCode.append("monthNames[7] = '" + monthNames[6] + "'\n");
    jsCode.append("monthNames[8] = '" + monthNames[7] + "'\n");
    jsCode.append("monthNames[9] = '" + monthNames[8] + "'\n");
    jsCode.append("monthNames[10] = '" + monthNames[9] + "'\n");
    jsCode.append("monthNames[11] = '" + monthNames[10] + "'\n");
    jsCode.append("monthNames[12] = '" + monthNames[11] + "'\n");
    jsCode.append("var dayNames = new MakeArray(7)\n");
    // dayNames[1] is Sunday, which is why the generated code reads dayNames[date.getDay()+1].
    for (int i = 0; i < 7; i++)
      jsCode.append("dayNames[" + (i + 1) + "] = '" + dayNames[i] + "'\n");
    //time object
    jsCode.append("var oneMinute = 60*1000\n");
    // Millisecond constants; updateDate walks through a month by adding oneDay to a timestamp.
    jsCode.append("var oneHour = oneMinute*60\n");
    jsCode.append("var oneDay = oneHour*24\n");
    jsCode.append("var oneWeek = oneDay*7\n");

    // The arrows call this with totalTime 0. Calls at 0, 500, 1000 and 1500 ms step one unit every
    // 500 ms. From 2000 ms on, totalTime exceeds 1500, so it steps three units every 200 ms;
    // holding next-year thus moves 12 months at first and then 36.
    jsCode.append("function spinCtrlDate(totalTime, sign_inc){\n");
    jsCode.append("\tif(totalTime>1500){\n");
    jsCode.append("\t\tinc=3\n");
    jsCode.append("\t\tsleepSpin=200\n");
    jsCode.append("\t}\t\n");
    jsCode.append("\telse{\n");
    jsCode.append("\t\tinc=1\n");
    jsCode.append("\t\tsleepSpin=500\n");
    jsCode.append("\t}\t\n");
    // These are globals because the setTimeout string is evaluated later at global scope, where
    // the function's parameters are not visible.
    jsCode.append("\ttotalTime1 = totalTime+sleepSpin\n");
    jsCode.append("\tsign_inc1 = sign_inc\n");
    // The next step is scheduled before this one updates the display, so spinning continues until
    // clearTimeout(timerIDDate) runs on mouse up or mouse out.
    jsCode.append("\ttimerIDDate = setTimeout('spinCtrlDate(totalTime1, sign_inc1)',sleepSpin)\n");
    jsCode.append("\tupdateFieldDate(inc*sign_inc)\n");
    jsCode.append("}\n");

    // the updateFieldDate function shifts the displayed month:
    jsCode.append("function updateFieldDate(inc){\n");
    // valueMonthYear holds "month.year" with a 0-based month, as written by updateDate, so the
    // month is the text before the dot.
    jsCode.append("\tvar strMonthYear = document.monthForm.valueMonthYear.value;\n");
    jsCode.append("\tposition = strMonthYear.indexOf(\".\")\n");
    jsCode.append("\tvar strMonth = strMonthYear.substring(0,position)\n");
    jsCode.append("\tvar strYear = strMonthYear.substring(position+1,strMonthYear.length)\n");
    jsCode.append("\tvar newYear  = parseInt(strYear)\n");
    jsCode.append("\tvar newMonth = parseInt(strMonth)+inc;\n");
    // Each wrap moves one year. For example, 11 + 1 gives 12, which becomes month 0 of the
    // next year; 0 - 1 gives -1, which becomes month 11 of the previous year.
    jsCode.append("\twhile(newMonth > 11){\n");
    jsCode.append("\t\tnewYear = newYear+1;\n");
    jsCode.append("\t\tnewMonth = newMonth - 12;\n");
    jsCode.append("\t}\t\n");
    jsCode.append("\twhile(newMonth < 0){\n");
    jsCode.append("\t\tnewYear = newYear-1;\n");
    jsCode.append("\t\tnewMonth = 12+newMonth;\n");
    jsCode.append("\t}\t\t\n");
    // Redraws the grid for the wrapped month and year.
    jsCode.append("\tupdateDate(newMonth,newYear)\n");
    jsCode.append("}\n");

    // the updateDate function modifies the display:
    jsCode.append("function updateDate(month, year){\n");
    jsCode.append("\tdisplayMonthValue.innerText=\"\"+monthNames[month+1]+\" \"+year\n"); //note: Javascript months go 0-11, not 1-12
    jsCode.append("\tdocument.monthForm.valueMonthYear.value=\"\"+month+\".\"+year\n"); //Is important to set this field for incrementing operation
    // Starts at the first day of the shown month.
    jsCode.append("\tvar date = new Date(year, month,1)\n");
    jsCode.append("   dateMillisec = date.getTime();\n");
    // Moves the time to noon. Adding oneDay in milliseconds therefore still lands on the next
    // calendar day when a daylight-saving change makes a day one hour shorter or longer.
    jsCode.append("   dateMillisec += oneDay/2;\n");
    jsCode.append("   date.setTime(dateMillisec);\n");
    // firstDay is the 1-based column of day one. For a month that starts on a Wednesday, getDay()
    // is 3 and firstDay is 4, so cells 1 to 3 stay blank and cell 4 shows 1.
    jsCode.append("\tvar firstDay = date.getDay()+1;\n");

    //set clear buttons and dates
    jsCode.append("\tfor(var i=1; i<43; i++){\n");
    // Cells 1 to 42 match the 42 day cells built in initDiv. Six rows of seven always suffice: a
    // 31-day month starting in the last column ends at cell 37.
    jsCode.append("\t\tvar anchor = document.anchors[i];\n");
    // Once date has moved into the next month, every remaining cell is blanked. Date then stops
    // moving, because only the else branch adds a day.
    jsCode.append("\t\tif(i<firstDay || date.getMonth()!=month){\n");
    jsCode.append("\t\t\tanchor.innerText = \"\"\n");
    // Relies on form element i being the hidden input of day cell i; sendDate reads the same
    // index.
    jsCode.append("\t\t\tdocument.monthForm.elements[i].value=\"\"\n");
    jsCode.append("\t\t}\n");
    jsCode.append("\t\telse{\n");
    jsCode.append("\t\t\tanchor.innerText = \"\"+date.getDate()\t\n");

    // Emits, inside this loop body, the statements that build strDate from date in the shared
    // format's pattern.
    setDateScriptFormat(jsCode); // adjusts strDate according to DateFormat

    jsCode.append("\t\t\tdocument.monthForm.elements[i].value=\"\"+strDate\n");

    // from here we increase the days     
    jsCode.append("\t\t\tdateMillisec = date.getTime()\n");
    // Advances one day. Because the time stays near noon, getDate() moves by exactly one.
    jsCode.append("\t\t\tdateMillisec += oneDay\n");
    jsCode.append("\t\t\tdate.setTime(dateMillisec)\n");

    // else, for
    jsCode.append("\t\t}\n");
    jsCode.append("\t}\n");
    // updateDate
    jsCode.append("}\n");

    // send selected day
    jsCode.append("function sendDate(num){\t\n");
    // fieldDatetoUpdate is the document.all index that TogglePopupDate stored when the popup
    // opened, so the chosen text goes back to the input that was clicked.
    jsCode.append("\tdocument.all[fieldDatetoUpdate].value=document.monthForm.elements[num].value;\n");
    jsCode.append("\tTogglePopupDate();\n");
    // Running the format check also triggers the min/max check on a valid value.
    jsCode.append("\tcheckDateFormat(document.all[fieldDatetoUpdate]);\n");
    jsCode.append("}\n");

    //clear button   
    jsCode.append("\n\n");
    jsCode.append("function ClearTextForDate(nameDate)\n");
    jsCode.append("{\n");
    // A disabled field is left untouched.
    jsCode.append("    if(document.all(nameDate).disabled) return;\n");
    jsCode.append("    document.all(nameDate).value = '';\n");
    jsCode.append("    nameDate.replace(/Date/g, 'Time');\n");
    jsCode.append("    document.all(nameDate).value = '';\n");
    jsCode.append("    return false;\n");
    jsCode.append("}\n\n");

    // The calendar tables and functions come first; the format and min/max checks are appended to
    // the same script object after them.
    theScript.add(jsCode.toString());
    initCheckFormatScript();
    initCheckMinMaxDateScript();
  }

  private void initDiv() {
    // Builds the markup only once; later editors reuse the static tree, including its first shown
    // month.
    if (theDiv != null && theDiv.getNumComponents() > 0)
      return; // the HtmlContainer already exists!

    // initialisation du tableau dayNames
    SimpleDateFormat dayFormat = new SimpleDateFormat("EEEEEEEE", locale);
    String dayNames[] = new String[7];
    GregorianCalendar c1 = new GregorianCalendar(2000, 8, 3);
    for (int i = 0; i < 7; i++) {
      dayNames[i] = getFormatText(c1, dayFormat);
      c1.add(GregorianCalendar.DATE, 1);        // increases day
    }

    HtmlContainer div = new HtmlContainer("div");
    theDiv = div;
    theDiv.addAttribute("id", "PopupDate");
    // Starts hidden; TogglePopupDate switches display between none and the empty string.
    theDiv.addAttribute("style", "display:none");

    HtmlContainer iframe = new HtmlContainer("iframe");
    iframe.addAttribute("class", "PopupPanelModalArea");
    iframe.addAttribute("frameborder", "0");
    iframe.addAttribute("scrolling", "0");
    // TogglePopupDate focuses this element by id and keeps focus on it while the popup is shown.
    iframe.addAttribute("id", "PopupDateModalArea");
    div.add(iframe);

    HtmlContainer divContainer = new HtmlContainer("div");
    divContainer.addAttribute("class", "PopupPanel");
    divContainer.addAttribute("style", "left:80%");
    div.add(divContainer);

    HtmlContainer container = new HtmlContainer("p");
    container.addAttribute("class", "TitleBar");
    container.add(str_alt);
    divContainer.add(container);

    container = new HtmlContainer("p");
    container.addAttribute("class", "ContentArea");
    divContainer.add(container);

    HtmlForm form = new HtmlForm();
    // The generated functions reach this form as document.monthForm, so the name must match
    // exactly.
    form.setName("monthForm");
    container.add(form);

    HtmlTable newTable = new HtmlTable(0, "100%", 2, 1);
    form.add(newTable);

    HtmlContainer newRow = new HtmlContainer("TR");
    newTable.add(newRow);

    // Previous Year
    HtmlContainer newCell = new HtmlContainer("TD");
    newCell.addAttribute("ALIGN", "LEFT");
    newRow.add(newCell);

    // Each arrow starts spinCtrlDate with totalTime 0 and a month step: -12 for back a year, -1
    // for back a month, 1 and 12 for forward. Releasing the mouse or leaving the image stops the
    // spin.
    CSSImg img1 = new CSSImg("./Resources/I_arrowleft.gif", str_prev_year);
    newCell.add(img1);
    img1.addAttribute("onMouseDown", "spinCtrlDate(0,-12)");
    img1.addAttribute("onMouseUp", "clearTimeout(timerIDDate)");
    img1.addAttribute("onMouseOut", "clearTimeout(timerIDDate)");

    // Previous Month
    newCell = new HtmlContainer("TD");
    newCell.addAttribute("ALIGN", "LEFT");
    newRow.add(newCell);

    img1 = new CSSImg("./Resources/I_arrowleft.gif", str_prev_month);
    newCell.add(img1);
    img1.addAttribute("onMouseDown", "spinCtrlDate(0,-1)");
    img1.addAttribute("onMouseUp", "clearTimeout(timerIDDate)");
    img1.addAttribute("onMouseOut", "clearTimeout(timerIDDate)");

    // Month
    newCell = new HtmlContainer("TD");
    newCell.addAttribute("ALIGN", "CENTER");
    newRow.add(newCell);

    HtmlContainer newAnchor = new HtmlContainer("A");
    newAnchor.addAttribute("class", "header2");
    // updateDate writes the month name and year into this element through its id.
    newAnchor.addAttribute("ID", "displayMonthValue");
    newAnchor.add("dummy");
    newCell.add(newAnchor);
    // Carries "month.year" between updateFieldDate and updateDate; the placeholder "dummy" is
    // replaced by the first updateDate call.
    HtmlInput hinput = new HtmlInput("hidden", "valueMonthYear", "dummy");
    newCell.add(hinput);

    // Next Month
    newCell = new HtmlContainer("TD");
    newCell.addAttribute("ALIGN", "RIGHT");
    newRow.add(newCell);

    img1 = new CSSImg("./Resources/I_arrowright.gif", str_next_month);
    newCell.add(img1);
    img1.addAttribute("onMouseDown", "spinCtrlDate(0,1)");
    img1.addAttribute("onMouseUp", "clearTimeout(timerIDDate)");
    img1.addAttribute("onMouseOut", "clearTimeout(timerIDDate)");

    // Next Year
    newCell = new HtmlContainer("TD");
    newCell.addAttribute("ALIGN", "RIGHT");
    newRow.add(newCell);

    img1 = new CSSImg("./Resources/I_arrowright.gif", str_next_year);
    newCell.add(img1);
    img1.addAttribute("onMouseDown", "spinCtrlDate(0,12)");
    img1.addAttribute("onMouseUp", "clearTimeout(timerIDDate)");
    img1.addAttribute("onMouseOut", "clearTimeout(timerIDDate)");

    newTable = new HtmlTable(0, "100%", 2, 1);
    form.add(newTable);
    newRow = new HtmlContainer("TR");
    newRow.addAttribute("class", "header3");
    newTable.add(newRow);

    for (int i = 0; i < dayNames.length; i++) {
      newCell = new HtmlContainer("TD");
      // Shows the first three letters of each day name as the column header.
      newCell.add(dayNames[i].substring(0, 3));
      newRow.add(newCell);
    } // for

    newRow = new HtmlContainer("TR");
    newRow.addAttribute("class", "band");
    newTable.add(newRow);
    HtmlContainer lastRow = newRow;

    // Cells are numbered from 1, so sendDate(i), the anchor named anchor i and its hidden input
    // all line up with the loop index used in updateDate.
    for (int i = 1; i <= 42; i++) {
      HtmlContainer newCellContainer = new HtmlContainer("TD NOWRAP");
      lastRow.add(newCellContainer);
      newAnchor = new HtmlContainer("A");
      newAnchor.addAttribute("HREF", "#");
      newAnchor.addAttribute("NAME", "anchor" + i);
      newAnchor.addAttribute("onClick", "sendDate(" + i + ")");
      newCellContainer.add(newAnchor);
      HtmlInput theinput = new HtmlInput("hidden", "anchor" + i, "");
      newCellContainer.add(theinput);
      // A new row starts after cells 7, 14, 21, 28 and 35, giving six rows. Rows started at an
      // even i (14 and 28) get class band, so together with the first row the bands alternate.
      if ((i % 7) == 0 && i != 42) {
        HtmlContainer theRow = new HtmlContainer("TR");
        if (i % 2 == 0)
          theRow.addAttribute("class", "band");
        newTable.add(theRow);
        lastRow = theRow;
      }
    } // for

    newRow = new HtmlContainer("TR");
    newRow.addAttribute("class", "band");
    newTable.add(newRow);

    HtmlJavaScript jsScript = new HtmlJavaScript();
    // The server's current date at the time the div is first built. Because the div is cached,
    // later pages also open on that month until the user spins.
    GregorianCalendar gc = new GregorianCalendar();

    StringBuffer strbuf;
    strbuf = new StringBuffer();
    // Passes the 0-based Java month, which matches the 0-based months that updateDate expects.
    strbuf.append("updateDate(" + gc.get(GregorianCalendar.MONTH) + "," + gc.get(GregorianCalendar.YEAR) + ")");
    jsScript.add(strbuf.toString());
    form.add(jsScript);

    newRow = new HtmlContainer("P");
    form.add(newRow);

    HtmlContainer newCenter = new HtmlContainer("center");
    newRow.add(newCenter);

    newAnchor = new HtmlContainer("A");
    newAnchor.addAttribute("HREF", "#");
    newAnchor.add("close");
    // The close link hides the popup by toggling it again.
    newAnchor.addAttribute("onClick", "TogglePopupDate()");
    newCenter.add(newAnchor);
  }

  /**
   * Builds the format with the stored locale, so setLocale must run first. The format's pattern
   * then drives all three script generators.
   */
  private void setDateStyle(int side) {
    // An unknown style leaves the static format as it was. Only the first valid style sets it,
    // because the shared script follows that format.
    if (side != DateFormat.FULL && side != DateFormat.LONG && side != DateFormat.MEDIUM && side != DateFormat.SHORT)
      return;        // bad side, remain with default style

    // construction of the DateFormat object
    if (format == null)
      format = DateFormat.getDateInstance(side, locale);
  }

  /**
   * replaces “\” (simple backslash) by “\\” (double backslash)
   */ 
  private String replaceBackSlash(String src) {
    StringTokenizer strtoken = new StringTokenizer(src, "\\", false);
    String result = strtoken.nextToken();
    while (strtoken.hasMoreTokens()) {
      String strOfToken = strtoken.nextToken();
      result = result + "\\\\" + strOfToken;
    }
    return result;
  }
  
  private String replaceBackBackSlash(String src) {
    StringTokenizer strtoken = new StringTokenizer(src, "\\", false);
    String result = strtoken.nextToken();
    while (strtoken.hasMoreTokens()) {
      String strOfToken = strtoken.nextToken();
      result = result + "\\\\\\\\" + strOfToken;
    }
    return result;
  }

  private StringTokenizer getDatePatternTokens(String strPattern) {
    // Delimiters are returned as tokens, so each run of letters and each single separator
    // character is a separate token. For example, "d MMMM yyyy" gives d, " ", MMMM, " ", yyyy, and
    // a separator such as ", " comes back as two tokens.
    return new StringTokenizer(strPattern, "/., -'", true);
  }

  private void setDateScriptFormat(StringBuffer jsCode) {
    StringTokenizer strtoken = getDatePatternTokens(((SimpleDateFormat) format).toPattern());  // returns for example M, "/", d, "/", yy

    jsCode.append("\t\t\t\tvar strDate = \"\"\n");
    // Each token appends one statement. Letters are handled by whether the token contains E, M, d
    // or y, in that order of checks; anything else is appended as a literal string.
    while (strtoken.hasMoreTokens()) {
      String strOfToken = strtoken.nextToken();
      if (strOfToken.indexOf("E") != -1) {
        // Fewer than four E letters give the name cut to that length, so EEE gives the first three
        // letters; four or more give the full name.
        if (strOfToken.length() < 4)
          jsCode.append("\t\t\tstrDate += dayNames[date.getDay()+1].substr(0," + strOfToken.length() + ")\n");
        else
          jsCode.append("\t\t\tstrDate += dayNames[date.getDay()+1]\n");
      }
      else if (strOfToken.indexOf("M") != -1) {
        // One or two M letters print the month number without padding, three letters print the
        // first three letters of the name, and four or more print the full name.
        if (strOfToken.length() < 3)
          jsCode.append("\t\t\tstrDate += date.getMonth()+1\n");
        else if (strOfToken.length() == 3)
          jsCode.append("\t\t\tstrDate += monthNames[date.getMonth()+1].substr(0,3)\n");
        else if (strOfToken.length() > 3)
          jsCode.append("\t\t\tstrDate += monthNames[date.getMonth()+1]\n");
      }

      else if (strOfToken.indexOf("d") != -1) {
        // The day number is printed without padding, whatever the count of d letters.
        jsCode.append("\t\t\tstrDate += date.getDate()\n");
      }
      else if (strOfToken.indexOf("y") != -1) {
        // Normalises getYear(), which can return years counted from 1900.
        jsCode.append("\t\t\tvar y = date.getYear()\n");
        jsCode.append("\t\t\tif(y < 1000) y+= 1900\n");
        // Only yy is cut: substr(4-2, 2), that is substr(2, 2), keeps the last two digits of a
        // four-digit year. Any other count prints the whole year.
        if (strOfToken.length() == 2) {
          jsCode.append("\t\t\tvar strYear = \"\"+y\n");
          jsCode.append("\t\t\tstrDate += strYear.substr(4-" + strOfToken.length() + "," + strOfToken.length() + " )\n");
        }
        else
          jsCode.append("\t\t\tstrDate += y\n");
      }
      else
        jsCode.append("\t\t\tstrDate += \"" + strOfToken + "\"\n");
    }
  }

  /**
   * Sets the formatter's calendar to c before formatting its time, so the result follows c's
   * calendar settings.
   */
  private String getFormatText(GregorianCalendar c, DateFormat formatter) {
    Date date_temp = c.getTime();
    // Synchronized because setCalendar changes the formatter's state before format reads it, and
    // the formatter may be the shared static format.
    synchronized (formatter) {
      formatter.setCalendar(c);
      return formatter.format(date_temp);
    }
  }

  /**
   * Builds checkDateFormat and isValidDate for the shared pattern. The emitted isValidDate
   * consumes inputStr from the front, one pattern token at a time, and returns false at the first
   * piece that does not fit.
   */
  private void initCheckFormatScript() {
    GregorianCalendar calendars[] = new GregorianCalendar[12];
    for (int i = 0; i < 12; i++)
      calendars[i] = new GregorianCalendar(2000, i, 1);
    SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMMMMMM", locale);
    SimpleDateFormat dayFormat = new SimpleDateFormat("EEEEEEEE", locale);

    //month-name labels
    String sMonthNames = "";
    // The names are joined without separators, and a piece of input passes if it occurs anywhere
    // in the joined string.
    for (int i = 0; i < 12; i++)
      sMonthNames += getFormatText(calendars[i], dateFormatter);

    String sDayNames = "";
    GregorianCalendar c1 = new GregorianCalendar(2000, 8, 3);
    for (int i = 0; i < 7; i++) {
      sDayNames += getFormatText(c1, dayFormat);
      c1.add(GregorianCalendar.DATE, 1);        // increases day
    }

    StringBuffer strbuf = new StringBuffer();
    strbuf.append("  function checkDateFormat(input)\n");
    strbuf.append("{\n");
    strbuf.append("var inputStr = input.value\n");
    strbuf.append("if(!isValidDate(inputStr)){\n");
    strbuf.append("input.focus()\n");
    strbuf.append("input.select()\n");
    // The sample in the alert is today's date in the shared format, fixed at the moment the script
    // is generated.
    strbuf.append(" alert(' This format is invalid.\\n" + " Please, use the date editor or enter a date such as " + getFormatText(new GregorianCalendar(), format) + "')\n");
    // An invalid entry is cleared after the alert.
    strbuf.append("input.value=''\n");
    strbuf.append("input.focus()\n");
    strbuf.append("}\n");
    strbuf.append("else{\n");
    // Only a value that passes the format check goes on to the min/max comparison.
    strbuf.append("checkMinMaxDate(input)\n");
    strbuf.append("}\n");
    strbuf.append("}\n");

    strbuf.append("  function isValidDate(inputStr)\n");
    strbuf.append("{\n");
    // An empty field counts as valid, so a cleared input is accepted.
    strbuf.append("if(inputStr.length == 0) return true;\n");
    strbuf.append("var stringMonth ='" + sMonthNames + "'\n");
    strbuf.append("var stringDay ='" + sDayNames + "'\n");

    StringTokenizer strtoken = getDatePatternTokens(((SimpleDateFormat) format).toPattern());
    while (strtoken.hasMoreTokens()) {
      String strOfToken = strtoken.nextToken();
      String sepToken = "";

      if (strOfToken.indexOf("E") != -1) {
        // Short day names are cut by a fixed length, with no separator lookup.
        if (strOfToken.length() < 4) {
          strbuf.append(" var strDate = inputStr.substr(0," + strOfToken.length() + ")\n");
          strbuf.append(" inputStr = inputStr.substr(" + strOfToken.length() + ")\n");
          strbuf.append(" if(stringDay.indexOf(strDate, 0) == -1) return false;\n");
        }
        else {
          // For a full day name, the next pattern token is taken as its separator and consumed
          // here, so the main loop does not treat it again. At the end of the pattern, a space is
          // assumed.
          sepToken = " "; // default value
          if (strtoken.hasMoreTokens()) {
            sepToken = strtoken.nextToken();
          }
          strbuf.append(" var index =inputStr.indexOf(\"" + sepToken + "\")\n");
          strbuf.append(" var strDate = inputStr.substr(0,index)\n");
          // A piece shorter than three characters cannot be a full name, so it is refused.
          strbuf.append(" if(strDate.length < 3) return false;\n");
          strbuf.append(" inputStr = inputStr.substr(index+" + sepToken.length() + ")\n");
          strbuf.append(" if(stringDay.indexOf(strDate, 0) == -1) return false;\n");
        }
      }
      else if (strOfToken.indexOf("M") != -1) {
        // Like full day names, a month takes the following token as its separator, or a space when
        // it is last.
        sepToken = " "; // default value
        if (strtoken.hasMoreTokens()) {
          sepToken = strtoken.nextToken();
        }

        if (strOfToken.length() < 3) {
          // With inputStr starting "12/" and separator "/", index1 is 2, strm is "12", and
          // inputStr continues after the slash.
          strbuf.append(" var index1 =inputStr.indexOf(\"" + sepToken + "\")\n");
          strbuf.append(" var strm = inputStr.substr(0,index1)\n");
          strbuf.append(" var intm = parseInt(strm)\n");
          strbuf.append(" inputStr = inputStr.substr(index1+" + sepToken.length() + ")\n");
          strbuf.append("if(intm == NaN || intm < 1 || intm > 12) return false;\n");
        }
        else if (strOfToken.length() == 3) {
          // Takes exactly three characters and then skips four, which assumes a one-character
          // separator; the separator token read above is not used in this branch.
          strbuf.append(" var strMonth = inputStr.substr(0,3)\n");
          strbuf.append(" inputStr = inputStr.substr(4)\n");
          strbuf.append(" if(stringMonth.indexOf(strMonth, 0) == -1) return false;\n");
        }
        else if (strOfToken.length() > 3) {
          strbuf.append(" var index1 =inputStr.indexOf(\"" + sepToken + "\")\n");
          strbuf.append(" var strMonth = inputStr.substr(0,index1)\n");
          strbuf.append(" if(strMonth.length < 3) return false;\n");
          strbuf.append(" inputStr = inputStr.substr(index1+" + sepToken.length() + ")\n");
          strbuf.append("if(stringMonth.indexOf(strMonth, 0) == -1) return false;\n");
        }

      }
      else if (strOfToken.indexOf("d") != -1) {
        sepToken = " "; // default value
        if (strtoken.hasMoreTokens()) {
          sepToken = strtoken.nextToken();
        }
        // Same cut-at-separator step as for a numeric month, but the day is checked to be from 1
        // to 31.
        strbuf.append(" var index3 =inputStr.indexOf(\"" + sepToken + "\")\n");
        strbuf.append(" var strd = inputStr.substr(0,index3)\n");
        strbuf.append(" var intd = parseInt(strd)\n");
        strbuf.append(" inputStr = inputStr.substr(index3+" + sepToken.length() + ")\n");
        strbuf.append("if(isNaN(intd) || intd < 1 || intd > 31) return false;\n");
      }
      else if (strOfToken.indexOf("y") != -1) {
        // One or three year letters print the full year, as four do.
        if (strOfToken.length() != 2 && strOfToken.length() < 4)
          strOfToken = "yyyy";
        // When the year is the last token, the rest of the input must have exactly the token's
        // length: 2 for yy, and 4 for y, yyy or yyyy.
        if (!strtoken.hasMoreTokens()) {
          strbuf.append(" if(inputStr.length != " + strOfToken.length() + ") return false;\n");
          strbuf.append(" var inty = parseInt(inputStr.substr(0," + strOfToken.length() + "))\n");
          strbuf.append(" inputStr = inputStr.substr(" + strOfToken.length() + ")\n");
          // The only year check is the range 0 to 3000.
          strbuf.append("if(isNaN(inty) || inty < 0 || inty > 3000) return false;\n");
          // There is no separator after the final year, so the loop moves straight on.
          continue;
        }
        // A year that is not last takes the next token as its separator.
        sepToken = strtoken.nextToken();
        strbuf.append(" var index4 =inputStr.indexOf(\"" + sepToken + "\")\n");
        strbuf.append(" var stry = inputStr.substr(0,index4)\n");
        if (strOfToken.length() < 3) {
          // For yy the piece may be at most two characters; other counts have no length limit
          // here.
          strbuf.append(" if(stry.length > " + strOfToken.length() + ") return false;\n");
        }
        strbuf.append(" inputStr = inputStr.substr(index4+" + sepToken.length() + ")\n");
        strbuf.append(" var inty = parseInt(stry)\n");
        strbuf.append("if(inty == NaN || inty < 0 || inty > 3000) return false;\n");
      }
      else { //separators
        // A separator that no field has claimed skips the input to just past its first occurrence.
        strbuf.append(" var index2 =inputStr.indexOf(\"" + strOfToken + "\")\n");
        strbuf.append(" inputStr = inputStr.substr(index2+" + strOfToken.length() + ")\n");
      }
    }
    strbuf.append("return true\n");
    strbuf.append("}\n");
    // Appended after the calendar functions in the same shared script.
    theScript.add(strbuf.toString());
  }

  /**
   * Builds findIndex, checkMinMaxDate, isMaxDateLowerThanMinDate and TogglePopupDate. Min and max
   * strings are parsed with the same token walk as isValidDate and then compared as numbers.
   */
  private void initCheckMinMaxDateScript() {
    GregorianCalendar calendars[] = new GregorianCalendar[12];
    for (int i = 0; i < 12; i++)
      calendars[i] = new GregorianCalendar(2000, i, 1);
    SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMMMMMM", locale);
    SimpleDateFormat dayFormat = new SimpleDateFormat("EEEEEEEE", locale);

    StringBuffer strbuf = new StringBuffer();
    strbuf.append("\n");
    strbuf.append("  function findIndex(inputStr, inputArray)\n");
    strbuf.append("{\n");
    // MakeArray arrays are 1-based, so this returns the 1-based position of the match, or 0 when
    // there is none.
    strbuf.append("for (var idx = 1; idx <= inputArray.length; idx++){\n");
    strbuf.append("  if (inputStr == inputArray[idx]) return idx; \n");
    strbuf.append("}\n");
    strbuf.append("return 0\n");
    strbuf.append("}\n");

    strbuf.append("  function checkMinMaxDate(input)\n");
    strbuf.append("{\n");
    // Acts only on these two field names; any other input passes unchanged.
    strbuf.append("if ((input.name=='PORTALDATE__DateMax') || (input.name=='PORTALDATE__DateMin'))\n");
    strbuf.append("{\n");
    // When the max is below the min, a max field is cleared, while a min field is set to the
    // current max value.
    strbuf.append("if(isMaxDateLowerThanMinDate(input)){\n");
    strbuf.append(
        "alert(' This date is invalid.\\n Max Date should be greater than Min Date : '+ input.form.PORTALDATE__DateMin.value + ' > ' + input.form.PORTALDATE__DateMax.value + '.\\n Value reset.')\n");
    strbuf.append("if (input.name=='PORTALDATE__DateMax')\n");
    strbuf.append("{\n");
    strbuf.append("input.value=''\n");
    strbuf.append("}\nelse\n");
    strbuf.append("{\n");
    strbuf.append("input.value=input.form.PORTALDATE__DateMax.value\n");
    strbuf.append("}\n");
    strbuf.append("}\n");
    strbuf.append("}\n");
    strbuf.append("}\n");

    strbuf.append("  function isMaxDateLowerThanMinDate(input)\n");
    strbuf.append("{\n");
    strbuf.append("var minDateStr = input.form.PORTALDATE__DateMin.value\n");
    strbuf.append("var maxDateStr = input.form.PORTALDATE__DateMax.value\n");
    String strMonth = "";

    //month-name labels
    StringBuffer strMonthNames = new StringBuffer();
    // Reassigns the page-level monthNames with the same 1-based full names, for findIndex to
    // search.
    strMonthNames.append("monthNames =   new MakeArray(12)\n");
    for (int i = 0; i < 12; i++) {
      strMonth = getFormatText(calendars[i], dateFormatter);
      strMonthNames.append("monthNames[" + (i + 1) + "] = '" + strMonth + "'\n");
    }
    strbuf.append(strMonthNames.toString());
    String sepToken = "";

    // Both strings are parsed in step. The walk leaves intm, intd and inty for the min date and
    // intmaxm, intmaxd and intmaxy for the max date.
    StringTokenizer strtoken = getDatePatternTokens(((SimpleDateFormat) format).toPattern());
    while (strtoken.hasMoreTokens()) {
      String strOfToken = strtoken.nextToken();

      if (strOfToken.indexOf("E") != -1) {
        // Day names add nothing to the comparison. The separator token that follows still cuts the
        // name off the front of both strings.
        continue;
      }
      else if (strOfToken.indexOf("M") != -1) {
        // As in isValidDate, the month consumes its following separator token, or assumes a space
        // at the end of the pattern.
        sepToken = " "; // default value
        if (strtoken.hasMoreTokens()) {
          sepToken = strtoken.nextToken();
        }

        if (strOfToken.length() < 3) {
          strbuf.append(" index1 =minDateStr.indexOf(\"" + sepToken + "\")\n");
          strbuf.append(" var strm = minDateStr.substr(0,index1)\n");
          strbuf.append(" var intm = parseInt(strm)\n");
          strbuf.append(" minDateStr = minDateStr.substr(index1+" + sepToken.length() + ")\n");
          strbuf.append("if(intm == NaN || intm < 1 || intm > 12) return false;\n");
          strbuf.append("\n");
          strbuf.append(" index1 =maxDateStr.indexOf(\"" + sepToken + "\")\n");
          strbuf.append(" var strmaxm = maxDateStr.substr(0,index1)\n");
          strbuf.append(" var intmaxm = parseInt(strmaxm)\n");
          strbuf.append(" maxDateStr = maxDateStr.substr(index1+" + sepToken.length() + ")\n");
          strbuf.append("if(intmaxm == NaN || intmaxm < 1 || intmaxm > 12) return false;\n");
        }
        else if (strOfToken.length() == 3) {
          // Abbreviations are built from the full names so that findIndex can turn three letters
          // into a month number.
          strbuf.append(" var monthAbbr = new MakeArray(12)\n");
          strbuf.append(" for (var k = 1; k <= 12; k++) monthAbbr[k] = monthNames[k].substr(0,3)\n");
          strbuf.append(" var strMonth = minDateStr.substr(0,3)\n");
          // Skips three letters plus one separator character, matching the layout that isValidDate
          // accepts.
          strbuf.append(" minDateStr = minDateStr.substr(4)\n");
          strbuf.append(" var intm = findIndex(strMonth, monthAbbr)\n");
          strbuf.append("if(intm == NaN || intm < 1 || intm > 12) return false;\n");
          strbuf.append("\n");
          strbuf.append(" var strMaxMonth = maxDateStr.substr(0,3)\n");
          strbuf.append(" maxDateStr = maxDateStr.substr(4)\n");
          strbuf.append(" var intmaxm = findIndex(strMaxMonth, monthAbbr)\n");
          strbuf.append("if(intmaxm == NaN || intmaxm < 1 || intmaxm > 12) return false;\n");
        }
        else if (strOfToken.length() > 3) {
          strbuf.append(" index1 =minDateStr.indexOf(\"" + sepToken + "\")\n");
          strbuf.append(" var strMonth = minDateStr.substr(0,index1)\n");
          strbuf.append(" if(strMonth.length < 3) return false;\n");
          strbuf.append(" minDateStr = minDateStr.substr(index1+" + sepToken.length() + ")\n");
          strbuf.append(" var intm = findIndex(strMonth, monthNames)\n");
          strbuf.append("if(intm == NaN || intm < 1 || intm > 12) return false;\n");
          strbuf.append("\n");
          strbuf.append(" index1 =maxDateStr.indexOf(\"" + sepToken + "\")\n");
          strbuf.append(" var strMaxMonth = maxDateStr.substr(0,index1)\n");
          strbuf.append(" if(strMaxMonth.length < 3) return false;\n");
          strbuf.append(" maxDateStr = maxDateStr.substr(index1+" + sepToken.length() + ")\n");
          strbuf.append(" var intmaxm = findIndex(strMaxMonth, monthNames)\n");
          strbuf.append("if(intmaxm == NaN || intmaxm < 1 || intmaxm > 12) return false;\n");
        }
      }
      else if (strOfToken.indexOf("d") != -1) {
        sepToken = " "; // default value
        if (strtoken.hasMoreTokens()) {
          sepToken = strtoken.nextToken();
        }
        strbuf.append(" index3 =minDateStr.indexOf(\"" + sepToken + "\")\n");
        strbuf.append(" var strd = minDateStr.substr(0,index3)\n");
        strbuf.append(" var intd = parseInt(strd)\n");
        strbuf.append(" minDateStr = minDateStr.substr(index3+" + sepToken.length() + ")\n");
        strbuf.append("if(isNaN(intd) || intd < 1 || intd > 31) return false;\n");
        strbuf.append("\n");
        strbuf.append(" index3 =maxDateStr.indexOf(\"" + sepToken + "\")\n");
        strbuf.append(" var strmaxd = maxDateStr.substr(0,index3)\n");
        strbuf.append(" var intmaxd = parseInt(strmaxd)\n");
        strbuf.append(" maxDateStr = maxDateStr.substr(index3+" + sepToken.length() + ")\n");
        strbuf.append("if(isNaN(intmaxd) || intmaxd < 1 || intmaxd > 31) return false;\n");
      }
      else if (strOfToken.indexOf("y") != -1) {
        // One or three year letters print the full year, as four do.
        if (strOfToken.length() != 2 && strOfToken.length() < 4)
          strOfToken = "yyyy";
        if (!strtoken.hasMoreTokens()) {
          strbuf.append(" if(minDateStr.length != " + strOfToken.length() + ") return false;\n");
          strbuf.append(" var inty = parseInt(minDateStr.substr(0," + strOfToken.length() + "))\n");
          strbuf.append(" minDateStr = minDateStr.substr(" + strOfToken.length() + ")\n");
          strbuf.append("if(isNaN(inty) || inty < 0 || inty > 3000) return false;\n");
          strbuf.append("\n");
          strbuf.append(" if(maxDateStr.length != " + strOfToken.length() + ") return false;\n");
          strbuf.append(" var intmaxy = parseInt(maxDateStr.substr(0," + strOfToken.length() + "))\n");
          strbuf.append(" maxDateStr = maxDateStr.substr(" + strOfToken.length() + ")\n");
          strbuf.append("if(isNaN(intmaxy) || intmaxy < 0 || intmaxy > 3000) return false;\n");
          continue;
        }
        sepToken = strtoken.nextToken();
        strbuf.append(" index4 =minDateStr.indexOf(\"" + sepToken + "\")\n");
        strbuf.append(" var stry = minDateStr.substr(0,index4)\n");

        if (strOfToken.length() < 3) {
          strbuf.append(" if(stry.length > " + strOfToken.length() + ") return false;\n");
        }
        strbuf.append(" minDateStr = minDateStr.substr(index4+" + sepToken.length() + ")\n");
        strbuf.append(" var inty = parseInt(stry)\n");
        strbuf.append("if(inty == NaN || inty < 0 || inty > 3000) return false;\n");
        strbuf.append("\n");
        strbuf.append(" index4 =maxDateStr.indexOf(\"" + sepToken + "\")\n");
        strbuf.append(" var strmaxy = maxDateStr.substr(0,index4)\n");

        if (strOfToken.length() < 3) {
          strbuf.append(" if(strmaxy.length > " + strOfToken.length() + ") return false;\n");
        }
        strbuf.append(" maxDateStr = maxDateStr.substr(index4+" + sepToken.length() + ")\n");
        strbuf.append(" var intmaxy = parseInt(strmaxy)\n");
        strbuf.append("if(intmaxy == NaN || intmaxy < 0 || intmaxy > 3000) return false;\n");
      }
      else { //separators
        strbuf.append(" index2 =minDateStr.indexOf(\"" + strOfToken + "\")\n");
        strbuf.append(" minDateStr = minDateStr.substr(index2+" + strOfToken.length() + ")\n");
        strbuf.append(" index2 =maxDateStr.indexOf(\"" + strOfToken + "\")\n");
        strbuf.append(" maxDateStr = maxDateStr.substr(index2+" + strOfToken.length() + ")\n");
      }
    }

    // Packs each date into one number: inty 12, intm 3 and intd 7 give 120307. Numeric order is
    // then year first, then month, then day.
    strbuf.append("var intMinDate = inty * 10000 + intm * 100 + intd\n");
    strbuf.append("var intMaxDate = intmaxy * 10000 + intmaxm * 100 + intmaxd\n");
    strbuf.append("\n");
    // Equal dates are accepted; only a strictly lower max returns true.
    strbuf.append("if (intMinDate <= intMaxDate) return false\n");
    strbuf.append("\n");
    strbuf.append("return true\n");
    strbuf.append("}\n");
    strbuf.append("/**********************************\n");
    strbuf.append("Simply displays or hides the panel\n");
    strbuf.append("**********************************/\n");
    // Set when the popup opens and read by sendDate to find the input to fill.
    strbuf.append("var fieldDatetoUpdate;\n");
    strbuf.append("function TogglePopupDate()\n");
    strbuf.append("{\n");
    strbuf.append(" var panelContainer = document.getElementById(\"PopupDate\");\n");
    strbuf.append("\tif (panelContainer.style.display == \"none\")\n");
    strbuf.append("\t{\n");
    strbuf.append("\t\tstrDateSelected = '';\n");
    // Remembers which element opened the popup by its index in document.all.
    strbuf.append("\t        fieldDatetoUpdate = event.srcElement.sourceIndex\n");
    strbuf.append("\t\tpanelContainer.style.display = \"\";\n");
    strbuf.append("\t\tdocument.getElementById('PopupDateModalArea').focus();\n");
    // While the popup is shown, any focus on the page body is sent back to the modal iframe.
    strbuf.append("\t\tdocument.body.onfocus = function() { document.getElementById('PopupDateModalArea').focus(); };\n");
    strbuf.append("\t}\n");
    strbuf.append("\telse\n");
    strbuf.append("\t{\n");
    strbuf.append("\t\tpanelContainer.style.display = \"none\";\n");
    // Hiding the popup restores ordinary focus handling for the body.
    strbuf.append("\t\tdocument.body.onfocus = function() { return true; };\n");
    strbuf.append("\t}\n");
    strbuf.append("}\n");
    theScript.add(strbuf.toString());
  }

  /**
   * Labels used by initDiv: the popup title text, and the text passed with each arrow image.
   */
  private static String str_alt = "Date edition";
  private static String str_prev_month = "previous month";
  private static String str_prev_year = "previous year";
  private static String str_next_month = "next month";
  private static String str_next_year = "next year";
}
