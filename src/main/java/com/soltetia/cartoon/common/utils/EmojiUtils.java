package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.soltetia.cartoon.bean.ContentParserBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text of comments and posts. The emoticons of the facial panel are text (kaomoji), so they stay
 * as they are; a mention is written into the text as "@name " (without the @ when the bean says
 * ignoreAtSymbol 1) and shown in the mention colour. The screens call the same few steps under
 * several names.
 */
public class EmojiUtils {
    private static final int MENTION_COLOR = Color.parseColor("#2DBCFF");
    private static final Pattern MENTION = Pattern.compile("@[^\\s@:：]+");

    /** The tag a mention (or other piece) is written as. */
    public static String buildMention(ContentParserBean bean) {
        if (bean == null || StringUtils.isEmptyString(bean.getUserName())) {
            return "";
        }
        return (bean.getIgnoreAtSymbol() == 1 ? "" : "@") + bean.getUserName() + " ";
    }

    public static String buildMentionText(ContentParserBean bean) {
        return buildMention(bean);
    }

    public static String buildContent(ContentParserBean bean) {
        return buildMention(bean);
    }

    public static String encodeContent(ContentParserBean bean) {
        return buildMention(bean);
    }

    public static String formatTag(ContentParserBean bean) {
        return buildMention(bean);
    }

    public static String toContentTag(ContentParserBean bean) {
        return buildMention(bean);
    }

    public static String parseMentionText(ContentParserBean bean) {
        return buildMention(bean);
    }

    /** The text with its mentions coloured. */
    public static SpannableStringBuilder parseContent(Context context, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Matcher matcher = MENTION.matcher(builder);
        while (matcher.find()) {
            builder.setSpan(new ForegroundColorSpan(MENTION_COLOR), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static SpannableStringBuilder parseEmoji(Context context, String text) {
        return parseContent(context, text);
    }

    public static SpannableStringBuilder parse(Context context, String text) {
        return parseContent(context, text);
    }

    public static SpannableStringBuilder toEmojiSpannable(Context context, String text) {
        return parseContent(context, text);
    }

    public static SpannableStringBuilder buildEmojiText(Context context, CharSequence text) {
        return parseContent(context, text == null ? "" : text.toString());
    }

    public static SpannableStringBuilder getEmojiText(Context context, String text) {
        return parseContent(context, text);
    }

    public static SpannableStringBuilder buildContent(Context context, String text) {
        return parseContent(context, text);
    }

    public static SpannableStringBuilder formatContent(Context context, String text) {
        return parseContent(context, text);
    }

    /** Text that may hold links; it is shown as it is. */
    public static SpannableStringBuilder buildLinkText(String text, Object linkListener) {
        return new SpannableStringBuilder(text == null ? "" : text);
    }

    public static SpannableStringBuilder parseText(String text, Object linkListener) {
        return buildLinkText(text, linkListener);
    }

    /** Puts the piece's tag at the cursor of the input. */
    public static void insertMention(EditText editText, ContentParserBean bean) {
        String tag = buildMention(bean);
        if (editText == null || tag.isEmpty()) {
            return;
        }
        Editable editable = editText.getText();
        int at = Math.max(0, editText.getSelectionStart());
        editable.insert(Math.min(at, editable.length()), tag);
    }

    public static void insertContentBean(EditText editText, ContentParserBean bean) {
        insertMention(editText, bean);
    }

    private static final View.OnTouchListener TOUCH = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    /** The texts hold no clickable spans, so a touch goes on to the view's own handling. */
    public static View.OnTouchListener getEmojiTouchListener() {
        return TOUCH;
    }

    public static View.OnTouchListener getContentTouchListener() {
        return TOUCH;
    }

    public static View.OnTouchListener getLinkTouchListener() {
        return TOUCH;
    }

    public static View.OnTouchListener getTouchListener() {
        return TOUCH;
    }
}
