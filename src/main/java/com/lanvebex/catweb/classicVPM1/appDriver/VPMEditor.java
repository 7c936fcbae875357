/*
 * Shows a non-modal dialog for editing the text content of a PELeaf object and saving it back. The
 * constructor builds a base name from the object's uuid, downloads the content to a temp file,
 * copies it line by line into a text pane, deletes the temp file and centres the dialog. If the
 * download fails, only an error message appears. Save writes the pane text to another temp file,
 * uploads it and hands the returned identifier to a direct save on the object. Cancel or closing
 * the window only hides the dialog.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1DriverLanguage;
import com.lanvebex.catweb.cdmaBOM.utils.XferCompleted;
import com.lanvebex.catweb.cdmaBOM.utils.vpmEditorServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.gui.VPMLandFSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

public class VPMEditor extends JDialog   implements ActionListener {

	private static Trace trace = Trace.getInstance("VPMServicesApplicationDriver");
	PELeaf     curObject;

	CATOvalButton _saveButton;
	CATOvalButton _cancelButton;
	/**
	 * Set by setBasename before any temp file name is built; both the downloaded and the to-upload
	 * file names start with it, so each object gets its own temp files.
	 */
	String baseName = null;
	BrowserServices bs =  BrowserServices.getBrowserServices();
	JTextPane txtPane = null;
	Insets globalInset = new Insets(2, 2, 2, 2);

	String _ok = VPM1DriverLanguage.getWidgetsString("b_Ok");

    String _errWrite = VPM1DriverLanguage.getMessagesString("m_WriteDocError");
    String _errRead = VPM1DriverLanguage.getMessagesString("m_ReadingDocError");
    String _errDown = VPM1DriverLanguage.getMessagesString("m_DownloadDocError");

	public VPMEditor( PELeaf pe)
	{
		// The false argument makes the dialog non-modal, so the constructor returns right after
		// setVisible(true) instead of blocking until the dialog is closed.
		super(CommonSupport.getMainFrame(), false);
		setTitle("Editor");

		curObject = pe;
		// Must run before DownloadedFName is built below, or the file name would begin with
		// "null".
		setBasename(curObject);

		JPanel contentPane = new JPanel();
		contentPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));

		JPanel buttonsPane = new JPanel();

		GridBagLayout      layout = new GridBagLayout();
		setLayout(layout);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = globalInset;

		// Constraints for contentPane
		int row = 0;
		// The content pane takes row 0 and fills both ways; the buttons pane below is anchored
		// east with no fill, so the buttons keep their natural size at the right edge.
		buildConstraints(constraints, 0, row, 1, 1, 1, 1);
		layout.setConstraints(contentPane, constraints);
		add(contentPane);
		row++;

		// Constraints for buttonsPane
		constraints.anchor = GridBagConstraints.EAST;
        constraints.fill   = GridBagConstraints.NONE;
        buildConstraints(constraints, 0, row, 1, 1, 1, 1);
        layout.setConstraints(buttonsPane, constraints);
        add(buttonsPane);
        row++;

		_saveButton   = new CATOvalButton("Save",   false);
		_cancelButton = new CATOvalButton("Cancel", false);
		buttonsPane.add(_saveButton);
		buttonsPane.add(_cancelButton);
		_saveButton.addActionListener(this);
		_cancelButton.addActionListener(this);

		String [] okTab = {_ok};
		String tmpDir          = bs.getTempPath();
		// No separator is added between the temp path and the base name, e.g. "/tmp/" and "ABCD"
		// give "/tmp/ABCD_Downloaded.txt".
		String DownloadedFName = (tmpDir+baseName+"_Downloaded.txt");

		// Only status 0 counts as success; any other status skips building the editor.
		XferCompleted xf = vpmFileServices.downloader(curObject, DownloadedFName, true);
		if (xf.getStatus() == 0)
		{
		    trace.println(" Transfer status = "+xf.getStatus());
			trace.println(" VPM Editor for object ");
			Color backColor = VPMLandFSettings.getColorAtIndex(4);
			txtPane    = new JTextPane();
			txtPane.setBackground(backColor);
			StyledDocument doc = txtPane.getStyledDocument();

			try {
			  FileInputStream fis    = new FileInputStream(DownloadedFName);
			  InputStreamReader isr  = new InputStreamReader(fis);
			  BufferedReader reader  = new BufferedReader(isr);
        	  String strLine;

        	  // readLine drops each line ending and a "\n" is appended after every line, so the
        	  // pane text always ends with a newline and "\r\n" endings become "\n".
        	  while ((strLine = reader.readLine()) != null)
        	  {
			  trace.println("<"+strLine+">");
			  try {
			       doc.insertString(doc.getLength(), strLine, null);
			       doc.insertString(doc.getLength(), "\n", null);
			  }
			  catch (BadLocationException e)
			      {
			      	 trace.println(" Error write internal document ");
					 // A failed insert reports the error and goes on with the next line.
					 CommonSupport.sendAckMessage(1, _errWrite, okTab, null);
			      	 e.printStackTrace();
			      }
        	  }
        	  reader.close();
			 }
			 catch (Exception e)
			 {
             	 // After a read failure the dialog is still built and shown with whatever lines
             	 // were inserted so far.
             	 trace.println(" Error read document ");
             	 e.printStackTrace();
				 CommonSupport.sendAckMessage(1, _errRead, okTab, null);
			 }

			// The downloaded copy is deleted whether or not reading succeeded; afterwards the pane
			// holds the only local copy of the text.
			File fToDelete = new File(DownloadedFName);
			fToDelete.delete();

			//----- Display the text pane
			contentPane.add(txtPane);

			JScrollPane scrollPane = new JScrollPane(txtPane);
			// This preferred size drives the dialog size through pack(), and setResizable(false)
			// keeps it fixed.
			scrollPane.setPreferredSize(new Dimension(300, 400));
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			layout.setConstraints(scrollPane, constraints);
			contentPane.add(scrollPane);

			addWindowListener(new WindowAdapter() {
		                            public void windowClosing(WindowEvent event) {
		                             // Closing the window is turned into an "EditorClose" action,
		                             // so it takes the same path as Cancel.
		                             actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "EditorClose"));
		        }});

			pack();
			setResizable(false);

			Dimension screenSize = getToolkit().getScreenSize();
			Rectangle dialogBounds = getBounds();
			// Centres the dialog, e.g. a 1920x1080 screen and a 320x460 dialog give (800, 310).
			setLocation((screenSize.width - dialogBounds.width)/2, (screenSize.height - dialogBounds.height)/2);

			requestFocus();
			setVisible(true);
		}
		else {
			// The dialog is never shown when the download fails; only the error message appears.
			setVisible(false);
			CommonSupport.sendAckMessage(1, _errDown, okTab, null);
		}
	}

	public void actionPerformed(ActionEvent e) {
		    if (e.getActionCommand().equals("EditorClose") || e.getSource() == _cancelButton)
		    {
		      trace.println(" === EDITOR CLOSE === ");
		      setVisible(false);
			} else if (e.getSource() == _saveButton) {
			       trace.println(" === EDITOR SAVE === ");
			       // Hidden before saving; editorSave shows it again on an upload error or any
			       // exception, so the user can retry with the text still in the pane.
			       setVisible(false);
			       editorSave();
			      }
	}

	/**
	 * Only position, span, weights and internal padding are set; fill, anchor and insets keep
	 * whatever the shared constraints object already holds.
	 */
	private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) {
		gbc.gridx = gx; gbc.gridy     = gy;
		gbc.gridwidth = gw; gbc.gridheight = gh;
		gbc.weightx = wx; gbc.weighty = wy;
		gbc.ipadx = 0;  gbc.ipady = 0;
	}

	private void editorSave() {

		String toSave = txtPane.getText();
		trace.println(" String to save : ");
		trace.println(" ==============   ");
		trace.println(toSave);
		trace.println(" ==============   ");

        try {
               String tmpDir = bs.getTempPath();
               String toUpload = (tmpDir+baseName+"_toUpload.txt");

               File outFile = bs.getFile(toUpload);
               FileOutputStream fos = bs.newFileOutputStream(outFile);
               // getBytes uses the platform default charset, the same one the InputStreamReader
               // used when reading the download.
               fos.write(toSave.getBytes());
               fos.close();

               vpmFileServices vfs = new vpmFileServices();
               vpmFileResult res = null;
               // An error code of 0 means success, and the result's file name is the identifier
               // passed to directSave.
               res = vfs.uploadDocumentFromName(toUpload, "/tmp/", false);
               if (res.getErrorCode() == 0)
               {
                 trace.println(" Upload OK ");
                 String Ident = res.getFileName();
                 vpmEditorServices.directSave(curObject, Ident);
               }
               else
               {
               trace.println(" === Upload KO === ");
               CommonSupport.sendAckMessage(1, _errWrite, new String[] {_ok}, null);
               setVisible(true);
               }

               // The upload file is removed after either outcome of the upload, but not when an
               // exception is thrown earlier.
               outFile.delete();

        } catch (Exception e) {
                   trace.println(" Error write document ");
                   e.printStackTrace();
                   CommonSupport.sendAckMessage(1, _errWrite, new String[] {_ok}, null);
                   setVisible(true);
            }
	}

	private void setBasename (PELeaf pe)
	{
		   byteToStringService b2S = new byteToStringService();
		   CDMAUuid uuid = (CDMAUuid) pe.getUuid();
	       String partSerial = b2S.seqToString(uuid.getCoid());
	       String compSerial = b2S.seqToString(uuid.getCompid());
		   // The base name is the two uuid parts as strings, joined with nothing between them.
		   baseName = partSerial+compSerial;
	}

}
