package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

/**
 * <B>TranslateModel</B>
 *
 */
public class TranslateModel extends TranslateNode {

  /**
   * Constructor specifying the InputChar event attached to that
   * action and the View where to
   * apply the translation.
   *
   * @param interactorChar the event attached to that interactor
   * @param panel the View where translation is to be performed
   */
  public TranslateModel(InputChar interactorChar, View panel) {
    // Passing true makes picks select the whole model group rather than a single element.
    super(interactorChar, panel, true);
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
  public TranslateModel(InputChar startAction, InputChar interimAction,
      View panel) {
    // Same group-level picking as the single-event constructor, with a separate event ending the
    // interim phase.
    super(startAction, interimAction, panel, true);
  }
  /**
   * Default start event; the numeric fields are passed to InputChar unexplained and kept as they
   * stand.
   */
  public TranslateModel(View view) {
    super(new InputChar(501, 0, 4, 1, false), view, true);
  }
};
