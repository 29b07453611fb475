/*
 * Turns the decoded response maps of the forum and portal API into model objects, and signs
 * request parameters. Each list parser reads the payload under "res", walks its entries and hands
 * each one to a single-item parser such as parseForumThread, parseFavoriteThread, parsePost,
 * parseArticle or parseComment. Those parsers copy fields one by one through ResHelper.forceCast.
 * On the way, image lists pass through filterImageUrls and attachment names through
 * getFileExtension. signParams is separate from parsing: it builds a sorted parameter string,
 * wraps it with the forum key and secret, and chains sha1 into md5.
 */
package com.mob.bbssdk.api.user;

import android.text.TextUtils;

import com.mob.bbssdk.impl.ForumKeySecretManager;
import com.mob.bbssdk.model.FavoriteThread;
import com.mob.bbssdk.model.ForumPost;
import com.mob.bbssdk.model.ForumThread;
import com.mob.bbssdk.model.ForumThreadAttachment;
import com.mob.bbssdk.model.NewsArticle;
import com.mob.bbssdk.model.NewsArticleAttachment;
import com.mob.bbssdk.model.NewsArticleComment;
import com.mob.bbssdk.model.NewsCategory;
import com.mob.bbssdk.model.NewsRelatedArticle;
import com.mob.bbssdk.model.User;
import com.mob.bbssdk.utils.StringUtils;
import com.mob.tools.utils.ResHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * Holds only static methods and no fields, so nothing is kept between calls and the methods can be
 * called in any order.
 */
public class UserMapper {

	@SuppressWarnings("unchecked")
	static ArrayList<Object> parseSearchItems(Map<String, Object> map) {
		// The response must carry a "res" map, because resp.get below is called on it directly; a
		// missing or empty "list" just yields an empty result.
		Map<String, Object> resp = (Map<String, Object>) map.get("res");
		List<Map<String, Object>> list = (List<Map<String, Object>>) resp.get("list");
		ArrayList<Object> result = new ArrayList<Object>();
		if (list != null && !list.isEmpty()) {
			for (Map<String, Object> m : list) {
				String type = ResHelper.forceCast(m.get("type"));
				Map<String, Object> item = (Map<String, Object>) m.get("item");
				// Entries without a type are skipped before their item is used.
				if (StringUtils.isEmpty(type)) continue;
				// 用户和帖子类型不解析
				if (type.equals("thread")) {
					// The item map must be present here, because parseForumThread calls get on it
					// directly.
					result.add(parseForumThread(item));
				} else if (type.equals("portal")) {
					result.add(parseArticle(item));
				}
			}
		}
		return result;
	}

