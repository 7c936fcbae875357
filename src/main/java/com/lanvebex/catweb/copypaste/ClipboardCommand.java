package com.lanvebex.catweb.copypaste;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.catlet.view.ViewerCode;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.util.RawRGBImage;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <b>ClipboardCommand</b> is the class of the <code>DataCommand</code>
 * that copies an image of the 3D view to the Windows clipboard
 * or saves it to a file.
 * <P>
 * The image is either the whole view or the rectangle selected
 * with a {@link SelectInteractor} on the view returned by
 * {@link CommonView#getView3D()}.
 */
public class ClipboardCommand extends DataCommand {

	// Debug trace
	private static final Trace trace = Trace.getInstance("PLAcopyPaste");

	
	// Catlet of this command
	private ModellerCATlet catlet;

	// Dialog of Clipboard menu
	ClipboardDialog dialog;

	private boolean initialized = false;
	private SelectInteractor selectI;

	/**
	 *	Constructs one instance.
	 */
	public ClipboardCommand() {
		trace.println("ClipboardCommand: constructor.");

		// Init VIEWS and models
		views = new ViewInterface[1];
			// One view allowed
		models = new Model[1];
			// One model allowed
	}

	/**
	 * Needs the view already set, since it reads the 3D view and its parent Frame.
	 */
	private void initializeCommand() {
	
		// Initialization should be done only once
		initialized = true;

		// Create the SelectInteractor associated to this command:
		// selection starts on mouse press (501) and stops on mouse release (502).
		View view3D = 
			((CommonView) getView()).getView3D();
		this.selectI = new SelectInteractor( view3D );
		// The select interactor starts on event id 501 and stops on 502, as stated above.
		this.selectI.setStartWhen( new InputChar( 501, 0, 1, 1, false ) );
		this.selectI.setStopWhen( new InputChar( 502, 0, 0, 1, true ) );
		view3D.addToInteractorList( this.selectI );

		// Create the dialog associated to this command.
		this.dialog = 
			new ClipboardDialog(
				this.getParentFrame(),
				ClipboardLanguage.getWidgetsString( "Clipboard" ),
				this);
	}

	/**
	 * Starts this command and links its dialog to the CATlet of the view.
	 */
	public void start() {
		if ( this.initialized == false )
			this.initializeCommand();

		int theCodeViewer = this.getCodeViewer();

		switch ( theCodeViewer )
		{
		// Only viewer codes 1, 3 and 4 look up the CATlet; for others catlet stays as left by a
		// previous start, possibly null.
		case 1 :
		case 3 :
		case 4 :
			{
				CommonView theView = 
					(CommonView) this.getView();

				// Find out the ModellerCATlet involved
				Component theComponent = theView.getView3D();
				// Walks up the AWT parents of the 3D view to the first ModellerCATlet.
				while ( theComponent != null )
				{
					if ( theComponent instanceof ModellerCATlet )
					{
						this.catlet = (ModellerCATlet) theComponent;
						break;
					}
					theComponent = theComponent.getParent();
				}

				CommonModel theModel = 
					(CommonModel) this.models[0];
		
				ModellerPanel theGUI = 
					(ModellerPanel) theView.getGUI();

				break;
			}

		default :
			break;
		}


		// Runs for every viewer code, even when no CATlet was found.
		this.dialog.linkToComponent( this.catlet );

	}


	/**
	 * Stops this command.
	 */
	public void stop() {

		// Needs start to have run first, since dialog and selectI are created there.
		this.dialog.unlinkToComponent( this.catlet );

		this.dialog.setVisible( false );
		this.selectI.setActive( false );

	}


	/**
	 * This command is always valid.
	 */
	public boolean isValid() {
		return true;
	}


	/**
	 *	Nothing to initialize here.
	 */
	public void initialize() {
	}


	/**
	 * Notify the command that it will own the model
	 * it will use.
	 */
	public void setModel(Model vModel) {
		this.models[0] = vModel;
	}


	/**
	 * Returns the view of this command.
	 */
	public ViewInterface getView() {
		return this.views[0];
	}


	/**
	 * Notify the command that it will own the view
	 * it will use.
	 */
	public void setView(ViewInterface vView) {
		this.views[0] = vView;
	}


	/* Returns the first Frame among the ancestors of the 3D view,
	 * or null if there is none.
	 */
	private Frame getParentFrame() {

		// Can return null, in which case the dialog gets no owner frame.
		Component theFrame = ((CommonView) this.getView()).getView3D();
		while ( theFrame != null && !(theFrame instanceof Frame ) )
			theFrame = theFrame.getParent();
		return (Frame) theFrame;

	}

	public void runCommand() {
		// Signals selection of this command; unselectCommand sends the matching event with 1
		// instead of 0.
		fireCommandEvent( new CommandEvent( this, this, CommandEvent.SELECTED, CommandEvent.PERMANENT ) );

		this.dialog.setVisible( true );
		this.selectI.setActive( true ); }

	public void unselectCommand() {
		fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT ) );
	}

