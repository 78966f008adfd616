/*
 * Shows one article, fetched from the server by the "post_id" intent extra, and lets a logged-in
 * user like and share it. onCreate secures the window, wires the views, resets the "flag_referesh"
 * preference to "0", and calls getPostDetail. The detail response fills the title, date,
 * description, like and share counters, author and web view, and installs the share click handler.
 * addLike and ShareUri each post to the server; on success they set "flag_referesh" to "1" and
 * call getPostDetail again, so the counters reload. Sharing builds a Firebase dynamic link and
 * opens a chooser with request code 1, and onActivityResult then calls ShareUri. When
 * getMemberId() is empty, both like and share open Login instead.
 */
package com.velbevik.Activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.squareup.picasso.Picasso;
import com.velbevik.Adapter.CommentAdapter;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;
import com.velbevik.utils.SharedPref;

import java.util.HashMap;

import org.json.JSONObject;

public class ArticleDescription extends AppCompatActivity implements CommentAdapter.OnItemClickListener {
    CommentAdapter adapter;
    RecyclerView comment_list;
    WebView webview;
    TextView name,article_title,article_des,txtshare,txtlike,dateandtime;
    LinearLayout like;
    RelativeLayout main_lyt;
    private MediaController mediacontroller;
    RelativeLayout video_view_layout;
    ImageView left;
    GeneralFunctions generalFunc;
    VideoView videoView;
    ImageView img,img_author;
    private ProgressBar progressBar;
    private Uri uri;

