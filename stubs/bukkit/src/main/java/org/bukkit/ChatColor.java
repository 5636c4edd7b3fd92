// Stand-in for the Bukkit API (Bukkit is served by no registry): colour-code translation only.
package org.bukkit;

public enum ChatColor {
	;

	/**
	 * The alternate character before a colour or format code (0-9, a-f, k-o, r, either case)
	 * becomes the section sign, and the code becomes lower case.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] text = textToTranslate.toCharArray();
		for (int i = 0; i + 1 < text.length; i++) {
			if (text[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(text[i + 1])) >= 0) {
				text[i] = '§';
				text[i + 1] = Character.toLowerCase(text[i + 1]);
			}
		}
		return new String(text);
	}
}
