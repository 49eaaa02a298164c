/*
 * Static helpers for form input and display: blank tests, and phone, email, name and ID-card
 * checks based on lengths and regular expressions. It also offers an MD5 hex digest, byte-width
 * truncation, trailing-zero trimming and date reformatting. No state is shared between the
 * methods.
 */
package com.syberix.shop.util;

import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	public static boolean isEmpty(EditText editText) {
		if (editText == null)
			return true;
		return StringUtil.isEmpty(editText.getText().toString());
	}

	/**
	 * Returns true for null, "" or a string of only spaces such as "   ". Tabs or newlines count
	 * as content. isEmptyOrNull below applies the same rule.
	 */
	public static boolean isEmpty(String str) {
		if (str == null)
			return true;
		boolean isEnter = false;// 是否全为空格
		if (str.contains(" ")) {
			if (str.replace(" ", "").length() == 0)
				isEnter = true;
		}
		return str.length() == 0 || str.equals("") || isEnter;
	}
	
	public static boolean isEmptyOrNull(String str) {
		boolean _r = true;
		if (str != null) {
			boolean isEnter = false;// 是否全为空格
			if (str.contains(" ")) {
				if (str.replace(" ", "").length() == 0)
					isEnter = true;
			}
			_r = str.length() == 0 || str.equals("") || isEnter;
		}
		return _r;
	}
	
	public static boolean isIllegal(String str) {
		return false;
	}
	/**
	 * Only checks that the text is not blank and has at least 11 characters; digits are not
	 * tested.
	 */
	public static boolean isPhone(String str) {
		boolean isPhone = false;
		if (!isEmptyOrNull(str) && str.length() >= 11) {
			isPhone = true;
		}
		return isPhone;
	}
	
	private static boolean isIdentity(String str){
		boolean isCard=false;
		if(!StringUtil.isEmptyOrNull(str)&&(str.length()>=15 && str.length()<=18)){
			isCard=true;
		}
		return isCard;
	}

	public static boolean isEmail(String str) {
		String strPattern = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	public static boolean isUserName(String str) {
		// Accepts one or more characters, each a CJK ideograph from U+4E00 to U+9FA5 or an ASCII
		// letter or digit.
		String strPattern = "^[\u4E00-\u9FA5A-Za-z0-9]+$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	// MD5加密
	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Each byte becomes two lowercase hex digits, with a leading zero added when needed, so
		// the result is 32 characters.
		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.toString();
	}

	// java 按字节截取字符串
	public static String subString(String str, int subSLength) {
		if (str == null) {
			return null;
		} else {
			// 计算截取的长度
			if (subSLength <= 0) {
				return "";
			}

			try {
				// A string whose GBK encoding fits in subSLength bytes is returned whole. If
				// encoding fails, the code goes on to truncate.
				if (str.getBytes("GBK").length <= subSLength) {
					return str;
				}
			} catch (Exception e) {
			}

			// 非ASCII字符按两个字节计算
			StringBuffer reStr = new StringBuffer();
			int i = 0;
			// ASCII costs one byte and other characters two, and the loop stops before a wide
			// character that would overflow the limit. For example, a limit of 5 on "ab" plus
			// three wide characters keeps "ab" and one wide character, then appends "..".
			while (subSLength > 0) {
				char charAt = str.charAt(i);
				if (charAt < 128) {
					subSLength--;
				} else {
					if (--subSLength < 1) {
						break;
					}
					subSLength--;
				}
				reStr.append(charAt);
				i++;
			}
			reStr.append("..");
			return reStr.toString();
		}
	}

	public static String getNotEndZero(String src) {
		// Text without a dot is returned as is, so "100" keeps its zeros. Otherwise trailing zeros
		// are removed and then a bare dot, so "12.500" becomes "12.5" and "3.00" becomes "3".
		if (src == null || src.indexOf(".") < 0)
			return src;
		while (src.endsWith("0")) {
			src = src.substring(0, src.length() - 1);
		}
		return src.endsWith(".") ? src.substring(0, src.length() - 1) : src;
	}

	// 判断一个字符串是否都为数字
	public static boolean isNumeric(String str) {
		// The star lets an empty string count as numeric.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches())
			return false;

		return true;
	}

	// 判断一个字符串是否都为字母
	public static boolean isChar(String str) {
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		Matcher isChar = pattern.matcher(str);
		if (!isChar.matches())
			return false;

		return true;
	}

	public static boolean isNumOrChar(String str) {
		// Needs a letter first, then any letters or digits, so "a1" passes and "1a" fails.
		Pattern pattern = Pattern.compile("^([A-Za-z]+)[A-Za-z0-9]*$");
		Matcher isChar = pattern.matcher(str);
		if (!isChar.matches())
			return false;

		return true;
	}

	// 验证身份证是否合法
	public static boolean isIDcard(String s) {
		boolean isIDCard = false;

		// Only 18-character values pass: 18 digits, or 17 digits ending in X or x. s must not be
		// null.
		if (s.length() != 18) {
			isIDCard = false;
		} else {
			if (s.endsWith("X") || s.endsWith("x")) {
				String s17 = s.substring(0, 17);
				isIDCard = isNumeric(s17);
			} else {
				isIDCard = isNumeric(s);
			}

		}

		return isIDCard;
	}

	public static String getDateFormat(String formatstr, String dataStr) {
		// dataStr must be in yyyy-MM-dd form. Any parse or pattern error is printed and "" is
		// returned.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String format = "";
		try {
			Date date = simpleDateFormat.parse(dataStr);
			format = new SimpleDateFormat(formatstr).format(date);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return format;
	}
}
