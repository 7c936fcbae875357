package com.lanvebex.catweb.documents;

/**
 * CGM representation of an Assembly.
 * It contains a DBName and a list of CGM Path.
 */
public class Assembly extends DocumentV4 {

    /**
     * CGM Name of the database
     */
    private String dbname;
    /**
     * List of CGM Path
     */
    private AssemblyPath[] content;

    /**
     * Default constructor.
     *
     * @param dbname 	CGM Name of the database
     * @param content 	List of CGM Path
     */

    public Assembly(String dbname, AssemblyPath[] content) {
        super();
        this.dbname = dbname;
        this.content = content;
    }

    /**
     * Creates a duplicate of the Assembly.
     *
     * @return a duplicate of the Assembly.
     */
    @Override
	public Document duplicate() {
        // The paths are deep-copied by copy below, so the constructor arguments only seed the
        // fields before being replaced.
        Assembly d = new Assembly(dbname, content);
        d.copy(this);
        return d;
    }

    /**
     * Copies the parameters of the Assembly.
     *
     * @param s the Assembly to be copied.
     */
    public void copy(Assembly s) {
        super.copy(s);
        dbname = s.dbname;
        if ( s.content == null )
            content = null;
        else {
            // Each path is duplicated, so the copy owns its own AssemblyPath objects; a null
            // element here throws a NullPointerException.
            content = new AssemblyPath[s.content.length];
            for (int i = 0; i < content.length; i++)
                content[i] = (AssemblyPath) s.content[i].duplicate();
        }
    }

    /**
     * Return the CGM Name of the database
     *
     * @return CGM Name of the database
     */
    public String getDbname() {
        return dbname;
    }

    /**
     * Return the List of CGM Path
     *
     * @return List of CGM Path
     */
    public AssemblyPath[] getContent() {
        return content;
    }


	
    /**
     * Check if two assemblies are equal.
     * This methods compares the two list of AssemblyPath.
     * The AssemblyPath objects shall be declared in the same order in the two assemblies, otherwise the method will return False.
     *
     * @param assembly an other assembly. 
     *
     * @return true if the two assemblies are equal.
     * 
     */
   public boolean isEqual(Assembly assembly) {
       // An assembly with a null content list is never equal to anything, not even to another
       // assembly with null content.
       if ( getContent() == null || assembly.getContent() == null) 
           return false;
	   
       if ( (getContent() != null) && (assembly.getContent() != null)) {
    	   if ( getContent().length != assembly.getContent().length) 
    		   return false;
       }
    	  
       boolean sameAssemblyPath = true;
       // Paths are compared by position, so the same paths in a different order make the
       // assemblies unequal.
       for (int i = 0; i < getContent().length; i++) {
    	   sameAssemblyPath = getContent()[i].isEqual(assembly.getContent()[i]);
    	   if (! sameAssemblyPath) {
    		   return false;
    	   }
       }
 
       return true;
    }
}
