/*
 * Stand-in for Mobile Processing's core library, which no registry serves: a font that
 * draws with the phone's own font of about the size that the font file's name gives.
 */
package processing.core;

import javax.microedition.lcdui.Font;

public class PFont {
    final Font font;

    PFont(String name) {
        int size = Integer.parseInt(name.replaceAll("\\D", ""));
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                size >= 16 ? Font.SIZE_LARGE : size >= 12 ? Font.SIZE_MEDIUM : Font.SIZE_SMALL);
    }
}
