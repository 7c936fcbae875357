/*
 * Holds one modification record: a base object, an XML tree string and an array of effectivity
 * values. Its clone copies the nested objects rather than sharing them.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;

public final class NlsModification implements Cloneable{
    public NlsModification() {
    }
    public NlsModification(NlsBaseObject theMod,
             NlsString theXmlTree,
             NlsXEffectivityValues[] theEffectivity
    ) {
        mod = theMod;
        xmlTree = theXmlTree;
        effectivity = theEffectivity;
    }
    public NlsBaseObject mod;
    public NlsString xmlTree;
    public NlsXEffectivityValues[] effectivity;
      /**
       * mod and xmlTree are copied through their own clone methods, and null fields are left null.
       * The effectivity array is cloned, which gives a new array holding the same element
       * references. Since the class implements Cloneable, super.clone does not throw, and the
       * catch only turns the checked exception into an Error.
       */
      public Object clone(){
         try{
                NlsModification myClone = (NlsModification)super.clone();
             if(mod!=null){
                   myClone.mod = (NlsBaseObject)mod.clone();
             }
             if(xmlTree!=null){
                   myClone.xmlTree = (NlsString)xmlTree.clone();
             }
             if(effectivity!=null){
                   myClone.effectivity = effectivity.clone();
            }
                return myClone;
            }
            catch(CloneNotSupportedException e){throw new Error(e.getMessage());}
      }
}
