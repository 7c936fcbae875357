/*
 * Sorts a string array by bottom-up merge sort, with runs doubling in width each pass, either
 * case-sensitively or by uppercased characters. Each pass swaps the input array and a new buffer,
 * so the input may be overwritten as scratch and the result can be either array.
 */
package com.lanvebex.catweb.tools.text;

public abstract class Sort
{

/**
 * Returns the difference of the first unequal uppercased characters, else the length difference,
 * so "ab" against "ABC" gives 2 - 3 = -1.
 */
private static int compareStringsWithNoCase(String s1, String s2)
{
    int res=0;
    int len1 = s1.length();
    int len2 = s2.length();
    int chOne,chTwo;
    int len=(len1<len2? len1:len2);
    for(int i=0; i<len;i++)
    {
       chOne = Character.toUpperCase(s1.charAt(i));
       chTwo = Character.toUpperCase(s2.charAt(i));
       if (chOne!=chTwo)
       {
          res=chOne-chTwo;
          return res;
       }
    }
    return len1-len2;
}

private static void sortArraysStrings(String[] aArray, String[] aRes, int i, int iLen, int j, 
                                     int jLen,int iDest, boolean iCase)
{
 int             iCompRes;
 String        a,b;

 if (iLen == 0)
  System.arraycopy(aArray,j,aRes,iDest,jLen);
 else if (jLen == 0)
  System.arraycopy(aArray,i,aRes,iDest,iLen);
 else
 {
  a = aArray[i];
  b = aArray[j];

  for (;;)
  {
    iCompRes = ( iCase ? (a.compareTo(b)) : compareStringsWithNoCase(a,b) );
  
    if ( iCompRes < 0)
    {
      aRes[iDest++] = a;
      if (--iLen == 0)
      {
       System.arraycopy(aArray,j,aRes,iDest,jLen);
       break;
      }
      a = aArray[++i];
    }
    else
    {
      aRes[iDest++] = b;
      if (--jLen == 0)
      {
       System.arraycopy(aArray,i,aRes,iDest,iLen);
       break;
      }
      b = aArray[++j];
    }
  }
 }
}

public static String[] sortStrings(String[] aArray, boolean iCase)
{
 String[]      	aBuffer;
 int             nLength = aArray.length;
 int             i, j, k, nSubSize;

 if (nLength <= 1)
   return aArray;

 String[]        a = aArray;
 String[]        b = new String[nLength];
 
 for (nSubSize = 1; nSubSize < nLength; nSubSize *= 2)
 {
   aBuffer = a;
   a = b;
   b = aBuffer;
   for (i = 0; i < nLength; i += 2*nSubSize)
   {
    j = i+nSubSize;
    // A left run with no partner is copied unchanged, so the destination still holds every
    // element.
    if (j >= nLength)
     System.arraycopy(b,i,a,i,nLength-i);
    else
    {
     // The right run is cut short at the end, e.g. nLength 6, nSubSize 4, j 4 gives k 6 - 4 = 2.
     k = i + 2*nSubSize < nLength ? nSubSize : (nLength - j);
     sortArraysStrings(b,a,i,nSubSize,j,k,i,iCase);
    }
   }
 }
 return a;
}
}
