package ir.beldetra.wordfinder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.beldetra.wordfinder.R;
import ir.beldetra.wordfinder.d.WordResults;

/**
 * Lists all hints first. When there are names, a header row follows, then the names.
 */
public class WordBookAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final WordResults book;
    private int lastPosition = -1;

    /**
     * The array holds only nulls, and its length sets the row count. With 3 hints and 4 names that
     * is 3 + 4 + 1 = 8 rows: 0–2 are hints, 3 is the header, 4–7 are names 0–3.
     */
    public WordBookAdapter(Context context, WordResults wordBook) {
        // one row per hint, plus a header row and one row per name when there are names
        super(context, -1, new String[wordBook.getHints().length + (wordBook.getNames().length > 0 ? (wordBook.getNames().length + 1) : 0)]);
        this.context = context;
        this.book = wordBook;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.words_listview_layout, parent,
                false);
        TextView textView = (TextView) rowView.findViewById(R.id.list_textView);

        String[] mSearchResults = null;
        int itemIndex = 0;
        boolean showHeader = false;

        // Past the hints, itemIndex counts from the header. At 0 it is the header row, and every
        // later row steps back one so that names are indexed from 0.
        if (position >= book.getHints().length) {
            mSearchResults = book.getNames();
            itemIndex = position - book.getHints().length;
            if (itemIndex == 0) {
                showHeader = true;
            } else {
                itemIndex--;
            }
        } else {
            mSearchResults = book.getHints();
            itemIndex = position;
        }

        // The header styling stays on this row only, because every row is inflated anew.
        if (showHeader) {
            textView.setText("اسامی ساخته شده با این حروف");
            textView.setTextColor(Color.parseColor("#2c3e50"));
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setBackgroundColor(Color.parseColor("#1baaf6"));
            textView.setPadding(5, 15, 5, 15);
        } else {
            textView.setText(mSearchResults[itemIndex]);
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        rowView.startAnimation(animation);
        lastPosition = position;

        return rowView;
    }
}
