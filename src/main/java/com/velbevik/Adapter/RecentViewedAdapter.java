/*
 * Fills RecyclerView rows from the recently viewed layout with posts held as string maps.
 * onBindViewHolder copies author, title, full description, like and share counts and publish date
 * into the row cached by Myview. It loads the post preview into one image view whether the post is
 * an image or a video, and loads the author avatar or a logo. Taps on the preview image and on the
 * share icon are passed to the listener set through setOnItemClickListener, with status 1 or 2.
 */
package com.velbevik.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.velbevik.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class RecentViewedAdapter extends RecyclerView.Adapter<RecentViewedAdapter.Myview> {


    Context context;
    /**
     * Stored by reference. published_date, type and author_image must be present in every map,
     * since methods are called on their values.
     */
    ArrayList<HashMap<String,String>> dataList;
    /**
     * Must be set before any tap, because both click handlers call it without a check.
     */
    OnItemClickListener mItemClickListener;
    String arr[] = {"Jan", "Feb", "March", "April", "May", "june", "Jul", "Aug", "Sept","Oct","Nov","Dec"};

    public RecentViewedAdapter(Context context, ArrayList<HashMap<String,String>> dataList){
        this.context=context;
        this.dataList=dataList;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClickList(View view, int postion, int status);
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.recent_viewed_list,parent,false);
        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Myview holder, final int position) {
        HashMap<String,String> list=dataList.get(position);
        holder.u_name.setText(list.get("author_name"));
        holder.txt_title.setText(list.get("title"));
        // The description is shown in full here, with no length cut or "more" marker.
        holder.txt_des.setText(list.get("description_default"));

        holder.like_count.setText("("+list.get("count_fav")+")");
        holder.sharecount.setText("("+list.get("share_count")+")");

        // An empty "published_date" clears the date line. Otherwise the value must be a
        // dash-separated year-month-day, a space, then the time, and its month field (1 to 12)
        // picks the name from arr.
        if (!list.get("published_date").isEmpty()){
            String partsdatetime[]=list.get("published_date").split(" ");
            String partsdate[]=partsdatetime[0].split("-");
            // For example, a month field of 3 gives arr[2]. The day, month name, year and time
            // then follow "Public".
            holder.dateandtime.setText("Public "+partsdate[2]+" "+arr[Integer.parseInt(partsdate[1])-1]+" "+partsdate[0]+" "+partsdatetime[1]);
        }else {
            holder.dateandtime.setText("");
        }


        // Both types draw into article_img. A type that is neither loads nothing, so a recycled
        // row keeps its old picture.
        if (list.get("type").equals("image")){
            Picasso.with(context).load(list.get("post_url")).fit().centerInside().into(holder.article_img);
        }else if (list.get("type").equals("video")){
            // Glide reads the frame time in microseconds, so row 2 asks for the frame 2000
            // microseconds into the video.
            RequestOptions videoOptions = new RequestOptions().frame(position * 1000);
            Glide.with(context).load(list.get("post_url")).apply(videoOptions).into(holder.article_img);
        }

        if (!list.get("author_image").trim().isEmpty()){
            Picasso.with(context).load(list.get("author_image")).fit().centerInside().error(R.drawable.icon_logo).into(holder.profile_img);
        }else {
            // Cancelling keeps a load begun for this recycled view from replacing the logo later.
            Picasso.with(context).cancelRequest(holder.profile_img);
            holder.profile_img.setImageResource(R.drawable.icon_logo);
        }


        // The preview image, not a row layout, is the tap target that reports status 1.
        holder.article_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onItemClickList(view,position,1);
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the share count label instead of the tapped icon.
                mItemClickListener.onItemClickList(holder.sharecount,position,2);
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Finds each child view once per inflated row, so binds reuse the references.
     */
    public class Myview extends RecyclerView.ViewHolder {

        CircleImageView profile_img;
        ImageView article_img,share;
        LinearLayout lytshare;
        TextView u_name,dateandtime,txt_title,txt_des,like_count,sharecount;

        public Myview(@NonNull View itemView) {
            super(itemView);
            lytshare=itemView.findViewById(R.id.lytshare);
            profile_img=itemView.findViewById(R.id.profile_img);
            share=itemView.findViewById(R.id.share);
            article_img=itemView.findViewById(R.id.article_img);
            u_name=itemView.findViewById(R.id.u_name);
            dateandtime=itemView.findViewById(R.id.dateandtime);
            txt_title=itemView.findViewById(R.id.txt_title);
            txt_des=itemView.findViewById(R.id.txt_des);
            like_count=itemView.findViewById(R.id.like_count);
            sharecount=itemView.findViewById(R.id.sharecount);

        }
    }
}
