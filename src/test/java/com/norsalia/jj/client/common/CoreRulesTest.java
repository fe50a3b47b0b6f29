/*
 * Checks rules of core helpers without a server: requests built by XmlUtils.createXML are parsed
 * back with the JDK DOM parser and read element by element, and Tools validators, price formatting
 * and FileUtils md5 are checked against fixed inputs. tearDown clears the static location that the
 * first test sets, so it does not carry over into later tests in the same process.
 */
package com.norsalia.jj.client.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDLocation;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.utils.FileUtils;
import com.norsalia.jy.base.utils.Tools;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

/**
 * 核心类的规则：请求报文、表单校验、价格取整、md5
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@After
	public void tearDown() {
		CommonApplication.baseLocation = null;
	}

	/**
	 * Parsing with DOM means assertions see decoded text, and a malformed request fails here with
	 * a parse exception.
	 */
	private static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static String text(Document doc, String tag) {
		// Takes the first element with that tag anywhere in the document; a missing tag gives a
		// null item and a NullPointerException.
		return doc.getElementsByTagName(tag).item(0).getTextContent();
	}

	@Test
	public void requestCarriesParamsLocationAndPagingWindow() throws Exception {
		CommonApplication.baseLocation = new BDLocation(31.9, 120.28);
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userkey", "u<1>&2");
		params.put("num", 3);
		// With both flags true and a paging window of "11" to "20", the request is expected to
		// carry the location, city code and fromnum/tonum.
		String xml = XmlUtils.createXML(new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_QUERY_GOODS_INFO_LIST),
				params, true, true, "11", "20");
		Document doc = parse(xml);
		assertEquals(XFJYUtils.U_GOODS_MODULAY, text(doc, "module"));
		assertEquals(XFJYUtils.INTERFACE_QUERY_GOODS_INFO_LIST, text(doc, "method"));
		assertEquals(120.28, Double.parseDouble(text(doc, "longitude")), 1e-9);
		assertEquals(31.9, Double.parseDouble(text(doc, "latitude")), 1e-9);
		assertEquals(XFJYUtils.CITY_CODE, text(doc, "citycode"));
		assertEquals("11", text(doc, "fromnum"));
		assertEquals("20", text(doc, "tonum"));
		// The userkey contains markup characters, so this passes only if createXML escapes them
		// and the parser restores them.
		assertEquals("u<1>&2", text(doc, "userkey"));
		assertEquals("3", text(doc, "num"));
	}

	@Test
	public void requestWithoutParamsHasNoBodyLocationOrPage() throws Exception {
		// With empty params, both flags false and no window, only the header elements are
		// expected.
		Document doc = parse(XmlUtils.createXML(new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_QUERY_GOODS_INFO_LIST),
				new HashMap<String, Object>(), false, false, null, null));
		assertEquals(1, doc.getElementsByTagName("module").getLength());
		assertEquals(0, doc.getElementsByTagName("body").getLength());
		assertEquals(0, doc.getElementsByTagName("location").getLength());
		assertEquals(0, doc.getElementsByTagName("page").getLength());
	}

	@Test
	public void formChecks() {
		// Cases shown: eleven digits starting with 1 pass, ten digits or a leading 2 fail.
		assertTrue(Tools.checkPhone("13812345678"));
		assertFalse(Tools.checkPhone("1381234567"));
		assertFalse(Tools.checkPhone("23812345678"));
		// A password must mix letters and digits; letters only, digits only or an underscore are
		// rejected.
		assertTrue(Tools.checkPass("abc123"));
		assertFalse(Tools.checkPass("abcdef"));
		assertFalse(Tools.checkPass("123456"));
		assertFalse(Tools.checkPass("abc_123"));
		assertTrue(Tools.checkNickName("小明abc1"));
		assertFalse(Tools.checkNickName("小明 abc"));
	}

	@Test
	public void pricesRoundHalfUpToTwoDecimals() {
		// 19.9 * 3 as a double is just under 59.7, and the nearest double to 2.675 lies just below
		// it, so "2.68" passes only if rounding does not work from the exact binary value.
		assertEquals("59.70", Tools.formatFloatNumber(19.9 * 3));
		assertEquals("2.68", Tools.formatFloatNumber(2.675));
		assertEquals("0.00", Tools.formatFloatNumber(0));
		assertEquals("59.70", Tools.decimalPrice(19.9f * 3));
	}

	@Test
	public void md5OfKnownString() {
		// Expects the lowercase 32-character hex digest of the input.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", FileUtils.getInstance().md5("123456"));
	}
}
