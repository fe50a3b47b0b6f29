/*
 * Holds the client's constant names and builds every server address from one base URL. init
 * normalizes the base, fills the static URL fields and creates the image cache directory. The
 * address methods read BASE_URL on every call, so any address built before init starts with an
 * empty base. JSON endpoints go through jsonUrl and web pages through pageUrl, and both use query,
 * which URL-encodes values and adds infoType only for pages. The cache paths are fixed when the
 * class loads, from external storage or from a temp directory.
 */
package com.norsalia.jj.client.common;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.os.Environment;

import com.norsalia.jj.client.main.wxapi.pay.model.PayModel;

/**
 * 常量类：接口模块名、接口方法名、服务器地址及各接口地址、本地区域、缓存目录等
 * 
 * 请求报文头由 new HeadModel(模块名, 方法名) 组成，服务器根据“模块名+方法名”区分接口；
 * 服务器地址在程序启动时由 CommonApplication 调用 {@link #init(String)} 设置，所有地址都由它拼出。
 */
public class XFJYUtils {

	/* ==================== 服务器地址 ==================== */

	/**
	 * 服务器根地址(以'/'结尾)，由 {@link #init(String)} 设置
	 */
	public static String BASE_URL = "";

	/**
	 * 图片上传地址(POST multipart，文件域名为img)
	 */
	public static String WEBSERVICE_MEDIA_URL;

	/**
	 * 商品分类(三级分类树)JSON地址
	 */
	public static String GET_TYPE_JSON_URL;

	/**
	 * 网页根地址(以'/'结尾)，客户端在后面拼接页面路径，如 payment/showDistriInfo.do?...
	 */
	public static String TRANSATION_URL;

	/**
	 * 天气：实况、当日天气、生活指数
	 */
	public static String QUERY_WEATHER_INFO_URL;
	public static String QUERY_WEATHER_SK_URL;
	public static String QUERY_WEATHER_ZS_URL;

	/**
	 * 商品分类统计(搜索筛选)地址：结尾为 q= ，客户端在后面拼接查询词、fq过滤条件及 wt/facet 参数
	 */
	public static String GET_SEARCH_ALL_GOODS_URL_TYPE;
	/**
	 * init builds this exactly like the field above, ending in q=, so callers append search text
	 * and filters to it the same way.
	 */
	public static String GET_SEARCH_GOODS_SOLR_URL;
	/**
	 * 商品分类统计(全部商品)地址，客户端在后面拼接 &fq=shop_key:xxx 及 wt/facet 参数
	 */
	public static String GET_ALL_GOODS_SOLR_URL;

	/**
	 * JSON接口的相对路径
	 */
	private static final String JSON_PATH = "json/";

	/**
	 * 网页的相对路径
	 */
	private static final String PAGE_PATH = "page/";

	/**
	 * 网页地址统一带上的参数(分享出去时由 Tools.removeInfoType 去掉)
	 */
	private static final String INFO_TYPE = "infoType=6";

	/**
	 * 设置服务器根地址，并重新拼出所有接口地址
	 * 
	 * @param baseUrl 服务器根地址，如 http://host:port/
	 */
	public static void init(String baseUrl) {
		String url = baseUrl == null ? "" : baseUrl.trim();
		if (!url.equals("") && !url.endsWith("/")) {
			url = url + "/";
		}
		// Each field below copies BASE_URL as it is here, so only another call to init moves them
		// to a new base. The methods further down need no refresh because they concatenate
		// BASE_URL each time they are called.
		BASE_URL = url;

		WEBSERVICE_MEDIA_URL = BASE_URL + "upload";
		GET_TYPE_JSON_URL = BASE_URL + JSON_PATH + "getTypeJson";
		TRANSATION_URL = BASE_URL + PAGE_PATH;

		QUERY_WEATHER_INFO_URL = jsonUrl("queryWeatherInfo", "citycode", CITY_CODE);
		QUERY_WEATHER_SK_URL = jsonUrl("queryWeatherSk", "citycode", CITY_CODE);
		QUERY_WEATHER_ZS_URL = jsonUrl("queryWeatherZs", "citycode", CITY_CODE);

		// Text appended after q= does not pass through encode, unlike the values given to jsonUrl.
		GET_SEARCH_ALL_GOODS_URL_TYPE = BASE_URL + JSON_PATH + "searchGoodsType?q=";
		GET_SEARCH_GOODS_SOLR_URL = BASE_URL + JSON_PATH + "searchGoodsType?q=";
		// *:* is the match-all query, so this base selects every item before callers narrow it
		// with &fq=shop_key:....
		GET_ALL_GOODS_SOLR_URL = BASE_URL + JSON_PATH + "searchGoodsType?q=*:*";

		// The cache directory is created on every init; when it already exists, mkdirs does
		// nothing.
		makeDirs();
	}

	/* ==================== 本地区域(江苏省 无锡市 江阴市) ==================== */

