/*
 * Builds request messages as XML text by appending to a StringBuilder, with no DOM or serializer.
 * Every public builder first calls appendStart for the declaration, the opening request tag, the
 * head and the optional location, then adds its own page or body content and closes request
 * itself. Leaf values go through appendElement and escape, so null values become empty elements
 * and markup characters become entities. Output also depends on static state read at call time:
 * the user key, server name and pass and base location in CommonApplication, and the region codes
 * in XFJYUtils.
 */
package com.norsalia.jj.client.common;

import android.widget.EditText;

import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.jj.client.activity.mainpage.user.model.GoodsInfoModel;
import com.norsalia.jj.client.activity.mainpage.user.model.UserAddressModel;
import com.norsalia.jj.client.model.HeadModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * 生成请求报文（XML，UTF-8）
 * 
 * <pre>
 * &lt;request&gt;
 *   &lt;head&gt;module、method、servername、serverpass&lt;/head&gt;
 *   &lt;location&gt;longitude、latitude、provicecode、citycode、areacode&lt;/location&gt;  有定位时
 *   &lt;page&gt;fromnum、tonum&lt;/page&gt;  分页时
 *   &lt;body&gt;参数，每个参数一个元素&lt;/body&gt;  有参数时
 * &lt;/request&gt;
 * </pre>
 */
public class XmlUtils {

	/**
	 * The trailing newline puts the opening request tag on its own line; every line appended in
	 * this class likewise ends with a newline.
	 */
	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

	/**
	 * 生成请求报文
	 * 
	 * @param head 模块名、接口名
	 * @param params 参数
	 * @param isHaveLocation 是否带定位信息
	 * @param isHaveParams 是否带参数
	 * @param fromNum 分页开始（从1开始），不分页时为null
	 * @param toNum 分页结束（包含）
	 */
	public static String createXML(HeadModel head, Map<String, Object> params, boolean isHaveLocation,
			boolean isHaveParams, String fromNum, String toNum) {
		// Passing null for the filter map means this overload never writes a plist element.
		return createXML(head, params, isHaveLocation, isHaveParams, fromNum, toNum, null);
	}

