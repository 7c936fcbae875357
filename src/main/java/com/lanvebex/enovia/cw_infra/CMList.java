package com.lanvebex.enovia.cw_infra;

/**
 * Index-based view so CMQuickSort can sort any backing store in place.
 */
public interface CMList {

  /**
   * Retourne le size de la liste.
   * @return un <code>int</code>.
   */
  public int getSize();

  /**
   * Retourne la valeur d'un élément.
   *
   * @param index index de l'élément de liste à récupérer.
   * @return objet réel de position indiquée.
   */
  public Object getElementAt(int index);

  /**
   * Modifie la valeur d'un élément à la position spécifiée.
   *
   * @param object
   * @param i
   */
  public void setElementAt(Object object, int i);
} // end CMList
