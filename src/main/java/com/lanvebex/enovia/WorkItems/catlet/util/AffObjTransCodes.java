package com.lanvebex.enovia.WorkItems.catlet.util;

/**
 * Class description
 * 
 * AffObjTransCodes contains the action status of
 * Affiliated Object transition nodes
 */

public class AffObjTransCodes
{
    /**
     * Plain holder of flags and a name; nothing validates them, so callers decide what each
     * combination means.
     */
    private boolean affobjtrans = false;
    private boolean realobjtrans = false;
    private boolean realobjtransresult = false;
    private String realObjName = "";

    /**
     * The name is stored as passed, so a null here makes getRealObjName return null instead of the
     * empty default.
     */
    public AffObjTransCodes(boolean affobjtrans, boolean realobjtrans, boolean realobjtransresult, String realObjName) {
    		this.affobjtrans = affobjtrans;
    		this.realobjtrans = realobjtrans;
		this.realobjtransresult = realobjtransresult;
		this.realObjName = realObjName;
    }

    /**
     * get whether affobj trans should happen
     */
    public boolean isAffObjTrans() {
        return affobjtrans;
    }
     
    /**
     * get whether realobj trans should happen
     */
    public boolean isRealObjTrans() {
        return realobjtrans;
    }
    
   /**
    * get realobj trans result
    */
   public boolean getRealObjTransResult() {
       return realobjtransresult;
   }
   
   /**
    * get Associated real object name
    */
   public String getRealObjName() {
       return realObjName;
   } 
   /**
    * set Associated real object name
    */
   public void setRealObjName(String realObjName) {
       this.realObjName = realObjName;
   }    
}
