import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Word-wrapped, scrolling text for the text screens.
 */
public final class TextRenderer {

    public static int scrollOffset;   /* First line shown; the keys move it without bounds */

    /**
     * Draws text word-wrapped to width, from the left of a width centred on the screen, at most
     * maxLines lines of lineHeight px down from top, starting scrollOffset lines into the text.
     * Lines that would reach the bottom bar are left out.
     */
    public static void drawWrapped(Graphics g, String text, int top, int maxLines, int lineHeight, int width,
                                   FontRenderer font, int anchor, int color) {
        Vector lines = new Vector();
        String line = "";
        for (int start = 0; start < text.length(); ) {
            int end = text.indexOf(' ', start);
            if (end == -1) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // A word that does not fit starts the next line; a word wider than a line stands alone.
            if (line.length() > 0 && font.stringWidth(joined) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        lines.addElement(line);
        int shown = Math.min(maxLines, (GameData.screenHeight - GMIDlet.menuFont.getHeight() - top) / lineHeight);
        // Keeps the offset within the text, so the last page stays in view.
        scrollOffset = Math.max(0, Math.min(scrollOffset, lines.size() - shown));
        g.setColor(color);
        for (int i = 0; i < shown && scrollOffset + i < lines.size(); i++) {
            font.drawText(g, (String) lines.elementAt(scrollOffset + i), GameData.screenCenterX - width / 2, top + i * lineHeight, anchor);
        }
    }
} /* TextRenderer */
