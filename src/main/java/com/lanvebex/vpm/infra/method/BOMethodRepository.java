package com.lanvebex.vpm.infra.method;

import java.util.Hashtable;
import java.util.Vector;

/**
 *<TT>BOMethodRepository</TT><BR> est l'interface ou seront stockees les definitions de methodes.
 La definition d'une methode est realisee au travers d'un BOMethodDescriptor.
 L'objet decrivant une methode donnee est attache a un repertoire donne.
 Ainsi, de maniere analogue a la structure d'un filesystem, l'arborescence peut etre structuree pour y placer les methodes.
*/
public class BOMethodRepository {

  // Repository singleton.
  private static BOMethodRepository repo = new BOMethodRepository();

  // Cache des classes d'implementation, indexees par nom de classe
  private static Hashtable forname = new Hashtable();

  /**
   * Device de stockage des methodes en memoire.
   */
  private dir root= new dir("",null);
  /**
   * A node of the in-memory tree. pathname is the parent's full path, so the node's own key in
   * _directories is pathname + "/" + name.
   */
  private class dir {
    protected String name= null;
    protected String pathname= null;

    protected Vector subdirs= new Vector();
    protected Vector elems= new Vector();

    public dir(String n,String p) {
      name= n;
      pathname= p;
    }

    /**
     * Returns a snapshot array; later additions to the node do not change an array already
     * returned.
     */
    public dir[] getAllSubDirs() {
      dir[] ret= new dir[subdirs.size()];

      for(int i=0;i<subdirs.size();i++) {
        ret[i]= (dir)subdirs.elementAt(i);
      }
      return ret;
    }

    /**
     * Linear search by exact name. Returns null when no child matches.
     */
    public dir getSubDir(String n) {

      for(int i=0;i<subdirs.size();i++) {
        if (((dir)subdirs.elementAt(i)).name.equals(n))
          return (dir)subdirs.elementAt(i);
      }
      return null;
    }

    /**
     * Builds the child's pathname from this node. Root has a null pathname and an empty name, so a
     * root child "a" gets pathname "" and key "/a"; its child "b" gets pathname "/a" and key
     * "/a/b".
     */
    public void addSubDir(String n) {
      dir ret= null;

      if(pathname !=null) {
         ret= new dir(n,pathname+"/"+name);
      }
      else {
         ret= new dir(n,name);
      }
      // Registering in _directories is what makes the new node reachable from getDirectory.
      // Without it, registerBOMethodDescriptor would not find the path.
      _directories.put(ret.pathname+"/"+ret.name,ret);
      subdirs.addElement(ret);
    }

    /**
     * Returns a snapshot array in registration order.
     */
    public BOMethodDescriptor[] getAllMethods() {
      BOMethodDescriptor[] ret= new BOMethodDescriptor[elems.size()];
      for(int i=0;i<elems.size();i++) {
          ret[i]= (BOMethodDescriptor)elems.elementAt(i);
      }
      return ret;
    }

    /**
     * Returns the first descriptor whose getName equals n. Each stored descriptor must return a
     * non-null name.
     */
    public BOMethodDescriptor getMethod(String n) {
      for(int i=0;i<elems.size();i++) {
          if (((BOMethodDescriptor)elems.elementAt(i)).getName().equals(n))
            return (BOMethodDescriptor)elems.elementAt(i);
      }
      return null;
    }

    /**
     * Never checks for duplicates; a second descriptor with the same name is stored after the
     * first, and getMethod keeps returning the first.
     */
    public void addMethod(BOMethodDescriptor p_desc) {
      elems.addElement(p_desc);
    }
  };

  // Hashtable permettant d'accelerer l'acces aux repertoires par leur nom.
  // Les clefs sont les chemins complets des repertoires.
  private Hashtable _directories= new Hashtable();

  /**
   * @return le repertoire enregistre sous ce chemin, ou null
   */
  private dir getDirectory(String path)
  {
    // Keys are full paths such as "/" or "/a/b", always with a leading slash.
    return (dir)_directories.get(path);
  }

  /**
   * Cree recursivement les sous-repertoires de path sous p_directory.
   */
  private void createDirectory(dir p_directory, String path) {

    // This is the last path segment, so it becomes a child of p_directory directly.
    if ( path.indexOf("/") <0 ) {
        if (p_directory.getSubDir(path) == null)
            p_directory.addSubDir(path);
        return;
    }

    // Splits "a/b/c" into "a" and "b/c", then walks or creates "a" and recurses on the rest.
    String l_path= path.substring(0, path.indexOf("/"));
    String l_rest= path.substring(path.indexOf("/")+1);
    dir l_dir= p_directory.getSubDir(l_path);

    if (l_dir == null) {

      p_directory.addSubDir(l_path);
      l_dir= p_directory.getSubDir(l_path);
    }

    createDirectory(l_dir, l_rest);
  }

  /**
   * Constructeur de l'unite de stockage
   */
  private BOMethodRepository()
  {
      // enregistre la racine
      _directories.put("/",root);
  }

