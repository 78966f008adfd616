/*
 * Shows a vertical list of category 2 posts in the user's stored language and lets the user open
 * or share them. onCreateView sets up VideoAdapter over the shared dataList, reads the language,
 * and calls getVideo, whose callback rebuilds dataList from the server response. A share click
 * stores post_id and the tapped TextView, then opens a chooser under request code 1. When the
 * chooser returns, ShareUri reports the share and updates that TextView. onResume reloads the list
 * once whenever the "flag_referesh" preference is "1".
 */
package com.velbevik.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.velbevik.Activity.ArticleDescription;
import com.velbevik.Activity.Login;
import com.velbevik.Adapter.VideoAdapter;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;
import com.velbevik.utils.SharedPref;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Videos extends Fragment implements VideoAdapter.OnItemClickListener {


    RecyclerView videos_list;
    GeneralFunctions generalFunc;
    VideoAdapter adapter;
    /**
     * Id of the post whose link was last built; the share report after the chooser sends it, and
     * it stays empty until a share starts.
     */
    String post_id = "";
    /**
     * Same list instance the adapter reads; it is only cleared and refilled, never replaced, so
     * adapter notifications stay valid.
     */
    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * Share-count view of the row being shared; assigned on the share click so ShareUri can write
     * the updated count into it.
     */
    TextView sharecount = null;
    /**
     * Public; written false when a post is opened and true on a share click or on any activity
     * result.
     */
    public boolean flag = false;
    String refersh = "0";
    /**
     * Language code sent with the post request; taken from the userCode preference in
     * onCreateView.
     */
    String language = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videos_frag, container, false);


        generalFunc = new GeneralFunctions(getContext());

        videos_list = view.findViewById(R.id.videos_list);
        videos_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Created before getVideo runs, so the callback's notifyDataSetChanged always reaches an
        // adapter.
        adapter = new VideoAdapter(getContext(), dataList);
        adapter.setOnItemClickListener(this);
        videos_list.setAdapter(adapter);
        language = SharedPref.ReadSharePrefrence(getContext(), "userCode");
        // An empty stored userCode falls back to "english", so the request always carries a
        // non-empty language.
        if (language.isEmpty()) {
            language = "english";
        }
        getVideo();
        return view;
    }

    /**
     * Requests getPostCategoryWise for category_id 2 filtered by language, and rebuilds dataList
     * when the response arrives.
     */
    private void getVideo() {
        // Clearing and redrawing first keeps earlier rows from showing during the request.
        dataList.clear();
        adapter.notifyDataSetChanged();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "getPostCategoryWise");
        hashMap.put("category_id", "2");
        hashMap.put("language", language);

        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(hashMap);
        exeWebServer.setLoaderConfig(getContext(), true, generalFunc);
        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                Utils.printLog("ResponseData", "Data::" + responseString);
                // Null or empty responses go to showError instead of being parsed.
                if (responseString != null && !responseString.equals("")) {

                    // The action key, checked by checkDataAvail, decides whether the message field
                    // holds posts or an error text.
                    if (GeneralFunctions.checkDataAvail(Utils.action_str, responseString)) {
                        // Cleared again on arrival, so overlapping reloads each leave a single
                        // copy of the posts.
                        dataList.clear();
                        JSONArray jsonarray = generalFunc.getJsonArray(Utils.message_str, responseString);
                        if (jsonarray != null) {
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject object = generalFunc.getJsonObject(jsonarray, i);
                                Log.d("data", jsonarray.toString());
                                // Each post becomes a map of string fields looked up by key in the
                                // object's JSON text; the adapter and click handler read these
                                // keys.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("post_id", generalFunc.getJsonValue("post_id", String.valueOf(object)));
                                map.put("category_id", generalFunc.getJsonValue("category_id", String.valueOf(object)));
                                map.put("author_image", generalFunc.getJsonValue("author_image", String.valueOf(object)));
                                map.put("author_name", generalFunc.getJsonValue("author_name", String.valueOf(object)));
                                map.put("published_date", generalFunc.getJsonValue("published_date", String.valueOf(object)));
                                map.put("title", generalFunc.getJsonValue("title", String.valueOf(object)));
                                map.put("description_default", generalFunc.getJsonValue("description_default", String.valueOf(object)));
                                map.put("type", generalFunc.getJsonValue("type", String.valueOf(object)));
                                map.put("post_url", generalFunc.getJsonValue("post_url", String.valueOf(object)));
                                map.put("language", generalFunc.getJsonValue("language", String.valueOf(object)));
                                map.put("category_name", generalFunc.getJsonValue("category_name", String.valueOf(object)));
                                map.put("count_fav", generalFunc.getJsonValue("count_fav", String.valueOf(object)));
                                map.put("comment_count", generalFunc.getJsonValue("comment_count", String.valueOf(object)));
                                map.put("share_count", generalFunc.getJsonValue("share_count", String.valueOf(object)));

                                dataList.add(map);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // On failure the list is left empty from the earlier clear, redrawn, and
                        // the server message is shown.
                        adapter.notifyDataSetChanged();
                        generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                    }

                } else {
                    generalFunc.showError();
                }

            }
        });
        exeWebServer.execute();

    }

    /**
     * Action 1 opens ArticleDescription with only the post id. Action 2 shares when a member id is
     * stored, otherwise it opens Login. Any other action is ignored.
     */
    @Override
    public void onItemClickList(View v, int position, int action) {

        if (action == 1) {
            flag = false;
            Intent intent = new Intent(getContext(), ArticleDescription.class);
            intent.putExtra("post_id", dataList.get(position).get("post_id"));

            startActivity(intent);
        } else if (action == 2) {
            flag = true;
            if (!generalFunc.getMemberId().isEmpty()) {
                // v must be the share-count TextView for action 2, because it is cast and later
                // written by ShareUri.
                sharecount = (TextView) v;
                Uri uri = buildDeepLink((dataList.get(position).get("post_url")), dataList.get(position).get("post_id"), dataList.get(position).get("title"), dataList.get(position).get("description_default"));
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share app umoya");
                sendIntent.putExtra(Intent.EXTRA_TEXT, uri.toString());
                // onActivityResult checks request code 1 before reporting the share.
                startActivityForResult(Intent.createChooser(sendIntent, "share"), 1);

            } else {
                Intent intent = new Intent(getContext(), Login.class);
                // CLEAR_TOP brings an existing Login in the task to the front and finishes the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }
    }

    /**
     * Stores post_id for ShareUri and returns the long dynamic link, built on the device, that
     * points to the post with title, description and image preview tags.
     */
    public Uri buildDeepLink(String url, String post_id, String title, String description) {
        this.post_id = post_id;
        Log.d("url", url.replaceFirst("^http:", "https:"));
        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse("https://www.app.example?post="+ post_id))
                .setDomainUriPrefix("https://links.app.example")

                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.velbevik")
                                .setMinimumVersion(0).build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle(title)
                        .setDescription(description)
                        .setImageUrl(Uri.parse(url.replaceFirst("^http:", "https:"))).build())
                .buildDynamicLink();

        return dynamicLink.getUri();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returned result sets flag, whatever its request code.
        flag = true;
        switch (requestCode) {
            case 1:
                // The share is reported for request 1 with a known post id, whatever the
                // chooser's result code (usually RESULT_CANCELED).
                if (!post_id.isEmpty()) {
                    ShareUri();
                }
        }
    }

    /**
     * Posts addSharePost with post_id and the member id. A successful reply shows the message and
     * sets sharecount to the returned count in parentheses, for example 5 becomes "(5)"; a failed
     * reply only shows the message.
     */
    public void ShareUri() {

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "addSharePost");
        map.put("post_id", post_id);
        map.put("user_id", generalFunc.getMemberId());


        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(map);
        exeWebServer.setLoaderConfig(getContext(), true, generalFunc);
        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {


                // Null or empty replies end here silently, with no toast or error dialog.
                if (responseString != null && !responseString.equals("")) {

                    if (GeneralFunctions.checkDataAvail(Utils.action_str, responseString)) {
                        Toast.makeText(getContext(), "" + generalFunc.getJsonValue("message", responseString), Toast.LENGTH_SHORT).show();
                        sharecount.setText("(" + generalFunc.getJsonValue("share_count", responseString) + ")");

                    } else {
                        Toast.makeText(getContext(), "" + generalFunc.getJsonValue("message", responseString), Toast.LENGTH_SHORT).show();

                    }

                }
            }
        });
        exeWebServer.execute();

    }

    /**
     * A stored "1" triggers one reload and the value is then written back as "0", so later resumes
     * skip the request. On first display this can repeat the load started in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        refersh = SharedPref.ReadSharePrefrence(getContext(), "flag_referesh");
        if (refersh.equals("1")) {
            getVideo();
            SharedPref.WriteSharePrefrence(getContext(), "flag_referesh", "0");
        }
    }
}
