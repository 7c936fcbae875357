package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Describes a driver card: its implementing class, label, type, id, state,
 * libraries per type and keyword values.
 */
public class CDriver {
	/**
	 * A card made from only a class name and label uses the label as id and type as well.
	 */
	private String classname = null;
	private String label = null;
	private String type = null;
	private Vector _kv = new Vector(0);
	private Hashtable type_to_libraries = null;
	// arbitrary id and status
	String id = null;
	/**
	 * Starts as NON_RUNNING; the status values below are mutable statics, so code comparing
	 * against them depends on nobody reassigning them.
	 */
	int status = NON_RUNNING;
	// The driver which is associated to that card. It can be null.
	Driver driver = null;

	// Status of the driver
	public static int NON_RUNNING = 0;
	public static int STARTING = 1;
	public static int RUNNING = 2;
	public static int CLOSING = 3;
	public static int CORE_DUMPED = 4;


	/**
	*  Constructor
	 */
	public CDriver(String className, String label) {
		this.classname = className;
		this.label = label;
		id = label;
		type = label;
	}

	/**
	*  Constructor
	 */
	CDriver(String className, String label, String type) {
		this.classname = className;
		this.label = label;
		this.id = label;
		this.type = type;
	}

	/**
	 * Stays null until setLibraries stores something.
	 */
	public Hashtable getLibraries() {
		return type_to_libraries;
	}

	/**
	 * A null type or library list is ignored; a second call with the same type replaces its
	 * libraries.
	 */
	public void setLibraries(String type, String[] libraries) {
		if (type == null || libraries == null) {
			return;
		}

		if (type_to_libraries == null) {
			type_to_libraries = new Hashtable();
		}
		type_to_libraries.put(type,libraries);
	}

	/**
	*  Gets the drivers classname
	 */
	public String getClassname() {
		return classname;
	}

	/**
	*  Gets the label for this CDrive
	 */
	public String getLabel() {
		return label;
	}

	/**
	*  Gets the card type for this CDrive
	 */
	public String getType() {
		return type;
	}

	/**
	 *  Gets the Driver associated to this CDrive
	 */
	public Driver getDriver() {
		return driver;
	}

	/**
	 *  Set the Driver associated to this CDrive
	 */
	public void setDriver(Driver driver) {
		this.driver = driver;
	}

	/**
	*  set the status for the driver associated to this cdrive
	 */
	public void setState(int status) {
		this.status = status;
	}

	/**
	*  Get the status for the driver associated to this cdrive
	 */
	public int getState() {
		return status;
	}

	/**
	*  set the drivers arbitrary id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	*  Get the drivers arbitrary id
	 */
	public String getId() {
		return id;
	}
	/**
	*  Add a keyword value to the list
	 */
	public void addKeywordValue(KeywordValue kv) {
		_kv.addElement(kv);
	}

	/**
	*  Get a keyword value list
	 */
	public KeywordValue[] getKeywordValues() {
		// Always returns an array, empty when no keyword values were added.
		KeywordValue[] kv = new KeywordValue[_kv.size()];
		if (_kv.size() > 0) {
			_kv.copyInto(kv);
		}
		return kv;
	}
}
