package com.lanvebex.vpm.product.command.model;

/**
 * Le mod&egrave;le <code>Owner</code> g&egrave;re la personne,
 * l organization et le projet d une instance.
 */
public class Owner {

/**
 * The instance's owner.
 */
   private   String person;

/**
 * The organization.
 */
  private   String organization;

/**
 * The project.
 */
  private    String project;

/**
 * <code> Owner </code>  cree une instance vide.
 */
  public Owner(){
    // Empty strings rather than null, so equals can call person.equals without a null check on a
    // default instance.
    person = "";
    organization = "";
    project = "";
  }

/**
 * <code> Owner </code>  cree une instance a partir des donnees passees en parametre.
 */
  public Owner(String person, String organization,
               String project)
  {
    // Null arguments are stored as given; equals then throws NullPointerException when called on
    // such an instance.
    this.person = person;
    this.organization = organization;
    this.project = project;
  }

/**
 * <code>toString</code> Retourne une string qui repertorie chaque parametre de l objet. 
 */
  public String toString()
  {
    StringBuffer b = new StringBuffer();
    b.append("[person, organization, project] = [");
    b.append(person).append(", ");
    b.append(organization).append(", ");
    b.append(project).append("]");
    return b.toString();
  }

/**
 * <code>equals</code> Retourne true une instance a les memes parametres que celle avec qui on fait un test d'egalite.
 */
  public boolean equals(Object o) {
    boolean b = false;
    if (o instanceof Owner) {
      Owner owner = (Owner)o;
      // All three fields must match; no hashCode is defined, so equal owners may hash differently
      // in hash-based collections.
      b = person.equals(owner.getPerson()) &&
          organization.equals(owner.getOrganization()) &&
          project.equals(owner.getProject());
        }
        return b;
  }

/**
 * Initialise les donnees correspondant au parametre de chaque instance.
 */
    public void setPerson(String s){person=s;}
    public void setOrganization(String s){organization=s;}
    public void setProject(String s){project=s;}

/**
 * <code>getPerson</code> retourne une donnee liee a l'instance.
 */
  public String getPerson(){return person;}

/**
 * <code>getOrganization</code> retourne une donnee liee a l'instance.
 */
  public String getOrganization(){return organization;}

/**
 * <code>getProject</code> retourne une donnee liee a l'instance.
 */
  public String getProject(){return project;}
}
