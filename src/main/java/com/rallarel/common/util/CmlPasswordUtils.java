/*
 * Checks candidate passwords against length limits and optional complexity rules. It returns a
 * catalog message for the first rule broken, or null when the password is accepted. Length is
 * checked first. If requested, the password must then contain three of four character classes, and
 * it is rejected if it contains any fragment of the user's names that is at least three characters
 * long. The fragment and character-class checks are also offered as boolean helpers.
 */
package com.rallarel.common.util;

import com.rallarel.common.messagecatalog.CommonMessageCatalog;

import java.util.Arrays;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CmlPasswordUtils {
    private final static int CHARACTER_CLASSES_MIN = 3;
    private final static int MIN_TOKEN_SIZE = 3;
    
    public static CmlMessage verifyPassword(String un, String udn, String pw, int maxPasswordLength, int minPasswordLength, boolean enforceWinLikeComplexity) {
        CmlMessage retMsg = null;
        // At most one length message is returned, and the complexity checks run only when the
        // length is within bounds.
        if (pw.length() < minPasswordLength) {
            retMsg = CommonMessageCatalog.getCmlMessage("PwTooShort",minPasswordLength);
        } else if (pw.length() > maxPasswordLength) {
            retMsg = CommonMessageCatalog.getCmlMessage("PwTooLong",maxPasswordLength);
        }
        if ((retMsg == null) && enforceWinLikeComplexity) {
            retMsg = checkWinLikeComplexity(un, udn, pw);
        }
        return retMsg;
    }
    
	public static CmlMessage checkWinLikeComplexity(String un, String udn, String pw) {
	    CmlMessage retMsg = null;
	    if (udn == null) {
	        udn = "";
	    }
	    retMsg = testCharacterClasses(pw);
	    if (retMsg == null) {
	        // The two names are joined with a space, which is itself a delimiter, so fragments of
	        // both are tested.
	        retMsg = testForUsernameFragments(un + " " + udn, pw);
	    }
		return retMsg;
	}

	private static CmlMessage testForUsernameFragments(String username, String password) {
        String[] ds = {" ", "_", ",", "-", "\\.", "#"};
        Stack<String> delims = new Stack<String>();

        // A Stack pops in reverse order, so splitting goes "#", escaped ".", "-", ",", "_", then
        // space. The entries are regular expressions for String.split, hence the escaped dot.
        delims.addAll(Arrays.asList(ds));
        Vector<String> components = new Vector<String>();
        components.add(username);
        components = breakComponents(delims, components);
        // Worked example: "j.smith" with a null udn becomes "j.smith ". The "." split drops "j" as
        // too short, and the space split leaves "smith", so "Smith2024!" is rejected whatever its
        // case. If no fragment reaches three characters, the list is empty and every password
        // passes this check.
        for (String component : components) {
            if (password.toUpperCase().contains(component.toUpperCase())) {
            	return CommonMessageCatalog.getCmlMessage("PwContainsUsername");
            }
        }
        return null;
    }
	
	public static boolean usernamePresentInPassword(String username, String password) {
	    return (testForUsernameFragments(username, password) != null);
	}

    /**
     * Recurses once per delimiter, splitting every component and keeping only pieces of at least
     * MIN_TOKEN_SIZE characters.
     */
    private static Vector<String> breakComponents(Stack<String> delims, Vector<String> usernameComponents) {
        if (delims.size() > 0) {
            String delim = delims.pop();
            Vector<String> ret = new Vector<String>();
            
            for (String s : usernameComponents) {
                if (s.split(delim).length > 0) {
                    for (String subComponent : s.split(delim)) {
                        if (subComponent.length() >= MIN_TOKEN_SIZE) {
                            ret.add(subComponent);
                        }
                    }
                } else {
                    // split returns an empty array only when the string consists solely of
                    // delimiter matches, such as "___". Such a string is kept whole if it is long
                    // enough.
                    if (s.length() >= MIN_TOKEN_SIZE) {
                        ret.add(s);
                    }
                }
            }
            return breakComponents(delims, ret);
        } else {
            return usernameComponents;
        }
    }

    /**
     * Counts how many of four classes appear: ASCII uppercase, ASCII lowercase, digits and the
     * listed punctuation. "abcDEF12" hits three and passes, while "abcdef12" hits two and yields
     * PwNotComplex. Letters outside ASCII and unlisted symbols such as space count toward no
     * class.
     */
    private static CmlMessage testCharacterClasses(String password) {
        int matches = 0;
        String uppercasePattern = ".*[A-Z]+.*";
        String lowercasePattern = ".*[a-z]+.*";
        String digitPattern = ".*[0-9]+.*";
        String nonAlphaNumericPattern = ".*[~\\!@#\\$%\\^\\&\\*_\\-\\+\\=`\\|\\\\\\(\\)\\{\\}\\[\\]\\:;\\\"\\'<>,\\.\\?/]+.*";
        String patterns[] = {uppercasePattern, lowercasePattern, digitPattern, nonAlphaNumericPattern};

        for (String pattern : patterns) {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(password);
            if (m.matches()) {
                matches++;
            }
        }
        return ((matches < CHARACTER_CLASSES_MIN) ? CommonMessageCatalog.getCmlMessage("PwNotComplex") : null);
    }

    public static boolean sufficientCharacterClasses(String password) {
        return (testCharacterClasses(password) == null);
    }
    
    public static String generatePasswordWarningMessage(long days) {
        return CommonMessageCatalog.getMessage("PwWarnMsg", days);
    }

}
