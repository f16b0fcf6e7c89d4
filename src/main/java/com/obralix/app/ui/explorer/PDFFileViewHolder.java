/*
 * Holds one row of the file list. It binds a FileInfo to the icon, title, date, size and lock
 * badge, and switches between an option button and a check icon for selection mode. Clicks on the
 * row or the option button, and long clicks on the row, go to the ItemActionListener passed in the
 * latest bind, together with the current adapter position.
 */
package com.obralix.app.ui.explorer;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.utils.DateFormatter;

import com.obralix.app.listener.ItemActionListener;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.ui.view.EllipsizeTextView;
import com.obralix.app.util.AppUtils;
import com.obralix.app.util.FileUtils;
import com.obralix.pdfreader.R;

public class PDFFileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    @BindView(R.id.item_thumbnail)
    ImageView thumbnail;
    @BindView(R.id.item_lock)
    ImageView lock;
    @BindView(R.id.item_title)
    EllipsizeTextView title;
    @BindView(R.id.item_modify_time)
    TextView modifyTime;
    @BindView(R.id.item_size)
    TextView size;
    @BindView(R.id.item_option)
    View option;
    @BindView(R.id.iv_check)
    ImageView ivCheck;

    private ItemActionListener listener;
    /**
     * Bound to the looper of the thread that creates the holder; it queues the check-icon update
     * and is cleared when a row is bound outside selection mode.
     */
    private final Handler handler = new Handler();

    /**
     * Views are bound before the option button's listener is set, since option is null until then.
     */
    PDFFileViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        option.setOnClickListener(this);
    }

    /**
     * The listener is replaced on every bind, so a recycled holder reports to the current
     * adapter's listener.
     */
    public void bind(FileInfo pdfFile, int viewType, ItemActionListener listener, boolean selectionMode, boolean selected) {
        this.listener = listener;
        // The file manager also lists folders and other files.
        if (pdfFile.isDirectory()) {
            thumbnail.setImageResource(R.drawable.ic_item_folder);
        } else if (!FileUtils.isPdfFile(pdfFile.getName())) {
            thumbnail.setImageResource(R.drawable.ic_item_file);
        } else {
            thumbnail.setImageResource(viewType == 0 ? R.drawable.ic_pdf_list : R.drawable.ic_pdf_grid);
        }
        title.setText(pdfFile.getName());
        modifyTime.setText(DateFormatter.formatDate(modifyTime.getContext(), pdfFile.getModifyTime()));
        // The size text is only filled when the layout shows that view; a hidden size view keeps
        // whatever text it had.
        if (size.getVisibility() == View.VISIBLE) {
            // A folder's size field holds its number of items.
            size.setText(pdfFile.isDirectory()
                    ? size.getResources().getQuantityString(R.plurals.lbl_folder_items, (int) pdfFile.getSizeFile(), (int) pdfFile.getSizeFile())
                    : AppUtils.formatFileSize(pdfFile.getSizeFile()));
        }
        lock.setVisibility(pdfFile.getIsPassword() ? View.VISIBLE : View.GONE);

        if (selectionMode) {
            // The option button hides while selecting, so only whole-row clicks and long clicks
            // remain.
            option.setVisibility(View.GONE);
            // The check icon is set in a posted task, so it appears after this bind returns. The
            // task keeps selected and viewType from this call; a rebind outside selection mode
            // cancels it.
            handler.post(() -> {
                ivCheck.setVisibility(View.VISIBLE);
                if (selected) {
                    ivCheck.setImageResource(viewType == 0 ? R.drawable.ic_select_active : R.drawable.ic_select_active_round);
                } else {
                    ivCheck.setImageResource(viewType == 0 ? R.drawable.ic_select_all : R.drawable.ic_select_inactive_round);
                }
            });
        } else {
            option.setVisibility(View.VISIBLE);
            handler.removeCallbacksAndMessages(null);
            ivCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Row and option clicks share this method, and the view passed tells them apart. The position
     * can be -1 once the holder is detached, and PDFFileAdapter.getItem answers that with null.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Always consumes the long click, even without a listener, so it never also triggers the row's
     * normal click.
     */
    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onItemLongClick(v, getAdapterPosition());
        }
        return true;
    }
}
