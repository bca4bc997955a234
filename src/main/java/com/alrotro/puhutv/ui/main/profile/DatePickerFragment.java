package com.alrotro.puhutv.ui.main.profile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog that opens on a given date (today when none is given) and reports the picked
 * date to the listener it was made with, or after recreation to its host.
 */
public class DatePickerFragment extends DialogFragment {

  private DatePickerDialog.OnDateSetListener listener;
  private Date date;

  public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener listener, Date date) {
    DatePickerFragment fragment = new DatePickerFragment();
    fragment.listener = listener;
    fragment.date = date;
    Bundle args = new Bundle();
    args.putSerializable("date", date);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Calendar calendar = Calendar.getInstance();
    if (date == null && getArguments() != null) {
      date = (Date) getArguments().getSerializable("date");
    }
    if (listener == null && getParentFragment() instanceof DatePickerDialog.OnDateSetListener) {
      listener = (DatePickerDialog.OnDateSetListener) getParentFragment();
    } else if (listener == null && getActivity() instanceof DatePickerDialog.OnDateSetListener) {
      listener = (DatePickerDialog.OnDateSetListener) getActivity();
    }
    if (date != null) {
      calendar.setTime(date);
    }
    return new DatePickerDialog(requireActivity(), listener, calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
  }
}
