package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.ItfComparable;

/**
 * Spec object read through its named attributes, shown as two levels: category (level 0) and
 * specification (level 1).
 */
public class CfgSOSpecification extends CATSpecObject implements CfgItfSpecification
{

    //whether this spec is an inverse spec
    boolean isNot = false ;


    /**
     * @see com.lanvebex.vpm.config.interfaces.CfgItfSpecification#getLevelIdentifier(int)
     */
    public Object getLevelIdentifier(int iLevel)
    {
        Object oLevelIdentifier;
        // Only levels 0 and 1 have identifiers; any other level yields a descriptive string rather
        // than an exception, e.g. level 5 gives "No identifier for level 5".
        if ( iLevel == 0 )
            oLevelIdentifier= (Object) new String("CATEGORY");
        else if ( iLevel == 1 )
            oLevelIdentifier = (Object) new String("SPECIFICATION");
        else
            oLevelIdentifier = (Object) new String("No identifier for level "+iLevel);

        return oLevelIdentifier;
    }


    /**
     * @see com.lanvebex.vpm.config.interfaces.CfgItfSpecification#getLevelCount()
     */
    public int getLevelCount()
    {
        // Matches the two levels handled by getLevelIdentifier and getLevelElement.
        return 2;
    }


    /**
     * @see com.lanvebex.vpm.config.interfaces.CfgItfSpecification#getLevelElement(int)
     */
    public ItfComparable getLevelElement(int iLevel)
    {
        Object oLevelElement=null;
        String sPref = "";
        String sSpecName = "";

        // Levels other than 0 and 1 fall through with an empty name and empty prefix.
        if ( iLevel == 0 ){
            sSpecName = getCatName();
        } else if ( iLevel == 1 ) {
            // Level 1 prefers the alias; getAlias already maps "No Value" and blank to null, so
            // the spec name is used in those cases.
            if (null == getAlias()){
                sSpecName = getSpecName();
            } else {
                sSpecName = getAlias();
            }
            // The localized "not" label plus a space is passed as a separate prefix, so the name
            // itself stays comparable on its own.
            if (isNot){
                sPref = VpmLanguage.VPMConfigRB.getString("spec_not")+" ";
            }
        }

        return new ComparableString(sSpecName, sPref) ;
    }


    /**
     * Returns null for a blank or whitespace-only category name, so callers test only for null.
     */
    public String getCatName(){

        //Get the CatName of the specification
        String sCatName = CfgSOManager.getStringValue(this,"CatName");
        //check if the Cat user name is empty
        if ( null != sCatName && sCatName.trim().length() == 0 ){
            sCatName = null;
        }
        return sCatName;
    }


    public String getCatDesc(){

        //Get the CatDesc of the specification
        String sCatDesc = CfgSOManager.getStringValue(this,"CatDesc");

        //check if the Cat user Description is empty
        if ( null != sCatDesc && sCatDesc.trim().length() == 0 ){
            sCatDesc= null;
        }
        return sCatDesc;

    }


    /**
     * Blank or whitespace-only spec names become null, which getCatSpecName would print as "null".
     */
    public String getSpecName(){

        //get the SpecName of the specification
        String sSpecName = CfgSOManager.getStringValue(this,"SpecName");

        //check if the Spec user name is empty
        if ( null != sSpecName && sSpecName.trim().length() == 0 ){
            sSpecName = null;
        }
        return sSpecName;
    }


    public String getSpecDesc(){

        //get the SpecDesc of the specification
        String sSpecDesc = CfgSOManager.getStringValue(this,"SpecDesc");

        //check if the Spec use Description is empty
        if ( null != sSpecDesc && sSpecDesc.trim().length() == 0 ){
            sSpecDesc = null;
        }
        return sSpecDesc;
    }

    /**
     * Returns the alias of the specification, or null if it is empty or "No Value"
     */
    public String getAlias(){

        String sAlias = CfgSOManager.getStringValue(this,"SpecAlias");

        // "No Value" is treated like an empty alias so display falls back to the spec name.
        if ( null != sAlias && (sAlias.equals("No Value") || sAlias.trim().length() == 0 )){
            sAlias = null;
        }
        return sAlias;
    }

    /**
     * @see com.lanvebex.vpm.config.interfaces.CfgItfSpecification#toString(int)
     */
    public String toString(int iDisplayMode)
    {
        String sSpecString = null ;
        // Modes 0 to 2 add the "not" prefix through getFullName; mode 3 picks mode 1 or 2 by alias
        // presence; any other mode uses toString(), which is mode 3.
        switch(iDisplayMode){

            case 0:
            // Display:    CatName|SpecName (i.e Generic|Doors)
            sSpecString = getFullName(iDisplayMode) ;

            break ;

            case 1:
            // Display: CatName|Alias

            sSpecString =  getFullName(iDisplayMode) ;
            break ;

            case 2:
            // Display: CatName|SpecName

            sSpecString = getFullName(iDisplayMode);
            break ;

            case 3:
            // Mix display: alias if there is one, spec name otherwise

            if (null == this.getAlias())
                sSpecString = toString(2) ;
            else
                sSpecString = toString(1) ;

            break ;

            default:
            // toString() delegates to toString(3), so this cannot loop.
            sSpecString = toString() ;
        }

        return sSpecString ;
    }

    public boolean getBooleanValue(){

        //Get the Boolean value of the spec
        boolean isMutuEx = CfgSOManager.getBooleanValue(this,"MutuEx");
        return isMutuEx;

    }

    /**
     * Default display is the mixed mode: CatName|Alias when an alias exists, CatName|SpecName
     * otherwise.
     */
    public String toString(){

        return toString(3); // mix display

    }

    public void setNot(boolean _isNot)
    {
        this.isNot = _isNot ;
    }

    public boolean getNot()
    {
        return this.isNot ;
    }

    /**
     * Get the spec name prefixed by its category name
     * @param iDisplayMode
     * @return string: CatName|SpecName or CatName|Alias
     */
    public String getCatSpecName(int iDisplayMode){

        String sSpecString = null ;
        // Unlike toString(int), no "not" prefix is added here. A null part is concatenated as
        // "null", e.g. a blank category gives "null|Doors".
        switch(iDisplayMode){

            case 0:
            // Display:    CatName|SpecName (i.e Generic|Doors)
            sSpecString = getCatName() + "|" + getSpecName();
            break ;

            case 1:
            // Display: CatName|Alias

            sSpecString =  getCatName() + "|" + getAlias();
            break ;

            case 2:
            // Display: CatName|SpecName

            sSpecString = getCatName() + "|" + getSpecName();
            break ;

            case 3:
            // Mix display: alias if there is one, spec name otherwise

            if (null == this.getAlias())
                sSpecString = getCatSpecName(2) ;
            else
                sSpecString = getCatSpecName(1) ;

            break ;

            default:
            // Falls back to the mixed display, which does include the "not" prefix.
            sSpecString = toString() ;
        }

        return sSpecString ;
    }

    /**
     * Get Full spec string
     * @param iDisplayMode
     * @return String: the category and spec name, prefixed by the localized "not" label for an inverse spec
     */
    private String getFullName(int iDisplayMode)
    {
        String sSpecString = "";

        sSpecString = getCatSpecName(iDisplayMode) ;
        // Dealing with not attributes
        if ( getNot() ){
            // e.g. with a localized label "NOT", an inverse spec Generic|Doors becomes "NOT
            // Generic|Doors".
            sSpecString = VpmLanguage.VPMConfigRB.getString("spec_not")+" "+sSpecString;
        }
        return sSpecString ;
    }


    public boolean isDefinedByName()
    {
        return true;
    }

}
