/*
 * Builds the news portal requests, and never reads responses itself. Each public method composes
 * an endpoint under getBaseUrl(), fills the parameter maps, creates a dedicated handler from this
 * package and hands everything to the inherited request together with a cache key. The handlers
 * parse the reply and call the caller's callback. Every method keeps the same order of steps:
 * action number, url, fixed and variable parameter maps, handler, cache key, then request. The
 * fromCacheIfAvailable flag is both passed to request and appended to the end of every cache key,
 * so cached and uncached calls never share a key.
 */
package com.mob.bbssdk.api.user;

import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.api.NewsAPI;
import com.mob.bbssdk.model.BBSSettings;
import com.mob.bbssdk.model.Banner;
import com.mob.bbssdk.model.NewsArticle;
import com.mob.bbssdk.model.NewsArticleComment;
import com.mob.bbssdk.model.NewsCategory;
import com.mob.bbssdk.model.NewsLikeReturn;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @exclude
 */
@SuppressWarnings("unchecked")
public class NewsApiImpl extends BaseUserApi implements NewsAPI {
	@Override
	/**get bbs setting*/
	public void getSettings(final boolean fromCacheIfAvailable,
			APICallback<BBSSettings> callback) {
		// Action 1; no parameters beyond getFixedParams and getParams, so the key varies only with
		// the flag, e.g. "getSettingstrue".
		int action = 1;
		// The handler receives callback twice, once for its superclass constructor and once as the
		// callback it invokes. Every method below repeats this.
		String url = getBaseUrl() + "/v2/settings";
		HashMap<String, Object> fixedParams = getFixedParams();
		HashMap<String,Object> params = getParams();
		BaseResponseCallback handler = new SettingsHandler(this, callback,
				callback);
		String cacheKey = "getSettings" + fromCacheIfAvailable;
		requester.request(this, action, fromCacheIfAvailable, cacheKey, url, fixedParams,
				params, handler);
	}

	@Override
	/**
	 * 请求资讯板块的banner
	 * 
	 * @param fromCacheIfAvailable
	 *            传true时，代表：有缓存时，会从缓存取; 没有缓存时，会连接网络.传false时，代表:
	 *            忽略缓存，直接连接网络
	 */
	public void getNewsBanners(final boolean fromCacheIfAvailable,
			APICallback<ArrayList<Banner>> callback) {
		// Action 2; like getSettings it adds no parameters, and NewsBannerListHandler turns the reply
		// into Banner objects.
		int action = 2;
		String url = getBaseUrl() + "/v2/portal/banner";
		HashMap<String, Object> fixedParams = getFixedParams();
		HashMap<String,Object> params = getParams();
		BaseResponseCallback handler = new NewsBannerListHandler(this, callback,
				callback);
		String cacheKey = "getNewsBanners" + fromCacheIfAvailable;
		requester.request(this, action, fromCacheIfAvailable, cacheKey, url, fixedParams,
				params, handler);
	}

	@Override
	/**
	 * 请求资讯分类版块标签请列表
	 * 
	 * @param fromCacheIfAvailable
	 *            传true时，代表：有缓存时，会从缓存取; 没有缓存时，会连接网络.传false时，代表:
	 *            忽略缓存，直接连接网络
	 *            
	 */
	public void getNewsCategories(final boolean fromCacheIfAvailable,
			APICallback<ArrayList<NewsCategory>> callback) {
		// Action 3; CategoryListHandler leaves the parsing to UserMapper.parseCategories.
		int action = 3;
		String url = getBaseUrl() + "/v2/portal/categories";
		HashMap<String, Object> fixedParams = getFixedParams();
		HashMap<String,Object> params = getParams();
		BaseResponseCallback handler = new CategoryListHandler(this, callback,
				callback);
		String cacheKey = "getNewsCategories" + fromCacheIfAvailable;
		requester.request(this, action, fromCacheIfAvailable, cacheKey, url, fixedParams,
				params, handler);
	}

	@Override
	/**
	 * 获取列表
	 * 
	 * @param categoryId
	 *            分类id
	 * @param page
	 *            页码
	 * @param pageSize
	 *            每页记录数
	 * @param fromCacheIfAvailable
	 *            传true时，代表：有缓存时，会从缓存取; 没有缓存时，会连接网络.传false时，代表:
	 *            忽略缓存，直接连接网络
	 */
	public void getNewsArticleListByCategoryId(long categoryId, int page,
			int pageSize, final boolean fromCacheIfAvailable,
			APICallback<ArrayList<NewsArticle>> callback) {
		// Page sizes above 20 are cut to 20 before they are sent or used in the cache key; zero or
		// negative sizes pass unchanged.
		if (pageSize > 20) {
			pageSize = 20;
		}

		int action = 4;
		String url = getBaseUrl() + "/v2/portal/list";
		HashMap<String, Object> fixedParams = getFixedParams();
		HashMap<String,Object> params = getParams();
		// categoryId, pageSize and page are primitives boxed on the way in, so all three always
		// reach putIfNotNull as non-null values.
		putIfNotNull(params, "catid", categoryId);
		putIfNotNull(params, "pageSize", pageSize);
		putIfNotNull(params, "pageIndex", page);
		BaseResponseCallback handler = new ArticleListHandler(this, callback,
				callback);
		// The key is plain concatenation: categoryId 5, requested pageSize 30 (clamped to 20),
		// page 2 and true give "getNewsArticleListByCategoryId5202true".
		String cacheKey = "getNewsArticleListByCategoryId" + categoryId
				+ pageSize + page + fromCacheIfAvailable;
		requester.request(this, action, fromCacheIfAvailable, cacheKey, url, fixedParams,
				params, handler);
	}

