/*
 * Mutable settings state holding a radix and an integer size, exposed through getFormat and
 * getIntegerWidth.
 */
package com.valralor.core.settings;

import com.valralor.command.IntegerSize;
import com.valralor.command.Radix;
import com.valralor.calc.state.NumericFormat;

public class FormatState extends AbstractState implements NumericFormat {
  private static final long serialVersionUID = -7009420918466599471L;

  /**
   * fraction holds the integer size and unit holds the radix; the constructor takes the radix
   * first.
   */
  protected IntegerSize fraction = null;
  protected Radix unit = null;

  public FormatState(Radix radix, IntegerSize integerSize) {
    this.fraction = integerSize;
    this.unit = radix;
  }

  /**
   * Returns a separate instance with the same two values.
   */
  public AbstractState copy() {
    return new FormatState(unit, fraction);
  }

  public void setIntegerSize(IntegerSize integerSize) {
    this.fraction = integerSize;
  }

  public void setRadix(Radix radix) {
    this.unit = radix;
  }

  @Override
  public boolean equals(Object obj) {
    boolean b = true;

    if (this != obj) {
      // Both fields are compared by reference, after a same-object check that returns true first.
      if (obj != null && obj instanceof FormatState) {
        FormatState other = (FormatState) obj;
        if (this.fraction == other.fraction && this.unit == other.unit) {
          return b;
        }
      }
      b = false;
    }

    return b;
  }

  @Override
  public int hashCode() {
    // Example: with both fields null the hash is (0 + 37) * 37 + 0 = 1369.
    int result = this.fraction == null ? 0 : this.fraction.hashCode();
    result += 37;
    return result * 37 + (this.unit == null ? 0 : this.unit.hashCode());
  }

  @Override
  public Radix getFormat() {
    return unit;
  }

  @Override
  public IntegerSize getIntegerWidth() {
    return fraction;
  }
}
