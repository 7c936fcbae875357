/*
 * An AWT panel with a left-aligned row of eight oval buttons on top and, in the centre, a grid-bag
 * panel holding every panel from the table given to the constructor. A button click passes the
 * matching type from vpmTypeServices to the view's setCurrentObject, then invalidates this panel
 * and revalidates its grandparent container. The button labels are read by key before
 * buildButtonBar runs, because the buttons take their text when they are created. The preferred
 * width follows a scroller's viewport once setPanelToUpdate has been called; until then the AWT
 * default size applies.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.awt.SplitPanel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class that manages the panel that contains specific part of People & ORg tasks :
 * manage the type (site, org , role, person,...
 */
public class VPM1PeopleAndOrgTypePanel extends Panel implements  ActionListener
{
    private Trace vpmTrace;

    private Panel mainPanel;  
	private Panel buttonPanel;  

	private VPM1PeopleAndOrgView view;
    /**
     * Holds the panels passed to the constructor; only its values are used, and each must be a
     * VPM1PeopleAndOrgPanel or the cast in the constructor throws ClassCastException.
     */
    private Hashtable Panels;
    /**
     * Stays null until setPanelToUpdate is called, and getPreferredSize falls back to the
     * superclass size while it is null.
     */
    private Scroller panelToUpdate;
    private Color backGroundColor;

	/**
	 * Buttons objects for PPR capabilities (Site, Organization, Role, Person, Process, Profile, Datagroup, Privilege)
	 */
	private CATOvalButton siteButton;
	private CATOvalButton orgButton;
	private CATOvalButton roleButton;
	private CATOvalButton personButton;
	private CATOvalButton processButton;
	private CATOvalButton profileButton;
	private CATOvalButton datagroupButton;
	private CATOvalButton privilegeButton;

    private String l_SiteTitle;
    private String l_OrgTitle;
    private String l_RoleTitle;
    private String l_PersonTitle;
    private String l_ProcessTitle;
    private String l_ProfileTitle;
    private String l_DatagroupTitle;
    private String l_PrivilegeTitle;

	/**
	 * Button captions, filled in the constructor and passed to the CATOvalButton constructors in
	 * buildButtonBar.
	 */
	private String b_Site;
	private String b_Org;
	private String b_Role;
	private String b_Person;
	private String b_Process;
	private String b_Profile;
	private String b_Datagroup;
	private String b_Privilege;

    
    int unpackDividerLocation;
    int currentDividerLocation;
    
    private SplitPanel splitterPanel;



	/**
     * Constructor
	 * 
	 * @param view user infos and view entry.  
	 * @param panels the panels to add to the main panel.
	 */
    public VPM1PeopleAndOrgTypePanel( VPM1PeopleAndOrgView view , Hashtable panels)
    {
		GridBagLayout gbl = null;
		GridBagConstraints gbc =null;

        vpmTrace = Trace.getInstance( "VPM1PeopleAndOrgCATlet" );
        vpmTrace.println("VPM1PeopleAndOrgTypePanel::VPM1PeopleAndOrgTypePanel");

        //object init
        backGroundColor = PortalColors.getColor("Dialog.Background");
        mainPanel = new Panel();  
		buttonPanel  = new Panel();
		this.view = view;
        this.Panels = null;
        panelToUpdate = null;

        unpackDividerLocation = -1;
        currentDividerLocation = -1;

        siteButton = null;
        orgButton = null;
        roleButton = null;
        personButton = null;
        processButton = null;
        profileButton = null;
        datagroupButton = null;
        privilegeButton = null;
		
        l_SiteTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_SiteTitle");
        l_OrgTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_OrgTitle");
        l_RoleTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_RoleTitle");
        l_PersonTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_PersonTitle");
        l_ProcessTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_ProcessTitle");
        l_ProfileTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_ProfileTitle");
        l_DatagroupTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_DatagroupTitle");
        l_PrivilegeTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_PrivilegeTitle");

        // These lookups must stay ahead of the buildButtonBar call below, or the buttons would be
        // built with null captions.
        b_Site = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Site");
        b_Org = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Org");
        b_Role = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Role");
        b_Person = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Person");
        b_Process = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Process");
        b_Profile = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Profile");
        b_Datagroup = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Datagroup");
        b_Privilege = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Privilege");

        splitterPanel = null;

		//layout manager
        gbl = new GridBagLayout();
        gbc = new GridBagConstraints();
		// Fill and insets set here carry over to every centre panel; the weights are later
		// overwritten by buildConstraints.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 0;
		gbc.weightx = 1;
		gbc.insets = new Insets(3, 3, 2, 2);

		//create and add buttonPanel
		setLayout(new BorderLayout());
        // Replaces the Panel created earlier, so the panel added to NORTH and returned by
        // getButtonBar is this built one.
        buttonPanel = buildButtonBar();
        
        
        add(  buttonPanel, BorderLayout.NORTH );


        
		//create mainPanel
        buildConstraints(gbc,0, 0, 1, 1, 1, 1);
        mainPanel.setLayout(gbl);
        add (mainPanel,  BorderLayout.CENTER);


		//store the panels
		this.Panels = panels;

		//mainPanel contains every panel of the table
		Enumeration dss =Panels.elements();
		VPM1PeopleAndOrgPanel g = null;
		while(dss.hasMoreElements()){
		    g = (VPM1PeopleAndOrgPanel)dss.nextElement();
			gbl.setConstraints(g,gbc);
			mainPanel.add(g) ;
		}
 
    }





