/*
 * Stores a conjunction of specifications as two parallel lists on the spec object. "spec_list"
 * holds the specifications and "expr_list" holds one integer sign per entry, where -1 renders as
 * NOT. Entries are added singly or as matched arrays, read back whole, and rendered by toString as
 * "[A AND NOT B]". Because toString pairs signs[i] with specifications[i], both lists must keep
 * the same length. create builds an empty expression from the "CfgSOSpecExpression" startup in the
 * matrix container.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.vpm.config.services.CfgQueryContainer;
import com.lanvebex.vpm.config.services.CfgSOManager;

public class CfgSOSpecExpression extends CATSpecObject {
    
    
    /**
     * Adds the specification with sign 1, so it prints without NOT.
     */
    public void addSpecificication(CfgSOSpecification spec){
        addSpecificication(spec, 1);
    }
    
    /**
     * A null spec is ignored, and no sign is stored for it either, which keeps the two lists
     * aligned.
     */
    public void addSpecificication(CfgSOSpecification spec, int sign){
        if (null != spec) {
             CfgSOManager.setSOListValue(this, "spec_list", spec, 0);
             CfgSOManager.setIntegerArrayValue(this, "expr_list", sign, 0);
        }
    }
    
    /**
     * Does nothing when either array is null or their lengths differ; for example, 2 specs with 3
     * signs store nothing. An exception during attribute access is printed and stops the loop, so
     * pairs already written stay stored.
     */
    public void addSpecification(CfgSOSpecification [] specs, int [] signs){
        if ((null != specs) && (null != signs) && (specs.length == signs.length)) {
            int  listSize = specs.length;
            try{
                CATISpecAttrAccess access = this;
                CATISpecAttrKey spec_list = access.getAttrKey("spec_list");
                CATISpecAttrKey sigh_list = access.getAttrKey("expr_list");
                for (int i = 0; i < listSize; i++) {
                    access.setSpecObject(spec_list, specs[i], 0);
                    access.setInteger(sigh_list, signs[i], 0);
                }
            } catch(Exception e) {
                e.printStackTrace(); 
            }
        }
    }
    
    /**
     * Attribute list positions start at 1, so entry i goes to result[i-1]. When no value is set
     * the result is an empty array. Any other exception is printed, leaving null if it came before
     * allocation or a partly filled array if it came after.
     */
    public CfgSOSpecification [] getAllSpecifications(){
        CfgSOSpecification [] result = null; 
        try{
            CATISpecAttrAccess access = this;
            CATISpecAttrKey spec_list = access.getAttrKey("spec_list");
            int  listSize = access.getListSize(spec_list);
            result = new CfgSOSpecification[listSize]; 
            for (int i = 1; i <= listSize; i++) {
                result[i-1] = (CfgSOSpecification)access.getSpecObject(spec_list, i); 
            }
        }catch( CATSpecNoValueSetException e ) {
            result = new CfgSOSpecification[0];
        } catch(Exception e) {
            e.printStackTrace(); 
        }
       return result;
    }
    
    /**
     * A null array from the manager becomes an empty array, so callers can index it without a null
     * check.
     */
    public int [] getAllSigns(){
        int [] result = CfgSOManager.getIntegerArrayValue(this, "expr_list");
        if (null == result) result = new int[0]; 
        return result;
    }
    
    /**
     * Example: specifications A and B with signs {1, -1} give "[A AND NOT B]". With no
     * specifications the result is "", and any sign other than -1 adds no prefix.
     */
    public String toString(){
        int [] signs = getAllSigns();
        CfgSOSpecification [] specifications = getAllSpecifications();
        int spec_number = specifications.length;
        StringBuffer result = new StringBuffer();
        if (0 != spec_number) {
            result.append("[");
            if (-1 == signs[0]) result.append("NOT ");
            result.append(specifications[0].toString());
            for (int i = 1; i < spec_number; i++) {
                result.append(" AND ");
                if (-1 == signs[i]) result.append("NOT ");
                result.append(specifications[i].toString());
            }
            result.append("]");
        }
        return result.toString();
    }
    
    /**
     * Returns null, after printing to stderr, when the startup is not found.
     */
    public static CfgSOSpecExpression create() {
        CfgSOSpecExpression result = null;
        CATIContainer pQueryContainer = CfgQueryContainer.getMatrixContainer();
        try {
            result = (CfgSOSpecExpression)((CATISessionManagment)pQueryContainer).getSession()
                    .findStartUp("CfgSOSpecExpression", "CfgSOSpecExpression", pQueryContainer)
                    .instanciate("SpecExpression", pQueryContainer );
        } catch (CATSpecStartUpNotFoundException startEx) {
            System.err.println("Startup CfgSOSpecExpression not found !!!!");
            startEx.printStackTrace(); 
        }
        return result;
    }
    
    /**
     * Builds an empty expression, then adds the matched pairs; arrays that are null or of unequal
     * length leave it empty.
     */
    public static CfgSOSpecExpression create(CfgSOSpecification [] specs, int [] signs) {
        CfgSOSpecExpression result = create(); 
        result.addSpecification(specs, signs);
        return result;
    }
}
