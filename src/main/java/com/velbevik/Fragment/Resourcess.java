/*
 * Shows a vertical list of posts for category 5, fetched from the web server, and lets the user
 * open a post or share it. onCreateView wires ResourceAdapter to the shared dataList and calls
 * getResource, whose callback refills dataList with one string map per post and notifies the
 * adapter. A share click builds a dynamic link, stores post_id and the clicked TextView, and opens
 * a chooser with request code 1. onActivityResult then calls ShareUri, which reports the share and
 * writes the new count into that TextView. onResume reloads the list when the "flag_referesh"
 * preference reads "1".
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
import com.velbevik.Adapter.ResourceAdapter;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;
import com.velbevik.utils.SharedPref;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Resourcess extends Fragment implements ResourceAdapter.OnItemClickListener {

    RecyclerView resources_list;
    GeneralFunctions generalFunc;
    ResourceAdapter adapter;
    /**
     * Backing list passed by reference to ResourceAdapter; it is cleared and refilled in place, so
     * the adapter shows each change after notifyDataSetChanged.
     */
    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * Post id of the most recent share link, set by buildDeepLink and read when the chooser
     * returns; empty until the first share.
     */
    String post_id = "";
    /**
     * Last value read from the flag_referesh preference in onResume; only "1" triggers a reload.
     */
    String refersh = "0";
    /**
     * Public; this class sets it false when a post is opened and true on a share click or any
     * activity result.
     */
    public boolean flag = false;
    /**
     * Share-count view of the row whose share was last started; ShareUri writes the new count into
     * it, so it is assigned before the chooser opens.
     */
    TextView sharecount = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resourcess_frag, container, false);

        generalFunc = new GeneralFunctions(getContext());
        resources_list = view.findViewById(R.id.resources_list);
        resources_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter exists before getResource runs, so the response callback always has an
        // adapter to notify.
        adapter = new ResourceAdapter(getContext(), dataList);
        adapter.setOnItemClickListener(this);
        resources_list.setAdapter(adapter);
        getResource();
        return view;
    }

    /**
     * Requests posts with type getPostCategoryWise and category_id 5, then replaces dataList from
     * the response callback.
     */
    private void getResource() {
        // Empties and redraws the list before the request, so old rows are not shown while
        // loading.
        dataList.clear();
        adapter.notifyDataSetChanged();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "getPostCategoryWise");
        hashMap.put("category_id", "5");

        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(hashMap);
        exeWebServer.setLoaderConfig(getContext(), true, generalFunc);
        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                Utils.printLog("ResponseData", "Data::" + responseString);
                // A null or empty response counts as a failure and is reported through showError.
                if (responseString != null && !responseString.equals("")) {

                    // checkDataAvail on the action key chooses between parsing the message array
                    // and showing the message text.
                    if (GeneralFunctions.checkDataAvail(Utils.action_str, responseString)) {
                        // Cleared again inside the callback, so two loads whose responses both
                        // arrive still leave one copy of each post.
                        dataList.clear();
                        JSONArray jsonarray = generalFunc.getJsonArray(Utils.message_str, responseString);
                        if (jsonarray != null) {
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject object = generalFunc.getJsonObject(jsonarray, i);
                                Log.d("data", jsonarray.toString());
                                // Each row is a flat map of string fields copied by key from the
                                // JSON object, passed to getJsonValue as the object's string form.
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
                        // Failure path: redraws the list emptied before the request and shows the
                        // server's message.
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
     * Action 1 opens ArticleDescription with the row's post and category id. Action 2 shares when
     * a member id is stored, and otherwise opens Login. Other action values do nothing.
     */
    @Override
    public void onItemClickList(View v, int position, int action) {

        if (action == 1) {
            flag = false;
            Intent intent = new Intent(getContext(), ArticleDescription.class);
            intent.putExtra("post_id", dataList.get(position).get("post_id"));
            intent.putExtra("category_id", dataList.get(position).get("category_id"));

            startActivity(intent);
        } else if (action == 2) {
            flag = true;
            if (!generalFunc.getMemberId().isEmpty()) {
                // The cast requires the adapter to pass the share-count TextView as v for action
                // 2.
                sharecount = (TextView) v;
                Uri uri = buildDeepLink((dataList.get(position).get("post_url")), dataList.get(position).get("post_id"), dataList.get(position).get("title"), dataList.get(position).get("description_default"));
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share app umoya");
                sendIntent.putExtra(Intent.EXTRA_TEXT, uri.toString());
                // Request code 1 is the value onActivityResult matches to report the share.
                startActivityForResult(Intent.createChooser(sendIntent, "share"), 1);

            } else {
                Intent intent = new Intent(getContext(), Login.class);
                // With CLEAR_TOP, an existing Login instance in the task is brought forward and
                // the activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }
    }

    /**
     * Records post_id for the later ShareUri call and returns the long link that the Dynamic Links
     * builder assembles locally, without a shortening request.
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
        // flag is set on every result, before the request code is checked.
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
     * Sends addSharePost with the stored post_id and the member id, then shows the server's
     * message as a toast. On success it writes the returned share_count in parentheses into
     * sharecount, so 12 shows as "(12)".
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


                // A null or empty response is ignored here without a message, unlike getResource,
                // which shows an error.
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
     * When the flag reads "1", the list reloads once and the flag is reset to "0", so the next
     * resume does not reload again. On first display this can follow the load already started in
     * onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        refersh = SharedPref.ReadSharePrefrence(getContext(), "flag_referesh");
        if (refersh.equals("1")) {
            getResource();
            SharedPref.WriteSharePrefrence(getContext(), "flag_referesh", "0");
        }
    }
}
