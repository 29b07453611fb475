/*
 * Renders a list of CommentInfo replies into one spannable text, one line per reply. Clickable
 * spans cover the nickname, the reply target and the whole line, and each reports the line index
 * and item to an onCommentListener. The LinkMovementMethod set in the constructor is what lets the
 * spans receive taps. The listener may be set before or after setData, because every span reads it
 * only when tapped.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 楼中楼回复列表：每行 "昵称[ 回复 被回复昵称]: 内容"，昵称和整行都可以点
 */
public class CommentListTextView extends TextView {
    /**
     * The colour is parsed once from a fixed hex string and shared by all instances.
     */
    private static final int NICKNAME_COLOR = Color.parseColor("#3F6DB5");
    private onCommentListener mListener;

    public CommentListTextView(Context context) {
        // This constructor delegates to the two-argument one, so the movement method is always
        // set.
        this(context, null);
    }

    public CommentListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without a LinkMovementMethod, ClickableSpan.onClick is never called for a tap.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setonCommentListener(onCommentListener listener) {
        // A null listener makes every tap do nothing, because Click.onClick checks it first.
        mListener = listener;
    }

    /**
     * infos must be non-null, and an empty list sets empty text. For example, A with comment "hi"
     * and no target, then B answering A with "ok", gives "A: hi\nB 回复 A: ok".
     */
    public void setData(List<CommentInfo> infos) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < infos.size(); i++) {
            final int position = i;
            final CommentInfo info = infos.get(i);
            // The start of the line is recorded so the whole-line span can cover everything
            // appended after it.
            int lineStart = builder.length();
            append(builder, info.getNickname(), new Click() {
                void on() {
                    mListener.onNickNameClick(position, info);
                }
            });
            // The " 回复 " part is added only when tonickname is non-null.
            if (info.getTonickname() != null) {
                builder.append(" 回复 ");
                append(builder, info.getTonickname(), new Click() {
                    void on() {
                        mListener.onToNickNameClick(position, info);
                    }
                });
            }
            builder.append(": ").append(info.getComment());
            // This whole-line span overlaps the nickname spans. Its empty updateDrawState leaves
            // the paint unchanged, so only the nicknames take NICKNAME_COLOR.
            builder.setSpan(new Click() {
                void on() {
                    mListener.onCommentItemClick(position, info);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, lineStart, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // No newline follows the last line, so the text does not end with a blank line.
            if (i < infos.size() - 1) {
                builder.append("\n");
            }
        }
        setText(builder);
    }

    /**
     * A null text is appended as "". Because the span is exclusive at both ends, it does not grow
     * over the " 回复 " or ": " appended next.
     */
    private static void append(SpannableStringBuilder builder, String text, Click click) {
        int start = builder.length();
        builder.append(text == null ? "" : text);
        builder.setSpan(click, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Click is an inner class so it can read mListener, and its onClick checks for null, so each
     * on() can call the listener directly.
     */
    private abstract class Click extends ClickableSpan {
        abstract void on();

        @Override
        public void onClick(View widget) {
            if (mListener != null) {
                on();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Nicknames are drawn in the fixed colour with no underline.
            ds.setColor(NICKNAME_COLOR);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Holds one reply line. Its setters return this, so an instance can be built in one chained
     * expression.
     */
    public static class CommentInfo {
        private int id;
        private String uuid;
        private String comment;
        private String nickname;
        private String tonickname;
        private String toUuid;

        public int getID() {
            return id;
        }

        public CommentInfo setID(int id) {
            this.id = id;
            return this;
        }

        public String getUuid() {
            return uuid;
        }

        public CommentInfo setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public String getComment() {
            return comment;
        }

        public CommentInfo setComment(String comment) {
            this.comment = comment;
            return this;
        }

        public String getNickname() {
            return nickname;
        }

        public CommentInfo setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public String getTonickname() {
            return tonickname;
        }

        public CommentInfo setTonickname(String tonickname) {
            this.tonickname = tonickname;
            return this;
        }

        public String getToUuid() {
            return toUuid;
        }

        public CommentInfo setToUuid(String toUuid) {
            this.toUuid = toUuid;
            return this;
        }

        @Override
        public String toString() {
            // toString lists every field except toUuid.
            return "CommentInfo{id=" + id + ", uuid=" + uuid + ", nickname=" + nickname + ", tonickname="
                    + tonickname + ", comment=" + comment + "}";
        }
    }

    /**
     * setData's spans call the first three methods with the line index and its CommentInfo.
     */
    public interface onCommentListener {
        void onNickNameClick(int position, CommentInfo mInfo);

        void onToNickNameClick(int position, CommentInfo mInfo);

        void onCommentItemClick(int position, CommentInfo mInfo);

        void onOtherClick();
    }
}