	/** 填充用户对象 */
	static User fillUser(User user , Map<String, Object> u) {
		// Writes into the caller's object and returns that same object, so parseUser and any code
		// refreshing an existing User share one mapping. Numeric fields go through Number, so a
		// value decoded as Integer, Long or Double converts the same way with intValue or
		// longValue.
		user.uid = ((Number) ResHelper.forceCast(u.get("uid"), 0)).intValue();
		user.email = ResHelper.forceCast(u.get("email"));
		user.userName = ResHelper.forceCast(u.get("userName"));
		// The already-read userName is passed as forceCast's second argument here, which is why
		// userName must be assigned on the line before this one.
		user.nickName = ResHelper.forceCast(u.get("nickName"), user.userName);
		user.gender = ((Number) ResHelper.forceCast(u.get("gender"), 0)).intValue();
		user.groupId = ((Number) ResHelper.forceCast(u.get("groupId"), 0)).intValue();
		user.groupName = ResHelper.forceCast(u.get("groupName"));
		user.emailStatus = ResHelper.forceCast(u.get("emailStatus"));
		user.avatar = ResHelper.forceCast(u.get("avatar"));
		user.regDate = ((Number) ResHelper.forceCast(u.get("regDate"), 0L)).longValue();

		user.readAccess = ((Number) ResHelper.forceCast(u.get("readAccess"), 0)).intValue();
		user.allowPost = ((Number) ResHelper.forceCast(u.get("allowPost"), 0)).intValue();
		user.allowReply = ((Number) ResHelper.forceCast(u.get("allowReply"), 0)).intValue();
		user.resideprovince = ResHelper.forceCast(u.get("resideprovince"));
		user.residecity = ResHelper.forceCast(u.get("residecity"));
		user.residedist = ResHelper.forceCast(u.get("residedist"));
		user.residecommunity = ResHelper.forceCast(u.get("residecommunity"));
		user.residesuite = ResHelper.forceCast(u.get("residesuite"));
		user.sightml = ResHelper.forceCast(u.get("sightml"));
		user.birthyear = ((Number) ResHelper.forceCast(u.get("birthyear"), 0)).intValue();
		user.birthmonth = ((Number) ResHelper.forceCast(u.get("birthmonth"), 0)).intValue();
		user.birthday = ((Number) ResHelper.forceCast(u.get("birthday"), 0)).intValue();
		// follow is cast to Boolean, unlike the numeric flags around it, so the response has to
		// send it as a boolean value, not as 0 or 1.
		user.follow = ((Boolean) ResHelper.forceCast(u.get("follow"), false)).booleanValue();
		user.allowAnonymous = ((Number) ResHelper.forceCast(u.get("allowAnonymous"), 0)).intValue();
		return user;
	}

	static User parseUser(Map<String, Object> map) {
		User user = new User();
		// A fresh User is filled, so no value from an earlier object can carry over.
		user = fillUser(user, map);
		return user;
	}

	@SuppressWarnings("unchecked")
	static ArrayList<ForumThread> parseThreads (Map<String, Object> map) {
		// Same shape as the other list parsers: "res" must exist, the named list may be absent,
		// and the returned list is never null.
		Map<String, Object> resp = (Map<String, Object>) map.get("res"); 
		List<Map<String, Object>> list = (List<Map<String, Object>>) resp.get("threads");
		ArrayList<ForumThread> threads = new ArrayList<ForumThread>();
		if (list != null && !list.isEmpty()) {
			for (Map<String, Object> e : list) {
				threads.add(parseForumThread(e));
			}
		}

		return threads;
	}

	@SuppressWarnings("unchecked")
	static ArrayList<FavoriteThread> parseFavorites(Map<String, Object> map) {
		Map<String, Object> resp = (Map<String, Object>) map.get("res");
		// The key is "favorites", and each entry is mapped by parseFavoriteThread.
		List<Map<String, Object>> list = (List<Map<String, Object>>) resp.get("favorites");
		ArrayList<FavoriteThread> favs = new ArrayList<FavoriteThread>();
		if (list != null && !list.isEmpty()) {
			for (Map<String, Object> e : list) {
				favs.add(parseFavoriteThread(e));
			}
		}

		return favs;
	}

	@SuppressWarnings("unchecked")
	static ArrayList<ForumPost> parsePosts(Map<String, Object> map) {
		Map<String, Object> resp = (Map<String, Object>) map.get("res");
		// The key is "posts", and each entry is mapped by parsePost.
		List<Map<String, Object>> list = (List<Map<String, Object>>) resp.get("posts");
		ArrayList<ForumPost> posts = new ArrayList<ForumPost>();
		if (list != null && !list.isEmpty()) {
			for (Map<String, Object> p : list) {
				posts.add(parsePost(p));
			}
		}

		return posts;
	}

