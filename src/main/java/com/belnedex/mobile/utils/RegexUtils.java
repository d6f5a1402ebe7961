package com.belnedex.mobile.utils;

import java.util.regex.Pattern;

/**
 * Input checks by regular expression. A null or empty input never matches.
 */
public class RegexUtils {

    /** Mainland mobile number: 11 digits starting with 13-19. */
    public static final String REGEX_MOBILE_SIMPLE = "^1[3-9]\\d{9}$";
    /** 15-digit id number: area code, yyMMdd birthday, 3-digit sequence. */
    public static final String REGEX_ID_CARD15 = "^[1-9]\\d{5}\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$";
    /** 18-digit id number: area code, yyyyMMdd birthday, 3-digit sequence, check digit or X. */
    public static final String REGEX_ID_CARD18 = "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$";
    /** Holds at least one digit and at least one latin letter. */
    public static final String REGEX_PASSWORD = "^(?=.*\\d)(?=.*[A-Za-z]).+$";

    public static boolean isMobileSimple(CharSequence input) {
        return isMatch(REGEX_MOBILE_SIMPLE, input);
    }

    /**
     * Shape only: the month must be 01-12 and the day 01-31 for any month.
     */
    public static boolean isIDCard15(CharSequence input) {
        return isMatch(REGEX_ID_CARD15, input);
    }

    /** The shape of an 18-digit id number; the check digit itself is CommonUtils.checkIdNoLastNum. */
    public static boolean isIDCard18(CharSequence input) {
        return isMatch(REGEX_ID_CARD18, input);
    }

    /**
     * Any characters may join the digit and the letter, and no length limit is applied.
     */
    public static boolean checkPassWord(String input) {
        return isMatch(REGEX_PASSWORD, input);
    }

    public static boolean isMatch(String regex, CharSequence input) {
        // A null or empty input returns false before any regex runs.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
