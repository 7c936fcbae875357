/*
 * Checked exception for a missing command definition; the two-argument constructor prints the
 * details to standard output and does not set the exception message.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class ENOVNoSuchDefinitionException extends Exception
{
  public ENOVNoSuchDefinitionException()
  {
  }

  public ENOVNoSuchDefinitionException(CATSpecObject object, String definition)
  {
    System.out.println("ENOVBaseCommand : The definition of " + definition + " was not found on command " + object.getName());
  }
}
