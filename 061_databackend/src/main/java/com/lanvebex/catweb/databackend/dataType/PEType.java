package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PEType extends PELeaf {
	private String[] Types = null;

	private Image Icon = null;

	private String LocationImage = null;

	private String DriverInstanceUuid = null;

	private String DriverTypeUuid = null;

	private boolean Root;

	private int[] supportedqueries = new int[0];

	private Hashtable envAttributes = new Hashtable(); // map of
														// String->PEAttribute[]

	private Hashtable envTypeTree = new Hashtable(); // map of
														// String->int[]
	private boolean multiEnvironment = false;

	private Hashtable envIntExtension = new Hashtable(); // map of
															// String->Integer

	private PERelation[] relations = new PERelation[0];

	private PEOperation[] supportedOperations = new PEOperation[0];

	private Vector vecIcon = null;

	private Hashtable hashAttrRules = new Hashtable();

	boolean product_structure_content = false;

	boolean isMatrixColumn = false;

	private static Trace trace = Trace
			.getInstance("Casta.Infrastructure");

	private Hashtable env_to_masks = new Hashtable(); // map of
														// String->HashTable of
														// name->PEMAsk

	/**
	 * List of Alias from an ObjectID with Unicode
	 * 
	 */

	private Hashtable ObjAliasByEnv = new Hashtable();

	/**
	 * Constructor for the PEType object
	 * 
	 * @param typeString
	 *           the type string
	 * @param aboolean
	 *           Is root node
	 * @param ImageLocation
	 *           the Image Location
	 */
	public PEType(String typeString, boolean aboolean, String ImageLocation) {
		this(null, typeString, typeString, aboolean, ImageLocation, null, false);
	}

	/**
	 * Constructor for the PEType object
	 * 
	 * @param typeString
	 *           the type string
	 * @param typeAlias
	 *           the type alias
	 * @param aboolean
	 *           Is root node
	 * @param ImageLocation
	 *           the Image Location
	 */
	public PEType(String typeString, String typeAlias, boolean aboolean,
			String ImageLocation) {
		this(null, typeString, typeAlias, aboolean, ImageLocation, null, false);
	}

	/**
	 * Constructor for the PEType object
	 * 
	 * @param typeString
	 *           the type string
	 * @param aboolean
	 *           Is root node
	 * @param anImage
	 *           the image icon
	 * @param ImageLocation
	 *           the Image Location
	 */
	public PEType(String typeString, boolean aboolean, Image anImage,
			String ImageLocation) {
		this(null, typeString, typeString, aboolean, ImageLocation, anImage,
				false);
	}

	public PEType(String typeString, boolean aboolean, Image anImage,
			String ImageLocation, boolean multiEnvironment) {
		this(null, typeString, typeString, aboolean, ImageLocation, anImage,
				multiEnvironment);
	}

	public PEType(String typeString, Uuid typeUuid, boolean aboolean,
			Image anImage, String ImageLocation) {
		this(typeUuid, typeString, typeString, aboolean, ImageLocation, anImage,
				false);
	}

	public PEType(String typeString, Uuid typeUuid, boolean aboolean,
			Image anImage, String ImageLocation, boolean multiEnvironment) {
		this(typeUuid, typeString, typeString, aboolean, ImageLocation, anImage,
				multiEnvironment);
	}

	/**
	 * Constructor for the PEType object
	 * 
	 * @param typeUuid
	 *           the type uuid, or null to build one from the type string
	 * @param typeString
	 *           the type string
	 * @param alias
	 *           the default alias
	 * @param aboolean
	 *           Is root node
	 * @param anImageLocation
	 *           the Image Location
	 * @param anImage
	 *           the image icon
	 * @param multiEnvironement
	 *           whether the type is available in multiple environments
	 */
	private PEType(Uuid typeUuid, String typeString, String alias,
			boolean aboolean, String anImageLocation, Image anImage,
			boolean multiEnvironement) {

		// A null uuid is built from the type string, so types created without one share identity
		// by name.
		super(typeUuid == null ? new UriUuid(typeString) : typeUuid, typeString);

		setAlias(alias);

		Root = aboolean;

		// The image is loaded from the location when none is given.
		LocationImage = anImageLocation;
		// An explicit image wins. Otherwise the image is loaded from the location, and without a
		// location the icon stays null.
		Icon = anImage != null ? anImage
				: anImageLocation != null ? ImageLoader
						.loadImagefromClassRoot(anImageLocation) : anImage;
		multiEnvironment = multiEnvironement;

	}

	/**
	 * Set the Type alias for the default environment
	 * 
	 * @param anAlias
	 *           The Unicode string
	 */

	public void setAlias(String anAlias) {
		// The alias given here is the fallback used by getAlias for environments without their own
		// alias.
		setAlias("default", anAlias);
	}

	/**
	 * Get the unique Type alias to show if only one alias for all environments
	 * that exist
	 * 
	 * @return anAlias.
	 */

	public String getAlias() {

		String anAlias;
		String lEnv = "default";

		String[] lEnvList = getEnvironmentListforthisType();

		// The alias of the last environment returned by the attribute-key enumeration is used.
		// Hashtable key order is unspecified, so with several environments the choice is
		// arbitrary; with none, "default" is used.
		if (lEnvList.length > 0)
			lEnv = lEnvList[lEnvList.length - 1];

		anAlias = getAlias(lEnv);

		return anAlias;
	}

	/**
	 * Set the Type alias for an environement
	 * 
	 * @param env
	 *           The environment ID
	 * @param anAlias
	 *           The Unicode string
	 */

	public void setAlias(String env, String anAlias) {

		ObjAliasByEnv.put(env, anAlias);
	}

	/**
	 * Get the Type alias from an environment
	 * 
	 * @param env
	 *           The environment ID
	 * @return anAlias.
	 */

	public String getAlias(String env) {

		String anAlias = "?";

		// A null environment or one without its own alias falls back to "default", which may
		// itself be null.
		if (env == null)
			anAlias = (String) ObjAliasByEnv.get("default");
		else {
			String temp = (String) ObjAliasByEnv.get(env);
			anAlias = temp != null ? temp : (String) ObjAliasByEnv
					.get("default");
		}
		return anAlias;
	}

	/**
	 * Get the list of alias of a type
	 * 
	 * @return anAlias List
	 */

	public String[] getAliases() {

		String[] anAlias = {};

		Enumeration env = ObjAliasByEnv.keys();
		Vector temp = new Vector();

		while (env.hasMoreElements()) {
			String envID = (String) env.nextElement();
			String temp1 = (String) ObjAliasByEnv.get(envID);

			// The "default" entry is left out and repeated aliases are kept once. A type with only
			// a default alias therefore returns an empty array.
			if (!envID.equals("default") && !temp.contains(temp1))
				temp.addElement(temp1);

		}

		trace.println(" getAliases / type = " + getName() + " temp("
				+ temp.size() + ") = " + temp);

		if (temp.size() != 0) {

			anAlias = new String[temp.size()];
			temp.copyInto(anAlias);
		}

		return anAlias;

	}

	/**
	 * Get the list environments of a type for an alias
	 * 
	 * @param anAlias
	 *           An alias of the type
	 * 
	 * @return Envs Environments List
	 */

	public String[] getEnvironmentListForAlias(String anAlias) {

		String[] Envs = {};
		Enumeration env = ObjAliasByEnv.keys();
		Vector lEnvVector = new Vector();

		while (env.hasMoreElements()) {
			String envID = (String) env.nextElement();
			String typeAlias = (String) ObjAliasByEnv.get(envID);

			// A null alias stored for a named environment throws NullPointerException here.
			if (!envID.equals("default") && typeAlias.equals(anAlias))
				lEnvVector.addElement(envID);

		}

		// "default" is reported only when no named environment carries the alias.
		if (lEnvVector.size() == 0) // Just if the type does not have any other
											// alias
		{
			String defaultTypeAlias = (String) ObjAliasByEnv.get("default");

			if (defaultTypeAlias != null && defaultTypeAlias.equals(anAlias))
				lEnvVector.addElement("default");

		}

		trace
				.println(" getEnvironmentListForAlias / anAlias = " + anAlias
						+ ",  temp(" + lEnvVector.size() + ") = "
						+ lEnvVector);

		if (lEnvVector.size() != 0) {

			Envs = new String[lEnvVector.size()];
			lEnvVector.copyInto(Envs);
		}

		return Envs;

	}

	/**
	 * Get the environment Type Alias
	 * 
	 * 
	 */
	public Hashtable getEnvAlias() {
		// The live table is returned, so callers' changes affect this type.
		return ObjAliasByEnv;
	}

	/**
	 * Indicates if a Type is available in multiple environment
	 * 
	 * 
	 */
	public boolean isMultiEnvironment() {
		return multiEnvironment;
	}

	/**
	 * Get the environment of a Type defined in CATTypesExt
	 * 
	 * @return Envs The environment list of the Type
	 */

	public String[] getEnvironmentListforthisType() {
		String[] Envs = {};
		Enumeration env = envAttributes.keys();
		int i = 0;

		Vector temp = new Vector(0);

		trace.println("getEnvironmentListforthisType i=" + i);

		while (env.hasMoreElements()) {
			trace.println("getEnvironmentListforthisType i=" + i);
			String t = (String) env.nextElement();
			temp.addElement((String) t);
		}
		trace.println("temp=" + temp);
		if (temp != null) {
			trace.println("temp.size=" + temp.size());
		}

		if (temp != null && temp.size() != 0) {

			Envs = new String[temp.size()];
			temp.copyInto(Envs);
		}

		return Envs;

	}

	/**
	 * Virtual function to define in derived class how to string an object : ie :
	 * F = f(attributes)
	 * 
	 * @return the node string
	 */
	public String getNodeIdentifyingString(PELeaf anode) {
		return getNodeIdentifyingString((PELeaf) anode, separator_string);
	}

	public String getNodeIdentifyingString(PELeaf anode, String aSep) {
		boolean multichar = true;
		String ret = "";
		String s = aSep;
		if (s == null)
			s = separator_string;
		// A separator equal to separator_string prefixes every non-empty value, so {"A","B"} gives
		// sep+"A"+sep+"B". Any other separator joins values between items only, empty ones
		// included.
		if (s.equals(separator_string))
			multichar = true;
		else
			multichar = false;

		String env = anode.getUuid().getEnv();
		env = env.trim();
		// Falls back to the "Static_VPM1" tree when the node's environment has none. With neither
		// tree, the result is the empty string.
		int[] index = (int[]) envTypeTree.get(env);
		if (index == null) {
			index = (int[]) envTypeTree.get("Static_VPM1");
			if (index == null) {

				return ret;
			}
		}
		boolean first = true;
		String names[] = null;
		for (int i = 0; i < index.length; i++) {
			if (index[i] != -1) {

				// The values are fetched again on each visible slot, and a node with no values
				// contributes nothing.
				names = anode.getAttributeValues();
				if (names.length != 0) {
					try {
						if (multichar) {
							if (names[index[i]].length() != 0)
								ret += s + names[index[i]];
						} else {
							if (first) {
								ret = names[index[i]];
								first = false;
							} else
								ret += s + names[index[i]];
						}
					} catch (Exception e) {
						names = null;
					}
				}

			}

		}

		return ret;
	}

	/**
	 * Sets the attributes attribute of the PEType object
	 * 
	 * @param attributes
	 *           The new attributes value
	 */
	public void setAttributes(PEAttribute[] attributes) {
		setAttributes("default", attributes);
	}

	/**
	 * Gets the attributes of the PEType object
	 * 
	 * @return The attributes value
	 */
	public PEAttribute[] getAttributes() {
		return (PEAttribute[]) envAttributes.get("default");
	}

	/**
	 * Gets Attribute by attribute ID.
	 * 
	 * @param id
	 *           The name of attribute
	 * @return The attribute
	 */
	public PEAttribute getAttributeByID(String id) {
		// Looks in "default" first and then in "Static_VPM1". If neither exists, the loop throws
		// NullPointerException.
		PEAttribute temp[] = (PEAttribute[]) envAttributes.get("default");
		if (temp == null) {
			temp = (PEAttribute[]) envAttributes.get("Static_VPM1");
		}
		PEAttribute att = null;
		for (int i = 0; i < temp.length; ++i) {

			if (temp[i].getName().equals(id)) {
				att = temp[i];
				break;
			}

		}

		return att;
	}

	/**
	 * Sets the attributes attribute of the PEType object for an environment
	 * 
	 * @param env
	 *           The environment keyword
	 * @param attributes
	 *           The new Attributes list
	 */
	public void setAttributes(String env, PEAttribute[] attributes) {

		// Checks if env already exists, then removes env
		if (envAttributes.containsKey(env)) {
			envAttributes.remove(env);
			envTypeTree.remove(env);
		}

		envAttributes.put(env, attributes);

		addTypetoTree(env, attributes);
	}

	/**
	 * Gets the attributes attribute of the PEType object for an environment
	 * 
	 * @return The attributes value
	 */
	public PEAttribute[] getAttributes(String env) {
		trace.println("------------------> Attribute for :" + env + ":");
		PEAttribute[] attr = (PEAttribute[]) envAttributes.get(env);

		// Metadata initialization is attempted only when this environment has no attributes yet.
		// Failures are swallowed and printed only while tracing is active.
		checkEnv(env);

		// The lookup is repeated after initialization, so attributes loaded by checkEnv are seen
		// at once.
		attr = (PEAttribute[]) envAttributes.get(env);
		if (attr == null)
			attr = (PEAttribute[]) envAttributes.get("default");

		if (attr == null) // This is added in case Attributes list is null
			attr = (PEAttribute[]) envAttributes.get("Static_VPM1");

		return attr;
	}

	private void checkEnv(String env) {
		PEAttribute[] lList = (PEAttribute[]) envAttributes.get(env);

		// We need to initialize metadata

		if (lList == null) {
			try {
				EnvironmentIF env2 = getFrom().getEnvironmentIF();
				if (env2 instanceof EnvironmentIF2) {
					EnvironmentIF2 ex = (EnvironmentIF2) env2;
					ex.initialize(env);
				}
			} catch (Exception e) {

				if (trace.getActive()) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Add a Type to the Type tree when the visibility position is defined
	 * 
	 * @param env
	 *           the environment id
	 * @param attributes
	 *           the attributes vector for a given env
	 */
	public void addTypetoTree(String env, PEAttribute[] attributes) {
		if (envTypeTree.containsKey(env)) {
			envTypeTree.remove(env);

		}
		// Every slot starts at -1 so positions that no attribute claims are skipped when the
		// identifying string is built.
		int index[] = new int[attributes.length];
		for (int i = 0; i < attributes.length; i++) {
			index[i] = -1;
		}

		for (int i = 0; i < attributes.length; i++) {
			trace.println("i=" + i);

			if (attributes[i].getTreeVisibility() != 0) {
				// A tree visibility of n puts attribute i at slot n-1, so visibilities 2 and 1 on
				// attributes 0 and 1 give index {1, 0}. A visibility greater than the attribute
				// count throws ArrayIndexOutOfBoundsException, and two attributes with the same
				// visibility keep only the later one.
				index[attributes[i].getTreeVisibility() - 1] = i;
			}
		}
		envTypeTree.put(env, index);

	}

	/**
	 * Gives the index of the index of the attributes in the attribute vector for
	 * a given env
	 * 
	 * @return the indexes, or those of the default environment
	 */
	public int[] getTypetoTree(String env) {
		int[] result = (int[]) envTypeTree.get(env);
		// An environment without its own tree uses the default one, or null if there is none.
		if (result == null)

			result = (int[]) envTypeTree.get("default");
		return result;

	}

	public boolean isMatrixColumn() {
		return isMatrixColumn;
	}

	public void setMatrixColumn(boolean isMatrixColumn) {
		this.isMatrixColumn = isMatrixColumn;
	}

	/**
	 * Sets the Icon attribute of the PEType object
	 * 
	 * @param anIcon
	 *           The new Icon value
	 */
	public void setIcon(Image anIcon) {
		Icon = anIcon;
	}

	/**
	 * Gets the image attribute of the PEType object
	 * 
	 * @return The image value
	 */
	public Image getIcon() {
		return Icon;
	}

	/**
	 * Sets the Location Image attribute of the PEType object
	 * 
	 * @param anLocationImage
	 *           The new Location Image value
	 */
	public void setLocationImage(String anLocationImage) {
		LocationImage = anLocationImage;
	}

	/**
	 * Gets the Location string of the PEType object image
	 * 
	 * @return The LocationImage value
	 */
	public String getLocationImage() {
		return LocationImage;
	}

	/**
	 * Sets the root attribute of the PEType object : if true then the type can be
	 * the root of the VPM tree
	 * 
	 * @param aboolean is the state of being a root
	 */
	public void setRoot(boolean aboolean) {
		Root = aboolean;
	}

	/**
	 * Is the type an allowed root for any VPM tree
	 * 
	 * @return the state for being a VPM tree root
	 */
	public boolean CanbeRoot() {
		return Root;
	}

	/**
	 * Gets the position of a metadata within the type vector attributes
	 * 
	 * @param meta
	 *           the metdata to give the position
	 * @return the position
	 */
	public int getPosMetadata(PEAttribute meta, String environment) {
		PEAttribute[] attrs;
		int i = -1;

		attrs = (PEAttribute[]) envAttributes.get(environment);
		// Members are matched by identity, not equals. An unknown environment throws
		// NullPointerException, and an absent attribute gives -1.
		for (int j = 0; j < attrs.length; j++) {
			if (attrs[j] == meta) {
				i = j;
				break;
			}
		}

		return i;
	}

	/**
	 * Sets the supportedQueries attribute of the PEType object, if the query is
	 * supported and identified by the corresponding code for searching type of a
	 * request. Please see shape matrix field for the codes
	 * 
	 * @param aqueries
	 *           the queries that this type can be searched by
	 */
	public void setSupportedQueries(int[] aqueries) {
		// A null argument is ignored, so the previous array, initially empty, is kept.
		if (aqueries != null)
			supportedqueries = aqueries;
	}

	/**
	 * Gets the supported queries attribute that this type can be searched by.
	 * Please see shape matrix field for the codes.
	 * 
	 * @return The supported queries value
	 */
	public int[] getSupportedQueries() {
		return supportedqueries;
	}

	/**
	 * Sets the extension PDM position in the CATTypes Extension for a give env
	 * 
	 * @param env
	 *           The environment id
	 * @param pos
	 *           position in the CATTypes extension file
	 * 
	 * 
	 */
	public void setPosExtension(String env, int pos) {

		if (envIntExtension.containsKey(env)) {

			envIntExtension.remove(env);
		}
		envIntExtension.put(env, new Integer(pos));
	}

	/**
	 * Gets the extension PDM position in the CATTypes Extension for a given env
	 * 
	 * @param env
	 *           The environment id
	 * @return pos position in the CATTypes extension file
	 */
	public int getPosExtension(String env) {
		int i = -1;
		// -1 means no position was recorded for the environment.
		if (envIntExtension.containsKey(env))
			i = ((Integer) envIntExtension.get(env)).intValue();
		return i;
	}

	public void dump() {

	}

	/**
	 * Returns trud if the given relation is supported
	 * 
	 * @return the boolean value
	 */
	public boolean isSupportedRelation(PERelation rel) {
		boolean yes = false;
		// Members are compared by identity, and a null relations array throws
		// NullPointerException.
		for (int i = 0; i < relations.length; i++) {
			if (relations[i] == rel)
				yes = true;
		}
		return yes;
	}

	/**
	 * Sets vector for the amount of relations that this type can be involved in
	 * 
	 * @param relations
	 */
	public void setRelations(PERelation[] relations) {

		this.relations = relations;

	}

	/**
	 * Get a vector of relations that this type can be involved in
	 * 
	 * @return relations
	 */
	public PERelation[] getRelations() {
		return this.relations;
	}

	/**
	 * Sets supported operations for this type
	 */
	public void setSupportedOperations(PEOperation[] oper) {
		this.supportedOperations = oper;
	}

	/**
	 * gets the supported operations for this type
	 * 
	 * @return the supported operations
	 */
	public PEOperation[] getSupportedOperations() {
		return supportedOperations;
	}

	/**
	 * Sets a flag indicating that children for this type are Native CATIA Objects
	 */
	public void setProductStructureContent(boolean aBoolean) {
		this.product_structure_content = aBoolean;
	}

	/**
	 * Gets the flag specifying whether children are Native CATIA Objects
	 * 
	 * @return Flag specifying whether children are Native CATIA Objects
	 */
	public boolean getProductStructureContent() {
		return this.product_structure_content;
	}

	public void setTypesofChildren(String[] types) {
		this.Types = types;
	}

	public String[] getTypesofChildren() {
		return this.Types;
	}

	/**
	 * Sets Mask parameters to PEType object for an environment.
	 * 
	 */
	public void setMask(PEMask mask, String env) {
		PEAttribute NameAttribute = null;
		Hashtable lHashTable;
		// The per-environment table is created on first use. A mask with an existing name replaces
		// the earlier one.
		if (env_to_masks.containsKey(env)) {
			lHashTable = (Hashtable) env_to_masks.get(env);
		} else {
			lHashTable = new Hashtable();
			env_to_masks.put(env, lHashTable);
		}
		lHashTable.put(mask.getName(), mask);

	}

	public void setMask(PEMask mask) {
		setMask(mask, "default");
	}

	public PEMask getMask(String aMaskName, String env) {
		if (env_to_masks.containsKey(env)) {
			Hashtable lHashTable = (Hashtable) env_to_masks.get(env);
			if (lHashTable.containsKey(aMaskName)) {
				return (PEMask) lHashTable.get(aMaskName);
			}
		}

		return null;

	}

	public PEMask getMask(String aMaskName) {
		return getMask(aMaskName, "default");
	}

	/**
	 * Sets DriverInstanceUuid attribute of Type Object.
	 */
	public void setDriverInstanceUuid(String aDriverInstanceUuid) {
		DriverInstanceUuid = aDriverInstanceUuid;
	}

	/**
	 * Gets DriverInstanceUuid attribute of Type Object.
	 */
	public String getDriverInstanceUuid() {
		return DriverInstanceUuid;
	}

	/**
	 * Sets DriverTypeUuid attribute of Type Object.
	 */
	public void setDriverTypeUuid(String aDriverTypeUuid) {
		DriverTypeUuid = aDriverTypeUuid;
	}

	/**
	 * Gets DriverTypeUuid attribute of Type Object.
	 */
	public String getDriverTypeUuid() {
		return DriverTypeUuid;
	}

	/**
	 * Sets attribute Rule to icon object.
	 */
	public void setIconRules(Vector avec) {
		vecIcon = avec;
		ElementOfQuery[] EOF;

		// Each element must be a Vector whose second item is a Hashtable holding an
		// ElementOfQuery[] under "_Line". Every attribute named there is recorded with an empty
		// value.
		for (int i = 0; i < vecIcon.size(); i++) {

			EOF = (ElementOfQuery[]) ((Hashtable) ((Vector) vecIcon.elementAt(i))
					.elementAt(1)).get("_Line");
			for (int in = 0; in < EOF.length; in++) {

				System.out.println("_______EOF :"
						+ EOF[in].getAttribute().getName());
				if (!hashAttrRules.containsKey(EOF[in].getAttribute().getName()))
					hashAttrRules.put(EOF[in].getAttribute().getName(), "");
			}
		}

		// The rule vector is stored under "_Rules" only when at least one attribute name was
		// collected. Entries from earlier calls remain.
		if (!hashAttrRules.isEmpty())
			hashAttrRules.put("_Rules", vecIcon);
	}

	/**
	 * Gets attribute Rule to icon object.
	 */
	public Hashtable getAttrRules() {
		return hashAttrRules;
	}
}
