/*
 * Themed article detail screen in which a web view shows the article from a bundled HTML page. A
 * native bottom bar offers share, jump to comments, a comment-count badge and a reply bar. The
 * reply bar has four panels (idle, sending, failed, succeeded), and updateSendButton keeps one of
 * them visible according to the send status. Article data comes through the inherited newsArticle
 * field. newsArticleUpdated then turns replying off if comments are closed and refreshes the
 * badge, and a successful send raises the count and passes the new comment to the page script.
 */
package com.mob.bbssdk.theme0news.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.bbssdk.gui.GUIManager;
import com.mob.bbssdk.gui.utils.CommonUtils;
import com.mob.bbssdk.gui.utils.SendNewsArticleCommentManager;
import com.mob.bbssdk.gui.utils.ShareUtils;
import com.mob.bbssdk.gui.views.NewsArticleDetailView;
import com.mob.bbssdk.model.NewsArticleComment;
import com.mob.bbssdk.utils.StringUtils;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.UIHandler;

public class Theme0NewsArticleDetailView extends NewsArticleDetailView {

	protected ImageView imageViewGotoComment;
	protected ImageView imageViewShare;

	private TextView tvReply;
	private TextView tvCommentNum;
	private ViewGroup rlReply;
	private ViewGroup rlReplySuccess;
	private ViewGroup rlReplyFailed;
	private ViewGroup rlReplyIng;

	public Theme0NewsArticleDetailView(Context context) {
		super(context);
	}

	public Theme0NewsArticleDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Theme0NewsArticleDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	protected void loadNativeHtml() {
		// Loads the detail template bundled in the app assets rather than a remote page.
		webView.loadUrl("file:///android_asset/bbssdk/news/html0/details/html/index.html");
	}

	@Override
	protected void newsArticleUpdated() {
		// Replying is off when the category, if known, or the article has an allowcomment value
		// other than 1; with newsArticle null only the badge call runs, and it skips as well.
		if (newsArticle != null && ((category != null && category.allowcomment != 1) || newsArticle.allowcomment != 1)) {
			tvReply.setText(ResHelper.getStringRes(getContext(), "bbs_notallowcomment"));
			rlReply.setClickable(false);
		}
		updateCommentNum();

	}

	/**
	 * Hook for subclasses: a view returned here replaces the default layout inflated below.
	 */
	protected View buildLayoutView(Context context, ViewGroup parent) {
		return null;
	}


