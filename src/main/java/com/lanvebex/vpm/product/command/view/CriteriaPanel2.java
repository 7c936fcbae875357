/*
 * Builds a search-criteria panel with an environment panel on top, which offers query types, and a
 * scroll pane below that shows a small attribute-and-value editor for the last selected type. When
 * the environment panel reports a CompoundTypeSelected change, propertyChange builds that type's
 * editor once and caches it per type. The editor comes from the custom attribute model for view
 * types 1, 2, 6 and 7, or is a single Name field otherwise. Callers then read input through
 * getCriteriaValues, which turns display values into internal ones where the attribute has
 * authorized or help values.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.swing.CATJExpandableText;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.AttributList;
import com.lanvebex.vpm.base.awt.EnvironmentPanel2;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.describeAttribut;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public  class CriteriaPanel2 extends JPanel implements PropertyChangeListener {

	/**
	 * Type last reported by the environment panel; getObjectIntType, getTypeObject and
	 * getCriteriaNlsValues all read it.
	 */
	private CompoundQueryObject currentobj=null; 
	/**
	 * Maps each CompoundQueryObject already shown to its built criteria panel, so switching back
	 * to a type restores its editor and any values typed into it.
	 */
	private Hashtable lstTabbedPane = null;
	/**
	 * One scroll pane is reused for every type; only its viewport view is swapped.
	 */
	JScrollPane currentPane;
	JSplitPane mainCriteria; 
	private EnvironmentPanel2 jpanelEnv; 
	private JCATlet myCatlet;   
	private instanceClassView myView =null;	
	/**
	 * Created lazily on the first selection in a custom-attribute view type and then kept for
	 * later lookups.
	 */
	private AttributsCustoModel myModel = null;	

	/**
	 * @param Types Types display in the upper combo should be a String[] name CompoundQueryObject
	 * @param catlet
	 */
	public  CriteriaPanel2(String[] Types, ICATlet catlet){
		// The catlet must be both a JCATlet and a VpmApplicationCATlet, otherwise these casts
		// throw ClassCastException.
		myCatlet = (JCATlet)catlet;
		myView = (instanceClassView)((VpmApplicationCATlet)myCatlet).getSubView(instanceClassView.class); 

		lstTabbedPane = new Hashtable();

		buildCriterialPanel(Types);

	}

	public void buildCriterialPanel(String[] Types) {

		// Preferred size is fixed at 220 by 100 whatever the content, so the split pane sizes the
		// lower area from this and not from the criteria panel inside.
		currentPane = new JScrollPane(){

			@Override
			public Dimension getPreferredSize() {
				return new Dimension(220, 100);
			}

		};
		Dimension dim = new Dimension(220, 100);

		currentPane.setSize(dim);


		jpanelEnv =new EnvironmentPanel2(false);

		// The wrapper keeps JPanel's default flow layout, so the environment panel stays at its
		// preferred size instead of stretching across the split.
		JPanel test = new JPanel();
		test.add(jpanelEnv);

		mainCriteria = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, test, currentPane);
		this.setLayout(new BorderLayout());
		this.add("Center", mainCriteria);
		// The listener is registered before the search mode and types are set, so a selection
		// event raised while the types are loaded, if any, still reaches propertyChange.
		jpanelEnv.addPropertyChangeListener(this);

		jpanelEnv.setbSearchMode(true);

		jpanelEnv.initializeTypes(Types,jpanelEnv.getCurrentEnvironment());  


	}

	public  String getCurrentEnvironment(){
		return jpanelEnv.getCurrentEnvironment();
	}

	public void closeView(){
		// Detaches from the environment panel so no further selections arrive. Methods that read
		// myView, such as getTextValues, need it non-null, so the criteria must not be queried
		// after this.
		jpanelEnv.removePropertyChangeListener(this);
		myCatlet=null;
		myView=null;
	}

	/**
	 * @param attributeName 
	 * @param componentKey 
	 * @return tab of String, values entered in a criteria field, used to enter values for criteria of searching
	 */
	public String[] getCriteriaValues(String attributeName, String componentKey){

		// Each entered value is translated with getCriteriaNlsValues. If at least one translation
		// is non-empty, the translated array is returned as is, with "" for the values that did
		// not translate. Otherwise the raw values are returned again. Example: raw {"A","B"}
		// translating to {"x",""} gives {"x",""}, while {"",""} gives back {"A","B"}. Before any
		// type is selected, the view is null and the result is {""}.
		if (currentPane!=null){
			smallCriteria criteria = (smallCriteria)currentPane.getViewport().getView();		
			if (criteria != null){
				String[] criteriaValues = criteria.getTextValues();
				String nlsCriteriaValue = "";
				Vector vect = new Vector();
				boolean found = false;
				for (int i = 0; i< criteriaValues.length; i++){
					nlsCriteriaValue = getCriteriaNlsValues(criteriaValues[i], attributeName, componentKey);
					vect.addElement(nlsCriteriaValue);
					if (!nlsCriteriaValue.equals("")){
						found = true;
					}
				}
				if (found )
					return (String[])vect.toArray(new String[vect.size()]);


				else return criteria.getTextValues();


			}
		}


		return new String[] {""};
	}

	/**
	 * @return int Id of the object
	 */

	public int getObjectIntType(){
		// Returns a fixed code for each of six type names, and -1 when no type is selected or the
		// name is not one of them.
		if (currentobj==null) {
			return  -1;
		}

		if (currentobj.name.equals("ENOVIA_VPMProductRootClass")) {
			return 2;
		} else if (currentobj.name.equals("ENOVIA_V508GenericComp")) {
			return 1;
		} else if (currentobj.name.equals("VPMBOPartInstance")) {
			return 3;
		} else if (currentobj.name.equals("VPMBOProductInstance")) {
			return 5;
		}else if (currentobj.name.equals("ENOVIA_VPMDocumentRevision")) {
			return 7;
		}else if (currentobj.name.equals("ENOVIA_VPMTPFolderVersion")) {
			return 6;
		}
		else{
			return -1;
		}
	}
	/**
	 * @return String type of the object 
	 */
	public String getTypeObject(){
		if(currentobj!=null) return  currentobj.name;
		return "";
	}


	public AttributComponent getAttributComponent() {
		// Returns the attribute currently selected in the shown criteria combo, or null when no
		// criteria panel is shown yet.
		if (currentPane!=null){
			smallCriteria criteria = (smallCriteria)currentPane.getViewport().getView();		
			if (criteria != null){
				return (AttributComponent)criteria.getComboElt();
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("CompoundTypeSelected")) {
			System.out.println("CompoundTypeSelected!!!!");
			currentobj=(CompoundQueryObject)evt.getNewValue();
			// The first time a type is seen, its panel is built and stored; afterwards the stored
			// panel is put back, keeping earlier input.
			if (!lstTabbedPane.containsKey(currentobj)) {


				int type = myView.getTypeView();        
				if (type==1||type==2||type==7||type==6) {
					if (myModel==null)
						myModel = new AttributsCustoModel();
					try {
						// The attribute list is requested in query mode for the selected type. Any
						// exception falls back to an empty criteria panel, which has a combo and
						// no value editor.
						objectDescription describe = myModel.getAttributeList(null, "query", currentobj.name, null,null,null,currentobj);

						currentPane.setViewportView(buildCurrentRep(describe));
					} catch (Exception e) {

						currentPane.setViewportView(new smallCriteria(this, new Vector()));
					}
				}                
				else 
					currentPane.setViewportView(buildCurrentIdCardRep());

				lstTabbedPane.put(currentobj,currentPane.getViewport().getView());
			}
			else {
				currentPane.setViewportView((JPanel)lstTabbedPane.get(currentobj));
			}
			// The scroll pane is detached and set again as the split's lower component so the
			// split lays out the newly shown view.
			Component temp = mainCriteria.getRightComponent();
			if (temp != null)
				mainCriteria.remove(temp);
			mainCriteria.setRightComponent(currentPane);
		}
	}

	/**
	 * The only item is the plain string "Name", and for these view types smallCriteria gives it a
	 * JTextField editor.
	 */
	protected JPanel buildCurrentIdCardRep() {
		Vector vectAttri = new Vector();
		vectAttri.addElement("Name");
		smallCriteria criteria = new smallCriteria(this,vectAttri);
		return criteria;        
	}
	protected JPanel buildCurrentRep(objectDescription possibleAttributeList) {

		// Attributes are gathered in key order and then in table order, keeping only visible ones,
		// each tagged with the component key it came from. An empty result yields a combo with no
		// value editor.
		Enumeration enumDescribe = possibleAttributeList.getComponentsKeys();
		Vector vectAttri = new Vector(0);
		while(enumDescribe.hasMoreElements()) {
			String key = (String)enumDescribe.nextElement();
			DescribeTable describeTable= possibleAttributeList.getListOfAttributs(key);
			describeAttribut describe;
			for(int i=0;i<describeTable.size();i++) {
				describe = describeTable.elementAt(i);
				if (describe.getAttribut().visible==true) {
					vectAttri.addElement(new AttributComponent(describe.getAttribut(),key));
				}
			}
		}

		smallCriteria  criteria = new smallCriteria(this,vectAttri);

		return criteria;


	}
	/**
	 * reset All Fields
	 */
	public void resetFields() {
		// Every view installed by propertyChange is a smallCriteria, so the cast holds. The view
		// is null only before the first selection.
		smallCriteria  criteria = (smallCriteria)currentPane.getViewport().getView();
		if (criteria!=null)
			criteria.resetFields();


	}

	/**
	 * Converts a display value for one attribute of one component into its internal value. It
	 * returns "" for a null or empty input, when no model exists, or when no matching attribute is
	 * found.
	 */
	public String getCriteriaNlsValues(String nlsValue, String attributeName, String componentKey)
	{
		String value = "";
		objectDescription possibleAttributeList;
		final String NOSELECTION = "";
		if((null == nlsValue) || (nlsValue.equals(NOSELECTION)))
		{
			return value;
		}

		// myModel is only created in propertyChange for the view types that use custom attributes.
		// For other view types it is still null at this point, and no translation applies.
		if (myModel == null)
			return value;
		// The attribute list is fetched again on each call rather than reused from propertyChange.
		possibleAttributeList = myModel.getAttributeList(null, "query", currentobj.name, null,null,null,currentobj);
		Enumeration enumDescribe;
		DescribeTable describeTable;       
		if (null != possibleAttributeList) {
			enumDescribe = possibleAttributeList.getComponentsKeys();
			while(enumDescribe.hasMoreElements()) {
				String key = (String)enumDescribe.nextElement();
				if(key.equals(componentKey))
				{
					describeTable= possibleAttributeList.getListOfAttributs(key);
					for(int i=0;i<describeTable.size();i++) 
					{
						if ( describeTable.elementAt(i).getAttribut().authorizedvalues.length>0 && describeTable.elementAt(i).getAttribut().attributename.equals(attributeName))
							return VPMNLSUtils.getInternalStringValue(nlsValue,describeTable.elementAt(i).getAttribut());
						else if ( describeTable.elementAt(i).getAttribut().helpvalues.length>0 && describeTable.elementAt(i).getAttribut().attributename.equals(attributeName))
							return VPMNLSUtils.getInternalStringValue(nlsValue,describeTable.elementAt(i).getAttribut());
					}
				}

			}

		}    
		return value;
	}

	/**
	 * Panel with a label and attribute combo on grid row 1 and a label and value editor on row 3.
	 * In custom-attribute view types the editor is the selected AttributComponent's own input,
	 * made editable by forcing its updatable flag to true. oldUpdatableValue keeps the selected
	 * item's original flag so it can be restored when that item is deselected.
	 */
	protected static  class smallCriteria extends JPanel implements ItemListener{

		JComboBox myCombo;
		JComponent myEditor;
		GridBagLayout  gbl;
		GridBagConstraints gbc; 
		boolean oldUpdatableValue;
		private final CriteriaPanel2 outerPanel;

		public smallCriteria(final CriteriaPanel2 outerPanel, Vector vectAttribut){
			this.outerPanel = outerPanel;
			if(vectAttribut==null)
				myCombo = new JComboBox();
			else myCombo = new JComboBox(vectAttribut);
			myCombo.addItemListener(this);
			gbl = new GridBagLayout();
			gbc = new GridBagConstraints();
			gbc.insets = new Insets(4, 4, 4, 4);
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			setLayout(gbl);

			JLabel label1 = new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("find_attribut"));
			JLabel label2 = new JLabel(VpmLanguage.VPMInstanceEditorRB.getString("find_value"));

			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.anchor = GridBagConstraints.WEST;
			gbl.setConstraints(label1, gbc);
			this.add(label1);


			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.anchor = GridBagConstraints.EAST;
			gbl.setConstraints(myCombo, gbc);
			myCombo.setName("Attribut_combo");
			this.add(myCombo);


			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.anchor = GridBagConstraints.WEST;
			gbl.setConstraints(label2, gbc);
			this.add(label2);


			if (vectAttribut==null)
				return;
			// A Vector-backed JComboBox already selects its first item, so setSelectedIndex(0)
			// below fires no event. The editable setup for item 0 must therefore be done here by
			// hand.
			if (vectAttribut.size()>0) {
				int type = outerPanel.myView.getTypeView();
				if (type==1||type==2||type==7||type==6) {
					AttributComponent comp = (AttributComponent) myCombo.getItemAt(0);
					oldUpdatableValue = comp.getDescribe().updatable;
					comp.getDescribe().updatable= true;
					comp.setEditable(true);
					this.myEditor=comp.getInputRep();

				}                
				else
					myEditor = new JTextField();


				gbc.gridx = 1;
				gbc.gridy = 3;
				gbc.anchor = GridBagConstraints.EAST;
				gbl.setConstraints(myEditor, gbc);
				this.add(myEditor);
				myCombo.setSelectedIndex(0);
			}

		}
		public void itemStateChanged(ItemEvent evt) {


			int type = outerPanel.myView.getTypeView();
			if (type==1||type==2||type==7||type==6) {
				// JComboBox fires DESELECTED for the old item before SELECTED for the new one, so
				// the old item's flag is restored before the new item's flag overwrites
				// oldUpdatableValue.
				if (evt.getStateChange()==ItemEvent.DESELECTED) {
					AttributComponent comp = (AttributComponent) evt.getItem();
					comp.getDescribe().updatable = oldUpdatableValue;
					comp.setEditable(false);
				}

				if (evt.getStateChange()==ItemEvent.SELECTED) {
					if(myEditor!=null) {
						gbl.removeLayoutComponent(myEditor);
						this.remove(myEditor);
					}
					AttributComponent comp = (AttributComponent) evt.getItem();
					oldUpdatableValue = comp.getDescribe().updatable;
					comp.getDescribe().updatable= true;
					comp.setEditable(true);
					this.myEditor =comp.getInputRep();


					gbc.gridx=1;gbc.gridy=3;
					gbc.anchor=GridBagConstraints.EAST;
					gbl.setConstraints(myEditor, gbc);
					this.add(myEditor);


					// The editor component was replaced, so the panel is laid out again to place
					// the new one on row 3.
					this.invalidate();
					this.validate();


				}
			}

		}

		/**
		 * With no editor, which happens for an empty attribute list, this returns {""}. In other
		 * view types the editor is the JTextField and its text is returned.
		 */
		public String[] getTextValues() {
			if(myEditor!=null) {
				int type = outerPanel.myView.getTypeView();
				if (type==1||type==2||type==7||type==6) {
					int TypeRep = ((AttributComponent) myCombo.getSelectedItem()).getTypeRep();   

					// 25: calendar representation
					if (TypeRep==25) {	


						final long DIV = 1000; // milliseconds to seconds

						long utcValue;
						String utcCurrentDate;

						Date currentDate = (Date) ((AttributComponent) myCombo.getSelectedItem()).getValue();  //get the current Date
						String[] strResult = new String[1];
						strResult[0]="";

						if(currentDate == null) {

							return strResult;
						}
						else {
							// Integer division truncates to whole seconds: 1700000000123 ms gives
							// "1700000000".
							utcValue = (currentDate.getTime()/DIV);
							utcCurrentDate = Long.toString(utcValue);

							String[] rss = {utcCurrentDate};

							return rss;
						}
					}
					// 15: string sequence representation
					else if (TypeRep==15) {	 
						// One string per list entry; an empty list gives an empty array.
						Object[] lstValues = ((AttributComponent) myCombo.getSelectedItem()).getLstValues(); 
						int length = lstValues.length;	
						String[] strResult = new String[length];
						for (int i=0; i<length;i++) {
							strResult[i]=lstValues[i].toString();
							System.out.println(" Discipline StringSeq is strResult["+i+"]="+strResult[i]);
						}
						return strResult;
					}				

					String[] rss = {((AttributComponent) myCombo.getSelectedItem()).getValue().toString()};
					return rss;

				}
				else 
					return new String[] {((JTextField) myEditor).getText()};

			}
			else return new String[] {""};

		}

		public Object getComboElt(){
			return myCombo.getSelectedItem();
		}

		/**
		 * reset All Fields
		 */
		public void resetFields() {
			// Clears the editor according to its kind. A combo editor is set to its last item, and
			// an empty combo gets index -1, which clears the selection.
			if(myEditor!=null) {

				if(myEditor instanceof JTextField)
				{
					((JTextField)myEditor).setText("");
				}
				else 
					if((Object)myEditor instanceof CATJExpandableText)
					{
						((CATJExpandableText)(Object)myEditor).setText("");
					}
					else
						if(myEditor instanceof JComboBox)
						{
							((JComboBox) myEditor).setSelectedIndex(((JComboBox) myEditor).getItemCount()-1);
						}
						else
							if((Object)myEditor instanceof CATJCalendarTextField)
							{
								((CATJCalendarTextField)(Object)myEditor).clearDateAndField();
							}
							else
								if(myEditor instanceof JTextArea)
								{
									((JTextArea)myEditor).setText("");
								}
								else
									if((Object)myEditor instanceof AttributList)
									{
										((AttributList)(Object)myEditor).clear();
									}
			}

		}
	}


	/**
	 * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError with the
	 * same message.
	 */
	static Class 
	class$(            final String className)
	{
		
		try {return Class.forName(   className);
		} catch (   final ClassNotFoundException exception) {
			
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
}
