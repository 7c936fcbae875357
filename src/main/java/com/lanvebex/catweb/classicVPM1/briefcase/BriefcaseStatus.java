package com.lanvebex.catweb.classicVPM1.briefcase;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * This class is stored the status of the scheduled briefcases.
 */
public class BriefcaseStatus {

  private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

  // //////////////////////////////////////////////////////////////
  //
  // Instance Variables
  //
  // //////////////////////////////////////////////////////////////

  private static String str_Scheduled = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Scheduled");
  private static String str_InWork = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.InWork");
  private static String str_Ended = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Ended");
  private static String str_Failed = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Failed");
  private static String str_Export = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Export");
  private static String str_Import = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.Import");
  private static String str_At = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.At");

  private final String lineSeparator = "\n";
  private final String paramSeparator = ";";

  private SimpleDateFormat dateFormat = null;

  private Vector content = null;
  private Vector params = null;
  private String briefcaseLocation = null;
  private String action = null;
  private String status = null;
  private int state = 0;
  private String timeStart = null; // begin time has been configged
  private String firstEffectiveTimeStart = null;
  private String firstEndTime = null;
  private String lastEndTime = null;
  private long time = 0;
  private int type = 0;

  // //////////////////////////////////////////////////////////////
  //
  // Constructor
  //
  // //////////////////////////////////////////////////////////////

  /**
   * Creates an empty status; the lines of the config file are added with appendParam.
   */
  public BriefcaseStatus() {
    // The "at" word is quoted so it appears as literal text, e.g. "05 March 2004 at 14:30".
    dateFormat = new SimpleDateFormat("dd MMMM yyyy '" + str_At + "' HH:mm");
    content = new Vector();
    params = new Vector();
  }

  // //////////////////////////////////////////////////////////////
  //
  // Public Methods
  //
  // //////////////////////////////////////////////////////////////

  /**
   * This method return all values in string format.
   */
  public String toString() {

    StringBuffer result = new StringBuffer();
    for (int i = 0; i < content.size(); i++) {
      result.append((String) content.elementAt(i));
      result.append(lineSeparator);
    }
    return result.toString();
  }

  /**
   * Appends a status line to the content, and with the content calculates the other fields too.
   */
  public int appendParam(String data) {

    // analyse the param
    analyseParam(data);

    // add to the content
    content.addElement(data);

    return 1;
  }

  /**
   * This method analyse the param and store the value to briefcaseLocation, state, action.
   */
  public int analyseParam(String data) {

    int begin = 0;
    int end = 0;

    String str_tmp = null;
    params.removeAllElements();
    // A line splits on ";". "a;b;;c" gives four params including an empty one, and a line with no
    // ";" gives a single param.
    end = data.indexOf(paramSeparator, begin);
    while (end >= 0) {
      str_tmp = data.substring(begin, end);
      vpmTrace.println("param = " + str_tmp);
      params.addElement(str_tmp);
      begin = end + 1;
      end = data.indexOf(paramSeparator, begin);
    }
    // eat the last value
    str_tmp = data.substring(begin);
    params.addElement(str_tmp);
    vpmTrace.println("param = " + str_tmp);

    int tmp_state = 0;
    // Fields are location, status letter and start time. Lines shorter than three fields change no
    // state and keep the location unset.
    if (params.size() >= 3) {
      // get briefcase location value
      str_tmp = (String) params.elementAt(0);
      // A line whose location differs from the first line is rejected with 0. The caller still
      // appends it to content.
      if (briefcaseLocation != null) {
        // control if store the param point to same briefcase
        if (!briefcaseLocation.equals(str_tmp)) {
          return 0;
        }
      } else {
        // store the param, the first time
        briefcaseLocation = str_tmp;
        // get time start value
        timeStart = (String) params.elementAt(2);
      }

      // get state of current briefcaseStatus
      str_tmp = (String) params.elementAt(1);
      // A status starting with "P" gives tmp_state 1 and one starting with "F" gives 2; other
      // letters give 0.
      if (str_tmp.startsWith("P")) {
        tmp_state = 1;
      } else if (str_tmp.startsWith("F")) {
        tmp_state = 2;
      }

    }

    // Only the first line with at least nine fields and "Action" at index 3 sets the type and
    // action. Type stays 0 otherwise, and getId then returns "".
    if (action == null && params.size() >= 9) {
      if (((String) params.elementAt(3)).equals("Action")) {
        // give the type
        str_tmp = (String) params.elementAt(4);
        if (str_tmp.startsWith("E")) {
          type = 1;
        } else if (str_tmp.startsWith("I")) {
          type = 2;
        }
        // store the param the first time
        action = (String) params.elementAt(5);
      }
    }

    if (tmp_state == 2) {
      if (firstEffectiveTimeStart == null) {
        // The code reads indexes 9 and 10 with no size check. An "F" line with fewer than 11
        // fields throws ArrayIndexOutOfBoundsException.
        firstEffectiveTimeStart = (String) params.elementAt(9);
        firstEndTime = (String) params.elementAt(10);
      }
      lastEndTime = (String) params.elementAt(10);
    }

    return 1;
  }