	public static final String PROVICE_CODE = "320000";
	public static final String PROVICE_NAME = "江苏省";
	/**
	 * Sent as the citycode value in the three weather addresses built in init.
	 */
	public static final String CITY_CODE = "320200";
	public static final String CITY_NAME = "无锡市";
	public static final String AREA_CODE = "320281";
	public static final String AREA_NAME = "江阴市";

	/* ==================== 其他 ==================== */

	/**
	 * 微信开放平台AppID
	 */
	public static final String wxappID = "wx0000000000000000";

	/**
	 * 当前微信支付的订单信息
	 */
	public static PayModel payModel = new PayModel();

	/**
	 * 登录验证方式：记住密码登录后为"1"
	 */
	public static String VERIFY_TYPE = "0";

	/**
	 * 本地数据库名
	 */
	public static final String DBNAME = "xfjy.db";

	/**
	 * 缓存根目录、图片缓存目录(均以'/'结尾)，应用图标文件(分享用)
	 */
	public static final String ROOT_DIR = getRootDir();
	/**
	 * These two are built from ROOT_DIR, and static finals are initialized in source order, so
	 * ROOT_DIR must stay declared above them. If it were declared below, it would still be null
	 * here and both paths would begin with "null".
	 */
	public static final String IMAGE_CACHE_DIR = ROOT_DIR + "imagecache/";
	/**
	 * This names a PNG file inside the image cache directory, not a directory.
	 */
	public static final String APP_LOGO_DIR = IMAGE_CACHE_DIR + "app_logo.png";

	/* ==================== 模块名(HeadModel第一个参数) ==================== */

	public static final String ADDRESS_MODULAY = "address";
	public static final String BBS_MODULAY = "bbs";
	public static final String BBS_NEW_MODULAY = "bbsnew";
	public static final String COMMENT_MODULAY = "comment";
	public static final String CONSULT_MODULAY = "consult";
	public static final String GET_BIANMING_LIST_MODULAY = "bianming";
	public static final String GET_BIANMING_WEATHER_MODULAY = "weather";
	public static final String GET_MODULE_MODULAY = "module";
	public static final String INTERFACE_ACTIVITY_MODULAY = "activity";
	public static final String INTERFACE_AREA_LIST_MODULAY = "area";
	public static final String INTERFACE_BUS_STATIONL_MODULAY = "bus";
	public static final String INTERFACE_COLLECT_GOODS_MODULAY = "collect";
	public static final String INTERFACE_GOODS_DETAIL_MODULAY = "goodsdetail";
	public static final String INTERFACE_GOODS_MODULAY = "goodslist";
	public static final String INTERFACE_GROUP_BUY_MODULAR = "groupbuy";
	public static final String INTERFACE_KINDLY_MODULAY = "kindly";
	public static final String INTERFACE_MAIN_PAGE_TYPE_MODULAR = "maintype";
	public static final String INTERFACE_MAIN_SHOP_MODULAY = "mainshop";
	public static final String INTERFACE_SEND_SMS_MODULAR = "sms";
	public static final String INTERFACE_USER_CENTER_MODULAY = "usercenter";
	public static final String INTERFACE_USER_LOGIN_MODULAR = "login";
	public static final String INTERFACE_USER_REGIST_MODULAR = "regist";
	public static final String INTERFACE_VERSION_MODULAY = "version";
	public static final String LOGIN_AGAIN_MODULAY = "safe";
	public static final String MAIN_PAGE_MODULAR = "mainpage";
	public static final String NEWS_MODULAY = "news";
	public static final String PAY_CHECK_MODULAY = "paycheck";
	public static final String PAY_MODULAY = "pay";
	public static final String PRINT_INFO = "print";
	public static final String QUERY_MESSAGE_TYPE_MODULAR = "message";
	public static final String REFUND_MODULAY = "refund";
	public static final String REGISTER_MODULAY = "device";
	public static final String SHOP_CART_MODULAY = "cart";
	public static final String U_COVER_MODULAY = "cover";
	public static final String U_GOODS_MODULAY = "goods";
	public static final String U_SHOP_MODULAY = "shop";
	public static final String WAIT_DEAL_MODULAY = "deal";

	/* ==================== 方法名(HeadModel第二个参数) ==================== */

	/** 启动、版本、推送设备 */
	public static final String INTERFACE_QUERY_WELCOME = "queryWelcome";
	public static final String INTERFACE_QUERY_VERSION = "queryVersion";
	public static final String INTERFACE_QUERY_VERSION_DETAIL = "queryVersionDetail";
	public static final String REGISTER_INFO = "registerDevice";
	public static final String BIND_INFO = "bindDevice";
	public static final String GET_MODULE_IS_SHOW = "getModuleIsShow";

	/** 登录、注册、短信、二次密码 */
	public static final String INTERFACE_USER_LOGIN = "userLogin";
	public static final String INTERFACE_USER_REGIST = "userRegist";
	public static final String INTERFACE_SEND_SMS = "sendSms";
	public static final String LOGIN_AGAIN = "loginAgain";
	public static final String ADD_SAFE_WORD = "addSafeWord";

