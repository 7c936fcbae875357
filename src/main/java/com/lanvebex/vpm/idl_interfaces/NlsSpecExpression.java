/*
 * Holds a spec expression as two NlsString values, a shared domain and the expression text, plus a
 * short shared position. Its clone copies both strings.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;

public final class NlsSpecExpression implements Cloneable{
    public NlsSpecExpression() {
    }
    public NlsSpecExpression(NlsString theSharedDomain,
             short theSharedPosition,
             NlsString theExpression
    ) {
        sharedDomain = theSharedDomain;
        sharedPosition = theSharedPosition;
        expression = theExpression;
    }
    public NlsString sharedDomain;
    public short sharedPosition;
    public NlsString expression;

    /**
     * super.clone copies the primitive sharedPosition. Each non-null NlsString field is then
     * replaced by its own clone. The class implements Cloneable, so the catch is only there to
     * satisfy the checked exception.
     */
    public Object clone(){
        try{
            NlsSpecExpression myClone = (NlsSpecExpression)super.clone();
            if(sharedDomain!=null){
                myClone.sharedDomain = (NlsString)sharedDomain.clone();
            }
            if(expression!=null){
                myClone.expression = (NlsString)expression.clone();
            }
            return myClone;
        }
        catch(CloneNotSupportedException e){throw new Error(e.getMessage());}
    }
}
