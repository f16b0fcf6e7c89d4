/*
 * Draws one row of the merge picker and forwards taps to the ItemActionListener given in bind. A
 * row stays disabled, showing a progress bar instead of its check mark, until the file's password
 * check state is 2 or 3. Rows whose file size is 0 refuse the tap with a toast instead of calling
 * the listener. The selection map from the adapter decides the check icon, the overlay and the
 * pick number shown.
 */
package com.obralix.app.ui.merge.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.utils.DateFormatter;

import com.obralix.app.listener.ItemActionListener;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.util.AppUtils;
import com.obralix.app.ui.view.EllipsizeTextView;
import com.obralix.pdfreader.R;

import java.util.Map;

public class MergePDFHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.item_title)
    EllipsizeTextView title;
    @BindView(R.id.item_modify_time)
    TextView modifyTime;
    @BindView(R.id.iv_overlay)
    ImageView ivOverlay;
    @BindView(R.id.item_size)
    TextView size;
    @BindView(R.id.tv_num_image)
    TextView tvNumSelected;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.pb_checking_password)
    ProgressBar pbCheckingPassword;
    @BindView(R.id.item_lock)
    ImageView lock;
    private ItemActionListener listener;
    /**
     * Reset on every bind because holders are reused for different files; onClick reads it.
     */
    private boolean emptyFile = false;

    MergePDFHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields, which bind relies on being set.
        ButterKnife.bind(this, itemView);
        // The whole row is the click target; setEnabled(false) in bind is what stops taps on files
        // still being checked.
        itemView.setOnClickListener(this);
    }

    public void bind(final FileInfo file, ItemActionListener listener, Map<FileInfo, Integer> selectedMap) {
        if (file.getSizeFile() == 0) {
            emptyFile = true;
        } else {
            emptyFile = false;
        }
        this.listener = listener;

        // States 2 and 3 mean the password check has finished
        if (file.getStateCheckPassword() == 2 || file.getStateCheckPassword() == 3) {
            this.itemView.setEnabled(true);
            ivCheck.setVisibility(View.VISIBLE);
            pbCheckingPassword.setVisibility(View.GONE);
        } else {
            this.itemView.setEnabled(false);
            ivCheck.setVisibility(View.GONE);
            pbCheckingPassword.setVisibility(View.VISIBLE);
        }
        title.setText(file.getName());
        modifyTime.setText(DateFormatter.formatDate(modifyTime.getContext(), file.getModifyTime()));

        // The size text is written only when the layout shows the size view; otherwise it is left
        // unchanged.
        if (size.getVisibility() == View.VISIBLE) {
            size.setText(AppUtils.formatFileSize(file.getSizeFile()));
        }

        if (selectedMap.containsKey(file)) {
            ivCheck.setImageResource(R.drawable.ic_select_active);
            ivOverlay.setVisibility(View.VISIBLE);
            // Shows the pick order, for example 2 for the second file picked; appending "" turns
            // the Integer into text.
            tvNumSelected.setText(selectedMap.get(file) + "");
        } else {
            ivCheck.setImageResource(R.drawable.ic_select_all);
            tvNumSelected.setText("");
            ivOverlay.setVisibility(View.GONE);
        }

        lock.setVisibility(file.getIsPassword() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (emptyFile) {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.msg_please_select_file_other), Toast.LENGTH_SHORT).show();
        } else {
            if (listener != null)
                listener.onItemClick(view, getAdapterPosition());
        }

    }

}
