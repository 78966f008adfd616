/*
 * Shows articles by title, one row per map in dataList, and opens the article editor when a title
 * is tapped. Each row's tap reads the post_id entry of that row's map and passes it as the
 * "post_id" extra to EditArticleList, started from the adapter's context.
 */
package com.velbevik.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Activity.EditArticleList;
import com.velbevik.R;
import com.velbevik.utils.SharedPref;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterArticleList extends RecyclerView.Adapter<AdapterArticleList.Myview> {
    Context context;
    /**
     * Held by reference, not copied; a caller that changes it must notify the adapter for the rows
     * to update.
     */
    ArrayList<HashMap<String, String>> dataList;
    NavigationCatAdapter.OnItemClickListener mItemClickListener;

    public AdapterArticleList (Context context, ArrayList<HashMap<String, String>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from( context ).inflate( R.layout.article_list_recycler, parent, false );
        return new Myview( view );
    }
    public void setOnItemClickListener (NavigationCatAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    @Override
    public void onBindViewHolder (@NonNull Myview holder, final int position) {



        final HashMap<String, String> item = dataList.get( position );

        holder.nametxt.setText( item.get( "title" ) );
        Log.e( "nameee", "" + item.get( "title" ) );

        SharedPref.ReadSharePrefrence( context, "userCode" );

        // Only the title text is clickable, not the whole card. The listener is set again on every
        // bind and captures the map of the row being bound, so a recycled holder opens the article
        // it now shows.
        holder.nametxt.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,EditArticleList.class);
                intent.putExtra("post_id",item.get( "post_id" ));
                context.startActivity( intent );
            }
        });


    }

    @Override
    public int getItemCount () {
        return dataList.size();
    }

    /**
     * Returns the row position as the ID, so IDs shift whenever rows are inserted or removed.
     */
    @Override
    public long getItemId (int position) {
        return position;
    }

    /**
     * Looks up the card and its title once per inflated row, for reuse on every bind.
     */
    public class Myview extends RecyclerView.ViewHolder {
        CardView cat_name;
        TextView nametxt;

        public Myview (@NonNull View itemView) {
            super( itemView );
            cat_name = itemView.findViewById( R.id.cat_name );
            nametxt = itemView.findViewById( R.id.nametxt );
        }
    }

    public interface OnItemClickListener {
        void onItemClickList (View v, int position, int id, String name);
    }
}
