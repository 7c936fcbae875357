/*
 * Runs an add-object command around a SearchDialog. Subclasses supply the title, type list, top
 * panel and OK action, and this class builds, shows and tears down the dialog. start() builds the
 * dialog from the master CATlet's client ID and server host plus the stored default object and
 * environment, then shows it and routes its buttons to actionPerformed. OK runs okModification and
 * closes only while the result flag is true, while Cancel or closing the window ends with an
 * UNSELECTED command event. Defaults and the results generator must be set before start(), since
 * setSearch reads them only then.
 */
package com.lanvebex.enovia.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.event.ResultsListener;

public abstract class AddObjectCommand
	extends Command
	implements java.awt.event.ActionListener, ResultsListener
{
	protected SearchDialog		sd;
	private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");
    private String defaultObj="";
    private String defaultEnv="";
	private ResultsGenerator rgen=null;
    /**
     * Starts true, so OK closes the dialog unless setResult(false) has been called by the time
     * okModification returns.
     */
    private boolean   myresult           = true;
	
	public AddObjectCommand()
	  {
		super();
	  }

	  public abstract String getTitle();
	  public abstract String[] getListOfTypes();
	  public abstract void okModification();
	  public abstract javax.swing.JPanel defineTopPanel();

      protected void setSearch()
      {
		InfraTrace.println("********** AddObjectCommand.setSearch()**********",5);  
		sd = new SearchDialog(CommonSupport.getMainFrame(),
							getTitle(),
							getMasterCATlet().getClientID(),
							getMasterCATlet().getServerHost(), 
							getListOfTypes(),								
							this.defineTopPanel(),
							defaultObj,
							defaultEnv);
		// SearchDialog builds itself modal, so this switch makes show() return at once and keeps
		// the command running while the dialog is open.
		sd.setModal(false);
		if (rgen!=null)
		{
			// The generator is registered only here, so one set after start() never gets this
			// listener.
			rgen.addResultsListener(this);
		}	      
      }

      protected void showDialog()
      {
		InfraTrace.println("********** AddObjectCommand.showDialog()**********",5);  
		sd.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		sd.addWindowListener(new java.awt.event.WindowAdapter()
					{
		  				public void windowClosing(java.awt.event.WindowEvent e)
		  				{
							// Closing the window ends the command like Cancel; the
							// DISPOSE_ON_CLOSE policy set above releases the window.
							fireCommandEvent(new CommandEvent(AddObjectCommand.this,
															AddObjectCommand.this,
															CommandEvent.UNSELECTED));
		  				}
					});
		sd.pack();
		sd.OKButton.addActionListener(this);
		sd.CancelButton.addActionListener(this);
		sd.show();
      }

      /**
       * @return Returns the defaultObj.
       */
      protected String getDefaultObj()
      {
          return defaultObj;
      }
      /**
       * @return Returns the defaultEnv.
       */
      protected String getDefaultEnv()
      {
          return defaultEnv;
      }
      /**
       * @param defaultObj The defaultObj to set.
       */
      protected void setDefaultObj(String defaultObj)
      {
          this.defaultObj = defaultObj;
      }
      /**
       * @param defaultEnv The defaultEnv to set.
       */
      protected void setDefaultEnv(String defaultEnv)
      {
          this.defaultEnv = defaultEnv;
      }


	  public void initialize()
	  {
		//
		// Do nothing this command has no initialization
	  }

	  public void start()
	  {
		setSearch(); 
		showDialog();		
	  }

	  public void actionPerformed(java.awt.event.ActionEvent e)
	  {

		if (e.getSource() == sd.OKButton)
		{
			 okModification();
			 // A false result leaves the dialog open and fires no event.
			 if (myresult)
			 {
				 sd.dispose();
				 fireCommandEvent(new CommandEvent(this,
												 this,
												 CommandEvent.UNSELECTED));
			 }
		}
		
		else if (e.getSource() == sd.CancelButton)
		{
			sd.dispose();
			fireCommandEvent(new CommandEvent(this,
												 this,
												 CommandEvent.UNSELECTED));
		}
	  }

	  public void	stop()
	  {
		// Guards the case where start() never built the dialog.
		if (sd!=null)
		{
			sd.setVisible(false);
			sd.OKButton.removeActionListener(this);
			sd.CancelButton.removeActionListener(this);
			sd.dispose();
		}
		if (rgen!=null)
		{
			rgen.removeResultsListener(this);
		}
		
	  }

	  public void	suspend()
	  {
		// Do nothing this command is not suspended
	  }

	  public void	resume()
	  {
		// Do nothing this command is not resumed
	  }

	  public void	cleanup()
	  {
		// Do nothing this command has no clean up
	  }

	  /**
	   * Returns a new array of the same length with define first and the other entries in their
	   * original order, e.g. {"A","B","C"} with "B" gives {"B","A","C"}. Every entry equal to
	   * define is skipped, so a define that appears twice leaves the last slot null.
	   */
	  protected String[] reorderlistofTypes(String listOfTypes[], String define)
	  {
		String reorderedTypes[]=new String[listOfTypes.length];
		int j=1;
		reorderedTypes[0]=define;
		for (int i=0; i<listOfTypes.length; i++)
		{
			if (!listOfTypes[i].equals(define))
			{
				reorderedTypes[j++]=listOfTypes[i];
			}
		}
		return reorderedTypes;
	  }


	  public void setResult(boolean b)
	  {
	      myresult=b;
	  }

	  protected void setResultsGenerator(ResultsGenerator rgen)
	  {
	      this.rgen=rgen;
	  }
}
