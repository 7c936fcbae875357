package com.lanvebex.enovia.cw_infra;

import com.lanvebex.catweb.base.util.Trace;

/**
 * Orders by toString text, with null before any value; descending swaps the operands, so null then
 * comes last.
 */
public class CMDefaultComparator implements CMComparator {

  protected boolean ascending;
  private    String      attrName;
   private    String      nodeType;
   private    SortFilter  filter;
   private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");
  /**
   * Constructeur de CMDefaultComparator.
   */
  public CMDefaultComparator() {
    this(true);
    InfraTrace.println("********** EDK0Infra: CMDefaultComparator invoked **********", 5);
  }

   /**
   * Constructeur de CMDefaultComparator.
   * @param ascending
   */
  public CMDefaultComparator(boolean ascending) {
      InfraTrace.println("********** EDK0Infra: CMDefaultComparator invoked with ascending **********", 5);
    this.ascending = ascending;
  }

  /**
   * Modifie la propriété ascending.
   * @param ascending
   */
  public void setAscending(boolean ascending) {
    this.ascending = ascending;
  }

  /**
   * Permet de comparer object à object2.
   * @param object
   * @param object2
   * @return retourne un <code>int</code>
   */
  protected int doCompare(Object object, Object object2) {
      InfraTrace.println("********** EDK0Infra: DefaultComparator: doCompare **********", 5);
    // Both arguments are non-null here, since compare() handles nulls first.
    return object.toString().compareTo(object2.toString());
  }

  /**
   * Compare les noeuds pairs.
   * @param Obj1  le premier objet à comparer.
   * @param Obj2  le second objet à comparer.
   * @return retourne la comparaison d'un <code>int</code>
   */
  public int compare(Object Obj1, Object Obj2) {
      InfraTrace.println("********** EDK0Infra: DefaultComparator: compare **********", 5);
    Object object;
    Object object2;
    if (ascending) {
      object = Obj1;
      object2 = Obj2;
    } else {
      object = Obj2;
      object2 = Obj1;
    }
    if (object == null && object2 == null)
      return 0;
    if (object == null)
      return -1;
    if (object2 == null) {
      return 1;
    } else {
      return doCompare(object, object2);
    }
  }
     /**
      * Modifie la propriété filter du tri.
      * @param filter
      */
     public void    setFilter(SortFilter filter)
     {
       this.filter=filter;
      //update comparator
       this.setAscending(filter.isAscending());
       nodeType=null;
       attrName=null;
       attrName = (String)filter.getAttribute();
     }

}
