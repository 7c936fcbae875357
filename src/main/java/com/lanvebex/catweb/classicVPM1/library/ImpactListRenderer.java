/*
 * Renderer that turns the two impact result sets stored on the rendered object into one HTML page.
 * getRepresentation reads the attributes datasInst and datasRef. For instances it adds a bold
 * heading, a spacer paragraph and a BOImpactTable, then adds the same three parts for references.
 * Any failure is printed and an empty string is returned.
 */
package com.lanvebex.catweb.classicVPM1.library;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOdatasResultSet;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBORenderer;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

public class ImpactListRenderer extends DefaultBORenderer
{
  static String str_instances = ClassicVPM1Language.getWidgetsString("Str_Instances");
  static String str_references = ClassicVPM1Language.getWidgetsString("Str_References");

  public int getType()
  {
    return 1;
  }

  public String getRepresentation()
  {
    // Stays empty unless the whole page is built, so a failure in a cast or a table yields "".
    String representation = "";
    try
    {
      Object instanceData = getAttributeValue(new StringBOuid(null, "datasInst"));
      Object referenceData = getAttributeValue(new StringBOuid(null, "datasRef"));
      try
      {
        // An attribute of the wrong type throws ClassCastException here, which the catch below
        // handles. A null attribute passes the cast, and its table catches its own failure, so the
        // page still renders.
        BOdatasResultSet instanceSet = (BOdatasResultSet)instanceData;
        BOdatasResultSet referenceSet = (BOdatasResultSet)referenceData;
        CSSPage page = new CSSPage();
        HtmlContainer instancesParagraph = new HtmlContainer("P");
        HtmlContainer instancesTitle = new HtmlContainer("B");
        instancesTitle.add(str_instances);
        instancesParagraph.add(instancesTitle);
        page.add(instancesParagraph);

        HtmlContainer instancesSpacer = new HtmlContainer("P");
        instancesSpacer.add("");
        page.add(instancesSpacer);
        page.add(new BOImpactTable(instanceSet));

        HtmlContainer referencesParagraph = new HtmlContainer("P");
        HtmlContainer referencesTitle = new HtmlContainer("B");
        referencesTitle.add(str_references);
        referencesParagraph.add(referencesTitle);
        page.add(referencesParagraph);

        HtmlContainer referencesSpacer = new HtmlContainer("P");
        referencesSpacer.add("");
        page.add(referencesSpacer);
        page.add(new BOImpactTable(referenceSet));

        // The page is turned into text only after both tables have been added.
        representation = page.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return representation;
  }

  public String getXSLRenderer()
  {
    // No XSL stylesheet name is supplied.
    return "";
  }
}
