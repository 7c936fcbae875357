/*
 * Shows a confirmation dialog and, on confirm, writes a fixed set of YES/NO settings to a local
 * file, copies it to administration.properties under the server's CATW3PublishPath, and deletes
 * the local copy. It is built in steps: setText and setButtons each create an inner panel, then
 * setPanel lays both out and adds them to the dialog, so setPanel must come after the other two.
 * The buttons and the window events all report back to this object as listener. Cancel hides the
 * dialog and shows again the file dialog given to the constructor.
 */
package com.lanvebex.catweb.reporterv5.util;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.reporterv5.administration.ReporterV5AdministrationCATlet;
import com.lanvebex.catweb.reporterv5.command.ReporterV5Command;

import java.awt.Button;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class Confirmation extends CATletDialog implements WindowListener,ActionListener 
{
	
	private Color cBG = com.lanvebex.catweb.base.awt.PortalColors.getColor("Background");
   
	
	private Panel panelText;
	private Panel panelButton;
	private Panel panel;

	protected Button confirm;
	protected Button cancel;

	/**
	 * Local scratch file that createFileProperties overwrites, copies to the server and then
	 * deletes.
	 */
	private java.io.File file;
	private FileDialog fileDialog;
	private int[] elements;
	private Vector vElementID;
	private Vector vAttributesIDL;
	private String fileName;
	private String markerServerCATIA;
	
	private ReporterV5AdministrationCATlet catlet;
	private boolean isOSServerUnix=true;
	/**
	 * Separator for the remote target path, fixed once in the constructor.
	 */
	private final String separator;
	
	public Confirmation(Frame frame, String title, FileDialog fd, java.io.File file,ReporterV5AdministrationCATlet cl)
	{
		super(frame,title);

		this.addWindowListener(this);
		this.setForeground(Color.white);
		fileDialog = fd;
		this.file = file;
		vElementID = new Vector();
		// A null catlet is only traced, not rejected; createFileProperties calls
		// catlet.getModel(), so confirming needs a non-null catlet.
		if(cl==null)
		{
			ReporterV5Command.trace.println("CATLET NULLE");
		
		}
		catlet = cl;
		
		String serverOS = CATGetV5ServerEnv.getInstance().getEnv("CATServerOS");
		ReporterV5Command.trace.println("Environment var CATServerOS = '"+serverOS+"'");
		// String.equals is case-sensitive and "UNIX".equals(null) is false, so only the exact
		// value "UNIX" selects "/"; "unix" or any other value gives a backslash.
		if( "UNIX".equals(serverOS)) isOSServerUnix= true;
		else isOSServerUnix= false;
		if(isOSServerUnix) separator="/";
		else  separator="\\";
	}


	/**
	 * Fills panelText with four black labels in order: text1, nameFile (also kept in fileName),
	 * text2, and the remote path that createFileProperties writes to, built from the same
	 * CATW3PublishPath lookup and separator.
	 */
	public void setText(String nameFile,String text1,String text2)
	{
		panelText = new Panel();
		GridBagLayout grid = new GridBagLayout();
		panelText.setLayout(grid);

		Label label1 = new Label(text1);
		label1.setForeground(Color.black);
		String fileName = nameFile;
		Label label2 = new Label(fileName);
		label2.setForeground(Color.black);
		this.fileName = fileName;
		Label label3 = new Label(text2);
		label3.setForeground(Color.black);
		String file =  StaticData.TEXT_SAVE;
		Label label4 = new Label(CATGetV5ServerEnv.getInstance().getCATEnv("CATW3PublishPath")+separator+ "administration.properties");
		label4.setForeground(Color.black);
		
		RepartitionPanel.ajouter( 
					panelText, 	
					label1,
					0, 1,
					1, 1, 0,					
					GridBagConstraints.WEST,
					0, 0,
					5, 10, 3, 3,
					0, 0);
		
		RepartitionPanel.ajouter( 
					panelText, 	
					label2,
					0, 2,
					1, 1, 0,					
					GridBagConstraints.WEST,
					0, 0,
					0, 30, 1, 1,
					0, 0);


		RepartitionPanel.ajouter( 
					panelText, 	
					label3,
					0, 3,
					1, 1, 0,					
					GridBagConstraints.WEST,
					0, 0,
					5, 10, 3, 3,
					0, 0);


		RepartitionPanel.ajouter( 
					panelText, 					
					label4,
					0, 4,
					1, 1, 0,					
					GridBagConstraints.WEST,
					0, 0,
					0, 30, 1, 1,
					0, 0);

	}


	/**
	 * Both buttons get this dialog as action listener, so actionPerformed tells them apart by
	 * event source; they sit in one row of two cells with 10-pixel horizontal and 5-pixel vertical
	 * gaps.
	 */
	public void setButtons(String textButton1,String textButton2)
	{
		panelButton = new Panel();
		panelButton.setLayout(new GridLayout(1,2,10,5));

		confirm = new Button(textButton1);
		confirm.setBackground(cBG);
		confirm.setForeground(Color.white);
		confirm.addActionListener(this);
		
		cancel = new Button(textButton2);
		cancel.setBackground(cBG);
		cancel.setForeground(Color.white);
		cancel.addActionListener(this);
		
 		panelButton.add(confirm);
		panelButton.add(cancel);

	}
	
	/**
	 * Stacks panelText above panelButton in a new GridBag panel; both must already exist, so
	 * setText and setButtons have to run first.
	 */
	public void setPanel()
	{
		panel = new Panel();
		GridBagLayout grid = new GridBagLayout();
		panel.setLayout(grid);

		RepartitionPanel.ajouter( 
					panel, 	
					panelText,
					0, 1,
					1, 1,0,					
					GridBagConstraints.NORTH,
					0, 0,
					1, 1, 5, 5, 
					0, 0);

		RepartitionPanel.ajouter( 
						panel, 	
						panelButton,
						0, 2,
						1, 1,0,					
						GridBagConstraints.SOUTH,
						0, 0,
						1, 1, 5, 5, 0, 0);
		
		this.add(panel);
	
	}
	
	/**
	 * First connects a new CatiaV5Model for the catlet, printing any connection failure and going
	 * on regardless. It then overwrites the local file with five fixed lines and streams it to the
	 * remote path. The local file is deleted only if writing it succeeded; a failed remote copy is
	 * printed and the local file is still deleted.
	 */
	public void createFileProperties()
	{
		Model mdl = catlet.getModel();
		if(mdl==null)
		{
			ReporterV5Command.trace.println("NULL MODELE");
		
		}
		String ID = mdl.getClientID();
		ReporterV5Command.trace.println("ID ====== " + ID);

		CatiaV5Model catiaV5Model = new CatiaV5Model(catlet);
		try 
		{
			catiaV5Model.connectToServer();
		} 
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}
	
		try 
		{
			FileWriter fos = new FileWriter(file);
			PrintWriter printer = new PrintWriter(fos);

			printer.println("Color=YES");
			printer.println("ElementID=YES");
			printer.println("Size=NO");
			printer.println("Attribute2=NO");
			printer.println("Attribute3=YES");

			// Closing the PrintWriter flushes the lines to disk before the same file is reopened
			// for reading below.
			printer.close();
			fos.close();

			try
			{
				java.io.FileInputStream in = new java.io.FileInputStream(file);
				java.io.DataInputStream dataIn = new java.io.DataInputStream(in);

				com.lanvebex.catweb.base.io.RemoteFileOutputStream out = 
					new com.lanvebex.catweb.base.io.RemoteFileOutputStream(
						CATGetV5ServerEnv.getInstance().getCATEnv("CATW3PublishPath")+separator+ "administration.properties");	
			 
				int rd;
				// Copies in 4096-byte chunks, writing only the rd bytes each read returned; a
				// 5000-byte file goes out as 4096 then 904 bytes.
				byte b[] = new byte[4*1024];

				while (		(rd = dataIn.read(b))	!= -1	)
					out.write(b, 0, rd);

  				dataIn.close();
				out.flush();
				out.close();
				

			}
			catch (Exception e)
			{
				System.out.println(e);
				e.printStackTrace();
			}

			java.io.File f = new java.io.File(file.getPath());
			f.delete();
		}
		catch(FileNotFoundException ext)
		{
			ext.printStackTrace();
		}
		catch(IOException ext)
		{
			ext.printStackTrace();
		}


	}

	public void windowActivated( WindowEvent winEvent )	{}
	public void windowClosed( WindowEvent winEvent ) {}
	/**
	 * Closing the window only hides the dialog, so it can be shown again with its panels intact.
	 */
	public void windowClosing( WindowEvent winEvent ) 
	{
		setVisible(false);
	}
	public void windowDeactivated( WindowEvent winEvent ) {}
	public void windowDeiconified( WindowEvent winEvent ) {}
	public void windowIconified( WindowEvent winEvent ) {}
	public void windowOpened( WindowEvent winEvent ) {}

	/**
	 * Confirm runs the write and upload on the event thread before hiding the dialog; cancel
	 * writes nothing, hides the dialog and reopens the file dialog.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource() == confirm)
		{
			
			createFileProperties();	
			
			this.setVisible(false);
		}
		

		if(e.getSource() == cancel)
		{
			this.setVisible(false);
			fileDialog.show();
		}
	}
}
