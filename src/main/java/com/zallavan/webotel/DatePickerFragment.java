/*
 * Shows a date picker dialog that opens on the device's current date. When the user confirms, it
 * writes the chosen date as day/month/year text into a TextView in the hosting activity. It also
 * saves the same text under the "Date" key of the MyPrefDate preferences. The dialog is given this
 * fragment as its listener, so the result comes back through onDateSet.
 */
package com.zallavan.webotel;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    private static TextView feedbackDOB_Ann;

    // create an instance of the DatePickerDialog class, starting at today's date
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month= c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        return datePickerDialog;
    }

    // called when the user picks a date; shows it and stores it in preferences
    @Override
    public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {
        // The hosting activity's layout must contain tv_dob_2; otherwise findViewById returns null
        // and the setText below throws.
        feedbackDOB_Ann = (TextView) getActivity().findViewById(R.id.tv_dob_2);
        // Calendar months count from 0, so mMonth 2 is shown as 3, and no zero padding is added,
        // giving text such as 5/3/ followed by the year.
        feedbackDOB_Ann.setText(new StringBuilder().append(mDay).append("/").append(mMonth + 1).append("/").append(mYear).append(""));

        String Date = feedbackDOB_Ann.getText().toString();

        SharedPreferences pref10 = getActivity().getSharedPreferences("MyPrefDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref10.edit();
        editor.putString("Date", ""+Date);
        editor.commit();
    }
}
