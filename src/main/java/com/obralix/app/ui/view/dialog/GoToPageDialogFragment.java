package com.obralix.app.ui.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obralix.app.listener.PathSelectionListener;
import com.obralix.pdfreader.R;

/**
 * Asks for a page number. OK hands the typed text to the listener's onTextEntered, which checks
 * it; Cancel only closes the dialog (the listener is the viewer's presenter, whose cancel
 * callbacks close the viewer).
 */
public class GoToPageDialogFragment extends DialogFragment {
    private static final String ARG_DATA = "data";

    private PathSelectionListener listener;

    public static GoToPageDialogFragment newInstance(String data) {
        GoToPageDialogFragment fragment = new GoToPageDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(PathSelectionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_go_to_page, container, false);
        EditText etPage = view.findViewById(R.id.et_page);
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onTextEntered(etPage.getText().toString().trim());
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
