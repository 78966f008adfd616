/*
 * Lists FAQ entries by title. Tapping a title opens EditFaqList with that entry's faq_id, title,
 * description and language as string extras, taken straight from the row's map.
 */
package com.velbevik.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Activity.EditFaqList;
import com.velbevik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFaqAdapter extends RecyclerView.Adapter<MyFaqAdapter.Myview> {
    Context context;
    /**
     * Used by reference and not copied, so outside changes need a notify call before they show.
     */
    ArrayList<HashMap<String, String>> dataList;
    String maindes = "";

    public MyFaqAdapter (Context context, ArrayList<HashMap<String, String>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from( context ).inflate( R.layout.my_faqlist, parent, false );
        return new Myview( view );
    }

    @Override
    public void onBindViewHolder (@NonNull Myview holder, int position) {
        final HashMap<String, String> item = dataList.get( position );
        holder.question.setText( item.get( "title" ) );
        // The listener is rebound on each bind, so a recycled row opens the entry it now shows. A
        // missing key puts a null extra rather than failing.
        holder.question.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick (View view) {

                Intent intent=new Intent(context,EditFaqList.class);
                intent.putExtra("faq_id",item.get( "faq_id" ));
                intent.putExtra("title",item.get( "title" ));
                intent.putExtra("description",item.get( "description" ));
                intent.putExtra("language",item.get( "language" ));
                context.startActivity( intent );

            }
        } );
    }

    /**
     * One row per map in dataList.
     */
    @Override
    public int getItemCount () {
        return dataList.size();
    }

    public class Myview extends RecyclerView.ViewHolder {

        /**
         * The only view each row binds; it is also the click target.
         */
        TextView question;

        public Myview (@NonNull View itemView) {
            super( itemView );
            question = itemView.findViewById( R.id.question );
        }
    }
}
