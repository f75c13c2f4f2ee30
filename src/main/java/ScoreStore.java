import javax.microedition.rms.RecordStore;

/**
 * The saved top scores, kept as one record in the record store named GameData.dataStoreKey.
 */
public final class ScoreStore {

    public static String savedData;   /* The saved record, in MainCanvas.parseConfig's format */
    public static int savedLevel;     /* Rounds played in the last finished game */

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
} /* ScoreStore */
