/*
 * Declares the interactive command cycle: get an input-parameters object, check inputs against
 * outputs, then execute, with check and execute failing through
 * CATRequestExecutionFailedException.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

public interface CATIInteractiveCommand
  extends CATICommand
{
  public CATISpecObject getCheckInputParametersInstance()
    throws CATSpecException;

  public boolean check(CATISpecObject input, CATISpecObject output)
    throws CATRequestExecutionFailedException;

  public CATISpecObject execute()
    throws CATRequestExecutionFailedException;

}
