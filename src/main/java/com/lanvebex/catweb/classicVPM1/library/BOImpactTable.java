/*
 * Builds an HTML table of impacts from a BOdatasResultSet. The constructor stores the data set and
 * fills the table at once, so the set must be ready before the table is created. A title row gets
 * four localized headings. Each result row then becomes one table row: two text cells, followed by
 * two image cells chosen from the third and fourth string values. Any failure while reading is
 * printed, and the table is left with whatever rows were built before it.
 */
package com.lanvebex.catweb.classicVPM1.library;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOResultSet;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOdatasResultSet;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSTable;

public class BOImpactTable extends CSSTable
{
  BOdatasResultSet dataSet = null;
  /**
   * Localized headings are looked up once, when the class loads, and every table shares them.
   */
  static String NLSType = ClassicVPM1Language.getWidgetsString("Str_ImpactType");
  static String NLSName = ClassicVPM1Language.getWidgetsString("Str_ImpactName");
  static String NLSWay = ClassicVPM1Language.getWidgetsString("Str_ImpactWay");
  static String NLSStatus = ClassicVPM1Language.getWidgetsString("Str_ImpactStatus");

  public BOImpactTable(BOdatasResultSet dataSet)
  {
    setTitleColumnVisible(true);
    this.dataSet = dataSet;
    initiateColumns();
  }

  private void initiateColumns()
  {
    try
    {
      int columnCount = this.dataSet.getMetaData().getColumnCount();

      System.out.println("nbMetaData:" + columnCount);
      // The first added row carries the four column headings set through setTitleColumn.
      addRow();
      for (int column = 0; column < 4; column++) {
        addColumn();
        if (column == 0)
          setTitleColumn(column, NLSType);
        if (column == 1)
          setTitleColumn(column, NLSName);
        if (column == 2)
          setTitleColumn(column, NLSWay);
        if (column == 3) {
          setTitleColumn(column, NLSStatus);
        }
      }
      BOResultSet resultSet = this.dataSet.getResultSet();
      while (resultSet.next()) {
        addRow();
        // Columns 0 and 1 are copied as text, and columns 2 and 3 are mapped to icons below. Each
        // data row therefore has four cells, matching the four headings.
        for (int column = 0; column < 2; column++) {
          addColumn(resultSet.getStringValue(column));
        }
        CSSImg wayImage;
        // "IMPACTS" and "IMPACTEDBY" select the two direction icons, and any other value shows the
        // reciprocal icon. A null value makes equals throw, and the catch then stops the remaining
        // rows.
        if (resultSet.getStringValue(2).equals("IMPACTS"))
          wayImage = new CSSImg("Resources/ImpactedOn.gif");
        else if (resultSet.getStringValue(2).equals("IMPACTEDBY"))
          wayImage = new CSSImg("Resources/ImpactedBy.gif");
        else
          wayImage = new CSSImg("Resources/Reciprocal.gif");
        addColumn(wayImage);

        CSSImg statusImage;
        // Only "OK" gives the OK icon; "TBU" and every other value give ResultKO.gif.
        if (resultSet.getStringValue(3).equals("OK"))
          statusImage = new CSSImg("Resources/ResultOK.gif");
        else if (resultSet.getStringValue(3).equals("TBU"))
          statusImage = new CSSImg("Resources/ResultKO.gif");
        else {
          statusImage = new CSSImg("Resources/ResultKO.gif");
        }
        addColumn(statusImage);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Delegates to the inherited addToTitleColumn with the same column index and text.
   */
  public void setTitleColumn(int column, String title)
  {
    addToTitleColumn(column, title);
  }
}
