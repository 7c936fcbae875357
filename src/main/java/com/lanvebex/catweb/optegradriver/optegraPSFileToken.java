/*
 * Holds one parsed input line: a numeric rank, a keyword and a value with leading spaces stripped.
 * clear resets it to rank 0 and the "NULL" sentinel, so a single instance can be reused for every
 * line.
 */
package com.lanvebex.catweb.optegradriver;

 public class optegraPSFileToken
  {
   static final String NULL=new String("NULL");
   int rank=0;
   String keyword=optegraPSFileToken.NULL;
   String value=optegraPSFileToken.NULL;
   public optegraPSFileToken()
    {
    }

   public void clear()
    {
     rank=0;
     keyword=optegraPSFileToken.NULL;
     value=optegraPSFileToken.NULL;
    }

   public void setRank(String val)
    {
      // A non-numeric rank throws NumberFormatException to the caller.
      rank=new Integer(val).intValue();
    }
   public void setKeyword(String val)
    {
      keyword=val;
    }
   public void setValue(String str)
    {
     str=removeBlanks(str);
     value=str;
    }

   private String removeBlanks(String str)
    {
     try
      {
       String equ=" ";
       // An empty or all-space value makes substring throw, which yields "".
       while (str.substring(0,1).equals(equ)==true)
        str=str.substring(1,str.length());
      }
     catch (Exception e)
      {
       System.out.println(e);
       return new String("");
      }
     return str;
    }

   public int getRank(){return rank;}
   public String getKeyword(){return keyword;}
   public String getValue(){return value;}
  }
