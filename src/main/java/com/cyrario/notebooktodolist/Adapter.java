/*
 * Shows each NoteSet of a list as one item_note row in a RecyclerView. A row gets the title, the
 * text, the remind date as a date with year, an icon found by its drawable name, and a background
 * parsed from the note's colour string. Tapping a row opens ListActivity with that note as the
 * "note" extra. setFilter swaps the list the rows are read from and redraws them.
 */
package com.cyrario.notebooktodolist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
    Context context;
    /**
     * Held by reference and read on every bind and count, so the list must not change behind the
     * adapter without a notify call.
     */
    ArrayList<NoteSet> notes;

    public Adapter(Context context, ArrayList<NoteSet> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_note, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoteSet note = notes.get(position);
        holder.titleTextView.setText(note.getTitle());
        holder.textTextView.setText(note.getText());
        // Only the day and year are shown, in the device's locale, with no time of day.
        holder.dateTextView.setText(DateUtils.formatDateTime(context, note.getRemindDate(),
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));
        // The icon string is resolved at run time, e.g. "icon_triangle" to
        // R.drawable.icon_triangle; a name with no such drawable resolves to 0.
        holder.iconImageView.setImageResource(context.getResources().getIdentifier(note.getIcon(), "drawable", context.getPackageName()));
        // Color.parseColor accepts a colour name such as "lime" or a #RRGGBB string and throws
        // IllegalArgumentException for anything else.
        holder.itemView.setBackgroundColor(Color.parseColor(note.getBc()));
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, ListActivity.class).putExtra("note", note)));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    /**
     * Shows filterList in place of the list given at construction, which stays as it is.
     */
    public void setFilter(ArrayList<NoteSet> filterList) {
        // notifyDataSetChanged is needed because the adapter cannot tell which rows differ between
        // the two lists.
        notes = filterList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView, textTextView, dateTextView;
        ImageView iconImageView;

        ViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            textTextView = itemView.findViewById(R.id.textTextView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            iconImageView = itemView.findViewById(R.id.iconImageView);
        }
    }
}
