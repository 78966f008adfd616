/*
 * Loads one post into two text fields and sends the edited title and description back. onCreate
 * reads post_id from the intent, wires the buttons and then calls getPostDetail, whose answer
 * fills the fields from the server's message object. Saving runs checkValidation first and calls
 * updatedata only when both fields have text. updatedata posts the trimmed values and, after the
 * success dialog's OK, opens Dashboard and closes this screen. Both requests show a loading dialog
 * and treat an empty answer as a failed call.
 */
package com.velbevik.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;
import com.velbevik.view.GenerateAlertBox;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Edits the title and description of the post given by the "post_id" extra.
 */
public class EditArticleList extends AppCompatActivity {
    ImageView cancle;
    EditText title_edt, description_edt;
    TextView save_article;
    GeneralFunctions generalFunc;
    String post_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_article_list);
        generalFunc = new GeneralFunctions(this);
        // getStringExtra gives null when the extra is absent, and that null is then put as the
        // post_id value in both requests.
        post_id = getIntent().getStringExtra("post_id");
        cancle = findViewById(R.id.cancle);
        title_edt = findViewById(R.id.title_edt);
        description_edt = findViewById(R.id.description_edt);
        save_article = findViewById(R.id.save_article);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        save_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValidation()) {
                    updatedata();
                }
            }
        });
        // The fields stay empty until this answer arrives. A failed load leaves them empty, so
        // checkValidation blocks saving until both are typed in.
        getPostDetail();
    }

    private void getPostDetail() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("type", "getPostDetail");
        parameters.put("post_id", post_id);
        parameters.put("user_id", generalFunc.getMemberId());
        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(parameters);
        exeWebServer.setLoaderConfig(this, true, generalFunc);
        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                if (responseString != null && !responseString.equals("")) {
                    if (GeneralFunctions.checkDataAvail(Utils.action_str, responseString)) {
                        JSONObject obj = generalFunc.getJsonObject(Utils.message_str, responseString);
                        title_edt.setText(generalFunc.getJsonValue("title", obj));
                        // The description field is filled from description_default, while
                        // updatedata sends the edit under the key description.
                        description_edt.setText(generalFunc.getJsonValue("description_default", obj));
                    } else {
                        generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                    }
                } else {
                    generalFunc.showError();
                }
            }
        });
        exeWebServer.execute();
    }

    private boolean checkValidation() {
        boolean ret = true;
        // Both fields are checked without returning early, so a blank title and a blank
        // description are both marked at once and false is returned. Spaces alone count as blank
        // after trim.
        if (title_edt.getText().toString().trim().isEmpty()) {
            ret = false;
            title_edt.setError("Title is required.");
        }
        if (description_edt.getText().toString().trim().isEmpty()) {
            ret = false;
            description_edt.setError("Description is required.");
        }
        return ret;
    }

    private void updatedata() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "postedit");
        hashMap.put("post_id", post_id);
        // Values are trimmed as in checkValidation, so text that passed validation is sent without
        // its outer spaces; e.g. "  News " goes as "News".
        hashMap.put("title", title_edt.getText().toString().trim());
        hashMap.put("description", description_edt.getText().toString().trim());
        ExecuteWebServerUrl executeWebServerUrl = new ExecuteWebServerUrl(hashMap);
        executeWebServerUrl.setLoaderConfig(this, true, generalFunc);
        executeWebServerUrl.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                if (responseString != null && !responseString.equals("")) {
                    if (GeneralFunctions.checkDataAvail(Utils.action_str, responseString)) {
                        generalFunc.showGeneralMessage("", "Article is updated sucessfully.").setBtnClickList(new GenerateAlertBox.HandleAlertBtnClick() {
                            @Override
                            public void handleBtnClick(int btn_id) {
                                // Only the single OK button (btn_id 1) leads on. Dashboard opens
                                // and finish removes this form, so going back from Dashboard does
                                // not return to it.
                                if (btn_id == 1) {
                                    Intent i = new Intent(EditArticleList.this, Dashboard.class);
                                    startActivity(i);
                                    finish();
                                }
                            }
                        });
                    } else {
                        // For an Action other than "1", the message key's text is shown as is.
                        // getJsonValue gives "" if it is missing, so the dialog may have an empty
                        // message.
                        generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                    }
                } else {
                    // A null or empty answer comes from a failed call, an HTTP error or an empty
                    // body in ExecuteWebServerUrl; only the generic retry message is shown.
                    generalFunc.showError();
                }
            }
        });
        executeWebServerUrl.execute();
    }
}
