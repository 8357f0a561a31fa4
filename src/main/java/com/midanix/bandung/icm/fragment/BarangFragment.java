/*
 * Goods-permit form built on RequestFormFragment. The user picks in or out with a radio group,
 * picks a date and a time, and types a message, with photos added through this form's upload
 * adapter. Save checks that a date and a time were picked, captures the values and passes a
 * Runnable to confirmSave. That Runnable calls saveRequest, which builds the JSON body with the
 * unit, type, date, time, text and image list and hands the call to sendRequest. clearForm resets
 * the fields that belong only to this form.
 */
package com.midanix.bandung.icm.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterUploadImgBarang;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Permit form for taking goods in or out of the unit on a chosen date and time, sent to
 * complain/addBarang. The permits are listed by BarangRequestFragment.
 */
public class BarangFragment extends RequestFormFragment {

    /**
     * Read only when Save is pressed; any checked id other than rbkeluar counts as goods coming
     * in.
     */
    private RadioGroup rgjenis;
    private TextView txttgl, txtjam;
    /**
     * The chosen date as yyyy-MM-dd and time as HH:mm, empty until picked.
     */
    private String tglIjin = "";
    private String jam = "";

    /**
     * The two arguments are only stored in the bundle; nothing in this class reads them.
     */
    public static BarangFragment newInstance(int someInt, String someTitle) {
        BarangFragment fragmentFirst = new BarangFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_barang, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initForm(view);
        rgjenis = view.findViewById(R.id.rgjenis);
        txttgl = view.findViewById(R.id.txttgl);
        txtjam = view.findViewById(R.id.txtjam);

        txttgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // Opens on today's date. The picker's month is zero-based: the third month with
                // day 5 comes back as m = 2, d = 5, and is stored as "-03-05".
                DatePickerDialog dp = new DatePickerDialog(requireContext(), (picker, y, m, d) -> {
                    // Locale.US keeps ASCII digits whatever the device language, so the server
                    // always gets yyyy-MM-dd.
                    tglIjin = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d);
                    txttgl.setText(tglIjin);
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dp.show();
            }
        });
        txtjam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // 24-hour mode: 9:05 in the evening arrives as h = 21, m = 5 and is stored as
                // "21:05".
                new TimePickerDialog(requireContext(), (picker, h, m) -> {
                    jam = String.format(Locale.US, "%02d:%02d", h, m);
                    txtjam.setText(jam);
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        });

        view.findViewById(R.id.btnsave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks test the stored strings, not the text views, so only a choice made
                // in a picker makes them non-empty.
                if (tglIjin.isEmpty()) {
                    Toast.makeText(getContext(), "The date must be select...", Toast.LENGTH_SHORT).show();
                } else if (jam.isEmpty()) {
                    Toast.makeText(getContext(), "The time must be select...", Toast.LENGTH_SHORT).show();
                } else {
                    // Values are captured when Save is pressed.
                    final String jenisId = rgjenis.getCheckedRadioButtonId() == R.id.rbkeluar ? "2" : "1";
                    final String tgl = tglIjin, waktu = jam, isipesan = txtisi_pesan.getText().toString();
                    confirmSave(new Runnable() {
                        @Override
                        public void run() {
                            saveRequest(jenisId, tgl, waktu, isipesan);
                        }
                    });
                }
            }
        });
    }

    /**
     * jenis_id is "1" for goods coming in and "2" for goods going out.
     */
    private void saveRequest(String jenisId, String tgl, String waktu, String isipesan) {
        try {
            JSONObject objForm = new JSONObject();
            objForm.put("unit", kdunitx);
            objForm.put("jenis_id", jenisId);
            objForm.put("tgl_ijin", tgl);
            objForm.put("jam", waktu);
            objForm.put("request", isipesan);
            objForm.put("imgup", getImgup());
            RestApi restApi = MyRetrofitClient.getInstaceRetrofit(BASE_API);
            // Only builds the call object here; sending it and handling the reply are left to
            // sendRequest.
            sendRequest(restApi.saveRequestBarang(objForm.toString(), sessionManager.getJwt(), MyFunction.getToken()), null);
        } catch (JSONException e) {
            // A JSON failure is only printed: no request is built and the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    void clearForm() {
        // Returns to the default goods-coming-in choice with an empty date and time, so the next
        // Save needs fresh picks.
        rgjenis.check(R.id.rbmasuk);
        tglIjin = "";
        jam = "";
        txttgl.setText("");
        txtjam.setText("");
    }

    @Override
    RecyclerView.Adapter<?> newUploadAdapter() {
        // Photos for this form go through AdapterUploadImgBarang, over the inherited pathImg list.
        return new AdapterUploadImgBarang(getContext(), pathImg, this);
    }
}
