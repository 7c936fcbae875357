/*
 * Hosts a 3D viewer applet under a toolbar and relays traffic between the toolbar, the applet
 * manager and the parent CATlet. The constructor builds a GridBag main panel with the toolbar in
 * row 0 and a client panel in row 2, hands that client panel to a VPM1WebAppletManager, then
 * passes the install, temporary and settings folders to the manager. Applet callbacks (on*) reduce
 * model paths to their last segment and forward them to fatherCATlet. Commands coming from the
 * CATlet are sent to the manager as verb strings such as "select" or "hide". Toolbar clicks arrive
 * in actionPerformed, which reads the shared spaceMapMode flag, clearance spinner and filter
 * choice when it launches proximity and box queries.
 */
package com.lanvebex.vpm1.viewer.catlet.view;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Spinner;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.CATBase64Utils;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.viewer.catlet.VPM1ViewerLanguage;
import com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerCATlet;
import com.lanvebex.vpm1.viewer.catlet.applet.VPM1WebAppletEventItf;
import com.lanvebex.vpm1.viewer.catlet.applet.VPM1WebAppletManager;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JToolBar;

public class VPM1WebViewerView
extends Panel
implements ViewInterface,
ActionListener, VPM1WebAppletEventItf {
	
	/**
	 * One static trace shared by every instance; all methods log their entry through it.
	 */
	private static Trace viewerTrace = Trace.getInstance("VPM1WebViewerView");

	/* Panel containing the 3DViewer Applet */
	private Panel mainPanel;

	/* Panel containing the toolBar */
	private Panel toolBarPanel		= null;
	private ImageButton activatePSNButton	= null;
	private ImageButton XHighlightButton	= null;
	private ImageButton invertSelButton		= null;
	private ImageButton proximityQryButton	= null;
	private ImageButton boxQryButton		= null;
	private ImageButton queryModeSwitch		= null;

	private ImageButton exitViewerButton	= null;

	// labels & tips

	private String l_VPM1ViewerCATlet_title	= VPM1ViewerLanguage.getWidgetsString("l_VPM1ViewerCATlet_title");

	private String b_activatePSN        = VPM1ViewerLanguage.getWidgetsString("b_activatePSN");
	private String b_crossHighlight     = VPM1ViewerLanguage.getWidgetsString("b_crossHighlight");
	private String b_invertSel          = VPM1ViewerLanguage.getWidgetsString("b_invertSel");
	private String b_proximityQry       = VPM1ViewerLanguage.getWidgetsString("b_proximityQry");
	private String b_boxQry           	= VPM1ViewerLanguage.getWidgetsString("b_boxQry");
	private String b_switchToSpaceMapMode = VPM1ViewerLanguage.getWidgetsString("b_switchToSpaceMapMode");
	private String b_switchToBoxMode	= VPM1ViewerLanguage.getWidgetsString("b_switchToBoxMode");
	private String b_exit               = VPM1ViewerLanguage.getWidgetsString("b_exitViewer");

	private String l_clearance          = VPM1ViewerLanguage.getWidgetsString("l_clearance");
	private String l_filterMode         = VPM1ViewerLanguage.getWidgetsString("l_filterMode");


	private Choice assemblyChoice = new Choice();
	private Choice filterModeChoice = new Choice();


	/**
	 * Receives every forwarded event and toolbar action. If the constructor is given null it
	 * returns at once, so this and every widget stay null.
	 */
	private VPM1WebViewerCATlet fatherCATlet = null;

	private Spinner clearance = null;

	/**
	 * Line separator written after every keyword and value of the layout stream, and after each
	 * matrix value.
	 */
	private static String CR = new String("\n");

	private VPM1WebAppletManager vpm1AppletManager = null;

	/**
	 * Query mode, false (box mode) at start and flipped only by switchQueryMode. It also drives
	 * whether the clearance label and spinner are enabled, and it is passed to both query kinds.
	 */
	private boolean spaceMapMode = false;

	/**
	 * Box query dialog, created on the first box button click and reused afterwards. Its apply
	 * button reports back to actionPerformed.
	 */
	private VPM1BoxQuery boxDlg = null;

	private Label clearanceLabel = null;

	public VPM1WebViewerView(VPM1WebViewerCATlet fatherCATlet)
	{
		if(fatherCATlet == null)  {
			return;
		}
		this.fatherCATlet = fatherCATlet;
		// Build the main panel
		mainPanel = new Panel();
		Panel panel = new Panel();


		panel.setBackground(PortalColors.getColor("Dialog.Background"));
		panel.setForeground(Color.black);

		this.setLayout(new BorderLayout());

		panel.setLayout(new BorderLayout());

		// Added without a constraint, so under BorderLayout mainPanel takes the CENTER region and
		// fills this view.
		this.add(mainPanel);

		// get a GridBag layout manager and customizer.
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		mainPanel.setLayout(gridBag);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;

		// Adding the toolBar to the GridBag Layout manager.
		buildConstraints( constraints, 0, 0, 1, 1, 1, 0);
		constraints.insets = new Insets(1,1,1,1);
		toolBarPanel = buildToolBar();
		toolBarPanel.setBackground(PortalColors.getColor("Dialog.Background"));
		gridBag.setConstraints(toolBarPanel, constraints);
		mainPanel.add(toolBarPanel);

		// Adding the client panel to the GridBag Panel.
		panel.setBackground(PortalColors.getColor("Dialog.Background"));
		panel.setForeground(Color.black);
		// Client panel at row 2 with weighty 1, so it absorbs all spare vertical space. Row 1
		// holds nothing and takes no room.
		buildConstraints( constraints, 0, 2, 1, 1, 1, 1);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.SOUTH;
		gridBag.setConstraints( panel, constraints);
		mainPanel.add( panel );

		// The manager is given the client panel to host the applet and this view as its event
		// listener, which is how the on* callbacks below get called.
		vpm1AppletManager = new VPM1WebAppletManager(panel, this);
		vpm1AppletManager.create();

		// For each folder, a non-empty JVM system property wins. A missing or empty one falls back
		// to the cdmaProperties entry with the same key.
		String SBinstallFolder = System.getProperty("SBinstallFolder");
		if ((SBinstallFolder == null) || (SBinstallFolder.length() <= 0)) {
			SBinstallFolder = cdmaProperties.getString("SBinstallFolder");
		}
		vpm1AppletManager.setInstallFolder(SBinstallFolder);
		String SBtemporaryFolder = System.getProperty("SBtemporaryFolder");
		if ((SBtemporaryFolder == null) || (SBtemporaryFolder.length() <= 0)) {
			SBtemporaryFolder = cdmaProperties.getString("SBtemporaryFolder");
		}
		vpm1AppletManager.setTemporaryFolder(SBtemporaryFolder);
		String SBsettingsFolder = System.getProperty("SBsettingsFolder");
		if ((SBsettingsFolder == null) || (SBsettingsFolder.length() <= 0)) {
			SBsettingsFolder = cdmaProperties.getString("SBsettingsFolder");
		}
		vpm1AppletManager.setSettingsFolder(SBsettingsFolder);

		viewerTrace.println("SBinstallFolder   = " + SBinstallFolder);
		viewerTrace.println("SBtemporaryFolder = " + SBtemporaryFolder);
		viewerTrace.println("SBsettingsFolder  = " + SBsettingsFolder);
	}

	// ---------------------------------------------------------
    // Notification OnSelectModel compliant to VPM1WebApplet
	// ---------------------------------------------------------
	public void onSelectModel(String modelName) {
		viewerTrace.println("VPM1WebViewerView::OnSelectModel : " + modelName);
		// The applet reports a path, and only the part after the last '/' is forwarded, e.g.
		// "root/asm/part1" becomes "part1".
		fatherCATlet.selectInPSN(computeVPMInstanceName(modelName));
	}
	public void onUnselectModel(String modelName) {
		viewerTrace.println("VPM1WebViewerView::OnUnselectModel : " + modelName);
		fatherCATlet.unselectInPSN(computeVPMInstanceName(modelName));
	}
	public void onRemoveModel(String modelName) {
		viewerTrace.println("VPM1WebViewerView::OnRemoveModel : " + modelName);
		fatherCATlet.removeModelInPSN(computeVPMInstanceName(modelName));
	}
	public void onHideModel(String modelName) {
		viewerTrace.println("VPM1WebViewerView::OnHideModel : " + modelName);
	}
	public void onShowModel(String modelName) {
		viewerTrace.println("VPM1WebViewerView::OnShowModel : " + modelName);
	}
	public void onCrash(int signal) {
		viewerTrace.println("VPM1WebViewerView::OnCrash : " + signal);
		// Passes the applet's crash signal number unchanged to the CATlet.
		fatherCATlet.viewerHasCrahed(signal);
	}

	public void selectModel(Vector newSelection) {
		viewerTrace.println("VPM1WebViewerView::selectModel");
		// Replaces rather than extends the selection: everything is unselected before the new set
		// is selected.
		unselectAllModel();
		vpm1AppletManager.execute("select", newSelection);
	}

	public void unselectModel(Vector objectsToUnselect) {
		viewerTrace.println("VPM1WebViewerView::unselectModel");
		vpm1AppletManager.execute("unselect", objectsToUnselect);
	}

	public void unselectAllModel() {
		viewerTrace.println("VPM1WebViewerView::unselectAllModel");
		vpm1AppletManager.execute("unselectall", null);
	}

	public String[] getCurrentSelection() {
		viewerTrace.println("VPM1WebViewerView::getCurrentSelection");
		// Always returns null. The current selection is available through getSelectedModels
		// instead.
		return null;
	}

	public void loadModelsByBuffer(Vector fileNames,
			Vector names,
			Vector transformations) {

		viewerTrace.println("VPM1WebViewerView::loadModelsByBuffer");

		// If any of the three vectors is null, nothing is loaded.
		if( (fileNames == null) || (transformations == null) || (names == null) ) {
			return;
		}

		// Loads when at least one vector is non-empty. The stream's length follows fileNames, so
		// names and transformations need at least as many elements as fileNames.
		if( (fileNames.size() > 0) ||
			(transformations.size() > 0) ||
			(names.size() > 0))  {

			String buffer = build64PSLayoutStream(fileNames, names, transformations);
			vpm1AppletManager.loadBase64Buffer(buffer);
		}
	}

    public void removeModel(Vector modelRemoved) {
        viewerTrace.println("VPM1WebViewerView::removeModel");
        vpm1AppletManager.execute("remove", modelRemoved);
    }

	public void hideModel(Vector modelHidden) {
		vpm1AppletManager.execute("hide", modelHidden);
	}

	public void showModel(Vector modelShown) {
		vpm1AppletManager.execute("show", modelShown);
	}

	public Vector getHiddenModels() {
		// Results pass through computeVPMInstanceNames, so callers get short instance names. A
		// null or empty reply is returned as it is.
		return computeVPMInstanceNames(vpm1AppletManager.request("hidden"));
	}

	public Vector getShownModels() {
		return computeVPMInstanceNames(vpm1AppletManager.request("shown"));
	}

	public Vector getSelectedModels() {
		return computeVPMInstanceNames(vpm1AppletManager.request("selected"));
	}

	public Vector getAllModels() {
		return computeVPMInstanceNames(vpm1AppletManager.request("all"));
	}

	public Component  getGUI() {
		// Lays out the component tree before handing this panel to the caller.
		validate();
		return (Component)this;
	}

	private Panel buildToolBar() {
		viewerTrace.println("VPM1WebViewerView::buildToolBar");
		// Creating a global panel
		Panel panel = new Panel();
		// Toolbars definition
		JToolBar toolBar1 = new JToolBar();
		JToolBar toolBar2 = new JToolBar();
		// Define Layout for ToolBars
		toolBar1.setFloatable(false);
		toolBar2.setFloatable(false);
		// Add the ToolBar to the main Panel.
		panel.setLayout(new BorderLayout());
		// Action buttons, the clearance controls and the filter choice go in the left toolbar;
		// only the exit button goes in the right one.
		panel.add(toolBar1, BorderLayout.WEST);
		panel.add(toolBar2, BorderLayout.EAST);
		// Align the toolBar panels (right and left).
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setHgap(1);
		toolBar1.setLayout(flowLayout);
		flowLayout.setAlignment(FlowLayout.RIGHT);
		toolBar2.setLayout(flowLayout);

		// Loading ToolBar Icons.
		Image gotoPsnImage			= ImageLoader.loadImagefromClassRoot("Resources/VPM1Viewer_gotoPSN.gif");
		Image highlightImage		= ImageLoader.loadImagefromClassRoot("Resources/VPM1Viewer_highlight.gif");
		Image invertSelectionImage	= ImageLoader.loadImagefromClassRoot("Resources/VPM1Viewer_invertSelection.gif");
		Image proximityQryImage		= ImageLoader.loadImagefromClassRoot("Resources/VPM1Viewer_proximityQry.gif");
		Image boxQryImage			= ImageLoader.loadImagefromClassRoot("Resources/VPM1Viewer_boxQry.gif");
		Image spaceMapModeImage		= ImageLoader.loadImagefromClassRoot("Resources/VPM1Viewer_spacemapMode.gif");
		Image boxModeImage     		= ImageLoader.loadImagefromClassRoot("Resources/VPM1Viewer_boxMode.gif");
		Image exitImage				= ImageLoader.loadImagefromClassRoot("Resources/VPM1Viewer_exit.gif");

		// Creating ToolBar buttons.
		this.activatePSNButton		= new ImageButton(gotoPsnImage, gotoPsnImage, b_activatePSN);
		this.XHighlightButton		= new ImageButton(highlightImage, highlightImage, b_crossHighlight);
		this.invertSelButton		= new ImageButton(invertSelectionImage, invertSelectionImage, b_invertSel);
		this.proximityQryButton		= new ImageButton(proximityQryImage, proximityQryImage, b_proximityQry);
		this.boxQryButton			= new ImageButton(boxQryImage, boxQryImage, b_boxQry);
		// The switch is built with the box-mode and spacemap-mode images. Its initial tip offers
		// switching to spacemap mode, matching spaceMapMode being false; switchQueryMode swaps the
		// tip afterwards.
		this.queryModeSwitch 		= new ImageButton(boxModeImage, spaceMapModeImage, b_switchToSpaceMapMode);
		this.exitViewerButton		= new ImageButton(exitImage, exitImage, b_exit);
		this.queryModeSwitch.setStyle(1);
		//
		this.clearance = new Spinner(20);
		// Clearance cannot go below 0 and moves in steps of 1. Like its label, it starts disabled
		// because spaceMapMode is false here.
		this.clearance.setMinValue(0);
		this.clearance.setStep(1);
		this.clearance.setBackground(Color.white);
		this.clearance.setForeground(Color.black);
		this.clearance.setEnabled(spaceMapMode);
		//
		this.filterModeChoice.setBackground(Color.white);
		this.filterModeChoice.setForeground(Color.black);
		//
		clearanceLabel	= new Label(l_clearance, Label.RIGHT);
		this.clearanceLabel.setEnabled(this.spaceMapMode);
		Label filterMode_Label		= new Label(l_filterMode, Label.RIGHT);
		clearanceLabel.setBackground(PortalColors.getColor("Dialog.Background"));
		clearanceLabel.setForeground(Color.black);
		filterMode_Label.setBackground(PortalColors.getColor("Dialog.Background"));
		filterMode_Label.setForeground(Color.black);

		// ToolBar Addition
		toolBar1.add(activatePSNButton);
		toolBar1.add(XHighlightButton);
		toolBar1.add(invertSelButton);
		toolBar1.add(proximityQryButton);
		toolBar1.add(boxQryButton);
		toolBar1.add(queryModeSwitch);
		toolBar1.add(clearanceLabel);
		toolBar1.add(clearance);
		toolBar1.add(filterMode_Label);
		toolBar1.add(filterModeChoice);
		//
		toolBar2.add(exitViewerButton);


		// The spinner and the filter choice get no listener; their values are read only when a
		// query button is clicked.
		activatePSNButton.addActionListener(this);
		XHighlightButton.addActionListener(this);
		invertSelButton.addActionListener(this);
		proximityQryButton.addActionListener(this);
		boxQryButton.addActionListener(this);
		queryModeSwitch.addActionListener(this);
		exitViewerButton.addActionListener(this);

		return panel;
	}


    // -------------
    // actionPerformed
    // -------------
    /**
     * Dispatches the toolbar and box dialog actions.
     */
    public void actionPerformed(ActionEvent e)
    {
    	// The wait cursor covers the whole dispatch and is hidden again at the end.
    	CommonSupport.showWaitingCursor();
        try {

        	viewerTrace.println("VPM1WebViewerView::actionPerformed");
    		// The checks are separate ifs, but each event has one source, so at most one branch
    		// runs per event.
    		if(e.getSource() == exitViewerButton)  {
    			fatherCATlet.closeVPM1Viewer();
    		}
    		if(e.getSource() == activatePSNButton)  {
    			fatherCATlet.activatePSN();
    		}
    		if(e.getSource() == invertSelButton)  {
    			fatherCATlet.invertSelection();
    		}
    		if(e.getSource() == XHighlightButton)  {
    			fatherCATlet.setSelectionInPSN();
    		}
    		if(e.getSource() == proximityQryButton)  {
    			// Proximity query uses the current clearance, mode and filter item. AWT's
    			// getSelectedItem gives null when the choice has no items.
    			fatherCATlet.proximityQuery(this.clearance.getValue(),
    					this.spaceMapMode,
    					this.filterModeChoice.getSelectedItem());
    		}
    		if(e.getSource() == boxQryButton)  {
    			displayBoxParameters();
    		}
    		if(e.getSource() == queryModeSwitch)  {
    			switchQueryMode();
    		}
        	// boxDlg is checked for null because the dialog does not exist until the box button
        	// has been clicked once.
        	if(boxDlg != null && (e.getSource() == boxDlg.applyButton) ) {
            	Vector current = boxDlg.getBoxDefinition();
            	fatherCATlet.boxQuery(current,
            						  this.clearance.getValue(),
            						  this.spaceMapMode,
            						  this.filterModeChoice.getSelectedItem());
			}
        }
        catch (RuntimeException r) {
        	CommonSupport.hideWaitingCursor();
        	r.printStackTrace();
        }

    	CommonSupport.hideWaitingCursor();
    } // actionPerformed

    // -------------
    // ErrorMessage
    // -------------
    /**
     * Displays an error message.
     */
    public void displayError(String errorMessage) {
    	viewerTrace.println("VPM1WebViewerView::displayError");
    	if(errorMessage != null) {
    		// Level 1 is used for errors, while displayMessage uses level 2 for information. A
    		// null message is ignored.
    		CommonSupport.sendNonAckMessage(1,errorMessage);
    	}
    }

    // -------------
    // InformationMessage
    // -------------
    /**
     * Displays an information message.
     */
    public void displayMessage(String informationMessage) {
    	viewerTrace.println("VPM1WebViewerView::displayMessage");
    	if(informationMessage != null) {
    		CommonSupport.sendNonAckMessage(2,informationMessage);
    	}
    }

    // -------------
    // buildConstraints
    // -------------
    /**
     * Construction of the different constraints in the mainPanel.
     */
    public static void buildConstraints( GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy )
    { // buildConstraints
        // Sets only position, span and weights, and resets internal padding to 0. Fill, anchor and
        // insets are left to the caller and carry over between calls on the same constraints
        // object.
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.gridheight = gh;
        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.ipadx = 0;
        gbc.ipady = 0;
    } // buildConstraints


	/**
	* Called when there is an event.
	* @param evt the event.
	*/
	public void propertyChange(PropertyChangeEvent evt) {
		// Property changes are only logged; no state is updated.
		viewerTrace.println("VPM1WebViewerView::propertyChange");
	}

	/**
	 * Builds a text product structure, one Part block per model, and Base64-encodes it. For name
	 * "p1", file "a.model" and matrix {1.0}, the block is Part, **Name, p1, **Parent, 0,
	 * **Filename, a.model, **XforMatrix, 1.0, **endpart, one per line, between the
	 * BeginProductStructure and EndOfProductStructure lines.
	 */
	private String build64PSLayoutStream(Vector fileNames,
			Vector names,
			Vector transformations)  {

		viewerTrace.println("VPM1WebViewerView::Build64PSLayoutStream");

		int nbModels = fileNames.size();
		viewerTrace.println("nbModels = " + nbModels);

		StringBuffer buffer = new StringBuffer();

		buffer.append("BeginProductStructure");
		buffer.append(CR);

		for(int i=0; i<nbModels; i++) {
			buffer.append("Part");
			buffer.append(CR);
			buffer.append("**Name");
			buffer.append(CR);
			buffer.append((String)names.elementAt(i));
			buffer.append(CR);
			buffer.append("**Parent");
			buffer.append(CR);
			// Every part gets parent "0", so all models are laid out flat under one parent rather
			// than nested.
			buffer.append("0");
			buffer.append(CR);
			buffer.append("**Filename");
			buffer.append(CR);
			buffer.append((String)fileNames.elementAt(i));
			buffer.append(CR);
			buffer.append("**XforMatrix");
			buffer.append(CR);
			// convertMatrix already ends each value with CR, so **endpart follows directly without
			// an extra separator. Each element must be a double[].
			buffer.append(convertMatrix((double[])transformations.elementAt(i)));
			buffer.append("**endpart");
			buffer.append(CR);
		}

		buffer.append("EndOfProductStructure");
		buffer.append(CR);

		viewerTrace.println("VPM1WebViewerView::buffer content ==== START ========");
		viewerTrace.println(buffer.toString());
		viewerTrace.println("VPM1WebViewerView::buffer content ====  END  ========");

		// getBytes without a charset uses the platform default encoding before Base64.
		byte[] bytes = buffer.toString().getBytes();
		return CATBase64Utils.encode(bytes, 0, bytes.length);

	}

	private String convertMatrix(double[] matrix)  {
		viewerTrace.println("VPM1WebViewerView::convertMatrix");
		StringBuffer buff = new StringBuffer();
		// Writes one value per line, e.g. {1.0, 0.5} becomes "1.0\n0.5\n". Any comma is then
		// replaced with a dot, so decimals always use '.'.
		for(int i=0; i<matrix.length; i++) {
			buff.append(String.valueOf(matrix[i]));
			buff.append(CR);
		}
		String result = buff.toString();
		return result.replace(',','.');
	}

	private Vector computeVPMInstanceNames(Vector list) {
		// A null or empty list is returned as the same object rather than as a new vector.
		if( (list == null) || (list.size() == 0))  {
			return list;
		}

		String path;
		Vector vPMInstances = new Vector();
		int nb = list.size();

		for(int i=0; i<nb; i++) {
			path = (String)list.elementAt(i);
			// Null entries are dropped, so the result can be shorter than the input.
			if(path != null) {
				vPMInstances.addElement(computeVPMInstanceName(path));
			}
		}
		return vPMInstances;
	}

	private String computeVPMInstanceName(String path) {
		viewerTrace.println("VPM1WebViewerView::computeVPMInstanceName");
		if(path != null) {
			String instance = new String();
			// lastIndexOf gives -1 when there is no '/', so substring(0) returns the whole path. A
			// trailing '/' yields an empty name.
			int index = path.lastIndexOf("/");
			instance = path.substring((index + 1));
			return instance;
		}
		return null;
	}
	
	public void setFilterModes(String[] modes) {
		viewerTrace.println("VPM1WebViewerView::setFilterModes");
		// With no modes, the filter choice is hidden. Otherwise the modes are appended, so a
		// repeated call adds to the items already present.
		if( (modes == null) || (modes.length < 1)) {
			filterModeChoice.setVisible(false);
		}
		else {
			filterModeChoice.setVisible(true);
			for(int i = 0; i<modes.length; i++) {
				filterModeChoice.add(modes[i]);
			}
		}
	}

	private void switchQueryMode() {
		viewerTrace.println("VPM1WebViewerView::switchQueryMode");
		// After the flip, the tip names the mode the next click will switch to, and the clearance
		// controls are enabled only in spacemap mode.
		this.spaceMapMode = !this.spaceMapMode;
		if(this.spaceMapMode) {
			queryModeSwitch.setTip(b_switchToBoxMode);
		}
		else {
			queryModeSwitch.setTip(b_switchToSpaceMapMode);

		}
		clearanceLabel.setEnabled(this.spaceMapMode);
		this.clearance.setEnabled(this.spaceMapMode);
	}

	private void displayBoxParameters() {
		viewerTrace.println("VPM1WebViewerView::displayBoxParameters");
		// The first call builds the dialog with the main frame as owner, fills it with the
		// CATlet's predefined zone and registers this view for its actions. Later calls only show
		// it again through getGUI.
		if(boxDlg == null)  {
			boxDlg = new VPM1BoxQuery(CommonSupport.getMainFrame());
			Vector zone = fatherCATlet.getPredefinedZone();
			boxDlg.setPredefinedZone(zone);
			boxDlg.addActionListener(this);
		}
		boxDlg.getGUI();
	}
}