	/** 用户中心 */
	public static final String INTERFACE_USER_INFO = "queryUserInfo";
	public static final String UPDATE_USER_INFO = "updateUserInfo";
	public static final String INTERFACE_UPDATE_USER_HEAD_PIC = "updateUserHeadPic";
	public static final String INTERFACE_USER_NICKNAME_COUNT = "queryNicknameCount";
	public static final String INTERFACE_USER_UPDATE_PASS = "updateUserPass";
	public static final String RESET_PASS = "resetPass";
	public static final String INTERFACE_USER_BIND_EMAIL = "bindUserEmail";
	public static final String INTERFACE_USER_FANKUI = "addUserFankui";
	public static final String INTERFACE_USER_ABOUT = "queryUserAbout";
	public static final String INTERFACE_USER_ORDER = "queryUserOrder";
	public static final String INTERFACE_USER_ORDER_NUM = "queryUserOrderNum";
	public static final String INTERFACE_ADD_ADDRESS = "addUserAddress";
	public static final String INTERFACE_ADD_C0MMENT = "addShopComment";
	public static final String INTERFACE_APPRISE_LIST = "queryAppriseList";
	public static final String ADD_COLLECT = "addCollect";
	public static final String QUERY_COLLECT_LIST = "queryCollectList";
	public static final String INTERFACE_DELETE_SHOP_COLLECT = "deleteShopCollect";
	public static final String INTERFACE_USER_FAV = "queryUserFav";
	public static final String INTERFACE_USER_SHOP_COLLECT = "queryUserShopCollect";
	public static final String INTERFACE_USER_GROUP_COLLECT = "queryUserGroupCollect";
	public static final String INTERFACE_ACTIVITY_LIST = "queryMyActivityList";

	/** 首页 */
	public static final String INTERFACE_MAIN_PAGE_COMMEND = "queryMainPageCommend";
	public static final String INTERFACE_MAIN_PAGE_LIST = "queryMainPageList";
	public static final String INTERFACE_MAIN_PAGE_SPECICAL = "queryMainPageSpecical";
	public static final String INTERFACE_MAIN_PAGE_SHI = "queryMainPageShi";
	public static final String INTERFACE_MAIN_PAGE_XING = "queryMainPageXing";
	public static final String INTERFACE_MAIN_PAGE_YI = "queryMainPageYi";
	public static final String INTERFACE_MAIN_PAGE_ZHU = "queryMainPageZhu";
	public static final String QUERY_ACTIVITY_LIST = "queryActivityList";
	public static final String QUERY_MAIN_PAGE_PICS = "queryMainPagePics";
	public static final String QUERY_MAIN_PAGE_ALL_TYPE = "queryMainPageAllType";
	public static final String QUERY_MAIN_PAGE_TYPE = "queryMainPageType";
	public static final String QUERY_MAIN_CLASSIFY_LIST = "queryMainClassifyList";
	public static final String INTERFACE_KINDLY_INFO = "queryKindlyInfo";

	/** 店铺 */
	public static final String INTERFACE_QUERY_SHOP_LIST = "queryShopList";
	public static final String INTERFACE_MAIN_SHOP_LIST = "queryMainShopList";
	public static final String INTERFACE_SEARCH_SHOP_LIST = "searchShopList";
	public static final String INTERFACE_QUERY_SHOP_INFO = "queryShopInfo";
	public static final String INTERFACE_QUERY_SHOP_GOODS_TYPE = "queryShopGoodsType";
	public static final String INTERFACE_SHOPLEGAL_INFO = "queryShopLegalInfo";
	public static final String INTERFACE_SHOP_RECOMMENT_COLLECTION = "queryShopRecommentCollection";
	public static final String INTERFACE_TOP_GOODS_MODULAY = "queryTopGoods";
	public static final String INTERFACE_ADD_SHOP_COLLECTION = "addShopCollection";
	public static final String INTERFACE_DELETE_SHOP_COLLECTION = "deleteShopCollection";
	public static final String INTERFACE_ADD_SHOP_ERROR = "addShopError";
	public static final String INTERFACE_ADD_MESSAGE = "addMessage";
	public static final String INTERFACE_QUERY_MESSAGE = "queryMessage";
	public static final String CONSULT_TYPE_INFO = "queryConsultTypeInfo";

	/** 商品 */
	public static final String INTERFACE_ALL_GOODS = "queryAllGoods";
	public static final String INTERFACE_LIKE_GOODS_LIST = "queryLikeGoodsList";
	public static final String INTERFACE_MAIN_GOODS_LIST = "queryMainGoodsList";
	public static final String INTERFACE_GOODS_DETAIL = "queryGoodsDetail";
	public static final String INTERFACE_SEARCH_GOODS_LIST = "searchGoodsList";
	public static final String INTERFACE_QUERY_GOODS_COLLECTION = "queryGoodsCollection";
	public static final String INTERFACE_QUERY_GOODS_INFO_LIST = "queryGoodsInfoList";
	public static final String INTERFACE_QUERY_GOODS_PROPERTY = "queryGoodsProperty";
	public static final String INTERFACE_QUERY_GOODS_SCALE = "queryGoodsScale";
	public static final String INTERFACE_QUERY_SKUKEY = "querySkuKey";
	public static final String INTERFACE_GET_GOODS_SKU = "getGoodsSku";
	public static final String INTERFACE_PEISONG_LIST = "queryPeisongList";
	public static final String QUERY_GOODS_DIST_LIST_MODULAR = "queryGoodsDistList";
	public static final String QUERY_GOODS_LIMIT = "queryGoodsLimit";
	public static final String INTERFACE_COLLECT_GOODS = "collectGoods";
	public static final String INTERFACE_DELETE_GOOD_COLLECT = "deleteGoodCollect";

