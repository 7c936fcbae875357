/*
 * Fetches magnitudes and units from the server command VDO_GetUnits and caches them in static
 * fields shared by every instance. The constructor calls load only while loaded is false. load
 * copies six parallel result lists into the Init arrays, where position i describes one unit, and
 * sort then groups those positions by magnitude. The getters map a magnitude to its positions and
 * read names, NLS names, symbols or the priority-0 unit from the Init arrays. Until a load
 * succeeds, the magnitude arrays are null and the per-magnitude getters return null.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ENOVMagnitudesAndUnits
{
  private static Trace CommandTrace = Trace.getInstance( "SingleIDLCommands" );
  /**
   * Set only after every result list is read and sorted, so a failed load is retried by the next
   * construction.
   */
  private static boolean            loaded              = false;
  private static String[]           InitMagnitudes      = null;
  private static String[]           InitNLSMagnitudes   = null;
  private static String[]           InitUnits           = null;
  private static String[]           InitNLSUnits        = null;
  private static String[]           InitUnitSymbols     = null;
  private static int[]              InitUnitPriorities  = null;
  /**
   * Distinct magnitudes in first-seen order, with NLSMagnitudes aligned to them position by
   * position.
   */
  private static String[]           Magnitudes          = null;
  private static String[]           NLSMagnitudes       = null;
  /**
   * Each table maps a magnitude to a Vector of Integer positions into the Init arrays; sort builds
   * all three identically.
   */
  private static Hashtable          Units               = new Hashtable();
  private static Hashtable          UnitSymbols         = new Hashtable();
  private static Hashtable          UnitPriorities      = new Hashtable();

  public ENOVMagnitudesAndUnits()
  {
    if( !loaded )
      load();
  }

  private void load()
  {
    CommandTrace.println( "ENOVMagnitudesAndUnits.GetWhereUsed" );
    ENOVIAppCommand app = ENOVAppCommandFactory.createCommand( "VDO_GetUnits" );

    // On a server failure the fields stay as they were and loaded stays false.
    if( !app.execute() )
    {
      CommandTrace.println( "VDO_GetUnits : error at server" );
      return;
    }
    else
    {
      try
      {
        CATStringList mags = app.getStringListResult( "magnitudes" );
        InitMagnitudes = new String[mags.size()];
        InitMagnitudes = (String[]) mags.toArray( InitMagnitudes );
        CATStringList nlsmags = app.getStringListResult( "nlsmagnitudes" );
        InitNLSMagnitudes = new String[nlsmags.size()];
        InitNLSMagnitudes = (String[]) nlsmags.toArray( InitNLSMagnitudes );

        CATStringList units = app.getStringListResult( "units" );
        InitUnits = new String[units.size()];
        InitUnits = (String[]) units.toArray( InitUnits );
        CATStringList nlsunits = app.getStringListResult( "nlsunits" );
        InitNLSUnits = new String[nlsunits.size()];
        InitNLSUnits = (String[]) nlsunits.toArray( InitNLSUnits );

        CATStringList unitsymbols = app.getStringListResult( "unitsymbols" );
        InitUnitSymbols = new String[unitsymbols.size()];
        InitUnitSymbols = (String[]) unitsymbols.toArray( InitUnitSymbols );

        CATIntList unitpriorities = app.getIntListResult( "unitpriorities" );
        InitUnitPriorities = new int[unitpriorities.size()];
        // unitpriorities is an int list, converted to int[] for the priority test in
        // getCurrentDisplayUnit.
        InitUnitPriorities = unitpriorities.toArray( InitUnitPriorities );

        sort();
        loaded = true;
      }
      catch( ENOVNoSuchDefinitionException e )
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Walks the units by position up to InitUnits.length, so the other Init arrays must be at least
   * that long. For magnitudes LENGTH, LENGTH, MASS it yields Magnitudes [LENGTH, MASS] and Units
   * {LENGTH: [0, 1], MASS: [2]}.
   */
  private void sort()
  {
    Vector mlst = new Vector();
    Vector nlsmlst = new Vector();
    int i = 0;
    int size = InitUnits.length;

    for( i = 0; i < size; i++ )
    {
      CommandTrace.println( InitMagnitudes[i] + "(" + InitNLSMagnitudes[i] + ")  " + InitUnits[i] + "(" + InitNLSUnits[i] + ")");

      // The NLS magnitude is taken from the first unit of each magnitude, which keeps both lists
      // aligned.
      if( !mlst.contains( InitMagnitudes[i] ) )
      {
        mlst.addElement( InitMagnitudes[i] );
        nlsmlst.addElement( InitNLSMagnitudes[i] );
      }

      // Units
      if( !Units.containsKey( InitMagnitudes[i] ) )
      {
        Vector units = new Vector();
        units.addElement( new Integer( i ) );
        Units.put( InitMagnitudes[i], units );
      }
      else
      {
        Vector units = (Vector) Units.get( InitMagnitudes[i] );
        units.addElement( new Integer( i ) );
        Units.put( InitMagnitudes[i], units );
      }

      if( !UnitSymbols.containsKey( InitMagnitudes[i] ) )
      {
        Vector symbols = new Vector();
        symbols.addElement( new Integer( i ) );
        UnitSymbols.put( InitMagnitudes[i], symbols );
      }
      else
      {
        Vector symbols = (Vector) UnitSymbols.get( InitMagnitudes[i] );
        symbols.addElement( new Integer( i ) );
        UnitSymbols.put( InitMagnitudes[i], symbols );
      }

      if( !UnitPriorities.containsKey( InitMagnitudes[i] ) )
      {
        Vector priorities = new Vector();
        priorities.addElement( new Integer( i ) );
        UnitPriorities.put( InitMagnitudes[i], priorities );
      }
      else
      {
        Vector priorities = (Vector) UnitPriorities.get( InitMagnitudes[i] );
        priorities.addElement( new Integer( i ) );
        UnitPriorities.put( InitMagnitudes[i], priorities );
      }
    }

    Magnitudes = new String[mlst.size()];
    mlst.copyInto( Magnitudes );

    NLSMagnitudes = new String[nlsmlst.size()];
    nlsmlst.copyInto( NLSMagnitudes );
  }

  /**
   * Returns the cached array itself, not a copy, so a caller's changes affect every instance.
   */
  public String[] getMagnitudes()
  {
    CommandTrace.println( "ENOVMagnitudesAndUnits.getMagnitudes" );
    return Magnitudes;
  }

  public String[] getNLSMagnitudes()
  {
    CommandTrace.println( "ENOVMagnitudesAndUnits.getNLSMagnitudes" );
    return NLSMagnitudes;
  }

  /**
   * Returns a magnitude's unit names in server order; with the example above, getUnits(LENGTH)
   * gives InitUnits[0] and InitUnits[1], and an unknown magnitude gives null.
   */
  public String[] getUnits( String magnitude )
  {
    CommandTrace.println( "ENOVMagnitudesAndUnits.getUnits : " + magnitude );
    String[] units = null;
    Integer ind;
    Vector indices = (Vector) Units.get( magnitude );
    if( indices != null )
    {
      units = new String[indices.size()];
      int count = 0;
      for( Enumeration e = indices.elements(); e.hasMoreElements(); )
      {
        ind = (Integer) e.nextElement();
        units[count] = InitUnits[ind.intValue()];
        count++;
      }
    }
    return units;
  }

  public String[] getNLSUnits( String magnitude )
  {
    CommandTrace.println( "ENOVMagnitudesAndUnits.getNLSUnits : " + magnitude );
    String[] nlsunits = null;
    Integer ind;
    // Reads the Units table, whose positions match the other tables, so the result lines up entry
    // for entry with getUnits.
    Vector indices = (Vector) Units.get( magnitude );
    if( indices != null )
    {
      nlsunits = new String[indices.size()];
      int count = 0;
      for( Enumeration e = indices.elements(); e.hasMoreElements(); )
      {
        ind = (Integer) e.nextElement();
        nlsunits[count] = InitNLSUnits[ind.intValue()];
        count++;
      }
    }
    return nlsunits;
  }

  /**
   * Same lookup as getUnits but through UnitSymbols and InitUnitSymbols, giving symbols in the
   * same order.
   */
  public String[] getUnitSymbols( String magnitude )
  {
    CommandTrace.println( "ENOVMagnitudesAndUnits.getUnitSymbols : " + magnitude );
    String[] symbols = null;
    Integer ind;
    Vector indices = (Vector) UnitSymbols.get( magnitude );
    if( indices != null )
    {
      symbols = new String[indices.size()];
      int count = 0;
      for( Enumeration e = indices.elements(); e.hasMoreElements(); )
      {
        ind = (Integer) e.nextElement();
        symbols[count] = InitUnitSymbols[ind.intValue()];
        count++;
      }
    }
    return symbols;
  }

  /**
   * Reads from InitUnits, so the result is a unit name; it is null when the magnitude is unknown
   * or none of its units has priority 0.
   */
  public String getCurrentDisplayUnit( String magnitude )
  {
    CommandTrace.println( "ENOVMagnitudesAndUnits.getCurrentDisplayUnitSymbol : " + magnitude );
    String symbol = null;
    Integer ind;
    Vector indices = (Vector) UnitPriorities.get( magnitude );
    if( indices != null )
    {
      // the first unit with priority 0 is the display unit
      for( Enumeration e = indices.elements(); e.hasMoreElements(); )
      {
        ind = (Integer) e.nextElement();
        if( InitUnitPriorities[ind.intValue()] == 0 )
        {
          symbol = InitUnits[ind.intValue()];
          CommandTrace.println( "Current Display Unit = " + symbol );
          break;
        }
      }
    }
    return symbol;
  }
}
