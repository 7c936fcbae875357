/*
 * Shows a memory tracker window and queries the server's memory size. showDialog builds a frame
 * around a MemoryTrackerPanel and keeps it in a static field. isDialogShowing reports whether that
 * field is set, and closeDialog disposes the frame and clears the field. getServerMemorySize runs
 * the ServerMemSize command.
 */
package com.lanvebex.vpm.memory;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class MemoryTracker
{
  private static JFrame _frame;
  public static void showDialog(int serverThreadsCount)
  {
    // Any count other than 2 becomes 1; for example, 0 or 3 both give 1.
    if (serverThreadsCount!=2) // set 1 by default 
      serverThreadsCount=1;
    MemoryTrackerPanel mtPanel = new MemoryTrackerPanel(serverThreadsCount);    
    
    _frame = new JFrame("Memory Tracker"); 
    _frame.setDefaultCloseOperation(_frame.DISPOSE_ON_CLOSE);
    _frame.getContentPane().setLayout(new BorderLayout());
    _frame.getContentPane().add(mtPanel,BorderLayout.CENTER);
    _frame.setIconImage(CommonSupport.getEnoviaIcon());
    _frame.pack();
    _frame.setVisible(true);
  }

  /**
   * Tells whether the static frame field is set.
   */
  static boolean isDialogShowing()
  {   
    return (_frame!=null);
  }
  
  static void closeDialog()
  {     
    if (_frame!=null)
    {
      _frame.dispose();
      _frame = null;
    }     
  }
  
  static int getServerMemorySize()
  {  
    // Stays -1 when the command reports failure or throws, so callers can tell that no size was
    // read.
    int memSize = -1;
    try
    {
      ENOVIAppCommand serverCmd = ENOVAppCommandFactory.createCommand("ServerMemSize");
      if (serverCmd.execute ())
      {
        memSize = serverCmd.getIntResult("MemorySize");       
      }
      else // display errors
      {
         System.out.println("ERROR! Failed to invoke command: \"MemorySize\"");
      }
      
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    
    return memSize;
  }
}
