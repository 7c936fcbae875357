/*
 * Asks the server command VDPGetUnconfiguredCutIndices which of the given cut objects are
 * unconfigured, and returns the integer list it reports under unconfiguredCutIndices. A failed
 * execute() or any exception gives null, so callers must tell null apart from an empty list.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class CheckUnconfiguredEdition
{
  private static Trace CommandTrace = Trace.getInstance( "SingleIDLCommands" );

  /**
   * Check design configurations in the context of cut objects
   */
  public static CATIntList getUnconfiguredCutIndices( BObjectKey[] objectsToCut )
  {
    CommandTrace.println( "CheckUnconfiguredEdition.getUnconfiguredCutIndices" );

    CATIntList Result = null;

    try
    {
      ENOVIAppCommand app = ENOVAppCommandFactory.createCommand( "VDPGetUnconfiguredCutIndices" );

      app.setBObjectKeySeqParameter( "objectsToCut", objectsToCut );

      // execute() reports a server-side failure by returning false, not by throwing, so that case
      // is handled here apart from the catch below.
      if( !app.execute() )
      {
        CommandTrace.println( "VDPGetUnconfiguredCutIndices : error at server" );
        return Result;
      }
      else
      {
        Result = app.getIntListResult( "unconfiguredCutIndices" );
      }
    }
    catch( Exception e )
    {
      e.printStackTrace();
      Result = null;
    }

    return Result;
  }
}
