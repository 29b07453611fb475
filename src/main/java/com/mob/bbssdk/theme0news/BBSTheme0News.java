/*
 * Sets up the news theme by creating one view builder and one list-item builder and registering
 * them with BBSViewBuilder and ListViewItemBuilder.
 */
package com.mob.bbssdk.theme0news;

import com.mob.bbssdk.gui.BBSViewBuilder;
import com.mob.bbssdk.gui.builder.ListViewItemBuilder;

public class BBSTheme0News {
	protected static BBSTheme0NewsViewBuilder bbsTheme0NewsViewBuilder;
	protected static Theme0NewsListViewItemBuilder theme0NewsListViewItemBuilder;

	/**
	 * Instances are created only on the first call, so calling init again registers the same two
	 * objects again.
	 */
	public static void init() {
		if (bbsTheme0NewsViewBuilder == null) {
			bbsTheme0NewsViewBuilder = new BBSTheme0NewsViewBuilder();
		}
		if (theme0NewsListViewItemBuilder == null) {
			theme0NewsListViewItemBuilder = new Theme0NewsListViewItemBuilder();
		}
		BBSViewBuilder.init(bbsTheme0NewsViewBuilder);
		ListViewItemBuilder.init(theme0NewsListViewItemBuilder);
	}

}
