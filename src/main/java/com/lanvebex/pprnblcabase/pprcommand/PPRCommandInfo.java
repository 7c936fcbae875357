package com.lanvebex.pprnblcabase.pprcommand;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.util.Hashtable;

/**
 * This class describes a command (from resources/pprregistry/command/definition)
 * A new instance of PPRCommandInfo created if the xml defining the command exists,
 * PPRCommandInfo are cumulatives.
 * It defines the class and others info for launching a PPRCommandIF
 */
public class PPRCommandInfo {

	/**
	 * Shared by all sessions for the life of the class; names without a definition are not cached,
	 * so each lookup for them reads the file again.
	 */
	private static Hashtable cmdInfoList = new Hashtable();

	protected String _name = null;
	protected boolean _readOnly = false;
	protected String _icon = null;
	protected String _msgctg = null;
	protected String _license = null;
	protected String _path = null;
	protected String _pathIcon = null;
	protected boolean _history = false;

	/**
	 * Returns the command info object for the specified command name.
	 * Command info are loaded from the command definition xml (resources/pprregistry/command/definition).
	 * A new PPRCommandInfo is returned if the command is not already in the cache , else the cached object
	 * is returned.
	 * @param commandName Name of the command.
	 * @param session CATSession a session used to search for files.
	 * @return the command info object, or null is not found.
	 */
	public static PPRCommandInfo getCommandInfo(String commandName, CATSession session) {

		// Search if an entry already exists for that String
		String key = commandName;
		// A null command name throws a NullPointerException here, since Hashtable rejects null
		// keys.
		PPRCommandInfo cmdInfo = (PPRCommandInfo)cmdInfoList.get(key);
		if (cmdInfo!=null)
			return cmdInfo;

		// Look in command definition.
		CATXMLNode commandDefinition = LCAJDialogUtils.getXmlData("resources/pprregistry/command/definition/" + commandName + ".xml",session);
		if (commandDefinition != null) {
			cmdInfo = new PPRCommandInfo(key);
			cmdInfo.initialize(commandDefinition);
			// Two threads missing the cache together may both build an entry; the later put wins
			// and the two are equal in content.
			cmdInfoList.put(key,cmdInfo);
		}
		return cmdInfo;
	}

	/**
	 * Constructs a PPRCommandInfo object.
	 */
	public PPRCommandInfo(String name) {
		_name = name;
	}

	/**
	 * Initialize the COmmandInfo with the xml.
	 */
	protected void initialize(CATXMLNode node) {
		// The lowercase attribute wins over the capitalized one; either missing falls back to the
		// default, so a command without readonly is editable.
		_readOnly = "true".equalsIgnoreCase(node.getAttr("readonly",node.getAttr("ReadOnly","false")));
		_history = "true".equalsIgnoreCase(node.getAttr("history",node.getAttr("History","false")));
		_icon = node.getAttr("icon",node.getAttr("Icon","DefaultToolbarIcon"));
		_msgctg = node.getAttr("msgcatalog",node.getAttr("MsgCatalog","PPRCommands"));
		_license = node.getAttr("product",node.getAttr("Product","Default"));
		_path = node.getAttr("path",node.getAttr("Path",""));
		// The path icon defaults to the already resolved icon, so initialization must set the icon
		// first.
		_pathIcon = node.getAttr("pathicon",node.getAttr("PathIcon",_icon));
	}

	/**
	 * Return the name of this command.
	 * @return the command name as a String.
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Return the path of this command.
	 * @return the command path as a String.
	 */
	public String getPath() {
		return _path;
	}

	/**
	 * Return the path icon of this command.
	 * @return the path icon as a String.
	 */
	public String getPathIcon() {
		return _pathIcon;
	}

	/**
	 * Returns if the current command is read only or not.
	 * @return if the current command is read only or not.
	 */
	public boolean isReadOnly() {
		return _readOnly;
	}

	/**
	 * Return the icon name of this command.
	 * @return the command icon path as a String.
	 */
	public String getIcon() {
		return _icon;
	}

	/**
	 * Return the message catalog of the Command.
	 * @return the message catalog as a string.
	 */
	public String getMsgCatalog() {
		return _msgctg;
	}

	/**
	 * Return the product name associated with this command.
	 * @return the product name as a string.
	 */
	public String getProductLicense() {
		return _license;
	}

	/**
	 * Returns if the command target is needs to be pushed in history or not.
	 * @return if the command target is needs to be pushed in history or not.
	 */
	public boolean isInHistory() {
		return _history;
	}
}
