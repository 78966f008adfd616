/*
 * Lists video posts, each a map of strings, as RecyclerView rows from the video list layout.
 * onBindViewHolder fills the views cached by Myview with author, title, a shortened description,
 * counts, publish date and avatar. It then shows either a frame of the video through Glide or a
 * still image through Picasso, and routes row and share taps to the listener from
 * setOnItemClickListener. A static helper separately reads one frame from a video path with
 * MediaMetadataRetriever and always releases the retriever.
 */
package com.velbevik.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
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

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Myview> {

    Context context;
    /**
     * Stored by reference. published_date, type, author_image and post_url are read from every
     * map, and all but post_url must be non-null.
     */
    ArrayList<HashMap<String,String>> dataList;
    String arr[] = {"Jan", "Feb", "March", "April", "May", "june", "Jul", "Aug", "Sept","Oct","Nov","Dec"};
    /**
     * Shared by all rows. It holds the post URL of whichever row was bound last and is overwritten
     * on every bind.
     */
    String videopath="";
    public VideoAdapter(Context context, ArrayList<HashMap<String, String>> dataList) {
        this.context=context;
        this.dataList=dataList;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.video_list,parent,false);
        return new Myview(view);
    }

    public interface OnItemClickListener{
        void onItemClickList(View view, int postion, int status);
    }
    private OnItemClickListener mItemClickListener;

    /**
     * Must be set before any tap, because both click handlers call it unchecked.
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

        // A 220-character description is trimmed, cut to its first 150 characters, and given "..."
        // and a red " more " marker. Text at or under 150 characters keeps its untrimmed value.
        String description = holder.txt_des.getText().toString().trim();
        if (description.length() > 150) {
            String first150 = description.substring(0, 150);
            first150 = first150 + "...";
            holder.txt_des.setText(Html.fromHtml(first150 + "<font color='red'> more </font>"));
        }

        holder.like_count.setText("("+list.get("count_fav")+")");
        holder.sharecount.setText("("+list.get("share_count")+")");


        // Splits on the space into date and time, then on dashes into year, month and day. Month
        // field 3 picks arr[2].
        if (!list.get("published_date").isEmpty()){
            String partsdatetime[]=list.get("published_date").split(" ");
            String partsdate[]=partsdatetime[0].split("-");
            holder.dateandtime.setText("Public "+partsdate[2]+" "+arr[Integer.parseInt(partsdate[1])-1]+" "+partsdate[0]+" "+partsdatetime[1]);
        }else {
            holder.dateandtime.setText("");
        }

        if (!list.get("author_image").trim().isEmpty()){
            Picasso.with(context).load(list.get("author_image")).fit().centerInside().error(R.drawable.icon_logo).into(holder.profile_img);
        }else {
            Picasso.with(context).cancelRequest(holder.profile_img);
            holder.profile_img.setImageResource(R.drawable.icon_logo);
        }

        videopath=list.get("post_url");
        // Only the exact type "video" takes the video branch. Every other value, including
        // "image", shows the plain image view, so one of the two views is always visible.
        if (list.get("type").equals("video")){
            holder.video_show.setVisibility(View.VISIBLE);
            holder.article_img.setVisibility(View.GONE);
            // Glide takes the frame time in microseconds, so row 5 shows the frame 5000
            // microseconds into its video.
            RequestOptions videoOptions = new RequestOptions().frame(position * 1000);
            Glide.with(context).load(videopath).apply(videoOptions).into(holder.imgdata);
        }else {
            holder.video_show.setVisibility(View.GONE);
            holder.article_img.setVisibility(View.VISIBLE);
            Picasso.with(context).load(list.get("post_url")).fit().centerInside().into(holder.article_img);
        }

        holder.video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 1 marks a tap on the row layout.
                mItemClickListener.onItemClickList(view,position,1);
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the share count label instead of the tapped icon, with status 2.
                mItemClickListener.onItemClickList(holder.sharecount,position,2);
            }
        });
    }

    /**
     * Opens the path, grabs the frame nearest 1 microsecond, and returns it, or null if the
     * retriever finds none. Any exception is printed and rethrown as a Throwable whose message
     * carries the original message. The retriever is released in the finally block on both success
     * and failure.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try
        {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // The overload that takes a header map is used from API 14 upward, and an empty map is
            // passed. Older versions use the path-only overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            // OPTION_CLOSEST asks for the frame nearest the given time, which need not be a key
            // frame.
            bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());

        }
        finally
        {
            // The retriever is null here only if its constructor threw, so release runs whenever
            // one was created.
            if (mediaMetadataRetriever != null)
            {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds each child view once per inflated row, so binds reuse the references.
     */
    public class Myview extends RecyclerView.ViewHolder {

        CircleImageView profile_img;
        ImageView article_img,share,imgdata;
        LinearLayout video_layout;
        TextView u_name,dateandtime,txt_title,txt_des,like_count,sharecount;
        RelativeLayout video_show;

        public Myview(@NonNull View itemView) {
            super(itemView);
            profile_img=itemView.findViewById(R.id.profile_img);
            article_img=itemView.findViewById(R.id.article_img);
            share=itemView.findViewById(R.id.share);
            video_layout=itemView.findViewById(R.id.video_layout);
            video_show=itemView.findViewById(R.id.video_show);
            u_name=itemView.findViewById(R.id.u_name);
            dateandtime=itemView.findViewById(R.id.dateandtime);
            txt_title=itemView.findViewById(R.id.txt_title);
            txt_des=itemView.findViewById(R.id.txt_des);
            like_count=itemView.findViewById(R.id.like_count);
            sharecount=itemView.findViewById(R.id.sharecount);
            imgdata=itemView.findViewById(R.id.imgdata);
        }
    }
}
