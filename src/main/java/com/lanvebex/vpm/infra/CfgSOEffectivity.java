/*
 * Holds a list of basic effectivities in the "effbas" spec-list attribute, plus a domain string in
 * "effdom". Entries are written through addEffectivity or replaced wholesale by setEffectivity,
 * which clears the list first. getEffectivity copies the 1-based spec list into a Java array, and
 * toString joins the entries' own text with " OR ". The static create methods instantiate the
 * "CfgSOEffectivity" startup in the matrix container; the two-argument form then sets the domain
 * and the list in one call.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.vpm.config.services.CfgQueryContainer;
import com.lanvebex.vpm.config.services.CfgSOManager;

public class CfgSOEffectivity extends CATSpecObject{
	

	

	/************************
	  ** add Effectivity
          *	add a radical effectivity ( interval + spec )
	  ************************/
	  public void addEffectivity(CfgSOBasicEffectivity pvalue) {
		// A null value is ignored; otherwise it is written with position argument 0, the same one
		// the array overload passes for each element.
		if (null != pvalue) {
		  CfgSOManager.setSOListValue(this,"effbas",pvalue,0);
                }
	  }

          /************************
	  ** add Effectivity
          *	add a radical effectivity ( interval + spec )
	  ************************/
	  public void addEffectivity(CfgSOBasicEffectivity[] pvalue) {
        	// Null and empty arrays both leave the list untouched.
        	int len = ((null != pvalue) ? pvalue.length : 0);
                if ((null != pvalue) && (0 != len)) {
                        try {
                                // The spec object itself provides attribute access, so the key for
                                // "effbas" is resolved once and reused for every element.
                                CATISpecAttrAccess attrAcces        = this;
                                CATISpecAttrKey attrKey = attrAcces.getAttrKey("effbas");
                                for (int i=0; i<len; i++)
                                        attrAcces.setSpecObject(attrKey,
                                                                        pvalue[i],
                                                                        0);
                        }
                        catch (Exception All_except) {
                                // Any failure is printed and the remaining elements are not
                                // written; those already written stay in the list.
                                All_except.printStackTrace();
                        }
                }
	  }

          /************************
	  ** set Effectivity
          *	 set a radical effectivity ( interval + spec )
	  ************************/
	  public void setEffectivity(CfgSOBasicEffectivity[] pvalue) {

             // clean all
             CfgSOManager.clearAttr(this,"effbas");
             // add
             addEffectivity(pvalue);
	  }

	  /************************
	  ** get Effectivity
          *	get a radical effectivity ( interval + spec )
	  ************************/
	  public CfgSOBasicEffectivity[] getEffectivity() {

		  CfgSOBasicEffectivity[] listValue = null;

		  try
                  {

                          CATISpecAttrAccess attrAcces	= this;
                             // Retrieve the key
                      CATISpecAttrKey 	attrKey 	= attrAcces.getAttrKey("effbas");
                              // Retrieve the list size
      			 int 			listSize 	= attrAcces.getListSize(attrKey);

                              // Sized from the spec list: entry i of the spec list lands at index
                              // i-1, so a list of 3 fills slots 0 to 2.
                              listValue = new CfgSOBasicEffectivity[listSize];

			      for (int i=1; i<=listSize; i++) {
                                  listValue[i-1]  = (CfgSOBasicEffectivity) attrAcces.getSpecObject(attrKey, i);
                              }
		  }
		  catch (CATSpecNoValueSetException e) {
                          // An attribute that was never set is reported as an empty array rather
                          // than as an error.
                          listValue = new CfgSOBasicEffectivity[0];
		  }
		  catch (Exception all_error) {
                          // Other failures are only printed. The result is then null if the
                          // failure came before allocation, or an array whose unfilled slots are
                          // null.
                          all_error.printStackTrace();
		  }

                  return listValue;
          }

         /************************
	  ** getDomain
	  ************************/
	 public String getDomain() {

	  	return CfgSOManager.getStringValue(this,"effdom");

	 }

	 /************************
	  ** setDomain
	  ************************/
	 public void setDomain(String value) {

                CfgSOManager.setStringValue(this,"effdom",value);

	 }

     /************************
          ** toString
     ************************/
	 public String toString () {

        StringBuffer 			stringBuffer= new StringBuffer();
        CfgSOBasicEffectivity[]	effectivities;
        int						nbEff;

        effectivities = getEffectivity();

        // A null from getEffectivity is treated like an empty list, giving an empty string.
        nbEff = null != effectivities ? effectivities.length : 0;

        if ( 0 != nbEff ) {

        	// With two entries the text is "{..} OR {..}", each part coming from
        	// CfgSOBasicEffectivity.toString.
        	stringBuffer.append(effectivities[0].toString());

        	for (int i=1; i<nbEff; i++) {

                stringBuffer.append(" OR ");
                stringBuffer.append(effectivities[i].toString());
        	}
        }

		return stringBuffer.toString();

     }

	 /**
          * Handstart create of CfgSOEffectivity
          */
	 public static CfgSOEffectivity create()
	 {

		 CfgSOEffectivity SOi		 		= null;
		 CATIContainer catContain            = CfgQueryContainer.getMatrixContainer();

                 try
                 {
                         String propName             = "CfgSOEffectivity";
                         String propName2            = "Effectivity";
                         CATISpecObject obj          = ((CATISessionManagment) catContain).getSession().findStartUp( propName , propName , catContain);
                         // The instance is named "Effectivity"; SOi stays null if the startup
                         // lookup throws.
                         SOi                         = (CfgSOEffectivity )obj.instanciate(propName2 , catContain);
                 }

                 catch(CATSpecStartUpNotFoundException e1)
                 {
                         System.err.println( "Startup CfgSOEffectivity not found !!!!" );
                         e1.printStackTrace();
                 }

                 return SOi;

	 }

	 /**
     	 * Hand create of CfgSOEffectivity
     	 */
	 public static CfgSOEffectivity create( String domain, CfgSOBasicEffectivity[] effect)
	 {
		 // Uses the result of create() directly, so the startup must be found. setEffectivity then
		 // replaces any existing list.
		 CfgSOEffectivity SOi = create();
		 SOi.setDomain(domain);
		 SOi.setEffectivity(effect);
		 return SOi;
	 }

}