	@SuppressWarnings("unchecked")
	static ForumPost parsePost(Map<String, Object> map) {
		ForumPost post = new ForumPost();
		// Ids and times are widened to long, so an id decoded as Integer or as Long gives the same
		// value.
		post.pid = ((Number) ResHelper.forceCast(map.get("pid"), 0L)).longValue();
		post.fid = ((Number) ResHelper.forceCast(map.get("fid"), 0L)).longValue();
		post.tid = ((Number) ResHelper.forceCast(map.get("tid"), 0L)).longValue();
		// message, author, avatar and deviceName use plain casts instead of forceCast, so a
		// non-string value under these keys throws ClassCastException.
		post.message = (String) map.get("message");
		post.authorId = ((Number) ResHelper.forceCast(map.get("authorId"), 0L)).longValue();
		post.author = (String) map.get("author");
		post.avatar = (String) map.get("avatar");
		post.deviceName = (String) map.get("deviceName");
		post.createdOn = ((Number) ResHelper.forceCast(map.get("createdOn"), 0L)).longValue();
		post.position = ((Number) ResHelper.forceCast(map.get("position"), 0)).intValue();
		post.strPOITitle = ResHelper.forceCast(map.get("POITitle"));
		post.address = ResHelper.forceCast(map.get("address"));
		post.lat = ResHelper.forceCast(map.get("lat"), 0.0d);
		post.lon = ResHelper.forceCast(map.get("lon"), 0.0d);

		// The quoted earlier post is mapped only in part: author, position, message, creation
		// time, POI title, address and location. Its ids, avatar and deviceName keep their
		// defaults, and a prePost inside it is never read.
		Map<String, Object> prePost = (Map<String, Object>) map.get("prePost");
		// An empty prePost map leaves post.prePost unassigned, the same as a missing one.
		if (prePost != null && !prePost.isEmpty()) {
			post.prePost = new ForumPost();
			post.prePost.author = (String) prePost.get("author");
			post.prePost.position = ((Number) ResHelper.forceCast(prePost.get("position"), 0)).intValue();
			post.prePost.message = (String) prePost.get("message");
			post.prePost.createdOn = ((Number) ResHelper.forceCast(prePost.get("createdOn"), 0L)).longValue();
			post.prePost.strPOITitle = ResHelper.forceCast(prePost.get("POITitle"));
			post.prePost.address = ResHelper.forceCast(prePost.get("address"));
			post.prePost.lat = ResHelper.forceCast(prePost.get("lat"), 0.0d);
			post.prePost.lon = ResHelper.forceCast(prePost.get("lon"), 0.0d);
		}

		return post;
	}

	@SuppressWarnings("unchecked")
	static FavoriteThread parseFavoriteThread(Map<String, Object> map) {
		FavoriteThread fav = new FavoriteThread();
		fav.lastPost = ((Number) ResHelper.forceCast(map.get("lastPost"), 0L)).longValue();
		fav.fid = ((Number) ResHelper.forceCast(map.get("fid"), 0L)).longValue();
		fav.summary = ResHelper.forceCast(map.get("summary"));
		fav.favid = ((Number) ResHelper.forceCast(map.get("favid"), 0L)).longValue();
		fav.forumName = ResHelper.forceCast(map.get("forumName"));
		fav.subject = ResHelper.forceCast(map.get("subject"));
		fav.digest = ((Number) ResHelper.forceCast(map.get("digest"), 0L)).longValue();
		fav.heats = ((Number) ResHelper.forceCast(map.get("heats"), 0)).intValue();
		fav.avatar = ResHelper.forceCast(map.get("avatar"));
		fav.authorId = ((Number) ResHelper.forceCast(map.get("authorId"), 0L)).longValue();
		fav.id = ResHelper.forceCast(map.get("id"));
		fav.createdOn = ((Number) ResHelper.forceCast(map.get("createdOn"), 0L)).longValue();
		fav.author = ResHelper.forceCast(map.get("author"));
		fav.views = ((Number) ResHelper.forceCast(map.get("views"), 0L)).longValue();
		fav.replies = ((Number) ResHelper.forceCast(map.get("replies"), 0L)).longValue();
		fav.displayOrder = ((Number) ResHelper.forceCast(map.get("displayOrder"), 0)).intValue();
		fav.phoneViews = ((Number)ResHelper.forceCast(map.get("phoneViews"), 0)).intValue();
		fav.tid = ((Number) ResHelper.forceCast(map.get("tid"), 0L)).longValue();
		fav.phoneReplies = ((Number) ResHelper.forceCast(map.get("phoneReplies"), 0)).intValue();
		// The wire key is "recommend_add", with an underscore, unlike the field name.
		fav.recommendadd = ((Number)ResHelper.forceCast(map.get("recommend_add"), 0)).intValue();
		// Images pass through filterImageUrls, so fav.images is always a list, empty when the key
		// is missing.
		fav.images = filterImageUrls((ArrayList<String>) map.get("images"));
		fav.strPOITitle = ResHelper.forceCast(map.get("POITitle"));
		fav.lat = ResHelper.forceCast(map.get("lat"), 0.0d);
		fav.lon = ResHelper.forceCast(map.get("lon"), 0.0d);
		return fav;
	}

