/*
 * Plain struct for a client that carries an id, a name and its ServerIDL array, with a
 * field-by-field clone and an equals in which a null field matches only another null field.
 */
package com.lanvebex.catweb.base.catlet.model;

final public class ClientIDL implements Cloneable{
public String id;

    public String name;

    public ServerIDL[] servers;

    public ClientIDL(){}

    public ClientIDL(String id, String name, ServerIDL[] servers) {
        this.id = id;
        this.name = name;
        this.servers = servers;
    }

    public Object clone(){
        try{
            // super.clone copies every field first; the steps below then swap in new strings and a
            // new array.
            ClientIDL theClone =  (ClientIDL) super.clone();
            if (this.id != null){
                theClone.id = new String(this.id);
            }
            if (this.name != null){
                theClone.name = new String(this.name);
            }
            if (this.servers != null){
                // Array clone yields a new array that still refers to the same ServerIDL elements.
                theClone.servers = this.servers.clone() ;
            }
            return theClone;
        }
        catch (CloneNotSupportedException e){
            // Cannot happen because the class implements Cloneable; it is rethrown as an Error so
            // clone declares no checked exception.
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object obj){
        if ((obj == null) || (!(obj instanceof ClientIDL)))
            return false;
        ClientIDL objS = (ClientIDL) obj;
        // Each field test returns false when exactly one side is null or when the non-null value's
        // equals reports a difference.
        if ((this.id != null && !this.id.equals(objS.id)) ||
            (this.id == null && objS.id != null)){
            return false;
        }
        if ((this.name != null && !this.name.equals(objS.name)) ||
            (this.name == null && objS.name != null)){
            return false;
        }
        if ((this.servers != null && !this.servers.equals(objS.servers)) ||
            (this.servers == null && objS.servers != null)){
            return false;
        }
        return true;
    }
}
