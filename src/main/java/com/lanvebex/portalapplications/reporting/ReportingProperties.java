package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Reporting properties
 * 
 *
 */
public class ReportingProperties
{
   /** Trace for reporting */
   private static Trace	trace	            = Trace.getInstance("Reporting");
   /** reporting regular type vs report names */
   private Hashtable	regularTypeToNames	= null;
   /** reporting special type vs report names */
   private Hashtable	specialTypeToNames	= null;
   /** report name vs class name */
   private Hashtable	nameToClass	        = null;
   /** report name vs response format */
   private Hashtable	nameToResponseFormat	        = null;
   /** report name vs xsl sheet file */
   private Hashtable	nameToXsl	        = null;
   /** report name vs alias */
   private Hashtable	nameToAlias	        = null;
   /** alias vs report name */
   private Hashtable   aliasToName =     null;
   /** report name vs static parameters*/
   private Hashtable nameToParams =null;
   /**report name vs class pre perform */
   private Hashtable nameToPrePerform = null;
  /** report name vs dynamic parameters */
   private Hashtable nameToDynamicParams =null;

   /**
    * ReportingProperties constructor
    * @param name name of the property file
    * @exception IOException if the file can't be opened or loaded 
    */
   public ReportingProperties(String name) throws IOException
   {
	  ExtendedProperties ep ;
	  ep = new ExtendedProperties();
	  Object objResult = null;
	  try
      {
		  String filename;
		  
		  // The codeBase already ends with a slash, so the name is appended as is; otherwise a
		  // slash is inserted so the URL never loses or doubles its separator.
		  if( (BrowserServices.codeBase !=null) &&
				  (BrowserServices.codeBase.endsWith("/")==true))
		  {
			  filename = new String(name);
		  }
		  else
		  {
			  filename = new String("/" + name);
		  }
		  // Any failure in this block, including a null codeBase or a failed openStream, is caught
		  // as a Throwable and drops into the class path fallback below.
		  PortalURL url = new PortalURL(BrowserServices.codeBase + filename);


		  if (url != null)
		  {
			  ep.load(url.openStream());
			  
		  }
		  else
		  {
			  throw(new IOException("Driver properties : "+ name + " not found"));
		  }

      
	  }
	  catch (Throwable t)
      {
		  /* Falls back to the file as a class path resource */
		  try
		  {
			  String filename = new String("/"+ name);

			  // The class path name always starts with "/", so it resolves from the root of the
			  // class path rather than from this class's package.
			  BufferedInputStream buffer = new BufferedInputStream (getClass().getResourceAsStream(filename) );
			  if (buffer == null)
			  {
				  trace.println("Buffer null");
			  }
			  // A missing resource only leads to the "Buffer null" trace; the load error that
			  // follows is caught below and turned into the same "not found" IOException.
			  ep.load(buffer);
		  }
		  catch (Throwable t2)
		  {
			  t2.printStackTrace();

			  throw(new IOException("Driver properties : "+ name + " not found"));
		  }
      }

      /* Fill information */
      populate(ep);
     

   }

