/*
 * Callback interface told when the default date format style changes.
 */
package com.lanvebex.catweb.base.date;

import java.util.EventListener;

public interface DateFormatStyleListener extends EventListener
{
  public void dateFormatStyleChanged(DateFormatStyleEvent e);
}
