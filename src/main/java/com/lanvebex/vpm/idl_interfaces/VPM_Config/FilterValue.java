/*
 * Carries the settings of a configuration filter: a name, modification strings, validated
 * effectivity values, a domain, a mode, an ECO name, several filter flags and optional search
 * criteria. Three constructors fill it from different amounts of input, and each one turns a null
 * mode into "MODIFICATIONS" and a null ECO name into an empty string. clone copies the strings and
 * the outer arrays, and toString prints every field except hideUnsolvedOpMode. FilterValueHelper
 * marshals only some of these fields.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;

public final class FilterValue implements Cloneable
{
  public FilterValue ()
  {
  }

  public FilterValue (
      String _COName,
      String[] _modifs,
      com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[] _validatedEffectivities, 
      String _domain)
  {
    // Short form that passes mode "MODIFICATIONS", an empty ECO name, filterMode 2, both flags
    // false and no search criteria to the full constructor, which also sets hideUnsolvedOpMode to
    // "TRUE".
    this (_COName, _modifs, _validatedEffectivities, _domain,"MODIFICATIONS","",2, false, false, null);
  }

  public String toString ()
  {
	 String modfString = "";
	 String validEffString = "";
	
	 // A null array prints as a fixed marker instead of failing, and an empty one prints as an
	 // empty string; for example, modifs "A","B" give "Modif[0]:A\nModif[1]:B\n".
	 if(modifs != null){
		 for (int i = 0; i < modifs.length; i++)
		 {
		      modfString += "Modif["+i+"]:"+ modifs[i]+"\n";
		 }
	 }
	 else{
		 modfString = "modifs == null";
	 }
	
	 if(validatedEffectivities != null)
	     {
	          for (int i = 0; i < validatedEffectivities.length; i++)
	          {
	        	  validEffString += "Modif["+i+"]:" + validatedEffectivities[i] + "\n";
	          }
	     }
	     else
	     {
	    	 validEffString = "validatedEffectivities == null";
	     }

	 return "FilterValue:\n" +
	         "CO Name: "+ COName + "\n" +
	         "Modifs: " + modfString + "\n" +
	         "Validated effectivities Name: " + validEffString +  "\n" +
	         "Domain Name: " + domain + "\n" +
	         "Mode: " + mode + "\n" +
	         "ECO Name: " + eco_name + "\n" +
	         "Filter Mode: " + filterMode + "\n" +
	         "Filter 150 Mode: " + filter150Mode + "\n" +
	         "Filter HideUnsolvedOpMode:" +filterHideUnsolvedOpMode + "\n" ;
		
  }

  /**
   * Full form, which stores the arrays by reference, so later changes made by the caller show
   * here. hideUnsolvedOpMode is set to "TRUE" whatever the boolean argument is.
   */
  public FilterValue (
          String _COName,
          String[] _modifs,
          com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[] _validatedEffectivities, 
          String _domain,
          String _mode,
          String _eco_name,
          int filterMode, 
          boolean filter150Mode,
          boolean filterHideUnsolvedOpMode,
          DescriptionFilterIDL[] searchCriteria)
   {
     COName = _COName;
     modifs = _modifs;
     validatedEffectivities = _validatedEffectivities;
     domain = _domain;
     this.filterMode = filterMode;
     this.filter150Mode = filter150Mode;
     this.filterHideUnsolvedOpMode = filterHideUnsolvedOpMode;
     hideUnsolvedOpMode = "TRUE";
     this.searchCriteria =searchCriteria;
     if(_mode == null)
     {
    	 mode = "MODIFICATIONS";
     }
     else
     {
    	 mode = _mode;
     }
    	 
     if(_eco_name == null)
     {
    	 eco_name = "";
    }
     else
     {
    	 eco_name = _eco_name;
     }
   }

           /**
            * Eight-argument form that, unlike the full constructor, leaves
            * filterHideUnsolvedOpMode false and hideUnsolvedOpMode null and sets searchCriteria to
            * null explicitly.
            */
           public FilterValue (
                   String _COName,
                   String[] _modifs,
                   NormalValue[] _validatedEffectivities, 
                   String _domain,
                   String _mode,
                   String _eco_name,
                   int filterMode, 
                   boolean filter150Mode)
            {
              this.COName = _COName;
              this.modifs = _modifs;
              this.validatedEffectivities = _validatedEffectivities;
              this.domain = _domain;
              this.filterMode = filterMode;
              this.filter150Mode = filter150Mode;
              this.searchCriteria = null;
              if(_mode == null)
              {
             	 this.mode = "MODIFICATIONS";
              }
              else
              {
             	 this.mode = _mode;
              }
             	 
              if(_eco_name == null)
              {
              	this.eco_name = "";
              }
              else
              {
                  this.eco_name = _eco_name;
              }
            }

  public Object clone ()
  {
    try
    {
      FilterValue that = (FilterValue) super.clone ();
      if (this.COName != null)
        that.COName = new String (this.COName);
      // Array clone copies only the array itself, so the NormalValue and DescriptionFilterIDL
      // elements are shared with the original.
      if (this.modifs != null)
        that.modifs = this.modifs.clone ();
      if (this.validatedEffectivities != null)
        that.validatedEffectivities = this.validatedEffectivities.clone ();
      if (this.domain != null)
        that.domain = new String (this.domain);
      if (this.mode != null)
        that.mode = new String (this.mode);
      if (this.eco_name != null)
        that.eco_name = new String (this.eco_name);
      // super.clone has already copied these primitives, and hideUnsolvedOpMode is carried over as
      // the same string reference.
      that.filterMode = this.filterMode;
      that.filter150Mode = this.filter150Mode;
      that.filterHideUnsolvedOpMode = this.filterHideUnsolvedOpMode;
      if (this.searchCriteria != null)
    	  that.searchCriteria = this.searchCriteria.clone ();
      return that;
    }
    catch (CloneNotSupportedException e)
    {
      throw new Error (e.getMessage ());
    }
  }

  public void setFilterMode(int filteringMode)
  {
     this.filterMode = filteringMode;
  }

  public int getFilterMode()
  {
     return this.filterMode;
  }

  public void setFilter150Mode(boolean filter150)
  {
     this.filter150Mode = filter150;
  }

  public boolean getFilter150Mode()
  {
     return this.filter150Mode;
  }
  
  public void setfilterHideUnSolOpMode(boolean hideUnSolOpMode)
  {
     this.filterHideUnsolvedOpMode = hideUnSolOpMode;
  }

  public boolean getfilterHideUnSolOpMode()
  {
     return this.filterHideUnsolvedOpMode;
  }
  
  /**
   * Stores the array reference as passed, and null clears the criteria.
   */
  public void setSearchCriteria (DescriptionFilterIDL[] filter)
  {
	  this.searchCriteria=filter;
  }
  
  public DescriptionFilterIDL[] getSearchCriteria ()
  {
	  return this.searchCriteria;
  }

  public String COName;
  public String[] modifs;
  public NormalValue[] validatedEffectivities;
  public String domain;
  public String mode;  
  public String eco_name;  
  public int filterMode;
  public boolean filter150Mode;
  public boolean filterHideUnsolvedOpMode;
  public String hideUnsolvedOpMode;
  public DescriptionFilterIDL[] searchCriteria;
}