	@SuppressWarnings("unchecked")
	static ForumThread parseForumThread(Map<String, Object> m) {
		ForumThread ft = new ForumThread();
		ft.tid = ((Number) ResHelper.forceCast(m.get("tid"), 0L)).longValue();
		ft.fid = ((Number) ResHelper.forceCast(m.get("fid"), 0L)).longValue();
		ft.subject = ResHelper.forceCast(m.get("subject"));
		ft.heatLevel = ((Number) ResHelper.forceCast(m.get("heatLevel"), 0)).intValue();
		ft.forumName = ResHelper.forceCast(m.get("forumName"));
		ft.displayOrder = ((Number) ResHelper.forceCast(m.get("displayOrder"), 0)).intValue();
		ft.digest = ((Number) ResHelper.forceCast(m.get("digest"), 0)).intValue();
		// The key is spelled "highLight" with a capital L; matching it to the field name instead
		// would lose the value.
		ft.highlight = ((Number) ResHelper.forceCast(m.get("highLight"), 0)).intValue();
		ft.deviceName = ResHelper.forceCast(m.get("deviceName"));
		ft.lastPost = ((Number) ResHelper.forceCast(m.get("lastPost"), 0L)).longValue();
		ft.summary = ResHelper.forceCast(m.get("summary"));
		ft.images = filterImageUrls((ArrayList<String>) m.get("images"));
		ft.message = (String) m.get("message");

		List<Map<String, Object>> attachments = (List<Map<String, Object>>) m.get("attachments");
		// attachmentList is assigned only when at least one attachment arrives; otherwise this
		// method leaves it untouched, so readers cannot rely on a non-null list.
		if (attachments != null && !attachments.isEmpty()) {
			ft.attachmentList = new ArrayList<ForumThreadAttachment>();
			for (Map<String, Object> it : attachments) {
				ForumThreadAttachment at = new ForumThreadAttachment();
				at.createdOn = ((Number) ResHelper.forceCast(it.get("createdOn"), 0L)).longValue();
				at.fileName = (String) it.get("fileName");
				at.fileSize = ((Number) ResHelper.forceCast(it.get("fileSize"), 0L)).longValue();
				at.isImage = ((Number) ResHelper.forceCast(it.get("isImage"), 0)).intValue();
				// price is read as a float, unlike the whole-number fields around it.
				at.price = ((Number) ResHelper.forceCast(it.get("price"), 0f)).floatValue();
				at.readPerm = ((Number) ResHelper.forceCast(it.get("readPerm"), 0)).intValue();
				at.uid = ((Number) ResHelper.forceCast(it.get("uid"), 0L)).longValue();
				at.url = ResHelper.forceCast(it.get("url"));
				at.width = ((Number) ResHelper.forceCast(it.get("width"), 0)).intValue();
				// The extension comes from fileName, not from url. For example, "Report.PDF" gives
				// "pdf", and a name without a dot gives null.
				at.extension = getFileExtension(at.fileName);
				ft.attachmentList.add(at);
			}
		}

		ft.author = ResHelper.forceCast(m.get("author"));
		ft.authorId = ((Number) ResHelper.forceCast(m.get("authorId"), 0L)).longValue();
		ft.avatar = ResHelper.forceCast(m.get("avatar"));
		ft.createdOn = ((Number) ResHelper.forceCast(m.get("createdOn"), 0L)).longValue();
		ft.replies = ((Number) ResHelper.forceCast(m.get("replies"), 0)).intValue();
		ft.views = ((Number) ResHelper.forceCast(m.get("views"), 0)).intValue();
		ft.favtimes = ((Number) ResHelper.forceCast(m.get("favtimes"), 0)).intValue();
		ft.recommendadd = ((Number) ResHelper.forceCast(m.get("recommend_add"), 0)).intValue();
		ft.recommendsub = ((Number) ResHelper.forceCast(m.get("recommend_sub"), 0)).intValue();
		ft.recommends = ((Number) ResHelper.forceCast(m.get("recommends"), 0)).intValue();
		ft.threadurl = ResHelper.forceCast(m.get("threadurl"));
		ft.follow = ((Boolean) ResHelper.forceCast(m.get("follow"), false)).booleanValue();
		ft.favid = ((Number) ResHelper.forceCast(m.get("favid"), 0L)).longValue();
		ft.forumPic = ResHelper.forceCast(m.get("forumPic"));

		ft.strPOITitle = ResHelper.forceCast(m.get("POITitle"));
		ft.address = ResHelper.forceCast(m.get("address"));
		ft.lat = ResHelper.forceCast(m.get("lat"), 0.0d);
		ft.lon = ResHelper.forceCast(m.get("lon"), 0.0d);
		ft.replyShow = ((Number) ResHelper.forceCast(m.get("replyShow"), 0)).intValue();
		return ft;
	}
	
