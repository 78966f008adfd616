/*
 * Turns a list of string maps, one per post, into RecyclerView rows built from the news article
 * layout. onCreateViewHolder inflates a row and Myview caches its child views. onBindViewHolder
 * then fills them from one map: author, title, a shortened description, like and share counts, a
 * formatted publish date, an image or video preview and an avatar. Taps on the row and on the
 * share icon go to the listener from setOnItemClickListener, tagged with a status code.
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

public class NewsAndArticleAdapter extends RecyclerView.Adapter<NewsAndArticleAdapter.Myview> {

    Context context;
    /**
     * Stored by reference. Every map must carry the keys read in onBindViewHolder, and
     * published_date, type and author_image must be non-null because methods are called on their
     * values.
     */
    ArrayList<HashMap<String,String>> dataList;
    /**
     * Month names indexed from 0, so month 1 reads arr[0] and month 12 reads arr[11].
     */
    String arr[] = {"Jan", "Feb", "March", "April", "May", "june", "Jul", "Aug", "Sept","Oct","Nov","Dec"};
    public NewsAndArticleAdapter(Context context, ArrayList<HashMap<String,String>> dataList){
        this.context=context;
        this.dataList=dataList;
    }
    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.news_article_list,parent,false);
        return new Myview(view);
    }


    public interface OnItemClickListener{
        void onItemClickList(View view, int postion, int status);
    }
    private OnItemClickListener mItemClickListener;

    /**
     * Must be set before any tap, because both click handlers call the listener without checking
     * it.
     */
    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        mItemClickListener = OnItemClickListener;
    }


    @Override
    public void onBindViewHolder(@NonNull final Myview holder, final int position) {
        HashMap<String,String> list=dataList.get(position);
        holder.u_name.setText(list.get("author_name"));
        holder.txt_title.setText(list.get("title"));
        holder.txt_des.setText(list.get("description_default"));

        // A 200-character description is trimmed, cut to its first 150 characters, and given "..."
        // plus a red " more " marker through Html.fromHtml. Text of 150 characters or fewer keeps
        // the untrimmed value set above.
        String description = holder.txt_des.getText().toString().trim();
        if (description.length() > 150) {
            String first150 = description.substring(0, 150);
            first150 = first150 + "...";
            holder.txt_des.setText(Html.fromHtml(first150 + "<font color='red'> more </font>"));
        }


        holder.like_count.setText("("+list.get("count_fav")+")");
        holder.sharecount.setText("("+list.get("share_count")+")");


        // Splits on the space into date and time, then splits the date on dashes into year, month
        // and day. A month field of 3 selects arr[2], and the label reads "Public", then the day,
        // month name, year and time.
        if (!list.get("published_date").isEmpty()){
            String partsdatetime[]=list.get("published_date").split(" ");
            String partsdate[]=partsdatetime[0].split("-");
            holder.dateandtime.setText("Public "+partsdate[2]+" "+arr[Integer.parseInt(partsdate[1])-1]+" "+partsdate[0]+" "+partsdatetime[1]);
        }else {
            holder.dateandtime.setText("");
        }

       // A type other than image or video changes neither view, so a recycled row keeps what an
       // earlier bind showed.
       if (list.get("type").equals("image")){
            holder.video_show.setVisibility(View.GONE);
            holder.article_img.setVisibility(View.VISIBLE);
            // An empty URL skips the load and leaves whatever picture the view already held.
            if(!list.get("post_url").equals("")){
                Picasso.with(context).load(list.get("post_url")).fit().centerInside().into(holder.article_img);
            }
        }else if (list.get("type").equals("video")){
            holder.video_show.setVisibility(View.VISIBLE);
            holder.article_img.setVisibility(View.GONE);
            // Glide's frame option is in microseconds, so row 3 requests the frame 3000
            // microseconds into the video.
            RequestOptions videoOptions = new RequestOptions().frame(position * 1000);
            Glide.with(context).load(list.get("post_url")).apply(videoOptions).into(holder.imgdata);
        }

        if (!list.get("author_image").trim().isEmpty()){
            Picasso.with(context).load(list.get("author_image")).fit().centerInside().error(R.drawable.icon_logo).into(holder.profile_img);
        }else {
            // Cancelling stops a load started for this recycled view from finishing after the logo
            // is set and replacing it.
            Picasso.with(context).cancelRequest(holder.profile_img);
            holder.profile_img.setImageResource(R.drawable.icon_logo);
        }

        holder.news_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onItemClickList(view,position,1);
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the share count label, rather than the tapped icon, with status 2.
                mItemClickListener.onItemClickList(holder.sharecount,position,2);
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Myview extends RecyclerView.ViewHolder {

        CircleImageView profile_img;
        ImageView article_img,share,imgdata;
        LinearLayout news_layout, lytshare;
        TextView u_name,dateandtime,txt_title,txt_des,like_count,sharecount;
        RelativeLayout video_show;

        public Myview(@NonNull View itemView) {
            super(itemView);
            imgdata=itemView.findViewById(R.id.imgdata);
            video_show=itemView.findViewById(R.id.video_show);
            news_layout=itemView.findViewById(R.id.news_layout);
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
