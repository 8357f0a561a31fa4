/*
 * Read-only view of a request's conversation. onViewCreated sets up the list, hides the message
 * input controls and wires both close controls to pop the parent's back stack.
 * showButtonMessageLayout uses the session manager, list and dialog helper set in onViewCreated,
 * so it must run after it. It requests the chat for the id held in openRequest and fills the list.
 * openRequest is a static shared with other screens, so whichever id was stored last is the one
 * loaded.
 */
package com.midanix.bandung.icm.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterChat;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.dip.DataChat;
import com.midanix.bandung.icm.model.dip.ResponseDataChat;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The chat of the request whose detail is open, in the fragment_chat layout, read from
 * clogin/getChat; the app has no endpoint to send a message or a picture, so the layout's input
 * controls stay hidden.
 */
public class ChatFragment extends Fragment {

    /** The request (or goods permit) whose detail the history screens show last. */
    public static String openRequest = "";

    private RecyclerView recyChat;
    private SessionManager sessionManager;
    private ViewDialogCustom alert;

    /**
     * An empty public constructor is needed so the framework can recreate the fragment; arguments
     * go through newInstance instead.
     */
    public ChatFragment() {
    }

    public static ChatFragment newInstance(int someInt, String someTitle) {
        ChatFragment chatFragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        chatFragment.setArguments(args);
        return chatFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionManager = new SessionManager(view.getContext());
        alert = new ViewDialogCustom();
        recyChat = view.findViewById(R.id.recycler_chat);
        // A one-column grid, which lays the messages out as a plain vertical list.
        recyChat.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // The layout must contain all four of these ids, or setVisibility is called on null.
        for (int id : new int[]{R.id.chatMsg, R.id.btnSend, R.id.btnAdd, R.id.lupImg}) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top entry of the parent fragment manager's back stack.
                getParentFragmentManager().popBackStack();
            }
        };
        view.findViewById(R.id.arrow_back).setOnClickListener(close);
        view.findViewById(R.id.lclose).setOnClickListener(close);
    }

    /**
     * Called once the message button has put this fragment on screen: loads the conversation and
     * shows it scrolled to its last message.
     */
    public void showButtonMessageLayout() {
        RestApi service = MyRetrofitClient.getInstaceRetrofit("https://service.example/portal/api_srv/index.php/");
        try {
            JSONObject object = new JSONObject();
            // Sends whatever openRequest holds at call time; an empty value is sent as an empty
            // string.
            object.put("id", openRequest);
            // Kept in effectively final locals, because the callback passes both on to
            // AdapterChat.
            String tokenSession = sessionManager.getTokenSession();
            String jwt = sessionManager.getJwt();
            service.getChat(object.toString(), jwt, tokenSession).enqueue(new Callback<ResponseDataChat>() {
                @Override
                public void onResponse(Call<ResponseDataChat> call, Response<ResponseDataChat> response) {
                    if (response.isSuccessful()) {
                        // A false status on a 2xx reply leaves the list as it was and shows no
                        // message.
                        if (response.body().isStatus()) {
                            List<DataChat> dataChat = response.body().getData();
                            // AdapterChat keeps but does not use its HistoryRequestFragment.
                            AdapterChat adapterChat = new AdapterChat(getContext(), dataChat, recyChat, null, tokenSession, jwt, alert, getActivity());
                            // The adapter is replaced on every successful load rather than
                            // updated.
                            recyChat.setAdapter(adapterChat);
                            // An empty chat skips the scroll; with 12 messages the list jumps to
                            // position 11, the last one.
                            if (dataChat.size() > 0) {
                                recyChat.scrollToPosition(dataChat.size() - 1);
                            }
                        }
                    } else {
                        try {
                            // A non-2xx body's msg is shown only when its status is false; read or
                            // parse failures are only logged.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if (!jObjError.getBoolean("status")) {
                                alert.showDialogUmum(getActivity(), jObjError.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.d("ERRROR", e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseDataChat> call, Throwable t) {
                    // Shows the throwable's message after the label in a long toast, with no
                    // dialog.
                    Toast.makeText(getContext(), "Masalah jaringan" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            // JSON building failed, so nothing is requested and the list keeps its contents.
            e.printStackTrace();
        }
    }
}
