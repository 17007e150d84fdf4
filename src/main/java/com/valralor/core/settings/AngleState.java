/*
 * Mutable settings state holding an angle unit and a hyperbolic flag; Complex.renderComplex casts
 * its settings argument to this type to read the unit.
 */
package com.valralor.core.settings;

import com.valralor.command.AngleUnit;
import com.valralor.calc.state.AngleSettings;

/**
 * isHyperbolic reports the enabled flag, not the angle unit.
 */
public class AngleState extends AbstractState implements AngleSettings {
  private static final long serialVersionUID = -5914038350832069540L;

  protected boolean enabled = false;
  protected AngleUnit angleUnit = null;

  public AngleState(AngleUnit angleUnit, boolean hyperbolic) {
    this.angleUnit = angleUnit;
    this.enabled = hyperbolic;
  }

  /**
   * Returns a separate instance with the same unit and flag, so setters on one leave the other
   * unchanged.
   */
  public AbstractState copy() {
    return new AngleState(angleUnit, enabled);
  }

  public void setAngleUnit(AngleUnit angleUnit) {
    this.angleUnit = angleUnit;
  }

  public void setHyperbolic(boolean hyperbolic) {
    this.enabled = hyperbolic;
  }

  @Override
  public boolean equals(Object obj) {
    boolean b = true;
    if (this != obj) {
      // Equal when the flag matches and the unit is the same reference; the same object is equal
      // at once.
      if (obj != null && obj instanceof AngleState) {
        AngleState other = (AngleState) obj;
        if (this.angleUnit == other.angleUnit && this.enabled == other.enabled) {
          return b;
        }
      }
      b = false;
    }

    return b;
  }

  @Override
  public int hashCode() {
    // Example: enabled with a null unit gives (1 + 37) * 37 + 0 = 1406.
    int result = this.enabled ? 1 : 0;
    result += 37;
    return result * 37 + (this.angleUnit == null ? 0 : this.angleUnit.hashCode());
  }

  @Override
  public AngleUnit getAngleUnit() {
    return angleUnit;
  }

  @Override
  public boolean isHyperbolic() {
    return enabled;
  }
}
