package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;

/**
 * La classe d'une feuille de l'arbre de l'assemblage datadex
 */
   

public final class AssemblyBranchNlsIDL implements java.lang.Cloneable {
	/**
	 * Nom de la base de donn\u00e9 dans laquelle se trouve la feuille 
	 * {@link com.lanvebex.catweb.catlet.model.AssemblyBranchNlsIDL}
	 */
	public NlsString dbname;     
    
	/**
	 * Profondeur de la feuille 
	 *  {@link com.lanvebex.catweb.catlet.model.AssemblyBranchNlsIDL}
	 * dans l'arbre de l'assemblage
	 */
	public short depth;      
  
    /**
     * L'arborescence de la feuille
     * {@link com.lanvebex.catweb.catlet.model.AssemblyBranchNlsIDL}
     * dans l'arbre de l'ssemblage
     */
	public LinkedPartNlsIDL[] path;
         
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
	public NlsString caenv;     
        
    /**
     * Le nom de la table de cette feuille
     */
	public NlsString catab;         

    /**
     * Leaves every field null and depth 0; they are filled in later, for example by
     * AssemblyBranchNlsIDLHelper.read.
     */
    public AssemblyBranchNlsIDL() { }

    /**
     * Stores the arguments as given; the arrays and NlsString objects are shared with the caller.
     */
    public AssemblyBranchNlsIDL(NlsString dbname, short depth, 
                                   LinkedPartNlsIDL[] path, 
                                        byte[] coid,
                                        byte[] compid,
                                        NlsString caenv, 
                                        NlsString catab) {
        this.dbname = dbname;        
        this.depth = depth;         
        this.path = path;            
        this.coid = coid;
        this.compid = compid;           
        this.caenv = caenv;        
        this.catab = catab;            
    }

    /**
     * Clones each NlsString and copies both byte arrays. The path array is copied shallowly, so
     * its LinkedPartNlsIDL elements stay shared.
     */
    public Object clone(){
        try{
            // Object.clone copies depth and takes the references, which are then replaced below.
            AssemblyBranchNlsIDL result = (AssemblyBranchNlsIDL) super.clone();
            if( dbname != null )
                result.dbname = (NlsString)dbname.clone();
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
                result.caenv = (NlsString)caenv.clone();
            if( catab != null )
                result.catab = (NlsString)catab.clone();
            return result;
        } catch( CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable.
            throw new Error( e.getMessage());
        }
    } 
    
    /**
     * Two null fields count as equal. The NlsString fields compare through NlsString.equals.
     */
    public boolean equals(Object other){
      if( other == null || ! (other instanceof AssemblyBranchNlsIDL )) return false;
      AssemblyBranchNlsIDL o = (AssemblyBranchNlsIDL)other;
      if( ( dbname != null && ! dbname.equals( o.dbname))
            || ( dbname == null && o.dbname != null))
        return false;
      if( depth != o.depth) return false;
      // Path arrays compare element by element through LinkedPartNlsIDL.equals.
      if( ( path != null && ! java.util.Arrays.equals( path, o.path))
            || ( path == null && o.path != null))
        return false;
      if( ( coid == null && o.coid != null) || ( coid != null && o.coid == null)) return false;
      // Compares only the first 8 bytes; an array shorter than 8 throws
      // ArrayIndexOutOfBoundsException.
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
    
} // Fin de la classe AssemblyBranchNlsIDL
