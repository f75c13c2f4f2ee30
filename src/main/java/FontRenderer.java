import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Draws text in one system font and colour. Its statics also keep the saved top scores, in the
 * record store named GameData.dataStoreKey.
 */
public final class FontRenderer {

    public static String savedData;   /* The saved record, in MainCanvas.parseConfig's format */
    public static int savedLevel;     /* Rounds played in the last finished game */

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

    //
    // Saved data
    //

    /**
     * Reads the saved record into savedData, which stays null when there is none.
     */
    public static void load() {
        savedData = null;
        try {
            RecordStore store = RecordStore.openRecordStore(GameData.dataStoreKey, true);
            if (store.getNumRecords() > 0) {
                savedData = new String(store.getRecord(1));
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes data as the one saved record.
     */
    public static void save(String data) {
        try {
            RecordStore store = RecordStore.openRecordStore(GameData.dataStoreKey, true);
            byte[] bytes = data.getBytes();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bytes, 0, bytes.length);
            } else {
                store.addRecord(bytes, 0, bytes.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
} /* FontRenderer */
