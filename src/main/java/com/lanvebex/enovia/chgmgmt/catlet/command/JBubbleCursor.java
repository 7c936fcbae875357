/*
 * Mouse listener that keeps a table header's tooltip set to the tip of the column under the
 * pointer. On enter or move it maps the pointer's x position to a view column and then to a model
 * column. It sets that column's tip only after omitNewLineChars has flattened the tip to one line.
 * The constructor also packs the tooltip component into a frame that it leaves hidden.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class JBubbleCursor implements MouseListener , MouseMotionListener
{
  private JComponent _toolTipedComponent = null;
  private JComponent _toolTipComponent = null;
  private Graphics _graphics = null;
  private Container _parent = null;
  private Rectangle _dirtyRegion = null;
  private JComponent _dirtyParent = null;
  private JFrame _frame = null;
  public JTable _table = null;
  public int _column = 0;
  public JLabel _actionNameLabel = null;
  public String _tipEff[];

  public JBubbleCursor( JComponent toolTipedComponent,
                        JComponent toolTipComponent,
                        final String tipText[], JTable table)
  {
    _frame = new JFrame();
    _frame.getContentPane().add( toolTipComponent );
    _frame.pack();
    _frame.setVisible( false );
    _toolTipedComponent = toolTipedComponent;
    _toolTipComponent = toolTipComponent;
    _table   = table;
    _tipEff = tipText;
  }

    public void mouseDragged(MouseEvent e) {
	}
  public void mouseMoved( final MouseEvent e )
  {
    // Whenever a table is given, the tooltiped component must be a JTableHeader, since the tip is
    // set through that cast.
    if (_table !=null)
      {
        TableColumnModel cModel = _table.getColumnModel();
        int column = cModel.getColumnIndexAtX(e.getX());
        // The model index keeps each tip with its column after the user reorders columns. Tips are
        // read at index plus one, so model column 2 uses _tipEff[3], and _tipEff[0] is never read
        // here.
        int realColumn = _table.convertColumnIndexToModel(column);
        ((JTableHeader)_toolTipedComponent).setToolTipText(omitNewLineChars(_tipEff[realColumn+1]));
      }
  }

  public void mousePressed( final MouseEvent e )
  {
  }

  public void mouseReleased( final MouseEvent e )
  {
    _column = 0;
  }

  public void mouseClicked( final MouseEvent e )
  {
  }

  public void mouseEntered( final MouseEvent e )
  {
    if (_table!=null)
      {
        TableColumnModel cModel = _table.getColumnModel();
        int column = cModel.getColumnIndexAtX(e.getX());
        int realColumn = _table.convertColumnIndexToModel(column);
        ((JTableHeader)_toolTipedComponent).setToolTipText(omitNewLineChars(_tipEff[realColumn+1]));
      }
  }

  public void mouseExited( final MouseEvent e )
  {
    _column = 0;
  }

  /**
   * Joins the first line of the tip with the lines following the first blank line, separated by spaces.
   */
  public String omitNewLineChars(String tip){

    StringBuffer tipWithoutNew;
    tipWithoutNew = new StringBuffer();

    // A tip with no newline is returned unchanged; the tip must not be null.
    int findPos = tip.indexOf("\n");

    if (findPos < 0) return tip;

    tipWithoutNew.append(tip.substring(0,findPos));

    int doubleNewLine = tip.indexOf("\n\n");

    // With no blank line after position 0, the result is the first line plus a trailing space, so
    // "A\nB" gives "A ". A tip that starts with a blank line therefore yields a single space.
    if ( doubleNewLine > 0 )
      {
        String tipWithoutDliminator;
        tipWithoutDliminator = new String();
        String tipRow = tip.substring(doubleNewLine+2);
        int newLinePos = 0;
        int offset;

        // Each pass appends a space and the text up to the next blank line, or else up to the next
        // newline, then drops that part. The pass that finds no newline appends the rest and ends
        // the loop. Example: "A\nB\n\nC\nD" gives "A  C D", and B is dropped.
        do{
          newLinePos = tipRow.indexOf("\n\n");
          offset = 2;
          if (newLinePos < 0)
            {
              newLinePos = tipRow.indexOf("\n");
              offset = 1;
            }
          if (newLinePos > -1)
            {
              tipWithoutDliminator = tipWithoutDliminator + " " + tipRow.substring(0, newLinePos);
              tipRow = tipRow.substring(newLinePos + offset);
            }
          else
            tipWithoutDliminator = tipWithoutDliminator + " " + tipRow;

        }while (!tipRow.equals(null) && (newLinePos > -1));


        return tipWithoutNew.toString() + " " + tipWithoutDliminator;
      }
    else
      {
        tipWithoutNew.append(" ");
        return tipWithoutNew.toString();
      }

  }
}
