/*
 * Subclass of Model with only an empty no-argument constructor.
 */
package com.lanvebex.vpm1.renderer.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;

public class VPMPageRenderModel extends Model {
  public VPMPageRenderModel() {
  }
}