	/** 过滤得到符合格式的图片地址 */
	static ArrayList<String> filterImageUrls(ArrayList<String> imageList) {
		// Always returns a new list, never null. Null or empty input yields an empty list, and
		// null or empty entries are skipped.
		ArrayList<String> ret = new ArrayList<String>();
		if (imageList != null && imageList.size() > 0) {
			for (String url : imageList) {
				if (TextUtils.isEmpty(url)) {
					continue;
				}
			    if (url.contains(".jpg") || url.contains(".png")
				 || url.contains(".jpeg") || url.contains(".gif")) {
					ret.add(url);
					continue;
				}
				
				String name = url;
				// Otherwise the query is cut off. A '?' at index 0 stays in place, because the
				// test is for a position greater than zero.
				int questionPosition = name.lastIndexOf("?");
				if (questionPosition > 0) {
				    name = name.substring(0, questionPosition);
				}
				
				int slashPosition = name.lastIndexOf("/");
				if (slashPosition > 0) {
				    name = name.substring(slashPosition, name.length());
				}
				
				// 最后一段路径没有扩展名时保留原地址
				if (!name.contains(".")) {
					ret.add(url);
				}
			}
		}
		return ret;
	}

	/** 
	 * 获取文件扩展名。
	 * 适用于“文件名”或“文件路径”，也就是文件路径字符串中没有"#"、"?"等字符，不接受URL的扩展名识别。
	 */
	static String getFileExtension (String filename) {
		// Null, empty or dotless input gives null. Otherwise only the text after the last dot is
		// taken and lower-cased, e.g. "backup.tar.GZ" gives "gz".
		String extension = null;
		if (filename != null && filename.length() > 0) {
			int i = filename.lastIndexOf('.');
			if (i != -1) { 
				extension = filename.substring(i+1).toLowerCase();
			}
		}
		return extension;
	}

	@SuppressWarnings("unchecked")
	static ArrayList<NewsCategory> parseCategories(Map<String, Object> map) {
		Map<String, Object> resp = (Map<String, Object>) map.get("res"); 
		// The key is "categories", and each entry is mapped by parseCategory.
		List<Map<String, Object>> list = (List<Map<String, Object>>) resp.get("categories");
		ArrayList<NewsCategory> cats = new ArrayList<NewsCategory>();
		if (list != null && !list.isEmpty()) {
			for (Map<String, Object> e : list) {
				cats.add(parseCategory(e));
			}
		}

		return cats;
	}

