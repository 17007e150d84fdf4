/*
 * Turns simple inline tags such as <b>, <sup> or <dim> into Android spans. applyMarkup copies the
 * input into a SpannableStringBuilder and handles the requested tag types in order. For each
 * match, applySpan replaces the tagged region with its inner text and styles the shortened range.
 * The result keeps the text without the tags, carrying size, style, script, dim or near-zero-width
 * spans.
 */
package com.valralor.android.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum MarkupTag {

    /**
     * Each pattern is non-greedy and uses a dot that does not match line breaks, so a tag pair
     * spanning a newline is left as literal text.
     */
    DIM_TEXT("<dim>(.*?)</dim>"),
    SUPER_SCRIPT("<sup>(.*?)</sup>"),
    SUB_SCRIPT("<sub>(.*?)</sub>"),
    ZERO_WIDTH("<zwidth>(.*?)</zwidth>"),
    SMALL_TEXT("<small>(.*?)</small>"),
    MEDIUM_TEXT("<med>(.*?)</med>"),
    BIG_TEXT("<big>(.*?)</big>"),
    HUGE_TEXT("<huge>(.*?)</huge>"),
    BOLD_TEXT("<b>(.*?)</b>"),
    ITALIC_TEXT("<i>(.*?)</i>"),

    ;

    public static final MarkupTag[] VALUES = MarkupTag.values();

    public final String regex;
    public final Pattern pattern;

    private MarkupTag(String regex) {
        this.regex = regex;
        this.pattern = Pattern.compile(regex);
    }

    public static Spanned applyMarkup(String input, MarkupTag... types) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(input);

        // Passing nothing or null applies every tag type, in declaration order.
        if (types == null || types.length == 0) {
            types = VALUES;
        }

        for (MarkupTag mType : types) {
            // A new matcher is created after each edit because the replacement shortens the
            // builder and shifts later positions. The loop ends when no tag of this type remains.
            for (Matcher m = mType.pattern.matcher(ssb); m.find(); m = mType.pattern.matcher(ssb)) {
                mType.applySpan(ssb, m.start(0), m.end(0), m.group(1));
            }
        }

        return ssb;
    }

    private void applySpan(SpannableStringBuilder ssb, int start, int end, String rslt) {
        // For "x<sup>2</sup>" the match spans 1 to 13. Replacing it with "2" leaves "x2", and
        // newEnd = 1 + 1 = 2 covers just the "2".
        ssb.replace(start, end, rslt);
        final int newEnd = rslt.length() + start;
        switch (this) {
            case DIM_TEXT:
                ssb.setSpan(new AlphaSpan(96), start, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case BOLD_TEXT:
                ssb.setSpan(new StyleSpan(Typeface.BOLD), start, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case ITALIC_TEXT:
                ssb.setSpan(new StyleSpan(Typeface.ITALIC), start, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case ZERO_WIDTH:
                ssb.setSpan(new ScaleXSpan(0.01f), start, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case SMALL_TEXT:
                ssb.setSpan(new RelativeSizeSpan(0.75f), start, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case MEDIUM_TEXT:
                ssb.setSpan(new RelativeSizeSpan(0.90f), start, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case BIG_TEXT:
                ssb.setSpan(new RelativeSizeSpan(1.25f), start, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case HUGE_TEXT:
                ssb.setSpan(new RelativeSizeSpan(1.5f), start, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case SUPER_SCRIPT:
                // Superscript and subscript also shrink the text to 75%.
                ssb.setSpan(new RelativeSizeSpan(0.75f), start, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new SuperscriptSpan(), start, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case SUB_SCRIPT:
                ssb.setSpan(new RelativeSizeSpan(0.75f), start, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new SubscriptSpan(), start, newEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
    }
}
