/*
 * Reads and writes plain text on the system clipboard through the application context and
 * android.text.ClipboardManager.
 */
package com.valralor.android.util;

import android.content.Context;
import android.text.ClipboardManager;

import com.valralor.android.ValraLorApplication;

public class ClipboardUtil {

    public static String getClipboardText() {
        ClipboardManager cm = (ClipboardManager) ValraLorApplication.getInstance().getSystemService(
                Context.CLIPBOARD_SERVICE);
        // The method returns null when the clipboard holds no text.
        String cbText = null;
        if (cm.hasText()) {
            cbText = cm.getText().toString();
        }
        return cbText;
    }

    public static void setClipboardText(String text) {
        ClipboardManager cm = (ClipboardManager) ValraLorApplication.getInstance().getSystemService(
                Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }
}
