/*
 * Moves scene content with two interactors built over the same 3D View: one translates objects and
 * one translates models, each bound to its own InputChar. setView creates both inactive, start
 * turns run-also off and activates both, and stop deactivates them. setView must therefore precede
 * start and stop. runCommand fires a PERMANENT selection event, where SpinCommand and UnExplode
 * fire ONESHOT.
 */
package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.interactor.TranslateModel;
import com.lanvebex.catweb.visu.interactor.TranslateObject;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

/** 
 * DataCommand for translating a product.
 * Uses one interactor for translating objects and one for
 * translating models.
 */
public class TranslateNode extends DataCommand{
   
  /**
   * Both fields stay null until setView runs, and start and stop dereference them.
   */
  private TranslateObject translateObject;
  private TranslateModel  translateModel;

  /** 
   * creates a TranslateNode Command.
   */
  public TranslateNode(){
      super();
      views = new ViewInterface[1];
      models= new Model[1];
      setStartingLabel(ViewerLanguage.getMessagesString("TranslateNodeLabel"));// to have loc
  }

   public void initialize(){
   }

  /**
   * start of treatment
   */
  public void start(){
    translateObject.setRunAlso(false);
    translateModel.setRunAlso(false);
    translateObject.setActive(true); 
    translateModel.setActive(true);
  }

  /**
   * set model to use.
   */
  public void setModel(Model model){
    models[0] = model;
  }

  /** 
   * set view to use.
   */
  public void setView(ViewInterface view) {
    views[0] = view;
    CommonView catletView = (CommonView)view;
    View view3D = catletView.getView3D();
    InputChar inputChar = new InputChar(501,0,1,1,false);
    translateObject = new TranslateObject(inputChar,view3D);
    // The model interactor gets its own InputChar, which differs from the object interactor's only
    // in the third argument (65 versus 1).
    inputChar = new InputChar(501,0,65,1,false);
    translateModel = new TranslateModel(inputChar,view3D);
    // Both interactors are created inactive and only become active when start enables them.
    translateObject.setActive(false); 
    translateModel.setActive(false);
  }

  public void stop() {
    translateObject.setActive(false); 
    translateModel.setActive(false);   
  }

  public void cleanup() {
  }

    public void runCommand() {
        CommandEvent evt = new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.PERMANENT);
        fireCommandEvent(evt);
    }

}