	static NewsCategory parseCategory(Map<String, Object> map) {
		NewsCategory nc = new NewsCategory();
		// Flags such as allowcomment, disallowpublish and closed are kept as plain ints, with 0
		// when absent.
		nc.catid = ((Number) ResHelper.forceCast(map.get("catid"), 0L)).longValue();
		nc.upid = ((Number) ResHelper.forceCast(map.get("upid"), 0L)).longValue();
		nc.catname = ResHelper.forceCast(map.get("catname"));
		nc.articles = ((Number) ResHelper.forceCast(map.get("articles"), 0)).intValue();
		nc.allowcomment = ((Number) ResHelper.forceCast(map.get("allowcomment"), 0)).intValue();
		nc.displayorder = ((Number) ResHelper.forceCast(map.get("displayorder"), 0)).intValue();
		nc.disallowpublish = ((Number) ResHelper.forceCast(map.get("disallowpublish"), 0)).intValue();
		nc.closed = ((Number) ResHelper.forceCast(map.get("closed"), 0)).intValue();		
		return nc;
	}

	@SuppressWarnings("unchecked")
	static ArrayList<NewsArticle> parseArticles(Map<String, Object> map) {
		// Here "res" is itself the article list, not a map that holds one, unlike the other list
		// parsers. A missing "res" just gives an empty list.
		List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("res");
		ArrayList<NewsArticle> articles = new ArrayList<NewsArticle>();
		if (list != null && !list.isEmpty()) {
			for (Map<String, Object> a : list) {
				articles.add(parseArticle(a));
			}
		}

		return articles;
	}