    /**
     * Returns the same panel that sits at NORTH of this panel; adding it to another container
     * would remove it from this one.
     */
    public Panel getButtonBar(){
        return buttonPanel;
    }


    /**
     * Returns the buttons used to choose the type of the displayed object
     *
     */
	private Panel buildButtonBar() 
	{
        // The buttons are stored in fields so that actionPerformed can identify the event source
        // by reference.
        vpmTrace.println("VPM1PeopleAndOrgTypePanel::buildButtonBar");

        Panel tmpPanel = new Panel();
		FlowLayout layout = new FlowLayout();
		layout.setAlignment(FlowLayout.LEFT);
		tmpPanel.setLayout(layout);

		siteButton = new CATOvalButton(b_Site,false);
		orgButton = new CATOvalButton(b_Org,false);
		roleButton = new CATOvalButton(b_Role,false);
		personButton = new CATOvalButton(b_Person,false);
		processButton = new CATOvalButton(b_Process,false);
		profileButton = new CATOvalButton(b_Profile,false);
		datagroupButton = new CATOvalButton(b_Datagroup,false);
		privilegeButton = new CATOvalButton(b_Privilege,false);

		tmpPanel.add(siteButton);
		tmpPanel.add(orgButton);
		tmpPanel.add(roleButton);
		tmpPanel.add(personButton);
		tmpPanel.add(processButton);
		tmpPanel.add(profileButton);
		tmpPanel.add(datagroupButton);
		tmpPanel.add(privilegeButton);
		
		// This panel is the single listener for all eight buttons.
		siteButton.addActionListener(this);
		orgButton.addActionListener(this);
		roleButton.addActionListener(this);
		personButton.addActionListener(this);
		processButton.addActionListener(this);
		profileButton.addActionListener(this);
		datagroupButton.addActionListener(this);
		privilegeButton.addActionListener(this);

        return tmpPanel;
	}


	

	/**
	 * Method called when an action is done on the panel.
	 * 
	 * @param e an event  
	 */
    public void actionPerformed(ActionEvent e)
    {
        vpmTrace.println("VPM1PeopleAndOrgTypePanel::actionPerformed");
		
		//choose the type of the selected object : site, org, role , person, process, profile, datagroup, privilege.
		if (e.getSource() == siteButton) {
			view.setCurrentObject(vpmTypeServices.site_type);
		} else if (e.getSource() == orgButton) {
			view.setCurrentObject(vpmTypeServices.org_type);
		}else if (e.getSource() == roleButton) {
			view.setCurrentObject(vpmTypeServices.role_type);	
		}else if (e.getSource() == personButton) {
			view.setCurrentObject(vpmTypeServices.person_type);
		}else if (e.getSource() == processButton) {
			view.setCurrentObject(vpmTypeServices.process_type);
		}else if (e.getSource() == profileButton) {
			view.setCurrentObject(vpmTypeServices.profile_type);
		}else if (e.getSource() == datagroupButton) {
			view.setCurrentObject(vpmTypeServices.datagroup_type);
		}else if (e.getSource() == privilegeButton) {
			view.setCurrentObject(vpmTypeServices.privilege_type);
		}

		// Requires at least two levels of ancestors: with no parent or no grandparent, getParent
		// returns null and this line throws NullPointerException.
		this.invalidate();
        this.getParent().getParent().validate();
     
    }

    public void setPanelToUpdate(Scroller p){

        panelToUpdate = p;

    }

    /**
     * Width is the larger of the scroller's viewport width and the minimum width, and height is
     * always the minimum height; for example, viewport 300 wide with minimum 450 by 40 gives 450
     * by 40, and viewport 800 wide gives 800 by 40.
     */
    public Dimension getPreferredSize(){

vpmTrace.println("VPM1PeopleAndOrgTypePanel::getPreferedSize");
        if( panelToUpdate == null){
            return super.getPreferredSize();
        }

        Dimension dim = panelToUpdate.getViewportSize();
        Dimension dim2 = getMinimumSize();
        int x = 0;
        if(dim.width <  dim2.width){
            x = dim2.width ;
        }else{
            x = dim.width ;
        }
        return  new Dimension(x,dim2.height);

    } 

	/**
	 * Returns the superclass minimum size unchanged and only adds a trace line; getPreferredSize
	 * relies on it for its floor width and its height.
	 */
	public Dimension getMinimumSize() {
		Dimension dimension = null;;
        dimension = super.getMinimumSize();
vpmTrace.println("VPM1PeopleAndOrgTypePanel::getMinimumSize" );
		return dimension;
	}





    /**
     * Construct the constraints for layout
     *
     * @param c constraints
     * @param x absice
     * @param y ordinate
     * @param w with
     * @param h height
     * @param wx vector parallel to abscice
     * @param wy vector parallel to ordinate
     */
    private static void buildConstraints(GridBagConstraints c, int x, int y, int w, int h, int wx, int wy)
	{
		// Sets the cell, the span and the weights, and clears internal padding; fill, insets and
		// anchor are left as they were, so values set earlier on the same object still apply.
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = wx;
		c.weighty = wy;
		c.ipadx = 0;
		c.ipady = 0;
	}

	

}
