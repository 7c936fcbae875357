/*
 * Builds the dialog shared by tree-search commands and sends its actions to four abstract searches
 * that subclasses implement. start builds a criteria panel, Find, Find Next, Find All and Reset
 * buttons, and a match-case box. Clicks and Ctrl+G are routed to findInTree, findNextInTree,
 * findAllInTree or resetTree. When the find-enhancement server flag is on, each catlet's last
 * criteria are kept in the static StoredSettings table. The static initializer loads that table
 * from FindSettings.csv in the CATUserSettingPath directory, and doSaveSettings rewrites the file
 * when the dialog is closed by its close button or by the window.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * Subclasses supply the searches and decide when Find Next is usable through setEnableFindNextBtn
 * and setDisableFindNextBtn; it starts disabled, and Reset disables it again.
 */
public abstract class FindCommand extends Command implements ActionListener, KeyListener, WindowListener 
{
	/**
	 * Created in buildAndShowGUI, so this and the other widget fields are null until start has
	 * run.
	 */
	private CriteriaPanel criteriaPanel	= null;
	private CATJOvalButton findInTreeBtn = null;
	private CATJOvalButton findNextInTreeBtn = null;
	private CATJOvalButton findAllInTreeBtn = null;
	private CATJOvalButton resetTreeBtn = null;
	private JCheckBox matchCase =null; 
	/**
	 * getGUI returns this, so it is null before start.
	 */
	private OKCancelCommandDialog dialog = null;
	private static final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_findPart");
	private Trace IFindTrace = Trace.getInstance("FindCommand");
	/**
	 * Shared by every instance: it maps a catlet key (the master catlet's name up to its first
	 * '-') to that catlet's last FindDataToStore. It is a raw Hashtable, so keys and values are
	 * cast when read.
	 */
	static Hashtable StoredSettings = new Hashtable(); 
	/**
	 * Handed to CriteriaPanel when the GUI is built, so setType has to be called before start to
	 * take effect.
	 */
	String[] types;
	
	/**
	 * Runs once, when the class is loaded, and only if the find-enhancement flag is on. A read
	 * error is printed and leaves the table holding whatever rows were read before it.
	 */
	static
	{
		String PathOfFile = "";
		String ValueToken = "";
		String File_Path = "";
		if(ENOVServerFlags.isFindEnhancementEnabled())
		{
		try	
		{
		String file_seperator = System.getProperty("file.separator");
		PathOfFile = System.getenv("CATUserSettingPath");
		// The path is CATUserSettingPath, then the platform separator, then FindSettings.csv, the
		// same path doSaveSettings writes.
		File_Path = new StringBuffer().append(PathOfFile).append(file_seperator).append("FindSettings.csv").toString();
		}catch(Exception exception){System.out.println("CATSettings path not found!");} 
		
		File file = new File(File_Path);
		// When there is no settings file, StoredSettings stays empty and the dialog opens with
		// blank criteria.
		if (file.exists()) 
		{
			BufferedReader fileInput = null;
			String OldValue = "";
			
			String Vline = "";
			String[] oldvalue_AsArray;
			
			String previous_criteria = "";
			
			boolean boolcaseSensitive = false;
			
			try
			{
			fileInput = new BufferedReader(new FileReader(file));	
			while ((Vline = fileInput.readLine()) != null)
			{	     
				// Each row is key,environment,objectType,attributeName,values,caseSensitive, in
				// the order doSaveSettings writes them. A row that does not split into exactly six
				// fields, for example because a value contains a comma, is skipped.
				String[] data = Vline.split(",");
			    if(data.length == 6) 
			    {
			    	previous_criteria = data[3];
			    		
			    		oldvalue_AsArray = null;
			    	 if ( (data[1]) != null)
			    	 {
			    		 OldValue = data[4];
			    		 // On writing, each value is followed by a space, so the field "a b "
			    		 // splits into [a, b]; String.split drops the trailing empty string.
			    		 oldvalue_AsArray = OldValue.split(" ");
			    	 }
			    	 
			    	 boolcaseSensitive = false;
			    	 if(data[5] != null)
			    		 boolcaseSensitive = Boolean.parseBoolean(data[5]); 
			    	 // The constructor takes attribute name, values, environment and object type,
			    	 // so fields 3, 4, 1 and 2 are passed in that order.
			    	 FindDataToStore setting_panel = new FindDataToStore(previous_criteria , oldvalue_AsArray, data[1], data[2],boolcaseSensitive);
			    	 //put in Hash Table 
			    	 if (data[0] != null)
			    		 StoredSettings.put(data[0],setting_panel);	    	 
			    } 
			   
			}
				
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException io) {
				io.printStackTrace();
			}
			finally 
			{
			    if (fileInput != null)
			    {
				    try 
				    {
				    	fileInput.close();
					} catch (IOException e) 
					{
				    	e.printStackTrace();
					}
			     }
			}
			
		}
	    	
		}
	}
	public abstract void findInTree();
	public abstract void findNextInTree();
	public abstract void findAllInTree();
	public abstract void resetTree();
	public void resume() 
    {
    }
    public void suspend() 
    {
    }
    public void stop() 
    {
    }