	/** 团购 */
	public static final String INTERFACE_GROUP_BUY_DETAIL = "queryGroupBuyDetail";
	public static final String INTERFACE_GROUP_BUY_LIST_DETAIL = "queryGroupBuyListDetail";
	public static final String QUERY_GROUPS_DIST_LIST_MODULAR = "queryGroupsDistList";
	public static final String INTERFACE_ADD_GROUP_COLLECT = "addGroupCollect";
	public static final String INTERFACE_CANCEL_GROUP_COLLECT = "cancelGroupCollect";

	/** 购物车、订单、支付 */
	public static final String ADD_SHOP_CART_INGO = "addShopCartInfo";
	public static final String DELETE_CART_GOODS = "deleteCartGoods";
	public static final String QUERY_CART_GOODS_LIST = "queryCartGoodsList";
	public static final String ADD_ORDER_INFO = "addOrderInfo";
	public static final String CLOSE_ORDER_INFO = "closeOrderInfo";
	public static final String DELETE_ORDER_INFO = "deleteOrderInfo";
	public static final String CONFIRM_TO_RECEIVE_GOODS = "confirmToReceiveGoods";
	public static final String ORDER_DETAIL_INFO = "queryOrderDetailInfo";
	public static final String INTERFACE_ORDER_LIST = "queryOrderList";
	public static final String INTERFACE_PAYMENT_ORDER_LIST = "queryPaymentOrderList";
	public static final String INTERFACE_RECEIVE_ORDER_LIST = "queryReceiveOrderList";
	public static final String INTERFACE_APPRISE_ORDER_LIST = "queryAppriseOrderList";
	public static final String GET_SEND_GOOD_LIST = "getSendGoodList";
	public static final String ADD_COMMENT_INFO = "addCommentInfo";
	public static final String QUERY_GOODS_DISTANCE = "queryGoodsDistance";
	public static final String UPDATE_BATCH_INFO = "updateBatchInfo";
	public static final String QUERY_PAY_SERIAL_CODE = "queryPaySerialCode";
	public static final String QUERT_WE_CHAT_STATUS = "queryWeChatStatus";
	public static final String PAY_CHECK = "payCheck";

	/** 商家订单管理 */
	public static final String INTERFACE_PC_ORDERLIST = "queryPcOrderList";
	public static final String INTERFACE_SHOP_RETURN_ORDERLIST = "queryShopReturnOrderList";
	public static final String INTERFACE_SHOP_APPRISE_INFO = "queryShopAppriseInfo";
	public static final String WAIT_DEAL_LIST = "queryWaitDealList";
	public static final String ALREADY_DEAL_LIST = "queryAlreadyDealList";
	public static final String GET_NODEAL_ORDER_NUM = "getNoDealOrderNum";
	public static final String GET_DISPATCH_INFO = "getDispatchInfo";
	public static final String PRINT_ORDER_DETAILS = "printOrderDetails";

	/** 退款 */
	public static final String ADD_REFUND_INFO = "addRefundInfo";
	public static final String INTERFACE_REFUND_LIST = "queryRefundList";
	public static final String INTERFACE_REFUND_DETAIL = "queryRefundDetail";
	public static final String REFUND_MONEY_INFO = "refundMoneyInfo";
	/** 退款申请的类型、原因列表 */
	public static final String QUERY_APPLY_RETURN_TYPE = "queryApplyReturnType";
	public static final String CANCEL_RETURN_MONEY = "cancelReturnMoney";
	public static final String CHANGE_RETURN_MONEY_APPLY = "changeReturnMoneyApply";
	public static final String UPDATE_BUYER_REFUND_INFO = "updateBuyerRefundInfo";
	public static final String BUYER_AGREE_REFUND_INFO = "buyerAgreeRefundInfo";
	public static final String UPDATE_REFUND_INFO = "updateRefundInfo";
	public static final String SHOP_RECEIVE_INFO = "shopReceiveInfo";

	/** 收货地址、区域、参数 */
	public static final String QUERY_ADDRESS_LIST = "queryAddressList";
	public static final String ADD_ADDRESS = "addAddress";
	public static final String UPDATE_ADDRESS = "updateAddress";
	public static final String DELETE_ADDRESS = "deleteAddress";
	public static final String MODIFY_DEFAULT_ADDRESS = "modifyDefaultAddress";
	public static final String INTERFACE_AREA_LIST = "queryAreaList";
	public static final String INTERFACE_PARAMETER_INFO = "queryParameterInfo";

