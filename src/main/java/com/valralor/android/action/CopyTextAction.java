/*
 * Click action that copies the string given at construction to the clipboard through
 * ClipboardUtil; the view and position it receives are ignored.
 */
package com.valralor.android.action;

import android.view.View;

import com.valralor.android.callback.ClickAction;
import com.valralor.android.util.ClipboardUtil;

public class CopyTextAction implements ClickAction {
	private String text = null;

	public CopyTextAction(String text) {
		this.text = text;
	}

	@Override
	public void onAction(View view, int position) {
		ClipboardUtil.setClipboardText(text);
	}
}
