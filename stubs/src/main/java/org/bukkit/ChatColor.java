package org.bukkit;

/**
 * Stand-in for the Bukkit API's ChatColor, not the real one: only the colour code translation.
 */
public final class ChatColor {
    private static final String CODES = "0123456789abcdefklmnorx";

    private ChatColor() {
    }

    /**
     * Turns altColorChar followed by a colour or format code into § and that code in lower case.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        StringBuilder result = new StringBuilder(textToTranslate);
        for (int i = 0; i < result.length() - 1; i++) {
            char code = Character.toLowerCase(result.charAt(i + 1));
            if (result.charAt(i) == altColorChar && CODES.indexOf(code) >= 0) {
                result.setCharAt(i, '§');
                result.setCharAt(i + 1, code);
            }
        }
        return result.toString();
    }
}
