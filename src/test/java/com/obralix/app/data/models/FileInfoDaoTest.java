/*
 * Writes one FileInfo with every column set through the generated DAO and reads it back by path,
 * checking that each field survives the round trip.
 */
package com.obralix.app.data.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileInfoDaoTest {

    @Test
    public void fileInfoIsWrittenAndReadBackWithEveryColumn() {
        // Opens a writable database named "dao-test.db" in the test application; both sessions
        // below use that same database.
        DaoMaster master = new DaoMaster(new DaoMaster.OpenHelper(
                RuntimeEnvironment.getApplication(), "dao-test.db").getWritableDb());
        // The id is null so that insert assigns one; the returned row id must then equal
        // read.get_id().
        FileInfo info = new FileInfo(null, "/sdcard/a.pdf", "a.pdf", "3", false, true, "secret",
                "/cache/a.png", 1234L, 5678L, 91011L);
        long id = master.newSession().getFileInfoDao().insert(info);

        FileInfo read = master.newSession().getFileInfoDao().queryBuilder()
                .where(FileInfoDao.Properties.Path.eq("/sdcard/a.pdf")).unique();
        assertNotNull(read);
        assertEquals(Long.valueOf(id), read.get_id());
        assertEquals("a.pdf", read.getName());
        assertEquals("3", read.getType());
        assertEquals(false, read.getIsDirectory());
        assertEquals(true, read.getIsPassword());
        assertEquals("secret", read.getPassword());
        assertEquals("/cache/a.png", read.getThumbnailPath());
        assertEquals(1234L, read.getSizeFile());
        assertEquals(5678L, read.getModifyTime());
        assertEquals(91011L, read.getSeenTime());
    }
}
