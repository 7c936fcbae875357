package com.lanvebex.corefoundation.BODataInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.exception.BOException;

/**
   BOMethod permet l'acces aux masques d'E/S pour une methode d'un objet.

   Les methodes getInputMask() et getResultMask() de l'interface
   BOMethod retournent respectivement les objets BOForm decrivant entree
   et sortie de la methode.<br>
   <br>
   Ces objets BOForm permettent de definir les champs du masque, notamment
   leur nom et parfois leur type de donn&eacute;es.<br>
*/
public
interface BOMethod
  extends BOObject
{
  /**
   * The form describing this method's inputs: field names, and sometimes data types.
   */
  public BOForm getInputMask() throws BOException;
  public BOForm getResultMask() throws BOException;
}
