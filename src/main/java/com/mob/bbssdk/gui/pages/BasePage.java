/*
 * Base for library pages that run inside a host activity: onCreate stacks a title bar over the
 * subclass's content and installs both as the activity's content view. Subclasses supply
 * onCreateContentView and onViewCreated, and the helpers below give them resource ids and the
 * status bar colour.
 */
package com.mob.bbssdk.gui.pages;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mob.bbssdk.gui.views.TitleBar;
import com.mob.tools.FakeActivity;
import com.mob.tools.utils.ResHelper;

/**
 * A library page: a title bar whose back picture closes the page, over the content the page builds. onCreate builds
 * the content and calls onViewCreated before it returns. Resources are looked up by name.
 */
public abstract class BasePage extends FakeActivity {
    protected TitleBar titleBar;

    protected abstract View onCreateContentView(Context context);

    protected abstract void onViewCreated(View contentView);

    @Override
    public void onCreate() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(context);
        titleBar.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(titleBar);
        View content = onCreateContentView(context);
        // A height of zero with weight 1 makes the content fill whatever height the title bar
        // leaves.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);
        // Runs after setContentView, so subclasses can already use titleBar and the attached
        // content views there.
        onViewCreated(content);
    }

    protected void setStatusBarColor(int color) {
        // Window.setStatusBarColor needs API 21 or later.
        activity.getWindow().setStatusBarColor(color);
    }

    protected int getLayoutId(String name) {
        return ResHelper.getLayoutRes(getContext(), name);
    }

    protected int getIdRes(String name) {
        return ResHelper.getIdRes(getContext(), name);
    }

    protected String getStringRes(String name) {
        // Resolves the id by name, then loads the text for the current configuration.
        return getContext().getString(ResHelper.getStringRes(getContext(), name));
    }

    protected int getDrawableId(String name) {
        return ResHelper.getBitmapRes(getContext(), name);
    }

    protected int getColorId(String name) {
        return ResHelper.getColorRes(getContext(), name);
    }
}