	/** 论坛 */
	public static final String QUERY_HOT_TIE_NEW_LIST = "queryHotTieNewList";
	public static final String QUERY_BLOCK_LIST = "queryBlockList";
	public static final String QUERY_BLOCK_DETAIL = "queryBlockDetail";
	public static final String QUERY_TOPIC_LIST_DETAIL = "queryTopicListDetail";
	public static final String QUERY_TOPIC_INFO = "queryTopicInfo";
	public static final String QUERY_TOPIC_EVENT = "queryTopicEvent";
	public static final String ADD_TOPIC_INFO = "addTopicInfo";
	public static final String ADD_REPLY_TOPIC = "addReplyTopic";
	public static final String ADD_SON_REPLY = "addSonReply";
	public static final String ADD_REPORT_INFO = "addReportInfo";
	public static final String QUERY_REPLY_LIST = "queryReplyList";
	public static final String QUERY_CHILD_REPLY_LIST = "queryChildReplyList";
	public static final String QUERY_MY_SEND_TIE_LIST = "queryMySendTieList";
	public static final String QUERY_RECENT_SCAN_TIE_LIST = "queryRecentScanTieList";
	public static final String QUERY_RECEIVE_LIST_DETAIL = "queryReceiveListDetail";
	public static final String QUERY_FRIENDS_LIST = "queryFriendsList";
	public static final String BBS_ADD_FRIEND = "addFriend";
	public static final String DELETE_FRIEND = "deleteFriend";
	public static final String UPDATE_FRIEND_SCREEN = "updateFriendScreen";
	public static final String UPDATE_FRIEND_NOT_SCREEN = "updateFriendNotScreen";
	public static final String SEND_PRIVATE_MESSAGE = "sendPrivateMessage";
	public static final String DELETE_MESSAGE = "deleteMessage";
	public static final String UPDATE_USER_SIGN = "updateUserSign";

	/** 新闻 */
	public static final String QUERY_NEWS_LIST = "queryNewsList";
	public static final String QUERY_TOP_NEWS_LIST = "queryTopNewsList";
	public static final String QUERY_NEWS_INFO = "queryNewsInfo";
	public static final String QUERY_NEWS_COMMENT_LIST = "queryNewsCommentList";
	public static final String ADD_NEWS_COMMENT_INFO = "addNewsCommentInfo";

	/** 便民、公交、天气 */
	public static final String GET_BIANMING_LIST_INFO = "getBianmingListInfo";
	public static final String GET_BIANMING_WEATHER_INFO = "getBianmingWeatherInfo";
	public static final String INTERFACE_BUS_STATIONL = "queryBusStation";
	public static final String INTERFACE_BUS_LIST = "queryBusList";
	public static final String INTERFACE_BUS_INFO = "queryBusInfo";
	public static final String INTERFACE_BUS_TIME = "queryBusTime";

	/** 消息 */
	public static final String QUERY_MESSAGE_TYPE_LIST = "queryMessageTypeList";
	public static final String QUERY_SYSTEM_MESSAGE_LIST = "querySystemMessageList";
	public static final String QUERY_SYSTEM_MESSAGE_DETAIL = "querySystemMessageDetail";
	public static final String CHANGE_MESSAGE_STATUS = "changeMessageStatus";
	public static final String DELETE_SYSTEM_MESSAGE = "deleteSystemMessage";
	public static final String DELETE_CONSULT_MESSAGE = "deleteConsultMessage";

	/* ==================== JSON接口地址 ==================== */

	/**
	 * 服务器参数(请求报文用的用户名、密码)
	 */
	public static String queryParameterUrl() {
		return jsonUrl("queryParameter");
	}

	/**
	 * 用户密钥
	 */
	public static String queryUserSecretUrl() {
		return jsonUrl("queryUserSecret");
	}

	/**
	 * 服务器时间
	 */
	public static String queryServerTime(String type) {
		// A null type is encoded as an empty value, so the address still ends in ?type= instead of
		// leaving the parameter out.
		return jsonUrl("queryServerTime", "type", type);
	}

	/**
	 * 账号是否已存在
	 */
	public static String userAccountUrl(String account) {
		// The account is URL-encoded as UTF-8 form data; for example, "a b@c" is sent as a+b%40c,
		// so a space becomes '+' and not %20.
		return jsonUrl("userAccount", "account", account);
	}

	/**
	 * 退出登录
	 */
	public static String userLogoutUrl(String userKey, String secretKey) {
		// Pairs are written in argument order, which gives
		// json/userLogout?userkey=...&secretkey=....
		return jsonUrl("userLogout", "userkey", userKey, "secretkey", secretKey);
	}

	/**
	 * 用户绑定的邮箱
	 */
	public static String SearchUserBindEmailUrl(String userKey) {
		return jsonUrl("searchUserBindEmail", "userkey", userKey);
	}