   /**
    * Gets reporting information and stores them into temporary vectors
    * @param ep information stored with a connection driver property file
    */
   private void populate(ExtendedProperties ep)
   {
	   // Reports are numbered 0 to Reports.nb - 1, and each temporary array below is indexed by
	   // that number.
	   int size = ep.getIntProperty("Reports.nb");

	   /*  temporary info tables */
	   String[] names = new String[size];
	   String[] classes = new String[size];
	   String[] xsl = new String[size];
	   String[] respFormat = new String[size];

      String[][] regularTypes = new String[size][];
      String[][] specialTypes = new String[size][];
      KeywordValue[][] params = new KeywordValue[size][];
      String[] preClass = new String[size];
      ReportParam[][] uParams = new ReportParam[size][];

      /* for each report property in file */
      for (int i = 0; i < size; i++)
      {

    	  /* Reads information about name */
    	  names[i] = ep.getProperty("Reports." + i + ".name").trim();
    	  trace.println(names[i]);
    	  /* Reads information about class name */
    	  String prop = ep.getProperty("Reports." + i + ".class");
    	  if (prop!= null)
    	  {
    		  classes[i] = prop.trim();
    	  }
    	  trace.println(classes[i]);

    	  /* Reads information about xsl sheet file */
    	  prop = ep.getProperty("Reports." + i + ".xsl");
    	  if (prop!=null)
    	  {
    		  xsl[i] = prop.trim();
    	  }
    	  trace.println(xsl[i]);

    	  /* Reads information about response format */
    	  prop = ep.getProperty("Reports." + i + ".response_format");
    	  if (prop!=null)
    	  {
    		  respFormat[i] = prop.trim();
    	  }
    	  else
    	  {
    		  // When response_format is absent the format defaults to "html", so every report name
    		  // ends up with an entry in nameToResponseFormat.
    		  respFormat[i] = "html";
    	  }
    	  trace.println(respFormat[i]);

    	  /* Reports information about regular/special types */
    	  int nb = ep.getIntProperty("Reports." + i + ".type.nb");
    	  trace.println(Integer.toString(nb));
    	  // When type.nb is 0, regularTypes[i] and specialTypes[i] stay null, and
    	  // populateHashtable skips them.
    	  if (nb>0){
    		  Vector vreg = new Vector();
    		  Vector vspe = new Vector();
    		  for (int j = 0; j < nb; j++)
    		  {
    			  String type = ep.getProperty("Reports." + i + ".type." + j).trim();
    			  trace.println(type);
    			  // A type containing '*' is treated as a prefix: only the last character is
    			  // dropped, so "A.B*" is stored as "A.B" and later matches any type starting with
    			  // "A.B".
    			  if (type.indexOf('*') == -1)
    			  {
    				  vreg.addElement(type);    			  
    			  }
    			  else
    			  {
    				  vspe.addElement(type.substring(0,type.length()-1));
    			  }
    		  }
    		  /* Converts vector in array */
    		  regularTypes[i] = new String[vreg.size()];
    		  vreg.copyInto(regularTypes[i]);
    		  specialTypes[i] = new String[vspe.size()];
    		  vspe.copyInto(specialTypes[i]);
    	  }


    	  /*Reports information about optional parameters*/
    	  int j= 0;
    	  int np = ep.getIntProperty("Reports." + i + ".param.nb");
    	  trace.println(Integer.toString(np));
    	  if(np>0)
    	  {
    		  params[i] = new KeywordValue[np];

    		  for(j=0;j<np;j++)
    		  {

    			  String pname = ep.getProperty("Reports." + i + ".param.name." + j);
    			  trace.println(pname);

    			  String pvalue = ep.getProperty("Reports." + i + ".param.value." + j);
    			  trace.println(pvalue);
                           // A pair missing its name or its value leaves a null slot in params[i],
                           // so callers of getParams can meet null elements.
                           if(pname != null && pvalue != null){
    			  	params[i][j] = new KeywordValue(pname.trim(),pvalue.trim());
                            }
    			   

    		  }
    	  }

    	  /**
    	   * Reports information about class and parameters for user's params
    	   */
    	  prop = ep.getProperty("Reports." + i + ".pre_perform");
    	  if(prop!=null)
    	  {
    		  preClass[i] = prop.trim();
    	  }
    	  trace.println(preClass[i]);

    	  /*Reports information about optional parameters*/
    	  int np2 = ep.getIntProperty("Reports." + i + ".user_param.nb");
    	  trace.println(Integer.toString(np2));
    	  if(np2>0)
    	  {
    		  uParams[i] = new ReportParam[np2];

    		  for(j=0;j<np2;j++)
    		  {
    			  String type = ep.getProperty("Reports." + i + ".user_param.type." + j);
    			  int x = 0;
    			  trace.println(type);
    			  if(type!=null)
    			  {

    				  String stype = type.trim();
    				  // The user parameter type maps to a code: SELECT=1, SELECTED=2, CHECK=3,
    				  // CHECKED=4, HELP=5, HELP_DEFAULT=6; an unknown or absent type gives 0.
    				  if(stype.equals("SELECT"))
    				  {
    					  x = 1;
    				  }
    				  else if(stype.equals("SELECTED"))
    				  {
    					  x = 2;
    				  }
    				  else if(stype.equals("CHECK"))
    				  {
    					  x = 3;
    				  }
    				  else if(stype.equals("CHECKED"))
    				  {
    					  x = 4;
    				  }
    				  else if (stype.equals("HELP"))
    				  {
    					  x = 5;
    				  }
    				  else if (stype.equals("HELP_DEFAULT"))
    				  {
    					  x = 6;
    				  }
    				  else
    				  {
    					  x = 0;
    				  }

    			  }


    			  String pname = ep.getProperty("Reports." + i + ".user_param.name." + j);
    			  trace.println(pname);

    			  String pvalue = ep.getProperty("Reports." + i + ".user_param.value." + j);
    			  trace.println(pvalue);

    			  // A user parameter without a name leaves a null slot; a missing value becomes an
    			  // empty string.
    			  if(pname != null)
    			  {
    				  String pname2 = pname.trim();
    				  String pvalue2 = "";
    				  if(pvalue == null)
    					  pvalue2 = "";
    				  else
    				  {
    					  pvalue2 = pvalue.trim();
    				  }
    				  uParams[i][j] = new ReportParam(x,pname2,pvalue2);
    			  }
    		  }
    	  }
      }/* End of for */


      /* Fill hashtables to find names from types */
      populateHashtable(names, classes, xsl, respFormat, regularTypes, specialTypes, params, preClass, uParams);
   }

