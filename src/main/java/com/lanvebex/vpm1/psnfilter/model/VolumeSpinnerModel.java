/*
 * Spinner number model that starts at zero, has no lower or upper bound, and steps by ten.
 */
package com.lanvebex.vpm1.psnfilter.model;

import javax.swing.SpinnerNumberModel;

public class VolumeSpinnerModel extends SpinnerNumberModel
{
  public VolumeSpinnerModel()
  {
    super(0d, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 10d);
  }
}
