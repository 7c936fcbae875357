package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmHashTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.product.catlet.model.AliasModel;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;

public class EnvironmentPanel extends JPanel implements ItemListener,
		java.beans.PropertyChangeListener 
{

	// trace
	public static Trace _trace = Trace.getInstance("IdentityCardTrace");
	// Membres
	protected static VpmHashTable _typeTable = null;

	private EnvironmentModel myEnvModel = null;
	private AliasModel myAliasModel = null;
	private boolean _isInit = false;
	/**
	 * The buffer is static but every constructor replaces it with a new table, so a cache of
	 * environment lists built by one panel is dropped when the next panel is created.
	 */
	private static VpmHashTable _buffer = null;

	// composant graphiques
	private CATJComboBox jcomboType = null;
	private CATJComboBox jcomboboxEnv = null;

	// Type d'objet
	private String myLstAllTypes[] = null;
	private Vector lstEnv = null;
	private Vector lstAliasEnv = null;
	private String myLstBasicTypes[] = null;
	private String myLstRealAliasTypes[] = null;

	private Vector lstRestrictionEnv = null;
	private Vector lstRestrictionRealTypes = null;

	// =============================================================
	/**
	 * Constructor
	 */
	public EnvironmentPanel() {
		this(null, null, null);
	}

	// =============================================================
	/**
	 * Constructor
	 */
	public EnvironmentPanel(String lstBasicTypes[]) {
		this(lstBasicTypes, null, null);
	}

	// =============================================================
	/**
	 * Constructor
	 * 
	 * @param lstBasicTypes
	 *            tableau des types de base. chaine de base non alias autorisée
	 * @param EnvToBeShown
	 *            environnements autorisées
	 * @param TypesToBeShown
	 *            types autorisés
	 */
	public EnvironmentPanel(String lstBasicTypes[], Vector EnvToBeShown,
			Vector TypesToBeShown) {
		_trace
				.println("EnvironmentPanel.EnvironmentPanel( String[] objects, Vector EnvToBeShown, Vector TypesToBeShown )");

		myEnvModel = new EnvironmentModel();
		myAliasModel = new AliasModel("a", "a");

		_buffer = new VpmHashTable();
		_isInit = false;
		// The combos must exist before setListBasicTypes runs, because it fills them and reads
		// their selection.
		buildEnvironmentPanel();

		// The restriction lists are stored before the combos are filled, so they apply to this
		// first fill.
		this.lstRestrictionEnv = EnvToBeShown; // environement autorisées
		this.lstRestrictionRealTypes = TypesToBeShown; // types autorisées
		setListBasicTypes(lstBasicTypes);

	}

	// =============================================================
	/**
	 * Initialize the restriction lists.
	 * 
	 * @param EnvToBeShown
	 *            environments to be shown
	 * @param TypesToBeShown
	 *            types to be shown
	 */
	public void setRestrictionLists(Vector EnvToBeShown, Vector TypesToBeShown) {
		_trace
				.println("EnvironmentPanel.setForbiddenLists( Vector EnvToBeShown, Vector TypesToBeShown )");
		this.lstRestrictionEnv = EnvToBeShown;
		this.lstRestrictionRealTypes = TypesToBeShown;
		setListBasicTypes(myLstAllTypes);
	}

	// =============================================================
	/**
	 * mise a jour de la liste des types suivant l'environnement selectionne.
	 * 
	 * - parcourir tout le tableau - si un alias existe pour le type dans
	 * l'environnement - le rajouter
	 * 
	 */
	private void updateObjectTypes(String currentEnv) {
		_trace.println("EnvironmentPanel.updateObjectTypes( String currentEnv )");

		Vector RealTypes = new Vector();
		Vector BasicTypes = new Vector();

		// Only types that have an alias in currentEnv are kept, so myLstBasicTypes and
		// myLstRealAliasTypes stay parallel: entry i of one is the basic type of entry i of the
		// other.
		for (int j = 0; j < myLstAllTypes.length; j++) {
			CompoundQueryObject exists = myAliasModel.getAlias(
					myLstAllTypes[j], currentEnv);
			if (exists != null) {
				String currentRealType = exists.simpleObjects[exists.simpleObjects.length - 1];
				_trace.println("currentRealType : " + currentRealType);

				if (lstRestrictionRealTypes == null
						|| lstRestrictionRealTypes.contains(currentRealType)) {
					_trace.println("currentRealType is not forbidden so we add it");
					RealTypes.addElement(exists.alias);
					BasicTypes.addElement(myLstAllTypes[j]);
				}
			}
		}

		myLstRealAliasTypes = new String[RealTypes.size()];
		myLstBasicTypes = new String[BasicTypes.size()];
		RealTypes.copyInto(myLstRealAliasTypes);
		BasicTypes.copyInto(myLstBasicTypes);

		// If no type of myLstAllTypes has an alias in this environment, both arrays are empty and
		// the [0] reads below throw.
		if (!(_isInit)) {
			// Runs only on the first call, so a stored environment for the first type is applied
			// once, at initial fill.
			initializeEnv(myLstBasicTypes[0]);
			_isInit = true;
		}

		// Listeners are told the first type is selected because the type combo is rebuilt and
		// shows its first entry.
		firePropertyChange("NewTypeSelected", null, myLstBasicTypes[0]);
	}

	// =============================================================
	/**
	 * ajoute un titre en haut du panneau
	 */
	public void setTitle(String titre) {
		_trace.println("EnvironmentPanel.setTitle( String titre )");
		if (titre != null) {
			add("North", new CATJTitle(titre));
		}
	}

	// =============================================================
	/**
	 * active ou desactive la combo des environnements
	 */
	public void enableEnvCombo(boolean value) {
		_trace.println("EnvironmentPanel.enableEnvCombo( boolean value )");

		jcomboboxEnv.setEnabled(value);
	}

	// =============================================================
	/**
	 * obtient le type courant
	 */
	public String getCurrentType() {
		_trace.println("String EnvironmentPanel.getCurrentType()");

		String currentType = null;
		int index = -1;
		index = jcomboType.getSelectedIndex();
		// The combo index maps into myLstBasicTypes because setDerivedTypeList fills the combo in
		// the same order; with nothing selected the index is -1 and this read throws.
		currentType = myLstBasicTypes[index];
		return currentType;
	}

	// =============================================================
	/**
	 * positionne le type courant
	 */
	public void setCurrentType(String type) {
		_trace.println("EnvironmentPanel.setCurrentType( String type )");
		int index = -1;
		// Linear search; a type absent from myLstBasicTypes leaves the selection unchanged.
		do {
			index++;
			if (index >= myLstBasicTypes.length)
				return;
			_trace.println("        -> Basic Type  : " + myLstBasicTypes[index]
					+ " -> index " + index);
		} while (!(myLstBasicTypes[index].equals(type)));
		_trace.println("        -> index : " + index);
		jcomboType.setSelectedIndex(index);
	}

	// =============================================================
	/**
	 * obtient l'environnement courant
	 */
	public String getCurrentEnvironment() {
		_trace.println("String EnvironmentPanel.getCurrentEnvironment()");

		String currentEnv = null;
		currentEnv = (String) jcomboboxEnv.getSelectedItem();
		return currentEnv;
	}

	// =============================================================
	/**
	 * positionne l'environnement
	 */
	public void setCurrentEnvironment(String env) {
		_trace.println("EnvironmentPanel.setCurrentEnvironment( String env )");
		// The combo holds environment aliases while the model gets the real name; env may be
		// either and is mapped to both.
		int index = (lstAliasEnv != null) ? lstAliasEnv.indexOf(env) : -1;
		String realEnv = (index != -1) ? (String) lstEnv.elementAt(index) : env;
		index = (lstEnv != null) ? lstEnv.indexOf(realEnv) : -1;
		jcomboboxEnv.setSelectedItem((index != -1) ? lstAliasEnv.elementAt(index) : env);
		myEnvModel.setEnvironment(realEnv);
	}

	// =============================================================
	/**
	 * initialise la fenetre d'environnements
	 */
	private void buildEnvironmentPanel() {
		_trace.println("EnvironmentPanel.buildEnvironmentPanel()");

		jcomboType = new CATJComboBox();
		jcomboboxEnv = new CATJComboBox();

		jcomboboxEnv.addItemListener(this);
		jcomboType.addItemListener(this);

		// Fixed component names are set only when the Script system property exists.
		if (System.getProperty("Script") != null) {
			jcomboType.setName("_TypeCombo");
			jcomboboxEnv.setName("_EnvCombo");
		}

		setLayout(new BorderLayout(50, 10));

		String type = VpmLanguage.VPMCreateFormRB
				.getString("Environment.Type");
		CATJLabel labeltype = new CATJLabel(type);

		String env = VpmLanguage.VPMCreateFormRB.getString("Environment.Env");
		CATJLabel labelenv = new CATJLabel(env);

		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new GridLayout(0, 1));
		labelPanel.add(labelenv);
		labelPanel.add(labeltype);

		JPanel zoneSaisiesPanel = new JPanel();
		zoneSaisiesPanel.setLayout(new GridLayout(0, 1));
		zoneSaisiesPanel.add(jcomboboxEnv);
		zoneSaisiesPanel.add(jcomboType);

		add("West", labelPanel);
		add("Center", zoneSaisiesPanel);

		add("South", new CATJZoneSeparator());

	}

	// =============================================================
	/**
	 * Remplissage du composant listType : seuls les types de base doivent être
	 * utilisé
	 * 
	 * @param e
	 *            tableau des types de base
	 */
	public void setListBasicTypes(String e[]) {
		_trace
				.println("EnvironmentPanel.setListBasicTypes( String[] lstBasicTypes )");

		if (e != null) {
			// Listeners are detached while both combos are refilled, so the removeAllItems and
			// addItem calls below do not re-enter itemStateChanged.
			jcomboboxEnv.removeItemListener(this);
			jcomboType.removeItemListener(this);
			myLstAllTypes = e;

			int index = -1;
			String currentObject = null;
			Vector listCustomSearchTypes = null;
			Vector listCustomSearchModelers = null;

			boolean isCustomLightListType = false;
			if (ENOVServerFlags.isDefaultSearchandAuthoringActivated()) {
				ENOVTypesManager myTypesManager = new ENOVTypesManager();
				listCustomSearchTypes = myTypesManager
						.getListOfSearchTypes("Document");
				listCustomSearchModelers = myTypesManager
						.getListOfSearchModelers("Document");

				if (listCustomSearchTypes != null) {
					String[] customTypes = (String[]) listCustomSearchTypes
							.toArray(new String[listCustomSearchTypes.size()]);

					ArrayList<String> customTypesList = new ArrayList<String>();
					// Keeps, without duplicates, the custom search types that match a given basic
					// type ignoring case; the custom spelling is what is kept.
					for (int i = 0; i < customTypes.length; i = i + 1)
						for (int j = 0; j < e.length; j = j + 1) {
							if (customTypes[i].equalsIgnoreCase(e[j])
									&& !customTypesList.contains(customTypes[i])) {
								_trace
										.println("EnvironmentPanel.setListBasicTypes :: Custom Search BasicType "
												+ customTypes[i]);
								customTypesList.add(customTypes[i]);
							}
						}

					Vector modelers = null;
					// If none match, the full list e is used and no modeler restriction applies.
					if (customTypesList.size() > 0) {
						isCustomLightListType = true;
						myLstAllTypes = customTypesList
								.toArray(new String[customTypesList.size()]);
					}
				}
			}

			// sauvegarder l'env actuel
			String currentEnv = myEnvModel
					.getCurrentEnvironment();
			
			//  On remplit le premier tableau qui contiendra les chaines alias
			if (myLstAllTypes.length > 0) {
				lstEnv = new Vector();
				lstAliasEnv = new Vector();

				String envList[][] = null;

				for (int i = 0; i < myLstAllTypes.length; i++) {
					// si le buffer est vide
					envList = getBuffer(myLstAllTypes[i]);
					if (envList == null) {
						// recup liste d'env de ce type
						envList = myEnvModel
								.getListOfEnvironmentFromBasicType(myLstAllTypes[i]);
						// restreint aux modeleurs de la recherche personnalisee
						if (isCustomLightListType && listCustomSearchModelers != null
								&& listCustomSearchModelers.size() > 0
								&& envList != null) {
							envList = this.createCustomSearchEnvironmentList(
									envList, listCustomSearchModelers);
							_trace
									.println("EnvironmentPanel.setListBasicTypes :: Get modified list of Environments from CustomSearch.xml");
						}
						addBuffer(myLstAllTypes[i], envList);
					}

					// on met a jour la liste des env mere commune
					for (int j = 0; envList != null && j < envList[0].length; j++)
						if (!(lstEnv.contains(envList[0][j]))
								&& (lstRestrictionEnv == null || lstRestrictionEnv.contains(envList[0][j]))) {
							_trace.println(myLstAllTypes[i]
									+ " defined for environment "
									+ envList[0][j]);
							lstEnv.addElement(envList[0][j]);
							lstAliasEnv.addElement(envList[1][j]);
						}

				}

				setEnvironmentList(lstAliasEnv);

				// currentEnv is the real name, so it is searched in lstEnv, while the combo is set
				// with the matching alias.
				index = lstEnv.indexOf(currentEnv);
				if (index != -1) {
					jcomboboxEnv.setSelectedItem((String) lstAliasEnv
							.elementAt(index));

					updateObjectTypes((String) lstEnv.elementAt(index));
					setDerivedTypeList(myLstRealAliasTypes);

				} else {
					// Falls back to the first environment when the saved one is absent from the
					// new list.
					myEnvModel.setEnvironment((String) lstEnv.elementAt(0));
					updateObjectTypes((String) lstEnv.elementAt(0));
					setDerivedTypeList(myLstRealAliasTypes);
				}

			} else {
				CommonSupport.sendNonAckMessage(1,
						"List of basic types empty !!!");
			}

			jcomboboxEnv.addItemListener(this);
			jcomboType.addItemListener(this);
		} // e != null
	}

	// =============================================================
	/**
	 * remplir la fenetre d'environnement avec la liste des env.
	 * 
	 * @param listOfEnv
	 *            liste des alias d'environnement
	 */
	private void setEnvironmentList(Vector listOfEnv) {
		_trace.println("EnvironmentPanel.setEnvironmentList( Vector envList )");

		jcomboboxEnv.removeAllItems();
		String currentEnv = null;
		// Remplissage de la liste des environnements
		for (int i = 0; i < listOfEnv.size(); i++) {
			currentEnv = (String) listOfEnv.elementAt(i);
			jcomboboxEnv.addItem(currentEnv);
		} // Fin du remplissage de la liste des environnements
	}

	// =============================================================
	/**
	 * Setting the content of the derived type combobox.
	 * 
	 * @param lstTypes
	 *            the types to show in the combobox
	 */
	private void setDerivedTypeList(String lstTypes[]) {
		_trace
				.println("EnvironmentPanel.setDerivedTypeList( String[] typeList )");
		// Remplissage du type combo
		jcomboType.removeAllItems();
		for (int i = 0; i < lstTypes.length; i++)
			jcomboType.addItem(lstTypes[i]);

	}

	// =============================================================
	/**
	 * Met a jour les types ou l'environnement suivant la combo selectionnee
	 * et notifie les auditeurs.
	 * 
	 */
	public void itemStateChanged(ItemEvent e) {
		_trace.println("EnvironmentPanel.itemStateChanged( ItemEvent e )");

		String currentType;
		int index;

		if (e.getStateChange() == ItemEvent.SELECTED) {

			if (e.getSource() == jcomboboxEnv) {
				String currentEnvAlias = jcomboboxEnv.getSelectedItem()
						.toString();
				// The combo shows aliases; the index into lstAliasEnv gives the real environment
				// at the same position in lstEnv.
				index = lstAliasEnv.indexOf(currentEnvAlias);
				myEnvModel.setEnvironment((String) lstEnv.elementAt(index));

				// Only the type combo listener is removed, so rebuilding it does not fire type
				// events; NewTypeSelected is fired once below for the first type instead.
				jcomboType.removeItemListener(this);
				updateObjectTypes((String) lstEnv.elementAt(index));
				setDerivedTypeList(myLstRealAliasTypes);
				jcomboType.addItemListener(this);

				firePropertyChange("NewEnvSelected", null, (String) lstEnv
						.elementAt(index));
				_trace.println(" Selection Automatique de : "
						+ myLstBasicTypes[0]);
				firePropertyChange("NewTypeSelected", null, myLstBasicTypes[0]);

			} else if (e.getSource() == jcomboType) {

				_trace.println(" - EnvironmentPanel) valueChanged  : ");
				currentType = jcomboType.getSelectedItem().toString();
				index = jcomboType.getSelectedIndex();
				String currentBasicType = myLstBasicTypes[index];
				// Picking a type can switch the environment combo to the one stored for that type,
				// which itself fires an environment selection.
				initializeEnv(currentBasicType);

				_trace.println(" -> " + currentType + " -> "
						+ currentBasicType);

				firePropertyChange("NewTypeSelected", null, currentBasicType);
			}

		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		_trace.println("EnvironmentPanel.propertyChange( PropertyChangeEvent evt )");
	}

	public void closeView() {
		_trace.println("EnvironmentPanel.closeView()");

		jcomboboxEnv.removeItemListener(this);
		jcomboType.removeItemListener(this);
	}

	// =============================================================
	/**
	 * Mis à jour de la table de hachage a partir de l'env. et du type courant
	 * (en principe correspond au type d'objet selectionne dans la table)
	 * 
	 */
	public void updateTable() {
		_trace.println("EnvironmentPanel.updateTable()");

		String currentEnvAlias = jcomboboxEnv.getSelectedItem().toString();
		int index = lstAliasEnv.indexOf(currentEnvAlias);
		String env = (String) lstEnv.elementAt(index);

		index = jcomboType.getSelectedIndex();
		String type = myLstBasicTypes[index];

		_trace.println("     -> type : " + type + " -> " + "env" + env);
		if (_typeTable == null)
			_typeTable = new VpmHashTable();

		// replace at the found position keeps one entry per type; put is used only for a new key.
		index = _typeTable.containsKeyPosition(type);
		if (index != -1) {
			_trace.println("    -> remplacement de la cle " + type);
			_typeTable.replace(type, env, index);
		} else {
			_trace.println("    -> ajout de la cle " + type);
			_typeTable.put(type, env);
		}
	}

	// =============================================================
	/**
	 * Mis à jour de la table de hachage a partir de l'env et du type fournis
	 * 
	 */
	public void updateTable(Object env, Object type) {
		_trace
				.println("EnvironmentPanel.updateTable( Object env, Object type )");

		_trace.println("     -> type : " + type + " -> " + "env" + env);
		if (_typeTable == null)
			_typeTable = new VpmHashTable();

		int index = _typeTable.containsKeyPosition(type);
		if (index != -1) {
			_trace.println("    -> remplacement de la cle " + type);
			_typeTable.replace(type, env, index);
		} else {
			_trace.println("    -> ajout de la cle " + type);
			_typeTable.put(type, env);
		}
	}

	// =============================================================
	/**
	 * Initialise la valeur de la combo des environnements de la table de
	 * hachage.
	 * 
	 */
	protected void initializeEnv(String e) {
		_trace.println("EnvironmentPanel.initializeEnv( String object )");

		if ((_typeTable != null) && (_typeTable.containsKey(e))) {
			String env = (String) _typeTable.get(e);
			int index = lstEnv.indexOf(env);
			jcomboboxEnv.setSelectedItem((index != -1) ? lstAliasEnv.elementAt(index) : env);
			myEnvModel.setEnvironment(env);
		} else {
			// Without a stored entry the model gets the name from lstEnv matching the currently
			// selected combo alias.
			String currentEnvAlias = jcomboboxEnv.getSelectedItem().toString();
			String env = (String) lstEnv.elementAt(lstAliasEnv.indexOf(currentEnvAlias));
			myEnvModel.setEnvironment(env);
		}
		// selectionne dans la combo l'environnement correspondant
		// positionne dans le modele de l'arbre des env.

	}

	/**
	 * Initialise la valeur de le HashTable buffer
	 * 
	 */
	private void addBuffer(String key, String types[][]) {
		_trace
				.println("EnvironmentPanel.addBuffer( String key, String[][] types )");

		int index = _buffer.containsKeyPosition(key);

		if (index == -1)
			_buffer.put(key, types);
		else
			_buffer.replace(key, types, index);
	}

	private String[][] getBuffer(String key) {
		_trace.println("String[][] EnvironmentPanel.getBuffer( String key )");
		// This initial value is always overwritten; a null return means the key was never
		// buffered.
		String types[][] = {
			{ null }
		};

		if (_buffer.containsKey(key))
			types = (String[][]) _buffer.get(key);
		else
			types = null;

		return types;
	}

	/**
	 * Keeps only the environments of envList that appear in the custom search
	 * modelers list, in the order of that list.
	 * 
	 */
	private String[][] createCustomSearchEnvironmentList(String[][] envList,
			Vector listCustomSearchModelers) {
		Vector indexVector = new Vector();
		// Output order follows the modeler list, not envList; a modeler not found in envList is
		// skipped, and only the first matching environment counts.
		for (int k = 0; k < listCustomSearchModelers.size(); k++) {
			String currentModeler = (String) listCustomSearchModelers.get(k);
			for (int i = 0; i < envList[0].length; i++) {
				String env = envList[0][i];
				if (currentModeler.equals(env)) {
					indexVector.add(new Integer(i));
					break;
				}
			}
		}
		// Row 0 holds names and row 1 aliases, as in the input; with no match both rows are empty
		// and the caller adds no environment for that type.
		String customEnvList[][] = new String[2][indexVector.size()];
		for (int k = 0; k < indexVector.size(); k++) {
			int indexValue = ((Integer) indexVector.get(k)).intValue();
			customEnvList[0][k] = envList[0][indexValue];
			customEnvList[1][k] = envList[1][indexValue];
		}

		return customEnvList;
	}

}