	@SuppressWarnings("unchecked")
	static NewsArticle parseArticle(Map<String, Object> map) {
		NewsArticle na = new NewsArticle();
		na.aid = ((Number) ResHelper.forceCast(map.get("aid"), 0L)).longValue();
		na.title = ResHelper.forceCast(map.get("title"));
		// A trailing "..." is removed once, so "Spring news..." becomes "Spring news", and
		// "Wait......" becomes "Wait...". Dots elsewhere in the title are left alone.
		if(!TextUtils.isEmpty(na.title) && na.title.endsWith("...")){
			na.title = na.title.substring(0, na.title.length() - 3);
		}
		na.author = ResHelper.forceCast(map.get("author"));
		na.uid = ((Number) ResHelper.forceCast(map.get("uid"), 0L)).longValue();
		na.username = ResHelper.forceCast(map.get("username"));
		na.avatar = ResHelper.forceCast(map.get("avatar"));
		na.dateline = ((Number) ResHelper.forceCast(map.get("dateline"), 0L)).longValue();
		na.viewnum = ((Number) ResHelper.forceCast(map.get("viewnum"), 0)).intValue();
		na.commentnum = ((Number) ResHelper.forceCast(map.get("commentnum"), 0)).intValue();
		na.sharetimes = ((Number) ResHelper.forceCast(map.get("sharetimes"), 0)).intValue();
		na.favtimes = ((Number) ResHelper.forceCast(map.get("favtimes"), 0)).intValue();
		na.summary = ResHelper.forceCast(map.get("summary"));
		na.pic = ResHelper.forceCast(map.get("pic"));
		na.content = ResHelper.forceCast(map.get("content"));
		na.click1 = ((Number) ResHelper.forceCast(map.get("click1"), 0)).intValue();
		na.click2 = ((Number) ResHelper.forceCast(map.get("click2"), 0)).intValue();
		na.click3 = ((Number) ResHelper.forceCast(map.get("click3"), 0)).intValue();
		na.click4 = ((Number) ResHelper.forceCast(map.get("click4"), 0)).intValue();
		na.click5 = ((Number) ResHelper.forceCast(map.get("click5"), 0)).intValue();
		na.shareurl = ResHelper.forceCast(map.get("shareurl"));
		na.allowcomment = ((Number) ResHelper.forceCast(map.get("allowcomment"), 0)).intValue();
		na.catname = ResHelper.forceCast(map.get("catname"));
		
		// 处理related字段中的文章
		List<Map<String, Object>> related = (List<Map<String, Object>>) map.get("related");
		// na.related is assigned only when related articles arrive, so it is left unset for an
		// article without them.
		if (related != null && !related.isEmpty()) {
			na.related = new ArrayList<NewsRelatedArticle>();
			for (Map<String, Object> ra : related) {
				NewsRelatedArticle nra = new NewsRelatedArticle();
				nra.aid = ((Number) ResHelper.forceCast(ra.get("aid"), 0L)).longValue();
				nra.summary = ResHelper.forceCast(ra.get("summary"));
				nra.title = ResHelper.forceCast(ra.get("title"));
				// Related titles get the same single trailing "..." trim as the main title.
				if(!TextUtils.isEmpty(nra.title) && nra.title.endsWith("...")){
					nra.title = nra.title.substring(0, nra.title.length() - 3);
				}
				nra.pic = ResHelper.forceCast(ra.get("pic"));
				nra.displayorder = ((Number) ResHelper.forceCast(ra.get("displayorder"), 0)).intValue();
				na.related.add(nra);
			}
		}

		// 处理attachment字段中的附件
		List<Map<String, Object>> attachment = (List<Map<String, Object>>) map.get("attachment");
		// The wire key is the singular "attachment", while the field is attachments. The field is
		// assigned only when the list has entries.
		if (attachment != null && !attachment.isEmpty()) {
			na.attachments = new ArrayList<NewsArticleAttachment>();
			for (Map<String, Object> att : attachment) {
				NewsArticleAttachment naa = new NewsArticleAttachment();
				naa.aid = ((Number) ResHelper.forceCast(att.get("aid"), 0L)).longValue();
				naa.attachid = ((Number) ResHelper.forceCast(att.get("attachid"), 0L)).longValue();
				naa.dateline = ((Number) ResHelper.forceCast(att.get("dateline"), 0L)).longValue();
				naa.filename = ResHelper.forceCast(att.get("filename"));
				naa.filetype = ResHelper.forceCast(att.get("filetype"));
				naa.filesize = ((Number) ResHelper.forceCast(att.get("filesize"), 0L)).longValue();
				naa.isimage = ((Number) ResHelper.forceCast(att.get("isimage"), 0)).intValue();
				naa.attachment = ResHelper.forceCast(att.get("attachment"));
				naa.remote = ((Number) ResHelper.forceCast(att.get("remote"), 0)).intValue();
				naa.url = ResHelper.forceCast(att.get("url"));
				naa.thumb = ((Number) ResHelper.forceCast(att.get("thumb"), 0)).intValue();
				na.attachments.add(naa);
			}			
		}

		return na;
	}	
	
	@SuppressWarnings("unchecked")
	static ArrayList<NewsArticleComment> parseComments(Map<String, Object> map) {
		Map<String, Object> res = (Map<String, Object>) map.get("res");
		// "res" must be present here too; a missing "comments" list yields an empty result.
		List<Map<String, Object>> comments = (List<Map<String, Object>>) res.get("comments"); 
		ArrayList<NewsArticleComment> cs = new ArrayList<NewsArticleComment>();
		if (comments != null && !comments.isEmpty()) {
			for (Map<String, Object> c : comments) {
				cs.add(parseComment(c));
			}
		}

		return cs;
	}
	
