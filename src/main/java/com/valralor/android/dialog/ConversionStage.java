/*
 * Marks which of three choices the conversion dialog is waiting for.
 */
package com.valralor.android.dialog;

/**
 * Stage of the conversion dialog: choosing the category, the source unit, then the target unit.
 */
public enum ConversionStage
{
	CATEGORY, FROM_UNIT, TO_UNIT
}
