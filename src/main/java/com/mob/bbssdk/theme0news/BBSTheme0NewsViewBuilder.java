/*
 * BBSViewBuilder subclass that BBSTheme0News registers; it gives the themed article detail page.
 */
package com.mob.bbssdk.theme0news;

import com.mob.bbssdk.gui.BBSViewBuilder;
import com.mob.bbssdk.gui.pages.news.PageNewsArticleDetail;
import com.mob.bbssdk.theme0news.page.Theme0NewsPageArticleDetail;

public class BBSTheme0NewsViewBuilder extends BBSViewBuilder {
	@Override
	public PageNewsArticleDetail buildPageNewsArticleDetail() {
		return new Theme0NewsPageArticleDetail();
	}
}