	/**
	 * 开店申请审核状态
	 */
	public static String queryAuditStatusUrl(String userKey) {
		return jsonUrl("queryAuditStatus", "userkey", userKey);
	}

	/**
	 * 用户等级和积分
	 */
	public static String queryLeavelAndPoints(String userKey) {
		return jsonUrl("queryLevelAndPoints", "userkey", userKey);
	}

	/**
	 * 未读消息数(按用户)
	 */
	public static String GetNotReadNewsNumUrl(String userKey) {
		return jsonUrl("getNotReadNewsNum", "userkey", userKey);
	}

	/**
	 * 未读消息数(按设备)
	 */
	public static String SearchNotReadNewsUrl(String macCode) {
		// The parameter names are the lowercase literals given here, so the server receives
		// maccode and visittype, not the Java argument names.
		return jsonUrl("searchNotReadNews", "maccode", macCode);
	}

	/**
	 * 记录设备的访问
	 */
	public static String AddNotReadNewsUrl(String macCode, String visitType) {
		return jsonUrl("addNotReadNews", "maccode", macCode, "visittype", visitType);
	}

	/**
	 * 更新设备的访问记录
	 */
	public static String UpdateNotReadNewsUrl(String macCode, String visitType) {
		return jsonUrl("updateNotReadNews", "maccode", macCode, "visittype", visitType);
	}

	/**
	 * 店铺是否已收藏
	 */
	public static String queryShopIsCollectUrl(String userKey, String shopKey) {
		return jsonUrl("queryShopIsCollect", "userkey", userKey, "shopkey", shopKey);
	}

	/**
	 * 店铺被收藏数
	 */
	public static String queryShopCollectNumUrl(String shopKey) {
		return jsonUrl("queryShopCollectNum", "shopkey", shopKey);
	}

	/**
	 * 店铺配送方式
	 */
	public static String getShopLogisticsUrl(String shopKey) {
		return jsonUrl("getShopLogistics", "shopkey", shopKey);
	}

	/**
	 * 评论数
	 * 
	 * @param type 对象类型：merchant(店铺)、news(新闻)或商品类型
	 * @param objectKey 对象主键
	 */
	public static String getCommentCountUrl(String type, String objectKey) {
		return jsonUrl("getCommentCount", "type", type, "objectkey", objectKey);
	}

	/**
	 * 平均评分
	 */
	public static String getGradeCountUrl(String type, String objectKey) {
		return jsonUrl("getGradeCount", "type", type, "objectkey", objectKey);
	}

	/**
	 * 店铺的全部商品分类
	 */
	public static String getAllGoodsTypeUrl(String shopKey) {
		return jsonUrl("getAllGoodsType", "shopkey", shopKey);
	}

	/**
	 * 帖子/店铺是否已收藏
	 * 
	 * @param type bbs、merchant
	 */
	public static String QueryISCollectedUrl(String type, String userKey, String objectKey) {
		// Three pairs give ?type=...&userkey=...&objectkey=... in that order, each value encoded
		// separately.
		return jsonUrl("queryIsCollected", "type", type, "userkey", userKey, "objectkey", objectKey);
	}

	/**
	 * 商品是否已收藏
	 */
	public static String queryGoodIsCollectUrl(String userKey, String goodsKey) {
		return jsonUrl("queryGoodIsCollect", "userkey", userKey, "goodskey", goodsKey);
	}

	/**
	 * 商品限购
	 */
	public static String QueryGoodsLimitUrl(String goodsKey) {
		return jsonUrl("queryGoodsLimit", "goodskey", goodsKey);
	}

	/**
	 * 商品销量
	 */
	public static String queryGoodSalesUrl(String goodsKey) {
		return jsonUrl("queryGoodSales", "goodskey", goodsKey);
	}

	/**
	 * 商品规格(sku)库存数
	 */
	public static String querySkuStockUrl(String skuKey) {
		return jsonUrl("querySkuStock", "skukey", skuKey);
	}

	/**
	 * 商品咨询数
	 */
	public static String queryMessageCountUrl(String goodsKey) {
		return jsonUrl("queryMessageCount", "goodskey", goodsKey);
	}

	/**
	 * 商品评分
	 */
	public static String queryGoodScoreUrl(String goodsKey) {
		return jsonUrl("queryGoodScore", "goodskey", goodsKey);
	}

	/**
	 * 商品评论数
	 */
	public static String queryGoodCommentNumUrl(String goodsKey) {
		return jsonUrl("queryGoodCommentNum", "goodskey", goodsKey);
	}

	/**
	 * 商品/团购是否支持配送到所选区域
	 * 
	 * @param validateType goods、group
	 */
	public static String isSupportUrl(String validateType, String key, String areaKey) {
		return jsonUrl("isSupport", "validatetype", validateType, "key", key, "areakey", areaKey);
	}

	/**
	 * 商品规格的当前价格
	 */
	public static String GetGoodsPriceUrl(String goodsKey, String skuKey, String priceMarkKey) {
		return jsonUrl("getGoodsPrice", "goodskey", goodsKey, "skukey", skuKey, "pricemarkkey", priceMarkKey);
	}

