/*
 * Holds one file type: its type string, description, icon path, main and optional extensions, and
 * two command arrays. Every command added through the constructor, addCommand or insertCommand
 * gets this object as its associated type. Each array grows by copying into a new array one
 * element longer. getCommandsList merges the supplementary commands into the regular list when the
 * type is marked insertable and the preferred embedded browser allows it, removing duplicates with
 * PortalMIMECommand.equals and therefore with the session mode detected there.
 */
package com.lanvebex.catweb.base.net.registry;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;

/** 
 *	This class is an interface between datatypes and their processes.
 */
public class PortalMIMETypes {
	private String type;
	private String description;
	private String iconPath;
	private String[] extensions;
    private String[] optionalExtensions;

	private PortalMIMECommand[] commands;

    private boolean insertable;
    /**
     * Supplementary commands, merged in by getCommandsList only while insertable is true;
     * addInsertableCommand does not link them back to this type.
     */
    private PortalMIMECommand[] insertableCommands;

	private static Trace trace = Trace.getInstance("PortalMIMETypes");


	public PortalMIMETypes(String type, String descript, String iconPath, String[] extensions, PortalMIMECommand[] commands) {
        this(type, descript, iconPath, extensions, new String[0], commands);
	}

	/**
	 * Stores the passed arrays themselves, not copies, until an add or insert method replaces
	 * them; a null element in commands makes the loop below throw NullPointerException.
	 */
	public PortalMIMETypes(String type, String descript, String iconPath, String[] extensions, String[] opts, PortalMIMECommand[] commands) {
		this.type = type;
		description = descript;
		this.iconPath = iconPath;
		this.extensions = extensions;
        optionalExtensions = opts;
		this.commands = commands;
        this.insertable = false;

		if (commands != null) {
			for (int i=0; i<commands.length; i++) {
				commands[i].setAssociatedMIMEType(this);
			}
		}
	}

    public boolean isInsertable() {
        return insertable;
    }

    public void setInsertable(boolean b) {
        insertable = b;
    }

	public String getType() {
		return type;
	}

	public String getTypeDescription() {
		return description;
	}

