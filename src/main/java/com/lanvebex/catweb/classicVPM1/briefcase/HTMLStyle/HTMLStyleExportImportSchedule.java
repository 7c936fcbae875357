/*
 * Builds the shared page for scheduling a briefcase action. The page holds client-side scripts, a
 * title, and a form. The form carries the action id and briefcase location as hidden fields, day,
 * month and year selects, an hour:minute text field, and OK and Cancel buttons. Subclasses call
 * initPage, which fills the shared page and mainForm fields in a fixed order. They then add their
 * own hidden inputs to mainForm and return the page text. The OK script points the form at the OK
 * page and validates the chosen date, while the Cancel script points it at the cancel page. Every
 * URL is built from the protocol setting read in the constructor.
 */
package com.lanvebex.catweb.classicVPM1.briefcase.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class HTMLStyleExportImportSchedule
{
  /**
   * Shared by all instances; initPage and placeAction write progress and the current date parts to
   * it.
   */
  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

  // Strings
  private static String str_Action        = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");
  private static String str_Ok            = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Ok");
  private static String str_Cancel        = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Cancel");
  private static String str_At            = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.At");
  private static String str_Hour          = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Hour");
  private static String str_Day           = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Day");
  private static String str_Month         = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Month");
  private static String str_Year          = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Year");
  private static String str_NotVal        = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.DateNotValid");
  /**
   * These twelve names are placed in an array in placeAction at indexes 0 to 11, matching both
   * Calendar.MONTH and JavaScript Date months.
   */
  private static String str_Month1        = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month01");
  private static String str_Month2        = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month02");
  private static String str_Month3        = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month03");
  private static String str_Month4        = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month04");
  private static String str_Month5        = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month05");
  private static String str_Month6        = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month06");
  private static String str_Month7        = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month07");
  private static String str_Month8        = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month08");
  private static String str_Month9        = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month09");
  private static String str_Month10       = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month10");
  private static String str_Month11       = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month11");
  private static String str_Month12       = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month12");

  // Protocol
  private String protocol = null;

  // Pages
  protected CSSPage page = null;

  // Forms
  protected HtmlForm mainForm = null;

  /**
   * Reads the protocol setting once, before initPage can run; it prefixes the form action and both
   * redirect URLs.
   */
  public HTMLStyleExportImportSchedule()
  {
    DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    protocol = dataSettingManager.get("protocol");
  }

  /**
   * The order of steps matters: page must exist before initScript and setTitle add to it, and
   * placeAction must create mainForm before placeButtons adds to it. The scripts are added before
   * body() is called. pageNameOk serves both as the form's default action and as the OK redirect
   * target, and pageType 0 selects the action title with an icon.
   */
  protected void initPage(String actionid, String briefcaselocation, String pageNameOk, String pageNameCancel, String title, int pageType)
  {
    // creation of css page
    page = new CSSPage(title);

    // create script for form
    initScript(pageNameOk, pageNameCancel);

    // body ++
    page.body();

    vpmTrace.println("==========================================");
    vpmTrace.println("HTMLStyleExportImportSchedule.render() START " + actionid);
    vpmTrace.println("==========================================");

    // set title
    setTitle(actionid, title, pageType);

    // add main form with date and hour fields
    placeAction(pageNameOk, actionid, briefcaselocation);

    // add Ok and Cancel buttons
    placeButtons();

  }

  private void initScript(String pageNameOk, String pageNameCancel)
  {
    // functions for the form
    HtmlJavaScript jSScript = new HtmlJavaScript();

    // function 1 : for validation button
    StringBuffer text = new StringBuffer();

    // Rejects input that has no colon, or an hour outside 0..23 or a minute outside 0..59. It then
    // builds a Date and rejects it if it lies in the past or if any component changed. JavaScript
    // Date rolls invalid dates over, so day 31 with month value 1 in a leap year becomes 2 March,
    // and getDate returns 2 instead of 31.
    text.append("function checkDate(){\n");
    text.append(" var valHourMinute=document.mainForm.hourMinute.value;\n");
    text.append(" var separ=valHourMinute.indexOf(':');\n");
    text.append(" if(separ == -1){\n");
    text.append("  alert('" + str_NotVal + "');\n");
    text.append("  return false;\n");
    text.append(" }\n");
    text.append(" var valHour=valHourMinute.substring(0,separ);\n");
    text.append(" var valMinute=valHourMinute.substring(separ+1,valHourMinute.length);\n");
    // The substrings are compared with numbers through JavaScript coercion. Non-numeric text makes
    // these tests false but yields an invalid Date, whose getMinutes is NaN, so it is caught by
    // the component checks below.
    text.append(" if(valHour < 0 || 23<valHour || valMinute < 0 || 59<valMinute){\n");
    text.append("  alert('" + str_NotVal + "');\n");
    text.append("  return false;\n");
    text.append(" }\n");
    text.append(" var valDay=document.mainForm.day.options[document.mainForm.day.selectedIndex].value;\n");
    text.append(" var valMonth=document.mainForm.month.options[document.mainForm.month.selectedIndex].value;\n");
    text.append(" var valYear=document.mainForm.year.options[document.mainForm.year.selectedIndex].value;\n");
    // The month option values run 0 to 11, which is the same zero-based month the Date constructor
    // expects.
    text.append(" var maDate=new Date(valYear,valMonth,valDay,valHour,valMinute,0,0);\n");
    text.append(" var curDate=new Date();\n");
    text.append(" var fail=false;\n");
    text.append(" if(maDate<curDate)\n");
    text.append("  fail=true;\n");
    text.append(" else if(maDate.getMinutes()!=valMinute)\n");
    text.append("  fail=true;\n");
    text.append(" else if(maDate.getHours()!=valHour)\n");
    text.append("  fail=true;\n");
    text.append(" else if(maDate.getDate()!=valDay)\n");
    text.append("  fail=true;\n");
    text.append(" else if(maDate.getMonth()!=valMonth)\n");
    text.append("  fail=true;\n");
    text.append(" else if(maDate.getFullYear()!=valYear)\n");
    text.append("  fail=true;\n");
    text.append(" if(fail){\n");
    text.append("  alert('" + str_NotVal + "');\n");
    text.append("  return false;\n");
    text.append(" }\n");
    text.append(" return true;\n");
    text.append("}\n");

    // Both redirect URLs are the protocol, a fixed path, and the page name passed to initPage.
    String redirectOk = protocol + "casta/type.com.enovia.Vpm1.briefcase." + pageNameOk;

    // Sets the form action first and then returns checkDate's result. The OK button's onClick
    // returns this value, so a false result stops the submit and the changed action is never used.
    text.append("function funcRedirectOk(){\n");
    text.append(" document.mainForm.action='" + redirectOk + "'\n");
    text.append(" return checkDate()\n");
    text.append("}\n");
    jSScript.add(text.toString());

    // function 2 : for cancel button
    StringBuffer text1 = new StringBuffer();
    String redirectCancel = protocol + "casta/type.com.enovia.Vpm1.briefcase." + pageNameCancel;

    // Only changes the action and does no validation, so Cancel submits the current field values
    // to the cancel page.
    text1.append("function funcRedirectCancel(){\n");
    text1.append(" document.mainForm.action='" + redirectCancel + "'\n");
    text1.append("}\n");
    jSScript.add(text1.toString());

    // add script for the form
    page.add(jSScript);
  }

  /**
   * With pageType 0, the title reads "Action <id>  <title>", and its icon is the image location of
   * the ACTION type fetched from the "Classic VPM1" driver; the first return value must exist. Any
   * other pageType puts the bare title in a paragraph container.
   */
  private void setTitle(String actionid, String title, int pageType)
  {
    if(pageType == 0)
    {
      String pageTitle = str_Action + " " + actionid + "  " + title;

      // gif for Action
      PEType type = (PEType)((DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager")).getTypeByUuid("Classic VPM1", new defaultUuidImpl("default", "ACTION"), null).getReturnValues()[0];
      String gifPath = type.getLocationImage();

      // add page title with gif
      HtmlTitleContainer htc = new HtmlTitleContainer(pageTitle, gifPath);
      page.add(htc);
    }
    else
    {
      HtmlContainer htc1 = new HtmlContainer("P","header1");
      page.add(htc1);
      htc1.add(title);
    }
  }

  /**
   * The form action defaults to the nextPage URL, and the hidden Uuid and BriefcaseLocation fields
   * go with every submission.
   */
  private void placeAction(String nextPage, String actionID, String briefcaseLocation)
  {
    // add main form
    mainForm = new HtmlForm("mainForm", protocol + "casta/type.com.enovia.Vpm1.briefcase." + nextPage);
    page.add(mainForm);

    // hidden action uuid and briefcase location
    HtmlInput uuidInput = new HtmlInput("HIDDEN", "Uuid", actionID);
    mainForm.add(uuidInput);
    HtmlInput locationInput = new HtmlInput("HIDDEN", "BriefcaseLocation", briefcaseLocation);
    mainForm.add(locationInput);

    mainForm.add(new HtmlComponent("BR"));

    // get current date
    GregorianCalendar curDate = new GregorianCalendar();
    // get current hour, proposed value is the next hour
    int curHour = curDate.get(Calendar.HOUR_OF_DAY);
    vpmTrace.println("curHour = " + curHour);
    // The proposed hour is the next hour, wrapping 23 to 0 while keeping today's date. For
    // example, at 14:37 the field shows "15:00".
    if(curHour == 23)
      curHour = 0;
    else
      curHour++;
    // get current day
    int curDay = curDate.get(Calendar.DAY_OF_MONTH);
    vpmTrace.println("curDay = " + curDay);
    // get current month
    int curMonth = curDate.get(Calendar.MONTH);
    vpmTrace.println("curMonth = " + curMonth);
    // get current year
    int curYear = curDate.get(Calendar.YEAR);
    vpmTrace.println("curYear = " + curYear);

    // The controls are placed in row 1, at columns 0 to 4, under the five titles Day, Month, Year,
    // a blank cell and Hour.
    CSSTable myTable = new CSSTable(2,5);
    mainForm.add(myTable);
    myTable.addAttribute("WIDTH", "35%");
    myTable.setTitleColumnVisible(true);
    myTable.addToTitleColumns(new String[]{str_Day, str_Month, str_Year, "&nbsp;", str_Hour});

    // add day, month, year
    HtmlSelect daySelect = new HtmlSelect("day");
    myTable.add(1,0,daySelect);
    // Offers days 1 to 31 for every month and preselects today. The first argument is the plain
    // number and the second the zero-padded text, for example "7" and "07". Impossible
    // combinations such as 30 February are left to checkDate.
    for(int i = 1; i < 32; i++)
    {
      String value= null;
      if(i<10)
      {
        value= "0" + String.valueOf(i);
      }
      else
      {
        value= String.valueOf(i);
      }

      if(curDay == i)
        daySelect.addOption(String.valueOf(i), value, true);
      else
        daySelect.addOption(String.valueOf(i), value, false);
    }

    HtmlSelect monthSelect = new HtmlSelect("month");
    myTable.add(1,1,monthSelect);
    String[] month = new String[12];
    month[0] = str_Month1;
    month[1] = str_Month2;
    month[2] = str_Month3;
    month[3] = str_Month4;
    month[4] = str_Month5;
    month[5] = str_Month6;
    month[6] = str_Month7;
    month[7] = str_Month8;
    month[8] = str_Month9;
    month[9] = str_Month10;
    month[10] = str_Month11;
    month[11] = str_Month12;
    // The option for index i is month i, zero-based, with the current month preselected.
    for(int i = 0; i<12; i++)
    {
      if(curMonth == i)
        monthSelect.addOption(String.valueOf(i), month[i], true);
      else
        monthSelect.addOption(String.valueOf(i), month[i], false);
    }

    mainForm.add(new HtmlComponent("BR"));
    HtmlSelect yearSelect = new HtmlSelect("year");
    myTable.add(1,2,yearSelect);
    // Only the current and the next year are offered, so a schedule can fall at most in next year.
    yearSelect.addOption(String.valueOf(curYear), String.valueOf(curYear), true);
    yearSelect.addOption(String.valueOf(curYear + 1), String.valueOf(curYear + 1), false);

    // add hour, minute
    myTable.add(1,3,str_At);
    // Prefilled with the proposed hour and ":00", without zero padding, for example "9:00". The
    // five-character limit fits "HH:MM".
    HtmlInput inputHour = new HtmlInput("TEXT", "hourMinute", String.valueOf(curHour) + ":00");
    myTable.add(1,4,inputHour);
    inputHour.addAttribute("SIZE","5");
    inputHour.addAttribute("MAXLENGTH","5");
  }

  /**
   * Must run after placeAction, since it adds to mainForm. Both buttons are SUBMIT buttons. OK
   * returns funcRedirectOk, so a failed check blocks the submit. Cancel's handler returns nothing,
   * so its submit always goes ahead to the cancel page.
   */
  private void placeButtons()
  {
    //Table Bouton
    HtmlTable myTableBut = new HtmlTable(1,1,0,"CENTER","100%",0,5);
    mainForm.add(myTableBut);

    //add buttons
    HtmlContainer container = myTableBut.getColumnAt(0,0);

    // button 1 : Ok
    CSSButton but1 = new CSSButton("butOk",str_Ok,"SUBMIT");
    but1.setEvent("onClick","return funcRedirectOk()");
    container.add(but1);
    container.add("&nbsp;\n");

    // button 2 : Cancel
    CSSButton but2 = new CSSButton("butCancel",str_Cancel,"SUBMIT");
    but2.setEvent("onClick","funcRedirectCancel()");
    container.add(but2);
  }
}
