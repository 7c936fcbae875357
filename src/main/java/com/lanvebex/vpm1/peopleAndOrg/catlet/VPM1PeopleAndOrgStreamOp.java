package com.lanvebex.vpm1.peopleAndOrg.catlet;

////////////////////////////////////////////////////
//              VPM1PeopleAndOrgStreamOp          //
////////////////////////////////////////////////////
/** 
 *<b>class</b>  
 *<br>
 *A logic operator of the VPM query stream.
 *A logic operator may be "AND"  or "OR"
 *@see VPM1PeopleAndOrgStream  
 *@see VPM1PeopleAndOrgLine  
*/
public  class VPM1PeopleAndOrgStreamOp
{
    /**
     * Operator values are case-sensitive: only "AND" and "OR" are accepted.
     */
    public static String AND = "AND";
    public static String OR  = "OR";

    /** Operator */	
    private String  value;
    //-------------------------------------------------
    //                  CONSTRUCTOR                   /
    //------------------------------------------------/
    /** 
     *<b>constructor</b>  
     *<br>
     *The system creates a query logic operator
     */  
    public VPM1PeopleAndOrgStreamOp(String val)
    {
        value = null;
        // A null argument throws NullPointerException; any other text leaves value null, which
        // isValid reports.
        if (val.compareTo(AND) == 0 || val.compareTo(OR) == 0)
            value = val;
    }
	
    //-------------------------------------------------
    //                  MEMBERS                       /
    //------------------------------------------------/
    /** 
     *<b>getValue</b>  
     */  
    public String  getValue()
    {
        return value;
    }
    /** 
     *<b>isAND</b>  
     */  
    public boolean isAND()
    {
        // Throws NullPointerException when value is null, so check isValid first.
        if (value.compareTo(AND) == 0)
            return true;
        return false;
    }
    /** 
     *<b>isOR</b>  
     */  
    public boolean isOR()
    {
        if (value.compareTo(OR) == 0)
            return true;
        return false;
    }
    /** 
     *<b>isValid</b>  
     */  
    public boolean isValid() 
    {
        if (value == null)
            return false;
        return true;
    }
}
