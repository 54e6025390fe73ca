/*
 * Builds a fixed table of request settings and serves entries from it by integer key. Each entry
 * is a HttpConfigBean holding an action string, a method code of 0 or 1, and flags for toast,
 * cache, header, login, loading dialog and notification. One shared instance is reached through
 * getInstance, which reads a nested holder class. The table lives in one HashMap field:
 * getConifgById fills it through init when it is null or empty, then looks up the key that the
 * HttpConfig argument's getType returns. clear empties the map and drops it, so the next lookup
 * rebuilds the whole table.
 */
package com.yi.android.configer.xml;

import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.HttpConfigBean;
import com.yi.android.utils.android.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the request-settings table for the app. The constructor is public, so code can still
 * create separate instances, each with its own map and its own lazy init, apart from the one
 * getInstance returns.
 */
public class HttpManager {

	/**
	 * Maps each request key to its settings. It is null until init runs, and null again after
	 * clear. getConifgById treats both null and empty as a signal to rebuild. Keys are not
	 * contiguous, so some integers in the range have no entry.
	 */
	HashMap<Integer, HttpConfigBean> has;

	/**
	 * Leaves the map null. Nothing is loaded until init runs, either called directly or through
	 * the first getConifgById.
	 */
	public HttpManager() {

	}

	/**
	 * Returns the instance held by SingleClearCach. Java initializes that nested class the first
	 * time it is accessed, so the shared object is created on the first call here, not when
	 * HttpManager itself loads.
	 */
	public static HttpManager getInstance() {
		return SingleClearCach.instance;
	}

