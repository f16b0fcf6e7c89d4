/*
 * Android service that runs queued PDF jobs one at a time: building a PDF from images, building
 * one from scans, or merging PDFs. handleIntent turns each start intent into a pending PDFAction,
 * appends it to actionQueue, persists the queue and starts it if nothing is running.
 * startNextAction peeks the head into currentAction, checkAndStartAction checks memory and disk
 * and runs executeAction on a computation thread, and onActionFinished polls the head, reports the
 * result, and calls startNextAction again. While a job runs, the service stays in the foreground
 * under notification id 10.
 */
package com.obralix.app.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import common.utils.AppLogger;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.data.models.ImageInfo;
import com.obralix.app.data.models.PDFAction;
import com.obralix.app.core.DataManager;
import com.obralix.app.core.event.ActionStateEvent;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.ui.main.MainActivity;
import com.obralix.app.ui.toolset.DisposableManager;
import com.obralix.app.util.FileUtils;
import com.obralix.app.util.FileUtils2;
import com.obralix.app.util.BitmapUtils;
import com.obralix.app.util.ImageFileUtils;
import com.obralix.app.util.MemoryUtils;
import com.obralix.app.util.dialog.LoadingDialogUtils;
import com.obralix.pdfreader.R;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PDFService extends Service {
    private NotificationManager notificationManager;
    /**
     * Rebuilt by each updateProgressNotification call; startForeground posts it after each
     * rebuild, reusing id 10 so the shown notification is replaced in place.
     */
    private Notification progressNotification;

    private PDFAction currentAction;
    /**
     * Created lazily, or replaced by the persisted queue when the service starts without an
     * intent. Its head is the running action, which is removed only in onActionFinished.
     */
    private Queue<PDFAction> actionQueue;

    private void updateProgressNotification(int progress) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "PdfReader");
        builder.setSmallIcon(R.drawable.ic_notification);

        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // Values from 1 to 100 show a determinate bar one lower: 75 shows 74 %, and 100 shows 99
        // %. Any other value, such as the -1 passed when a job starts, gives an indeterminate bar.
        if (progress > 0 && progress <= 100) {
            builder.setProgress(100, progress - 1, false);
            builder.setContentTitle(getString(R.string.msg_processing_data) + " (" + (progress - 1) + " %)");
        } else {
            builder.setProgress(100, 0, true);
            builder.setContentTitle(getString(R.string.msg_processing_data));
        }

        progressNotification = builder.build();
    }

    /**
     * Runs on a computation thread and returns whether the job succeeded. It repeats the RAM check
     * made in checkAndStartAction, but checks disk space with FileUtils2.hasMemoryForCreate, then
     * dispatches on the action type.
     */
    private boolean executeAction() {

        long totalSize = 0;
        for (FileInfo fileInfo : currentAction.getListResourcePaths()) {
            totalSize += fileInfo.getSizeFile();
        }

        AppLogger.log("Total selected photos size : " + totalSize / 1024 / 1024);

        // Input must fit twice in available memory: 300 MB of sources needs more than 600 MB free.
        boolean hasAvailableRamToCreate = 2 * totalSize < MemoryUtils.getAvailableMemory(this);
        boolean hasAvailableDiskSpaceToCreate = FileUtils2.hasMemoryForCreate(totalSize);
        // this runs on the worker thread: the dialog and the toast are shown from the main thread
        if (!hasAvailableRamToCreate) {
            new Handler(Looper.getMainLooper()).post(() -> {
                LoadingDialogUtils.dismiss(this);

                Toast.makeText(this, getString(R.string.msg_select_to_many_files), Toast.LENGTH_SHORT).show();
            });

            return false;
        }

        if (!hasAvailableDiskSpaceToCreate) {
            new Handler(Looper.getMainLooper()).post(() -> {
                LoadingDialogUtils.dismiss(this);

                Toast.makeText(this, getString(R.string.msg_not_enough_memory), Toast.LENGTH_SHORT).show();
            });

            return false;
        }

        // The state changes only after both checks pass, so a job rejected here never shows as
        // processing.
        currentAction.setState(PDFAction.State.PROCESSING);
        switch (currentAction.getActionType()) {
            case PDFAction.Type.CREATE_PDF:
                return createPdfFromImages(currentAction.getListResourcePaths(), currentAction.getOutputPath());

            case PDFAction.Type.SCAN_PDF:
                return createPdfFromScans(currentAction.getListResourcePaths(), currentAction.getOutputPath());

            case PDFAction.Type.MERGE_PDF:
                return mergePdfFiles(currentAction.getListResourcePaths(), currentAction.getOutputPath());

            // An unknown type posts the current state and counts as success.
            default:
                EventBus.getDefault().post(new ActionStateEvent(3, currentAction));
                return true;
        }
    }

    /**
     * Called only from startNextAction after currentAction is set. A failed resource check reports
     * failure synchronously through onActionFinished, which removes the job and moves to the next,
     * so one oversized job does not stall the queue.
     */
    private void checkAndStartAction() {
        if (currentAction == null)
            return;

        long totalSize = 0;
        for (FileInfo fileInfo : currentAction.getListResourcePaths()) {
            totalSize += fileInfo.getSizeFile();
        }

        boolean hasAvailableRamToCreate = 2 * totalSize < MemoryUtils.getAvailableMemory(this);
        boolean hasAvailableDiskSpaceToCreate = FileUtils2.hasEnoughSpaceToProcess(totalSize);

        // The disk check here uses FileUtils2.hasEnoughSpaceToProcess, while the later check in
        // executeAction uses hasMemoryForCreate.
        if (!hasAvailableRamToCreate || !hasAvailableDiskSpaceToCreate) {
            LoadingDialogUtils.dismiss(this);

            Toast.makeText(this, getString(R.string.msg_not_enough_memory_or_ram), Toast.LENGTH_SHORT).show();
            onActionFinished(false);
            return;
        }

        File outFile = new File(currentAction.getOutputPath());

        if (outFile.exists()) {
            // The output path is redirected before the job starts, so an existing file is never
            // overwritten and the final notification and broadcasts use the new path.
            String newPath = FileUtils.getAvailablePath(currentAction.getOutputPath());

            currentAction.setOutputPath(newPath);
        }

        // run the action in the background and report the result on the main thread
        DisposableManager.add(Observable.fromCallable(this::executeAction)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> false)
                .subscribe(this::onActionFinished));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.log("");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // With no intent, handleIntent reloads the persisted queue, so jobs saved before the
        // service last stopped are resumed.
        handleIntent(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.log("Destroy service!");
        DisposableManager.dispose();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.log("");
        handleIntent(intent);
        // The system does not restart the service on its own after it is killed; unfinished work
        // resumes only when onCreate reloads the saved queue.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Every intent action that is handled reads a "dataEntry" list and a "file_path" output path.
     * It enqueues a PENDING job, posts its state, saves the whole queue, and starts the job only
     * if no other is running; otherwise it waits its turn.
     */
    public void handleIntent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            PDFAction action = null;

            if (actionQueue == null)
                actionQueue = new LinkedList<>();

            String action_type = intent.getAction();
            AppLogger.log("Action : " + action_type);

            switch (action_type) {
                case "action_service_create":
                    List<ImageInfo> images = (List<ImageInfo>) intent.getSerializableExtra("dataEntry");
                    List<FileInfo> imageFiles = new ArrayList<>();

                    // Only each image's path is kept; the new FileInfo is built from that path and
                    // the file's name.
                    for (ImageInfo imageInfo : images) {
                        File file = new File(imageInfo.getPath());
                        imageFiles.add(new FileInfo(file.getPath(), file.getName()));
                    }

                    String createOutput = intent.getStringExtra("file_path");
                    action = new PDFAction(PDFAction.Type.CREATE_PDF, imageFiles, createOutput);

                    action.setState(PDFAction.State.PENDING);
                    actionQueue.add(action);
                    break;

                case "action_service_scan":
                    List<String> scans = (List<String>) intent.getSerializableExtra("dataEntry");
                    List<FileInfo> scanFiles = new ArrayList<>();

                    for (String scanPath : scans) {
                        File file = new File(scanPath);
                        scanFiles.add(new FileInfo(file.getPath(), file.getName()));
                    }

                    String scanOutput = intent.getStringExtra("file_path");
                    action = new PDFAction(PDFAction.Type.SCAN_PDF, scanFiles, scanOutput);

                    action.setState(PDFAction.State.PENDING);
                    actionQueue.add(action);
                    break;

                case "action_service_merge":
                    List<FileInfo> files = (List<FileInfo>) intent.getSerializableExtra("dataEntry");
                    String mergeOutput = intent.getStringExtra("file_path");

                    action = new PDFAction(PDFAction.Type.MERGE_PDF, files, mergeOutput);
                    action.setState(PDFAction.State.PENDING);
                    actionQueue.add(action);
                // The merge case falls through into default, which only breaks, so it behaves like
                // the other cases.
                default:
                    break;
            }

            if (action != null) {
                EventBus.getDefault().post(new ActionStateEvent(1, action));
                EventBus.getDefault().post("notify_top");
            }

            AppLogger.log("Queue actions is empty: " + actionQueue.isEmpty());
            // The queue is saved on every intent, even when the action was not recognised.
            DataManager.getInstance().getActionRepository().saveQueue(actionQueue);

            if (currentAction == null)
                startNextAction();
        } else {
            actionQueue = DataManager.getInstance().getActionRepository().loadQueue();

            if (actionQueue.isEmpty()) {
                // With nothing to resume, the service leaves the foreground state.
                stopForeground(true);
            } else {
                startNextAction();
                // the home screens read the action's type before the state: one reload per restored action
                for (PDFAction restored : actionQueue)
                    EventBus.getDefault().post(new ActionStateEvent(2, restored));
            }
        }
    }

    /**
     * Sources are merged in list order into desPath. passwords is built parallel to paths, so
     * index i of each refers to the same file. Any exception is logged and turned into false.
     */
    private boolean mergePdfFiles(List<FileInfo> paths, String desPath) {
        try {
            PDFMergerUtility creator = new PDFMergerUtility();
            creator.setDestinationFileName(desPath);

            for (FileInfo path : paths) {
                creator.addSource(new File(path.getPath()));
            }

            List<String> passwords = new ArrayList<>();

            for (FileInfo fileInfo : paths) {
                if (fileInfo.getIsPassword()) {
                    passwords.add(fileInfo.getPassword());
                } else {
                    passwords.add(null);
                }
            }

            mergeDocuments(creator, paths, MemoryUsageSetting.setupTempFileOnly(), passwords);

            return true;
        } catch (Exception e) {
            AppLogger.log("PdfReader: " + e);
            return false;
        }
    }

    /**
     * PDFMergerUtility's merge opens no protected file: each source is opened here with its password
     * (null: none) and appended in list order; the sources stay open until the result is saved.
     */
    private static void mergeDocuments(PDFMergerUtility creator, List<FileInfo> paths, MemoryUsageSetting setting, List<String> passwords) throws IOException {
        List<PDDocument> sources = new ArrayList<>();
        try (PDDocument destination = new PDDocument(setting)) {
            for (int i = 0; i < paths.size(); i++) {
                // A null password is passed as an empty string, so unprotected files open
                // normally.
                PDDocument source = PDDocument.load(new File(paths.get(i).getPath()), passwords.get(i) == null ? "" : passwords.get(i), setting);
                sources.add(source);
                creator.appendDocument(destination, source);
            }
            // The result is saved while all sources are still open; each source is closed only
            // after destination is closed, even when a load or append throws.
            destination.save(creator.getDestinationFileName());
        } finally {
            for (PDDocument source : sources) {
                source.close();
            }
        }
    }

    /**
     * Adds one A4 page per scan in list order. After each page it updates the notification and the
     * action's progress and posts them. One page that fails stops the whole job with false, and
     * nothing is saved.
     */
    private boolean createPdfFromScans(List<FileInfo> paths, String desPath) {
        try (PDDocument doc = new PDDocument()) {
            int i = 0;
            for (FileInfo path : paths) {
                addImagePage(doc, path.getPath());
                i++;

                // With 3 scans, progress is 33, then 66, then 100.
                int progress = (i * 100) / paths.size();
                updateProgressNotification(progress);
                currentAction.setProgress(progress);
                EventBus.getDefault().post(new ActionStateEvent(3, currentAction));
                startForeground(10, progressNotification);
            }

            doc.save(desPath);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns immediately while a job is running, which is why onActionFinished clears
     * currentAction first. On an empty queue it persists the queue, deletes FileUtils2's temporary
     * PDFBox files and leaves the foreground.
     */
    public void startNextAction() {
        if (currentAction != null) {
            return;
        }

        if (actionQueue.isEmpty()) {
            AppLogger.log("Empty task!");
            DataManager.getInstance().getActionRepository().saveQueue(actionQueue);
            FileUtils2.deleteTempPdfBoxFiles();
            stopForeground(true);
        } else {
            updateProgressNotification(-1);
            startForeground(10, progressNotification);

            // The head stays in the queue while the job runs, so a saved queue still contains it
            // if the process dies mid-job.
            currentAction = actionQueue.peek();
            checkAndStartAction();
        }
    }

    /**
     * Runs on the main thread through the observer in checkAndStartAction, or directly on the
     * caller's thread after a failed resource check. Either way currentAction is still the head of
     * the queue when it is called.
     */
    private void onActionFinished(boolean isSuccess) {
        currentAction.setState(PDFAction.State.DONE);
        // Removes the finished job, which is always the head that startNextAction peeked.
        actionQueue.poll();
        AppLogger.log("Queue actions is empty: " + actionQueue.isEmpty());
        DataManager.getInstance().getActionRepository().saveQueue(actionQueue);
        EventBus.getDefault().post(new ActionStateEvent(3, currentAction));

        // Scan sources are deleted only after a successful scan job; images and merge inputs are
        // kept.
        if (isSuccess && currentAction.getActionType() == PDFAction.Type.SCAN_PDF) {
            // delete resources
            for (FileInfo filePath : currentAction.getListResourcePaths()) {
                File file = new File(filePath.getPath());
                file.delete();
            }
        }

        if (!isSuccess) {
            LoadingDialogUtils.dismiss(this);

            Toast.makeText(this, R.string.lbl_create_file_error, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialogUtils.dismiss(this);

            Toast.makeText(this, R.string.lbl_create_file_success, Toast.LENGTH_SHORT).show();

            final String type;
            File f = new File(currentAction.getOutputPath());

            String name = "";
            Intent intent = null;
            // The type string chosen here goes into the file record, the repository insert and the
            // matching local broadcast; an unknown action type gets "3" and no broadcast.
            if (currentAction.getActionType() == PDFAction.Type.CREATE_PDF) {
                name = getString(R.string.lbl_create_pdf);
                intent = new Intent("create_pdf");
                type = "3";
            } else if (currentAction.getActionType() == PDFAction.Type.SCAN_PDF) {
                name = getString(R.string.lbl_scan_pdf_and);
                intent = new Intent("scan_pdf");
                type = "4";
            } else if (currentAction.getActionType() == PDFAction.Type.MERGE_PDF) {
                name = getString(R.string.lbl_merge_pdf_and);
                intent = new Intent("merge_pdf");
                type = "5";
            } else {
                type = "3";
            }

            final FileInfo info = new FileInfo(f.getPath(), f.getName());
            info.setStateCheckPassword(2);
            info.setIsPassword(false);
            info.setType(type);
            info.setDirectory(false);
            info.setModifyTime(f.lastModified());
            info.setSizeFile(f.length());

            Intent openIntent = new Intent(getApplicationContext(), MainActivity.class);
            openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            openIntent.setAction("new_pdf_file_created");
            openIntent.putExtra("show-splash", false);
            openIntent.putExtra("info", info);
            openIntent.putExtra("pdf-path", info.getPath());
            openIntent.putExtra("isEncrypted", info.getIsPassword());
            // The request code is the action's notification id, so each finished job's pending
            // intent stays separate and its extras are not replaced by those of another job.
            PendingIntent contentIntent = PendingIntent.getActivity(this, currentAction.getNotificationId(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "PdfReader");
            mBuilder.setSmallIcon(R.drawable.ic_notification);
            mBuilder.setContentTitle(name);
            mBuilder.setContentText(f.getName());
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

            AppLogger.log("notify file success for temp!");
            // Posted under the action's own id, so it is separate from the foreground progress
            // notification with id 10.
            notificationManager.notify(currentAction.getNotificationId(), mBuilder.build());

            DataManager.getInstance().getFileRepository().insertFile(info, type);

            EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_PDF_FILE, info, 6));

            if (intent != null) {
                AppLogger.log("send broadcast!");
                intent.putExtra("fileinfo_data", info);
                intent.putExtra("notification_id", currentAction.getNotificationId());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }

        // Must be cleared before startNextAction, which returns early while currentAction is set.
        currentAction = null;
        startNextAction();
    }

    private boolean createPdfFromImages(List<FileInfo> paths, String desPath) {
        try (PDDocument doc = new PDDocument()) {
            long currentTime = System.currentTimeMillis();
            AppLogger.log("");
            int i = 0;
            for (FileInfo path : paths) {
                addImagePage(doc, path.getPath());
                i++;

                int progress = (i * 100) / paths.size();
                updateProgressNotification(progress);
                currentAction.setProgress(progress);
                EventBus.getDefault().post(new ActionStateEvent(3, currentAction));
                startForeground(10, progressNotification);
            }

            doc.save(desPath);
            AppLogger.log("time action : " + (System.currentTimeMillis() - currentTime));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void addImagePage(PDDocument doc, String image) throws Exception {
        try {
            Bitmap bmp;
            if (image.contains("content://")) {
                bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(image));
            } else {
                bmp = BitmapUtils.decodeSafely(image);
            }

            if (bmp == null)
                throw new Exception("");

            // A 4000x3000 image is landscape; a square image is not.
            boolean landscape = bmp.getWidth() > bmp.getHeight();
            PDPage page;

            page = new PDPage(PDRectangle.A4);
            doc.addPage(page);

            // landscape images are rotated to fit the portrait page
            if (landscape) {
                // The page is shown turned by 90 degrees while the bitmap is turned back by -90,
                // so a landscape image fills the portrait A4 page and still reads upright once the
                // page is displayed.
                page.setRotation(90);
                Matrix matrix = new Matrix();
                matrix.postRotate(-90);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            }

            // The bitmap is JPEG-encoded at quality 1 (the highest) and 72 dpi.
            PDImageXObject data = JPEGFactory.createFromImage(doc, bmp, 1f, 72);
            PDPageContentStream mPageWriter = new PDPageContentStream(doc, page);
            ImageFileUtils.drawCentered(data, mPageWriter);
            mPageWriter.close();
            bmp.recycle();
        } catch (Exception | Error e) {
            AppLogger.error(e);
            throw new Exception(e);
        }
    }
}
