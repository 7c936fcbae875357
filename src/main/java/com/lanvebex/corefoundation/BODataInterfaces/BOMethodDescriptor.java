package com.lanvebex.corefoundation.BODataInterfaces;

/**
 * Description d'une m&eacute;thode : nom, commentaires, implantation,<br>
 * arguments, r&eacute;sultats, erreurs et exceptions document&eacute;es.
 */
public
interface BOMethodDescriptor
{

  /**
   * Acces &eacute; la description XML seule
   * @return Description XML ou <b>null</b>
   */
	String getXMLDescription();
	
  /**
   * Nom de la methode
   */
	String getName();

  /**
   * Chemin de la methode
   */
	String getPath();
	
  /**
   * Comment associe a la methode
   */
	String getComment();
	
  /**
   * DocComment associe a la methode
   */
	String getDocComment();
	
  /**
   * Langage d'implementation de la methode.
   */
	String getImplementationLanguage();
	
  /**
   * Nom de la classe d'implementation de la methode.
   */
	String getImplementationClassName();
	
  /**
   * Plain public-field holder; toString prints null for any field left unset, and comment is never
   * printed.
   */
  class Argument
  {
    public String name;   // nom principal de l'argument
    public String alias;  // nom alternatif (optionnel) de l'argument
    public String uid;
    public String datatype ;
    public String comment;
    
    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append( "Argument(" );
      sb.append( name ).append( "/" );
      sb.append( alias ).append( "/" );
      sb.append( uid ).append( "/" );
      sb.append( datatype ).append( ")" );
      return sb.toString();
    }
  }

  /**
   * Definition Typee des arguments d'entree
   */
	Argument[] getInputsDefinition();

  /**
   * Definition Typee des resultats
   */
	Argument[] getResultsDefinition();
  
  /**
   * toString shows name and code but not comment.
   */
  class ErrorCode
  {
   public String  name;
   public int code;
   public String  comment;
    
    public String toString()
    {
    StringBuffer sb = new StringBuffer();
    sb.append( "ErrorCode(" );
    sb.append( name ).append( "/" );
    sb.append( code ).append( ")" ); 
    return sb.toString();
    } 
  }


	
  /**
   * Liste des erreurs documentees
   */
	ErrorCode[]	getDefinedErrorCodes();
	
  class ErrorMsg
  {
    public String  name;
    public String msg;
    public String  comment;
    
    public String toString()
    {
    StringBuffer sb = new StringBuffer();
    sb.append( "ErrorMsg(" );
    sb.append( name ).append( "/" );
    sb.append( msg ).append( ")" ); 
    return sb.toString();
    } 

  }
	/**
	 * Liste des erreurs textuelles documentees
	 */
	ErrorMsg[]	  getDefinedErrorMessages();
	
  class ErrorException
  {
    public String  name;
    public Exception exct;
    public String  comment;
    
    public String toString()
    {
    StringBuffer sb = new StringBuffer();
    sb.append( "ErrorException(" );
    sb.append( name ).append( "/" );
    // Throws NullPointerException when exct is null, unlike the other holders, which print "null".
    sb.append( exct.toString() ).append( ")" ); 
    return sb.toString();
    } 

  }
	/**
	 * Liste des exceptions documentees
	 */
	ErrorException[]	getDefinedExceptions();

  /**
   * Types proprietaires de la methode
   */
  String[] getOwnerTypes();
}
