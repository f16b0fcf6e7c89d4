/*
 * Shows the file name from its arguments, reads a password and reports the outcome to an optional
 * listener. The OK and Cancel buttons close the dialog through dismiss, which does not call
 * onCancel. A back press cancels the dialog instead, so each way out reaches exactly one listener
 * callback. Outside taps are turned off so they cannot count as a cancel.
 */
package com.obralix.app.ui.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obralix.app.listener.PathSelectionListener;
import com.obralix.pdfreader.R;

/**
 * Asks for the password of a PDF. OK hands the typed password to the listener's onPasswordEntered;
 * Cancel reports onCancelClicked and a back press onDialogCancelled. The password itself is
 * checked by whoever opens the file.
 */
public class PasswordDialogFragment extends DialogFragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_NAME = "name";

    private PathSelectionListener listener;

    /**
     * Arguments go in a Bundle, so they survive the fragment being recreated.
     */
    public static PasswordDialogFragment newInstance(String path, String name) {
        PasswordDialogFragment fragment = new PasswordDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(PathSelectionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_enter_password, container, false);
        TextView tvName = view.findViewById(R.id.tv_file_name);
        EditText etPassword = view.findViewById(R.id.et_password);
        // requireArguments throws when the fragment was not built through newInstance.
        tvName.setText(requireArguments().getString(ARG_NAME));
        // The DialogFragment's dialog already exists by the time onCreateView runs. Turning off
        // outside taps leaves the back press as the only way to cancel.
        getDialog().setCanceledOnTouchOutside(false);

        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // Not trimmed: leading and trailing spaces stay part of the password.
            String password = etPassword.getText().toString();
            // An empty field makes OK do nothing, and the dialog stays open.
            if (password.isEmpty()) return;
            dismiss();
            if (listener != null) listener.onPasswordEntered(password);
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onCancelClicked();
        });
        return view;
    }

    /**
     * Runs only on a real cancel (back press), never after the buttons' dismiss, so a Cancel tap
     * does not also report onDialogCancelled.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) listener.onDialogCancelled();
    }
}
