/*
 * Carries the style codes from before and after a default date format style change, with the
 * publisher as the source.
 */
package com.lanvebex.catweb.base.date;

import java.util.EventObject;

public class DateFormatStyleEvent extends EventObject
{
  private int oldStyle;
  private int newStyle;

  public DateFormatStyleEvent(Object source, int oldStyle, int newStyle) {
    super(source);
    this.oldStyle = oldStyle;
    this.newStyle = newStyle;
  }

  public int getOldStyle() {
    return oldStyle;
  }

  public int getNewStyle() {
    return newStyle;
  }
}
