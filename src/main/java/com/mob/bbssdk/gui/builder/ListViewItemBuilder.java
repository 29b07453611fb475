package com.mob.bbssdk.gui.builder;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob.bbssdk.model.NewsArticle;

import java.lang.reflect.Field;

/** Builds the rows of the library's lists; a theme registers its own builder with init. */
public class ListViewItemBuilder {
    private static ListViewItemBuilder instance;

    public static void init(ListViewItemBuilder builder) {
        instance = builder;
    }

    public static ListViewItemBuilder getInstance() {
        if (instance == null) {
            instance = new ListViewItemBuilder();
        }
        return instance;
    }

    /** A news row; without a theme, the title alone. */
    public View buildLayoutArticleView(NewsArticle newsArticle, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        loadHtml(row, newsArticle.title);
        return row;
    }

    /** Shows text that may hold HTML markup. */
    protected static void loadHtml(TextView textView, String html) {
        textView.setText(html == null ? "" : Html.fromHtml(html));
    }

    /** Fails when a public field of the holder is null, that is when a layout lacks one of its views. */
    protected static void ensureNoNullField(Class<?> type, Object holder) {
        for (Field field : type.getFields()) {
            try {
                if (field.get(holder) == null) {
                    throw new IllegalStateException(type.getSimpleName() + "." + field.getName() + " is not in the layout");
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