	public void setIconPath(String path) {
		iconPath = path;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String[] getExtensionsList() {
		return extensions;
	}

    public String[] getOptionalExtensionsList() {
        return optionalExtensions;
    }

	/**
	 * A null argument is ignored, and duplicates are not checked, so adding the same extension
	 * twice lists it twice.
	 */
	public void addExtension(String s) {
        if (s == null) return;
		if (extensions == null) {
			extensions = new String[1];
			extensions[0] = s;
		} else {
			String[] au = new String[extensions.length + 1];
			System.arraycopy(extensions, 0, au, 0, extensions.length);
			au[extensions.length] = s;
			extensions = au;
		}
    }

    public void addOptionalExtension(String s) {
        if (s == null) return;
        if (optionalExtensions == null) {
			optionalExtensions = new String[1];
			optionalExtensions[0] = s;
		} else {
			String[] au = new String[optionalExtensions.length + 1];
			System.arraycopy(optionalExtensions, 0, au, 0, optionalExtensions.length);
			au[optionalExtensions.length] = s;
			optionalExtensions = au;
		}
    }

	public void addCommand(PortalMIMECommand cmd) {
        if (cmd == null) return;
	    if (commands == null) {
			commands = new PortalMIMECommand[1];
			commands[0] = cmd;
	    } else {
			PortalMIMECommand[] au = new PortalMIMECommand[commands.length + 1];
			System.arraycopy(commands, 0, au, 0, commands.length);
			au[commands.length] = cmd;
			commands = au;
	    }
    	cmd.setAssociatedMIMEType(this);
    }

    /**
     * pos must lie between 0 and the current length; for example, [A, B] with pos 1 gives [A, cmd,
     * B]. Outside that range System.arraycopy throws IndexOutOfBoundsException, and when there are
     * no commands yet, pos is not used.
     */
    public void insertCommand(PortalMIMECommand cmd, int pos) {
        if (cmd == null) return;
	    if (commands == null) {
			commands = new PortalMIMECommand[1];
			commands[0] = cmd;
	    } else {
			PortalMIMECommand[] au = new PortalMIMECommand[commands.length + 1];
            System.arraycopy(commands, 0, au, 0, pos);
            System.arraycopy(commands, pos, au, pos+1, commands.length - pos);
            
            au[pos] = cmd;
			commands = au;
	    }
    	cmd.setAssociatedMIMEType(this);
    }

    public void addInsertableCommand(PortalMIMECommand cmd) {
        if (cmd == null) return;
        if (insertableCommands == null) {
			insertableCommands = new PortalMIMECommand[1];
			insertableCommands[0] = cmd;
	    } else {
			PortalMIMECommand[] au = new PortalMIMECommand[insertableCommands.length + 1];
			System.arraycopy(insertableCommands, 0, au, 0, insertableCommands.length);
			au[insertableCommands.length] = cmd;
			insertableCommands = au;
	    }
    }
    
	/**
	 * Returns the raw command array without the supplementary commands, replacing null with an
	 * empty array.
	 */
	public PortalMIMECommand[] getCommandsListWhileInit() {
		if (commands == null) {
			commands = new PortalMIMECommand[0];
		}

		return commands;
	}

	public PortalMIMECommand[] getCommandsList() {
	    if (commands == null) {
			commands = new PortalMIMECommand[0];
		}

        boolean isInserting = true;
        // a preferred embedded browser value of 4 disables the supplementary commands
        int mode = EmbeddedBrowserServices.get().getPreferredEBrowser();
        if ( (mode == 4)
                || ((mode == -1) && (mode == 4))
            ) {

            isInserting = false;
        }
        // Unless the type is insertable, the browser allows insertion and at least one
        // supplementary command exists, the stored array itself is returned; otherwise a new array
        // is built.
        if ( (!insertable) || (!isInserting) || (insertableCommands == null) || (insertableCommands.length == 0) ) {
            return commands;
        } else {
        // We insert all our supplementary commands in our PortalMIMECommand array.
            boolean nd = true;
            // Sized for the case with no duplicates, then trimmed to os entries at the end.
            PortalMIMECommand[] out = new PortalMIMECommand[commands.length + insertableCommands.length];
            int os = 0;
            
            int i = 0;
            for (i=0; i<commands.length; i++) {
                if (commands[i] == null) continue;

                // nd turns false once any command read up to and including the first '~' name has
                // the default description; from then on, supplementary default commands are
                // skipped.
                if (commands[i].getCommandDescription().equals(PortalMIMECommand.DEFAULT_DESCRIPTION)) {
                    nd = false;
                }
                String d = commands[i].getCommandName();
                // Start of commands to not display
                if ( (d != null) && (d.length() > 0) && (d.charAt(0) == '~') ) break;

                boolean isAlreadyIn = false;
                int j = 0;
                // Linear duplicate check against the entries already in out, using the
                // session-dependent equals.
                for (j=0; (!isAlreadyIn) && (j<os); j++) {
                    if (out[j].equals(commands[i])) {
                        isAlreadyIn = true;
                    }
                }
                if (!isAlreadyIn) out[os++] = commands[i];
            }
            // Rest of our default command were added, then add the supplementary
                for (int k=0; k<insertableCommands.length; k++) {
                    // For example, commands [Open(default), Edit, ~Hidden] and supplementary
                    // [X(default), Print] give [Open, Edit, Print, ~Hidden]; X is dropped because
                    // Open already supplies a default.
                    if ( (!nd) && (insertableCommands[k].getCommandDescription().equals(PortalMIMECommand.DEFAULT_DESCRIPTION)) ) continue;
                
                    boolean isAlreadyIn = false;
                    int j = 0;
                    for (j=0; (!isAlreadyIn) && (j<os); j++) {
                        if (out[j].equals(insertableCommands[k])) {
                            isAlreadyIn = true;
                        }
                    }
                
                    if (!isAlreadyIn) out[os++] = insertableCommands[k];
                }

            // Last but not least, we add remaining commands to not display
                for ( ; i<commands.length; i++) {
                    // i still points at the '~' command where the first loop stopped, so the
                    // hidden commands keep their order after the supplementary ones; when no '~'
                    // name exists, this loop does nothing.
                    boolean isAlreadyIn = false;
                    int j = 0;
                    for (j=0; (!isAlreadyIn) && (j<os); j++) {
                        if (out[j].equals(commands[i])) {
                            isAlreadyIn = true;
                        }
                    }
                    if (!isAlreadyIn) out[os++] = commands[i];
                }

            // Copies only the os filled entries, so the result has no trailing nulls.
            PortalMIMECommand[] ret = new PortalMIMECommand[os];
            System.arraycopy(out, 0, ret, 0, os);

            return ret;
        }
	}
}
