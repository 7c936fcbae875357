package com.lanvebex.enovia.pubsub.catlet.object;

/**
 * Structure to hold a Shell command to execute with a mapping of the name, value pair
 */
public final class ShellCommand {

	/**
     * Symbolic name for the Shell Command.
     */
    public String name;


    /**
     * Shell command.
     */
     public String value;

    /**
     * Parameters to be passed to the shell command.
     */
    public String parameters;

    /**
     * Constructor.
     */
    public ShellCommand() {};


    /**
     * Constructor.
     */
    public ShellCommand(String name, String value, String parameters) {
        // Fields are stored as given with no check. Any of them may be null.
        this.name       = name;
        this.value      = value;
        this.parameters = parameters;
    }


    /**
     * For textual representation.
     */

    public java.lang.String toString() {
        StringBuffer strBuffer;
        strBuffer = new StringBuffer();
        // Null fields print as "null".
        strBuffer.append("===Shellcommand: ").append(
                         "\n\t shell name: ").append(this.name).append(
                         "\n\t shell value: ").append(this.value).append(
                         "\n\t shell parameters: ").append(this.parameters);

        return strBuffer.toString();
    }

}
