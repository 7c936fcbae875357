package com.lanvebex.vpm.wpreport.merge.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * View class for merging of CATIA work package reports. The view class contains those UI components that are needed by several 
 * objects of the corresponding controller class (MergeCATIAReportsController).
 */
public class MergeCATIAReportsView extends CATJPanel implements ActionListener, KeyListener, PropertyChangeListener, ViewInterface{

	/**
	 * Set by chooseTemplate before the template panel is built, because getSelectTemplatePanel
	 * fills the combo box from this field.
	 */
	private String[] m_templates = null;
	
	public OKCancelCommandDialog    m_nameDialog;  
	public OKCancelCommandDialog 	m_templateDialog;  
	public 	CATJComboBox			m_templateCombo;
	public 	CATJTextField			m_nameField;
		
	private String			m_reportName;
	private String          m_template;
	
	private EnvironmentModel		m_envModel = new EnvironmentModel();
	/**
	 * Listeners are called in the order they were added; the same listener can be added twice and
	 * is then called twice.
	 */
	private Vector 					m_actionListeners = new Vector();
	
	
	/**
	* Public Constructor.
	* <br><b>Role</b>: Constructor.
	*/
	public MergeCATIAReportsView() {
		
	}
	
	public void cleanup() {
	}

	/**
	 * Adds an action listener object to the view class of an object of this class.
	 * @param actionListener ActionListener which should be added to GUI.
	 * @throws IllegalArgumentException if actionListener is null..
	 */
	public void addActionListener(ActionListener actionListener){
		
		if (actionListener == null)
			throw new IllegalArgumentException(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.null.args.method"));
				
		m_actionListeners.addElement(actionListener);
	}

	/**
	 * Returns the component defining the view.
	 * @return Component This view panel.
	 */
	public Component getGUI() {
		
		return this;
	}
			
	public void propertyChange(PropertyChangeEvent evt) {
			
	}
		
	/**
	 * Retrieves the name for the merged CATIA work package report.
	 * @return String The name for the merged CATIA work package report.
	 */
	public String getReportName(){		

		// Returns null until askReportName has built the name field.
		return(m_nameField!=null ? m_nameField.getText() : null);		
	}
	
	/**
	 * Prompts the user to choose a CATIA work package report template for merging.
	 * 
	 * @param templates Contains the candidate templates for merging.
	 */
	public void chooseTemplate(String[] templates){
				
		// OKCancelCommandDialog to select the template
		m_templates = templates;	
			
		m_templateDialog  = new OKCancelCommandDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.step1.title")){
				
		// Close the dialog when clicking the Cancel Button
		public void actionPerformed(ActionEvent event) {
					
			// Only Cancel closes the dialog here; OK is passed to this view, which forwards it to
			// the registered listeners.
			if (event.getSource() == cancelButton) {					
					closeDialog();
			}
		}
	};				
	
	// Dialog setup
	m_templateDialog.setModal(true);
	// Building the panel also replaces m_templateCombo, so each call yields a fresh combo box tied
	// to the new template list.
	m_templateDialog.getContentPane().add("Center",this.getSelectTemplatePanel());
	m_templateDialog.OKButton.addActionListener(this);
	m_templateDialog.OKButton.setText(VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.step1.button"));
	m_templateDialog.OKButton.setEnabled(true);						
	m_templateDialog.cancelButton.addActionListener(this);
	m_templateDialog.setResizable(true);
		
	// Display the dialog
	m_templateDialog.centerDialog();
	// The dialog is modal, so this call blocks until the dialog is closed.
	m_templateDialog.show();			
	}

	/**
	 * Creates and initializes the template selection panel of the reports merge dialog.
	 * 
	 * @return CATJPanel The panel that was created.
	 */
	private CATJPanel getSelectTemplatePanel(){
		
		CATJPanel panel = new CATJPanel();	
		
		// The combo box also reports selection changes to this view, so listeners receive combo
		// events as well as button events.
		m_templateCombo = new CATJComboBox(m_templates);		
		m_templateCombo.addActionListener(this);
		
		CATJLabel nameLabel = new CATJLabel(VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.select.template"));
		CATJLabel imageLabel = new CATJLabel(new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/QuestionPrompt.gif")));
				
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints = new GridBagConstraints();
		constraints.insets = new Insets(4,4,4,4);
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		layout.setConstraints(panel,constraints);
		panel.setLayout(layout);
		
		// Label IMAGE
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weighty = 2;
		layout.setConstraints(imageLabel, constraints);
		panel.add(imageLabel);
		
		// Label TEXT
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 1;
		constraints.gridy = 0;
		layout.setConstraints(nameLabel, constraints);
		panel.add(nameLabel);
		
		// Combo
		constraints.gridx = 1;
		constraints.gridy = 1;
		layout.setConstraints(m_templateCombo, constraints);
		panel.add(m_templateCombo);
				
		return panel;
	}
		
	/**
	 * Prompts the user to enter a name for the merged work package report.
	 * 
	 * @param template The selected template, used for the default report name.
	 */
	public void askReportName(String template){

		// Must be set before getReportNamePanel runs, because the default name is built from it.
		m_template = template;
		
		// OKCancelCommandDialog to display Reportname		
		m_nameDialog  = new OKCancelCommandDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.step2.title")){
				
		// Close the dialog when clicking the Cancel Button
		public void actionPerformed(ActionEvent event){		
			if (event.getSource() == cancelButton) {	
					closeDialog();
			}
		}
		};				
		
		// Dialog setup
		m_nameDialog.setModal(true);
		// This creates m_nameField, so it must run before the key listener is attached further
		// down.
		m_nameDialog.getContentPane().add("Center",this.getReportNamePanel());
		m_nameDialog.OKButton.addActionListener (this);
		m_nameDialog.OKButton.setText(VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.step2.button"));
		m_nameDialog.OKButton.setEnabled(true);						
		m_nameDialog.cancelButton.addActionListener (this);
		m_nameDialog.setResizable(true);
		
		// Display the dialog
		m_nameDialog.centerDialog();
		// Key events enable OK only while the name is not blank.
		m_nameField.addKeyListener(this);
		// Focus is requested once the dialog is shown, because a request on a component that is
		// not visible yet has no effect.
		m_nameDialog.addComponentListener(new SetTextFieldFocus(this));
		// Modal: blocks until the dialog closes.
		m_nameDialog.show();			
	}
	
	
	
	
	
	/**
	 * Creates and initializes the report name panel of the reports merge dialog.
	 * 
	 * @return CATJPanel The panel that was created.
	 */
	private CATJPanel getReportNamePanel(){
		
		CATJPanel panel = new CATJPanel();	
		    	
		m_nameField = new CATJTextField(30);
		m_nameField.setText(getDefaultReportName());
			
		CATJLabel nameLabel = new CATJLabel(VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.enter.name"));
		CATJLabel imageLabel = new CATJLabel(new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/QuestionPrompt.gif")));
		
		GridBagLayout loginLayout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints = new GridBagConstraints();
		constraints.insets = new Insets(4,4,4,4);
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		loginLayout.setConstraints(panel,constraints);
		panel.setLayout(loginLayout);
		
		// Label IMAGE
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weighty = 2;
		loginLayout.setConstraints(imageLabel, constraints);
		panel.add(imageLabel);
		
		// Label TEXT
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 1;
		constraints.gridy = 0;
		loginLayout.setConstraints(nameLabel, constraints);
		panel.add(nameLabel);
		
		// Text Field
		constraints.gridx = 1;
		constraints.gridy = 1;
		loginLayout.setConstraints(m_nameField, constraints);
		panel.add(m_nameField);
						
		return panel;
	}
	
	/**
	 * Retrieves the default name proposed for the merged work package report.
	 * 
	 * @return String The default name of the merged work package report.
	 */
	private String getDefaultReportName(){
		
		// The template and the current date text fill the two placeholders of the localized
		// pattern, for example {0} with the template and {1} with Date.toString().
		String reportname = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.default.name"), new String[]{m_template,new Date().toString()});
		return(reportname);		
	}
	
	
	/**
	 * 
	 * Closes view.
	 *
	 */
	public void close (){	
		
	}
	
	/**
	 * 
	 * Forwards the event to all registered action listeners.
	 *
	 */
	public void actionPerformed(ActionEvent event) {
		
		// Every event from the OK and Cancel buttons and the combo box goes to all listeners,
		// which must check the event source themselves.
		for (Enumeration e = m_actionListeners.elements() ; e.hasMoreElements() ;){
			((ActionListener)e.nextElement()).actionPerformed(event);
		}
	}
	
	public void keyPressed(KeyEvent event) {}

	public void keyReleased(KeyEvent event) {
		if (event.getSource()==m_nameField){
			// Whitespace-only names count as empty and disable OK.
			m_nameDialog.OKButton.setEnabled((m_nameField.getText()!=null && m_nameField.getText().trim().length()>0));	
		}
	}
	
	public void keyTyped(KeyEvent event) {}
		
	/**
	 * 
	 * Inner class needed to set the focus in the <code>TextField</code> <code>m_nameField</code> 
	 * when the <code>m_nameDialog</code> is shown.
	 * 
	 */
	public static class SetTextFieldFocus extends ComponentAdapter{
		
		private final MergeCATIAReportsView view;
		
		public SetTextFieldFocus(MergeCATIAReportsView  view)	{
			
			this.view = view;
		}
		
		public void componentShown(ComponentEvent event){			
			
			// Select the default report name in the dialog
			view.m_nameField.requestFocus();
			// Selecting all of the default name lets the user replace it by simply typing.
			view.m_nameField.selectAll();
		}
	}
}
