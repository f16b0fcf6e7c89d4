/*
 * Checks, under Robolectric, that data written through the DataManager singleton reads back: files
 * by path and type, a saved action queue, and layout and sort preferences. A last test checks the
 * shared disposable container. Each test writes through one accessor and reads through another, so
 * it is the round trip through storage that passes or fails.
 */
package com.obralix.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obralix.app.core.db.repository.FileRepository;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.data.models.PDFAction;
import com.obralix.app.ui.toolset.DisposableManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void fileStoredByTypeIsFoundByPathAndTypeOnly() {
        // The file is stored under type "4"; the lookups below show that findFile and getFiles
        // match on the type too, while containsFile looks at the path alone.
        FileRepository repository = DataManager.getInstance().getFileRepository();
        repository.insertFile(new FileInfo("/storage/made/scan.pdf", "scan.pdf"), "4");

        assertNotNull(repository.findFile("/storage/made/scan.pdf", "4"));
        // Same path with type "3" must find nothing.
        assertNull(repository.findFile("/storage/made/scan.pdf", "3"));
        assertTrue(repository.containsFile("/storage/made/scan.pdf"));
        assertEquals(1, repository.getFiles("4").size());
    }

    @Test
    public void savedActionQueueLoadsBackInOrder() {
        ActionRepository actions = DataManager.getInstance().getActionRepository();
        Queue<PDFAction> queue = new LinkedList<>();
        queue.add(new PDFAction(PDFAction.Type.CREATE_PDF, Collections.singletonList(new FileInfo("/a.png", "a.png")), "/out/first.pdf"));
        queue.add(new PDFAction(PDFAction.Type.MERGE_PDF, Collections.emptyList(), "/out/second.pdf"));
        // Two actions in FIFO order: a create with one image into first.pdf, then a merge with no
        // inputs into second.pdf.
        actions.saveQueue(queue);

        Queue<PDFAction> loaded = actions.loadQueue();
        assertEquals("/out/first.pdf", loaded.poll().getOutputPath());
        PDFAction second = loaded.poll();
        assertEquals("/out/second.pdf", second.getOutputPath());
        assertEquals(PDFAction.Type.MERGE_PDF, second.getActionType());
        // After saving, an output path in the queue counts as pending and any other path does not.
        assertTrue(actions.isFilePending("/out/first.pdf"));
        assertFalse(actions.isFilePending("/out/other.pdf"));
    }

    @Test
    public void preferencesReadBackWhatWasWritten() {
        PreferencesHelper preferences = DataManager.getInstance().getPreferences();
        preferences.setLayoutType(1);
        // Horizontal scrolling set to true must read back as vertical scrolling false, so both
        // accessors work on one stored setting.
        preferences.setHorizontalScrolling(true);
        preferences.setSortField("size");
        preferences.setSortOrder("asc");

        assertEquals(1, preferences.getLayoutType());
        assertFalse(preferences.isVerticalScrolling());
        assertEquals("size", preferences.getSortField());
        assertEquals("asc", preferences.getSortOrder());
    }

    @Test
    public void sharedContainerStillRunsWorkAfterDispose() {
        // Disposing first, then adding: the new Disposable must stay live, so the container takes
        // new work after it has been disposed.
        DisposableManager.dispose();
        Disposable work = Disposables.empty();
        DisposableManager.add(work);
        assertFalse(work.isDisposed());
    }
}