   /**
    * Puts the temporary informations stored in vectors into the hashtables
    * @param names contains names of reports
    * @param classes contains names of class thiers reports
    * @param xsl contains xsl sheet files of reports
    * @param respFormat contains response formats of reports
    * @param regularTypes contains regular types (without *) for reports
    * @param specialTypes contains special types (with *)for reports
    * @param params optional params for reports
    * @param preClass pre perform classes to apply on reports params
    * @param uParams keyword value to create listbox and select
    */
   private void populateHashtable(
		   String[] names,
		   String[] classes,
		String[] xsl, String[] respFormat,
		   String[][] regularTypes,
	       String[][] specialTypes, 
	       KeywordValue[][] params,
	       String[] preClass,
		   ReportParam[][] uParams)
   {

      regularTypeToNames = new Hashtable();
      specialTypeToNames = new Hashtable();
      nameToClass = new Hashtable();
      nameToResponseFormat = new Hashtable();
      nameToXsl = new Hashtable();
      nameToAlias = new Hashtable();
      aliasToName = new Hashtable();
      nameToParams = new Hashtable();
      nameToPrePerform = new Hashtable();
      nameToDynamicParams = new Hashtable();
      
      Vector v = null;

      trace.println("names.length = " +names.length);
      // A report without type entries has null regularTypes[i] and specialTypes[i], which are
      // skipped.
      for (int i = 0; i < names.length; i++)
      {
    	  trace.println("names = " +names[i]);

    	  // The same report name may be added more than once under one type if that type is listed
    	  // twice for the report.
    	  for (int j = 0; regularTypes[i] != null && j < regularTypes[i].length; j++)
    	  {
    		  /* Updates list names associated to current regular type */
    		  if (regularTypeToNames.containsKey(regularTypes[i][j]))
    		  {
    			  v = (Vector) regularTypeToNames.get(regularTypes[i][j]);
    			  v.addElement(names[i]);
    		  }
    		  else
    		  {
    			  v = new Vector();
    			  v.addElement(names[i]);
    			  regularTypeToNames.put(regularTypes[i][j],v);
    		  }
    	  }


    	  for (int j = 0; specialTypes[i] != null && j < specialTypes[i].length; j++)
    	  {
    		  /* Updates list names associated to current special type */
    		  if (specialTypeToNames.containsKey(specialTypes[i][j]))
    		  {
    			  v = (Vector) specialTypeToNames.get(specialTypes[i][j]);
    			  v.addElement(names[i]);
    		  }
    		  else
    		  {
    			  v = new Vector();
    			  v.addElement(names[i]);
    			  specialTypeToNames.put(specialTypes[i][j],v);
    		  }
    	  }

    	  if (respFormat[i]!=null)
    	  {
		  nameToResponseFormat.put(names[i],respFormat[i]);
    	  }
    	  if (classes[i]!=null)
    	  {
    		  nameToClass.put(names[i],classes[i]);
    	  }
    	  if (xsl[i]!=null)
    	  {
    		  nameToXsl.put(names[i],xsl[i]);
    	  }
    	  
    	  // The localized widget string for the report name acts as its alias, and the mapping is
    	  // kept in both directions. If two reports share an alias, the later one wins in
    	  // aliasToName.
    	  String alias = ReportingLanguage.getWidgetsString(names[i]);
    	  trace.println("alias = " +alias);
    	  if (alias!=null)
    	  {
    		  nameToAlias.put(names[i],alias);
    		  aliasToName.put(alias,names[i]);
    	  }
    	  if(params[i] != null)
    	  {
    		  for (int j =0 ; j < params[i].length; j++)
    		  {
    			  // The whole array is stored under the name, so repeating the put once per
    			  // element gives the same result as a single put.
    			  nameToParams.put(names[i],params[i]);
    		  }
    	  }
    	  if(preClass[i] != null)
    	  {
    		  nameToPrePerform.put(names[i],preClass[i]);
    	  }
    	  if(uParams[i]!= null)
    	  {
    		  for(int k = 0; k < uParams[i].length; k++)
    		  {    			  
    			  nameToDynamicParams.put(names[i],uParams[i]);
    		  }    		  
    	  }
      }
      
   }
   
   
   /**
    * Each selected leaf becomes a "fromName.typeName" key, and duplicates are dropped before
    * matching.
    */
   public String[] getReportsFromSelection(PELeaf[] ptab)
   {
       int i = 0;
       Vector types = new Vector();
       String p = null;
       for( i = 0; i < ptab.length; i++)
       {
    	   p= ptab[i].getFrom().getName() + "." + ptab[i].getType().getName();
    	   if(types.contains(p)==false)
    	   {
    		   types.addElement(p);
    		   trace.println("type in selection: = " +p);
    	   }
       }
       
       return getReportsFromTypes(types);
       
       
   }
   
