/*
 * Article detail page that uses Theme0NewsArticleDetailView as its content and sets the status bar
 * to white.
 */
package com.mob.bbssdk.theme0news.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.mob.bbssdk.gui.pages.news.PageNewsArticleDetail;
import com.mob.bbssdk.theme0news.view.Theme0NewsArticleDetailView;

public class Theme0NewsPageArticleDetail extends PageNewsArticleDetail {

	@Override
	protected View onCreateContentView(Context context) {
		// The view is assigned to the inherited field so base-class code works on this themed
		// view.
		newsArticleDetailView = new Theme0NewsArticleDetailView(context);

		return newsArticleDetailView;
	}


	@Override
	protected void onViewCreated(View contentView) {
		super.onViewCreated(contentView);

		setStatusBarColor(Color.WHITE);
	}
}
