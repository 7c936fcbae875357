/*
 * Builds an exception whose message is either the first of a given array or a localized text
 * looked up by key. The lookup uses the ENOVWebMsgs resource by default, with "resMgr::key" as the
 * fallback text. getMessages returns the given array, or builds a one-element array from the
 * message on first call.
 */
package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.ResourceManager;

import java.util.Locale;

public class ENOVWebException extends Exception
{

  public ENOVWebException(String[] msgs)
  {
    // An empty array throws ArrayIndexOutOfBoundsException here.
    super(msgs[0]);
    this.msgs = msgs;
  }

  public ENOVWebException(String key, ENOVILogonToken token)
  {
    this("ENOVWebMsgs", key, token.getLocale());
  }

  public ENOVWebException(String key, Locale locale)
  {
    this("ENOVWebMsgs", key, locale);
  }

  public ENOVWebException(String resMgr, String key, ENOVILogonToken token)
  {
    this(resMgr, key, token.getLocale());
  }

  public ENOVWebException(String resMgr, String key, Locale locale)
  {
    super(getMessage(resMgr, key, locale));
  }

  public String[] getMessages()
  {
    if(msgs == null)
    {
      msgs = new String[1];
      msgs[0] = getMessage();
    }
    return msgs;
  }

  private static String getMessage(String resMgr, String key, Locale locale)
  {
    // With a null resMgr the key itself becomes the message.
    if(resMgr == null)
      return key;
    else
      return ResourceManager.getStringValue(locale, resMgr, key, resMgr + "::" + key);
  }

  private String msgs[];
}
