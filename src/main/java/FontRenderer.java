import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in one system font and colour.
 */
public final class FontRenderer {

    private final Font font;
    private final int color;

    public FontRenderer(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    /**
     * Draws in this font's own colour.
     */
    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setColor(color);
        drawText(g, s, x, y, anchor);
    }

    /**
     * Draws in the colour already set on g. MIDP text takes no VCENTER anchor, so a centred line is
     * moved up by half its height and drawn from its top.
     */
    public void drawText(Graphics g, String s, int x, int y, int anchor) {
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= font.getHeight() / 2;
            anchor = anchor & ~Graphics.VCENTER | Graphics.TOP;
        }
        g.setFont(font);
        g.drawString(s, x, y, anchor);
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }
} /* FontRenderer */
