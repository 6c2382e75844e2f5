/*
 * Shows the words saved in preferences as a list. The stored text is split on colons and handed to
 * a WordListAdapter. Tapping a word opens MainActivity with that word in the "txtData" extra and
 * closes this screen.
 */
package ir.beldetra.wordfinder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ir.beldetra.wordfinder.adapter.WordListAdapter;
import ir.beldetra.wordfinder.f.PrefsStore;

public class MarkedActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private ListView markedList;
    private Context appContext;

    /**
     * Splits the stored text on colons, so "cat:dog" gives two entries. Any exception, such as a
     * null stored value, gives an empty array and an empty list.
     */
    private String[] getMarkedWords() {
        try {
            String markedWords = PrefsStore.getMarkedWords(appContext);

            return markedWords.split(":");
        } catch (Exception ex) {
            return new String[0];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for preference reads and for the intent, and it outlives
        // this activity.
        appContext = this.getApplicationContext();

        setContentView(R.layout.activity_marked);

        markedList = (ListView) findViewById(R.id.listViewMarkedWords);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final String[] markedWords = getMarkedWords();

        final WordListAdapter wordsAdapter = new WordListAdapter(this,  markedWords);
        markedList.setAdapter(wordsAdapter);

        markedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(appContext, MainActivity.class);
                // Reads the word from the list adapter, so it is the same text shown in the tapped
                // row.
                intent.putExtra("txtData", (String) markedList.getItemAtPosition(position));
                startActivity(intent);
                // Finishing removes this screen, so Back from MainActivity does not return to the
                // list.
                finish();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // No drawer item is handled here, so every selection returns false.
        return false;
    }
}
