package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.config.services.CfgQueryContainer;
import com.lanvebex.vpm.config.services.CfgSOManager;

import java.util.Date;

public class CfgSODate
  extends CATSpecObject {
        static private Trace cfgTraces = Trace.getInstance("CfgSODate");

    /**
     * A simple string representative of a date.
     */
  public String toString() {
      return getDate().toString();
  }

  /**
     * Get an java.util.Date from the spec object value
     * @see java.util.Date
     * @return a date extracted from the spec attribute
     */
  public Date  getDate() {
      cfgTraces.println("CfgSODate.getDate() {");
      // get the attribute value (seconds)
      long l = CfgSOManager.getIntegerValue(this, "S");
      cfgTraces.println("Extracted long value: " + l);
      // if valid, convert it to milliseconds (according to java.util.Date constructor)
      long value = (0 < l) ? l*1000 : -1L;
      cfgTraces.println("Time value to be set: " + value);
      // finally build the date
      Date date = new Date(value);
      cfgTraces.println("Resulting date: "+ date.toString());
      cfgTraces.println("}");
      return date;
  }

  /**
     * Set an java.util.Date in the spec object
     * @param year
     * @param month
     * @param day
     */
  public void setDate(int year, int month, int day) {
      cfgTraces.println("CfgSODate.getDate( int , int , int ) {");
      cfgTraces.println("Input arguments: year- " +year+" month- "+ month + " day-" + day);
      // use java.util.Date facilities to normalize values 
      Date date = new Date( year, month, day );
      cfgTraces.println("Resulting date: "+ date.toString());
      // do the job now
      setDate( date );
      cfgTraces.println("}");
  }

  /**
     * Set an java.util.Date in the spec object 
     * @param date
     */
  public void setDate(Date date) {
      cfgTraces.println("CfgSODate.getDate( Date ) {");
      cfgTraces.println("Input argument: "+date.toString());
      // get the value
      long time = date.getTime();
      cfgTraces.println("Extracted time value: "+time);
      // if valid, convert it to seconds
      long value = (0 < time) ? time/1000 : -1;
      cfgTraces.println("Long value to be set: "+value);
      // finally actually set the attribute
      CfgSOManager.setIntegerValue(this, "S", (int) value );
      cfgTraces.println("}");
  }

  /**
     * static method for local (cataccess) instanciation
     * @param date
     */
  static public CfgSODate createSODate(Date date) {
      CfgSODate SOi = createSODate();
      // Throws NullPointerException if the startup was not found and createSODate() returned null.
      SOi.setDate(  date );
      return SOi;
  }
    /**
     * Call cataccess instanciation
     */
  static public CfgSODate createSODate()
  {
      CATIContainer contain = CfgQueryContainer.getMatrixContainer();

      CATISpecObject obj =null;

      try
      {
          obj = ( ( CATISessionManagment ) contain ) .getSession().findStartUp( "CfgSODate" , "CfgSODate" , contain);
      }

      catch(CATSpecStartUpNotFoundException e1)
      {

          // A missing startup is reported on stdout, and the method then returns null.
          System.out.println( "startup CfgSODate not found !!!!" );
          obj=null;

      }

      CfgSODate SOi =null ;

      if(null != obj)
      {
          SOi   = (CfgSODate) obj.instanciate( "SODate" , contain );

      }

      return SOi;
  }

  

}