   /**
    * Finds reports names from a vector of type
    * @param types types name
    * @return list of reports that match with specified type or null if an
    * error occurs
    */
   public String[] getReportsFromTypes(Vector types)
   {
      String[] s = null ;

      int i =0;
      if ((types==null)||(types.size()==0))
      {
    	  return s;
      }
      /* Finds names of reports associated to the first type, then keeps those matching every other type */
      
      Vector reportNames = null;
      // Candidates come from the first type, and a report survives only if it also appears for
      // every other type. For example, types {X, Y} with X giving [r1, r2] and Y giving [r2] leave
      // [r2].
      Vector names1 = getNamesFromType((String)types.elementAt(0));
      if (names1 !=null)
      {
    	   reportNames =(Vector) names1.clone();
    	  
      
	      for (i = 0;i < names1.size(); i++)
	      {
	    	  String name1 = (String) names1.elementAt(i);
	    	  trace.println("test du rapport test du rapport: = " +name1);
	    	  int isReportOk = 1;
	    	  for (int j = 1; j < types.size(); j++)
	    	  {
	    		   String type_tmp= (String) types.elementAt(j);
	    		   trace.println("type_tmp = " +type_tmp);
	    	 	  
		 	      Vector names = getNamesFromType(type_tmp);
		 	      boolean isPresent =false;
		 	      
		 	      /* Stops if no report associated to type type_tmp is found */
		 	      if (names==null)
		 	      {
		 	    	  // Any type with no report at all makes the whole query return null, not an
		 	    	  // empty array.
		 	    	  return null;
		 	      }
		 	      for (int k = 0; k < names.size(); k++)
		 	      {
		 	    	  String name = (String) names.elementAt(k);
		 	    	  trace.println("name_tmp = " +name);

		 	    	  /* The report is associated to type type_tmp*/
		 	    	  if (name.equals(name1))
		 	    	  {
		 	    		  isPresent = true;
		 	    		trace.println("on sort : isPresent=true");
		 	    		  break;
		 	    	  }
		 	      }
		 	      if (!isPresent)
		 	      {
		 	      	  isReportOk = 0;
		 	      	trace.println("on sort: isReportOk=false");
		 	    	  break;
		 	      } 
		      }
	    	  
	    	  if(isReportOk == 0)
	    	  {
	    		  // removeElement removes only the first occurrence, so a name listed twice for
	    		  // the first type may still be kept.
	    		  reportNames.removeElement(name1);
	    		  trace.println("on enleve : = " +name1);
	    	  }
	    	  
	    	  
	      }
    	  
      }
      if (reportNames != null)
      {
    	  s = new String[reportNames.size()];

    	  for (i =0; i <reportNames.size(); i++)
    	  {
    		  String name2 = (String) reportNames.elementAt(i);
    		  trace.println("name : = " +name2);
    		  String alias = getAliasFromName(name2);
    		  trace.println("alias : = " +alias);

    		  // The result holds display aliases, not internal names; use getNameFromAlias to map
    		  // them back.
    		  s[i] = alias;
    	  }
      }
      else
      {
    	  s = null ;
      }
      
      return s;
   }

