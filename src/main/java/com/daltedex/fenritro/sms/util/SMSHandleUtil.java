/*
 * Pulls structured values out of SMS text: regex matches, flight numbers, dates, times, money
 * amounts, bank names and tracking numbers. Pattern strings and word lists come from the SMSModel
 * maps through getVarStr, getVarList and getVarArray, and the two static lists below are read
 * once, when the class loads. getFormatDate and getFormatTime are the normalizers that most match
 * helpers, and formatSMS, run each candidate through. A candidate is kept only if its normalized
 * form is non-empty. formatSMS also rewrites the text, so it returns both the extracted values and
 * the masked message.
 */
package com.daltedex.fenritro.sms.util;

import com.daltedex.fenritro.sms.datastruct.SMSAirlineName;
import com.daltedex.fenritro.sms.datastruct.SMSBankName;
import com.daltedex.fenritro.sms.datastruct.SMSModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSHandleUtil {

	/**
	 * Read at class initialization. A key absent from SMSModel's list map gives an empty list, and
	 * with an empty list getFlightMatch filters nothing by it.
	 */
	private static List flightFilters = getVarList("flightFilters");
	private static List flightEnds = getVarList("flightEnds");

	/**
	 * Tests substring containment, not equality, so an empty item matches every string. A null
	 * list or string gives false.
	 */
	public static boolean arrayContains(List list, String str) {
		if (str == null || list == null) {
			return false;
		}

		for (Object item: list) {
			if (str.contains((String) item)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Same rule as arrayContains, but tests whether str ends with an item.
	 */
	public static boolean arrayEnds(List list, String str) {
		if (str == null || list == null) {
			return false;
		}

		for (Object item: list) {
			if (str.endsWith((String) item)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * key, level and mark are parallel arrays: each regex, the group to take from it, and its
	 * marker prefix. The index fixes the role: 0 keeps values whose first two characters name an
	 * airline, 1 keeps values getFormatDate accepts, 2 to 5 keep values getFormatTime accepts, and
	 * 6 masks values without storing them. Keys past index 6 are scanned but change nothing. Each
	 * accepted value becomes {prefix+count} in the text, and count restarts at 0 for every key.
	 * For example, with mark[1] "D", a first date "3月5日" becomes "{D0}" and D0 maps to the
	 * year-prefixed "-03-05" date. NORMSMS holds the rewritten text.
	 */
	public static Map formatSMS(String sms, String[] key, int[] level, String[] mark) {
		Set values = new HashSet();
		Map currentNumbers = new HashMap();
		String newSMS = sms;

		for(int index = 0; index < key.length; ++index) {
			int count = 0;
			Pattern pattern = Pattern.compile(key[index]);

			// The matcher keeps the text that newSMS held when this key began, so replacements
			// made inside the loop do not change what it still finds.
			for(Matcher matcher= pattern.matcher(newSMS); matcher.find(); ) {
				String mStr = matcher.group(level[index]);
				int mStart = matcher.start();
				if(mStr != null && !mStr.isEmpty()) {
					String formatted;
					String fValue;
					String marker;
					if(index == 0) {
						// The text of sms before the match, cut at the last Chinese or ASCII
						// clause mark, is the clause leading into the match. A candidate is
						// skipped when that clause contains the fixed phrase.
						String[] mSMS = sms.substring(0, mStart).split("，|。|！|；|,|;|!");
						String lastSMS = mSMS.length > 0 ? mSMS[mSMS.length - 1] : "";
						// substring(0, 2) needs the group to yield at least two characters. Values
						// already in the set are never replaced twice, even across keys.
						if(!lastSMS.contains("前序航班") && SMSAirlineName.getFromName(mStr.substring(0, 2)) != null && !values.contains(mStr)) {
							marker = mark[index] + count;
							fValue = "{" + marker + "}";
							count++;
							// String.replace rewrites every occurrence, so a value repeated in the
							// text gets a single marker.
							newSMS = newSMS.replace(mStr, fValue);
							currentNumbers.put(marker, mStr);
							values.add(mStr);
						}
					}

					if(index == 1) {
						formatted = getFormatDate(mStr);
						if(!values.contains(mStr) && !formatted.isEmpty()) {
							marker = mark[index] + count;
							fValue = "{" + marker + "}";
							count++;
							newSMS = newSMS.replace(mStr, fValue);
							currentNumbers.put(marker, formatted);
							values.add(mStr);
						}
					}

					if(index == 2) {
						formatted = getFormatTime(mStr);
						if(!values.contains(mStr) && !formatted.isEmpty()) {
							marker = mark[index] + count;
							fValue = "{" + marker + "}";
							count++;
							newSMS = newSMS.replace(mStr, fValue);
							currentNumbers.put(marker, formatted);
							values.add(mStr);
						}
					}

					// Keys 3 to 5 follow exactly the same rule as key 2.
					if(index > 2 && index < 6) {
						formatted = getFormatTime(mStr);
						if(!values.contains(mStr) && !formatted.isEmpty()) {
							marker = mark[index] + count;
							fValue = "{" + marker + "}";
							count++;
							newSMS = newSMS.replace(mStr, fValue);
							currentNumbers.put(marker, formatted);
							values.add(mStr);
						}
					}

					// Only masked: no entry is added to the result map.
					if(index == 6 && !values.contains(mStr)) {
						marker = mark[index] + count;
						fValue = "{" + marker + "}";
						count++;
						newSMS = newSMS.replace(mStr, fValue);
						values.add(mStr);
					}
				}
			}
		}

		currentNumbers.put("NORMSMS", newSMS);
		return currentNumbers;
	}

	/**
	 * Removes square and full-width brackets from each string and returns the first one
	 * SMSBankName resolves. Returns null for a null or empty list, or when nothing resolves.
	 */
	public static SMSBankName getBankBrackets(List sms) {
		SMSBankName bank = null;
		if(sms != null && !sms.isEmpty()) {
			Iterator iterator = sms.iterator();

			while(iterator.hasNext()) {
				String mStr = (String)iterator.next();
				mStr = mStr.replaceAll("\\[|\\]|【|】", "");
				bank = SMSBankName.getFromName(mStr);
				if(bank != null) {
					break;
				}
			}
		}

		return bank;
	}

	/**
	 * Returns distinct group values in the order found. A candidate is dropped when its leading
	 * clause contains a flightFilters entry, ends with a flightEnds entry, or its first two
	 * characters name no airline. Only accepted values go into res, so a rejected value is checked
	 * again at its next occurrence.
	 */
	public static List getFlightMatch(String sms, Pattern p, int group) {
		List res = new ArrayList();
		Matcher m = p.matcher(sms);

		while(m.find()) {
			String mStr = m.group(group);
			if(mStr != null && !mStr.isEmpty() && !res.contains(mStr)) {
				// Cutting at m.start(group), not m.start(), makes the clause end right before the
				// group, even when the regex matches context ahead of it.
				String[] segments = sms.substring(0, m.start(group)).split("，|。|！|；|,|;|!");

				String lastMSeg = "";
				if(segments.length > 0) {
					lastMSeg = segments[segments.length - 1];
				}

				if(arrayContains(flightFilters, lastMSeg) || arrayEnds(flightEnds, lastMSeg) || SMSAirlineName.getFromName(mStr.substring(0, 2)) == null) {
					continue;
				}

				res.add(mStr);
			}
		}

		return res;
	}

	/**
	 * Values that getFloatNumber cannot parse are dropped, so the result can be shorter than the
	 * input.
	 */
	public static List getFloatList(List stringList) {
		List fList = new ArrayList();
		Iterator iterator = stringList.iterator();

		while(iterator.hasNext()) {
			String str = (String)iterator.next();
			Float f = getFloatNumber(str);
			if(f != null) {
				fList.add(f);
			}
		}

		return fList;
	}

	/**
	 * Returns null for text Float.parseFloat rejects.
	 */
	public static Float getFloatNumber(String fStr) {
		Float f = null;

		try {
			f = Float.parseFloat(fStr);
		} catch (NumberFormatException e) {
			// not a number: null is returned
		}

		return f;
	}

	/**
	 * Accepts Chinese year/month/day forms, dash or slash forms, and runs of 4 (MMdd), 6 (yyMMdd)
	 * or 8 (yyyyMMdd) digits. Returns zero-padded yyyy-MM-dd, or an empty string for null, empty
	 * or unparsable input.
	 */
	public static String getFormatDate(String date) {
		String formatDate = "";
		if(date != null && !date.isEmpty()) {
			String rawDate = date;
			date = date.replace("/", "-");
			String[] dates;
			String dateArray;
			// Each part between the unit characters is padded to two digits and joined with
			// dashes: "3月5日" splits to 3 and 5 and becomes "03-05".
			if(rawDate.contains("月")) {
				dateArray = "";
				dates = rawDate.split("年|月|日|号");

				for(String posDate : dates) {
					if(!posDate.isEmpty()) {
						if(posDate.length() == 1) {
							posDate = "0" + posDate;
						}

						dateArray = dateArray + posDate + "-";
					}
				}

				date = dateArray.substring(0, dateArray.length() - 1);
			}

			// The month and day checks only decide whether dashes are inserted. These parses sit
			// outside the try, so a non-numeric string of these lengths throws
			// NumberFormatException to the caller.
			if(!date.contains("-")) {
				if(date.length() == 4) {
					String m1 = date.substring(0, 2);
					String d1 = date.substring(2);
					if(Integer.parseInt(m1) < 13 && Integer.parseInt(d1) < 32) {
						date = m1 + "-" + d1;
					}
				} else if(date.length() == 6) {
					String m2 = date.substring(2, 4);
					String d2 = date.substring(4);
					if(Integer.parseInt(m2) < 13 && Integer.parseInt(d2) < 32) {
						date = date.substring(0, 2) + "-" + m2 + "-" + d2;
					}
				} else if(date.length() == 8) {
					String m3 = date.substring(4, 6);
					String d3 = date.substring(6);
					if(Integer.parseInt(m3) < 13 && Integer.parseInt(d3) < 32) {
						date = date.substring(0, 4) + "-" + m3 + "-" + d3;
					}
				}
			}

			dates = date.split("-");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			// MONTH counts from 0.
			int year = calendar.get(Calendar.YEAR);
			int monthIndex = calendar.get(Calendar.MONTH);

			try {
				int currentMonth = monthIndex + 1;
				// A date without a year gets one. With the current month 11, month 2 gives
				// 11-2=9>3, so next year is used. Month 9 gives 2, so the current year is kept.
				if(dates.length == 2) {
					int month = Integer.parseInt(dates[0]);
					// a month more than three months back is taken as next year's
					if(month < currentMonth && currentMonth - month > 3) {
						year += 1;
					}

					date = year + "-" + date;
				} else if(dates[0].length() == 2) {
					date = "20" + date;
				}

				// Parsing and formatting again pads month and day and gives a fixed layout. Any
				// failure leaves the empty string.
				formatDate = format.format(format.parse(date));
			} catch (Exception e) {
				// unparsable date: an empty string is returned
			}
		}

		return formatDate;
	}

	/**
	 * Returns the first distinct match that getFormatDate accepts, or an empty string when none
	 * does.
	 */
	public static String getFormatMatchDate(String sms, Pattern p, int group) {
		Iterator iterator = getMatch(sms, p, group, false).iterator();

		String date;
		do {
			if(!iterator.hasNext()) {
				return "";
			}

			String str = (String)iterator.next();
			date = getFormatDate(str);
		} while(date.isEmpty());

		return date;
	}

	/**
	 * Full-width colons become ASCII colons first, and time must not be null. "8点30分" splits at 点
	 * into 8 and "30分", loses the last character of the second part, and becomes "8:30" with no
	 * range check. "0930" becomes "09:30" only when the hour text is from "00" to "23" and the
	 * minute text from "00" to "59", compared as strings. Any four-character input takes that
	 * branch, so "9:30" returns "" and never reaches the colon case. Longer text with a colon is
	 * returned as is.
	 */
	public static String getFormatTime(String time) {
		String timeStr = "";
		String timePre = "";
		String timeNext = "";
		time = time.replace("：", ":");
		if(time.contains("分")) {
			String[] timeSplit = time.split("时|点");
			timePre = timeSplit[0];

			timeNext = timeSplit[1].substring(0, timeSplit[1].length() - 1);
			timeStr = timePre + ":" + timeNext;
		} else if(time.length() == 4) {
			timePre = time.substring(0, 2);
			timeNext = time.substring(2);
			if(timePre.compareTo("00") >= 0 && timePre.compareTo("24") < 0 && timeNext.compareTo("00") >= 0 && timeNext.compareTo("60") < 0) {
				timeStr = timePre + ":" + timeNext;
			}
		} else if(time.contains(":")) {
			timeStr = time;
		}

		return timeStr;
	}

	/**
	 * The groupCount check fails on the first pass when the pattern has fewer groups than index,
	 * which gives an empty list. Null or empty group values are skipped, and repeats are kept only
	 * when duplicates is true.
	 */
	public static List getMatch(String sms, Pattern pattern, int index, boolean duplicates) {
		List list = new ArrayList();
		for (Matcher matcher = pattern.matcher(sms); matcher.find() && matcher.groupCount() >= index; ) {
			String text = matcher.group(index);
			if (text == null || text.isEmpty()) {
				continue;
			}
			if (duplicates) {
				list.add(text);
				continue;
			}
			if (!list.contains(text)) {
				list.add(text);
			}
		}

		return list;
	}
	
	/**
	 * Skips values "0" and "00", strips separators, currency marks and units, and keeps what
	 * parses. For example, "1,234.50元" becomes "1234.50" and then 1234.5. Repeated amounts are all
	 * kept.
	 */
	public static List getMatchAmount(String sms, Pattern p, int group) {
		List amountList = new ArrayList();
		Matcher m = p.matcher(sms);

		while (m.find() && m.groupCount() >= group) {
			String ma = m.group(group);
			if (ma != null && !ma.isEmpty() && !ma.equals("0") && !ma.equals("00")) {
				ma = ma.replaceAll(",|，|￥|RMB|人民币|元", "");
				Float fa = getFloatNumber(ma);
				if(fa != null) {
					amountList.add(fa);
				}
			}
		}

		return amountList;
	}

	/**
	 * Returns the first distinct non-empty match, or an empty string.
	 */
	public static String getMatchStr(String sms, Pattern pattern, int index) {
		List matches = getMatch(sms, pattern, index, false);
		return !matches.isEmpty()? (String) matches.get(0): "";
	}

	/**
	 * Each element of names is an alias list whose first entry is the canonical name. The first
	 * group with any alias inside text wins, and the outer loop stops once name is set.
	 */
	public static String getNameByAlias(String text, List names) {
		String name = "";

		for(int i = 0; i < names.size() && name.isEmpty(); ++i) {
			List aliases = (List) names.get(i);
			Iterator iterator = aliases.iterator();

			while(iterator.hasNext()) {
				String alias = (String)iterator.next();
				if(text.contains(alias)) {
					name = (String) ((List)names.get(i)).get(0);
					break;
				}
			}
		}

		return name;
	}

	/**
	 * Returns the first non-empty candidate, minus a leading "EMS" or "ems", that fully matches
	 * the regex stored for typeS. When typeS has no regex, the first non-empty candidate is
	 * returned unchecked. Returns an empty string when nothing qualifies.
	 */
	public static String getRegexNumber(String[] expressList, String typeS) {
		Map expressRegexMap = SMSModel.getExpressRegexMap();
		String regexStr = null;
		if (expressRegexMap.containsKey(typeS)) {
			regexStr = (String) expressRegexMap.get(typeS);
		}

		for (String express : expressList) {
			if (express.isEmpty()) {
				continue;
			}
			if (express.startsWith("EMS") || express.startsWith("ems")) {
				express = express.substring(3);
			}
			if (null == regexStr) {
				return express;
			}
			if (Pattern.matches(regexStr, express)) {
				return express;
			}
		}
		return "";
	}

	/**
	 * Keywords are tried in order. For each one, only the text after the first character of its
	 * last occurrence is searched, and the first whole-match amount there wins. Returns null if no
	 * keyword yields an amount.
	 */
	public static Float getRepayAmount(String sms, Pattern pattern, String[] keyWords) {

		for (String kw : keyWords) {
			Float repay = null;
			int kwPos = sms.lastIndexOf(kw);
			if (kwPos != -1 && kwPos < sms.length() - 1) {
				List repayList = getMatchAmount(sms.substring(kwPos + 1), pattern, 0);
				if (!repayList.isEmpty()) {
					repay = (Float) repayList.get(0);
				}
			}
			if (repay != null) {
				return repay;
			}
		}

		return null;
	}

	public static String getSentDate(String sms, Pattern format, String[] sendKeyWords) {
		String sentDate = "";

		for (String kw : sendKeyWords) {
			int kwPos = sms.lastIndexOf(kw);
			// A missing keyword, or one at the very end, moves on to the next keyword.
			if (kwPos == -1 || kwPos >= sms.length() - 1) {
				if (sentDate.isEmpty()) {
					continue;
				}
				break;
			}
			// Duplicates are kept so that the first date in the text stays first.
			List possDate = getMatch(sms.substring(kwPos + 1), format, 0, true);
			List posDate = new ArrayList();

			Iterator datef = possDate.iterator();
			String npDate;
			while (datef.hasNext()) {
				String nDate =(String) datef.next();
				npDate = getFormatDate(nDate);
				if(!npDate.isEmpty()) {
					posDate.add(npDate);
				}
			}

			if (!posDate.isEmpty()) {
				sentDate = (String) posDate.get(0);
			}
			if (!sentDate.isEmpty()) {
				break;
			}
		}

		return sentDate;
	}

	/**
	 * Returns the mapped list when the key exists, otherwise a new empty list.
	 */
	public static List getVarArray(String key) {
		List array = new ArrayList();

		if (SMSModel.getArrayMap().containsKey(key)) {
			array = (List) SMSModel.getArrayMap().get(key);
		}

		return array;
	}
	
	public static List getVarList(String key) {
		List list = new ArrayList();
		
		if (SMSModel.getListMap().containsKey(key)) {
			list = (List) SMSModel.getListMap().get(key);
		}

		return list;
	}

	/**
	 * Returns the mapped pattern string, or an empty string for an unknown key.
	 */
	public static String getVarStr(String key) {
		return SMSModel.getPatternMap().containsKey(key) ? (String)SMSModel.getPatternMap().get(key) : "";
	}

	/**
	 * tracking is rejected if it contains an excluded string, is a mobile number, or ends with an
	 * excluded suffix. Only then is context checked, so context must be non-null in that case. It
	 * is rejected if it starts with "qq" or is at least half letters. For example, "AB12" leaves
	 * "12", and 2 <= 4/2 rejects it.
	 */
	public static boolean isExpressNumber(String tracking, String context, List expStringList, List expressEndList) {
		boolean judge = !arrayContains(expStringList, tracking) && !isMobileNumber(tracking) && !arrayEnds(expressEndList, tracking);
		if(judge) {
			String strNoE = context.replaceAll("[A-Za-z]+", "");
			if(context.startsWith("qq") || strNoE.length() <= context.length() / 2) {
				judge = false;
			}
		}

		return judge;
	}

	/**
	 * True only for exactly 11 digits starting with 13, 15 or 18.
	 */
	public static boolean isMobileNumber(String tracking) {
		return tracking != null && tracking.replaceAll("\\d+", "").isEmpty() && tracking.length() == 11 && (tracking.startsWith("13") || tracking.startsWith("15") || tracking.startsWith("18"));
	}

	/**
	 * Each match that getFormatDate accepts is overwritten by the same number of '#' characters.
	 * Because the length does not change, later m.start() and m.end() offsets, taken from the
	 * original text, still line up with the rewritten sms.
	 */
	public static String normSentDate(String sms, Pattern pattern) {
		if(sms != null && !sms.isEmpty()) {
			for (Matcher m = pattern.matcher(sms); m.find(); ) {
				String mStr = m.group();
				if (mStr != null && !mStr.isEmpty() && !getFormatDate(mStr).isEmpty()) {
					String key = "";
					for (int i = 0; i < mStr.length(); i++) {
						key = key + "#";
					}
					sms = sms.substring(0, m.start()) + key + sms.substring(m.end());
				}
			}
		}
		return sms;
	}

}