  /**
   * This method is used to get ID
   */
  public String getId() {

    // Do not change format !!!
    if (type == 1)
      return "Exp " + briefcaseLocation;
    else if (type == 2)
      return "Imp " + briefcaseLocation;

    return "";
  }

  /**
   * This method return the briefcase location.
   */
  public String getBcLocation() {

    return briefcaseLocation;
  }

  /**
   * This method get the action.
   */
  public String getAction() {

    return action;
  }

  /**
   * Get the formatted begin time if the briefcase is scheduled, else "&amp;nbsp;".
   */
  public String getTime() {

    if (getState() == 1) {
      try {
        // timeStart is in seconds and three zeros turn it into milliseconds, e.g. "1000" becomes
        // 1000000.
        time = Long.parseLong(timeStart + "000");

        Date startDate = new Date(time);

        return dateFormat.format(startDate);
      } catch (NumberFormatException e) {
        return "&nbsp;";
      }
    } else
      return "&nbsp;";
  }

  public String getTypeAlias() {
    if (type == 1)
      return str_Export;
    else if (type == 2)
      return str_Import;
    return "";
  }

  /**
   * Return the state.
   * 
   * @return <ul>
   *         <li>1 = state Scheduled
   *         <li>2 = state In Work
   *         <li>3 = state Ended
   *         <li>4 = state Failed
   *         </ul>
   */
  public int getState() {

    if (state == 0) {
      if (firstEffectiveTimeStart == null) {
        // no "F" line was read, so the briefcase is still scheduled
        return 1;
      }
      long long_startTime, long_endTime, long_lastEndTime;
      // These fields are set once an "F" line was read. The result is cached once state is
      // nonzero.
      long_startTime = Long.parseLong(firstEffectiveTimeStart);
      long_endTime = Long.parseLong(firstEndTime);
      long_lastEndTime = Long.parseLong(lastEndTime);

      // A first end time of 0 means not yet run, -1 as the last end time means failed, and a
      // positive one means ended. State stays 0 if none of the checks match.
      if (long_endTime == 0) {
        // it has't work yet because it doesn't have an end time
        state = 1;
      } else if (long_lastEndTime == -1) {
        // failed
        state = 4;
      } else if (long_lastEndTime > 0) {
        // end of the working.
        state = 3;
      } else if (long_startTime != 0) {
        // depend of the start time is not zero
        state = 2;
      }
    }

    return state;
  }

  /**
   * This method return the state description.
   */
  public String getStateAlias() {

    int state = getState();
    if (state == 1) {
      return str_Scheduled;
    } else if (state == 2) {
      return str_InWork;
    } else if (state == 3) {
      return str_Ended;
    } else if (state == 4) {
      return str_Failed;
    }
    return "";
  }

  /**
   * This method is used to change the scheduled start time in every content line
   */
  public int changeScheduleTime(String scheduleTime) {

    Vector newBCStatus = new Vector();

    for (int i = 0; i < content.size(); i++) {
      // Reparsing each line refreshes params, which are then rebuilt with field 2 replaced. Field
      // 2 of every line gets the new time.
      analyseParam((String) content.elementAt(i));

      // change the value
      timeStart = scheduleTime;

      // Throws when the line has fewer than three fields.
      params.setElementAt(scheduleTime, 2);

      // reconstruct the content
      StringBuffer tmpToWrite = new StringBuffer();

      int count = params.size() - 1;
      for (int j = 0; j < count; j++) {
        tmpToWrite.append((String) params.elementAt(j));
        tmpToWrite.append(paramSeparator);
      }

      tmpToWrite.append((String) params.elementAt(count));

      // add to the vector of briefcasestatus
      newBCStatus.addElement(tmpToWrite.toString());
    }

    // Replacing the whole vector keeps the content unchanged if an exception occurs part way
    // through.
    content = newBCStatus;

    return 1;
  }

}
