/*
 * Runs the part-compare export. start opens a save dialog with HTML, CSV and XLS filters, then
 * fires a PartCompareEvent carrying the chosen file to the registered PartCompareListener objects.
 * The master PartCompareCATlet is registered just before that fire. The directory and filter are
 * static, so they are shared by all instances and updated on each approval. After the dialog
 * closes, approved or not, the command reports itself unselected.
 */
package com.lanvebex.enovia.partcompare.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.partcompare.catlet.PartCompareCATlet;
import com.lanvebex.enovia.partcompare.command.event.PartCompareEvent;
import com.lanvebex.enovia.partcompare.command.event.PartCompareListener;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;
import javax.swing.filechooser.FileFilter;

public class ExportPartCompareCommand extends Command {

	protected Trace cmdTrace = Trace.getInstance("Part_Compare_Command");
	private EventListenerList lstListener = new EventListenerList();

	/**
	 * Default export file name
	 */
	private static String sDefaultExportFileName = "ComparisonResults" ;
	
	/**
	 * File filter for the export
	 */	
	private static ExportFileFilter oFileFilterHTML=null ;
	private static ExportFileFilter oFileFilterCSV=null ;
	private static ExportFileFilter oFileFilterXLS=null ;
	
	/**
	 * current directory
	 */
	private static String sCurrentDirectory = null ;
	
	/**
	 * last filter used
	 */
	private static FileFilter oCurrentFilter = null ;
	
	/**
	 *Constructeur par défaut
	 */
	public ExportPartCompareCommand() {
		cmdTrace.println("ExportPartCompareCommand.ExportPartCompareCommand()");
		Hookup.addPublisher(this);
		// A null directory marks the first construction in this JVM, so the filters are built once
		// and later instances keep the earlier choices.
		if (sCurrentDirectory==null){
			oFileFilterHTML = new ExportFileFilter( new String[]{"html","htm"}, "HTML file");
			oFileFilterCSV = new ExportFileFilter( new String[]{"csv"}, "CSV file");
			oFileFilterXLS = new ExportFileFilter( new String[]{"xls"}, "XLS file");
			sCurrentDirectory = System.getProperty("user.home");
			oCurrentFilter = oFileFilterHTML ;			 
		}
	}
	
	/**
	 *Constructeur Spécial Par le CATlet (Model)
	 */
	public ExportPartCompareCommand(PartCompareCATlet catCompare) {
		this();
		cmdTrace.println("ExportPartCompareCommand.ExportPartCompareCommand(PartCompareCATlet catCompare)");
		setMasterCATlet(catCompare);
	}

	
	/**
	 * Lancement du select file
	 */		
	public void start() {
		cmdTrace.println("ExportPartCompareCommand.start()");
		
		// Asks for confirmation before overwriting an existing file
		JFileChooser fc= new JFileChooser( sCurrentDirectory ){
			private static final long serialVersionUID = 1L;

			// The filter's extension is added before the existence check, so the prompt is about
			// the file that will be written: typing "results" under the CSV filter checks
			// "results.csv".
			public void approveSelection(){
				File f= this.getSelectedFile() ;
				FileFilter ff = this.getFileFilter() ;
				
				if ( ff!=null && ff instanceof ExportFileFilter){
					f = ((ExportFileFilter) this.getFileFilter()).getFileWithExt(f);		
					if (f!=null && f.exists()){
						int r = JOptionPane.showConfirmDialog(this, EnoviaLanguage.PartCompareRB.getString("ExportFileOverwriteWarning"), "", JOptionPane.YES_NO_OPTION);
						// Returning without calling super keeps the dialog open for another name.
						if( r!=JOptionPane.YES_OPTION) {
							return;
						}
					}
				}		
				super.approveSelection();
			}
		};
		// The accept-all filter is removed, so the active filter is one of the three export
		// filters and start can add its extension.
		fc.setAcceptAllFileFilterUsed(false);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);		
		fc.setSelectedFile( new File( sDefaultExportFileName));
		fc.addChoosableFileFilter( oFileFilterHTML);
		fc.addChoosableFileFilter( oFileFilterCSV);
		fc.addChoosableFileFilter( oFileFilterXLS);
		fc.setFileFilter( oCurrentFilter);
		int returnVal= fc.showSaveDialog(CommonSupport.getMainFrame());
		
		
		if (returnVal == JFileChooser.APPROVE_OPTION) {
	        sCurrentDirectory = fc.getSelectedFile().getParent();
	        oCurrentFilter = fc.getFileFilter(); 

			// If the master is not a PartCompareCATlet, only listeners added through
			// addPartCompareListener are notified.
			if ( getMasterCATlet() instanceof PartCompareCATlet) {
				// Event Part Compare Listener Declaration
				addPartCompareListener((PartCompareCATlet) getMasterCATlet());
			}		        
									
	        File f = fc.getSelectedFile();
	        if ( oCurrentFilter!=null && oCurrentFilter instanceof ExportFileFilter) f = ((ExportFileFilter) oCurrentFilter).getFileWithExt(f);
			        
			cmdTrace.println("ExportPartCompareCommand.start() Exporting to file : " + f.getAbsolutePath()) ;		
			try {
				
				// An exception from a listener is printed and swallowed, and the unselect event
				// below still fires.
				FirePartCompareActionPerformed(new PartCompareEvent(this, f));
			} catch (Exception e) {
				e.printStackTrace();
			}					
		}			
		
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT));
  	}

	/**
	 * Event Part Compare Listener Declaration
	 * @param l
	 */
	public void addPartCompareListener(PartCompareListener l) {
		lstListener.add(PartCompareListener.class, l);
	}

	/**
	 * Revomve listener Part Compare
	 * @param l
	 */
	public void removePartCompareListener(PartCompareListener l) {
		lstListener.remove(PartCompareListener.class, l);
	}

	/**
	 * Notifies the Part Compare listeners
	 * @param evt
	 */
	protected void FirePartCompareActionPerformed( PartCompareEvent evt ) {
		cmdTrace.println("ExportPartCompareCommand.FirePartCompareActionPerformed( PartCompareEvent evt )");	
		
		// Guaranteed to return a non-null array
		cmdTrace.println("OpenPSCompareCommand::firePSCompareActionPerformed", 3);
		// The array holds class/listener pairs, with each class at an even index and its listener
		// just after it. The loop walks the pairs from the last added to the first: with two
		// listeners there are four entries, and i takes 2 and then 0.
		Object[] listeners = lstListener.getListenerList();
		cmdTrace.println(">>>" + listeners.length + " listeners in list.");
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == PartCompareListener.class) {
				cmdTrace.println(" calling action performed on listener " + i);
				((PartCompareListener) listeners[i + 1]).PartCompareActionPerformed(evt);              
			}           
		}
	}
	 
	/**
	 * Undoes the Hookup.addPublisher call made in the no-argument constructor, which both
	 * constructors run.
	 */
	public void cleanup() {
		// Note: In your cleanup method, you wish to call Hookup.removePublisher
		// on all objects that were published.
		Hookup.removePublisher(this);

	}

	public void initialize() {
	}

	public void stop() {
	}

}
