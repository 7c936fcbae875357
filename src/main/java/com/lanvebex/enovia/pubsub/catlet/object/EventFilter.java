package com.lanvebex.enovia.pubsub.catlet.object;

import com.lanvebex.vpm.base.util.VpmUtilities;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Filter on one attribute and its value to match.
 */
public final class EventFilter implements Cloneable {

	/**
     * Category of attribute in the business object.
     */
    public String category;

    /**
     * Name of attribute in the business object.
     */
    public String name;

    /**
     * Value of attribute in the business object.
     */
    public Any   value;

    /**
     * Main constructor.
     */
    public EventFilter() {
    }


    /**
     * Constructor.
     */
    public EventFilter( String category, String name, Any value ) {
        // Arguments are stored as given, so the filter shares the caller's Any.
        this.category = category;
        this.name = name;
        this.value = value;
    }

    /**
     * For textual representation.
     */

    public java.lang.String toString() {
        // The value goes through VpmUtilities.convertAnyToString rather than Any.toString so the
        // text shows its content.
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("===EventFilter:").append("\n\t category: ").append(this.category).append(
                                "\n\t name: ").append(this.name).append("\n\t value: ").append(
                                VpmUtilities.convertAnyToString(this.value)).append("\n");
        return strBuffer.toString();
    }

    /**
     * Implements cloneable interface
     */
    public Object clone() {
        // super.clone gives a field-by-field copy. The string fields are then given their own
        // instances.
        try {
            EventFilter tmp = (EventFilter) super.clone();
            if ( this.category != null )
                tmp.category = new String(this.category);
            if ( this.name != null )
                tmp.name = new String(this.name);
			// When value is null, the clone's value is also null and nothing is read.
			if (this.value != null) {
				tmp.value = ORB.init().create_any();
				tmp.value.read_value(this.value.create_input_stream(), this.value
						.type());
			}
            return tmp;
        } catch ( CloneNotSupportedException cns ) {
            // This cannot happen because the class implements Cloneable, so it is raised as an
            // Error rather than a checked exception.
            throw new java.lang.Error(cns.getMessage());
        }
    }
}
