/*
 * Serializable common base type that the angle and format settings states extend.
 */
package com.valralor.core.settings;

import java.io.Serializable;

public abstract class AbstractState implements Serializable {
  private static final long serialVersionUID = -675874689156545245L;
}
