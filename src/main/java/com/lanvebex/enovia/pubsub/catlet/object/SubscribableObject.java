package com.lanvebex.enovia.pubsub.catlet.object;

/**
 * Structure to hold a subscribable ModelerObject type to enable and disable subscription capabilites by
 * 		type, list of statuses, and list of (name, value) pair of shell to be executed
 */
public final class SubscribableObject {

	/**
     * Real name of type of Business Object (symbolic).
     */
     public String name;

    /**
     * Type of ModelerObject to subscribe to.
     */
    public String type;

    /**
     * List of statuses that are valid to commit or accept subscription.
     */
     public String[] statuses;

    /**
     * Array of shell commands and their parameters.
     */
     public ShellCommand[] shellCommands;

    /**
     * Constructor.
     */
    public SubscribableObject() {};


    /**
     * Constructor.
     */
    public SubscribableObject(String name, String type, String[] statuses, ShellCommand[] shellCommands) {
        // The arrays are stored as given, not copied, so later changes by the caller show through.
        this.name = name;
        this.type = type;
        this.statuses       = statuses;
        this.shellCommands      = shellCommands;
    }


    /**
     * For textual representation.
     */

    public java.lang.String toString() {
        // Statuses and shellCommands must be non-null here, and so must every shell command entry,
        // since each one is dereferenced.
        StringBuffer strBuffer;
        strBuffer = new StringBuffer();
        strBuffer.append("===SubscribableObject:");
        strBuffer.append("\n\t BO Type: ").append(this.name);
        strBuffer.append("\n\t MO Type: ").append(this.type);
        strBuffer.append("\n\t Statuses: ");
        // An empty array prints only its heading.
        for ( int i=0; i<this.statuses.length; i++ ) {
            strBuffer.append("\n\t\t").append(this.statuses[i]);
        };
        strBuffer.append("\n\t Shell Commands: ");
        for ( int i=0; i<this.shellCommands.length; i++ ) {
            strBuffer.append("\n\t\t").append(this.shellCommands[i].toString());
        };
        strBuffer.append("\n");
        return strBuffer.toString();
    }
}