	@Override
	/**
	 * 获取评论列表
	 * 
	 * @param articleId
	 *            文章id
	 * @param pageSize
	 *            每页记录数
	 * @param pageCode
	 *            页码
	 * @param fromCacheIfAvailable
	 *            传true时，代表：有缓存时，会从缓存取; 没有缓存时，会连接网络.传false时，代表:
	 *            忽略缓存，直接连接网络
	 */
	public void getCommentListByArticleId(long articleId, int pageSize,
			int pageCode, final boolean fromCacheIfAvailable,
			APICallback<ArrayList<NewsArticleComment>> callback) {
		// Same clamp as the article list: asking for 50 comments sends pageSize 20.
		if (pageSize > 20) {
			pageSize = 20;
		}

		int action = 5;
		String url = getBaseUrl() + "/v2/portal/comments";
		HashMap<String, Object> fixedParams = getFixedParams();
		HashMap<String,Object> params = getParams();
		putIfNotNull(params, "aid", articleId);
		putIfNotNull(params, "pageSize", pageSize);
		putIfNotNull(params, "pageIndex", pageCode);
		BaseResponseCallback handler = new CommentListHandler(this, callback,
				callback);
		// For example, articleId 7, pageSize 10, pageCode 1 and false give
		// "getCommentListByArticleId7101false".
		String cacheKey = "getCommentListByArticleId" + articleId + pageSize
				+ pageCode + fromCacheIfAvailable;
		requester.request(this, action, fromCacheIfAvailable, cacheKey, url, fixedParams,
				params, handler);
	}

	@Override
	/**
	 *  喜欢
	 * 
	 * @param articleId
	 *            文章id
	 * @param fromCacheIfAvailable
	 *            传true时，代表：有缓存时，会从缓存取; 没有缓存时，会连接网络.传false时，代表:
	 *            忽略缓存，直接连接网络
	 */
	public void likeNewsArticle(long articleId, int clickId,
			final boolean fromCacheIfAvailable,
			APICallback<NewsLikeReturn> callback) {
		int action = 6;
		String url = getBaseUrl() + "/v2/portal/like";
		HashMap<String, Object> fixedParams = getFixedParams();
		HashMap<String,Object> params = getParams();
		putIfNotNull(params, "aid", articleId);
		// clickId goes out as clickid, but the cache key below uses only articleId and the flag,
		// so calls with different clickId values on the same article build the same key.
		putIfNotNull(params, "clickid", clickId);
		BaseResponseCallback handler = new LikeHandler(this, callback,
				callback);
		String cacheKey = "likeNewsArticle" + articleId
				+ fromCacheIfAvailable;
		requester.request(this, action, fromCacheIfAvailable, cacheKey, url, fixedParams,
				params, handler);
	}

	@Override
	/**
	 * 获取资讯详情
	 * @param articleId 文章id
	 */
	public void getNewsArticleDetail(long articleId, final boolean fromCacheIfAvailable,
			APICallback<NewsArticle> callback) {
		int action = 7;
		String url = getBaseUrl() + "/v2/portal/detail";
		HashMap<String, Object> fixedParams = getFixedParams();
		HashMap<String,Object> params = getParams();
		// Only aid is added; ArticleDetailHandler unwraps the reply's res map and hands it to
		// UserMapper.parseArticle.
		putIfNotNull(params, "aid", articleId);
		BaseResponseCallback handler = new ArticleDetailHandler(this, callback,
				callback);
		String cacheKey = "getNewsArticleDetail" + articleId
				+ fromCacheIfAvailable;
		requester.request(this, action, fromCacheIfAvailable, cacheKey, url, fixedParams,
				params, handler);
	}

	@Override
	/**
	 * 增加文章评论
	 * @param articleId 文章id
	 * @param message 评论内容
	 * @param deviceName 评论设备信息
	 * @param poiTitle 地点名称
	 * @param address 地点详细地址
	 * @param lat 地点坐标纬度
	 * @param lon 地点坐标经度
	 */
	public void addNewsArticleComment(long articleId,long userId, String message,
			String deviceName, String poiTitle, String address,
			Double lat, Double lon, final boolean fromCacheIfAvailable,
			APICallback<NewsArticleComment> callback) {
		int action = 8;
		String url = getBaseUrl() + "/v2/portal/comment/add";
		HashMap<String, Object> fixedParams = getFixedParams();
		HashMap<String,Object> params = getParams();
		putIfNotNull(params, "aid", articleId);
		putIfNotNull(params, "uid", userId);
		putIfNotNull(params, "message", message);
		putIfNotNull(params, "deviceName", deviceName);
		putIfNotNull(params, "POITitle", poiTitle);
		putIfNotNull(params, "address", address);
		// Coordinates go as a pair: if either lat or lon is null, neither is added, while poiTitle
		// and address are passed on their own.
		if(lat!=null&&lon!=null){
		putIfNotNull(params, "lat", lat);
		putIfNotNull(params, "lon", lon);
		}
		BaseResponseCallback handler = new AddCommentHandler(this, callback,
				callback);
		// For example, articleId 3, userId 9, message "hi" and false give
		// "addNewsArticleComment39hifalse". deviceName, poiTitle, address and the coordinates are
		// not part of the key.
		String cacheKey = "addNewsArticleComment" + articleId + userId + message
				+ fromCacheIfAvailable;
		requester.request(this, action, fromCacheIfAvailable, cacheKey, url, fixedParams,
				params, handler);
	}

}
