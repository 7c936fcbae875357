/*
 * Sends error, info and question messages through CommonSupport, passing 1 for errors and 2 for
 * info and questions. The acknowledged kinds also pass OK and Cancel labels and a QuestionSource.
 * Those labels are static fields filled by the private constructor, which init runs once; only
 * setError and setQuestion call init, because only they use the labels.
 */
package com.lanvebex.catweb.nomad.util;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;

public class NomadMessage
{
  public static String cancelStr;
  public static String okStr;

  private static NomadMessage instance;

  private NomadMessage()
  {
    cancelStr = BaseLanguage.getWidgetsString("Button_Cancel");
    okStr = BaseLanguage.getWidgetsString("Button_OK");
  }

  private static void init()
  {
    if (instance == null)
    {
      instance = new NomadMessage();
    }
  }

  public static final void setError(String message, QuestionSource source)
  {
    init();
    CommonSupport.sendAckMessage(1, message,
        okStr, cancelStr, source);
  }

  public final static void setFinalError(String message)
  {
    CommonSupport.sendNonAckMessage(1, message);
  }

  public final static void setInfo(String message)
  {
    CommonSupport.sendNonAckMessage(2,
        message);
  }

  public final static void setQuestion(String message,
                                       QuestionSource source)
  {
    init();
    CommonSupport.sendAckMessage(2,
        message, okStr, cancelStr, source);
  }
}