    LinearLayout share_link_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_description);
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides it in the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        initialize();
        // Cleared on every open; only a successful like or share sets it to "1" again.
        SharedPref.WriteSharePrefrence(getActContext(), "flag_referesh", "0");
        // Without the extra, no detail request is sent and the fields keep their layout defaults.
        if (getIntent().getStringExtra("post_id")!=null){
            getPostDetail(getIntent().getStringExtra("post_id"));
        }
    }

    @Override
    public void onItemClickList(View v, int position, int menuPosition) {

    }

    /**
     * Must run after setContentView, because it looks up views by id and attaches the like and
     * back handlers.
     */
    public void initialize(){

        webview=findViewById(R.id.webview);
        img_author = findViewById(R.id.img_author);
        main_lyt=findViewById(R.id.main_lyt);
        name=findViewById(R.id.name);
        txtshare=findViewById(R.id.txtshare);
        txtlike=findViewById(R.id.txtlike);
        article_title=findViewById(R.id.article_title);
        article_des=findViewById(R.id.article_des);
        share_link_lay=findViewById(R.id.share_link);
        generalFunc = new GeneralFunctions(this);
        progressBar = findViewById(R.id.progrss);
        video_view_layout=findViewById(R.id.video_view_layout);
        img = findViewById(R.id.img);
        videoView = findViewById(R.id.video_view);
        dateandtime=findViewById(R.id.dateandtime);

        mediacontroller = new MediaController(this);

        mediacontroller.setAnchorView(videoView);

        like=findViewById(R.id.like);

        left = findViewById(R.id.back);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty member id means no user is signed in. FLAG_ACTIVITY_CLEAR_TOP brings an
                // existing Login to the front and removes any activities above it in the task.
                if(generalFunc.getMemberId().isEmpty())
                {
                    Intent intent=new Intent(getActContext(),Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (getIntent().getStringExtra("post_id")!=null){
                    addLike(getIntent().getStringExtra("post_id"));
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
        // The loading spinner is hidden once the video player reports the media prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Posts an "addFavourite" request for this post and the current member. Only a non-empty
     * response shows the server's message; a null or empty one shows nothing.
     */
    public void addLike(String post_id)
    {
        HashMap<String, String> parameters = new HashMap<>();

        parameters.put("type", "addFavourite");
        parameters.put("post_id", post_id);
        parameters.put("user_id", generalFunc.getMemberId());
        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(parameters);
        exeWebServer.setLoaderConfig(getActContext(),true, generalFunc);
        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                if (responseString != null && !responseString.equals("")) {
                    boolean isDataAvail = GeneralFunctions.checkDataAvail(Utils.action_str, responseString);
                    if (isDataAvail) {
                        // Marks the data as changed, then reloads the post so the Like counter
                        // shows the new count.
                        SharedPref.WriteSharePrefrence(getActContext(), "flag_referesh", "1");

                        Toast.makeText(ArticleDescription.this, generalFunc.getJsonValue("message", responseString)+ "", Toast.LENGTH_SHORT).show();
                        getPostDetail(getIntent().getStringExtra("post_id"));

                    } else {
                        Toast.makeText(ArticleDescription.this, generalFunc.getJsonValue("message", responseString)+ "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        exeWebServer.execute();
    }



    /**
     * Builds a long dynamic link on the device with buildDynamicLink, without shortening. The post
     * id goes in the "post" query parameter, and the title, description and image become social
     * preview tags.
     */
    public Uri buildDeepLink(String image_url, String id,String title,String description) {
        Log.d("url",image_url.replaceFirst("^http:","https:"));
        Uri deepLink = Uri.parse("https://www.article-app.example?post="+id);

        Uri dynamicLinkUri = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()

                .setLink(deepLink)

                .setDomainUriPrefix("https://share.article-app.example")

                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.velbevik")
                        .setMinimumVersion(0)
                        .build())

                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(title)
                                .setDescription(description)
                                .setImageUrl(Uri.parse(image_url.replaceFirst("^http:","https:")))
                                .build())

                // Build the dynamic link
                .buildDynamicLink()

                // Return the dynamic link as a URI.
                .getUri();
        return dynamicLinkUri;
    }

    /**
     * Requests the post with the current member id, and on success fills every field from the
     * "message" object. This also runs after each successful like and share to refresh the
     * counters.
     */
    public void getPostDetail(String post_id)
    {
        HashMap<String, String> parameters = new HashMap<>();

        parameters.put("type", "getPostDetail");
        parameters.put("post_id", post_id);
        parameters.put("user_id", generalFunc.getMemberId());

        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(parameters);

        exeWebServer.setLoaderConfig(getActContext(),true, generalFunc);

        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                Log.d("response",""+responseString);
                if (responseString != null && !responseString.equals("")) {

                    boolean isDataAvail = GeneralFunctions.checkDataAvail(Utils.action_str, responseString);

                    if (isDataAvail)

                    {

                        // The content layout is shown only on success; a failed or empty response
                        // leaves the screen unchanged and shows no message.
                        main_lyt.setVisibility(View.VISIBLE);

                        // For this request the "message" field carries the post object, not text.
                        JSONObject obj=generalFunc.getJsonObject("message",responseString);

                        article_title.setText(generalFunc.getJsonValue("title", obj));


                        // Indexed by month number minus one, so month "03" parses to 3 and selects
                        // month[2].
                        String[] month = { "Jan", "Feb", "March", "April", "May", "june","Jul","Aug","Sept","Oct","Nov","Dec" };
                        String[] currentDate,date;

                        // Expects published_date as a dashed year-month-day date, a space, then a
                        // time. The text becomes "Public <day> <month name> <year> <time>", with
                        // the time taken from the second space-separated part.
                        if(!generalFunc.getJsonValue("published_date",obj).isEmpty()) {
                            currentDate = generalFunc.getJsonValue("published_date", obj).split(" ");
                            date = currentDate[0].split("-");

                            dateandtime.setText("Public " + date[2] + " " + month[Integer.parseInt(date[1])-1] + " " + date[0]+" "+currentDate[1]+"");
                        }

                        article_des.setText(generalFunc.getJsonValue("description_default", obj));


                        // The same post_url is loaded into the web view and kept in uri.
                        String url=generalFunc.getJsonValue("post_url", obj);
                        uri= Uri.parse(url);
                        txtlike.setText("Like("+generalFunc.getJsonValue("count_fav", obj)+")");
                        txtshare.setText("Share("+generalFunc.getJsonValue("share_count", obj)+")");
                        name.setText(generalFunc.getJsonValue("author_name", obj));

                        video_view_layout.setVisibility(View.VISIBLE);

                        // A wide viewport with overview mode scales the page to the screen width,
                        // and DOM storage lets pages that use web storage work.
                        webview.getSettings().setUseWideViewPort(true);
                        webview.getSettings().setDomStorageEnabled(true);
                        webview.getSettings().setLoadWithOverviewMode(true);
                        webview.loadUrl(url);


                        // The author image is loaded only when its URL is not blank, so the image
                        // view otherwise keeps its layout default.
                        if (!generalFunc.getJsonValue("author_image", obj).trim().isEmpty()) {
                            Picasso.with(getActContext())
                                    .load(generalFunc.getJsonValue("author_image", obj)).fit().centerInside()
                                    .into(img_author);
                        }

                        // A new handler is set on each successful load, replacing the previous
                        // one, and it reads the obj from that response, so a share always uses the
                        // most recently loaded data.
                        share_link_lay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (generalFunc.getMemberId().isEmpty())
                                {
                                    Intent intent=new Intent(getActContext(), Login.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                                else {

                                    // post_url is passed as the image URL for the link's preview
                                    // image, next to the post id, title and description.
                                    Uri datauri = buildDeepLink(generalFunc.getJsonValue("post_url", obj),generalFunc.getJsonValue("post_id", obj), generalFunc.getJsonValue("title", obj), generalFunc.getJsonValue("description_default", obj));

                                    Log.d("datauri", datauri.toString());

                                    Intent sendIntent = new Intent();

                                    sendIntent.setAction(Intent.ACTION_SEND);

                                    sendIntent.setType("text/plain");

                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share ost umoya");

                                    sendIntent.putExtra(Intent.EXTRA_TEXT,datauri.toString());

                                    Intent shareIntent = Intent.createChooser(sendIntent, "share");

                                    // Request code 1 is what onActivityResult checks before
                                    // calling ShareUri.
                                    startActivityForResult(shareIntent, 1);
                                }
                            }
                        });

                    }
                }
            }
        });
        exeWebServer.execute();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser's result code says nothing of the share (it is usually RESULT_CANCELED), so
        // every return from request code 1 records the share on the server.
        if (requestCode == 1) {
            ShareUri();

        }
    }

    /**
     * Posts an "addSharePost" request for the post in the intent extra. On success it sets the
     * refresh flag and reloads the post so the Share counter updates; otherwise it only shows the
     * server's message.
     */
    public void ShareUri()
    {
        HashMap<String, String> parameters = new HashMap<>();

        parameters.put("type", "addSharePost");
        parameters.put("post_id", getIntent().getStringExtra("post_id"));
        parameters.put("user_id", generalFunc.getMemberId());

        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(parameters);

        exeWebServer.setLoaderConfig(getActContext(),true, generalFunc);

        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                if (responseString != null && !responseString.equals("")) {

                    boolean isDataAvail = GeneralFunctions.checkDataAvail(Utils.action_str, responseString);

                    if (isDataAvail)

                    {
                    SharedPref.WriteSharePrefrence(getActContext(), "flag_referesh", "1");

                    Toast.makeText(ArticleDescription.this, generalFunc.getJsonValue("message", responseString)+ "", Toast.LENGTH_SHORT).show();
                    getPostDetail(getIntent().getStringExtra("post_id"));
                    }
                    else {
                        Toast.makeText(ArticleDescription.this, generalFunc.getJsonValue("message", responseString)+ "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        exeWebServer.execute();
    }

    /**
     * Returns this activity as a Context, for use inside anonymous listeners, where "this" would
     * mean the listener.
     */
    private Context getActContext() {
        return ArticleDescription.this;
    }


}
