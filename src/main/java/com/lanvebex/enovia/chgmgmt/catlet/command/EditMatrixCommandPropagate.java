package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

/**
 * Abstract base class for commands that edit effectivity matrix data in a dialog offering OK, Cancel and Propagate
 * buttons. Subclasses provide the matrix data and handle the changed data.
 * 
 * @see MatrixDialogPropagate
 */
public abstract class EditMatrixCommandPropagate extends Command implements ActionListener
{
  protected MatrixDialogPropagate md;
  /**
   * Trace object for EDKInfrastructure
   */
  private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");
  // Full symbol is simply "X"
  protected String FullSymbol;
  /**
   * Set only through setIsDistHierarchy; it must be set before start() so that setMatrix(data) and
   * showDialog() both see it.
   */
  private boolean bDistChldEco = false;

  {
    // The instance initializer runs before any subclass constructor body, so a subclass can
    // overwrite FullSymbol there and have it passed to setFull.
    FullSymbol = "X";
  }

  public abstract String getTitle();

  public abstract String[] getColumnHeader();

  public abstract String[][] getData();

  public abstract void okModification();

  public abstract void propModification();

  public abstract String[] getTips();

  /**
   * Creates the matrix dialog.
   */
  protected void setMatrix()
  {
    InfraTrace.println("********** EditMatrixCommand.setMatrix()**********", 5);
    // This overload does not pass bDistChldEco; only setMatrix(String[][]), which start() uses,
    // hands it to the dialog.
    md = new MatrixDialogPropagate(CommonSupport.getMainFrame(), getTitle(), getData(), getColumnHeader(), getTips());
    md.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent we)
      {
        // Closing the window through the title bar ends the command with the same event code 1
        // that OK and Cancel use.
        fireCommandEvent(new CommandEvent(EditMatrixCommandPropagate.this, EditMatrixCommandPropagate.this, CommandEvent.UNSELECTED));
      }
    });
    md.setFull(FullSymbol);
  }

  /**
   * Creates the matrix dialog from given data.
   */
  protected void setMatrix(String[][] data)
  {
    InfraTrace.println("********** EditMatrixCommand.setMatrix(data)**********", 5);
    md = new MatrixDialogPropagate(CommonSupport.getMainFrame(), getTitle(), data, getColumnHeader(), getTips(),
        bDistChldEco);
    md.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent we)
      {
        fireCommandEvent(new CommandEvent(EditMatrixCommandPropagate.this, EditMatrixCommandPropagate.this, CommandEvent.UNSELECTED));
      }
    });
    md.setFull(FullSymbol);
  }

  /**
   * Registers the button listeners and shows the dialog.
   */
  protected void showDialog()
  {
    InfraTrace.println("********** EditMatrixCommand.showDialog()**********", 5);
    // With DISPOSE_ON_CLOSE, a title-bar close disposes the dialog without any button listener
    // running.
    md.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    md.pack();
    // In a distributed child hierarchy, OK is hidden and gets no listener, so only Cancel and
    // Propagate can end the dialog.
    if (bDistChldEco == true)
    {
      md.OKButton.setVisible(false);
    }
    else
    {
      md.OKButton.addActionListener(this);
    }
    md.CancelButton.addActionListener(this);
    md.PropagateButton.addActionListener(this);
    md.show();
  }

  public void initialize()
  {
  }

  /**
   * Shows the matrix dialog.
   */
  public void start()
  {
    // getData() is called once here; a null result ends the command at once with code 1 and shows
    // no dialog.
    String[][] data = getData();
    if (data != null)
    {
      setMatrix(data);
      showDialog();
    }
    else
    {// no cancel message here
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }

  public void actionPerformed(ActionEvent ae)
  {
    if (ae.getSource() == md.OKButton)
    {
      this.okModification();
      md.dispose();
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    else if (ae.getSource() == md.CancelButton)
    {
      md.dispose();
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    // This is a separate if rather than else-if; the sources are distinct buttons, so at most one
    // branch runs.
    if (ae.getSource() == md.PropagateButton)
    {
      this.propModification();
      md.dispose();
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }

  public void stop()
  {
    if (md != null)
    {
      md.setVisible(false);
      // The listeners are removed before dispose so a late button event cannot call back into a
      // stopped command.
      md.OKButton.removeActionListener(this);
      md.CancelButton.removeActionListener(this);
      md.PropagateButton.removeActionListener(this);
      md.dispose();
    }
  }

  /**
   * Sets whether the dialog is shown for a distributed child ECO hierarchy, which hides the OK button.
   * 
   * @param bEnabled
   */
  public void setIsDistHierarchy(boolean bEnabled)
  {
    bDistChldEco = bEnabled;
  }

  public void suspend()
  {
  }

  public void resume()
  {
  }

  public void cleanup()
  {
  }

} //       end of class EditMatrixCommandPropagate
