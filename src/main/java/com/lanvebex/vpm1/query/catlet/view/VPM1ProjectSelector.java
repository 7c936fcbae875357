/*
 * Builds a modal AWT dialog where the user picks a project from one list and an environment of
 * that project from a second list; the pair is shown as "project.env" in a read-only field. The
 * constructor decides whether selection is needed at all and fills the project list from
 * vpmTypeServices. getGUI builds the dialog once, centres it on the owner and registers this
 * object as listener for the buttons, lists and window. List events go through itemStateChanged to
 * projectSelected or envSelected, which update currentProject and currentEnv. OK stays disabled
 * until both are set, and callers read the public OK flag and the getters once the dialog is
 * hidden.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class VPM1ProjectSelector
implements ActionListener, ItemListener, WindowListener
{
	/**
	 * One trace channel shared with the rest of the query CATlet, so every method's entry line
	 * lands in the same log.
	 */
	private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");
	private Color backGroundColor = PortalColors.getColor("Dialog.Background");

	private Dialog 	prjSelectDlg	= null;
	private Frame	owner 			= null;

	/**
	 * Label and button texts are resolved once, when the object is constructed, through
	 * VPM1QueryLanguage.
	 */
	private String l_panelTitle 	= VPM1QueryLanguage.getWidgetsString("l_projectEnvSelector");
	private String l_env		 	= VPM1QueryLanguage.getWidgetsString("l_environment");
	private String l_project 		= VPM1QueryLanguage.getWidgetsString("l_project");
	private String l_selection		= VPM1QueryLanguage.getWidgetsString("l_selection");
	
	private String  b_OK			= VPM1QueryLanguage.getWidgetsString("b_OK");
	private String  b_cancel		= VPM1QueryLanguage.getWidgetsString("b_cancelSettings");
	
	
	/**
	 * Never edited by the user because getGUI disables it; only updateSelection writes its text.
	 */
	private  TextField		selectionText	= new TextField(); 
	private  CATOvalButton	okButton		= new CATOvalButton(b_OK, false);
	private  CATOvalButton  cancelButton 	= new CATOvalButton(b_cancel, false);
	/**
	 * Both lists show 15 rows; projectList is filled once at construction, while envList is
	 * cleared and refilled whenever the current project changes.
	 */
	private  List 			envList 		= new List(15);
	private  List 			projectList    	= new List(15);

	/**
	 * Result flag read by the caller: reset by initialize and by every getGUI call, set true only
	 * by the OK button, and set false by Cancel or by closing the window.
	 */
	public boolean OK = false;

	private String currentEnv 		= null;
	private String currentProject 	= null;

	/**
	 * projectListValues holds the list taken from VTS; envListValues is replaced by updateEnvList
	 * with the environments of the current project.
	 */
	private String projectListValues[] 	= null;
	private String envListValues[] 		= null;

	private vpmTypeServices  VTS = null;

	/**
	 * Becomes true only when all three checks in initialize pass; isActivated reports it.
	 */
	private boolean projectSelectorActivated = false;
	
	/**
	 * 	<p> 
	 * 	VPM1ProjectSelector Constructor
	 *  </p>
	 *  
	 * @param typeName
	 */
	public VPM1ProjectSelector(String typeName)
	{
		initialize(typeName);
	}

	/**
	 * @param typeName
	 */
	private void initialize(String typeName)
	{
		vpmTrace.println("VPM1ProjectSelector::initialize");
		OK = false;

		// does this server need to activate Project selector !
		projectSelectorActivated = false;
		// Each early return leaves the selector inactive, and VTS may stay null.
		if ( vpmSettingsServices.isProjectManagementRequired() == false )
			return;

		// we need to activate projectSelector 
		VTS = vpmTypeServices.get(typeName);
		if ( VTS == null )
			return;

		projectListValues = VTS.getProjectList();
		// A null or empty project list also leaves it inactive, so nothing is offered.
		if (projectListValues == null || projectListValues.length < 1 )
			return;
		
		// initialize projects interface after vpmTypeServices
		updateProjectList();

		// Set only after the project list widget has been filled.
		projectSelectorActivated = true;

	}

	/**
	 * Builds the modal selection dialog once and returns it.
	 * 
	 * @param owner
	 * @return the dialog, or null if no owner is given and none was built yet
	 */
	public Dialog getGUI(Frame owner)
	{
		vpmTrace.println("VPM1ProjectSelector::getGUI");
		// Reset on every call so that a confirmation from an earlier showing does not carry over
		// when the cached dialog is shown again.
		OK = false;

		// Once built, the same dialog is returned and the owner argument is ignored.
		if ( prjSelectDlg != null )
			return prjSelectDlg;

		if ( owner == null ) 
			return null;

		this.owner = owner;

		// Modal, so showing it blocks the caller until a button or the close box hides it.
		prjSelectDlg = new Dialog ( owner, l_panelTitle, true);
		prjSelectDlg.setBackground( backGroundColor );

		BorderPanel panelProject 			= new BorderPanel(2);
		panelProject.setDALBorder(l_project);
		panelProject.setBackground(backGroundColor);
		
		BorderPanel panelEnv				= new BorderPanel(2);
		panelEnv.setDALBorder(l_env);
		panelEnv.setBackground(backGroundColor);
		
		BorderPanel panelSelection			= new BorderPanel(2);
		panelSelection.setDALBorder(l_selection);
		panelSelection.setBackground(backGroundColor);
		
		
		BorderPanel automatonPane 			= new BorderPanel( 2 );
		automatonPane.setBackground( backGroundColor );
		
		GridBagLayout       gbl = new GridBagLayout();
		BorderLayout borderLayout = new BorderLayout();
		prjSelectDlg.setLayout(gbl);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
	
		// panelProject
		buildConstraints(gbc, 0, 0, 1, 1, 1, 1, 2);
		// Project list sits at column 0, row 0, with weight 1 in both directions and a 2-pixel
		// inset on every side.
		gbc.anchor = GridBagConstraints.CENTER; 
		gbl.setConstraints(panelProject, gbc);
		prjSelectDlg.add( panelProject );
		panelProject.setLayout(borderLayout);
		panelProject.add(projectList,BorderLayout.NORTH);
		projectList.setBackground(Color.white);
		projectList.setForeground(Color.black);
			
		
		// panelEnv 
		buildConstraints(gbc, 1, 0, 1, 1, 1, 1, 2);
		// Environment list sits beside it at column 1 of the same row.
		gbc.anchor = GridBagConstraints.CENTER; 
		gbl.setConstraints(panelEnv, gbc);
		prjSelectDlg.add( panelEnv );
		panelEnv.setLayout(borderLayout);
		panelEnv.add(envList,BorderLayout.NORTH);
		envList.setBackground(Color.white);
		envList.setForeground(Color.black);
		

		// panelSelection
		buildConstraints(gbc, 0, 1, 2, 1, 1, 1, 2);  
		// The selection field spans both columns in row 1.
		gbc.anchor = GridBagConstraints.CENTER; 
		gbc.fill   = GridBagConstraints.BOTH;
		gbl.setConstraints( panelSelection, gbc );
		prjSelectDlg.add( panelSelection );
		panelSelection.setLayout( new GridLayout(1,1));
		panelSelection.add(selectionText);
		selectionText.setEnabled(false);
		selectionText.setBackground(Color.white);
		selectionText.setForeground(Color.black);
		
		
		// automatonPane
		buildConstraints(gbc, 0, 2, 2, 1, 1, 1, 2);  
		// Buttons span both columns in row 2 and are right-aligned by the flow layout.
		gbc.anchor = GridBagConstraints.CENTER; 
		gbl.setConstraints( automatonPane, gbc );
		prjSelectDlg.add( automatonPane );

		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);		
		automatonPane.setLayout(flowLayout);
		automatonPane.add(okButton);
		automatonPane.add(cancelButton);
	

		panelProject.setLayout(gbl);

		prjSelectDlg.pack();
		prjSelectDlg.validate();
		prjSelectDlg.setResizable(false);

		// center under owner
		Point loc = this.owner.getLocation();

		// Centre on the owner, then clamp to the screen. Example: owner at (100,50) sized 800x600,
		// dialog 300x400: x = 100+400-150 = 350, y = 50+300-200 = 150. On a 1280-wide screen maxX
		// = 980, so x stays 350; an owner near the right edge would push x down to 980.
		Dimension ownerDim = this.owner.getSize();
		Dimension cDim = prjSelectDlg.getSize();
		Dimension sDim = Toolkit.getDefaultToolkit().getScreenSize();

		//  coordinates for a centered projectSelector
		int x = loc.x + ( ownerDim.width / 2 ) - (cDim.width / 2 );
		int y = loc.y + ( ownerDim.height / 2 ) - ( cDim.height / 2 );

		int maxX = sDim.width - cDim.width;
		int maxY = sDim.height - cDim.height;

		if(x < 0) x = 0;
		if(x > maxX) x = maxX;
		if(y < 0) y = 0;
		if(y > maxY) y = maxY;

		Point p = new Point(x, y);

		// setLocation to relocate projectSelector
		prjSelectDlg.setLocation(p);

		// Listeners are attached only on the first build because later calls return early, so each
		// handler is registered once.
		prjSelectDlg.addWindowListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		envList.addItemListener(this);
		projectList.addItemListener(this);

		// Reflects any preset made through setCurrentEnv before the first build; with nothing
		// chosen the text is empty and OK is disabled.
		updateSelection();


		return prjSelectDlg;
	}

	/**
	 *	<p>
	 * 	private utils fct
	 * 	</p>
	 * 
	 * @param gbc
	 * @param gx
	 * @param gy
	 * @param gw
	 * @param gh
	 * @param wx
	 * @param wy
	 * @param inset
	 */
	private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy, int inset)

	{
		// Sets position, span and weights, zeroes internal padding and uses one inset on all four
		// sides; fill and anchor are left to the caller.
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(inset, inset, inset, inset);
	}
	
	/**
	 * ActionListener interface implementation 
	 * 		called on OK or Cancel button
	 * 
	 */
	public void actionPerformed(ActionEvent event)
	{
		vpmTrace.println("VPM1ProjectSelector::actionPerformed");
		// OK hides the dialog and records acceptance; Cancel records refusal; other sources are
		// ignored.
		if ( event.getSource() == okButton )
		{
			prjSelectDlg.setVisible(false);
			OK = true;
		}
		else if ( event.getSource() == cancelButton )
		{
			OK = false;
			prjSelectDlg.setVisible(false);
		}
	}

	/**
	 * ItemListener interface implementation 
	 * 		called on list selection change
	 * 
	 */
	public void itemStateChanged(ItemEvent event) 
	{
		vpmTrace.println("VPM1ProjectSelector::itemStateChanged");
		// The two checks are independent, and an event's source matches at most one of the lists.
		if ( event.getSource() == envList )
			envSelected();

		if ( event.getSource() == projectList )
			projectSelected();
	}


	/**
	 * @param env
	 * @return boolean
	 */
	public boolean setCurrentEnv(String env)
	{		
		vpmTrace.println("VPM1ProjectSelector::setCurrentEnv");
		// Re-selecting the current environment changes nothing and reports success.
		if ( currentEnv != null && currentEnv.compareTo(env) == 0 )
			return true;
		
		// we are changing env, so update current project to be consistent. 
		String prj = VTS.getProjectForEnv( env );
		
		
		if ( prj == null ) 
		{					
			// check if static env
			if ( env.compareTo(vpmQueryServices.STATIC_VPM1) != 0 )
			{
				vpmTrace.println("Error unknow project for env = [" + env + "]");
				currentEnv = currentProject = null;				
				return false;
			}
			
			
			// For the static environment the project is kept if one is set; otherwise it is the
			// project of the last loaded environment, or the first project in the list when
			// nothing is loaded.
			if ( currentProject == null )
			{
				// point on last loaded
				String loadedEnv[] = VTS.getLoadedEnvList();
				if ( loadedEnv == null || loadedEnv.length <= 0 )
					prj = projectListValues[0];
				else
				{
					String lastEnv = loadedEnv[loadedEnv.length-1];
					prj = VTS.getProjectForEnv(lastEnv);
				}
			}
			else 
				prj = currentProject;
		}

		// The last-loaded lookup can also yield null, which clears both values.
		if ( prj == null )
		{
			currentEnv = currentProject = null;				
			return false;
		}
		
		// clears the env if the current project has changed
		setCurrentProject(prj); 

		// This must be set after setCurrentProject, which resets it when the project changes.
		currentEnv = env;
		// Refreshes the text and OK button with the final pair.
		updateSelection();
		
		return true;
	}
	
	/**
	 * @return env
	 */
	public String getCurrentEnv()
	{
		return currentEnv;
	}

	/**
	 * @return project
	 */
	public String getCurrentProject()
	{
		return currentProject;
	}

	/**
	 * @return env list
	 */
	public String[] getCurrentEnvList()
	{
		return envListValues;
	}
	
	/**
	 * @return project list
	 */
	public String[] getProjectList()
	{
		return projectListValues ;
	}
	
		/**
	 * @param project
	 */
	private boolean setCurrentProject(String project)
	{	
		vpmTrace.println("VPM1ProjectSelector::setCurrentProject : " + project);
		
		// Same project: nothing is reset, so the current environment is kept.
		if ( currentProject != null && currentProject.compareTo(project) == 0 )
			return true;
		
		currentProject = project;
		// The old environment may not belong to the new project, so it is dropped and the
		// environment list is reloaded before the display refresh.
		currentEnv = null;
		updateEnvList();
		updateSelection();	
		return true;
	}

	/**
	 * private utils 
	 *
	 */
	private void updateSelection()
	{
		vpmTrace.println("VPM1ProjectSelector::updateSelection");
		if ( currentProject != null && currentEnv != null )
		{
			// Example: project "P1" with environment "E2" shows "P1.E2", and only then is OK
			// enabled.
			selectionText.setText( currentProject + "." + currentEnv);

			okButton.setEnabled(true);
		}
		else
		{
			selectionText.setText("");
			okButton.setEnabled(false);
		}
	}

	/**
	 * private utils 
	 *
	 */
	private void updateProjectList()
	{
		vpmTrace.println("VPM1ProjectSelector::updateProjectList");
		// Reuses the list cached by initialize and fetches it from VTS only if none is cached.
		if ( projectListValues == null )
			 projectListValues = VTS.getProjectList();

		int projectListLength = projectListValues.length;
		
		// Appends without clearing first; initialize is the only caller here, so the list is
		// filled once.
		for ( int i=0; i<projectListLength; i++ )
			projectList.add(projectListValues[i]);	
	}

	/**
	 * private utils to fill the env list with the envs of the current project
	 * 
	 */
	private boolean updateEnvList()
	{
		vpmTrace.println("VPM1ProjectSelector::updateEnvList");
		if ( projectListValues == null )
			 projectListValues = VTS.getProjectList();

		// Without a current project there is nothing to load, and the previous list contents stay.
		if ( projectListValues == null ||    currentProject == null )
			return false;		

		envListValues = VTS.getEnvListForProject(currentProject);
		// A null or empty result leaves envList showing the previous project's environments.
		if ( envListValues == null )
			return false;

		int envListSize = envListValues.length;
		if ( envListSize <= 0 )
			return false;		

		// first update new list in List
		envList.removeAll();
		for ( int i=0; i<envListSize; i++ )
			envList.add(envListValues[i]);	

		return true;
	}

	/**
	 * 
	 * @return boolean
	 */
	private boolean envSelected()
	{
		vpmTrace.println("VPM1ProjectSelector::envSelected");
		// Null when the event leaves no item selected, for example on deselection.
		String selectedEnv = envList.getSelectedItem();
		if ( selectedEnv == null )
			return false;

		currentEnv = selectedEnv;
		// Marks the item in the list by name; this is the first entry equal to currentEnv.
		selectEnvItem(currentEnv);
		updateSelection(); 
		return true;
	}
	
	private void projectSelected()
	{
		vpmTrace.println("VPM1ProjectSelector::projectSelected");
		// Only a change to a different project resets the environment; clicking the current
		// project again keeps it.
		String selectedProject = projectList.getSelectedItem();
		if ( selectedProject == null )
			return;

		// new projectselected
		if ( currentProject == null || selectedProject.compareTo(currentProject) != 0 )
			setCurrentProject(selectedProject);

		return;	
	}
	
	/**
	 * 
	 * @param envName
	 * @return boolean
	 */
	private boolean selectEnvItem(String envName)
	{
		vpmTrace.println("VPM1ProjectSelector::selectEnvItem : "+ envName);
		// Linear search by exact string comparison; the first matching entry is selected, and
		// false means no match or an empty name.
		String[] envList_items = envList.getItems();

		if ( envList_items == null || envName == null || envName.length() <= 0 )
			return false;


		int envList_itemsLength = envList_items.length;

		for (int i=0; i<envList_itemsLength; i++)
		{
			if ( envList_items[i].compareTo(envName) == 0 )
			{
				envList.select(i); 
				return true;
			}
		}
		return false;
	}
	
	/**
	 * private utils
	 * 
	 * @param prjName
	 * @return boolean
	 */
	private boolean selectProjectItem(String prjName)
	{
		vpmTrace.println("VPM1ProjectSelector::selectProjectItem : "+ prjName);
		// Same exact-match search as selectEnvItem, applied to the project list.
		String[] projectList_items = projectList.getItems();

		if ( projectList_items == null || prjName == null || prjName.length() <= 0 )
			return false;


		int projectList_itemsLength = projectList_items.length;

		for (int i=0; i<projectList_itemsLength; i++)
		{
			if ( projectList_items[i].compareTo(prjName) == 0 )
			{
				projectList.select(i); 
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @return boolean
	 */
	public boolean isActivated ()
	{
		// Callers check this before using the dialog; it stays false when project management is
		// off or no projects exist.
		vpmTrace.println("VPM1ProjectSelector::isActivated = " + projectSelectorActivated);
		return projectSelectorActivated;
	}

	/**
	 * WindowListener Interface implementation
	 */
	public void windowActivated(WindowEvent event) {}
	public void windowClosed(WindowEvent event) {}
	public void windowClosing(WindowEvent event)
	{
		vpmTrace.println("VPM1ProjectSelector::windowsClosing");
		// Closing the window counts as Cancel: the result is cleared and the dialog hidden.
		OK = false;
		prjSelectDlg.setVisible( false );
	}
	public void windowDeactivated(WindowEvent event) {}
	public void windowDeiconified(WindowEvent event) {}
	public void windowIconified(WindowEvent event) {}
	public void windowOpened(WindowEvent event) {}


}