	/**
	 * 购物车商品数
	 */
	public static String getCartGoodsCountUrl(String userKey) {
		return jsonUrl("getCartGoodsCount", "userkey", userKey);
	}

	/**
	 * 退款时限
	 */
	public static String querRefundTimeUrl(String orderCode, String goodsKey, String skuKey) {
		return jsonUrl("queryRefundTime", "ordercode", orderCode, "goodskey", goodsKey, "skukey", skuKey);
	}

	/**
	 * 团购是否已收藏
	 */
	public static String QueryISGroupCollectedUrl(String userKey, String groupKey) {
		return jsonUrl("queryIsGroupCollected", "userkey", userKey, "groupkey", groupKey);
	}

	/**
	 * 团购库存
	 */
	public static String QueryGroupStockUrl(String groupKey) {
		return jsonUrl("queryGroupStock", "groupkey", groupKey);
	}

	/**
	 * 是否已点赞
	 */
	public static String QueryISGoodedUrl(String type, String userKey, String objectKey) {
		return jsonUrl("queryIsGooded", "type", type, "userkey", userKey, "objectkey", objectKey);
	}

	/**
	 * 点赞(点赞的用户为当前登录用户)
	 * 
	 * @param type bbs、newsReply
	 */
	public static String AddGoodUrl(String type, String praiseKey) {
		// The user key comes from CommonApplication.USER_KEY when the address is built, not from
		// an argument, so it reflects whoever is logged in at that moment. If that field is null,
		// the parameter is sent empty as userkey=.
		return jsonUrl("addGood", "type", type, "praisekey", praiseKey, "userkey", CommonApplication.USER_KEY);
	}

	/**
	 * 点赞数
	 */
	public static String queryGoodsCountUrl(String type, String praiseKey) {
		// Unlike AddGoodUrl, the count takes no user key and does not read
		// CommonApplication.USER_KEY.
		return jsonUrl("queryGoodsCount", "type", type, "praisekey", praiseKey);
	}

	/**
	 * 帖子评论数
	 */
	public static String getBbsCommentCountUrl(String objectKey) {
		return jsonUrl("getBbsCommentCount", "objectkey", objectKey);
	}

	/**
	 * 今天是否已签到
	 */
	public static String queryIsCheckedUrl(String type, String userKey) {
		return jsonUrl("queryIsChecked", "type", type, "userkey", userKey);
	}

	/**
	 * 签到
	 */
	public static String addUserCheckUrl(String type, String checkType, String userKey) {
		return jsonUrl("addUserCheck", "type", type, "checktype", checkType, "userkey", userKey);
	}

	/**
	 * 论坛等级
	 */
	public static String queryUserBbsLeavelUrl(String userKey) {
		return jsonUrl("queryUserBbsLevel", "userkey", userKey);
	}

	/**
	 * 个性签名
	 */
	public static String queryUserSignUrl(String userKey) {
		return jsonUrl("queryUserSign", "userkey", userKey);
	}

	/**
	 * 积分变动
	 */
	public static String changeBbsPointsUrl(String creditKey, String userId, String source,
			String creditContent, String secret) {
		// The five pairs appear in the order listed, and a null among them is still written with
		// an empty value, so the server always receives all five names.
		return jsonUrl("changeBbsPoints", "creditkey", creditKey, "userid", userId, "source", source,
				"creditcontent", creditContent, "secret", secret);
	}

	/* ==================== 网页地址(WebView打开或分享) ==================== */

	/**
	 * 商品图文详情
	 */
	public static String getTuwenUrl(String goodsKey) {
		return pageUrl("goodsTuwen", "goodskey", goodsKey);
	}

	/**
	 * 商品参数
	 */
	public static String getCanshu(String goodsKey) {
		return pageUrl("goodsCanshu", "goodskey", goodsKey);
	}

	/**
	 * 商品规格
	 */
	public static String getGuiGeUrl(String goodsKey) {
		return pageUrl("goodsGuige", "goodskey", goodsKey);
	}

	/**
	 * 团购图文详情
	 */
	public static String getGroupTwUrl(String groupKey) {
		return pageUrl("groupTuwen", "groupkey", groupKey);
	}

	/**
	 * 关于我们
	 */
	public static String aboutUsUrl() {
		// With no pairs, infoType is the only parameter: ...page/aboutUs?infoType=6.
		return pageUrl("aboutUs");
	}

	/**
	 * 分享商品
	 */
	public static String getShareGoodsUrl(String goodsKey, String goodsType, String skuKey, String activityKey) {
		// A null skuKey or activityKey is still written as skukey= or activitykey= with an empty
		// value, so the share page receives all four names every time.
		return pageUrl("shareGoods", "goodskey", goodsKey, "goodstype", goodsType, "skukey", skuKey,
				"activitykey", activityKey);
	}

	/**
	 * 分享店铺
	 */
	public static String getShareShopUrl(String shopKey, String typeKey) {
		return pageUrl("shareShop", "shopkey", shopKey, "typekey", typeKey);
	}

