/*
 * Lists category 1 articles in the user's language and lets the user open or share each one. The
 * adapter reports clicks through onItemClickList. Type 1 opens ArticleDescription for the row's
 * post_id. Type 2 builds a Firebase Dynamic Link and opens a share chooser. The post id stored by
 * buildDeepLink and the tapped TextView kept in sharecount carry over to onActivityResult. It
 * calls ShareUri to report the share and write the returned count into that view. onResume reloads
 * the list when the flag_referesh preference is "1", then resets it to "0".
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
import com.velbevik.Adapter.NewsAndArticleAdapter;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;
import com.velbevik.utils.SharedPref;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsAndArticle extends Fragment implements NewsAndArticleAdapter.OnItemClickListener
{
    RecyclerView news_and_article_list;
    NewsAndArticleAdapter adapter;
    GeneralFunctions generalFunc;
    /**
     * Set false when an article is opened, and true when sharing starts or when any activity
     * result returns.
     */
    public boolean flag=false;
    /**
     * Written by buildDeepLink and read by onActivityResult and ShareUri, so it holds the last
     * post a share link was built for. It stays empty until the first share.
     */
    String post_id = "";
    String refersh = "0";
    ArrayList<HashMap<String,String>> dataList= new ArrayList<>();
    /**
     * The share-count view of the last shared row. It is filled in when the share report succeeds.
     */
    TextView sharecount = null;
    String language = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.news_and_article_frag,container,false);
        generalFunc = new GeneralFunctions(getContext());
        news_and_article_list = view.findViewById(R.id.news_and_article_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        news_and_article_list.setLayoutManager(linearLayoutManager);

        adapter = new NewsAndArticleAdapter(getContext(),dataList);
        adapter.setOnItemClickListener(this);
        news_and_article_list.setAdapter(adapter);
        // An empty preference falls back to "english", so the request always names a language.
        language = SharedPref.ReadSharePrefrence(getContext(),"userCode");
        if(language.isEmpty())
        {
            language = "english";
        }
        getArticles();
        return view;
    }

    private void getArticles()
    {
        // Clearing and notifying before the request empties the screen at once, so a reload shows
        // no stale rows while it waits.
        dataList.clear();
        adapter.notifyDataSetChanged();
        final HashMap<String, String> parameters = new HashMap<>();
        parameters.put("type", "getPostCategoryWise");
        parameters.put("category_id", "1");
        parameters.put("language", language);

        ExecuteWebServerUrl exeWebServerUrl = new ExecuteWebServerUrl(parameters);
        exeWebServerUrl.setLoaderConfig(getContext(), true, generalFunc);
        exeWebServerUrl.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse()
        {
            @Override
            public void setResponse(String responseString) {

                Utils.printLog("ResponseData", "Data::" + responseString);
                if (responseString != null && !responseString.equals("")) {

                    if (GeneralFunctions.checkDataAvail(Utils.action_str, responseString)) {
                        // Cleared again here, so a successful response replaces whatever the list
                        // holds at that moment.
                        dataList.clear();
                        JSONArray jsonArray = generalFunc.getJsonArray(Utils.message_str, responseString);
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject artical = generalFunc.getJsonObject(jsonArray, i);
                                Log.d("data",""+jsonArray);
                                HashMap<String, String> map = new HashMap<>();
                                // Every field is read as a string, so counts such as share_count
                                // and comment_count reach the adapter as text.
                                map.put("post_id", generalFunc.getJsonValue("post_id", String.valueOf(artical)));
                                map.put("category_id", generalFunc.getJsonValue("category_id", String.valueOf(artical)));
                                map.put("author_image", generalFunc.getJsonValue("author_image", String.valueOf(artical)));
                                map.put("author_name", generalFunc.getJsonValue("author_name", String.valueOf(artical)));
                                map.put("published_date", generalFunc.getJsonValue("published_date", String.valueOf(artical)));
                                map.put("title", generalFunc.getJsonValue("title", String.valueOf(artical)));
                                map.put("description_default", generalFunc.getJsonValue("description_default", String.valueOf(artical)));
                                map.put("type", generalFunc.getJsonValue("type", String.valueOf(artical)));
                                map.put("post_url", generalFunc.getJsonValue("post_url", String.valueOf(artical)));
                                map.put("language", generalFunc.getJsonValue("language", String.valueOf(artical)));
                                map.put("category_name", generalFunc.getJsonValue("category_name", String.valueOf(artical)));
                                map.put("count_fav", generalFunc.getJsonValue("count_fav", String.valueOf(artical)));
                                map.put("comment_count", generalFunc.getJsonValue("comment_count", String.valueOf(artical)));
                                map.put("share_count", generalFunc.getJsonValue("share_count", String.valueOf(artical)));
                                dataList.add(map);
                            }
                            adapter.notifyDataSetChanged();

                        }

                    } else {
                        adapter.notifyDataSetChanged();
                        generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                    }

                } else {
                    generalFunc.showError();
                }
            }
        });
        exeWebServerUrl.execute();
    }

    @Override
    public void onItemClickList(View v, int position, int type)
    {
        // Type 1 opens the row's article and type 2 shares it. Any other value does nothing.
        if(type == 1)
        {
            flag = false;
            Intent intent = new Intent(getContext(),ArticleDescription.class);
            intent.putExtra("post_id",dataList.get(position).get("post_id"));
            startActivity(intent);
        }
        else if(type == 2)
        {
            flag = true;
            // v is cast to TextView and kept so ShareUri can show the new count in it. A view of
            // another class here throws ClassCastException.
            sharecount = (TextView) v;
            // With no member id, the user is sent to Login instead, with the CLEAR_TOP and
            // NEW_TASK flags.
            if (!generalFunc.getMemberId().isEmpty())
            {
                // The arguments are post_url (used as the preview image), post_id, title and
                // description_default. Building the link also records post_id for the later share
                // report.
                Uri uri = buildDeepLink(dataList.get(position).get("post_url"), dataList.get(position).get("post_id"), dataList.get(position).get("title"), dataList.get(position).get("description_default"));
                Intent shaerIntent = new Intent(Intent.ACTION_SEND);
                shaerIntent.setType("text/plain");
                String shareMessage = "Share app umoya";
                shaerIntent.putExtra(Intent.EXTRA_SUBJECT, shareMessage);
                shaerIntent.putExtra(Intent.EXTRA_TEXT, uri.toString());
                // Request code 1 ties the chooser's return to onActivityResult.
                startActivityForResult(Intent.createChooser(shaerIntent, "share"), 1);
            }
            else
            {
                Intent loginintent = new Intent(getContext(), Login.class);
                loginintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginintent);
            }

        }
    }

    public Uri buildDeepLink(String postimage, String postid, String title, String description_default) {
        post_id = postid;
        Uri deepLink = Uri.parse("https://www.articles.example?post=" + postid);
        // Url is only logged. The image parameter below repeats the same replacement on postimage.
        String Url = postimage.replaceFirst("^http:", "https:");
        Log.d("url", Url);
        // setMinimumVersion(0) puts no version floor on the Android app that opens the link.
        return FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(deepLink)
                .setDomainUriPrefix("https://share.links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.velbevik")
                                .setMinimumVersion(0)
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(title)
                                .setDescription(description_default)
                                .setImageUrl(Uri.parse(postimage.replaceFirst("^http:", "https:")))
                                .build())
                .buildDynamicLink().getUri();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // flag is set for every result, whatever the request code.
        flag = true;
        // Any return from request 1 with a stored post_id reports the share: the chooser's result
        // code (usually RESULT_CANCELED) says nothing of it.
        if (requestCode == 1)
        {
            // post_id is empty only if no link has been built since the fragment was created. In
            // that case a return sends no report.
            if (!(post_id.isEmpty())) {
                ShareUri();
            }
        }
    }

    public void ShareUri() {


        // The report names the post recorded by buildDeepLink and the current member id.
        final HashMap<String, String> parameters = new HashMap<>();
        parameters.put("type", "addSharePost");
        parameters.put("post_id", post_id);
        parameters.put("user_id", generalFunc.getMemberId());

        ExecuteWebServerUrl exeWebServerUrl = new ExecuteWebServerUrl(parameters);
        exeWebServerUrl.setLoaderConfig(getContext(), true, generalFunc);
        exeWebServerUrl.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse()
        {
            @Override
            public void setResponse(String responseString) {

                // A null or empty body is ignored, with no message shown.
                if (responseString != null && !responseString.equals("")) {

                    if (GeneralFunctions.checkDataAvail(Utils.action_str, responseString))
                    {
                        // Both outcomes toast the server's message field. Only success writes
                        // share_count in parentheses, so 5 shows as "(5)".
                        Toast.makeText(getContext(), "" + generalFunc.getJsonValue("message", responseString), Toast.LENGTH_SHORT).show();
                        sharecount.setText("("+generalFunc.getJsonValue("share_count", responseString)+")");
                    }
                    else
                    {

                        Toast.makeText(getContext(), "" + generalFunc.getJsonValue("message", responseString), Toast.LENGTH_SHORT).show();

                    }

                }

            }
        });
        exeWebServerUrl.execute();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Checked on every resume, so a "1" written to flag_referesh causes one reload. Writing
        // "0" afterward stops it from repeating.
        refersh = SharedPref.ReadSharePrefrence(getContext(),"flag_referesh");
        if (refersh.equals("1"))
        {
            getArticles();
            SharedPref.WriteSharePrefrence(getContext(),"flag_referesh","0");
       }
    }
}
