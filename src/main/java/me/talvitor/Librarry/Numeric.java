package me.talvitor.Librarry;

public class Numeric {
    /**
     * True when the text is a whole number as Integer.parseInt reads it; false otherwise, null included.
     */
    public static boolean check(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
