/*
 * Static string helpers. They treat null, "" and the literal "null" as empty, truncate text, strip
 * whitespace and check Chinese address text for province or city markers. The Object overload
 * IsNotEmpty also rejects empty lists, "NULL" and blank strings, and the cutStringByLength methods
 * rely on it, so they handle blanks differently from cutString.
 */
package com.vellatec.videowatermark.longimage.common;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {
	/** 字符串 "null"　 */
	public static final String NULL_STRING = "null";
	/** 空字符串　 */
	public static final String EMPTY_SRING = "";

	
	/**
	 * Only null and "" map to 0. Any other non-numeric text, including " 5" with a space, makes
	 * parseInt throw NumberFormatException.
	 */
	public static int StringToInt(String str){
		if(str==null||str.equals("")){
			return 0;
		}
		return Integer.parseInt(str);
	}
	public static boolean isEmpty(String str) {
		return str == null || EMPTY_SRING.equals(str)
				|| NULL_STRING.equals(str);
	}
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
	public static String replaceBlank(String str) {
		String newString = EMPTY_SRING;
		if (isNotEmpty(str)) {
			// "\s*" also matches zero-length, but replacing empty matches changes nothing, so
			// every whitespace run is removed: "a b\tc" becomes "abc".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			newString = m.replaceAll("");
		}
		return newString;
	}
	public static String replaceBrBlank(String str) {
		String newString = EMPTY_SRING;
		if (isNotEmpty(str)) {
			// Only tab, CR and LF are removed and spaces are kept: "a b\n" becomes "a b".
			Pattern p = Pattern.compile("\t|\r|\n");
			Matcher m = p.matcher(str);
			newString = m.replaceAll("");
		}
		return newString;
	}
	
	/**
	 * When the length is at least maxLength, only maxLength-1 chars are kept: "abc" with 3 gives
	 * "ab". Empty input is returned as given, even null. A maxLength of 0 on non-empty text throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String cutString(String str,int maxLength){
		if(isEmpty(str))
			return str;
		if(str.length()>=maxLength){
			str = str.substring(0,maxLength-1);
		}
		return str;
	}
	/**
	 * Text shorter than maxLength is unchanged; otherwise maxLength-1 chars plus ext are returned,
	 * so "abcde" with 4 and "…" gives "abc…". Empty input gives "", never null.
	 */
	public static String cutString(String str, int maxLength,String ext) {
		if (isEmpty(str))
			return EMPTY_SRING;
		if (str.length() < maxLength) {
			return str;
		}
		str = str.substring(0, maxLength - 1) + ext;
		return str;
	}

	/**
	 * Returns the text before a "省" found after position 0, otherwise the text before "市".
	 * "广东省广州市" gives "广东" and "北京市" gives "北京". Text with neither character makes substring(0, -1)
	 * throw.
	 */
	public static String getCityFromString(String mCity) {
		String defaultCity = "";
		if (mCity != null&&!isEmpty(mCity)) {
			int provinceIndex = mCity.indexOf("省");
			if (provinceIndex > 0)
				defaultCity = mCity.substring(0, mCity.indexOf("省"));
			else
				defaultCity = mCity.substring(0, mCity.indexOf("市"));
		}

		return defaultCity;
	}

	/**
	 * True only when "省" occurs after the first character.
	 */
	public static boolean getSimpleCityFromString(String mCity) {
		if (mCity != null&&!isEmpty(mCity)) {
			int provinceIndex = mCity.indexOf("省");
			if (provinceIndex > 0)
				return true;
		}
		return false;
	}

	/**
	 * equals("null") matches only the String "null". Any other object is turned into text by
	 * string concatenation.
	 */
	public static String parseEveryCharNotNull(Object obj) {
		if (obj == null || obj.equals("null")) {
			return EMPTY_SRING;
		}
		return obj + "";
	}

	public static String parseEveryCharNotNull(Object obj, String notNull) {
		if (obj == null || obj.equals("null")) {
			return notNull;
		}
		return obj + "";

	}

	/**
	 * 判断不为空 obj为null、空列表、空白字符串、"null"或"NULL"时返回false 其他情况返回true
	 * */
	public static boolean IsNotEmpty(Object obj) {
		if (obj == null)
			return false;

		// An empty list returns false. A non-empty list goes on to the string checks, and its
		// toString (for example "[a]") is not blank, so it returns true.
		if (obj instanceof List<?>) {
			if (((List<?>) obj).size() < 1)
				return false;
		}

		if (obj.equals("") || obj.equals("null") || obj.equals("NULL")
				|| obj.toString().trim().equals(""))
			return false;

		return true;
	}

	/**
	 * 截取字符串前lengthlen个字符，为空时返回空字符串
	 */
	public static String cutStringByLength(String str, int lengthlen) {
		// Unlike cutString, this keeps exactly lengthlen chars: "abcde" with 3 gives "abc". Blank
		// input such as "  " gives "".
		if (IsNotEmpty(str)) {
			if (str.length() > lengthlen) {
				str = str.substring(0, lengthlen);
			}
		} else {
			str = "";
		}
		return str;
	}

	/**
	 * 截取字符串前lengthlen个字符并追加后缀，为空时返回空字符串
	 */
	public static String cutStringByLengthWithSuffix(String str,
			int lengthlen,String suffix) {
		if (IsNotEmpty(str)) {
			if (str.length() > lengthlen) {
				// The suffix is added only when the text was actually cut.
				str = str.substring(0, lengthlen) + suffix;
			}
		} else {
			str = "";
		}
		return str;
	}

	/**
	 * strMsg判断是否为地址字符串
	 * 
	 * */
	public static boolean isAddress(String strMsg) {
		// One marker character anywhere is enough, so any text containing "路" counts as an
		// address.
		if (IsNotEmpty(strMsg)) {
			String[] separate = new String[] { "省", "市", "县", "区", "镇", "街",
					"乡", "路" };
			for (String sep : separate) {
				if (strMsg.contains(sep)) {
					return true;
				}
			}
		}

		return false;
	}

}
