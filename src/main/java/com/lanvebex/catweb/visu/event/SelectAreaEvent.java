/*
 * Carries the begin and end corner coordinates of a selected area, fixed at construction and read
 * through getters; no ordering between begin and end values is enforced.
 */
package com.lanvebex.catweb.visu.event;

import java.util.EventObject;

/**
 * An event which indicates the corner points of a selected area.
 */

public class SelectAreaEvent extends EventObject
{
  private int x_begin;
  private int y_begin;
  private int x_end;
  private int y_end;

  public SelectAreaEvent (Object source, int x_b, int y_b, int x_e, int y_e)
  {
    super (source);
    x_begin = x_b;
    y_begin = y_b;
    x_end = x_e;
    y_end = y_e;
  }

  public int getXBegin() { return x_begin; }
  public int getXEnd()   { return x_end;   }
  public int getYBegin() { return y_begin; }
  public int getYEnd()   { return y_end;   }

}
