/*
 * Serializable snapshot of the conversion dialog's stage, category and unit, written to disk by
 * the dialog manager's save and handed back on restore.
 */
package com.valralor.android.dialog;

import com.valralor.units.Unit;
import com.valralor.units.UnitCategory;

import java.io.Serializable;

public class DialogState implements Serializable
{
	private static final long serialVersionUID = -3855640372401408665L;
	
	public final ConversionStage type;
	public final UnitCategory unit;
	public final Unit item;
	
	public DialogState(ConversionStage type, UnitCategory unit, Unit item)
	{
		this.type = type;
		this.unit = unit;
		this.item = item;
	}
	
	/**
	 * Starting state: the category stage with nothing chosen.
	 */
	public static DialogState ofCategory()
	{
		return new DialogState(ConversionStage.CATEGORY, null, null);
	}
}