  /**
   * Prints each node's full path, then its methods indented, then recurses depth-first into
   * children.
   */
  private void dump(dir p_directory) {
    System.out.println(p_directory.pathname+"/"+p_directory.name);
    BOMethodDescriptor[] meths = p_directory.getAllMethods();

    for(int m=0;m<meths.length;m++) {
      System.out.println("            "+meths[m].getName()+"  "+meths[m]);
    }
    dir[] dirs= p_directory.getAllSubDirs();
    for(int i=0;i<dirs.length;i++) dump(dirs[i]);
  }

  /**
   * Starts from the root's children, so the root line itself is not printed.
   */
  public void dump() {
      dir[] dirs= root.getAllSubDirs();
      for(int i=0;i<dirs.length;i++) dump(dirs[i]);
  }

  /**
   * Renvoi le singleton associE au le gestionnaire de methodes
   * @return Le reference au gestionnaire de methodes.
   */
  static public BOMethodRepository getBOMethodRepository() { return repo; }

  /**
   * Renvoi la description d'une methode en fonction de sa "path" et de son "name"
   */
  public BOMethodDescriptor getBOMethodDescriptor(String p_path, String p_name) {

      // p_path must be a registered key such as "/a/b"; the node is dereferenced without a null
      // check.
      dir l_desc= getDirectory(p_path);

      return l_desc.getMethod(p_name);
  }

  // Retrouve une description en fonction de l'associaton de la path et du nom de la signarute
  public BOMethodDescriptor getBOMethodDescriptor(String p_signatureId) {

      // With no "@" after the first character, the whole id is a method name under "/".
      String l_path="/";
      String l_name= p_signatureId;

      // Splits at the last "@": "/a/b@run" gives path "/a/b" and name "run". An "@" at index 0 is
      // treated as part of the name.
      if (p_signatureId.lastIndexOf("@") > 0) {
          l_path= p_signatureId.substring(0,p_signatureId.lastIndexOf("@"));
          l_name= p_signatureId.substring(p_signatureId.lastIndexOf("@")+1);
      }
      return getBOMethodDescriptor(l_path, l_name);
  }

  /**
   *  Declare une methode a partir de son descripteur.
   **/
  public void registerBOMethodDescriptor(BOMethodDescriptor p_descriptor) {
    // Lookup is by the exact descriptor path. It must use the "/a/b" key form so the lookup after
    // mkPath finds the node.
    dir l_dir= getDirectory(p_descriptor.getPath());

    if (l_dir ==null) {

      mkPath(p_descriptor.getPath());
      l_dir= getDirectory(p_descriptor.getPath());
    }
    l_dir.addMethod(p_descriptor);
  }

  /**
   *  Permet de creer un repertoire dans la hierarchie.
   *  Aucune routine de filtrage des caracteres autorises n'est realisee.
   *  Si le repertoire existe deja, l'erreur est silencieuse.
   */
  public void mkPath(String p_path) {
    // Leading and trailing slashes are stripped before splitting, so "/a/b/" and "a/b" build the
    // same nodes.
    if (p_path.startsWith("/"))
        p_path= p_path.substring(1,p_path.length());
    if (p_path.endsWith("/"))
        p_path= p_path.substring(0,p_path.length()-1);

    createDirectory(root, p_path);
  }

  /**
   * Cree une implementation de methode en fonction du descripteur de celle-ci.
   */
  public BOMethodImpl newBOMethod(BOMethodDescriptor p_desc) {
    // Loaded classes are cached by name in the static forname table, so Class.forName runs once
    // per class name.
    Class l_theImplementedClass= null;
    BOMethodImpl l_result= null;

    String l_className = p_desc.getImplementationClassName() ;

    // recherche du constructeur de la classe.
    l_theImplementedClass= (Class)forname.get(l_className);

    if (l_theImplementedClass == null) {
      try {
        l_theImplementedClass= Class.forName(l_className);
        forname.put(l_className,l_theImplementedClass);
      }
      catch (Exception e)  { e.printStackTrace();}
    }
    // If the class cannot be loaded, the error is printed and null is returned.
    if (l_theImplementedClass == null) return null;

    // Constructors are tried in order: one taking the descriptor's concrete class, then one taking
    // BOMethodDescriptor, then the no-arg constructor. Each failure is printed before the next
    // try.
    try {
        // essaie avec le type exact du descripteur
        l_result= (BOMethodImpl)(l_theImplementedClass.getConstructor(new Class[]{p_desc.getClass()})).newInstance(new Object[]{p_desc});
    }
    catch (Exception e) {    // descripteur generique
      e.printStackTrace();

      try {
        l_result= (BOMethodImpl)((l_theImplementedClass.getConstructor(new Class[]{BOMethodDescriptor.class}))).newInstance(new Object[]{p_desc});
      }
      catch (Exception e2) {
        e2.printStackTrace();

        try {  // essai du constructeur par defaut.
            l_result= (BOMethodImpl)((l_theImplementedClass.newInstance()));
        }
        catch (Exception e3) {
          e3.printStackTrace();
        }
      }
    }

    // Null when all three constructors fail. The class must implement BOMethodImpl, or the cast
    // fails inside the try and falls through to the next constructor.
    return l_result;
  }


  /**
   * Cree une implementation de methode en fonction de son nom complet.
   */
  public BOMethodImpl newBOMethod(String p_path, String p_name) {
      // The path must be registered; see getBOMethodDescriptor.
      return newBOMethod(getBOMethodDescriptor(p_path,p_name));
  }
}
