package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;

/**
 *   Localize the Dialog box.<p>
 */

public class FilterDialogLang extends Language implements NLSMapper
{
  /**
   *    Get the instance of the singleton.
   */
  public static FilterDialogLang getInstance() { return FilterDialogLang.instance; }

  // String retrieval. 
  /**
   *  Widget string retrieval.
   */
  public String getWidgetStr(String id) { 
    // Looks up id in the widgets resource given to the constructor.
    return this._getWidgetsString(id); 
  }
  /**
   *  Message string retrieval.
   */
  public String getMessageStr(String id) { 
    // Looks up id in the messages resource given to the constructor.
    return this._getMessagesString(id); 
  }

  /**
   *   Constructor used for the unique instance of the singleton.
   */
  private FilterDialogLang(String widgetRsrc, String messageRsrc)
  {
    super(widgetRsrc, messageRsrc);
  }
  /**
   *   The global unique instance of the singleton.
   */
  private static FilterDialogLang instance = new FilterDialogLang("VPM1PSNFilterWidgets", "VPM1PSNFilterMessages");
}
