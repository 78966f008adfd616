/*
 * Inflates comment_list rows and binds nothing into them, so every row shows the layout's own
 * content; the row count is fixed rather than taken from data.
 */
package com.velbevik.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.R;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.Myview> {

    Context context;

    private OnItemClickListener mItemClickListener;

    public CommentAdapter (Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from( context ).inflate( R.layout.comment_list, parent, false );
        return new Myview( view );
    }

    @Override
    public void onBindViewHolder (@NonNull Myview holder, int position) {

    }

    public void setOnItemClickListener (OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;

    }

    /**
     * Fixed at four rows, because no data list exists to size the list.
     */
    @Override
    public int getItemCount () {
        return 4;
    }

    /**
     * Each row's ID is its position, 0 through 3.
     */
    @Override
    public long getItemId (int position) {
        return position;
    }

    /**
     * Keeps no view references, because onBindViewHolder sets nothing.
     */
    public class Myview extends RecyclerView.ViewHolder {
        public Myview (@NonNull View itemView) {
            super( itemView );
        }
    }

    public interface OnItemClickListener {

        void onItemClickList (View v, int position, int id);

    }
}