	public void setType(String[] value)
	{
		this.types = value;
	}
    
    public CriteriaPanel getCriteriaPanel()
    {
    	return this.criteriaPanel;
    }

    public JCheckBox getMatchCase()
    {
        return this.matchCase;
    }
    
    /**
     * Returns the dialog built by start, or null before it.
     */
    public Component getGUI() 
    {
        return dialog;
    }

	public void start() 
	{
        buildAndShowGUI();
    }
    
    public void buildAndShowGUI()
    {
		JPanel body = new JPanel();
		body.setLayout(new BoxLayout(body, BoxLayout.X_AXIS));
		body.setBorder(new EtchedBorder());
		//creating the buttons for on the right side
		findInTreeBtn = new CATJOvalButton(TITLE);
		findInTreeBtn.addActionListener(this);
		
		findNextInTreeBtn = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("find_findNext"));
		findNextInTreeBtn.addActionListener(this);
		// Find Next stays disabled until a subclass calls setEnableFindNextBtn.
		findNextInTreeBtn.setEnabled(false);
		
		findAllInTreeBtn = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("find_findAll"));
		findAllInTreeBtn.addActionListener(this);
		
		resetTreeBtn = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("find_resetAll"));
		resetTreeBtn.addActionListener(this);
		
		JPanel panelFindTree = new JPanel();
		// One column of four equal cells with a 2-pixel vertical gap, so the four buttons are
		// stacked at the same size.
		panelFindTree.setLayout(new GridLayout(4,1,0,2));
		panelFindTree.add(findInTreeBtn);
		panelFindTree.add(findNextInTreeBtn);
		panelFindTree.add(findAllInTreeBtn);
		panelFindTree.add(resetTreeBtn);
		panelFindTree.setBorder(BorderFactory.createEmptyBorder(30,5,30,5));
		
    	// Built here rather than in the constructor, so it receives whatever types setType stored
    	// before start.
    	this.criteriaPanel = new CriteriaPanel(types, getMasterCATlet());
    
        JPanel upperPart = new JPanel();
        upperPart.setLayout(new BoxLayout(upperPart, BoxLayout.X_AXIS));
        upperPart.add(Box.createRigidArea(new Dimension(20,20)));
        
        body.add(criteriaPanel);
        body.add(panelFindTree);

        // Now put a check box for "Match Case".
        this.matchCase = new JCheckBox(VpmLanguage.VPMInstanceEditorRB.getString("find_matchCase"));
        JPanel lowerPart = new JPanel();
        lowerPart.setLayout(new BoxLayout(lowerPart, BoxLayout.X_AXIS));
        lowerPart.add(matchCase);
        JPanel middlePart = new JPanel();
        middlePart.setLayout(new BoxLayout(middlePart, BoxLayout.Y_AXIS));
		upperPart.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        middlePart.add(upperPart);
        body.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
        // The criteria and buttons sit in a scroll pane, so they can be scrolled when they do not
        // fit the fixed 620x400 dialog.
        middlePart.add(new JScrollPane(body));
		lowerPart.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        middlePart.add(lowerPart);
        dialog = new OKCancelCommandDialog((Component)getMasterCATlet(), TITLE);
        dialog.add("Center", middlePart);
        // Only the relabelled cancel button is shown. It is wired to this class, so closing
        // through it goes through actionPerformed and saves the settings.
        dialog.OKButton.setVisible(false);
        dialog.cancelButton.setText(VpmLanguage.VPMInstanceEditorRB.getString("find_close"));
        dialog.cancelButton.setName("CancelButton");
        dialog.cancelButton.addActionListener(this);
        dialog.stopCommandOnClose(this);
        dialog.linkToComponent((Component)getMasterCATlet());
		dialog.addWindowListener(this);
        dialog.setSize(620,400);
        dialog.centerDialogNoPack();

        // Put the last used values back into the criteria panel.
        
		if(!StoredSettings.isEmpty() && ENOVServerFlags.isFindEnhancementEnabled())
		{
		// Settings are looked up by the catlet name up to its first '-', the key doSaveSettings
		// also uses. For example, "Editor-1" and "Editor-2" share the key "Editor".
		String catletName = ((Component)getMasterCATlet()).getName();
		Object InstanceEditor_previousValues = null;
		String Catlet_Name = catletName.substring(0, catletName.indexOf('-'));
		InstanceEditor_previousValues = StoredSettings.get(Catlet_Name);	
		
		if(InstanceEditor_previousValues != null)
			{		
			// Puts the stored attribute name, values, environment and object type back into the
			// panel; the next line restores match case.
			criteriaPanel.setValuesInPanel(((FindDataToStore) InstanceEditor_previousValues).attributeName , ((FindDataToStore) InstanceEditor_previousValues).attributeValue,((FindDataToStore) InstanceEditor_previousValues).environment,((FindDataToStore) InstanceEditor_previousValues).ObjectType );
			this.matchCase.setSelected(((FindDataToStore) InstanceEditor_previousValues).isCaseSensitive);
			}
		}
		
        dialog.show();
		// Key listeners are attached once the dialog is shown, to every component it holds at that
		// moment, so Ctrl+G works wherever focus is.
		recursivelyAttachOrDetachKeyListeners(dialog, true);
    }

	/**
	 * Walks the component tree depth-first and adds or removes this class as key listener on each
	 * descendant that is a Container, which covers every Swing component. windowClosing calls it
	 * with false to undo the walk done when the dialog was shown.
	 */
	private void recursivelyAttachOrDetachKeyListeners(Container anyContainer, boolean addIt)
	{
		Component[] components = anyContainer.getComponents();
		if (components != null)
		{
			for (int i = 0; i < components.length; i++)
			{
				if (components[i] instanceof Container)
				{
					if (addIt)
						components[i].addKeyListener(this);
					else
						components[i].removeKeyListener(this);
					recursivelyAttachOrDetachKeyListeners((Container) components[i], addIt);
				}

			}
		}
	}


    public void cleanup() 
    {
    }
    
    public void actionPerformed(ActionEvent e)
	{
    	// The wait cursor covers the whole dispatch, including the time the subclass search runs.
    	CommonSupport.showWaitingCursor();
		if (e.getSource()==resetTreeBtn)
		{
			// Reset clears the criteria and disables Find Next before the subclass resets the
			// tree.
			resetFields();
			resetTree();
		}
		else if (e.getSource()==findInTreeBtn)
		{
			findInTree();
		}
		else if (e.getSource()==findNextInTreeBtn)
		{
			findNextInTree();
		}
		else if (e.getSource()==findAllInTreeBtn)
		{
			findAllInTree();
		}
		else if (e.getSource()==dialog.cancelButton) 
		{
			// Close saves only when the flag is on, then fires an UNSELECTED command event to
			// listeners.
			if(ENOVServerFlags.isFindEnhancementEnabled())
			doSaveSettings();
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
		CommonSupport.hideWaitingCursor();
	}
    
    /**
     * Records the panel's current attribute, values, environment, object type and match case under
     * this catlet's key. It then rewrites the whole FindSettings.csv from StoredSettings, so
     * entries saved by other catlets are kept. Rows come out in Hashtable key order, which is
     * unspecified.
     */
    public void doSaveSettings()
    {
	    	//Getting the Criteria Values
			String Attribute_Name = "";
			String InstanceValue = "";
			String[] criteria_CurrentValue ;

			InstanceValue = getCriteriaPanel().getAttributComponent().getDescribe().objectindex;
			Attribute_Name = getCriteriaPanel().getAttributComponent().getDescribe().attributename;		   		

		criteria_CurrentValue = criteriaPanel.getCriteriaValues(Attribute_Name,InstanceValue);

		boolean csensitive = false;
		csensitive = this.matchCase.isSelected(); 
	       
		FindDataToStore findPanelSettings = new FindDataToStore(Attribute_Name , criteria_CurrentValue,  getCriteriaPanel().getCurrentEnvironment(), getCriteriaPanel().getTypeObject(), csensitive);
		 
		//put into current HashTable
		String fName = "";
		Object panel = null;
		 
		Component compontent = ((Component)getMasterCATlet());
		// When there is no master catlet component, the criteria panel's catlet name is used
		// instead. Either name needs a '-' to produce the key.
		if(compontent!= null)
		fName = ((Component)getMasterCATlet()).getName();
		else
			fName = getCriteriaPanel().CurrentCATLet.getCATletName();
		        
		String Catlet_name = fName.substring(0, fName.indexOf('-'));
		  
		StoredSettings.put(Catlet_name, findPanelSettings);

	    String oldvalue = "";     
	    String file_seperator = "";     
	    // Store the last find values in a FindSettings.csv file.

		// The settings file goes into the CATUserSettingPath directory; create it if not present.
			
		String FindSettings_filePath = "";
		try
		{
			file_seperator = System.getProperty("file.separator");
			String PathOfFile = System.getenv("CATUserSettingPath");

			FindSettings_filePath = new StringBuffer().append(PathOfFile).append(file_seperator).append("FindSettings.csv").toString();
			// A missing directory is created along with its parents. A failure is only traced; the
			// write below then throws an IOException, and the permission message is shown.
			File f = new File(PathOfFile);
			if(f.isDirectory() == false)
			{
				if(IFindTrace.getActive())
				{
					IFindTrace.println("===================CATSettings path NOT present!!!==============");
					IFindTrace.println("Creating the directories");
				}
				
				if(f.mkdirs())
				{ 
					if(IFindTrace.getActive())
		    			IFindTrace.println(new StringBuffer().append("Directories created. Path = ").append(PathOfFile).toString());
				}
		    	else
		    	{   if(IFindTrace.getActive())
		    			IFindTrace.println("Directories creation failed");
		        }
		    }
		    else
		    {
		        if(IFindTrace.getActive())
		        	IFindTrace.println(new StringBuffer().append("=============CATSettings path is already present==============\nPath = ").append(PathOfFile).toString());
		    }
		   }catch (Exception e) {
				e.printStackTrace();
			}
	    
		try
		{
		File csvSettings = new File(FindSettings_filePath);
		// FileWriter truncates any existing file, which is why the loop writes every stored entry
		// and not just this catlet's.
		FileWriter filewriter = new FileWriter(csvSettings);
		BufferedWriter bufwriter = new BufferedWriter(filewriter);
		
		Enumeration es = null;
		String keyd1 = null;
		FindDataToStore FindSettings = null;
		es = StoredSettings.keys();
		while(es.hasMoreElements()) 
	    {
			keyd1 = (String)es.nextElement();
			FindSettings = (FindDataToStore)StoredSettings.get(keyd1);
				    	
			bufwriter.append(keyd1);
			bufwriter.append(',');
				    	
			bufwriter.append(FindSettings.environment);
			bufwriter.append(',');
				    	
			bufwriter.append(FindSettings.ObjectType);
			bufwriter.append(',');
				    	
			bufwriter.append(FindSettings.attributeName.toString());
			bufwriter.append(',');
				 
			int j1;
			// Each value is followed by one space, so [a, b] becomes "a b " for the reader to
			// split again. A value that itself contains a space comes back as two values.
			for(j1 =0; j1<FindSettings.attributeValue.length;j1++)
			bufwriter.append(new StringBuffer().append(FindSettings.attributeValue[j1]).append(" ").toString());
			bufwriter.append(',');
			// Written in lower case, which parseBoolean in the static initializer reads back.
			bufwriter.append(	(FindSettings.isCaseSensitive == true? "true":"false")	);
			bufwriter.append('\n');
							    	
		}
		
		
			bufwriter.flush();
			bufwriter.close();
   	 }
     catch(IOException e)
     {
	    	e.printStackTrace();
	    	CATJOptionPane.showMessageDialog(
	    									  null, 
	    									  VpmLanguage.VPMInstanceEditorRB.getString("file_permission_message"),
	    									  VpmLanguage.VPMInstanceEditorRB.getString("file_permission_message_title"),
	    									  2
	    									);
     }

    }
    
	private void resetFields()
	{
		this.criteriaPanel.resetFields();
		this.findNextInTreeBtn.setEnabled(false);
	}
	
	public void setEnableFindNextBtn()
	{
		this.findNextInTreeBtn.setEnabled(true);
	}
	
	public void setDisableFindNextBtn()
	{
		this.findNextInTreeBtn.setEnabled(false);
	}

	public void keyPressed(KeyEvent keyEvent)
	{
		// Only Ctrl+G with no other modifier matches, because getModifiers must equal CTRL_MASK
		// exactly. It clicks Find Next when that button is enabled, otherwise Find; doClick
		// reaches actionPerformed just like a mouse click.
		if ((keyEvent.getKeyCode() == KeyEvent.VK_G) && (keyEvent.getModifiers() == KeyEvent.CTRL_MASK))
		{
			if (this.findNextInTreeBtn.isEnabled())
				this.findNextInTreeBtn.doClick();
			else if (this.findInTreeBtn.isEnabled())
				this.findInTreeBtn.doClick();
		}
	}
	
	public void keyTyped(KeyEvent keyEvent) {}
	public void keyReleased(KeyEvent keyEvent) {}

	public void windowActivated(WindowEvent we){}

	public void windowClosed(WindowEvent we){}

	/**
	 * Detaches every action and key listener that buildAndShowGUI added and unlinks the dialog.
	 * Then, like the close button, it saves when the flag is on and fires UNSELECTED.
	 */
	public void windowClosing(WindowEvent we){
		this.dialog.cancelButton.removeActionListener(this);
		this.findInTreeBtn.removeActionListener(this);
		this.findNextInTreeBtn.removeActionListener(this);
		this.findAllInTreeBtn.removeActionListener(this);
		this.resetTreeBtn.removeActionListener(this);
		recursivelyAttachOrDetachKeyListeners(this.dialog, false);
		if (this.dialog != null)
			this.dialog.unlinkToComponent((Component)getMasterCATlet());
		if(ENOVServerFlags.isFindEnhancementEnabled())
		doSaveSettings();
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	public void windowDeactivated(WindowEvent we){}

	public void windowDeiconified(WindowEvent we){}

	public void windowIconified(WindowEvent we){}

	public void windowOpened(WindowEvent we){}

}
