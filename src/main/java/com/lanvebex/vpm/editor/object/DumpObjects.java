/*
 * Prints a console trace of an object array between entry and exit banners tagged with an optional
 * location, showing for each slot its index, runtime class and an estimated byte size, plus the
 * value itself for Integer and String entries.
 */
package com.lanvebex.vpm.editor.object;

import com.lanvebex.vpm.xco.DoubleArray;

public class DumpObjects
{
  public DumpObjects()
  {

  }

  public static void Dump(String location, Object [] obj)
  {
    int i,id;
    int len; String AttType;
    byte []i_b;
    if (location != null)
      System.out.println (" === DUMP Objects IN : "+location);
    else
      System.out.println (" === DUMP Objects IN");
    if (obj == null) 
    {
      System.out.println (" ===== NULL tab !");
    }
    else 
    {
      System.out.println (" ===== tab contains "+obj.length+" elements");
      for (i=0;i<obj.length;i++)
      {
        if (obj[i] == null)
          System.out.println ("  #"+i+" is NULL");
        else 
        {
          // The size estimate depends on the class: Integer counts 4, String counts its length
          // plus one (so "abc" gives 4), Double counts 8, byte[] counts its length, and
          // DoubleArray counts 8 per value; any other class stays at 0.
          len = 0; AttType = obj[i].getClass().getName();
          boolean done = false;
          String nb = "";
          if (AttType.compareTo ("java.lang.Integer") == 0)
          {
            len += 4;
            id = ((Integer)obj[i]).intValue();
            System.out.println ("  #"+i+" is "+AttType+" len="+len+" val="+id);
            done = true;
          }
          else if (AttType.compareTo ("java.lang.String") == 0)
          {
            len += (((String)obj[i]).length() + 1);
            System.out.println ("  #"+i+" is "+AttType+" len="+len+" val="+((String)obj[i]));
            done = true;
          }
          else if (AttType.compareTo("java.lang.Double") == 0) {
            len += 8;
          }
          else if (obj[i] instanceof byte [])
          {
            i_b = (byte []) obj[i];
            // The runtime class name of a byte array is "[B", so a readable label replaces it in
            // the output.
            len += i_b.length; AttType = ".byte[].";
          }
          else if (AttType.compareTo ("com.lanvebex.vpm.xco.DoubleArray") == 0) {
            len += (((DoubleArray)obj[i]).getNbValue() * 8);
          }
          // done marks entries whose value line was already printed; Double, byte[], DoubleArray
          // and unrecognised types fall through to a line with type and length only.
          if (done == false)
            System.out.println ("  #"+i+" is "+AttType+" len="+len);
        }
      }
    }
    if (location != null)
      System.out.println (" === DUMP Objects OUT : "+location);
    else
      System.out.println (" === DUMP Objects OUT");
  }
}
