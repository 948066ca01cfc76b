package com.mirror.android;

public class CCMirrorUtil {

    /**
     * Splits the args on "|", keeping empty fields: "a|b" gives ["a","b"], "" gives [""],
     * "a||" gives ["a","",""], null gives [].
     */
    public static String[] ArgsDecode(String sArgs) {
        if (sArgs == null) {
            return new String[0];
        }

        return sArgs.split("\\|", -1);
    }
}
