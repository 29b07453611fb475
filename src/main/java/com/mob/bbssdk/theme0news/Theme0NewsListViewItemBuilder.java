/*
 * Builds and binds one row of a news-article list. The row is inflated from a layout looked up by
 * name. Its child views are cached in an ArticleViewHolder stored as the view's tag, so a recycled
 * row skips the lookups and is only rebound. All resources are resolved by name at run time
 * through ResHelper.
 */
package com.mob.bbssdk.theme0news;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob.bbssdk.gui.builder.ListViewItemBuilder;
import com.mob.bbssdk.gui.utils.CommonUtils;
import com.mob.bbssdk.gui.utils.TimeUtils;
import com.mob.bbssdk.gui.views.GlideImageView;
import com.mob.bbssdk.model.NewsArticle;
import com.mob.tools.utils.ResHelper;

public class Theme0NewsListViewItemBuilder extends ListViewItemBuilder {

	public View buildLayoutArticleView(NewsArticle newsArticle, View convertView, ViewGroup parent) {
		Context context = parent.getContext();

		Integer layoutId = ResHelper.getLayoutRes(context, "bbs_theme0_news_article_item_view");

		ArticleViewHolder holder = null;
		// A recycled view is reused only when its tag is an ArticleViewHolder; an untagged view or
		// a view from another row type is replaced by a fresh inflation.
		if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ArticleViewHolder)) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(layoutId, parent, false);

			holder = new ArticleViewHolder();
			convertView.setTag(holder);

			holder.tvTitle = findViewByResName(convertView, "bbs_theme0_news_titleTv");
			holder.tvAuthor = findViewByResName(convertView, "bbs_theme0_news_authorTv");
			holder.tvTime = findViewByResName(convertView, "bbs_theme0_news_timeTv");
			holder.tvCommentNum = findViewByResName(convertView, "bbs_theme0_news_commentNumTv");
			holder.tvViewNum = findViewByResName(convertView, "bbs_theme0_news_viewNumTv");
			holder.aivPic = findViewByResName(convertView, "bbs_theme0_news_picAiv");
			holder.tvSummary = findViewByResName(convertView, "bbs_theme0_news_summaryTv");
			ensureNoNullField(ArticleViewHolder.class, holder); //检查是否存在null 目的解决布局不匹配的问题
		} else {
			holder = (ArticleViewHolder) convertView.getTag();
		}

		final int defaultPicResId = ResHelper.getBitmapRes(context, "bbs_ic_def_no_pic");
		final int errorPicResId = ResHelper.getBitmapRes(context, "bbs_ic_def_error_pic");

		try {
			// The author falls back to username when empty, and a name longer than 20 by
			// CommonUtils.getStringLength is cut to 20 with getSubString.
			String author = TextUtils.isEmpty(newsArticle.author) ? newsArticle.username : newsArticle.author;
			if (!TextUtils.isEmpty(author) && CommonUtils.getStringLength(author) > 20) {
				author = CommonUtils.getSubString(author, 20);
			}
			loadHtml(holder.tvAuthor, author);
			loadHtml(holder.tvTitle, newsArticle.title);
			loadHtml(holder.tvSummary, newsArticle.summary);

			// Counts are shown as plain numbers, so 1500 views reads "1500"; the time text comes
			// from TimeUtils.timeDiff applied to dateline.
			holder.tvViewNum.setText(String.valueOf(newsArticle.viewnum));
			holder.tvCommentNum.setText(String.valueOf(newsArticle.commentnum));
			holder.tvTime.setText(TimeUtils.timeDiff(context, newsArticle.dateline));
			// Rows without a picture set the image to GONE, so the layout collapses its space
			// instead of leaving a blank area.
			if (!TextUtils.isEmpty(newsArticle.pic)) {
				holder.aivPic.setVisibility(View.VISIBLE);
				if (holder.aivPic != null) {
					holder.aivPic.execute(newsArticle.pic,
							defaultPicResId,
							errorPicResId);
				}

			} else {
				holder.aivPic.setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public static class ArticleViewHolder {
		public TextView tvTitle;
		public TextView tvAuthor;
		public TextView tvTime;
		public TextView tvViewNum;
		public TextView tvCommentNum;
		public GlideImageView aivPic;
		public TextView tvSummary;
	}


	/**
	 * Finds a child by resource name; the cast is unchecked, so a wrong target type fails only
	 * where the result is used.
	 */
	static <T extends View> T findViewByResName(View fromView, String resName) {
		return (T) fromView.findViewById(ResHelper.getIdRes(fromView.getContext(), resName));
	}
}
