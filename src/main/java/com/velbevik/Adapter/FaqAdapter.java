/*
 * Shows FAQ entries as collapsible rows. The collapsed state shows the title; tapping it swaps in
 * a detail card with the title again and the description rendered as HTML in a WebView, and the up
 * arrow collapses it. Whether a row is expanded is kept only in view visibility, not in the data,
 * so every bind resets a row to collapsed. filterList replaces the shown list in one step and
 * redraws all rows.
 */
package com.velbevik.Adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.Myview> {
    ArrayList<HashMap<String, String>> dataList;
    Context context;

    public FaqAdapter (Context context, ArrayList<HashMap<String, String>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from( context ).inflate( R.layout.faq_list, parent, false );
        return new Myview( view );
    }

    /**
     * Adopts the given list by reference and redraws all rows. An empty list shows nothing, and
     * later changes to that list appear only after another notify.
     */
    public void filterList (ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder (@NonNull final Myview holder, int position) {
        final HashMap<String, String> item = dataList.get( position );
        holder.faq_quetion.setText( item.get( "title" ) );
        // A recycled holder may still show another row's expanded panel.
        holder.display_details.setVisibility( View.GONE );
        holder.description_view.setVisibility( View.VISIBLE );


        // Listeners are set on every bind, so each one captures the current row's map and holder
        // rather than those from before recycling.
        holder.description_view.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick (View view) {

                holder.description_view.setVisibility( View.GONE );
                holder.display_details.setVisibility( View.VISIBLE );
                holder.faq_que.setText( item.get( "title" ) );
                String str = item.get( "description" );
                for (int i = 0; i < str.length(); i++) {

                    if (str.charAt( i ) == '\n' || str.charAt( i ) == '\t') {

                        str = str.substring( 0, i ) + " " + str.substring( i + 1, str.length() );
                    }

                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Log.e( "faq_ans", "" + holder.faq_ans.getText().toString().trim() );
                    Log.d( "textdta", "" + item.get( "description" ) );

                    // loadData treats the description as HTML with the UTF-8 charset, so its
                    // markup is rendered and its line breaks follow HTML rules rather than the
                    // text's newlines.
                    holder.txtweb.loadData( item.get( "description" ), "text/html; charset=utf-8", "utf-8" );
                } else {
                    Log.d( "textdta", "" + item.get( "description" ) );

                    holder.txtweb.loadData( item.get( "description" ), "text/html; charset=utf-8", "utf-8" );
                }

            }
        } );


        // Collapsing only swaps visibility back; the WebView keeps its loaded page until the next
        // expand loads it again.
        holder.display_up.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick (View view) {

                holder.display_details.setVisibility( View.GONE );
                holder.description_view.setVisibility( View.VISIBLE );
            }
        } );
    }

    @Override
    public int getItemCount () {
        // Counts the current list, which filterList may have replaced.
        return dataList.size();
    }

    public class Myview extends RecyclerView.ViewHolder {
        CardView display_details;
        LinearLayout description_view;
        ImageView display_up;
        TextView faq_quetion, faq_que, faq_ans;


        WebView txtweb;

        public Myview (@NonNull View itemView) {
            super( itemView );
            display_details = itemView.findViewById( R.id.display_details );
            description_view = itemView.findViewById( R.id.description_view );
            display_up = itemView.findViewById( R.id.display_up );
            faq_quetion = itemView.findViewById( R.id.faq_quetion );
            faq_que = itemView.findViewById( R.id.faq_que );
            faq_ans = itemView.findViewById( R.id.faq_ans );
            txtweb = itemView.findViewById( R.id.txtweb );
        }
    }
}
