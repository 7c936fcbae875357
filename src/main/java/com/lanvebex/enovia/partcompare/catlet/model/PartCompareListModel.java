/*
 * Holds the comparison results as a read-only Swing table and writes them to a file. ExportResults
 * chooses the format from the file extension, ignoring case: csv gives quoted comma-separated
 * values, xls an HTML table fragment, and anything else a full HTML page. Every writer emits the
 * column names first, then every cell, printing empty text for null cells.
 */
package com.lanvebex.enovia.partcompare.catlet.model;

import com.lanvebex.catweb.base.util.Trace;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.table.DefaultTableModel;

public class PartCompareListModel extends DefaultTableModel {

  /**
   * Tracer class instance
   */
  protected static final Trace trace = Trace.getInstance("Part_Compare_Model");
  /**
   * Shared styling used by both the HTML and the XLS output.
   */
  private static String sResultsTableAttributes = "style='border-collapse: collapse;' border='1'";
  private static String sResultsHeaderAttributes = "style='background: #5CF;'";

  public PartCompareListModel() {
    super();

    trace.println("PartCompareListModel.PartCompareListModel()");
  }

  /**
   * No cell can be edited, so the table only displays results.
   */
  @Override
  public boolean isCellEditable(int row, int column) {
    return false;
  }

  /**
   * Opening the PrintWriter creates or truncates the file; if it cannot be opened, a
   * FileNotFoundException (an IOException) reaches the caller.
   */
  public void ExportResults(File oFileToOutput) throws IOException {
    trace.println("PartCompareListModel.ExportResults(File file)");

    PrintWriter oWriter = new PrintWriter(oFileToOutput);
    String sFileName = oFileToOutput.getName();
    String sFileExtension = "";

    // Examples: "Results.CSV" gives "csv"; ".csv" has its dot at index 0, so it gets no extension
    // and becomes HTML; "report" with no dot also becomes HTML.
    if (sFileName.lastIndexOf('.') > 0) {
      sFileExtension = sFileName.substring(sFileName.lastIndexOf('.') + 1).toLowerCase();
    }

    trace.println("PartCompareListModel.ExportResults(File file) File extension : " + sFileExtension);

    if (sFileExtension.equals("csv")) {
      WriteCSV(oWriter);
    } else if (sFileExtension.equals("xls")) {
      WriteXLS(oWriter);
    } else {
      WriteHTML(oWriter);
    }

    // Closing flushes the buffered text to disk. PrintWriter reports write errors only through
    // checkError, so they do not surface as exceptions here.
    oWriter.close();
  }

  /**
   * The title row spans four columns, matching the four columns PartCompareListView adds. Values
   * are written with toString as they are.
   */
  private void WriteHTML(PrintWriter oOutputStream) {
    trace.println("PartCompareListModel.WriteHTML(PrintWriter writer)");

    oOutputStream.println("<html>");
    oOutputStream.println("  <head>");
    oOutputStream.println("    <title>");
    oOutputStream.println("      Comparison Results");
    oOutputStream.println("    </title>");
    oOutputStream.println("  </head>");
    oOutputStream.println("  <body>");
    oOutputStream.println("    <table " + sResultsTableAttributes + ">");
    oOutputStream.println("      <tr>");
    oOutputStream.println("        <th colspan='4' style='text-align: center; border: none;'>Comparison Results</th>");
    oOutputStream.println("      </tr>");
    oOutputStream.println("      <tr " + sResultsHeaderAttributes + ">");
    for (int i = 0; i < this.getColumnCount(); i++) {
      oOutputStream.println("        <th>" + this.getColumnName(i) + "</th>");
    }
    oOutputStream.println("      </tr>");

    for (int i = 0; i < this.getRowCount(); i++) {
      oOutputStream.println("      <tr>");
      for (int j = 0; j < this.getColumnCount(); j++) {
        oOutputStream.println("        <td>" + (this.getValueAt(i, j) == null ? "" : this.getValueAt(i, j)) + "</td>");
      }
      oOutputStream.println("      </tr>");
    }

    oOutputStream.println("    </table>");
    oOutputStream.println("  </body>");
    oOutputStream.println("</html>");
  }

  /**
   * Each header and cell is wrapped in double quotes and separated by commas, one line per row;
   * the header line comes first.
   */
  private void WriteCSV(PrintWriter oOutputStream) {
    trace.println("PartCompareListModel.WriteCSV(PrintWriter writer)");

    for (int i = 0; i < this.getColumnCount(); i++) {
      if (i > 0) {
        oOutputStream.print(',');
      }
      oOutputStream.print("\"" + this.getColumnName(i) + "\"");
    }
    oOutputStream.println();

    for (int i = 0; i < this.getRowCount(); i++) {
      for (int j = 0; j < this.getColumnCount(); j++) {
        if (j > 0) {
          oOutputStream.print(',');
        }
        oOutputStream.print("\"" + (this.getValueAt(i, j) == null ? "" : this.getValueAt(i, j)) + "\"");
      }
      oOutputStream.println();
    }
  }

  /**
   * Unlike WriteHTML, there is no html or body wrapper and no title row; tabs indent the markup.
   */
  private void WriteXLS(PrintWriter oOutputStream) {
    trace.println("PartCompareListModel.WriteXLS(PrintWriter writer)");

    // Written as an HTML table, which spreadsheet applications can open
    oOutputStream.println("<table " + sResultsTableAttributes + ">");
    oOutputStream.println("\t<tr " + sResultsHeaderAttributes + ">");
    for (int i = 0; i < this.getColumnCount(); i++) {
      oOutputStream.println("\t\t<th>" + this.getColumnName(i) + "</th>");
    }
    oOutputStream.println("\t</tr>");

    for (int i = 0; i < this.getRowCount(); i++) {
      oOutputStream.println("\t<tr>");
      for (int j = 0; j < this.getColumnCount(); j++) {
        oOutputStream.println("\t\t<td>" + (this.getValueAt(i, j) == null ? "" : this.getValueAt(i, j)) + "</td>");
      }
      oOutputStream.println("\t</tr>");
    }

    oOutputStream.println("</table>");
  }
}
