package com.qc.qcloginsdk.utils;

import java.util.regex.Pattern;

/**
 * Input rules of the login dialogs.
 */
public class PreCheck {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    // printable ASCII without space: letters, digits and punctuation
    private static final Pattern PWD_CHARS = Pattern.compile("^[\\x21-\\x7E]*$");

    /** Mainland mobile number: 11 digits, starting 13x-19x. */
    public static boolean isPhoneNum(String phone) {
        return PHONE.matcher(phone).matches();
    }

    /** At least two kinds among digits, letters and punctuation. */
    public static boolean checkPwd(String pwd) {
        boolean digit = false, letter = false, mark = false;
        for (char c : pwd.toCharArray()) {
            if (c >= '0' && c <= '9') digit = true;
            else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) letter = true;
            else mark = true;
        }
        return (digit ? 1 : 0) + (letter ? 1 : 0) + (mark ? 1 : 0) >= 2;
    }

    /** No special characters: only letters, digits and ASCII punctuation (no spaces, no CJK). */
    public static boolean checkPwdChars(String pwd) {
        return PWD_CHARS.matcher(pwd).matches();
    }

    /** True when any value is null or only whitespace. */
    public static boolean isAnyBlank(String... values) {
        for (String v : values) {
            if (v == null || v.trim().length() == 0) return true;
        }
        return false;
    }
}