	/**
	 * Replaces the map with a new one and fills it with one createBean result per key. Calling it
	 * again throws away every earlier entry, including any added from outside, and rebuilds the
	 * same fixed set. Entries are put in a fixed order, but a HashMap keeps no order, so the order
	 * of the put calls does not matter.
	 */
	public void init() {
		// The map is assigned before any put. If an exception stops the fill part-way, the field
		// already holds a partly filled, non-empty map. getConifgById would then not call init
		// again, because it only rebuilds on null or empty.
		has = new HashMap<Integer, HttpConfigBean>();
		try {

			new ArrayList<HttpConfigBean>();

			// createBean takes its arguments in this order: id, showToast, action, method, cach,
			// header, needLogin, showLoadDialog, showNotify. Here key 1 gets id 1, no toast,
			// action "user?pin?get", method 0, no cache, header on, no login requirement, no
			// loading dialog and no notification. In every entry below, cach is false, header is
			// true, needLogin is false and showNotify is false; only showToast, action, method and
			// showLoadDialog vary.
			has.put(1,
					createBean(1, false, "user?pin?get", 0x00000000, false, true, false, false, false));

			has.put(2,
					createBean(2, false, "user?pin?verify", 0x00000000, false, true, false, false, false));

			has.put(3,
					createBean(3, false, "expert?reg", 0x00000001, false, true, false, false, false));

			has.put(4,
					createBean(4, false, "user?name?update", 0x00000000, false, true, false, false, false));

			// This is the first entry with showLoadDialog set to true (the eighth argument).
			// Otherwise it matches the default-style entries around it.
			has.put(5,
					createBean(5, false, "case?dicom?url?get", 0x00000000, false, true, false, true, false));

			has.put(6,
					createBean(6, false, "case?image?upload", 0x00000001, false, true, false, false, false));

			// The literal 0x0000000 has one digit fewer than its neighbours but still equals 0,
			// the same method value as 0x00000000.
			has.put(7,
					createBean(7, false, "user?login", 0x0000000, false, true, false, false, false));

			has.put(8,
					createBean(8, false, "user?pw", 0x00000000, false, true, false, false, false));

			has.put(11,
					createBean(11, false, "case?get", 0x00000000, false, true, false, true, false));

			has.put(12,
					createBean(12, false, "case?query", 0x00000000, false, true, false, false, false));

			has.put(17,
					createBean(17, false, "expert?info", 0x00000000, false, true, false, false, false));

			// Keys 12, 18 and 37 all carry the same action "case?query" with the same flags.
			// Entries are told apart only by their key, not by their action string.
			has.put(18,
					createBean(18, false, "case?query", 0x00000000, false, true, false, false, false));

			has.put(22,
					createBean(22, false, "case?assign", 0x00000000, false, true, false, false, false));

			has.put(23,
					createBean(23, false, "case?take", 0x00000000, false, true, false, false, false));

			has.put(24,
					createBean(24, false, "case?reject", 0x00000000, false, true, false, false, false));

			has.put(25,
					createBean(25, false, "data?banner", 0x00000000, false, true, false, false, false));

			has.put(26,
					createBean(26, false, "expert?home", 0x00000000, false, true, false, false, false));

			has.put(27,
					createBean(27, false, "user?profile?push?update", 0x00000000, false, true, false, false, false));

			has.put(28,
					createBean(28, false, "feedback?add", 0x00000000, false, true, false, false, false));

			has.put(29,
					createBean(29, false, "expert?schedule?query", 0x00000000, false, true, false, false, false));

			has.put(30,
					createBean(30, false, "user?avatar?update", 0x00000000, false, true, false, false, false));

			has.put(31,
					createBean(31, false, "case?serve", 0x00000000, false, true, false, false, false));

			has.put(32,
					createBean(32, false, "expert?schedule?task-day", 0x00000000, false, true, false, false, false));

			has.put(33,
					createBean(33, false, "config?query", 0x00000000, false, true, false, false, false));

			has.put(34,
					createBean(34, false, "expert?query", 0x00000000, false, true, false, false, false));

			has.put(35,
					createBean(35, false, "case?query-posted", 0x00000000, false, true, false, false, false));

			has.put(36,
					createBean(36, false, "case?query-received", 0x00000000, false, true, false, false, false));

			has.put(37,
					createBean(37, false, "case?query", 0x00000000, false, true, false, false, false));

			has.put(38,
					createBean(38, false, "expert?home?v3", 0x00000000, false, true, false, false, false));

			has.put(39,
					createBean(39, false, "case?favorite?query", 0x00000000, false, true, false, false, false));

			has.put(40,
					createBean(40, false, "case?confirm", 0x00000000, false, true, false, false, false));

			has.put(41,
					createBean(41, false, "case?delete", 0x00000000, false, true, false, false, false));

			has.put(42,
					createBean(42, false, "case?count", 0x00000000, false, true, false, false, false));

			has.put(43,
					createBean(43, false, "case?post", 0x00000000, false, true, false, false, false));

			has.put(44,
					createBean(44, false, "case?favorite?add", 0x00000000, false, true, false, false, false));

			has.put(45,
					createBean(45, false, "case?favorite?delete", 0x00000000, false, true, false, false, false));

			has.put(46,
					createBean(46, false, "doctor?expert?query", 0x00000000, false, true, false, false, false));

			has.put(47,
					createBean(47, false, "doctor?group?query", 0x00000000, false, true, false, false, false));

			has.put(48,
					createBean(48, false, "case?save-post", 0x00000000, false, true, false, false, false));

			has.put(49,
					createBean(49, false, "case?save", 0x00000000, false, true, false, false, false));

			has.put(50,
					createBean(50, false, "expert?schedule?sort", 0x00000000, false, true, false, false, false));

			has.put(51,
					createBean(51, false, "expert?schedule?share?url?get", 0x00000000, false, true, false, false, false));

			has.put(52,
					createBean(52, false, "expert?notice?query", 0x00000000, false, true, false, false, false));

			has.put(53,
					createBean(53, false, "log?add", 0x00000001, false, true, false, false, false));

			has.put(54,
					createBean(54, false, "user?mobile?bind", 0x00000000, false, true, false, false, false));

			has.put(55,
					createBean(55, false, "expert?hospital?info?update", 0x00000001, false, true, false, false, false));

			has.put(56,
					createBean(56, false, "user?password?reset", 0x00000000, false, true, false, false, false));

			has.put(57,
					createBean(57, false, "data?hospital?dept?query", 0x00000000, false, true, false, false, false));

			has.put(58,
					createBean(58, false, "data?hospital?title?query", 0x00000000, false, true, false, false, false));

			has.put(59,
					createBean(59, false, "data?hospital?query", 0x00000000, false, true, false, false, false));

			has.put(60,
					createBean(60, false, "case?log?query", 0x00000000, false, true, false, false, false));

			has.put(61,
					createBean(61, false, "case?summary?add", 0x00000000, false, true, false, false, false));

			has.put(62,
					createBean(62, false, "case?log?add", 0x00000000, false, true, false, false, false));

			has.put(63,
					createBean(63, false, "case?update", 0x00000000, false, true, false, false, false));

			has.put(64,
					createBean(64, false, "case?create", 0x00000000, false, true, false, false, false));

			// Keys 43 and 65 share the action "case?post" and identical flags.
			has.put(65,
					createBean(65, false, "case?post", 0x00000000, false, true, false, false, false));

			has.put(66,
					createBean(66, false, "api?account?search", 0x00000000, false, true, false, false, false));

			has.put(67,
					createBean(67, false, "im?c2c?case?query", 0x00000000, false, true, false, false, false));

			// Key 71 is inserted before 68, 69 and 70. Because the table is a HashMap, this order
			// has no effect on lookups.
			has.put(71,
					createBean(71, false, "api?account?batch-get", 0x00000001, false, true, false, true, false));

			has.put(68,
					createBean(68, false, "im?group?case?query", 0x00000000, false, true, false, false, false));

			has.put(69,
					createBean(69, false, "user?avatar?upload", 0x00000001, false, true, false, false, false));

			has.put(70,
					createBean(70, false, "api?group?need-check?open", 0x00000001, false, true, false, false, false));
			// Key 74 is put before 72 and 73. As with the other out-of-order inserts, lookups go
			// purely by key.
			has.put(74,
					createBean(74, false, "api?group?need-check?close", 0x00000001, false, true, false, false, false));

			has.put(72,
					createBean(72, false, "api?group?get", 0x00000001, false, true, false, false, false));

			has.put(73,
					createBean(73, false, "api?group?join?apply", 0x00000001, false, true, false, true, false));

			has.put(75,
					createBean(75, false, "api?group?invite-qr", 0x00000000, false, true, false, false, false));

			has.put(76,
					createBean(76, false, "expert?friend?query", 0x00000000, false, true, false, false, false));

			has.put(77,
					createBean(77, false, "expert?friend?add?toUserId", 0x00000000, false, true, false, false, false));
			has.put(78,
					createBean(78, false, "expert?friend?remove", 0x00000000, false, true, false, false, false));
			has.put(79,
					createBean(79, false, "expert?friend?set", 0x00000000, false, true, false, false, false));

			has.put(80,
					createBean(80, false, "expert?gzh-qr", 0x00000000, false, true, false, true, false));

			has.put(81,
					createBean(81, false, "expert?last-case?get", 0x00000000, false, true, false, true, false));

			has.put(82,
					createBean(82, false, "user?profile?update", 0x00000001, false, true, false, true, false));

			has.put(85,
					createBean(85, false, "cons?pay?weixin?app?init", 0x00000001, false, true, false, true, false));

			has.put(83,
					createBean(83, false, "cons?query", 0x00000000, false, true, false, false, false));

			has.put(86,
					createBean(86, false, "cons?cancel", 0x00000001, false, true, false, true, false));

			has.put(84,
					createBean(84, false, "cons?add", 0x00000001, false, true, false, true, false));

			has.put(87,
					createBean(87, false, "cons?get", 0x00000000, false, true, false, true, false));

			has.put(88,
					createBean(88, false, "cons?finish", 0x00000000, false, true, false, true, false));

			has.put(89,
					createBean(89, false, "cons?pay?weixin?qr?init", 0x00000000, false, true, false, true, false));

			// The bean stored under key 90 carries id 58, while the bean under key 58 also has id
			// 58. getConifgById returns by map key, so a caller asking for key 90 gets this bean,
			// whose getId reports 58.
			has.put(90,
					createBean(58, false, "expert?profile?get", 0x00000000, false, true, false, true, false));

			has.put(91,
					createBean(91, false, "file?image?upload?720", 0x00000001, false, true, false, true, false));

			has.put(92,
					createBean(92, false, "acc?flow?query1", 0x00000000, false, true, false, false, false));

			has.put(93,
					createBean(93, false, "acc?info?get", 0x00000000, false, true, false, false, false));

			has.put(94,
					createBean(94, false, "user?acc?password?is-exist", 0x00000000, false, true, false, false, false));

			has.put(95,
					createBean(95, false, "acc?password?set", 0x00000001, false, true, false, true, false));

			has.put(96,
					createBean(96, false, "acc?bank?query", 0x00000000, false, true, false, false, false));

			has.put(97,
					createBean(97, false, "acc?bank-card?add", 0x00000001, false, true, false, true, false));

			has.put(98,
					createBean(98, false, "acc?bank-card?query", 0x00000001, false, true, false, true, false));

			has.put(99,
					createBean(99, false, "acc?bank-card?delete", 0x00000001, false, true, false, true, false));

			has.put(100,
					createBean(100, false, "acc?withdraw?add", 0x00000001, false, true, false, true, false));

			has.put(101,
					createBean(101, false, "acc?password?reset", 0x00000001, false, true, false, true, false));

			has.put(102,
					createBean(102, false, "acc?bill?cons-req?get", 0x00000000, false, true, false, true, false));

			has.put(103,
					createBean(103, false, "acc?bill?withdraw?get", 0x00000000, false, true, false, true, false));

			has.put(104,
					createBean(104, false, "cons?count", 0x00000000, false, true, false, false, false));

			has.put(105,
					createBean(105, false, "cons?pay?patient?init", 0x00000000, false, true, false, false, false));

			has.put(106,
					createBean(106, false, "home?left?count", 0x00000000, false, true, false, false, false));

			// Key 107 repeats the action of key 2 ("user?pin?verify"). The only difference is
			// showLoadDialog, which is true here and false there. Callers choose the dialog
			// behaviour by choosing the key.
			has.put(107,
					createBean(107, false, "user?pin?verify", 0x00000000, false, true, false, true, false));

			has.put(108,
					createBean(108, false, "mall?user-sku?add", 0x00000001, false, true, false, true, false));

			has.put(109,
					createBean(109, false, "mall?user-sku?query", 0x00000000, false, true, false, false, false));

			has.put(110,
					createBean(110, false, "mall?user-sku?get", 0x00000000, false, true, false, true, false));

			has.put(111,
					createBean(111, false, "mall?user-sku?set-off-sale", 0x00000001, false, true, false, true, false));

			has.put(112,
					createBean(112, false, "mall?sys-sku?query", 0x00000001, false, true, false, true, false));

			has.put(113,
					createBean(113, false, "mall?sys-sku?get", 0x00000000, false, true, false, true, false));

			has.put(114,
					createBean(114, false, "mall?user-sku?add-from-sys", 0x00000001, false, true, false, true, false));

			has.put(115,
					createBean(115, false, "mall?user-sku?update", 0x00000001, false, true, false, true, false));

			has.put(116,
					createBean(116, false, "mall?order?doctor-query", 0x00000000, false, true, false, true, false));

			has.put(117,
					createBean(117, false, "mall?order?get", 0x00000000, false, true, false, true, false));

			has.put(118,
					createBean(118, false, "cons?add-from-order", 0x00000001, false, true, false, true, false));

			has.put(119,
					createBean(119, false, "home?v4", 0x00000000, false, true, false, false, false));

			has.put(120,
					createBean(120, false, "acc?bill?order?get", 0x00000000, false, true, false, true, false));

			has.put(121,
					createBean(121, false, "home?my-task?query1", 0x00000000, false, true, false, false, false));

			has.put(122,
					createBean(122, false, "api?sns?friend?query", 0x00000000, false, true, false, true, false));

			has.put(123,
					createBean(123, false, "user?im?after-friend-apply", 0x00000000, false, true, false, true, false));

			has.put(124,
					createBean(124, false, "mall?sku-tpl?query", 0x00000000, false, true, false, true, false));

			has.put(125,
					createBean(125, false, "sys?version?get", 0x00000000, false, true, false, true, false));

			has.put(126,
					createBean(126, false, "mall?my-srv?notify?set", 0x00000001, false, true, false, true, false));

			has.put(127,
					createBean(127, false, "mall?my-srv?query", 0x00000000, false, true, false, true, false));

			has.put(128,
					createBean(128, false, "mall?order?cons", 0x00000000, false, true, false, true, false));

			has.put(129,
					createBean(129, false, "expert?patient?query", 0x00000000, false, true, false, true, false));

			has.put(130,
					createBean(130, false, "data?help-doc?query2", 0x00000000, false, true, false, true, false));

			has.put(131,
					createBean(131, false, "mall?help-tpl?get", 0x00000000, false, true, false, true, false));

			has.put(132,
					createBean(132, false, "cms?article?add2", 0x00000001, false, true, false, true, false));

			has.put(133,
					createBean(133, false, "cms?article?param?list", 0x00000001, false, true, false, true, false));

			has.put(134,
					createBean(134, false, "cms?article?query3", 0x00000000, false, true, false, true, false));

			has.put(135,
					createBean(135, false, "cms?article?get2", 0x00000000, false, true, false, true, false));

			has.put(136,
					createBean(136, false, "cms?article?set-top", 0x00000001, false, true, false, true, false));

			has.put(137,
					createBean(137, false, "cms?article?delete", 0x00000001, false, true, false, true, false));

			has.put(138,
					createBean(138, false, "cms?article?update", 0x00000001, false, true, false, true, false));

			has.put(139,
					createBean(139, false, "expert?patient?get", 0x00000000, false, true, false, true, false));

			has.put(140,
					createBean(140, false, "user?tel?is-exist", 0x00000000, false, true, false, false, false));

			has.put(141,
					createBean(141, false, "acc?withdraw?add2", 0x00000000, false, true, false, true, false));

			has.put(142,
					createBean(142, false, "patient?query", 0x00000000, false, true, false, true, false));

			has.put(143,
					createBean(143, false, "case?query2", 0x00000000, false, true, false, true, false));

			has.put(144,
					createBean(144, false, "share?case?desc?get", 0x00000000, false, true, false, true, false));

			has.put(145,
					createBean(145, false, "acc?bill?rp?get-by-rp2", 0x00000000, false, true, false, true, false));

			has.put(146,
					createBean(146, false, "expert?cer?update", 0x00000000, false, true, false, false, false));

			has.put(147,
					createBean(147, false, "expert?cer?get", 0x00000000, false, true, false, true, false));

			has.put(148,
					createBean(148, false, "promotion?get", 0x00000000, false, true, false, true, false));

			has.put(149,
					createBean(149, false, "acc?bill?butie?get", 0x00000000, false, true, false, true, false));

			has.put(150,
					createBean(150, false, "acc?flow?read-all", 0x00000000, false, true, false, false, false));

			has.put(151,
					createBean(151, false, "cms?article?add-by-sys", 0x00000001, false, true, false, true, false));

			has.put(152,
					createBean(152, false, "data?hosp?dept?query-all", 0x00000001, false, true, false, false, false));

			has.put(153,
					createBean(153, false, "data?help-doc?param?list", 0x00000001, false, true, false, false, false));

			// There is no key 154. A lookup for a key absent from this table makes getConifgById
			// return null.
			has.put(155,
					createBean(155, false, "expert?profile?get2", 0x00000000, false, true, false, false, false));

			has.put(156,
					createBean(156, false, "expert?reg1", 0x00000001, false, true, false, true, false));

			has.put(157,
					createBean(157, false, "expert?info?update", 0x00000001, false, true, false, true, false));

			has.put(158,
					createBean(158, false, "act?201803?get", 0x00000000, false, true, false, false, false));

			has.put(159,
					createBean(159, false, "act?201803?dlg", 0x00000000, false, true, false, false, false));

			has.put(160,
					createBean(160, false, "act?201803?ver-dlg?click", 0x00000000, false, true, false, false, false));

			has.put(161,
					createBean(161, false, "act?201803?invite-dlg?click", 0x00000000, false, true, false, false, false));

			has.put(162,
					createBean(162, false, "act?201803?do-dlg?click", 0x00000000, false, true, false, false, false));

			has.put(163,
					createBean(163, false, "feedback?query", 0x00000000, false, true, false, true, false));
			has.put(164,
					createBean(164, false, "feedback?read", 0x00000000, false, true, false, true, false));
			has.put(165,
					createBean(165, false, "acc?flow?get", 0x00000000, false, true, false, true, false));

			has.put(166,
					createBean(166, false, "acc?bill?refund", 0x00000000, false, true, false, true, false));

			has.put(167,
					createBean(167, false, "data?hosp?add", 0x00000000, false, true, false, true, false));
			has.put(168,
					createBean(168, false, "mall?sku-tpl?query2", 0x00000000, false, true, false, true, false));
			has.put(169,
					createBean(169, false, "acc?qxGet", 0x00000000, false, true, false, true, false));
			has.put(170,
					createBean(170, false, "acc?idNum?set", 0x00000000, false, true, false, true, false));

			has.put(171,
					createBean(171, false, "act?promotion?proDlg", 0x00000000, false, true, false, false, false));

			has.put(172,
					createBean(172, false, "acc?rewardList", 0x00000000, false, true, false, false, false));

			has.put(173,
					createBean(173, false, "config?features", 0x00000000, false, true, false, false, false));

			has.put(174,
					createBean(174, false, "acc?flow?guildButie", 0x00000000, false, true, false, false, false));

			has.put(175,
					createBean(175, false, "config?share", 0x00000001, false, true, false, false, false));

			has.put(176,
					createBean(176, false, "config?features2", 0x00000000, false, true, false, false, false));

			has.put(177,
					createBean(177, false, "x?xm", 0x00000001, false, true, false, false, false));

			has.put(178,
					createBean(178, false, "comment?list", 0x00000000, false, true, false, false, false));

			has.put(179,
					createBean(179, false, "comment?stick", 0x00000001, false, true, false, true, false));

			has.put(180,
					createBean(180, false, "comment?unStick", 0x00000001, false, true, false, true, false));

			has.put(181,
					createBean(181, false, "comment?del", 0x00000001, false, true, false, true, false));

			has.put(182,
					createBean(182, false, "comment?reply", 0x00000001, false, true, false, true, false));

			has.put(183,
					createBean(183, false, "commentapp?hid", 0x00000001, false, true, false, true, false));

			has.put(184,
					createBean(184, false, "act?share?action", 0x00000000, false, true, false, false, false));

			has.put(185,
					createBean(185, false, "acc?bank?ab", 0x00000000, false, true, false, false, false));

			has.put(186,
					createBean(186, false, "acc?patient?flow", 0x00000000, false, true, false, false, false));

			// This action and the next one contain '/' characters as well as '?'. The string is
			// stored exactly as written; any handling of those characters happens wherever the
			// action is read.
			has.put(187,
					createBean(187, false, "user?login/yzm", 0x00000000, false, true, false, false, false));

			has.put(188,
					createBean(188, false, "user?pin/voice/get", 0x00000000, false, true, false, false, false));

			has.put(189,
					createBean(189, false, "file?video?upload", 0x00000001, false, true, false, true, false));

			has.put(190,
					createBean(190, false, "view?list2", 0x00000000, false, true, false, false, false));
			has.put(191,
					createBean(191, false, "view?main?add", 0x00000001, false, true, false, true, false));
			has.put(192,
					createBean(192, false, "view?comment?add", 0x00000001, false, true, false, true, false));
			has.put(193,
					createBean(193, false, "view?comment?reply", 0x00000001, false, true, false, true, false));
			has.put(194,
					createBean(194, false, "view?comment?del", 0x00000001, false, true, false, true, false));
			has.put(195,
					createBean(195, false, "view?like", 0x00000001, false, true, false, false, false));
			has.put(196,
					createBean(196, false, "view?like?quit", 0x00000001, false, true, false, false, false));
			has.put(197,
					createBean(197, false, "view?main?del", 0x00000001, false, true, false, true, false));
			has.put(198,
					createBean(198, false, "file?images?upload", 0x00000001, false, true, false, true, false));
			has.put(199,
					createBean(199, false, "view?unlike", 0x00000001, false, true, false, true, false));

			has.put(200,
					createBean(200, false, "view?fav", 0x00000001, false, true, false, true, false));

			has.put(201,
					createBean(201, false, "view?fav?quit", 0x00000001, false, true, false, true, false));

			has.put(202,
					createBean(202, false, "fav?list", 0x00000001, false, true, false, false, false));

			has.put(203,
					createBean(203, false, "fav?quit", 0x00000001, false, true, false, true, false));

			has.put(204,
					createBean(204, false, "acc?prerp?withdraw", 0x00000001, false, true, false, true, false));
			has.put(205,
					createBean(205, false, "acc?prerp?get", 0x00000001, false, true, false, true, false));

			has.put(206,
					createBean(206, false, "view?comment?unread", 0x00000001, false, true, false, false, false));

			has.put(207,
					createBean(207, false, "view?comment?admin?del", 0x00000001, false, true, false, true, false));
			has.put(208,
					createBean(208, false, "view?main?admin?del", 0x00000001, false, true, false, true, false));
			has.put(209,
					createBean(209, false, "expert?test", 0x00000001, false, true, false, true, false));

			// Key 210 repeats the action of key 91 ("file?image?upload?720") with method 1. Here
			// showLoadDialog is false, whereas key 91 has it true.
			has.put(210,
					createBean(210, false, "file?image?upload?720", 0x00000001, false, true, false, false, false));

			has.put(211,
					createBean(211, false, "view?highlight?state", 0x00000000, false, true, false, false, false));
			has.put(212,
					createBean(212, false, "view?unread?list", 0x00000000, false, true, false, false, false));

			has.put(213,
					createBean(213, false, "view?main?detail", 0x00000000, false, true, false, false, false));
			has.put(214,
					createBean(214, false, "view?main?add2", 0x00000001, false, true, false, true, false));
			has.put(215,
					createBean(215, false, "expert?dept?query", 0x00000001, false, true, false, true, false));

			// From here to the end of init, every entry passes showToast as true. Every entry
			// before this one passes false. This block uses keys 218 to 252 with gaps at 230 and
			// 241 to 244, inserted in no numeric order. Each entry in the block uses method 1 and
			// showLoadDialog true.
			has.put(219,
					createBean(219, true, "follow?up?tpl?list", 0x00000001, false, true, false, true, false));
			has.put(226,
					createBean(226, true, "follow?up?tpl?delete", 0x00000001, false, true, false, true, false));
			has.put(222,
					createBean(222, true, "follow?up?tpl?save", 0x00000001, false, true, false, true, false));
			has.put(234,
					createBean(234, true, "follow?up?tpl?update", 0x00000001, false, true, false, true, false));
			has.put(223,
					createBean(223, true, "follow?up?tpl?get", 0x00000001, false, true, false, true, false));
			has.put(221,
					createBean(221, true, "follow?up?tpl?item?add", 0x00000001, false, true, false, true, false));
			has.put(245,
					createBean(245, true, "follow?up?follow?item?add", 0x00000001, false, true, false, true, false));
			has.put(225,
					createBean(225, true, "follow?up?tpl?item?update", 0x00000001, false, true, false, true, false));
			has.put(246,
					createBean(246, true, "follow?up?follow?item?update", 0x00000001, false, true, false, true, false));
			has.put(224,
					createBean(224, true, "follow?up?tpl?item?delete", 0x00000001, false, true, false, true, false));
			has.put(247,
					createBean(247, true, "follow?up?follow?item?delete", 0x00000001, false, true, false, true, false));

			has.put(233,
					createBean(233, true, "follow?up?follow?delete", 0x00000001, false, true, false, true, false));
			has.put(235,
					createBean(235, true, "follow?up?tpl?qa?add", 0x00000001, false, true, false, true, false));
			has.put(248,
					createBean(248, true, "follow?up?follow?qa?add", 0x00000001, false, true, false, true, false));
			has.put(238,
					createBean(238, true, "follow?up?tpl?qa?update", 0x00000001, false, true, false, true, false));
			has.put(249,
					createBean(249, true, "follow?up?follow?qa?update", 0x00000001, false, true, false, true, false));
			has.put(236,
					createBean(236, true, "follow?up?tpl?qa?del", 0x00000001, false, true, false, true, false));
			has.put(250,
					createBean(250, true, "follow?up?follow?qa?del", 0x00000001, false, true, false, true, false));
			has.put(240,
					createBean(240, true, "follow?up?follow?qa?answer", 0x00000001, false, true, false, true, false));
			has.put(237,
					createBean(237, true, "follow?up?tpl?item?qa?query", 0x00000001, false, true, false, true, false));
			has.put(251,
					createBean(251, true, "follow?up?follow?item?qa?query", 0x00000001, false, true, false, true, false));
			has.put(231,
					createBean(231, true, "follow?up?tpl?item?get", 0x00000001, false, true, false, true, false));
			has.put(252,
					createBean(252, true, "follow?up?follow?item?get", 0x00000001, false, true, false, true, false));
			has.put(227,
					createBean(227, true, "follow?up?create?by?model", 0x00000001, false, true, false, true, false));
			has.put(228,
					createBean(228, true, "follow?up?follow?save", 0x00000001, false, true, false, true, false));
			has.put(229,
					createBean(229, true, "follow?up?follow?get", 0x00000001, false, true, false, true, false));
			has.put(218,
					createBean(218, true, "follow?up?query", 0x00000001, false, true, false, true, false));
			has.put(239,
					createBean(239, true, "follow?up?follow?update", 0x00000001, false, true, false, true, false));
			has.put(220,
					createBean(220, true, "follow?up?create?template", 0x00000001, false, true, false, true, false));
			has.put(232,
					createBean(232, true, "follow?up?create?follow", 0x00000001, false, true, false, true, false));

		} catch (Exception e) {
			// Any exception raised while building beans or filling the map is logged here, not
			// thrown. init therefore returns normally even when the table is incomplete, and
			// callers may later get null for keys that were never put.
			Logger.e(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Creates a bean and copies each argument into it through its setter, with no checks or
	 * defaults. The action is stored through setActioin exactly as given. Because every field is
	 * set explicitly, a bean's state depends only on the arguments in its init line.
	 */
	HttpConfigBean createBean(int id, boolean showToast, String action, int method, boolean cach, boolean header,
			boolean needLogin, boolean showLoadDialog, boolean showNotify) {
		HttpConfigBean bean = new HttpConfigBean();
		bean.setId(id);
		bean.setShowToast(showToast);
		bean.setActioin(action);
		bean.setMethod(method);
		bean.setCach(cach);
		bean.setHeader(header);
		bean.setNeedLogin(needLogin);
		bean.setShowLoadDialog(showLoadDialog);
		bean.setShowNotify(showNotify);
		return bean;
	}

	/**
	 * Returns the bean for the key that config.getType() yields, filling the table first when
	 * needed. A null config throws NullPointerException at getType. A key with no entry returns
	 * null. For example, a config whose type is 1 returns the "user?pin?get" bean, and one whose
	 * type is 9 returns null, since no key 9 is put.
	 */
	public HttpConfigBean getConifgById(HttpConfig config) {
		// The size check also catches a map emptied by other code, not only the null state after
		// construction or clear. A partly filled map from an interrupted init is not empty, so it
		// is not rebuilt here.
		if (has == null || has.size() == 0) {
			init();
		}
		// HashMap.get compares keys with equals, so the value from getType reaches the
		// Integer-keyed map through boxing, and the lookup matches on the numeric key.
		return has.get(config.getType());
	}

	/**
	 * Empties the map, then sets the field to null, so the next getConifgById rebuilds the full
	 * table through init. This requires a non-null map: calling it before any init, or twice in a
	 * row, throws NullPointerException at has.clear().
	 */
	public void clear() {
		// Emptying the map before dropping the field also affects any other code still holding a
		// reference to the same map object, because that code now sees it empty.
		has.clear();
		has = null;

	}

	/**
	 * Holder class for the shared instance. Its static field is initialized only when this class
	 * is first accessed, which happens through getInstance.
	 */
	static class SingleClearCach {
		/**
		 * Created with the no-argument constructor, so the shared instance starts with a null map
		 * and loads the table on its first lookup or explicit init.
		 */
		static HttpManager instance = new HttpManager();
	}

}
