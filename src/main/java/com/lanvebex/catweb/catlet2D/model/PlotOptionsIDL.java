/*
 * Value class for plot settings: nine float measures and two int codes, all public and primitive.
 * It is filled either field by field after the no-argument constructor or all at once through the
 * eleven-argument one. Its clone gives a fully independent copy.
 */
package com.lanvebex.catweb.catlet2D.model;

/**
 * The Plot Options
 */
public final class PlotOptionsIDL implements Cloneable {
  /**
   * Paper Width
   */
  public float paper_width;

  /**
   * Paper Height
   */
  public float paper_height;

  /**
   * Plot X position
   */
  public float plot_x;

  /**
   * Plot Y position
   */
  public float plot_y;

  /**
   * Plot Width
   */
  public float plot_width;

  /**
   * Plot Height
   */
  public float plot_height;

  /**
   * Plot X Center position
   */
  public float plot_centerX;

  /**
   * Plot Y Center position
   */
  public float plot_centerY;

  /**
   * Model position
   */
  public int model_position;

  /**
   * Plotting scale factor
   */
  public float plotting_scale;

  /**
   * Plot options
   */
  public int plot_options;

  /**
   * Leaves every field at zero, so widths, heights, positions and scale read 0.0 and both int
   * codes read 0 until they are set.
   */
  public PlotOptionsIDL() { }

  /**
   * The first eight arguments are all floats, so swapping two of them still compiles and only
   * swaps the stored values. model_position sits between plot_centerY and plotting_scale.
   */
  public PlotOptionsIDL(float paper_width,
                        float paper_height,
                        float plot_x,
                        float plot_y,
                        float plot_width,
                        float plot_height,
                        float plot_centerX,
                        float plot_centerY,
                        int model_position,
                        float plotting_scale,
                        int plot_options) {

    // The eleven fields mirror the struct members declared in PlotOptionsIDLHelper.type, in the
    // same order.
    this.paper_width = paper_width;
    this.paper_height = paper_height;
    this.plot_x = plot_x;
    this.plot_y = plot_y;
    this.plot_width = plot_width;
    this.plot_height = plot_height;
    this.plot_centerX = plot_centerX;
    this.plot_centerY = plot_centerY;
    this.model_position = model_position;
    this.plotting_scale = plotting_scale;
    this.plot_options = plot_options;
  }

  /**
   * Every field is a primitive, so the shallow copy from Object.clone is already a full,
   * independent copy.
   */
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      // Cannot happen, since the class implements Cloneable; it is turned into an Error so callers
      // need not catch it.
      throw new Error(e.getMessage());
    }
  }

}