	/**
	 * 生成请求报文，带商品属性筛选条件
	 * 
	 * @param pListMaps 属性筛选条件 pkey -> vkey
	 */
	public static String createXML(HeadModel head, Map<String, Object> params, boolean isHaveLocation,
			boolean isHaveParams, String fromNum, String toNum, Map<String, String> pListMaps) {
		StringBuilder sb = new StringBuilder();
		appendStart(sb, head, isHaveLocation);
		// Paging depends on fromNum alone: toNum is not checked, so fromNum "1" with toNum null
		// gives <fromnum>1</fromnum> and an empty tonum element, while a null fromNum drops the
		// whole page block whatever toNum is.
		if (fromNum != null) {
			sb.append("  <page>\n");
			appendElement(sb, "    ", "fromnum", fromNum);
			appendElement(sb, "    ", "tonum", toNum);
			sb.append("  </page>\n");
		}
		// The flag, not the map, decides whether body exists: true with null params yields an
		// empty body element, and false omits body even when params holds entries.
		if (isHaveParams) {
			sb.append("  <body>\n");
			if (params != null) {
				// Elements follow the map's iteration order, and each key is written as the
				// element name without escaping, so keys must already be valid XML names.
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					appendElement(sb, "    ", entry.getKey(), entry.getValue());
				}
			}
			// The plist block sits inside body after the plain parameters, so filters are sent
			// only when isHaveParams is true.
			if (pListMaps != null && !pListMaps.isEmpty()) {
				sb.append("    <plist>\n");
				for (Map.Entry<String, String> entry : pListMaps.entrySet()) {
					// Both values are escaped because they land inside double-quoted attributes; a
					// key such as a"b becomes a&quot;b.
					sb.append("      <p pkey=\"").append(escape(entry.getKey())).append("\" vkey=\"")
							.append(escape(entry.getValue())).append("\"/>\n");
				}
				sb.append("    </plist>\n");
			}
			sb.append("  </body>\n");
		}
		// Closes the request element opened in appendStart.
		sb.append("</request>\n");
		return sb.toString();
	}

	/**
	 * 生成提交订单报文：订单信息、收货地址，每个商品一个 goods 元素（带所属店铺的备注）
	 * 
	 * @param head 模块名、接口名
	 * @param goodsMap 店铺主键 -> 该店铺的商品
	 * @param totalMoney 总金额
	 * @param orderType 订单类型
	 * @param tradeType 交易类型：1 团购，0 普通
	 * @param groupKey 团购主键
	 * @param addressModel 收货地址
	 * @param remarkMap 店铺主键 -> 备注输入框
	 * @param isHaveLocation 是否带定位信息
	 */
	public static String createAddOrderInfoXML(HeadModel head, Map<String, ArrayList<ShoppingCartGoodsModel>> goodsMap,
			String totalMoney, int orderType, int tradeType, String groupKey, UserAddressModel addressModel,
			Map<String, EditText> remarkMap, boolean isHaveLocation) {
		StringBuilder sb = new StringBuilder();
		appendStart(sb, head, isHaveLocation);
		sb.append("  <body>\n");
		// Order fields come first, then the address, then one goods element per cart item.
		appendElement(sb, "    ", "userkey", CommonApplication.USER_KEY);
		appendElement(sb, "    ", "totalmoney", totalMoney);
		appendElement(sb, "    ", "ordertype", orderType);
		appendElement(sb, "    ", "tradetype", tradeType);
		// A null groupKey produces an empty groupkey element rather than omitting it.
		appendElement(sb, "    ", "groupkey", groupKey);
		appendAddress(sb, addressModel);
		if (goodsMap != null) {
			for (Map.Entry<String, ArrayList<ShoppingCartGoodsModel>> entry : goodsMap.entrySet()) {
				// There is one remark per shop: the trimmed text of that shop's input box, or
				// empty when there is no map, no box for the key or no text. It is then repeated
				// in every goods element of the shop, so a shop with three items and remark " fast
				// " sends fast three times.
				String remark = "";
				if (remarkMap != null) {
					EditText remarkEdit = remarkMap.get(entry.getKey());
					if (remarkEdit != null && remarkEdit.getText() != null) {
						remark = remarkEdit.getText().toString().trim();
					}
				}
				// A shop with a null list is skipped after its remark lookup; an empty list simply
				// writes nothing for that shop.
				if (entry.getValue() == null) {
					continue;
				}
				for (ShoppingCartGoodsModel goodsModel : entry.getValue()) {
					sb.append("    <goods>\n");
					// The shop key comes from the map key rather than from the goods model, unlike
					// the check-order message.
					appendCartGoods(sb, goodsModel, entry.getKey());
					appendElement(sb, "      ", "remark", remark);
					sb.append("    </goods>\n");
				}
			}
		}
		sb.append("  </body>\n");
		sb.append("</request>\n");
		return sb.toString();
	}

	/**
	 * 生成下单前检查商品（配送区域、限购、库存、上下架）的报文
	 * 
	 * @param head 模块名、接口名
	 * @param goodsModels 商品
	 * @param addressModel 收货地址
	 * @param isHaveLocation 是否带定位信息
	 */
	public static String createCheckOrderGoodsXml(HeadModel head, ArrayList<ShoppingCartGoodsModel> goodsModels,
			UserAddressModel addressModel, boolean isHaveLocation) {
		StringBuilder sb = new StringBuilder();
		appendStart(sb, head, isHaveLocation);
		sb.append("  <body>\n");
		appendElement(sb, "    ", "userkey", CommonApplication.USER_KEY);
		appendAddress(sb, addressModel);
		// A null list sends only the user key and address; each entry must be non-null because its
		// shop key is read directly.
		if (goodsModels != null) {
			for (ShoppingCartGoodsModel goodsModel : goodsModels) {
				sb.append("    <goods>\n");
				// Here the shop key is taken from each item itself.
				appendCartGoods(sb, goodsModel, goodsModel.getShopKey());
				sb.append("    </goods>\n");
			}
		}
		sb.append("  </body>\n");
		sb.append("</request>\n");
		return sb.toString();
	}

	/**
	 * 生成限购查询报文
	 * 
	 * @param head 模块名、接口名
	 * @param goodsInfoModels 商品主键、购买数量
	 */
	public static String createQueryGoodsLimitXml(HeadModel head, ArrayList<GoodsInfoModel> goodsInfoModels) {
		StringBuilder sb = new StringBuilder();
		// Location is never included in this message.
		appendStart(sb, head, false);
		sb.append("  <body>\n");
		appendElement(sb, "    ", "userkey", CommonApplication.USER_KEY);
		if (goodsInfoModels != null) {
			for (GoodsInfoModel goodsInfoModel : goodsInfoModels) {
				sb.append("    <goods>\n");
				// Each goods element carries only the key and quantity, nested one level deeper
				// with six spaces.
				appendElement(sb, "      ", "goodskey", goodsInfoModel.getGoodsKey());
				appendElement(sb, "      ", "num", goodsInfoModel.getGoodsNum());
				sb.append("    </goods>\n");
			}
		}
		sb.append("  </body>\n");
		sb.append("</request>\n");
		return sb.toString();
	}

	/**
	 * 报文开头：XML声明、request、head，以及定位信息
	 */
	private static void appendStart(StringBuilder sb, HeadModel head, boolean isHaveLocation) {
		sb.append(XML_HEADER);
		sb.append("<request>\n");
		sb.append("  <head>\n");
		// A null head still yields module and method elements, only empty.
		appendElement(sb, "    ", "module", head == null ? null : head.getModule());
		appendElement(sb, "    ", "method", head == null ? null : head.getMethod());
		appendElement(sb, "    ", "servername", CommonApplication.SERVER_NAME);
		appendElement(sb, "    ", "serverpass", CommonApplication.SERVER_PASS);
		sb.append("  </head>\n");
		if (isHaveLocation) {
			String longitude = "";
			String latitude = "";
			// Without a stored location the coordinates fall back to empty strings, giving empty
			// longitude and latitude elements while the three region codes are still written.
			if (CommonApplication.baseLocation != null) {
				longitude = String.valueOf(CommonApplication.baseLocation.getLongitude());
				latitude = String.valueOf(CommonApplication.baseLocation.getLatitude());
			}
			sb.append("  <location>\n");
			appendElement(sb, "    ", "longitude", longitude);
			appendElement(sb, "    ", "latitude", latitude);
			appendElement(sb, "    ", "provicecode", XFJYUtils.PROVICE_CODE);
			appendElement(sb, "    ", "citycode", XFJYUtils.CITY_CODE);
			appendElement(sb, "    ", "areacode", XFJYUtils.AREA_CODE);
			sb.append("  </location>\n");
		}
	}

	/**
	 * 收货地址
	 */
	private static void appendAddress(StringBuilder sb, UserAddressModel addressModel) {
		// A null address writes no address elements at all, so the message simply lacks them.
		if (addressModel == null) {
			return;
		}
		// Null parts are replaced by empty strings so the concatenation below never contains the
		// text null; area "A" with address null gives consigneeaddress "A" rather than "Anull".
		String areaName = addressModel.getAreaName() == null ? "" : addressModel.getAreaName();
		String userAddress = addressModel.getUserAddress() == null ? "" : addressModel.getUserAddress();
		appendElement(sb, "    ", "addresskey", addressModel.getAddressKey());
		appendElement(sb, "    ", "consigneename", addressModel.getUserName());
		appendElement(sb, "    ", "consigneetel", addressModel.getUserPhone());
		appendElement(sb, "    ", "zipcode", addressModel.getUserCode());
		appendElement(sb, "    ", "areaname", areaName);
		appendElement(sb, "    ", "street", addressModel.getStreet());
		appendElement(sb, "    ", "consigneeaddress", areaName + userAddress);
	}

	/**
	 * 购物车商品的下单字段
	 */
	private static void appendCartGoods(StringBuilder sb, ShoppingCartGoodsModel goodsModel, String shopKey) {
		// The caller writes the surrounding goods tags; this only fills the six-space-indented
		// children and needs a non-null goodsModel.
		appendElement(sb, "      ", "shopkey", shopKey);
		appendElement(sb, "      ", "cartcode", goodsModel.getCartcode());
		appendElement(sb, "      ", "goodskey", goodsModel.getGoodskey());
		appendElement(sb, "      ", "skukey", goodsModel.getSkuKey());
		appendElement(sb, "      ", "num", goodsModel.getNum());
		appendElement(sb, "      ", "price", goodsModel.getSkuPrice());
	}

	/**
	 * 一个元素一行：&lt;name&gt;value&lt;/name&gt;，值为null时为空元素
	 */
	private static void appendElement(StringBuilder sb, String indent, String name, Object value) {
		sb.append(indent).append('<').append(name).append('>');
		if (value != null) {
			// String.valueOf turns numbers into text, so orderType 2 is written as 2, and the
			// result is escaped, so "a<b" becomes a&lt;b.
			sb.append(escape(String.valueOf(value)));
		}
		sb.append("</").append(name).append(">\n");
	}

	/**
	 * XML转义
	 */
	private static String escape(String value) {
		// A null input yields an empty string, so a null filter value becomes vkey="".
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Only the five predefined XML entity characters are replaced; every other character,
			// including control characters, is copied as is.
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}

}
