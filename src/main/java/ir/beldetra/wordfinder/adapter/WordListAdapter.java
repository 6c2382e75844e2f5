/*
 * Shows a fixed array of strings as list rows, inflating one text row per call from the shared
 * words layout and animating it into view.
 */
package ir.beldetra.wordfinder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.beldetra.wordfinder.R;

public class WordListAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final String[] words;
    private int lastPosition = -1;

    public WordListAdapter(Context context, String[] values) {
        super(context, -1, values);
        this.context = context;
        this.words = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.words_listview_layout, parent,
                false);
        TextView textView = (TextView) rowView.findViewById(R.id.list_textView);

        textView.setText(words[position]);

        // Direction follows scrolling: lastPosition starts at -1, so the first row drawn slides up
        // from the bottom, and drawing row 2 right after row 5 picks the downward slide from the
        // top.
        Animation animation = AnimationUtils.loadAnimation(getContext(), (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        rowView.startAnimation(animation);
        lastPosition = position;

        return rowView;
    }
}
