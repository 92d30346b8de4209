/*
 * Lists every note in a RecyclerView, newest created first, by reading rows from DBAdapter into
 * the notes list that the shared Adapter displays. The options menu adds a search box that filters
 * that list by text, plus sort items that reload it from the database in another order. The
 * floating button opens ListActivity, and a banner ad loads with the view. update and each sort
 * case follow the same sequence: open the database, clear notes, walk the cursor attaching the
 * adapter, then close the cursor and the database.
 */
package com.cyrario.notebooktodolist.Fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyrario.notebooktodolist.Adapter;
import com.cyrario.notebooktodolist.DB.DBAdapter;
import com.cyrario.notebooktodolist.ListActivity;
import com.cyrario.notebooktodolist.NoteSet;
import com.cyrario.notebooktodolist.R;

import java.util.ArrayList;

public class FragmentAllNotes extends Fragment implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
    View rootView;
    RecyclerView recyclerView;
    Adapter adapter;
    Context context;
    /**
     * The same list object is handed to Adapter, so clearing and refilling it here changes what
     * the adapter shows.
     */
    ArrayList<NoteSet> notes = new ArrayList<>();


    public FragmentAllNotes() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_all_notes, container, false);
        MobileAds.initialize(context, getString(R.string.admob_value));
        AdView mAdView = rootView.findViewById(R.id.adViewAll);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        fab.setAlpha(1f);
        fab.setOnClickListener(v -> startActivity(new Intent(getActivity(), ListActivity.class)));
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter must exist before update runs, because update attaches it to the
        // RecyclerView.
        adapter = new Adapter(getActivity(), notes);

        update();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);

        // Text changes in the search view drive onQueryTextChange below.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint("Search");
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Rebuilds notes from getAllNotes, reading cursor indices in the order of DBAdapter.columns: 0
     * id, 1 name, 2 create date, 3 remind date, 4 background, 5 icon, 6 path.
     */
    public void update() {
        DBAdapter dbAdapter = new DBAdapter(getContext());
        dbAdapter.openDB();
        notes.clear();
        Cursor cursor = dbAdapter.getAllNotes();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String bc = cursor.getString(4);
            String icon = cursor.getString(5);
            long createdate = cursor.getLong(2);
            long remindate = cursor.getLong(3);
            String text = cursor.getString(6);
            NoteSet note = new NoteSet(id, title, bc, icon, createdate, remindate, text);
            notes.add(note);
            // The adapter is attached as soon as one row is read. With an empty table the loop
            // body never runs, and the RecyclerView keeps whatever adapter it had, none on the
            // first load.
            if (notes.size() >= 1) {
                recyclerView.setAdapter(adapter);
            }
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        // Because the database is closed here, later menu actions open a fresh DBAdapter, as
        // onOptionsItemSelected does.
        dbAdapter.close();
    }




    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens as the text changes.
        return false;
    }

    /**
     * Matches a case-insensitive substring of each note's getText, lowercasing both sides with the
     * default locale: typing "Milk" becomes "milk" and matches "Buy milk". Only the adapter
     * receives the filtered copy, while notes keeps every row, so each keystroke filters the full
     * list again.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        newText = newText.toLowerCase();
        ArrayList<NoteSet> filterList = new ArrayList<>();
        for(NoteSet note: notes){
            String text = note.getText().toLowerCase();
            if(text.contains(newText)){
                filterList.add(note);
            }
        }
        adapter.setFilter(filterList);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Choosing the sort that is already checked returns at once, without reloading.
        if (item.isChecked()) return true;

        // Created for every item but opened only inside a sort case, so other items never touch
        // the database.
        DBAdapter dbAdapter = new DBAdapter(getContext());

        switch (item.getItemId()) {
            // Each sort case repeats update's loop with a different query. The cursor index layout
            // stays the same because every one of these queries uses DBAdapter.columns.
            case R.id.menu_sort_image:
                dbAdapter.openDB();
                notes.clear();
                Cursor cursorImage = dbAdapter.sortByImage();
                while (cursorImage.moveToNext()) {
                    int id = cursorImage.getInt(0);
                    String title = cursorImage.getString(1);
                    String bc = cursorImage.getString(4);
                    String icon = cursorImage.getString(5);
                    long createdate = cursorImage.getLong(2);
                    long remindate = cursorImage.getLong(3);
                    String text = cursorImage.getString(6);
                    NoteSet note = new NoteSet(id, title, bc, icon, createdate, remindate, text);
                    notes.add(note);
                    if (notes.size() >= 1) {
                        recyclerView.setAdapter(adapter);
                    }
                }
                cursorImage.close();
                dbAdapter.close();
                // Marking the item checked is what lets the early return above skip a repeat of
                // this sort.
                item.setChecked(true);
                break;

            case R.id.menu_sort_color:
                dbAdapter.openDB();
                notes.clear();
                Cursor cursorColor = dbAdapter.sortByColor();
                while (cursorColor.moveToNext()) {
                    int id = cursorColor.getInt(0);
                    String title = cursorColor.getString(1);
                    String bc = cursorColor.getString(4);
                    String icon = cursorColor.getString(5);
                    long createdate = cursorColor.getLong(2);
                    long remindate = cursorColor.getLong(3);
                    String text = cursorColor.getString(6);
                    NoteSet note = new NoteSet(id, title, bc, icon, createdate, remindate, text);
                    notes.add(note);
                    if (notes.size() >= 1) {
                        recyclerView.setAdapter(adapter);
                    }
                }
                cursorColor.close();
                dbAdapter.close();

                item.setChecked(true);
                break;


            case R.id.menu_sort_name:
                dbAdapter.openDB();
                notes.clear();
                Cursor cursorName = dbAdapter.sortByName();
                while (cursorName.moveToNext()) {
                    int id = cursorName.getInt(0);
                    String title = cursorName.getString(1);
                    String bc = cursorName.getString(4);
                    String icon = cursorName.getString(5);
                    long createdate = cursorName.getLong(2);
                    long remindate = cursorName.getLong(3);
                    String text = cursorName.getString(6);
                    NoteSet note = new NoteSet(id, title, bc, icon, createdate, remindate, text);
                    notes.add(note);
                    if (notes.size() >= 1) {
                        recyclerView.setAdapter(adapter);
                    }
                }
                cursorName.close();
                dbAdapter.close();
                item.setChecked(true);
                break;


            // Notes with the earliest reminder come first, with newer creations first on ties.
            case R.id.menu_sort_remind:
                dbAdapter.openDB();
                notes.clear();
                Cursor cursorDate = dbAdapter.sortByRemindDate();
                while (cursorDate.moveToNext()) {
                    int id = cursorDate.getInt(0);
                    String title = cursorDate.getString(1);
                    String bc = cursorDate.getString(4);
                    String icon = cursorDate.getString(5);
                    long createdate = cursorDate.getLong(2);
                    long remindate = cursorDate.getLong(3);
                    String text = cursorDate.getString(6);
                    NoteSet note = new NoteSet(id, title, bc, icon, createdate, remindate, text);
                    notes.add(note);
                    if (notes.size() >= 1) {
                        recyclerView.setAdapter(adapter);
                    }
                }
                cursorDate.close();
                dbAdapter.close();
                item.setChecked(true);
                break;

            // Restores update's default order, newest created first.
            case R.id.menu_sort_date:
                dbAdapter.openDB();
                notes.clear();
                Cursor cursorCreateDate = dbAdapter.getAllNotes();
                while (cursorCreateDate.moveToNext()) {
                    int id = cursorCreateDate.getInt(0);
                    String title = cursorCreateDate.getString(1);
                    String bc = cursorCreateDate.getString(4);
                    String icon = cursorCreateDate.getString(5);
                    long createdate = cursorCreateDate.getLong(2);
                    long remindate = cursorCreateDate.getLong(3);
                    String text = cursorCreateDate.getString(6);
                    NoteSet note = new NoteSet(id, title, bc, icon, createdate, remindate, text);
                    notes.add(note);
                    if (notes.size() >= 1) {
                        recyclerView.setAdapter(adapter);
                    }
                }
                cursorCreateDate.close();
                dbAdapter.close();
                item.setChecked(true);
                break;
            // Items that are not sorts fall through to the superclass.
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Under MenuItem.OnActionExpandListener, returning false stops the action view from
        // expanding; the collapse handler below does the same for collapsing.
        return false;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        return false;
    }
}