	@Override
	protected View buildContentView(Context context) {
		View contentView = buildLayoutView(context, this);
		if (contentView == null) {//子类未提供布局时使用默认布局
			contentView = LayoutInflater.from(context).inflate(ResHelper.getLayoutRes(context, "bbs_theme0_news_article_detail_view"), this, false);
		}

		imageViewGotoComment = (ImageView) contentView.findViewById(ResHelper.getIdRes(context, "imageViewGotoComment"));
		imageViewShare = (ImageView) contentView.findViewById(ResHelper.getIdRes(context, "imageViewShare"));
		tvReply = (TextView) contentView.findViewById(ResHelper.getIdRes(context, "tvReply"));
		tvCommentNum = (TextView) contentView.findViewById(ResHelper.getIdRes(context, "tvCommentNum"));

		// The share icon is hidden when sharing is turned off globally, but its listener is still
		// attached.
		if (GUIManager.isShareEnable) {
			imageViewShare.setVisibility(View.VISIBLE);
		} else {
			imageViewShare.setVisibility(View.GONE);
		}


		imageViewShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (newsArticle != null) {
					String title = StringUtils.isEmpty(newsArticle.title) ? "" : newsArticle.title;
					String content = StringUtils.isEmpty(newsArticle.summary) ? "" : newsArticle.summary;
					// The share link gets "&type=2" appended, and an empty shareurl gives an empty
					// link with no suffix. The same link is passed as both the title URL and the
					// target URL, and the site URL stays empty.
					String titleUrl = StringUtils.isEmpty(newsArticle.shareurl) ? "" : newsArticle.shareurl + "&type=2";
					String imgUrl = "";
					if (newsArticle.pic != null) {
						imgUrl = newsArticle.pic;
					}
					String site = CommonUtils.getApplicationName(context);
					String siteUrl = "";
					ShareUtils.startShare(getContext(), title, titleUrl, content,
							imgUrl, titleUrl, "",
							site, siteUrl);
				}
			}
		});

		imageViewGotoComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delegates to the page's script interface instead of scrolling natively.
				jsInterfaceNewsArticle.gotoComment();
			}
		});

		// These four reply panels overlap, and updateSendButton shows exactly one of them at a
		// time.
		rlReply = (ViewGroup) contentView.findViewById(ResHelper.getIdRes(context, "rlReply"));
		rlReplySuccess = (ViewGroup) contentView.findViewById(ResHelper.getIdRes(context, "rlReplySuccess"));
		rlReplyFailed = (ViewGroup) contentView.findViewById(ResHelper.getIdRes(context, "rlReplyFailed"));
		rlReplyIng = (ViewGroup) contentView.findViewById(ResHelper.getIdRes(context, "rlReplyIng"));

		rlReply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a draft comment tied to the article's aid with idtype "aid", the device
				// model as its source and the current time in milliseconds; onCommentClick handles
				// it from there; before the article is loaded there is nothing to reply to.
				if (newsArticle == null) {
					return;
				}
				NewsArticleComment newsArticleComment = new NewsArticleComment();
				newsArticleComment.fromType = Build.MODEL;
				newsArticleComment.id = newsArticle.aid;
				newsArticleComment.idtype = "aid";
				newsArticleComment.dateline = System.currentTimeMillis();
				onCommentClick(newsArticleComment);
			}
		});

		rlReplyFailed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SendNewsArticleCommentManager.showFailedDialog(getContext());
			}
		});


		return contentView;
	}

	private void updateCommentNum() {
		if (newsArticle != null) {
			// Counts up to 99 are shown as they are, so 42 shows "42". A count of 100 or more
			// shows "99+", and the badge is fixed at 16dp square.
			if (newsArticle.commentnum <= 99) {
				tvCommentNum.setText("" + newsArticle.commentnum);
			} else {
				tvCommentNum.setText("99+");
				tvCommentNum.setWidth(ResHelper.dipToPx(getContext(), 16));
				tvCommentNum.setHeight(ResHelper.dipToPx(getContext(), 16));
			}
		}
	}

	@Override
	protected void updateSendButton(int status, final NewsArticleComment newsArticleComment) {

		// When replying is not allowed, the idle bar is shown whatever the status is; any status
		// outside 1 to 3 also falls back to idle.
		if (!checkIsAllowToReply(false, false)) {
			rlReply.setVisibility(View.VISIBLE);
			rlReplyIng.setVisibility(View.GONE);
			rlReplyFailed.setVisibility(View.GONE);
			rlReplySuccess.setVisibility(View.GONE);
		} else if (status == 1) {// sending
			rlReply.setVisibility(View.GONE);
			rlReplyIng.setVisibility(View.VISIBLE);
			rlReplyFailed.setVisibility(View.GONE);
			rlReplySuccess.setVisibility(View.GONE);
		} else if (status == 3) {// failed
			rlReply.setVisibility(View.GONE);
			rlReplyIng.setVisibility(View.GONE);
			rlReplyFailed.setVisibility(View.VISIBLE);
			rlReplySuccess.setVisibility(View.GONE);
		} else if (status == 2) {// succeeded
			rlReply.setVisibility(View.GONE);
			rlReplyIng.setVisibility(View.GONE);
			rlReplyFailed.setVisibility(View.GONE);
			rlReplySuccess.setVisibility(View.VISIBLE);

			// On success the count is raised locally, so the badge updates without a reload. The
			// comment is also added to the page through the script interface when both of them
			// exist.
			newsArticle.commentnum++;
			updateCommentNum();
			if (jsInterfaceNewsArticle != null && newsArticleComment != null) {
				jsInterfaceNewsArticle.addComment(newsArticleComment);
			}
			// After 2000 ms the success panel gives way to the idle bar again so another comment
			// can be sent.
			UIHandler.sendEmptyMessageDelayed(0, 2000, new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					rlReply.setVisibility(View.VISIBLE);
					rlReplyIng.setVisibility(View.GONE);
					rlReplyFailed.setVisibility(View.GONE);
					rlReplySuccess.setVisibility(View.GONE);

					return false;
				}
			});
		} else {
			rlReply.setVisibility(View.VISIBLE);
			rlReplyIng.setVisibility(View.GONE);
			rlReplyFailed.setVisibility(View.GONE);
			rlReplySuccess.setVisibility(View.GONE);
		}
	}
}