	/**
	 * 分享店铺(新版店铺页)
	 */
	public static String getShareShopUrlNew(String shopKey) {
		return pageUrl("shareShopNew", "shopkey", shopKey);
	}

	/**
	 * 分享新闻
	 */
	public static String getNewsShareUrl(String newsKey) {
		return pageUrl("shareNews", "newskey", newsKey);
	}

	/**
	 * 分享帖子
	 * 
	 * @param localImagePath 分享用的本地图片路径，不放进地址
	 */
	public static String GetBBSShareUrl(String topicKey, String title, String localImagePath) {
		return pageUrl("shareBbs", "topickey", topicKey, "title", title);
	}

	/**
	 * 分享团购
	 */
	public static String getGroupShreUrl(String groupKey) {
		return pageUrl("shareGroup", "groupkey", groupKey);
	}

	/* ==================== 本地缓存 ==================== */

	/**
	 * 启动页图片的本地缓存路径，按图片地址命名
	 */
	public static String getMainImgCacheDir(String url) {
		// The query is removed only for the extension check below, while the hash is taken over
		// the full URL, so two addresses that differ only in their query get different cache
		// files.
		String name = url == null ? "" : url;
		int end = name.indexOf('?');
		if (end >= 0) {
			name = name.substring(0, end);
		}
		String suffix = ".jpg";
		int dot = name.lastIndexOf('.');
		if (dot > name.lastIndexOf('/')) {
			String s = name.substring(dot).toLowerCase();
			if (s.equals(".png") || s.equals(".jpeg") || s.equals(".gif") || s.equals(".webp")) {
				suffix = s;
			}
		}
		// The same URL always gives the same name. toHexString prints negative hash codes
		// unsigned, for example -1 as ffffffff, so names never contain a minus sign, and a null
		// URL maps to main_0.jpg.
		return IMAGE_CACHE_DIR + "main_" + Integer.toHexString(url == null ? 0 : url.hashCode()) + suffix;
	}

	/**
	 * JSON接口地址：BASE_URL + json/操作名?参数名=参数值&...(参数值按UTF-8编码)
	 */
	private static String jsonUrl(String operation, String... keyValues) {
		// The operation name is appended as given; only the parameter values pass through encode.
		return BASE_URL + JSON_PATH + operation + query(keyValues, false);
	}

	/**
	 * 网页地址：BASE_URL + page/页面名?参数名=参数值&...&infoType=6
	 */
	private static String pageUrl(String page, String... keyValues) {
		// Same layout as jsonUrl but under page/, and query is asked to append infoType.
		return BASE_URL + PAGE_PATH + page + query(keyValues, true);
	}

	private static String query(String[] keyValues, boolean withInfoType) {
		StringBuilder sb = new StringBuilder();
		// The arguments are read as name/value pairs. The i + 1 bound drops a trailing name that
		// has no value; for example, ("a","1","b") gives ?a=1. Names are appended without
		// encoding.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			// The first pair opens with '?' and each later pair with '&', chosen by whether
			// anything has been written yet.
			sb.append(sb.length() == 0 ? '?' : '&');
			sb.append(keyValues[i]).append('=').append(encode(keyValues[i + 1]));
		}
		if (withInfoType) {
			// The same test puts infoType after '?' when there were no pairs and after '&'
			// otherwise.
			sb.append(sb.length() == 0 ? '?' : '&').append(INFO_TYPE);
		}
		return sb.toString();
	}

	private static String encode(String value) {
		// A null becomes an empty value instead of the text "null" that string concatenation would
		// produce.
		if (value == null) {
			return "";
		}
		try {
			// URLEncoder uses form encoding: a space becomes '+', letters, digits and . - * _ pass
			// through unchanged, and every other byte of the UTF-8 form becomes %XX.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java platforms are required to support UTF-8, so this branch is not expected to run;
			// if it did, the raw value would be used.
			return value;
		}
	}

	/**
	 * 缓存根目录：外部存储下的 xfjy/，取不到外部存储时用临时目录
	 */
	private static String getRootDir() {
		String root;
		try {
			// Any Throwable is caught because this feeds the static final ROOT_DIR. An exception
			// escaping that initializer would stop XFJYUtils from loading, and every later use of
			// the class would fail.
			root = Environment.getExternalStorageDirectory().getAbsolutePath();
		} catch (Throwable e) {
			root = System.getProperty("java.io.tmpdir");
		}
		// If both sources give null, root becomes "" and the method returns "/xfjy/"; normally a
		// path such as "/storage/emulated/0" becomes "/storage/emulated/0/xfjy/".
		if (root == null) {
			root = "";
		}
		if (!root.endsWith("/")) {
			root = root + "/";
		}
		return root + "xfjy/";
	}

	/**
	 * 建立缓存目录
	 */
	private static void makeDirs() {
		try {
			// mkdirs also creates ROOT_DIR as the parent of imagecache/. Its false result is
			// ignored and any thrown error is only logged, so init still completes.
			new File(IMAGE_CACHE_DIR).mkdirs();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
