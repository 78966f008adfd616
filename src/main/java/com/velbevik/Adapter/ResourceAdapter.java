/*
 * Shows resource posts, each a map of strings, as RecyclerView rows from the resources layout.
 * Myview caches the row's child views. onBindViewHolder fills them with author, title, a
 * description cut to 150 characters, like and share counts, the publish date, an image or a video
 * frame, and an avatar. A tap on the row layout reports status 1 and a tap on the share icon
 * reports status 2 to the listener given to setOnItemClickListener.
 */
package com.velbevik.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.Myview> {

    Context context;
    /**
     * Stored by reference. published_date, type and author_image must be non-null in every map,
     * because methods are called on their values.
     */
    ArrayList<HashMap<String,String>> dataList;
    /**
     * Month names indexed from 0, which is why the month field is reduced by one before use.
     */
    String arr[] = {"Jan", "Feb", "March", "April", "May", "june", "Jul", "Aug", "Sept","Oct","Nov","Dec"};
    public ResourceAdapter(Context context, ArrayList<HashMap<String,String>> dataList){
        this.context=context;
        this.dataList=dataList;
    }
    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.resources_list,parent,false);
        return new Myview(view);
    }

    public interface OnItemClickListener{
        void onItemClickList(View view, int postion, int status);
    }
    private OnItemClickListener mItemClickListener;

    /**
     * Needs to be called before the first tap, since both click handlers call the listener
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        mItemClickListener = OnItemClickListener;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final Myview holder, final int position) {

        HashMap<String,String> list=dataList.get(position);
        holder.u_name.setText(list.get("author_name"));
        holder.txt_title.setText(list.get("title"));
        holder.txt_des.setText(list.get("description_default"));

        // A 180-character description is trimmed and cut to 150 characters, then gets "..." and a
        // red " more " through Html.fromHtml. Shorter text stays exactly as set above.
        String description = holder.txt_des.getText().toString().trim();
        if (description.length() > 150) {
            String first150 = description.substring(0, 150);
            first150 = first150 + "...";
            holder.txt_des.setText(Html.fromHtml(first150 + "<font color='red'> more </font>"));
        }

        holder.like_count.setText("("+list.get("count_fav")+")");
        holder.sharecount.setText("("+list.get("share_count")+")");


        // An empty "published_date" clears the date line. Otherwise it must be "year-month-day
        // time" with the month 1 to 12, indexing arr at month minus one.
        if (!list.get("published_date").isEmpty()){
            String partsdatetime[]=list.get("published_date").split(" ");
            String partsdate[]=partsdatetime[0].split("-");
            holder.dateandtime.setText("Public "+partsdate[2]+" "+arr[Integer.parseInt(partsdate[1])-1]+" "+partsdate[0]+" "+partsdatetime[1]);
        }else {
            holder.dateandtime.setText("");
        }

        // Image posts hide the video container and video posts hide the image view. Any other type
        // leaves both as an earlier bind set them.
        if (list.get("type").equals("image")){
            holder.video_show.setVisibility(View.GONE);
            holder.article_img.setVisibility(View.VISIBLE);
            // Unlike the avatar load below, this load is not guarded against an empty URL. A
            // failed load falls back to the app logo.
            Picasso.with(context).load(list.get("post_url")).fit().centerInside().error(R.drawable.icon_logo).into(holder.article_img);
        }else if (list.get("type").equals("video")){
            holder.video_show.setVisibility(View.VISIBLE);
            holder.article_img.setVisibility(View.GONE);
            // The frame time is in microseconds, so row 4 shows the frame 4000 microseconds into
            // its video.
            RequestOptions videoOptions = new RequestOptions().frame(position * 1000);
            Glide.with(context).load(list.get("post_url")).apply(videoOptions).into(holder.imgdata);
        }

        if (!list.get("author_image").trim().isEmpty()){
            Picasso.with(context).load(list.get("author_image")).fit().centerInside().error(R.drawable.icon_logo).into(holder.profile_img);
        }else {
            // Cancelling first stops an avatar load begun for this recycled view from overwriting
            // the logo.
            Picasso.with(context).cancelRequest(holder.profile_img);
            holder.profile_img.setImageResource(R.drawable.icon_logo);
        }

        holder.resource_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onItemClickList(view,position,1);
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the share count label rather than the tapped icon, with status 2.
                mItemClickListener.onItemClickList(holder.sharecount,position,2);
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up each child view once per inflated row.
     */
    public class Myview extends RecyclerView.ViewHolder {

        CircleImageView profile_img;
        ImageView article_img,share,imgdata;
        LinearLayout resource_layout;
        TextView u_name,dateandtime,txt_title,txt_des,like_count,sharecount;
        RelativeLayout video_show;

        public Myview(@NonNull View itemView) {
            super(itemView);
            imgdata=itemView.findViewById(R.id.imgdata);
            video_show=itemView.findViewById(R.id.video_show);
            resource_layout=itemView.findViewById(R.id.resource_layout);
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
