package com.lanvebex.catweb.base.awt;

import java.awt.Component;
import java.awt.event.ActionListener;

  /**
   *
   * <b>Role:</b> Interface d'un bouton. Cette interface permet d'isoler la
   * composante graphique qui implemente le bouton (java.awt.Button,
   * javax.swing.JButton, ...). Elle permet de s'interfacer avec un bouton
   * sans s'inquieter de sa representation visuelle reelle.
   */
public interface CATButtonIF
{
	/**
	 * Retourne le bouton sous le format java.awt.Component
	 */
    public abstract Component getGUI();

  /**
   * Retourne le libelle du bouton
   */
  public abstract String getLabel();

  /**
   * Positionne le libelle du bouton
   */
  public abstract void setLabel(String sLabel);

  /**
   * @return true si le bouton est Enabled, sinon false
   */
  public abstract boolean isEnabled();

  /**
   * Positionne l'etat du bouton : Enabled
   */
  public abstract void setEnabled(boolean bEnable);

  /**
   * Positionne le libelle de la commande du bouton
   */
  public abstract void setActionCommand(String sActionCommand);

  /**
   * Retourne le libelle de la commande du bouton
   */
  public abstract String getActionCommand();

  /**
   * Positionne le listener d'action du bouton
   */
  public abstract void addActionListener(ActionListener ActionListener);

  /**
   * Supprime le listener d'action du bouton
   */
  public abstract void removeActionListener(ActionListener ActionListener);

  /**
   * Positionne le nom de l'objet
   */
  public abstract void setName(String sName);
}
