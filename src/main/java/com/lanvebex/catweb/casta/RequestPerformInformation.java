/*
 * Lets a perform describe itself through its URI or type and a description. It also lists
 * object-dependent and other input names, marks which of each are mandatory, and describes each
 * input.
 */
package com.lanvebex.catweb.casta;

/** The interface RequestPerformInformation describes the inputs expected
 *  by a perform and the keywords used to differentiate them.
 */
 public interface RequestPerformInformation
{
  public final static String PROTOCOL="$PROTOCOL";


  /** Should return the URI , that is the type or the URI of this CastaPerform */
   String getURI();

  // The description of the functionality of this perform
  String getDescription();
  String[] getObjectDependantInputs();
  String[] getOtherInputs();
  String[] getMandatoryObjectDependantInputs();
  String[] getMandatoryOtherInputs(); // besides ObjectInputs



  String getDescriptionFor(String aInput);
}
