package com.lanvebex.catweb.catlet.model;

/**
 * La classe d'une feuille de l'arbre de l'assemblage datadex
 */
   

public final class AssemblyBranchIDL implements java.lang.Cloneable {
	/**
	 * Nom de la base de donn\u00e9 dans laquelle se trouve la feuille 
	 * {@link com.lanvebex.catweb.catlet.model.AssemblyBranchIDL}
	 */
	public String dbname;     
    
	/**
	 * Profondeur de la feuille 
	 *  {@link com.lanvebex.catweb.catlet.model.AssemblyBranchIDL}
	 * dans l'arbre de l'assemblage
	 */
	public short depth;      
  
    /**
     * L'arborescence de la feuille
     * {@link com.lanvebex.catweb.catlet.model.AssemblyBranchIDL}
     * dans l'arbre de l'ssemblage
     */
	public LinkedPartIDL[] path;
         
    /**
     * L'identifiant de l'ann\u00e9e Datadex de cette feuille
     */
	public byte[] coid;       
    
    /**
     * L'itentifiant de payload de cette feuille
     */
	public byte[] compid;  
      
    /**
     * Le nom de l'environnement CA de cette feuille
     */
	public String caenv;     
        
    /**
     * Le nom de la table de cette feuille
     */
	public String catab;         

    /**
     * Leaves every field null and depth 0; the fields are public and are filled in later, for
     * example by AssemblyBranchIDLHelper.read.
     */
    public AssemblyBranchIDL() { }

    /**
     * Stores the arguments as given: the arrays are kept, not copied, so the caller and this
     * object share them.
     */
    public AssemblyBranchIDL(String dbname, short depth, 
                                   LinkedPartIDL[] path, 
                                        byte[] coid,
                                        byte[] compid,
                                        String caenv, 
                                        String catab) {
        this.dbname = dbname;        
        this.depth = depth;         
        this.path = path;            
        this.coid = coid;
        this.compid = compid;           
        this.caenv = caenv;        
        this.catab = catab;            
    }

    /**
     * Copies the strings and both byte arrays, so the copy's coid and compid can change without
     * touching this object. The path array is copied but its LinkedPartIDL elements stay shared.
     */
    public Object clone(){
        try{
            // Object.clone copies depth and takes every reference field as is. The steps below
            // then replace the fields that should not be shared.
            AssemblyBranchIDL result = (AssemblyBranchIDL) super.clone();
            if( dbname != null )
                result.dbname = new String(dbname);
            if( path != null )
                result.path = path.clone();
            if( coid != null) {
               result.coid = new byte[coid.length];
               System.arraycopy(coid, 0, result.coid, 0, coid.length);
            }
            if( compid != null) {
               result.compid = new byte[compid.length];
               System.arraycopy(compid, 0, result.compid, 0, compid.length);
            }
            if( caenv != null )
                result.caenv = new String(caenv);
            if( catab != null )
                result.catab = new String(catab);
            return result;
        } catch( CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable, so it is turned into an Error
            // rather than declared.
            throw new Error( e.getMessage());
        }
    } 
    
    /**
     * Two null fields count as equal. No hashCode is defined next to this method.
     */
    public boolean equals(Object other){
      if( other == null || ! (other instanceof AssemblyBranchIDL )) return false;
      AssemblyBranchIDL o = (AssemblyBranchIDL)other;
      if( ( dbname != null && ! dbname.equals( o.dbname))
            || ( dbname == null && o.dbname != null))
        return false;
      if( depth != o.depth) return false;
      // The path arrays compare element by element, using the equals of each LinkedPartIDL.
      if( ( path != null && ! java.util.Arrays.equals( path, o.path))
            || ( path == null && o.path != null))
        return false;
      if( ( coid == null && o.coid != null) || ( coid != null && o.coid == null)) return false;
      // Compares only the first 8 bytes, the fixed octet array size of the wire type. Either array
      // shorter than 8 throws ArrayIndexOutOfBoundsException.
      if( coid != null){
        for( int i = 0; i < 8; i++) if( coid[i] != o.coid[i]) return false;
      }
      if( ( compid == null && o.compid != null) || ( compid != null && o.compid == null)) return false;
      // Same 8-byte rule as coid.
      if( compid != null){
        for(int i = 0; i < 8; i++) if( compid[i] != o.compid[i]) return false;
      }
      if( ( caenv != null && ! caenv.equals( o.caenv))
            || ( caenv == null && o.caenv != null))
        return false;
      if( ( catab != null && ! catab.equals( o.catab))
            || ( catab == null && o.catab != null))
        return false;
      return true;
    }
    
} // Fin de la classe AssemblyBranchIDL
