/*
 * Launches the scenario player: main builds a dialog from localized widget strings, then run()
 * parses the arguments, connects to the VPM server and has an Executor replay the scenario archive
 * into a ResultFile. In silent mode the result file is opened before connecting, so a connection
 * failure can still be recorded in it. In interactive mode it is opened after connecting, from the
 * paths the dialog returns. Any ScenarioException is shown and appended to the open result file,
 * and the finally block always writes and closes that file.
 */
package com.lanvebex.vpm.xmlplayer;

import com.lanvebex.vpm.portalbatch.InteractivePortalBatch;
import com.lanvebex.vpm.xmlplayer.exec.Executor;
import com.lanvebex.vpm.xmlplayer.file.ResultFile;
import com.lanvebex.vpm.xmlplayer.file.ScenarioException;
import com.lanvebex.vpm.xmlplayer.file.ScenarioFile;
import com.lanvebex.vpm.xmlplayer.view.ScenarioPlayerDialog;
import com.lanvebex.vpm.xmlplayer.view.ScenarioPlayerLanguage;

/**
 * <code>ScenarioPlayer</code> is the main class of the scenario player.<br>
 * It just plays a scenario by calling <code>Executor.executeFile()</code>.
 */
public class ScenarioPlayer extends InteractivePortalBatch 
{
	ScenarioPlayerDialog _myDialog;
	ResultFile _resultFile;

	ScenarioPlayer(String[] argList, ScenarioPlayerDialog dialog)
	{
		super(argList,dialog);
		_myDialog= dialog;
		_resultFile= null;
	}
	
	/**
	 * @param args      command line arguments
	 */
	public static void main(String args[]) 
	{
		String title= _lang.getWidget("t_dialog");
		String submit1= _lang.getWidget("b_submit1");
		String submit2= _lang.getWidget("b_submit2");
		String cancel= _lang.getWidget("b_cancel");
		String inlabel= _lang.getWidget("l_input");
		String outlabel= _lang.getWidget("l_output");
		String intitle= _lang.getWidget("t_input");
		String outtitle= _lang.getWidget("t_output");

        // Every label comes from the static _lang bundle, which is initialized before main runs.
        ScenarioPlayerDialog dialog= new ScenarioPlayerDialog(title,submit1,submit2,cancel,inlabel,outlabel,intitle,outtitle);
        ScenarioPlayer player= new ScenarioPlayer(args,dialog);
		player.run();
		// The process exits with status 0 whether or not the run succeeded.
		System.exit(0);
	}

	boolean connect()
	{
		return super.connectToVPM(getArg("server"),getArg("port"),
		                          getArg("unixuser"),getArg("unixpassword"),
		                          getArg("vpmuser"),getArg("vpmpassword"),
		                          getArg("vpmrole"));

	}

	/**
     * Parses input arguments and executes the command.
	 */
	protected void run()
    {
		String scenario,outpath;
        // When parsing fails, nothing is connected and no result file is created.
        if (!parseArgs(_args))
            showError(_lang.getMessage("m_invalid_args"));
        else
        {
			_silentMode= getBoolArg("silent");

			scenario= getArg("scenario");
			outpath= getArg("output");

			// The command-line paths seed the dialog; in interactive mode they are read back from
			// it after connecting.
			_myDialog.initPaths(scenario,outpath);

            try
            {
			    // Opening here, before connect(), gives showException a file to record an
			    // "m_exiting" failure in.
			    if (_silentMode) // no user interface
					_resultFile= new ResultFile(outpath);

                if (!connect())
                    throw new ScenarioException("m_exiting");
					
				if (!_silentMode)
				{
					scenario= _myDialog.getInputPath();
					outpath= _myDialog.getOutputPath();
					// Without silent mode, _resultFile is still null at this point, so a
					// connection failure only reaches the screen.
					_resultFile= new ResultFile(outpath);
				}
				
				Executor executor= new Executor(_services,this);
				boolean saveresp= getBoolArg("saveresponse");
				boolean wait= getBoolArg("wait");
                        
				// The archive is read inside executeFile, so read errors also land in the catch
				// below.
				executor.executeFile(new ScenarioFile(scenario),_resultFile,saveresp);
                        
				if (wait)
					showMessage(_lang.getMessage("m_completed"));
            }
			catch (ScenarioException e)
			{
				showException(e);
			}
			finally
			{
				// The catch runs before this, so any Error element added by showException is
				// written to disk by close().
				if (_resultFile!=null)
				_resultFile.close();
			}
        }
	}

	void showException(ScenarioException e)
	{
	    // For example, key "m_output" with argument "out.xml" gives the localized text followed by
	    // " out.xml".
	    String msg= _lang.getMessage(e.getMessageKey());
		String param= e.getArgument();
		if (param!=null)
			msg= msg+" "+param;
    
        showMessage(msg);
		
		if (_resultFile!=null)
			_resultFile.setError(msg);
	}

	static ScenarioPlayerLanguage _lang= 
		new ScenarioPlayerLanguage("ScenarioPlayerWidgets","ScenarioPlayerMessages");
}
