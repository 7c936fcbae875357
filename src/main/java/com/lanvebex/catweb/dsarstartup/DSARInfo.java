/*
 * Accumulates statistics for one archive: counts and byte sizes of classes and of other resources,
 * both for all data added and for data actually used. addData feeds the totals and setDataIsUsed
 * feeds the used figures; any type other than CLASS counts as a resource.
 */
package com.lanvebex.catweb.dsarstartup;

class DSARInfo
{
  String name;
  int    nbClasses;
  int    nbResources;
  int    sizeClasses;
  int    sizeResources;
  int    nbUsedClasses;
  int    nbUsedResources;
  int    sizeUsedClasses;
  int    sizeUsedResources;
  
//-----------------------------------------------------------------------------
  public DSARInfo(String name)
  { this.name = name; }
  
//-----------------------------------------------------------------------------
  public void addData(DataInfo dataInfo)
  { 
  if (dataInfo.type == DataInfo.CLASS)
    {
    nbClasses++;
    sizeClasses += dataInfo.size;
    }
  else
    {
    nbResources++;
    sizeResources += dataInfo.size;
    }
  }
  
//-----------------------------------------------------------------------------
  public void setDataIsUsed(DataInfo dataInfo,boolean isFirstUseOfTheApplet)
  {
  if (dataInfo.type == DataInfo.CLASS)
    {
    nbUsedClasses++;
    sizeUsedClasses += dataInfo.size;
    }
  else
    {
    nbUsedResources++;
    sizeUsedResources += dataInfo.size;
    }
  // The banner prints only on the first item used, when the used count has just become 1, and only
  // if this is flagged as the applet's first use.
  if ((isFirstUseOfTheApplet) && ((nbUsedClasses+nbUsedResources) == 1))
    {
    System.out.println("");
    System.out.println("#========== DSARStatistics ===========================");
    System.out.println("# First access to ["+name+"]");
    System.out.println("# with data ["+dataInfo.name+"]");
    System.out.println("#=====================================================");
    System.out.println("");
    }
  }

}
