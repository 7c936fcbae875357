/*
 * Text cell that also keeps an integer type code, initially zero.
 */
package com.lanvebex.catweb.misc.panel;

public class CellDBAccess extends CellString
{
    int DBAccesstype= 0;

    public void setType(int type)
      {  DBAccesstype=type;
      }

    public int getType()
    {
      return DBAccesstype;
      }

}
