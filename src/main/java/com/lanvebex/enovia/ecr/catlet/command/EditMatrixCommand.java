/*
 * Base for commands that edit a table in a MatrixDialog; subclasses supply the title, headers,
 * data and the OK action. start calls setMatrix, which builds the dialog and sets showDialg, and
 * only then does showDialog wire OK and Cancel to actionPerformed and display it. OK runs
 * okModification before disposing, while Cancel, window closing and stop dispose without it. Every
 * path that ends the dialog fires UNSELECTED, which closes the command.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.WindowConstants;

public abstract class EditMatrixCommand extends Command implements ActionListener
{
  private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");
  /**
   * Passed to the dialog through setFull; a subclass can change it before start.
   */
  protected String FullSymbol = "X";
  protected MatrixDialog md;
  private boolean showDialg = false;

 public abstract String getTitle();

 public abstract String[] getColumnHeader();

 public abstract String[][] getData();


 public abstract void okModification();


 
 protected void setMatrix()
 {
  InfraTrace.println("********** EditMatrixCommand.setMatrix()**********",5);
  String[][] values = getData();
  // Null or empty data returns before any dialog is built, so showDialg stays false and start ends
  // the command at once.
  if ( (values == null) || (values.length == 0 ) )
  {
    return;
  }
    
  
  String[] header = getColumnHeader();
  md = new MatrixDialog(CommonSupport.getMainFrame(), getTitle(), values, header);
  md.addWindowListener ( new WindowAdapter() 
  { 
    public void windowClosing (WindowEvent W) 
    { 
    fireCommandEvent(new CommandEvent(EditMatrixCommand.this, EditMatrixCommand.this, 
        CommandEvent.UNSELECTED));
    } 
   } ); 

  md.setFull(FullSymbol);
  showDialg = true;
 }

 protected void showDialog()
 {
  InfraTrace.println("********** EditMatrixCommand.showDialog()**********",5);
  md.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
  md.pack();
  md.OKButton.addActionListener(this);
  md.CancelButton.addActionListener(this);
  md.show();
 }


 public void initialize()
 {
  //nothing to do 
 }
 
 public void start()
 {
  setMatrix();
  if ( showDialg )
  {
    showDialog();
    // Reset so that a later start with no data does not show the dialog again.
    showDialg = false;
  }
  else
  {
    // md can still hold a dialog from an earlier start, so it is disposed here.
    if( md != null )
    {
      md.dispose();
    }
    fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED) );
  }
 }
  
 public void actionPerformed(ActionEvent e)
 {
   
  // Buttons are compared by identity with the current dialog's OK and Cancel; this listener is
  // registered only in showDialog.
  if (e.getSource() == md.OKButton)
  {
    // Runs before dispose, so the dialog still exists while okModification runs.
    okModification();
    md.dispose();
    fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED) );
  }
  else if (e.getSource() == md.CancelButton)
  {
    md.dispose();
    fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED) );
  } 
 }

 /**
  * Removes this listener from both buttons before disposing, so a later dialog from start adds it
  * only once.
  */
 public void stop()
 {
    // no dialog may have been created
    if( md != null )
     {
       md.setVisible(false);
       md.OKButton.removeActionListener(this);
       md.CancelButton.removeActionListener(this);
       md.dispose();
       this.fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED) );
     }
  }

 public void suspend()
 {
 }
 public void resume()
 {
 }
 public void cleanup()
 {
 //nothing to clean up
 }



}
