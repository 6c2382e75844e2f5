/*
 * Keeps a prebuilt SQLite word file, copied from the app assets into the app's database folder,
 * and searches its wordsbook and namesbook tables for entries spelled from a given set of letters.
 * prepareDatabase copies the asset when no file opens, and recopies over an existing file whose
 * word table looks short or lacks the names table. Both searches build raw SQL, with GLOB patterns
 * for plain letters or a LIKE pattern when wildcards are present, and return each matching word
 * once, ordered by descending length. Any failure in a search runs prepareDatabase and yields an
 * empty list.
 */
package ir.beldetra.wordfinder.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import ir.beldetra.wordfinder.AppUtils;
import ir.beldetra.wordfinder.R;
import ir.beldetra.wordfinder.d.WordItem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WordDatabase extends SQLiteOpenHelper {

    private static String DB_NAME = "wordbook";
    private static String ASSET_NAME = "BeldeTraWords.db";
    /**
     * Shared by every instance and reset by each constructor; the path helpers below read it, so
     * they need a WordDatabase to have been built first.
     */
    private static String DB_PATH = null;

    private SQLiteDatabase myDataBase;

    private final Context mContext;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     *
     * @param context
     */
    public WordDatabase(Context context) {

        super(context, DB_NAME, null, 1);
        this.mContext = context;

        // The folder that SQLiteOpenHelper opens DB_NAME from, with a trailing separator, since the
        // file name is appended directly to this path.
        DB_PATH = mContext.getDatabasePath(DB_NAME).getParent() + "/";
    }

    private boolean hasNamesBook() {
        try {

            final String table_name = "NamesBook";

            SQLiteDatabase db = getReadableDatabase();

            // Returns a row only when the table exists. With no row, the name is empty, and the
            // cursor and database are closed before false is returned.
            Cursor cursor = db.rawQuery("SELECT tbl_name FROM sqlite_master WHERE tbl_name ='NamesBook'", null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            assert cursor != null;
            String name = cursor.getCount() > 0 ? cursor.getString(0) : "";

            cursor.close();
            db.close();

            return name.equals(table_name);
        } catch (Exception e) {
            // Table missing or database unreadable.
        }

        return false;
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean databaseExists() {
        SQLiteDatabase checkDB = null;

        try {

            checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {

            // Database does'nt exist yet.

        }

        // Opening is the whole test: the handle is closed at once, and a file that exists but
        // cannot be opened as SQLite also counts as missing.
        if (checkDB != null) {

            checkDB.close();

        }

        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transfering bytestream.
     *
     */
    private void copyDatabaseFromAssets() throws IOException {

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        // Open your local db as the input stream and the empty db as the output stream; both are
        // closed when the copy ends or fails
        try (InputStream myInput = mContext.getAssets().open(ASSET_NAME);
             OutputStream myOutput = new FileOutputStream(outFileName)) {

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes just read, so a short last block such as 300 of 1024 bytes is not padded.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }

    }

    /**
     * Finds names in namesbook that can be spelled from the letters of word, or that match a
     * wildcard pattern when isHaveSpecialCharacters is true. Results are unique words with no
     * meaning set; on any exception the database is prepared again and an empty list is returned.
     */
    @SuppressWarnings("deprecation")
    public List<WordItem> searchNames(String word, Boolean isHaveSpecialCharacters) {

        // Words already added, so a word the query returns more than once keeps only its first
        // row.
        ArrayList results = new ArrayList<>();
        ArrayList<WordItem> values = new ArrayList<>();

        try {

            SQLiteDatabase db;
            Cursor c = null;

            if (!isHaveSpecialCharacters) {
                char[] arr = word.toCharArray();
                // Length is taken before the quote escape, so pattern sizes follow the letters
                // typed, not the escaped text.
                int len = arr.length;
                // escape quotes for use inside the SQL string literals
                word = word.replace("'", "''");

                StringBuilder sb = new StringBuilder();
                sb.append("SELECT Word FROM namesbook Where ");

                // One GLOB per word length from len down to 2, each class holding the whole input.
                // For "abc": i=0 gives '[abc][abc][abc]' and i=1 gives '[abc][abc]', matching any
                // 3- or 2-letter word drawn from a, b and c, with letters reusable. With fewer
                // than two letters no condition is added, the WHERE is empty, the query fails and
                // the catch returns an empty list.
                for (int i = 0; i < len - 1; i++) {

                    if (i > 0) {
                        sb.append(" or ");
                    }

                    sb.append(" Word GLOB '");

                    for (int j = 0; j < len - i; j++) {
                        sb.append("[").append(word).append("]");
                    }

                    sb.append("'");

                    // These four variants let ا and آ stand for each other: the first two swap
                    // every occurrence, and the last two, used when a letter appears more than
                    // once, swap only the first, so the class holds both forms.
                    if (word.indexOf('ا') >= 0) {
                        sb.append(" or ");

                        sb.append(" Word GLOB '");
                        for (int k = 0; k < len - i; k++)
                            sb.append("[")
                                    .append(word.replace('ا', 'آ'))
                                    .append("]");

                        sb.append("'");
                    }
                    if (word.indexOf('آ') >= 0) {
                        sb.append(" or ");

                        sb.append(" Word GLOB '");
                        for (int k = 0; k < len - i; k++)
                            sb.append("[")
                                    .append(word.replace('آ', 'ا'))
                                    .append("]");

                        sb.append("'");
                    }
                    if (AppUtils.countOccurrences(word, "آ") > 1) {
                        sb.append(" or ");

                        sb.append(" Word GLOB '");
                        for (int k = 0; k < len - i; k++)
                            sb.append("[").append(word.replaceFirst("آ", "ا")).append("]");

                        sb.append("'");
                    }
                    if (AppUtils.countOccurrences(word, "ا") > 1) {
                        sb.append(" or ");

                        sb.append(" Word GLOB '");
                        for (int k = 0; k < len - i; k++)
                            sb.append("[").append(word.replaceFirst("ا", "آ")).append("]");

                        sb.append("'");
                    }
                }

                // Longest names come first; SQLite gives rows of equal length no set order.
                sb.append(" ORDER BY length(Word) desc");

                db = this.getWritableDatabase();

                c = db.rawQuery(sb.toString(), null);
                if (c.moveToFirst()) {
                    do {
                        String w = c.getString(0);
                        if (results.indexOf(w) == -1) {
                            WordItem wi = new WordItem();
                            wi.setWord(w);
                            values.add(wi);

                            results.add(w);
                        }
                    } while (c.moveToNext());
                }
            } else {
                // Wildcard path: ? and ؟ become LIKE's single-character _, and + becomes %, any
                // run of characters. For example "a?c+" becomes 'a_c%', which matches "abc" and
                // "axcde".
                word = word.replace('?', '_');
                word = word.replace('؟', '_');
                word = word.replace('+', '%');
                // Quotes are doubled last, after the wildcard swaps, so the pattern can sit inside
                // a single-quoted SQL literal.
                word = word.replace("'", "''");

                db = this.getWritableDatabase();
                String sb = "SELECT Word" + " FROM namesbook Where Word Like '"
                        + word + "' ORDER BY length(Word) desc";

                c = db.rawQuery(sb, null);
                if (c.moveToFirst()) {
                    do {
                        String w = c.getString(0);
                        if (results.indexOf(w) == -1) {
                            WordItem wi = new WordItem();
                            wi.setWord(w);
                            values.add(wi);

                            results.add(w);
                        }
                    } while (c.moveToNext());
                }
            }
            c.close();
            db.close();
        } catch (Exception e) {
            try {
                prepareDatabase();
            } catch (IOException e1) {

            }
            return new ArrayList<>();
        }

        return values;
    }

    /**
     * Makes sure a usable copy of the asset database is on disk. A missing file is first created
     * empty through the helper, then overwritten by the asset. A file that already existed is
     * deleted and recopied when getWordCount reports fewer than 50611 rows or hasNamesBook finds
     * no NamesBook table; copy failures are raised as Error.
     */
    public void prepareDatabase() throws IOException {

        boolean isExist = databaseExists();

        if (!isExist) {

            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            getReadableDatabase();
            try {

                copyDatabaseFromAssets();

            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
        // getWordCount returns 0 on any failure, so an existing file with an unreadable wordsbook
        // counts as short and gets recopied.
        int wCount = getWordCount();
        boolean conditionForReCreate = hasNamesBook();
        // Only a file that existed before this call is checked; a copy made just above is kept
        // even if it fails these tests.
        if ((isExist && wCount < 50611) || (isExist && !conditionForReCreate)) {
            // The old file is removed so the following getReadableDatabase makes a fresh empty one
            // for the copy to overwrite.
            mContext.deleteDatabase(DB_NAME);
            getReadableDatabase();
            try {
                copyDatabaseFromAssets();

            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Counts rows in wordsbook, reading the count as text and parsing it; a missing table or any
     * other failure gives 0. It closes the database it opened.
     */
    public int getWordCount() {

        try {

            final String table_name = "wordsbook";

            SQLiteDatabase db = getReadableDatabase();

            Cursor cursor = db.rawQuery("SELECT count(*) FROM " + table_name, null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            assert cursor != null;
            String count = cursor.getString(0);

            cursor.close();
            db.close();

            return Integer.parseInt(count);
        } catch (Exception e) {
            // Table missing or database unreadable.
        }
        return 0;
    }

    /**
     * Same letter and wildcard matching as searchNames, but on wordsbook, ordered by the combined
     * length of word and description. The letter path also reads Description into each item's
     * meaning; the wildcard path selects only Word, so those items carry no meaning.
     */
    @SuppressWarnings("deprecation")
    public List<WordItem> searchWords(String word, Boolean isHaveSpecialCharacters) {

        ArrayList results = new ArrayList<>();
        ArrayList<WordItem> values = new ArrayList<>();

        try {
            SQLiteDatabase db;
            Cursor c = null;
            if (!isHaveSpecialCharacters) {
                char[] arr = word.toCharArray();
                int len = arr.length;
                // escape quotes for use inside the SQL string literals
                word = word.replace("'", "''");

                StringBuilder sb = new StringBuilder();
                sb.append("SELECT Word, Description FROM wordsbook Where ");

                for (int i = 0; i < len - 1; i++) {

                    if (i > 0) {
                        sb.append(" or ");
                    }

                    sb.append(" Word GLOB '");

                    for (int j = 0; j < len - i; j++) {
                        sb.append("[").append(word).append("]");
                    }

                    sb.append("'");

                    if (word.indexOf('ا') >= 0) {
                        sb.append(" or ");

                        sb.append(" Word GLOB '");
                        for (int k = 0; k < len - i; k++)
                            sb.append("[")
                                    .append(word.replace('ا', 'آ'))
                                    .append("]");

                        sb.append("'");
                    }
                    if (word.indexOf('آ') >= 0) {
                        sb.append(" or ");

                        sb.append(" Word GLOB '");
                        for (int k = 0; k < len - i; k++)
                            sb.append("[")
                                    .append(word.replace('آ', 'ا'))
                                    .append("]");

                        sb.append("'");
                    }
                    if (AppUtils.countOccurrences(word, "آ") > 1) {
                        sb.append(" or ");

                        sb.append(" Word GLOB '");
                        for (int k = 0; k < len - i; k++)
                            sb.append("[").append(word.replaceFirst("آ", "ا")).append("]");

                        sb.append("'");
                    }
                    if (AppUtils.countOccurrences(word, "ا") > 1) {
                        sb.append(" or ");

                        sb.append(" Word GLOB '");
                        for (int k = 0; k < len - i; k++)
                            sb.append("[").append(word.replaceFirst("ا", "آ")).append("]");

                        sb.append("'");
                    }
                }

                sb.append(" ORDER BY length(Description)+length(Word) desc");

                db = this.getWritableDatabase();

                c = db.rawQuery(sb.toString(), null);

                if (c.moveToFirst()) {
                    do {
                        String w = c.getString(0);
                        if (results.indexOf(w) == -1) {
                            WordItem wi = new WordItem();
                            wi.setWord(w);
                            wi.setMeaning(c.getString(1));
                            values.add(wi);

                            results.add(w);
                        }
                    } while (c.moveToNext());
                }
            } else {
                word = word.replace('?', '_');
                word = word.replace('؟', '_');
                word = word.replace('+', '%');
                word = word.replace("'", "''");

                db = this.getWritableDatabase();
                // Description is used here only for ordering; it is not selected.
                String sb = "SELECT Word" + " FROM wordsbook Where Word Like '"
                        + word + "' ORDER BY length(Description)+length(Word) desc";
                c = db.rawQuery(sb, null);

                if (c.moveToFirst()) {
                    do {
                        String w = c.getString(0);
                        if (results.indexOf(w) == -1) {
                            WordItem wi = new WordItem();
                            wi.setWord(w);
                            values.add(wi);

                            results.add(w);
                        }
                    } while (c.moveToNext());
                }
            }
            c.close();
            db.close();
        } catch (Exception e) {
            try {
                prepareDatabase();
            } catch (IOException e1) {

            }
            return new ArrayList<>();
        }
        return values;
    }

    /**
     * Called when getReadableDatabase creates the empty file in prepareDatabase; it adds nothing,
     * since the asset copy that follows supplies every table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized void close() {

        if (myDataBase != null) {
            myDataBase.close();
        }

        super.close();

    }

}
