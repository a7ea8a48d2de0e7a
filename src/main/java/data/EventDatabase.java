package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The festival and vrat events. The database ships in assets and is put in place on first run.
 */
public class EventDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "events.db";
    private static final int DB_VERSION = 1;

    private final Context context;

    public EventDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** Copies the shipped database from assets unless it is already in place. */
    public void createDataBase() throws IOException {
        File dbFile = context.getDatabasePath(DB_NAME);
        if (dbFile.exists()) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** The events of a month, 1 to 12, in date order. */
    public Cursor getEvents(int month, int year) {
        return getReadableDatabase().rawQuery(
                "SELECT * FROM events WHERE Month = ? AND Year = ? ORDER BY CAST(Date AS INTEGER)",
                new String[]{String.valueOf(month), String.valueOf(year)});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come with the shipped database.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
