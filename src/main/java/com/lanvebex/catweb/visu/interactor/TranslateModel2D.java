package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

/**
 * <B>TranslateModel2D</B>
 *
 */
public class TranslateModel2D extends TranslateNode2D {

  /**
   * Constructor specifying the InputChar event attached to that
   * action and the View where to
   * apply the translation.
   *
   * @param interactorChar the event attached to that interactor
   * @param panel the View where translation is to be performed
   */
  public TranslateModel2D(InputChar interactorChar, View panel) {
    // The 2D counterpart passes the integer 32 to its parent where the 3D version passes true.
    super(interactorChar, panel, 32);
  }

  /**
   * Constructor specifying the InputChar event attached to that
   * action, the InputChar
   * event attached to the "end interim" of that action and the View where to
   * apply the translation.
   *
   * @param startAction the event starting an interim action
   * @param interimAction the event ending an interim action
   * @param panel the View where translation is to be performed
   */
  public TranslateModel2D(InputChar startAction, InputChar interimAction, View panel) {
    // Same value 32 as the other constructors, with a separate event ending the interim phase.
    super(startAction,interimAction,panel,32);
  }

  /**
   * Default start event with the same fields as TranslateModel's default.
   */
  public TranslateModel2D(View view) {
    super(new InputChar(501, 0, 4, 1, false), view, 32);
  }
};
