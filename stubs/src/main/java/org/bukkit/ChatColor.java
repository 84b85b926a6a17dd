// Stand-in for the Bukkit server API.
package org.bukkit;

/**
 * Only eleven of Bukkit's colours and formats exist in this stub.
 */
public enum ChatColor {
    GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f'), GOLD('6'), GRAY('7'), DARK_GRAY('8'),
    BOLD('l'), UNDERLINE('n'), RESET('r');

    private static final String CODES = "0-9A-FK-ORa-fk-or";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[" + CODES + "])", "\u00a7");
    }

    public static String stripColor(String text) {
        return text.replaceAll("\u00a7[" + CODES + "]", "");
    }
}
