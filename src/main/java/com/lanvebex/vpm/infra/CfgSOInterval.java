/*
 * Abstract base for intervals stored as spec objects; subclasses decide how start and end values
 * are stored and read. createCfgSOInterval turns a NormalValue into either a rank interval
 * (CfgSOIntervalRanges) or a date interval (CfgSOIntervalDates). It wraps bounds in milestone
 * objects when milestone names are given and passes them to setValues. Subclasses record validity
 * with setValid, and toString prints the bounds only once the interval is valid.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.config.exceptions.CfgIntervalException;
import com.lanvebex.vpm.config.services.CfgQueryContainer;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.util.Date;

public abstract class CfgSOInterval extends CATSpecObject{

  private static Trace display = Trace.getInstance("CfgSO");
  /**
   * Held only in this Java object, not in a spec attribute, so an instance reads as invalid until
   * setValues has run on it.
   */
  protected boolean   isValid = false;


  /************************
  ** SetValues
  ************************/
  public abstract void    setValues (  Object start , Object end ) throws CfgIntervalException ;
  /************************
  ** getStartValue
  ************************/
  public abstract Object  getStartValue ( );
  /************************
  ** getEndValue
  ************************/
  public abstract Object  getEndValue ( );

  /************************
  ** isInfinite
  ************************/
  public boolean isInfinite( ) {

	  return CfgSOManager.getBooleanValue(this,"infinite");

  }

  /************************
  ** setValid
  ************************/
  protected  void setValid( boolean val5 ){
    isValid=val5;
  }

  /************************
  ** createCfgSOInterval
  ************************/
  static public CfgSOInterval     createCfgSOInterval ( NormalValue value ) throws CfgIntervalException {

      CfgSOInterval spec = null;

      if ( null != value ) {

	  	  Object start 		= null;
	  	  Object end 		= null;

          // Exactly one range entry selects a rank interval; zero or several entries skip this
          // branch.
          if (value.optionalRange.length == 1){

              display.println("CfgSOInterval:createCfgSOInterval Range case !");

	      	  spec = CfgSOIntervalRanges.createCfgSOInterval();

              Integer from = new Integer( value.optionalRange[0].fromRank);

              // With no start milestone name the bare rank is used; otherwise the rank becomes the
              // value of a named milestone.
              if ( value.StartMileStoneName.equals("")){

		    		start = from;

              }
			  else {
		        	CfgSOMilestoneRange milestoneStart = CfgSOMilestoneRange.createCfgSOMilestone();

		       		milestoneStart.setLongName(value.StartMileStoneName);

		        	milestoneStart.setValue(from);

		        	start = milestoneStart;
               	}

                Integer to = new Integer( value.optionalRange[0].toRank);

                if ( value.EndMileStoneName.equals("")){

		    		end = to;

                }
				else{

					CfgSOMilestoneRange milestoneEnd = CfgSOMilestoneRange.createCfgSOMilestone();

		       		milestoneEnd.setLongName(value.EndMileStoneName);

		        	milestoneEnd.setValue(to);

		        	end = milestoneEnd;

                }
            }

                    	// handling the date
            if (value.optionalDate.length == 1){

		     	// This branch runs after the range branch, so when both a range and a date are
		     	// present the date interval replaces the spec, start and end built above.
		     	display.println("CfgSOInterval:createCfgSOInterval Date case !");

        		spec = CfgSOIntervalDates.createCfgSOInterval();

                CfgSODate from = CfgSODate.createSODate();

                // That Date constructor counts years from 1900 and months from 0, so a NormalValue
                // month of 1 becomes 0, meaning January. CfgSODate then keeps only whole seconds.
                from.setDate(new Date(value.optionalDate[0].fromDate.year  -1900,
                                	value.optionalDate[0].fromDate.month -1,
                                	value.optionalDate[0].fromDate.day));

                if (value.StartMileStoneName.equals("")){

		        	start = from;

		     	}
				else {
		        	CfgSOMilestoneDate milestoneStart = CfgSOMilestoneDate.createCfgSOMilestone();

		       		milestoneStart.setLongName(value.StartMileStoneName);
		        	milestoneStart.setValue(from);
		        	start = milestoneStart;
                }

                CfgSODate to = CfgSODate.createSODate();

                to.setDate(new Date(value.optionalDate[0].toDate.year  -1900,
                        				value.optionalDate[0].toDate.month -1,
                        				value.optionalDate[0].toDate.day));

                if (value.EndMileStoneName.equals("")){

		         	end = to;
		        }
				else {

		        	CfgSOMilestoneDate milestoneEnd = CfgSOMilestoneDate.createCfgSOMilestone();

		       		milestoneEnd.setLongName(value.EndMileStoneName);

		        	milestoneEnd.setValue(to);

			        end = milestoneEnd;
                }
            }
			//Lets set start/end
		    if ( null != spec ) {
		        // A CfgIntervalException thrown by the subclass propagates out of this method.
		        spec.setValues (  start , end );
		    }
        }

        // Null when value is null or has neither exactly one range nor exactly one date.
        return spec;
  }

  /************************
  ** create
  ************************/
  static protected CfgSOInterval create( String propertyName ){

    CfgSOInterval       spec;
    CATIContainer    contain;

    contain             = CfgQueryContainer.getMatrixContainer();
    spec                = null;

    try
    {
      CATISpecObject obj = ( (CATISessionManagment) contain ).getSession().findStartUp( propertyName , propertyName , contain );
      // Each subclass passes its own startup name, and the instance is always named "Interval".
      spec   = (CfgSOInterval)obj.instanciate("Interval",contain);
    }

    catch(CATSpecStartUpNotFoundException e){
      System.err.println( "Startup "+propertyName+" not found !!!!" );
      e.printStackTrace();
    }

    display.println("CfgSOInterval:create  => Create an empty CfgSOInterval !");

    // New intervals start as finite; setValues later rewrites the flag.
    CfgSOManager.setBooleanValue(spec,"infinite",false);

    return spec;
  }

	      /************************
	      ** to String
	      ************************/
  public String toString ( ) {

     String   string   = "\n Interval  =  Undefined";
     Object   min;
     Object   max;

     // Until a subclass marks the interval valid, the fixed "Undefined" text is returned.
     if ( isValid )
     {
        min = getStartValue( );
        // The end is printed as "oo" when the interval is infinite or has no start, giving for
        // example "[start,oo]"; otherwise the stored end is read.
        max = "oo";

        boolean infinite = isInfinite();

        if (null != min && !infinite)
        {
	           max = getEndValue( );
        }

        string =  "["+min+","+max+"]";
     }

     return string;
  }
}
