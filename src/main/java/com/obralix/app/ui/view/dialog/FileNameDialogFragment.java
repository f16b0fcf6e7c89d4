package com.obralix.app.ui.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obralix.app.listener.PathSelectionListener;
import com.obralix.pdfreader.R;

/**
 * Asks for a file name. The text given to newInstance fills the field at start. OK hands the
 * trimmed name to the listener's onTextEntered; an empty name keeps the dialog open with a
 * message. Cancel reports onCancelClicked.
 */
public class FileNameDialogFragment extends DialogFragment {
    private static final String ARG_NAME = "name";

    private PathSelectionListener listener;

    public static FileNameDialogFragment newInstance(String name) {
        FileNameDialogFragment fragment = new FileNameDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(PathSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_file_name, null);
        EditText input = view.findViewById(R.id.et_file_name);
        if (savedInstanceState == null && getArguments() != null) {
            input.setText(getArguments().getString(ARG_NAME));
            input.selectAll();
        }
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.title_file_name)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancelClicked();
                    }
                })
                .create();
        // The OK button is wired after show, so an empty name can keep the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = input.getText().toString().trim();
            if (name.isEmpty()) {
                input.setError(getString(R.string.message_file_name_empty));
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onTextEntered(name);
            }
        }));
        return dialog;
    }
}
