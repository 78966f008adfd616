/*
 * Shows categories as tappable cards, naming each by category_name or category_name_local
 * according to the language stored under userCode, and highlights one selected row. The selection
 * starts at position 0 or at a position derived from a passed value. Tapping a card moves the
 * selection, reports the English name to the registered listener and redraws every row so the old
 * highlight clears. Rows whose category_id is "5" stay in the list but are hidden.
 */
package com.velbevik.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.R;
import com.velbevik.utils.SharedPref;

import java.util.ArrayList;
import java.util.HashMap;

public class CatAdapter extends RecyclerView.Adapter<CatAdapter.Myview> {
    Context context;
    ArrayList<HashMap<String, String>> dataList;
    CatAdapter.OnItemClickListener mItemClickListener;
    /**
     * Index into dataList of the highlighted row; each bind compares it with the row's position.
     */
    int selectedPosition = 0;


    public CatAdapter (Context context, ArrayList<HashMap<String, String>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * pos must be a decimal string; any other value makes parseInt throw NumberFormatException.
     */
    public CatAdapter (Context context, ArrayList<HashMap<String, String>> dataList, String pos) {
        this.context = context;
        this.dataList = dataList;
        // Map the given value to a list position
        if(pos.equals("8")){
            selectedPosition=0;
        }
        else {
            // Worked values: "8" gives 0, "7" gives 6 and "6" gives 5, while "5" or lower is used
            // unchanged, so "5" also gives 5 and "3" gives 3.
            if (Integer.parseInt( pos ) > 5) {
                selectedPosition = Integer.parseInt( pos ) - 1;
            } else {
                selectedPosition = Integer.parseInt( pos );
            }
        }
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from( context ).inflate( R.layout.category_list, parent, false );
        return new Myview( view );
    }

    public void setOnItemClickListener (OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder (@NonNull Myview holder, final int position) {

        final HashMap<String, String> item = dataList.get( position );

        String language = SharedPref.ReadSharePrefrence( context, "userCode" );
        // Rows with category_id "5" are hidden; a recycled holder keeps no other row's text,
        // highlight or click listener on show.
        if (item.get("category_id" ).equals( "5" ))
        {
            holder.main_view.setVisibility( View.GONE );
        } else {
            holder.main_view.setVisibility( View.VISIBLE );
            holder.nametxt.setText( item.get( "category_name" ) );
            if (selectedPosition == position) {

                holder.cat_name.setBackgroundResource( R.drawable.cat_gradient );
                holder.nametxt.setTextColor( Color.parseColor( "#FFFFFF" ) );

            } else {

                holder.cat_name.setBackgroundResource( R.drawable.card_back );
                holder.nametxt.setTextColor( Color.parseColor( "#111111" ) );
            }
            // Read on every bind; a value other than "english" or "chichewa" leaves the
            // category_name text set above.
            if (language.equals( "english" )) {
                holder.nametxt.setText( item.get( "category_name" ) );
            } else if (language.equals( "chichewa" )) {
                holder.nametxt.setText( item.get( "category_name_local" ) );

            }
            holder.cat_name.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick (View view) {
                    // Stores the bound position as the new selection; the full redraw below
                    // repaints both the old and the new highlight.
                    selectedPosition = position;

                    // mItemClickListener must be set before any tap, or this call throws
                    // NullPointerException. The id is always 0, and the name is the English
                    // category_name whatever language is shown.
                    mItemClickListener.onItemClickList( view, position, 0, item.get( "category_name" ) );
                    notifyDataSetChanged();
                }
            } );

        }
    }


    @Override
    public int getItemCount () {
        return dataList.size();
    }

    /**
     * Position doubles as the item ID.
     */
    @Override
    public long getItemId (int position) {
        return position;
    }

    public class Myview extends RecyclerView.ViewHolder {
        CardView cat_name;
        TextView nametxt;
        LinearLayout main_view;

        public Myview (@NonNull View itemView) {
            super( itemView );
            cat_name = itemView.findViewById( R.id.cat_name );
            nametxt = itemView.findViewById( R.id.nametxt );
            main_view = itemView.findViewById( R.id.main_view );
        }
    }

    public interface OnItemClickListener {

        void onItemClickList (View v, int position, int id, String name);

    }
}
