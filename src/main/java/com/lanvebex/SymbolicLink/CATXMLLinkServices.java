package com.lanvebex.SymbolicLink;

public class CATXMLLinkServices
{
  /*---------------------------------------------------------------*/
  public static String  createLink(Object o)
  { 
    return null;
  }
  
  /*---------------------------------------------------------------*/

  public static String[] parseLink(String s)
  {
    if (s==null)
      return null;
    
    int last1, last2, last3;
    // A link shorter than seven characters throws StringIndexOutOfBoundsException here, before the
    // form check.
    String s1 = s.substring(0,7);

    if (s.charAt(0)=='#' || s1.equals("OSM1://"))
      ;
    else
      throw new RuntimeException("The link: \""+s+"\" is not well formed"+"\n"+
				 "Link does not begin by a O or #");

    last2=s.lastIndexOf('#');
    // Slot 3 holds the feature, slot 2 the container, slot 1 the document, and slot 0 the text
    // before the document's ':'; slots not reached stay null.
    String result[]=new String[4];

    // Feature
    if (s.length()-(last2+1)==32)
      result[3]=s.substring(last2+1, s.length());
    else
      throw new RuntimeException("The link: \""+s+"\" is not well formed"+"\n"+
				 "Feature Uuid is not a 32 caracter string");
    
    // Container
    last1=s.lastIndexOf('/');
    if (last1==-1)
      {
	// Only a lone leading '#' passes here: '#' plus 32 characters gives length 33, last2 0, and
	// only result[3] filled.
	if (last2==0)
	  {
	    return result;
	  }
	else
	  throw new RuntimeException("The link: \""+s+"\" is not well formed"+"\n"+
				     "Cannot find container Uuid");
      }

    if (last2-(last1+1)==32)
      result[2]=s.substring(last1+1, last2);
    else
      throw new RuntimeException("The link: \""+s+"\" is not well formed"+"\n"+
				 "Container Uuid is not a 32 caracter string");
    
    
    // doc
    last3=s.lastIndexOf(':', last1-2);
    if (last3==4) // only local link here
      return result;

    last2=s.lastIndexOf('/', last3-1);

    if (last1-(last3+1)==32 && last2!=-1)
      {
	result[1]=s.substring(last3+1, last1);
	result[0]=s.substring(last2+1, last3);	    
      }
    else
      throw new RuntimeException("The link: \""+s+"\" is not well formed"+"\n"+
				 "Doc Uuid is not a 32 caracter string");
    
    // Well formed
    return result;
  }
    
  /*---------------------------------------------------------------*/
	
  public static String parseContainerUUID(String s)
  {
    if (s==null)
      return null;
    
    if (s.charAt(0)!='O')
      throw new RuntimeException("The link: \""+s+"\" is not well formed. It doesn't begin with 'O'.");
    
    int last1=s.lastIndexOf('/');
    int last2=s.lastIndexOf('#');

    return s.substring(last1+1, last2);
  }

  /*---------------------------------------------------------------*/

  public static String parseFeatUUID(String s)
  {
    if (s==null)
      return null;
    
    if (s.charAt(0)!='#' && s.charAt(0)!='O')
      throw new RuntimeException("The link: \""+s+"\" is not well formed");
    
    String tempString = null;


    int last2=s.lastIndexOf('#');
    // With no '#' in the string, last2 is -1 and the whole string is returned.
    tempString=s.substring(last2+1, s.length());
    
    return tempString;
  }


  /*---------------------------------------------------------------*/

}
