/*
 * Pairs an interval with a spec expression, both stored as spec-object attributes ("interval" and
 * "specexpr") through CfgSOManager. create() instantiates the "CfgSOBasicEffectivity" startup in
 * the matrix container, and its two-argument form then fills in whichever parts are given.
 * toString renders the pair as a conjunction.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.vpm.config.services.CfgQueryContainer;
import com.lanvebex.vpm.config.services.CfgSOManager;

public class CfgSOBasicEffectivity
  extends CATSpecObject {
  //constructor needed by mtc
  public CfgSOBasicEffectivity() {
  }

  /**
     * Attr
     * The Rules Interval
     */
  public void setInterval(CfgSOInterval pvalue) {
       CfgSOManager.setSOValue(this,"interval",pvalue);
  }

  public CfgSOInterval getInterval() {

      return (CfgSOInterval)  CfgSOManager.getSOValue(this,"interval");

  }

  /**
     * Attr
     * The SpecExpr
     */
  public void setSpecExpression(CfgSOSpecExpression pvalue) {
       CfgSOManager.setSOValue(this,"specexpr",pvalue);
  }

  public CfgSOSpecExpression getSpecExpression() {

      return (CfgSOSpecExpression) CfgSOManager.getSOValue(this,"specexpr");

  }

  /**
      * Enables to print an effectivity (both boundaries + spec) on a string.
      */
  public String toString () {

     // Both attributes must be set, since each is dereferenced for its text; the output reads like
     // "{[a,b] AND expr}".
     StringBuffer 			stringBuffer= new StringBuffer();

     CfgSOInterval interval = getInterval();

     CfgSOSpecExpression specExpr = getSpecExpression();

     stringBuffer.append("{");
     stringBuffer.append(interval.toString());
     stringBuffer.append(" AND ");
     stringBuffer.append(specExpr.toString());
     stringBuffer.append("}");

     return stringBuffer.toString();

  }

 /**
     * Handstart create of CfgSOBasicEffectivity
     */
  public static CfgSOBasicEffectivity create()
  {


      CfgSOBasicEffectivity SOi		  		= null;



      // Startups are looked up in the session of the matrix container, which must also implement
      // CATISessionManagment for the cast below.
      CATIContainer catContain            = CfgQueryContainer.getMatrixContainer();


      try
      {
          String propName             = "CfgSOBasicEffectivity";
          String propName2            = "BasicEffectivity";
          CATISpecObject obj          = ((CATISessionManagment) catContain).getSession().findStartUp( propName , propName , catContain);
          // The startup is found under its type name, and the new instance is named
          // "BasicEffectivity".
          SOi                         = (CfgSOBasicEffectivity )obj.instanciate(propName2 , catContain);
      }

      catch(CATSpecStartUpNotFoundException e1)
      {
          System.err.println( "Startup CfgSOBasicEffectivity not found !!!!" );
          e1.printStackTrace();

      }

      // Null when the startup was not found; the error is only printed.
      return SOi;

  }

 /**
     * Handstart create of CfgSOBasicEffectivity with its interval and spec expression
     */
  public static CfgSOBasicEffectivity create(CfgSOInterval interval, CfgSOSpecExpression specexp )
  {

      CfgSOBasicEffectivity SOi = create();

      if ( null != SOi )
      {
          // A null argument leaves the matching attribute unset rather than clearing it.
          if ( null != interval )
            SOi.setInterval( interval );

          if ( null != specexp )
            SOi.setSpecExpression( specexp );

      }

      return SOi;
  }
}