   /**
    * Finds reports names from given type
    * @param type the type
    * @return the Vector of reports that match with type type
    */
   private Vector getNamesFromType(String type)
   {
      Vector result = null;

      Vector v = (Vector) regularTypeToNames.get(type);
      
      // First takes regular types names.
      if ((v) !=null)
      {
    	  result = (Vector) v.clone();
      }

      // Next takes special types names.
      Enumeration enumKeys = specialTypeToNames.keys();
      while (enumKeys.hasMoreElements())
      {
         String key = (String) enumKeys.nextElement();
         // Special types match on prefix, so a type can gather names from several special keys as
         // well as from its exact regular entry.
         if (type.startsWith(key))
         {
            Vector vtmp = (Vector) specialTypeToNames.get(key);
            
            /* Processes the vector for special type key */
            if (vtmp != null){
            	if (result == null)
            	{
            		result = (Vector)vtmp.clone(); 
            	}
            	else
            	{
            		for(int i=0;i<vtmp.size();i++)
            		{
            			// Names are appended without checking for duplicates, so a report matched
            			// both ways appears twice.
            			result.addElement(vtmp.elementAt(i));
            		}
            	}
            }
         }
      }

      return (result);

   }

   /**
    * Finds the name of report which is associated to an nls alias by searching
    * into alias vs name hashtable. If not found, returns the alias
    * @param alias the nls alias of report as in strings file
    * @return the name
    */
   public String getNameFromAlias(String alias)
   {
	   String name = null;
	   if (aliasToName.containsKey(alias))
	   {
		   name = (String) aliasToName.get(alias);
	   }
	   else
	   {
		   // An unknown alias is returned unchanged, so it can be passed on as if it were a report
		   // name.
		   name = alias;
	   }
   	   return (name);
   }
   /**
    * Finds the nls alias which is associated to a report name by searching
    * into name vs alias hashtable. If not found, returns the name
    * @param name the internal name of report 
    * @return the nls alias
    */
   public String getAliasFromName(String name)
   {
	   if (nameToAlias.containsKey(name))
	   {
		   return (String) nameToAlias.get(name);
	   }

	   return name;
   }
   
   
   /**
    * Gets the xsl sheet file associated to report name
    * @param name the report name
    * @return the xsl sheet file
    */
   public String getXsl(String name)
   {
	   return (String)nameToXsl.get(name);
   }
   /**
    * Gets the bean class name associated to report name
    * @param name the report name
    * @return the class name
    */
   public String getClassName(String name)
   {
	   return (String)nameToClass.get(name);
   }
   /**
    * Gets the response format associated to report name
    * @param name the report name
    * @return the response format
    */
   public String getRFormat(String name)
   {
	   return (String)nameToResponseFormat.get(name);
   }
   /**
    * 
    * Gets a keyword value array from a reportname
    * 
    * @param name the report name
    * @return the array of keyword/value pairs
    */
   public KeywordValue[] getParams(String name)
   {
	   return (KeywordValue[]) nameToParams.get(name);
   }
   /**
    * 
    * Gets a pre_perform class name from a report name
    * 
    * @param name the report name
    * @return a class name or null if there is no prePerform
    */
   public String getBeforePerformClass(String name)
   {
	   return (String)nameToPrePerform.get(name);
   }
   /**
    * 
    * Gets a ReportParam array from a reportname
    * 
    * @param string the report name
    * @return The reportParam array if there is some parameters, null else
    */
   public ReportParam[] getUserParams(String string)
   {
	   return (ReportParam[])nameToDynamicParams.get(string);
   }
}
