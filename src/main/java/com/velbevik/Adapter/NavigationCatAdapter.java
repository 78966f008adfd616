/*
 * Shows category names for a navigation list, choosing category_name or category_name_local by the
 * language saved under userCode. Each tap is forwarded to the registered listener with the row's
 * position and English name. Unlike CatAdapter, it hides no rows and draws no selected state. Its
 * OnItemClickListener interface is also the listener type that AdapterArticleList stores.
 */
package com.velbevik.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.R;
import com.velbevik.utils.SharedPref;

import java.util.ArrayList;
import java.util.HashMap;

public class NavigationCatAdapter extends RecyclerView.Adapter<NavigationCatAdapter.Myview> {

    Context                            context;
    ArrayList<HashMap<String, String>> dataList;
    OnItemClickListener                mItemClickListener;
    int selectedPosition = 0;

    public NavigationCatAdapter(Context context, ArrayList<HashMap<String, String>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from( context ).inflate( R.layout.nav_cat_list, parent, false );
        return new Myview( view );
    }

    public void setOnItemClickListener (OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull Myview holder, final int position) {
        final HashMap<String, String> item = dataList.get(position);

        // The English name is set first, so any language value other than "english" or "chichewa"
        // still shows category_name.
        holder.nametxt.setText(item.get("category_name"));

        String language = SharedPref.ReadSharePrefrence(context, "userCode");
        if (language.equals("english")) {
            holder.nametxt.setText(item.get("category_name"));
        } else if (language.equals("chichewa")) {
            holder.nametxt.setText(item.get("category_name_local"));

        }

 holder.cat_name.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be registered before the first tap, or this throws
                // NullPointerException, and the id is always 0. The full redraw afterwards rebinds
                // every row and so reads userCode again.
                mItemClickListener.onItemClickList(view, position, 0, item.get("category_name"));
                notifyDataSetChanged();
            }
        } );

    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Position serves as the item ID.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the card and its label once per inflated row.
     */
    public class Myview extends RecyclerView.ViewHolder {
        CardView cat_name;
        TextView nametxt;

        public Myview(@NonNull View itemView) {
            super(itemView);
            cat_name = itemView.findViewById(R.id.cat_name);
            nametxt = itemView.findViewById(R.id.nametxt);

        }
    }

    public interface OnItemClickListener {
        void onItemClickList(View v, int position, int id, String name);
    }
}