/**
* Gets code viewer value defined in this mode
* @return code viewer value defined in this mode
*/
public int getCodeViewer()
{
	return ViewerCode.getViewerCodeFromInstance( this.getView() );
}

	/**
	 * Told to clean its work space.
	 * Releases the CATlet and disposes the dialog of this command.
	 */
	public void cleanup() {
		this.catlet = null;

		if(dialog != null) {
			dialog.dispose();
			dialog = null;
		}
	}



	/**
	 * For a partial copy the rectangle is whatever the select interactor last recorded.
	 */
	private Rectangle calcRect( boolean pWholeView ) {
		Rectangle theRect;
		if ( pWholeView ) {
			View view3D = ((CommonView) this.getView()).getView3D();
			Dimension theDimension = view3D.getSize();
			theRect = new Rectangle( 0, 0, theDimension.width, theDimension.height ); }
		else
			theRect = this.selectI.getRectangle();
		return theRect;
	}

	void copy( boolean pWholeView ) {

		// An empty selection only flashes a message here; no copy thread is started.
		if ( pWholeView == false ) {
			Rectangle theRect = this.calcRect( pWholeView );
			if ((null == theRect) || (theRect.width == 0) || (theRect.height == 0)) {
				((ModellerPanel) ((CommonView) this.getView()).getGUI()).setStatusFlashLabel(ClipboardLanguage.getWidgetsString("Nothing_Selected"));
				return;
			}
		}
		
		// The rectangle is computed again, not reused from the check above.
		new ClipboardCopyThread(this, this.calcRect(pWholeView)).start();
	}
	

	RawRGBImage getRawRGBImage() {
		
		trace.print("Clipboard, thread= ");
		trace.println(Thread.currentThread().toString());
		RawRGBImage image = new RawRGBImage();
		// Flushes pending drawing before the rendered image is grabbed.
		Toolkit.getDefaultToolkit().sync();
		View view3D = ((CommonView) this.getView()).getView3D();
		trace.println("getRawRDBImage before grabRenderedImage !");
		// On failure the image is still returned, just not filled.
		if(!view3D.grabRenderedImage(image))
			trace.println("getRawRGBImage grabRenderedImage went wrong!");
		else
			trace.println("getRawRGBImage grabRenderedImage done!");
		return image;
	}

	void save( boolean pWholeView ) {
		String theFormat = CheckAsJPEG.getFormat( this.dialog );
		// No checked format box means nothing to save.
		if ( theFormat == null ) {
			trace.println("Aucun format de sauvegarde s\u00e9lectionn\u00e9");
			return;
		}

		if ( pWholeView == false ) {
			Rectangle theRect = this.calcRect( pWholeView );
			if((theRect.width == 0) || (theRect.height == 0)) {
				((ModellerPanel) ((CommonView) this.getView()).getGUI()).setStatusFlashLabel(ClipboardLanguage.getWidgetsString("Nothing_Selected"));
				return;
			}
		}

		String theExt = ".tif";
		// Any format other than "JPEG" is written as TIFF.
		if ( theFormat.equals( "JPEG" ) )
			theExt = ".jpg";

		//note it would be better to build a filter on the extension
		BrowserServices browserServices = BrowserServices.getBrowserServices();
		FileDialog theFileDialog = 
			browserServices.newFileDialog( this.getParentFrame(), ClipboardLanguage.getWidgetsString( "SaveAs" ), FileDialog.SAVE);
		// Uses the catlet name, so a CATlet must have been found by start.
		theFileDialog.setFile( this.catlet.getCATletName() + theExt );
		theFileDialog.setVisible(true);

		String theFileName = theFileDialog.getFile();
		String theDirectoryName = theFileDialog.getDirectory();
		// Both are null when the user cancels the file dialog.
		if ( theFileName != null && theDirectoryName != null ) {
			String theName = theDirectoryName + ( theDirectoryName.endsWith( File.separator ) ? "" : File.separator ) + theFileName;
			// Compares case-insensitively, so "A.JPG" does not get a second extension.
			if ( !theName.toLowerCase().endsWith( theExt ) )
				theName += theExt;
			trace.println( "theName=" + theName );
			File theFile = browserServices.getFile( theName );
			try {
				FileOutputStream theFileOutputStream = browserServices.newFileOutputStream( theFile );
				// The stream is handed to the save thread, which writes the image in the
				// background.
				new ClipboardSaveThread( this, theFileOutputStream, this.calcRect( pWholeView ), pWholeView ).start(); }
			catch( IOException pIOException ) {
				trace.printStackTrace(pIOException); }
		}
	}
}
// class ClipboardCommand
