/*
 * Shows a contact form, fills it from the user's profile, and sends the entered message to the
 * server. In onCreateView the layout is inflated and the four inputs are bound. getProfileData
 * then requests the profile, which fills email, phone and name and stores the profile JSON under
 * the "userdata" preference. Pressing send runs the field checks in order. Only when all of them
 * pass does sendEmail post the form through ExecuteWebServerUrl and open Dashboard on success.
 */
package com.velbevik.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velbevik.Activity.Dashboard;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;
import com.velbevik.utils.SharedPref;

import java.util.HashMap;

import org.json.JSONObject;

public class Contactus extends Fragment
{
    GeneralFunctions generalFunc;
    TextView send;
    EditText name,email,phone,msg;
    String user_id;
    /**
     * Used with String.matches, so the whole untrimmed email text must fit this pattern, not just
     * a part of it.
     */
    String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
    String user_image,u_devicetoken;
    String response="";
    String response1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.contack_us,container,false);
        generalFunc = new GeneralFunctions(getContext());
        send = view.findViewById(R.id.send);
        name = view.findViewById(R.id.name);
        email = view.findViewById(R.id.email);
        phone = view.findViewById(R.id.phone);
        msg = view.findViewById(R.id.msg);

        // Runs before the send listener is set. When its response arrives, it overwrites the
        // email, phone and name fields with the profile values.
        getProfileData();

        send.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The checks follow the order of the form. Each one sets an error on its own field
                // and returns, so one press shows at most one error.
                if(name.getText().toString().trim().isEmpty())
                {
                    name.setError("Name is required");
                    return;
                }
                if(email.getText().toString().trim().isEmpty())
                {
                    email.setError("Emailid is required");
                    return;
                }
                if(!email.getText().toString().matches(emailPattern))
                {
                    email.setError("Emailid should be in correct format.");
                    return;
                }
                if(phone.getText().toString().trim().isEmpty())
                {
                    phone.setError("Mobile no is required");
                    return;
                }
                // Counts characters of the trimmed text, not digits: "98765 4321" has length 10
                // and passes, while "+919876543210" has length 13 and fails.
                if(phone.getText().toString().trim().length() != 10)
                {
                    phone.setError("Please provide a valid mobile phone number with 10 digits.");
                    return;
                }
                if(msg.getText().toString().trim().isEmpty())
                {
                    msg.setError("Message is required");
                    return;
                }
                // Reached only when all six checks pass.
                sendEmail();

            }
        });
        return view;
    }

    public void sendEmail()
    {
        // type selects the server action, head_email is a fixed address, and the other entries are
        // the trimmed form values.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("type", "sendEmail");
        parameters.put("head_email", "support@contact.example");
        parameters.put("name", name.getText().toString().trim());
        parameters.put("u_email",email.getText().toString().trim());
        parameters.put("u_phone",phone.getText().toString().trim());
        parameters.put("u_msg",msg.getText().toString().trim());

        ExecuteWebServerUrl exeWebServerUrl = new ExecuteWebServerUrl(parameters);
        exeWebServerUrl.setLoaderConfig(getActivity(),true,generalFunc);
        exeWebServerUrl.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {

                Utils.printLog("ResponseData","Data::"+responseString);
                // A null or empty body counts as a failed request and only shows the retry toast.
                if(responseString != null && !responseString.equals("")){

                    // checkDataAvail on the action key decides success. On failure, the server's
                    // message field is shown instead.
                    if(GeneralFunctions.checkDataAvail(Utils.action_str,responseString)){

                        Toast.makeText(getActivity(), "Your query is submitted sucessfully.", Toast.LENGTH_SHORT).show();

                    }else{
                        Toast.makeText(getActivity(), "" + generalFunc.getJsonValue(Utils.message_str, responseString), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A successful response leads to Dashboard. A failure shows the server's
                    // message and an empty response the retry message; both keep the user here.
                    Intent intent = new Intent(getActivity(), Dashboard.class);
                    startActivity(intent);

                }else{
                    Toast.makeText(getActivity(), "Please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });
        exeWebServerUrl.execute();
    }

    private void getProfileData()
    {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("type", "getProfileData");
        // The member id from generalFunc decides whose profile is fetched.
        parameters.put("user_id", generalFunc.getMemberId());
        Log.e("u_id",generalFunc.getMemberId()+"");
        ExecuteWebServerUrl exeWebServerUrl = new ExecuteWebServerUrl(parameters);
        exeWebServerUrl.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse()
        {
            @Override
            public void setResponse(String responseString) {
                if(responseString != null && !responseString.equals("")){

                    if(GeneralFunctions.checkDataAvail(Utils.action_str,responseString)){

                        // The message field holds the profile object. It is saved whole, as text,
                        // before its fields are copied into the form.
                        JSONObject responseObj = generalFunc.getJsonObject(Utils.message_str,responseString);
                        SharedPref.WriteSharePrefrence(getContext(),"userdata", String.valueOf(responseObj));
                        email.setText(generalFunc.getJsonValue("u_email",responseObj));
                        phone.setText(generalFunc.getJsonValue("u_mobile",responseObj));
                        u_devicetoken = generalFunc.getJsonValue("u_devicetoken",responseObj);
                        Log.e("data",responseObj+"");
                        String first = generalFunc.getJsonValue("u_firstname",responseObj);
                        String last = generalFunc.getJsonValue("u_lastname",responseObj);
                        // trim drops the joining space when a part is empty: "Ann" and "" give
                        // "Ann".
                        String fullName = (first+" "+last).trim();
                        name.setText(fullName);
                    }
                    name.setHint(R.string.dataname);

                }
                // Runs for every response, including null or empty ones, so the name hint is
                // always set.
                name.setHint(R.string.dataname);
            }
        });
        exeWebServerUrl.execute();

    }
}
