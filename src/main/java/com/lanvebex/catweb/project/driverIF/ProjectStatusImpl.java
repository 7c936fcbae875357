/*
 * Project status held as an int: codes -5 to -1 and 0 name fixed states, and any other value is
 * shown as a percentage done. getText turns the code into localized text, and parse maps that text
 * back into a new status.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.graphImpl.GraphStatusImpl;

public class ProjectStatusImpl extends GraphStatusImpl implements ProjectStatus {

  /**
   * Display texts come from the widgets resource bundle, so parse only recognizes these exact
   * strings.
   */
  public static final String STR_NOT_STARTABLE = ProjectLanguage.getWidgetsString("STR_NOT_STARTABLE");
  public static final String STR_STARTABLE = ProjectLanguage.getWidgetsString("STR_STARTABLE");
  public static final String STR_STARTED = ProjectLanguage.getWidgetsString("STR_STARTED");
  public static final String STR_NOT_ENDABLE = ProjectLanguage.getWidgetsString("STR_NOT_ENDABLE");
  public static final String STR_ENDABLE = ProjectLanguage.getWidgetsString("STR_ENDABLE");
  public static final String STR_ENDED = ProjectLanguage.getWidgetsString("STR_ENDED");
  public static final String STR_NO = ProjectLanguage.getWidgetsString("STR_NO");
  public static final String str_acheve = ProjectLanguage.getWidgetsString("Str_acheve");
  public static final int NOT_STARTABLE = -4;
  public static final int STARTABLE = -3;
  /**
   * STARTED is 0, so a status of 0 shows the started text rather than "0%".
   */
  public static final int STARTED = 0;
  public static final int ENDABLE = -2;
  public static final int ENDED = -1;
  public static final int NO = -5;
  
  public ProjectStatusImpl(int status) {
    super(status);
  }

  /**
   * E.g. status 40 yields "40% " followed by the str_acheve text.
   */
  public String getText() {
    int status = getStatus();
    switch (status) {
      case NO: {
        return STR_NO;
      }
      case NOT_STARTABLE: {
        return STR_NOT_STARTABLE;
      }
      case STARTABLE: {
        return STR_STARTABLE;
      }
      case ENDABLE: {
        return STR_ENDABLE;
      }
      case ENDED: {
        return STR_ENDED;
      }
      case STARTED: {
        return STR_STARTED;
      }
      // Any code without a named constant, positive or below -5, is shown as a percentage.
      default: {
        return new String(status + "% " + str_acheve);
      }
    }
  }

  /**
   * Builds a new status from text and ignores this instance's own value; the input must not be
   * null.
   */
  public ProjectStatus parse(String in) {
    int index;
    int numPercent;
    ProjectStatusImpl out;
    if (in.compareTo(STR_NOT_STARTABLE) == 0) {
      out = new ProjectStatusImpl(NOT_STARTABLE);
    } else if (in.compareTo(STR_STARTABLE) == 0) {
      out = new ProjectStatusImpl(STARTABLE);
    } else if (in.compareTo(STR_STARTED) == 0) {
      out = new ProjectStatusImpl(STARTED);
    } else if (in.compareTo(STR_ENDABLE) == 0) {
      out = new ProjectStatusImpl(ENDABLE);
    } else if (in.compareTo(STR_ENDED) == 0) {
      out = new ProjectStatusImpl(ENDED);
    } else if (in.compareTo(STR_NO) == 0) {
      out = new ProjectStatusImpl(NO);
    } else {
      index = in.indexOf("%");
      numPercent = new Integer(in.substring(0,index)).intValue();
      out = new ProjectStatusImpl(numPercent);
    }
    return out;
  }
}
