/*
 * Tests word search through MainActivity and the classes under it: letter search by button and by
 * the keyboard's search key, pattern search, empty input, letter spacing in the field, opening a
 * marked word, alef and madda standing for each other, and copying the word database. rows reads
 * the list as it is drawn by inflating each row from the adapter, and search types letters, clicks
 * the button and returns those rows. setUp resets the static AppConfig flags so every test sees a
 * non-premium screen with no ad in progress, and starts the stub API server.
 */
package ir.beldetra.wordfinder;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ir.beldetra.wordfinder.apiserver.ApiServer;
import ir.beldetra.wordfinder.d.WordItem;
import ir.beldetra.wordfinder.database.WordDatabase;
import ir.beldetra.wordfinder.f.PrefsStore;
import ir.beldetra.wordfinder.f.WordSearcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: letter and pattern search through MainActivity, marked words, and the rules below them. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Row separating the words found from the names found; the names follow it.
     */
    private static final String HEADER = "اسامی ساخته شده با این حروف";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        AppConfig.isPro = false;
        AppConfig.preferredAdProvider = AppConfig.AdProvider.Tapsell;
        AppConfig.adInProgress = false;
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convert view makes the adapter inflate a fresh row each time, so the text
            // read is what that position shows.
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.list_textView)).getText().toString());
        }
        return texts;
    }

    private static List<String> words(List<WordItem> items) {
        List<String> texts = new ArrayList<String>();
        for (WordItem item : items) {
            texts.add(item.getWord());
        }
        return texts;
    }

    private static List<String> search(MainActivity main, String letters) {
        ((EditText) main.findViewById(R.id.editTextSearchInput)).setText(letters);
        main.findViewById(R.id.buttonSearch).performClick();
        return rows((ListView) main.findViewById(R.id.listViewWords));
    }

    // Words in lines of five (نان and داد dropped: ن and د typed once; ا finds آهن), the words without
    // a meaning merged with the shorter ones they contain, then the header and the names.
    @Test
    public void letterSearchListsWordsThenNamesByButtonAndSearchKey() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("مادر، نامه، درمان، مرد، دانه", "آهن، راه", "دامن، دام، من", "نهر، نه",
                HEADER, "مهران", "نادر", "رها"), search(main, "درمانه"));

        EditText input = (EditText) main.findViewById(R.id.editTextSearchInput);
        input.setText("درمان");
        // The keyboard's search action runs the same search as the button; fewer letters give
        // fewer rows.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("مادر، درمان، مرد", "دامن، دام، من", HEADER, "نادر"),
                rows((ListView) main.findViewById(R.id.listViewWords)));
    }

    @Test
    public void patternSearchListsFittingWordsOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The trailing ؟ matched exactly one more letter in both results.
        assertEquals(Arrays.asList("باد", "باغ"), search(main, "با؟"));
        // A leading + matched any number of letters before ان: the words come first, then the
        // header and the names.
        assertEquals(Arrays.asList("درمان", "باغبان", "باران", "نان", HEADER, "مهران"), search(main, "+ان"));
    }

    @Test
    public void emptyFieldToastsAndListsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonSearch).performClick();
        assertEquals("هیچ حرفی وارد نشده است!", ShadowToast.getTextOfLatestToast());
        // The list is left with no adapter at all, not an empty one.
        assertNull(((ListView) main.findViewById(R.id.listViewWords)).getAdapter());
    }

    @Test
    public void typedLettersAreSpacedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText input = (EditText) main.findViewById(R.id.editTextSearchInput);
        // Letters appended one at a time come out separated by single spaces.
        input.append("د");
        input.append("ر");
        input.append("م");
        assertEquals("د ر م", input.getText().toString());
    }

    @Test
    public void markedWordOpensMainActivitySearchingIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // MarkedActivity opens from MainActivity's drawer, so the database has been copied already.
        new WordDatabase(context).prepareDatabase();
        PrefsStore.addMarkedWord(context, "باغ");
        PrefsStore.addMarkedWord(context, "درمان");
        MarkedActivity marked = Robolectric.buildActivity(MarkedActivity.class).setup().get();
        ListView list = (ListView) marked.findViewById(R.id.listViewMarkedWords);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the second word added, درمان; clicking it sends the word to MainActivity
        // in the txtData extra and finishes the marked list.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(marked).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("درمان", next.getStringExtra("txtData"));
        assertTrue(marked.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The extra starts a search on arrival, so the first row matches the one the letter search
        // gave for درمان.
        assertEquals("مادر، درمان، مرد", rows((ListView) main.findViewById(R.id.listViewWords)).get(0));
    }

    // ا and آ stand for each other both ways: آ typed finds ابر; ا typed twice finds آرام.
    @Test
    public void alefAndMaddaStandForEachOther() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new WordDatabase(context).prepareDatabase();
        WordSearcher searcher = new WordSearcher(context);
        assertEquals(Arrays.asList("آب", "ابر"), words(searcher.findWords("آبر", false, false)));
        assertEquals(Arrays.asList("آرام"), words(searcher.findWords("ارام", false, false)));
    }

    // A fresh install copies the asset where the helper opens it; a full database stays; one without
    // NamesBook is copied again. Fresh helpers count, as the app's callers use.
    @Test
    public void prepareDatabaseCopiesOnceAndRecopiesWithoutNamesBook() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("wordbook");
        assertFalse(file.exists());
        new WordDatabase(context).prepareDatabase();
        // Word count of the copied asset, the baseline for the checks below.
        int assetWords = new WordDatabase(context).getWordCount();
        assertTrue(assetWords > 0);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // A recursive CTE adds 50611 rows of ("x", "") to wordsbook, so a recopy would show as the
        // count falling back to the baseline.
        db.execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < ?) "
                + "INSERT INTO wordsbook SELECT ?, ? FROM n", new Object[]{50611, "x", ""});
        db.close();
        new WordDatabase(context).prepareDatabase();
        // The extra rows survived, so a database that still has NamesBook is left as it is.
        assertEquals(assetWords + 50611, new WordDatabase(context).getWordCount());

        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DROP TABLE NamesBook");
        db.close();
        new WordDatabase(context).prepareDatabase();
        // Back to the baseline: the database without NamesBook was replaced by the asset, which
        // brings the table back with its names.
        assertEquals(assetWords, new WordDatabase(context).getWordCount());
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, db.rawQuery("SELECT Word FROM NamesBook WHERE Word = ?", new String[]{"رها"}).getCount());
        db.close();
    }
}