	static NewsArticleComment parseComment(Map<String, Object> c) {
		NewsArticleComment comment = new NewsArticleComment();
		comment.cid = ((Number) ResHelper.forceCast(c.get("cid"), 0L)).longValue();
		comment.id = ((Number) ResHelper.forceCast(c.get("id"), 0L)).longValue();
		comment.idtype = ResHelper.forceCast(c.get("idtype"));
		comment.username = ResHelper.forceCast(c.get("username"));
		comment.uid = ((Number) ResHelper.forceCast(c.get("uid"), 0L)).longValue();
		comment.dateline = ((Number) ResHelper.forceCast(c.get("dateline"), 0L)).longValue();
		comment.message = ResHelper.forceCast(c.get("message"));
		comment.postip = ResHelper.forceCast(c.get("postip"));
		// status falls back to 1, not 0 like the other numeric fields in this class, so a comment
		// without a status is read with that value.
		comment.status = ((Number) ResHelper.forceCast(c.get("status"), 1)).intValue();
		comment.fromType = ResHelper.forceCast(c.get("fromType"));
		comment.avatar = ResHelper.forceCast(c.get("avatar"));
		comment.strPOITitle = ResHelper.forceCast(c.get("POITitle"));
		comment.lat = ResHelper.forceCast(c.get("lat"), 0.0d);
		comment.lon = ResHelper.forceCast(c.get("lon"), 0.0d);
		return comment;
	}	

	/** 参数签名：按键排序后拼接，再依次做SHA-1和MD5 */
	public static String signParams(HashMap<String, Object> params) {
		// The string to sign is the forum key, then the joined parameters, then the forum secret.
		// It is hashed with SHA-1, and the hex text of that hash is hashed again with MD5, giving
		// 32 lowercase hex characters.
		StringBuffer sbParam = new StringBuffer();
		String sig = "";
		// Null or empty params skip hashing entirely, and the method returns an empty string
		// without reading the key or secret.
		if (params != null && !params.isEmpty()) {
			// The order of entries is set by StringComparator, and keys it treats as equal
			// collapse into a single TreeMap entry.
			Map<String, Object> sortedMap = new TreeMap<String, Object>(new StringComparator());
			sortedMap.putAll(params);
			Iterator<Entry<String, Object>> iterator = sortedMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Object> entry = iterator.next();
				// Each entry adds its value, then '%', then its key, with nothing between entries:
				// {a=1, b=x} in that order gives "1%ax%b". A null value is appended as the text
				// "null".
				sbParam.append(entry.getValue()).append("%").append(entry.getKey());
			}
			sig = ForumKeySecretManager.getForumKey() + sbParam.toString() + ForumKeySecretManager.getForumSecret();
			sig = UserMapper.sha1(sig);
			sig = UserMapper.md5(sig);
		}
		return sig;
	}

	public static String sha1(String str) {
		String encryptStr = "";
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// getBytes uses the platform default charset, so the digest of non-ASCII text follows
			// that charset.
			md.update(str.getBytes());
			byte[] b = md.digest();

			int i = 0;
			StringBuffer buf = new StringBuffer();
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed. Adding 256 maps -1 to 255, so toHexString gives "ff"
				// rather than "ffffffff".
				i = b[offset];
				if (i < 0) {
					i += 256;
				}
				// Values below 16 get a leading zero, so 10 becomes "0a". Every byte then yields
				// exactly two characters, 40 in all for SHA-1.
				if (i < 16) {
					buf.append(0);
				}
				buf.append(Integer.toHexString(i));
			}
			encryptStr = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			// If the algorithm is unavailable, the stack trace is printed and an empty string is
			// returned, so callers get "" instead of an exception.
			e.printStackTrace();
		}
		return encryptStr;
	}
	
	public static String md5(String str) {
		String encryptStr = "";
		try {
			// Same conversion as sha1, applied to an MD5 digest, giving 32 hex characters.
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte[] b = md.digest();

			int i = 0;
			StringBuffer buf = new StringBuffer();
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					buf.append(0);
				}
				buf.append(Integer.toHexString(i));
			}
			encryptStr = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			// On failure this returns "" as well, so signParams would then return an empty
			// signature.
			e.printStackTrace();
		}
		return encryptStr;
	}
}
